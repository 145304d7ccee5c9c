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
import org.bralaza.database.AutofillFormAnswerDetailsTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.HHMemberRegistrationTable;
import org.bralaza.database.household.HHRegistrationFormTable;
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
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Activity for the household member registration form. settingFormQuestion fills a question's
 * title, options and answer from the household listing and member tables, scoped by the ids held
 * in these fields.
 */
public class HHMemberRegistrationFormActivity extends d_2 implements LocationResult, View.OnClickListener, LogOutTimerUtil.LogOutListener {
    private String individualId;
    private String strHHId;
    private String strSiteId;
    private String strVillageId;
    private String strProjectId;
    private String strFormId;
    private Context mContext;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    /**
     * The relational branch of settingFormQuestion searches this list for the referenced question.
     * It must already hold the form's questions, or no relational answer is set.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Prepares one question before it is shown. Title and option replacement and autofill run
     * first and independently. Then at most one branch runs, checked in this order: level, score,
     * dynamic query, calculated field, equation, relational. So a later branch can overwrite an
     * autofilled answer, and a "level" or "score" question never reaches the dynamic query branch
     * even when dynamic_query is "1". Each table access first reopens myDataBase through DbHelper
     * if it was closed, so myDataBase must be non-null on entry.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {

        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementtb = new QuestionTitleReplacementTable(myDataBase);
                // A failed lookup is only logged. The model then stays the freshly built one, and
                // only a null returned by the table skips the block below.
                replacementAutoFillModel = questionTitleReplacementtb.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (replacementAutoFillModel != null) {

                String strAnswerValue01 = "";
                // Only "Household Listing Form" and "Household Form" are read. Any other form type
                // leaves the value empty, so neither the title nor the options change.
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable hhRegistrationFormtb = new HHRegistrationFormTable(myDataBase);
                    strAnswerValue01 = hhRegistrationFormtb.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strHHId);

                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                    strAnswerValue01 = hhMemberRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strHHId, individualId, appSession.getUserLanguageId());
                }

                if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strAnswerValue01)) {
                    // replaceAll treats replace_token as a regular expression and the answer as a
                    // replacement string, and every match is replaced.
                    String strUpadatedString = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, strAnswerValue01);
                    formQuestionDbModel.questionTitle = strUpadatedString;

                }
                /*** Replacement */
                if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strAnswerValue01)) {

                    List<OptionsModel> arlUpdtedOption = new ArrayList<>();
                    String strUpadatedValue = "";
                    String strUpadatedKey = "";
                    // Options are changed in place, so both key and value change on the same
                    // objects. The list is then rebuilt in its original order.
                    if (formQuestionDbModel.options.size() > 0) {
                        for (int j = 0; j < formQuestionDbModel.options.size(); j++) {
                            OptionsModel option = formQuestionDbModel.options.get(j);

                            strUpadatedValue = option.value.replaceAll(replacementAutoFillModel.replace_token, strAnswerValue01);
                            strUpadatedKey = option.key.replaceAll(replacementAutoFillModel.replace_token, strAnswerValue01);

                            option.key = strUpadatedKey;
                            option.value = strUpadatedValue;
                            arlUpdtedOption.add(option);

                        }
                        formQuestionDbModel.options.clear();
                        formQuestionDbModel.options.addAll(arlUpdtedOption);
                    }
                }
            }
        }
        /*** AutoFill */
        if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel autofillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFilltb = new AutoFillQuestionTable(myDataBase);
                autofillModel = autoFilltb.getAutoFillData(strFormId, formQuestionDbModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The answer from the referenced form wins. The autofill answer table, searched by
            // village, household, form and question, is consulted only when that answer is empty.
            // If both are empty, the current answer is kept.
            if (autofillModel != null) {
                String strAnswerValue = "";
                if (autofillModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable hhRegistrationFormtb = new HHRegistrationFormTable(myDataBase);
                    strAnswerValue = hhRegistrationFormtb.getAnswerOfQuestionId(appSession.getUserId(), autofillModel.reference_question_id, autofillModel.reference_form_id, appSession.getUserLanguageId(), strHHId);
                } else if (autofillModel.reference_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                    strAnswerValue = hhMemberRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), autofillModel.reference_question_id, autofillModel.reference_form_id, strHHId, individualId, appSession.getUserLanguageId());
                }
                if (!TextUtils.isEmpty(strAnswerValue)) {
                    formQuestionDbModel.answer = strAnswerValue;
                } else {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable objAutofillDetailstb = new AutofillFormAnswerDetailsTable(myDataBase);
                        String str_autofill_answer = objAutofillDetailstb.getAutoFillAnswer(appSession.getUserId(), strVillageId, autofillModel.reference_form_id, autofillModel.reference_question_id, strHHId);

                        if (!TextUtils.isEmpty(str_autofill_answer)) {
                            formQuestionDbModel.answer = str_autofill_answer;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        /*** level */
        if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arLevels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingtb = new LevelSettingTable(myDataBase);
                arLevels.addAll(levelSettingtb.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each level whose referenced answer is non-empty adds "true" followed by its
            // operator, or "false" alone on a mismatch. Levels with no answer add nothing.
            // Example: two matching levels with operators "AND" and none give ["true", "AND",
            // "true"].
            List<String> arlAndOrComp = new ArrayList<>();
            if (arLevels.size() > 0) {
                for (LevelModel levelModel : arLevels) {
                    String strAnswerValue = "";
                    // Level answers from "Stack Holder Form" are read from the household listing
                    // table.
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable hhRegistrationFormtb = new HHRegistrationFormTable(myDataBase);
                        strAnswerValue = hhRegistrationFormtb.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strHHId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Household Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                        strAnswerValue = hhMemberRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strHHId, individualId, appSession.getUserLanguageId());
                    }
                    if (!TextUtils.isEmpty(strAnswerValue)) {

                        // The comparison ignores case, and only the expected option_answer is
                        // trimmed.
                        if (strAnswerValue.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            arlAndOrComp.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                arlAndOrComp.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            arlAndOrComp.add("false");
                        }
                    }
                }
                try {
                    // With an empty list the answer stays untouched. On true, the first level's
                    // name is used whichever level matched. Any exception from the evaluation
                    // clears the answer.
                    if (arlAndOrComp.size() > 0) {
                        formQuestionDbModel.answer = CommonUtils.getLevelCal(arlAndOrComp) ? arLevels.get(0).level_name : "No level.";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    formQuestionDbModel.answer = "";
                }
            }

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            /**** get the questions the score depends on */
            List<FormQuestionDbModel> arScoreDependentQuestionsList = new ArrayList<>();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
            // Dependent questions come from this member's answers in the current form, filtered by
            // score_preference.
            arScoreDependentQuestionsList.addAll(hhMemberRegistrationtb.getAllQuestionAnswerListWithIn(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), strHHId, individualId, formQuestionDbModel.score_preference));

            // Each dependent question receives its replacement, autofill and logic data before
            // scoring. The replacement_setting_data and autofill_setting_data lists must be
            // non-null for addAll.
            for (int i = 0; i < arScoreDependentQuestionsList.size(); i++) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementtb = new QuestionTitleReplacementTable(myDataBase);
                arScoreDependentQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementtb.getFormTitle(appSession.getUserId(), arScoreDependentQuestionsList.get(i).formId, arScoreDependentQuestionsList.get(i).questionId));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autofillQuestiontb = new AutoFillQuestionTable(myDataBase);
                arScoreDependentQuestionsList.get(i).autofill_setting_data.addAll(autofillQuestiontb.getFormTitle(appSession.getUserId(), arScoreDependentQuestionsList.get(i).formId, arScoreDependentQuestionsList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatterntb = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatterntb.getFormSkipPattern(appSession.getUserId(), arScoreDependentQuestionsList.get(i).formId, arScoreDependentQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditiontb = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditiontb.getValidationCondition(appSession.getUserId(), arScoreDependentQuestionsList.get(i).formId, arScoreDependentQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatterntb = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatterntb.getFormSkipPattern(appSession.getUserId(), arScoreDependentQuestionsList.get(i).formId, arScoreDependentQuestionsList.get(i).questionId);

                arScoreDependentQuestionsList.get(i).logic = logicModel;
            }

            // Only questions with options and a non-empty answer count. Each answer part is
            // matched case-insensitively against option values, and each match adds that option's
            // score. Example: answer "Yes§Some" with scores "2" and "3" gives 5, and a repeated
            // part counts twice. A non-integer score makes parseInt throw out of this method.
            int score = 0;
            for (FormQuestionDbModel model : arScoreDependentQuestionsList) {
                if (model.options != null && model.options.size() > 0) {
                    if (!TextUtils.isEmpty(model.answer)) {
                        String[] strAnswerStr = model.answer.split("\u00a7");
                        if (strAnswerStr.length > 0) {
                            for (String aStrAnswerStr : strAnswerStr) {
                                for (OptionsModel option : model.options) {
                                    if (aStrAnswerStr.equalsIgnoreCase(option.value)) {
                                        if (!TextUtils.isEmpty(option.score)) {
                                            score = score + Integer.parseInt(option.score);
                                        }
                                    }
                                }
                            }
                        } else {
                            for (OptionsModel option : model.options) {
                                if (model.answer.equalsIgnoreCase(option.value)) {
                                    if (!TextUtils.isEmpty(option.score)) {
                                        score = score + Integer.parseInt(option.score);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Stored as a string. It is "0" when nothing matched or no dependent question had an
            // answer.
            formQuestionDbModel.answer = String.valueOf(score);
        } else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {

            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingtb = new DynamicQuerySettingTable(myDataBase);
                dynamicQueryModel = dynamicQuerySettingtb.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The "from" and "to" answers each come from the listing or the member table by their
            // own form type. Any other type leaves that side empty.
            String strFromQuestionAnswer = "", strToQuestionAnswer = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHRegistrationFormTable hhRegistrationFormtb = new HHRegistrationFormTable(myDataBase);
                strFromQuestionAnswer = hhRegistrationFormtb.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strHHId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                strFromQuestionAnswer = hhMemberRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strHHId, individualId, appSession.getUserLanguageId());

            }

            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHRegistrationFormTable hhRegistrationFormtb = new HHRegistrationFormTable(myDataBase);
                strToQuestionAnswer = hhRegistrationFormtb.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strHHId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                strToQuestionAnswer = hhMemberRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strHHId, individualId, appSession.getUserLanguageId());
            }

            // date_diff needs both answers and has no fallback.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (strFromQuestionAnswer != null && strToQuestionAnswer != null) {
                    // Answers equal to "99-99-9999" are never passed to the date functions. In
                    // that case the previous answer is kept.
                    if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    }
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                if (strFromQuestionAnswer != null && strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getYearFromDate(strFromQuestionAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromQuestionAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDayFromDate(strFromQuestionAnswer);
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                } else if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    formQuestionDbModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                }
            }

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            // Rows are applied in the order the table returns them, and each result feeds the
            // next. Date rows chain calculatedDate, which starts empty. Other rows chain an int
            // total that starts at 0.
            String strAnswerValue = "";
            List<CalculatedModel> calCulatedFieldslist = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculatedFieldtb = new CalculatedFieldTable(myDataBase);
                calCulatedFieldslist.addAll(calculatedFieldtb.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int mathCalculatedValue = 0;
            String calculatedDate = "";
            for (CalculatedModel calculatedModel : calCulatedFieldslist) {
                strAnswerValue = "";
                // These lookups pass no form id, only the question, household and, for member
                // answers, the individual.
                if (calculatedModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable hhRegistrationtb = new HHRegistrationFormTable(myDataBase);
                    strAnswerValue = hhRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strHHId);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                    strAnswerValue = hhMemberRegistrationtb.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strHHId, individualId);
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    // Null answers and "99-99-9999" skip the row, leaving the running value
                    // unchanged.
                    if (strAnswerValue != null && !strAnswerValue.equalsIgnoreCase("99-99-9999")) {
                        calculatedDate = DynamicCalculationForFormUtil.calculateCalendar(calculatedDate, calculatedModel.operator, strAnswerValue, calculatedModel.value_to_be_added);
                    }
                } else {
                    if (strAnswerValue != null && !strAnswerValue.equalsIgnoreCase("99-99-9999"))
                        mathCalculatedValue = DynamicCalculationForFormUtil.calculateMath(mathCalculatedValue, calculatedModel.operator, strAnswerValue, calculatedModel.value_to_be_added);
                }

            }

            // A non-empty date result takes precedence over the numeric total. Otherwise the total
            // is stored, which is "0" when no row applied.
            if (!TextUtils.isEmpty(calculatedDate))
                formQuestionDbModel.answer = calculatedDate.trim();
            else
                formQuestionDbModel.answer = String.valueOf(mathCalculatedValue);
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            String strAnswerValue = "";
            String equation = formQuestionDbModel.equation;
            // \w covers letters, digits and underscore, so a token runs until the first other
            // character. Example: "Q_age_1*2" yields the id "age_1".
            Pattern myPattern = Pattern.compile("Q_\\w+");
            // The matcher scans the original equation, so the substitutions made below do not
            // change which tokens are found.
            Matcher myMatcher = myPattern.matcher(equation);
            while (myMatcher.find()) {
                String strQuesId = myMatcher.group().replace("Q_", "");
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                // Equation answers are read only from this member's answers in the current form.
                strAnswerValue = hhMemberRegistrationtb.getAnswerOfQuestionIdStake(appSession.getUserId(), strQuesId, strFormId, appSession.getUserLanguageId(), strHHId, individualId);
                // Null or empty answers leave the token in the equation for the evaluator.
                // Example: "Q_5+Q_7" with answers "3" and "4" becomes "3+4", and the answer
                // becomes whatever the evaluator returns for it, in string form.
                if (strAnswerValue != null) {
                    if (!strAnswerValue.equalsIgnoreCase(""))
                        equation = equation.replace("Q_" + strQuesId, strAnswerValue);
                }
            }
            formQuestionDbModel.answer = String.valueOf(EvaluateString.evaluate(equation));
        } else if (formQuestionDbModel.relational_field != null && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel relationModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                RelationQuestionTable relationQuestiontb = new RelationQuestionTable(myDataBase);
                relationModel = relationQuestiontb.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strAnswerValue = "";
            if (relationModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHRegistrationFormTable hhRegistrationtb = new HHRegistrationFormTable(myDataBase);
                strAnswerValue = hhRegistrationtb.getAnswerOfQuestionId(appSession.getUserId(), relationModel.reference_question_id, appSession.getUserLanguageId(), strHHId);
            } else if (relationModel.reference_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberRegistrationTable hhMemberRegistrationtb = new HHMemberRegistrationTable(myDataBase);
                strAnswerValue = hhMemberRegistrationtb.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationModel.reference_question_id, appSession.getUserLanguageId(), strHHId, individualId);
            }

            // Only the first question whose id matches, ignoring case, is searched. The loop stops
            // there whether or not an option matched.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                FormQuestionDbModel subModel = arlDBQuestionsList.get(i);
                if (subModel.questionId.equalsIgnoreCase(relationModel.reference_question_id)) {
                    if (subModel.options != null && subModel.options.size() > 0) {
                        for (OptionsModel optionModel : subModel.options) {
                            // The stored answer is compared with option values, and the matching
                            // option's key is kept. With no match, relationalDummyAnswer stays as
                            // it was.
                            if (strAnswerValue.equalsIgnoreCase(optionModel.value)) {
                                formQuestionDbModel.relationalDummyAnswer = optionModel.key;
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
