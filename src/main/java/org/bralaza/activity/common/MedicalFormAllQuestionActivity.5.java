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
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Screen that shows all questions of a medical form. It fills computed answers from answers
 * already stored for the same user and stakeholder.
 */
public class MedicalFormAllQuestionActivity extends d_2 implements
        LocationResult, View.OnClickListener,
        SkipQuestionListeners,
        LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private AppSession appSession;
    private Activity mContext;
    private SQLiteDatabase myDataBase;
    private String strFormId;
    private String strStakeHolderId;
    private String strSubjectId;
    /**
     * Questions loaded for the current form. The relational branch looks up option keys here, so
     * it must be filled before settingFormQuestion runs for relational questions.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();


    /*
     * Fills in the computed parts of a question: replacement and autofill values,
     * then the level, score, dynamic query, calculated-field or equation answer,
     * or the relational dummy answer.
     */
    private void settingFormQuestion(FormQuestionDbModel mFormQuestionModel) {
        //for replacement setting
        if (!TextUtils.isEmpty(mFormQuestionModel.replacement_setting) && mFormQuestionModel.replacement_setting.equalsIgnoreCase("1")) {
            String strReplacementAnswer = "";
            ReplacementAutoFillModel replaceModel = new ReplacementAutoFillModel();
            try {
                // Every table access first reopens myDataBase through DbHelper if it has been
                // closed, because each table object is built around the handle passed in. Keep
                // this check before any new table call added here.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replaceModel = new QuestionTitleReplacementTable(myDataBase).getTitleReplaceMentDetails(strFormId, mFormQuestionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null model skips replacement entirely, and a form type not listed below leaves the
            // replacement answer empty. An empty replacement answer changes neither the title nor
            // the options.
            if (replaceModel != null) {
                if (replaceModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strReplacementAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strReplacementAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strReplacementAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strReplacementAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionByStakeId(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strReplacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                } else if (replaceModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Event Form answers are read from the same table and with the same call as
                    // Follow Up Form answers.
                    strReplacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), replaceModel.replace_question_id, replaceModel.replacement_form_id, strStakeHolderId);
                }

                // Each flag must equal "1", ignoring case, for its part to be replaced. Title and
                // options are handled independently with the same answer.
                if (!TextUtils.isEmpty(mFormQuestionModel.title_replacement) && mFormQuestionModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strReplacementAnswer)) {
                    // The token is passed to String.replaceAll, so it is read as a regular
                    // expression and the answer as a replacement string. A "$" or "\" in the
                    // stored answer is treated specially by the regex engine, and every match in
                    // the title is replaced, not only the first.
                    mFormQuestionModel.questionTitle = mFormQuestionModel.questionTitle.replaceAll(replaceModel.replace_token, strReplacementAnswer);
                }
                if (!TextUtils.isEmpty(mFormQuestionModel.option_replacement) && mFormQuestionModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strReplacementAnswer)) {

                    List<OptionsModel> arlNewOptionList = new ArrayList<>();
                    if (mFormQuestionModel.options.size() > 0) {
                        for (int i = 0; i < mFormQuestionModel.options.size(); i++) {
                            OptionsModel optionsModel = mFormQuestionModel.options.get(i);

                            optionsModel.value = optionsModel.value.replaceAll(replaceModel.replace_token, strReplacementAnswer);
                            optionsModel.key = optionsModel.key.replaceAll(replaceModel.replace_token, strReplacementAnswer);

                            arlNewOptionList.add(optionsModel);
                        }
                        // The options are changed in place, so the rebuilt list holds the same
                        // objects in the same order. Clearing and refilling keeps the same list
                        // instance for anything else that holds a reference to it.
                        mFormQuestionModel.options.clear();
                        mFormQuestionModel.options.addAll(arlNewOptionList);
                    }
                }
            }
        }
        /*Autofill Setting*/
        if (!TextUtils.isEmpty(mFormQuestionModel.autofill_setting) && mFormQuestionModel.autofill_setting.equalsIgnoreCase("1")) {
            String strAutoFillAnswer = "";
            ReplacementAutoFillModel mAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                mAutoFillModel = new AutoFillQuestionTable(myDataBase).getAutoFillData(strFormId, mFormQuestionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null autofill model skips both lookups. An unlisted reference_form_type skips
            // straight to the autofill answer table fallback.
            if (mAutoFillModel != null) {
                if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, strStakeHolderId);

                } else if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());

                } else if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionByStakeId(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (mAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strAutoFillAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mAutoFillModel.reference_question_id, mAutoFillModel.reference_form_id, strStakeHolderId);
                }
                // The per-form-type answer is tried first. Only when it is empty is the autofill
                // answer table queried, keyed by strSubjectId. If both are empty, the existing
                // answer is kept.
                if (!TextUtils.isEmpty(strAutoFillAnswer)) {
                    mFormQuestionModel.answer = strAutoFillAnswer;
                } else {
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strAutoFillAnswer = new AutofillFormAnswerDetailsTable(myDataBase).getAutoFillAnswer(appSession.getUserId(), strSubjectId, mAutoFillModel.reference_form_id, mAutoFillModel.reference_question_id, strStakeHolderId);
                        if (!TextUtils.isEmpty(strAutoFillAnswer)) {
                            mFormQuestionModel.answer = strAutoFillAnswer;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
/*setting level*/
        if (mFormQuestionModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> arlLevelModels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                arlLevelModels.addAll(new LevelSettingTable(myDataBase).getLevelSetting(appSession.getUserId(), mFormQuestionModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<String> arlCondition = new ArrayList<>();
            if (arlLevelModels.size() > 0) {
                for (LevelModel levelModel : arlLevelModels) {
                    String answerByIdStakeId = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answerByIdStakeId = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }
                    // Rows whose referenced answer is empty add nothing to the list. If every
                    // answer is empty, the list stays empty and the answer is left as it was, not
                    // set to "No level.".
                    if (!TextUtils.isEmpty(answerByIdStakeId)) {
                        if (answerByIdStakeId.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            arlCondition.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                arlCondition.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            arlCondition.add("false");
                        }

                    }
                }
                try {
                    if (arlCondition.size() > 0) {
                        // The list alternates results and operators, for example ["true", "AND",
                        // "false"]. An operator is added only after a matching entry.
                        // CommonUtils.getLevelCal decides the overall outcome from this list.
                        if (CommonUtils.getLevelCal(arlCondition)) {
                            // On success the level name always comes from the first level setting
                            // row, whichever rows matched.
                            mFormQuestionModel.answer = arlLevelModels.get(0).level_name;

                        } else {
                            mFormQuestionModel.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    // Any exception during evaluation clears the answer to an empty string rather
                    // than leaving an older value.
                    e.printStackTrace();
                    mFormQuestionModel.answer = "";
                }
            }

        } else if (mFormQuestionModel.questionType.equalsIgnoreCase("score")) {
            String strScore = "";
            List<FormQuestionDbModel> arlAutofillData = new ArrayList<>();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Score questions draw on screening answers selected by project, activity and subject
            // from the session, not by strSubjectId. Only questions tagged "score_based_setting"
            // with the same score_preference are fetched.
            arlAutofillData.addAll(new ScreeningFormActivityQuetionTable(myDataBase).getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), appSession.getUserLanguageId(), true, "score_based_setting", mFormQuestionModel.score_preference, strStakeHolderId));
            // Replacement, autofill and skip and validation logic data are attached to each
            // fetched question. The score sum below reads only options and answer.
            for (int i = 0; i < arlAutofillData.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable mReplacementDbTable = new QuestionTitleReplacementTable(myDataBase);
                arlAutofillData.get(i).replacement_setting_data.addAll(mReplacementDbTable.getFormTitle(appSession.getUserId(), arlAutofillData.get(i).formId, arlAutofillData.get(i).questionId));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable mAutofillDbTable = new AutoFillQuestionTable(myDataBase);
                arlAutofillData.get(i).autofill_setting_data.addAll(mAutofillDbTable.getFormTitle(appSession.getUserId(), arlAutofillData.get(i).formId, arlAutofillData.get(i).questionId));


                LogicModel mLogicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                mLogicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), arlAutofillData.get(i).formId, arlAutofillData.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                mLogicModel.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), arlAutofillData.get(i).formId, arlAutofillData.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                mLogicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), arlAutofillData.get(i).formId, arlAutofillData.get(i).questionId);

                arlAutofillData.get(i).logic = mLogicModel;

            }
            int SCORE = 0;
            for (FormQuestionDbModel mFormQuestionModelObject : arlAutofillData) {
                if (mFormQuestionModelObject.options != null && mFormQuestionModelObject.options.size() > 0) {
                    if (!TextUtils.isEmpty(mFormQuestionModelObject.answer)) {
                        // Answers with several values are joined by "§". Each part adds the score
                        // of every option whose value matches it, ignoring case. For example,
                        // answer "a§b" with option a scored 2 and option b scored 3 gives 5.
                        // Options with an empty score add nothing.
                        String[] strCheckBoxArrayData = mFormQuestionModelObject.answer.split("§");
                        if (strCheckBoxArrayData.length > 0) {
                            for (String strAnswer : strCheckBoxArrayData) {
                                for (OptionsModel mOptionsModel : mFormQuestionModelObject.options) {
                                    if (strAnswer.equalsIgnoreCase(mOptionsModel.value)) {
                                        if (!TextUtils.isEmpty(mOptionsModel.score)) {
                                            // A score that is not a whole number makes
                                            // Integer.parseInt throw NumberFormatException.
                                            // Nothing in this method catches it, so it reaches the
                                            // caller and the answer is not set.
                                            SCORE += Integer.parseInt(mOptionsModel.score);
                                        }
                                    }
                                }
                            }
                        } else {
                            for (OptionsModel mOptionsModel : mFormQuestionModelObject.options) {
                                if (mFormQuestionModelObject.answer.equalsIgnoreCase(mOptionsModel.value)) {
                                    if (!TextUtils.isEmpty(mOptionsModel.score)) {
                                        SCORE += Integer.parseInt(mOptionsModel.score);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The total is stored as a decimal string. It is "0" when no question has a matching
            // option or every answer is empty.
            strScore = String.valueOf(SCORE);
            mFormQuestionModel.answer = strScore;

        } else if (!TextUtils.isEmpty(mFormQuestionModel.dynamic_query) && mFormQuestionModel.dynamic_query.equalsIgnoreCase("1")) {
            DynamicQueryModel mDynamicQueryModel = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                mDynamicQueryModel = new DynamicQuerySettingTable(myDataBase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strFromAnswer = "";
            // The "from" and "to" answers are looked up independently by their own form types. An
            // unlisted type leaves that side as an empty string, not null.
            if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionByStakeId(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);
            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strFromAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);
            }

            String strToAnswer = "";
            if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionByStakeId(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);
            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strToAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);
            }

            String strDynmaicAnswerCustom = "";
            /*Date difference */
            if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff has no fallback to the current time. If either side is null or
                // "99-99-9999", the method ends without changing the answer.
                if (strFromAnswer == null || strToAnswer == null || strFromAnswer.equalsIgnoreCase("99-99-9999")
                        || strToAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getDateBetweenDates(strFromAnswer, strToAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // If the "to" answer is null or "99-99-9999", the current time in milliseconds, as
                // a decimal string, stands in for the end date. If the "from" answer is
                // "99-99-9999", the method returns and the answer keeps its previous value. The
                // age_in_month, age_in_year and age_in_days branches follow the same rule.
                if (strToAnswer == null || strFromAnswer.equalsIgnoreCase("99-99-9999") || strToAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromAnswer, strToAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getYearFromDate(strFromAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getMonthFromDate(strFromAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getDayFromDate(strFromAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (strToAnswer == null || strFromAnswer.equalsIgnoreCase("99-99-9999") || strToAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromAnswer, strToAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (strToAnswer == null || strToAnswer.equalsIgnoreCase("99-99-9999") || strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromAnswer, strToAnswer);
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                if (strToAnswer == null || strToAnswer.equalsIgnoreCase("99-99-9999") || strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                    if (strFromAnswer.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromAnswer, String.valueOf(System.currentTimeMillis()));
                    }
                } else {
                    strDynmaicAnswerCustom = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromAnswer, strToAnswer);
                }
            } else {
                // An unrecognised dynamic_query_function leaves the answer untouched. Every early
                // return in this chain skips the assignment below.
                return;
            }
            mFormQuestionModel.answer = strDynmaicAnswerCustom;

        } else if (mFormQuestionModel.questionType.equalsIgnoreCase("calculated-field")) {
            List<CalculatedModel> arlCalculatedList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                arlCalculatedList.addAll(new CalculatedFieldTable(myDataBase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strDynamicSum = "";
            int intSumMath = 0;
            // Rows are applied in the order the table returns them, which matters for operators
            // that do not commute. Lookups here also ignore the form id and use only the question
            // id and stakeholder.
            for (CalculatedModel model : arlCalculatedList) {
                String strCal_Question_Answer = "";
                if (model.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new StakeholderViewDetailTable(myDataBase).getAnswerByQuestionId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfStakeQuestionId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                }


                // Date rows and numeric rows go into separate accumulators. Date rows chain
                // through strDynamicSum, with each result fed to the next calculateCalendar call.
                // A date answer equal to "99-99-9999" resets the chain to "0", and later date rows
                // start from that "0". All other rows fold into intSumMath, which starts at 0.
                if (model.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strCal_Question_Answer.equalsIgnoreCase("99-99-9999")) {
                        strDynamicSum = "0";
                    } else {
                        strDynamicSum = DynamicCalculationForFormUtil.calculateCalendar(strDynamicSum, model.operator, strCal_Question_Answer, model.value_to_be_added);
                    }
                } else {
                    intSumMath = DynamicCalculationForFormUtil.calculateMath(intSumMath, model.operator, strCal_Question_Answer, model.value_to_be_added);
                }
            }
            // A non-empty date result always wins, and the numeric total is dropped. For example,
            // rows giving 5 and 7 with no date rows yield "12". If any date row ran, the trimmed
            // date string is stored instead.
            if (TextUtils.isEmpty(strDynamicSum)) {
                strDynamicSum = String.valueOf(intSumMath);
            } else {
                strDynamicSum = strDynamicSum.trim();
            }

            mFormQuestionModel.answer = strDynamicSum;

        } else if (mFormQuestionModel.questionType.equalsIgnoreCase("equation_based")) {
            List<CalculatedModel> arlCalculatedList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                arlCalculatedList.addAll(new CalculatedFieldTable(myDataBase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strDynamicSum = "";
            int intSumMath = 0;
            for (CalculatedModel model : arlCalculatedList) {
                String strCal_Question_Answer = "";
                if (model.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new StakeholderViewDetailTable(myDataBase).getAnswerByQuestionId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfStakeQuestionId(appSession.getUserId(), model.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                } else if (model.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strCal_Question_Answer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), model.cal_question_id, strStakeHolderId);
                }


                if (model.cal_question_type.equalsIgnoreCase("Date")) {
                    if (strCal_Question_Answer.equalsIgnoreCase("99-99-9999")) {
                        strDynamicSum = "0";
                    } else {
                        strDynamicSum = DynamicCalculationForFormUtil.calculateCalendar(strDynamicSum, model.operator, strCal_Question_Answer, model.value_to_be_added);
                    }
                } else {
                    intSumMath = DynamicCalculationForFormUtil.calculateMath(intSumMath, model.operator, strCal_Question_Answer, model.value_to_be_added);
                }
            }
            if (TextUtils.isEmpty(strDynamicSum)) {
                strDynamicSum = String.valueOf(intSumMath);
            } else {
                strDynamicSum = strDynamicSum.trim();
            }

            mFormQuestionModel.answer = strDynamicSum;

        } else if (mFormQuestionModel.relational_field != null && mFormQuestionModel.relational_field.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel replaceModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replaceModel = new RelationQuestionTable(myDataBase).getTitleReplaceMentDetails(strFormId, mFormQuestionModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strReplacementAnswer = "";
            // Relational lookups use the question id and stakeholder only, without the reference
            // form id that replacement and autofill pass.
            if (replaceModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new StakeholderViewDetailTable(myDataBase).getAnswerByQuestionId(appSession.getUserId(), replaceModel.reference_question_id, strStakeHolderId);

            } else if (replaceModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), replaceModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replaceModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), replaceModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replaceModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfStakeQuestionId(appSession.getUserId(), replaceModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replaceModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), replaceModel.reference_question_id, strStakeHolderId);
            } else if (replaceModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                strReplacementAnswer = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeId(appSession.getUserId(), replaceModel.reference_question_id, strStakeHolderId);
            }

            // This searches the questions already loaded for this screen for the referenced
            // question. It stores the key of the option whose value matches the referenced answer,
            // ignoring case. The search stops at the first question with that id even when no
            // option matches, so relationalDummyAnswer then keeps its previous value.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replaceModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
                            if (strReplacementAnswer.equalsIgnoreCase(optionsModel.value)) {
                                mFormQuestionModel.relationalDummyAnswer = optionsModel.key;//set dummy value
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
