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
 * Screen that prepares form questions for preview. Derived values are computed from answers held
 * in the local database.
 */
public class PreviewQuestionsActivity extends d_2 implements View.OnClickListener,
        LocationResult, LogOutTimerUtil.LogOutListener {

    private String strActivityId, strProjectId, strStakeHolderId, strSubjectId;
    private Activity mContext;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private AppSession appSession;
    /**
     * strFrom equal to "Stack Holder Form" selects the stakeholder tables and strFormId. Other
     * values select the screening table and strChildFormId.
     */
    private String strFormId, strFrom, strChildFormId;
    /**
     * Index into arlDBQuestionsList. The integer month calculation reads its settings through it.
     */
    private int questionPointer = 0;
    private SQLiteDatabase myDataBase;

    /**
     * Fills dbModel in place from answers stored in other forms: its title and options, its answer
     * and relationalDummyAnswer. Nothing is returned, so callers see the changes through the model
     * they passed in.
     */
    private void settingFormQuestoin(FormQuestionDbModel dbModel) {

        // Replacement runs first, so the title and options are rewritten before autofill or the
        // type-specific steps below set the answer.
        if (!TextUtils.isEmpty(dbModel.replacement_setting) && dbModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                // Each table helper is built right after this check, so it always receives an open
                // handle. myDataBase must already be non-null when this method runs.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(myDataBase);
                replacementAutoFillModel = table.getTitleReplaceMentDetails(strFormId, dbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result skips replacement. If the lookup throws, the empty model created above
            // is used instead.
            if (replacementAutoFillModel != null) {
                String strAnswerReplace = "";
                // Form types are matched ignoring case. A type outside these six leaves the answer
                // empty, so nothing is replaced.
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                    strAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                    strAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    // Follow Up and Event Forms both read FollowUpQuestionAnswerTable, keyed by
                    // the current stakeholder rather than by language.
                    strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(dbModel.title_replacement) && dbModel.title_replacement.equalsIgnoreCase("1")) {

                    // replaceAll treats replace_token as a regular expression and the answer as a
                    // replacement string. Every match is replaced, and '$' or '\' in the answer is
                    // interpreted rather than copied.
                    if (!TextUtils.isEmpty(strAnswerReplace))
                        dbModel.questionTitle = dbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, strAnswerReplace);
                }
                if (!TextUtils.isEmpty(dbModel.option_replacement) && dbModel.option_replacement.equalsIgnoreCase("1")) {

                    if (!TextUtils.isEmpty(strAnswerReplace)) {
                        List<OptionsModel> strList = new ArrayList<>();
                        if (dbModel.options.size() > 0) {
                            for (int i = 0; i < dbModel.options.size(); i++) {
                                OptionsModel optionsModel = dbModel.options.get(i);
                                // Both value and key are rewritten, so every later comparison
                                // against this option sees the replaced text.
                                optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, strAnswerReplace);
                                optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, strAnswerReplace);
                                strList.add(optionsModel);
                            }

                            // strList holds the same option objects in the same order. Clearing
                            // and re-adding therefore leaves the list as rewritten in place.
                            dbModel.options.clear();
                            dbModel.options.addAll(strList);
                        }
                    }
                }
            }

        }

        // Autofill runs after replacement. A non-empty source answer overwrites dbModel.answer,
        // and the type-specific branches below may overwrite it again.
        if (!TextUtils.isEmpty(dbModel.autofill_setting) && dbModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable table = new AutoFillQuestionTable(myDataBase);
                autoFillModel = table.getAutoFillData(strFormId, dbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty source answer keeps the existing answer. If the lookup throws, the empty
            // model created above is used instead.
            if (autoFillModel != null) {
                String strAnswerReplace = "";
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id,appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                    strAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                    strAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id,appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(strAnswerReplace)) {
                    dbModel.answer = strAnswerReplace;
                }
            }

        }
        //level handler

        if (dbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> levels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                LevelSettingTable table = new LevelSettingTable(myDataBase);
                // Levels are looked up by dbModel.formId, while the other settings in this method
                // use strFormId.
                levels.addAll(table.getLevelSetting(appSession.getUserId(), dbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<String> result = new ArrayList<>();
            if (levels.size() > 0) {
                for (LevelModel levelModel : levels) {
                    String strAnswerReplace = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id,appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id,appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id,appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        strAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id,appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }


                    // Levels whose source answer is empty add nothing to the list. The match
                    // ignores case and trims option_answer but not the looked-up answer.
                    if (!TextUtils.isEmpty(strAnswerReplace)) {

                        // the operator is only appended after a matching condition
                        if (strAnswerReplace.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            result.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator))
                                result.add(levelModel.operator.toString().trim());
                        } else
                            result.add("false");

                    }
                }
                try {
                    // If every source answer was empty the list stays empty, and the answer keeps
                    // whatever autofill or the caller put there.
                    if (result.size() > 0) {

                        // Example: level L1 with operator "and" whose source answer "Yes" matches
                        // option_answer " yes ", then L2 whose source answer "No" does not match
                        // "yes", gives ["true", "and", "false"]. How that list is reduced is up to
                        // getLevelCal. A true result always stores the name of the first
                        // configured level, not the name of the level that matched.
                        boolean isSuccess = CommonUtils.getLevelCal(result);
                        if (isSuccess)
                            dbModel.answer = levels.get(0).level_name;
                        else
                            dbModel.answer = "No level.";
                    }
                } catch (Exception e) {
                    // A failure while evaluating the list clears the answer instead of keeping the
                    // earlier value.
                    e.printStackTrace();
                    dbModel.answer = "";
                }


            }
        } else if (dbModel.questionType.equalsIgnoreCase("integer")) {
            // The month settings are read from the entry at questionPointer, not from dbModel.
            // This branch therefore relies on questionPointer indexing the question being
            // prepared. A status that is null, empty or "0" leaves the answer untouched.
            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")) {
                if (!arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    MonthCalculationTable table = new MonthCalculationTable(myDataBase);
                    List<MonthCalculationModel> models = null;
                    // Questions opened from a stakeholder form are looked up under strFormId.
                    // Every other origin uses strChildFormId.
                    if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form"))
                        models = table.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    else
                        models = table.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strChildFormId, arlDBQuestionsList.get(questionPointer).questionId);


                    String strQuestionAnswerFirst = "", strQuestionAnswerSecond = "";
                    if (models != null && models.size() > 0) {
                        // Each setting overwrites strQuestionAnswerFirst, so when several settings
                        // are returned only the last one decides the stored answer.
                        for (MonthCalculationModel models1 : models) {

                            if (models1.eligiblity_setting_type != null && models1.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {
                                if (models1.first_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    StakeholderViewDetailTable detailTable = new StakeholderViewDetailTable(myDataBase);
                                    strQuestionAnswerFirst = detailTable.getAnswerByIdStakeHolder(appSession.getUserId(), models1.first_question_id, models1.first_form_id, strStakeHolderId);
                                    // The fallback to StakeHolderActivityQuestionsTable runs only
                                    // when the view-detail lookup returns exactly an empty string.
                                    if (strQuestionAnswerFirst.equalsIgnoreCase("")) {
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        StakeHolderActivityQuestionsTable faq = new StakeHolderActivityQuestionsTable(myDataBase);
                                        strQuestionAnswerFirst = faq.getAnswerOfQuestionId(appSession.getUserId(), models1.first_question_id, models1.first_form_id,appSession.getUserLanguageId());
                                    }
                                } else if (models1.first_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    ScreeningFormActivityQuetionTable faq = new ScreeningFormActivityQuetionTable(myDataBase);
                                    strQuestionAnswerFirst = faq.getAnswerOfQuestionByStakeId(appSession.getUserId(), models1.first_question_id, models1.first_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                                } else {
                                    strQuestionAnswerFirst = "";
                                }


                                if (models1.applied_function.equalsIgnoreCase("date_diff") || models1.applied_function.equalsIgnoreCase("subtraction") ||
                                        models1.applied_function.equalsIgnoreCase("addition") ||
                                        models1.applied_function.equalsIgnoreCase("multiplication") ||
                                        models1.applied_function.equalsIgnoreCase("devide") ||
                                        models1.applied_function.equalsIgnoreCase("Only Year") ||
                                        models1.applied_function.equalsIgnoreCase("Only Month") ||
                                        models1.applied_function.equalsIgnoreCase("Only Date") ||
                                        models1.applied_function.equalsIgnoreCase("age_in_days") ||
                                        models1.applied_function.equalsIgnoreCase("age_in_year") ||
                                        models1.applied_function.equalsIgnoreCase("age_in_month")) {

                                    // Only stakeholder and screening forms are consulted for the
                                    // second answer. Any other type leaves it empty, which routes
                                    // the date functions below to today's date.
                                    if (models1.second_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        StakeholderViewDetailTable detailTable = new StakeholderViewDetailTable(myDataBase);
                                        strQuestionAnswerSecond = detailTable.getAnswerByIdStakeHolder(appSession.getUserId(), models1.second_question_id, models1.second_form_id, strStakeHolderId);

                                    } else if (models1.second_form_type.equalsIgnoreCase("Screening Form")) {
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        ScreeningFormActivityQuetionTable faq = new ScreeningFormActivityQuetionTable(myDataBase);
                                        strQuestionAnswerSecond = faq.getAnswerOfQuestionByStakeId(appSession.getUserId(), models1.second_question_id, models1.second_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                                    } else {
                                        strQuestionAnswerSecond = "";
                                    }


                                    if (strQuestionAnswerSecond == null || strQuestionAnswerSecond.equalsIgnoreCase("")) {

                                        // without a second answer the date functions compare against today
                                        if (models1.applied_function.equalsIgnoreCase("date_diff") || models1.applied_function.equalsIgnoreCase("Only Date")) {
                                            // Today's date is built by passing the current epoch
                                            // milliseconds through getDateFormate. The first
                                            // answer is then replaced by the day count, so from
                                            // here on it holds a number, not a date.
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getDaysBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("Only Month")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getMonthsBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("Only Year")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getYearBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("subtraction")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) - Integer.parseInt(strQuestionAnswerFirst));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("addition")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) + Integer.parseInt(strQuestionAnswerFirst));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("multiplication")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) * Integer.parseInt(strQuestionAnswerFirst));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("devide")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) / Integer.parseInt(strQuestionAnswerFirst));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("age_in_days")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getDaysBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("age_in_year")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getYearBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        } else if (models1.applied_function.equalsIgnoreCase("age_in_month")) {
                                            if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                                strQuestionAnswerSecond = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                strQuestionAnswerFirst = String.valueOf(CommonUtils.getMonthsBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                            }
                                        }


                                    } else if (models1.applied_function.equalsIgnoreCase("date_diff") || models1.applied_function.equalsIgnoreCase("Only Date")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getDaysBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("Only Month")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getMonthsBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("Only Year")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getYearBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("subtraction")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            // Subtraction takes the second answer minus the first.
                                            // With first 3 and second 10 it stores "7".
                                            strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) - Integer.parseInt(strQuestionAnswerFirst));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("addition")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) + Integer.parseInt(strQuestionAnswerFirst));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("multiplication")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) * Integer.parseInt(strQuestionAnswerFirst));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("devide")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            // Division is integer division of the second answer by
                                            // the first. With first 3 and second 10 it stores "3",
                                            // and the remainder is dropped.
                                            strQuestionAnswerFirst = String.valueOf(Integer.parseInt(strQuestionAnswerSecond) / Integer.parseInt(strQuestionAnswerFirst));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("age_in_days")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getDaysBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("age_in_year")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getYearBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    } else if (models1.applied_function.equalsIgnoreCase("age_in_month")) {
                                        if (!strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999") && !strQuestionAnswerSecond.equalsIgnoreCase("99-99-9999")) {
                                            strQuestionAnswerFirst = String.valueOf(CommonUtils.getMonthsBetweenDates(strQuestionAnswerFirst, strQuestionAnswerSecond));
                                        }
                                    }

                                    // an unknown date that was left as it is counts as zero
                                    if (strQuestionAnswerFirst.equalsIgnoreCase("99-99-9999")) {
                                        strQuestionAnswerFirst = "0";
                                    }


                                } else {
                                    // Functions outside the list above skip the second lookup and
                                    // convert the first answer with getTotalMonthTimestamp.
                                    strQuestionAnswerFirst = String.valueOf(CommonUtils.getTotalMonthTimestamp(strQuestionAnswerFirst));
                                }
                            } else {
                                // Settings that are not "responce_based" yield an empty answer.
                                // This applies only when they are the last setting in the list.
                                strQuestionAnswerFirst = "";
                            }


                        }
                    } else {
                        strQuestionAnswerFirst = "";
                    }


                    // The result is written even when empty, so a configured month calculation
                    // always replaces any earlier answer.
                    dbModel.answer = String.valueOf(strQuestionAnswerFirst);
                }
            }
        } else if (!dbModel.questionType.equalsIgnoreCase("score")) {
            // The dynamic query ends the method through the returns below, whatever it computes.
            if (!TextUtils.isEmpty(dbModel.dynamic_query) && dbModel.dynamic_query.equalsIgnoreCase("1")) {
                DynamicQueryModel queryModel = new DynamicQueryModel();
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    DynamicQuerySettingTable table = new DynamicQuerySettingTable(myDataBase);
                    queryModel = table.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, dbModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String strAnswerFrom = "", strAnswerTo = "";
                if (queryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strAnswerFrom = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id,appSession.getUserLanguageId());
                } else if (queryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                    strAnswerFrom = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id,appSession.getUserLanguageId());
                } else if (queryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                    strAnswerFrom = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id,appSession.getUserLanguageId());
                } else if (queryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strAnswerFrom = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id,appSession.getUserLanguageId());
                } else if (queryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerFrom = replaceTrackingTable.getAnswerById(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
                } else if (queryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerFrom = replaceTrackingTable.getAnswerById(appSession.getUserId(), queryModel.from_question_id, queryModel.from_form_id, strStakeHolderId);
                }
                if (queryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strAnswerTo = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id,appSession.getUserLanguageId());
                } else if (queryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                    strAnswerTo = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id,appSession.getUserLanguageId());
                } else if (queryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                    strAnswerTo = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id,appSession.getUserLanguageId());
                } else if (queryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strAnswerTo = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id,appSession.getUserLanguageId());
                } else if (queryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerTo = replaceTrackingTable.getAnswerById(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
                } else if (queryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strAnswerTo = replaceTrackingTable.getAnswerById(appSession.getUserId(), queryModel.to_question_id, queryModel.to_form_id, strStakeHolderId);
                }
                // Every branch below returns, so the dynamic query result is final. When a
                // required answer equals 99-99-9999, or for date_diff is null, the answer is left
                // as it was.
                if (queryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                    if (strAnswerFrom != null && strAnswerTo != null) {
                        if (strAnswerFrom.equalsIgnoreCase("99-99-9999") || strAnswerTo.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            dbModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strAnswerFrom, strAnswerTo);
                            return;
                        }

                    } else {
                        return;
                    }
                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                    // Without a usable "to" answer, the age is measured from the "from" answer to
                    // now. Now is passed as epoch milliseconds in decimal, not as a formatted date
                    // as in the month calculation.
                    if (strAnswerTo != null && !strAnswerTo.equalsIgnoreCase("99-99-9999") && !strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        dbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFrom, strAnswerTo);
                        return;
                    } else {
                        if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            dbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFrom, String.valueOf(System.currentTimeMillis()));
                            return;
                        }

                    }

                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {

                    // The single-part functions read only the "from" answer. The "to" lookup above
                    // has no effect on them.
                    if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        dbModel.answer = DynamicCalculationForFormUtil.getYearFromDate(strAnswerFrom);
                        return;
                    }

                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {

                    if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        dbModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(strAnswerFrom);
                        return;
                    }

                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {

                    if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        dbModel.answer = DynamicCalculationForFormUtil.getDayFromDate(strAnswerFrom);
                        return;
                    }

                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {

                    if (strAnswerTo != null && !strAnswerTo.equalsIgnoreCase("99-99-9999") && !strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        dbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strAnswerFrom, strAnswerTo);
                        return;
                    } else {
                        if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            dbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strAnswerFrom, String.valueOf(System.currentTimeMillis()));
                            return;
                        }

                    }

                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {

                    // age_in_year uses the same helper as "age", so both store the same value for
                    // the same inputs.
                    if (strAnswerTo != null && !strAnswerTo.equalsIgnoreCase("99-99-9999") && !strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        dbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFrom, strAnswerTo);
                        return;
                    } else {
                        if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            dbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFrom, String.valueOf(System.currentTimeMillis()));
                            return;
                        }

                    }


                } else if (queryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {

                    if (strAnswerTo != null && !strAnswerTo.equalsIgnoreCase("99-99-9999") && !strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                        dbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strAnswerFrom, strAnswerTo);
                        return;
                    } else {
                        if (strAnswerFrom.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            dbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strAnswerFrom, String.valueOf(System.currentTimeMillis()));
                            return;
                        }

                    }


                }
            } else if (dbModel.questionType.equalsIgnoreCase("calculated-field")) {
                List<CalculatedModel> calculatedModels = new ArrayList<>();
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    CalculatedFieldTable table = new CalculatedFieldTable(myDataBase);
                    calculatedModels.addAll(table.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, dbModel.questionId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String strResult = "";
                int result = 0;
                // Entries are folded in the order the table returns them. Date-typed entries
                // accumulate into strResult through calculateCalendar, and all others into the
                // integer result through calculateMath.
                for (CalculatedModel calculatedModel : calculatedModels) {

                    String strAnswerReplace = "";
                    if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        strAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                    }
                    if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                        // A null or 99-99-9999 date answer is skipped, so the calendar value
                        // carries over unchanged to the next entry.
                        if (strAnswerReplace != null && !strAnswerReplace.equalsIgnoreCase("99-99-9999"))
                            strResult = DynamicCalculationForFormUtil.calculateCalendar(strResult, calculatedModel.operator, strAnswerReplace, calculatedModel.value_to_be_added);
                    } else {
                        // Non-date answers are passed on without filtering. The answer is empty
                        // when the form type matches none of the six.
                        result = DynamicCalculationForFormUtil.calculateMath(result, calculatedModel.operator, strAnswerReplace, calculatedModel.value_to_be_added);
                    }

                }
                // Any date result takes precedence over the integer. With no entries at all the
                // answer becomes "0".
                if (TextUtils.isEmpty(strResult)) {
                    dbModel.answer = String.valueOf(result);
                } else {
                    dbModel.answer = strResult.trim();
                }
            } else if (dbModel.questionType.equalsIgnoreCase("equation_based")) {
                List<CalculatedModel> calculatedModels = new ArrayList<>();
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    CalculatedFieldTable table = new CalculatedFieldTable(myDataBase);
                    calculatedModels.addAll(table.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, dbModel.questionId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String strResult = "";
                int result = 0;
                // Same fold as calculated-field: date entries go to strResult, all others to the
                // integer result, and a non-empty date result wins.
                for (CalculatedModel calculatedModel : calculatedModels) {

                    String strAnswerReplace = "";
                    if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                        strAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        strAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id,appSession.getUserLanguageId());
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                        strAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);
                    }
                    if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                        if (strAnswerReplace != null && !strAnswerReplace.equalsIgnoreCase("99-99-9999"))
                            strResult = DynamicCalculationForFormUtil.calculateCalendar(strResult, calculatedModel.operator, strAnswerReplace, calculatedModel.value_to_be_added);
                    } else {
                        result = DynamicCalculationForFormUtil.calculateMath(result, calculatedModel.operator, strAnswerReplace, calculatedModel.value_to_be_added);
                    }

                }
                if (TextUtils.isEmpty(strResult)) {
                    dbModel.answer = String.valueOf(result);
                } else {
                    dbModel.answer = strResult.trim();
                }

            } else if (!TextUtils.isEmpty(dbModel.relational_field) && dbModel.relational_field.equalsIgnoreCase("1")) {
                // If the lookup throws, the empty model created above is used.
                ReplacementAutoFillModel relationalFieldModel = new ReplacementAutoFillModel();
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    RelationQuestionTable table = new RelationQuestionTable(myDataBase);
                    relationalFieldModel = table.getTitleReplaceMentDetails(strFormId, dbModel.questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String strRelationAnswerReplace = "";
                if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    StakeHolderActivityQuestionsTable replaceStakeTable = new StakeHolderActivityQuestionsTable(myDataBase);
                    strRelationAnswerReplace = replaceStakeTable.getAnswerOfQuestionId(appSession.getUserId(), relationalFieldModel.reference_question_id,appSession.getUserLanguageId());
                } else if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable replaceStudyTable = new FormActivityQuestionsTable(myDataBase);
                    strRelationAnswerReplace = replaceStudyTable.getAnswerOfQuestionId(appSession.getUserId(), relationalFieldModel.reference_question_id,appSession.getUserLanguageId());
                } else if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    TrackingQuestionAnswerTable replaceTrackingTable = new TrackingQuestionAnswerTable(myDataBase);
                    strRelationAnswerReplace = replaceTrackingTable.getAnswerOfQuestionId(appSession.getUserId(), relationalFieldModel.reference_question_id,appSession.getUserLanguageId());
                } else if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    ScreeningFormActivityQuetionTable replaceScreeningTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    strRelationAnswerReplace = replaceScreeningTable.getAnswerOfQuestionId(appSession.getUserId(), relationalFieldModel.reference_question_id,appSession.getUserLanguageId());
                } else if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strRelationAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), relationalFieldModel.reference_question_id);
                } else if (relationalFieldModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FollowUpQuestionAnswerTable replaceTrackingTable = new FollowUpQuestionAnswerTable(myDataBase);
                    strRelationAnswerReplace = replaceTrackingTable.getAnswerById(appSession.getUserId(), relationalFieldModel.reference_question_id);
                }
                // The first question in the list whose id equals reference_question_id is used.
                // Its first option whose value matches the looked-up answer, ignoring case,
                // supplies the key stored in relationalDummyAnswer.
                for (int m = 0; m < arlDBQuestionsList.size(); m++) {
                    if (arlDBQuestionsList.get(m).questionId.equalsIgnoreCase(relationalFieldModel.reference_question_id)) {
                        if (arlDBQuestionsList.get(m).options != null && arlDBQuestionsList.get(m).options.size() > 0) {
                            for (OptionsModel optionModel : arlDBQuestionsList.get(m).options) {
                                if (strRelationAnswerReplace.equalsIgnoreCase(optionModel.value)) {
                                    dbModel.relationalDummyAnswer = optionModel.key;
                                    return;
                                }
                            }
                        }
                        // The search stops at that question even when no option matched, leaving
                        // relationalDummyAnswer unchanged. It is also unchanged when no question
                        // has that id.
                        return;
                    }
                }
            }
        } else if (dbModel.questionType.equalsIgnoreCase("score")) {
            List<FormQuestionDbModel> arlAllQuestion = new ArrayList<>();
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            List<FormQuestionDbModel> list = null;
            if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                StakeHolderActivityQuestionsTable formActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                // Only questions selected by "score_based_setting" with this question's
                // score_preference are collected. Stakeholder forms read from the stakeholder
                // table. Every other origin reads from the screening table, filtered by
                // stakeholder.
                list = formActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,appSession.getUserLanguageId(), true, "score_based_setting", dbModel.score_preference);
            } else {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ScreeningFormActivityQuetionTable formActivityQuestionsTable = new ScreeningFormActivityQuetionTable(myDataBase);
                list = formActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId,appSession.getUserLanguageId(), true, "score_based_setting", dbModel.score_preference,strStakeHolderId);
            }
            arlAllQuestion.addAll(list);
            // Replacement, autofill and skip/validation logic are attached to each collected
            // question before the scores are summed.
            for (int j = 0; j < arlAllQuestion.size(); j++) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(myDataBase);
                arlAllQuestion.get(j).replacement_setting_data.addAll(table.getFormTitle(appSession.getUserId(), arlAllQuestion.get(j).formId, arlAllQuestion.get(j).questionId));
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable table1 = new AutoFillQuestionTable(myDataBase);
                arlAllQuestion.get(j).autofill_setting_data.addAll(table1.getFormTitle(appSession.getUserId(), arlAllQuestion.get(j).formId, arlAllQuestion.get(j).questionId));
                /*Logic */
                LogicModel logic = new LogicModel();
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlAllQuestion.get(j).formId, arlAllQuestion.get(j).questionId);
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logic.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), arlAllQuestion.get(j).formId, arlAllQuestion.get(j).questionId);
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlAllQuestion.get(j).formId, arlAllQuestion.get(j).questionId);
                arlAllQuestion.get(j).logic = logic;

            }
            int gerResult = 0;


            for (FormQuestionDbModel questionDbModel : arlAllQuestion) {


                List<OptionsModel> options = questionDbModel.options;
                if (options != null) {
                    if (options.size() > 0) {
                        if (!TextUtils.isEmpty(questionDbModel.answer)) {
                            // multiple answers are joined with a section sign
                            String[] strAnswerList = questionDbModel.answer.split("\u00a7");
                            if (strAnswerList.length > 0) {
                                for (String strMulitple : strAnswerList) {
                                    for (OptionsModel optionsModelMulti : questionDbModel.options) {
                                        if (strMulitple.equalsIgnoreCase(optionsModelMulti.value)) {
                                            // Scores are parsed with Integer.parseInt, and an
                                            // empty score adds nothing. Each occurrence counts, so
                                            // "A§A" with A scored 2 adds 4, and two options
                                            // sharing a value both add.
                                            if (!TextUtils.isEmpty(optionsModelMulti.score))
                                                gerResult = gerResult + Integer.parseInt(optionsModelMulti.score);
                                        }
                                    }
                                }
                            } else {
                                for (OptionsModel optionsModel : questionDbModel.options) {
                                    if (questionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                        if (!TextUtils.isEmpty(optionsModel.score))
                                            gerResult = gerResult + Integer.parseInt(optionsModel.score);
                                    }

                                }
                            }
                        }
                    }
                }


            }
            // The total is stored even when no option matched, giving "0".
            dbModel.answer = String.valueOf(gerResult);

        }
    }

}
