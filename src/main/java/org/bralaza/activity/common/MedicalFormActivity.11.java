package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.gson.Gson;

import d.j.a.e_2;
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
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.databinding.ActivityFormBinding;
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
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Shows a medical report form one question at a time, with questionPointer indexing
 * arlDBQuestionsList. It also receives clicks, location results and logout timer events.
 */
public class MedicalFormActivity extends e_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {


    private ActivityFormBinding binding;


    private Activity mContext;

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Index into arlDBQuestionsList. It becomes -1 after backing past the first question.
     */
    private int questionPointer = 0;

    /**
     * Upper bound for questionPointer. The back task stops if the pointer reaches it.
     */
    private int maxQuestions;
    private FormQuestionDbModel formQuestionDbModel;
    private AppSession appSession;
    /**
     * Checked with isOpen and reopened from DbHelper.getInstanceDC before most table objects are
     * built on it.
     */
    private SQLiteDatabase myDataBase;

    private String strFormId;
    private String strGenerateId;
    private String strSubjectId;
    private String strActivityId;
    private String strProjectId;

    private ProgressDialog progressDialogBack;

    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    /**
     * Only the keys are read here. A question id missing from this map resets countMoreResponse
     * and addMoreResponse when that question is shown.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Maps a question id to its saved add-more answers, which are replayed when returning to that
     * question.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;

    private String strStakeHolderId;

    private GetViewOnType getViewOnType;

    /**
     * Read alongside arlDBMultiAnswerList at the same index when restoring multi-field answers.
     */
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();


    // Steps back to the previous question that is not skipped and re-applies its rules.
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // doInBackground does nothing, so the dialog covers work done in onPostExecute, which
            // runs on the main thread along with every database call in it.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            while (true) {
                // The pointer moves down first, so after a skipped question the loop simply tries
                // the one before it. Falling below 0 leaves questionPointer at -1 and ends the
                // loop with no question drawn.
                questionPointer = questionPointer - 1;
                if (questionPointer < 0)
                    break;

