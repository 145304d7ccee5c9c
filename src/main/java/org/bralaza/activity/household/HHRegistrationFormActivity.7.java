package org.bralaza.activity.household;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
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
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.MultifieldHhRegistionTable;
import org.bralaza.databinding.ActivityHhRegistrationBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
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
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Household registration form shown one question at a time. questionPointer indexes
 * arlDBQuestionsList, and a value equal to maxQuestions means the last question has been passed.
 */
public class HHRegistrationFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private int questionPointer = 0, maxQuestions = 0, countMoreResponse;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private ActivityHhRegistrationBinding binding;
    private Context mContext;
    private FormQuestionDbModel formQuestionDbModel;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    private ProgressDialog progressDialogBack;
    private String hhId, strProjectId, strVillageId, strSiteId, strFormId;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    /**
     * Extra answer views added for the current question; firstAddMoreAnswer holds the first view,
     * and these are the rest.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * One entry is added per eligibility check. A true entry means an answer marked the household
     * out.
     */
    private List<Boolean> listOut = new ArrayList<>();
    private ViewGroup firstAddMoreAnswer;
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Set to true for a question once its add-more answers have been saved.
     */
    private Map<String, Boolean> isFirstTimeAddMap;

    /**
     * All the advancing work runs in onPostExecute on the UI thread. onPreExecute shows the
     * progress dialog that later steps dismiss.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so that both the submit path and the end of onPostExecute can
            // dismiss it.
            progressDialogBack = ProgressDialog.show(mContext, "", getString(R.string.ple_wait));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Nothing to advance when the list is empty or the pointer is already past the last
            // question.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                return;
            }
            if (questionPointer == maxQuestions) {
                return;
            }
            boolean isNext = true;
            try {
                // The first validation runs only when required is "1".
                if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1"))
                    isNext = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                if (isNext) {
                    // Each required sub-field of this MultipleFields question is validated in its
                    // own view, found by parsing viewId as an int. Validation stops at the first
                    // failure.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId) && arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                ViewGroup currentSelectedViewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                isNext = validationOfAllView.doValidationOnView(currentSelectedViewGroup, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                if (!isNext) {
                                    break;
                                }
                            }
                        }
                    }
                }
                if (isNext) {
                    // A non-empty answer is validated even when the question is optional.
                    String useranswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    if (useranswer.length() > 0) {
                        isNext = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    // For Date questions, the validation conditions compare this answer with the
                    // stored answer of the question named by next_question_id.
                    if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                        // myDataBase may have been closed elsewhere, so each database use first
                        // reopens it from DbHelper.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<ValidationConditionModel> validationConditionModels = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (validationConditionModels != null && validationConditionModels.size() > 0) {
                            String operator = "", answer = "", answer_value = "", next_question_id = "", error_msg = "";
                            for (int i = 0; i < validationConditionModels.size(); i++) {
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionModels.get(i).ID)) {
                                    // The expression is a JSON object whose key "1" holds an
                                    // array: index 1 is the operator, 2 the answer, 3 the answer
                                    // value, 4 next_question_id and 5 error_msg. A missing key
                                    // throws, and the handler at the end of the validation block
                                    // catches it, keeping isNext as already computed.
                                    JSONObject jsonObject = new JSONObject(validationConditionModels.get(i).expression);
                                    String key = "1";
                                    JSONArray jsonArray = (JSONArray) jsonObject.get(key);
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        operator = (String) jsonArray.get(1);
                                        answer = (String) jsonArray.get(2);
                                        answer_value = (String) jsonArray.get(3);
                                        next_question_id = (String) jsonArray.get(4);
                                        error_msg = (String) jsonArray.get(5);
                                    } else {
                                        operator = "";
                                        next_question_id = "";
                                        error_msg = "";
                                    }
                                    String qnsAns = "";
                                    String pattern = "dd-MM-yyyy";
                                    Date d1 = null, d2 = null;
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        // The compared question is loaded together with this
                                        // household's stored answer. If it cannot be loaded,
                                        // qnsAns stays empty and no comparison runs.
                                        FormQuestionDbModel formQuestionDbModelNext = new HHRegistrationFormTable(myDataBase).getNextQuestionById(appSession.getUserId(), next_question_id, strFormId, appSession.getUserLanguageId(), hhId);
                                        //for showing logic
                                        if (formQuestionDbModelNext != null) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                                            LogicModel logicModel = new LogicModel();
                                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModelNext.formId, formQuestionDbModelNext.questionId);
                                            formQuestionDbModelNext.logic = logicModel;
                                        }
                                        qnsAns = formQuestionDbModelNext.answer;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The user's answer is parsed only when it is non-blank and
                                    // equals none of the listed literals. Otherwise d1 stays null
                                    // and the rule is not applied.
                                    if (useranswer != null && !useranswer.equalsIgnoreCase("") && !useranswer.equalsIgnoreCase("99-99-9999") && !useranswer.equalsIgnoreCase("99-99-9999 99:99") && !useranswer.equalsIgnoreCase("99:99") && !useranswer.equalsIgnoreCase("9999999999999999")) {
                                        if (useranswer.contains("-")) {
                                            String[] splitQuestionDate = useranswer.split("-");
                                            // A first hyphen segment longer than two characters
                                            // selects yyyy-MM-dd; otherwise dd-MM-yyyy is kept.
                                            if (splitQuestionDate[0].length() > 2) {
                                                pattern = "yyyy-MM-dd";
                                            }
                                            SimpleDateFormat format = new SimpleDateFormat(pattern);
                                            d1 = format.parse(useranswer);
                                        } else {
                                            // Strings without a hyphen go through the Date(String)
                                            // constructor.
                                            d1 = new Date(useranswer);
                                        }
                                    }
                                    if (qnsAns != null && !qnsAns.equalsIgnoreCase("") && !qnsAns.equalsIgnoreCase("99-99-9999") && !qnsAns.equalsIgnoreCase("99-99-9999 99:99") && !qnsAns.equalsIgnoreCase("99:99") && !qnsAns.equalsIgnoreCase("9999999999999999")) {
                                        if (qnsAns.contains("-")) {
                                            String[] splitSelectedQuestionDate = qnsAns.split("-");
                                            if (splitSelectedQuestionDate[0].length() > 2) {
                                                // The pattern variable still holds whatever the
                                                // user's answer selected above, so both branches set
                                                // it explicitly. Without the else branch, a
                                                // yyyy-MM-dd user answer would force the other
                                                // answer to parse as yyyy-MM-dd too.
                                                pattern = "yyyy-MM-dd";
                                            } else {
                                                pattern = "dd-MM-yyyy";
                                            }
                                            SimpleDateFormat format = new SimpleDateFormat(pattern);
                                            d2 = format.parse(qnsAns);
                                        } else {
                                            d2 = new Date(qnsAns);
                                        }
                                    }
                                    // Comparison needs a target id other than "" or "none" and
                                    // both dates parsed. d1 is this question's answer and d2 the
                                    // other question's, so "<" requires this date to fall strictly
                                    // before the other.
                                    if (next_question_id != null && !next_question_id.equalsIgnoreCase("") && !next_question_id.equalsIgnoreCase("none") && d1 != null && d2 != null) {
                                        // An unknown operator leaves isNext unchanged. Every
                                        // matching rule overwrites isNext, so the last rule
                                        // evaluated decides. A failing rule shows error_msg and
                                        // blocks advancing.
                                        switch (operator) {
                                            case "<":
                                                if (d1.before(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
                                                }
                                                break;
                                            case ">":
                                                if (d1.after(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
                                                }
                                                break;
                                            case "=":
                                                if (d1.equals(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
                                                }
                                                break;
                                            case "!=":
                                                if (!d1.equals(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
                                                }
                                                break;
                                            case "<=":
                                                if (d1.equals(d2) || d1.before(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
                                                }
                                                break;
                                            case ">=":
                                                if (d1.equals(d2) || d1.after(d2)) {
                                                    isNext = true;
                                                } else {
                                                    isNext = false;
                                                    CommonUtils.showErrorAlert(mContext, error_msg);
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
                e.printStackTrace();
            }
            // Saving and advancing happen only when every validation passed; otherwise Next is
            // re-enabled.
            if (isNext) {
                String type = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                String useranswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                // eligibility and skip settings based on the answer
                if (type.equals("decimal") || type.equals("equation_based") || type.equals("float") || type.equals("score") || type.equals("calculated-field") || type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("checkbox") || type.equalsIgnoreCase("radio") || type.equalsIgnoreCase("dropdown")) {
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<MonthCalculationModel> monthCalculationSettingList = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (monthCalculationSettingList != null && monthCalculationSettingList.size() > 0) {
                            for (MonthCalculationModel monthCalculationData : monthCalculationSettingList) {
                                // The month-calculation range is exclusive at both ends. With
                                // range_start 2 and range_end 5, only answers 3 and 4 match.
                                if (monthCalculationData.range_start != null && monthCalculationData.range_end != null && Integer.parseInt(monthCalculationData.range_start) < Integer.parseInt(useranswer) && Integer.parseInt(useranswer) < Integer.parseInt(monthCalculationData.range_end)) {
                                    if (monthCalculationData.action_type.equalsIgnoreCase("eligibility")) {
                                        // Eligibility "0" records the household as out; any other
                                        // value records it as in.
                                        if (monthCalculationData.eligibility != null && monthCalculationData.eligibility.equalsIgnoreCase("0")) {
                                            listOut.add(true);
                                        } else {
                                            listOut.add(false);
                                        }
                                    } else if (monthCalculationData.action_type.equalsIgnoreCase("skip_question")) {
                                        // skiped_question is a comma-separated list of question
                                        // ids. An id is marked skipped from the current question
                                        // only when no question already owns its skip, so the
                                        // first question that skipped it keeps it.
                                        String[] strStringFieldSkip = monthCalculationData.skiped_question.split(",");
                                        for (int i = 0; i < strStringFieldSkip.length; i++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                            String currentQIDSkipFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), strStringFieldSkip[i]);
                                            if (currentQIDSkipFrom == null || currentQIDSkipFrom.equalsIgnoreCase("")) {
                                                hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), strStringFieldSkip[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId, hhId);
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
                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (dynamicEligibilitySettingModels != null && dynamicEligibilitySettingModels.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModels) {
                                String resultAnswerByView = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                                String strNextSliced[] = resultAnswerByView.split("\u00a7");
                                for (int i = 0; i < strNextSliced.length; i++) {
                                    // The rule's own equation field is overwritten in place, so
                                    // the model no longer holds the original expression after this
                                    // loop.
                                    dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + strNextSliced[i] + "\\b", "true");
                                }
                                List<Integer> nums = new ArrayList<Integer>();
                                // Tokens are split on single spaces, and only tokens whose first
                                // character is a digit are collected for the "false" replacement.
                                for (String ch : dynamicEligibilitySettingModel.equation.split(" ")) {
                                    if (ch == null || ch.equalsIgnoreCase("")) {
                                        continue;
                                    } else if (Character.isDigit(ch.charAt(0))) {
                                        nums.add(Integer.parseInt(ch));
                                    }
                                }
                                for (int num : nums) {
                                    if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(num))) {
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + String.valueOf(num) + "\\b", "false");
                                    }
                                }
                                // The action applies only when getResultFinal returns true for the
                                // rewritten equation.
                                if (CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation)) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("eligibility")) {
                                        if (dynamicEligibilitySettingModel.eligibility.equalsIgnoreCase("0")) {
                                            listOut.add(true);
                                        } else {
                                            listOut.add(false);
                                        }
                                    } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] strStringFieldSkip = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int i = 0; i < strStringFieldSkip.length; i++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                            String currentQIDSkipFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), strStringFieldSkip[i]);
                                            if (currentQIDSkipFrom == null || currentQIDSkipFrom.equalsIgnoreCase("")) {
                                                hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), strStringFieldSkip[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId, hhId);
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
                        // Skip settings are looked up by the session's activity and subject ids
                        // rather than by site and village.
                        List<SkipSettingModel> skipSettingList = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(), strProjectId, appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipSettingList != null && skipSettingList.size() > 0) {
                            for (SkipSettingModel skipSettingModel : skipSettingList) {
                                if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) //check the skip on condition
                                {
                                    if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) //range should be not null
                                    {
                                        // The skip-setting range is inclusive at both ends, unlike
                                        // the month-calculation range above. With start 2 and end
                                        // 5, answers 2 through 5 all match.
                                        if (Integer.parseInt(skipSettingModel.start_value) <= Integer.parseInt(useranswer) && Integer.parseInt(useranswer) <= Integer.parseInt(skipSettingModel.end_value)) //check value contain between
                                        {
                                            // Skip settings use the action_type "question_skip",
                                            // while month and dynamic rules use "skip_question".
                                            if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] strStringFieldSkip = skipSettingModel.skip_questions.split(",");
                                                for (int i = 0; i < strStringFieldSkip.length; i++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                                                    String currentQIDSkipFrom = hhRegistrationFormTable.getQuestionSkipFrom(appSession.getUserId(), strStringFieldSkip[i]);
                                                    if (currentQIDSkipFrom == null || currentQIDSkipFrom.equalsIgnoreCase("")) {
                                                        hhRegistrationFormTable.updateSkipQuestion(appSession.getUserId(), strStringFieldSkip[i], strFormId, appSession.getUserLanguageId(), 1, formQuestionDbModel.questionId, hhId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                        // Every option with a non-null value and in_out adds one entry, so a
                        // question with three options adds three. Only the option equal to the
                        // answer with in_out "0" adds true.
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                            if (optionsModel != null && optionsModel.value != null && optionsModel.in_out != null) {
                                if (optionsModel.value.equalsIgnoreCase(useranswer) && optionsModel.in_out.equals("0")) {
                                    listOut.add(true);
                                } else {
                                    listOut.add(false);
                                }
                            }
                        }
                    }
                }
                // field skip pattern when dynamic eligibility is off
                if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                    skipFields(useranswer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), true, arlDBQuestionsList.get(questionPointer).options);
                }
                // save answers of multiple-field questions
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                    for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                        // When multiple_answers is "1", the same sub-field can appear in several
                        // child views sharing one id. All of their answers are collected into one
                        // list, and z of that list is stored as a single value.
                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                            List<String> answerList = new ArrayList<>();
                            for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                // A child id of 0 never matches, so a sub-field whose viewId is
                                // "0" contributes no answer here.
                                if (binding.llMultiField.getChildAt(k).getId() != 0 && binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                    ViewGroup currentSelectedViewGroup = (ViewGroup) binding.llMultiField.getChildAt(k);
                                    String useranswerMulti = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, currentSelectedViewGroup, arlDBMultiAnswerList.get(i).questionData);
                                    answerList.add(useranswerMulti);
                                }
                            }
                            String strJsonArray = new Gson().z(answerList).toString();
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultifieldHhRegistionTable mMultiFieldTable = new MultifieldHhRegistionTable(myDataBase);
                                String strStatus = "0";
                                if (strJsonArray.trim().length() != 0) {
                                    strStatus = "1";
                                }
                                mMultiFieldTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, strJsonArray, strStatus, "1", strFormId, appSession.getUserLanguageId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ViewGroup currentSelectedViewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                            String resultAnswerByView = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, currentSelectedViewGroup, arlDBMultiAnswerList.get(i).questionData);
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultifieldHhRegistionTable mMultiFieldTable = new MultifieldHhRegistionTable(myDataBase);
                                String strStatus = "0";
                                // The stored status is "1" when the saved value is non-blank and
                                // "0" otherwise.
                                if (resultAnswerByView.trim().length() != 0) {
                                    strStatus = "1";
                                }
                                mMultiFieldTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, resultAnswerByView, strStatus, "1", strFormId, appSession.getUserLanguageId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // save the answer, joining add-more responses
                try {
                    // In add-more mode, the first view's answer is kept only if it is non-empty,
                    // while every extra view's answer is kept even when empty. The list is saved
                    // via its toString, so answers a and b are stored as "[a, b]".
                    if (addMoreResponse.size() > 0) {
                        List<String> responseStringList = new ArrayList<>();
                        String useranswerFirst = "";
                        if (firstAddMoreAnswer != null) {
                            useranswerFirst = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        }
                        if (!TextUtils.isEmpty(useranswerFirst)) {
                            responseStringList.add(useranswerFirst);
                        }
                        for (ViewGroup viewGroupAddMore : addMoreResponse) {
                            String useranswerMore = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroupAddMore, arlDBQuestionsList.get(questionPointer));
                            responseStringList.add(useranswerMore);
                        }
                        // Kept per questionId so that returning to this question restores every
                        // response.
                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, responseStringList);
                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                        // Add-more state is cleared before saving, so the next question starts
                        // with no extra views.
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), responseStringList.toString(), "1", arlDBQuestionsList.get(questionPointer));
                    } else {
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), useranswer, "1", arlDBQuestionsList.get(questionPointer));
                    }
                    // Audio questions start recording after the answer is saved. If starting
                    // throws, recording is stopped.
                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {
                        try {
                            startRecoding();
                        } catch (Exception e) {
                            e.printStackTrace();
                            stopRecoding();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The pointer advances until it reaches a question whose skipQuestion is not
                    // 1, or passes the end. Each pass re-reads the question for this household, so
                    // skip flags written above take effect immediately.
                    do {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable hhRegistrationFormTable = new HHRegistrationFormTable(myDataBase);
                        questionPointer++;
                        if (questionPointer >= maxQuestions) {
                            // Submission happens only when the pointer sits exactly at
                            // maxQuestions and the button label reads "Submit" (case-insensitive).
                            // The label comes from R.string.submit, set below, so the two must
                            // agree. In every other case Next is simply re-enabled.
                            if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                // Next stays disabled while eligibility is computed and the data
                                // is submitted.
                                binding.tvNext.setEnabled(false);
                                boolean isOut = false;
                                // Any true entry in listOut marks the household out, and the
                                // eligibility settings below are consulted only when no entry
                                // does.
                                if (listOut.size() > 0) {
                                    for (int i = 0; i < listOut.size(); i++) {
                                        if (listOut.get(i)) {
                                            isOut = true;
                                        }
                                    }
                                }
                                if (!isOut) {
                                    List<EligibilitySettingModel> eligibilitySettingList = new ArrayList<>();
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        EligibilitySettingTable eligibilitySettingTable = new EligibilitySettingTable(myDataBase);
                                        eligibilitySettingList.addAll(eligibilitySettingTable.getEligibilitySetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // Settings are evaluated in order. A rule whose condition
                                    // holds sets isOut from its in_out value and breaks the loop.
                                    // A rule that does not hold sets the opposite value and lets
                                    // the next rule run, so when nothing matches, the last rule
                                    // evaluated decides.
                                    for (EligibilitySettingModel eligibilitySettingModel : eligibilitySettingList) {
                                        if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("level_based")) {
                                            List<LevelModel> levelSettingList = new ArrayList<>();
                                            try {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                                                levelSettingList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), strFormId));
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            List<String> levelResultMatched = new ArrayList<>();
                                            if (levelSettingList.size() > 0) {
                                                for (LevelModel levelModel : levelSettingList) {
                                                    String qnsAnswer = "";
                                                    if (levelModel.form_type.equalsIgnoreCase("Household Listing Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        HHRegistrationFormTable hhRegistrationFormTableForLevel = new HHRegistrationFormTable(myDataBase);
                                                        qnsAnswer = hhRegistrationFormTableForLevel.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), hhId);
                                                    }
                                                    if (!TextUtils.isEmpty(qnsAnswer)) {
                                                        // A matching level adds "true" followed by its
                                                        // operator, if it has one. A non-matching level adds
                                                        // only "false". Example: a match with operator X and
                                                        // then a mismatch gives ["true", X, "false"] for
                                                        // getLevelCal.
                                                        if (qnsAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                            levelResultMatched.add("true");
                                                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                                                levelResultMatched.add(levelModel.operator.toString().trim());
                                                            }
                                                        } else {
                                                            levelResultMatched.add("false");
                                                        }
                                                    }
                                                }
                                                try {
                                                    if (levelResultMatched.size() > 0) {
                                                        boolean isLevelEnable = CommonUtils.getLevelCal(levelResultMatched);
                                                        if (isLevelEnable) // if level settings are true then only calculate the eligibility settings
                                                        {
                                                            // Only the level_name of the first level setting is
                                                            // compared against this eligibility setting's level.
                                                            if (eligibilitySettingModel.level.equalsIgnoreCase(levelSettingList.get(0).level_name)) {
                                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                                    isOut = false;
                                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                                    isOut = true;
                                                                }
                                                                break;
                                                            } else {
                                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                                    isOut = true;
                                                                } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                                    isOut = false;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    isOut = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                            List<FormQuestionDbModel> scoreFormQuestionList = new ArrayList<>();
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            HHRegistrationFormTable hhRegistrationFormTableForScore = new HHRegistrationFormTable(myDataBase);
                                            // Scored questions are loaded with the current
                                            // question's score_preference. The replacement,
                                            // autofill and logic data attached below are not read
                                            // by the score sum.
                                            scoreFormQuestionList.addAll(hhRegistrationFormTableForScore.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));
                                            for (int i = 0; i < scoreFormQuestionList.size(); i++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                QuestionTitleReplacementTable db = new QuestionTitleReplacementTable(myDataBase);
                                                scoreFormQuestionList.get(i).replacement_setting_data.addAll(db.getFormTitle(appSession.getUserId(), scoreFormQuestionList.get(i).formId, scoreFormQuestionList.get(i).questionId));
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                                                scoreFormQuestionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), scoreFormQuestionList.get(i).formId, scoreFormQuestionList.get(i).questionId));
                                                // for showing skip and eligibility logic
                                                LogicModel logicModel = new LogicModel();
                                                //Form based skip
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                                                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), scoreFormQuestionList.get(i).formId, scoreFormQuestionList.get(i).questionId);
                                                //validation condition
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                                                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), scoreFormQuestionList.get(i).formId, scoreFormQuestionList.get(i).questionId);

                                                //field based skip
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                                                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), scoreFormQuestionList.get(i).formId, scoreFormQuestionList.get(i).questionId);
                                                scoreFormQuestionList.get(i).logic = logicModel;
                                            }
                                            int summaryScore = 0;
                                            // This loop variable hides the field of the same name,
                                            // so inside the loop formQuestionDbModel is each
                                            // scored question, not the current one.
                                            for (FormQuestionDbModel formQuestionDbModel : scoreFormQuestionList) {
                                                if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                                    String[] answerStringSplit = formQuestionDbModel.answer.split("\u00a7");
                                                    if (answerStringSplit.length <= 0) {
                                                        for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                            if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                                                summaryScore += Integer.parseInt(optionsModel.score);
                                                            }
                                                        }
                                                    } else {
                                                        for (String strAns : answerStringSplit) {
                                                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                                if (strAns.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                                                    summaryScore += Integer.parseInt(optionsModel.score);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // A null operator leaves isOut unchanged. Example:
                                            // operator ">=", score "10", summaryScore 12 and
                                            // in_out "1" give isOut false and end the loop.
                                            if (eligibilitySettingModel.operator != null) {
                                                if (eligibilitySettingModel.operator.equalsIgnoreCase(">")) {
                                                    if (summaryScore > Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = false;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = true;
                                                        }
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<")) {
                                                    if (summaryScore < Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = false;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = true;
                                                        }
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("=")) {
                                                    if (summaryScore == Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = false;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = true;
                                                        }
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase(">=")) {
                                                    if (summaryScore >= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = false;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = true;
                                                        }
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<=")) {
                                                    if (summaryScore <= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = false;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = true;
                                                        }
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1")) {
                                                            isOut = true;
                                                        } else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0")) {
                                                            isOut = false;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                }
                                if (progressDialogBack != null) {
                                    progressDialogBack.dismiss();
                                }
                                // submitData gets "1" for out and "0" for in. The dialog is
                                // dismissed before this call.
                                if (isOut) {
                                    submitData("1");
                                } else {
                                    submitData("0");
                                }
                            } else {
                                binding.tvNext.setEnabled(true);
                            }
                            break;
                        }
                        // The question is fetched by the id at the new pointer, together with this
                        // household's stored answer.
                        formQuestionDbModel = hhRegistrationFormTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), hhId);
                        if (formQuestionDbModel != null) {
                            LogicModel logicModel = new LogicModel();
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                            formQuestionDbModel.logic = logicModel;
                        }
                        // A question with skipQuestion 1 sends the loop on to the next pointer.
                        if (formQuestionDbModel.skipQuestion != 1) {
                            // Questions with saved add-more answers are rebuilt with one view per
                            // saved answer. countMoreResponse is reset first so the rebuilt views
                            // are counted from zero.
                            if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                //set the question name
                                setValueToScreen(formQuestionDbModel, false);
                                //remove view which create in add more
                                binding.llAnswer.removeAllViews();
                                List<String> stringList = mapAddMore.get(formQuestionDbModel.questionId);
                                countMoreResponse = 0;
                                for (String answerMoreResponse : stringList) {
                                    formQuestionDbModel.answer = answerMoreResponse;
                                    setView(formQuestionDbModel, true);
                                }
                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MultifieldHhRegistionTable mMultiFieldTable = new MultifieldHhRegistionTable(myDataBase);
                                            String dateMultiAns = mMultiFieldTable.getAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                            // A stored multi-field answer containing "[" is read
                                            // back through k as a list. Entries fill the matching
                                            // child views in order. A view whose first child is
                                            // not an EditText still consumes one entry, which
                                            // keeps the positions aligned.
                                            if (dateMultiAns.contains("[")) {
                                                List<String> multiFieldList = new Gson().k(dateMultiAns, ArrayList.class);
                                                int k = 0;
                                                for (int h = 0; h < binding.llMultiField.getChildCount(); h++) {
                                                    if (binding.llMultiField.getChildAt(h).getId() != 0 && binding.llMultiField.getChildAt(h).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                        ViewGroup currentSelectedViewGroup = (ViewGroup) binding.llMultiField.getChildAt(h);
                                                        if (currentSelectedViewGroup != null && currentSelectedViewGroup.getChildCount() > 0) {
                                                            if (currentSelectedViewGroup.getChildAt(0) instanceof EditText) {
                                                                ((EditText) currentSelectedViewGroup.getChildAt(0)).setText(multiFieldList.get(k));
                                                            }
                                                            k++;
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            } else {
                                // Settings are applied before the question is rendered.
                                settingFunction(formQuestionDbModel);
                                setValueToScreen(formQuestionDbModel, true);
                            }
                            // On the last question the button becomes Submit. Back is shown in
                            // both branches because the pointer is past the first question here.
                            if (questionPointer == maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }
                            binding.tvNext.setEnabled(true);
                            break;
                        }
                    }
                    while (true);
                } catch (Exception e) {
                    e.printStackTrace();
                    binding.tvNext.setEnabled(true);
                }
            } else {
                binding.tvNext.setEnabled(true);
            }
            // Final dismissal for every path that reaches the end.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }
    }
}
