package org.bralaza.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Shows a medical-report form one question at a time. It steps questionPointer through
 * arlDBQuestionsList, saves each answer, applies skip rules and, after the last question, gets the
 * location before offline submission.
 */
public class PreviewQuestionMedicalActivity extends d_2 implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Indexes arlDBQuestionsList. Values 0 to maxQuestions - 1 point at a question, and reaching
     * maxQuestions means the last question is done.
     */
    private int questionPointer = 0;
    private ProgressDialog progressDialogBack;
    private ActivityPreviewQuestionsBinding binding;
    private int maxQuestions;
    private FormQuestionDbModel formQuestionDbModel;
    private ValidationOfAllView validationOfAllView;
    private String strFormId, strFrom, strStakeHolderId;
    private GetViewOnType getViewOnType;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Holds the add-more answers per question id, so going back to a question can rebuild its
     * repeated responses.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Holds the repeated-response views of the current question. It is cleared once their answers
     * are saved.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private LocationTracker locationTracker;
    private String latitude, longitude;
    private String startDate;
    private String strGenerateId, strProjectId, strActivityId, strSubjectId;

    // Validates the current answer, applies skip rules, saves it and moves on to the next question or to submit.
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        /**
         * All the work happens in onPostExecute, which runs on the main thread. That is where
         * views, Toasts and dialogs may be used, and the database calls there also run on that
         * thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // When checkValidation fails, nothing is validated or saved, and only the prompt to
            // mark correct or incorrect is shown.
            if (checkValidation()) {
                boolean status = true;
                // With no questions there is nothing to validate or save, so it returns before any
                // write.
                if (arlDBQuestionsList.size() == 0) {
                    return;
                }
                try {

                    // A question whose required flag is "1" is always validated. An optional
                    // question is validated only when its answer is non-empty, so a blank optional
                    // answer passes.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        status = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        if (answer.length() > 0) {
                            status = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType,
                                    formQuestionDbModel);
                        } else {
                            status = true;
                        }
                        // For MultipleFields, the required sub-fields that belong to this question
                        // (multiFieldId equal to its questionId) are validated one by one. The
                        // first failure stops the loop with status false.
                        if (status && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                    if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                        if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                            // viewId holds the numeric id of the sub-field's view
                                            // group as a string.
                                            ViewGroup vg = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                            status = validationOfAllView.doValidationOnView(vg, arlDBMultiAnswerList.get(i).questionData.questionType,
                                                    arlDBMultiAnswerList.get(i).questionData.matrixType,
                                                    arlDBMultiAnswerList.get(i).questionData);
                                            if (!status) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Date rules are checked only in this else branch, so only for questions
                        // whose required flag is not "1". A required Date question is checked by
                        // the view validation alone.
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            // Every table access is preceded by this check, so a closed handle is
                            // replaced from DbHelper before use.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable tblValidationCondition = new ValidationConditionTable(myDatabase);

                            List<ValidationConditionModel> listValidation = tblValidationCondition.getValidationCondition(appSession.getUserId(),
                                    strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (listValidation != null && listValidation.size() > 0) {
                                for (int i = 0; i < listValidation.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(listValidation.get(i).ID)) {
                                        // The expression is a JSON object whose key "1" holds an
                                        // array read by position: 1 is the operator, 2 the form
                                        // key of the other question, 3 that form's type, 4 the
                                        // other question's id and 5 the error text. Index 0 is not
                                        // read. A missing key, or a non-string element at these
                                        // positions, throws, and the outer catch then lets the
                                        // answer through.
                                        JSONObject jsonObject = new JSONObject(listValidation.get(i).expression);
                                        JSONArray jsonArray = (JSONArray) jsonObject.get("1");
                                        String strOperator = "";
                                        String strFormKey = "";
                                        String strFormType = "";
                                        String strCompareQuestionId = "";
                                        String strError = "";
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            strOperator = (String) jsonArray.get(1);
                                            strFormKey = (String) jsonArray.get(2);
                                            strFormType = (String) jsonArray.get(3);
                                            strCompareQuestionId = (String) jsonArray.get(4);
                                            strError = (String) jsonArray.get(5);
                                        }
                                        String strAnswerCompareQuestionId = "";
                                        // When the rule names a different form, the other answer
                                        // is read from the table that matches the form type.
                                        // Otherwise it comes from this form's own medical answers,
                                        // keyed by strFormId and "MR". An unrecognised form type
                                        // leaves the other answer empty.
                                        if (strFormKey != null && !strFormKey.equalsIgnoreCase(strFormId)) {
                                            if (strFormType != null && strFormType.equalsIgnoreCase("Stack Holder Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderActivityQuestionsTable tblStakeHolderActivityQuestions = new StakeHolderActivityQuestionsTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblStakeHolderActivityQuestions.getAnswerOfQuestionId(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, appSession.getUserLanguageId());

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // For a stakeholder form with no stored answer, the
                                                // value is then looked up in the created-stakeholder
                                                // sync table for strStakeHolderId.
                                                if (strAnswerCompareQuestionId.equalsIgnoreCase("")) {

                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        SyncCreateStakeHolderTable tblSyncCreateStakeHolder = new SyncCreateStakeHolderTable(myDatabase);
                                                        strAnswerCompareQuestionId = tblSyncCreateStakeHolder.getAnswerStakeholder(appSession.getUserId(),
                                                                strCompareQuestionId, strStakeHolderId);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else if (strFormType != null && strFormType.equalsIgnoreCase("Screening Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    SyncScreeningFormTable tblSyncScreeningForm = new SyncScreeningFormTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblSyncScreeningForm.getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, appSession.getUserLanguageId());

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (strFormType != null && strFormType.equalsIgnoreCase("Potential Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialFollowUpQuestionAnswerTable tblPotentialFollowUpQuestionAnswer = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblPotentialFollowUpQuestionAnswer.getAnswerByIdStakeHolder(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, strStakeHolderId);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (strFormType != null && strFormType.equalsIgnoreCase("Tracking Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    TrackingQuestionAnswerTable tblTrackingQuestionAnswer = new TrackingQuestionAnswerTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblTrackingQuestionAnswer.getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, appSession.getUserLanguageId(), strStakeHolderId);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (strFormType != null && strFormType.equalsIgnoreCase("Study Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FormActivityQuestionsTable tblFormActivityQuestions = new FormActivityQuestionsTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblFormActivityQuestions.getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, appSession.getUserLanguageId(), strStakeHolderId);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (strFormType != null && strFormType.equalsIgnoreCase("Follow Up Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FollowUpQuestionAnswerTable tblFollowUpQuestionAnswer = new FollowUpQuestionAnswerTable(myDatabase);
                                                    strAnswerCompareQuestionId = tblFollowUpQuestionAnswer.getAnswerByIdStakeHolder(appSession.getUserId(),
                                                            strCompareQuestionId, strFormKey, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {

                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable tblMedicalFormQuestionAnswer = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                strAnswerCompareQuestionId = tblMedicalFormQuestionAnswer
                                                        .getNextQuestionById(appSession.getUserId(),
                                                                strCompareQuestionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Both sides are parsed with the Date(String) constructor.
                                        // An empty string leaves that side null. Text it cannot
                                        // parse throws IllegalArgumentException, and the outer
                                        // catch then accepts the answer.
                                        Date currentDateShow = null;
                                        Date comparisionDateshow = null;

                                        if (answer != null && !answer.equalsIgnoreCase("")) {
                                            currentDateShow = new Date(answer);
                                        }
                                        if (strAnswerCompareQuestionId != null && !strAnswerCompareQuestionId.equalsIgnoreCase("")) {
                                            comparisionDateshow = new Date(strAnswerCompareQuestionId);
                                        }

                                        // If the compare id is empty or "none", no comparison runs
                                        // and status keeps the value set above.
                                        if (strCompareQuestionId != null && !strCompareQuestionId.equalsIgnoreCase("")) {
                                            if (!strCompareQuestionId.equalsIgnoreCase("none")) {
                                                // The current answer is the left side and the other
                                                // question's date is the right side. For example,
                                                // "<" passes only if this answer is strictly
                                                // earlier, and "<=" also passes when both are equal.
                                                // Equality uses Date.equals, so both values must
                                                // match to the millisecond. On failure strError is
                                                // shown in a Toast and status becomes false. An
                                                // operator not listed here leaves status unchanged.
                                                switch (strOperator) {
                                                    case "<":
                                                        if (currentDateShow.before(comparisionDateshow)) {
                                                            status = true;
                                                        } else {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        }
                                                        break;
                                                    case ">":
                                                        if (currentDateShow.after(comparisionDateshow)) {
                                                            status = true;
                                                        } else {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        }
                                                        break;
                                                    case "=":
                                                        if (currentDateShow.equals(comparisionDateshow)) {
                                                            status = true;
                                                        } else {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (currentDateShow.equals(comparisionDateshow)) {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        } else {
                                                            status = true;
                                                        }
                                                        break;
                                                    case "<=":
                                                        if (currentDateShow.equals(comparisionDateshow) || currentDateShow.before(comparisionDateshow)) {
                                                            status = true;
                                                        } else {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        }
                                                        break;
                                                    case ">=":
                                                        if (currentDateShow.equals(comparisionDateshow) || currentDateShow.after(comparisionDateshow)) {
                                                            status = true;
                                                        } else {
                                                            Toast toastAns = Toast.makeText(mContext, strError, Toast.LENGTH_SHORT);
                                                            toastAns.show();
                                                            status = false;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception during validation lands here and sets status to true, so the
                    // answer is accepted and saved. This covers bad JSON, unparseable dates and
                    // non-numeric view ids.
                    e.printStackTrace();
                    status = true;
                }
                if (status) {
                    // The answer is read again from the view here. The earlier value is scoped to
                    // the validation try block.
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    // Month calculation, dynamic eligibility and skip settings only apply to these answer types
                    if (questionType.equals("decimal") || questionType.equals("equation_based") || questionType.equals("float")
                            || questionType.equals("calculated-field") || questionType.equals("score") || questionType.equals("integer")
                            || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                        // Only the first of three settings applies, in this order: month
                        // calculation, then dynamic eligibility, then skip setting. A setting
                        // counts when its status is non-null, non-empty and not "0".
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
                                && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MonthCalculationTable tblMonthCalculation = new MonthCalculationTable(myDatabase);
                            List<MonthCalculationModel> arlMonthCalculation = tblMonthCalculation.getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId()
                                    , appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (arlMonthCalculation != null && arlMonthCalculation.size() > 0) {
                                for (MonthCalculationModel data : arlMonthCalculation) {
                                    if (data.range_start != null && data.range_end != null) {
                                        int ans = Integer.parseInt(answer);
                                        int rangeStart = Integer.parseInt(data.range_start);
                                        // Both ends of the range are inclusive. With range_start 3
                                        // and range_end 6, the answers 3, 4, 5 and 6 all match and
                                        // 7 does not.
                                        if (rangeStart <= ans && ans <= Integer.parseInt(data.range_end)) {
                                            if (data.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] arr = data.skiped_form.split(",");
                                                for (int i = 0; i < arr.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable tblStakeholderFormList = new StakeHolderFormListTable(myDatabase);
                                                    tblStakeholderFormList.updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                                }
                                            } else if (data.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] arr = data.skiped_question.split(",");
                                                for (int i = 0; i < arr.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MedicalFormQuestionAnswerTable tblQuestionAnswer = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                    String str = tblQuestionAnswer.getQuestionSkipFrom(appSession.getUserId(), arr[i]
                                                            , strStakeHolderId, strGenerateId);
                                                    // A question is marked skipped only when
                                                    // getQuestionSkipFrom returns null or an empty
                                                    // string. A question already skipped from another
                                                    // source keeps that source. The current question's
                                                    // id is recorded as the new source.
                                                    if (str == null || str.equalsIgnoreCase("")) {
                                                        tblQuestionAnswer.updateSkipQuestion(appSession.getUserId(),
                                                                arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1,
                                                                strGenerateId, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
                                && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            DynamicEligibilityTable tblDynamicEligibility = new DynamicEligibilityTable(myDatabase);
                            List<DynamicEligibilitySettingModel> arlDynamicEligibility = tblDynamicEligibility.getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                    strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (arlDynamicEligibility != null && arlDynamicEligibility.size() > 0) {
                                for (DynamicEligibilitySettingModel data : arlDynamicEligibility) {
                                    String[] questionKey = null;
                                    if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                        questionKey = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                    }
                                    if (questionKey != null && questionKey.length > 0) {
                                        for (int i = 0; i < questionKey.length; i++) {
                                            data.equation = data.equation.replaceAll("\\b" + questionKey[i]
                                                    + "\\b", "true");
                                        }
                                    }
                                    List<Integer> tempStr = new ArrayList<>();
                                    for (int i = 0; i < data.equation.length(); i++) {
                                        if (Character.isDigit(data.equation.charAt(i))) {
                                            int x = Integer.parseInt(String.valueOf(data.equation.charAt(i)));
                                            tempStr.add(x);
                                        }
                                    }
                                    for (int x : tempStr) {
                                        if (data.equation.contains(String.valueOf(x))) {
                                            data.equation = data.equation.replaceAll(String.valueOf(x), "false");
                                        }
                                    }
                                    // The rewritten equation is handed to
                                    // CommonUtils.getResultFinal. Only a true result runs the form
                                    // or question skip action.
                                    boolean eligibilityResult = CommonUtils.getResultFinal(data.equation);
                                    if (eligibilityResult) {
                                        if (data.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] arr = data.skiped_form.split(",");
                                            for (int i = 0; i < arr.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable tblStakeholderFormList = new StakeHolderFormListTable(myDatabase);
                                                tblStakeholderFormList.updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                            }
                                        } else if (data.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] arr = data.skiped_question.split(",");
                                            for (int i = 0; i < arr.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable tblQuestionAnswer = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                String str = tblQuestionAnswer.getQuestionSkipFrom(appSession.getUserId(), arr[i]
                                                        , strStakeHolderId, strGenerateId);
                                                if (str == null || str.equalsIgnoreCase("")) {
                                                    tblQuestionAnswer.updateSkipQuestion(appSession.getUserId(),
                                                            arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1,
                                                            strGenerateId, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
                                && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SkipSettingTable tblSkipSetting = new SkipSettingTable(myDatabase);
                            List<SkipSettingModel> arlSkipSetting = tblSkipSetting.getSkipSetting(appSession.getUserId(), appSession.getProjectId()
                                    , appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (arlSkipSetting != null && arlSkipSetting.size() > 0) {
                                for (SkipSettingModel data : arlSkipSetting) {
                                    // Only range_based rules are applied. Skip settings use the
                                    // action names "form_skip" and "question_skip", not the
                                    // "skip_form" and "skip_question" of the other two settings.
                                    // Both actions take their ids from skip_questions.
                                    if (data.skip_based_on != null && data.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (data.start_value != null && data.end_value != null) {
                                            int ans = Integer.parseInt(answer);
                                            int rangeStart = Integer.parseInt(data.start_value);
                                            if (rangeStart <= ans && ans <= Integer.parseInt(data.end_value)) {
                                                if (data.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] arr = data.skip_questions.split(",");
                                                    for (int i = 0; i < arr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable tblStakeholderFormList = new StakeHolderFormListTable(myDatabase);
                                                        tblStakeholderFormList.updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                                    }
                                                } else if (data.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] arr = data.skip_questions.split(",");
                                                    for (int i = 0; i < arr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        MedicalFormQuestionAnswerTable tblQuestionAnswer = new MedicalFormQuestionAnswerTable(myDatabase, mContext);
                                                        String str = tblQuestionAnswer.getQuestionSkipFrom(appSession.getUserId(), arr[i]
                                                                , strStakeHolderId, strGenerateId);
                                                        if (str == null || str.equalsIgnoreCase("")) {
                                                            tblQuestionAnswer.updateSkipQuestion(appSession.getUserId(),
                                                                    arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1,
                                                                    strGenerateId, formQuestionDbModel.questionId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The field and form skip patterns held in the question's logic run for every
                    // question type. They run after the setting-based skips above.
                    skipFieldsStudyForm(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
                            arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(),
                            arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern,
                            strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);

                    // Each MultipleFields sub-answer is saved as its own row. The validation flag
                    // is "1" when the trimmed answer is non-empty and "0" otherwise.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                ViewGroup vg = (ViewGroup) binding.llMultiField.findViewById(
                                        Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String ans = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType,
                                        vg, arlDBMultiAnswerList.get(i).questionData);
                                try {
                                    String validationFlag = "0";
                                    if (ans.trim().length() != 0) {
                                        validationFlag = "1";
                                    } else {
                                        validationFlag = "0";
                                    }
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldMedicalReportFormTable tblMultiFieldStudy = new MultiFieldMedicalReportFormTable(myDatabase);
                                    tblMultiFieldStudy.submitAnswerByQuestion(appSession.getUserId(),
                                            arlDBQuestionsList.get(questionPointer).questionId
                                            , arlDBMultiAnswerList.get(i).questionData.questionId,
                                            ans, validationFlag, "1", strFormId,
                                            appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    }
                    try {

                        // Add-more answers are collected from each repeated view group and cached
                        // in mapAddMore by question id, so revisiting the question restores them.
                        // The counter and view list are then cleared. The list is saved in its
                        // toString form, for example "[12, 15]".
                        if (addMoreResponse.size() > 0) {
                            List<String> multiAnswer = new ArrayList<>();
                            for (ViewGroup vg : addMoreResponse) {
                                String strAns = getViewOnType.getAnswerByView(
                                        getViewOnType.getCurrentType(), vg, arlDBQuestionsList.get(questionPointer));
                                multiAnswer.add(strAns);
                            }
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, multiAnswer);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), multiAnswer.toString(), "1");

                        } else {
                            // A question without repeated responses saves its single answer with
                            // the flag "1".
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                        }

                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    try {

                        // This loop advances to the next question that is not marked skipped. A
                        // skipped question continues the loop. Every other path leaves through a
                        // break, either after showing the question or after passing the end.
                        while (true) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MedicalFormQuestionAnswerTable tblQuestionAnswer = new MedicalFormQuestionAnswerTable(myDatabase, mContext);

                            // For example, with maxQuestions 5 and the pointer at 3, the next
                            // index 4 is the last question, so Next becomes the submit label. If
                            // question 4 is skipped, the pointer reaches 5, which equals
                            // maxQuestions, and the submit path runs.
                            questionPointer = questionPointer + 1;
                            if (questionPointer < maxQuestions) {
                                formQuestionDbModel = tblQuestionAnswer.getNextQuestionById(appSession.getUserId(),
                                        arlDBQuestionsList.get(questionPointer).questionId, strFormId,
                                        appSession.getUserLanguageId(),
                                        "MR", strStakeHolderId, strGenerateId);

                                // The correct/incorrect buttons are set from the stored
                                // isInCorrect flag before the skip check. This happens for skipped
                                // questions too.
                                if (formQuestionDbModel.isInCorrect == 1) {
                                    binding.rbCorrect.setChecked(false);
                                    binding.rbIncorrect.setChecked(true);
                                } else {
                                    binding.rbCorrect.setChecked(true);
                                    binding.rbIncorrect.setChecked(false);
                                }
                                if (formQuestionDbModel.skipQuestion == 1) {
                                    continue;
                                }

                                // A question with cached add-more answers is rebuilt with one view
                                // per stored answer. countMoreResponse is set to that count so the
                                // repeated responses match the cache.
                                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> arl = mapAddMore.get(formQuestionDbModel.questionId);
                                    countMoreResponse = arl.size();
                                    for (String ansVal : arl) {
                                        formQuestionDbModel.answer = ansVal;
                                        setView(formQuestionDbModel, true);
                                    }


                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {

                                            for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                                // Only for sub-fields whose multiple_answers is "1"
                                                // is a stored value containing "[" parsed by Gson
                                                // into a list. The items are written in order into
                                                // the EditTexts of the matching child groups of
                                                // llMultiField, and k advances once per matching
                                                // group.
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                    if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                        String val;
                                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            MultiFieldMedicalReportFormTable tblMultifieldAdapterForm = new MultiFieldMedicalReportFormTable(myDatabase);
                                                            val = tblMultifieldAdapterForm.getAnswer(appSession.getUserId(),
                                                                    strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId
                                                                    , strGenerateId);
                                                        } else {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            MultiFieldMedicalReportFormTable tblMultifieldAdapterForm = new MultiFieldMedicalReportFormTable(myDatabase);
                                                            val = tblMultifieldAdapterForm.getAnswer(appSession.getUserId(),
                                                                    strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId
                                                                    , strGenerateId);
                                                        }
                                                        if (val.contains("[")) {
                                                            Gson gson = new Gson();
                                                            List arrList = gson.k(val, ArrayList.class);

                                                            int k = 0;
                                                            for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                                // Children whose id is 0 are passed over, and only
                                                                // the group whose id equals the sub-field's viewId
                                                                // is filled.
                                                                if (binding.llMultiField.getChildAt(j).getId() != 0) {
                                                                    if (binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                                        if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                            if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                                EditText et = (EditText) viewGroup.getChildAt(0);
                                                                                et.setText((CharSequence) arrList.get(k));

                                                                            }
                                                                            k++;
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A question without add-more answers is set up and its stored
                                    // value is shown.
                                    if (formQuestionDbModel != null) {
                                        settingFormQuestion(formQuestionDbModel);
                                        setValueToScreen(formQuestionDbModel, true);
                                    }
                                }
                                // On the last index the Next label becomes the submit text. The
                                // back control stays visible once past the first question.
                                if (questionPointer == maxQuestions - 1) {
                                    binding.tvNext.setText(R.string.submit);
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                } else {
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                }
                            }
                            // Submission starts only once the pointer has passed the last question
                            // and the Next label reads "Submit", ignoring case. The check compares
                            // the displayed text, so it depends on what R.string.submit shows.
                            if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {

                                // The progress dialog is closed before the location prompts or the
                                // confirmation dialog appear.
                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
                                }
                                if (CommonUtils.checkPermission(mContext)) {
                                    LocationManager service = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                    boolean enabledNetwork = service
                                            .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                                    // If the network location provider is off, the user is asked
                                    // to open location settings with request code 100. Submission
                                    // does not continue on this path.
                                    if (!enabledNetwork) {
                                        CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                startActivityForResult(intent, 100);
                                            }
                                        });
                                    } else {

                                        // The coordinates are read from LocationSession right
                                        // after the update is requested.
                                        locationTracker.onUpdateLocation();
                                        LocationSession locationSession = new LocationSession(mContext);
                                        latitude = locationSession.getLatitude();
                                        longitude = locationSession.getLongitude();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                        builder.setCancelable(false);
                                        builder.setMessage(getString(R.string.msg_submition));
                                        String strPositive = "Ok";
                                        String strNegative = "Cancel";
                                        // OK gathers every stored answer of the form and hands
                                        // them to the offline study-form submission.
                                        builder.setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                List<FormQuestionDbModel> arlData = new ArrayList<>();
                                                arlData.addAll(getAllDataFromDatabaseStudyForm());
                                                setOfflineDataStudyForm(arlData);
                                            }
                                        });
                                        builder.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // Cancel only enables tvNext again and closes the
                                                // dialog. Nothing is submitted.
                                                binding.tvNext.setEnabled(true);
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
                                } else {
                                    // Without location permission, the permission is requested
                                    // instead and nothing is submitted.
                                    CommonUtils.requestPermission(mContext);
                                }


                                break;
                            }

                            break;
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                CommonUtils.setSnackbar(binding.llMainView, "Please mark correct or incorrect option.");
            }
            // This runs on every path that reaches the end, including after the submit prompt.
            // Closing a dialog that is already closed has no effect.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in a field so onPostExecute can close it when the work ends.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

    /**
     * The background step only waits 100 ms. An interruption is logged and ignored.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
