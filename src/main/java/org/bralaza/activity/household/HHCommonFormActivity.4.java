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
import org.bralaza.database.household.HHCommonFormTable;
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
 * Household form screen. settingFormQuestion prepares one question before it is shown. It fills in
 * title and option replacement and autofilled answers, then computes level, score, dynamic query,
 * calculated, equation or relational values from answers already stored for this household.
 */
public class HHCommonFormActivity extends d_2 implements LocationResult, View.OnClickListener, LogOutTimerUtil.LogOutListener {

    // database object
    private SQLiteDatabase myDataBase;

    private Context mContext;

    // db question list
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<FormQuestionDbModel>();

    //survey meta object
    private String strProjectId, strVillageId, strFormId, strSiteId, strHHId;

    // app session
    private AppSession appSession;

    // form setting replacement  , autofill and calculation
    private void settingFormQuestion(FormQuestionDbModel questionModel) {
        // get title replacement settings from DB
        if (!TextUtils.isEmpty(questionModel.replacement_setting)
                && questionModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                // myDataBase may have been closed since it was last used. Every access reopens it
                // through DbHelper first so that the table helpers receive an open handle.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                // get reference question from form
                QuestionTitleReplacementTable mTitleReplacement = new QuestionTitleReplacementTable(myDataBase);

                // Looks up the question whose answer replaces the token in this question's title
                // and options. Lookup failures are only printed, and the steps below still run.
                replacementAutoFillModel = mTitleReplacement.getTitleReplaceMentDetails(strFormId,
                                                                                        questionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the lookup above threw, the model is still the freshly built empty one, not null.
            // The code below then reads its fields as they are.
            if (replacementAutoFillModel != null) {
                // get dummy answer from reference question
                String strAutoFillAnswer = "";

                // Only "Household Listing Form" and "Household Form" are looked up. Any other form
                // type leaves strAutoFillAnswer empty, so no replacement happens.
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                    // HHRegistrationFormTable takes the language id before the household id, while
                    // HHCommonFormTable takes the household id before the language id. Keep this
                    // order when editing either call.
                    strAutoFillAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                              replacementAutoFillModel.replace_question_id,
                                                                              replacementAutoFillModel.replacement_form_id,
                                                                              appSession.getUserLanguageId(),
                                                                              strHHId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                    strAutoFillAnswer = mHHCommon.getAnswerOfQuestionId(appSession.getUserId(),
                                                                        replacementAutoFillModel.replace_question_id,
                                                                        replacementAutoFillModel.replacement_form_id,
                                                                        strHHId,
                                                                        appSession.getUserLanguageId());
                }

                // settings replacement on current form question
                if (!TextUtils.isEmpty(questionModel.title_replacement)
                        && questionModel.title_replacement.equalsIgnoreCase("1")
                        && !TextUtils.isEmpty(strAutoFillAnswer)) {
                    // replaceAll treats replace_token as a regular expression and
                    // strAutoFillAnswer as a replacement string. A token holding regex
                    // metacharacters, or an answer holding '$' or '\', is read with those meanings
                    // rather than literally.
                    questionModel.questionTitle = questionModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token,
                                                                                         strAutoFillAnswer);
                }

                // Option replacement needs the option flag set and a non-empty answer. A question
                // with no options is left as it is.
                if (!TextUtils.isEmpty(questionModel.option_replacement)
                        && questionModel.option_replacement.equalsIgnoreCase("1")
                        && !TextUtils.isEmpty(strAutoFillAnswer)) {
                    List<OptionsModel> mOptions = new ArrayList<>();
                    if (questionModel.options.size() > 0) {

                        for (int i = 0; i < questionModel.options.size(); i++) {
                            OptionsModel model = questionModel.options.get(i);
                            // Values and keys are rewritten in place on the existing OptionsModel
                            // objects. The list is then cleared and refilled with those same
                            // objects, so it keeps its order and size.
                            model.value = model.value.replaceAll(replacementAutoFillModel.replace_token, strAutoFillAnswer);
                            model.key = model.key.replaceAll(replacementAutoFillModel.replace_token, strAutoFillAnswer);
                            mOptions.add(model);
                        }
                        questionModel.options.clear();
                        questionModel.options.addAll(mOptions);
                    }

                }
            }
        }

