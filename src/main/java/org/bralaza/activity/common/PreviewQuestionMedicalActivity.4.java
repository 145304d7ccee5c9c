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
import org.bralaza.database.MedicalFormQuestionAnswerTable;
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
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Preview screen for medical form questions. It also receives click, location-result and
 * logout-timer callbacks. The shared database handle and the ids below are used by every lookup in
 * settingFormQuestion.
 */
public class PreviewQuestionMedicalActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private AppSession appSession;
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private String strActivityId, strFormId, strGenerateId, strProjectId, strStakeHolderId, strSubjectId;
    /**
     * These are the questions relational fields resolve their options against, so the list must be
     * filled before relational questions are prepared.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    /**
     * This method prepares one question in place. It may rewrite questionTitle, option keys and
     * values, answer and relationalDummyAnswer from answers stored in the database. Failures while
     * reading a setting row are printed and swallowed, and processing continues with whatever
     * model is in hand.
     */
    private void settingFormQuestion(FormQuestionDbModel objModel) {
        //Setting replacement,auto fill, dynamic query settings with data from databases.
        if (!TextUtils.isEmpty(objModel.replacement_setting) && objModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel objTitleReplacementModel = new ReplacementAutoFillModel();
            try {
                // The shared handle can be closed elsewhere, so every lookup reopens a writable
                // database first. Each table helper is built around the handle current at that
                // moment, so this check must come before the helper is constructed.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objTitleReplacementModel = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId, objModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the lookup throws, the freshly constructed default model is still used here. Only
            // a null returned by the table skips replacement.
            if (objTitleReplacementModel != null) {
                String strAnswer = "";
                // Form types are matched case-insensitively against fixed labels. An unmatched
                // type leaves strAnswer empty, which disables both title and option replacement
                // below. "Event Form" reads the follow-up answer table, the same as "Follow Up
                // Form".
                if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    //Get the value for Replacement from db to other peer on the basis of replace_question_id as like stake holder.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, strStakeHolderId);

                } else if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    //Get the value for Replacement from db on the basis of replace_question_id and form .
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());

                } else if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, strStakeHolderId);

                } else if (objTitleReplacementModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objTitleReplacementModel.replace_question_id, objTitleReplacementModel.replacement_form_id, strStakeHolderId);

                }
                // Replacement needs title_replacement set to "1" and a non-empty answer.
                // replaceAll treats replace_token as a regular expression and treats "$" and "\"
                // in the answer as replacement syntax.
                if (!TextUtils.isEmpty(objModel.title_replacement) && objModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strAnswer)) {
                    //Replace the question title on the basis of replace token.
                    objModel.questionTitle = objModel.questionTitle.replaceAll(objTitleReplacementModel.replace_token, strAnswer);
                }
                if (!TextUtils.isEmpty(objModel.option_replacement) && objModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strAnswer)) {
                    //Replace the question options on the basis of replace token.
                    List<OptionsModel> arlFinalRemoteQuestionsList = new ArrayList<>();
                    // Option objects are edited in place and re-added in their original order.
                    // Clearing and refilling keeps the same options list instance held by the
                    // model.
                    if (objModel.options.size() > 0) {
                        for (int optioncount = 0; optioncount < objModel.options.size(); optioncount++) {
                            OptionsModel objOptionQuestionModel = objModel.options.get(optioncount);
                            objOptionQuestionModel.value = objOptionQuestionModel.value.replaceAll(objTitleReplacementModel.replace_token, strAnswer);
                            objOptionQuestionModel.key = objOptionQuestionModel.key.replaceAll(objTitleReplacementModel.replace_token, strAnswer);
                            arlFinalRemoteQuestionsList.add(objOptionQuestionModel);
                        }
                        objModel.options.clear();
                        objModel.options.addAll(arlFinalRemoteQuestionsList);

                    }
                }
            }

        }
        // Autofill runs independently of the replacement step above. It overwrites the answer only
        // when the looked-up answer is non-empty, so an existing answer survives a missing
        // reference value.
        if (!TextUtils.isEmpty(objModel.autofill_setting) && objModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel objAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objAutoFillModel = new AutoFillQuestionTable(myDatabase).getAutoFillData(strFormId, objModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (objAutoFillModel != null) {
                String strAnswer = "";
                /**
                 * Getting answer on the basis of reference type .
                 */
                if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    //Get the value for autofill from db to other peer on the basis of reference_question_id as like stake holder.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, strStakeHolderId);

                } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    //Get the value for autofill from db to other on the basis of reference_question_id and form .
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());

                } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objAutoFillModel.reference_question_id, objAutoFillModel.reference_form_id, strStakeHolderId);
                }
                if (!TextUtils.isEmpty(strAnswer)) {
                    objModel.answer = strAnswer;
                }

            }

        }
        // Only one of the following applies to a question, tested in this order: level, score,
        // dynamic query, calculated field, relational field. A "level" question with dynamic_query
        // set to "1" gets only the level result. Any of these branches can overwrite the answer
        // already set by autofill above.
        if (objModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevelModels = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Level settings are looked up by the question's own formId, while the other
                // settings here use strFormId.
                arlLevelModels.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(), objModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> stringList = new ArrayList<>();

            if (arlLevelModels.size() > 0) {
                for (LevelModel list : arlLevelModels) {
                    String strAnswer = "";
                    // Each level row looks up its own question's answer, with the same form-type
                    // dispatch as autofill.
                    if (list.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        //Get the value for level from db to other peer on the basis of question_id as like stake holder.
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), list.question_id, list.form_id, strStakeHolderId);

                    } else if (list.form_type.equalsIgnoreCase("Study Form")) {
                        //Get the value for level from db on the basis of question_id and form .
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), list.question_id, list.form_id, strStakeHolderId, appSession.getUserLanguageId());

                    } else if (list.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), list.question_id, list.form_id, appSession.getUserLanguageId(), strStakeHolderId);

                    } else if (list.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), list.question_id, list.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (list.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), list.question_id, list.form_id, strStakeHolderId);
                    } else if (list.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), list.question_id, list.form_id, strStakeHolderId);
                    }
                    // A level row whose referenced answer is empty adds nothing to the list,
                    // neither "true" nor "false".
                    if (!TextUtils.isEmpty(strAnswer)) {
                        // The operator is only appended after a matching answer.
                        if (strAnswer.equalsIgnoreCase(list.option_answer.trim())) {
                            // For answers Yes, No and Yes, where only the two Yes rows match and
                            // each has operator "AND", the list becomes ["true", "AND", "false",
                            // "true", "AND"]. That list is handed to CommonUtils.getLevelCal as it
                            // stands.
                            stringList.add("true");
                            if (!TextUtils.isEmpty(list.operator)) {
                                stringList.add(list.operator.toString().trim());
                            }
                        } else {
                            stringList.add("false");
                        }
                    }

                }
                try {
                    // When no level row produced an entry, the answer is left exactly as it was
                    // before this branch.
                    if (stringList.size() > 0) {
                        /**
                         * Calculation for level on the basis of stored answer.
                         * e.g Lavel 1 , Level2 ,Lavel 3 etc
                         * */
                        boolean isHit = CommonUtils.getLevelCal(stringList);
                        // A hit always takes level_name from the first level row, whichever rows
                        // matched.
                        objModel.answer = isHit ? arlLevelModels.get(0).level_name : "No level.";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // If the level calculation throws, the answer is cleared rather than left with
                    // the earlier value.
                    objModel.answer = "";
                }

            }

        } else if (objModel.questionType.equalsIgnoreCase("score")) {

            /**
             * Score calculation on the basis of all stored answer of form.
             * e.g total score
             */
            List<FormQuestionDbModel> arlQuestionsList = new ArrayList<>();
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // The score covers the stored answers of the current form for this user, subject,
            // stakeholder and generated id, narrowed by the question's score_preference.
            arlQuestionsList.addAll(new MedicalFormQuestionAnswerTable(myDatabase, mContext).getAllQuestionAnswerListWithIn(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, objModel.score_preference, strGenerateId));

            // Each fetched question gets its replacement list, autofill list and a fresh
            // LogicModel holding form skip pattern, validation conditions and field skip pattern.
            // The loop uses a fresh list from the query, so addAll does not pile onto earlier
            // data.
            for (int fillQ = 0; fillQ < arlQuestionsList.size(); fillQ++) {

                //For getting replacement data list.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable objAutoFillTable = new QuestionTitleReplacementTable(myDatabase);
                arlQuestionsList.get(fillQ).replacement_setting_data.addAll(objAutoFillTable.getFormTitle(appSession.getUserId(), arlQuestionsList.get(fillQ).formId, arlQuestionsList.get(fillQ).questionId));
                //For getting auto fill  data list.
                if (!myDatabase.isOpen()) {

                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable objAutoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlQuestionsList.get(fillQ).autofill_setting_data.addAll(objAutoFillQuestionTable.getFormTitle(appSession.getUserId(), arlQuestionsList.get(fillQ).formId, arlQuestionsList.get(fillQ).questionId));
                LogicModel objLogicModel = new LogicModel();
                if (!myDatabase.isOpen()) {

                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                /**
                 * for getting form skip pattern
                 */

                objLogicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), arlQuestionsList.get(fillQ).formId, arlQuestionsList.get(fillQ).questionId);
                if (!myDatabase.isOpen()) {

                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                /**
                 * for getting validation condition
                 */
                objLogicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), arlQuestionsList.get(fillQ).formId, arlQuestionsList.get(fillQ).questionId);
                if (!myDatabase.isOpen()) {

                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objLogicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), arlQuestionsList.get(fillQ).formId, arlQuestionsList.get(fillQ).questionId);
                arlQuestionsList.get(fillQ).logic = objLogicModel;

            }
            int totalVal = 0;
            // Questions without options or without an answer add nothing. An answer that matches
            // no option value also adds nothing.
            for (FormQuestionDbModel questions : arlQuestionsList) {
                if (questions.options != null && questions.options.size() > 0) {
                    if (!TextUtils.isEmpty(questions.answer)) {


                        // A multi-choice answer stores its selected values joined by the section
                        // sign. For example, "A§B" splits into ["A", "B"], and each part is
                        // matched case-insensitively against every option value.
                        String strMultiIds[] = questions.answer.split("\u00a7");
                        if (strMultiIds.length > 0) {
                            /**
                             * is question is multi choice question then after splitting answer text match with value and getting score.
                             */
                            for (String text : strMultiIds) {
                                for (OptionsModel option : questions.options) {
                                    if (text.equalsIgnoreCase(option.value)) {
                                        if (!TextUtils.isEmpty(option.score)) {
                                            // Each matching option with a non-empty score adds its
                                            // integer score, so options A=1 and B=3 with answer
                                            // "A§B" give 4. A score that is not an integer throws
                                            // NumberFormatException out of this method, because
                                            // nothing here catches it.
                                            totalVal = totalVal + Integer.parseInt(option.score);
                                        }
                                    }


                                }

                            }

                        } else {
                            /**
                             * is question is single options question then answer text match with value and getting score.
                             */
                            for (OptionsModel option : questions.options) {
                                if (questions.answer.equalsIgnoreCase(option.value)) {
                                    {
                                        if (!TextUtils.isEmpty(option.score)) {
                                            totalVal = totalVal + Integer.parseInt(option.score);
                                        }
                                    }


                                }


                            }

                        }

                    }
                }
            }
            // The score answer is always the decimal total, and it is "0" when nothing matched.
            objModel.answer = String.valueOf(totalVal);

        } else if (!TextUtils.isEmpty(objModel.dynamic_query) && objModel.dynamic_query.equalsIgnoreCase("1")) {
            // If the settings lookup throws, the default DynamicQueryModel is used, and its form
            // types and function decide what follows.
            DynamicQueryModel objDynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objDynamicQueryModel = new DynamicQuerySettingTable(myDatabase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, objModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both values stay "" when the form type matches none of the branches. The "only_"
            // functions read only the from-value.
            String strFromValues = "", strToValues = "";
            //Getting from value on the basis of from_form_type to peer to peer .
            if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                //Get the value from db to other peer on the basis of from_question_id as like stake holder.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromValues = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                //Get the value from db on the basis of from_question_id and form .
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromValues = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromValues = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromValues = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strFromValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (objDynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strFromValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.from_question_id, objDynamicQueryModel.from_form_id, strStakeHolderId);
            }

            //Getting to value on the basis of to_form_type to peer to peer .
            if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                //Get the value from db to other peer on the basis of to_question_id as like stake holder.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToValues = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, strStakeHolderId);

            } else if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                //Get the value from db on the basis of to_question_id and form .
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToValues = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToValues = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToValues = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strToValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (objDynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strToValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), objDynamicQueryModel.to_question_id, objDynamicQueryModel.to_form_id, strStakeHolderId);
            }
            String answer = "";
            //Calculating date functions values on the basis of dynamic_query_function.
            if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // A stored value of "99-99-9999" is never passed to the date helpers. With either
                // date null or equal to it, the method returns and the answer keeps its previous
                // value.
                if (strFromValues != null && strToValues != null && (!strFromValues.equalsIgnoreCase("99-99-9999") && !strToValues.equalsIgnoreCase("99-99-9999"))) {
                    answer = DynamicCalculationForFormUtil.getDateBetweenDates(strFromValues, strToValues);

                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // When the to-value is null or "99-99-9999", age is measured from the from-value
                // up to now. The same fallback applies to age_in_month, age_in_year and
                // age_in_days.
                if (strToValues != null && !strToValues.equalsIgnoreCase("99-99-9999") && !strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValues, strToValues);

                } else if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    // The end point here is the current epoch time in milliseconds written as a
                    // digit string, not a date string like the stored answers, so the helper
                    // receives two different formats.
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValues, String.valueOf(System.currentTimeMillis()));

                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getYearFromDate(strFromValues);
                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthFromDate(strFromValues);
                } else {
                    return;
                }

            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDayFromDate(strFromValues);
                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {

                if (strToValues != null && !strToValues.equalsIgnoreCase("99-99-9999") && !strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValues, strToValues);

                } else if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValues, String.valueOf(System.currentTimeMillis()));
                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {

                if (strToValues != null && !strToValues.equalsIgnoreCase("99-99-9999") && !strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValues, strToValues);

                } else if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValues, String.valueOf(System.currentTimeMillis()));
                } else {
                    return;
                }
            } else if (objDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (strToValues != null && !strToValues.equalsIgnoreCase("99-99-9999") && !strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValues, strToValues);

                } else if (!strFromValues.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValues, String.valueOf(System.currentTimeMillis()));
                } else {
                    return;
                }

            } else {
                // An unrecognised dynamic_query_function returns without touching the answer.
                return;
            }
            // The answer is replaced only after a function produced a value. Every early return
            // above leaves the previous answer in place.
            objModel.answer = answer;
        } else if (objModel.questionType.equalsIgnoreCase("calculated-field")) {


            // If reading the calculated rows fails, the list stays empty and the answer becomes
            // "0".
            List<CalculatedModel> objcalculatedModels = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objcalculatedModels.addAll(new CalculatedFieldTable(myDatabase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, objModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strToValues = "";
            String answerCalendar = "";
            int result = 0;

            for (CalculatedModel cal : objcalculatedModels) {
                String strFromValues = "";
                // Calculated-field and relational lookups use only the question id and stakeholder
                // id, not the form id used by the replacement and autofill lookups.
                if (cal.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    //Get the value from db to other peer on the basis of cal_question_id as like stake holder.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strFromValues = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), cal.cal_question_id, strStakeHolderId);

                } else if (cal.from_form_type.equalsIgnoreCase("Study Form")) {
                    //Get the value from db on the basis of cal_question_id .
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strFromValues = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), cal.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (cal.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strFromValues = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), cal.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (cal.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strFromValues = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(appSession.getUserId(), cal.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (cal.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    strFromValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), cal.cal_question_id, strStakeHolderId);
                } else if (cal.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    strFromValues = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), cal.cal_question_id, strStakeHolderId);
                }
                //start date to be calculated forward or backward
                if (cal.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strFromValues != null && !strFromValues.equalsIgnoreCase("99-99-9999")) {
                        // answerCalendar is passed back in on every Date row, so date rows chain
                        // in list order, starting from an empty string. Rows whose value is null
                        // or "99-99-9999" are skipped and the chain continues.
                        answerCalendar = DynamicCalculationForFormUtil.calculateCalendar(answerCalendar, cal.operator, strFromValues, cal.value_to_be_added);
                    }

                } else {
                    //calculating math
                    result = DynamicCalculationForFormUtil.calculateMath(result, cal.operator, strFromValues, cal.value_to_be_added);
                }

            }
            // Any non-empty date result wins over the numeric result. With no calculated rows at
            // all, the answer becomes "0".
            if (!TextUtils.isEmpty(answerCalendar)) {
                // The date result is trimmed before being stored as the answer.
                strToValues = answerCalendar.trim();
            } else {
                strToValues = String.valueOf(result);

            }

            objModel.answer = strToValues;


        } else if (objModel.relational_field != null && objModel.relational_field.equalsIgnoreCase("1")) {
            //Setting relational field which is autofill on the basis of reference_form_type

            ReplacementAutoFillModel objAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                objAutoFillModel = new RelationQuestionTable(myDatabase).getTitleReplaceMentDetails(strFormId, objModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strAnswer = "";
            // Values are read by reference_question_id and stakeholder only. An unmatched form
            // type leaves strAnswer as "".
            if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                //Get the value for autofill from db to other peer on the basis of reference_question_id as like stake holder.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), objAutoFillModel.reference_question_id, strStakeHolderId);

            } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                //Get the value for autofill from db on the basis of reference_question_id .
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strAnswer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), objAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strAnswer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), objAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(appSession.getUserId(), objAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), objAutoFillModel.reference_question_id, strStakeHolderId);
            } else if (objAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                strAnswer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), objAutoFillModel.reference_question_id, strStakeHolderId);
            }
            // This depends on arlDBQuestionsList already holding the referenced question. If no
            // question id matches, relationalDummyAnswer is left unchanged.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(objAutoFillModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel option : arlDBQuestionsList.get(i).options) {
                            // The stored answer is a value, and the display key of the first
                            // option with that value, compared case-insensitively, is copied into
                            // relationalDummyAnswer. The answer field itself is not changed here.
                            if (strAnswer.equalsIgnoreCase(option.value)) {
                                objModel.relationalDummyAnswer = option.key;
                                break;
                            }
                        }
                    }
                    // The method ends at the first question whose id matches, whether or not an
                    // option matched. Later questions with the same id are never examined.
                    return;
                }
            }

        }


    }
}
