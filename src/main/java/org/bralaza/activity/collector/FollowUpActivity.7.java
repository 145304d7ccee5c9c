package org.bralaza.activity.collector;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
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
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Screen that shows a follow-up form. It also takes location results and log-out timer callbacks.
 * settingFormQuestion below prepares one question's title, options and answer before it is shown.
 */
public class FollowUpActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    //Database Manager
    private SQLiteDatabase myDatabase;


    /**
     * Project, subject and activity ids start as "". Form, stakeholder and generate ids have no
     * default here, so they must be set before settingFormQuestion runs, because every lookup
     * below passes them.
     */
    private String strProjectId = "", strSubjectId = "", strFormId, strActivityId = "", strStakeHolderId, strGenerateId;


    /**
     * Questions of the current form. The relational-field branch searches this list for the
     * referenced question. If the list is empty, relationalDummyAnswer is left unchanged.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<FormQuestionDbModel>();
    private Activity mContext;
    private AppSession appSession;

    /*Fill Question Parent Details*/
    private void settingFormQuestion(FormQuestionDbModel questionDetails) {

        // The question model is edited in place, in three passes: title/option replacement, then
        // autofill, then the type-specific answer. This one variable carries a looked-up answer
        // between passes. Each final branch either assigns it again or returns before it is
        // written to the answer.
        String strReferenceAnswer = "";

        // Flags are compared as the text "1", ignoring case. An empty or null flag skips the pass.
        if (!TextUtils.isEmpty(questionDetails.replacement_setting) && questionDetails.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel strReplaceModel = new ReplacementAutoFillModel();
            try {
                // This reopen check comes before every table access in the method, because the
                // shared handle may have been closed elsewhere. A table built on a closed database
                // would fail.
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReplaceModel = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId, questionDetails.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the lookup threw, the default model created above is used. Any form type not
            // listed leaves the reference answer as "", which turns off both replacements.
            if (strReplaceModel != null) {
                // Form types are matched as exact labels, ignoring case. This same six-way lookup
                // is repeated for replacement, autofill, level, dynamic query, calculated field
                // and relational field, so a new form type must be added to each one.
                if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    strReferenceAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),
                            strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id, strStakeHolderId);
                } else if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(), strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id, strStakeHolderId,
                            appSession.getUserLanguageId());
                } else if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(
                            appSession.getUserId(),
                            strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(
                            appSession.getUserId(), strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                            appSession.getUserId(), strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id,
                            strStakeHolderId);
                } else if (strReplaceModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                            appSession.getUserId(), strReplaceModel.replace_question_id, strReplaceModel.replacement_form_id,
                            strStakeHolderId);
                }

                // The title changes only when a reference answer was found. An empty answer keeps
                // the token visible in the title.
                if (!TextUtils.isEmpty(questionDetails.title_replacement) && questionDetails.title_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strReferenceAnswer)) {
                        // replaceAll treats replace_token as a regular expression and the answer
                        // as a replacement pattern. A '$' or '\' in either one takes its regex
                        // meaning, and every match is replaced.
                        String labelQuestion = questionDetails.questionTitle.replaceAll(strReplaceModel.replace_token, strReferenceAnswer);
                        questionDetails.questionTitle = labelQuestion;

                    }
                }
                // Option text is replaced under the same rule as the title, in both the key and
                // the value of each option.
                if (!TextUtils.isEmpty(questionDetails.option_replacement) && questionDetails.option_replacement.equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(strReferenceAnswer)) {
                        List<OptionsModel> optionsList = new ArrayList<>();
                        if (questionDetails.options.size() > 0) {
                            for (int i = 0; i < questionDetails.options.size(); i++) {
                                OptionsModel optionsModel = questionDetails.options.get(i);
                                // The objects are edited in place and then put back in the same
                                // order. Any code that matches answers against option value must
                                // therefore see the replaced text.
                                String value = optionsModel.value.replaceAll(strReplaceModel.replace_token, strReferenceAnswer);
                                String key = optionsModel.key.replaceAll(strReplaceModel.replace_token, strReferenceAnswer);
                                optionsModel.value = value;
                                optionsModel.key = key;
                                optionsList.add(optionsModel);
                            }
                            questionDetails.options.clear();
                            questionDetails.options.addAll(optionsList);

                        }

                    }
                }
            }

        }
        // Autofill runs after replacement. It overwrites the answer, but a later type branch may
        // overwrite it again.
        if (!TextUtils.isEmpty(questionDetails.autofill_setting) && questionDetails.autofill_setting.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel autoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                autoFillModel = new AutoFillQuestionTable(myDatabase).getAutoFillData(strFormId, questionDetails.questionId);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Precedence: the live answer from the referenced form comes first. If that is empty,
            // the stored autofill answer for this subject is used. If both are empty, the existing
            // answer stays.
            if (autoFillModel != null) {
                if (autoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(
                            appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id, strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, strStakeHolderId,
                            appSession.getUserLanguageId());
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(
                            appSession.getUserId(),
                            autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, appSession.getUserLanguageId(),
                            strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(
                            appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                            appSession.getUserId(), autoFillModel.reference_question_id, autoFillModel.reference_form_id,
                            strStakeHolderId);
                } else if (autoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                            appSession.getUserId(), autoFillModel.reference_question_id,
                            autoFillModel.reference_form_id, strStakeHolderId);
                } else {
                    strReferenceAnswer = "";
                }

                if (!TextUtils.isEmpty(strReferenceAnswer) && strReferenceAnswer != null) {
                    questionDetails.answer = strReferenceAnswer;
                } else {
                    // Errors in this fallback are only printed. The question keeps whatever answer
                    // it had.
                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        String autoFillAnswer = new AutofillFormAnswerDetailsTable(myDatabase).
                                getAutoFillAnswer(appSession.getUserId(), strSubjectId, autoFillModel.reference_form_id, autoFillModel.reference_question_id, strStakeHolderId);
                        if (!TextUtils.isEmpty(autoFillAnswer) && autoFillAnswer != null) {
                            questionDetails.answer = autoFillAnswer;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

        }


        // Type dispatch. Only score, dynamic query, calculated-field and equation_based reach the
        // final assignment. Level writes its own answer, relational fills only
        // relationalDummyAnswer, and all other types return with the answer unchanged.
        if (questionDetails.questionType.equalsIgnoreCase("level")) {

            // level

            List<LevelModel> levelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Level settings are read by the question's own formId, not by strFormId.
                levelList.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(), questionDetails.formId));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A token list for CommonUtils.getLevelCal. Each rule whose reference has an answer
            // adds "true" or "false". A rule that matches also adds its operator after its "true".
            // For example, two matching rules, the first with operator "AND", give
            // ["true","AND","true"].
            List<String> booleanList = new ArrayList<>();
            if (levelList.size() > 0) {
                for (LevelModel levelModel : levelList) {
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                                appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId,
                                appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(
                                appSession.getUserId(),
                                levelModel.question_id, levelModel.form_id,
                                appSession.getUserLanguageId(),
                                strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(
                                appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                                appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                                appSession.getUserId(), levelModel.question_id, levelModel.form_id,
                                strStakeHolderId);
                    } else {
                        strReferenceAnswer = "";
                    }


                    if (!TextUtils.isEmpty(strReferenceAnswer) && strReferenceAnswer != null) {
                        // The comparison ignores case and trims only the configured option. A rule
                        // whose reference answer is empty adds nothing at all.
                        if (strReferenceAnswer.equalsIgnoreCase(levelModel.option_answer.trim())) {

                            booleanList.add("true");

                            if (!TextUtils.isEmpty(levelModel.operator)) {

                                booleanList.add(levelModel.operator.toString().trim());
                            }


                        } else {
                            booleanList.add("false");
                        }
                    }


                }
                try {
                    // If no rule had an answer, the list is empty and the answer is left as it
                    // was.
                    if (booleanList.size() > 0) {

                        boolean isLevel = CommonUtils.getLevelCal(booleanList);
                        if (isLevel) {
                            // On success the name of the first level setting is used, whatever
                            // rule order produced it.
                            questionDetails.answer = levelList.get(0).level_name;
                        } else {
                            questionDetails.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If evaluation throws, the answer is cleared rather than left stale.
                    questionDetails.answer = "";
                }
            }
            // Level returns here, so the final assignment below never overwrites its answer.
            return;
        } else if (questionDetails.questionType.equalsIgnoreCase("score")) {


            //score
            List<FormQuestionDbModel> questionAnswerList = new ArrayList<>();
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // Answered questions of this form for this stakeholder, filtered by the question's
            // score_preference and by strGenerateId.
            questionAnswerList.addAll(new FollowUpQuestionAnswerTable(myDatabase).getAllQuestionAnswerListWithIn(
                    appSession.getUserId(),
                    strProjectId,
                    strActivityId,
                    strSubjectId, strFormId,
                    appSession.getUserLanguageId(), strStakeHolderId,
                    questionDetails.score_preference, strGenerateId));

            //Setting All Logic Data
            for (int i = 0; i < questionAnswerList.size(); i++) {

                // Replacement, autofill and logic data are attached to each answered question
                // before scoring. Each attachment reopens the database when needed.
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable questionTitleReplacement = new QuestionTitleReplacementTable(myDatabase);
                questionAnswerList.get(i).replacement_setting_data.addAll(questionTitleReplacement.getFormTitle(appSession.getUserId(), questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                questionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));


                //Set Logic Master
                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId);

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId);


                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId);


                questionAnswerList.get(i).logic = logicModel;

            }

            //Score Calculation


            int scoreValue = 0;
            // Only questions with options and a non-empty answer count toward the score.
            for (FormQuestionDbModel questionItem : questionAnswerList) {
                if (questionItem.options != null && questionItem.options.size() > 0 && !TextUtils.isEmpty(questionItem.answer)) {
                    // Multi-select answers are joined with "§". Each selected value is matched
                    // against option values, ignoring case. For example, "a§b" with option scores
                    // 2 and 3 gives 5. Options with an empty score add 0.
                    String[] answerArray = questionItem.answer.split("§");
                    if (answerArray.length > 0) {
                        for (String key : answerArray) {
                            for (OptionsModel optionsModel : questionItem.options) {
                                if (key.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        // A score that is not an integer throws
                                        // NumberFormatException, which is not caught in this
                                        // method.
                                        scoreValue += Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    } else {
                        for (OptionsModel optionsModel : questionItem.options) {
                            if (questionItem.answer.equalsIgnoreCase(optionsModel.value)) {
                                if (!TextUtils.isEmpty(optionsModel.score)) {
                                    scoreValue += Integer.parseInt(optionsModel.score);
                                }
                            }
                        }
                    }
                }

            }
            // The score total, including 0, becomes the answer and replaces any autofill value.
            strReferenceAnswer = String.valueOf(scoreValue);

        } else if (!TextUtils.isEmpty(questionDetails.dynamic_query) && questionDetails.dynamic_query.equalsIgnoreCase("1")) {

            // The dynamic query branch runs only for types other than level and score. It computes
            // a value from a "from" answer and a "to" answer, each found with the same six-way
            // form-type lookup.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                dynamicQueryModel = new DynamicQuerySettingTable(myDatabase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, questionDetails.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both answers start as "". An unknown form type leaves its side as "", and the
            // "99-99-9999" checks below do not exclude "".
            String fromReferenceQuestion = "", toReferenceQuestion = "";

            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(
                        appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                        appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId,
                        appSession.getUserLanguageId());
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(
                        appSession.getUserId(),
                        dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id,
                        appSession.getUserLanguageId(),
                        strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(
                        appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, appSession.getUserLanguageId(),
                        strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                        appSession.getUserId(), dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                fromReferenceQuestion = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),
                        dynamicQueryModel.from_question_id,
                        dynamicQueryModel.from_form_id, strStakeHolderId);
            }

            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(
                        appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                        appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId,
                        appSession.getUserLanguageId());
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(
                        appSession.getUserId(),
                        dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(),
                        strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(
                        appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, appSession.getUserLanguageId(),
                        strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(
                        appSession.getUserId(), dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                toReferenceQuestion = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),
                        dynamicQueryModel.to_question_id,
                        dynamicQueryModel.to_form_id, strStakeHolderId);
            }

            // In every function below, an answer equal to "99-99-9999" is not used as a date. If
            // no usable input is left, the method returns and the existing answer stays.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (fromReferenceQuestion != null && toReferenceQuestion != null) {
                    if (!fromReferenceQuestion.equalsIgnoreCase("99-99-9999") && !toReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                        strReferenceAnswer = DynamicCalculationForFormUtil.getDateBetweenDates(fromReferenceQuestion, toReferenceQuestion);
                    else
                        return;
                } else {
                    return;
                }

            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // age, age_in_year, age_in_month and age_in_days fall back to the current time
                // when the "to" side is not usable. That time is passed as epoch milliseconds in
                // text, not in the form's date format.
                if (toReferenceQuestion != null && !toReferenceQuestion.equalsIgnoreCase("99-99-9999")
                        && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))
                    strReferenceAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromReferenceQuestion, toReferenceQuestion);
                else if (fromReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))
                    strReferenceAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromReferenceQuestion, String.valueOf(System.currentTimeMillis()));
                else
                    return;
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date use only the "from" answer.
                if (fromReferenceQuestion != null) {
                    if (!fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                        strReferenceAnswer = DynamicCalculationForFormUtil.getYearFromDate(fromReferenceQuestion);
                    else
                        return;
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (fromReferenceQuestion != null) {

                    if (!fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                        strReferenceAnswer = DynamicCalculationForFormUtil.getMonthFromDate(fromReferenceQuestion);
                    else
                        return;
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (fromReferenceQuestion != null) {
                    if (!fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))


                        strReferenceAnswer = DynamicCalculationForFormUtil.getDayFromDate(fromReferenceQuestion);
                    else
                        return;
                } else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (toReferenceQuestion != null && !toReferenceQuestion.equalsIgnoreCase("99-99-9999") && fromReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999")) {
                    strReferenceAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromReferenceQuestion, toReferenceQuestion);
                } else if (fromReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))
                    strReferenceAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromReferenceQuestion, String.valueOf(System.currentTimeMillis()));
                else
                    return;
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (toReferenceQuestion != null && !toReferenceQuestion.equalsIgnoreCase("99-99-9999") && fromReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                    strReferenceAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromReferenceQuestion, toReferenceQuestion);
                else if (fromReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))
                    strReferenceAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromReferenceQuestion, String.valueOf(System.currentTimeMillis()));
                else
                    return;
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (toReferenceQuestion != null && !fromReferenceQuestion.equalsIgnoreCase("99-99-9999") && !toReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                    strReferenceAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromReferenceQuestion, toReferenceQuestion);
                else if (!fromReferenceQuestion.equalsIgnoreCase("99-99-9999"))

                    strReferenceAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromReferenceQuestion, String.valueOf(System.currentTimeMillis()));
                else
                    return;
            } else {
                // An unknown function name returns without changing the answer.
                return;
            }

        } else if (questionDetails.questionType.equalsIgnoreCase("calculated-field")) {


            //calculated_field
            List<CalculatedModel> calList = new ArrayList<>();

            try {

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                calList.addAll(new CalculatedFieldTable(myDatabase)
                        .getAllDetailsByQuestionId(appSession.getUserId(), strFormId, questionDetails.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Two accumulators: number rules add into sum, starting at 0, and Date rules chain
            // into date, starting at "".
            int sum = 0;
            String date = "";
            // Rules are applied in the order the table returns them. Each one feeds the result of
            // the one before it.
            for (CalculatedModel calculatedModel : calList) {


                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    // Unlike the other lookups, calculated fields find the answer by question id
                    // and stakeholder only, without a form id.
                    strReferenceAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(
                            appSession.getUserId(), calculatedModel.cal_question_id,
                            appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(
                            appSession.getUserId(),
                            calculatedModel.cal_question_id, appSession.getUserLanguageId(),
                            strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(
                            appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(),
                            strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(
                            appSession.getUserId(),
                            calculatedModel.cal_question_id, strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(
                            appSession.getUserId(),
                            calculatedModel.cal_question_id, strStakeHolderId);
                } else {
                    strReferenceAnswer = "";
                }
                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strReferenceAnswer != null) {
                        // Date answers equal to "99-99-9999" or null are skipped, and date keeps
                        // its previous value.
                        if (!strReferenceAnswer.equalsIgnoreCase("99-99-9999"))
                            date = DynamicCalculationForFormUtil.calculateCalendar(date, calculatedModel.operator, strReferenceAnswer, calculatedModel.value_to_be_added);
                    }
                } else {

                    // Non-Date rules always go to calculateMath, even when the answer is empty or
                    // null.
                    sum = DynamicCalculationForFormUtil.calculateMath(sum, calculatedModel.operator, strReferenceAnswer, calculatedModel.value_to_be_added);

                }
            }
            // A non-empty date result wins over the sum. For example, one Date rule among several
            // number rules gives a date answer, and the sum is dropped.
            strReferenceAnswer = !TextUtils.isEmpty(date) ? date.trim() : String.valueOf(sum);

        } else if (questionDetails.questionType.equalsIgnoreCase("equation_based")) {
            String equation = questionDetails.equation;
            // Tokens are "Q_" followed by word characters, which include digits and underscores.
            // For example, "Q_5*2" refers to question id "5".
            Pattern pattern = Pattern.compile("Q_\\w+");
            Matcher matcher = pattern.matcher(equation);
            // The matcher keeps scanning the original equation, so the substitutions made in the
            // loop do not change which tokens are found.
            while (matcher.find()) {
                // This removes every "Q_" inside the match, not only the leading one.
                String questionId = matcher.group().replace("Q_", "");
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                // Answers come from this form and are also keyed by strGenerateId.
                String answerOfQuestionId = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), questionId, strFormId, strStakeHolderId, strGenerateId);
                // Every occurrence of the token is replaced. A token with no answer stays in the
                // equation unchanged. For example, answer 3 for question 5 turns "Q_5*2" into
                // "3*2".
                if (answerOfQuestionId != null && !answerOfQuestionId.equalsIgnoreCase(""))
                    equation = equation.replace("Q_" + questionId, answerOfQuestionId);
            }

            // The value is turned into text with String.valueOf before it is stored as the answer.
            strReferenceAnswer = String.valueOf(EvaluateString.evaluate(equation));
        } else if (questionDetails.relational_field != null && questionDetails.relational_field.equalsIgnoreCase("1")) {
            //its use for only single relation
            ReplacementAutoFillModel strReplaceModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Relational questions look up one referenced question only. If the lookup throws,
                // the default model is used.
                strReplaceModel = new RelationQuestionTable(myDatabase).getTitleReplaceMentDetails(strFormId, questionDetails.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (strReplaceModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), strReplaceModel.reference_question_id, strStakeHolderId);
            } else if (strReplaceModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(
                        appSession.getUserId(), strReplaceModel.reference_question_id,
                        appSession.getUserLanguageId(), strStakeHolderId);
            } else if (strReplaceModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(
                        appSession.getUserId(), strReplaceModel.reference_question_id,
                        appSession.getUserLanguageId(), strStakeHolderId);
            } else if (strReplaceModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(
                        appSession.getUserId(), strReplaceModel.reference_question_id, appSession.getUserLanguageId(),
                        strStakeHolderId);
            } else if (strReplaceModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(
                        appSession.getUserId(),
                        strReplaceModel.reference_question_id, strStakeHolderId);
            } else if (strReplaceModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                strReferenceAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(
                        appSession.getUserId(),
                        strReplaceModel.reference_question_id, strStakeHolderId);
            } else {
                strReferenceAnswer = "";
            }

            // Finds the referenced question among this form's loaded questions. Only the first
            // question with a matching id is used.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(strReplaceModel.reference_question_id)) {


                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                            // Answers are matched to option values, ignoring case. The first
                            // match's key goes into relationalDummyAnswer, and the answer itself
                            // is not changed.
                            if (strReferenceAnswer.equalsIgnoreCase(optionsModel.value)) {
                                questionDetails.relationalDummyAnswer = optionsModel.key;
                                break;
                            }
                        }
                    }
                    break;
                }
            }
            // The relational branch returns here, so the final assignment is skipped.
            return;

        } else {
            return;
        }
        // Reached only by score, dynamic query, calculated-field and equation_based, and each of
        // them has just set this value.
        questionDetails.answer = strReferenceAnswer;

    }

}
