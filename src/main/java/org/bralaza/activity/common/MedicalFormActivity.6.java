package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import d.j.a.e_2;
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
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Screen for a medical form. Besides clicks it receives location results and logout-timer
 * callbacks through the listener interfaces below.
 */
public class MedicalFormActivity extends e_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;

    private String strSubjectId, strFormId, strStakeHolderId, strGenerateId;
    /**
     * Questions loaded for this form. The relation step looks up the referenced question and its
     * options here, so the list must be filled before settingFormQuestion runs for relational
     * questions.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    /**
     * Fills the derived parts of one question in place: title and option text, answer, or
     * relationalDummyAnswer. Replacement and auto-fill are checked independently and both may
     * apply. After them, only the first matching branch of level, score, dynamic query, calculated
     * field, equation and relation runs. Auto-fill writes answer before that branch, so a level,
     * score, dynamic, calculated or equation question ends with that branch's value whenever the
     * branch assigns one. The early returns in the dynamic-query branch leave the answer as it
     * was.
     */
    private void settingFormQuestion(FormQuestionDbModel mFormQuestionDbModel) {

        //Setting  Replacement Of Question Title And Options Title
        if (!TextUtils.isEmpty(mFormQuestionDbModel.replacement_setting) && mFormQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            // If the lookup below throws, this freshly built model is used in its place.
            ReplacementAutoFillModel mReplacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                // Every table access first reopens the shared connection through DbHelper if it
                // has been closed, so each table wrapper is handed an open database.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable mQuestionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                mReplacementAutoFillModel = mQuestionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Replacement text is taken from the source form named by replacement_form_type. An
            // unrecognised type leaves mFillType empty, and then neither the title nor the options
            // are changed.
            if (mReplacementAutoFillModel != null) {

                String mFillType = "";
                if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    // Stakeholder and follow-up lookups take no language id. The study, tracking
                    // and screening lookups also filter by the user's language.
                    mFillType = mStakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    mFillType = mFormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    mFillType = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    mFillType = mScreeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, strStakeHolderId);

                } else if (mReplacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // "Event Form" answers are read from the same follow-up table as "Follow Up
                    // Form".
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.replace_question_id, mReplacementAutoFillModel.replacement_form_id, strStakeHolderId);


                }

                //Setting  Replacement Of Question Title
                if (!TextUtils.isEmpty(mFormQuestionDbModel.title_replacement) && mFormQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(mFillType)) {
                    // replaceAll treats replace_token as a regular expression. A '$' or '\' in
                    // mFillType is read as a group reference or escape, not as literal text.
                    String titlereplacement = mFormQuestionDbModel.questionTitle.replaceAll(mReplacementAutoFillModel.replace_token, mFillType);
                    mFormQuestionDbModel.questionTitle = titlereplacement;
                }

                //Setting  Replacement Of Options Title
                if (!TextUtils.isEmpty(mFormQuestionDbModel.option_replacement) && mFormQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(mFillType)) {
                    // The same OptionsModel objects are edited in place, so mList holds the same
                    // references in the same order. The clear and addAll below therefore keep the
                    // option order unchanged.
                    List<OptionsModel> mList = new ArrayList<>();
                    if (mFormQuestionDbModel.options.size() > 0) {
                        for (int i = 0; i < mFormQuestionDbModel.options.size(); i++) {
                            OptionsModel mOptionsModel = mFormQuestionDbModel.options.get(i);
                            // Both the shown value and the key are rewritten. Later code that
                            // compares answers to option values sees the replaced text.
                            mOptionsModel.value = mOptionsModel.value.replaceAll(mReplacementAutoFillModel.replace_token, mFillType);
                            mOptionsModel.key = mOptionsModel.key.replaceAll(mReplacementAutoFillModel.replace_token, mFillType);
                            mList.add(mOptionsModel);
                        }

                        mFormQuestionDbModel.options.clear();
                        mFormQuestionDbModel.options.addAll(mList);
                    }
                }

            }

        }

        //Setting  Auto-fill Of Question Data
        if (!TextUtils.isEmpty(mFormQuestionDbModel.autofill_setting) && mFormQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
            // Auto-fill copies an answer from another form's question into this one.
            ReplacementAutoFillModel mReplacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable mAutoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                mReplacementAutoFillModel = mAutoFillQuestionTable.getAutoFillData(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (mReplacementAutoFillModel != null) {
                String mFillType = "";
                if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    mFillType = mStakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, strStakeHolderId);

                } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    mFillType = mFormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());

                } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    mFillType = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    mFillType = mScreeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, strStakeHolderId);

                } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, mReplacementAutoFillModel.reference_form_id, strStakeHolderId);

                }


                // A non-empty answer from the typed source overwrites any answer already on the
                // question. An empty one falls through to the auto-fill answer table.
                if (!TextUtils.isEmpty(mFillType)) {
                    mFormQuestionDbModel.answer = mFillType;

                } else {
                    try {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDataBase);
                        // The fallback is keyed by strSubjectId as well as the user, form,
                        // question and stakeholder. It overwrites the answer only when non-empty,
                        // so an existing answer survives when both sources are empty.
                        mFillType = autofillFormAnswerDetailsTable.getAutoFillAnswer(appSession.getUserId(), strSubjectId, mReplacementAutoFillModel.reference_form_id, mReplacementAutoFillModel.reference_question_id, strStakeHolderId);
                        if (!TextUtils.isEmpty(mFillType)) {
                            mFormQuestionDbModel.answer = mFillType;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        //Setting  Level
        if (mFormQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            // Level questions get their answer by checking each configured level row against the
            // stored answer of that row's source question.
            List<LevelModel> mLevelModels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable mLevelSettingTable = new LevelSettingTable(myDataBase);
                mLevelModels.addAll(mLevelSettingTable.getLevelSetting(appSession.getUserId(), mFormQuestionDbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Built as a token list for CommonUtils.getLevelCal. A matching row adds "true" and
            // then its operator, if it has one. A non-matching row adds only "false", and its
            // operator is dropped. A row whose source answer is empty adds nothing. Example: row 1
            // matches with operator "AND" and row 2 does not match, giving ["true", "AND",
            // "false"].
            List<String> mBooleans = new ArrayList<>();
            if (mLevelModels.size() > 0) {
                for (LevelModel mLevelModel : mLevelModels) {
                    String ans = "";
                    if (mLevelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                        ans = mStakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, strStakeHolderId);

                    } else if (mLevelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                        ans = mFormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());

                    } else if (mLevelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                        ans = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (mLevelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                        ans = mScreeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);

                    } else if (mLevelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        ans = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, strStakeHolderId);

                    } else if (mLevelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                        ans = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mLevelModel.question_id, mLevelModel.form_id, strStakeHolderId);

                    }
                    if (!TextUtils.isEmpty(ans)) {
                        // The stored answer must equal option_answer ignoring case. Only
                        // option_answer is trimmed, not the stored answer.
                        if (ans.equalsIgnoreCase(mLevelModel.option_answer.trim())) {
                            mBooleans.add("true");
                            if (!TextUtils.isEmpty(mLevelModel.operator)) {
                                mBooleans.add(mLevelModel.operator.toString().trim());
                            }
                        } else {
                            mBooleans.add("false");

                        }
                    }

                }

                try {
                    // With no tokens, because there are no rows or every source answer was empty,
                    // the answer is left untouched.
                    if (mBooleans.size() > 0) {
                        boolean mL = CommonUtils.getLevelCal(mBooleans);
                        if (mL) {
                            // On success the answer is always the level_name of the first row,
                            // whichever rows matched.
                            mFormQuestionDbModel.answer = mLevelModels.get(0).level_name;

                        } else {
                            mFormQuestionDbModel.answer = "No level.";

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while evaluating the tokens clears the answer rather than
                    // keeping the previous one.
                    mFormQuestionDbModel.answer = "";
                }

            }
        }

        //Setting  Score
        else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            // Score questions sum the option scores of answers already saved in this medical form,
            // filtered by score_preference and strGenerateId. This call takes the subject from
            // appSession, not strSubjectId.
            List<FormQuestionDbModel> mList = new ArrayList<>();

            // Getting data from Medical Form
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            MedicalFormQuestionAnswerTable mFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
            mList.addAll(mFormQuestionAnswerTable.getAllQuestionAnswerListWithIn(appSession.getUserId(),
                    appSession.getProjectId(),
                    appSession.getActivityId(),
                    appSession.getSubjectId(),
                    strFormId, appSession.getUserLanguageId(), strStakeHolderId, mFormQuestionDbModel.score_preference, strGenerateId));


            // Each loaded question gets its replacement, auto-fill and skip/validation data
            // attached. The summing loop below reads only options and answer.
            for (int i = 0; i < mList.size(); i++) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable mQuestionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                mList.get(i).replacement_setting_data.addAll(mQuestionTitleReplacementTable.getFormTitle(appSession.getUserId(), mList.get(i).formId, mList.get(i).questionId));
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable mAutoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                mList.get(i).autofill_setting_data.addAll(mAutoFillQuestionTable.getFormTitle(appSession.getUserId(), mList.get(i).formId, mList.get(i).questionId));

                LogicModel mLogicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable mFormSkipPatternTable = new FormSkipPatternTable(myDataBase);
                mLogicModel.form_skip_pattern = mFormSkipPatternTable.getFormSkipPattern(appSession.getUserId(), mList.get(i).formId, mList.get(i).questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable mValidationConditionTable = new ValidationConditionTable(myDataBase);
                mLogicModel.validation_conditions = mValidationConditionTable.getValidationCondition(appSession.getUserId(), mList.get(i).formId, mList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable mFieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                mLogicModel.field_skip_pattern = mFieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), mList.get(i).formId, mList.get(i).questionId);

                mList.get(i).logic = mLogicModel;
            }

            // The running total is an int. Example: an answer "Yes§Often" whose options score 2
            // for "Yes" and 3 for "Often" adds 5.
            int i = 0;
            for (FormQuestionDbModel mFormQuestionDbModel1 : mList) {
                // Questions without options or without an answer add nothing. If nothing matches
                // anywhere, the score is "0".
                if (mFormQuestionDbModel1.options != null && mFormQuestionDbModel1.options.size() > 0 && !TextUtils.isEmpty(mFormQuestionDbModel1.answer)) {
                    // Multi-choice answers are stored joined by '§'. Each part is matched against
                    // option values ignoring case, and every option with an equal value adds its
                    // score, so duplicate option values count more than once.
                    String numSplit[] = mFormQuestionDbModel1.answer.split("§");
                    if (numSplit.length > 0) {
                        for (String s : numSplit) {
                            for (OptionsModel mOptionsModel : mFormQuestionDbModel1.options) {
                                if (s.equalsIgnoreCase(mOptionsModel.value) && !TextUtils.isEmpty(mOptionsModel.score)) {
                                    // Integer.parseInt is not guarded here. A score that is not a
                                    // whole number throws NumberFormatException out of this
                                    // method.
                                    int ss = Integer.parseInt(mOptionsModel.score);
                                    i = i + ss;

                                }
                            }
                        }
                    } else {
                        for (OptionsModel mOptionsModel : mFormQuestionDbModel1.options) {
                            if (mFormQuestionDbModel1.answer.equalsIgnoreCase(mOptionsModel.value) && !TextUtils.isEmpty(mOptionsModel.score)) {
                                int s = Integer.parseInt(mOptionsModel.score);
                                i = i + s;
                            }

                        }
                    }

                }
            }

            // Stored as a string and always overwrites any auto-filled answer.
            mFormQuestionDbModel.answer = String.valueOf(i);
        }

        //Setting  Dynamic Query
        else if (!TextUtils.isEmpty(mFormQuestionDbModel.dynamic_query) && mFormQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
            // A dynamic query derives a date-based value from two source answers, "from" and "to",
            // each read from the form type the setting names. An unrecognised type leaves that
            // value as "".
            DynamicQueryModel mDynamicQueryModel = new DynamicQueryModel();

            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable mDynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
                // If this lookup throws, the empty model built above is used for the type and
                // function comparisons below.
                mDynamicQueryModel = mDynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strFromValue = "", strToValue = "";
            if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                strFromValue = mStakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strFromValue = mFormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strFromValue = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strFromValue = mScreeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromValue = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (mDynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strFromValue = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.from_question_id, mDynamicQueryModel.from_form_id, strStakeHolderId);

            }


            if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                strToValue = mStakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);

            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                strToValue = mFormActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                strToValue = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                strToValue = mScreeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToValue = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);

            } else if (mDynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                strToValue = mFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), mDynamicQueryModel.to_question_id, mDynamicQueryModel.to_form_id, strStakeHolderId);

            }

            // Each function below returns from the whole method without changing the answer when
            // the value it needs equals "99-99-9999". A function name that matches none of these
            // also leaves the answer unchanged.
            if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // date_diff needs both dates. A missing or "99-99-9999" value on either side skips
                // the calculation.
                if (strFromValue == null || strToValue == null || strFromValue.equalsIgnoreCase("99-99-9999") || strToValue.equalsIgnoreCase("99-99-9999")) {
                    return;
                }
                // The util receives both values as the raw stored strings.
                String mO = DynamicCalculationForFormUtil.getDateBetweenDates(strFromValue, strToValue);


                mFormQuestionDbModel.answer = mO;
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                // For age, a missing or "99-99-9999" "to" value is replaced by the current time,
                // passed as epoch milliseconds in a string. The "from" value is required.
                String mO = "";
                if (strToValue != null) {
                    if (strToValue.equalsIgnoreCase("99-99-9999") || strFromValue.equalsIgnoreCase("99-99-9999")) {
                        if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            mO = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                        }
                    } else {
                        mO = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, strToValue);
                    }
                } else {
                    if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        mO = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    }
                }

                mFormQuestionDbModel.answer = mO;

            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date use just the "from" value.
                String mO;
                if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    mO = DynamicCalculationForFormUtil.getYearFromDate(strFromValue);
                    mFormQuestionDbModel.answer = mO;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                String mO;
                if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    mO = DynamicCalculationForFormUtil.getMonthFromDate(strFromValue);
                    mFormQuestionDbModel.answer = mO;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                String mO;
                if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                    return;
                } else {
                    mO = DynamicCalculationForFormUtil.getDayFromDate(strFromValue);
                    mFormQuestionDbModel.answer = mO;
                }
            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                // Same rules as age, but counted in months.
                String mO = "";
                if (strToValue != null) {
                    if (strToValue.equalsIgnoreCase("99-99-9999") || strFromValue.equalsIgnoreCase("99-99-9999")) {
                        if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            mO = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                        }
                    } else {
                        mO = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValue, strToValue);
                    }
                } else {
                    if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        mO = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    }
                }

                mFormQuestionDbModel.answer = mO;

            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                // Computed exactly like age, through getAgeBetWeenDates.
                String mO = "";
                if (strToValue != null) {
                    if (strToValue.equalsIgnoreCase("99-99-9999") || strFromValue.equalsIgnoreCase("99-99-9999")) {
                        if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            mO = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                        }
                    } else {
                        mO = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, strToValue);
                    }
                } else {
                    if (strFromValue.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        mO = DynamicCalculationForFormUtil.getAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    }
                }

                mFormQuestionDbModel.answer = mO;

            } else if (mDynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // Same rules as age, counted in days. Here the "from" value is also checked for
                // null before it is used.
                String mO = "";
                if (strToValue != null) {
                    if (strToValue.equalsIgnoreCase("99-99-9999") || strFromValue.equalsIgnoreCase("99-99-9999")) {
                        if (strFromValue == null || strFromValue.equalsIgnoreCase("99-99-9999")) {
                            return;
                        } else {
                            mO = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                        }
                    } else {
                        mO = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValue, strToValue);
                    }
                } else {
                    if (strFromValue == null || strFromValue.equalsIgnoreCase("99-99-9999")) {
                        return;
                    } else {
                        mO = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(strFromValue, String.valueOf(System.currentTimeMillis()));
                    }
                }

                mFormQuestionDbModel.answer = mO;

            }

        }
        // Setting  Calculated Field
        else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            // A calculated field folds each configured row into one result, in the order the table
            // returns the rows. Reordering the rows changes the result whenever the operators
            // differ.
            String mO;
            List<CalculatedModel> mCalculatedModels = new ArrayList<>();
            try {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable mDynamicQuerySettingTable = new CalculatedFieldTable(myDataBase);
                mCalculatedModels.addAll(mDynamicQuerySettingTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, mFormQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Date rows accumulate into mAnswer. All other rows accumulate into the int answer.
            // Both start empty or zero, so the first row is combined with "" or 0.
            int answer = 0;
            String mAnswer = "";
            for (CalculatedModel mCalculatedModel : mCalculatedModels) {
                String ans = "";
                if (mCalculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                    // These lookups are keyed by question id and stakeholder only, without a form
                    // id, unlike the replacement and auto-fill lookups.
                    ans = mStakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), mCalculatedModel.cal_question_id, strStakeHolderId);
                } else if (mCalculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    ans = mFormActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), mCalculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mCalculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    ans = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), mCalculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mCalculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                    ans = mScreeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), mCalculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (mCalculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    ans = mFollowUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), mCalculatedModel.cal_question_id, strStakeHolderId);

                } else if (mCalculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    ans = mFollowUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), mCalculatedModel.cal_question_id, strStakeHolderId);

                }


                if (mCalculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    // A date answer equal to "99-99-9999" is skipped, so the calendar result is
                    // built from the remaining date rows only.
                    if (!ans.equalsIgnoreCase("99-99-9999")) {
                        mAnswer = DynamicCalculationForFormUtil.calculateCalendar(mAnswer, mCalculatedModel.operator, ans, mCalculatedModel.value_to_be_added);
                    }

                } else {
                    // The raw answer string is passed through unchanged. How empty or non-numeric
                    // text is handled is up to calculateMath.
                    answer = DynamicCalculationForFormUtil.calculateMath(answer, mCalculatedModel.operator, ans, mCalculatedModel.value_to_be_added);
                }
            }
            // If any date row produced text, that text wins and the numeric total is discarded.
            // Otherwise the total is used, which is "0" when there are no rows.
            if (!TextUtils.isEmpty(mAnswer)) {
                mO = mAnswer.trim();

            } else {
                mO = String.valueOf(answer);

            }


            mFormQuestionDbModel.answer = mO;
        }


        //Setting  Equation Based
        else if (mFormQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
            String equation = mFormQuestionDbModel.equation;

            // Each "Q_<id>" token is replaced with the stored answer of that question
            Pattern pattern = Pattern.compile("Q_\\w+");
            // The matcher keeps scanning the original text. Reassigning equation below does not
            // change which tokens are found. \w also matches digits and '_', so "Q_12_a" is taken
            // as one token.
            Matcher matcher = pattern.matcher(equation);
            while (matcher.find()) {

                // Every "Q_" inside the token is removed, not just the leading one.
                String question_id = matcher.group().replace("Q_", "");
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MedicalFormQuestionAnswerTable mMedicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                String strAnswer = mMedicalFormQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), question_id, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                // A question with no saved answer keeps its "Q_<id>" token in the expression
                // handed to the evaluator.
                if (strAnswer != null && !strAnswer.equalsIgnoreCase("")) {
                    // String.replace swaps every occurrence of this literal text in the current
                    // equation, not only the match just found.
                    equation = equation.replace("Q_" + question_id, strAnswer);

                }
            }
            String mO;
            // Whatever evaluate returns is stored in its string form as the answer.
            mO = String.valueOf(EvaluateString.evaluate(equation));
            mFormQuestionDbModel.answer = mO;
        }
        //Setting  Relation formula
        else if (mFormQuestionDbModel.relational_field != null && mFormQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
            // The relation step sets relationalDummyAnswer to the option key matching the
            // referenced answer. It never touches answer.
            String strAnswerId = "";

            ReplacementAutoFillModel mReplacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                RelationQuestionTable RelationQuestionTable = new RelationQuestionTable(myDataBase);
                // If this lookup throws, the empty model built above is used for the type
                // comparisons below.
                mReplacementAutoFillModel = RelationQuestionTable.getTitleReplaceMentDetails(strFormId, mFormQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String mFillType = "";
            // As with calculated fields, these lookups are keyed by question id and stakeholder
            // only, with no form id.
            if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable mStakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
                mFillType = mStakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, strStakeHolderId);

            } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable mFormActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                mFillType = mFormActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable mTrackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                mFillType = mTrackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable mScreeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                mFillType = mScreeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, strStakeHolderId);

            } else if (mReplacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable mFollowUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                mFillType = mFollowUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), mReplacementAutoFillModel.reference_question_id, strStakeHolderId);

            }

            // Map the referenced answer value to its option key on the first matching question
            for (FormQuestionDbModel mReferenceQuestion : arlDBQuestionsList) {
                // Question ids are compared ignoring case, and only the first question in
                // arlDBQuestionsList with that id is examined.
                if (mReferenceQuestion.questionId.equalsIgnoreCase(mReplacementAutoFillModel.reference_question_id)) {
                    if (mReferenceQuestion.options != null && mReferenceQuestion.options.size() > 0) {
                        for (OptionsModel mOptionsModel : mReferenceQuestion.options) {
                            // The match is on the option's value, ignoring case. When no option
                            // matches, relationalDummyAnswer keeps whatever it held before.
                            if (mFillType.equalsIgnoreCase(mOptionsModel.value)) {
                                strAnswerId = mOptionsModel.key;
                                mFormQuestionDbModel.relationalDummyAnswer = strAnswerId;
                                break;
                            }
                        }
                    }
                    // The search stops at the first question with the referenced id, even when
                    // none of its options matched.
                    break;
                }
            }


        }

    }


}