                // An index at or past maxQuestions ends the loop before the list lookup, without
                // loading any question.
                if (questionPointer >= maxQuestions) {

                    break;
                } else {
                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(mContext);
                    // The current question is reloaded through MedicalFormQuestionAnswerTable with
                    // the "MR" tag, not taken from arlDBQuestionsList. Its answer and skipQuestion
                    // drive every step below.
                    formQuestionDbModel = formQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "MR", strStakeHolderId, strGenerateId);
                }


                // Recording is stopped on an audio question and started on any other. This happens
                // before the skip check, so it also toggles for questions that are then passed
                // over.
                if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {
                    stopRecoding();

                } else {
                    startRecoding();
                }

                // skipped questions are passed over
                if (formQuestionDbModel.skipQuestion == 1) {
                    continue;
                }

                String selectedQuestionAnswerStr = formQuestionDbModel.answer;
                // The rule checks use the type cached in arlDBQuestionsList, while the recording
                // toggle above uses the type of the reloaded row.
                String questionTypeStr = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                if (questionTypeStr.equals("integer") ||
                        questionTypeStr.equals("checkbox") ||
                        questionTypeStr.equals("radio") ||
                        questionTypeStr.equals("dropdown")) {

                    // Only one rule kind runs per question. Month calculation wins over dynamic
                    // eligibility, which wins over skip setting. A status counts as set when it is
                    // non-null, non-empty and not "0".
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                        // scan month_calculation table
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                        List<MonthCalculationModel> monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                            for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                // A rule missing either bound is ignored, not treated as
                                // open-ended.
                                if (monthCalculationModel.range_start == null || monthCalculationModel.range_end == null) {
                                    // do nothing
                                } else {
                                    // Range rules need the stored answer to be a whole number.
                                    // Integer.parseInt throws NumberFormatException for an empty
                                    // or non-numeric answer.
                                    int selectedAnswerInt = Integer.parseInt(selectedQuestionAnswerStr);
                                    // check range
                                    if (Integer.parseInt(monthCalculationModel.range_start) <= selectedAnswerInt && selectedAnswerInt <= Integer.parseInt(monthCalculationModel.range_end)) {
                                        // perform action
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                            // Each comma-separated form id is marked skipped with
                                            // flag 1 for this stakeholder. Stepping back can set
                                            // form skips again, but this method never clears them.
                                            String[] skipedForms = monthCalculationModel.skiped_form.split(",");
                                            for (int i = 0; i < skipedForms.length; i++) {
                                                // set skip form
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                                stakeHolderFormListTable.updateSkipForm(
                                                        appSession.getUserId(),
                                                        skipedForms[i],
                                                        strStakeHolderId,
                                                        1
                                                );
                                            }
                                        } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] skipedQuestions = monthCalculationModel.skiped_question.split(",");

                                            for (int i = 0; i < skipedQuestions.length; i++) {
                                                // clear skip question
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);

                                                String questionId = formQuestionAnswerTable.getQuestionSkipFrom(
                                                        appSession.getUserId(),
                                                        skipedQuestions[i],
                                                        strStakeHolderId,
                                                        strGenerateId
                                                );

                                                if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                    // A skip_question rule only clears a skip here. The
                                                    // flag is set back to 0 only when
                                                    // getQuestionSkipFrom returns the current question's
                                                    // id, so skips tied to other questions are left as
                                                    // they are when stepping back.
                                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                        formQuestionAnswerTable.updateSkipQuestion(
                                                                appSession.getUserId(),
                                                                skipedQuestions[i],
                                                                strFormId,
                                                                appSession.getUserLanguageId(),
                                                                strStakeHolderId,
                                                                0,
                                                                strGenerateId,
                                                                ""
                                                        );
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        // scan dynamic eligibility table
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
                        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);


                        if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModelList) {
                                // The equation string is rewritten in place on each setting model,
                                // so all the replacements act on the model fetched in this pass.
                                String[] allKeys = null;
                                ViewGroup viewGroup = null;
                                try {
                                    viewGroup = getViewOnType.getView(formQuestionDbModel);
                                } catch (CustomException e) {
                                    e.printStackTrace();
                                }
                                if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)) != null) {
                                    allKeys = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("\u00a7");
                                }

                                // selected answer keys become true, all other digits false
                                if (allKeys != null && allKeys.length > 0) {
                                    for (int i = 0; i < allKeys.length; i++) {
                                        String repl_token = allKeys[i];
                                        // Each selected answer key is turned into the literal
                                        // true. The \b anchors stop key 1 from matching inside 12,
                                        // and the key itself is read as a regex pattern. For
                                        // example, "(1||2)&&3" with keys 1 and 3 becomes
                                        // "(true||2)&&true".
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + repl_token + "\\b", "true");
                                    }
                                }
                                List<Integer> allAnser = new ArrayList<>();
                                // Every digit still left after the true pass is collected one
                                // character at a time. The loop below then swaps each of those
                                // digits for false. Continuing the example, "(true||2)&&true"
                                // becomes "(true||false)&&true", and getResultFinal evaluates that
                                // string.
                                for (int i = 0; i < dynamicEligibilitySettingModel.equation.length(); i++) {

                                    if (Character.isDigit(dynamicEligibilitySettingModel.equation.charAt(i))) {
                                        allAnser.add(Integer.parseInt(String.valueOf(dynamicEligibilitySettingModel.equation.charAt(i))));
                                    }
                                }
                                for (int a : allAnser) {
                                    if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(a))) {
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(String.valueOf(a), "false");
                                    }
                                }
                                boolean result = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                // true condition satisfied
                                if (result == true) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] skipedForms = dynamicEligibilitySettingModel.skiped_form.split(",");
                                        for (int i = 0; i < skipedForms.length; i++) {
                                            // set skip form
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                            stakeHolderFormListTable.updateSkipForm(
                                                    appSession.getUserId(),
                                                    skipedForms[i],
                                                    strStakeHolderId,
                                                    1
                                            );
                                        }
                                    } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] skipedQuestions = dynamicEligibilitySettingModel.skiped_question.split(",");

                                        for (int i = 0; i < skipedQuestions.length; i++) {
                                            // clear skip question
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);

                                            String questionId = formQuestionAnswerTable.getQuestionSkipFrom(
                                                    appSession.getUserId(),
                                                    skipedQuestions[i],
                                                    strStakeHolderId,
                                                    strGenerateId
                                            );

                                            if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                // Same rule as the month calculation branch: the
                                                // skip is cleared only when it is tied to the
                                                // current question.
                                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                    formQuestionAnswerTable.updateSkipQuestion(
                                                            appSession.getUserId(),
                                                            skipedQuestions[i],
                                                            strFormId,
                                                            appSession.getUserLanguageId(),
                                                            strStakeHolderId,
                                                            0,
                                                            strGenerateId,
                                                            ""
                                                    );
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }

                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                        // scan skip_setting table
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
                        List<SkipSettingModel> skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                            for (SkipSettingModel skipSettingModel : skipSettingModelList) {

                                String skipSettingModelType = skipSettingModel.skip_based_on;

                                // Only range_based skip settings act here. Any other skip_based_on
                                // value, or null, is ignored on the way back.
                                if (skipSettingModelType == null || !skipSettingModelType.equalsIgnoreCase("range_based")) {
                                    // do nothing here
                                } else {
                                    if (skipSettingModel.start_value == null || skipSettingModel.end_value == null) {
                                        // do nothing here
                                    } else {
                                        int selectedAnswerInt = Integer.parseInt(selectedQuestionAnswerStr);
                                        // check range
                                        if (Integer.parseInt(skipSettingModel.start_value) <= selectedAnswerInt && selectedAnswerInt <= Integer.parseInt(skipSettingModel.end_value)) {
                                            // perform action
                                            if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                String[] skipedForms = skipSettingModel.skip_questions.split(",");
                                                for (int i = 0; i < skipedForms.length; i++) {
                                                    // set skip form
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                                    stakeHolderFormListTable.updateSkipForm(
                                                            appSession.getUserId(),
                                                            skipedForms[i],
                                                            strStakeHolderId,
                                                            1
                                                    );
                                                }
                                            } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                String[] skipedQuestions = skipSettingModel.skip_questions.split(",");

                                                for (int i = 0; i < skipedQuestions.length; i++) {
                                                    // clear skip question
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);

                                                    String questionId = formQuestionAnswerTable.getQuestionSkipFrom(
                                                            appSession.getUserId(),
                                                            skipedQuestions[i],
                                                            strStakeHolderId,
                                                            strGenerateId
                                                    );

                                                    if (questionId != null && !questionId.equalsIgnoreCase("")) {
                                                        // Same rule as the month calculation branch: the
                                                        // skip is cleared only when it is tied to the
                                                        // current question.
                                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                                                            formQuestionAnswerTable.updateSkipQuestion(
                                                                    appSession.getUserId(),
                                                                    skipedQuestions[i],
                                                                    strFormId,
                                                                    appSession.getUserLanguageId(),
                                                                    strStakeHolderId,
                                                                    0,
                                                                    strGenerateId,
                                                                    ""
                                                            );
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


                // Field skip patterns are loaded on demand and cached on the list entry, but only
                // when the table returns at least one. An empty result leaves logic unset, so the
                // table is queried again on the next visit.
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    List<FieldSkipPatternModel> fieldSkipPatternModels = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternModels;
                    if (logicModel.field_skip_pattern != null && logicModel.field_skip_pattern.size() > 0) {
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                        skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                    }

                } else {
                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                }


                skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);

                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();

                // Replacement runs only when replacement_setting equals "1", compared
                // case-insensitively. If the lookup throws, the stack trace is printed and the
                // default model created above is kept.
                if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                    try {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(mContext);
                        replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    String replacementTextStr = "";


                    if (replacementAutoFillModel != null) {
                        // The source table depends on replacement_form_type. "Follow Up Form" and
                        // "Event Form" both read from FollowUpQuestionAnswerTable. An unknown type
                        // leaves the text empty, so nothing is replaced.
                        if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                            replacementTextStr = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(mContext);
                            replacementTextStr = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                            replacementTextStr = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(mContext);
                            replacementTextStr = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                            replacementTextStr = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                            replacementTextStr = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                        }
                        if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(replacementTextStr)) {
                                // replace_token is used as a regular expression and
                                // replacementTextStr as a regex replacement string, so $ and \ in
                                // the replacement text carry special meaning.
                                formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, replacementTextStr);
                            }

                        }

                        if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {

                            if (!TextUtils.isEmpty(replacementTextStr)) {
                                List<OptionsModel> optionsModelList = new ArrayList<>();
                                // Options are edited in place. The rebuilt list holds the same
                                // objects, so clearing and re-adding them keeps their order and
                                // count. Both key and value get the replacement.
                                if (formQuestionDbModel.options.size() > 0) {
                                    for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                        OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                        optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, replacementTextStr);
                                        optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, replacementTextStr);
                                        optionsModelList.add(optionsModel);
                                    }

                                    formQuestionDbModel.options.clear();
                                    formQuestionDbModel.options.addAll(optionsModelList);

                                }
                            }
                        }
                    }
                }

                // reset add-more state for a question not added before
                if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    countMoreResponse = 0;
                    addMoreResponse.clear();
                }
                // Saved add-more answers take over the screen. Each value is drawn in turn through
                // setView, so after the loop formQuestionDbModel.answer holds the last value in
                // the list.
                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                    setValueToScreen(formQuestionDbModel, false);
                    // show all value
                    binding.llAnswer.removeAllViews();
                    List<String> values = mapAddMore.get(formQuestionDbModel.questionId);
                    // The counter resumes at the number of saved responses, for example 3 saved
                    // entries give 3.
                    countMoreResponse = values.size();
                    for (String value : values) {
                        formQuestionDbModel.answer = value;
                        setView(formQuestionDbModel, true);
                    }

                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {

                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                // Child answers are restored only when multiple_answers is "1".
                                // Matching uses tempDBMultiAnswerList, but the view id is read
                                // from arlDBMultiAnswerList at the same index, so both lists must
                                // line up index for index.
                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                    if (tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MultiFieldMedicalReportFormTable multiFieldQuestionDbTable = new MultiFieldMedicalReportFormTable(myDataBase);
                                        String multiChildAns = multiFieldQuestionDbTable.getAnswer(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, tempDBMultiAnswerList.get(i).questionData.questionId, strGenerateId);
                                        // find multi answer here
                                        if (multiChildAns.contains("[")) {
                                            Gson gson = new Gson();
                                            List<String> list = gson.k(multiChildAns, ArrayList.class);
                                            int x1 = 0;
                                            for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                // Children with id 0 are never matched.
                                                if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {

                                                    ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                    if (view != null && view.getChildCount() > 0) {
                                                        if (view.getChildAt(0) instanceof EditText) {
                                                            EditText editText = (EditText) view.getChildAt(0);
                                                            editText.setText(list.get(x1));
                                                        }
                                                        x1++;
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
                    // With no saved add-more answers, the question is shown through
                    // setValueToScreen with true.
                    setValueToScreen(formQuestionDbModel, true);
                }


                // On the first question the back control is hidden, and any other position leaves
                // it as it was. The Next label is reset everywhere except the last question, which
                // keeps whatever text was already set.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                }
                if (questionPointer != (maxQuestions - 1)) {
                    binding.tvNext.setText(getString(R.string.next));
                }
                // The loop stops after the first question that is not skipped, so one back press
                // moves back at most one visible question.
                break;

            }


            // The dialog is dismissed on every exit, including running off the start of the list.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }
    }

    /**
     * Delays the first load by 100 ms on a worker thread, then 1000 ms more on the main thread
     * before callApi runs and the progress bar is hidden. That makes about 1.1 s before data is
     * requested.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Handler() with no looper binds to the calling thread's looper. onPostExecute runs on
            // the main thread, so callApi and the visibility change run there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callApi();
                    if (binding.pbStudyForm != null) {
                        binding.pbStudyForm.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
    }


}
