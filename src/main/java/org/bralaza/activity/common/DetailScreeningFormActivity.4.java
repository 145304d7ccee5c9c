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
import org.bralaza.database.StakeHolderActivityQuestionsTable;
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
 * Keeps one SQLiteDatabase handle, myDataBase, that its methods reopen from DbHelper whenever they
 * find it closed. The form, subject and stakeholder ids held here scope the answer lookups.
 */
public class DetailScreeningFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private SQLiteDatabase myDataBase;
    private String strFormId;
    private String strSubjectId;
    private String strStakeHolderId;
    private Activity mContext;
    private AppSession appSession;
    /**
     * Read as one past the index of the current question in arlDBQuestionsList.
     */
    private int questionPointer = 0;

    /**
     * Works out the answer, title or options of a question from its level, score,
     * replacement, autofill, dynamic query, calculated field, equation or relation settings.
     */
    private void settingFormQuestion(final FormQuestionDbModel formQuestionModel) {
        String titleName = "";
        String questionType = "";
        String calculatedAnswer = "";
        String replacementAnswer = "";
        String level_Answer = "";

        // Only the first matching branch below runs, so the order sets precedence. A level or
        // score question type wins over every flag. The replacement, autofill and dynamic query
        // flags are checked before the calculated-field and equation_based types, so a
        // calculated-field question with dynamic_query set to "1" takes the dynamic query branch.
        // relational_field is checked last. Each branch writes into formQuestionModel and returns
        // nothing. questionType must not be null, since equalsIgnoreCase is called on it.
        questionType = formQuestionModel.questionType;
        if (questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevelDbList = new ArrayList<>();
            try {
                // Each table object wraps the handle it is given at construction. A closed
                // myDataBase is therefore reopened through DbHelper before each table is built,
                // and the same check comes before every table use below.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the level settings cannot be read, the exception is printed and the list
                // stays empty, which leaves formQuestionModel.answer untouched.
                arlLevelDbList.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), formQuestionModel.formId));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (arlLevelDbList.size() > 0) {
                List<String> stringList = new ArrayList<>();

                // Each setting row looks up the answer to its own question, in the table named by
                // its form_type. A form_type matching none of the names below leaves
                // strQuestionAnswer empty, so the row is skipped.
                for (LevelModel levelDbModel : arlLevelDbList) {
                    String strFormId = levelDbModel.form_id;
                    String strFormType = levelDbModel.form_type;
                    String strQestionId = levelDbModel.question_id;
                    String strOption = levelDbModel.option_answer;
                    String strOperator = levelDbModel.operator;
                    String strQuestionAnswer = "";

                    if (strFormType.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                                getAnswerOfQuestionId(appSession.getUserId(), strQestionId, strFormId, appSession.getUserLanguageId());

                    } else if (strFormType.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strQuestionAnswer = new FormActivityQuestionsTable(myDataBase).
                                getAnswerOfQuestionId(appSession.getUserId(), strQestionId, strFormId, appSession.getUserLanguageId());

                    } else if (strFormType.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).
                                getAnswerOfQuestionId(appSession.getUserId(), strQestionId, strFormId, appSession.getUserLanguageId());

                    } else if (strFormType.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                                getAnswerOfQuestionId(appSession.getUserId(), strQestionId, strFormId, appSession.getUserLanguageId());

                    } else if (strFormType.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // Follow Up and Event Form answers both come from
                        // FollowUpQuestionAnswerTable and are keyed by the stakeholder id. The
                        // other form types are keyed by the user's language id.
                        strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                                getAnswerById(appSession.getUserId(), strQestionId, strFormId, strStakeHolderId);

                    } else if (strFormType.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                                getAnswerById(appSession.getUserId(), strQestionId, strFormId, strStakeHolderId);

                    }
                    // Rows whose looked-up answer is empty add nothing to the list, not even
                    // "false". A match adds "true" and then the row's trimmed operator, if the row
                    // has one. A mismatch adds only "false" and drops that row's operator. Take
                    // three rows where the first matches with operator AND, the second does not
                    // match and the third has no answer: the list is [true, AND, false].
                    if(!TextUtils.isEmpty(strQuestionAnswer)){
                    // The comparison ignores case, and only the option side is trimmed, so stray
                    // spaces around a stored answer make it a mismatch.
                    if (strQuestionAnswer.equalsIgnoreCase(strOption.trim())) {

                        stringList.add("true");
                        if (!TextUtils.isEmpty(strOperator)) {

                            String operator = strOperator.toString().trim();

                            stringList.add(operator);
                        }
                    } else {
                        stringList.add("false");
                    }
                    }
                }

                try {
                    // With no collected tokens the answer is left exactly as it was.
                    if (stringList.size() > 0) {

                        boolean checkTrueFalse = CommonUtils.getLevelCal(stringList);
                        if (checkTrueFalse) {

                            // The level name always comes from the first setting row, whichever
                            // rows actually matched.
                            level_Answer = arlLevelDbList.get(0).level_name;

                        } else {

                            // This literal text, not an empty string, becomes the answer when the
                            // level check fails.
                            level_Answer = "No level.";

                        }
                        formQuestionModel.answer = level_Answer;
                    }
                } catch (Exception e) {
                    // A failure inside getLevelCal clears the answer to an empty string rather
                    // than keeping the previous value.
                    e.printStackTrace();
                    formQuestionModel.answer = "";
                }
            }

        } else if (questionType.equalsIgnoreCase("score")) {


            List<FormQuestionDbModel> list = new ArrayList<>();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            // Gathers this form's questions filtered by score_based_setting and by this question's
            // score_preference. The total is taken over their saved answers.
            list.addAll(
                    new FormActivityQuestionsTable(myDataBase).getAllQuestionAdvance(
                            appSession.getUserId(),
                            appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(),
                            strFormId,
                            appSession.getUserLanguageId(),
                            strStakeHolderId,
                            "score_based_setting",
                            formQuestionModel.score_preference));
            // Running int total over every scored question.
            int sum = 0;
            // Each scored question gets its replacement and autofill rows appended, plus a fresh
            // LogicModel carrying the form skip, validation and field skip data.
            for (int i = 0; i < list.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(
                        appSession.getUserId(),
                        strFormId,
                        list.get(i).questionId
                ));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(
                        appSession.getUserId(),
                        strFormId,
                        list.get(i).questionId
                ));

                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);

                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(
                        appSession.getUserId(),
                        strFormId,
                        list.get(i).questionId
                );

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(
                        appSession.getUserId(),
                        strFormId,
                        list.get(i).questionId
                );

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(
                        appSession.getUserId(),
                        strFormId,
                        list.get(i).questionId
                );
                list.get(i).logic = logicModel;
            }
            for (final FormQuestionDbModel innerFormQuestionDbModel : list) {
                int innerSum = 0;
                if (innerFormQuestionDbModel.options != null && innerFormQuestionDbModel.options.size() > 0) {
                    if (!TextUtils.isEmpty(innerFormQuestionDbModel.answer)) {
                        // A multi-choice answer stores its choices joined by §. Each part is
                        // matched to option values ignoring case, and the scores of matched
                        // options are added. Answer "A§C" with options A scored 2, B scored 3 and
                        // C scored 5 gives 2 + 5 = 7. A part equal to two option values counts
                        // both scores.
                        if (innerFormQuestionDbModel.answer.split("§").length > 0) {

                            for (String multiAnswer : innerFormQuestionDbModel.answer.split("§")) {
                                for (final OptionsModel optionsModel : innerFormQuestionDbModel.options) {

                                    if (multiAnswer.equalsIgnoreCase(optionsModel.value)) {
                                        if (!TextUtils.isEmpty(optionsModel.score)) {
                                            // score must parse as an int. A non-numeric score
                                            // throws NumberFormatException, which nothing in this
                                            // method catches. Options with an empty score add
                                            // nothing.
                                            int currentOptionSum = Integer.parseInt(optionsModel.score);
                                            innerSum = innerSum + currentOptionSum;
                                        }

                                    }

                                }
                            }
                        } else {
                            for (final OptionsModel optionsModel : innerFormQuestionDbModel.options) {

                                if (innerFormQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        int currentOptionSum = Integer.parseInt(optionsModel.score);
                                        innerSum = innerSum + currentOptionSum;
                                    }

                                }

                            }
                        }
                    }
                }
                // Questions with no options or no answer add 0, so a form whose scored questions
                // are all unanswered yields "0".
                sum = sum + innerSum;
            }
            calculatedAnswer = String.valueOf(sum);
            formQuestionModel.answer = calculatedAnswer;

        } else if (!TextUtils.isEmpty(formQuestionModel.replacement_setting) && formQuestionModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the lookup throws, replacementModel keeps the empty instance created above
                // rather than null, so the form type checks below still run on it.
                replacementModel = new QuestionTitleReplacementTable(myDataBase).getTitleReplaceMentDetails(strFormId, formQuestionModel.questionId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (replacementModel != null) {
                if (replacementModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId());

                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new FormActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId());

                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new TrackingQuestionAnswerTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId());

                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, appSession.getUserLanguageId());

                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId);

                } else if (replacementModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    replacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), replacementModel.replace_question_id, replacementModel.replacement_form_id, strStakeHolderId);

                }

                if (!TextUtils.isEmpty(formQuestionModel.title_replacement)) {
                    if (formQuestionModel.title_replacement.equalsIgnoreCase("1")) {
                        if (!TextUtils.isEmpty(replacementAnswer)) {
                            // replaceAll treats replace_token as a regular expression and
                            // replacementAnswer as a replacement pattern, so $ and \ in the answer
                            // are interpreted rather than copied. The title changes only when a
                            // replacement answer was found.
                            titleName = formQuestionModel.questionTitle.replaceAll(replacementModel.replace_token, replacementAnswer);

                            formQuestionModel.questionTitle = titleName;
                        }

                    }
                }

                if (!TextUtils.isEmpty(formQuestionModel.option_replacement)) {
                    if (formQuestionModel.option_replacement.equalsIgnoreCase("1")) {

                        if (!TextUtils.isEmpty(replacementAnswer)) {

                            List<OptionsModel> newOptionList = new ArrayList<>();

                            if (formQuestionModel.options.size() > 0) {

                                // Options are changed in place: both value and key get the token
                                // replaced. newOptionList holds the same objects in the same
                                // order, so clearing and re-adding leaves the list's order and
                                // members as they were.
                                for (int i = 0; i < formQuestionModel.options.size(); i++) {

                                    OptionsModel optionsModel = formQuestionModel.options.get(i);

                                    optionsModel.value = optionsModel.value.replaceAll(replacementModel.replace_token, replacementAnswer);
                                    optionsModel.key = optionsModel.key.replaceAll(replacementModel.replace_token, replacementAnswer);
                                    newOptionList.add(optionsModel);
                                }
                                formQuestionModel.options.clear();
                                formQuestionModel.options.addAll(newOptionList);

                            }

                        }

                    }
                }
            }

        } else if (!TextUtils.isEmpty(formQuestionModel.autofill_setting) && formQuestionModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                autoFillModel = new AutoFillQuestionTable(myDataBase).getAutoFillData(strFormId, formQuestionModel.questionId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A null autofill setting ends the method with the answer untouched.
            if (autoFillModel == null) {
                return;
            }

            if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, appSession.getUserLanguageId());

            } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new FormActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());

            } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new TrackingQuestionAnswerTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());

            } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, appSession.getUserLanguageId());

            } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, strStakeHolderId);

            } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), autoFillModel.replace_question_id, autoFillModel.replacement_form_id, strStakeHolderId);

            }

            // When the referenced question has no answer, the saved autofill answer for this
            // subject, reference form, reference question and stakeholder is used instead. It
            // overwrites the answer only when non-empty, and the method returns either way.
            if (TextUtils.isEmpty(replacementAnswer)) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    String strAnswerAutoFillFormData = new AutofillFormAnswerDetailsTable(myDataBase).getAutoFillAnswer(
                            appSession.getUserId(),
                            strSubjectId,
                            autoFillModel.reference_form_id,
                            autoFillModel.reference_question_id,
                            strStakeHolderId);
                    if (!TextUtils.isEmpty(strAnswerAutoFillFormData)) {
                        formQuestionModel.answer = strAnswerAutoFillFormData;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            } else {
                formQuestionModel.answer = replacementAnswer;
            }


        } else if (!TextUtils.isEmpty(formQuestionModel.dynamic_query) && formQuestionModel.dynamic_query.equalsIgnoreCase("1")) {

            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the lookup throws, dynamicQueryModel keeps the instance created above, and
                // the form type and function checks below run on it.
                dynamicQueryModel = new DynamicQuerySettingTable(myDataBase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionModel.questionId);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String strFromQuestionAnswer = "";
            String strToQuestionAnswer = "";
            // The from side is read by from_question_id from the table named by from_form_type. An
            // unrecognised type leaves it empty.
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new FormActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id,strStakeHolderId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id,strStakeHolderId);

            }

            // The to side is read the same way, from the table named by to_form_type.
            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new FormActivityQuestionsTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                        getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type,strStakeHolderId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                        getAnswerById(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_type,strStakeHolderId);

            }

            // No answer equal to 99-99-9999 is ever passed to the date helpers. date_diff needs
            // both answers present and leaves the answer unchanged otherwise.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (strFromQuestionAnswer != null && strToQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") &&
                        !strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    calculatedAnswer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // For the age functions, a missing or excluded to answer falls back to the current
                // time. An excluded from answer leaves the answer unchanged.
                if (strToQuestionAnswer == null || strToQuestionAnswer.equalsIgnoreCase("99-99-9999") ||
                        strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                        // The current time is passed as System.currentTimeMillis() written out in
                        // decimal, not as a date string.
                        calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                        formQuestionModel.answer = calculatedAnswer;
                    }
                } else {

                    calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date read only the from answer and ignore the to
                // side.
                if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    calculatedAnswer = DynamicCalculationForFormUtil.getYearFromDate(strFromQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    calculatedAnswer = DynamicCalculationForFormUtil.getMonthFromDate(strFromQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                    calculatedAnswer = DynamicCalculationForFormUtil.getDayFromDate(strFromQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                // Same fallback as age, with the result counted in months.
                if (strToQuestionAnswer == null || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") ||
                        strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                        calculatedAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                        formQuestionModel.answer = calculatedAnswer;
                    }
                } else {
                    calculatedAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // Same fallback as age, with the result counted in days.
                if (strToQuestionAnswer == null || strFromQuestionAnswer.equalsIgnoreCase("99-99-9999") ||
                        strToQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromQuestionAnswer != null && !strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                        calculatedAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                        formQuestionModel.answer = calculatedAnswer;
                    }
                } else {
                    calculatedAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // age_in_year runs exactly the same computation as age, through
                // getAgeBetWeenDates.
                if (strToQuestionAnswer == null || strToQuestionAnswer.equalsIgnoreCase("99-99-9999") ||
                        strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (!strFromQuestionAnswer.equalsIgnoreCase("99-99-9999")) {

                        calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, String.valueOf(System.currentTimeMillis()));
                        formQuestionModel.answer = calculatedAnswer;
                    }
                } else {
                    calculatedAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromQuestionAnswer, strToQuestionAnswer);
                    formQuestionModel.answer = calculatedAnswer;
                }
            }
        } else if (questionType.equalsIgnoreCase("calculated-field")) {

            List<CalculatedModel> calculatedList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                calculatedList.addAll(new CalculatedFieldTable(myDataBase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionModel.questionId));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String strCalculatedAnswer = "";

            int cal = 0;

            // Rows are applied in list order. Date rows chain strCalculatedAnswer through
            // calculateCalendar, starting from an empty string, and are skipped when their answer
            // is null or 99-99-9999. Every other row chains the running int cal through
            // calculateMath, starting at 0, even when its answer is empty.
            for (CalculatedModel calculatedModel : calculatedList) {
                String strQuestionAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Stakeholder, study, tracking and screening answers are looked up here by
                    // question id and language only, with no form id. Follow Up and Event answers
                    // use only the user and question id.
                    strQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FormActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);

                }

                String first_value = calculatedModel.cal_question_type;
                if (first_value.equalsIgnoreCase("date") || first_value.equalsIgnoreCase("Date")) {
                    if (strQuestionAnswer != null && !strQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        //Date Calculation
                        strCalculatedAnswer = DynamicCalculationForFormUtil.calculateCalendar(
                                                                            strCalculatedAnswer,
                                                                            calculatedModel.operator,
                                                                            strQuestionAnswer,
                                                                            calculatedModel.value_to_be_added

                        );
                    }
                } else {
                    //Number Calculation
                    cal = DynamicCalculationForFormUtil.calculateMath(
                                                        cal,
                                                        calculatedModel.operator,
                                                        strQuestionAnswer,
                                                        calculatedModel.value_to_be_added

                    );
                }
            }

            // Once a date row has produced a result, that result wins over cal. Only while
            // strCalculatedAnswer is still empty does the answer become the integer, so an empty
            // row list yields "0".
            if(TextUtils.isEmpty(strCalculatedAnswer)){
                strCalculatedAnswer=String.valueOf(cal);
            }

            calculatedAnswer = strCalculatedAnswer.trim();
            formQuestionModel.answer = calculatedAnswer;

        } else if (formQuestionModel.questionType.equalsIgnoreCase("equation_based")) {
            // Same steps as calculated-field: date rows chain through calculateCalendar and the
            // rest through calculateMath. The integer is used when no date result exists, and no
            // rows give "0".
            List<CalculatedModel> calculatedList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                calculatedList.addAll(new CalculatedFieldTable(myDataBase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionModel.questionId));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String strCalculatedAnswer = "";
            int cal = 0;
            for (CalculatedModel calculatedModel : calculatedList) {
                String strQuestionAnswer = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FormActivityQuestionsTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).
                            getAnswerOfQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId());

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).
                            getAnswerById(appSession.getUserId(), calculatedModel.cal_question_id);

                }

                String first_value = calculatedModel.cal_question_type.toString();
                if (first_value.equalsIgnoreCase("date") || first_value.equalsIgnoreCase("Date")) {
                    if (strQuestionAnswer != null && !strQuestionAnswer.equalsIgnoreCase("99-99-9999")) {
                        //Date Calculation
                        strCalculatedAnswer = DynamicCalculationForFormUtil.calculateCalendar(
                                strCalculatedAnswer,
                                calculatedModel.operator,
                                strQuestionAnswer,
                                calculatedModel.value_to_be_added
                        );
                    }
                } else {
                    //Number Calculation
                    cal = DynamicCalculationForFormUtil.calculateMath(
                            cal,
                            calculatedModel.operator,
                            strQuestionAnswer,
                            calculatedModel.value_to_be_added);
                }
            }

            // A date result takes precedence over the numeric total.
            if(TextUtils.isEmpty(strCalculatedAnswer)){
                strCalculatedAnswer=String.valueOf(cal);
            }
            calculatedAnswer = strCalculatedAnswer.trim();
            formQuestionModel.answer = calculatedAnswer;
        } else if (formQuestionModel.relational_field != null && formQuestionModel.relational_field.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel relationQuestionModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the lookup throws, relationQuestionModel keeps the instance created above,
                // and its reference_form_type is still checked below.
                relationQuestionModel = new RelationQuestionTable(myDataBase).getTitleReplaceMentDetails(strFormId, formQuestionModel.questionId);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String strQuestionAnswer = "";
            if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Referenced answers are looked up by question id and language only, with no form
                // id.
                strQuestionAnswer = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id,
                        appSession.getUserLanguageId());

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strQuestionAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id,
                        appSession.getUserLanguageId());

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strQuestionAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionId(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id,
                        appSession.getUserLanguageId());

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Screening Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strQuestionAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionId(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id,
                        appSession.getUserLanguageId());

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id);

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Event Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strQuestionAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerById(
                        appSession.getUserId(),
                        relationQuestionModel.reference_question_id);

            }
            String strDummyAnswer = "";
            // Options are read from the entry at questionPointer - 1 in arlDBQuestionsList, not
            // from formQuestionModel. questionPointer must therefore be at least 1 here and sit
            // one past the question whose options apply.
            if (arlDBQuestionsList.get(questionPointer - 1).options != null && arlDBQuestionsList.get(questionPointer - 1).options.size() > 0) {
                for (final OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer - 1).options) {
                    // The first option whose value equals the referenced answer, ignoring case,
                    // gives its key to relationalDummyAnswer. The answer field itself is not
                    // changed. When no option matches, relationalDummyAnswer keeps whatever it
                    // held before.
                    if (strQuestionAnswer.equalsIgnoreCase(optionsModel.value)) {
                        strDummyAnswer = optionsModel.key;
                        formQuestionModel.relationalDummyAnswer = strDummyAnswer;

                        break;
                    }
                }
            }
        }
    }
}
