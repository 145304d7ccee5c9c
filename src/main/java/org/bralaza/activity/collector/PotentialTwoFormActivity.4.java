package org.bralaza.activity.collector;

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
import org.bralaza.database.PotentialTwoFormQuestionAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncScreeningFormTable;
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
 * Form screen that works out derived answers for its questions from answers already stored for the
 * same stakeholder across stakeholder, study, tracking, screening, follow-up and event forms.
 */
public class PotentialTwoFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    /**
     * Questions of the current form. The integer branch reads the entry at questionPointer, and
     * the relational branch searches the list for the referenced question's options.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<FormQuestionDbModel>();

    private AppSession appSession;
    private SQLiteDatabase myDatabase;

    /**
     * Index into arlDBQuestionsList of the question being set. The integer branch relies on it
     * matching the question passed to settingFormQuestion.
     */
    private int questionPointer = 0;
    private Activity mContext;
    /**
     * These ids default to empty strings and feed the month calculation settings lookup.
     */
    private String strProjectId = "", strSubjectId = "", strActivityId = "";
    /**
     * strFormId keys every settings lookup, and strStakeHolderId scopes the answer lookups.
     */
    private String strFormId, strStakeHolderId;
    /**
     * One entry is appended per eligibility rule whose range matched: true when eligibility is
     * "0", false otherwise. Nothing in settingFormQuestion clears it, so entries build up across
     * calls.
     */
    private List<Boolean> listOut = new ArrayList<Boolean>();
    /**
     * Works like listOut for rules with the "potential" action, and also builds up across calls.
     */
    private List<Boolean> potentialListOut = new ArrayList<Boolean>();

    /**
     * Fills in the derived parts of one question in place, before it is shown. First, title and
     * option tokens are replaced. Next, the autofill answer is applied. Then exactly one branch
     * runs, chosen in this order: level, integer, score, dynamic query, calculated-field,
     * equation_based, relational. A later branch may overwrite the answer set by autofill. The
     * dynamic query flag is only checked for types other than level, integer and score.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {
        //replacement_setting
        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            // Starts as a default-constructed model. Only a null returned by
            // getTitleReplaceMentDetails skips the replacement block; if the lookup throws, this
            // default object goes on to the form type checks.
            ReplacementAutoFillModel replaceAutorFillReplaceMentModel = new ReplacementAutoFillModel();
            try {
                // Before each table is built, the handle is checked and reopened as writable if
                // closed. The field itself is reassigned, so every later step uses the reopened
                // handle.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                replaceAutorFillReplaceMentModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {

                e.printStackTrace();
            }
            if (replaceAutorFillReplaceMentModel != null) {
                String strData = "";
                // The replacement source form type selects the answer table, ignoring case. "Event
                // Form" reads the same table as "Follow Up Form". Any other type leaves strData
                // empty, so neither the title nor the options change.
                if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strData = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, strStakeHolderId);
                } else if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strData = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strData = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, strStakeHolderId);
                } else if (replaceAutorFillReplaceMentModel.replacement_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceAutorFillReplaceMentModel.replace_question_id,
                            replaceAutorFillReplaceMentModel.replacement_form_id, strStakeHolderId);
                }
                // Title and option replacement are separate "1" flags that share the one fetched
                // value.
                if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strData)) {
                        // String.replaceAll reads replace_token as a regular expression and
                        // strData as a replacement pattern. Regex metacharacters in the token, and
                        // '$' or '\' in the fetched answer, therefore take their regex meaning.
                        // Every occurrence in the title is replaced.
                        formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replaceAutorFillReplaceMentModel.replace_token, strData);
                    }

                }
                if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strData)) {
                        List<OptionsModel> lstNewOption = new ArrayList<>();
                        // The same OptionsModel objects are edited in place, then the list is
                        // cleared and refilled with them in their original order. Anything else
                        // holding these objects sees the new key and value too. Both key and value
                        // have the token replaced. An empty option list is left as it is.
                        if (formQuestionDbModel.options.size() > 0) {
                            for (int a = 0; a < formQuestionDbModel.options.size(); a++) {
                                OptionsModel optionsModel = formQuestionDbModel.options.get(a);
                                optionsModel.value = optionsModel.value.replaceAll(replaceAutorFillReplaceMentModel.replace_token, strData);
                                optionsModel.key = optionsModel.key.replaceAll(replaceAutorFillReplaceMentModel.replace_token, strData);
                                lstNewOption.add(optionsModel);
                            }
                            formQuestionDbModel.options.clear();
                            formQuestionDbModel.options.addAll(lstNewOption);

                        }
                    }
                }
            }
        }

        // Autofill writes the answer only when the referenced answer is non-empty, so an answer
        // already on the model survives an empty lookup. The type branch that follows may still
        // replace it.
        if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                autoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Only a null from getAutoFillData skips this block. If the lookup throws, the
            // default-constructed model is used.
            if (autoFillModel != null) {
                String strData = "";
                // The reference form type picks the answer table, ignoring case. "Event Form"
                // reads the same table as "Follow Up Form", and an unknown type gives an empty
                // value.
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strData = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strData = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id,
                            strStakeHolderId, appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strData = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(strData)) {
                    formQuestionDbModel.answer = strData;
                }

            }
        }

        // Level questions derive their answer from level settings that compare answers to other
        // questions against expected options.
        if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> lstLevel = new ArrayList<>();

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                lstLevel.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> arlTrueFalse = new ArrayList<>();
            // With no level settings for the form, the answer is left unchanged.
            if (lstLevel.size() > 0) {
                for (LevelModel levelModel : lstLevel) {
                    String strData = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                        strData = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                        strData = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId,
                                appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                        strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        strData = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id,
                                levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                strStakeHolderId);
                    }

                    // Referenced answers that come back empty add nothing to the list. A match
                    // appends "true", followed by the rule's operator when it has one. A mismatch
                    // appends only "false". For example, the first rule matching with operator
                    // "AND" and the second not matching gives ["true", "AND", "false"].
                    if (!TextUtils.isEmpty(strData)) {
                        // option_answer is trimmed but the fetched answer is not, and the
                        // comparison ignores case.
                        if (strData.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            arlTrueFalse.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                arlTrueFalse.add(levelModel.operator.toString().trim());
                            }

                        } else {
                            arlTrueFalse.add("false");
                        }
                    }
                }

                try {
                    // When no referenced answer was found, the list is empty and the existing
                    // answer stays. An exception during evaluation clears the answer to an empty
                    // string.
                    if (arlTrueFalse.size() > 0) {
                        // The result is the level_name of the first level setting, whichever rule
                        // matched. If the evaluation says no, the answer becomes the literal text
                        // "No level.".
                        formQuestionDbModel.answer = CommonUtils.getLevelCal(arlTrueFalse) ? lstLevel.get(0).level_name : "No level.";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    formQuestionDbModel.answer = "";
                }
            }

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("integer")) {

            // The integer branch reads its settings from arlDBQuestionsList.get(questionPointer),
            // not from the formQuestionDbModel argument. questionPointer must therefore index the
            // same question being set, or the month calculation of a different question is used. A
            // status that is null, "" or "0" disables the calculation, and the answer becomes an
            // empty string.
            String strAnswer = "";
            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer)
                    .month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer)
                    .month_calculation_status.equalsIgnoreCase("0")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                List<MonthCalculationModel> lstMonthNumber = monthCalculationTable
                        .getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId,
                                arlDBQuestionsList.get(questionPointer).questionId);
                // A null or empty rule list leaves strAnswer empty, and that empty value is still
                // written as the answer.
                if (lstMonthNumber != null && lstMonthNumber.size() > 0) {
                    for (MonthCalculationModel monthCalculationModel : lstMonthNumber) {
                        // The setting type is matched as the literal "responce_based", ignoring
                        // case. Any other value, including null, goes to the inner rule loop
                        // instead.
                        if (monthCalculationModel.eligiblity_setting_type != null && monthCalculationModel.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {
                            String strFirstAns = "", strSecondAns = "";
                            // The first answer can come only from a stakeholder form or a
                            // screening form. Any other form type leaves it empty, so no
                            // calculation runs.
                            if (monthCalculationModel.first_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                strFirstAns = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.first_question_id,
                                        monthCalculationModel.first_form_id, strStakeHolderId);
                            } else if (monthCalculationModel.first_form_type.equalsIgnoreCase("Screening Form")) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                strFirstAns = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, appSession.getUserLanguageId(),
                                        strStakeHolderId);
                            }

                            boolean status = false;
                            // Only these functions fetch a second answer and allow a calculation.
                            // For any other function, status stays false and strFirstAns keeps the
                            // raw first answer.
                            if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("addition") || monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("devide") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")
                                    || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                status = true;
                                // As with the first answer, a second form type other than these
                                // two leaves strSecondAns empty.
                                if (monthCalculationModel.second_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                    strSecondAns = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.second_question_id,
                                            monthCalculationModel.second_form_id, strStakeHolderId);
                                } else if (monthCalculationModel.second_form_type.equalsIgnoreCase("Screening Form")) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                    strSecondAns = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.second_question_id,
                                            monthCalculationModel.second_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                                }
                            }

                            if (status) {
                                // Both answers must be non-empty and not "99-99-9999" for the
                                // two-operand form to run. If only the first is usable, the next
                                // branch runs instead. If the first is unusable, strFirstAns is
                                // left as fetched.
                                if (strFirstAns != null && !strFirstAns.equalsIgnoreCase("") && !strFirstAns.equalsIgnoreCase("99-99-9999")
                                        && strSecondAns != null && !strSecondAns.equalsIgnoreCase("") && !strSecondAns.equalsIgnoreCase("99-99-9999")) {
                                    // date_diff and Only Date both give a day count, and
                                    // age_in_days below makes the same call. Only Month and
                                    // age_in_month both count months, and Only Year and
                                    // age_in_year both count years.
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        strFirstAns = String.valueOf(CommonUtils.getDaysBetweenDates(strFirstAns, strSecondAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        strFirstAns = String.valueOf(CommonUtils.getMonthsBetweenDates(strFirstAns, strSecondAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        strFirstAns = String.valueOf(CommonUtils.getYearBetweenDates(strFirstAns, strSecondAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        // Every arithmetic function takes the second answer as the
                                        // left operand. For example, a first answer of "4" and a
                                        // second of "10" give 6 for subtraction, 14 for addition,
                                        // 40 for multiplication and 2 for devide. Both answers
                                        // must be integer text, or Integer.parseInt throws
                                        // NumberFormatException.
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) - Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) + Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) * Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        // Integer division truncates toward zero, so 10 / 4 gives
                                        // 2. A first answer of "0" makes this throw
                                        // ArithmeticException.
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) / Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        strFirstAns = String.valueOf(CommonUtils.getDaysBetweenDates(strFirstAns, strSecondAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        strFirstAns = String.valueOf(CommonUtils.getYearBetweenDates(strFirstAns, strSecondAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        strFirstAns = String.valueOf(CommonUtils.getMonthsBetweenDates(strFirstAns, strSecondAns));

                                    }

                                } else if (strFirstAns != null && !strFirstAns.equalsIgnoreCase("") && !strFirstAns.equalsIgnoreCase("99-99-9999")) {
                                    // Without a usable second answer, date functions are measured up to today
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        // Today's date is built by passing the current epoch
                                        // milliseconds, as text, through
                                        // CommonUtils.getDateFormate.
                                        strFirstAns = String.valueOf(CommonUtils.getDaysBetweenDates(strFirstAns, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strFirstAns = String.valueOf(CommonUtils.getMonthsBetweenDates(strFirstAns, strCurrentDate));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        String str = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strFirstAns = String.valueOf(CommonUtils.getYearBetweenDates(strFirstAns, str));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) - Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) + Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) * Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        strFirstAns = String.valueOf(Integer.parseInt(strSecondAns) / Integer.parseInt(strFirstAns));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        strFirstAns = String.valueOf(CommonUtils.getDaysBetweenDates(strFirstAns, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        strFirstAns = String.valueOf(CommonUtils.getYearBetweenDates(strFirstAns, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        strFirstAns = String.valueOf(CommonUtils.getMonthsBetweenDates(strFirstAns, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));

                                    }

                                }
                            }

                            // Functions outside the supported list never computed anything above.
                            // For them, the untouched first answer is converted by
                            // CommonUtils.getTotalMonthTimestamp, and the "99-99-9999" text is
                            // left out. For listed functions, the computed value is used directly,
                            // and "99-99-9999" becomes "0". Each response-based rule overwrites
                            // strAnswer, so the last such rule in the list decides the result.
                            if (!monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") && !monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")
                                    && !monthCalculationModel.applied_function.equalsIgnoreCase("addition") && !monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")
                                    && !monthCalculationModel.applied_function.equalsIgnoreCase("devide") && !monthCalculationModel.applied_function.equalsIgnoreCase("Only Year") && !monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")
                                    && !monthCalculationModel.applied_function.equalsIgnoreCase("Only Date") && !monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") && !monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")
                                    && !monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                if (strFirstAns != null && !strFirstAns.equalsIgnoreCase("99-99-9999"))
                                    strAnswer = String.valueOf(CommonUtils.getTotalMonthTimestamp(strFirstAns));
                            } else {
                                if (strFirstAns.equalsIgnoreCase("99-99-9999"))
                                    strAnswer = "0";
                                else
                                    strAnswer = strFirstAns;
                            }

                        } else if (lstMonthNumber != null && lstMonthNumber.size() > 0) {
                            // This inner loop walks every rule in lstMonthNumber, not only the
                            // current one. It runs once for each outer rule that is not
                            // response-based. The applied function and fallback ids come from the
                            // outer rule, while the first-answer ids, range and action come from
                            // the inner rule.
                            for (MonthCalculationModel monthCalculationModel1 : lstMonthNumber) {
                                if (monthCalculationModel1.first_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                    strAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel1.first_question_id, monthCalculationModel1.question_id,
                                            strStakeHolderId);

                                    // The second stakeholder lookup runs only when the first
                                    // returns exactly "".
                                    if (strAnswer.equalsIgnoreCase("")) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                        strAnswer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.first_question_id,
                                                monthCalculationModel.first_form_id, strStakeHolderId);
                                    }
                                } else if (monthCalculationModel1.first_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                    // This screening lookup passes no stakeholder id. Only when it
                                    // returns exactly "" is the synced screening table queried,
                                    // and that second query does pass the stakeholder.
                                    strAnswer = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModel1.first_question_id, monthCalculationModel1.first_form_id, appSession.getUserLanguageId());


                                    if (strAnswer.equalsIgnoreCase("")) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        SyncScreeningFormTable screeningFormTable = new SyncScreeningFormTable(myDatabase);
                                        strAnswer = screeningFormTable.getAnswerOfQuestionIdStake(appSession.getUserId(), monthCalculationModel.first_question_id,
                                                monthCalculationModel.first_form_id, strStakeHolderId);
                                    }

                                } else {
                                    // A first form type that is neither of these gives an empty
                                    // answer for this rule.
                                    strAnswer = "";
                                }

                                // Only the date functions are converted here, each measured from
                                // the answer to today. Arithmetic functions leave the raw answer
                                // in strAnswer for the range check below.
                                if (strAnswer != null && !strAnswer.equalsIgnoreCase("") && !strAnswer.equalsIgnoreCase("99-99-9999")) {
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        strAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(strAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(strAnswer, strCurrentDate));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strAnswer = String.valueOf(CommonUtils.getYearBetweenDates(strAnswer, strCurrentDate));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(strAnswer, strCurrentDate));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strAnswer = String.valueOf(CommonUtils.getYearBetweenDates(strAnswer, strCurrentDate));

                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        strAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(strAnswer, strCurrentDate));

                                    }
                                }

                                // A range applies only when both ends are present. strAnswer must
                                // be integer text at this point, because an empty or
                                // date-formatted value makes Integer.parseInt throw. Both bounds
                                // are inclusive: with range 6 to 12, answers 6 and 12 match and 13
                                // does not.
                                if (monthCalculationModel1.range_start != null && monthCalculationModel1.range_end != null) {
                                    int finalNumber = Integer.parseInt(strAnswer);
                                    int intStart = Integer.parseInt(monthCalculationModel1.range_start);
                                    if (intStart <= finalNumber && finalNumber <= Integer.parseInt(monthCalculationModel1.range_end)) {
                                        // Action types compare ignoring case. A rule whose action
                                        // type matches none of these, or whose answer falls
                                        // outside the range, has no effect.
                                        if (monthCalculationModel1.action_type.equalsIgnoreCase("eligibility")) {
                                            // A null eligibility counts as false. Only the text
                                            // "0" appends true.
                                            if (monthCalculationModel1.eligibility != null && monthCalculationModel1.eligibility.equalsIgnoreCase("0")) {
                                                listOut.add(true);
                                            } else {
                                                listOut.add(false);
                                            }
                                        } else if (monthCalculationModel1.action_type.equalsIgnoreCase("potential")) {
                                            // potentialListOut follows the same rule as listOut:
                                            // "0" appends true and anything else appends false.
                                            if (monthCalculationModel1.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.add(true);
                                            } else {
                                                potentialListOut.add(false);
                                            }
                                        } else if (monthCalculationModel1.action_type.equalsIgnoreCase("skip_form")) {
                                            // String.split never returns an empty array for a
                                            // non-null string. An empty skiped_form therefore
                                            // still gives one empty id. Each listed form is
                                            // flagged with 1 for the current stakeholder.
                                            String[] strArrayFormID = monthCalculationModel1.skiped_form.split(",");
                                            if (strArrayFormID.length > 0) {
                                                for (int i = 0; i < strArrayFormID.length; i++) {

                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), strArrayFormID[i], strStakeHolderId, 1);
                                                }
                                            }
                                        } else if (monthCalculationModel1.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] strArrayQuestionId = monthCalculationModel1.skiped_question.split(",");
                                            if (strArrayQuestionId.length > 0) {
                                                for (int i = 0; i < strArrayQuestionId.length; i++) {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    PotentialTwoFormQuestionAnswerTable stakeHolderFormListTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                                    // A question is marked skipped only if it has no
                                                    // recorded skip source yet. The current question id
                                                    // is stored as the source, so a skip set earlier by
                                                    // another question is never overwritten.
                                                    String str = stakeHolderFormListTable.getQuestionSkipFrom(appSession.getUserId(), strArrayQuestionId[i], strStakeHolderId);
                                                    if (str == null || str.equalsIgnoreCase("")) {
                                                        stakeHolderFormListTable.updateSkipQuestion(appSession.getUserId(), strArrayQuestionId[i], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            strAnswer = "";
                        }
                    }


                } else {
                    // A disabled month calculation still overwrites the answer with an empty
                    // string.
                    strAnswer = "";
                }
            }
            // This always replaces the answer for integer questions, even with an empty string, so
            // any value written by the autofill step above is lost when no calculation applies.
            // String.valueOf turns a null strAnswer into the text "null".
            formQuestionDbModel.answer = String.valueOf(strAnswer);

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {

            // Collects every question whose score_based_setting equals this question's
            // score_preference, then sums the scores of their selected options.
            List<FormQuestionDbModel> lstQuestion = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            PotentialTwoFormQuestionAnswerTable questionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
            // These ids come from appSession, not from strProjectId, strActivityId and
            // strSubjectId.
            lstQuestion.addAll(questionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                    appSession.getSubjectId(), appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));

            // Replacement, autofill and logic data are attached to each scored question. The sum
            // below reads only options and answer.
            for (int i = 0; i < lstQuestion.size(); i++) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                lstQuestion.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), lstQuestion.get(i).formId, lstQuestion.get(i).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                lstQuestion.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), lstQuestion.get(i).formId, lstQuestion.get(i).questionId));

                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), lstQuestion.get(i).formId, lstQuestion.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), lstQuestion.get(i).formId, lstQuestion.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), lstQuestion.get(i).formId, lstQuestion.get(i).questionId);


                lstQuestion.get(i).logic = logicModel;
            }
            // Questions without options or without an answer add nothing. No matching option gives
            // a score of "0".
            int score = 0;
            for (FormQuestionDbModel t : lstQuestion) {
                List<OptionsModel> templist = null;
                templist = t.options;

                if (templist != null && templist.size() > 0) {
                    if (!TextUtils.isEmpty(t.answer)) {

                        // Multiple selected options are joined with '§'
                        String[] qArray = t.answer.split("§");
                        if (qArray.length > 0) {
                            for (int j = 0; j < qArray.length; j++) {

                                for (OptionsModel optionsModel : t.options) {
                                    if (qArray[j].equalsIgnoreCase(optionsModel.value)) {
                                        if (!TextUtils.isEmpty(optionsModel.score)) {
                                            // An option score must be integer text. An empty score
                                            // adds nothing, and non-numeric text makes
                                            // Integer.parseInt throw.
                                            score += Integer.parseInt(optionsModel.score);
                                        }

                                    }
                                }
                            }
                        } else {
                            for (OptionsModel optionsModel : t.options) {
                                if (t.answer.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        score += Integer.parseInt(optionsModel.score);
                                    }

                                }
                            }
                        }
                    }
                }
            }
            formQuestionDbModel.answer = String.valueOf(score);
        } else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query)
                && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
            // If the settings lookup throws, the default-constructed model is kept and its form
            // types and function are read as they are. A function matching none of the names below
            // leaves the answer unchanged.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
                dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {

                e.printStackTrace();
            }

            // The from and to answers are fetched independently. A to form type that matches
            // nothing leaves strToData empty.
            String strData = "", strToData = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                strData = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                strData = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                strData = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            }
            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                strToData = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                strToData = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId,
                        appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                strToData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                strToData = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strToData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                strToData = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            }

            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff needs both answers present, with neither equal to "99-99-9999";
                // otherwise the answer is left unchanged. An empty string is not null, so an empty
                // answer still reaches the utility call.
                if (strData != null && strToData != null && !strData.equalsIgnoreCase("99-99-9999") && !strToData.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strData, strToData);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // "age" and "age_in_year" both call getAgeBetWeenDates and therefore yield the
                // same value.
                if (strToData != null && !strToData.equalsIgnoreCase("99-99-9999") && !strData.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strData, strToData);
                } else {
                    // With no usable to-answer, the age is measured up to now. Here the current
                    // epoch milliseconds are passed as plain number text, not run through
                    // CommonUtils.getDateFormate as in the integer branch. An empty strToData is
                    // not null, so it takes the two-date call above rather than this fallback.
                    if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil
                                .getAgeBetWeenDates(strData, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date read just the from-answer. The to-answer is
                // fetched but not used for them.
                if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getYearFromDate(strData);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(strData);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDayFromDate(strData);
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (strToData != null && !strToData.equalsIgnoreCase("99-99-9999") && strData != null && !strData
                        .equalsIgnoreCase("99-99-9999")) {
                    // Months are counted from the from-answer to the to-answer. Without a usable
                    // to-answer, the count runs up to now, passed as epoch milliseconds text.
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strData, strToData);
                } else {
                    if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil
                                .getMonthAgeBetWeenDates(strData, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (strToData != null && !strToData.equalsIgnoreCase("99-99-9999") && strData != null && !strData.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strData, strToData);
                } else {
                    if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil
                                .getAgeBetWeenDates(strData, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // age_in_days takes the two-date path whenever strToData is not null and neither
                // answer is "99-99-9999"; otherwise it measures up to now.
                if (strToData != null && !strData.equalsIgnoreCase("99-99-9999") && !strToData
                        .equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strData, strToData);
                } else {
                    if (!strData.equalsIgnoreCase("99-99-9999"))
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil
                                .getDaysAgeBetWeenDates(strData, String.valueOf(System.currentTimeMillis()));
                }
            }

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {

            // A calculated field combines the answers named by its rules. If the rule lookup
            // throws, the list stays empty and the answer becomes "0".
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));

            } catch (Exception e) {

                e.printStackTrace();
            }

            String date = "";
            int calInt = 0;

            // Rules are folded in the order the table returns them. Each step takes the running
            // value and returns a new one, so reordering rules can change the result. Date rules
            // fold into date, starting from "", and all other rules fold into calInt, starting
            // from 0.
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strData = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    // Unlike the other branches, these lookups go by question id and stakeholder
                    // only, with no form id. The same question id in different forms of the same
                    // type is therefore not told apart.
                    strData = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strData = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strData = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }

                // Date answers equal to "99-99-9999", or null, are left out of the date fold and
                // the running date is kept. Non-date rules always fold, even on an empty answer.
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                        date = DynamicCalculationForFormUtil.calculateCalendar(date, calculatedModel.operator, strData, calculatedModel.value_to_be_added);
                } else {
                    calInt = DynamicCalculationForFormUtil.calculateMath(calInt, calculatedModel.operator, strData, calculatedModel.value_to_be_added);
                }
            }

            // The date result wins whenever any Date rule produced text. Otherwise the integer
            // total is the answer, so a question with no rules at all gets "0".
            if (TextUtils.isEmpty(date)) {
                formQuestionDbModel.answer = String.valueOf(calInt);
            } else {
                formQuestionDbModel.answer = date.trim();
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            // Same folding as calculated-field: Date rules build a date and other rules build an
            // integer, with the date preferred when present.
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
                calculatedModelList.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {

                e.printStackTrace();
            }

            String date = "";
            int calInt = 0;
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strData = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    strData = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strData = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strData = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                }

                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strData != null && !strData.equalsIgnoreCase("99-99-9999"))
                        date = DynamicCalculationForFormUtil.calculateCalendar(date, calculatedModel.operator, strData, calculatedModel.value_to_be_added);
                } else {
                    calInt = DynamicCalculationForFormUtil.calculateMath(calInt, calculatedModel.operator, strData, calculatedModel.value_to_be_added);
                }
            }

            // The date result is trimmed before it is stored, and an empty date falls back to the
            // integer total.
            if (TextUtils.isEmpty(date)) {
                formQuestionDbModel.answer = String.valueOf(calInt);
            } else {
                formQuestionDbModel.answer = date.trim();
            }
        } else {
            String strData = "";
            // Only questions of any other type reach here, and only when relational_field is "1".
            // Without that flag, the question's answer and fields are left as they are.
            if (!TextUtils.isEmpty(formQuestionDbModel.relational_field) && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
                ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    RelationQuestionTable autoFillQuestionTable = new RelationQuestionTable(myDatabase);
                    autoFillModel = autoFillQuestionTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                    // The same form-type mapping is used as elsewhere, but these lookups go by
                    // question id and stakeholder without a form id.
                    strData = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                    strData = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), autoFillModel.reference_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                    strData = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), autoFillModel.reference_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                    strData = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), autoFillModel.reference_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), autoFillModel.reference_question_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                    strData = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), autoFillModel.reference_question_id, strStakeHolderId);
                }

                // Show the option key matching the referenced question's answer
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                    // Only the first question in arlDBQuestionsList whose id matches the
                    // referenced question id is searched. The loop stops after it whether or not
                    // an option matched, so later questions with the same id are ignored.
                    if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(autoFillModel.reference_question_id)) {

                        if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                                // The first option whose value equals the fetched answer, ignoring
                                // case, supplies its key. The key goes to relationalDummyAnswer,
                                // and answer itself is never touched in this branch. If nothing
                                // matches, relationalDummyAnswer keeps its previous value.
                                if (strData.equalsIgnoreCase(optionsModel.value)) {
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
