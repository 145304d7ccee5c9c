package org.bralaza.activity.collector;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Form screen that fills computed answers into potential follow-up questions. It reads answers
 * from the stakeholder, study, tracking, screening and follow-up tables of the local database. It
 * also serves as click listener, location callback and logout-timer listener.
 */
public class PotentialFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private String strStakeHolderId, strFormId;
    /**
     * Index into arlDBQuestionsList of the question being shown. The integer branch of
     * settingFormQuestion reads month_calculation_status and questionId from this position, not
     * from the model passed in, so the pointer must point at that same question before the call.
     */
    private int questionPointer = 0;
    private String strProjectId = "",strSubjectId = "",strActivityId = "";
    /**
     * Outcomes of in-range "eligibility" month rules, appended on every settingFormQuestion call
     * and never cleared here. True means the rule's eligibility flag was "0".
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * Outcomes of in-range "potential" month rules, kept the same way as listOut. True means the
     * rule's potential flag was "0".
     */
    private List<Boolean> potentialListOut = new ArrayList<>();

    /**
     * Fills one question in place. Title and option replacement run first, then autofill, then at
     * most one branch chosen by questionType or flag. A later branch can overwrite an answer that
     * autofill set. The dynamic query, equation and relational branches only run when the type is
     * not level, integer or score.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {

        // Flags are stored as strings, and only "1" turns the feature on. Null, empty or any other
        // value skips it.
        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                // The database can be closed elsewhere, so every table access first reopens the
                // shared writable instance. Keep this check in front of any new table access.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the lookup throws, the model stays the freshly built one and is not null, so
                // the block below still runs.
                replacementAutoFillModel = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (replacementAutoFillModel != null) {
                String answer = "";
                // Form type names are matched case-insensitively against the stored spelling,
                // including "Stack Holder Form". An unmatched type leaves answer empty, so nothing
                // is replaced.
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(),strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                }

                // Replacement needs both the title flag "1" and a non-empty answer. Otherwise the
                // title keeps its token.
                if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(answer)) {
                    // replaceAll reads replace_token as a regular expression, and "$" or "\" in
                    // answer act as group references in the replacement.
                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, answer);
                }

                // Option replacement rewrites both the shown value and the key of every option,
                // using the same token and answer as the title.
                if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(answer)) {
                    List<OptionsModel> list = new ArrayList<>();
                    if (formQuestionDbModel.options.size() > 0) {
                        for (int g = 0; g < formQuestionDbModel.options.size(); g++) {
                            OptionsModel optionsModel = formQuestionDbModel.options.get(g);
                            // The option objects are changed in place, so every holder of these
                            // OptionsModel instances sees the new text.
                            optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, answer);
                            optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, answer);
                            list.add(optionsModel);
                        }
                        // The same list instance is cleared and refilled in the same order, so
                        // references to formQuestionDbModel.options stay valid.
                        formQuestionDbModel.options.clear();
                        formQuestionDbModel.options.addAll(list);
                    }
                }
            }
        }
        // Autofill runs after replacement, so a token in the title has already been swapped before
        // the answer is set.
        if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAutoFillModel = new AutoFillQuestionTable(myDatabase).getAutoFillData(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (replacementAutoFillModel != null) {
                String answer = "";
                if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(),strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                }

                // A lookup that finds nothing keeps the existing answer instead of blanking it.
                if (!TextUtils.isEmpty(answer)) {
                    formQuestionDbModel.answer = answer;
                }
            }
        }
        // Level questions build a list for CommonUtils.getLevelCal with one "true" or "false" per
        // level rule whose source answer is non-empty. The rule's operator follows only a "true".
        // Example: rule 1 matches with operator "AND" and rule 2 does not match, giving ["true",
        // "AND", "false"].
        if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> levelModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Level settings are keyed by the question's own formId, not strFormId.
                levelModelList.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> listAnswer = new ArrayList<>();
            if (levelModelList.size() > 0) {
                for (LevelModel levelModel : levelModelList) {
                    String answer = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(),strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }

                    // Rules whose source question has no answer add nothing to the list, so they
                    // neither pass nor fail.
                    if (!TextUtils.isEmpty(answer)) {
                        // Only the stored option_answer is trimmed. The looked-up answer is
                        // compared as it stands, ignoring case.
                        if (answer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            listAnswer.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                listAnswer.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            listAnswer.add("false");
                        }
                    }
                }

                try {
                    // With no answered rules the current answer is left as it was.
                    if (listAnswer.size() > 0) {
                        if (CommonUtils.getLevelCal(listAnswer)) {
                            // The level name always comes from the first rule in the list,
                            // whichever rules matched.
                            formQuestionDbModel.answer = levelModelList.get(0).level_name;
                        } else {
                            formQuestionDbModel.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    formQuestionDbModel.answer = "";
                }
            }

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("integer")) {
            String calculation = "";
            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                List<MonthCalculationModel> monthCalculationModelList = new ArrayList<>();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Rules are filtered by user, project, activity, subject, form and the question at
                // questionPointer.
                monthCalculationModelList = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                    // Each rule overwrites calculation, so with several rules the last one
                    // processed sets the answer.
                    for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                        // "responce_based" is matched with the stored spelling. Any other setting
                        // type goes to the range-action branch below.
                        if (monthCalculationModel.eligiblity_setting_type != null && monthCalculationModel.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {
                            String quesionAnswer = "";
                            // Only stakeholder and screening forms feed month rules. Any other
                            // first form type leaves the answer empty.
                            if (monthCalculationModel.first_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                quesionAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, strStakeHolderId);

                            } else if (monthCalculationModel.first_form_type.equalsIgnoreCase("Screening Form")) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                quesionAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, appSession.getUserLanguageId(),strStakeHolderId);
                            }

                            if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("subtraction") || monthCalculationModel.applied_function.equalsIgnoreCase("addition") || monthCalculationModel.applied_function.equalsIgnoreCase("multiplication") || monthCalculationModel.applied_function.equalsIgnoreCase("devide") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {

                                String quesionAnswer2 = "";
                                if (monthCalculationModel.second_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    quesionAnswer2 = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.second_question_id, monthCalculationModel.second_form_id, strStakeHolderId);
                                } else if (monthCalculationModel.second_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    quesionAnswer2 = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.second_question_id, monthCalculationModel.second_form_id, appSession.getUserLanguageId(),strStakeHolderId);
                                }

                                // "99-99-9999" is the stored value for an unknown date and counts
                                // as missing here. Both operands must be present and known to use
                                // the two-value formulas.
                                if (quesionAnswer != null && !quesionAnswer.equalsIgnoreCase("") && !quesionAnswer.equalsIgnoreCase("99-99-9999") && quesionAnswer2 != null && !quesionAnswer2.equalsIgnoreCase("") && !quesionAnswer2.equalsIgnoreCase("99-99-9999")) {
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(quesionAnswer, quesionAnswer2));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(quesionAnswer, quesionAnswer2));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(quesionAnswer, quesionAnswer2));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        // Arithmetic puts the second answer first. Example: first
                                        // 3, second 10 gives subtraction "7", addition "13",
                                        // multiplication "30" and devide "3" (integer division).
                                        quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) - Integer.parseInt(quesionAnswer));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) + Integer.parseInt(quesionAnswer));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) * Integer.parseInt(quesionAnswer));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) / Integer.parseInt(quesionAnswer));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(quesionAnswer, quesionAnswer2));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(quesionAnswer, quesionAnswer2));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(quesionAnswer, quesionAnswer2));
                                    }
                                } else {
                                    // With only the first answer known, the date functions measure
                                    // from it to today's date, built from the current time.
                                    if (quesionAnswer != null && !quesionAnswer.equalsIgnoreCase("") && !quesionAnswer.equalsIgnoreCase("99-99-9999")) {
                                        if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                            quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) - Integer.parseInt(quesionAnswer));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                            quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) + Integer.parseInt(quesionAnswer));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                            quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) * Integer.parseInt(quesionAnswer));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                            quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) / Integer.parseInt(quesionAnswer));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        }
                                    }
                                }
                            }

                            // For the same function list, the result of the steps above becomes
                            // the answer.
                            if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("subtraction") || monthCalculationModel.applied_function.equalsIgnoreCase("addition") || monthCalculationModel.applied_function.equalsIgnoreCase("multiplication") || monthCalculationModel.applied_function.equalsIgnoreCase("devide") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {

                                // An unknown date counts as zero
                                if (quesionAnswer.equalsIgnoreCase("99-99-9999")) {
                                    calculation = "0";
                                } else {
                                    calculation = quesionAnswer;
                                }
                            } else {
                                // Other functions turn the first answer into a month total. An
                                // unknown date leaves calculation as it was.
                                if (quesionAnswer != null && !quesionAnswer.equalsIgnoreCase("99-99-9999")) {
                                    calculation = String.valueOf(CommonUtils.getTotalMonthTimestamp(quesionAnswer));
                                }
                            }
                        } else if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                            for (MonthCalculationModel monthCalculationModelData : monthCalculationModelList) {

                                if (monthCalculationModelData.first_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    calculation = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModelData.first_question_id, monthCalculationModelData.question_id, strStakeHolderId);


                                    // When the first lookup is empty, the outer rule's first
                                    // question and form are tried as a fallback.
                                    if (calculation.equalsIgnoreCase("")) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculation = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, strStakeHolderId);
                                    }
                                } else if (monthCalculationModelData.first_form_type.equalsIgnoreCase("Screening Form")) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    calculation = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModelData.first_question_id, monthCalculationModelData.first_form_id, appSession.getUserLanguageId());


                                    // The screening fallback reads the synced screening table by
                                    // stakeholder when the plain screening lookup returns nothing.
                                    if (calculation.equalsIgnoreCase("")) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculation = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, strStakeHolderId);
                                    }
                                } else {
                                    calculation = "";
                                }

                                // Only date functions are converted here, always measured to
                                // today's date. Arithmetic functions keep the raw answer, which is
                                // then range checked as it is.
                                if (calculation != null && !calculation.equalsIgnoreCase("") && !calculation.equalsIgnoreCase("99-99-9999")) {

                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        calculation = String.valueOf(CommonUtils.getDaysBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        calculation = String.valueOf(CommonUtils.getMonthsBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        calculation = String.valueOf(CommonUtils.getYearBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        calculation = String.valueOf(CommonUtils.getDaysBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        calculation = String.valueOf(CommonUtils.getYearBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        calculation = String.valueOf(CommonUtils.getMonthsBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    }
                                }

                                // Range actions need both bounds. calculation must be an integer
                                // string at this point, because Integer.parseInt throws
                                // NumberFormatException on empty or non-numeric text.
                                if (monthCalculationModelData.range_start != null && monthCalculationModelData.range_end != null) {
                                    int mainOutput = Integer.parseInt(calculation);
                                    // Both bounds are inclusive. Example: start 0, end 12 and
                                    // output 12 counts as in range.
                                    if ((Integer.parseInt(monthCalculationModelData.range_start) <= mainOutput) && (mainOutput <= Integer.parseInt(monthCalculationModelData.range_end))) {
                                        if (monthCalculationModelData.action_type.equalsIgnoreCase("eligibility")) {
                                            if (monthCalculationModelData.eligibility != null && monthCalculationModelData.eligibility.equalsIgnoreCase("0")) {
                                                listOut.add(true);
                                            } else {
                                                listOut.add(false);
                                            }
                                        } else if (monthCalculationModelData.action_type.equalsIgnoreCase("potential")) {
                                            if (monthCalculationModelData.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.add(true);
                                            } else {
                                                potentialListOut.add(false);
                                            }

                                        } else if (monthCalculationModelData.action_type.equalsIgnoreCase("skip_form")) {
                                            // skiped_form is a comma-separated list of form ids
                                            // with no trimming, so "3, 4" yields " 4". Each form
                                            // is marked skipped with flag 1 for this stakeholder.
                                            String[] skipForm = monthCalculationModelData.skiped_form.split(",");
                                            for (int a = 0; a < skipForm.length; a++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), skipForm[a], strStakeHolderId, 1);
                                            }

                                        } else if (monthCalculationModelData.action_type.equalsIgnoreCase("skip_question")) {
                                            // skiped_question uses the same comma-separated format
                                            // as skiped_form.
                                            String[] skipQuestion = monthCalculationModelData.skiped_question.split(",");
                                            for (int a = 0; a < skipQuestion.length; a++) {
                                                String questionIdFrom = "";
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionIdFrom = new PotentialFollowUpQuestionAnswerTable(myDatabase).getQuestionSkipFrom(appSession.getUserId(), skipQuestion[a], strStakeHolderId);

                                                // A question is only skipped here when no other
                                                // question already skips it. The current question is
                                                // then recorded as the source of the skip.
                                                if (questionIdFrom == null || questionIdFrom.equalsIgnoreCase("")) {
                                                    new PotentialFollowUpQuestionAnswerTable(myDatabase).updateSkipQuestion(appSession.getUserId(), skipQuestion[a], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached only when the rule list is empty, which the outer check
                            // already rules out.
                            calculation = "";
                        }
                    }
                }
            }

            // The integer branch always replaces the answer, with "" when no rule produced a
            // value.
            formQuestionDbModel.answer = String.valueOf(calculation);

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            // Score questions add up option scores from the answers stored in
            // PotentialTwoFormQuestionAnswerTable that share this question's score_preference.
            // Unmatched answers add 0.
            int sum = 0;
            List<FormQuestionDbModel> arlQuestionList = new ArrayList<>();

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // This lookup uses the project, activity and subject from AppSession, not
            // strProjectId, strActivityId and strSubjectId.
            arlQuestionList.addAll(new PotentialTwoFormQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));

            // Replacement, autofill and logic data are attached to each fetched question. The sum
            // below reads only options and answers.
            for (int j = 0; j < arlQuestionList.size(); j++) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                arlQuestionList.get(j).replacement_setting_data.addAll(new QuestionTitleReplacementTable(myDatabase).getFormTitle(appSession.getUserId(), arlQuestionList.get(j).formId, arlQuestionList.get(j).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                arlQuestionList.get(j).autofill_setting_data.addAll(new AutoFillQuestionTable(myDatabase).getFormTitle(appSession.getUserId(), arlQuestionList.get(j).formId, arlQuestionList.get(j).questionId));

                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), arlQuestionList.get(j).formId, arlQuestionList.get(j).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), arlQuestionList.get(j).formId, arlQuestionList.get(j).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), arlQuestionList.get(j).formId, arlQuestionList.get(j).questionId);

                arlQuestionList.get(j).logic = logicModel;
            }

            for (FormQuestionDbModel formQuestionDbModel1 : arlQuestionList) {
                if (formQuestionDbModel1.options != null && formQuestionDbModel1.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel1.answer)) {
                    // Multi-select answers are joined with "§". Example: "a§b" where option a
                    // scores 2 and option b scores 3 adds 5.
                    String[] answer = formQuestionDbModel1.answer.split("§");
                    if (answer.length > 0) {
                        for (String s : answer) {
                            for (OptionsModel optionsModel : formQuestionDbModel1.options) {
                                // Every option whose value equals an answer part adds its score,
                                // so duplicate option values are counted more than once.
                                if (s.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        // Non-empty scores must be integer strings, or parseInt
                                        // throws.
                                        sum += Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    } else {
                        for (OptionsModel optionsModel : formQuestionDbModel1.options) {
                            if (formQuestionDbModel1.answer.equalsIgnoreCase(optionsModel.value)) {
                                if (!TextUtils.isEmpty(optionsModel.score)) {
                                    sum += Integer.parseInt(optionsModel.score);
                                }
                            }
                        }
                    }
                }
            }
            formQuestionDbModel.answer = String.valueOf(sum);
        } else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {

            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the lookup throws, the model stays the freshly built one.
                dynamicQueryModel = new DynamicQuerySettingTable(myDatabase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unmatched form types leave the operand as "".
            String quesionAnswer1 = "", quesionAnswer2 = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(),strStakeHolderId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);

            }

            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(),strStakeHolderId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);

            }

            String answer = "";
            // Every early return below leaves the question's answer as replacement and autofill
            // left it.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // The date difference needs both dates present and known.
                if (quesionAnswer1 != null && quesionAnswer2 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999") && !quesionAnswer2.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDateBetweenDates(quesionAnswer1, quesionAnswer2);
                } else {
                    return;
                }

            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                if (quesionAnswer2 != null && !quesionAnswer2.equalsIgnoreCase("99-99-9999") && !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(quesionAnswer1, quesionAnswer2);
                } else if(quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")){
                    // When the second date is missing or unknown, the age is measured to the
                    // current time, passed as a millisecond string.
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(quesionAnswer1, String.valueOf(System.currentTimeMillis()));
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date use just the first answer.
                if (quesionAnswer1 != null &&  !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getYearFromDate(quesionAnswer1);
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthFromDate(quesionAnswer1);
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (quesionAnswer1 != null &&  !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDayFromDate(quesionAnswer1);
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (quesionAnswer2 != null && !quesionAnswer2.equalsIgnoreCase("99-99-9999") && quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(quesionAnswer1, quesionAnswer2);
                } else if(quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")){
                    answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(quesionAnswer1, String.valueOf(System.currentTimeMillis()));
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (quesionAnswer2 != null && !quesionAnswer2.equalsIgnoreCase("99-99-9999") && quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(quesionAnswer1, quesionAnswer2);
                } else if(quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")){
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(quesionAnswer1, String.valueOf(System.currentTimeMillis()));
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // age_in_days falls back to the current time, in the same way as age.
                if (quesionAnswer2 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999") && !quesionAnswer2.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(quesionAnswer1, quesionAnswer2);
                } else if(!quesionAnswer1.equalsIgnoreCase("99-99-9999")){
                    answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(quesionAnswer1, String.valueOf(System.currentTimeMillis()));
                }else{
                    return;
                }
            } else {
                // An unknown function name leaves the answer unchanged.
                return;
            }
            formQuestionDbModel.answer = answer;
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            List<CalculatedModel> calculatedModelList = new ArrayList<>();

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                calculatedModelList.addAll(new CalculatedFieldTable(myDatabase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Date rules fold into total_date, starting from "", and all other rules fold into
            // total_age, starting from 0, in list order. An empty rule list gives "0".
            int total_age = 0;
            String total_date = "";
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String quesionAnswer1 = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Calculated fields look answers up by question id and stakeholder only,
                    // without a form id.
                    quesionAnswer1 = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    quesionAnswer1 = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    quesionAnswer1 = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    quesionAnswer1 = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    quesionAnswer1 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    quesionAnswer1 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);

                }

                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    // An unknown or missing date skips that rule, so total_date keeps its running
                    // value.
                    if (quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                        total_date = DynamicCalculationForFormUtil.calculateCalendar(total_date, calculatedModel.operator, quesionAnswer1, calculatedModel.value_to_be_added);
                    }
                } else {
                    // Non-date rules are applied even when the answer is empty.
                    total_age = DynamicCalculationForFormUtil.calculateMath(total_age, calculatedModel.operator, quesionAnswer1, calculatedModel.value_to_be_added);
                }
            }

            // A non-empty date result takes priority over the numeric total.
            if (!TextUtils.isEmpty(total_date)) {
                formQuestionDbModel.answer = total_date.trim();
            } else {
                formQuestionDbModel.answer = String.valueOf(total_age);
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {

            String expression = formQuestionDbModel.equation;
            // Variables are "Q_" followed by word characters (letters, digits, underscore), taken
            // as one token. Example: "Q_4 * 2" with answer 3 for question 4 becomes "3 * 2".
            Pattern variablePattern = Pattern.compile("Q_\\w+");
            Matcher matcher = variablePattern.matcher(expression);

            while (matcher.find()) {
                String variable = matcher.group();

                // Question id referenced by the variable
                String value_id = variable.replace("Q_", "");

                String value = "";

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Answers are read from the potential follow-up table for strFormId and this
                // stakeholder.
                value = new PotentialFollowUpQuestionAnswerTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), value_id, strFormId, appSession.getUserLanguageId(), strStakeHolderId);

                // If the question has an answer, substitute it in the expression
                if (value != null && !value.equalsIgnoreCase("")) {
                    expression = expression.replace("Q_" + value_id, value);
                }
            }

            String result = "";
            // The whole evaluated result replaces the answer as a string.
            result = String.valueOf(EvaluateString.evaluate(expression));
            formQuestionDbModel.answer = result;
        } else if (!TextUtils.isEmpty(formQuestionDbModel.relational_field) && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAutoFillModel = new RelationQuestionTable(myDatabase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String answer = "";

            if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
            }

            // The referenced question must be on the current form list. Its option whose value
            // equals the looked-up answer supplies the key.
            for (int g = 0; g < arlDBQuestionsList.size(); g++) {
                if (arlDBQuestionsList.get(g).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(g).options != null && arlDBQuestionsList.get(g).options.size() > 0) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(g).options) {
                            // Only the first matching option is used, and an empty answer matches
                            // only an option with an empty value.
                            if (answer.equalsIgnoreCase(optionsModel.value)) {
                                formQuestionDbModel.relationalDummyAnswer = optionsModel.key;
                                break;
                            }
                        }
                    }
                    // The search stops at the first question with the referenced id, whether or
                    // not any option matched.
                    break;
                }
            }
        }
    }

}
