package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.d_2;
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
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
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
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

public class FollowUpActivity extends d_2 implements android.view.View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private ActivityFollowUpBinding binding;
    private String strStakeHolderId, strGenerateId;
    private String strFormId;
    private int maxQuestions;
    /**
     * Index into arlDBQuestionsList of the question on screen. Valid values run from 0 to
     * maxQuestions - 1.
     */
    private int questionPointer = 0;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();

    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private String strProjectId = "";
    private String strSubjectId = "";
    private String strActivityId = "";

    private FormQuestionDbModel formQuestionDbModel;
    private GetViewOnType getViewOnType;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Saved add-more responses keyed by question id, replayed when that question is shown again.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * Number of add-more responses on the question currently shown.
     */
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Steps back to the previous question that is not skipped and re-runs that question's skip
     * rules against its saved answer. It then applies title and option replacement and redraws the
     * question along with any add-more responses.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // walk backwards to the previous question that is not skipped
            while (true) {
                // The pointer is decremented before any check, so the question currently on screen
                // is never shown again. The walk lands on the nearest earlier question that is not
                // flagged as skipped.
                questionPointer--;
                // Past the first question there is nothing earlier to show, so the walk stops
                // here.
                if (questionPointer < 0) {
                    return;
                }
                // An index at or beyond maxQuestions falls through to the outer break, which ends
                // the walk without showing anything.
                if (questionPointer < maxQuestions) {
                    formQuestionDbModel = arlDBQuestionsList.get(questionPointer);

                    if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }
                    // The shared handle may have been closed elsewhere, so every table access in
                    // this walk first reopens it through DbHelper if needed.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // The stored row for this question is read again, keyed by user, form,
                    // language, stakeholder and generate id, to get its current skip flag and
                    // saved answer.
                    FormQuestionDbModel formQuestions = new FollowUpQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId,
                            appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                    // A row flagged 1 is stepped over, and the walk moves one more question back.
                    if (formQuestions.skipQuestion == 1) {
                        continue;
                    }

                    // This is the saved answer text. The range checks below parse it with
                    // Integer.parseInt, so it must hold plain integer text, and an empty or
                    // non-numeric answer throws NumberFormatException.
                    String indexSelected = formQuestions.answer;

                    // Only integer, checkbox, radio and dropdown questions carry these rules.
                    // Month calculation takes precedence over dynamic eligibility, which takes
                    // precedence over skip_setting. Only the first one that is switched on runs,
                    // and "" and "0" count as off.
                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equals("integer") || arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equals("checkbox")
                            || arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equals("radio") || arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equals("dropdown")) {
                        // if exists monthly calculation skip form or question
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<MonthCalculationModel> monthCalculationModelsList = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId,
                                    strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (monthCalculationModelsList != null && monthCalculationModelsList.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : monthCalculationModelsList) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        int entered_values = Integer.parseInt(indexSelected);
                                        // Both ends of the range are inclusive. With range_start
                                        // "1" and range_end "5", saved answers 1 through 5 match
                                        // and 6 does not.
                                        if ((Integer.parseInt(monthCalculationModel.range_start)) <= entered_values && (entered_values <= Integer.parseInt(monthCalculationModel.range_end))) {
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                // The form ids come as one comma-separated string,
                                                // so "12,15" gives two updates. split does not trim,
                                                // so "12, 15" yields " 15".
                                                String strFormIds[] = monthCalculationModel.skiped_form.split(",");
                                                for (int i1 = 0; i1 < strFormIds.length; i1++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strFormIds[i1], strStakeHolderId, 0);
                                                }
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String strQuestionIds[] = monthCalculationModel.skiped_question.split(",");
                                                for (int i1 = 0; i1 < strQuestionIds.length; i1++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FollowUpQuestionAnswerTable skipFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                    // A listed question is updated only when the table
                                                    // records the current question as the one it was
                                                    // skipped from. Skips set by other questions' rules
                                                    // are left untouched.
                                                    String questionId = skipFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strQuestionIds[i1],
                                                            strStakeHolderId, strGenerateId);
                                                    if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                            skipFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strQuestionIds[i1],
                                                                    strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingList = new DynamicEligibilityTable(myDatabase).getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId,
                                    strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (dynamicEligibilitySettingList != null && dynamicEligibilitySettingList.size() > 0) {
                                for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingList) {
                                    String[] filledValues = null;
                                    ViewGroup linlaHeaderViewLayout = null;
                                    try {
                                        // The question's view is built again only to read back its
                                        // selected answer keys. If building it fails, a null
                                        // layout is passed on to getAnswerKeyByView.
                                        linlaHeaderViewLayout = getViewOnType.getView(formQuestionDbModel);
                                    } catch (CustomException e) {
                                        e.printStackTrace();
                                    }
                                    // A null answer key leaves filledValues null, so no key is
                                    // marked true and every digit in the equation becomes false.
                                    if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType,
                                            linlaHeaderViewLayout, arlDBQuestionsList.get(questionPointer)) != null) {
                                        filledValues = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType,
                                                linlaHeaderViewLayout, arlDBQuestionsList.get(questionPointer)).split("§");
                                    }
                                    if (filledValues != null && filledValues.length > 0) {
                                        for (int v = 0; v < filledValues.length; v++) {
                                            // Each answered option key, split on "§", is replaced
                                            // as a whole word with true. With equation "1 && 2 ||
                                            // 3" and answer "2" the equation becomes "1 && true ||
                                            // 3". The keys are used as regex patterns.
                                            dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + filledValues[v] + "\\b", "true");
                                        }
                                    }

                                    // any option key left unanswered in the equation counts as false
                                    List<Integer> nums = new ArrayList();
                                    for (int j = 0; j < dynamicEligibilitySettingModel.equation.length(); j++) {
                                        if (Character.isDigit(dynamicEligibilitySettingModel.equation.charAt(j))) {
                                            nums.add(Integer.parseInt(String.valueOf(dynamicEligibilitySettingModel.equation.charAt(j))));
                                        }
                                    }
                                    // Every digit still in the equation is then rewritten to
                                    // false, one character at a time. Continuing the example, "1
                                    // && true || 3" becomes "false && true || false" before it is
                                    // evaluated.
                                    for (int n : nums) {
                                        if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(n))) {
                                            dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(String.valueOf(n), "false");
                                        }
                                    }
                                    // The skip action runs only when the rewritten equation
                                    // evaluates to true.
                                    if (CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation)) {
                                        if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                            String strFormIds[] = dynamicEligibilitySettingModel.skiped_form.split(",");
                                            for (int i1 = 0; i1 < strFormIds.length; i1++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strFormIds[i1], strStakeHolderId, 0);
                                            }
                                        } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String strQuestionIds[] = dynamicEligibilitySettingModel.skiped_question.split(",");
                                            for (int q = 0; q < strQuestionIds.length; q++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                FollowUpQuestionAnswerTable skipFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                String questionId = skipFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strQuestionIds[q], strStakeHolderId, strGenerateId);
                                                if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                        skipFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strQuestionIds[q],
                                                                strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") &&
                                !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // This rule kind takes project, activity and subject from AppSession,
                            // not from the fields the other two rule kinds use.
                            List<SkipSettingModel> skipSettingModelList = new SkipSettingTable(myDatabase).getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                                    appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                                for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                    // Only range_based rules are acted on. Any other skip_based_on
                                    // value is passed over.
                                    if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                            int entered_values = Integer.parseInt(indexSelected);
                                            if ((Integer.parseInt(skipSettingModel.start_value)) <= entered_values && (entered_values <= Integer.parseInt(skipSettingModel.end_value))) {
                                                // This table spells its actions form_skip and
                                                // question_skip, not skip_form and skip_question as
                                                // the other two rule kinds do. Both actions read
                                                // their ids from skip_questions.
                                                if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                    String strFormIds[] = skipSettingModel.skip_questions.split(",");
                                                    for (int i1 = 0; i1 < strFormIds.length; i1++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                        stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strFormIds[i1], strStakeHolderId, 0);
                                                    }
                                                } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                    String strQuestionIds[] = skipSettingModel.skip_questions.split(",");
                                                    for (int i1 = 0; i1 < strQuestionIds.length; i1++) {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpQuestionAnswerTable skipFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        String questionId = skipFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strQuestionIds[i1], strStakeHolderId, strGenerateId);
                                                        if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                            if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                                skipFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strQuestionIds[i1],
                                                                        strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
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
                    // Patterns are read from the table only when they are not already on the
                    // question, and are attached only if the list is non-empty. A question without
                    // patterns is therefore looked up again on every visit.
                    if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<FieldSkipPatternModel> fieldSkipPatternModelList = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.field_skip_pattern = fieldSkipPatternModelList;
                        if (logicModel.field_skip_pattern != null && logicModel.field_skip_pattern.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            // skipFields and skipForm get the answer held on the list item, which
                            // is the same object as formQuestionDbModel. They do not get the value
                            // read back from the table above.
                            skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                        }
                    } else {
                        skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                    }

                    if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern == null) {
                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        List<FormSkipPatternModel> fieldSkipPatternModelList = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.form_skip_pattern = fieldSkipPatternModelList;
                        if (logicModel.form_skip_pattern != null && logicModel.form_skip_pattern.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                        }
                    } else {
                        skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                    }

                    if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                        ReplacementAutoFillModel titleFeatureModel = new ReplacementAutoFillModel();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // If reading the details throws, the empty model created above is kept
                            // rather than null.
                            titleFeatureModel = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String strReplaceFillValue = "";
                        if (titleFeatureModel != null) {
                            // The form type picks the table the fill value is read from. Follow Up
                            // Form and Event Form both read FollowUpQuestionAnswerTable. An
                            // unmatched type leaves the value empty, so nothing is replaced.
                            if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, strStakeHolderId);
                            } else if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, appSession.getUserLanguageId());
                            } else if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, appSession.getUserLanguageId());
                            } else if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, appSession.getUserLanguageId());
                            } else if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, strStakeHolderId);
                            } else if (titleFeatureModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                strReplaceFillValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(), titleFeatureModel.replace_question_id,
                                        titleFeatureModel.replacement_form_id, strStakeHolderId);
                            }
                            // replace_token is used as a regex pattern. The rewritten title is
                            // kept on the in-memory model, so once the token has been replaced it
                            // is gone on later visits and the first fill value stays.
                            if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(strReplaceFillValue))
                                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(titleFeatureModel.replace_token, strReplaceFillValue);
                            }
                            if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                if (!TextUtils.isEmpty(strReplaceFillValue)) {
                                    List<OptionsModel> list = new ArrayList();
                                    if (formQuestionDbModel.options.size() > 0) {
                                        for (int f = 0; f < formQuestionDbModel.options.size(); f++) {
                                            OptionsModel optionsModel = formQuestionDbModel.options.get(f);
                                            // Both the value and the key of every option are
                                            // rewritten. The list is rebuilt from the same objects
                                            // in the same order.
                                            optionsModel.value = optionsModel.value.replaceAll(titleFeatureModel.replace_token, strReplaceFillValue);
                                            optionsModel.key = optionsModel.key.replaceAll(titleFeatureModel.replace_token, strReplaceFillValue);
                                            list.add(optionsModel);
                                        }
                                        formQuestionDbModel.options.clear();
                                        formQuestionDbModel.options.addAll(list);
                                    }
                                }
                            }
                        }
                    }
                    // A question not yet in isFirstTimeAddMap starts with no added responses, so
                    // the counter and the kept response views are reset.
                    if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                    }
                    // Saved add-more responses are replayed. Each stored response is set as the
                    // answer in turn and its view is added, so afterwards answer holds the last
                    // one. countMoreResponse becomes the number stored, e.g. 3 for three saved
                    // entries.
                    if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                        // Here the question is shown with false and its answer area is emptied
                        // before replaying. The branch without saved responses passes true
                        // instead.
                        setValueToScreen(formQuestionDbModel, false);
                        binding.llAnswer.removeAllViews();
                        List<String> value = mapAddMore.get(formQuestionDbModel.questionId);
                        countMoreResponse = value.size();
                        for (String addedResponse : value) {
                            formQuestionDbModel.answer = addedResponse;
                            setView(formQuestionDbModel, true);
                        }
                        // For MultipleFields with multiple answers, each sub-field's saved values
                        // are copied back into the EditTexts inside llMultiField.
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                for (int i1 = 0; i1 < tempDBMultiAnswerList.size(); i1++) {
                                    if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                        if (tempDBMultiAnswerList.get(i1).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            String jsonData = new FollowUpMultifieldAnswerTable(myDatabase).getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId,
                                                    tempDBMultiAnswerList.get(i1).questionData.questionId, strGenerateId);
                                            // Only text containing "[" is parsed as a list.
                                            // Anything else leaves the fields as setView built
                                            // them.
                                            if (jsonData.contains("[")) {
                                                List<String> savedData = new Gson().k(jsonData, ArrayList.class);
                                                int m = 0;
                                                for (int n = 0; n < binding.llMultiField.getChildCount(); n++) {
                                                    // Children with id 0 are passed over.
                                                    if (binding.llMultiField.getChildAt(n).getId() != 0) {
                                                        // The view id is read from arlDBMultiAnswerList at
                                                        // the same index used for tempDBMultiAnswerList, so
                                                        // the two lists must stay aligned entry for entry.
                                                        if (binding.llMultiField.getChildAt(n).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i1).viewId)) {
                                                            ViewGroup linearLayout = (ViewGroup) binding.llMultiField.getChildAt(n);
                                                            if (linearLayout != null) {
                                                                if (linearLayout.getChildCount() > 0) {
                                                                    View v = linearLayout.getChildAt(0);
                                                                    if (v instanceof EditText) {
                                                                        ((EditText) linearLayout.getChildAt(0)).setText(savedData.get(m));
                                                                    }
                                                                    // m advances for every matching child that has
                                                                    // content, whether or not it is an EditText.
                                                                    // savedData therefore needs at least as many entries
                                                                    // as there are such children.
                                                                    m++;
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
                    } else {
                        setValueToScreen(formQuestionDbModel, true);
                    }
                    // Back is hidden on the first question. Next gets its normal label on every
                    // question except the last.
                    if (questionPointer == 0)
                        binding.tvBackQuestion.setVisibility(View.GONE);
                    if (questionPointer != maxQuestions - 1) {
                        binding.tvNext.setText(getString(R.string.next));
                    }
                    // The walk stops after one question has been shown.
                    break;
                }
                break;
            }
            // The dialog is dismissed and the back button is enabled again only once the walk has
            // finished.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
            binding.tvBackQuestion.setEnabled(true);
        }


        @Override
        protected Void doInBackground(Void... voids) {
            // No work is done here. The whole walk runs in onPostExecute on the UI thread, which
            // is why it can touch views directly.
            return null;
        }
    }

}
