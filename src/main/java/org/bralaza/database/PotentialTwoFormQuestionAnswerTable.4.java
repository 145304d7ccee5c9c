package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads rows of potential_two_form_question_answer into FormQuestionDbModel lists. A method either
 * opens its own connection from dbHelper or, in the full load, may work on a myDataBase set
 * beforehand.
 */
public class PotentialTwoFormQuestionAnswerTable {
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;
    private SQLiteDatabase myDataBase;


    /**
     * Loads every question row with its saved answer for one user, project, activity, subject,
     * language, group and stakeholder, in field_order order. When dbHelper is set, replacement,
     * autofill and logic data are then attached to each question.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String projectId, String activityId,
                                                                    String subjectId, String formId, String langId,
                                                                    String stakeholderId, String groupId,String qs_key){
        // With no dbHelper, the query uses whatever myDataBase already holds. If that is null, the
        // query throws, the catch below swallows it, and an empty list is returned.
        if(dbHelper!=null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();

        Cursor cursor = null;
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        try {
            // Rows come back ordered by field_order, so the list follows the form's question
            // order. The selection arguments are positional and must stay in the same order as the
            // placeholders.
            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{user_id, projectId, activityId,subjectId,langId,groupId,stakeholderId}, null,
                    null, "field_order", null);

            // An empty result leaves questionList empty. If reading a row throws, the loop stops
            // but the rows already added are kept. Those rows still go through the enrichment
            // below and are returned.
            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
                    // getColumnIndex gives -1 for a column the table lacks, and reading index -1
                    // fails. Every column named here must exist, or loading stops at the first
                    // row.
                    questionDbModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    questionDbModel.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                    questionDbModel.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    questionDbModel.setStakeHolderId(cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    questionDbModel.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                    questionDbModel.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                    questionDbModel.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                    questionDbModel.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                    questionDbModel.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                    questionDbModel.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    questionDbModel.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                    questionDbModel.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    questionDbModel.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                    questionDbModel.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    questionDbModel.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                    questionDbModel.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    questionDbModel.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                    questionDbModel.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                    questionDbModel.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                    questionDbModel.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                    questionDbModel.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                    questionDbModel.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                    questionDbModel.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                    questionDbModel.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    questionDbModel.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                    questionDbModel.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                    questionDbModel.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDbModel.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                    HelpText helpText = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionDbModel.setHelptext(helpText);
                    questionDbModel.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                    questionDbModel.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                    questionDbModel.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                    questionDbModel.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                    questionDbModel.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    questionDbModel.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    questionDbModel.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    questionDbModel.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    questionDbModel.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    questionDbModel.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    questionDbModel.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    questionDbModel.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                    questionDbModel.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                    questionDbModel.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    questionDbModel.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    questionDbModel.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                    questionDbModel.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    questionDbModel.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    questionDbModel.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    questionDbModel.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));


                    questionList.add(questionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            // The connection is closed only when this method opened it from dbHelper. When
            // dbHelper is null, myDataBase belongs to whoever set it and stays open.
            if(dbHelper!=null) {
                myDataBase.close();
            }
        }

        // This pass runs after the connection above is closed, and its helper tables are built
        // from context, not myDataBase. With no dbHelper, the questions come back without
        // replacement, autofill or logic data.
        if(dbHelper!=null){
            for(int i =0 ;i<questionList.size();i++){

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Replacement and autofill rows are keyed by the row's own form_id, while the
                // three logic lookups below use the formId argument. Results are appended to the
                // lists the model already holds.
                questionList.get(i).getReplacement_setting_data().
                        addAll(questionTitleReplacementTable.getFormTitle(user_id,questionList.get(i).getFormId(),questionList.get(i).getQuestionId()));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionList.get(i).getAutofill_setting_data().
                        addAll(autoFillQuestionTable.getFormTitle(user_id,questionList.get(i).getFormId(),questionList.get(i).getQuestionId()));

                // Each question gets a fresh LogicModel, so setLogic replaces any earlier logic
                // rather than merging with it.
                LogicModel logicModel = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.setForm_skip_pattern(formSkipPatternTable.getFormSkipPattern(user_id,formId,questionList.get(i).getQuestionId()));

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);

                logicModel.setValidation_conditions(validationConditionTable.getValidationCondition(user_id, formId, questionList.get(i).getQuestionId()));

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);

                logicModel.setField_skip_pattern(fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questionList.get(i).getQuestionId()));

                questionList.get(i).setLogic(logicModel);
            }

        }
//************************************ MULTIFIELD ANSWERS ***********************/

