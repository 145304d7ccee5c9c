package org.bralaza.activity.collector;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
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
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Follow-up form screen. It shows one question at a time from arlDBQuestionsList, stores each
 * answer per stakeholder and generated id, and applies skip rules as it moves on.
 */
public class FollowUpActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private ActivityFollowUpBinding binding;
    /**
     * Ordered questions of the form; questionPointer indexes it, and maxQuestions is used as the
     * end bound.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<FormQuestionDbModel>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<FormAnswerDbModel>();
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private int questionPointer = 0;
    private int maxQuestions;
    private AppSession appSession;
    private String startDate = "";
    private String strGenerateId;
    private String strFormId, strProjectId = "", strActivityId = "", strSubjectId = "", strStakeHolderId;
    private FormQuestionDbModel formQuestionDbModel;
    private HBNCApplication hbncApplication;
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    private ViewGroup firstAddMoreAnswer;
    /**
     * Extra answer views added for the current question. They are cleared once its answers are
     * saved.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Question id mapped to its saved add-more answers, used to rebuild the question when it is
     * shown again.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private String strActionType;
    private int countMoreResponse = 0;
    private ProgressDialog progressDialogBack;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<FormAnswerDbModel>();
    private LocationTracker locationTracker;
    private String latitude, longitude;

    /**
     * Waits about 100 ms on a background thread and returns null; it does nothing else.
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


    /**
     * Moves to the next question. doInBackground does no work, so validation, saving and
     * navigation all run in onPostExecute on the UI thread, where views can be read and changed. A
     * progress dialog covers the step.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // With no questions loaded there is nothing to validate or save.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                return;
            }
            // isValidate starts true. If the try block below throws, it keeps whatever value it
            // held at that moment, and saving at the isValidate check after the catch still runs
            // on that value.
            boolean isValidate = true;
            try {
                // Only a required value of "1", ignoring case, triggers view validation; null or
                // any other value counts as valid.
                String required = arlDBQuestionsList.get(questionPointer).required;
                if (required != null) {
                    if (arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValidate = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        isValidate = true;
                    }
                } else {
                    isValidate = true;
                }

                // MultipleFields sub-fields that belong to this question and are marked required
                // are each validated on their own view. The first failure ends the loop.
                if (isValidate) {  // check by questionId multiple fields validation
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null) {
                            if (arlDBMultiAnswerList.size() > 0) {
                                for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                    if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase( arlDBQuestionsList.get(questionPointer).questionId)) {
                                        if (arlDBMultiAnswerList.get(i).questionData.required != null) {
                                            if (arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                                // viewId is kept as text and must parse as an int
                                                // view id inside llMultiField.
                                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                                isValidate = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);

                                                if (!isValidate) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (isValidate) {
                    String selectedAnswer = "";
                    selectedAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    //validation for current selected view
                    if (selectedAnswer.length() > 0) {
                        // A non-empty answer is checked on its view even when the question is not
                        // required, so optional fields with a value must still pass view
                        // validation.
                        isValidate = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    //validation from database
                    if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        List<ValidationConditionModel> validationConditionModels = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        String strEnterValue = "";

                        if (validationConditionModels != null) {
                            if (validationConditionModels.size() > 0) {
                                for (int i = 0; i < validationConditionModels.size(); i++) {
                                    // Only conditions whose ID matches the current question are
                                    // applied.
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionModels.get(i).ID)) {
                                        // The expression is a JSON object whose key "1" holds an
                                        // array. Index 1 is the operator, 2 the form holding the
                                        // other field, 3 that form's type name, 4 the other
                                        // field's question id and 5 the failure message. Index 0
                                        // is not read, and a non-string element throws
                                        // ClassCastException into the outer catch.
                                        JSONObject object = new JSONObject(validationConditionModels.get(i).expression);
                                        JSONArray array = object.getJSONArray("1");
                                        String condition = "";
                                        String message = "";
                                        String actionType = "";
                                        String id = "";
                                        String actionFormId = "";
                                        String strSecondFieldValue = "";
                                        // An empty array leaves every part as "", and the empty id
                                        // then skips the comparison.
                                        if (array != null && array.length() > 0) {
                                            condition = (String) array.get(1);
                                            actionFormId = (String) array.get(2);
                                            actionType = (String) array.get(3);
                                            id = (String) array.get(4);
                                            message = (String) array.get(5);
                                        }
                                        // When the other field belongs to a different form, its
                                        // answer is read from the table matching the form type
                                        // name. When it belongs to this form, it is read from the
                                        // follow-up answers for this stakeholder and generated id.
                                        if (actionFormId != null && !actionFormId.equalsIgnoreCase(strFormId)) {
                                            if (actionType != null && actionType.equalsIgnoreCase("Stack Holder Form")) {
                                                // Each lookup catches its own exception, so a failed
                                                // lookup leaves strSecondFieldValue unchanged
                                                // instead of aborting the remaining conditions.
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDatabase);
                                                    strSecondFieldValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), id, actionFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // A stakeholder answer not found in the view-detail
                                                // table is looked up again in
                                                // SyncCreateStakeHolderTable.
                                                if (strSecondFieldValue.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        SyncCreateStakeHolderTable table = new SyncCreateStakeHolderTable(myDatabase);
                                                        strSecondFieldValue = table.getAnswerStakeholder(appSession.getUserId(), id, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }else if(actionType != null && actionType.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    SyncScreeningFormTable table = new SyncScreeningFormTable(myDatabase);
                                                    strSecondFieldValue = table.getAnswerOfQuestionIdStake(appSession.getUserId(), id, actionFormId, appSession.getUserLanguageId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }  else if (actionType != null && actionType.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTableDao = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                    strSecondFieldValue = followUpQuestionAnswerTableDao.getAnswerByIdStakeHolder(appSession.getUserId(), id, actionFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (actionType != null && actionType.equalsIgnoreCase("Study Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDatabase);
                                                    strSecondFieldValue = table.getAnswerOfQuestionIdStake(appSession.getUserId(), id, actionFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (actionType != null && actionType.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                                    strSecondFieldValue = table.getAnswerOfQuestionIdStake(appSession.getUserId(), id, actionFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (actionType != null && actionType.equalsIgnoreCase("Medical Report Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MedicalFormQuestionAnswerTable table = new MedicalFormQuestionAnswerTable(myDatabase,mContext);
                                                    strSecondFieldValue = table.getAnswerOfQuestionIdStake(appSession.getUserId(),id,actionFormId,appSession.getUserLanguageId(),strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (actionType != null && actionType.equalsIgnoreCase("Contact Us Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    ContactInfoFormQuestionAnswerTable table = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                    strSecondFieldValue = table.getAnswerOfQuestionIdStake(appSession.getUserId(), id, actionFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDatabase);
                                                // The answer comes from this form's stored row for
                                                // the same stakeholder and generated id. A missing
                                                // row throws, and the exception is caught here.
                                                strSecondFieldValue = table.getNextQuestionById(appSession.getUserId(), id, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        strEnterValue = selectedAnswer;
                                        Date enteredDate = null;
                                        Date fieldSecondDate = null;
                                        // An empty value or one of these all-nines values leaves
                                        // the date null, and a null date skips the comparison
                                        // below.
                                        if (strEnterValue != null && !strEnterValue.equalsIgnoreCase("")
                                                && !strEnterValue.equalsIgnoreCase("99-99-9999")
                                                && !strEnterValue.equalsIgnoreCase("99-99-9999 99:99")
                                                && !strEnterValue.equalsIgnoreCase("99:99")
                                                && !strEnterValue.equalsIgnoreCase("9999999999999999")) {
                                            // The shape of the value picks the layout. If the part
                                            // before the first '-' is longer than two characters,
                                            // it is read as yyyy-MM-dd, otherwise as dd-MM-yyyy.
                                            // Values without '-' go to the Date(String)
                                            // constructor. A parse failure throws into the outer
                                            // catch.
                                            if (strEnterValue.contains("-")) {
                                                if (strEnterValue.split("-")[0].length() > 2) {
                                                    enteredDate = new SimpleDateFormat("yyyy-MM-dd").parse(strEnterValue);
                                                } else {
                                                    enteredDate = new SimpleDateFormat("dd-MM-yyyy").parse(strEnterValue);
                                                }
                                            } else {
                                                enteredDate = new Date(strEnterValue);
                                            }
                                        }

                                        if (strSecondFieldValue != null && !strSecondFieldValue.equalsIgnoreCase("")
                                                && !strSecondFieldValue.equalsIgnoreCase("99-99-9999")
                                                && !strSecondFieldValue.equalsIgnoreCase("99-99-9999 99:99")
                                                && !strSecondFieldValue.equalsIgnoreCase("99:99")
                                                && !strSecondFieldValue.equalsIgnoreCase("9999999999999999")) {
                                            if (strSecondFieldValue.contains("-")) {
                                                if (strSecondFieldValue.split("-")[0].length() > 2) {
                                                    fieldSecondDate = new SimpleDateFormat("yyyy-MM-dd").parse(strSecondFieldValue);
                                                } else {
                                                    fieldSecondDate = new SimpleDateFormat("dd-MM-yyyy").parse(strSecondFieldValue);
                                                }
                                            } else {
                                                fieldSecondDate = new Date(strSecondFieldValue);
                                            }
                                        }

                                        // A comparison runs only when the other field's id is set
                                        // and not "none" and both sides parsed as dates. An
                                        // operator matching no case leaves isValidate unchanged.
                                        // Every failing case shows the configured message.
                                        if (id != null && !id.equalsIgnoreCase("") && !id.equalsIgnoreCase("none")) {
                                            if (enteredDate != null && fieldSecondDate != null) {
                                                switch (condition) {
                                                    case ">":
                                                        if (enteredDate.after(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
                                                        }
                                                        break;
                                                    case ">=":
                                                        // Date.equals compares exact milliseconds, so ">="
                                                        // and "<=" accept equality only when both values
                                                        // parse to the same instant.
                                                        if (enteredDate.equals(fieldSecondDate) || enteredDate.after(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
                                                        }
                                                        break;

                                                    case "<":
                                                        if (enteredDate.before(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
                                                        }
                                                        break;
                                                    case "<=":

                                                        if (enteredDate.equals(fieldSecondDate) || enteredDate.before(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
                                                        }
                                                        break;


                                                    case "=":
                                                        if (enteredDate.equals(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (!enteredDate.equals(fieldSecondDate)) {
                                                            isValidate = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, message, true);
                                                            isValidate = false;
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
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            if (isValidate) {
                String selectedAnswer = "";
                // The answer is read again here because the earlier value is scoped inside the try
                // block.
                selectedAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                // Only numeric and choice types run these rule sets. The three are tried in order
                // (month calculation, dynamic eligibility, skip setting), and only the first whose
                // status is neither empty nor "0" is applied.
                switch (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase()) {
                    case "decimal":
                    case "equation_based":
                    case "float":
                    case "score":
                    case "calculated-field":
                    case "integer":
                    case "checkbox":
                    case "radio":
                    case "dropdown":
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MonthCalculationTable monthCalculationDao = new MonthCalculationTable(myDatabase);
                            List<MonthCalculationModel> monthCalculationModels = monthCalculationDao.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationModels != null) {
                                if (monthCalculationModels.size() > 0) {
                                    Iterator<MonthCalculationModel> iterator = monthCalculationModels.iterator();
                                    while (iterator.hasNext()) {
                                        MonthCalculationModel model = iterator.next();
                                        if (model.range_start != null && model.range_end != null) {
                                            // Range checks are inclusive on both ends: with
                                            // range_start 3 and range_end 6, answers 3, 4, 5 and 6
                                            // match and 7 does not. The answer and both bounds
                                            // must parse as integers, and this code runs outside
                                            // the earlier try block.
                                            int inputValue = Integer.parseInt(selectedAnswer);
                                            if (Integer.parseInt(model.range_start) <= inputValue && inputValue <= Integer.parseInt(model.range_end)) {
                                                // skiped_form and skiped_question are
                                                // comma-separated id lists, for example "12,15".
                                                // Each form is flagged skipped (1) for this
                                                // stakeholder.
                                                if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                    String strSkipForm = model.skiped_form;
                                                    String[] strSkipForms = strSkipForm.split(",");
                                                    for (int i = 0; i < strSkipForms.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDatabase);
                                                        formListTable.updateSkipForm(appSession.getUserId(), strSkipForms[i], strStakeHolderId, 1);
                                                    }
                                                } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                    String strSkipQuestion = model.skiped_question;
                                                    String[] strSkipQuestions = strSkipQuestion.split(",");
                                                    for (int i = 0; i < strSkipQuestions.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        String strCount = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkipQuestions[i], strStakeHolderId, strGenerateId);
                                                        if (strCount == null || strCount.equalsIgnoreCase("")) {
                                                            // A question already marked skipped from some source
                                                            // keeps that source; only unmarked questions are
                                                            // flagged. formQuestionDbModel's id is recorded as
                                                            // the source.
                                                            followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkipQuestions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);
                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilitySettingModels != null) {
                                if (dynamicEligibilitySettingModels.size() > 0) {
                                    Iterator<DynamicEligibilitySettingModel> iterator = dynamicEligibilitySettingModels.iterator();
                                    while (iterator.hasNext()) {
                                        DynamicEligibilitySettingModel model = iterator.next();
                                        String[] strResponses = null;
                                        // A null answer key leaves the equation untouched.
                                        if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                            // Selected answer keys come back joined by the section
                                            // sign. Each key that appears as a whole word in the
                                            // equation becomes "true". Keys go into the pattern as
                                            // they are, so they must hold no regex metacharacters.
                                            strResponses = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                        }
                                        if (strResponses != null && strResponses.length > 0) {
                                            for (int i = 0; i < strResponses.length; i++) {
                                                model.equation = model.equation.replaceAll("\\b" + strResponses[i] + "\\b", "true");
                                            }
                                        }
                                        List<Integer> valsEntered = new ArrayList<Integer>();
                                        // Tokens are split on single spaces, and any token that
                                        // starts with a digit is parsed as a whole integer. A
                                        // number must therefore stand apart from brackets: "(1" is
                                        // not collected, and a token like "1)" would fail to
                                        // parse.
                                        StringTokenizer equationToken = new StringTokenizer(model.equation, " ");
                                        while (equationToken.hasMoreTokens()) {
                                            String strToken = equationToken.nextToken();
                                            if (strToken != null && !strToken.equalsIgnoreCase("") && Character.isDigit(strToken.charAt(0))) {
                                                int val = Integer.parseInt(strToken);
                                                valsEntered.add(val);
                                            }
                                        }

                                        // Numbers left unselected become "false", so only boolean
                                        // words reach getResultFinal. For example, "1 || 3" with
                                        // key 3 selected becomes "1 || true" and then "false ||
                                        // true". The word boundaries keep "1" from matching inside
                                        // "12". The equation field of the model is rewritten in
                                        // place.
                                        for (int i : valsEntered) {
                                            if (model.equation.contains(String.valueOf(i))) {
                                                model.equation = model.equation.replaceAll("\\b" + String.valueOf(i) + "\\b", "false");
                                            }
                                        }

                                        boolean equationResult = CommonUtils.getResultFinal(model.equation);
                                        if (equationResult) {
                                            if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                String strSkipForm = model.skiped_form;
                                                String[] strSkipForms = strSkipForm.split(",");
                                                for (int i = 0; i < strSkipForms.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDatabase);
                                                    formListTable.updateSkipForm(appSession.getUserId(), strSkipForms[i], strStakeHolderId, 1);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                String strSkipQuestion = model.skiped_question;
                                                String[] strSkipQuestions = strSkipQuestion.split(",");
                                                for (int i = 0; i < strSkipQuestions.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                    String strCount = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkipQuestions[i], strStakeHolderId, strGenerateId);
                                                    if (strCount == null || strCount.equalsIgnoreCase("")) {
                                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkipQuestions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SkipSettingTable skipSettingDao = new SkipSettingTable(myDatabase);
                            // This rule set filters by the project, activity and subject ids from
                            // appSession, not the str fields used by the other two sets. Its
                            // action names are "form_skip" and "question_skip", and both read
                            // their ids from skip_questions.
                            List<SkipSettingModel> skipSettingModels = skipSettingDao.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettingModels != null) {
                                if (skipSettingModels.size() > 0) {
                                    Iterator<SkipSettingModel> iterator = skipSettingModels.iterator();
                                    while (iterator.hasNext()) {
                                        SkipSettingModel settingModel = iterator.next();
                                        // Only range_based settings are applied; other
                                        // skip_based_on values are ignored.
                                        if (settingModel.skip_based_on != null && settingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                            if (settingModel.start_value != null && settingModel.end_value != null) {
                                                int inputValue = Integer.parseInt(selectedAnswer);
                                                if (Integer.parseInt(settingModel.start_value) <= inputValue && inputValue <= Integer.parseInt(settingModel.end_value)) {
                                                    if (settingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                        String strSkipForm = settingModel.skip_questions;
                                                        String[] strSkipForms = strSkipForm.split(",");
                                                        for (int i = 0; i < strSkipForms.length; i++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDatabase);
                                                            formListTable.updateSkipForm(appSession.getUserId(), strSkipForms[i], strStakeHolderId, 1);
                                                        }
                                                    } else if (settingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                        String strSkipQuestion = settingModel.skip_questions;

                                                        String[] strSkipQuestions = strSkipQuestion.split(",");
                                                        for (int i = 0; i < strSkipQuestions.length; i++) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                            String strCount = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkipQuestions[i], strStakeHolderId, strGenerateId);
                                                            if (strCount == null || strCount.equalsIgnoreCase("")) {
                                                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkipQuestions[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                }

                // The field skip pattern is loaded on first use and kept on the question's logic
                // only when found, so later visits reuse it without a query.
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                    LogicModel logicModel = new LogicModel();

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable formSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    logicModel.field_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (logicModel.field_skip_pattern != null) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    }
                }
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                    skipFields(selectedAnswer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                }


                // The form skip pattern is used from logic when present; otherwise it is loaded,
                // and kept and applied only when it has at least one entry.
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                    skipForm(selectedAnswer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                } else {

                    LogicModel logicModel = new LogicModel();

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (logicModel.form_skip_pattern != null && logicModel.form_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                        skipForm(selectedAnswer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    }

                }

                // Every entry in arlDBMultiAnswerList is saved under the current question. The
                // answer flag is "0" when the answer is blank after trimming and "1" otherwise. A
                // failing entry is skipped without stopping the others.
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null) {
                        if (arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String answer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(i).questionData);

                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpMultifieldAnswerTable table = new FollowUpMultifieldAnswerTable(myDatabase);
                                    // "0" marks a blank sub-answer and "1" an answered one.
                                    String answerFlag = answer.trim().length() == 0 ? "0" : "1";
                                    table.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answer, answerFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId,startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                try {
                    // With add-more views, the first answer is kept only when non-empty, while
                    // extra views are always kept, even if blank. The list is stored under the
                    // question id so the question can be rebuilt on a later visit. It is saved
                    // through List.toString, for example "[a, b]". The add-more state is then
                    // reset for the next question.
                    if (addMoreResponse.size() > 0) {
                        String answer = "";
                        List<String> finalAnswerAddMore = new ArrayList<>();
                        if (firstAddMoreAnswer != null) {
                            answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        }
                        if (!TextUtils.isEmpty(answer)) {
                            finalAnswerAddMore.add(answer);
                        }
                        for (ViewGroup viewGroup : addMoreResponse) {
                            String answer1 = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer));
                            finalAnswerAddMore.add(answer1);
                        }
                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, finalAnswerAddMore);
                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), finalAnswerAddMore.toString(), "1");
                    } else {
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), selectedAnswer, "1");
                    }
                    hbncApplication.resetData();

                    arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Advances questionPointer until it reaches a question that is not skipped, or the
                // end of the list. Each continue moves one step further. An exception ends the
                // loop with the pointer already advanced.
                while (true) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormQuestionDbModel nextQuestionId = null;
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        questionPointer = questionPointer + 1;
                        if (questionPointer < maxQuestions) {
                            nextQuestionId = followUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);

                            formQuestionDbModel = arlDBQuestionsList.get(questionPointer);

                            formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio");
                            if (nextQuestionId != null) {
                                // A stored skipQuestion of 1 means an earlier answer flagged this
                                // question, so it is passed over.
                                if (nextQuestionId.skipQuestion == 1) {
                                    continue;
                                }
                            }

                            //skipped field list set
                            boolean strIsQuestionSkip = false;
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                            // Skip rules from other forms are checked here. For each pattern
                            // naming this question, the answer to the referenced question is read
                            // from the table for its form type. If any of its answer keys equals a
                            // configured response and this question is in the skip list, it is
                            // flagged and passed over.
                            List<FieldSkipPatternModel> fieldSkipPatternModels = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), nextQuestionId.questionId);
                            if (fieldSkipPatternModels != null) {
                                if (fieldSkipPatternModels.size() > 0) {
                                    Iterator<FieldSkipPatternModel> iterator = fieldSkipPatternModels.iterator();
                                    while (iterator.hasNext()) {
                                        FieldSkipPatternModel patternModel = iterator.next();
                                        // question of the referenced form whose answer decides the skip
                                        FormQuestionDbModel referenceQuestion = null;
                                        if (patternModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                            String strAnswer = "";
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDatabase);
                                                strAnswer = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), patternModel.question_id, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // For stakeholder forms the answer and the question
                                            // definition come from separate tables; the answer is
                                            // attached to the definition only when one exists. The
                                            // other form types return the question with its answer
                                            // already set.
                                            if (!strAnswer.equalsIgnoreCase("")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderActivityQuestionsTable table1 = new StakeHolderActivityQuestionsTable(myDatabase);
                                                    referenceQuestion = table1.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId());
                                                    if (referenceQuestion != null) {
                                                        referenceQuestion.answer = strAnswer;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (patternModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ScreeningFormActivityQuetionTable table1 = new ScreeningFormActivityQuetionTable(myDatabase);
                                                referenceQuestion = table1.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (patternModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable table1 = new FormActivityQuestionsTable(myDatabase);
                                                referenceQuestion = table1.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (patternModel.reference_form_type.equalsIgnoreCase("Potential Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTableDao = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                referenceQuestion = followUpQuestionAnswerTableDao.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (patternModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                TrackingQuestionAnswerTable trackingQuestionAnswerTableDao = new TrackingQuestionAnswerTable(myDatabase);
                                                referenceQuestion = trackingQuestionAnswerTableDao.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (patternModel.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                                referenceQuestion = contactInfoFormQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), patternModel.question_id, patternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                        if (referenceQuestion != null && referenceQuestion.answer != null && !referenceQuestion.answer.equalsIgnoreCase("")) {
                                            // The stored answer is turned into option keys so it
                                            // can be compared with the pattern's responses,
                                            // trimmed and ignoring case.
                                            List<String> strPreviousAnswer = getFormattedAnswerKey(referenceQuestion.answer, referenceQuestion.options, patternModel.question_type);
                                            Iterator<String> iterator1 = strPreviousAnswer.iterator();
                                            while (iterator1.hasNext()) {
                                                String previous_answer = iterator1.next();
                                                for (int i = 0; i < patternModel.response.size(); i++) {
                                                    String[] strSkipQuestions = patternModel.skip_questions.split(",");
                                                    if (previous_answer.trim().equalsIgnoreCase(patternModel.response.get(i))) {
                                                        for (int j = 0; j < strSkipQuestions.length; j++) {
                                                            // Once the question is flagged, later matches are
                                                            // not written again.
                                                            if (!strIsQuestionSkip) {
                                                                if (strSkipQuestions[j].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                                    if (!myDatabase.isOpen()) {
                                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    FollowUpQuestionAnswerTable skipQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                                    String strCount = skipQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkipQuestions[j], strStakeHolderId, strGenerateId);
                                                                    if (strCount == null || strCount.equalsIgnoreCase("")) {
                                                                        skipQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkipQuestions[j], strFormId, appSession.getUserLanguageId(),strStakeHolderId, 1, nextQuestionId.questionId);
                                                                    }
                                                                    strIsQuestionSkip = true;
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
                            if (strIsQuestionSkip) {
                                continue;
                            }
                            // A question answered through add-more is rebuilt with one view per
                            // saved answer, and countMoreResponse is set to match. Other questions
                            // are built from their definition.
                            if (!mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                settingFormQuestion(formQuestionDbModel);
                                setValueToScreen(formQuestionDbModel, true);
                            } else {
                                setValueToScreen(formQuestionDbModel, false);
                                binding.llAnswer.removeAllViews();
                                List<String> listAddMore = mapAddMore.get(formQuestionDbModel.questionId);
                                countMoreResponse = listAddMore.size();
                                // Each stored answer is set on the model before its view is built,
                                // so every view starts with its own value.
                                Iterator<String> iterator = listAddMore.iterator();
                                while (iterator.hasNext()) {
                                    String answer = iterator.next();
                                    formQuestionDbModel.answer = answer;
                                    setView(formQuestionDbModel, true);
                                }
                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                    if (tempDBMultiAnswerList != null) {
                                        if (tempDBMultiAnswerList.size() > 0) {
                                            for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                    if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpMultifieldAnswerTable answerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                                                        String strMultiFieldAnswer = answerTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId, strGenerateId);
                                                        // A value containing "[" is read as a JSON array of
                                                        // sub-answers and written back into the EditTexts in
                                                        // order. The position advances for every matching
                                                        // non-empty child, so values stay aligned by index
                                                        // even when a child is not an EditText.
                                                        if (strMultiFieldAnswer.contains("[")) {
                                                            List<String> listMultiField = new Gson().fromJson(strMultiFieldAnswer, ArrayList.class);
                                                            int multiFieldPosition = 0;
                                                            for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                                if (binding.llMultiField.getChildAt(j).getId() != 0) {
                                                                    // tempDBMultiAnswerList and arlDBMultiAnswerList are
                                                                    // read with the same index i, so both lists must
                                                                    // hold the same sub-fields in the same order.
                                                                    if (binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                                        if (viewGroup != null) {
                                                                            if (viewGroup.getChildCount() > 0) {
                                                                                if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                                    EditText editText = (EditText) viewGroup.getChildAt(0);
                                                                                    editText.setText(listMultiField.get(multiFieldPosition));
                                                                                }
                                                                                multiFieldPosition = multiFieldPosition + 1;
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
                                    }
                                }
                            }

                            // Each new question starts at the top of the scroll view.
                            binding.scrollView.fullScroll(View.FOCUS_UP);
                            // On the last question the Next button becomes Submit. The Back button
                            // is shown in both branches.
                            if (questionPointer == (maxQuestions - 1)) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }
                        }

                        // A pointer equal to maxQuestions means the last question was just saved.
                        // The dialog appears only when the Next label reads "Submit" ignoring
                        // case, so the submit string must read that way.
                        if (questionPointer == maxQuestions) {
                            if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                // The progress dialog is closed before the confirmation appears,
                                // so the two are never shown together.
                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.msg_submition));
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        dialogInterface.dismiss();
                                        // All answers are reread from the database before sending.
                                        // Action type "followup" needs a network connection and
                                        // sends the data online. Any other type stores the data
                                        // offline.
                                        List<FormQuestionDbModel> arlFormQuestion = new ArrayList<>();
                                        arlFormQuestion.addAll(getAllDataFromDatabase());
                                        if (strActionType != null && strActionType.equalsIgnoreCase("followup")) {
                                            if (CommonUtils.isOnline(mContext)) {
                                                setOnlineData(arlFormQuestion);
                                            } else {
                                                Toast.makeText(mContext, R.string.please_check_internet, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {

                                            // setOfflineData runs whether or not a location was
                                            // obtained. latitude and longitude keep their earlier
                                            // values, which are null if never set.
                                            if (CommonUtils.checkPermission(mContext)) {
                                                LocationManager mLocManager =(LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                                boolean enabled = mLocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                                                if (enabled) {
                                                    // The coordinates are read from LocationSession
                                                    // straight after the update request, so they are
                                                    // whatever the session holds at that moment.
                                                    locationTracker.onUpdateLocation();
                                                    LocationSession locationSession = new LocationSession(mContext);
                                                    latitude = locationSession.getLatitude();
                                                    longitude = locationSession.getLongitude();
                                                }else{
                                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                            // Opens the system location settings under request
                                                            // code 100.
                                                            startActivityForResult(myIntent,100);
                                                        }
                                                    });
                                                }
                                            } else {
                                                CommonUtils.requestPermission(mContext);
                                            }
                                            setOfflineData(arlFormQuestion);
                                        }

                                    }
                                });

                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The Next button is enabled again so the last question
                                        // can be resubmitted.
                                        binding.tvNext.setEnabled(true);
                                        dialog.dismiss();
                                        // Cancel steps the pointer back to the last question, so
                                        // the next tap validates and saves it again before
                                        // reaching this dialog.
                                        questionPointer = questionPointer - 1;
                                    }
                                });
                                builder.show();
                            }
                        }
                        // The loop runs once unless a skip check calls continue.
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            // Also closes the dialog on paths that end without the submit confirmation.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }

}
