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
 * Reads single question rows from the potential_two_form_question_answer table into
 * FormQuestionDbModel. Each result carries form skip, validation and field skip logic taken from
 * the related tables, keyed by user, form and question id.
 */
public class PotentialTwoFormQuestionAnswerTable {

    private List<MultiFieldIdWithList> list;
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;

    /**
     * Returns the first skip-flagged row for one question, scoped by user, project, activity,
     * subject, language and stakeholder. This lookup fills multifield_option but not no_of_values.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId,String projectId, String activityId,String subject_id,String formId,String langId,String stakeholder_id, String question_id, String field_order){

        // Without a helper, the query runs on whatever connection myDataBase already holds, and
        // the finally block leaves that connection open.
        if (dbHelper != null) {
            myDataBase=dbHelper.getWritableDatabase();
        }

        FormQuestionDbModel demotformquestionDb = new FormQuestionDbModel();
        try {
            // Only rows flagged skip_question = 1 match, with the flag bound as the string "1".
            // formId is not part of this filter and is used only for the logic lookups below. Rows
            // are sorted by field_order and only the first is read, so if several rows match, the
            // one with the lowest field_order wins.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ", new String[]{userId,projectId,activityId,subject_id,langId, 1+"",stakeholder_id,question_id}, null, null, "field_order",null);

            // If no row matches, the model comes back with default fields. questionId then stays
            // null, and the logic lookups below still run with a null question id.
            if (cursor != null && cursor.moveToFirst()) {

                demotformquestionDb.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                demotformquestionDb.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                demotformquestionDb.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                demotformquestionDb.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                demotformquestionDb.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                demotformquestionDb.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));

                demotformquestionDb.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));

                demotformquestionDb.questionType= cursor.getString(cursor.getColumnIndex("question_type"));
                demotformquestionDb.required = cursor.getString(cursor.getColumnIndex("question_required"));
                demotformquestionDb.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                demotformquestionDb.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                // The raw options text goes through getOptions before it is stored, so the model
                // does not hold the column value as read.
                demotformquestionDb.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                demotformquestionDb.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                demotformquestionDb.answer = cursor.getString(cursor.getColumnIndex("answer"));
                demotformquestionDb.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                demotformquestionDb.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                demotformquestionDb.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                demotformquestionDb.visited = cursor.getString(cursor.getColumnIndex("visited"));
                demotformquestionDb.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                demotformquestionDb.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                demotformquestionDb.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                demotformquestionDb.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                demotformquestionDb.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                demotformquestionDb.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                demotformquestionDb.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                demotformquestionDb.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                demotformquestionDb.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                demotformquestionDb.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                Gson gleGson = new Gson();
                // Gson returns null for a null help_text column. Text that is not valid HelpText
                // JSON throws instead; the catch below takes it and every field after this one
                // keeps its default.
                demotformquestionDb.helptext = gleGson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                demotformquestionDb.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                demotformquestionDb.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                demotformquestionDb.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                demotformquestionDb.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                demotformquestionDb.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                demotformquestionDb.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                demotformquestionDb.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                demotformquestionDb.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                demotformquestionDb.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                demotformquestionDb.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                demotformquestionDb.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                demotformquestionDb.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                demotformquestionDb.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                demotformquestionDb.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                demotformquestionDb.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                demotformquestionDb.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                demotformquestionDb.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                demotformquestionDb.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                demotformquestionDb.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                demotformquestionDb.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                cursor.close();
            }

        } catch (Exception e) {
            // Any exception during the read is only printed. Fields set before it stay filled, the
            // rest keep their defaults, and the method still returns the model.
            e.printStackTrace();
        } finally {
            // The connection is closed only when this call opened it from the helper.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Here logic is attached even when there is no helper, unlike the group-based lookups
        // below. It is built only after this table's connection has been closed in the finally
        // block.
        LogicModel logic = new LogicModel();
        logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, demotformquestionDb.questionId);
        logic.validation_conditions = new ValidationConditionTable(context).
                getValidationCondition(userId, formId, demotformquestionDb.questionId);
        logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, demotformquestionDb.questionId);
        demotformquestionDb.logic = logic;

        return demotformquestionDb;

    }

    /**
     * Looks up one question by group_id and question_id within the user, project, activity,
     * subject, language and stakeholder scope. It fills no_of_values but not multifield_option.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id,String project_id, String activity_id,String subject_id,String form_id, String lang_id,String stakeholder_id, String field_group, String question_id){
        list=new ArrayList<>();
        FormQuestionDbModel temp = new FormQuestionDbModel();
        if (dbHelper != null) {
            myDataBase=dbHelper.getWritableDatabase();
        }
        try {
            // The group takes the place of the skip flag used by the skip lookup, so this finds
            // the row whether or not it is flagged. With duplicates, only the row with the lowest
            // field_order is read.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ", new String[]{user_id,project_id,activity_id,subject_id,lang_id, field_group,question_id,stakeholder_id}, null, null, "field_order",null);

            // If no row matches, temp keeps its defaults and questionId stays null. The logic
            // below is then fetched with a null question id.
            if (cursor != null && cursor.moveToFirst()) {
                temp.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                temp.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                temp.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                temp.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                temp.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                temp.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                temp.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                temp.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                temp.required = cursor.getString(cursor.getColumnIndex("question_required"));
                temp.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                temp.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                temp.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                temp.answer = cursor.getString(cursor.getColumnIndex("answer"));
                temp.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                temp.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                temp.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                temp.visited = cursor.getString(cursor.getColumnIndex("visited"));
                temp.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                temp.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                temp.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                temp.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                temp.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                temp.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                temp.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                temp.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                temp.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                temp.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                temp.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                temp.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                temp.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                temp.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                temp.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                temp.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                temp.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                temp.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                temp.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                temp.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                temp.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                temp.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                Gson gleGson = new Gson();
                // A null help_text gives a null helptext. Malformed JSON throws into the catch
                // below, and the placeholder and limit fields after it stay unset.
                temp.helptext = gleGson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                temp.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                temp.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                temp.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                temp.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                temp.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                temp.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                temp.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                temp.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                temp.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                temp.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                temp.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                temp.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                temp.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                temp.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                temp.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                temp.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                temp.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                temp.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                temp.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                temp.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                cursor.close();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers get a partly filled model rather than
            // an exception.
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // logic is only attached when a database helper is available
        if(dbHelper!=null){
            LogicModel logic = new LogicModel();
            // Keyed by the questionId read from the row, not by the question_id argument. The two
            // agree only when a row was found.
            logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, form_id, temp.questionId);
            logic.validation_conditions = new ValidationConditionTable(context).
                    getValidationCondition(user_id, form_id, temp.questionId);
            logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, form_id, temp.questionId);
            temp.logic = logic;
        }

        return temp;
    }

    /**
     * Runs the same query and mapping as the nine-argument overload, except that no_of_values is
     * not read and keeps its default.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id,String project_id, String activity_id,String subject_id,String form_id, String lang_id,String stakeholder_id, String field_group, String question_id, String extraParam){
        list=new ArrayList<>();
        FormQuestionDbModel temp = new FormQuestionDbModel();
        if (dbHelper != null) {
            myDataBase=dbHelper.getWritableDatabase();
        }
        try {
            // Same filter and ordering as the nine-argument overload. A match needs the group and
            // the question to both agree with the stored row.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ", new String[]{user_id,project_id,activity_id,subject_id,lang_id, field_group,question_id,stakeholder_id}, null, null, "field_order",null);

            if (cursor != null && cursor.moveToFirst()) {
                temp.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                temp.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                temp.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                temp.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                temp.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                temp.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                temp.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                temp.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                temp.required = cursor.getString(cursor.getColumnIndex("question_required"));
                temp.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                temp.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                temp.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                temp.answer = cursor.getString(cursor.getColumnIndex("answer"));
                temp.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                temp.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                temp.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                temp.visited = cursor.getString(cursor.getColumnIndex("visited"));
                temp.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                temp.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                temp.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                temp.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                temp.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                temp.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                temp.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                temp.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                temp.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                temp.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                Gson gleGson = new Gson();
                // A null help_text column gives a null helptext. Invalid JSON throws, and the
                // fields read after this line keep their defaults.
                temp.helptext = gleGson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                temp.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                temp.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                temp.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                temp.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                temp.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                temp.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                temp.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                temp.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                temp.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                temp.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                temp.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                temp.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                temp.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                temp.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                temp.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                temp.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                temp.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                temp.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                temp.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                temp.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                cursor.close();
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and the model is returned with whatever fields
            // were read before the failure.
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Logic is attached only when a helper exists. Without one, temp.logic keeps whatever the
        // model starts with.
        if(dbHelper!=null){
            LogicModel logic = new LogicModel();
            // Keyed by temp.questionId, which is null when no row matched.
            logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, form_id, temp.questionId);
            logic.validation_conditions = new ValidationConditionTable(context).
                    getValidationCondition(user_id, form_id, temp.questionId);
            logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, form_id, temp.questionId);
            temp.logic = logic;
        }

        return temp;
    }

}
