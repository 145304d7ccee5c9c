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

/**
 * Screening detail screen. A question's title, options and answer can be derived from answers
 * already stored for the same user and stakeholder. Those answers may come from stakeholder,
 * study, tracking, screening, follow-up or event forms.
 */
public class DetailScreeningAllQuestionActivity extends AppCompatActivity implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private String strFormId, strStakeHolderId;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    /**
     * Holds the loaded questions. The relational step reads option keys from this list.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    /*
     * Works out the title, options and answer of a single screening question from its
     * replacement, auto-fill, level, score, dynamic query, calculated and relational settings.
     */
    private void settingFormQuestion(FormQuestionDbModel modelDBForm) {
        // The steps run in a fixed order. Title and option replacement come first, then auto-fill,
        // then at most one type-specific derivation. A later step that assigns answer wins over an
        // earlier one.
        if (!TextUtils.isEmpty(modelDBForm.replacement_setting)) {
            if (modelDBForm.replacement_setting.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel modelTitle = new ReplacementAutoFillModel();
                try {
                    // Every table helper is handed myDataBase directly. The shared handle is
                    // therefore reopened from DbHelper whenever it has been closed, and the same
                    // check precedes each table below.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    modelTitle = titleReplacementTable.getTitleReplaceMentDetails(strFormId, modelDBForm.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null lookup result leaves both the title and the options unchanged.
                if (null != modelTitle) {
                    String strValue = "";
                    if (modelTitle.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                        strValue = stakeHolderDetail.getAnswerByIdStakeHolder(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, strStakeHolderId);
                    } else if (modelTitle.replacement_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        strValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (modelTitle.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (modelTitle.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                        strValue = modelFormActivityQuetion.getAnswerOfQuestionByStakeId(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (modelTitle.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable quetionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = quetionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, strStakeHolderId);
                    } else if (modelTitle.replacement_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable quetionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = quetionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), modelTitle.replace_question_id, modelTitle.replacement_form_id, strStakeHolderId);
                    }
                    // The title changes only when title_replacement is "1" and the lookup returned
                    // a non-empty value.
                    if (!TextUtils.isEmpty(modelDBForm.title_replacement)) {
                        if (modelDBForm.title_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(strValue)) {
                                // replaceAll reads replace_token as a regular expression and
                                // strValue as a replacement pattern. Regex metacharacters in the
                                // token, or "$" and "\" in the stored answer, therefore change
                                // what is matched and what is inserted. Every occurrence of the
                                // token in the title is replaced. An empty lookup result leaves
                                // the token in the title as it is.
                                modelDBForm.questionTitle = modelDBForm.questionTitle.replaceAll(modelTitle.replace_token, strValue);
                            }
                        }
                    }
                    //-----------------Option replacement------------
                    if (!TextUtils.isEmpty(modelDBForm.option_replacement)) {
                        if (modelDBForm.option_replacement.equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(strValue)) {
                                List<OptionsModel> arlOptions = new ArrayList<>();
                                if (modelDBForm.options.size() > 0) {
                                    for (int m = 0; m < modelDBForm.options.size(); m++) {
                                        OptionsModel modelOption = modelDBForm.options.get(m);
                                        // Option objects are edited in place, so the rebuilt list
                                        // holds the same instances in the same order. Both value
                                        // and key receive the same regex substitution as the
                                        // title.
                                        modelOption.value = modelOption.value.replaceAll(modelTitle.replace_token, strValue);
                                        modelOption.key = modelOption.key.replaceAll(modelTitle.replace_token, strValue);
                                        arlOptions.add(modelOption);
                                    }
                                    modelDBForm.options.clear();
                                    modelDBForm.options.addAll(arlOptions);
                                }
                            }
                        }
                    }
                }
            }
        }
        // --------------------------------Auto Fill--------------------
        if (!TextUtils.isEmpty(modelDBForm.autofill_setting)) {
            if (modelDBForm.autofill_setting.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel modelAutoFill = new ReplacementAutoFillModel();
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    modelAutoFill = autoFillQuestionTable.getAutoFillData(strFormId, modelDBForm.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null lookup result skips auto-fill and keeps the current answer.
                if (null != modelAutoFill) {
                    String strValue = "";
                    // Form type names are compared case-insensitively. A type outside this list
                    // leaves strValue empty, so auto-fill goes straight to the stored answer.
                    if (modelAutoFill.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                        strValue = stakeHolderDetail.getAnswerByIdStakeHolder(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, strStakeHolderId);
                    } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        strValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                    } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                        strValue = modelFormActivityQuetion.getAnswerOfQuestionByStakeId(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, strStakeHolderId);
                    } else if (modelAutoFill.reference_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), modelAutoFill.reference_question_id, modelAutoFill.reference_form_id, strStakeHolderId);
                    }
                    // A live answer from the referenced form wins. The stored auto-fill answer is
                    // read only when that lookup returns null or empty. If both are empty, the
                    // existing answer is kept.
                    if (!TextUtils.isEmpty(strValue)) {
                        modelDBForm.answer = strValue;
                    } else {
                        // Fall back to the stored auto-fill answer
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDataBase);
                            // The stored fallback is keyed by the session subject id as well as
                            // the stakeholder.
                            String strAnswer = autofillFormAnswerDetailsTable.getAutoFillAnswer(appSession.getUserId(), appSession.getSubjectId(), modelAutoFill.reference_form_id, modelAutoFill.reference_question_id, strStakeHolderId);
                            if (!TextUtils.isEmpty(strAnswer)) {
                                modelDBForm.answer = strAnswer;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Only one of the branches below runs. The dynamic_query flag is tested right after level
        // and score. A question flagged dynamic_query "1" is therefore handled as a dynamic query
        // even when its type is calculated-field or equation_based. relational_field is read only
        // when no earlier branch matched. Each branch that reaches its assignment overwrites any
        // answer set by auto-fill above.
        if (modelDBForm.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevel = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                arlLevel.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), modelDBForm.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> arlCalutation = new ArrayList<>();
            // Builds a flat list for CommonUtils.getLevelCal. A matching level adds "true"
            // followed by its operator, if it has one. A non-matching level adds just "false".
            // Levels whose source answer is empty add nothing. Example: levels 1 and 3 match with
            // operators "and" and "or", and level 2 does not. The list is then ["true", "and",
            // "false", "true", "or"].
            if (arlLevel.size() > 0) {
                for (LevelModel modelLevel : arlLevel) {
                    String strValue = "";
                    if (modelLevel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                        strValue = stakeHolderDetail.getAnswerByIdStakeHolder(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, strStakeHolderId);
                    } else if (modelLevel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        strValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (modelLevel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (modelLevel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                        strValue = modelFormActivityQuetion.getAnswerOfQuestionByStakeId(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, appSession.getUserLanguageId(), strStakeHolderId);

                    } else if (modelLevel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, strStakeHolderId);

                    } else if (modelLevel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        strValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), modelLevel.question_id, modelLevel.form_id, strStakeHolderId);
                    }
                    if (!TextUtils.isEmpty(strValue)) {
                        // The comparison ignores case. Surrounding spaces are trimmed from
                        // option_answer only, not from the stored answer.
                        if (strValue.equalsIgnoreCase(modelLevel.option_answer.trim())) {
                            arlCalutation.add("true");
                            if (!TextUtils.isEmpty(modelLevel.operator)) {
                                arlCalutation.add(modelLevel.operator.toString().trim());
                            }
                        } else {
                            arlCalutation.add("false");
                        }
                    }
                }
                try {
                    // When no source answer was usable, the list is empty and the answer is left
                    // as it was. An exception during evaluation clears the answer to "".
                    if (arlCalutation.size() > 0) {
                        boolean isLevelSet = CommonUtils.getLevelCal(arlCalutation);
                        if (isLevelSet) {
                            // The answer is always the level_name of the first level row,
                            // whichever rows actually matched.
                            modelDBForm.answer = arlLevel.get(0).level_name;
                        } else {
                            modelDBForm.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    modelDBForm.answer = "";
                }
            }


        } else if (modelDBForm.questionType.equalsIgnoreCase("score")) {

            List<FormQuestionDbModel> arlDBScoreQuestionsList = new ArrayList<>();

            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ScreeningFormActivityQuetionTable scoreTable = new ScreeningFormActivityQuetionTable(myDataBase);
            // Loads the screening questions, with their answers, that share this question's
            // score_preference. The query is scoped to the session user, project, activity,
            // subject, language and stakeholder.
            arlDBScoreQuestionsList.addAll(scoreTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), appSession.getUserLanguageId(), true, "score_based_setting", modelDBForm.score_preference, strStakeHolderId));


            // Attaches title replacement, auto-fill, skip-pattern and validation data to each
            // score question. The database is reopened before each table, as elsewhere.
            for (int i = 0; i < arlDBScoreQuestionsList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                arlDBScoreQuestionsList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), arlDBScoreQuestionsList.get(i).formId, arlDBScoreQuestionsList.get(i).questionId));


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlDBScoreQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), arlDBScoreQuestionsList.get(i).formId, arlDBScoreQuestionsList.get(i).questionId));

                LogicModel modelLogic = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(myDataBase);
                modelLogic.form_skip_pattern = skipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBScoreQuestionsList.get(i).formId, arlDBScoreQuestionsList.get(i).questionId);


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable condition_table = new ValidationConditionTable(myDataBase);
                modelLogic.validation_conditions = condition_table.getValidationCondition(appSession.getUserId(), arlDBScoreQuestionsList.get(i).formId, arlDBScoreQuestionsList.get(i).questionId);


                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                modelLogic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBScoreQuestionsList.get(i).formId, arlDBScoreQuestionsList.get(i).questionId);


                arlDBScoreQuestionsList.get(i).logic = modelLogic;
            }
            int score = 0;
            // Sums option scores over every matched answer. Multi-select answers are stored joined
            // by "§", and each part is matched case-insensitively against the option values.
            // Example: answer "Yes§Often" with options Yes=2 and Often=3 scores 5. Every option
            // whose value matches adds its score, so two options sharing a value both count. A
            // score that is not an integer throws NumberFormatException out of this method.
            for (FormQuestionDbModel modelForm : arlDBScoreQuestionsList) {
                if (modelForm.options != null && modelForm.options.size() > 0 && !TextUtils.isEmpty(modelForm.answer)) {
                    String array[] = modelForm.answer.split("§");
                    if (array.length > 0) {
                        for (String answer : array) {
                            for (OptionsModel modelOption : modelForm.options) {
                                if (answer.equalsIgnoreCase(modelOption.value)) {
                                    if (!TextUtils.isEmpty(modelOption.score)) {
                                        score = score + Integer.parseInt(modelOption.score);
                                    }
                                }
                            }
                        }

                    } else {
                        for (OptionsModel modelOption : modelForm.options) {
                            if (modelForm.answer.equalsIgnoreCase(modelOption.value)) {
                                if (!TextUtils.isEmpty(modelOption.score)) {
                                    score = score + Integer.parseInt(modelOption.score);
                                }
                            }
                        }
                    }

                }
            }

            // The answer is always overwritten. It becomes "0" when there are no score questions
            // or nothing matched.
            modelDBForm.answer = String.valueOf(score);


        } else if (!TextUtils.isEmpty(modelDBForm.dynamic_query) && modelDBForm.dynamic_query.equalsIgnoreCase("1")) {
            DynamicQueryModel queryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable questionQueryTable = new DynamicQuerySettingTable(myDataBase);
                queryModel = questionQueryTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, modelDBForm.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strFromValue = "", strToValue = "";

            // The from and to values are looked up independently. A form type outside this list
            // leaves that value empty.
            if (queryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                strFromValue = stakeHolderDetail.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strFromValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (queryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strFromValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (queryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                strFromValue = modelFormActivityQuetion.getAnswerOfQuestionByStakeId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                strFromValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            } else if (queryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                strFromValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
            }


            if (queryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                strToValue = stakeHolderDetail.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strToValue = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (queryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strToValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);


            } else if (queryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                strToValue = modelFormActivityQuetion.getAnswerOfQuestionByStakeId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (queryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                strToValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            } else if (queryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                strToValue = table.getAnswerByIdStakeHolder(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
            }

            String answer = "";
            if (queryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (null != strFromValue && null != strToValue) {
                    // A source answer equal to 99-99-9999 is never passed to the date helpers.
                    // When that value blocks the calculation, or either value is null, the method
                    // returns. Any answer set by auto-fill then stays in place.
                    if (!strFromValue.equalsIgnoreCase("99-99-9999") && !strToValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromValue, strToValue);
                    } else {
                        return;
                    }
                } else {
                    return;
                }

            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // For age-style functions, a missing or 99-99-9999 end date falls back to the
                // current time. That time is passed as the decimal string of
                // System.currentTimeMillis().
                if (strToValue != null && !strToValue.equalsIgnoreCase("99-99-9999") && !strFromValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, strToValue);
                } else {
                    if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                if (null != strFromValue) {
                    if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getYearFromDate(strFromValue);
                    } else {
                        return;
                    }
                } else {
                    return;
                }


            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromValue);
                } else {
                    return;
                }

            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDayFromDate(strFromValue);
                } else {
                    return;
                }

            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (strToValue != null && !strFromValue.equalsIgnoreCase("99-99-9999") && !strToValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValue, strToValue);
                } else {
                    if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }

                }

            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // Uses the same helper as "age", so both functions give the same result.
                if (strToValue != null && !strToValue.equalsIgnoreCase("99-99-9999") && !strFromValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, strToValue);
                } else {
                    if (!strFromValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }
                }
            } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (strToValue != null && !strFromValue.equalsIgnoreCase("99-99-9999") && !strToValue.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValue, strToValue);
                } else {
                    // Unlike the other age fallbacks, this one also requires the start value to be
                    // non-null.
                    if (null != strFromValue && !strFromValue.equalsIgnoreCase("99-99-9999")) {
                        answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }

                }

            } else {
                // An unrecognised function name leaves the answer untouched.
                return;
            }
            modelDBForm.answer = answer;
        } else if (modelDBForm.questionType.equalsIgnoreCase("calculated-field")) {
            String finalValue = "";
            int value = 0;
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedTable = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(calculatedTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, modelDBForm.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rows are applied in the order returned, and each step feeds the running result, so
            // reordering rows changes the outcome. Date rows go through calculateCalendar on
            // finalValue. All other rows go through calculateMath on the integer value.
            for (CalculatedModel model : calculatedModelList) {
                String strValue = "";
                // These lookups match only on question id and stakeholder. The replacement and
                // auto-fill lookups also pass the source form id.
                if (model.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                    strValue = stakeHolderDetail.getAnswerByQuestionId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValue = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValue = modelFormActivityQuetion.getAnswerOfStakeQuestionId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                }
                // A date source that is null or equal to 99-99-9999 is skipped, and finalValue
                // stays as it was.
                if (model.cal_question_type.equalsIgnoreCase("Date")) {
                    if (null != strValue && !strValue.equalsIgnoreCase("99-99-9999")) {
                        finalValue = DynamicCalculationForFormUtil.calculateCalendar(finalValue, model.operator, strValue, model.value_to_be_added);
                    }
                } else {
                    value = DynamicCalculationForFormUtil.calculateMath(value, model.operator, strValue, model.value_to_be_added);
                }
            }
            // A non-empty date result takes priority and the numeric total is dropped. With no
            // rows at all, the answer is "0".
            if (TextUtils.isEmpty(finalValue)) {
                modelDBForm.answer = String.valueOf(value);
            } else {
                modelDBForm.answer = finalValue.trim();
            }


        } else if (modelDBForm.questionType.equalsIgnoreCase("equation_based")) {
            // Same derivation as calculated-field: date rows build finalValue and other rows build
            // the integer total, with the date result taking priority.
            String finalValue = "";
            int value = 0;
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedTable = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(calculatedTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, modelDBForm.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (CalculatedModel model : calculatedModelList) {
                String strValue = "";
                if (model.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                    strValue = stakeHolderDetail.getAnswerByQuestionId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValue = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValue = modelFormActivityQuetion.getAnswerOfStakeQuestionId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);

                } else if (model.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                }
                if (model.cal_question_type.equalsIgnoreCase("Date")) {
                    if (null != strValue && !strValue.equalsIgnoreCase("99-99-9999")) {
                        finalValue = DynamicCalculationForFormUtil.calculateCalendar(finalValue, model.operator, strValue, model.value_to_be_added);
                    }
                } else {
                    value = DynamicCalculationForFormUtil.calculateMath(value, model.operator, strValue, model.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(finalValue)) {
                modelDBForm.answer = String.valueOf(value);
            } else {
                modelDBForm.answer = finalValue.trim();
            }

        } else if (null != modelDBForm.relational_field) {
            if (modelDBForm.relational_field.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel replacement = new ReplacementAutoFillModel();
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    RelationQuestionTable relationQuestion = new RelationQuestionTable(myDataBase);
                    replacement = relationQuestion.getTitleReplaceMentDetails(strFormId, modelDBForm.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String strValue = "";
                if (replacement.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeHolderDetail = new StakeholderViewDetailTable(myDataBase);
                    strValue = stakeHolderDetail.getAnswerByQuestionId(appSession.getUserId(), replacement.reference_question_id, strStakeHolderId);
                } else if (replacement.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValue = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacement.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (replacement.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValue = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacement.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);


                } else if (replacement.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable modelFormActivityQuetion = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValue = modelFormActivityQuetion.getAnswerOfStakeQuestionId(appSession.getUserId(), replacement.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (replacement.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), replacement.reference_question_id, strStakeHolderId);

                } else if (replacement.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    strValue = table.getAnswerByIdStakeId(appSession.getUserId(), replacement.reference_question_id, strStakeHolderId);
                }

                // Looks up the referenced question in arlDBQuestionsList, so that list must
                // already be filled when this runs. Only the first question with that id is used,
                // and within it only the first option whose value equals the stored answer. That
                // option's key goes into relationalDummyAnswer. With no match,
                // relationalDummyAnswer keeps its previous value.
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacement.reference_question_id)) {
                        if (null != arlDBQuestionsList.get(i).options && arlDBQuestionsList.get(i).options.size() > 0) {
                            for (OptionsModel modelOption : arlDBQuestionsList.get(i).options) {
                                if (strValue.equalsIgnoreCase(modelOption.value)) {
                                    modelDBForm.relationalDummyAnswer = modelOption.key;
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
