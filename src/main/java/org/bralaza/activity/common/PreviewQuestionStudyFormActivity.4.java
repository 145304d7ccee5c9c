package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Preview screen for study form questions. Every answer lookup is scoped to the session user and
 * to strStakeHolderId, and form-level settings are scoped to strFormId.
 */
public class PreviewQuestionStudyFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private String strFormId;
    private String strStakeHolderId;
    private Activity mContext;
    private AppSession appSession;
    /**
     * This handle can be replaced at any time by the reopen checks before table access, so it
     * should not be cached elsewhere.
     */
    private SQLiteDatabase myDatabase;
    /**
     * The relational branch resolves option keys only from this list, so it must be filled before
     * questions are prepared.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    /**
     * Prepares a question for preview: applies title/option replacement and autofill, and resolves
     * level, score, dynamic query, calculated, equation based and relational answers.
     */
    private void settingFormQuestion(FormQuestionDbModel mModel) {
        // Replacement runs only when replacement_setting equals "1", ignoring case. It must come
        // before the type branches below, because they read the updated title and options.
        if (!TextUtils.isEmpty(mModel.replacement_setting) && mModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replaceModel = new ReplacementAutoFillModel();
            try {
                // Every table access first reopens the DC database through DbHelper when the held
                // handle is closed. This keeps any step from running on a closed SQLiteDatabase,
                // so each new lookup added here needs the same check.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDatabase);
                replaceModel = replacementTable.getTitleReplaceMentDetails(strFormId, mModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A lookup that throws leaves the default model created above, not null. Only a null
            // returned by the table skips the block.
            if (replaceModel != null) {
                String stakeHolder_value = "";
                // The type strings are compared ignoring case, and "Stack Holder Form" must be
                // spelled as stored. An unknown type leaves the value "", and an empty value
                // blocks any replacement.
                if (replaceModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                    stakeHolder_value = stakeholderTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    stakeHolder_value = FormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    stakeHolder_value = trackingAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    stakeHolder_value = scrTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    stakeHolder_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    stakeHolder_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                }
                // The title changes only when title replacement is enabled and the source answer
                // is non-empty, so an empty answer leaves the token visible.
                if (!TextUtils.isEmpty(mModel.title_replacement) && mModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(stakeHolder_value)) {
                    // replaceAll treats replace_token as a regular expression. In
                    // stakeHolder_value, the characters $ and \ are read as replacement syntax
                    // rather than plain text.
                    mModel.questionTitle = mModel.questionTitle.replaceAll(replaceModel.replace_token, stakeHolder_value);
                }
                if (!TextUtils.isEmpty(mModel.option_replacement) && mModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(stakeHolder_value)) {
                    // Options are edited in place, and the list is rebuilt with the same objects
                    // in the same order. Both the displayed value and the key receive the
                    // substitution.
                    List<OptionsModel> arlOptionsList = new ArrayList<>();
                    if (mModel.options.size() > 0) {
                        for (int i = 0; i < mModel.options.size(); i++) {
                            OptionsModel optionsModel = mModel.options.get(i);
                            optionsModel.value = optionsModel.value.replaceAll(replaceModel.replace_token, stakeHolder_value);
                            optionsModel.key = optionsModel.key.replaceAll(replaceModel.replace_token, stakeHolder_value);
                            arlOptionsList.add(optionsModel);
                        }
                        mModel.options.clear();
                        mModel.options.addAll(arlOptionsList);
                    }
                }
            }
        }
        // Autofill runs after replacement and independently of it. It overwrites mModel.answer
        // only when the source answer is non-empty, so an existing answer survives a missing
        // source.
        if (!TextUtils.isEmpty(mModel.autofill_setting) && mModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                autoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, mModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (autoFillModel != null) {
                String stakeHolder_value = "";
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                    stakeHolder_value = stakeholderTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    stakeHolder_value = FormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    stakeHolder_value = trackingAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    stakeHolder_value = scrTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    stakeHolder_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    stakeHolder_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(stakeHolder_value)) {
                    mModel.answer = stakeHolder_value;
                }
            }
        }
        // These branches are exclusive and are checked in order: level, score, dynamic query,
        // calculated-field, equation_based, then relational. So dynamic_query and relational_field
        // are honoured only when no earlier question type matched.
        if (mModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                arlLevelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), mModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each level row with a non-empty answer adds "true", followed by its operator when
            // one is set, or "false" when the answer does not match. Rows with no answer add
            // nothing. For example, a matching row with operator "AND" and a non-matching row give
            // ["true", "AND", "false"].
            List<String> selectedAnswerList = new ArrayList<>();
            if (arlLevelList.size() > 0) {
                for (LevelModel levelModel : arlLevelList) {
                    String question_value = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                        question_value = stakeholderTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        question_value = FormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        question_value = trackingAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        question_value = scrTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        question_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        question_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }
                    if (!TextUtils.isEmpty(question_value)) {
                        // Only option_answer is trimmed; the stored answer is compared as-is,
                        // ignoring case.
                        if (question_value.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            selectedAnswerList.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                selectedAnswerList.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            selectedAnswerList.add("false");
                        }
                    }
                }
                try {
                    if (selectedAnswerList.size() > 0) {
                        // A positive result always shows the level_name of the first level row,
                        // whichever row matched. When no row had an answer, the list is empty and
                        // mModel.answer is left unchanged.
                        mModel.answer = CommonUtils.getLevelCal(selectedAnswerList) ? arlLevelList.get(0).level_name : "No level.";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while evaluating the level list clears the answer rather than
                    // keeping an earlier value.
                    mModel.answer = "";
                }
            }
        } else if (mModel.questionType.equalsIgnoreCase("score")) {
            List<FormQuestionDbModel> questionDbList = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
            // Loads this form's questions for the current user, project, activity, subject,
            // language and stakeholder, passing mModel.score_preference along. These questions
            // supply the answers and options that are totalled below.
            questionDbList.addAll(formActivityQuestionsTable.getAllQuestionAnswerListWithIn(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, mModel.score_preference));
            // Each loaded question receives its own replacement, autofill, form skip, validation
            // and field skip data before scoring.
            for (int i = 0; i < questionDbList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                questionDbList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), questionDbList.get(i).formId, questionDbList.get(i).questionId));
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                questionDbList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), questionDbList.get(i).formId, questionDbList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), questionDbList.get(i).formId, questionDbList.get(i).questionId);
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), questionDbList.get(i).formId, questionDbList.get(i).questionId);
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), questionDbList.get(i).formId, questionDbList.get(i).questionId);
                questionDbList.get(i).logic = logicModel;
            }
            int totalScore = 0;
            for (FormQuestionDbModel questionDb : questionDbList) {
                if (questionDb.options != null && questionDb.options.size() > 0 && !TextUtils.isEmpty(questionDb.answer)) {
                    String[] answerSplit = questionDb.answer.split("\u00a7");
                    if (answerSplit.length > 0) {
                        for (String anAnswerSplit : answerSplit) {
                            for (OptionsModel optionsModel : questionDb.options) {
                                if (anAnswerSplit.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                    // The score must be an integer string. Anything else throws
                                    // NumberFormatException, and nothing in this method catches
                                    // it.
                                    totalScore = totalScore + Integer.parseInt(optionsModel.score);
                                }
                            }
                        }
                    } else {
                        for (OptionsModel optionsModel : questionDb.options) {
                            if (questionDb.answer.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                totalScore = totalScore + Integer.parseInt(optionsModel.score);
                            }
                        }
                    }
                }
            }
            // Always written for score questions, and "0" when no answer matched a scored option.
            mModel.answer = String.valueOf(totalScore);
        } else if (!TextUtils.isEmpty(mModel.dynamic_query) && mModel.dynamic_query.equalsIgnoreCase("1")) {
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
                dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, mModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String fromQuestionAnswer = "";
            // If the settings lookup threw, the default model built above stays in place, and its
            // from and to types decide which branch, if any, runs. An unmatched type leaves the
            // answer as "".
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                fromQuestionAnswer = stakeholderTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                fromQuestionAnswer = FormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                fromQuestionAnswer = trackingAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                fromQuestionAnswer = scrTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                fromQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                fromQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            }
            String toQuestionAnswer = "";
            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                toQuestionAnswer = stakeholderTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                toQuestionAnswer = FormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                toQuestionAnswer = trackingAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                toQuestionAnswer = scrTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                toQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                toQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            }
            String stakeHolder_value;
            // Answers equal to "99-99-9999" are never passed to the date helpers. When the needed
            // side holds that value, or the function name is not one listed here, the method
            // returns early and leaves mModel.answer unchanged.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff is the only function that needs both answers to be real values. It
                // never falls back to the current time.
                if (fromQuestionAnswer != null && toQuestionAnswer != null && !fromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !toQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getDateBetweenDates(fromQuestionAnswer, toQuestionAnswer);
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // For age, age_in_month, age_in_year and age_in_days, a to-answer that is null or
                // equal to "99-99-9999" is replaced by System.currentTimeMillis() as a string. The
                // helper therefore must accept a millisecond value as the second argument. Only a
                // "99-99-9999" from-answer stops the calculation.
                if (toQuestionAnswer != null && !toQuestionAnswer.equalsIgnoreCase("99-99-9999") && !fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromQuestionAnswer, toQuestionAnswer);
                } else if (fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    stakeHolder_value = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date read the from-answer alone; to_form_type is
                // looked up but not used for them.
                if (!fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getYearFromDate(fromQuestionAnswer);
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getMonthFromDate(fromQuestionAnswer);
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getDayFromDate(fromQuestionAnswer);
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (toQuestionAnswer != null && !toQuestionAnswer.equalsIgnoreCase("99-99-9999") && !fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromQuestionAnswer, toQuestionAnswer);
                } else if (fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    stakeHolder_value = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (toQuestionAnswer != null && !toQuestionAnswer.equalsIgnoreCase("99-99-9999") && !fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromQuestionAnswer, toQuestionAnswer);
                } else if (fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    stakeHolder_value = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (toQuestionAnswer != null && !toQuestionAnswer.equalsIgnoreCase("99-99-9999") && !fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    stakeHolder_value = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromQuestionAnswer, toQuestionAnswer);
                } else if (fromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    stakeHolder_value = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else {
                return;
            }
            // Reached only when one of the functions above produced a value.
            mModel.answer = stakeHolder_value;
        } else if (mModel.questionType.equalsIgnoreCase("calculated-field")) {
            List<CalculatedModel> calculatedFieldList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                calculatedFieldList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String stakeHolder_value = "";
            int questionValue = 0;
            // Rows are applied in the order the table returns them. Date rows fold into the string
            // result through calculateCalendar, starting from "". All other rows fold into the
            // integer result through calculateMath, starting from 0.
            for (CalculatedModel calculatedModel : calculatedFieldList) {
                String question_value = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                    // These lookups pass only the question id and stakeholder, without the source
                    // form id, unlike the replacement, autofill and level lookups.
                    question_value = stakeholderTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    question_value = FormActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    question_value = trackingAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    question_value = scrTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    question_value = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    question_value = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    // A Date row whose answer is null or "99-99-9999" is skipped, and the running
                    // date result stays as it was.
                    if (question_value != null && !question_value.equalsIgnoreCase("99-99-9999")) {
                        stakeHolder_value = DynamicCalculationForFormUtil.calculateCalendar(stakeHolder_value, calculatedModel.operator, question_value, calculatedModel.value_to_be_added);
                    }
                } else {
                    questionValue = DynamicCalculationForFormUtil.calculateMath(questionValue, calculatedModel.operator, question_value, calculatedModel.value_to_be_added);
                }
            }
            // A non-empty date result takes priority over the integer result. With no rows at all,
            // the answer becomes "0".
            if (TextUtils.isEmpty(stakeHolder_value)) {
                stakeHolder_value = String.valueOf(questionValue);
            } else {
                stakeHolder_value = stakeHolder_value.trim();
            }
            mModel.answer = stakeHolder_value;
        } else if (mModel.questionType.equalsIgnoreCase("equation_based")) {
            List<CalculatedModel> calculatedFieldList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                calculatedFieldList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String stakeHolder_value = "";
            int questionValue = 0;
            for (CalculatedModel calculatedModel : calculatedFieldList) {
                String question_value = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                    question_value = stakeholderTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    question_value = FormActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    question_value = trackingAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    question_value = scrTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    question_value = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    question_value = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (question_value != null && !question_value.equalsIgnoreCase("99-99-9999")) {
                        stakeHolder_value = DynamicCalculationForFormUtil.calculateCalendar(stakeHolder_value, calculatedModel.operator, question_value, calculatedModel.value_to_be_added);
                    }
                } else {
                    questionValue = DynamicCalculationForFormUtil.calculateMath(questionValue, calculatedModel.operator, question_value, calculatedModel.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(stakeHolder_value)) {
                stakeHolder_value = String.valueOf(questionValue);
            } else {
                stakeHolder_value = stakeHolder_value.trim();
            }
            mModel.answer = stakeHolder_value;
        } else if (mModel.relational_field != null && mModel.relational_field.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel relationModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDatabase);
                relationModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, mModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String stakeQuestionValue = "";
            if (relationModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderTable = new StakeholderViewDetailTable(myDatabase);
                stakeQuestionValue = stakeholderTable.getAnswerByQuestionId(appSession.getUserId(), relationModel.reference_question_id, strStakeHolderId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable FormActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                stakeQuestionValue = FormActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                stakeQuestionValue = trackingAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable scrTable = new ScreeningFormActivityQuetionTable(myDatabase);
                stakeQuestionValue = scrTable.getAnswerOfStakeQuestionId(appSession.getUserId(), relationModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                stakeQuestionValue = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), relationModel.reference_question_id, strStakeHolderId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                stakeQuestionValue = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), relationModel.reference_question_id, strStakeHolderId);
            }
            // The key is resolved only through arlDBQuestionsList, so that list must already hold
            // the referenced question. The search stops at the first question with a matching id,
            // even when none of its options match. In that case relationalDummyAnswer keeps its
            // previous value.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(relationModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                            // Comparison ignores case, and the first option with a matching value
                            // wins.
                            if (stakeQuestionValue.equalsIgnoreCase(optionsModel.value)) {
                                mModel.relationalDummyAnswer = optionsModel.key;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
