package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.gson.Gson;

import d.j.a.e_2;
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
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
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
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Steps through a form's questions one at a time. Each answer is saved to
 * MedicalFormQuestionAnswerTable before the next question is shown.
 */
public class MedicalFormActivity extends e_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {


    private ActivityFormBinding binding;
    private Activity mContext;
    private AppSession appSession;
    private String strProjectId, strSubjectId, strActivityId, strFormId, strStakeHolderId, strGenerateId, startDate;
    private HBNCApplication hbncApplication;
    private SQLiteDatabase myDataBase;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Index of the shown question in arlDBQuestionsList. It equals maxQuestions once the form has
     * run past its last question.
     */
    private int questionPointer = 0, maxQuestions;
    private List<Boolean> listOut = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private FormQuestionDbModel formQuestionDbModel;
    private ViewGroup firstAddMoreAnswer;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Set to true for a question once its add-more answers have been saved.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Number of extra answer views. Reset to 0 when they are saved, and set to the stored count
     * when a question is rebuilt.
     */
    private int countMoreResponse = 0;
    private ValidationOfAllView validationOfAllView;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private ProgressDialog progressDialogBack;

    /**
     * All of this task's work is in onPostExecute, which AsyncTask runs on the main thread once
     * the background step finishes. That is why the views can be read and updated directly here.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty question list returns at once, before the dialog dismissal at the end.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                return;
            } else {
                boolean checkValidationFlag = true;
                try {
                    // Screen validation runs only for questions whose required value is "1"; other
                    // questions start as valid.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        checkValidationFlag = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    if (checkValidationFlag) {
                        // For MultipleFields, every required sub-field belonging to this question
                        // is validated against its own view, found by its numeric viewId. The
                        // first failure stops the loop.
                        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                for (int counter = 0; counter < arlDBMultiAnswerList.size(); counter++) {
                                    if (arlDBMultiAnswerList.get(counter).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId) && arlDBMultiAnswerList.get(counter).questionData.required != null && arlDBMultiAnswerList.get(counter).questionData.required.equalsIgnoreCase("1")) {
                                        ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(counter).viewId));
                                        checkValidationFlag = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(counter).questionData.questionType, arlDBMultiAnswerList.get(counter).questionData.matrixType, arlDBMultiAnswerList.get(counter).questionData);
                                        if (!checkValidationFlag) {
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // Read before the validation result is known; only the date check below uses
                    // it.
                    String currentViewValue = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    if (checkValidationFlag && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("Date")) {
                        // Every table access in this method is preceded by this check, so a handle
                        // closed elsewhere is replaced with a fresh writable one before use.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // Conditions are loaded per user, form and question. Only those whose ID
                        // equals this question's id are applied.
                        List<ValidationConditionModel> arlValidationConditionModels = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (arlValidationConditionModels != null && arlValidationConditionModels.size() > 0) {
                            for (int k = 0; k < arlValidationConditionModels.size(); k++) {
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(arlValidationConditionModels.get(k).ID)) {
                                    String strFormType = "", strQuestionId = "", strErrorMessage = "", strCondition = "", strFormIdNew = "";
                                    // The expression is a JSON object whose key "1" holds an
                                    // array. Index 1 is the operator, 2 the referenced form id, 3
                                    // that form's type, 4 the referenced question id and 5 the
                                    // error text; index 0 is not read here. A non-string entry
                                    // throws ClassCastException, which the outer handler catches.
                                    JSONObject explrObject = new JSONObject(arlValidationConditionModels.get(k).expression);
                                    JSONArray jArray = (JSONArray) explrObject.get("1");
                                    if (jArray != null && jArray.length() > 0) {
                                        strCondition = (String) jArray.get(1);
                                        strFormIdNew = (String) jArray.get(2);
                                        strFormType = (String) jArray.get(3);
                                        strQuestionId = (String) jArray.get(4);
                                        strErrorMessage = (String) jArray.get(5);
                                    }
                                    String questionAnswer = "";
                                    // A different form id selects a reader by form type. The same
                                    // form id reads the answer already stored for this form. An
                                    // unlisted form type leaves questionAnswer empty, so no
                                    // comparison is made.
                                    if (strFormIdNew != null && !strFormIdNew.equalsIgnoreCase(strFormId)) {
                                        // Type names are matched ignoring case but otherwise
                                        // literally, including the spelling "Stack Holder Form".
                                        if (strFormType != null && strFormType.equalsIgnoreCase("Stack Holder Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                // A failed lookup resets the answer to empty so the
                                                // fallback below runs.
                                                questionAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormIdNew, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                questionAnswer = "";
                                            }
                                            // no stored answer yet: fall back to the stakeholder's own record
                                            if (questionAnswer.equalsIgnoreCase("")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    questionAnswer = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), strQuestionId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Screening Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormIdNew, appSession.getUserLanguageId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Potential Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormIdNew, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Tracking Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormIdNew, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Study Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormIdNew, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Follow Up Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), strQuestionId, strFormIdNew, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (strFormType != null && strFormType.equalsIgnoreCase("Contact Us Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionAnswer = new ContactInfoFormQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), strQuestionId, strFormIdNew, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            // Looks up the referenced question id within the
                                            // current form.
                                            questionAnswer = new MedicalFormQuestionAnswerTable(myDataBase, mContext).getNextQuestionById(appSession.getUserId(), strQuestionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId).answer;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Date currentDate = null, dateOfAns = null;
                                    // The empty string and the all-nines placeholders mean no date
                                    // was entered. currentDate then stays null and the comparison
                                    // below is not run.
                                    if (currentViewValue != null && !currentViewValue.equalsIgnoreCase("") && !currentViewValue.equalsIgnoreCase("99-99-9999") &&
                                            !currentViewValue.equalsIgnoreCase("99-99-9999 99:99") && !currentViewValue.equalsIgnoreCase("99:99") && !currentViewValue.equalsIgnoreCase("9999999999999999")) {
                                        if (currentViewValue.contains("-") && currentViewValue.split("-")[0].length() > 2) {
                                            // A dashed value whose first part is longer than two
                                            // characters is read year first; any other dashed
                                            // value is read day first. SimpleDateFormat.parse
                                            // reads from the start and ignores trailing text, so a
                                            // time after the date is dropped and the result falls
                                            // at midnight local time.
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            currentDate = sdf.parse(currentViewValue);
                                        } else if (currentViewValue.contains("-")) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                            currentDate = sdf.parse(currentViewValue);
                                        } else {
                                            // Values without a dash go to the Date(String)
                                            // constructor, which can keep a time of day. Such a
                                            // date equals a midnight date from the other branches
                                            // only if its own time is also midnight.
                                            currentDate = new Date(currentViewValue);
                                        }
                                    }

                                    // Same parsing rules as for the answer on screen, applied to
                                    // the referenced answer.
                                    if (questionAnswer != null && !questionAnswer.equalsIgnoreCase("") && !questionAnswer.equalsIgnoreCase("99-99-9999") &&
                                            !questionAnswer.equalsIgnoreCase("99-99-9999 99:99") && !questionAnswer.equalsIgnoreCase("99:99") && !questionAnswer.equalsIgnoreCase("9999999999999999")) {
                                        if (questionAnswer.contains("-") && questionAnswer.split("-")[0].length() > 2) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            dateOfAns = sdf.parse(questionAnswer);
                                        } else if (questionAnswer.contains("-")) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                            dateOfAns = sdf.parse(questionAnswer);
                                        } else {
                                            dateOfAns = new Date(questionAnswer);
                                        }

                                    }

                                    // Compares only when a referenced question is named (not empty
                                    // or "none") and both sides parsed as dates. Otherwise this
                                    // condition neither passes nor fails the answer.
                                    if (strQuestionId != null && !strQuestionId.equalsIgnoreCase("") && !strQuestionId.equalsIgnoreCase("none") && currentDate != null && dateOfAns != null) {
                                        // The flag is reassigned rather than combined, so when
                                        // several conditions for this question are evaluated the
                                        // last one decides. An operator not listed here leaves the
                                        // flag as it was.
                                        switch (strCondition) {
                                            case "=":
                                                if (!currentDate.equals(dateOfAns)) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
                                                }
                                                break;
                                            case "!=":
                                                if (currentDate.equals(dateOfAns)) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
                                                }
                                                break;
                                            case ">":
                                                if (!currentDate.after(dateOfAns)) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
                                                }
                                                break;
                                            case ">=":
                                                if (!(currentDate.equals(dateOfAns) || currentDate.after(dateOfAns))) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
                                                }

                                                break;
                                            case "<":
                                                if (!currentDate.before(dateOfAns)) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
                                                }
                                                break;
                                            case "<=":
                                                if (!(currentDate.equals(dateOfAns) || currentDate.before(dateOfAns))) {
                                                    CommonUtils.showToast(mContext, strErrorMessage, true);
                                                    checkValidationFlag = false;
                                                } else {
                                                    checkValidationFlag = true;
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (checkValidationFlag) {
                    // The saved answer and all the skip rules below use this same read of the
                    // current view.
                    String getAnswerByView = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    String val = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    // Only numeric and choice types run the month-calculation, dynamic-eligibility
                    // and skip-setting rules. The three are exclusive and tried in that order, so
                    // a question with month calculation on never reaches the other two. A status
                    // of null, empty or "0" means off.
                    if (val.equals("decimal") || val.equals("equation_based") || val.equals("float") || val.equals("calculated-field") || val.equals("score") || val.equals("integer") || val.equals("checkbox") || val.equals("radio") || val.equals("dropdown")) {
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<MonthCalculationModel> monthCalculationSettings = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationSettings != null && monthCalculationSettings.size() > 0) {
                                for (MonthCalculationModel monthCalModel : monthCalculationSettings) {
                                    if (monthCalModel.range_start != null && monthCalModel.range_end != null) {
                                        // The answer and both bounds must parse as integers. The
                                        // range is inclusive at both ends: with range 3 to 6,
                                        // answers 3 and 6 both match.
                                        int currentViewCal = Integer.parseInt(getAnswerByView);
                                        if (Integer.parseInt(monthCalModel.range_start) <= currentViewCal && currentViewCal <= Integer.parseInt(monthCalModel.range_end)) {
                                            // Month-calculation and dynamic-eligibility settings
                                            // use "skip_form"/"skip_question" with separate
                                            // skiped_form and skiped_question lists. Skip settings
                                            // instead use "form_skip"/"question_skip" with one
                                            // skip_questions list for both.
                                            if (monthCalModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String strSkippedForm[] = monthCalModel.skiped_form.split(",");
                                                for (int counter = 0; counter < strSkippedForm.length; counter++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), strSkippedForm[counter], strStakeHolderId, 1);
                                                }
                                            } else if (monthCalModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String strSkippedQuestion[] = monthCalModel.skiped_question.split(",");
                                                for (int counter = 0; counter < strSkippedQuestion.length; counter++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MedicalFormQuestionAnswerTable database = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                    // The skip is written only when getQuestionSkipFrom
                                                    // returns null or empty, so an entry that already
                                                    // holds a value is not overwritten. The id of
                                                    // formQuestionDbModel is passed as the source.
                                                    String questionTitle = database.getQuestionSkipFrom(appSession.getUserId(), strSkippedQuestion[counter], strStakeHolderId, strGenerateId);
                                                    if (questionTitle == null || questionTitle.equalsIgnoreCase("")) {
                                                        database.updateSkipQuestion(appSession.getUserId(), strSkippedQuestion[counter], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettings = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilitySettings != null && dynamicEligibilitySettings.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibilityModel : dynamicEligibilitySettings) {
                                    // Collects the option keys whose value equals the answer,
                                    // joined by "§". Example: options {key 1, value "Yes"} and
                                    // {key 2, value "No"} with the answer "Yes" give "1§", which
                                    // splits to ["1"].
                                    StringBuilder mKey = new StringBuilder();
                                    for (OptionsModel opt : arlDBQuestionsList.get(questionPointer).options) {
                                        if (opt.value.equalsIgnoreCase(getAnswerByView)) {
                                            mKey.append(opt.key).append("§");
                                        }
                                    }
                                    String mAns[] = mKey.toString().split("§");
                                    if (mAns != null && mAns.length > 0) {
                                        for (int i = 0; i < mAns.length; i++) {
                                            // Each chosen key is replaced as a whole word with
                                            // "true", so with the options above the equation
                                            // "1||2" becomes "true||2". The equation is rewritten
                                            // in place on the model fetched for this pass.
                                            dynamicEligibilityModel.equation = dynamicEligibilityModel.equation.replaceAll("\\b" + mAns[i] + "\\b", "true");
                                        }
                                    }
                                    // Every digit still left in the equation is collected and then
                                    // replaced with "false", so "true||2" becomes "true||false"
                                    // before it is evaluated.
                                    List<Integer> alDigit = new ArrayList<Integer>();
                                    for (int i = 0; i < dynamicEligibilityModel.equation.length(); i++) {
                                        char a = dynamicEligibilityModel.equation.charAt(i);
                                        if (Character.isDigit(a)) {
                                            alDigit.add(Integer.parseInt(String.valueOf(dynamicEligibilityModel.equation.charAt(i))));
                                        }

                                    }
                                    // option keys that were not chosen count as false
                                    for (int i : alDigit) {
                                        if (dynamicEligibilityModel.equation.contains(String.valueOf(i))) {
                                            dynamicEligibilityModel.equation = dynamicEligibilityModel.equation.replaceAll(String.valueOf(i), "false");
                                        }
                                    }
                                    // A true result runs the setting's action. A false one leaves
                                    // forms and questions untouched.
                                    boolean mResultFinal = CommonUtils.getResultFinal(dynamicEligibilityModel.equation);
                                    if (mResultFinal) {
                                        if (dynamicEligibilityModel.action_type.equalsIgnoreCase("skip_form")) {
                                            String strSkippedForm[] = dynamicEligibilityModel.skiped_form.split(",");
                                            for (int counter = 0; counter < strSkippedForm.length; counter++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), strSkippedForm[counter], strStakeHolderId, 1);
                                            }
                                        } else if (dynamicEligibilityModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String strSkippedQuestion[] = dynamicEligibilityModel.skiped_question.split(",");
                                            for (int counter = 0; counter < strSkippedQuestion.length; counter++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable database = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                String questionTitle = database.getQuestionSkipFrom(appSession.getUserId(), strSkippedQuestion[counter], strStakeHolderId, strGenerateId);
                                                if (questionTitle == null || questionTitle.equalsIgnoreCase("")) {
                                                    database.updateSkipQuestion(appSession.getUserId(), strSkippedQuestion[counter], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<SkipSettingModel> skipSettings = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettings != null && skipSettings.size() > 0) {
                                for (SkipSettingModel skipSettingModel : skipSettings) {
                                    if (skipSettingModel.skip_based_on != null) {
                                        if (skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                            if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                                int currentViewCal = Integer.parseInt(getAnswerByView);
                                                if (Integer.parseInt(skipSettingModel.start_value) <= currentViewCal && currentViewCal <= Integer.parseInt(skipSettingModel.end_value)) {
                                                    if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                        String strSkippedForm[] = skipSettingModel.skip_questions.split(",");
                                                        for (int counter = 0; counter < strSkippedForm.length; counter++) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), strSkippedForm[counter], strStakeHolderId, 1);
                                                        }
                                                    } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                        String strSkippedQuestion[] = skipSettingModel.skip_questions.split(",");
                                                        for (int counter = 0; counter < strSkippedQuestion.length; counter++) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            MedicalFormQuestionAnswerTable database = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                            String questionTitle = database.getQuestionSkipFrom(appSession.getUserId(), strSkippedQuestion[counter], strStakeHolderId, strGenerateId);
                                                            if (questionTitle == null || questionTitle.equalsIgnoreCase("")) {
                                                                database.updateSkipQuestion(appSession.getUserId(), strSkippedQuestion[counter], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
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

                    // When the question has no field skip pattern, one is loaded from
                    // FieldSkipPatternTable and cached on the question model, so later visits
                    // reuse it. logic is replaced only when a pattern was found.
                    if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                        LogicModel logicModel = new LogicModel();
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (logicModel.field_skip_pattern != null)
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    }
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        skipFields(getAnswerByView, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    }
                    // Form-level skips are applied after the field-level skips for the same
                    // answer.
                    skipForm(getAnswerByView, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int counter = 0; counter < arlDBMultiAnswerList.size(); counter++) {
                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(counter).viewId));
                                String getAnswerByViewMulti = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(counter).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(counter).questionData);
                                // Each sub-field is saved in its own try, so one failure does not
                                // stop the rest from being saved.
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldMedicalReportFormTable database = new MultiFieldMedicalReportFormTable(myDataBase);
                                    String answerFlag = "0";
                                    // A blank sub-answer is still saved, with answer flag "0"; a
                                    // non-blank one gets "1".
                                    if (getAnswerByViewMulti.trim().length() != 0) {
                                        answerFlag = "1";
                                    }
                                    database.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(counter).questionData.questionId, getAnswerByViewMulti, answerFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    try {
                        // The first add-more answer is kept only when non-empty, but every extra
                        // response is kept even if empty. Three answers "4", "5" and "" are saved
                        // in List.toString form as "[4, 5, ]".
                        if (addMoreResponse.size() > 0) {
                            String getAnswerByViewTemp = "";
                            List<String> arlString = new ArrayList<>();
                            if (firstAddMoreAnswer != null) {
                                getAnswerByViewTemp = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                            }
                            if (!TextUtils.isEmpty(getAnswerByViewTemp))
                                arlString.add(getAnswerByViewTemp);
                            for (ViewGroup itemViewGroup : addMoreResponse) {
                                getAnswerByViewTemp = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), itemViewGroup, arlDBQuestionsList.get(questionPointer));
                                arlString.add(getAnswerByViewTemp);
                            }
                            // The list is cached by question id, so moving back to this question
                            // rebuilds one view per stored answer instead of the normal layout.
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, arlString);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            // The add-more state is reset before saving, so it is cleared even if
                            // the save throws.
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            firstAddMoreAnswer = null;
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), arlString.toString(), "1");
                        } else {
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), getAnswerByView, "1");
                        }
                        // resetData runs only after the answer has been saved.
                        hbncApplication.resetData();
                        if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {
                            startRecoding();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Advances questionPointer until it reaches a question to show or runs past
                    // the end. Each pass moves one question forward, and skipped questions
                    // continue the loop. Any exception ends the loop with questionPointer already
                    // advanced.
                    while (true) {
                        boolean isQuestionSkipped = false;
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MedicalFormQuestionAnswerTable database = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            questionPointer++;
                            if (questionPointer < maxQuestions) {
                                // The next question is read again from the database, so skip flags
                                // written earlier in this method are already visible.
                                formQuestionDbModel = database.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
                                if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {
                                    stopRecoding();
                                }
                                // Questions flagged with skipQuestion 1 are passed over, including
                                // ones flagged earlier in this same call.
                                if (formQuestionDbModel.skipQuestion == 1)
                                    continue;
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                // Loads the single-field skip patterns that can skip this next
                                // question based on an answer held in another form.
                                List<FieldSkipPatternModel> arlFieldSkippedQuestion = new FieldSkipPatternTable(myDataBase).getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);
                                for (FieldSkipPatternModel field_skip_pattern : arlFieldSkippedQuestion) {
                                    FormQuestionDbModel nextQuestionDbModel = null;
                                    // For a stakeholder form, the answer comes from the
                                    // stakeholder record and is copied onto the question model.
                                    // The other form types return a model that already carries its
                                    // answer.
                                    if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        String questionAnswer = "";
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            questionAnswer = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), field_skip_pattern.question_id, strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (!questionAnswer.equalsIgnoreCase("")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                nextQuestionDbModel = new StakeHolderActivityQuestionsTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId());
                                                if (nextQuestionDbModel != null) {
                                                    nextQuestionDbModel.answer = questionAnswer;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionDbModel = new ScreeningFormActivityQuetionTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionDbModel = new TrackingQuestionAnswerTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Study Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionDbModel = new FormActivityQuestionsTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionDbModel = new FollowUpQuestionAnswerTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (field_skip_pattern.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionDbModel = new ContactInfoFormQuestionAnswerTable(myDataBase).getNextQuestionById(appSession.getUserId(), field_skip_pattern.question_id, field_skip_pattern.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (nextQuestionDbModel != null && nextQuestionDbModel.answer != null && !nextQuestionDbModel.answer.equalsIgnoreCase("")) {
                                        // Answers are converted to keys first. A match on any
                                        // listed response, with this question in the skip list,
                                        // marks it skipped.
                                        List<String> strSingleAnswer = getFormattedAnswerKey(nextQuestionDbModel.answer, nextQuestionDbModel.options, field_skip_pattern.question_type);
                                        for (String answerValue : strSingleAnswer) {
                                            for (int count = 0; count < field_skip_pattern.response.size(); count++) {
                                                String questionIds[] = field_skip_pattern.skip_questions.split(",");
                                                if (answerValue.trim().equalsIgnoreCase(field_skip_pattern.response.get(count))) {
                                                    for (int counter = 0; counter < questionIds.length; counter++) {
                                                        // isQuestionSkipped keeps the skip from being
                                                        // written more than once across the nested loops. It
                                                        // is set even when the stored skip entry already had
                                                        // a value, so the question is passed over either
                                                        // way.
                                                        if (!isQuestionSkipped && questionIds[counter].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            MedicalFormQuestionAnswerTable skipDatabase = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                            String questionTitle = skipDatabase.getQuestionSkipFrom(appSession.getUserId(), questionIds[counter], strStakeHolderId, strGenerateId);
                                                            if (questionTitle == null || questionTitle.equalsIgnoreCase("")) {
                                                                skipDatabase.updateSkipQuestion(appSession.getUserId(), questionIds[counter], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);

                                                            }
                                                            isQuestionSkipped = true;
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            } else {
                                // Running past the last question submits only when the Next button
                                // reads "Submit", which is set when the last question is shown.
                                // Otherwise the loop just stops.
                                if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                    if (progressDialogBack != null) {
                                        progressDialogBack.dismiss();
                                    }
                                    boolean isError = false;
                                    if (listOut.size() > 0) {
                                        for (int count = 0; count < listOut.size(); count++) {
                                            if (listOut.get(count)) {
                                                isError = true;
                                            }
                                        }
                                    }
                                    if (!isError) {
                                        submitData();
                                    } else {
                                        submitData();
                                    }
                                }
                                break;
                            }
                            // A question skipped by a cross-form pattern is passed over just like
                            // one already flagged with skipQuestion 1.
                            if (isQuestionSkipped) {
                                continue;
                            }
                            // A question with cached add-more answers is rebuilt with one view per
                            // stored answer, and countMoreResponse is set to how many there are.
                            if (!mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                settingFormQuestion(formQuestionDbModel);
                                setValueToScreen(formQuestionDbModel, true);
                            } else {
                                setValueToScreen(formQuestionDbModel, false);
                                binding.llAnswer.removeAllViews();
                                List<String> strAnswer = mapAddMore.get(formQuestionDbModel.questionId);
                                countMoreResponse = (strAnswer).size();
                                for (String answerItem : strAnswer) {
                                    formQuestionDbModel.answer = answerItem;
                                    setView(formQuestionDbModel, true);
                                }

                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int counter = 0; counter < tempDBMultiAnswerList.size(); counter++) {
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(counter).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MultiFieldMedicalReportFormTable multiDatabase = new MultiFieldMedicalReportFormTable(myDataBase);
                                            String answer = multiDatabase.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(counter).questionData.questionId, strGenerateId);
                                            // Only stored answers containing "[" are treated as
                                            // JSON arrays. Gson's list fills, in order, the
                                            // matching child views whose first child is an
                                            // EditText.
                                            if (answer.contains("[")) {
                                                Gson gson = new Gson();
                                                List<String> array = gson.fromJson(answer, ArrayList.class);
                                                int innerCount = 0;
                                                for (int count = 0; count < binding.llMultiField.getChildCount(); count++) {
                                                    if (binding.llMultiField.getChildAt(count).getId() != 0 && binding.llMultiField.getChildAt(count).getId() == Integer.parseInt(arlDBMultiAnswerList.get(counter).viewId)) {
                                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(count);
                                                        if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                            if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                EditText editText = (EditText) viewGroup.getChildAt(0);
                                                                editText.setText(array.get(innerCount));
                                                            }
                                                            innerCount++;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            binding.scrollView.fullScroll(View.FOCUS_UP);
                            // On the last question the Next button becomes Submit. The back button
                            // is made visible on every question reached this way.
                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
            // Dismisses the dialog on every path except the early return for an empty question
            // list.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }


}
