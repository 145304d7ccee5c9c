package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Shows a form's questions one at a time. It keeps the loaded question list, a pointer into it,
 * and stacks of eligibility results that moving back must unwind.
 */
public class PreviewQuestionsActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private AppSession appSession;
    private ActivityPreviewQuestionsBinding binding;
    private String strProjectId, strActivityId, strSubjectId, strFormId, strStakeHolderId, strFrom;
    private SQLiteDatabase myDataBase;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * questionPointer indexes arlDBQuestionsList and is kept below maxQuestions when a question is
     * shown.
     */
    private int countMoreResponse = 0, questionPointer = 0, maxQuestions;
    /**
     * Eligibility and potential results are pushed and popped from the end. Going back pops one
     * entry for each rule the earlier question triggered.
     */
    private List<Boolean> listOut = new ArrayList<>();
    private List<Boolean> potentialListOut = new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Read in step with arlDBMultiAnswerList: entries at the same index describe the same
     * multi-field answer.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    /**
     * Keyed by question id. Each list holds the answers given for one add-more question, in
     * display order.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private ProgressDialog progressDialogBack;
    private GetViewOnType getViewOnType;

    /**
     * Goes back one answered question. onPreExecute shows a blocking progress dialog.
     * onPostExecute runs on the main thread and does all database reads, rule reversal and view
     * rebuilding there.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Walks backwards from the current question. Each pass moves one step, reverts that
            // question's rule effects and redraws it, and the first question that is not skipped
            // ends the walk.
            while (true) {
                questionPointer--;
                // Below index 0 there is nothing earlier to show, and the method returns before
                // the dismiss call at the end.
                if (questionPointer < 0) {
                    return;
                }
                // A pointer at or past maxQuestions ends the walk without restoring anything.
                if (questionPointer < maxQuestions) {
                    // The form source picks the table family. "Stack Holder Form" reads
                    // stakeholder question tables; everything else reads screening tables scoped
                    // to strStakeHolderId.
                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                        // The shared database handle may have been closed elsewhere, so it is
                        // reopened before every table wrapper is built. This pattern repeats
                        // before each table access below.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        formQuestionDbModel = stakeHolderActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId,
                                strFormId, appSession.getUserLanguageId());
                    } else {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        formQuestionDbModel = screeningFormActivityQuetionTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId,
                                strFormId, appSession.getUserLanguageId(), "QC2", strStakeHolderId);
                    }
                    if (formQuestionDbModel != null) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                        LogicModel logicModel = new LogicModel();
                        // The skip pattern is loaded only when the question was found. The logic
                        // of the cached list entry is not replaced.
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModel.formId, formQuestionDbModel.questionId);
                        formQuestionDbModel.logic = logicModel;
                    }
                    // The correct/incorrect radio pair is set from the stored flag before checking
                    // for a skipped question. A skipped question still updates the radios before
                    // the loop moves on.
                    if (formQuestionDbModel.isInCorrect == 1) {
                        binding.rbCorrect.setChecked(false);
                        binding.rbIncorrect.setChecked(true);
                    } else {
                        binding.rbCorrect.setChecked(true);
                        binding.rbIncorrect.setChecked(false);
                    }
                    // a skipped question is passed over and the loop moves one further back
                    if (formQuestionDbModel.skipQuestion != 1)
                    {
                        String strAnswer = formQuestionDbModel.answer;
                        String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                        // Rules are reverted only for these four answer types. Other types still
                        // pass through field and form skip handling below.
                        if (questionType.equals("integer") || questionType.equals("checkbox") ||
                                questionType.equals("radio") || questionType.equals("dropdown")) {
                            // Only one rule family applies per question. Month calculation wins
                            // over dynamic eligibility, that wins over skip settings, and plain
                            // option in/out flags are the fallback.
                            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null
                                    && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
                                    && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                                List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId()
                                        , strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                                    for (MonthCalculationModel calculationModel : monthCalculationModelList) {
                                        if (calculationModel.range_start != null && calculationModel.range_end != null) {
                                            // The stored answer must parse as a plain integer
                                            // whenever a range rule exists. Otherwise
                                            // Integer.parseInt throws NumberFormatException and
                                            // the back step stops here.
                                            int parseInt = Integer.parseInt(strAnswer);

                                            // The month range is exclusive at both ends. With
                                            // range_start 10 and range_end 20, answers 11 to 19
                                            // match, but 10 and 20 do not.
                                            if ((Integer.parseInt(calculationModel.range_start) < parseInt) && (parseInt < Integer.parseInt(calculationModel.range_end))) {
                                                if (calculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                    if (calculationModel.eligibility.equalsIgnoreCase("0")) {
                                                        // Stepping back removes the newest entry from
                                                        // listOut, so the list works as a stack. There must
                                                        // be at least one entry, or remove(-1) throws.
                                                        listOut.remove(listOut.size() - 1);
                                                    }
                                                } else if (calculationModel.action_type.equalsIgnoreCase("potential")) {
                                                    if (calculationModel.potential.equalsIgnoreCase("0")) {
                                                        // Same stack rule for potentialListOut: the newest
                                                        // entry is dropped and the list must not be empty.
                                                        potentialListOut.remove(potentialListOut.size() - 1);
                                                    }
                                                } else if (calculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                    // Each comma-separated form id gets its own update,
                                                    // so "4,7" runs two updates, each with flag 1.
                                                    String[] skip_form_id = calculationModel.skiped_form.split(",");
                                                    for (int m = 0; m < skip_form_id.length; m++) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                                        stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skip_form_id[m], strStakeHolderId, 1);
                                                    }
                                                } else if (calculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                    String[] skip_question_id = calculationModel.skiped_question.split(",");
                                                    for (int l = 0; l < skip_question_id.length; l++) {
                                                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                            String questionId = stakeHolderActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[l]);
                                                            // A listed question is un-skipped only when its skip
                                                            // source is the question being returned to. Skips
                                                            // raised by other questions stay in place. The flag
                                                            // goes back to 0 with an empty value.
                                                            if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                    && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                                stakeHolderActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[l], strFormId, appSession.getUserLanguageId(),
                                                                        0, "");
                                                            }
                                                        } else {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                                            String questionId = screeningFormActivityQuetionTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[l], strStakeHolderId);
                                                            if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                    && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                                screeningFormActivityQuetionTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[l], strFormId, appSession.getUserLanguageId(),
                                                                        strStakeHolderId, 0, "");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null
                                    && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
                                    && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
                                List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId()
                                        , strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                                    for (DynamicEligibilitySettingModel settingModelList : dynamicEligibilitySettingModelList) {
                                        // If getView throws CustomException, view stays null and
                                        // the answer lookup receives null. Without answer keys
                                        // every digit in the equation becomes "false".
                                        ViewGroup view = null;
                                        try {
                                            view = getViewOnType.getView(formQuestionDbModel);
                                        } catch (CustomException e) {
                                            e.printStackTrace();
                                        }
                                        String[] answersArray = null;

                                        if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)) != null) {
                                            // Answer keys from the rebuilt view are joined by the
                                            // § character. With two selected keys "3§5" this gives
                                            // the array ["3", "5"].
                                            answersArray = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                        }
                                        if (answersArray != null) {
                                            if (answersArray.length > 0) {
                                                for (int i = 0; i < answersArray.length; i++) {
                                                    String s = answersArray[i];
                                                    // Each selected answer key is replaced by "true"
                                                    // only as a whole word, so key 1 does not touch 12.
                                                    // The key is used as a regex, and the rewritten
                                                    // equation is stored back on the setting model.
                                                    settingModelList.equation = settingModelList.equation.replaceAll("\\b" + s + "\\b", "true");
                                                }
                                            }
                                        }
                                        List<Integer> toBeReplaced = new ArrayList<>();

                                        // Every digit left in the equation is turned into "false"
                                        // one character at a time, so only single-digit keys map
                                        // cleanly. Example: "1 && 2" with answer "1" becomes "true
                                        // && 2", then "true && false".
                                        for (int i = 0; i < settingModelList.equation.length(); i++) {
                                            char c = settingModelList.equation.charAt(i);
                                            if (Character.isDigit(c))
                                                toBeReplaced.add(Integer.parseInt(String.valueOf(c)));
                                        }
                                        for (int i : toBeReplaced) {
                                            if (settingModelList.equation.contains(String.valueOf(i)))
                                                settingModelList.equation = settingModelList.equation.replaceAll(String.valueOf(i), "false");
                                        }
                                        // Once answers and digits have become true/false literals,
                                        // the equation is evaluated by CommonUtils. Only a true
                                        // result triggers the action.
                                        boolean resultFinal = CommonUtils.getResultFinal(settingModelList.equation);
                                        if (resultFinal) {
                                            if (settingModelList.action_type.equalsIgnoreCase("eligibility")) {
                                                if (settingModelList.eligibility.equalsIgnoreCase("0")) {
                                                    listOut.remove(listOut.size() - 1);
                                                }
                                            } else if (settingModelList.action_type.equalsIgnoreCase("potential")) {
                                                if (settingModelList.potential.equalsIgnoreCase("0")) {
                                                    potentialListOut.remove(potentialListOut.size() - 1);
                                                }
                                            } else if (settingModelList.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] skip_form_id = settingModelList.skiped_form.split(",");
                                                for (int m = 0; m < skip_form_id.length; m++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skip_form_id[m], strStakeHolderId, 1);
                                                }
                                            } else if (settingModelList.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] skip_question_id = settingModelList.skiped_question.split(",");
                                                for (int l = 0; l < skip_question_id.length; l++) {
                                                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                        String questionId = stakeHolderActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[l]);
                                                        if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                            stakeHolderActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[l], strFormId, appSession.getUserLanguageId(),
                                                                    0, "");
                                                        }
                                                    } else {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                                        String questionId = screeningFormActivityQuetionTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[l], strStakeHolderId);
                                                        if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                            screeningFormActivityQuetionTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[l], strFormId, appSession.getUserLanguageId(),
                                                                    strStakeHolderId, 0, "");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null
                                    && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
                                    && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {

                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
                                // Skip settings are looked up with the project, activity and
                                // subject ids held in appSession, not the strProjectId,
                                // strActivityId and strSubjectId fields used by the other lookups.
                                List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId()
                                        , appSession.getActivityId(), appSession.getSubjectId(),
                                        strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                    for (SkipSettingModel settingModel : skipSettingModelList) {
                                        if (settingModel.skip_based_on != null && settingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                            if (settingModel.start_value != null && settingModel.end_value != null) {

                                                int parseInt = Integer.parseInt(strAnswer);

                                                // Unlike the month rule above, this range is
                                                // inclusive. With start_value 10 and end_value 20,
                                                // both 10 and 20 match.
                                                if (Integer.parseInt(settingModel.start_value) <= parseInt && parseInt <= Integer.parseInt(settingModel.end_value)) {
                                                    if (settingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                        // For form_skip the form ids are read from the
                                                        // skip_questions column. "4,7" gives two form
                                                        // updates.
                                                        String[] form_skip_id = settingModel.skip_questions.split(",");
                                                        for (int l = 0; l < form_skip_id.length; l++) {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), form_skip_id[l], strStakeHolderId, 1);
                                                        }
                                                    } else if (settingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                        String[] skip_question_id = settingModel.skip_questions.split(",");
                                                        for (int k = 0; k < skip_question_id.length; k++) {
                                                            if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                                if (!myDataBase.isOpen()) {
                                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                                                String questionId = stakeHolderActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[k]);
                                                                if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                        && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                                    stakeHolderActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[k], strFormId, appSession.getUserLanguageId(),
                                                                            0, "");
                                                                }
                                                            } else {
                                                                if (!myDataBase.isOpen()) {
                                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                                                String questionId = screeningFormActivityQuetionTable.getQuestionSkipFrom(appSession.getUserId(), skip_question_id[k], strStakeHolderId);
                                                                if ((questionId != null && !questionId.equalsIgnoreCase("")
                                                                        && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId))) {
                                                                    screeningFormActivityQuetionTable.updateSkipQuestion(appSession.getUserId(), skip_question_id[k], strFormId, appSession.getUserLanguageId(),
                                                                            strStakeHolderId, 0, "");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                                for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                    if (optionsModel != null) {
                                        if (optionsModel.value != null && optionsModel.in_out != null) {
                                            // The answer is compared case-insensitively with each
                                            // option value. Every matching option whose flag is
                                            // "0" pops one entry, so duplicate matching options
                                            // pop more than once.
                                            if (optionsModel.value.equalsIgnoreCase(strAnswer) && optionsModel.in_out.equals("0")) {
                                                listOut.remove(listOut.size() - 1);
                                            }
                                        }
                                        if (optionsModel.value != null && optionsModel.potential_in_out != null) {
                                            if (optionsModel.value.equalsIgnoreCase(strAnswer) && optionsModel.potential_in_out.equals("0")) {
                                                potentialListOut.remove(potentialListOut.size() - 1);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                            // Field skip patterns come from the cached entry in
                            // arlDBQuestionsList, not from the logic just loaded onto
                            // formQuestionDbModel. The answer passed is the freshly read one.
                            skipFieldsStakeHolder(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), true);
                        } else {
                            skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                            // Form skip patterns are applied only outside the stakeholder path.
                            skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                        }

                        // Title and option text are rebuilt from an answer elsewhere only when
                        // replacement_setting is exactly "1", ignoring case.
                        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                                replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (replacementAutoFillModel != null) {
                                String replaceValue = "";
                                // Any unlisted form type leaves replaceValue empty, so neither the
                                // title nor the options are replaced.
                                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    replaceValue = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                    replaceValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                                    replaceValue = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                    replaceValue = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                                    replaceValue = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // Event forms read their answer through the follow-up answer
                                    // table, keyed by stakeholder id like follow-up forms.
                                    FollowUpQuestionAnswerTable eventQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                                    replaceValue = eventQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                                            replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                                }
                                if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                    if (!TextUtils.isEmpty(replaceValue)) {
                                        // The replace token is used as a regex in replaceAll. An
                                        // empty replaceValue leaves the title unchanged.
                                        formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, replaceValue);
                                    }
                                }
                                if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                    if (!TextUtils.isEmpty(replaceValue)) {
                                        List<OptionsModel> optionsModelList = new ArrayList<>();
                                        if (formQuestionDbModel.options.size() > 0) {
                                            for (int option = 0; option < formQuestionDbModel.options.size(); option++) {
                                                OptionsModel optionsModel = formQuestionDbModel.options.get(option);
                                                // Options are changed in place, so the rebuilt list
                                                // holds the same objects in the same order. Both
                                                // value and key get the token replaced, and neither
                                                // may be null.
                                                optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, replaceValue);
                                                optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, replaceValue);
                                                optionsModelList.add(optionsModel);
                                            }
                                            formQuestionDbModel.options.clear();
                                            formQuestionDbModel.options.addAll(optionsModelList);
                                        }
                                    }
                                }
                            }
                        }
                        // A question with add-more answers is redrawn as one view per stored
                        // answer. countMoreResponse is set to how many there are, for example 3
                        // answers give 3.
                        if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                            setValueToScreen(formQuestionDbModel, false);
                            binding.llAnswer.removeAllViews();
                            List<String> listMore = mapAddMore.get(formQuestionDbModel.questionId);
                            countMoreResponse = listMore.size();
                            for (String answer : listMore) {
                                // Each stored answer is written onto the same model in turn before
                                // its view is built. After the loop the model holds the last
                                // answer.
                                formQuestionDbModel.answer = answer;
                                setView(formQuestionDbModel, true);
                            }

                            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int multiAnswerPointer = 0; multiAnswerPointer < tempDBMultiAnswerList.size(); multiAnswerPointer++) {  //get value from db according to multiFieldId & question id (getview from LLMultiField)
                                        // Only multi-answer questions are refilled, and only
                                        // entries whose multiFieldId is this question's id.
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                            if (tempDBMultiAnswerList.get(multiAnswerPointer).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                String multiFieldAnswers = "";
                                                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MultiFieldStackHolderQuestionTable multiFieldStackHolderQuestionTable = new MultiFieldStackHolderQuestionTable(myDataBase);
                                                    multiFieldAnswers = multiFieldStackHolderQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(multiAnswerPointer).questionData.questionId);
                                                } else {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MultiFieldScreenFormQuestionTable multiFieldScreenFormQuestionTable = new MultiFieldScreenFormQuestionTable(myDataBase);
                                                    multiFieldAnswers = multiFieldScreenFormQuestionTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(multiAnswerPointer).questionData.questionId);
                                                }
                                                // Only an answer containing "[" is parsed as a JSON
                                                // list, and Gson returns its elements as strings
                                                // here. Any other stored value leaves the fields as
                                                // setView drew them.
                                                if (multiFieldAnswers.contains("[")) {
                                                    Gson gson = new Gson();
                                                    List<String> answerArrayList = gson.fromJson(multiFieldAnswers, ArrayList.class);
                                                    int pointer = 0;
                                                    for (int ll = 0; ll < binding.llMultiField.getChildCount(); ll++) {
                                                        // Children with id 0 have no multi-field id and are
                                                        // never matched against viewId.
                                                        if (binding.llMultiField.getChildAt(ll).getId() != 0) {
                                                            // tempDBMultiAnswerList is iterated, but the view id
                                                            // is read from arlDBMultiAnswerList at the same
                                                            // index. The two lists must line up index for index
                                                            // and be at least as long.
                                                            if (binding.llMultiField.getChildAt(ll).getId() == Integer.parseInt(arlDBMultiAnswerList.get(multiAnswerPointer).viewId)) {
                                                                ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(ll);
                                                                if (view != null && view.getChildCount() > 0) {
                                                                    if (view.getChildAt(0) instanceof EditText) {
                                                                        EditText et = (EditText) view.getChildAt(0);
                                                                        et.setText(answerArrayList.get(pointer));
                                                                    }
                                                                    // The pointer moves for every matched child that has
                                                                    // children, even one whose first child is not an
                                                                    // EditText. The JSON array must hold one entry per
                                                                    // such child, in layout order.
                                                                    pointer++;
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
                        else
                        {
                            // Questions without add-more answers get the normal setup, then their
                            // stored value is written to the screen.
                            if(formQuestionDbModel != null) {
                                settingFormQuestoin(formQuestionDbModel);
                                setValueToScreen(formQuestionDbModel, true);
                            }
                        }
                        // On the first question there is nothing earlier, so the back control is
                        // hidden.
                        if (questionPointer == 0) {
                            binding.tvBackQuestion.setVisibility(View.GONE);
                        }
                        // Any question other than the last shows the plain "next" label again.
                        if (questionPointer != maxQuestions - 1) {
                            binding.tvNext.setText(R.string.next);
                        }
                        // The walk stops after restoring one non-skipped question.
                        break;
                    }
                } else {
                    break;
                }
            }
            // The progress dialog is closed only when the walk ends through a break.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }
    }

}
