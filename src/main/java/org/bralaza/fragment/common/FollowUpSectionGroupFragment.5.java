package org.bralaza.fragment.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import d.j.a.d_2;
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

/**
 * Screen fragment for a follow-up section group. It also receives view clicks and location results
 * through the interfaces it implements.
 */
public class FollowUpSectionGroupFragment extends d_2 implements View.OnClickListener, LocationResult {

    private String strFormId;
    private String strSubjectId;
    private String strGenerateId;
    private String strStakeHolderId;
    private Context mContext;
    private AppSession appSession;

    private SQLiteDatabase myDatabase;

    /**
     * Questions of the current form. The relational branch searches them for the referenced
     * question's options.
     */
    private List<FormQuestionDbModel> formQuestionList;
    private List<FormQuestionDbModel> list = new ArrayList<>();
    /**
     * Fills in one question model in place from answers stored for other forms, in three stages.
     * First, title and option token replacement. Second, autofill of the answer. Third,
     * type-specific work that can overwrite the answer again (level, score, dynamic query,
     * calculated field, equation, or relational lookup). Only the first matching type branch runs.
     * An unrecognised form type string leaves the looked-up value empty, so that stage changes
     * nothing.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {

        if(!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")){
            ReplacementAutoFillModel model = new ReplacementAutoFillModel();
            String strValue = "";
            try {
                // Each lookup reopens myDatabase when it is closed, so the connection can be
                // closed between any two steps without breaking this method.
                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                model = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Guards against the lookup itself returning null, which skips replacement altogether.
            if(model!=null){

                if(model.replacement_form_type.equalsIgnoreCase("Stack Holder Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,strStakeHolderId);
                }
                else if(model.replacement_form_type.equalsIgnoreCase("Study Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,strStakeHolderId,appSession.getUserLanguageId());
                }
                else if(model.replacement_form_type.equalsIgnoreCase("Tracking Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                }
                else if(model.replacement_form_type.equalsIgnoreCase("Screening Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                }
                else if(model.replacement_form_type.equalsIgnoreCase("Follow Up Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,strStakeHolderId);
                }
                else if(model.replacement_form_type.equalsIgnoreCase("Event Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Event forms are read from the follow-up answer table, the same as "Follow Up
                    // Form".
                    strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,strStakeHolderId);
                }


                // Replacement needs a non-empty looked-up value. With an empty value, the title
                // keeps its token.
                if(!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strValue)){
                    // replaceAll treats replace_token as a regular expression. Any '$' or '\' in
                    // the looked-up value is read as a group reference or escape in the
                    // replacement.
                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(model.replace_token,strValue);
                }



                if(!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strValue)){


                    // This local list shadows the field "list", so the field is not changed here.
                    List<OptionsModel> list = new ArrayList<>();
                    if(formQuestionDbModel.options.size()>0){
                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                            OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                            // Both the option value and the option key are rewritten. Anything
                            // that matches answers against either one will see the replaced text.
                            optionsModel.value = optionsModel.value.replaceAll(model.replace_token,strValue);
                            optionsModel.key = optionsModel.key.replaceAll(model.replace_token,strValue);
                            list.add(optionsModel);
                        }

                        // The list is refilled with the same option objects in the same order.
                        // These objects were already changed in place above.
                        formQuestionDbModel.options.clear();
                        formQuestionDbModel.options.addAll(list);
                    }

                }

            }
        }

        // Autofill runs after token replacement and before the type-specific stage, which may
        // still overwrite the answer.
        if(!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")){
            ReplacementAutoFillModel model = new ReplacementAutoFillModel();
            String strValue = "";
            try {
                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                model = new AutoFillQuestionTable(myDatabase).getAutoFillData(strFormId, formQuestionDbModel.questionId);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(model!=null) {
                if (model.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), model.reference_question_id, model.reference_form_id, strStakeHolderId);
                } else if (model.reference_form_type.equalsIgnoreCase("Study Form")) {

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),model.reference_question_id,model.reference_form_id,strStakeHolderId,appSession.getUserLanguageId());
                } else if (model.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(),model.reference_question_id,model.reference_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                } else if (model.reference_form_type.equalsIgnoreCase("Screening Form")) {

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(),model.reference_question_id,model.reference_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                } else if (model.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),model.reference_question_id,model.reference_form_id,strStakeHolderId);
                } else if (model.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),model.reference_question_id,model.reference_form_id,strStakeHolderId);
                }


                // The first choice is the referenced form's answer for this stakeholder. The
                // fallback is the autofill answer stored for this subject. If both are empty, the
                // existing answer is kept.
                if (!TextUtils.isEmpty(strValue)) {

                    formQuestionDbModel.answer = strValue;

                } else {

                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        String strData = new AutofillFormAnswerDetailsTable(myDatabase).getAutoFillAnswer(appSession.getUserId(), strSubjectId, model.reference_form_id, model.reference_question_id, strStakeHolderId);

                        if (!TextUtils.isEmpty(strData)) {
                            formQuestionDbModel.answer = strData;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // From here on only one branch applies, chosen in this order: level, score, dynamic query,
        // then calculated field, equation, relational.
        if(formQuestionDbModel.questionType.equalsIgnoreCase("level")){
            List<LevelModel> listLevelModel = new ArrayList<>();
            try {
                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                listLevelModel.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(),formQuestionDbModel.formId));
            }catch (Exception e){
                e.printStackTrace();
            }
            List<String> listString = new ArrayList<>();


            // With no level settings the answer is left as it was.
            if(listLevelModel.size()>0){



                for (int i = 0; i < listLevelModel.size(); i++) {

                    String strValue = "";
                    LevelModel levelModel = listLevelModel.get(i);

                    if(levelModel.form_type.equalsIgnoreCase("Stack Holder Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new StakeholderViewDetailTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),levelModel.question_id,levelModel.form_id,strStakeHolderId);
                    }
                    else if(levelModel.form_type.equalsIgnoreCase("Study Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new FormActivityQuestionsTable(myDatabase)
                                .getAnswerOfQuestionId(appSession.getUserId(),levelModel.question_id,levelModel.form_id,strStakeHolderId,appSession.getUserLanguageId());
                    }
                    else if(levelModel.form_type.equalsIgnoreCase("Tracking Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new TrackingQuestionAnswerTable(myDatabase)
                                .getAnswerOfQuestionIdStake(appSession.getUserId(),levelModel.question_id,levelModel.form_id,appSession.getUserLanguageId(),strStakeHolderId);
                    }
                    else if(levelModel.form_type.equalsIgnoreCase("Screening Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new ScreeningFormActivityQuetionTable(myDatabase)
                                .getAnswerOfQuestionByStakeId(appSession.getUserId(),levelModel.question_id,levelModel.form_id,appSession.getUserLanguageId(),strStakeHolderId);
                    }
                    else if(levelModel.form_type.equalsIgnoreCase("Follow Up Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new FollowUpQuestionAnswerTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),levelModel.question_id,levelModel.form_id,strStakeHolderId);
                    }
                    else if(levelModel.form_type.equalsIgnoreCase("Event Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new FollowUpQuestionAnswerTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),levelModel.question_id,levelModel.form_id,strStakeHolderId);
                    }

                    if(!TextUtils.isEmpty(strValue)){
                        // Matching ignores case and trims only the configured option_answer, not
                        // the stored answer. Rows whose source answer is empty add nothing to
                        // listString.
                        if(strValue.equalsIgnoreCase(levelModel.option_answer.trim())){
                            listString.add("true");
                            if(!TextUtils.isEmpty(levelModel.operator))
                                listString.add(levelModel.operator.toString().trim());
                        }
                        else {
                            listString.add("false");
                        }
                    }

                }
                try {
                    // With no tokens (no rows, or no answered source questions) the existing
                    // answer is kept. An exception from the evaluation sets it to "".
                    if(listString.size()>0){
                        // listString alternates results and operators. For example, a matching row
                        // with operator "AND" followed by a non-matching row gives ["true", "AND",
                        // "false"]. Only a matching row contributes its operator.
                        boolean isLogin = CommonUtils.getLevelCal(listString);
                        // On success the answer is always the level_name of the first setting row,
                        // whichever rows matched. On failure the answer is the literal "No
                        // level.".
                        if(isLogin)
                            formQuestionDbModel.answer = listLevelModel.get(0).level_name;
                        else formQuestionDbModel.answer = "No level.";

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    formQuestionDbModel.answer = "";
                }
            }

        }
        else if(formQuestionDbModel.questionType.equalsIgnoreCase("score")){
            List<FormQuestionDbModel> listQuestion = new ArrayList<>();
            if(!myDatabase.isOpen()){
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Score inputs come from screening-form answers selected by the session's project,
            // activity and subject, filtered on score_preference. They do not come from this
            // follow-up form.
            listQuestion.addAll(new ScreeningFormActivityQuetionTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),appSession.getSubjectId(), appSession.getUserLanguageId(),true,"score_based_setting",formQuestionDbModel.score_preference,strStakeHolderId));

            // Attaches replacement, autofill and logic settings to each loaded question. addAll
            // appends to whatever lists the models already hold.
            for (int i = 0; i < listQuestion.size(); i++) {

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                listQuestion.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), listQuestion.get(i).formId, listQuestion.get(i).questionId));

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                listQuestion.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), listQuestion.get(i).formId, listQuestion.get(i).questionId));


                LogicModel logicModel = new LogicModel();

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), listQuestion.get(i).formId, listQuestion.get(i).questionId);

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), listQuestion.get(i).formId, listQuestion.get(i).questionId);

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), listQuestion.get(i).formId, listQuestion.get(i).questionId);

                listQuestion.get(i).logic = logicModel;
            }

            // The total runs across all loaded score questions. With no questions the answer
            // becomes "0".
            int intScore = 0;
            String strReturnAnswer = "";

            for (FormQuestionDbModel formQuestionDbModel1:listQuestion) {

                List<OptionsModel> listOption = formQuestionDbModel1.options;

                String[] answer;
                // Multi-select answers are stored joined by the section sign (U+00A7). For the
                // answer "a§c", with options a=2, b=3, c=5, the sum is 2+5=7. A question with no
                // options or an empty answer adds 0.
                if(listOption!=null && listOption.size()>0 && !TextUtils.isEmpty(formQuestionDbModel1.answer)){
                    // split the stored answer into its selected values
                    answer = formQuestionDbModel1.answer.split("\u00a7");
                    if(answer.length>0){
                        // add up the score of every option whose value matches a selected value
                        for (String strValue:answer) {
                            for (OptionsModel optionsModel:formQuestionDbModel1.options) {
                                if(strValue.equalsIgnoreCase(optionsModel.value)){
                                    if(!TextUtils.isEmpty(optionsModel.score)){
                                        // The score must be a plain integer string. parseInt
                                        // throws NumberFormatException for anything else, and
                                        // nothing here catches it. Options sharing the same value
                                        // each add their score.
                                        intScore = intScore + Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    }
                    else {
                        for (OptionsModel optionsModel:formQuestionDbModel1.options) {
                            if(formQuestionDbModel1.answer.equalsIgnoreCase(optionsModel.value)){
                                if(!TextUtils.isEmpty(optionsModel.score)){
                                    intScore = intScore + Integer.parseInt(optionsModel.score);
                                }


                            }
                        }
                    }
                }
            }

            strReturnAnswer = String.valueOf(intScore);
            formQuestionDbModel.answer = strReturnAnswer;


        }
        else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")){

            // Runs only when the question type is neither "level" nor "score" and dynamic_query is
            // "1". In that case the calculated, equation and relational branches are skipped.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If this lookup throws, the empty model built above stays in place and its form
                // types are read as they are.
                dynamicQueryModel = new DynamicQuerySettingTable(myDatabase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(),strFormId,formQuestionDbModel.questionId);
            }catch (Exception e){
                e.printStackTrace();
            }

            String fromAnswer = "";
            String toAnswer = "";

            // Both the "from" and "to" answers are resolved through the same six form types. If a
            // type is not recognised, that side stays "".
            if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new StakeholderViewDetailTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id,
                                strStakeHolderId);
            }
            else if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new FormActivityQuestionsTable(myDatabase)
                        .getAnswerOfQuestionId(appSession.getUserId(),dynamicQueryModel.from_question_id,
                                dynamicQueryModel.from_form_id,strStakeHolderId,appSession.getUserLanguageId());
            }
            else if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new TrackingQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStake(appSession.getUserId(),dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id,
                                appSession.getUserLanguageId(),strStakeHolderId);
            }
            else if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new ScreeningFormActivityQuetionTable(myDatabase)
                        .getAnswerOfQuestionByStakeId(appSession.getUserId(),dynamicQueryModel.from_question_id,
                                dynamicQueryModel.from_form_id,appSession.getUserLanguageId(),strStakeHolderId);
            }
            else if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.from_question_id,
                                dynamicQueryModel.from_form_id,strStakeHolderId);
            }

            else if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.from_question_id,
                                dynamicQueryModel.from_form_id,strStakeHolderId);
            }


            if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new StakeholderViewDetailTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id,
                                strStakeHolderId);
            }
            else if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new FormActivityQuestionsTable(myDatabase)
                        .getAnswerOfQuestionId(appSession.getUserId(),dynamicQueryModel.to_question_id,
                                dynamicQueryModel.to_form_id,strStakeHolderId,appSession.getUserLanguageId());
            }
            else if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new TrackingQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStake(appSession.getUserId(),dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id,
                                appSession.getUserLanguageId(),strStakeHolderId);
            }
            else if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new ScreeningFormActivityQuetionTable(myDatabase)
                        .getAnswerOfQuestionByStakeId(appSession.getUserId(),dynamicQueryModel.to_question_id,
                                dynamicQueryModel.to_form_id,appSession.getUserLanguageId(),strStakeHolderId);
            }
            else if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.to_question_id,
                                dynamicQueryModel.to_form_id,strStakeHolderId);
            }

            else if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.to_question_id,
                                dynamicQueryModel.to_form_id,strStakeHolderId);
            }

            String strAnswer = "";

            if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")){
                if(fromAnswer!=null && toAnswer!=null){
                    // A stored date of "99-99-9999" on either side ends the method with the answer
                    // untouched. date_diff also needs both answers to be non-null.
                    if(fromAnswer.equalsIgnoreCase("99-99-9999")
                            || toAnswer.equalsIgnoreCase("99-99-9999")) return;
                    strAnswer = DynamicCalculationForFormUtil.getDateBetweenDates(fromAnswer,toAnswer);
                }
                else return;

            }
            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")){
                // If the "to" answer is missing or is "99-99-9999", the age is measured up to now.
                // "Now" is passed as epoch milliseconds in a String, so the helper must accept
                // that form as well as a stored date.
                if(toAnswer!=null && !fromAnswer.equalsIgnoreCase("99-99-9999") && !toAnswer.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromAnswer, toAnswer);
                }
                else {
                    if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromAnswer,String.valueOf(System.currentTimeMillis()));
                }
            }
            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")){
                // The only_year, only_month and only_date functions read only the "from" answer.
                if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                strAnswer = DynamicCalculationForFormUtil.getYearFromDate(fromAnswer);
            }
            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")){
                if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                strAnswer = DynamicCalculationForFormUtil.getMonthFromDate(fromAnswer);
            }
            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")){
                if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                strAnswer = DynamicCalculationForFormUtil.getDayFromDate(fromAnswer);
            }

            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")){
                if(toAnswer!=null && !toAnswer.equalsIgnoreCase("99-99-9999") && !fromAnswer.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromAnswer, toAnswer);
                }
                else {
                    if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                    strAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromAnswer,String.valueOf(System.currentTimeMillis()));
                }
            }

            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")){
                if(toAnswer!=null && !toAnswer.equalsIgnoreCase("99-99-9999") && !fromAnswer.equalsIgnoreCase("99-99-9999")) {
                    // age_in_year makes the same call as "age".
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromAnswer, toAnswer);
                }
                else {
                    if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromAnswer,String.valueOf(System.currentTimeMillis()));
                }
            }

            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")){
                if(toAnswer!=null && !toAnswer.equalsIgnoreCase("99-99-9999") && !fromAnswer.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromAnswer, toAnswer);
                }
                else {
                    if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                    strAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromAnswer,String.valueOf(System.currentTimeMillis()));
                }

            }
            else return;
            // Reached only for a recognised function. An unknown dynamic_query_function returns
            // without changing the answer.
            formQuestionDbModel.answer = strAnswer;
        }
        else {
            // Applies only when dynamic_query is not "1".
            if(formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")){
                List<CalculatedModel> listCalculated = new ArrayList<>();

                try {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    listCalculated.addAll(new CalculatedFieldTable(myDatabase).getAllDetailsByQuestionId(appSession.getUserId(),strFormId,formQuestionDbModel.questionId));
                }catch (Exception e){
                    e.printStackTrace();
                }
                int strReturnAnswer = 0;
                String strDateCal = "";

                // An empty or failed settings load leaves both accumulators at their starting
                // values, so the answer becomes "0".
                if(listCalculated!=null && listCalculated.size()>0){

                    for (CalculatedModel calculatedModel:listCalculated) {

                        String strValue = "";

                        if(calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form"))
                        {
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Calculated and relational lookups use question-id-only methods. The
                            // source form id is not part of the key, only the user and
                            // stakeholder.
                            strValue = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(),calculatedModel.cal_question_id,strStakeHolderId);
                        }
                        else if(calculatedModel.from_form_type.equalsIgnoreCase("Study Form"))
                        {
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            strValue = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(),calculatedModel.cal_question_id,appSession.getUserLanguageId(),strStakeHolderId);
                        }
                        else if(calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form"))
                        {
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            strValue = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(),calculatedModel.cal_question_id,appSession.getUserLanguageId(),strStakeHolderId);
                        }
                        else if(calculatedModel.from_form_type.equalsIgnoreCase("Screening Form"))
                        {
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            strValue = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(appSession.getUserId(),calculatedModel.cal_question_id,appSession.getUserLanguageId(),strStakeHolderId);
                        }
                        else if(calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form"))
                        {
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(),calculatedModel.cal_question_id,strStakeHolderId);
                        }
                        else if(calculatedModel.from_form_type.equalsIgnoreCase("Event Form"))
                        {

                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(),calculatedModel.cal_question_id,strStakeHolderId);
                        }

                        if(calculatedModel.cal_question_type.equalsIgnoreCase("Date")){
                            if(!strValue.equalsIgnoreCase("99-99-9999")) {
                                // Date rows are folded in list order. Each step receives the
                                // previous result, so row order changes the outcome. Rows whose
                                // value is "99-99-9999" are skipped.
                                strDateCal = DynamicCalculationForFormUtil.calculateCalendar(strDateCal, calculatedModel.operator, strValue, calculatedModel.value_to_be_added);
                            }
                        }
                        else {
                            // Non-date rows fold into an int total that starts at 0, again in list
                            // order.
                            strReturnAnswer = DynamicCalculationForFormUtil.calculateMath(strReturnAnswer,calculatedModel.operator,strValue,calculatedModel.value_to_be_added);
                        }
                    }

                    if(!TextUtils.isEmpty(strDateCal)) strDateCal = strDateCal.trim();
                }
                // If any date row produced a result, the date wins and the numeric total is
                // discarded. Otherwise the answer is the total, which is "0" when there are no
                // rows.
                if(!TextUtils.isEmpty(strDateCal)) {
                    formQuestionDbModel.answer = strDateCal;
                }
                else formQuestionDbModel.answer = String.valueOf(strReturnAnswer) ;

            }
            else if(formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")){
                String strValue = "";
                String strQuestionId = "";
                String strEquation = formQuestionDbModel.equation;

                // The regex "Q_\w+" takes letters, digits and underscores after "Q_". For the
                // equation "Q_5+Q_7*2", with question 5 answered "3" and question 7 answered "4",
                // the string becomes "3+4*2" before evaluation.
                Pattern pattern = Pattern.compile("Q_\\w+");
                // The matcher scans the original equation. Substitutions go into strEquation, so
                // they never shift or hide later matches.
                Matcher matcher = pattern.matcher(strEquation);

                while(matcher.find()){
                    strValue = "";
                    String strData = matcher.group();

                    strQuestionId = strData.replace("Q_", "");

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Equation operands are read only from answers in this same form, for this
                    // stakeholder and strGenerateId. This is a five-argument overload, unlike the
                    // four-argument one used elsewhere.
                    strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),strQuestionId,strFormId,strStakeHolderId,strGenerateId);

                    if(strValue!=null && !strValue.equalsIgnoreCase("")){
                        // String.replace is literal and replaces every occurrence. A token with no
                        // stored answer stays in the text as "Q_..." when it is evaluated.
                        strEquation = strEquation.replace("Q_" + strQuestionId, strValue);
                    }
                }


                formQuestionDbModel.answer =  String.valueOf(EvaluateString.evaluate(strEquation));


            }else if(formQuestionDbModel.relational_field!=null && formQuestionDbModel.relational_field.equalsIgnoreCase("1")){
                ReplacementAutoFillModel model = new ReplacementAutoFillModel();

                try {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // If this lookup throws, the empty model built above is used for the form type
                    // checks below.
                    model = new RelationQuestionTable(myDatabase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                }catch (Exception e){
                    e.printStackTrace();
                }

                String strValue = "";

                if(model.reference_form_type.equalsIgnoreCase("Stack Holder Form")){

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new StakeholderViewDetailTable(myDatabase)
                            .getAnswerByQuestionId(appSession.getUserId(),model.reference_question_id,strStakeHolderId);
                }
                else if(model.reference_form_type.equalsIgnoreCase("Study Form")){

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FormActivityQuestionsTable(myDatabase)
                            .getAnswerOfQuestionIdStakeId(appSession.getUserId(),model.reference_question_id,appSession.getUserLanguageId(),strStakeHolderId);
                }
                else if(model.reference_form_type.equalsIgnoreCase("Tracking Form")){

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new TrackingQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionIdStakeId(appSession.getUserId(),model.reference_question_id,
                                    appSession.getUserLanguageId(),strStakeHolderId);
                }
                else if(model.reference_form_type.equalsIgnoreCase("Screening Form")){

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new ScreeningFormActivityQuetionTable(myDatabase)
                            .getAnswerOfStakeQuestionId(appSession.getUserId(),model.reference_question_id,
                                    appSession.getUserLanguageId(),strStakeHolderId);
                }
                else if(model.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeId(appSession.getUserId(),model.reference_question_id,strStakeHolderId);
                }

                else if(model.reference_form_type.equalsIgnoreCase("Event Form")) {

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeId(appSession.getUserId(),model.reference_question_id,strStakeHolderId);
                }

                // formQuestionList must be set before this branch runs. If no question or option
                // matches, relationalDummyAnswer keeps its previous value.
                for (int i = 0; i < formQuestionList.size(); i++) {
                    // The relational answer is mapped from the stored option value to the matching
                    // option key of the referenced question in formQuestionList. The result goes
                    // into relationalDummyAnswer, and answer is left alone. Only the first
                    // matching question and the first matching option are used.
                    if(formQuestionList.get(i).questionId.equalsIgnoreCase(model.reference_question_id)){
                        if(formQuestionList.get(i).options!=null && formQuestionList.get(i).options.size()>0){
                            for (OptionsModel optionsModel: formQuestionList.get(i).options) {
                                if(strValue.equalsIgnoreCase(optionsModel.value)){
                                    formQuestionDbModel.relationalDummyAnswer = optionsModel.key;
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

}
