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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.MultiFieldTrackingQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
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
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;

public class PreviewQuestionTrackingActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private LocationTracker locationTracker;
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    /**
     * strFrom chooses the table that stored multi-field answers are read from; "Stack Holder Form"
     * selects the stakeholder table.
     */
    private String strFormId, strSubjectId, strStakeHolderId, strFrom, startDate, strGenerateId;
    private String strActivityId;
    private String strProjectId;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * questionPointer indexes arlDBQuestionsList and runs from 0 up to maxQuestions. It equals
     * maxQuestions only once the last question has been answered.
     */
    private int questionPointer = 0, maxQuestions;
    private String latitude, longitude;
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    private FormQuestionDbModel formQuestionDbModel;
    private HBNCApplication hbncApplication;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Saved add-more answers, keyed by question id, used to rebuild the views when that question
     * is shown again.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Extra response views added to the shown question. They are cleared, together with
     * firstAddMoreAnswer and countMoreResponse, once the answer is saved.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private ViewGroup firstAddMoreAnswer;
    private int countMoreResponse = 0;

    /**
     * Shared by onPreExecute and onPostExecute so the dialog opened before the wait can be closed
     * afterwards.
     */
    private ProgressDialog progressDialogBack;
    /**
     * Source of the multi-field sub-questions whose stored answers are written back when a
     * question with saved add-more answers is shown.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Its background step only waits 100 ms and returns.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The background step only waits 100 ms. All validation, saving and navigation run
                // afterwards in onPostExecute on the main thread.
                Thread.sleep(100);

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }
    }

    /**
     * Handles Next: validates the shown answer, applies skip and eligibility rules, saves it, then
     * moves to the next question that is not skipped, or starts submission after the last one.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Same 100 ms wait as AsyncTaskBackQuestion. An interruption is printed and the
                // task still completes normally.
                Thread.sleep(100);

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);

            if (checkValidation()) {
                // With no questions loaded there is nothing to validate, save or advance.
                if (arlDBQuestionsList.size() == 0)
                    return;

                boolean isValidate = true;
                try {
                    if (arlDBQuestionsList.get(questionPointer).required != null) {
                        if (arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {

                            isValidate = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);

                        }
                    }

                    // When anything is entered, validation runs again whether or not the question
                    // is required. Its result replaces the result of the required check above.
                    String tempAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    if (tempAnswer.length() > 0) {

                        // A required question with an answer is therefore validated twice, and
                        // only this second result counts.
                        isValidate = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }

                    // Each sub-field of this question that is marked required is validated through
                    // its own view, found by the numeric viewId. The first failing sub-field stops
                    // the loop.
                    if (isValidate && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {

                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId) && arlDBMultiAnswerList.get(i).questionData.required != null) {
                                if (arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {

                                    isValidate = validationOfAllView.doValidationOnView((ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)), arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                    if (!isValidate)
                                        break;
                                }
                            }

                        }
                    }

                    if (isValidate) {
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            // myDatabase may be closed by the time Next is pressed. Each table
                            // access in this flow reopens it from DbHelper first.
                            if (!myDatabase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDatabase = dbHelper.getWritableDatabase();
                            }
                            List<ValidationConditionModel> list = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(list.get(i).ID)) {
                                        // The expression is a JSON object whose key "1" holds an
                                        // array. Index 1 is the comparison operator, 2 the source
                                        // form id, 3 the source form name, 4 the source question
                                        // id, and 5 the message toasted on failure. A missing key
                                        // or an array shorter than six entries throws, and the
                                        // catch at the end of this block then lets the answer
                                        // through.
                                        JSONObject validationJsonObject = new JSONObject(list.get(i).expression);
                                        // get("1") throws when the key is absent. The cast then
                                        // requires a JSON array.
                                        JSONArray oprationArray = (JSONArray) validationJsonObject.get("1");


                                        String symbolStr = "", questionIdFrom = "", formNameFrom = "", formIdFrom = "", askdaaqpp = "";
                                        if (oprationArray != null && oprationArray.length() > 0) {
                                             formIdFrom = (String) oprationArray.get(2);
                                             formNameFrom = (String) oprationArray.get(3);
                                             questionIdFrom = (String) oprationArray.get(4);
                                            symbolStr = (String) oprationArray.get(1);
                                            askdaaqpp = (String) oprationArray.get(5);
                                        }


                                        String answerFrom = "";
                                        // A source form different from this one is looked up by
                                        // its form name. A name not listed here leaves answerFrom
                                        // empty and skips the comparison. A source form equal to
                                        // this form, or a null id, reads from this form's own
                                        // tracking answers.
                                        if (formIdFrom != null && !formIdFrom.equalsIgnoreCase(strFormId)) {

                                            if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionIdFrom, formIdFrom, appSession.getUserLanguageId());

                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                            } else if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), questionIdFrom, formIdFrom, appSession.getUserLanguageId(), strStakeHolderId);

                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                            } else if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Potential Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new PotentialFollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), questionIdFrom, formIdFrom, strStakeHolderId);

                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                            } else if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Medical Report Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new MedicalFormQuestionAnswerTable(myDatabase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), questionIdFrom, formIdFrom, appSession.getUserLanguageId(), strStakeHolderId);

                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                            } else if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Study Form")) {

                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), questionIdFrom, formIdFrom, appSession.getUserLanguageId(), strStakeHolderId);

                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                            } else if (formNameFrom != null && formNameFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    answerFrom = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), questionIdFrom, formIdFrom, strStakeHolderId);
                                                } catch (Exception e) {
                                                    answerFrom = "";
                                                    e.printStackTrace();
                                                }
                                                // The stakeholder's create-time answers are read
                                                // only when the detail table returns an empty
                                                // string. In this fallback a failure keeps whatever
                                                // answerFrom already held.
                                                if (answerFrom.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                            myDatabase = dbHelper.getWritableDatabase();
                                                        }
                                                        answerFrom = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), questionIdFrom, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDatabase = dbHelper.getWritableDatabase();
                                                }
                                                // Any failure here, including a null model returned
                                                // for the question, leaves answerFrom empty so no
                                                // comparison is made.
                                                answerFrom = new TrackingQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), questionIdFrom, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        // Values made of nines are placeholders for unknown dates and times
                                        Date currentDate = null;
                                        if(!tempAnswer.equalsIgnoreCase("") && !tempAnswer.equalsIgnoreCase("99-99-9999")  && !tempAnswer.equalsIgnoreCase("99-99-9999 99:99") && !tempAnswer.equalsIgnoreCase("99:99") && !tempAnswer.equalsIgnoreCase("9999999999999999")){
                                            if(tempAnswer.contains("-")){
                                                String[] arr = tempAnswer.split("-");
                                                // A first segment longer than two characters means
                                                // the year comes first. A four-digit leading part
                                                // selects yyyy-MM-dd; otherwise the value is read as
                                                // dd-MM-yyyy.
                                                if(arr[0].length()>2){
                                                    // SimpleDateFormat.parse reads only as much of the
                                                    // string as the pattern needs, so a trailing time
                                                    // such as " 10:30" is ignored. The stored value then
                                                    // compares as midnight of that day.
                                                    currentDate = (new SimpleDateFormat("yyyy-MM-dd")).parse(tempAnswer);
                                                } else {
                                                    currentDate = (new SimpleDateFormat("dd-MM-yyyy")).parse(tempAnswer);
                                                }
                                            } else {
                                                // A value with no dash goes through the Date(String)
                                                // constructor. That constructor throws
                                                // IllegalArgumentException on text it cannot read,
                                                // and the outer catch then lets the answer pass.
                                                currentDate = new Date(tempAnswer);
                                            }
                                        }

                                        Date onDate = null;

                                        if(answerFrom!=null && !answerFrom.equalsIgnoreCase("") && !answerFrom.equalsIgnoreCase("99-99-9999")  && !answerFrom.equalsIgnoreCase("99-99-9999 99:99") && !answerFrom.equalsIgnoreCase("99:99") && !answerFrom.equalsIgnoreCase("9999999999999999")){
                                            if(answerFrom.contains("-")){
                                                String[] arr = answerFrom.split("-");
                                                if(arr[0].length()>2){
                                                    onDate = (new SimpleDateFormat("yyyy-MM-dd")).parse(answerFrom);
                                                } else {
                                                    onDate = (new SimpleDateFormat("dd-MM-yyyy")).parse(answerFrom);
                                                }
                                            } else {
                                                onDate = new Date(answerFrom);
                                            }
                                        }

                                        // The comparison runs only when a real source question is
                                        // named and both dates were read. An empty or placeholder
                                        // value on either side, or an unknown operator, leaves
                                        // isValidate as it already was.
                                        if ((!(questionIdFrom == null || questionIdFrom.equalsIgnoreCase("") || questionIdFrom.equalsIgnoreCase("none")))) {
                                            if (currentDate != null && onDate != null){
                                                // Every matching condition overwrites isValidate.
                                                // When a question has several date conditions, the
                                                // last one evaluated decides, although each failing
                                                // one still shows its toast.
                                                switch (symbolStr) {
                                                    case "=":
                                                        if (currentDate.equals(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;

                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

                                                        }
                                                        break;
                                                    case "!=":
                                                        if (!currentDate.equals(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;
                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

                                                        }
                                                        break;
                                                    case ">":
                                                        if (currentDate.after(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;
                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

                                                        }
                                                        break;
                                                    case "<=":
                                                        if (currentDate.equals(onDate) || currentDate.before(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;
                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

                                                        }
                                                        break;
                                                    case ">=":
                                                        if (currentDate.equals(onDate) || currentDate.after(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;
                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

                                                        }
                                                        break;
                                                    case "<":
                                                        if (currentDate.before(onDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            isValidate = false;
                                                            CommonUtils.showToast(mContext, askdaaqpp, true);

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
                    // Any exception in the validation steps above counts as a pass. An unparsable
                    // date, a malformed expression or a null answer does not block moving forward.
                    isValidate = true;
                    e.printStackTrace();
                }
                if (isValidate) {
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();


                    // The three rule kinds below are exclusive and checked in order: month
                    // calculation, then dynamic eligibility, then skip setting. A question whose
                    // month_calculation_status is on never has its eligibility or skip settings
                    // applied here. A status counts as on when it is non-null, non-empty and not
                    // "0".
                    if (questionType.equals("decimal") || questionType.equals("equation_based") || questionType.equals("float") ||
                            questionType.equals("calculated-field") || questionType.equals("score") || questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDatabase = dbHelper.getWritableDatabase();
                            }
                            List<MonthCalculationModel> monthCalculationModelList = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        int tempResponse = Integer.parseInt(answer);
                                        // Both range ends are inclusive. For example, a range of
                                        // "6" to "12" matches the answers 6, 12 and everything
                                        // between them. The answer must be a plain integer string
                                        // for parseInt to accept it.
                                        if (Integer.parseInt(monthCalculationModel.range_start) <= tempResponse && tempResponse <= Integer.parseInt(monthCalculationModel.range_end)) {
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] arrayString = monthCalculationModel.skiped_form.split(",");
                                                for (int i = 0; i < arrayString.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    // Each comma-separated form id is flagged as skipped
                                                    // (1) for this stakeholder. Any spaces around the
                                                    // commas stay part of the id.
                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arrayString[i], strStakeHolderId, 1);
                                                }

                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] arrayString = monthCalculationModel.skiped_question.split(",");
                                                for (int i = 0; i < arrayString.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                        myDatabase = dbHelper.getWritableDatabase();
                                                    }
                                                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                                    // A question that already has a non-empty skip-from
                                                    // value is left untouched, so the first rule that
                                                    // skipped it stays recorded. Otherwise it is marked
                                                    // skipped (1) with the current question's id as the
                                                    // source.
                                                    String value = table.getQuestionSkipFrom(appSession.getUserId(), arrayString[i], strStakeHolderId, strGenerateId);
                                                    if (value == null || value.equalsIgnoreCase("")) {
                                                        table.updateSkipQuestion(appSession.getUserId(), arrayString[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {


                            if (!myDatabase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDatabase = dbHelper.getWritableDatabase();
                            }
                            List<DynamicEligibilitySettingModel> dynamicEligibilityList = new DynamicEligibilityTable(myDatabase).getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilityList != null && dynamicEligibilityList.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilityList) {
                                    String answerKeyStr = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                                    // Selected answer keys arrive joined by "§".
                                    String[] array = answerKeyStr.split("§");
                                    for (int i = 0; i < array.length; i++) {
                                        // Each answer key selected on the current question is
                                        // replaced by "true" wherever it stands as a whole word in
                                        // the equation. Because of the \b boundaries, key "1" does
                                        // not touch the "1" inside "12". The key is used as a
                                        // regular expression, so a key holding regex
                                        // metacharacters changes what is matched.
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + array[i] + "\\b", "true");
                                    }
                                    List<Integer> intList = new ArrayList<>();
                                    // Every digit still left in the equation belongs to a key that
                                    // was not selected. Each such digit is collected one character
                                    // at a time, so a leftover "12" yields 1 and 2, not 12.
                                    for (int i = 0; i < dynamicEligibilitySettingModel.equation.length(); i++) {
                                        if (Character.isDigit(dynamicEligibilitySettingModel.equation.charAt(i))) {
                                            intList.add(Integer.parseInt(String.valueOf(dynamicEligibilitySettingModel.equation.charAt(i))));
                                        }
                                    }
                                    for (int number : intList) {
                                        if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(number))) {
                                            // Worked example: equation "(1||2)&&3" with selected
                                            // keys "1§3" becomes "(true||2)&&true" after the first
                                            // pass, then "(true||false)&&true" here. A leftover
                                            // multi-digit key such as "12" becomes "falsefalse".
                                            // The inserted "true" and "false" contain no digits,
                                            // so this pass cannot corrupt them.
                                            dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(String.valueOf(number), "false");
                                        }
                                    }
                                    // The equation is rewritten in place on the model. The model
                                    // list is reloaded from DynamicEligibilityTable on every Next,
                                    // so the rewrite does not carry over between presses.
                                    boolean status = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);

                                    if (status) {
                                        if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] arrayString = dynamicEligibilitySettingModel.skiped_form.split(",");
                                            for (int i = 0; i < arrayString.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDatabase = dbHelper.getWritableDatabase();
                                                }
                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arrayString[i], strStakeHolderId, 1);
                                            }

                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] arrayString = dynamicEligibilitySettingModel.skiped_question.split(",");
                                            for (int i = 0; i < arrayString.length; i++) {
                                                if (!myDatabase.isOpen()) {
                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                    myDatabase = dbHelper.getWritableDatabase();
                                                }
                                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                                String value = table.getQuestionSkipFrom(appSession.getUserId(), arrayString[i], strStakeHolderId, strGenerateId);
                                                if (value == null || value.equalsIgnoreCase("")) {
                                                    table.updateSkipQuestion(appSession.getUserId(), arrayString[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDatabase = dbHelper.getWritableDatabase();
                            }
                            List<SkipSettingModel> skipSettingModelList = new SkipSettingTable(myDatabase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                    // Only range_based settings are acted on here. Other
                                    // skip_based_on values are ignored.
                                    if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                            int tempResponse = Integer.parseInt(answer);
                                            if (Integer.parseInt(skipSettingModel.start_value) <= tempResponse && tempResponse <= Integer.parseInt(skipSettingModel.end_value)) {
                                                // These settings use "form_skip" and
                                                // "question_skip", not the "skip_form" and
                                                // "skip_question" used by the month and eligibility
                                                // rules. For form_skip the form ids are read from
                                                // skip_questions.
                                                if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] arrayString = skipSettingModel.skip_questions.split(",");
                                                    for (int i = 0; i < arrayString.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                            myDatabase = dbHelper.getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arrayString[i], strStakeHolderId, 1);
                                                    }

                                                } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] arrayString = skipSettingModel.skip_questions.split(",");
                                                    for (int i = 0; i < arrayString.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                            myDatabase = dbHelper.getWritableDatabase();
                                                        }
                                                        TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                                        String value = table.getQuestionSkipFrom(appSession.getUserId(), arrayString[i], strStakeHolderId, strGenerateId);
                                                        if (value == null || value.equalsIgnoreCase("")) {
                                                            table.updateSkipQuestion(appSession.getUserId(), arrayString[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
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
                    // The field skip pattern is fetched on first use and cached on the question
                    // model. Later passes over the same question reuse it. The model's logic is
                    // replaced only when a pattern was found.
                    if ((arlDBQuestionsList.get(questionPointer).logic == null) || (arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null)) {
                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = dbHelper.getWritableDatabase();
                        }
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (logicModel.field_skip_pattern != null) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                        }
                    }
                    // Skip patterns are applied only when the question has one
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        skipFieldsStudyForm(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    }


                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            String multiQuestionAnswer = "";
                            multiQuestionAnswer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)), arlDBMultiAnswerList.get(i).questionData);
                            try {
                                String multiAnswerQuestionFlag = "0";
                                // A sub-answer counts as given (flag "1") only when it has
                                // non-blank text. A failure saving one sub-field is logged and the
                                // remaining sub-fields are still saved.
                                if (multiQuestionAnswer.trim().length() != 0) {
                                    multiAnswerQuestionFlag = "1";
                                }
                                if (!myDatabase.isOpen()) {
                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                    myDatabase = dbHelper.getWritableDatabase();
                                }
                                MultiFieldTrackingQuestionAnswerTable afterSubmittingTable = new MultiFieldTrackingQuestionAnswerTable(myDatabase);

                                afterSubmittingTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, multiQuestionAnswer, multiAnswerQuestionFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    try {
                        String answerToBeSubmitted = answer;
                        if (addMoreResponse.size() > 0) {
                            List<String> list = new ArrayList<>();
                            String firstAnswer = "";
                            if (firstAddMoreAnswer != null) {
                                firstAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                            }
                            if (!TextUtils.isEmpty(firstAnswer)) {
                                list.add(firstAnswer);
                            }
                            for (ViewGroup view : addMoreResponse) {
                                list.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), view, arlDBQuestionsList.get(questionPointer)));
                            }
                            // The collected answers are kept per question id, so going forward to
                            // this question again rebuilds one view per saved answer. The add-more
                            // state is then reset for the next question.
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, list);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            firstAddMoreAnswer = null;
                            // The list is saved in List.toString form. For example, a first answer
                            // "5" with extra responses "7" and "" is stored as "[5, 7, ]". An
                            // empty first answer is dropped, but empty extra responses are kept.
                            answerToBeSubmitted = list.toString();
                        }
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerToBeSubmitted, "1");
                        hbncApplication.resetData();
                        if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // This loop advances past every question whose stored skipQuestion is 1.
                        // It stops at the first question that is shown, or when questionPointer
                        // reaches maxQuestions. Each pass ends at the break below unless continue
                        // is taken.
                        while (true) {
                            if (!myDatabase.isOpen()) {
                                DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                myDatabase = dbHelper.getWritableDatabase();
                            }
                            TrackingQuestionAnswerTable tableQuestionAnswer = new TrackingQuestionAnswerTable(myDatabase);
                            questionPointer = questionPointer + 1;
                            if (questionPointer < maxQuestions) {
                                formQuestionDbModel = tableQuestionAnswer.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);
                                // The correct/incorrect marks are restored from the stored
                                // isInCorrect flag before the skip check. A later shown question
                                // overwrites them.
                                if (formQuestionDbModel.isInCorrect == 1) {
                                    binding.rbCorrect.setChecked(false);
                                    binding.rbIncorrect.setChecked(true);
                                } else {
                                    binding.rbCorrect.setChecked(true);
                                    binding.rbIncorrect.setChecked(false);
                                }
                                if (formQuestionDbModel.skipQuestion == 1) {
                                    continue;
                                } else {
                                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                        setValueToScreen(formQuestionDbModel, false);
                                        binding.llAnswer.removeAllViews();
                                        List<String> list = mapAddMore.get(formQuestionDbModel.questionId);
                                        // countMoreResponse is set to the number of saved answers,
                                        // so further add-more views continue from that count.
                                        countMoreResponse = list.size();
                                        for (String savedAnswer : list) {
                                            formQuestionDbModel.answer = savedAnswer;
                                            setView(formQuestionDbModel, true);
                                        }

                                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                            //Here data will be set
                                            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                                for (int p = 0; p < tempDBMultiAnswerList.size(); p++) {
                                                    if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                        if (tempDBMultiAnswerList.get(p).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            String multiFieldAnswer = "";
                                                            if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                                if (!myDatabase.isOpen()) {
                                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                                    myDatabase = dbHelper.getWritableDatabase();
                                                                }
                                                                multiFieldAnswer = new MultiFieldStackHolderQuestionTable(myDatabase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(p).questionData.questionId);

                                                            } else {
                                                                if (!myDatabase.isOpen()) {
                                                                    DbHelper dbHelper = DbHelper.getInstanceDC(mContext);
                                                                    myDatabase = dbHelper.getWritableDatabase();
                                                                }
                                                                multiFieldAnswer = new MultiFieldScreenFormQuestionTable(myDatabase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(p).questionData.questionId);
                                                            }

                                                            // Only a stored value containing "[" is treated as a
                                                            // list and spread over the sub-field views. Any
                                                            // other stored value is not written back here.
                                                            if (multiFieldAnswer.contains("[")) {
                                                                Gson gson = new Gson();
                                                                List <String>arrylist = gson.k(multiFieldAnswer, ArrayList.class);

                                                                int count=0;
                                                                for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                                    View view = binding.llMultiField.getChildAt(k);
                                                                    // Index p is used into both tempDBMultiAnswerList
                                                                    // and arlDBMultiAnswerList. The two lists must line
                                                                    // up entry for entry for the right view id to be
                                                                    // matched.
                                                                    if (view.getId() != 0 &&
                                                                            view.getId() == Integer.parseInt(arlDBMultiAnswerList.get(p).viewId)) {

                                                                        ViewGroup group = (ViewGroup) binding.llMultiField.getChildAt(k);

                                                                        if (group != null && group.getChildCount() > 0) {
                                                                            if (group.getChildAt(0) instanceof EditText) {
                                                                                EditText tv_data = (EditText) group.getChildAt(0);
                                                                                tv_data.setText(arrylist.get(count));
                                                                            }
                                                                            // count advances once for each matching group that
                                                                            // has children, and only EditText first children
                                                                            // receive text.
                                                                            count++;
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
                                        if (formQuestionDbModel != null) {
                                            settingFormQuestion(formQuestionDbModel);
                                            setValueToScreen(formQuestionDbModel, true);
                                        }
                                    }
                                    // Reaching the last index turns Next into Submit. Pressing it
                                    // then pushes questionPointer to maxQuestions and triggers
                                    // submission below.
                                    if (questionPointer == maxQuestions - 1) {
                                        binding.tvNext.setText(R.string.submit);
                                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // Submission requires both the end of the list and a Next button
                            // reading "Submit" (case-insensitive). The check compares against that
                            // literal, not against R.string.submit.
                            if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                // The progress dialog is closed before the location and
                                // confirmation dialogs are shown on top.
                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
                                }
                                if (CommonUtils.checkPermission(mContext)) {
                                    final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                    // Only the network location provider is checked here.
                                    boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                                    if (!isGPSEnabled) {

                                        CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        // Submission does not continue from this dialog. The
                                                        // user must press Submit again after returning from
                                                        // the settings screen, which opens with request code
                                                        // 100.
                                                        startActivityForResult(intent, 100);
                                                    }
                                                });

                                    } else {

                                        locationTracker.onUpdateLocation();
                                        final LocationSession locationSession = new LocationSession(mContext);
                                        // The coordinates are read from LocationSession right
                                        // after requesting an update. They are whatever that
                                        // session holds at this moment.
                                        latitude = locationSession.getLatitude();
                                        longitude = locationSession.getLongitude();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                        // The confirmation cannot be dismissed by tapping outside
                                        // it; the user must choose OK or Cancel.
                                        builder.setCancelable(false);
                                        builder.setMessage(getString(R.string.msg_submition));
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                List<FormQuestionDbModel> list = new ArrayList<>();
                                                // On OK, every stored answer of this form is read
                                                // back and handed to setOfflineDataStudyForm in one
                                                // batch.
                                                list.addAll(getAllDataFromDatabaseStudyForm());
                                                setOfflineDataStudyForm(list);
                                            }
                                        });
                                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Cancel re-enables Next so the user can try
                                                // submitting again.
                                                binding.tvNext.setEnabled(true);
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
                                } else {
                                    // Without location permission, submission stops here and the
                                    // permission is requested. Submit must be pressed again
                                    // afterwards.
                                    CommonUtils.requestPermission(mContext);
                                }
                            }

                            break;
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // checkValidation failing is reported as the correct/incorrect mark being missing,
                // and nothing is saved.
                CommonUtils.setSnackbar(binding.llMainView, "Please mark correct or incorrect option.");
            }
            // Every path that reaches this point closes the progress dialog shown in onPreExecute.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the short background wait and stays up while
            // onPostExecute does its work.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }
}
