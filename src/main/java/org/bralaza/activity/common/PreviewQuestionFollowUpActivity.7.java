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

import androidx.appcompat.app.AppCompatActivity;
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
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MonthCalculationTable;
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
 * Screen that steps through a follow-up form's questions. For each question it validates the
 * answer, applies the skip rules, saves the answer, and submits the whole form after the last
 * question.
 */
public class PreviewQuestionFollowUpActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private SQLiteDatabase myDatabase;
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    private ProgressDialog progressDialogBack;

    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Index into arlDBQuestionsList of the question on screen. It equals maxQuestions once the
     * last question has been passed.
     */
    private int questionPointer = 0;
    private int maxQuestions;
    private FormQuestionDbModel formQuestionDbModel;
    private LocationTracker locationTracker;
    private AppSession appSession;
    /**
     * Keyed by question id. An entry records that the question's "add more" responses were stored
     * in mapAddMore.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<String, Boolean>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();

    private String latitude, longitude;
    private String startDate;
    private String strActivityId;
    private String strFormId;
    private String strFrom;
    private String strGenerateId;
    private String strProjectId;
    private String strStakeHolderId;
    private String strSubjectId;

    /**
     * Extra response views for the current question only. They are cleared once its answers are
     * saved.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * doInBackground does no work. The task exists so that onPreExecute shows a progress dialog
     * first, and all validation, saving and navigation then run on the main thread in
     * onPostExecute.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // When checkValidation fails, nothing is validated or saved, the pointer stays put,
            // and the user is asked to mark the question correct or incorrect.
            if (checkValidation()) {
                boolean isQuestionValidSuccess = true;
                // With no questions loaded, there is nothing to validate, save or advance to.
                if (arlDBQuestionsList.size() == 0) {
                    return;
                }
                try {
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    if (answer.length() > 0) {
                        isQuestionValidSuccess = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    // For a MultipleFields question, each required sub-field belonging to it is
                    // validated on its own view. The first failure stops the loop and blocks the
                    // move to the next question.
                    if (isQuestionValidSuccess && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId) && arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                // viewId holds the numeric id of the sub-field's view, stored as a
                                // string.
                                ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                isQuestionValidSuccess = validationOfAllView.doValidationOnView(viewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                if (!isQuestionValidSuccess)
                                    break;
                            }
                        }
                    }


                    //Date Validation
                    if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                        // The shared database handle is reopened from the helper whenever it is
                        // found closed, before any table object is built on it. The same guard
                        // comes before every table access below.
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        List<ValidationConditionModel> validationModalList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (validationModalList != null && validationModalList.size() > 0) {
                            for (int i = 0; i < validationModalList.size(); i++) {
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationModalList.get(i).ID)) {
                                    // The rule expression holds an array under key "1". Index 1 is
                                    // the operator, 2 the source form id, 3 the source form type,
                                    // 4 the question to compare with and 5 the message to show.
                                    // Index 0 is never read.
                                    JSONObject obj2 = new JSONObject(validationModalList.get(i).expression);
                                    JSONArray array1 = (JSONArray) obj2.get("1");
                                    String operator = "";
                                    String preview_question_id = "";
                                    String form_id = "";
                                    String filled_question_id = "";
                                    String op_msg = "";
                                    String question_data = "";

                                    if (array1 != null && array1.length() > 0) {
                                        operator = (String) array1.get(1);
                                        form_id = (String) array1.get(2);
                                        question_data = (String) array1.get(3);
                                        preview_question_id = (String) array1.get(4);
                                        op_msg = (String) array1.get(5);
                                    }
                                    // The comparison date comes from another form's answer table
                                    // when the rule names a different form, chosen by the form
                                    // type text. When the rule names this form, it comes from this
                                    // follow-up's own saved answers.
                                    if (form_id != null && !form_id.equalsIgnoreCase(strFormId)) {
                                        if (question_data != null && question_data.equalsIgnoreCase("Stack Holder Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new StakeHolderActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), preview_question_id, form_id, appSession.getUserLanguageId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // For a stakeholder form, an empty result from the
                                            // activity question table falls back to the
                                            // stakeholder creation table.
                                            if (filled_question_id.equalsIgnoreCase("")) {
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    filled_question_id = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), preview_question_id, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (question_data != null && question_data.equalsIgnoreCase("Screening Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), preview_question_id, form_id, appSession.getUserLanguageId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (question_data != null && question_data.equalsIgnoreCase("Potential Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new PotentialFollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), preview_question_id, form_id, strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (question_data != null && question_data.equalsIgnoreCase("Study Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), preview_question_id, form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (question_data != null && question_data.equalsIgnoreCase("Tracking Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), preview_question_id, form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (question_data != null && question_data.equalsIgnoreCase("Medical Report Form")) {
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                filled_question_id = new MedicalFormQuestionAnswerTable(myDatabase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), preview_question_id, form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            filled_question_id = new FollowUpQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), preview_question_id, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId).answer;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Both values are parsed with the legacy Date(String) parser,
                                    // so stored and entered dates must be in a format it accepts.
                                    // An empty string leaves its date null.
                                    Date preview_date1 = null, preview_date2 = null;
                                    if (answer != null && !answer.equalsIgnoreCase("")) {
                                        preview_date1 = new Date(answer);
                                    }
                                    if (filled_question_id != null && !filled_question_id.equalsIgnoreCase("")) {
                                        preview_date2 = new Date(filled_question_id);
                                    }
                                    // The comparison runs only when the rule names a real
                                    // question; an empty id or "none" skips it. Only the six
                                    // listed operators change the result; any other operator
                                    // leaves the earlier validation result in place.
                                    if (preview_question_id != null && !preview_question_id.equalsIgnoreCase("") && !preview_question_id.equalsIgnoreCase("none")) {
                                        switch (operator) {
                                            case "<":
                                                if (preview_date1.before(preview_date2)) {
                                                    isQuestionValidSuccess = true;
                                                } else {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
                                                }
                                                break;

                                            case ">":
                                                if (preview_date1.after(preview_date2)) {
                                                    isQuestionValidSuccess = true;
                                                } else {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
                                                }
                                                break;

                                            case "=":
                                                if (preview_date1.equals(preview_date2)) {
                                                    isQuestionValidSuccess = true;
                                                } else {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
                                                }
                                                break;


                                            // The only operator that passes on inequality, so the
                                            // toast shows when the two dates match.
                                            case "!=":
                                                if (preview_date1.equals(preview_date2)) {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
                                                } else {
                                                    isQuestionValidSuccess = true;
                                                }
                                                break;

                                            case ">=":
                                                // Inclusive comparisons are built from equals plus
                                                // before/after, because Date has no single call for
                                                // them.
                                                if (preview_date1.equals(preview_date2) || preview_date1.after(preview_date2)) {
                                                    isQuestionValidSuccess = true;
                                                } else {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
                                                }
                                                break;

                                            case "<=":
                                                if (preview_date1.equals(preview_date2) || preview_date1.before(preview_date2)) {
                                                    isQuestionValidSuccess = true;
                                                } else {
                                                    Toast.makeText(mContext, op_msg, Toast.LENGTH_SHORT).show();
                                                    isQuestionValidSuccess = false;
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
                    isQuestionValidSuccess = true;
                }
                if (isQuestionValidSuccess) {
                    String currentAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();

                    switch (questionType) {
                        case "decimal":
                        case "equation_based":
                        case "float":
                        case "calculated-field":
                        case "score":
                        case "integer":
                        case "checkbox":
                        case "radio":
                        case "dropdown":
                            // Only one rule source applies per question. Month calculation wins
                            // over dynamic eligibility, which wins over skip settings. A status of
                            // null, empty or "0" means that source is off.
                            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                List<MonthCalculationModel> ls = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (ls != null && ls.size() > 0) {
                                    for (MonthCalculationModel model : ls) {
                                        if (model.range_start != null && model.range_end != null) {
                                            int field_val = Integer.parseInt(currentAnswer);
                                            // The range is inclusive at both ends. Example:
                                            // range_start 3 and range_end 6 match answers 3, 4, 5
                                            // and 6 but not 7. The answer and both bounds must
                                            // parse as integers.
                                            if (Integer.parseInt(model.range_start) <= field_val && field_val <= Integer.parseInt(model.range_end)) {
                                                if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                    // The skipped form ids are comma-separated. Each one
                                                    // is flagged as skipped for this stakeholder with
                                                    // value 1.
                                                    String arr[] = model.skiped_form.split(",");
                                                    for (int i = 0; i < arr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                                    }
                                                } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                    String arr[] = model.skiped_question.split(",");
                                                    for (int i = 0; i < arr.length; i++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpQuestionAnswerTable tableQ = new FollowUpQuestionAnswerTable(myDatabase);
                                                        String ans = tableQ.getQuestionSkipFrom(appSession.getUserId(), arr[i], strStakeHolderId, strGenerateId);
                                                        // A question is marked skipped only when no skip
                                                        // source is recorded for it yet, so an earlier skip
                                                        // keeps its origin. The current question's id is
                                                        // stored as the new source.
                                                        if (ans == null || ans.equalsIgnoreCase("")) {
                                                            tableQ.updateSkipQuestion(appSession.getUserId(), arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                                List<DynamicEligibilitySettingModel> ls = new DynamicEligibilityTable(myDatabase).getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (ls != null && ls.size() > 0) {
                                    for (DynamicEligibilitySettingModel model : ls) {
                                        String arrAnswerKey[] = null;
                                        if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                            // A multi-select answer holds several keys joined by
                                            // "§". Each one is handled on its own.
                                            arrAnswerKey = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                        }
                                        if (arrAnswerKey != null && arrAnswerKey.length > 0) {
                                            for (int i = 0; i < arrAnswerKey.length; i++) {
                                                // Each answer key is swapped for "true" as a whole
                                                // word. Example: equation "12 || 15" with selected
                                                // key 12 becomes "true || 15". The keys go into the
                                                // regex unescaped, and the rewrite is stored back on
                                                // the model object itself.
                                                model.equation = model.equation.replaceAll("\\b" + arrAnswerKey[i] + "\\b", "true");
                                            }
                                        }

                                        List<Integer> listRemainingNumbers = new ArrayList<>();
                                        // Only space-separated tokens whose first character is a
                                        // digit are collected, so the operators in the equation
                                        // must stand apart from the numbers.
                                        String arrEq[] = model.equation.split(" ");
                                        for (String s : arrEq) {
                                            if (s != null && !s.equalsIgnoreCase("")) {
                                                char ch = s.charAt(0);
                                                if (Character.isDigit(ch))
                                                    listRemainingNumbers.add(Integer.parseInt(s));
                                            }
                                        }
                                        for (int suf : listRemainingNumbers) {
                                            if (model.equation.contains(String.valueOf(suf))) {
                                                // Every number still left after the key swap is one
                                                // the user did not select, so it becomes "false".
                                                // Continuing the example, "true || 15" becomes "true
                                                // || false", which CommonUtils.getResultFinal then
                                                // evaluates.
                                                model.equation = model.equation.replaceAll("\\b" + String.valueOf(suf) + "\\b", "false");
                                            }
                                        }
                                        if (CommonUtils.getResultFinal(model.equation)) {
                                            if (model.action_type.equalsIgnoreCase("skip_form")) {
                                                String arr[] = model.skiped_form.split(",");
                                                for (int i = 0; i < arr.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                                }
                                            } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                                String arr[] = model.skiped_question.split(",");
                                                for (int i = 0; i < arr.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FollowUpQuestionAnswerTable tableQ = new FollowUpQuestionAnswerTable(myDatabase);
                                                    String ans = tableQ.getQuestionSkipFrom(appSession.getUserId(), arr[i], strStakeHolderId, strGenerateId);
                                                    if (ans == null || ans.equalsIgnoreCase("")) {
                                                        // This call also passes the generated id, unlike the
                                                        // month-calculation and skip-setting paths.
                                                        tableQ.updateSkipQuestion(appSession.getUserId(), arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, formQuestionDbModel.questionId);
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
                                // Skip settings are looked up with the session's project, activity
                                // and subject ids rather than the ids this screen holds.
                                List<SkipSettingModel> ls = new SkipSettingTable(myDatabase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (ls != null && ls.size() > 0) {
                                    for (SkipSettingModel model : ls) {
                                        if (model.skip_based_on != null) {
                                            if (model.skip_based_on.equalsIgnoreCase("range_based")) {

                                                if (model.start_value != null && model.end_value != null) {
                                                    int field_val = Integer.parseInt(currentAnswer);
                                                    if (Integer.parseInt(model.start_value) <= field_val && field_val <= Integer.parseInt(model.end_value)) {
                                                        // The action names here are "form_skip" and
                                                        // "question_skip", while month calculation and
                                                        // dynamic eligibility use "skip_form" and
                                                        // "skip_question". For both actions, the target ids
                                                        // come from skip_questions.
                                                        if (model.action_type.equalsIgnoreCase("form_skip")) {
                                                            String arr[] = model.skip_questions.split(",");
                                                            for (int i = 0; i < arr.length; i++) {
                                                                if (!myDatabase.isOpen()) {
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), arr[i], strStakeHolderId, 1);
                                                            }
                                                        } else if (model.action_type.equalsIgnoreCase("question_skip")) {
                                                            String arr[] = model.skip_questions.split(",");
                                                            for (int i = 0; i < arr.length; i++) {
                                                                if (!myDatabase.isOpen()) {
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                FollowUpQuestionAnswerTable tableQ = new FollowUpQuestionAnswerTable(myDatabase);
                                                                String ans = tableQ.getQuestionSkipFrom(appSession.getUserId(), arr[i], strStakeHolderId, strGenerateId);
                                                                if (ans == null || ans.equalsIgnoreCase("")) {
                                                                    tableQ.updateSkipQuestion(appSession.getUserId(), arr[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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


                            break;
                        default:
                            break;
                    }

                    // The field and form skip patterns from the question logic run for every
                    // question type, after any setting-based skips above.
                    skipFieldsStudyForm(currentAnswer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);

                    skipForm(currentAnswer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);


                    // Every sub-field answer is saved, not only the required ones. The flag is "0"
                    // when the trimmed answer is empty and "1" otherwise.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));

                            String answer = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(i).questionData);
                            try {
                                String flag = answer.trim().length() == 0 ? "0" : "1";
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                new FollowUpMultifieldAnswerTable(myDatabase).submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answer, flag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    try {
                        // Extra responses collected with "add more" replace the single answer.
                        // They are kept in mapAddMore so the question can be rebuilt when it is
                        // shown again, and the counter and view list are reset so the next
                        // question starts with none.
                        if (addMoreResponse.size() > 0) {
                            List<String> answerAddMoreSubmit = new ArrayList<>();
                            for (ViewGroup vgAddMore : addMoreResponse) {
                                answerAddMoreSubmit.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), vgAddMore, arlDBQuestionsList.get(questionPointer)));
                            }
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, answerAddMoreSubmit);
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            countMoreResponse = 0;
                            addMoreResponse.clear();

                            // The list is stored in List.toString form. Example: responses "a" and
                            // "b" are saved as "[a, b]".
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerAddMoreSubmit.toString(), "1");
                        } else {
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), currentAnswer, "1");
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Advance past skipped questions until a question is shown or the end is reached
                        while (true) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDatabase);
                            questionPointer = questionPointer + 1;
                            if (questionPointer < maxQuestions) {
                                formQuestionDbModel = table.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                                // The correct/incorrect buttons follow the record's isInCorrect
                                // flag. They are set before the skip check, so a later shown
                                // question overwrites them.
                                if(formQuestionDbModel.isInCorrect==1){
                                    binding.rbCorrect.setChecked(false);
                                    binding.rbIncorrect.setChecked(true);
                                }else {
                                    binding.rbCorrect.setChecked(true);
                                    binding.rbIncorrect.setChecked(false);
                                }

                                if(formQuestionDbModel.skipQuestion==1){
                                    continue;
                                }

                                // A question with saved "add more" responses is rebuilt with one
                                // view per stored response instead of the normal single view.
                                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> listAddMoreResponse = mapAddMore.get(formQuestionDbModel.questionId);

                                    countMoreResponse = listAddMoreResponse.size();
                                    for (String str : listAddMoreResponse) {
                                        formQuestionDbModel.answer = str;
                                        setView(formQuestionDbModel, true);
                                    }
                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                            for (int x = 0; x < tempDBMultiAnswerList.size(); x++) {
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                    String answer = "";
                                                    // Multi-field answers are read from the stakeholder
                                                    // table when this screen was opened from a
                                                    // stakeholder form, and from the screening table
                                                    // otherwise.
                                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (tempDBMultiAnswerList.get(x).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            answer = new MultiFieldStackHolderQuestionTable(myDatabase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(x).questionData.questionId);
                                                        }
                                                    } else {
                                                        if (tempDBMultiAnswerList.get(x).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            answer = new MultiFieldScreenFormQuestionTable(myDatabase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(x).questionData.questionId);
                                                        }
                                                    }
                                                    // A stored multi-answer in JSON array form is spread
                                                    // over the matching sub-field views in order. The
                                                    // j-th element goes into the j-th matching child
                                                    // whose first child is an EditText.
                                                    if (answer.contains("[")) {
                                                        List<String> abc = new Gson().fromJson(answer, ArrayList.class);
                                                        for (int i = 0, j = 0; i < binding.llMultiField.getChildCount(); i++) {
                                                            if (binding.llMultiField.getChildAt(i).getId() != 0 && binding.llMultiField.getChildAt(i).getId() == (Integer.parseInt(arlDBMultiAnswerList.get(x).viewId))) {
                                                                ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(i);

                                                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                    if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                        ((EditText) viewGroup.getChildAt(0)).setText(abc.get(j));
                                                                    }
                                                                    j++;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (formQuestionDbModel != null) {
                                    settingFormQuestion(formQuestionDbModel);
                                    setValueToScreen(formQuestionDbModel, true);
                                }

                                // On the last index, the Next label changes to submit. Reaching
                                // the submit step below depends on that label.
                                if (questionPointer == maxQuestions - 1) {
                                    binding.tvNext.setText(R.string.submit);
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                } else {
                                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }

                        // Submission starts only after the pointer has moved past the last
                        // question and the button text reads "Submit", compared without regard to
                        // case.
                        if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                            if (progressDialogBack != null) {
                                progressDialogBack.dismiss();
                            }
                            // Submitting needs the location permission and an enabled network
                            // provider, so coordinates can be read from LocationSession before the
                            // data is saved.
                            if (CommonUtils.checkPermission(mContext)) {
                                LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                    locationTracker.onUpdateLocation();
                                    LocationSession locationSession = new LocationSession(mContext);
                                    latitude = locationSession.getLatitude();
                                    longitude = locationSession.getLongitude();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setCancelable(false);

                                    builder.setMessage(getString(R.string.msg_submition));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            List<FormQuestionDbModel> listDBQuestionAnswer = new ArrayList<>();
                                            // On confirmation, every stored answer for this study
                                            // form is gathered and handed to the offline save.
                                            listDBQuestionAnswer.addAll(getAllDataFromDatabaseStudyForm());
                                            setOfflineDataStudyForm(listDBQuestionAnswer);
                                        }
                                    });
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling re-enables Next, so the user can submit
                                            // again.
                                            binding.tvNext.setEnabled(true);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();

                                } else {
                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            // Opens the device location settings with request code
                                            // 100. Nothing is submitted on this path.
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                                }
                            } else {
                                // Without the permission, the permission is requested and nothing
                                // is submitted.
                                CommonUtils.requestPermission(mContext);
                            }
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            else {

                    CommonUtils.setSnackbar(binding.llMainView, "Please mark correct or incorrect option." );

            }

            // The dialog shown in onPreExecute is dismissed here on every path that reaches the
            // end of onPostExecute.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

    /**
     * Waits 100 ms off the main thread and returns no result.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
