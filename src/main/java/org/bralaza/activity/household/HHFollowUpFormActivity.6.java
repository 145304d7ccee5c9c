package org.bralaza.activity.household;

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
import org.bralaza.database.household.HHFollowUpFormTable;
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
 * <p>
 *     Activity to load the HHFollowUp Form
 * </p>
 */

public class HHFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult,
        LogOutTimerUtil.LogOutListener {


    private String strFormId;

    private String strHHID;
    private String strIndividualID;

    private AppSession appSession;

    private Activity mContext;

    private SQLiteDatabase myDatabase;

    /**
     * The questions of the loaded form. The relational branch searches this list to map an answer
     * value to its option key.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    private String strGenerateId;

    /**
     * These start empty so the score query receives empty strings rather than null until they are
     * assigned.
     */
    private String strProjectId = "",strVillageID = "",strSiteID = "";

    /**
     * Applies title/option replacement, auto fill and computed answers to a form question.
     * @param dbModel the question to update
     */
    private void settingFormQuestion(FormQuestionDbModel dbModel) {

        // check replacement setting start
        if (!TextUtils.isEmpty(dbModel.replacement_setting) && dbModel.replacement_setting.equalsIgnoreCase("1"))
        {
            ReplacementAutoFillModel replaceData = new ReplacementAutoFillModel();

            try {

                // Every table lookup below first reopens the shared database handle if it has been
                // closed, so each lookup gets an open connection. The same guard is repeated
                // before each table object is built.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                replaceData = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, dbModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the lookup throws, replaceData keeps the empty instance created above, so only a
            // null returned by the lookup skips this block.
            if (replaceData != null) {

                String strReplaceAnswerID = "";

                    // Form types are matched ignoring case. Any other type leaves
                    // strReplaceAnswerID empty, so both the title and the options stay as they
                    // are.
                    if (replaceData.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable houseHoldFormTable = new HHRegistrationFormTable(myDatabase);
                        strReplaceAnswerID = houseHoldFormTable.getAnswerOfQuestionId(appSession.getUserId(), replaceData.replace_question_id, replaceData.replacement_form_id, appSession.getUserLanguageId(),
                                strHHID);

                    } else if (replaceData.replacement_form_type.equalsIgnoreCase("Individual Follow Up")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHFollowUpFormTable houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                        strReplaceAnswerID = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceData.replace_question_id, replaceData.replacement_form_id, strIndividualID, strHHID);
                    }

                    if (!TextUtils.isEmpty(dbModel.title_replacement) && dbModel.title_replacement.equalsIgnoreCase("1")) {
                        if (!TextUtils.isEmpty(strReplaceAnswerID)) {
                            // replaceAll reads replace_token as a regular expression, and reads
                            // '$' and '\' in the answer as replacement syntax. Every occurrence of
                            // the token is replaced.
                            dbModel.questionTitle = dbModel.questionTitle.replaceAll(replaceData.replace_token, strReplaceAnswerID);
                        }
                    }

                    if (!TextUtils.isEmpty(dbModel.option_replacement) && dbModel.option_replacement.equalsIgnoreCase("1")) {
                        if (!TextUtils.isEmpty(strReplaceAnswerID)) {
                            // The option objects are changed in place, so arlOptionList holds the
                            // same instances. Clearing and re-adding rebuilds the list in the same
                            // order.
                            List<OptionsModel> arlOptionList = new ArrayList<>();
                            if (dbModel.options.size() > 0) {
                                for (int j = 0; j < dbModel.options.size(); j++) {
                                    OptionsModel tempDBOptionModelModel = dbModel.options.get(j);
                                    // Both the shown value and the key get the token replaced, so
                                    // stored keys follow the substituted text.
                                    tempDBOptionModelModel.value = tempDBOptionModelModel.value.replaceAll(replaceData.replace_token, strReplaceAnswerID);
                                    tempDBOptionModelModel.key = tempDBOptionModelModel.key.replaceAll(replaceData.replace_token, strReplaceAnswerID);
                                    arlOptionList.add(tempDBOptionModelModel);
                                }
                                dbModel.options.clear();
                                dbModel.options.addAll(arlOptionList);
                            }
                        }
                    }
            }
        }

        //check replacement setting end ------------------------------------------------------------------------

        //check auto fill logic start----------------------------------
        if (!TextUtils.isEmpty(dbModel.autofill_setting) && dbModel.autofill_setting.equalsIgnoreCase("1")) {

            // As in the replacement block, a lookup that throws leaves this empty instance in
            // place.
            ReplacementAutoFillModel replaceData = new ReplacementAutoFillModel();
            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                replaceData = autoFillQuestionTable.getAutoFillData(strFormId, dbModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The answer is taken first from the referenced form. If that is empty, the stored
            // autofill answer for this village and individual is used. If both are empty, the
            // current answer is kept.
            if (replaceData != null) {
                String strAutoFillAnswer = "";
                if (replaceData.reference_form_type.equalsIgnoreCase("Household Listing Form")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable householdRegFormTable = new HHRegistrationFormTable(myDatabase);
                    strAutoFillAnswer = householdRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), replaceData.reference_question_id, replaceData.reference_form_id, appSession.getUserLanguageId(), strHHID);

                } else if (replaceData.reference_form_type.equalsIgnoreCase("Individual Follow Up")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                    strAutoFillAnswer = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), replaceData.reference_question_id, replaceData.reference_form_id, strIndividualID, strHHID);
                }

                if (!TextUtils.isEmpty(strAutoFillAnswer)) {
                    dbModel.answer = strAutoFillAnswer;
                } else {

                    try {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDatabase);
                        String autofillAnswer = autofillFormAnswerDetailsTable.getAutoFillAnswer(appSession.getUserId(), strVillageID,
                                replaceData.reference_form_id, replaceData.reference_question_id, strIndividualID);
                        if (!TextUtils.isEmpty(autofillAnswer))
                            dbModel.answer = autofillAnswer;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //check auto fill logic end----------------------------------

        // check level type start -----------------------------------

        if (dbModel.questionType.equalsIgnoreCase("level")) {

            List<LevelModel> arlLevelList = new ArrayList<>();

            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                // All level rows for this form are collected. A failed read leaves the list empty,
                // and the answer is then not touched.
                arlLevelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), dbModel.formId));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tokens for CommonUtils.getLevelCal are built in level order. A matching answer adds
            // "true" followed by its operator, if it has one, and a non-matching answer adds only
            // "false". Example: level A matches with operator "AND" and level B does not, giving
            // ["true", "AND", "false"].
            List<String> strOptionList = new ArrayList<>();
            if (arlLevelList.size() > 0) {
                for (LevelModel levelModel : arlLevelList) {
                    String strAnswerValue = "";

                        if (levelModel.form_type.equalsIgnoreCase("Household Listing Form")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHRegistrationFormTable householdRegFormTable = new HHRegistrationFormTable(myDatabase);
                            strAnswerValue = householdRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(),
                                    strHHID);

                        } else if (levelModel.form_type.equalsIgnoreCase("Individual Follow Up")) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                            strAnswerValue = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strIndividualID, strHHID);

                        }
                    // A level whose source answer is empty adds no token at all.
                    if (!TextUtils.isEmpty(strAnswerValue)) {
                        if (strAnswerValue.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            strOptionList.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                strOptionList.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            strOptionList.add("false");
                        }

                    }


                }
                try {
                    // When no level had an answer, the list is empty and the existing answer is
                    // left unchanged.
                    if (strOptionList.size() > 0) {
                        boolean blchkLevelCalculation = CommonUtils.getLevelCal(strOptionList);
                        String strLevelName = "";
                        if (blchkLevelCalculation) {
                            // Only the first level's name is ever used as the result. It comes
                            // from level_name of the first row, not from the row that matched.
                            strLevelName = arlLevelList.get(0).level_name;
                        } else {
                            strLevelName = "No level.";
                        }
                        dbModel.answer = strLevelName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while evaluating the tokens clears the answer instead of keeping
                    // the old one.
                    dbModel.answer = "";
                }

            }

        }
        // check level type end-----------------------------------

        //check score in this form start -------------------------------------

        else if (dbModel.questionType.equalsIgnoreCase("score")) {
            List<FormQuestionDbModel> arlHouseHoldQueAnsModelList = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHFollowUpFormTable houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
            // Loads the answered questions of this form for the same individual, household and
            // score_preference. Their option scores make up the total.
            arlHouseHoldQueAnsModelList.addAll(houseHoldFormTable.getAllQuestionAnswerListWithIn(appSession.getUserId(), strProjectId,strSiteID, strVillageID, strFormId, appSession.getUserLanguageId(),
                    strIndividualID, dbModel.score_preference, strGenerateId,strHHID));

            //set all necessary things start
            for (int j = 0; j < arlHouseHoldQueAnsModelList.size(); j++) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlHouseHoldQueAnsModelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), arlHouseHoldQueAnsModelList.get(j).formId, arlHouseHoldQueAnsModelList.get(j).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlHouseHoldQueAnsModelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), arlHouseHoldQueAnsModelList.get(j).formId, arlHouseHoldQueAnsModelList.get(j).questionId));

                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlHouseHoldQueAnsModelList.get(j).formId,
                        arlHouseHoldQueAnsModelList.get(j).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), arlHouseHoldQueAnsModelList.get(j).formId,
                        arlHouseHoldQueAnsModelList.get(j).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlHouseHoldQueAnsModelList.get(j).formId,
                        arlHouseHoldQueAnsModelList.get(j).questionId);
                arlHouseHoldQueAnsModelList.get(j).logic = logicModel;
            }
            //set all necessary things end

            //main logic zone start
            int score = 0;
            // Only questions that have options and a non-empty answer add to the score. Every
            // other question adds nothing.
            for (FormQuestionDbModel model : arlHouseHoldQueAnsModelList) {
                if (model.options != null && model.options.size() > 0 ) {
                    // multiple answers (checkbox) are separated by the section sign
                    if(!TextUtils.isEmpty(model.answer)){
                        // split drops trailing empty strings, so an answer made only of separators
                        // yields zero parts and falls through to the whole-answer comparison.
                        if (model.answer.split("\u00a7").length > 0) {
                            String[] slpitAnswerList = model.answer.split("\u00a7");
                            for (String answerModel : slpitAnswerList) {
                                for (OptionsModel localDBAnswerOptionModel : model.options) {
                                    // Each selected value adds the score of every option whose
                                    // value matches it, ignoring case. Options with an empty score
                                    // are skipped. Example: answer "1§3", where option "1" scores
                                    // 2 and option "3" scores 5, gives a total of 7.
                                    if (answerModel.equalsIgnoreCase(localDBAnswerOptionModel.value)) {
                                        if (!TextUtils.isEmpty(localDBAnswerOptionModel.score))
                                            score = score + Integer.parseInt(localDBAnswerOptionModel.score);
                                    }
                                }
                            }
                        } else if (model.options.size() > 0) {
                            for (OptionsModel answerModel : model.options) {
                                if (model.answer.equalsIgnoreCase(answerModel.value)) {
                                    if (!TextUtils.isEmpty(answerModel.score))
                                        score = score + Integer.parseInt(answerModel.score);
                                }
                            }
                        }
                    }

                }
            }

            // The total is stored as text and is "0" when nothing matched.
            String strComputResult = String.valueOf(score);
            dbModel.answer = strComputResult;
        }

        // dynamic logic
        else if (!TextUtils.isEmpty(dbModel.dynamic_query) && dbModel.dynamic_query.equalsIgnoreCase("1")) {
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
                dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(),
                        strFormId, dbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both values stay empty when the referenced form type is neither of the two handled
            // types.
            String strAnswerFirstValue = "",strAnswerSecondValue = "";

                if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable houseHoldRegFormTable = new HHRegistrationFormTable(myDatabase);
                    strAnswerFirstValue = houseHoldRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(),
                            strHHID);

                } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Individual Follow Up")) {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                    strAnswerFirstValue = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strIndividualID, strHHID);

                }

                if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable houseHoldRegFormTable = new HHRegistrationFormTable(myDatabase);
                    strAnswerSecondValue = houseHoldRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(),
                            strHHID);

                } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Individual Follow Up")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                    strAnswerSecondValue = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strIndividualID, strHHID);

                }

                // when no result can be computed the previous answer is kept
                String strFunctionResult = "";
                if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {

                    // "99-99-9999" is treated as a missing date. A date difference needs both
                    // dates, otherwise the method returns.
                    if (strAnswerFirstValue != null &&
                            strAnswerSecondValue != null &&
                            !strAnswerFirstValue.equalsIgnoreCase("99-99-9999") &&
                            !strAnswerSecondValue.equalsIgnoreCase("99-99-9999")) {

                        strFunctionResult = DynamicCalculationForFormUtil.getDateBetweenDates(strAnswerFirstValue, strAnswerSecondValue);

                    } else {
                        // This return ends the whole method, not just this branch. None of the
                        // later branches would run for this question anyway.
                        return;
                    }
                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {

                    // For age, a missing second date falls back to the current time, passed as
                    // epoch milliseconds in text form.
                    if (strAnswerSecondValue != null && !strAnswerSecondValue.equalsIgnoreCase("99-99-9999") &&
                            !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFirstValue, strAnswerSecondValue);
                    } else if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFirstValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {

                    // only_year, only_month and only_date read only the first value. The second
                    // value is ignored.
                    if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getYearFromDate(strAnswerFirstValue);
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {

                    if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getMonthFromDate(strAnswerFirstValue);
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {

                    if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getDayFromDate(strAnswerFirstValue);
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {

                    // age_in_month and age_in_year use both dates when present, otherwise the
                    // first date against the current time in milliseconds.
                    if (strAnswerSecondValue != null && !strAnswerSecondValue.equalsIgnoreCase("99-99-9999") &&
                            strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strAnswerFirstValue, strAnswerSecondValue);
                    } else if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strAnswerFirstValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {

                    if (strAnswerSecondValue != null && !strAnswerSecondValue.equalsIgnoreCase("99-99-9999") &&
                            strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFirstValue, strAnswerSecondValue);
                    } else if (strAnswerFirstValue != null && !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getAgeBetWeenDates(strAnswerFirstValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }

                } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {

                    if (strAnswerSecondValue != null && !strAnswerSecondValue.equalsIgnoreCase("99-99-9999") &&
                            !strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strAnswerFirstValue, strAnswerSecondValue);
                    } else if (!strAnswerFirstValue.equalsIgnoreCase("99-99-9999")) {
                        strFunctionResult = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strAnswerFirstValue, String.valueOf(System.currentTimeMillis()));
                    } else {
                        return;
                    }
                } else {
                    // A function name not listed above leaves the answer unchanged.
                    return;
                }
            dbModel.answer = strFunctionResult;
        }

        // check calculated-field type start -----------------------------------
        else if (dbModel.questionType.equalsIgnoreCase("calculated-field")) {
            // Date-typed rows are chained through strCalculationDate, which starts empty. All
            // other rows are folded into calculatedIntVal, which starts at 0. Rows are applied in
            // the order they were loaded.
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            String strCalculationDate = "";
            int calculatedIntVal = 0;

            try {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable calculationTable = new CalculatedFieldTable(myDatabase);
                calculatedModelList.addAll(calculationTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, dbModel.questionId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            for (CalculatedModel calculatedModel : calculatedModelList) {
                String strAnswerValue = "";

                    if (calculatedModel.from_form_type.equalsIgnoreCase("Household Listing Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable householdRegFormTable = new HHRegistrationFormTable(myDatabase);

                        // This lookup is made without a form id, unlike the replacement and
                        // autofill lookups.
                        strAnswerValue = householdRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(),
                                strHHID);

                    } else if (calculatedModel.from_form_type.equalsIgnoreCase("Individual Follow Up")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                        strAnswerValue = houseHoldFormTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strIndividualID, strHHID);

                    }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {

                    // A date row whose answer is the "99-99-9999" placeholder is skipped, and the
                    // chained date is kept as it was.
                    if (strAnswerValue != null && !strAnswerValue.equalsIgnoreCase("99-99-9999")) {
                        strCalculationDate = DynamicCalculationForFormUtil.calculateCalendar(strCalculationDate, calculatedModel.operator,
                                strAnswerValue, calculatedModel.value_to_be_added);
                    }
                } else {

                    calculatedIntVal = DynamicCalculationForFormUtil.calculateMath(calculatedIntVal, calculatedModel.operator,
                            strAnswerValue, calculatedModel.value_to_be_added);

                }

            }
            // If any date row produced a result, the trimmed date wins. Otherwise the integer
            // result is stored as text, which is "0" when there are no rows.
            dbModel.answer = !TextUtils.isEmpty(strCalculationDate) ? strCalculationDate.trim() : String.valueOf(calculatedIntVal);
        }


        //dynamic equation base logic
        else if (dbModel.questionType.equalsIgnoreCase("equation_based")) {
            String equation = dbModel.equation;
            // \w also matches digits and underscores, so each token runs from "Q_" to the next
            // character that is not a word character.
            Pattern pattern = Pattern.compile("Q_\\w+");
            Matcher matcher = pattern.matcher(equation);
            while (matcher.find()) {
                String questionID = matcher.group().replace("Q_", "");
                String answer = "";
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                // The answer is read from this form for the current individual, with strGenerateId
                // as the last argument.
                answer = houseHoldFormTable.getAnswerByIdStakeHolder(appSession.getUserId(), questionID, strFormId, strIndividualID, strGenerateId);
                // A token without an answer stays in the equation text that is passed to
                // EvaluateString.evaluate.
                if (answer != null && !answer.equalsIgnoreCase("")) {
                    // String.replace substitutes every literal occurrence of the token. Example:
                    // "Q_12 + Q_15" with answers 3 and 4 becomes "3 + 4".
                    equation = equation.replace("Q_" + questionID, answer);
                }

            }
            dbModel.answer = String.valueOf(EvaluateString.evaluate(equation));

        }
        // for relational start ---------------------------------
        else if (dbModel.relational_field != null && dbModel.relational_field.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel replaceData = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDatabase);
                replaceData = relationQuestionTable.getTitleReplaceMentDetails(strFormId, dbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

                String strRelationValue = "";

                    // The relational value is fetched from the referenced form. Other form types
                    // leave strRelationValue empty.
                    if (replaceData.reference_form_type.equalsIgnoreCase("Household Listing Form")) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable houseHoldRegFormTable = new HHRegistrationFormTable(myDatabase);
                        strRelationValue = houseHoldRegFormTable.getAnswerOfQuestionId(appSession.getUserId(), replaceData.reference_question_id, appSession.getUserLanguageId(),
                                strHHID);

                    } else if (replaceData.reference_form_type.equalsIgnoreCase("Individual Follow Up")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHFollowUpFormTable  houseHoldFormTable = new HHFollowUpFormTable(myDatabase);
                        strRelationValue = houseHoldFormTable.getAnswerByIdStakeId(appSession.getUserId(), replaceData.reference_question_id, strIndividualID, strHHID);

                    }

                // Only the first question in arlDBQuestionsList with the referenced id is
                // searched. Its first option whose value matches sets the key.
                for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                    if(arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replaceData.reference_question_id)){
                        if (arlDBQuestionsList.get(i).options != null &&
                                arlDBQuestionsList.get(i).options.size() > 0) {
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                                if (strRelationValue.equalsIgnoreCase(optionsModel.value)) {
                                    // The key goes into relationalDummyAnswer, and dbModel.answer
                                    // is not changed by this branch.
                                    dbModel.relationalDummyAnswer = optionsModel.key;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
        }
        // for relational end ---------------------------------
    }

}
