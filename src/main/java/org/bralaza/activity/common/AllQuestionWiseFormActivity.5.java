package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.AutofillFormAnswerDetailsTable;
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
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Screen holding the question list of one form for one stakeholder and filling derived answers
 * into it. It also receives location, click, skip, logout-timer and view-return callbacks.
 */
public class AllQuestionWiseFormActivity extends d_2 implements LocationResult,
        View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private AppSession appSession;
    private Activity mContext;
    /**
     * Opened lazily and reopened whenever it is found closed, so every method that uses it checks
     * isOpen first.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Questions of the current form. Relational fields look up their referenced question here to
     * turn a stored option value into its key.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Form being filled. Most settings tables here are queried by this id together with the
     * question id.
     */
    private String strFormId;
    /**
     * Stakeholder whose answers in other forms feed replacement, autofill, level, score, dynamic
     * query, calculated and relational values.
     */
    private String strStakeHolderId;

    /**
     * Works out the answer or setup for a single question: title and option replacements, autofill,
     * level, score, dynamic query, calculated and equation based fields and relational fields.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {
        // Setting flags are strings; only "1", compared ignoring case, turns a feature on, and
        // null or empty means off.
        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementModel = new ReplacementAutoFillModel();
            try {
                // The shared handle may have been closed elsewhere between steps, so it is
                // reopened before every table is built. myDataBase itself must not be null when
                // this method runs.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                replacementModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the lookup throws, the default model built above is kept. This null check
            // therefore only catches a null returned by the table itself.
            if (replacementModel != null) {
                // An unrecognised form type leaves this empty, which skips both title and option
                // replacement.
                String strReplacementAnswer = "";
                if (replacementModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    strReplacementAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId);
                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strReplacementAnswer = activityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strReplacementAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId);
                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // "Event Form" answers are read from the follow-up answer table, the same as
                    // "Follow Up Form".
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId);
                }
                // The title is only changed when title replacement is on and an answer was found.
                // With an empty answer the token stays visible in the title.
                if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strReplacementAnswer)) {
                    // replaceAll treats replace_token as a regular expression and
                    // strReplacementAnswer as a replacement pattern. Regex metacharacters in the
                    // token, or '$' and '\' in the answer, are interpreted rather than copied. The
                    // title is changed in place on the model, so calling this twice on the same
                    // model finds no token the second time.
                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementModel.replace_token, strReplacementAnswer);
                }
                // Option replacement is switched on separately from title replacement but uses the
                // same token and answer.
                if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strReplacementAnswer)) {
                    List<OptionsModel> replaceOptionList = new ArrayList<>();
                    if (formQuestionDbModel.options.size() > 0) {
                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                            OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                            // Both the stored key and the displayed value of each option get the
                            // token replaced, with the same regex rules as the title. The
                            // OptionsModel objects are changed in place. The list is then refilled
                            // with the same objects in the same order.
                            optionsModel.value = optionsModel.value.replaceAll(replacementModel.replace_token, strReplacementAnswer);
                            optionsModel.key = optionsModel.key.replaceAll(replacementModel.replace_token, strReplacementAnswer);
                            replaceOptionList.add(optionsModel);
                        }
                        // Clearing and refilling keeps the same list object, so other references
                        // to formQuestionDbModel.options see the rewritten entries.
                        formQuestionDbModel.options.clear();
                        formQuestionDbModel.options.addAll(replaceOptionList);
                    }
                }
            }
        }
        // Autofill runs whether or not replacement ran, and it can replace any answer already on
        // the model.
        if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                autoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (autoFillModel != null) {
                // An unrecognised reference form type leaves this empty, which sends the lookup to
                // the autofill answer store below.
                String strAutoFillAnswer = "";
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    strAutoFillAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strAutoFillAnswer = activityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strAutoFillAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strAutoFillAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAutoFillAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAutoFillAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                }

                // A non-empty answer from the referenced form wins. Only when it is empty is the
                // separate autofill answer store consulted, which is keyed additionally by the
                // session subject id.
                if (!TextUtils.isEmpty(strAutoFillAnswer)) {
                    formQuestionDbModel.answer = strAutoFillAnswer;
                } else {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDataBase);
                        String answer = autofillFormAnswerDetailsTable.getAutoFillAnswer(appSession.getUserId(), appSession.getSubjectId(), autoFillModel.reference_form_id, autoFillModel.reference_question_id, strStakeHolderId);
                        // If both sources are empty, the question keeps the answer it already had.
                        if (!TextUtils.isEmpty(answer)) {
                            formQuestionDbModel.answer = answer;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Level, score, dynamic query, calculated field, equation based and relational handling
        // are mutually exclusive and checked in this order. Any of them runs after autofill and
        // can overwrite the answer autofill just set.
        if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevelModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                // Level settings are read by the question's own formId, while most other lookups
                // here use strFormId.
                arlLevelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> arlAnswer = new ArrayList<>();
            if (arlLevelModelList.size() > 0) {
                for (LevelModel levelModel : arlLevelModelList) {
                    String strLevelResult = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                        strLevelResult = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        strLevelResult = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        strLevelResult = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        strLevelResult = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strLevelResult = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strLevelResult = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }
                    if (!TextUtils.isEmpty(strLevelResult)) {
                        // The stored answer must equal the configured option answer exactly,
                        // ignoring case; only the option side is trimmed. Rows whose looked-up
                        // answer is empty add nothing, so they neither pass nor fail the level.
                        if (strLevelResult.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            arlAnswer.add("true");
                            // The operator is appended only after a "true" entry. The list handed
                            // to getLevelCal is therefore a mix of "true"/"false" flags and
                            // operator tokens in row order.
                            if (!TextUtils.isEmpty(levelModel.operator))
                                arlAnswer.add(levelModel.operator.toString().trim());
                        } else {
                            arlAnswer.add("false");
                        }
                    }
                }
                try {
                    // With no usable answers the level question keeps its existing answer.
                    if (arlAnswer.size() > 0) {
                        boolean isLevel = CommonUtils.getLevelCal(arlAnswer);
                        if (isLevel) {
                            // The level name is always taken from the first setting row, whatever
                            // the outcome of the individual rows. All rows of one question share
                            // the level that is either reached or not.
                            formQuestionDbModel.answer = arlLevelModelList.get(0).level_name;
                        } else {
                            formQuestionDbModel.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    // Any failure while evaluating the level clears the answer to an empty string
                    // instead of keeping a stale level.
                    e.printStackTrace();
                    formQuestionDbModel.answer = "";
                }
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            List<FormQuestionDbModel> arlFormQuestion = new ArrayList<>();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormActivityQuestionsTable questionsTable = new FormActivityQuestionsTable(myDataBase);
            // Only questions in the current form that fall within this question's score_preference
            // are loaded, together with their answers for this stakeholder.
            arlFormQuestion.addAll(questionsTable.getAllQuestionAnswerListWithIn(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, formQuestionDbModel.score_preference));
            // Each question in the score range also gets its replacement, autofill, form skip,
            // validation and field skip data attached. The database is reopened before each of the
            // five lookups.
            for (int i = 0; i < arlFormQuestion.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                arlFormQuestion.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), arlFormQuestion.get(i).formId, arlFormQuestion.get(i).questionId));
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlFormQuestion.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), arlFormQuestion.get(i).formId, arlFormQuestion.get(i).questionId));
                // A fresh LogicModel per question, so skip and validation rules are never shared
                // between questions.
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlFormQuestion.get(i).formId, arlFormQuestion.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), arlFormQuestion.get(i).formId, arlFormQuestion.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlFormQuestion.get(i).formId, arlFormQuestion.get(i).questionId);
                arlFormQuestion.get(i).logic = logicModel;
            }
            // Plain int sum over all matched option scores in the range.
            int intScore = 0;
            for (FormQuestionDbModel tempModel : arlFormQuestion) {
                if (tempModel.options != null) {
                    if (tempModel.options.size() > 0) {
                        if (!TextUtils.isEmpty(tempModel.answer)) {
                            // Multi-select answers are joined with '§'. Each part is matched
                            // case-insensitively against every option value, and the score of each
                            // match is added. Example: answer "a§c" with options a=1, b=2, c=4
                            // adds 1 + 4 = 5. If two options share a value, both scores count.
                            String[] strAnswer = tempModel.answer.split("§");
                            if (strAnswer.length > 0) {
                                for (String strAnswerTemp : strAnswer) {
                                    for (OptionsModel optionsModel : tempModel.options) {
                                        if (strAnswerTemp.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                            // A score that is not a plain integer throws
                                            // NumberFormatException, which is not caught in this
                                            // method. Options with an empty score are skipped.
                                            intScore = intScore + Integer.parseInt(optionsModel.score);
                                        }
                                    }
                                }
                            } else {
                                for (OptionsModel optionsModel : tempModel.options) {
                                    if (tempModel.answer.equalsIgnoreCase(optionsModel.value) && !TextUtils.isEmpty(optionsModel.score)) {
                                        intScore = intScore + Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The score is always written, as "0" when no answer matched a scored option.
            formQuestionDbModel.answer = String.valueOf(intScore);
        } else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
            // If the settings lookup throws, this default model is used and its form types and
            // function decide what runs.
            DynamicQueryModel queryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
                queryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An unrecognised from-form type leaves this empty; the date functions then receive an
            // empty from-answer.
            String strFromQuestionAnswer = "";
            if (queryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                strFromQuestionAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strFromQuestionAnswer = activityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (queryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strFromQuestionAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strFromQuestionAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            }
            // An unrecognised to-form type leaves this empty. An empty string is not null and not
            // "99-99-9999", so the age functions still treat it as a usable to-date.
            String strToQuestionAnswer = "";
            if (queryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                strToQuestionAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strToQuestionAnswer = activityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (queryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strToQuestionAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strToQuestionAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToQuestionAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            }
            // Function names are compared ignoring case. An unknown function leaves the answer
            // untouched.
            if (queryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff needs both answers present and neither equal to "99-99-9999".
                // Otherwise the answer is left unchanged.
                if (strFromQuestionAnswer != null && strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (!strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                                getDateBetweenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    }
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // Age functions use the to-answer when it is present and not "99-99-9999".
                // Otherwise they fall back to the current time, as long as the from-answer is
                // usable.
                if (strToQuestionAnswer != null && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    // When there is no usable to-date, "now" is passed as epoch milliseconds in
                    // string form. The helper therefore has to accept that form as well as the
                    // stored date answers.
                    String current_date_and_time = String.valueOf(System.currentTimeMillis());
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getAgeBetWeenDates(strFromQuestionAnswer, current_date_and_time);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // The only_year, only_month and only_date functions read the from-answer alone;
                // the to-answer is looked up but not used.
                if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getYearFromDate(strFromQuestionAnswer);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getMonthFromDate(strFromQuestionAnswer);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getDayFromDate(strFromQuestionAnswer);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (strToQuestionAnswer != null && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getMonthAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    String current_date_and_time = String.valueOf(System.currentTimeMillis());
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getMonthAgeBetWeenDates(strFromQuestionAnswer, current_date_and_time);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // "age_in_year" uses the same calculation as "age".
                if (strToQuestionAnswer != null && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    String current_date_and_time = String.valueOf(System.currentTimeMillis());
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getAgeBetWeenDates(strFromQuestionAnswer, current_date_and_time);
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (strToQuestionAnswer != null && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getDaysAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    String current_date_and_time = String.valueOf(System.currentTimeMillis());
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.
                            getDaysAgeBetWeenDates(strFromQuestionAnswer, current_date_and_time);
                }
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            List<CalculatedModel> arlCal = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
                arlCal.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Running results for the fold: date rows start from an empty date and numeric rows
            // from 0.
            String strCalDate = "";
            int intCal = 0;
            // Rows are applied in the order the table returns them, and each step folds onto the
            // previous result. Reordering rows can change the outcome for non-commutative
            // operators.
            for (CalculatedModel calculatedModel : arlCal) {
                String strNumAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    // Calculated-field lookups pass only the question id and stakeholder, not the
                    // source form id. This differs from the replacement, autofill, level and
                    // dynamic query lookups.
                    strNumAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strNumAnswer = activityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId()
                            , strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strNumAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strNumAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strNumAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strNumAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    // Date rows whose source answer is null or "99-99-9999" are skipped, so the
                    // running date is carried over unchanged.
                    if (strNumAnswer != null) {
                        if (!strNumAnswer.equalsIgnoreCase("99-99-9999")) {
                            strCalDate = DynamicCalculationForFormUtil.
                                    calculateCalendar(strCalDate, calculatedModel.operator,
                                            strNumAnswer, calculatedModel.value_to_be_added);
                        }
                    }
                } else {
                    // Numeric rows are always folded in, even when the source answer is empty or
                    // missing; how that input is treated is left to calculateMath.
                    intCal = DynamicCalculationForFormUtil.
                            calculateMath(intCal, calculatedModel.operator,
                                    strNumAnswer, calculatedModel.value_to_be_added);

                }
            }
            // When any Date row produced a result, the date string wins and intCal is dropped.
            // Otherwise the integer total is stored, which is "0" when there were no rows at all.
            if (TextUtils.isEmpty(strCalDate)) {
                formQuestionDbModel.answer = String.valueOf(intCal);
            } else {
                formQuestionDbModel.answer = strCalDate.trim();
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            List<CalculatedModel> arlCal = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
                arlCal.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strCalDate = "";
            int intCal = 0;
            for (CalculatedModel calculatedModel : arlCal) {
                String strNumAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    strNumAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strNumAnswer = activityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strNumAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strNumAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strNumAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strNumAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strNumAnswer != null) {
                        if (!strNumAnswer.equalsIgnoreCase("99-99-9999")) {
                            strCalDate = DynamicCalculationForFormUtil.calculateCalendar(strCalDate, calculatedModel.operator, strNumAnswer, calculatedModel.value_to_be_added);
                        }
                    }
                } else {
                    intCal = DynamicCalculationForFormUtil.calculateMath(intCal, calculatedModel.operator, strNumAnswer, calculatedModel.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(strCalDate)) {
                formQuestionDbModel.answer = String.valueOf(intCal);
            } else {
                formQuestionDbModel.answer = strCalDate.trim();
            }
        } else if (!TextUtils.isEmpty(formQuestionDbModel.relational_field)) {
            // Relational handling runs only when no earlier type-specific branch matched and the
            // flag is "1".
            if (formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
                // If the relation lookup throws, this default model is used for the reference form
                // type and question id.
                ReplacementAutoFillModel replacementModel = new ReplacementAutoFillModel();
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    RelationQuestionTable questionTitleReplacementTable = new RelationQuestionTable(myDataBase);
                    replacementModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unrecognised reference form type leaves this empty, which matches only an
                // option whose value is also empty.
                String strReplacementAnswer = "";
                if (replacementModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    strReplacementAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), replacementModel.reference_question_id, strStakeHolderId);
                } else if (replacementModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable activityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strReplacementAnswer = activityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementModel.reference_question_id, appSession.getUserLanguageId()
                            , strStakeHolderId);
                } else if (replacementModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strReplacementAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), replacementModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementModel.reference_question_id, strStakeHolderId);
                } else if (replacementModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strReplacementAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementModel.reference_question_id, strStakeHolderId);
                }
                // The relational answer is a stored option value. It is mapped back to that
                // option's key by finding the referenced question in arlDBQuestionsList, so that
                // list must already be loaded for a mapping to happen.
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementModel.reference_question_id)) {
                        if (arlDBQuestionsList.get(i).options != null) {
                            if (arlDBQuestionsList.get(i).options.size() > 0) {
                                for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                                    if (strReplacementAnswer.equalsIgnoreCase(optionsModel.value)) {
                                        formQuestionDbModel.relationalDummyAnswer = optionsModel.key;
                                        break;
                                    }
                                }
                            }
                        }
                        // The search stops at the first question with a matching id, even if none
                        // of its options matched. In that case relationalDummyAnswer keeps
                        // whatever value it had before.
                        break;
                    }
                }
            }
        }
    }
}
