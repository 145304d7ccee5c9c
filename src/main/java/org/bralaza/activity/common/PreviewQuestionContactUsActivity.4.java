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
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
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
 * Screen that previews contact-form questions for one stakeholder, filling each question's title,
 * options and answer from answers already stored in the local database.
 */
public class PreviewQuestionContactUsActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    /**
     * Also used as the context that DbHelper reopens the database from whenever myDatabase has
     * been closed.
     */
    private Activity mContext;
    /**
     * Questions on this screen; the relational branch of settingFormQuestion searches it, so it
     * must hold the referenced question before that branch runs.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Every lookup below first checks isOpen() and reopens through DbHelper, so this field can be
     * replaced at any time and must not be cached elsewhere.
     */
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private String strFormId;
    /**
     * Every cross-form answer lookup is scoped to this stakeholder id, so it must be set before
     * settingFormQuestion runs.
     */
    private String strStakeHolderId;

    /**
     * Mutates modelQuestionData in place, in a fixed order: title and option token replacement,
     * then autofill, then exactly one of level, score, dynamic query, calculated field or
     * relational value. A later step can overwrite an answer an earlier one set.
     */
    private void settingFormQuestion(FormQuestionDbModel modelQuestionData) {
        // Replacement runs only when replacement_setting is exactly "1", ignoring case; any other
        // value, null or empty skips it.
        if (!TextUtils.isEmpty(modelQuestionData.replacement_setting) && modelQuestionData.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel modelAutoFill = new ReplacementAutoFillModel();
            try {
                // Reopened before each table object is built, so a lookup never runs on a handle
                // that something closed earlier.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If this lookup throws, the blank model from the line above is kept rather than
                // null, so the branches below still run.
                modelAutoFill = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId,
                        modelQuestionData.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays empty when the form type matches none of the cases below, and an empty answer
            // turns off both title and option replacement.
            String answer = "";
            if (modelAutoFill != null) {
                // Form type is compared ignoring case. "Follow Up Form" and "Event Form" read from
                // the same follow-up answer table.
                if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new StakeholderViewDetailTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, strStakeHolderId);
                } else if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ContactInfoFormQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionId(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new TrackingQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ScreeningFormActivityQuetionTable(myDatabase)
                            .getAnswerOfQuestionByStakeId(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, strStakeHolderId);
                } else if (modelAutoFill.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.replace_question_id,modelAutoFill.replacement_form_id, strStakeHolderId);
                }

                // Title replacement needs both replacement_setting and title_replacement set to
                // "1" and a non-empty answer.
                if (!TextUtils.isEmpty(modelQuestionData.title_replacement) && modelQuestionData.title_replacement.equalsIgnoreCase("1")
                        && !TextUtils.isEmpty(answer)) {
                    // replaceAll reads replace_token as a regular expression and answer as a
                    // replacement template, so a '$' or '\' in either takes its regex meaning.
                    modelQuestionData.questionTitle = modelQuestionData.questionTitle.
                            replaceAll(modelAutoFill.replace_token, answer);
                }

                if (!TextUtils.isEmpty(modelQuestionData.option_replacement) && modelQuestionData.option_replacement.equalsIgnoreCase("1")
                        && !TextUtils.isEmpty(answer) ) {
                    // The same option objects are edited and put back in their original order; the
                    // list is refilled rather than replaced, so other holders of options see the
                    // change.
                    List<OptionsModel> modelArrayList = new ArrayList<>();
                    if (modelQuestionData.options.size() > 0) {
                        for (int i = 0; i < modelQuestionData.options.size(); i++) {
                            OptionsModel model = modelQuestionData.options.get(i);
                            // Both the shown value and the stored key get the token replaced, so
                            // an option's saved key can differ from its configured key.
                            model.value = model.value.replaceAll(modelAutoFill.replace_token, answer);
                            model.key = model.key.replaceAll(modelAutoFill.replace_token, answer);
                            modelArrayList.add(model);
                        }
                        modelQuestionData.options.clear();
                        modelQuestionData.options.addAll(modelArrayList);
                    }
                }
            }
        }
        // Autofill runs independently of replacement, so one question can have both.
        if (!TextUtils.isEmpty(modelQuestionData.autofill_setting) && modelQuestionData.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel modelAutoFill = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // A throw here keeps the blank model from the line above, just as the replacement
                // lookup does.
                modelAutoFill = new AutoFillQuestionTable(myDatabase).getAutoFillData(strFormId,
                        modelQuestionData.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer = "";
            if (modelAutoFill != null) {
                if (modelAutoFill.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new StakeholderViewDetailTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, strStakeHolderId);
                } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ContactInfoFormQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionId(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new TrackingQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ScreeningFormActivityQuetionTable(myDatabase)
                            .getAnswerOfQuestionByStakeId(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, strStakeHolderId);
                } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeHolder(appSession.getUserId(),
                                    modelAutoFill.reference_question_id,modelAutoFill.reference_form_id, strStakeHolderId);
                }

                // Only a non-empty lookup overwrites the answer; an empty one keeps whatever
                // answer the question already had.
                if (!TextUtils.isEmpty(answer)) {
                        modelQuestionData.answer = answer;
                }
            }
        }

        // Only the level branch checks questionType for null. Level and score are tested before
        // the dynamic_query flag, so a level or score question never runs its dynamic query.
        if (modelQuestionData.questionType != null && modelQuestionData.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> list = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If this throws, the list stays empty and the answer is left unchanged.
                list.addAll(new LevelSettingTable(myDatabase)
                        .getLevelSetting(appSession.getUserId(), modelQuestionData.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Builds a token sequence for CommonUtils.getLevelCal: "true" followed by that row's
            // operator, or a bare "false". Example: the first row matches with operator "AND" and
            // the second does not, giving ["true", "AND", "false"].
            List<String> stringList = new ArrayList<>();
            if (list.size() > 0) {
                for (LevelModel levelModelData : list) {
                    String answer ="";
                    if (levelModelData.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new StakeholderViewDetailTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, strStakeHolderId);
                    } else if (levelModelData.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new ContactInfoFormQuestionAnswerTable(myDatabase)
                                .getAnswerOfQuestionId(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModelData.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new TrackingQuestionAnswerTable(myDatabase)
                                .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModelData.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new ScreeningFormActivityQuetionTable(myDatabase)
                                .getAnswerOfQuestionByStakeId(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModelData.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new FollowUpQuestionAnswerTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, strStakeHolderId);
                    } else if (levelModelData.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new FollowUpQuestionAnswerTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),
                                        levelModelData.question_id,levelModelData.form_id, strStakeHolderId);
                    }
                    // Rows whose source question has no answer add nothing, so they are left out
                    // of the expression rather than counted as false.
                    if (!TextUtils.isEmpty(answer)) {
                        // Only the configured option_answer is trimmed; the stored answer is
                        // compared as it is, ignoring case.
                        if (answer.equalsIgnoreCase(levelModelData.option_answer.trim())) {
                            stringList.add("true");
                            // An operator is added only after a "true"; a "false" entry never
                            // carries one.
                            if (!TextUtils.isEmpty(levelModelData.operator)) {
                                stringList.add(levelModelData.operator.toString().trim());
                            }
                        } else {
                            stringList.add("false");
                        }
                    }
                }
                try {
                    // When no row had an answer the list is empty and the answer is left
                    // unchanged.
                    if (stringList.size() > 0) {
                        // The level name always comes from the first settings row, whichever rows
                        // matched; a false result stores "No level.".
                        modelQuestionData.answer = CommonUtils.getLevelCal(stringList)?list.get(0).level_name:"No level.";
                    }
                } catch (Exception e) {
                    // A failed evaluation clears the answer rather than leaving an earlier value.
                    e.printStackTrace();
                    modelQuestionData.answer = "";
                }
            }
        } else if (modelQuestionData.questionType.equalsIgnoreCase("score")) {
            String strAnswer="";
            int totalScore = 0;
            List<FormQuestionDbModel> modelArrayList = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // A throw from this lookup is not caught and leaves the method.
            modelArrayList.addAll(new ContactInfoFormQuestionAnswerTable(myDatabase)
                    .getAllQuestionAnswerListWithIn(appSession.getUserId(),
                            appSession.getProjectId(), appSession.getActivityId(),
                            appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId, modelQuestionData.score_preference));

            // Attaches replacement, autofill and logic data to each loaded question; the summing
            // loop below reads only options and answer.
            for (int i = 0; i < modelArrayList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(
                        myDatabase);
                modelArrayList.get(i).replacement_setting_data.addAll
                        (replacementTable.getFormTitle(appSession.getUserId(), modelArrayList.get(i).formId,
                                modelArrayList.get(i).questionId));
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(
                        myDatabase);
                modelArrayList.get(i).autofill_setting_data.addAll(autoFillTable
                        .getFormTitle(appSession.getUserId(), modelArrayList.get(i).formId,
                                modelArrayList.get(i).questionId));

                // A new LogicModel per question, so questions never share skip or validation
                // lists.
                LogicModel logicModel = new LogicModel();
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable
                        .getFormSkipPattern(appSession.getUserId(), modelArrayList.get(i).formId,
                                modelArrayList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable
                        .getValidationCondition(appSession.getUserId(), modelArrayList.get(i).formId,
                                modelArrayList.get(i).questionId);


                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(
                        myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable
                        .getFormSkipPattern(appSession.getUserId(), modelArrayList.get(i).formId,
                                modelArrayList.get(i).questionId);

                modelArrayList.get(i).logic = logicModel;
            }

            for (FormQuestionDbModel source : modelArrayList) {
                // Questions without options or without an answer add nothing.
                if (source.options != null && source.options.size() > 0 && !TextUtils.isEmpty(source.answer)) {
                    // multiple selected answers are joined with "§"
                    String[] ss = source.answer.split("§");
                    // The split result is non-empty for any answer that is not made only of "§"
                    // separators, so the first branch covers normal multi- and single-select
                    // answers.
                    if (ss.length > 0) {
                        for (String msource : ss) {
                            for (OptionsModel optionsModel : source.options) {
                                // Each selected part is matched to option values ignoring case. A
                                // part selected twice, or two options sharing one value, is
                                // counted each time. Example: answer "Yes§No" with Yes=2 and No=0
                                // gives 2.
                                if (msource.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        // Integer.parseInt throws NumberFormatException on a
                                        // non-integer score, and that is not caught here, so the
                                        // answer is then not set.
                                        totalScore = totalScore + Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    } else {
                        for (OptionsModel optionsModel : source.options) {
                            if (source.answer.equalsIgnoreCase(optionsModel.value)) {
                                if (!TextUtils.isEmpty(optionsModel.score)) {
                                    totalScore = totalScore + Integer.parseInt(optionsModel.score);
                                }
                            }
                        }
                    }
                }
            }
            // With no scored matches the stored answer is "0", not empty.
            strAnswer= String.valueOf(totalScore);
            modelQuestionData.answer = strAnswer;
        } else if (!TextUtils.isEmpty(modelQuestionData.dynamic_query) && modelQuestionData.dynamic_query.equalsIgnoreCase("1")) {
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If this lookup throws, the blank DynamicQueryModel is used for the branches
                // below.
                dynamicQueryModel = new DynamicQuerySettingTable(myDatabase)
                        .getDynamicQueryDetailsByQuestionId(appSession.getUserId(),
                                strFormId, modelQuestionData.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays empty when from_form_type matches no case below.
            String answerFirst = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new StakeholderViewDetailTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new ContactInfoFormQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionId(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, strStakeHolderId,appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new TrackingQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new ScreeningFormActivityQuetionTable(myDatabase)
                        .getAnswerOfQuestionByStakeId(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerFirst = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id, strStakeHolderId);
            }

            // Stays empty when to_form_type matches no case below.
            String answerSecond = "";
            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new StakeholderViewDetailTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new ContactInfoFormQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionId(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, strStakeHolderId,appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new TrackingQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new ScreeningFormActivityQuetionTable(myDatabase)
                        .getAnswerOfQuestionByStakeId(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answerSecond = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id, strStakeHolderId);
            }


            String strAnswer="";
            // Each function returns early, leaving the answer untouched, when a date it needs
            // equals "99-99-9999".
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // Both dates are required; a null on either side leaves the answer unchanged.
                if (answerFirst !=null && answerSecond !=null) {
                    if (answerFirst.equalsIgnoreCase("99-99-9999") || answerSecond.equalsIgnoreCase("99-99-9999")){
                        return;
                    }
                    strAnswer = DynamicCalculationForFormUtil.getDateBetweenDates(answerFirst, answerSecond);
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // When the second date is null or "99-99-9999", the age is measured against the
                // current time, passed as epoch milliseconds in a decimal string.
                if (answerSecond !=null && !answerSecond.equalsIgnoreCase("99-99-9999") && !answerFirst.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answerFirst, answerSecond);
                } else {
                    if (answerFirst.equalsIgnoreCase("99-99-9999")){
                        return;
                    }
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answerFirst, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                if (answerFirst.equalsIgnoreCase("99-99-9999")){
                    return;
                }
                strAnswer=  DynamicCalculationForFormUtil.getYearFromDate(answerFirst);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (answerFirst.equalsIgnoreCase("99-99-9999")){
                    return;
                }
                strAnswer=  DynamicCalculationForFormUtil.getMonthFromDate(answerFirst);
            }else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (answerFirst.equalsIgnoreCase("99-99-9999")){
                    return;
                }
                strAnswer=  DynamicCalculationForFormUtil.getDayFromDate(answerFirst);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (answerSecond !=null && !answerSecond.equalsIgnoreCase("99-99-9999") && !answerFirst.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answerFirst, answerSecond);
                }else {
                    if (answerFirst.equalsIgnoreCase("99-99-9999")){
                        return;
                    }
                    strAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answerFirst, String.valueOf(System.currentTimeMillis()));
                }
            }else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (answerSecond !=null && !answerSecond.equalsIgnoreCase("99-99-9999") && !answerFirst.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answerFirst, answerSecond);
                }else {
                    if (answerFirst.equalsIgnoreCase("99-99-9999")){
                        return;
                    }
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answerFirst, String.valueOf(System.currentTimeMillis()));
                }
            }else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (answerSecond !=null && !answerSecond.equalsIgnoreCase("99-99-9999") && !answerFirst.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answerFirst, answerSecond);
                }else {
                    if (answerFirst.equalsIgnoreCase("99-99-9999")){
                        return;
                    }
                    strAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answerFirst, String.valueOf(System.currentTimeMillis()));
                }
            } else {
                return;
            }
            modelQuestionData.answer = strAnswer;
        } else if (modelQuestionData.questionType.equalsIgnoreCase("calculated-field")) {
            List<CalculatedModel> modelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If this throws, the list stays empty and the answer becomes "0".
                modelList.addAll(new CalculatedFieldTable(myDatabase).getAllDetailsByQuestionId(appSession.getUserId(),
                            strFormId, modelQuestionData.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Numeric rows fold into answerOne and date rows into answerTwo; the two never
            // combine.
            int answerOne = 0;
            String answerTwo = "";
            for (CalculatedModel model : modelList) {
                String strAnswer="";
                if (model.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Calculated rows look up answers by question id and stakeholder only, not by
                    // form id.
                    strAnswer = new StakeholderViewDetailTable(myDatabase)
                            .getAnswerByQuestionId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new ContactInfoFormQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                    model.cal_question_id, appSession.getUserLanguageId(),strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new TrackingQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                    model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new ScreeningFormActivityQuetionTable(myDatabase)
                            .getAnswerOfStakeQuestionId(appSession.getUserId(),
                                    model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeId(appSession.getUserId(),
                                    model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeId(appSession.getUserId(),
                                    model.cal_question_id, strStakeHolderId);
                }

                // A date row whose source is null or "99-99-9999" is skipped and answerTwo keeps
                // its last value.
                if (model.cal_question_type.equalsIgnoreCase("Date")){
                   if(strAnswer!=null && !strAnswer.equalsIgnoreCase("99-99-9999")) {
                       answerTwo = DynamicCalculationForFormUtil.
                               calculateCalendar(answerTwo,model.operator,strAnswer, model.value_to_be_added);
                   }
                }else {
                    // Non-date rows go to calculateMath even when strAnswer is empty or null.
                    answerOne = DynamicCalculationForFormUtil.calculateMath(answerOne, model.operator,
                            strAnswer, model.value_to_be_added);

                }
            }
            // A non-empty date result wins, so a list mixing date and numeric rows reports only
            // the date.
            if (!TextUtils.isEmpty(answerTwo)){
                answerTwo = answerTwo.trim();
            } else {
                // With no date result the numeric total is stored as text, "0" when there were no
                // rows.
                answerTwo =String.valueOf(answerOne);
            }
            modelQuestionData.answer = answerTwo;
        } else if (!TextUtils.isEmpty(modelQuestionData.relational_field) && modelQuestionData.relational_field.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel modelAutoFill = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If this lookup throws, the blank model is used for the branches below.
                modelAutoFill = new RelationQuestionTable(myDatabase).getTitleReplaceMentDetails(strFormId,
                        modelQuestionData.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays empty when reference_form_type matches no case below, and an empty answer then
            // matches only an option whose value is empty.
            String answer = "";
            if (modelAutoFill.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Like the calculated field, this looks up by question id and stakeholder, not by
                // form id.
                answer = new StakeholderViewDetailTable(myDatabase)
                        .getAnswerByQuestionId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, strStakeHolderId);
            } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new ContactInfoFormQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, appSession.getUserLanguageId(),strStakeHolderId);
            } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new TrackingQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new ScreeningFormActivityQuetionTable(myDatabase)
                        .getAnswerOfStakeQuestionId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, strStakeHolderId);
            } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeId(appSession.getUserId(),
                                modelAutoFill.reference_question_id, strStakeHolderId);
            }

            // Only the first question whose id matches is searched, ignoring case; the loop stops
            // there whether or not an option matched.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(modelAutoFill.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel model : arlDBQuestionsList.get(i).options) {
                            // The first option whose value matches wins. With no match
                            // relationalDummyAnswer keeps its previous value.
                            if (answer.equalsIgnoreCase(model.value)) {
                                modelQuestionData.relationalDummyAnswer = model.key;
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
