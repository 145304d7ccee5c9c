package org.bralaza.activity.household;
import android.content.Context;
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
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Household registration form screen. settingFunction derives a question's title, options and
 * answer from answers already stored for the household in hhId, driven by per-question flags read
 * from the settings tables.
 */
public class HHRegistrationFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private AppSession appSession;
    private String hhId;
    private Context mContext;
    private SQLiteDatabase myDataBase;
    /**
     * Index into arlDBQuestionsList of the question being shown. The integer branch of
     * settingFunction reads the month calculation flag through this index, not through the model
     * passed in.
     */
    private int questionPointer;
    private String strFormId;
    private String strProjectId;
    private String strSiteId;
    private String strVillageId;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    /**
     * Applies the replacement, autofill and type-specific settings to one question in place.
     * Replacement and autofill run first for every question. After that, exactly one branch of the
     * chain starting at questionType "level" runs, so a level, integer, score, calculated-field or
     * equation_based type takes precedence over the dynamic_query and relational_field flags.
     * Values are written into the model's fields and nothing is saved here.
     */
    private void settingFunction(FormQuestionDbModel mFormQuestionDbModel) {
        // This local shadows the questionPointer field and only serves as the option loop counter.
        // The integer branch reaches the field through this.questionPointer.
        int questionPointer = 0;
        if (!TextUtils.isEmpty(mFormQuestionDbModel.replacement_setting) && mFormQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                // A closed SQLiteDatabase throws when used, so the handle is reopened from
                // DbHelper before each table access. Keep this check in front of any new table
                // call.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                replacementAutoFillModel = new QuestionTitleReplacementTable(myDataBase).getTitleReplaceMentDetails(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception mE) {
                mE.printStackTrace();
            }
            if (replacementAutoFillModel != null) {
                String getAnswer = "";
                // Answers are only looked up from the Household Listing Form. Any other form type
                // leaves getAnswer empty, which skips both the title and the option replacement.
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    getAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), hhId);
                }
                if (mFormQuestionDbModel.title_replacement != null && mFormQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(getAnswer)) {
                    // replaceAll treats replace_token as a regular expression and the answer as a
                    // replacement pattern, so a '$' or '\' in the answer is interpreted rather
                    // than copied.
                    mFormQuestionDbModel.questionTitle = mFormQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, getAnswer);
                }

                if (mFormQuestionDbModel.option_replacement != null && mFormQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(getAnswer)) {
                    List<OptionsModel> arlOptionList = new ArrayList<OptionsModel>();
                    if (mFormQuestionDbModel.options.size() > 0) {
                        for (questionPointer = 0; questionPointer < mFormQuestionDbModel.options.size(); questionPointer++) {
                            OptionsModel lstOptionsModels = mFormQuestionDbModel.options.get(questionPointer);
                            // The option objects are changed in place. The clear and addAll below
                            // put the same objects back in the same order.
                            lstOptionsModels.value = lstOptionsModels.value.replaceAll(replacementAutoFillModel.replace_token, getAnswer);
                            lstOptionsModels.key = lstOptionsModels.key.replaceAll(replacementAutoFillModel.replace_token, getAnswer);
                            arlOptionList.add(lstOptionsModels);
                        }
                        mFormQuestionDbModel.options.clear();
                        mFormQuestionDbModel.options.addAll(arlOptionList);
                    }

                }
            }
        }

        // Autofill runs before the type branches, which may overwrite the filled answer. The
        // integer and score branches always do.
        if (!TextUtils.isEmpty(mFormQuestionDbModel.autofill_setting) && mFormQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel autoFillQuestionModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                autoFillQuestionModel = new AutoFillQuestionTable(myDataBase).getAutoFillData(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception mE) {
                mE.printStackTrace();
            }

            if (autoFillQuestionModel != null) {
                String getAnswer = "";
                if (autoFillQuestionModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    getAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), autoFillQuestionModel.reference_question_id, autoFillQuestionModel.reference_form_id, appSession.getUserLanguageId(), hhId);
                }

                // An empty lookup leaves any answer already on the question untouched.
                if (!TextUtils.isEmpty(getAnswer)) {
                    mFormQuestionDbModel.answer = getAnswer;
                }
            }
        }

        if (mFormQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> lstLevelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                lstLevelList.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), mFormQuestionDbModel.formId));
            } catch (Exception mE) {
                mE.printStackTrace();
            }

            // Builds the token list for CommonUtils.getLevelCal. A matching answer adds "true"
            // followed by the row's operator, and a mismatch adds "false". Rows whose referenced
            // question has no answer add nothing. For example, two matching rows where only the
            // first carries "AND" give ["true", "AND", "true"].
            List<String> arlEquationList = new ArrayList<>();
            if (lstLevelList.size() > 0) {
                for (LevelModel cLevelModel : lstLevelList) {
                    String getAnswer = "";
                    if (cLevelModel.form_type.equalsIgnoreCase("Household Listing Form")) {
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        getAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), cLevelModel.question_id, cLevelModel.form_id, appSession.getUserLanguageId(), hhId);
                    }

                    if (!TextUtils.isEmpty(getAnswer)) {
                        // Only the option answer is trimmed. The stored answer is compared as it
                        // is, ignoring case.
                        if (getAnswer.equalsIgnoreCase(cLevelModel.option_answer.trim())) {
                            arlEquationList.add("true");
                            if (!TextUtils.isEmpty(cLevelModel.operator)) {
                                arlEquationList.add(cLevelModel.operator.toString().trim());
                            }
                        } else {
                            arlEquationList.add("false");
                        }
                    }
                }

                try {
                    // With no tokens at all the answer is left as it was. Otherwise it becomes the
                    // first level row's level_name or "No level.", and an evaluation error also
                    // gives "No level.".
                    if (arlEquationList.size() > 0) {
                        boolean isLevel = CommonUtils.getLevelCal(arlEquationList);
                        if (isLevel) {
                            mFormQuestionDbModel.answer = lstLevelList.get(0).level_name;
                        } else {
                            mFormQuestionDbModel.answer = "No level.";
                        }
                    }
                } catch (Exception mE) {
                    mE.printStackTrace();
                    mFormQuestionDbModel.answer = "No level.";
                }

            }
        } else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("integer")) {
            String getAgeInFormate = "";
            // The flag is read from arlDBQuestionsList at the questionPointer field, so that field
            // must point at the question being processed. A null, empty or "0" flag skips the
            // calculation, and the answer is cleared below.
            if (arlDBQuestionsList.get(this.questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(this.questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(this.questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                List<MonthCalculationModel> arlMonthCalculationList = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strSiteId, strSiteId, strFormId, arlDBQuestionsList.get(this.questionPointer).questionId);
                if (arlMonthCalculationList != null && arlMonthCalculationList.size() > 0) {
                    // Each setting overwrites getAgeInFormate, so the last row in the list decides
                    // the answer. A row that is not "responce_based" clears it.
                    for (MonthCalculationModel cMonthCalculationModel : arlMonthCalculationList) {
                        String getFirstQuestionAnswer = "", getSecondQuestionAnswer = "";
                        if (cMonthCalculationModel.eligiblity_setting_type != null && cMonthCalculationModel.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {
                            if (cMonthCalculationModel.first_form_type.equalsIgnoreCase("Household Listing Form")) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                getFirstQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), cMonthCalculationModel.first_question_id, cMonthCalculationModel.first_form_id, appSession.getUserLanguageId(), hhId);
                            }

                            // the computed value replaces the first answer and is formatted below
                            if (cMonthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || cMonthCalculationModel.applied_function.equalsIgnoreCase("subtraction") || cMonthCalculationModel.applied_function.equalsIgnoreCase("addition") || cMonthCalculationModel.applied_function.equalsIgnoreCase("multiplication") || cMonthCalculationModel.applied_function.equalsIgnoreCase("devide") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_year") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                if (cMonthCalculationModel.second_form_type.equalsIgnoreCase("Household Listing Form")) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    getSecondQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), cMonthCalculationModel.second_question_id, cMonthCalculationModel.second_form_id, appSession.getUserLanguageId(), hhId);
                                }
                                // "99-99-9999" is kept out of every calculation. When it is the
                                // first answer nothing is computed, and the result below is "0".
                                if (!getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("") && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                                    if (cMonthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        // Operands are taken second then first: a first answer of
                                        // "30" and a second of "45" give 45 - 30 = 15. A
                                        // non-numeric answer makes Integer.parseInt throw
                                        // NumberFormatException, and "devide" with a first answer
                                        // of zero throws ArithmeticException. Neither is caught in
                                        // this method.
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) - Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) + Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) * Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) / Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    }
                                } else if (!getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                                    // date based functions fall back to the current date
                                    if (cMonthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        // The current time in milliseconds is formatted with
                                        // CommonUtils.getDateFormate so it can be compared with
                                        // the stored date.
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) - Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) + Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) * Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        getFirstQuestionAnswer = String.valueOf(Integer.parseInt(getSecondQuestionAnswer) / Integer.parseInt(getFirstQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    } else if (cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        getSecondQuestionAnswer = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                        getFirstQuestionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer));
                                    }
                                }
                            }

                            // A function outside the list keeps the raw first answer, which is
                            // converted with CommonUtils.getTotalMonthTimestamp.
                            if (!(cMonthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || cMonthCalculationModel.applied_function.equalsIgnoreCase("subtraction") || cMonthCalculationModel.applied_function.equalsIgnoreCase("addition") || cMonthCalculationModel.applied_function.equalsIgnoreCase("multiplication") || cMonthCalculationModel.applied_function.equalsIgnoreCase("devide") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || cMonthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_year") || cMonthCalculationModel.applied_function.equalsIgnoreCase("age_in_month"))) {
                                getAgeInFormate = String.valueOf(CommonUtils.getTotalMonthTimestamp(getFirstQuestionAnswer));
                            } else if (getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                                getAgeInFormate = "0";
                            } else {
                                // Every '-' is removed, so a computed "-15" is stored as "15".
                                getAgeInFormate = getFirstQuestionAnswer.replace("-", "");
                            }
                        } else {
                            getAgeInFormate = "";
                        }
                    }
                }
            }

            // The integer answer is always overwritten here, even with an empty string.
            if (!getAgeInFormate.equalsIgnoreCase("")) {
                mFormQuestionDbModel.answer = String.valueOf(getAgeInFormate);
            } else {
                mFormQuestionDbModel.answer = "";
            }

        } else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            int totalScore = 0;
            List<FormQuestionDbModel> arlDBQuestionList = new ArrayList<>();
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // Collects every question carrying score_based_setting for this score_preference and
            // sums the scores of the options chosen in them.
            arlDBQuestionList.addAll(new HHRegistrationFormTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), true, "score_based_setting", mFormQuestionDbModel.score_preference));
            for (FormQuestionDbModel mDBQuestionsModel : arlDBQuestionList) {
                if (mDBQuestionsModel.options != null && mDBQuestionsModel.options.size() > 0 && !TextUtils.isEmpty(mDBQuestionsModel.answer)) {
                    // Multi-select answers are joined with '§'. For example, an answer of "2§3",
                    // where option "2" scores 1 and option "3" scores 4, gives 5. split returns an
                    // empty array only when the answer consists of separators alone, and that case
                    // falls through to the whole-answer comparison below.
                    String strAnswer[] = mDBQuestionsModel.answer.split("\u00a7");
                    if (strAnswer.length > 0) {
                        for (String element : strAnswer) {
                            for (OptionsModel mOptionsModel : mDBQuestionsModel.options) {
                                // Every option whose value matches adds its score, so options
                                // sharing a value each add. A non-numeric score throws
                                // NumberFormatException.
                                if (element.equalsIgnoreCase(mOptionsModel.value) && !TextUtils.isEmpty(mOptionsModel.score)) {
                                    totalScore += Integer.parseInt(mOptionsModel.score);
                                }
                            }
                        }
                    } else {
                        for (OptionsModel mOptionsModel : mDBQuestionsModel.options) {
                            if (mDBQuestionsModel.answer.equalsIgnoreCase(mOptionsModel.value) && !TextUtils.isEmpty(mOptionsModel.score)) {
                                totalScore += Integer.parseInt(mOptionsModel.score);
                            }
                        }
                    }
                }
            }
            // The total replaces the answer even when it is 0.
            mFormQuestionDbModel.answer = String.valueOf(totalScore);
        } else if (!TextUtils.isEmpty(mFormQuestionDbModel.dynamic_query) && mFormQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
            DynamicQueryModel mDynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                mDynamicQueryModel = new DynamicQuerySettingTable(myDataBase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception mE) {
                mE.printStackTrace();
            }

            String getFirstQuestionAnswer = "", getSecondQuestionAnswer = "", mResult = "";
            // When from_form_type is null, neither answer is fetched and both stay empty.
            if (mDynamicQueryModel.from_form_type != null) {
                if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    getFirstQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), hhId);
                }
            }

            if (mDynamicQueryModel.from_form_type != null && mDynamicQueryModel.to_form_type != null) {
                if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    getSecondQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), hhId);
                }
            }

            // without usable answers the current answer is left unchanged
            if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getDateBetweenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else {
                    return;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("") && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else {
                    // For "age" and "age_in_year", any missing or placeholder answer falls back to
                    // the current time as the second value, even when the first answer is missing
                    // too. Here the raw milliseconds are passed, not a formatted date as in the
                    // month calculation.
                    getSecondQuestionAnswer = String.valueOf(System.currentTimeMillis());
                    mResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getYearFromDate(getFirstQuestionAnswer);
                } else {
                    return;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getMonthFromDate(getFirstQuestionAnswer);
                } else {
                    return;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getDayFromDate(getFirstQuestionAnswer);
                } else {
                    return;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("") && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    // "age_in_month" and "age_in_days" fall back to the current time only when the
                    // first answer is usable. Otherwise the method returns and the answer is left
                    // unchanged.
                    getSecondQuestionAnswer = String.valueOf(System.currentTimeMillis());
                    mResult = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else {
                    return;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("") && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else {
                    getSecondQuestionAnswer = String.valueOf(System.currentTimeMillis());
                    mResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                }

            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999") && getSecondQuestionAnswer != null && !getSecondQuestionAnswer.equalsIgnoreCase("") && !getSecondQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    mResult = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else if (getFirstQuestionAnswer != null && !getFirstQuestionAnswer.equalsIgnoreCase("") && !getFirstQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    getSecondQuestionAnswer = String.valueOf(System.currentTimeMillis());
                    mResult = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(getFirstQuestionAnswer, getSecondQuestionAnswer);
                } else {
                    return;
                }
            } else {
                return;
            }

            // Reached only when one of the branches above set mResult. The result replaces the
            // answer even if it is empty.
            mFormQuestionDbModel.answer = mResult;
        } else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            int getresult = 0;
            String getDateResult = "";
            List<CalculatedModel> lstCalculatedModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                lstCalculatedModelList.addAll(new CalculatedFieldTable(myDataBase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionDbModel.questionId));
            } catch (Exception mE) {
                mE.printStackTrace();
            }

            // Rows are applied in list order, each folding into a running result. Date rows fold
            // into getDateResult, and all other rows fold into the integer getresult, which starts
            // at 0.
            for (CalculatedModel mCalculatedModel : lstCalculatedModelList) {
                String getFirstQuestionAnswer = "";
                if (mCalculatedModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    // This overload is called without a form id or household id, unlike the other
                    // answer lookups in this method.
                    getFirstQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mCalculatedModel.cal_question_id, appSession.getUserLanguageId());
                }
                if (mCalculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    getDateResult = DynamicCalculationForFormUtil.calculateCalendar(getDateResult, mCalculatedModel.operator, getFirstQuestionAnswer, mCalculatedModel.value_to_be_added);
                } else {
                    getresult = DynamicCalculationForFormUtil.calculateMath(getresult, mCalculatedModel.operator, getFirstQuestionAnswer, mCalculatedModel.value_to_be_added);
                }
            }

            // If any date row left a non-empty result, the date is used and the integer total is
            // dropped. Otherwise the integer is used, which is "0" when there are no rows.
            mFormQuestionDbModel.answer = (TextUtils.isEmpty(getDateResult)) ? String.valueOf(getresult) : getDateResult.trim();
        } else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            String equation = mFormQuestionDbModel.equation;
            // \w matches letters, digits and underscore, so "Q_12" and "Q_age_1" are each a single
            // token. The matcher scans the original equation, so the replacements below don't
            // change which tokens are found.
            Pattern regex = Pattern.compile("Q_\\w+");
            Matcher matcher = regex.matcher(equation);
            while (matcher.find()) {
                String savedWord = matcher.group();
                String getQuestionId = savedWord.replace("Q_", "");
                String getQuestionAnswer = "";
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Answers come from this form (strFormId) and this household. An unanswered token
                // stays in the text: "Q_5*2" with Q_5 answered 3 becomes "3*2", while an
                // unanswered Q_5 is passed on as "Q_5*2".
                getQuestionAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), getQuestionId, strFormId, appSession.getUserLanguageId(), hhId);
                if (getQuestionAnswer != null && !getQuestionAnswer.equalsIgnoreCase("")) {
                    // String.replace substitutes every occurrence of the token text, not just the
                    // one matched.
                    equation = equation.replace("Q_" + getQuestionId, getQuestionAnswer);
                }
            }
            // The answer is the string form of whatever EvaluateString.evaluate returns.
            String getResult = String.valueOf(EvaluateString.evaluate(equation));
            mFormQuestionDbModel.answer = getResult;
        } else if (mFormQuestionDbModel.relational_field != null && mFormQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                replacementAutoFillModel = new RelationQuestionTable(myDataBase).getTitleReplaceMentDetails(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception mE) {
                mE.printStackTrace();
            }

            String getAnswer = "";
            if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                getAnswer = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId());
            }

            // Looks up the referenced question in this form's list, and only the first question
            // with that id is checked. The stored answer is mapped from an option value to that
            // option's key. With no matching option, relationalDummyAnswer keeps its previous
            // value, and answer is never touched.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel cOptionsModel : arlDBQuestionsList.get(i).options) {
                            if (getAnswer.equalsIgnoreCase(cOptionsModel.value)) {
                                mFormQuestionDbModel.relationalDummyAnswer = cOptionsModel.key;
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