        if(dbHelper!=null){

            if(list!=null&&list.size()>0) {

                for(int i = 0;i<list.size();i++){

                    // Each multifield id has its own try, so a failing lookup skips only that id.
                    // This includes a null question id in the comparison below.
                    try{

                        PotentialMultifieldAnswerTable multifieldAnswerTable = new PotentialMultifieldAnswerTable(context);

                        List<FormQuestionDbModel> multi_answer_list = multifieldAnswerTable.getAllQuestionAnswerList(user_id, list.get(i).getMultiFieldId(),projectId, activityId,
                                subjectId, formId, langId,stakeholderId);

                        // Only the first question whose id matches the multifield id, ignoring
                        // case, receives the answer. The break leaves later matches untouched.
                        for(int j = 0;j<questionList.size();j++){
                            if(questionList.get(j).getQuestionId().equalsIgnoreCase(list.get(i).getMultiFieldId())){

                                List<String>multifiledAnswer = new ArrayList<>();

                                for(int k = 0;k<multi_answer_list.size();k++){
                                    multifiledAnswer.add(multi_answer_list.get(k).getAnswer());
                                }
                                // The collected answers, in the order the multifield table
                                // returned them, replace the question's stored answer. An empty
                                // list still replaces it.
                                String answer = new Gson().t(multifiledAnswer);

                                questionList.get(j).setAnswer(answer);
                                break;
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        return questionList;
    }

    ////***** LOGIC SKIP *****///////

    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String user_id, String projectId, String activityId,
                                                                          String subjectId, String formId, String langId, String stakeholderId,String qs_key) {
        // Loads only rows flagged skip_question = 1 for this user, project, activity, subject,
        // language and stakeholder, in field_order order. Replacement, autofill and skip-pattern
        // logic are attached to each row. dbHelper must be set, because it is dereferenced here
        // outside the try.
        myDataBase = dbHelper.getReadableDatabase();
        // These helper tables share the connection opened above, so all of their lookups run
        // inside the row loop, before the finally block closes it. Moving the enrichment after the
        // finally would query a closed database.
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        Cursor cursor = null;
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        try {
            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ",
                    new String[]{user_id, projectId, activityId,subjectId,langId,"1",stakeholderId}, null,
                    null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
                    questionDbModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    questionDbModel.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                    questionDbModel.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    questionDbModel.setStakeHolderId(cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    questionDbModel.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                    questionDbModel.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                    questionDbModel.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                    questionDbModel.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                    questionDbModel.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                    questionDbModel.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    questionDbModel.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                    questionDbModel.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    questionDbModel.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                    questionDbModel.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    questionDbModel.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                    questionDbModel.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    questionDbModel.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                    questionDbModel.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                    questionDbModel.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                    questionDbModel.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                    questionDbModel.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                    questionDbModel.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                    questionDbModel.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                    questionDbModel.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    questionDbModel.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                    questionDbModel.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                    questionDbModel.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDbModel.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                    HelpText helpText = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionDbModel.setHelptext(helpText);
                    questionDbModel.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                    questionDbModel.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                    questionDbModel.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                    questionDbModel.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                    questionDbModel.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    questionDbModel.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    // no_of_values is read only in this skip-question load.
                    questionDbModel.setNo_of_values(cursor.getString(cursor.getColumnIndex("no_of_values")));
                    questionDbModel.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    questionDbModel.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    questionDbModel.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    questionDbModel.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    questionDbModel.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    questionDbModel.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                    questionDbModel.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                    questionDbModel.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    questionDbModel.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    questionDbModel.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                    questionDbModel.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    questionDbModel.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    questionDbModel.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    questionDbModel.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));

                    // Each lookup runs per row while the cursor and shared connection are open. An
                    // exception from any of them ends the loop, and the rows added so far are
                    // still returned.
                    questionDbModel.getReplacement_setting_data().
                            addAll(questionTitleReplacementTable.getFormTitle(user_id,questionDbModel.getFormId()
                                    ,questionDbModel.getQuestionId()));

                    questionDbModel.getAutofill_setting_data().
                            addAll(autoFillQuestionTable.getFormTitle(user_id,questionDbModel.getFormId()
                                    ,questionDbModel.getQuestionId()));

                    // Only form and field skip patterns are attached here. Validation conditions
                    // are not loaded for skip questions.
                    LogicModel logicModel = new LogicModel();
                    logicModel.setForm_skip_pattern(formSkipPatternTable.getFormSkipPattern(user_id,formId,questionDbModel.getQuestionId()));
                    logicModel.setField_skip_pattern(fieldSkipPatternTable.getFormSkipPattern(user_id,formId,questionDbModel.getQuestionId()));
                    questionDbModel.setLogic(logicModel);

                    questionList.add(questionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the connection the helper tables were built on, whether or not the query
            // succeeded.
            myDataBase.close();
        }
        return questionList;
    }

}
