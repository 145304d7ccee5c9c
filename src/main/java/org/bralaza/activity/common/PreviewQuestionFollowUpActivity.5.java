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
 * Holds the ids of the current stakeholder, form, activity, project and subject together with a
 * shared database handle. The logic shown derives titles, options and answers for a question from
 * answers already stored for the same stakeholder in other form tables.
 */
public class PreviewQuestionFollowUpActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private String strStakeHolderId;
    private String strFormId;
    private String strActivityId;
    private String strProjectId;
    private String strSubjectId;
    private AppSession appSession;
    /**
     * Passed to the score query to limit which stored answers are summed.
     */
    private String strGenerateId;
    private Activity mContext;
    private SQLiteDatabase myDatabase;

    /**
     * Searched by questionId when resolving relational questions, so it must hold the referenced
     * question and its options before settingFormQuestion runs.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    /**
     * Applies title/option replacement and autofill to a question and computes its answer
     * for level, score, dynamic query, calculated-field and relational questions.
     */
    private void settingFormQuestion(FormQuestionDbModel formDbQuestionModel) {
        // Steps run in a fixed order on the same model: replacement, autofill, then one
        // type-specific computation. All edits are made in place on formDbQuestionModel and its
        // options list. This variable is reused by every branch that reads
        // FollowUpQuestionAnswerTable.
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable;
        String titleAnswer = "";
        // Replacement applies only when replacement_setting is "1". title_replacement and
        // option_replacement then choose which parts are rewritten, and both use the one looked-up
        // answer.
        if (!TextUtils.isEmpty(formDbQuestionModel.replacement_setting)) {
            if (formDbQuestionModel.replacement_setting.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                try {
                    // Every table helper is built on myDatabase, so the handle is reopened through
                    // DbHelper whenever it is found closed. The field is reassigned so later steps
                    // share the reopened handle. This check is repeated before each table use.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                    replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formDbQuestionModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (replacementAutoFillModel != null) {
                    if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        titleAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        titleAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        titleAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        titleAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        titleAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        titleAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                    }
                }
                // replacementAutoFillModel is dereferenced only when titleAnswer is non-empty.
                // titleAnswer can only become non-empty inside the non-null branch above, so a
                // null lookup result skips both the title and the option replacement.
                if (!TextUtils.isEmpty(formDbQuestionModel.title_replacement)) {
                    if (formDbQuestionModel.title_replacement.equalsIgnoreCase("1")) {
                        if (!TextUtils.isEmpty(titleAnswer)) {
                            // String.replaceAll reads replace_token as a regular expression and
                            // titleAnswer as a replacement pattern. Regex metacharacters in the
                            // token therefore match as patterns, and a '$' or '\' in the answer is
                            // taken as a group reference or escape rather than as literal text.
                            formDbQuestionModel.questionTitle = formDbQuestionModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, titleAnswer);
                        }
                    }
                }
                if (!TextUtils.isEmpty(formDbQuestionModel.option_replacement)) {
                    if (formDbQuestionModel.option_replacement.equalsIgnoreCase("1")) {
                        if (!TextUtils.isEmpty(titleAnswer)) {
                            List<OptionsModel> replaceModelList = new ArrayList<>();
                            // An empty options list is left untouched, even when a replacement
                            // answer exists.
                            if (formDbQuestionModel.options.size() > 0) {
                                for (int j = 0; j < formDbQuestionModel.options.size(); j++) {
                                    OptionsModel optionsModel = formDbQuestionModel.options.get(j);
                                    // The same regular-expression rules apply here as for the
                                    // title. Both value and key are rewritten, so any later
                                    // matching of stored answers against option values sees the
                                    // replaced text.
                                    optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, titleAnswer);
                                    optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, titleAnswer);
                                    replaceModelList.add(optionsModel);
                                }
                                // The options were already edited in place, so clearing and
                                // re-adding the same objects leaves the list instance, its order
                                // and its contents as they were.
                                formDbQuestionModel.options.clear();
                                formDbQuestionModel.options.addAll(replaceModelList);
                            }
                        }
                    }
                }
            }
        }
        // Autofill runs after replacement and before the type-specific steps, so a level, score or
        // calculated-field question can overwrite the autofilled answer. An empty autofill result
        // leaves the existing answer untouched.
        String autoFillAnswer = "";
        if (!TextUtils.isEmpty(formDbQuestionModel.autofill_setting)) {
            if (formDbQuestionModel.autofill_setting.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                    replacementAutoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, formDbQuestionModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (replacementAutoFillModel != null) {
                    if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        autoFillAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                    } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        autoFillAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        autoFillAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        autoFillAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        autoFillAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                    } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        autoFillAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                    }
                }
                if (!TextUtils.isEmpty(autoFillAnswer)) {
                    formDbQuestionModel.answer = autoFillAnswer;
                }
            }
        }
        // Question types are matched ignoring case. Only one of the level branch, the score branch
        // or the remaining chain runs for a given question.
        if (formDbQuestionModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevelSettingModel = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                // This lookup uses the question's own formId, while the other setting lookups in
                // this method use strFormId.
                arlLevelSettingModel.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formDbQuestionModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> arlString = new ArrayList<>();
            if (arlLevelSettingModel.size() > 0) {
                for (LevelModel levelModel : arlLevelSettingModel) {
                    String levelAnswer = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        levelAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        levelAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        levelAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        levelAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        levelAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        levelAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }

                    // A rule whose source answer is empty, including one with an unrecognised
                    // form_type, adds nothing to the list.
                    if (!TextUtils.isEmpty(levelAnswer)) {
                        // Only the stored answer is compared, ignoring case, against the trimmed
                        // option_answer. The stored answer itself is not trimmed, so surrounding
                        // spaces make it a mismatch.
                        if (levelAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            arlString.add("true");
                            // The operator is appended only after a matching rule, so results and
                            // operators are interleaved. For example, three rules where the first
                            // matches with operator X, the second fails and the third matches with
                            // no operator give ["true", "X", "false", "true"].
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                arlString.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            arlString.add("false");
                        }
                    }
                }
                try {
                    // When no rule produced a result, the answer keeps its earlier value, which
                    // may be the autofilled one.
                    if (arlString.size() > 0) {
                        boolean getStatus = CommonUtils.getLevelCal(arlString);
                        if (getStatus) {
                            // The level name always comes from the first rule returned, whichever
                            // rules matched.
                            formDbQuestionModel.answer = arlLevelSettingModel.get(0).level_name;
                        } else {
                            formDbQuestionModel.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    formDbQuestionModel.answer = "";
                }
            }
        } else if (formDbQuestionModel.questionType.equalsIgnoreCase("score")) {
            List<FormQuestionDbModel> dbQuestionsList = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpQuestionAnswerTable questionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
            // The rows summed are exactly those this query returns for the current ids,
            // score_preference and strGenerateId.
            dbQuestionsList.addAll(questionAnswerTable.getAllQuestionAnswerListWithIn(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, formDbQuestionModel.score_preference, strGenerateId));
            // The replacement, autofill and logic data attached in this loop are not read by the
            // score sum below, which uses only each row's answer and options.
            for (int i = 0; i < dbQuestionsList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                dbQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), dbQuestionsList.get(i).formId, dbQuestionsList.get(i).questionId));
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                dbQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), dbQuestionsList.get(i).formId, dbQuestionsList.get(i).questionId));
                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), dbQuestionsList.get(i).formId, dbQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), dbQuestionsList.get(i).formId, dbQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), dbQuestionsList.get(i).formId, dbQuestionsList.get(i).questionId);
                dbQuestionsList.get(i).logic = logicModel;
            }
            int score = 0;
            for (FormQuestionDbModel questionDbModel : dbQuestionsList) {
                if (questionDbModel.options != null) {
                    if (questionDbModel.options.size() > 0) {
                        if (!TextUtils.isEmpty(questionDbModel.answer)) {
                            // Multi-select answers are joined with "§". Each selected value adds
                            // the score of every option whose value matches it, ignoring case. For
                            // example, answer "A§C" with options A=2, B=4 and C=1 gives 3, and a
                            // value listed twice counts twice.
                            final String[] arr = questionDbModel.answer.split("§");
                            // split drops trailing empty strings, so arr is empty only when the
                            // answer is made of "§" separators alone. In that case the whole
                            // answer is compared with the option values instead.
                            if (arr.length > 0) {
                                for (String value : arr) {
                                    for (OptionsModel optionsModel : questionDbModel.options) {
                                        if (value.equalsIgnoreCase(optionsModel.value)) {
                                            if (!TextUtils.isEmpty(optionsModel.score)) {
                                                // Option scores must be integer strings.
                                                // Integer.parseInt throws NumberFormatException for
                                                // anything else, and nothing in this method catches
                                                // it.
                                                score = score + Integer.parseInt(optionsModel.score);
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (OptionsModel optionsModel : questionDbModel.options) {
                                    if (questionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                        if (!TextUtils.isEmpty(optionsModel.score)) {
                                            score = score + Integer.parseInt(optionsModel.score);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The answer is always overwritten here, with "0" when no rows came back or none
            // matched a scored option. Any autofilled value is replaced.
            formDbQuestionModel.answer = String.valueOf(score);
        } else {
            // The dynamic_query flag is tested first in this chain. A flagged question never
            // reaches the calculated-field or relational handling below, whatever its type.
            if (!TextUtils.isEmpty(formDbQuestionModel.dynamic_query) && formDbQuestionModel.dynamic_query.equalsIgnoreCase("1")) {
                DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
                    dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formDbQuestionModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // mAnswer comes from the "from" side of the setting and tAnswer below from the
                // "to" side. An unrecognised form type leaves that side as an empty string rather
                // than null.
                String mAnswer = "";
                if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    mAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    mAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    mAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    mAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    mAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    mAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
                }

                String tAnswer = "";
                if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    tAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    tAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    tAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    tAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    tAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    tAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
                }

                // Answers equal to "99-99-9999" are excluded from every calculation, and when a
                // required side is excluded the answer is left unchanged. date_diff needs both the
                // from and the to answer.
                if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                    if (mAnswer != null && !mAnswer.equalsIgnoreCase("99-99-9999")) {
                        if (tAnswer != null && !tAnswer.equalsIgnoreCase("99-99-9999")) {
                            formDbQuestionModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(mAnswer, tAnswer);
                        }
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                    // When the to answer is missing or excluded, the current time in milliseconds,
                    // as a decimal string, is passed in its place, so the result runs up to now.
                    // "age" and "age_in_year" call the same helper.
                    if (tAnswer != null && !tAnswer.equalsIgnoreCase("99-99-9999") && !mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(mAnswer, tAnswer);
                    } else if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(mAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                    // The single-part functions read only the from answer. The to answer fetched
                    // above plays no part for them.
                    if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getYearFromDate(mAnswer);
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                    if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(mAnswer);
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                    if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getDayFromDate(mAnswer);
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                    if (tAnswer != null && !tAnswer.equalsIgnoreCase("99-99-9999") && !mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(mAnswer, tAnswer);
                    } else if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(mAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                    if (tAnswer != null && !tAnswer.equalsIgnoreCase("99-99-9999") && !mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(mAnswer, tAnswer);
                    } else if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(mAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                    if (tAnswer != null && !tAnswer.equalsIgnoreCase("99-99-9999") && !mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(mAnswer, tAnswer);
                    } else if (!mAnswer.equalsIgnoreCase("99-99-9999")) {
                        formDbQuestionModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(mAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                }
            } else if (formDbQuestionModel.questionType.equalsIgnoreCase("calculated-field")) {
                List<CalculatedModel> arlCalculatedModel = new ArrayList<>();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                    arlCalculatedModel.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formDbQuestionModel.questionId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Date rows accumulate into the calculator string and all other rows into the
                // integer tempData. Both run in the order the rows are returned, each row applying
                // its own operator and value_to_be_added to the running result, so reordering rows
                // can change the outcome.
                int tempData = 0;
                String calculator = "";
                for (CalculatedModel calculatedModel : arlCalculatedModel) {
                    String calculatedAnswer = "";
                    if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        // Calculated and relational lookups fetch the answer by question id and
                        // stakeholder only. They do not pass the form id that the replacement,
                        // autofill, level and dynamic lookups use.
                        calculatedAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        calculatedAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        calculatedAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        calculatedAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        calculatedAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        calculatedAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                    }

                    if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {

                        // Date rows with a missing or excluded answer are skipped and leave the
                        // running date result as it was. Numeric rows pass their answer on without
                        // this check.
                        if (calculatedAnswer != null && !calculatedAnswer.equalsIgnoreCase("99-99-9999")) {
                            calculator = (DynamicCalculationForFormUtil.calculateCalendar(calculator, calculatedModel.operator, calculatedAnswer, calculatedModel.value_to_be_added));
                        }

                    } else {
                        tempData = (DynamicCalculationForFormUtil.calculateMath(tempData, calculatedModel.operator, calculatedAnswer, calculatedModel.value_to_be_added));
                    }
                }
                // A non-empty date result takes precedence over the numeric one. If no date row
                // contributed, the integer is written, which is "0" when there were no rows at
                // all.
                if (!TextUtils.isEmpty(calculator)) {
                    formDbQuestionModel.answer = calculator.trim();
                } else {
                    formDbQuestionModel.answer = String.valueOf(tempData);
                }
            } else if (!TextUtils.isEmpty(formDbQuestionModel.relational_field)) {
                if (formDbQuestionModel.relational_field.equalsIgnoreCase("1")) {
                    ReplacementAutoFillModel relationalQuestionModel = new ReplacementAutoFillModel();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDatabase);
                        relationalQuestionModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, formDbQuestionModel.questionId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String relationAnswer = "";
                    if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        relationAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), relationalQuestionModel.reference_question_id, strStakeHolderId);
                    } else if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        relationAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationalQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        relationAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationalQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        relationAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), relationalQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        relationAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), relationalQuestionModel.reference_question_id, strStakeHolderId);
                    } else if (relationalQuestionModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        relationAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), relationalQuestionModel.reference_question_id, strStakeHolderId);
                    }
                    // The stored relational answer is matched against option values of the
                    // referenced question in arlDBQuestionsList, so that list must already be
                    // loaded. The first option whose value matches, ignoring case, supplies the
                    // key stored in relationalDummyAnswer.
                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                        if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(relationalQuestionModel.reference_question_id)) {
                            if (arlDBQuestionsList.get(i).options != null) {
                                if (arlDBQuestionsList.get(i).options.size() > 0) {
                                    for (OptionsModel model : arlDBQuestionsList.get(i).options) {
                                        if (relationAnswer.equalsIgnoreCase(model.value)) {
                                            formDbQuestionModel.relationalDummyAnswer = model.key;
                                            break;
                                        }
                                    }
                                }
                            }
                            // The search stops at the first question with the referenced id even
                            // if none of its options matched. relationalDummyAnswer then keeps its
                            // previous value, and answer is never changed by this branch.
                            break;
                        }
                    }
                }
            }
        }
    }
}
