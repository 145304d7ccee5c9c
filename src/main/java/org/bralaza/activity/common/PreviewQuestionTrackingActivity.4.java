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
 * Screen that previews tracking form questions. It fills in each question's displayed title,
 * options and answer from settings and earlier answers stored in the local database.
 */
public class PreviewQuestionTrackingActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private SQLiteDatabase myDatabase;
    /**
     * Questions of the form shown on this screen. The relational step in settingFormQuestion
     * searches this list for the referenced question's options.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private AppSession appSession;
    private Activity mContext;
    /**
     * Ids that scope the database lookups. strFormId keys the replacement, autofill, dynamic query
     * and calculated settings, and strStakeHolderId selects whose answers are read.
     */
    private String strProjectId, strGenerateId, strActivityId, strSubjectId, strFormId, strStakeHolderId;

    /*
     * Works out the displayed answer of a question from replacement, autofill,
     * level, score, dynamic query, calculated field and relational settings.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {
        // setting replacement for question............
        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                // myDatabase is reopened through DbHelper.getInstanceDC whenever it is found
                // closed, so each table wrapper is built on an open handle. The same check comes
                // before every table access in this method.
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                // A null result skips the whole replacement step. An exception is printed, and the
                // default model created above is used instead.
                replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A form type not in this chain leaves strDependantAnswer empty, so neither the title
            // nor the options change.
            if (replacementAutoFillModel != null) {
                String strDependantAnswer = "";
                // Form type names are compared ignoring case, here and in every other chain in
                // this method.
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strDependantAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strDependantAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strDependantAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strDependantAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strDependantAnswer)) {
                        // String.replaceAll reads replace_token as a regular expression and
                        // strDependantAnswer as a replacement string, so '$' and '\' in the answer
                        // carry special meaning. An empty dependant answer leaves the token in the
                        // title as it is.
                        formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, strDependantAnswer);
                    }
                }
                if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strDependantAnswer)) {
                        List<OptionsModel> optionsModelList = new ArrayList<>();
                        // An empty option list is left untouched.
                        if (formQuestionDbModel.options.size() > 0) {
                            for (int mm = 0; mm < formQuestionDbModel.options.size(); mm++) {
                                OptionsModel optionsModel = formQuestionDbModel.options.get(mm);
                                // Both key and value of each option are rewritten, and the same
                                // OptionsModel objects are changed in place. The clear and addAll
                                // that follow only rebuild the list from those objects, in the
                                // same order.
                                optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, strDependantAnswer);
                                optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, strDependantAnswer);
                                optionsModelList.add(optionsModel);

                            }
                            formQuestionDbModel.options.clear();
                            formQuestionDbModel.options.addAll(optionsModelList);
                        }
                    }
                }
            }
        }
        // setting autofill for question............
        if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
            // Autofill runs after replacement. Exactly one of the branches after it then runs,
            // tested in this order: level type, score type, dynamic_query flag, calculated-field
            // type, equation_based type, otherwise relational. Any answer one of them writes
            // replaces the autofilled one. An empty dependant answer here keeps the existing
            // answer.
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                // A null result skips autofill. An exception is printed, and the default model
                // created above is used instead.
                replacementAutoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (replacementAutoFillModel != null) {
                String strDependantAnswer = "";
                if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strDependantAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strDependantAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strDependantAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strDependantAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(strDependantAnswer)) {
                    formQuestionDbModel.answer = strDependantAnswer;
                }
            }
        }
        // setting level based on dependant question.........
        if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> levelModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                // Level settings are read by the question's own formId, not by strFormId. A failed
                // read leaves the list empty, which skips the whole level calculation.
                levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> strFinalAllResult = new ArrayList<>();
            if (levelModelList.size() > 0) {
                for (LevelModel levelModel : levelModelList) {
                    String strDependantAnswer = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        strDependantAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        strDependantAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId,appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        strDependantAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        strDependantAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDatabase = databaseHelper.getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }
                    if (!TextUtils.isEmpty(strDependantAnswer)) {
                        // Only non-empty dependant answers add to the list. A match adds "true",
                        // followed by the setting's trimmed operator when it has one. A mismatch
                        // adds "false" alone. Example: a matching setting with operator "AND"
                        // followed by a non-matching setting gives ["true", "AND", "false"], which
                        // CommonUtils.getLevelCal then evaluates. The comparison trims
                        // option_answer but not the looked-up answer, and ignores case.
                        if (strDependantAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            strFinalAllResult.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                strFinalAllResult.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            strFinalAllResult.add("false");
                            continue;
                        }
                    }
                }
                boolean isLevelSelected = false;
                // When every dependant answer was empty, the list is empty and the answer keeps
                // its current value, possibly the autofilled one. On a true result the level name
                // always comes from the first level setting, whichever settings matched. An
                // exception from getLevelCal clears the answer to "".
                if (strFinalAllResult.size() > 0) {
                    try {
                        isLevelSelected = CommonUtils.getLevelCal(strFinalAllResult);
                        if (isLevelSelected) {
                            formQuestionDbModel.answer = levelModelList.get(0).level_name;
                        } else {
                            formQuestionDbModel.answer = "No level.";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        formQuestionDbModel.answer = "";
                    }
                }
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            // setting score computed question......
            List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                myDatabase = databaseHelper.getWritableDatabase();
            }
            // The questions that feed the score are those chosen by score_preference within the
            // current user, project, activity, subject, form, language, stakeholder and generate
            // id. Each one gets its replacement, autofill and logic data attached in the loop
            // below before the sum.
            formQuestionDbModelList.addAll(new TrackingQuestionAnswerTable(myDatabase).getAllQuestionAnswerListWithIn(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, formQuestionDbModel.score_preference, strGenerateId));
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                formQuestionDbModelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);

                formQuestionDbModelList.get(i).logic = logicModel;
            }
            // The total starts at 0 and is always written back, so a score question with no
            // matching answered options ends with answer "0" instead of keeping an earlier or
            // autofilled answer.
            int allScoree = 0;
            for (FormQuestionDbModel questionAnswerModel : formQuestionDbModelList) {
                // Questions without options or without an answer add nothing to the total.
                if (questionAnswerModel.options != null && questionAnswerModel.options.size() > 0) {
                    if (!TextUtils.isEmpty(questionAnswerModel.answer)) {
                        // multiple answers are joined with "§"
                        String[] strAllAnswer = questionAnswerModel.answer.split("§");
                        if (strAllAnswer.length > 0) {
                            for (String str : strAllAnswer) {
                                for (OptionsModel optionsModel : questionAnswerModel.options) {
                                    if (str.equalsIgnoreCase(optionsModel.value)) {
                                        if (!TextUtils.isEmpty(optionsModel.score)) {
                                            // A score that is not an integer makes
                                            // Integer.parseInt throw NumberFormatException, which
                                            // is not caught here and leaves this method. An empty
                                            // score adds nothing. Matching ignores case, and every
                                            // option whose value matches adds its score.
                                            allScoree = allScoree + Integer.parseInt(optionsModel.score);
                                        }
                                    }
                                }
                            }

                        } else {
                            for (OptionsModel optionsModel : questionAnswerModel.options) {
                                if (questionAnswerModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        allScoree = allScoree + Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            formQuestionDbModel.answer = String.valueOf(allScoree);
        }
        // setting dynamic query based on expression.....
        else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
            // A level or score question never reaches this branch even with dynamic_query set. The
            // flag is tested before the calculated-field and equation_based types, so such a
            // question with dynamic_query "1" is handled here instead.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
                dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both answers start empty and stay empty when their form type matches none of the
            // types below.
            String strFromValueAnswer = "", strToValueAnswer = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                strFromValueAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                strFromValueAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId,appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                strFromValueAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                strFromValueAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strFromValueAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strFromValueAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            }
            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                strToValueAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                strToValueAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId,appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                strToValueAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                strToValueAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strToValueAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strToValueAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            }
            // date_diff needs both answers non-null and neither equal to "99-99-9999". Otherwise
            // the answer is left as it was.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (strFromValueAnswer != null && strToValueAnswer != null) {
                    if (!strFromValueAnswer.equalsIgnoreCase("99-99-9999") && !strToValueAnswer.equalsIgnoreCase("99-99-9999")) {
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromValueAnswer, strToValueAnswer);
                    }
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // When the to-answer is null or equals "99-99-9999", the current time in
                // milliseconds, as a decimal string, is passed as the end value. A from-answer
                // equal to "99-99-9999" returns early and leaves the answer unchanged.
                if (strToValueAnswer == null || strToValueAnswer.equalsIgnoreCase("99-99-9999") || strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    }
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValueAnswer, String.valueOf(System.currentTimeMillis()));
                } else {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValueAnswer, strToValueAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date read only the from-answer. A from-answer
                // equal to "99-99-9999" returns and keeps the current answer.
                if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                }
                formQuestionDbModel.answer = DynamicCalculationForFormUtil.getYearFromDate(strFromValueAnswer);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                }
                formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromValueAnswer);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                }
                formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDayFromDate(strFromValueAnswer);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (strToValueAnswer == null || strToValueAnswer.equalsIgnoreCase("99-99-9999") || strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    }
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValueAnswer, String.valueOf(System.currentTimeMillis()));
                } else {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValueAnswer, strToValueAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // age_in_year calls the same helper with the same arguments as "age", so both give
                // the same result for the same dates.
                if (strToValueAnswer == null || strToValueAnswer.equalsIgnoreCase("99-99-9999") || strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    }
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValueAnswer, String.valueOf(System.currentTimeMillis()));
                } else {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValueAnswer, strToValueAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (strToValueAnswer == null || strToValueAnswer.equalsIgnoreCase("99-99-9999") || strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromValueAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    }
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValueAnswer, String.valueOf(System.currentTimeMillis()));
                } else {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValueAnswer, strToValueAnswer);
                }
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // iResult starts at 0 and each row's calculateMath result feeds the next row, so the
            // row order returned by getAllDetailsByQuestionId decides the outcome. Date rows chain
            // through momentResult the same way, starting from an empty string, and skip null or
            // "99-99-9999" answers.
            int iResult = 0;
            String momentResult = "";
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strDependantAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    // Calculated lookups pass only the question id and the stakeholder, with no
                    // form id, unlike the replacement, autofill, level and dynamic query lookups
                    // above.
                    strDependantAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strDependantAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strDependantAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strDependantAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strDependantAnswer != null && !strDependantAnswer.equalsIgnoreCase("99-99-9999")) {
                        momentResult = DynamicCalculationForFormUtil.calculateCalendar(momentResult, calculatedModel.operator, strDependantAnswer, calculatedModel.value_to_be_added);
                    }
                } else {
                    iResult = DynamicCalculationForFormUtil.calculateMath(iResult, calculatedModel.operator, strDependantAnswer, calculatedModel.value_to_be_added);
                }
            }
            // If any Date row left a non-empty momentResult, it becomes the trimmed answer and
            // iResult is dropped. Otherwise iResult is written as a decimal string, so a question
            // with no rows gets "0".
            if (TextUtils.isEmpty(momentResult)) {
                formQuestionDbModel.answer = String.valueOf(iResult);
            } else {
                formQuestionDbModel.answer = momentResult.trim();
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            // equation_based runs exactly the same steps as calculated-field over the same
            // CalculatedFieldTable rows for this question.
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                    myDatabase = databaseHelper.getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int iResult = 0;
            String momentResult = "";
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strDependantAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strDependantAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strDependantAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strDependantAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strDependantAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strDependantAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strDependantAnswer != null && !strDependantAnswer.equalsIgnoreCase("99-99-9999")) {
                        momentResult = DynamicCalculationForFormUtil.calculateCalendar(momentResult, calculatedModel.operator, strDependantAnswer, calculatedModel.value_to_be_added);
                    }
                } else {
                    iResult = DynamicCalculationForFormUtil.calculateMath(iResult, calculatedModel.operator, strDependantAnswer, calculatedModel.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(momentResult)) {
                formQuestionDbModel.answer = String.valueOf(iResult);
            } else {
                formQuestionDbModel.answer = momentResult.trim();
            }
        } else {
            // setup relation for that question according to relation with dependant question.....
            if (formQuestionDbModel.relational_field != null && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                try {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDatabase);
                    replacementAutoFillModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This holds the referenced answer that is compared with option values below. It
                // stays empty when the form type matches none of the listed types.
                String strEnglishAnswer = "";
                if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strEnglishAnswer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strEnglishAnswer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strEnglishAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strEnglishAnswer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strEnglishAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDatabase = databaseHelper.getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strEnglishAnswer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
                }
                // The referenced question's options come from arlDBQuestionsList, so that list
                // must already hold the form's questions. Only the first question with a matching
                // id is examined. The key of the first option whose value equals the looked-up
                // answer, ignoring case, goes into relationalDummyAnswer. No match leaves that
                // field unchanged.
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
                        if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                                if (strEnglishAnswer.equalsIgnoreCase(optionsModel.value)) {
                                    formQuestionDbModel.relationalDummyAnswer = optionsModel.key;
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
}
