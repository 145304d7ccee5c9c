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
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.EligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Screen that steps through a form one question at a time. It validates the current answer,
 * applies eligibility, potential and skip rules, saves the answer and moves to the next unskipped
 * question. After the last one it works out the final status and submits. strFrom equal to "Stack
 * Holder Form" selects the stakeholder tables; any other value uses the screening tables.
 */
public class PreviewQuestionsActivity extends d_2
        implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    /**
     * Upper bound for questionPointer. Navigation stops at this value rather than at
     * arlDBQuestionsList.size(), so the two must agree.
     */
    private int maxQuestions;
    private LocationTracker locationTracker;
    private HBNCApplication hbncApplication;
    private String strProjectId, strActivityId, strSubjectId, strFormId, strFrom,
            strChildFormId, strStakeHolderId;
    private SQLiteDatabase myDataBase;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Index of the question on screen within arlDBQuestionsList. It equals maxQuestions only while
     * passing the last question.
     */
    private int questionPointer = 0;
    /**
     * Gets one entry per matched eligibility rule, and a single true at submit marks the subject
     * out. Entries accumulate across questions.
     */
    private List<Boolean> listOut = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Add-more answers kept by question id, used to rebuild the extra answer views when that
     * question is shown again.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private String startDate = "";
    /**
     * Works like listOut, but for potential-case rules.
     */
    private List<Boolean> potentialListOut = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    /**
     * Filled from LocationSession just before submitting.
     */
    private String latitude, longitude;
    private AppSession appSession;
    /**
     * Shown by each next-question task and dismissed when its work ends.
     */
    private ProgressDialog progressDialogBack;

    /**
     * doInBackground does no work, so every step below runs in onPostExecute on the main thread,
     * including all database reads and writes. That happens after the "Please wait.." dialog from
     * onPreExecute has been shown. The dialog is dismissed at the end of onPostExecute, and also
     * just before the submit dialogs once the last question is passed.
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
            if (checkValidation()) {
                // An empty question list returns here, before anything is validated or saved.
                if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                    return;
                }

                boolean isValid = false;
                // Any exception in the validation below is printed and swallowed. isValid keeps
                // whatever it held at that moment, so a failure before the first assignment leaves
                // it false and the answer is not saved.
                try {
                    // A required question ("1") is always validated through its view. An optional
                    // question is validated only when it already has an answer. Only optional
                    // questions go through the multiple-fields and date checks that follow.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    } else {
                        // an optional question is only validated once it has an answer
                        isValid = true;
                        // The answer read here is also what the date comparison below parses.
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        if (answer.length() > 0) {
                            isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        }

                        if (isValid) {
                            // validation for add more (multiple fields) questions
                            if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                                if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                                    for (int x = 0; x < arlDBMultiAnswerList.size(); x++) {
                                        // Only child rows whose multiFieldId equals the current
                                        // question id belong to it, and only those marked required
                                        // are validated. The first failure ends the loop with
                                        // isValid false.
                                        if (arlDBMultiAnswerList.get(x).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                            if (arlDBMultiAnswerList.get(x).questionData.required != null) {
                                                if (arlDBMultiAnswerList.get(x).questionData.required.equalsIgnoreCase("1")) {
                                                    // viewId is a string holding the numeric id the
                                                    // child view was created with. It is looked up
                                                    // inside llMultiField, so the child must still be
                                                    // attached there.
                                                    ViewGroup listedLinearLayout = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(x).viewId));
                                                    isValid = validationOfAllView.doValidationOnView(listedLinearLayout, arlDBMultiAnswerList.get(x).questionData.questionType, arlDBMultiAnswerList.get(x).questionData.matrixType, arlDBMultiAnswerList.get(x).questionData);
                                                    if (!isValid) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // date based validation
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            // The shared database handle may be closed when it is reached, so it
                            // is reopened through DbHelper.getInstanceDC before use. The same
                            // guard precedes every table access below.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<ValidationConditionModel> mValidationCondition = new ValidationConditionTable(myDataBase)
                                    .getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (mValidationCondition != null && mValidationCondition.size() > 0) {
                                for (int i = 0; i < mValidationCondition.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(mValidationCondition.get(i).ID)) {
                                        String expResultOperator = "";
                                        String targettedFormId = "";
                                        String targettedFormType = "";
                                        String expResultQuestionId = "";
                                        String comparisonErrorMessage = "";
                                        // The expression is a JSON object whose key "1" holds an
                                        // array. Index 1 is the operator, 2 the target form id, 3
                                        // the target form type, 4 the target question id and 5 the
                                        // error message; index 0 is not read. A missing key or a
                                        // non-string element throws, and the catch at the end of
                                        // the validation block handles it.
                                        JSONObject confitionObject = new JSONObject(mValidationCondition.get(i).expression);
                                        JSONArray jsonArray = (JSONArray) confitionObject.get("1");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            expResultOperator = (String) jsonArray.get(1);
                                            targettedFormId = (String) jsonArray.get(2);
                                            targettedFormType = (String) jsonArray.get(3);
                                            expResultQuestionId = (String) jsonArray.get(4);
                                            comparisonErrorMessage = (String) jsonArray.get(5);
                                        }

                                        // The date to compare against comes from one of three
                                        // places. In a stakeholder form it comes from the same
                                        // form's stakeholder questions. When the target form is
                                        // the child form it comes from the screening questions.
                                        // When the target type is a stakeholder form it comes from
                                        // that form's answers, falling back to the synced
                                        // stakeholder record when that is empty. Any other target
                                        // gives an empty answer.
                                        String validationMainAnswer;
                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormQuestionDbModel targettedQuestion = new StakeHolderActivityQuestionsTable(myDataBase)
                                                        .getNextQuestionById(appSession.getUserId(), expResultQuestionId, strFormId, appSession.getUserLanguageId());
                                                if (targettedQuestion != null) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    LogicModel logicModel = new LogicModel();
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), targettedQuestion.formId, targettedQuestion.questionId);
                                                    targettedQuestion.logic = logicModel;
                                                }
                                                // When the target question is not found, reading its
                                                // answer throws and the catch sets an empty answer.
                                                validationMainAnswer = targettedQuestion.answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                validationMainAnswer = "";
                                            }
                                        } else if (targettedFormId == null || targettedFormId.equalsIgnoreCase(strChildFormId)) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormQuestionDbModel targettedQuestion = new ScreeningFormActivityQuetionTable(myDataBase)
                                                        .getNextQuestionById(appSession.getUserId(), expResultQuestionId, strChildFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId);
                                                if (targettedQuestion != null) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    LogicModel logicModel = new LogicModel();
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), targettedQuestion.formId, targettedQuestion.questionId);
                                                    targettedQuestion.logic = logicModel;
                                                }
                                                validationMainAnswer = targettedQuestion.answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                validationMainAnswer = "";
                                            }
                                        } else if (targettedFormType != null && targettedFormType.equalsIgnoreCase("Stack Holder Form")) {
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                validationMainAnswer = new StakeHolderActivityQuestionsTable(myDataBase)
                                                        .getAnswerOfQuestionId(appSession.getUserId(), expResultQuestionId, targettedFormId, appSession.getUserLanguageId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                validationMainAnswer = "";
                                            }
                                            if (validationMainAnswer.equalsIgnoreCase("")) {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    validationMainAnswer = new SyncCreateStakeHolderTable(myDataBase)
                                                            .getAnswerStakeholder(appSession.getUserId(), expResultQuestionId, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            validationMainAnswer = "";
                                        }

                                        // Both dates go through the String constructor of
                                        // java.util.Date, so stored answers must be in a form
                                        // Date.parse accepts. An unparsable string throws
                                        // IllegalArgumentException.
                                        Date selectedDate = null;
                                        if (answer != null && !answer.equalsIgnoreCase("")) {
                                            selectedDate = new Date(answer);
                                        }

                                        Date resultDate = null;
                                        if (validationMainAnswer != null && !validationMainAnswer.equalsIgnoreCase("")) {
                                            resultDate = new Date(validationMainAnswer);
                                        }
                                        // The comparison runs only when a target question id is
                                        // configured and is not "none"; otherwise isValid keeps
                                        // the result of the earlier checks.
                                        if (expResultQuestionId != null && !expResultQuestionId.equalsIgnoreCase("") && !expResultQuestionId.equalsIgnoreCase("none")) {
                                            // The breaks inside each case leave only the switch,
                                            // not the loop over conditions. isValid therefore ends
                                            // as the outcome of the last condition compared for
                                            // this question. An operator outside these six leaves
                                            // isValid as it was. Each failed comparison shows that
                                            // condition's comparisonErrorMessage as a toast.
                                            switch (expResultOperator) {
                                                case "<":
                                                    if (selectedDate.before(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                    break;
                                                case ">":
                                                    if (selectedDate.after(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                    break;
                                                case "=":
                                                    if (selectedDate.equals(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }

                                                    break;
                                                case "!=":
                                                    if (!selectedDate.equals(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                    break;
                                                case "<=":
                                                    if (selectedDate.before(resultDate) || selectedDate.equals(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                    break;
                                                case ">=":
                                                    if (selectedDate.after(resultDate) || selectedDate.equals(resultDate)) {
                                                        isValid = true;
                                                    } else {
                                                        isValid = false;
                                                        Toast.makeText(mContext, comparisonErrorMessage, Toast.LENGTH_SHORT).show();
                                                        break;
                                                    }
                                                    break;
                                                default:
                                                    break;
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
                if (isValid) {
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    // questionType is lowercased before matching, so the case labels must stay
                    // lowercase.
                    switch (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase()) {
                        case "integer":
                        case "float":
                        case "decimal":
                        case "score":
                        case "calculated-field":
                        case "equation_based":
                        case "dropdown":
                        case "radio":
                        case "checkbox":
                            // Only one rule source is applied per question, in this order of
                            // priority. First the month calculation, when month_calculation_status
                            // is set and not "0". Otherwise dynamic eligibility, then skip
                            // settings, and last the per-option in_out flags. Question types not
                            // listed in this switch skip all four and go straight to the skip
                            // patterns.
                            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                List<MonthCalculationModel> arlMonthCalculationSetting = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (arlMonthCalculationSetting != null && arlMonthCalculationSetting.size() > 0) {
                                    for (MonthCalculationModel monthCalculationModel : arlMonthCalculationSetting) {
                                        if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                            // Month calculation ranges exclude both ends: with
                                            // range_start 6 and range_end 12, answers 7 to 11
                                            // match while 6 and 12 do not. The answer and both
                                            // bounds must parse as integers, so a float answer
                                            // such as "7.5" throws NumberFormatException here.
                                            if (Integer.parseInt(monthCalculationModel.range_start) < Integer.parseInt(answer) && Integer.parseInt(answer) < Integer.parseInt(monthCalculationModel.range_end)) {
                                                if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                    // An eligibility value of "0" means this answer puts
                                                    // the subject out: it adds true to listOut, and a
                                                    // single true there marks the form out at submit.
                                                    // Any other value adds false, which never cancels an
                                                    // earlier true.
                                                    if (monthCalculationModel.eligibility.equalsIgnoreCase("0")) {
                                                        listOut.add(true);
                                                    } else {
                                                        listOut.add(false);
                                                    }
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {
                                                    if (monthCalculationModel.potential.equalsIgnoreCase("0")) {
                                                        potentialListOut.add(true);
                                                    } else {
                                                        potentialListOut.add(false);
                                                    }
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                    // skiped_form is a comma-separated list of form ids.
                                                    // Each id is flagged with 1 for the current
                                                    // stakeholder. Parts are not trimmed, so spaces
                                                    // around commas become part of the id.
                                                    String[] listSkipForm = monthCalculationModel.skiped_form.split(",");
                                                    for (int k = 0; k < listSkipForm.length; k++) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), listSkipForm[k], strStakeHolderId, 1);
                                                    }
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                    String[] listSkipQuestion = monthCalculationModel.skiped_question.split(",");
                                                    for (int l = 0; l < listSkipQuestion.length; l++) {
                                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderActivityQuestionsTable myTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                            // updateSkipQuestion is called only when
                                                            // getQuestionSkipFrom returns null or empty for that
                                                            // target. It receives the current question id as its
                                                            // last argument, so a target already tied to a
                                                            // question is not written again.
                                                            String strMainStatus = myTable.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l]);
                                                            if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                myTable.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                            }
                                                        } else {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            ScreeningFormActivityQuetionTable myTble = new ScreeningFormActivityQuetionTable(myDataBase);
                                                            String strMainStatus = myTble.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l], strStakeHolderId);
                                                            if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                myTble.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                    if (dynamicEligibilitySettingModels != null && dynamicEligibilitySettingModels.size() > 0) {
                                        for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModels) {
                                            // When getAnswerKeyByView returns null, no key is set
                                            // to true, and every numeric key in the equation then
                                            // becomes false.
                                            String[] answerKey = null;
                                            if (getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)) != null) {
                                                answerKey = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                            }
                                            if (answerKey != null && answerKey.length > 0) {
                                                for (int k = 0; k < answerKey.length; k++) {
                                                    // Each selected option key is replaced by "true"
                                                    // only as a whole word, so key 1 leaves 12 and 21
                                                    // alone. Example: equation "1 && 3 || 12" with
                                                    // answer keys "1§12" becomes "true && 3 || true".
                                                    // The equation field of the loaded setting model is
                                                    // rewritten in place.
                                                    dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + answerKey[k] + "\\b", "true");
                                                }
                                            }

                                            // option keys that were not selected become false
                                            List<Integer> equationList = new ArrayList<Integer>();
                                            // The numeric tokens still left are the option keys
                                            // that were not chosen. The equation is split on
                                            // single spaces, and a token counts only if its first
                                            // character is a digit, so keys must stand alone
                                            // between spaces. "( 3 )" works, "(3" is left as it
                                            // is, and "3)" makes Integer.parseInt throw
                                            // NumberFormatException.
                                            String[] arrayString = dynamicEligibilitySettingModel.equation.split(" ");
                                            for (String str : arrayString) {
                                                if (!(str == null || str.equalsIgnoreCase(""))) {
                                                    if (Character.isDigit(str.charAt(0))) {
                                                        equationList.add(Integer.parseInt(str));
                                                    }
                                                }
                                            }
                                            // Each leftover key becomes "false" under the same
                                            // whole-word rule. Continuing the example, "true && 3
                                            // || true" becomes "true && false || true" before it
                                            // is evaluated. A key that appears twice is collected
                                            // twice and the second replacement finds nothing to
                                            // change.
                                            for (int str : equationList) {
                                                if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(str))) {
                                                    dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + String.valueOf(str) + "\\b", "false");
                                                }
                                            }

                                            // Only a true result applies the action of this
                                            // setting. A false result leaves listOut,
                                            // potentialListOut and the skip tables untouched.
                                            boolean equationBasedStatus = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                            if (equationBasedStatus) {
                                                if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("eligibility")) {
                                                    if (dynamicEligibilitySettingModel.eligibility.equalsIgnoreCase("0")) {
                                                        listOut.add(true);
                                                    } else {
                                                        listOut.add(false);
                                                    }
                                                } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("potential")) {
                                                    if (dynamicEligibilitySettingModel.potential.equalsIgnoreCase("0")) {
                                                        potentialListOut.add(true);
                                                    } else {
                                                        potentialListOut.add(false);
                                                    }
                                                } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                                    String[] listSkipForm = dynamicEligibilitySettingModel.skiped_form.split(",");
                                                    for (int k = 0; k < listSkipForm.length; k++) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), listSkipForm[k], strStakeHolderId, 1);
                                                    }
                                                } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                                    String[] listSkipQuestion = dynamicEligibilitySettingModel.skiped_question.split(",");
                                                    for (int l = 0; l < listSkipQuestion.length; l++) {
                                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderActivityQuestionsTable myTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                            String strMainStatus = myTable.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l]);
                                                            if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                myTable.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                            }
                                                        } else {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            ScreeningFormActivityQuetionTable myTble = new ScreeningFormActivityQuetionTable(myDataBase);
                                                            String strMainStatus = myTble.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l], strStakeHolderId);
                                                            if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                myTble.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // Unlike the month and dynamic settings, skip settings are
                                        // loaded with the project, activity and subject held in
                                        // appSession rather than the strProjectId, strActivityId
                                        // and strSubjectId fields.
                                        List<SkipSettingModel> arlModelAllQuetions = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                        if (arlModelAllQuetions != null && arlModelAllQuetions.size() > 0) {
                                            for (SkipSettingModel skipSettingModel : arlModelAllQuetions) {
                                                if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                                    if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                                        // Skip ranges include both ends: start_value 6 and
                                                        // end_value 12 match answers 6 through 12. Only
                                                        // "range_based" settings are evaluated; any other
                                                        // skip_based_on value is passed over.
                                                        if (Integer.parseInt(skipSettingModel.start_value) <= Integer.parseInt(answer) && Integer.parseInt(answer) <= Integer.parseInt(skipSettingModel.end_value)) {
                                                            // For "form_skip" the skip_questions field holds
                                                            // form ids rather than question ids.
                                                            if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                                String[] arrSkipForm = skipSettingModel.skip_questions.split(",");
                                                                for (int k = 0; k < arrSkipForm.length; k++) {
                                                                    if (!myDataBase.isOpen()) {
                                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                    }
                                                                    new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), arrSkipForm[k], strStakeHolderId, 1);
                                                                }
                                                            } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                                String[] listSkipQuestion = skipSettingModel.skip_questions.split(",");
                                                                for (int l = 0; l < listSkipQuestion.length; l++) {
                                                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                                        if (!myDataBase.isOpen()) {
                                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                        }
                                                                        StakeHolderActivityQuestionsTable myTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                                        String strMainStatus = myTable.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l]);
                                                                        if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                            myTable.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId);
                                                                        }
                                                                    } else {
                                                                        if (!myDataBase.isOpen()) {
                                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                        }
                                                                        ScreeningFormActivityQuetionTable myTble = new ScreeningFormActivityQuetionTable(myDataBase);
                                                                        String strMainStatus = myTble.getQuestionSkipFrom(appSession.getUserId(), listSkipQuestion[l], strStakeHolderId);
                                                                        if (strMainStatus == null || strMainStatus.equalsIgnoreCase("")) {
                                                                            myTble.updateSkipQuestion(appSession.getUserId(), listSkipQuestion[l], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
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
                                        // This is the fallback rule. Every option that has both
                                        // value and in_out adds one entry, and only the option
                                        // equal to the answer (ignoring case) with in_out "0" adds
                                        // true. Example: options A (in_out "0") and B (in_out
                                        // "1"). Answer B adds false, false; answer A adds true,
                                        // false and marks the subject out. potential_in_out feeds
                                        // potentialListOut the same way.
                                        if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                                            for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                                if (optionsModel != null) {
                                                    if (optionsModel.value != null && optionsModel.in_out != null) {
                                                        if (optionsModel.value.equalsIgnoreCase(answer) && optionsModel.in_out.equals("0")) {
                                                            listOut.add(true);
                                                        } else {
                                                            listOut.add(false);
                                                        }
                                                    }
                                                    if (optionsModel.value != null) {
                                                        if (optionsModel.potential_in_out != null) {
                                                            if (optionsModel.value.equalsIgnoreCase(answer) && optionsModel.potential_in_out.equals("0")) {
                                                                potentialListOut.add(true);
                                                            } else {
                                                                potentialListOut.add(false);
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
                    }
                    // Field skip patterns come from the question's logic when present. Otherwise
                    // they are loaded for this form and question and stored on the list entry, so
                    // a later pass over the same question reuses them.
                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                        if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                            skipFieldsStakeHolder(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), true);
                        } else {
                            LogicModel logicModel = new LogicModel();
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (logicModel.field_skip_pattern != null) {
                                arlDBQuestionsList.get(questionPointer).logic = logicModel;
                                skipFieldsStakeHolder(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), true);
                            }
                        }
                    } else {
                        if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                            skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                        } else {
                            LogicModel logicModel = new LogicModel();
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (logicModel.field_skip_pattern != null) {
                                arlDBQuestionsList.get(questionPointer).logic = logicModel;
                                skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                            }
                        }
                    }

                    // Form skip patterns are applied only when they are already attached to the
                    // question's logic; they are not loaded here.
                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern != null) {
                        skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    }


                    // update the answers of the add more (multiple fields) question
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int k = 0; k < arlDBMultiAnswerList.size(); k++) {
                                ViewGroup listedLinearLayout = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(k).viewId));
                                String answer1 = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(k).questionData.questionType, listedLinearLayout, arlDBMultiAnswerList.get(k).questionData);
                                try {

                                    String score_setting_status = "0";
                                    if (answer1.trim().length() != 0) {
                                        score_setting_status = "1";
                                    }
                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new MultiFieldStackHolderQuestionTable(myDataBase).submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(k).questionData.questionId, answer1, score_setting_status, "1", strFormId, appSession.getUserLanguageId());
                                    } else {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // The screening save also records the current
                                        // questionPointer and startDate with each child answer.
                                        new MultiFieldScreenFormQuestionTable(myDataBase).submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(k).questionData.questionId, answer1, score_setting_status, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // save the answer in the database
                    try {
                        boolean isEmpty;
                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                            // With extra add-more responses, the answers are stored as the List's
                            // toString, for example "[12, 15]". On stakeholder forms the main
                            // answer comes first when it is non-empty. mapAddMore and
                            // isFirstTimeAddMap keep the list by question id for rebuilding the
                            // screen, and the extra views and their counter are cleared.
                            if (addMoreResponse.size() > 0) {
                                List<String> addQuestion = new ArrayList<>();
                                isEmpty = TextUtils.isEmpty(answer);
                                if (!isEmpty) {
                                    addQuestion.add(answer);
                                }
                                for (ViewGroup addList : addMoreResponse) {
                                    addQuestion.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), addList, arlDBQuestionsList.get(questionPointer)));
                                }
                                mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, addQuestion);
                                isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                                countMoreResponse = 0;
                                addMoreResponse.clear();
                                saveValueOfAnswerInDatabaseStakeHolder(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), addQuestion.toString(), "1");
                            } else {
                                saveValueOfAnswerInDatabaseStakeHolder(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                            }
                        } else {
                            // On other forms only the extra responses go into the stored list; the
                            // main answer is not added to it.
                            if (addMoreResponse.size() > 0) {
                                List<String> addQuestion = new ArrayList<>();
                                for (ViewGroup addList : addMoreResponse) {
                                    addQuestion.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), addList, arlDBQuestionsList.get(questionPointer)));
                                }
                                mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, addQuestion);
                                isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                                countMoreResponse = 0;
                                addMoreResponse.clear();
                                saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), addQuestion.toString(), "1");
                            } else {
                                saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                            }

                        }
                        // resetData runs after every save; a RuntimeException while saving skips
                        // it.
                        hbncApplication.resetData();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    try {
                        StakeHolderActivityQuestionsTable myTable = null;
                        ScreeningFormActivityQuetionTable myTble = null;

                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            myTable = new StakeHolderActivityQuestionsTable(myDataBase);

                        } else {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            myTble = new ScreeningFormActivityQuetionTable(myDataBase);
                        }

                        // Skip flags written above go to the database, not to arlDBQuestionsList.
                        // Each following question is therefore re-read by id, and those with
                        // skipQuestion 1 are passed over. If every remaining question is skipped,
                        // questionPointer ends equal to maxQuestions.
                        questionPointer++;
                        while (questionPointer < maxQuestions) {

                            // get the question at the question pointer
                            if (myTble != null) {
                                formQuestionDbModel = myTble.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC2", strStakeHolderId);
                            } else {
                                if (myTable != null) {
                                    formQuestionDbModel = myTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId());
                                }
                            }

                            // The correct and incorrect radio buttons are set from every question
                            // read in this loop, so they end up showing the state of the question
                            // the loop stops on.
                            if (formQuestionDbModel.isInCorrect == 1) {
                                binding.rbCorrect.setChecked(false);
                                binding.rbIncorrect.setChecked(true);
                            } else {
                                binding.rbCorrect.setChecked(true);
                                binding.rbIncorrect.setChecked(false);
                            }

                            if (formQuestionDbModel.skipQuestion == 1) {
                                questionPointer++;
                                continue;
                            } else {
                                break;
                            }
                        }
                        // A question with stored add-more answers is rebuilt with one answer view
                        // per stored value. Any other question is set up and shown normally.
                        if (questionPointer < maxQuestions) {
                            if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                setValueToScreen(formQuestionDbModel, false);
                                binding.llAnswer.removeAllViews();
                                List<String> listAddMore = mapAddMore.get(formQuestionDbModel.questionId);
                                // The add-more counter resumes from the number of stored answers,
                                // so further responses are numbered after them.
                                countMoreResponse = listAddMore.size();
                                for (String add : listAddMore) {
                                    formQuestionDbModel.answer = add;
                                    setView(formQuestionDbModel, true);
                                }

                                // restore the values of the multiple fields
                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                    if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                        for (int j = 0; j < tempDBMultiAnswerList.size(); j++) {
                                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                if (tempDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                    String multiAnswer = "";
                                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        multiAnswer = new MultiFieldStackHolderQuestionTable(myDataBase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(j).questionData.questionId);
                                                    } else {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        multiAnswer = new MultiFieldScreenFormQuestionTable(myDataBase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(j).questionData.questionId);
                                                    }
                                                    // A multi-field answer stored as a JSON array is
                                                    // spread over the matching child groups in order,
                                                    // one list element per group. Only groups whose
                                                    // first child is an EditText receive text, but every
                                                    // non-empty group advances the index. The array must
                                                    // therefore hold at least as many elements as there
                                                    // are matching groups.
                                                    if (multiAnswer.contains("[")) {
                                                        Gson gson = new Gson();
                                                        List<String> answerList = gson.k(multiAnswer, ArrayList.class);
                                                        int count = 0;
                                                        for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                                            if (binding.llMultiField.getChildAt(i).getId() != 0) {
                                                                // tempDBMultiAnswerList and arlDBMultiAnswerList are
                                                                // read with the same index j, so both must list the
                                                                // child fields in the same order. Children with id 0
                                                                // are not considered.
                                                                if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(arlDBMultiAnswerList.get(j).viewId)) {
                                                                    ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(i);
                                                                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                        if (viewGroup.getChildAt(0) instanceof EditText) {
                                                                            EditText editText = (EditText) viewGroup.getChildAt(0);
                                                                            editText.setText(answerList.get(count));
                                                                        }
                                                                        count = count + 1;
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
                                if (formQuestionDbModel != null) {
                                    settingFormQuestoin(formQuestionDbModel);
                                    setValueToScreen(formQuestionDbModel, true);
                                }
                            }
                            // Reaching the last index turns the Next button into Submit, and the
                            // submit step below depends on that label.
                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(R.string.submit);
                            }
                            binding.tvBackQuestion.setVisibility(View.VISIBLE);
                        }

                        // Submission needs both the pointer past the last question and the Next
                        // label reading "Submit", ignoring case. R.string.submit must keep that
                        // text for this test to pass. The progress dialog is closed before any
                        // dialog below is shown.
                        if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                            if (progressDialogBack != null) {
                                progressDialogBack.dismiss();
                            }
                            if (CommonUtils.checkPermission(mContext)) {
                                LocationManager mlocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                // Only the network location provider is checked. When it is off,
                                // the user is offered the location settings screen (request code
                                // 100) and nothing is submitted in this pass.
                                if (!mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                                } else {
                                    // The coordinates are read from LocationSession right after
                                    // the update is requested. They are whatever it holds at this
                                    // moment, which may predate the new fix.
                                    locationTracker.onUpdateLocation();
                                    final LocationSession locationSession = new LocationSession(mContext);
                                    latitude = locationSession.getLatitude();
                                    longitude = locationSession.getLongitude();

                                    // The pointer steps back to the last valid index, so a
                                    // cancelled or failed submit leaves it on a real question.
                                    questionPointer = questionPointer - 1;

                                    // A single true in listOut marks the subject out. finalOut
                                    // starts from this value.
                                    boolean out = false;
                                    List<FormQuestionDbModel> questionList = new ArrayList<>();
                                    if (listOut.size() > 0) {
                                        for (int j = 0; j < listOut.size(); j++) {
                                            if (listOut.get(j)) {
                                                out = true;
                                            }
                                        }
                                    }

                                    boolean finalOut = out;
                                    boolean potentialOut = false;
                                    if (potentialListOut.size() > 0) {
                                        for (int j = 0; j < potentialListOut.size(); j++) {
                                            if (potentialListOut.get(j)) {
                                                potentialOut = true;
                                            }
                                        }
                                    }
                                    boolean finalPotentialOut = false;
                                    List<EligibilitySettingModel> arlModel = new ArrayList<>();
                                    // Eligibility settings are read only when no per-question rule
                                    // marked the subject out; otherwise finalOut is forced true in
                                    // the else branch below.
                                    if (!out) {
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            arlModel.addAll(new EligibilitySettingTable(myDataBase).getEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // For a level-based check, each configured level reads its
                                        // answer from the table matching its form_type; Follow Up
                                        // and Event forms both read FollowUpQuestionAnswerTable. A
                                        // matching level adds "true" followed by its operator when
                                        // set; a non-matching level adds "false". Levels with no
                                        // answer add nothing. Example: a matching level with
                                        // operator "AND" followed by a non-matching level gives
                                        // ["true", "AND", "false"] for CommonUtils.getLevelCal.
                                        for (EligibilitySettingModel checkEligible : arlModel) {
                                            if (checkEligible.eligibility_setting_type != null && checkEligible.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                                List<String> listBasedAnswer = new ArrayList<>();
                                                List<LevelModel> listLevel = new ArrayList<>();
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    listLevel.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), strFormId));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                if (listLevel.size() > 0) {
                                                    for (LevelModel levelModel : listLevel) {
                                                        String levelAnswer = null;
                                                        if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                        }

                                                        if (!TextUtils.isEmpty(levelAnswer)) {
                                                            if (levelAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                                listBasedAnswer.add("true");
                                                                if (!TextUtils.isEmpty(levelModel.operator)) {
                                                                    listBasedAnswer.add(levelModel.operator.toString().trim());
                                                                }
                                                            } else {
                                                                listBasedAnswer.add("false");
                                                            }
                                                        }
                                                    }
                                                }
                                                try {
                                                    if (listBasedAnswer.size() > 0) {
                                                        boolean result = CommonUtils.getLevelCal(listBasedAnswer);
                                                        if (result) {
                                                            // When the levels evaluate true and this setting
                                                            // names the first configured level, in_out "1" keeps
                                                            // the subject in and "0" puts it out, and the search
                                                            // over settings stops. For any other level the
                                                            // meaning is reversed and later settings may still
                                                            // change it. A false result changes nothing.
                                                            if (checkEligible.level.equalsIgnoreCase(listLevel.get(0).level_name)) {
                                                                if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                    finalOut = false;
                                                                } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                    finalOut = true;
                                                                }
                                                                break;
                                                            } else {
                                                                if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                    finalOut = true;
                                                                } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                    finalOut = false;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // Any failure while evaluating the levels leaves the
                                                    // subject in.
                                                    e.printStackTrace();
                                                    finalOut = false;
                                                }
                                            } else if (checkEligible.eligibility_setting_type != null && checkEligible.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                                // A score-based check totals option scores over the
                                                // questions loaded for "score_based_setting" with
                                                // the current question's score_preference.
                                                List<FormQuestionDbModel> listOfAllQuestions = new ArrayList<>();
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                listOfAllQuestions.addAll(new ScreeningFormActivityQuetionTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference, strStakeHolderId));
                                                for (int i = 0; i < listOfAllQuestions.size(); i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    QuestionTitleReplacementTable myTitleTable = new QuestionTitleReplacementTable(myDataBase);
                                                    listOfAllQuestions.get(i).replacement_setting_data.addAll(myTitleTable.getFormTitle(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId));
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    AutoFillQuestionTable myAutoFillTable = new AutoFillQuestionTable(myDataBase);
                                                    listOfAllQuestions.get(i).autofill_setting_data.addAll(myAutoFillTable.getFormTitle(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId));

                                                    // skip patterns and validation conditions
                                                    LogicModel logicModel = new LogicModel();

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    listOfAllQuestions.get(i).logic = logicModel;
                                                }
                                                // Answers are split on "§", and the score of each
                                                // option equal to a part is added; options with an
                                                // empty score add nothing. Example: answer "2§3",
                                                // with option 2 scored 1 and option 3 scored 4,
                                                // gives a total of 5. A non-numeric score throws
                                                // NumberFormatException.
                                                int totalScore = 0;
                                                for (FormQuestionDbModel formQuestionDbModel : listOfAllQuestions) {
                                                    if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                                        String[] splitMultiAnswer = formQuestionDbModel.answer.split("§");
                                                        if (splitMultiAnswer.length > 0) {
                                                            for (String multiAnswer : splitMultiAnswer) {
                                                                for (OptionsModel obJ : formQuestionDbModel.options) {
                                                                    if (multiAnswer.equalsIgnoreCase(obJ.value)) {
                                                                        if (!TextUtils.isEmpty(obJ.score)) {
                                                                            totalScore = totalScore + Integer.parseInt(obJ.score);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            for (OptionsModel obJ : formQuestionDbModel.options) {
                                                                if (formQuestionDbModel.answer.equalsIgnoreCase(obJ.value)
                                                                ) {
                                                                    if (!TextUtils.isEmpty(obJ.score)) {
                                                                        totalScore = totalScore + Integer.parseInt(obJ.score);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // The total is compared with the setting's score.
                                                // With in_out "1", meeting the condition keeps the
                                                // subject in and stops the search, while missing it
                                                // puts the subject out and moves on to the next
                                                // setting; "0" reverses both. Example: operator
                                                // ">=", score "10", in_out "1". A total of 12 keeps
                                                // the subject in; a total of 8 puts it out unless a
                                                // later setting matches. An operator outside these
                                                // five leaves finalOut unchanged.
                                                if (checkEligible.operator != null) {
                                                    if (checkEligible.operator.equalsIgnoreCase(">")) {
                                                        if (totalScore > Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = false;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = true;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("<")) {
                                                        if (totalScore < Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = false;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = true;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("=")) {
                                                        if (totalScore == Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = false;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = true;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase(">=")) {
                                                        if (totalScore >= Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = false;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = true;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("<=")) {
                                                        if (totalScore <= Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = false;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.in_out.equalsIgnoreCase("1")) {
                                                                finalOut = true;
                                                            } else if (checkEligible.in_out.equalsIgnoreCase("0")) {
                                                                finalOut = false;
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    } else {
                                        finalOut = true;
                                    }
                                    // Potential-case settings follow the same level and score
                                    // rules, using potential_in_out and finalPotentialOut and read
                                    // from PotentialCaseSettingTable. They are read only when no
                                    // per-question rule already marked the case potential;
                                    // otherwise finalPotentialOut is forced true.
                                    if (!potentialOut) {
                                        List<EligibilitySettingModel> arrlistNewModel = new ArrayList<>();
                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            arrlistNewModel.addAll(new PotentialCaseSettingTable(myDataBase).getPotentialCaseSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        for (EligibilitySettingModel checkEligible : arrlistNewModel) {
                                            if (checkEligible.eligibility_setting_type != null && checkEligible.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                                List<String> listBasedAnswer = new ArrayList<>();
                                                List<LevelModel> listLevel = new ArrayList<>();
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    listLevel.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), strFormId));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                if (listLevel.size() > 0) {
                                                    for (LevelModel levelModel : listLevel) {
                                                        String levelAnswer = null;
                                                        if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                        } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            levelAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                        }

                                                        if (!TextUtils.isEmpty(levelAnswer)) {
                                                            if (levelAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                                listBasedAnswer.add("true");
                                                                if (!TextUtils.isEmpty(levelModel.operator)) {
                                                                    listBasedAnswer.add(levelModel.operator.toString().trim());
                                                                }
                                                            } else {
                                                                listBasedAnswer.add("false");
                                                            }
                                                        }
                                                    }
                                                }
                                                try {
                                                    if (listBasedAnswer.size() > 0) {
                                                        boolean result = CommonUtils.getLevelCal(listBasedAnswer);
                                                        if (result) {
                                                            if (checkEligible.level.equalsIgnoreCase(listLevel.get(0).level_name)) {
                                                                if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                    finalPotentialOut = false;
                                                                } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                    finalPotentialOut = true;
                                                                }
                                                                break;
                                                            } else {
                                                                if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                    finalPotentialOut = true;
                                                                } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                    finalPotentialOut = false;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    finalPotentialOut = false;
                                                }
                                            } else if (checkEligible.eligibility_setting_type != null && checkEligible.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                                List<FormQuestionDbModel> listOfAllQuestions = new ArrayList<>();
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                // The potential score check loads its questions from
                                                // the stakeholder question table, where the
                                                // eligibility score check used the screening table.
                                                listOfAllQuestions.addAll(new StakeHolderActivityQuestionsTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));
                                                for (int i = 0; i < listOfAllQuestions.size(); i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    QuestionTitleReplacementTable myTitleTable = new QuestionTitleReplacementTable(myDataBase);
                                                    listOfAllQuestions.get(i).replacement_setting_data.addAll(myTitleTable.getFormTitle(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId));
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    AutoFillQuestionTable myAutoFillTable = new AutoFillQuestionTable(myDataBase);
                                                    listOfAllQuestions.get(i).autofill_setting_data.addAll(myAutoFillTable.getFormTitle(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId));

                                                    // skip patterns and validation conditions
                                                    LogicModel logicModel = new LogicModel();

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), listOfAllQuestions.get(i).formId, listOfAllQuestions.get(i).questionId);

                                                    listOfAllQuestions.get(i).logic = logicModel;
                                                }
                                                int totalScore = 0;
                                                for (FormQuestionDbModel formQuestionDbModel : listOfAllQuestions) {
                                                    if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                                        String[] splitMultiAnswer = formQuestionDbModel.answer.split("§");
                                                        if (splitMultiAnswer.length > 0) {
                                                            for (String multiAnswer : splitMultiAnswer) {
                                                                for (OptionsModel obJ : formQuestionDbModel.options) {
                                                                    if (multiAnswer.equalsIgnoreCase(obJ.value)) {
                                                                        String value = formQuestionDbModel.answer;
                                                                        if (!TextUtils.isEmpty(obJ.score)) {
                                                                            totalScore = totalScore + Integer.parseInt(obJ.score);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            for (OptionsModel obJ : formQuestionDbModel.options) {
                                                                if (formQuestionDbModel.answer.equalsIgnoreCase(obJ.value)
                                                                ) {
                                                                    if (!TextUtils.isEmpty(obJ.score)) {
                                                                        totalScore = totalScore + Integer.parseInt(obJ.score);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                if (checkEligible.operator != null) {
                                                    if (checkEligible.operator.equalsIgnoreCase(">")) {
                                                        if (totalScore > Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = false;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = true;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("<")) {
                                                        if (totalScore < Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = false;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = true;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("=")) {
                                                        if (totalScore == Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = false;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = true;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase(">=")) {
                                                        if (totalScore >= Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = false;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = true;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = false;
                                                            }
                                                        }
                                                    } else if (checkEligible.operator.equalsIgnoreCase("<=")) {
                                                        if (totalScore <= Integer.parseInt(checkEligible.score.trim())) {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = false;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = true;
                                                            }
                                                            break;
                                                        } else {
                                                            if (checkEligible.potential_in_out.equalsIgnoreCase("1")) {
                                                                finalPotentialOut = true;
                                                            } else if (checkEligible.potential_in_out.equalsIgnoreCase("0")) {
                                                                finalPotentialOut = false;
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                    } else {
                                        finalPotentialOut = true;
                                    }

                                    // The outcome is "completed" when neither flag is set. When
                                    // the potential flag is set it wins, even if the subject is
                                    // also out. Stakeholder forms collect their questions and ask
                                    // for confirmation first; other forms submit at once.
                                    try {
                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                            List<FormQuestionDbModel> arlListStakeHolderForm = getAllDataFromDatabaseStakeHolderForm();
                                            questionList.addAll(arlListStakeHolderForm);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                            builder.setCancelable(false);
                                            builder.setMessage(getString(R.string.msg_submition));
                                            // finalOut and finalPotentialOut are reassigned above,
                                            // so they are copied into final locals for the dialog
                                            // listener to capture.
                                            final boolean submitOut = finalOut;
                                            final boolean submitPotentialOut = finalPotentialOut;
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    if (!submitOut && !submitPotentialOut) {
                                                        setOfflineDataStakeHolderForm(questionList, "completed");
                                                    } else {
                                                        if (submitPotentialOut) {
                                                            setOfflineDataStakeHolderForm(questionList, "potential");
                                                        } else {
                                                            setOfflineDataStakeHolderForm(questionList, "eligibility");
                                                        }

                                                    }
                                                }
                                            });
                                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancelling re-enables Next so the user can try to
                                                    // submit again. The pointer already sits on the last
                                                    // question.
                                                    binding.tvNext.setEnabled(true);
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.show();
                                        } else {
                                            if (!finalOut && !finalPotentialOut) {
                                                submitData("completed");
                                            } else {
                                                if (finalPotentialOut) {
                                                    submitData("potential");
                                                } else {
                                                    submitData("eligibility");
                                                }
                                            }
                                        }
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                CommonUtils.requestPermission(mContext);
                            }
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // When checkValidation fails, validation, saving and navigation are all skipped
                // and only this message is shown.
                CommonUtils.setSnackbar(binding.llMainView, "Please mark correct or incorrect option.");
            }

            // This dismiss runs on every path that reaches the end of onPostExecute, including a
            // failed checkValidation.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }

    /**
     * This task only sleeps 100 ms off the main thread and returns; it defines no onPostExecute of
     * its own.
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