        // get autofill setting from DB
        if (!TextUtils.isEmpty(questionModel.autofill_setting)
                && questionModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                // get reference question from form
                AutoFillQuestionTable mAutoFillQuestion = new AutoFillQuestionTable(myDataBase);

                // Looks up which form and question this question's answer is copied from. Failures
                // are only printed.
                replacementAutoFillModel = mAutoFillQuestion.getAutoFillData(strFormId,
                                                                             questionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (replacementAutoFillModel != null) {
                // get dummy answer from reference question
                String strAutoFillAnswer = "";

                // Only "Household Listing Form" and "Household Form" supply an answer. Other
                // reference form types go straight to the saved autofill fallback.
                if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                    strAutoFillAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                              replacementAutoFillModel.reference_question_id,
                                                                              replacementAutoFillModel.reference_form_id,
                                                                              appSession.getUserLanguageId(),
                                                                              strHHId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                    strAutoFillAnswer = mHHCommon.getAnswerOfQuestionId(appSession.getUserId(),
                                                                        replacementAutoFillModel.reference_question_id,
                                                                        replacementAutoFillModel.reference_form_id,
                                                                        strHHId,
                                                                        appSession.getUserLanguageId());
                }

                // set autofill answer on current form question, falling back to saved autofill answers
                if (!TextUtils.isEmpty(strAutoFillAnswer)) {
                    questionModel.answer = strAutoFillAnswer;
                } else {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        String autoFillAnsFromDb = new AutofillFormAnswerDetailsTable(myDataBase).getAutoFillAnswer(
                                appSession.getUserId(),
                                strVillageId,
                                replacementAutoFillModel.reference_form_id,
                                replacementAutoFillModel.reference_question_id,
                                strHHId);

                        if (!TextUtils.isEmpty(autoFillAnsFromDb)) {
                            questionModel.answer = autoFillAnsFromDb;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }


        //get calculation settings from DB
        if (questionModel.questionType.equalsIgnoreCase("level")) {
            /**
             * Level Question when all condition will be true then level name is display otherwise "No level." is set
             * as like = [YES,AND,YES,OR,YES] -> Condition Name true then Level display
             */
            List<LevelModel> mLevels = new ArrayList<>();

            // Reads the level conditions set for this form. A failure leaves the list empty, and
            // an empty list leaves the answer unchanged.
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable mLevelSetting = new LevelSettingTable(myDataBase);
                mLevels.addAll(mLevelSetting.getLevelSetting(appSession.getUserId(), questionModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<String> strResult = new ArrayList<>();
            if (mLevels.size() > 0) {
                for (LevelModel model : mLevels) {
                    String strConditionAnswer = "";

                    // Here "Stack Holder Form" rows read from the registration table. The other
                    // branches use "Household Listing Form" for that table.
                    if (model.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                        strConditionAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                                   model.question_id,
                                                                                   model.form_id,
                                                                                   appSession.getUserLanguageId(),
                                                                                   strHHId);
                    } else if (model.form_type.equalsIgnoreCase("Household Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                        strConditionAnswer = mHHCommon.getAnswerOfQuestionId(appSession.getUserId(),
                                                                             model.question_id,
                                                                             model.form_id,
                                                                             strHHId,
                                                                             appSession.getUserLanguageId());
                    }

                    // Conditions whose source answer is empty add nothing to the list. An operator
                    // is appended only after a matching condition. For example, matches on two
                    // rows joined by AND give ["true", "AND", "true"].
                    if (!TextUtils.isEmpty(strConditionAnswer)) {
                        if (strConditionAnswer.equalsIgnoreCase(model.option_answer.trim())) {
                            strResult.add("true");
                            if (!TextUtils.isEmpty(model.operator)) {
                                strResult.add(model.operator.toString().trim());
                            }
                        } else {
                            strResult.add("false");
                        }

                    }
                }

                try {
                    String strLevel = "";

                    // With no evaluated conditions the answer is left unchanged rather than being
                    // set to "No level.".
                    if (strResult.size() > 0) {
                        boolean blnLevel = CommonUtils.getLevelCal(strResult);
                        if (blnLevel) {
                            // When the combined condition holds, the level name always comes from
                            // the first LevelModel, whichever rows matched.
                            strLevel = mLevels.get(0).level_name;
                        } else {
                            strLevel = "No level.";
                        }
                        questionModel.answer = strLevel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while combining the conditions clears the answer.
                    questionModel.answer = "";
                }
            }
        } else if (questionModel.questionType.equalsIgnoreCase("score")) {
            // getting answered list
            List<FormQuestionDbModel> mAllAnswered = new ArrayList<>();
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            // get all question with answer from specific form
            HHCommonFormTable mHouseHoldFormTable = new HHCommonFormTable(myDataBase);
            // score_preference is passed to the query that picks which answered questions of this
            // form and household count toward the score.
            mAllAnswered.addAll(mHouseHoldFormTable.getAllQuestionAnswerListWithIn(
                    appSession.getUserId(),
                    strProjectId,
                    strSiteId,
                    strVillageId,
                    strFormId,
                    appSession.getUserLanguageId(),
                    strHHId,
                    questionModel.score_preference
            ));

            // Each answered question gets its title replacement, autofill, skip and validation
            // settings attached before the scores are added up.
            for (int m = 0; m < mAllAnswered.size(); m++) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                QuestionTitleReplacementTable mQuestionReplace = new QuestionTitleReplacementTable(myDataBase);
                mAllAnswered.get(m).replacement_setting_data.addAll(mQuestionReplace.getFormTitle(appSession.getUserId(),
                                                                                                  mAllAnswered.get(m).formId,
                                                                                                  mAllAnswered.get(m).questionId));

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                AutoFillQuestionTable mAutoFillQuestion = new AutoFillQuestionTable(myDataBase);
                mAllAnswered.get(m).autofill_setting_data.addAll(mAutoFillQuestion.getFormTitle(appSession.getUserId(),
                                                                                                mAllAnswered.get(m).formId,
                                                                                                mAllAnswered.get(m).questionId));

                LogicModel mLogicModel = new LogicModel();

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable mSkipTable = new FormSkipPatternTable(myDataBase);
                mLogicModel.form_skip_pattern = mSkipTable.getFormSkipPattern(appSession.getUserId(),
                                                                              mAllAnswered.get(m).formId,
                                                                              mAllAnswered.get(m).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                ValidationConditionTable mValidationTable = new ValidationConditionTable(myDataBase);
                mLogicModel.validation_conditions = mValidationTable.getValidationCondition(appSession.getUserId(),
                                                                                            mAllAnswered.get(m).formId,
                                                                                            mAllAnswered.get(m).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable mFieldSkipTable = new FieldSkipPatternTable(myDataBase);
                mLogicModel.field_skip_pattern = mFieldSkipTable.getFormSkipPattern(appSession.getUserId(),
                                                                                    mAllAnswered.get(m).formId,
                                                                                    mAllAnswered.get(m).questionId);
                mAllAnswered.get(m).logic = mLogicModel;
            }

            // sum the scores of the selected options of all answered questions
            int intScore = 0;
            for (FormQuestionDbModel model : mAllAnswered) {
                if (model.options != null && model.options.size() > 0) {
                    if (!TextUtils.isEmpty(model.answer)) {
                        String[] strs = model.answer.split("\u00a7");
                        if (strs.length > 0) {
                            for (String str : strs) {
                                for (OptionsModel optionModel : model.options) {
                                    if (str.equalsIgnoreCase(optionModel.value)) {
                                        if (!TextUtils.isEmpty(optionModel.score)) {
                                            // Option scores must be integer strings. A non-numeric
                                            // score throws NumberFormatException, which nothing in
                                            // this method catches. Options with an empty score add
                                            // nothing.
                                            intScore = intScore + Integer.parseInt(optionModel.score);
                                        }
                                    }
                                }
                            }
                        } else {
                            for (OptionsModel optionModel : model.options) {
                                if (model.answer.equalsIgnoreCase(optionModel.value)) {
                                    if (!TextUtils.isEmpty(optionModel.score)) {
                                        intScore = intScore + Integer.parseInt(optionModel.score);
                                    }
                                }
                            }
                        }

                    }
                }
            }
            // The total is written even when nothing matched, so a score question with no answered
            // options shows "0".
            questionModel.answer = String.valueOf(intScore);
        } else if (!TextUtils.isEmpty(questionModel.dynamic_query) && questionModel.dynamic_query.equalsIgnoreCase("1")) {

            // Dynamic Query Table
            DynamicQueryModel dynamicQueryModels = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                DynamicQuerySettingTable mDynamicData = new DynamicQuerySettingTable(myDataBase);
                // Reads the from/to questions and the function name for this question's dynamic
                // query. Failures are only printed.
                dynamicQueryModels = mDynamicData.getDynamicQueryDetailsByQuestionId(appSession.getUserId(),
                                                                                     strFormId,
                                                                                     questionModel.questionId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            String strFromQuestionAnswer = "";
            String strToQuestionAnswer = "";

            // From and to answers come only from "Household Listing Form" or "Household Form". Any
            // other type leaves the answer as "".
            if (dynamicQueryModels.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                strFromQuestionAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                              dynamicQueryModels.from_question_id,
                                                                              dynamicQueryModels.from_form_id,
                                                                              appSession.getUserLanguageId(),
                                                                              strHHId);
            } else if (dynamicQueryModels.from_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                strFromQuestionAnswer = mHHCommon.getAnswerOfQuestionId(appSession.getUserId(),
                                                                        dynamicQueryModels.from_question_id,
                                                                        dynamicQueryModels.from_form_id,
                                                                        strHHId,
                                                                        appSession.getUserLanguageId());
            }

            if (dynamicQueryModels.to_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                strToQuestionAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                            dynamicQueryModels.to_question_id,
                                                                            dynamicQueryModels.to_form_id,
                                                                            appSession.getUserLanguageId(),
                                                                            strHHId);
            } else if (dynamicQueryModels.to_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                strToQuestionAnswer = mHHCommon.getAnswerOfQuestionId(appSession.getUserId(),
                                                                      dynamicQueryModels.to_question_id,
                                                                      dynamicQueryModels.to_form_id,
                                                                      strHHId,
                                                                      appSession.getUserLanguageId());
            }

            // Checking and getting functionality type and show days of month year
            if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("date_diff")) {

                // dynamic date difference between (Dynamic Query Function Name = date_diff)
                if (!(strFromQuestionAnswer == null || strToQuestionAnswer == null)) {
                    // "99-99-9999" is the stored answer for an unknown date. Any date function
                    // that meets it returns from the whole method and leaves the question's answer
                    // as it was.
                    if (strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") || strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromQuestionAnswer,
                                                                                                 strToQuestionAnswer);
                    }
                } else {
                    return;
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("age")) {

                // dynamic date age check (Dynamic Query Function Name = age)
                if (strFromQuestionAnswer == null || strToQuestionAnswer == null
                        || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")
                        || strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    // For age, a missing or unknown "to" date falls back to the current time in
                    // milliseconds, passed as a string. A missing or unknown "from" date leaves
                    // the answer untouched.
                    if (strFromQuestionAnswer == null
                            || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer,
                                                                                                String.valueOf(
                                                                                                        System.currentTimeMillis()));
                    }
                } else {
                    questionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer,
                                                                                            strToQuestionAnswer);
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("only_year")) {

                // dynamic get year only from date (Dynamic Query Function Name = only_year)
                if (!(strFromQuestionAnswer == null)) {
                    if (strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getYearFromDate(strFromQuestionAnswer);
                    }
                } else {
                    return;
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("only_month")) {

                // dynamic get month only from date (Dynamic Query Function Name = only_month)
                if (!(strFromQuestionAnswer == null)) {
                    if (strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromQuestionAnswer);
                    }
                } else {
                    return;
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("only_date")) {

                // dynamic get date only from date (Dynamic Query Function Name = only_date)
                if (!(strFromQuestionAnswer == null)) {
                    if (strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getDayFromDate(strFromQuestionAnswer);
                    }
                } else {
                    return;
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("age_in_month")) {

                // dynamic date age check (Dynamic Query Function Name = age_in_month)
                if (strToQuestionAnswer != null
                        && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")
                        && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    questionModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer,
                                                                                                 strToQuestionAnswer);
                } else {
                    // If the "to" date is missing or unknown, the month age is measured from the
                    // "from" date to the current time in milliseconds.
                    if (strFromQuestionAnswer == null
                            || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer,
                                                                                                     String.valueOf(
                                                                                                             System.currentTimeMillis()));
                    }
                }

            } else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("age_in_year")) {

                // dynamic date age check (Dynamic Query Function Name = age_in_year)
                if (strToQuestionAnswer == null
                        || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")
                        || strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    // If the "to" date is missing or unknown, the age in years is measured from
                    // the "from" date to the current time in milliseconds.
                    if (strFromQuestionAnswer == null
                            || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer,
                                                                                                String.valueOf(
                                                                                                        System.currentTimeMillis()));
                    }
                } else {
                    questionModel.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer,
                                                                                            strToQuestionAnswer);
                }

            }else if (dynamicQueryModels.dynamic_query_function.equalsIgnoreCase("age_in_days")) {

                // dynamic date age check (Dynamic Query Function Name = age_in_days)
                if (strToQuestionAnswer != null
                        && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")
                        && !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    questionModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer,
                            strToQuestionAnswer);
                } else {
                    // If the "to" date is missing or unknown, the age in days is measured from the
                    // "from" date to the current time in milliseconds.
                    if (strFromQuestionAnswer == null
                            || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        questionModel.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer,
                                String.valueOf(
                                        System.currentTimeMillis()));
                    }
                }

            }

        } else if (questionModel.questionType.equalsIgnoreCase("calculated-field")) {
            List<CalculatedModel> calculatedModels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable mCalculatio = new CalculatedFieldTable(myDataBase);
                // Reads every calculation row set for this question. A failed read leaves the list
                // empty, and the answer then becomes "0".
                calculatedModels.addAll(mCalculatio.getAllDetailsByQuestionId(appSession.getUserId(),
                                                                              strFormId,
                                                                              questionModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strDateResult = "";
            int intMathResult = 0;
            // Rows are folded in the order the table returns them. Date rows build strDateResult
            // and all other rows build intMathResult, each through its own operator and
            // value_to_be_added, so reordering rows can change the result.
            for (CalculatedModel model : calculatedModels) {
                // get answer from particular form
                String strFormAnswer = "";

                // Calculated fields look the answer up by question id and household only; no form
                // id is passed to either table.
                if (model.from_form_type.equalsIgnoreCase("Household Listing Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                    strFormAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                          model.cal_question_id,
                                                                          appSession.getUserLanguageId(),
                                                                          strHHId);
                } else if (model.from_form_type.equalsIgnoreCase("Household Form")) {
                    if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                    strFormAnswer = mHHCommon.getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                                                           model.cal_question_id,
                                                                           appSession.getUserLanguageId(),
                                                                           strHHId);
                }

                if (model.cal_question_type.equalsIgnoreCase("Date")) {
                    if (!(strFormAnswer == null)) {
                        if (strFormAnswer.equalsIgnoreCase("99-99-9999")) {
                            // An unknown date skips only this row; the fold carries on with the
                            // next one. A null answer also adds nothing.
                            continue;
                        } else {
                            strDateResult = DynamicCalculationForFormUtil.calculateCalendar(strDateResult,
                                                                                            model.operator,
                                                                                            strFormAnswer,
                                                                                            model.value_to_be_added);
                        }

                    }
                } else {
                    if (!(strFormAnswer == null)) {
                        if (strFormAnswer.equalsIgnoreCase("99-99-9999")) {
                            continue;
                        } else {
                            intMathResult = DynamicCalculationForFormUtil.calculateMath(intMathResult,
                                                                                        model.operator,
                                                                                        strFormAnswer,
                                                                                        model.value_to_be_added);
                        }

                    }
                }
            }

            // A non-empty date result wins over the numeric result. With no usable rows the answer
            // becomes "0".
            if (!TextUtils.isEmpty(strDateResult)) {
                questionModel.answer = strDateResult.trim();
            } else {
                questionModel.answer = String.valueOf(intMathResult);
            }
        } else if (questionModel.questionType.equalsIgnoreCase("equation_based")) {
            String strEquation = questionModel.equation;

            // Every Q_<id> token in the equation is swapped for that question's stored answer in
            // this form and household. For example, "Q_12+Q_13" with answers 4 and 5 becomes "4+5"
            // before evaluation.
            Pattern r = Pattern.compile("Q_\\w+");
            Matcher m = r.matcher(strEquation);
            while (m.find()) {
                // replace removes every "Q_" in the match, not only the leading one, so the id
                // used for lookup has no "Q_" left anywhere in it.
                String strQuestionId = m.group().replace("Q_", "");
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHCommonFormTable mHHCommonForm = new HHCommonFormTable(myDataBase);
                String strQuestionAnswer = mHHCommonForm.getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                                                    strQuestionId,
                                                                                    strFormId,
                                                                                    appSession.getUserLanguageId(),
                                                                                    strHHId);
                // A reference with no answer is left in the equation as the literal Q_<id> text,
                // and EvaluateString then receives it unchanged.
                if (!(strQuestionAnswer == null) && !strQuestionAnswer.equalsIgnoreCase("")) {
                    strEquation = strEquation.replace("Q_" + strQuestionId, strQuestionAnswer);
                }
            }
            // The answer is whatever EvaluateString.evaluate returns, converted with
            // String.valueOf.
            questionModel.answer = String.valueOf(EvaluateString.evaluate(strEquation));
        } else if (questionModel.relational_field != null
                && questionModel.relational_field.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                // get reference question from form
                RelationQuestionTable mAutoFillQuestion = new RelationQuestionTable(myDataBase);

                replacementAutoFillModel = mAutoFillQuestion.getTitleReplaceMentDetails(strFormId,
                                                                                        questionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // get dummy answer from reference question
            String strAutoFillAnswer = "";

            // The reference answer is read by question id and household. Any form type other than
            // the two handled here leaves it empty.
            if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHRegistrationFormTable mHHRegistration = new HHRegistrationFormTable(myDataBase);
                strAutoFillAnswer = mHHRegistration.getAnswerOfQuestionId(appSession.getUserId(),
                                                                          replacementAutoFillModel.reference_question_id,
                                                                          appSession.getUserLanguageId(),
                                                                          strHHId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Household Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                HHCommonFormTable mHHCommon = new HHCommonFormTable(myDataBase);
                strAutoFillAnswer = mHHCommon.getAnswerOfQuestionIdStakeId(appSession.getUserId(),
                                                                           replacementAutoFillModel.reference_question_id,
                                                                           appSession.getUserLanguageId(),
                                                                           strHHId);
            }

            // The stored reference answer is an option value. It is mapped back to that option's
            // key on the matching question in arlDBQuestionsList. Only the first question with
            // that id is checked; if no option matches, relationalDummyAnswer is left unchanged.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null
                            && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                            if (strAutoFillAnswer.equalsIgnoreCase(optionsModel.value)) {
                                questionModel.relationalDummyAnswer = optionsModel.key;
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
