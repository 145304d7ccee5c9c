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
 * Resolves each question's derived content for one stakeholder. All answer lookups are tied to the
 * session user and strStakeHolderId.
 */
public class ContactInfoAllQuestionWiseActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener,ViewReturnListener {

    private Activity                    mContext;
    private AppSession                  appSession;
    private SQLiteDatabase              myDataBase;
    /**
     * Relational questions resolve option keys only against questions already held in this list. A
     * referenced question that is missing here yields no key.
     */
    private List<FormQuestionDbModel>   arlDBQuestionsList       = new ArrayList<>();
    /**
     * strFormId scopes the replacement, autofill, dynamic-query, calculated and relation settings
     * lookups. strStakeHolderId scopes every answer lookup.
     */
    private String              strStakeHolderId,strFormId;

    /**
     * Applies title/option replacement and autofill to the question and fills in its
     * computed answer (level, score, dynamic query, calculated, equation based or relational).
     */
    private void settingFormQuestion(FormQuestionDbModel question) {

        // Only the exact value "1", in any case, enables replacement. Null or empty settings skip
        // the whole block.
        if (!TextUtils.isEmpty(question.replacement_setting) && question.replacement_setting.equalsIgnoreCase("1")) {
            // Getting form setting from question replacement table if available
            ReplacementAutoFillModel data = new ReplacementAutoFillModel();
            try {
                // The shared handle can be found closed. It is reopened before each table is
                // built, so every table constructor in this method receives an open database. The
                // same check is repeated before every later table.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(myDataBase);
                data = table.getTitleReplaceMentDetails(strFormId, question.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a null result from the lookup skips replacement. If the lookup threw, data is
            // the empty model created above and processing continues with it.
            if (data != null) {
                String answer = "";

                if (data.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, strStakeHolderId);

                } else if (data.replacement_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (data.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                    answer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (data.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                    answer = table.getAnswerOfQuestionByStakeId(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (data.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, strStakeHolderId);
                } else if (data.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.replace_question_id, data.replacement_form_id, strStakeHolderId);
                }

                // Title replacement requires replacement_setting, title_replacement and a
                // non-empty looked-up answer. With an empty answer the title keeps its token.
                if (!TextUtils.isEmpty(question.title_replacement)){
                    if (question.title_replacement.equalsIgnoreCase("1")){
                        if (!TextUtils.isEmpty(answer)){
                            // replaceAll treats replace_token as a regular expression and answer
                            // as a replacement string. Regex metacharacters in the token, or '$'
                            // and '\' in the answer, change what is replaced and how.
                            String result = question.questionTitle.replaceAll(data.replace_token, answer);
                            question.questionTitle = result;
                        }
                    }
                }

                // Option replacement has the same preconditions as the title replacement, keyed on
                // option_replacement instead.
                if (!TextUtils.isEmpty(question.option_replacement)){
                    if (question.option_replacement.equalsIgnoreCase("1")){
                        if (!TextUtils.isEmpty(answer)){
                            List<OptionsModel> replaceOptionList = new ArrayList<>();
                            // An empty option list is left as it is.
                            if (question.options.size() > 0){
                                for (int k = 0; k < question.options.size(); k++) {
                                    OptionsModel tempOptionsModel = question.options.get(k);
                                    // Both the displayed value and the key are rewritten. Anything
                                    // that later compares stored answers with option values or
                                    // keys sees the replaced text.
                                    tempOptionsModel.value   =  tempOptionsModel.value.replaceAll(data.replace_token,answer);
                                    tempOptionsModel.key     =  tempOptionsModel.key.replaceAll(data.replace_token,answer);
                                    replaceOptionList.add(tempOptionsModel);
                                }
                                // The list is refilled with the same option objects in the same
                                // order. Only their key and value fields differ after this step.
                                question.options.clear();
                                question.options.addAll(replaceOptionList);
                            }
                        }
                    }
                }
            }
        }

        // Autofill runs after replacement, so a replaced title or options are already in place
        // when the answer is filled.
        if(!TextUtils.isEmpty(question.autofill_setting) && question.autofill_setting.equalsIgnoreCase("1")){
            ReplacementAutoFillModel data = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable table = new AutoFillQuestionTable(myDataBase);
                data = table.getAutoFillData(strFormId, question.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // answer stays empty when data is null or its form type matches none of the branches
            // below.
            String answer = "";

            if (data != null) {
                if (data.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.reference_question_id, data.reference_form_id, strStakeHolderId);

                } else if (data.reference_form_type.equalsIgnoreCase("Study Form")) {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                    answer = table.getAnswerOfQuestionId(appSession.getUserId(), data.reference_question_id, data.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (data.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                    answer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), data.reference_question_id, data.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (data.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                    answer = table.getAnswerOfQuestionByStakeId(appSession.getUserId(), data.reference_question_id, data.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (data.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.reference_question_id, data.reference_form_id, strStakeHolderId);
                } else if (data.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.reference_question_id, data.reference_form_id, strStakeHolderId);
                }
                // An empty direct answer, including one from a form type that matched none of the
                // branches above, falls back to the saved autofill answer. If that is empty too,
                // question.answer keeps its previous value.
                if (!TextUtils.isEmpty(answer)) {
                    question.answer = answer;
                } else {
                    // check for last linked form data
                    try {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable table = new AutofillFormAnswerDetailsTable(myDataBase);
                        // The fallback is scoped by the session subject id as well as user, form,
                        // question and stakeholder.
                        String temp  = table.getAutoFillAnswer(appSession.getUserId(), appSession.getSubjectId(), data.reference_form_id, data.reference_question_id, strStakeHolderId);
                        if (!TextUtils.isEmpty(temp)){
                            question.answer = temp;
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        }

        // Only one of the following branches runs, in this order: level, score, dynamic query,
        // calculated-field, equation_based, relational. A "level" question that also has
        // dynamic_query set to "1" is never evaluated as a dynamic query. Any branch that writes
        // question.answer overwrites whatever the autofill step above already put there.
        if (question.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> levelModels = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                LevelSettingTable table = new LevelSettingTable(myDataBase);
                // Level rows are looked up by question.formId, not strFormId, unlike the other
                // lookups in this method.
                levelModels.addAll(table.getLevelSetting(appSession.getUserId(), question.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> tempStatus = new ArrayList<>();
            // With no level rows the answer is not touched.
            if (levelModels.size() > 0) {
                for (int i = 0; i < levelModels.size(); i++) {
                    LevelModel tempModel = levelModels.get(i);
                    String answer = "";
                    if (tempModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                        answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), tempModel.question_id, tempModel.form_id, strStakeHolderId);

                    } else if (tempModel.form_type.equalsIgnoreCase("Study Form")) {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                        answer = table.getAnswerOfQuestionId(appSession.getUserId(), tempModel.question_id, tempModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (tempModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                        answer = table.getAnswerOfQuestionIdStake(appSession.getUserId(), tempModel.question_id, tempModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (tempModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                        answer = table.getAnswerOfQuestionByStakeId(appSession.getUserId(), tempModel.question_id, tempModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (tempModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), tempModel.question_id, tempModel.form_id, strStakeHolderId);
                    } else if (tempModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                        answer = table.getAnswerByIdStakeHolder(appSession.getUserId(), tempModel.question_id, tempModel.form_id, strStakeHolderId);
                    }
                    if (!TextUtils.isEmpty(answer)) {
                        // Only option_answer is trimmed; the looked-up answer is not. The
                        // comparison ignores case. Rows whose answer is empty add nothing to
                        // tempStatus.
                        if (answer.equalsIgnoreCase(tempModel.option_answer.trim())) {
                            tempStatus.add("true");
                            // The operator is appended only after a matching row. A mismatch
                            // contributes "false" alone, so the list can look like
                            // ["true","AND","false"].
                            if (!TextUtils.isEmpty(tempModel.operator)) {
                                tempStatus.add(tempModel.operator.toString().trim());
                            }
                        } else {
                            tempStatus.add("false");
                        }
                    }
                }
                try {
                    // When no level row produced an answer, tempStatus is empty and
                    // question.answer is left unchanged.
                    if (tempStatus.size() > 0) {
                        boolean isFlag = CommonUtils.getLevelCal(tempStatus);
                        // On success the level name is taken from the first level row, whichever
                        // row matched.
                        String status = isFlag ? levelModels.get(0).level_name : "No level.";
                        question.answer = status;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while evaluating the status list clears the answer to an empty
                    // string rather than keeping the old one.
                    question.answer = "";
                }
            }
        } else if (question.questionType.equalsIgnoreCase("score")) {
            List<FormQuestionDbModel> formQuestionData = new ArrayList<>();
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
            // Scoring covers every screening answer for the session's project, activity and
            // subject that matches this question's score_preference. It is not limited to the
            // current form.
            formQuestionData.addAll(table.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),
                    appSession.getSubjectId(), appSession.getUserLanguageId(), true, "score_based_setting",question.score_preference, strStakeHolderId));

            // Each scored question gets its replacement, autofill and logic settings attached, at
            // the cost of five table queries per question.
            for (int p = 0; p < formQuestionData.size(); p++) {
                QuestionTitleReplacementTable replacementTable;
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementTable = new QuestionTitleReplacementTable(myDataBase);
                List<ReplacementAutoFillModel> replacementAutoFillModelTemp = replacementTable.getFormTitle(appSession.getUserId(),  formQuestionData.get(p).formId, formQuestionData.get(p).questionId);
                formQuestionData.get(p).replacement_setting_data.addAll(replacementAutoFillModelTemp);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                List<ReplacementAutoFillModel> autoFillModel = autoFillQuestionTable.getFormTitle(appSession.getUserId(),  formQuestionData.get(p).formId, formQuestionData.get(p).questionId);
                formQuestionData.get(p).autofill_setting_data.addAll(autoFillModel);

                LogicModel temp = new LogicModel();
                FormSkipPatternTable tbl1;
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                tbl1 = new FormSkipPatternTable(myDataBase);
                temp.form_skip_pattern = tbl1.getFormSkipPattern(appSession.getUserId(), formQuestionData.get(p).formId, formQuestionData.get(p).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable tbl2 = new ValidationConditionTable(myDataBase);
                temp.validation_conditions = tbl2.getValidationCondition(appSession.getUserId(), formQuestionData.get(p).formId, formQuestionData.get(p).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable tbl3 = new FieldSkipPatternTable(myDataBase);
                temp.field_skip_pattern = tbl3.getFormSkipPattern(appSession.getUserId(), formQuestionData.get(p).formId, formQuestionData.get(p).questionId);
                formQuestionData.get(p).logic = temp;
            }
            // The total starts at 0, so a score question with no matching answers still gets "0".
            // Its previous or autofilled answer is always replaced.
            int score = 0;
            for (FormQuestionDbModel data1 : formQuestionData) {
                // Questions without options, or with no answer, add nothing to the score.
                if (null != data1.options) {
                    if (data1.options.size() > 0) {
                        if (!TextUtils.isEmpty(data1.answer)) {
                            // multiple answers are separated by '§'
                            String[] optionAnswer = data1.answer.split("§");
                            if (optionAnswer.length > 0) {
                                // Every answer part is compared against every option, and each
                                // match adds its score. With options A=2 and B=3, "A§B" scores 5
                                // and "A§A" scores 4. Two options with the same value both add
                                // their score.
                                for (int k = 0; k < optionAnswer.length; k++) {
                                    for (OptionsModel temp : data1.options) {
                                        if (optionAnswer[k].equalsIgnoreCase(temp.value)) {
                                            if (!TextUtils.isEmpty(temp.score)) {
                                                // The score must parse as an int. A non-numeric
                                                // score throws NumberFormatException, which is not
                                                // caught in this method.
                                                score = score + Integer.parseInt(temp.score);
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (OptionsModel temp : data1.options) {
                                    if (data1.answer.equalsIgnoreCase(temp.value)) {
                                        if (!TextUtils.isEmpty(temp.score)) {
                                            score = score + Integer.parseInt(temp.score);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The score is stored as a decimal string, for example "5".
            question.answer = String.valueOf(score);

        } else if (!TextUtils.isEmpty(question.dynamic_query) && question.dynamic_query.equalsIgnoreCase("1")) {
            DynamicQueryModel data = new DynamicQueryModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                DynamicQuerySettingTable table = new DynamicQuerySettingTable(myDataBase);
                data = table.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, question.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer1 = "";
            String answer2 = "";

            // If the settings lookup threw, data is still the freshly constructed model, not null.
            // The form-type comparisons below run on whatever fields that model starts with.
            if (data.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                answer1 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.from_question_id, data.from_form_id, strStakeHolderId);

            } else if (data.from_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                answer1 = table.getAnswerOfQuestionId(appSession.getUserId(), data.from_question_id, data.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (data.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                answer1 = table.getAnswerOfQuestionIdStake(appSession.getUserId(), data.from_question_id, data.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (data.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                answer1 = table.getAnswerOfQuestionByStakeId(appSession.getUserId(), data.from_question_id, data.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (data.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer1 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.from_question_id, data.from_form_id, strStakeHolderId);
            } else if (data.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer1 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.from_question_id, data.from_form_id, strStakeHolderId);
            }
            if (data.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                answer2 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.to_question_id, data.to_form_id, strStakeHolderId);

            } else if (data.to_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                answer2 = table.getAnswerOfQuestionId(appSession.getUserId(), data.to_question_id, data.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
            } else if (data.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                answer2 = table.getAnswerOfQuestionIdStake(appSession.getUserId(), data.to_question_id, data.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (data.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                answer2 = table.getAnswerOfQuestionByStakeId(appSession.getUserId(), data.to_question_id, data.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (data.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer2 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.to_question_id, data.to_form_id, strStakeHolderId);
            } else if (data.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer2 = table.getAnswerByIdStakeHolder(appSession.getUserId(), data.to_question_id, data.to_form_id, strStakeHolderId);
            }

            // "99-99-9999" marks an unknown date; without a usable second date the current time is used
            if (data.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                if (answer1 != null && answer2 != null
                        && !answer1.equalsIgnoreCase("99-99-9999") && !answer2.equalsIgnoreCase("99-99-9999")) {
                    // Both answers are non-null and neither is the unknown-date marker here.
                    question.answer = DynamicCalculationForFormUtil.getDateBetweenDates(answer1, answer2);
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("age")) {
                if (answer2 != null && !answer2.equalsIgnoreCase("99-99-9999") && !answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer1, answer2);
                } else if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    // The fallback passes epoch milliseconds as a decimal string. The second
                    // argument of these helpers therefore receives either a stored date or that
                    // number.
                    question.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer1,
                            String.valueOf(System.currentTimeMillis()));
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("only_year")) {
                if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getYearFromDate(answer1);
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getMonthFromDate(answer1);
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getDayFromDate(answer1);
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (answer2 != null && !answer2.equalsIgnoreCase("99-99-9999") && !answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answer1, answer2);
                } else if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(answer1,
                            String.valueOf(System.currentTimeMillis()));
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (answer2 != null && !answer2.equalsIgnoreCase("99-99-9999") && !answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer1, answer2);
                } else if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(answer1,
                            String.valueOf(System.currentTimeMillis()));
                }
            } else if (data.dynamic_query_function.equalsIgnoreCase("age_in_days")){
                if (answer2 != null && !answer1.equalsIgnoreCase("99-99-9999") && !answer2.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answer1, answer2);
                } else if (!answer1.equalsIgnoreCase("99-99-9999")) {
                    question.answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(answer1,
                            String.valueOf(System.currentTimeMillis()));
                }
            }

        }else if (question.questionType.equalsIgnoreCase("calculated-field")) {

            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable table = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(table.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, question.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer = "";
            int calculateTemp = 0;
            String calculateTempCal = "";
            // Rows are folded in the order the table returns them. The running value
            // (calculateTemp or calculateTempCal) is passed back into each call, so reordering
            // rows can change the result.
            for (CalculatedModel calculated : calculatedModelList) {
                String answer1 = "";
                if (calculated.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                    // Calculated lookups pass only the question id and stakeholder, not a form id.
                    // This differs from the replacement, autofill and dynamic lookups, which also
                    // pass the referenced form id.
                    answer1 = table.getAnswerByQuestionId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);

                } else if (calculated.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                    answer1 = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                    answer1 = table.getAnswerOfStakeQuestionId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerByIdStakeId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerByIdStakeId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);
                }
                // Date rows with a null or "99-99-9999" answer are skipped and leave the running
                // date unchanged. Non-date rows are always folded in, even when answer1 is still
                // empty because the form type matched nothing.
                if (calculated.cal_question_type.equalsIgnoreCase("Date")) {
                    if (answer1 != null && !answer1.equalsIgnoreCase("99-99-9999")) {
                        // The running date string starts empty, so the first usable date row seeds
                        // the calendar value.
                        calculateTempCal = DynamicCalculationForFormUtil.calculateCalendar(calculateTempCal, calculated.operator, answer1, calculated.value_to_be_added);
                    }
                } else {
                    // The running integer starts at 0 and each non-date row's answer is folded
                    // into it.
                    calculateTemp = DynamicCalculationForFormUtil.calculateMath(calculateTemp, calculated.operator, answer1, calculated.value_to_be_added);
                }
            }
            // A non-empty calendar result takes precedence. Once any "Date" row contributes, the
            // integer total is discarded and the trimmed date string becomes the answer.
            if (TextUtils.isEmpty(calculateTempCal)) {
                answer = String.valueOf(calculateTemp);
            } else {
                answer = calculateTempCal.trim();
            }
            question.answer = answer;
        }

        else if (question.questionType.equalsIgnoreCase("equation_based")) {

            // Equation-based questions read the same calculated-field settings and follow the same
            // folding as calculated-field questions.
            List<CalculatedModel> calculatedModelList = new ArrayList<>();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CalculatedFieldTable table = new CalculatedFieldTable(myDataBase);
                calculatedModelList.addAll(table.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, question.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer = "";
            int calculateTemp = 0;
            String calculateTempCal = "";
            for (CalculatedModel calculated : calculatedModelList) {
                String answer1 = "";
                if (calculated.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                    answer1 = table.getAnswerByQuestionId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);

                } else if (calculated.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                    answer1 = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                    answer1 = table.getAnswerOfStakeQuestionId(appSession.getUserId(), calculated.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerByIdStakeId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);
                } else if (calculated.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                    answer1 = table.getAnswerByIdStakeId(appSession.getUserId(), calculated.cal_question_id, strStakeHolderId);
                }
                if (calculated.cal_question_type.equalsIgnoreCase("Date")) {
                    if (answer1 != null && !answer1.equalsIgnoreCase("99-99-9999")) {
                        // Same date rule as in the calculated-field branch: null or "99-99-9999"
                        // answers are skipped.
                        calculateTempCal = DynamicCalculationForFormUtil.calculateCalendar(calculateTempCal, calculated.operator, answer1, calculated.value_to_be_added);
                    }
                } else {
                    calculateTemp = DynamicCalculationForFormUtil.calculateMath(calculateTemp, calculated.operator, answer1, calculated.value_to_be_added);
                }
            }
            // As above, a non-empty calendar result takes precedence over the integer total.
            if (TextUtils.isEmpty(calculateTempCal)) {
                answer = String.valueOf(calculateTemp);
            } else {
                answer = calculateTempCal.trim();
            }
            question.answer = answer;
        }
        else if (question.relational_field != null && question.relational_field.equalsIgnoreCase("1")){
            ReplacementAutoFillModel relationQuestionModel = new ReplacementAutoFillModel();
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                RelationQuestionTable table = new RelationQuestionTable(myDataBase);
                // If this lookup threw, relationQuestionModel is still the new empty model and the
                // form-type checks below run on its default fields.
                relationQuestionModel = table.getTitleReplaceMentDetails(strFormId, question.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String answer = "";
            if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                StakeholderViewDetailTable table = new StakeholderViewDetailTable(myDataBase);
                answer = table.getAnswerByQuestionId(appSession.getUserId(), relationQuestionModel.reference_question_id, strStakeHolderId);

            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Study Form")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDataBase);
                answer = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                answer = table.getAnswerOfQuestionIdStakeId(appSession.getUserId(), relationQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDataBase);
                answer = table.getAnswerOfStakeQuestionId(appSession.getUserId(), relationQuestionModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer = table.getAnswerByIdStakeId(appSession.getUserId(), relationQuestionModel.reference_question_id, strStakeHolderId);
            } else if (relationQuestionModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(myDataBase);
                answer = table.getAnswerByIdStakeId(appSession.getUserId(), relationQuestionModel.reference_question_id, strStakeHolderId);
            }

            // The computed option key goes into relationalDummyAnswer; question.answer is left
            // untouched. Only the first question in arlDBQuestionsList with the referenced id is
            // checked, and only its first option whose value matches.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {
                if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(relationQuestionModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(i).options != null){
                        if (arlDBQuestionsList.get(i).options.size() > 0){
                            for (int j = 0; j < arlDBQuestionsList.get(i).options.size(); j++) {
                                OptionsModel tempOptionModel = arlDBQuestionsList.get(i).options.get(j);
                                // The answer is matched against option values case-insensitively.
                                // If no option matches, or the referenced question is not in
                                // arlDBQuestionsList, relationalDummyAnswer is not set.
                                if (answer.equalsIgnoreCase(tempOptionModel.value)){
                                    question.relationalDummyAnswer = tempOptionModel.key;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
