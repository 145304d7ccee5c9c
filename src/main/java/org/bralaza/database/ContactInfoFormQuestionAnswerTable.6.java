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
 * Reads the question rows of the contact_info_table for one user, project, activity, subject,
 * form, language and stakeholder, and attaches each question's replacement, autofill and logic
 * data.
 */
public class ContactInfoFormQuestionAnswerTable {
    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId, String projectId, String activityId, String stateId, String formId, String languageId, String stakeholderId){
        // When dbHelper is null, the query runs on whatever myDataBase already holds. That
        // connection is then not closed here, and the per-question lookups below are skipped.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // This field is reset on every call and, in this method, collects only the ids of the
        // MultipleFields questions found by this query.
        list = new ArrayList<>();
        List<FormQuestionDbModel> result = new ArrayList<>();
        try{
            // stateId is bound to the subject_id column. Ordering by field_order makes the result
            // list follow field_order.
            Cursor cursor = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? "
                    , new String[]{userId, projectId, activityId, stateId, formId, languageId, stakeholderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel item = new FormQuestionDbModel();
                    item.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    item.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    item.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    item.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    item.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    item.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    item.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    item.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    item.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    item.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    item.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    item.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    item.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    item.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Multi-field answers are collected later from the multi-field table
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList itemInList = new MultiFieldIdWithList();
                            itemInList.multiFieldId = item.questionId;
                            list.add(itemInList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        item.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    }
                    item.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    item.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    item.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    item.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    item.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    item.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    item.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    item.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    item.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    item.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    item.future_date =  cursor.getString(cursor.getColumnIndex("future_date"));
                    item.hidden =  cursor.getString(cursor.getColumnIndex("hidden"));
                    item.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    item.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    item.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    item.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    item.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    item.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    item.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    item.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    item.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    item.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    item.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    item.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    item.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    item.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    item.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    item.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    item.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    item.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    item.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    item.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    item.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    item.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    item.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    item.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    item.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    item.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    item.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    result.add(item);
                    cursor.moveToNext();
                }
            }
            // Both are closed before the per-question lookups below start. The database is closed
            // only when dbHelper is set, because only then was it opened in this method.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
            // Each question causes five further lookups, each through a newly created table
            // object. For example, 20 questions means 100 lookups.
            if (dbHelper != null) {
                for (int i = 0; i < result.size(); i++) {
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                    // addAll appends to the model's existing list rather than replacing it.
                    result.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, result.get(i).questionId));
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    result.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, result.get(i).questionId));
                    LogicModel logicModel = new LogicModel();
                    logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, result.get(i).questionId);
                    logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, result.get(i).questionId);
                    logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, result.get(i).questionId);

                    result.get(i).logic = logicModel;
                }
            }
            // This runs after the enrichment loop, so MultipleFields questions already carry their
            // logic data when their answers are filled in.
            if (dbHelper != null && list!=null && list.size()>0) {
                for (int i = 0; i < list.size(); i++) {
                    // Each multi-field id has its own try, so one failing lookup leaves the other
                    // questions' answers intact. A failed question keeps the answer value this
                    // method never set.
                    try {
                        MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(context);
                        List<FormQuestionDbModel> data = multiFieldContactInfoTable.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, activityId, stateId, formId, languageId, stakeholderId);
                        for (int j=0; j < result.size(); j++){
                            // The first entry whose questionId matches, ignoring case, takes the
                            // answers, and the search stops there. If no entry matches, the
                            // fetched rows are dropped.
                            if (result.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)){
                                List<String> answerList = new ArrayList<>();
                                // The sub-row answers keep the order MultiFieldContactInfoTable
                                // returns them in. For example, three sub-rows answered "a", "b"
                                // and "c" give the list [a, b, c] before it is passed to Gson.
                                for (int k=0; k < data.size(); k++){
                                    answerList.add(data.get(k).getAnswer());
                                }
                                result.get(j).answer = new Gson().t(answerList);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return  result;
    }

    /**
     * Same row mapping as getAllQuestionAnswerListTwo, with section_id as an extra filter. Here
     * every question type, MultipleFields included, takes its answer straight from the row, and no
     * multi-field merge is done.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId, String activityId, String stateId, String formId, String languageId, String stakeholderId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // This field is reset here but never filled by this method.
        list = new ArrayList<>();
        List<FormQuestionDbModel> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The bind values must stay in the same order as the placeholders: section_id sits
            // between lang_id and stakeholder_id.
            cursor = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? "
                    , new String[]{userId, projectId, activityId, stateId, formId, languageId, sectionId, stakeholderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel item = new FormQuestionDbModel();
                    item.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    item.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    item.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    item.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    item.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    item.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    item.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    item.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    item.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    item.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    item.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    item.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    item.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    // The answer is read for all types, so a MultipleFields question gets the
                    // row's own answer column.
                    item.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    item.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    item.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    item.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    item.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    item.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    item.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    item.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    item.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    item.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    item.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    item.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    item.future_date =  cursor.getString(cursor.getColumnIndex("future_date"));
                    item.hidden =  cursor.getString(cursor.getColumnIndex("hidden"));
                    item.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    item.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    item.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    item.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    item.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    item.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    item.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    item.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    item.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    item.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    item.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    item.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    item.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    item.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    item.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    item.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    item.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    item.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    item.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    item.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    item.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    item.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    item.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    item.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    item.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    item.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    item.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    result.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        // This loop runs outside the try after the connection is closed, so an exception from
        // these lookups reaches the caller instead of being swallowed.
        if (dbHelper != null) {
            for (int i = 0; i < result.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                result.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, result.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                result.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, result.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, result.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, result.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, result.get(i).questionId);

                result.get(i).logic = logicModel;
            }
        }
        return result;
    }

}
