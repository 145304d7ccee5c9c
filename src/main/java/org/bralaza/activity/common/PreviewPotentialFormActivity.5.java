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
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Previews a potential form, deriving each question's answer or text from settings and from stored
 * answers of other forms before the question is shown.
 */
public class PreviewPotentialFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;

    private String strFormId;
    private String strActivityId;
    private String strSubjectId;
    private String strProjectId;
    /**
     * "Stack Holder Form" selects strFormId for month settings; any other value, or null, selects
     * strChildFormId.
     */
    private String strFrom;
    private String strChildFormId;
    /**
     * Key for stakeholder detail, Screening, Follow Up, Event and score lookups.
     */
    private String strStakeHolderId;
    /**
     * All questions of the form. The integer branch reads the month setting through
     * questionPointer, and the relational branch searches it by question id.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Index into arlDBQuestionsList of the question being set. The integer branch of
     * settingFormQuestoin reads its month setting through this index, not from the model argument,
     * so it must point at that same question.
     */
    private int questionPointer = 0;

    /**
     * Rewrites the given model in place. Title and option replacement runs first, then autofill,
     * then at most one derived-answer rule. The else-if chain tries them in this order: level,
     * integer, score, the dynamic_query flag, calculated-field, equation_based, and the
     * relational_field flag. Because the dynamic_query flag is tested before calculated-field,
     * equation_based and relational_field, a question with dynamic_query "1" never reaches those
     * branches.
     */
    private void settingFormQuestoin(FormQuestionDbModel model) {

        /**replacement apply code**/
        ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel(); //For replacement data
        // Only the flag "1", in any case, enables replacement; null, empty or any other value
        // skips it.
        if (!TextUtils.isEmpty(model.replacement_setting) && model.replacement_setting.equalsIgnoreCase("1")) {
            try {
                // Reopens through DbHelper when the shared handle is closed. The same check
                // precedes every table access in this method, so each step works even if the
                // handle was closed between steps.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                // If the lookup throws, the fresh model created above is kept. A null return skips
                // the rest of the replacement block.
                replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, model.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (replacementAutoFillModel != null) {
                String strValueOfReplacement = "";
                // Stack Holder, Study, Tracking and Screening Form lookups are keyed by form id
                // and user language. Follow Up and Event Form both read the follow-up answer
                // table, keyed by form id and stakeholder id. An unlisted form type leaves the
                // value "".
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strValueOfReplacement = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValueOfReplacement = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValueOfReplacement = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValueOfReplacement = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfReplacement = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                }else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfReplacement = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id,
                            replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                }
                /**for title replacement**/
                if (!TextUtils.isEmpty(model.title_replacement) && model.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strValueOfReplacement)) {
                    // replaceAll reads replace_token as a regular expression and the looked-up
                    // value as a replacement string. Regex metacharacters in the token, and '$' or
                    // '\' in the value, keep their special meaning. Title and options are both
                    // rewritten only when the looked-up value is non-empty; otherwise the token
                    // stays as written.
                    model.questionTitle = model.questionTitle.replaceAll(replacementAutoFillModel.replace_token, strValueOfReplacement);
                }
                /**for option replacement**/
                if (!TextUtils.isEmpty(model.option_replacement) && model.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strValueOfReplacement)) {
                    // The option objects are edited in place and put back into model.options, so
                    // order and count stay the same. Both the shown value and the key have the
                    // token replaced.
                    List<OptionsModel> optionsModelList = new ArrayList<>();
                    if (model.options.size() > 0) {
                        for (int iCount = 0; iCount < model.options.size(); iCount++) {
                            OptionsModel optionsModel = model.options.get(iCount);
                            optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, strValueOfReplacement);
                            optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, strValueOfReplacement);
                            optionsModelList.add(optionsModel);
                        }
                        model.options.clear();
                        model.options.addAll(optionsModelList);
                    }
                }
            }
        }
        /**replacement apply code end**/
        /**autofill apply code start**/
        ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel(); //For auto-fill data
        // Runs after replacement, so a rewritten title is kept; autofill writes only the answer.
        if (!TextUtils.isEmpty(model.autofill_setting) && model.autofill_setting.equalsIgnoreCase("1")) {
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                autoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, model.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (autoFillModel != null) {
                // Stays empty for an unlisted form type or an empty source answer, and then the
                // existing answer is kept.
                String strValueOfAutoFill = "";
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strValueOfAutoFill = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValueOfAutoFill = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id,
                            autoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValueOfAutoFill = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id,
                            autoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValueOfAutoFill = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id,
                            autoFillModel.replacement_form_id, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfAutoFill = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id,
                            autoFillModel.replacement_form_id, strStakeHolderId);
                }else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfAutoFill = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id,
                            autoFillModel.replacement_form_id, strStakeHolderId);
                }
                /**fill the answer**/
                if (!TextUtils.isEmpty(strValueOfAutoFill)) {
                    model.answer = strValueOfAutoFill;
                }
            }
        }
        /**autofill apply code end**/
        /**Level**/
        if (model.questionType.equalsIgnoreCase("level")) {
            // Level settings are looked up by the model's own formId, not strFormId.
            List<LevelModel> levellist = new ArrayList<>();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDataBase);
                levellist.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), model.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> strArrLevel = new ArrayList<>();
            // Builds the token list for CommonUtils.getLevelCal. Each rule whose source answer is
            // non-empty adds "true" or "false", and its operator follows only a "true". A rule
            // with an empty source answer adds nothing. For example, rule 1 matches with operator
            // "AND" and rule 2 is answered but does not match, giving ["true", "AND", "false"].
            if (levellist.size() > 0) {
                for (LevelModel levelModel : levellist) {
                    String strValueOfLevel = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        strValueOfLevel = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id,
                                levelModel.form_id, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        strValueOfLevel = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id,
                                levelModel.form_id, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        strValueOfLevel = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id,
                                levelModel.form_id, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        strValueOfLevel = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id,
                                levelModel.form_id, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strValueOfLevel = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(),
                                levelModel.question_id,
                                levelModel.form_id, strStakeHolderId);
                    }else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strValueOfLevel = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(),
                                levelModel.question_id,
                                levelModel.form_id, strStakeHolderId);
                    }
                    String strCondition = strValueOfLevel;
                    if (!TextUtils.isEmpty(strCondition)) {
                        /**the operator is only added after a matching answer**/
                        if (strCondition.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            strArrLevel.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator))
                                strArrLevel.add(levelModel.operator.toString().trim());
                        } else
                            strArrLevel.add("false");
                    }
                }
                try {
                    // When no rule produced a token, the answer is left as it was. A true result
                    // always writes the first level's name, whichever rule matched, and false
                    // writes "No level.". An exception from the evaluation clears the answer to
                    // "".
                    if (strArrLevel.size() > 0)
                        model.answer = CommonUtils.getLevelCal(strArrLevel) ? levellist.get(0).level_name : "No level.";
                } catch (Exception e) {
                    e.printStackTrace();
                    model.answer = "";
                }
            }
        }
        /**level cal**/
        else if (model.questionType.equalsIgnoreCase("integer")) {
            /**For month calculation**/
            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                // Reached only when month_calculation_status of the question at questionPointer is
                // non-null, non-empty and not "0". The model argument's own status is not
                // consulted.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                List<MonthCalculationModel> monthCalculationModelList = new ArrayList<>();
                // Stack Holder Form previews look up month settings under strFormId. Every other
                // source, including a null strFrom, uses strChildFormId.
                if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                    monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                } else {
                    monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strChildFormId, arlDBQuestionsList.get(questionPointer).questionId);
                }
                String strMonthMonthAns = "";
                if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                    for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                        String strAppliedDateFormulla = "";/**value the formula is applied to**/
                        // A setting whose eligiblity_setting_type is null or not "responce_based"
                        // yields "", and that value still overwrites the result.
                        if (monthCalculationModel.eligiblity_setting_type != null && monthCalculationModel.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {
                            // For a Stack Holder Form source, the stakeholder detail table is read
                            // first, and the activity question table only when that gives "". A
                            // Screening Form source is read by stakeholder id. Any other
                            // first_form_type leaves the value "".
                            if (monthCalculationModel.first_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                                strAppliedDateFormulla = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, strStakeHolderId);
                                if (strAppliedDateFormulla.equalsIgnoreCase("")) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    strAppliedDateFormulla = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel.first_question_id,
                                            monthCalculationModel.first_form_id, appSession.getUserLanguageId());
                                }
                            } else if (monthCalculationModel.first_form_type.equalsIgnoreCase("Screening Form")) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                strAppliedDateFormulla = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.first_question_id,
                                        monthCalculationModel.first_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                            }

                            /**formulas that use a second answer**/
                            if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("subtraction") || monthCalculationModel.applied_function.equalsIgnoreCase("addition") || monthCalculationModel.applied_function.equalsIgnoreCase("multiplication") || monthCalculationModel.applied_function.equalsIgnoreCase("devide") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                // The functions listed above are the only ones that read a second
                                // answer, which comes from a stakeholder detail or Screening Form
                                // source. Any other applied_function skips this block, and the
                                // first answer is converted by CommonUtils.getTotalMonthTimestamp
                                // after it.
                                String strAppliedDateFormullaSecond = "";
                                if (monthCalculationModel.second_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                                    strAppliedDateFormullaSecond = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.second_question_id,
                                            monthCalculationModel.second_form_id, strStakeHolderId);
                                } else if (monthCalculationModel.second_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                    strAppliedDateFormullaSecond = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.second_question_id,
                                            monthCalculationModel.second_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                }

                                /**date calculate code**/
                                //with a second answer; an unknown date ("99-99-9999") leaves the first answer as it is
                                long changeMonth = 0;
                                // With a second answer present, a "99-99-9999" on either side
                                // skips the calculation and the first answer passes through
                                // unchanged. If the first answer is itself "99-99-9999", it
                                // becomes "0" further down. If only the second is, the raw first
                                // date becomes the result.
                                if (strAppliedDateFormullaSecond != null && !strAppliedDateFormullaSecond.equalsIgnoreCase("")) {
                                    // date_diff, Only Date and age_in_days share the day count.
                                    // Only Month and age_in_month share the month count. Only Year
                                    // and age_in_year share the year count.
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getDaysBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getMonthsBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getYearBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            // Arithmetic takes the second answer against the
                                            // first: second - first, second + first, second *
                                            // first, second / first. For example, first "3" and
                                            // second "10" give "7", "13", "30" and "3", since
                                            // division truncates. An answer that is not a whole
                                            // number makes Integer.parseInt throw
                                            // NumberFormatException, which this method does not
                                            // catch.
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) - Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) + Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) * Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            // A first answer of "0" makes this division throw
                                            // ArithmeticException, which is not caught here.
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) / Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getDaysBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getYearBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getMonthsBetweenDates(strAppliedDateFormulla, strAppliedDateFormullaSecond));
                                    }
                                } else {
                                    // Without a second answer, date functions measure from the
                                    // first answer to today's date, formatted from the current
                                    // time by CommonUtils.getDateFormate. A "99-99-9999" first
                                    // answer gives "0".
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getDaysBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getMonthsBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getYearBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) - Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) + Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) * Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        if (!strAppliedDateFormulla.equalsIgnoreCase("99-99-9999") && !strAppliedDateFormullaSecond.equalsIgnoreCase("99-99-9999")) {
                                            changeMonth = (Integer.parseInt(strAppliedDateFormullaSecond) / Integer.parseInt(strAppliedDateFormulla));
                                            strAppliedDateFormulla = String.valueOf(changeMonth);
                                        }
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getDaysBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getYearBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                            strAppliedDateFormulla = "0";
                                        else
                                            strAppliedDateFormulla = String.valueOf(CommonUtils.getMonthsBetweenDates(strAppliedDateFormulla, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    }
                                }
                            }
                            /**for get total day on the bases of date**/
                            if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("addition") || monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("devide") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                // After any listed function, a first answer still equal to
                                // "99-99-9999" becomes "0", so the integer question never receives
                                // the unknown-date marker from the first answer.
                                if (strAppliedDateFormulla.equalsIgnoreCase("99-99-9999"))
                                    strAppliedDateFormulla = "0";
                            } else
                                strAppliedDateFormulla = String.valueOf(CommonUtils.getTotalMonthTimestamp(strAppliedDateFormulla));
                        } else
                            strAppliedDateFormulla = "";
                        // Each setting overwrites the result, so only the last setting in the list
                        // counts. For example, settings yielding "12" and then "" end with "".
                        strMonthMonthAns = strAppliedDateFormulla;
                    }
                }
                // The month value only fills an empty or null answer, so an autofilled or already
                // present answer is kept.
                if (model.answer == null || model.answer.equalsIgnoreCase(""))
                    model.answer = String.valueOf(strMonthMonthAns);
            }
        }
        /**month end**/
        /**score apply code start**/
        else if (model.questionType.equalsIgnoreCase("score")) {
            // The score sums option scores over every stored answer for this score_preference in
            // the current project, activity, subject, language and stakeholder. It always replaces
            // the answer, with "0" when nothing matches.
            List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
            formQuestionDbModelList.addAll(potentialFollowUpQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId,
                    strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", model.score_preference, strStakeHolderId));
            // Replacement, autofill, skip pattern and validation data are attached to each scored
            // question here. The sum below reads only options and answer.
            for (int iCount = 0; iCount < formQuestionDbModelList.size(); iCount++) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                formQuestionDbModelList.get(iCount).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                        appSession.getUserId(), formQuestionDbModelList.get(iCount).formId, formQuestionDbModelList.get(iCount).questionId));
                /**auto fill code**/
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                formQuestionDbModelList.get(iCount).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                        appSession.getUserId(), formQuestionDbModelList.get(iCount).formId, formQuestionDbModelList.get(iCount).questionId));

                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(iCount).formId,
                        formQuestionDbModelList.get(iCount).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(iCount).formId, formQuestionDbModelList.get(iCount).questionId);
                /**field skip pattern**/
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(iCount).formId, formQuestionDbModelList.get(iCount).questionId);
                formQuestionDbModelList.get(iCount).logic = logicModel;

            }
            int iScore = 0;
            for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                    String[] arrAns = formQuestionDbModel.answer.split("\u00a7");
                    if (arrAns.length > 0) {
                        for (String strAns : arrAns) {
                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                if (strAns.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        int iCounttemp = Integer.parseInt(optionsModel.score);
                                        iScore = iScore + iCounttemp;
                                    }
                                }
                            }
                        }
                    } else { /**single choose**/
                        for (OptionsModel optionsModel : formQuestionDbModel.options) {
                            if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                if (!TextUtils.isEmpty(optionsModel.score)) {
                                    int iCounttemp = Integer.parseInt(optionsModel.score);
                                    iScore = iScore + iCounttemp;
                                }
                            }
                        }
                    }
                }
            }
            model.answer = String.valueOf(iScore);
        }
        /**score apply code end**/
        /**dynamic query code start**/
        else if (!TextUtils.isEmpty(model.dynamic_query) && model.dynamic_query.equalsIgnoreCase("1")) {
            // The setting names a from and a to source answer. The from answer is read by every
            // function, while the age functions can work without the to answer.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
                // On exception, the empty DynamicQueryModel created above is kept.
                dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, model.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strFromDateTemp = "";
            String strToDateTemp = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                strFromDateTemp = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strFromDateTemp = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strFromDateTemp = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strFromDateTemp = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromDateTemp = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            }else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromDateTemp = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);
            }

            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                strToDateTemp = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strToDateTemp = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strToDateTemp = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strToDateTemp = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToDateTemp = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            }else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToDateTemp = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);
            }
            /**date between dates**/
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // A null or "99-99-9999" from or to date returns from the whole method, leaving
                // the answer as replacement and autofill left it.
                if (strFromDateTemp == null ||
                        strToDateTemp == null ||
                        strFromDateTemp.equalsIgnoreCase("99-99-9999") ||
                        strToDateTemp.equalsIgnoreCase("99-99-9999")) return;
                model.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromDateTemp, strToDateTemp);
            }
            /**either age on basis of current timestamp or the from and to date**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // The age functions fall back to the current time when the to date is null or
                // "99-99-9999". The time is passed as a millisecond string, not a formatted date.
                // An unknown from date returns without changing the answer.
                if (strToDateTemp == null ||
                        strToDateTemp.equalsIgnoreCase("99-99-9999") ||
                        strFromDateTemp.equalsIgnoreCase("99-99-9999")) {
                    if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                    model.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromDateTemp, String.valueOf(System.currentTimeMillis()));
                } else {
                    model.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromDateTemp, strToDateTemp);
                }
            }
            /**only show year**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date read the from date alone, and the to date is
                // ignored.
                if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                model.answer = DynamicCalculationForFormUtil.getYearFromDate(strFromDateTemp);
            }
            /**only show month**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                model.answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromDateTemp);
            }
            /**only show date**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                model.answer = DynamicCalculationForFormUtil.getDayFromDate(strFromDateTemp);
            }
            /**only show month age**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (strToDateTemp == null ||
                        strToDateTemp.equalsIgnoreCase("99-99-9999") ||
                        strFromDateTemp.equalsIgnoreCase("99-99-9999")) {
                    if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                    model.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromDateTemp, String.valueOf(System.currentTimeMillis()));
                } else {
                    model.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromDateTemp, strToDateTemp);
                }
            }/**only show year showing**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // age_in_year uses the same getAgeBetWeenDates call as "age".
                if (strToDateTemp == null ||
                        strToDateTemp.equalsIgnoreCase("99-99-9999") ||
                        strFromDateTemp.equalsIgnoreCase("99-99-9999")) {
                    if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                    model.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromDateTemp, String.valueOf(System.currentTimeMillis()));
                } else {
                    model.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromDateTemp, strToDateTemp);
                }
            }/**Only show day showing**/
            else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (strToDateTemp == null ||
                        strToDateTemp.equalsIgnoreCase("99-99-9999") ||
                        strFromDateTemp.equalsIgnoreCase("99-99-9999")) {
                    if (strFromDateTemp.equalsIgnoreCase("99-99-9999")) return;
                    model.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromDateTemp, String.valueOf(System.currentTimeMillis()));
                } else {
                    model.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromDateTemp, strToDateTemp);
                }
            }
        }
        /**dynamic query code end**/
        /**calculated field apply code start**/
        else if (model.questionType.equalsIgnoreCase("calculated-field")) {
            // Settings are applied in the order returned, each folding into a running value. Date
            // settings go through calculateCalendar starting from "", and all others through
            // calculateMath starting from 0.
            List<CalculatedModel> calculatedModelList = new ArrayList<>(); //For calculation settings
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(),
                        strFormId, model.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int iCalculationFinalInt = 0;//for set final value
            String strFinalDateCal = "";//for set final date
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strValueOfCalculation = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    // These lookups take only the question id and language. They do not take the
                    // source form id or stakeholder id used by the replacement, autofill and level
                    // branches.
                    strValueOfCalculation = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValueOfCalculation = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValueOfCalculation = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValueOfCalculation = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfCalculation = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                }else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfCalculation = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    // A null or "99-99-9999" date is skipped and leaves the running date as it
                    // was.
                    if (strValueOfCalculation != null && !strValueOfCalculation.equalsIgnoreCase("99-99-9999")) {
                        strFinalDateCal = DynamicCalculationForFormUtil.calculateCalendar(strFinalDateCal, calculatedModel.operator, strValueOfCalculation, calculatedModel.value_to_be_added);
                    }

                } else { /**integer type**/
                    iCalculationFinalInt = DynamicCalculationForFormUtil.calculateMath(iCalculationFinalInt, calculatedModel.operator, strValueOfCalculation, calculatedModel.value_to_be_added);
                }
            }
            // A non-empty date result wins over the integer total. Otherwise the total is written,
            // "0" when there are no settings.
            if (TextUtils.isEmpty(strFinalDateCal))
                model.answer = String.valueOf(iCalculationFinalInt);
            else
                model.answer = strFinalDateCal.trim();
        }
        /**calculated field apply code end**/
        else if (model.questionType.equalsIgnoreCase("equation_based")) {
            // Same evaluation as the calculated-field branch, applied to equation_based questions.
            List<CalculatedModel> calculatedModelList = new ArrayList<>(); //For calculation settings
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(),
                        strFormId, model.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int iCalculationFinalInt = 0;//for set final value
            String strFinalDateCal = "";//for set final date
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strValueOfCalculation = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strValueOfCalculation = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    strValueOfCalculation = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    strValueOfCalculation = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strValueOfCalculation = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId());
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfCalculation = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                }else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strValueOfCalculation = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strValueOfCalculation != null && !strValueOfCalculation.equalsIgnoreCase("99-99-9999")) {
                        strFinalDateCal = DynamicCalculationForFormUtil.calculateCalendar(strFinalDateCal, calculatedModel.operator, strValueOfCalculation, calculatedModel.value_to_be_added);
                    }

                } else { /**integer type**/
                    iCalculationFinalInt = DynamicCalculationForFormUtil.calculateMath(iCalculationFinalInt, calculatedModel.operator, strValueOfCalculation, calculatedModel.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(strFinalDateCal))
                model.answer = String.valueOf(iCalculationFinalInt);
            else
                model.answer = strFinalDateCal.trim();
        } else if (!TextUtils.isEmpty(model.relational_field) && model.relational_field.equalsIgnoreCase("1")) {
            // Maps the referenced answer to the key of the matching option of the referenced
            // question in arlDBQuestionsList and stores it in relationalDummyAnswer. model.answer
            // is not changed here.
            ReplacementAutoFillModel relationalModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
                // On exception, the empty model created above is kept.
                relationalModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, model.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strDummyAnswer = "";
            if (relationalModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                strDummyAnswer = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), relationalModel.reference_question_id,
                        appSession.getUserLanguageId());
            } else if (relationalModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strDummyAnswer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), relationalModel.reference_question_id,
                        appSession.getUserLanguageId());
            } else if (relationalModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strDummyAnswer = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), relationalModel.reference_question_id,
                        appSession.getUserLanguageId());
            } else if (relationalModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strDummyAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), relationalModel.reference_question_id,
                        appSession.getUserLanguageId());
            } else if (relationalModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strDummyAnswer = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), relationalModel.reference_question_id);
            }else if (relationalModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strDummyAnswer = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), relationalModel.reference_question_id);
            }
            // Only the first question whose id matches, ignoring case, is checked. Within it, the
            // first option whose value equals the answer sets the key, and no match leaves
            // relationalDummyAnswer as it was.
            for (int iCountCheck = 0; iCountCheck < arlDBQuestionsList.size(); iCountCheck++) {
                if (arlDBQuestionsList.get(iCountCheck).questionId.equalsIgnoreCase(relationalModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(iCountCheck).options != null && arlDBQuestionsList.get(iCountCheck).options.size() > 0) {
                        for (OptionsModel dummyOption : arlDBQuestionsList.get(iCountCheck).options) {
                            if (strDummyAnswer.equalsIgnoreCase(dummyOption.value)) {
                                model.relationalDummyAnswer = dummyOption.key;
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
