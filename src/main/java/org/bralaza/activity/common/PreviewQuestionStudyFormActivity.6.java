package org.bralaza.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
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
 * Shows a study form one question at a time. Each question must be marked correct or incorrect,
 * then it is validated, saved and has its skip rules applied before the next question is shown.
 */
public class PreviewQuestionStudyFormActivity extends d_2 implements View.OnClickListener, LocationResult , LogOutTimerUtil.LogOutListener {
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    private GetViewOnType getViewOnType;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Index into arlDBQuestionsList. It runs from 0 up to maxQuestions, and equals maxQuestions
     * once the last question has been passed.
     */
    private int questionPointer = 0;
    private FormQuestionDbModel formQuestionDbModel;
    private int maxQuestions;
    private ValidationOfAllView validationOfAllView;
    private SQLiteDatabase myDatabase;
    private ProgressDialog progressDialogBack;
    private LocationTracker locationTracker;
    private String latitude, longitude;
    private String strProjectId, strActivityId, strSubjectId, strFormId, strStakeHolderId,strFrom,startDate;
    /**
     * Set to true for a question once its add-more answers have been saved.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private AppSession appSession;
    /**
     * Maps a question id to the answers of all its added responses, in the order they were added.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Extra response view groups of the current question. Cleared after they are saved.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private int countMoreResponse = 0;

    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * onPostExecute runs on the main thread. Every view read, validation, database write and
     * navigation step below happens there, while the background step returns at once. The task's
     * role is to put the progress dialog up first.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If checkValidation fails, nothing is saved and the pointer does not move. A snackbar
            // asks for a correct/incorrect mark instead.
            if (checkValidation()) {

                // With no questions loaded, there is nothing to validate or save.
                if (arlDBQuestionsList.size() == 0)
                    return;

                boolean isValid = true;
                try {
                    // Required questions (required "1") are always validated. Optional ones are
                    // validated only when an answer was entered, so an empty optional answer
                    // passes.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        String ans = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        if (ans.length() > 0) {
                            isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        } else {
                            isValid = true;
                        }
                        // This sub-field check is only reached for questions not marked required.
                        // Each required sub-field is checked through its view, found by the parsed
                        // viewId, and the first failure stops the check.
                        if (isValid) {
                            if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                                if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                        if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                            if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                                isValid = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                                if (!isValid)
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The date rule check is also only reached for optional questions.
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            // The connection may have been closed elsewhere, so it is reopened
                            // before each use. The same pattern is repeated before every table
                            // access below.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<ValidationConditionModel> list = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(list.get(i).ID)) {
                                        JSONObject jsonObject = new JSONObject(list.get(i).expression);
                                        // A rule expression holds its terms in array "1": index 1
                                        // is the operator, 2 the form id, 3 the form type, 4 the
                                        // compared question id and 5 the message shown on failure.
                                        // Index 0 is not read here.
                                        JSONArray jsonArray = (JSONArray) jsonObject.get("1");
                                        String rightQuestioncondition = "";
                                        String rightQuestionID = "";
                                        String rightdate = "";
                                        String rightFormId = "";
                                        String rightFormType = "";
                                        String message = "";
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            rightQuestioncondition = (String) jsonArray.get(1);
                                            rightFormId = (String) jsonArray.get(2);
                                            rightFormType = (String) jsonArray.get(3);
                                            rightQuestionID = (String) jsonArray.get(4);
                                            message = (String) jsonArray.get(5);

                                        }
                                        // A null or matching form id compares against an answer in
                                        // this same form. Any other form id is looked up in the
                                        // table chosen by its form type string.
                                        if (rightFormId == null || rightFormId.equalsIgnoreCase(strFormId)) {
                                            try {
                                                rightdate = new FormActivityQuestionsTable(mContext).getNextQuestionById(appSession.getUserId(), rightQuestionID, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId).answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            if (rightFormType != null && rightFormType.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new StakeHolderActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), rightQuestionID, rightFormId, appSession.getUserLanguageId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Stakeholder answers not found in the form table
                                                // are looked up again in the created-stakeholder
                                                // data.
                                                if (rightdate.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        rightdate = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), rightQuestionID, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            } else if (rightFormType != null && rightFormType.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), rightQuestionID, rightFormId, appSession.getUserLanguageId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (rightFormType != null && rightFormType.equalsIgnoreCase("Potential Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new PotentialFollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), rightQuestionID, rightFormId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (rightFormType != null && rightFormType.equalsIgnoreCase("Tracking Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), rightQuestionID, rightFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (rightFormType != null && rightFormType.equalsIgnoreCase("Medical Report Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new MedicalFormQuestionAnswerTable(myDatabase,mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), rightQuestionID, rightFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (rightFormType != null && rightFormType.equalsIgnoreCase("Follow Up Form")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    rightdate = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), rightQuestionID, rightFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
                                        Date rightDate = null;
                                        Date leftDate = null;
                                        if (ans != null && !ans.equalsIgnoreCase("")) {
                                            // Date(String) parses the stored text. A value it
                                            // rejects throws, and the catch above then treats the
                                            // answer as valid.
                                            leftDate = new Date(ans);
                                        }
                                        if (rightdate != null && !rightdate.equalsIgnoreCase("")) {
                                            rightDate = new Date(rightdate);
                                        }
                                        // An empty or "none" question id means the rule has no
                                        // compared question, and isValid keeps its earlier value.
                                        if (rightQuestionID != null && (!rightQuestionID.equalsIgnoreCase("") && (!rightQuestionID.equalsIgnoreCase("none")))) {
                                            // An operator not listed here leaves isValid
                                            // unchanged.
                                            switch (rightQuestioncondition) {
                                                case ">":
                                                    // The comparisons use full timestamps, so "="
                                                    // requires the same instant, not only the same day.
                                                    if (leftDate.after(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
                                                    }
                                                    break;

                                                case "<":
                                                    if (leftDate.before(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
                                                    }
                                                    break;
                                                case "<=":
                                                    if (leftDate.equals(rightDate) || leftDate.before(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
                                                    }
                                                    break;
                                                case ">=":
                                                    if (leftDate.equals(rightDate) || leftDate.after(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
                                                    }
                                                    break;
                                                case "=":
                                                    if (leftDate.equals(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
                                                    }
                                                    break;
                                                case "!=":
                                                    if (!leftDate.equals(rightDate)) {
                                                        isValid = true;
                                                    } else {
                                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                                        isValid = false;
                                                    }
                                                    break;
                                            }
                                        }

                                    }

                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception while validating, such as a malformed rule expression or a
                    // date that cannot be parsed, accepts the answer. The question is then saved
                    // and the form moves on.
                    e.printStackTrace();
                    isValid = true;
                }


                if (isValid) {
                    // Only numeric, choice and computed types are checked against month,
                    // eligibility and skip settings. Of those three, only the first status that is
                    // non-empty and not "0" is applied, because they form an else-if chain.
                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String ansSaveInDB = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    if (questionType.equals("decimal") || questionType.equals("equation_based") || questionType.equals("float") || questionType.equals("calculated-field")
                            || questionType.equals("score") || questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<MonthCalculationModel> list = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (MonthCalculationModel model : list) {
                                    if (model.range_start != null && model.range_end != null) {
                                        // The range check is inclusive at both ends. For example,
                                        // with start 3 and end 6, the answers 3 and 6 both match,
                                        // while 7 does not.
                                        int value = Integer.parseInt(ansSaveInDB);
                                        if (Integer.parseInt(model.range_start) <= value && value <= Integer.parseInt(model.range_end)) {
                                            // Month and eligibility settings name their actions
                                            // "skip_form" and "skip_question". The skip setting
                                            // below uses "form_skip" and "question_skip", and any
                                            // other action name does nothing.
                                            if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] skippedForm = model.skiped_form.split(",");
                                                for (int j = 0; j < skippedForm.length; j++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    // The final argument 1 marks the form as skipped for
                                                    // this stakeholder.
                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), skippedForm[j], strStakeHolderId, 1);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] skippedQuestion = model.skiped_question.split(",");
                                                for (int j = 0; j < skippedQuestion.length; j++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                    // A question already skipped from some source keeps
                                                    // that source. Only questions with no skip source
                                                    // are marked, with the current question recorded as
                                                    // the cause.
                                                    String skipFrom = activityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skippedQuestion[j], strStakeHolderId);
                                                    if (skipFrom == null || skipFrom.equalsIgnoreCase(""))
                                                        activityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skippedQuestion[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                            List<DynamicEligibilitySettingModel> list = new DynamicEligibilityTable(myDatabase).getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (DynamicEligibilitySettingModel model : list) {
                                    // Each answer key may hold several keys joined by "§". Each
                                    // key is replaced as a whole word by "true", so a key "2" does
                                    // not touch "12".
                                    String[] answerKeyArray = null;
                                    if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                        String answerKey = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                                        answerKeyArray = answerKey.split("§");
                                    }
                                    if (answerKeyArray!=null && answerKeyArray.length>0){
                                        for (int i = 0; i < answerKeyArray.length; i++) {
                                            // Example: the equation "1||2" with the answer key "2"
                                            // becomes "1||true".
                                            model.equation = model.equation.replaceAll("\\b" + answerKeyArray[i] + "\\b", "true");
                                        }
                                    }


                                    List<Integer> listInt = new ArrayList<Integer>();

                                    // Every digit still in the equation belongs to an option that
                                    // was not chosen. Each digit is collected so it can be
                                    // replaced next.
                                    for (int i = 0; i < model.equation.length(); i++) {
                                        if (Character.isDigit(model.equation.charAt(i))) {
                                            listInt.add(Integer.parseInt(String.valueOf(model.equation.charAt(i))));
                                        }
                                    }

                                    // Continuing the example, "1||true" becomes "false||true". The
                                    // words "true" and "false" contain no digits, so earlier
                                    // replacements are not disturbed. Only the rewritten equation
                                    // reaches CommonUtils.getResultFinal.
                                    for (int ele : listInt) {
                                        if (model.equation.contains(String.valueOf(ele)))
                                            model.equation = model.equation.replaceAll(String.valueOf(ele), "false");
                                    }
                                    boolean status;

                                    status = CommonUtils.getResultFinal(model.equation);
                                    if (status) {
                                        if (model.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] skippedForm = model.skiped_form.split(",");
                                            for (int j = 0; j < skippedForm.length; j++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), skippedForm[j], strStakeHolderId, 1);
                                            }
                                        } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] skippedQuestion = model.skiped_question.split(",");
                                            for (int j = 0; j < skippedQuestion.length; j++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                String skipFrom = activityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skippedQuestion[j], strStakeHolderId);
                                                if (skipFrom == null || skipFrom.equalsIgnoreCase(""))
                                                    activityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skippedQuestion[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                            }
                                        }
                                    }
                                }

                            }


                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<SkipSettingModel> list = new SkipSettingTable(myDatabase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (list != null && list.size() > 0) {
                                for (SkipSettingModel model : list) {
                                    // Only range-based skip settings are handled. Form ids and
                                    // question ids are both read from skip_questions.
                                    if (model.skip_based_on != null && model.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (model.start_value != null && model.end_value != null) {
                                            int value = Integer.parseInt(ansSaveInDB);
                                            if (Integer.parseInt(model.start_value) <= value && value <= Integer.parseInt(model.end_value)) {
                                                if (model.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] skippedForm = model.skip_questions.split(",");
                                                    for (int j = 0; j < skippedForm.length; j++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), skippedForm[j], strStakeHolderId, 1);
                                                    }
                                                } else if (model.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] skippedQuestion = model.skip_questions.split(",");
                                                    for (int j = 0; j < skippedQuestion.length; j++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                        String skipFrom = activityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skippedQuestion[j], strStakeHolderId);
                                                        if (skipFrom == null || skipFrom.equalsIgnoreCase(""))
                                                            activityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skippedQuestion[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Field and form skip patterns run for every question type. They run after the
                    // settings above and before the answer is saved.
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        skipFieldsStudyForm(ansSaveInDB, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    }
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                        skipForm(ansSaveInDB, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    }

                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {

                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String ansSave = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(i).questionData);
                                // Each sub-field is saved in its own try, so one failing write
                                // does not stop the rest.
                                try {
                                    String value = "0";
                                    // Each sub-field is stored with a filled flag: "1" when its
                                    // answer has non-blank text, "0" otherwise.
                                    if (ansSave.trim().length() != 0) {
                                        value = "1";
                                    }
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldFormActivityQuestionsTable table = new MultiFieldFormActivityQuestionsTable(myDatabase);
                                    table.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, ansSave, value, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId,startDate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    try {
                        // Extra response views exist only when the user added more responses. All
                        // their answers are kept per question id and saved as the list's toString
                        // form. For example, answers "a" and "b" are saved as "[a, b]".
                        if (addMoreResponse.size() > 0) {
                            List<String> answerList = new ArrayList<>();
                            for (ViewGroup viewGroup : addMoreResponse) {
                                String result = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer));
                                answerList.add(result);
                            }
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, answerList);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            // The counter and views are reset so the next question starts with no
                            // extra responses.
                            countMoreResponse = 0;
                            addMoreResponse.clear();

                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerList.toString(), "1");
                        } else {
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), ansSaveInDB, "1");

                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    try{
                        // The loop advances past questions flagged skipQuestion == 1. It leaves
                        // through the break after one question has been shown or the end has been
                        // reached.
                        while (true) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                            // The pointer is incremented before the bounds check. Once it equals
                            // maxQuestions, no question is loaded and only the submit branch below
                            // can run.
                            questionPointer++;
                            if (questionPointer < maxQuestions) {
                                formQuestionDbModel = activityQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);
                                // The correct/incorrect radios mirror the stored isInCorrect flag
                                // of the loaded question: 1 checks "incorrect", anything else
                                // checks "correct".
                                if(formQuestionDbModel.isInCorrect==1){
                                    binding.rbCorrect.setChecked(false);
                                    binding.rbIncorrect.setChecked(true);
                                }else{
                                    binding.rbCorrect.setChecked(true);
                                    binding.rbIncorrect.setChecked(false);
                                }
                                // a skipped question moves straight on to the next one
                                if (formQuestionDbModel.skipQuestion == 1) {
                                    continue;
                                }
                                // A question with saved add-more answers is rebuilt with one view
                                // per stored answer, instead of the single view from
                                // settingFormQuestion.
                                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> answerList = mapAddMore.get(formQuestionDbModel.questionId);
                                    // The count is restored so further added responses continue
                                    // after the rebuilt ones.
                                    countMoreResponse = answerList.size();
                                    for (String answerMap : answerList) {
                                        formQuestionDbModel.answer = answerMap;
                                        setView(formQuestionDbModel, true);
                                    }
                                    if(formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")){
                                        if (tempDBMultiAnswerList!=null && tempDBMultiAnswerList.size()>0){
                                            for (int j=0;j<tempDBMultiAnswerList.size();j++){
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)){
                                                    String ans="";
                                                    if (strFrom!=null && strFrom.equalsIgnoreCase("Stack Holder Form")){

                                                        if (!myDatabase.isOpen()){
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }

                                                        ans= new MultiFieldStackHolderQuestionTable(myDatabase).getAnswer(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,tempDBMultiAnswerList.get(j).questionData.questionId);
                                                    }else {
                                                        if (!myDatabase.isOpen()){
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }

                                                        ans= new MultiFieldScreenFormQuestionTable(myDatabase).getAnswer(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,tempDBMultiAnswerList.get(j).questionData.questionId);
                                                    }
                                                    // A stored multi-field answer containing "[" holds
                                                    // one value per field. The values are written in
                                                    // order into the EditText of each matching child of
                                                    // llMultiField.
                                                    if (ans.contains("[")){
                                                        List<String> answer = new Gson().k(ans,ArrayList.class);



                                                        int countFor=0;
                                                        for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                            if (binding.llMultiField.getChildAt(k).getId()!=0){
                                                                if (binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(j).viewId)) {
                                                                    ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(k);

                                                                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                        if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                            ((EditText) viewGroup.getChildAt(0)).setText(answer.get(countFor));
                                                                        }
                                                                        // countFor advances once per matching non-empty
                                                                        // group, so the answer list order must follow the
                                                                        // child order.
                                                                        countFor++;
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
                                // On the last question the Next button is relabelled as submit,
                                // and the back button is shown once any question after the first
                                // is displayed.
                                if (questionPointer == maxQuestions - 1) {
                                    binding.tvNext.setText(R.string.submit);
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                } else {
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                }
                            }
                            // Submission runs only past the last question and when the button text
                            // equals "Submit" ignoring case. The submit string resource must read
                            // exactly that.
                            if (questionPointer == (maxQuestions) && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
                                }
                                // Without location permission, the permission is requested and
                                // nothing is submitted.
                                if (CommonUtils.checkPermission(mContext)) {
                                    LocationManager manager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
                                    // With the network location provider off, the user is offered
                                    // the location settings screen, opened with request code 100.
                                    if (!manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                        CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                startActivityForResult(intent, 100);

                                            }
                                        });
                                    } else {
                                        locationTracker.onUpdateLocation();
                                        LocationSession locationSession = new LocationSession(mContext);
                                        // The coordinates are read right after asking the tracker
                                        // for an update, from what LocationSession holds at that
                                        // moment.
                                        latitude = locationSession.getLatitude();
                                        longitude = locationSession.getLongitude();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                        builder.setCancelable(false);
                                        builder.setMessage(getString(R.string.msg_submition));
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // On confirmation, every stored answer of the study
                                                // form is collected and handed to the offline save.
                                                List<FormQuestionDbModel> list = new ArrayList<>();
                                                list.addAll(getAllDataFromDatabaseStudyForm());
                                                setOfflineDataStudyForm(list);
                                            }
                                        });
                                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancelling re-enables the Next button so the form
                                                // can be submitted again.
                                                binding.tvNext.setEnabled(true);
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
                                } else {
                                    CommonUtils.requestPermission(mContext);
                                }
                            }
                            break;
                        }
                    }catch (RuntimeException e){
                        e.printStackTrace();
                    }
                }

            } else {
                CommonUtils.setSnackbar(binding.llMainView, "Please mark correct or incorrect option.");
            }
            // The progress dialog is dismissed on both the valid and invalid paths.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }

    /**
     * This task only waits 100 ms off the main thread. An interruption is printed and ignored.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
