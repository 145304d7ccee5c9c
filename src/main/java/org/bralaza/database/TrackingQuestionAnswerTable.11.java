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
 * Reads one question row from the tracking_form table into a FormQuestionDbModel. Each call opens
 * myDataBase through dbHelper and closes it again in its finally block, so one instance should not
 * serve overlapping calls.
 */
public class TrackingQuestionAnswerTable {
    private SQLiteDatabase myDataBase;
    private Context context;
    private DbHelper dbHelper;
    private List<MultiFieldIdWithList> list;

    /**
     * Looks up one question by user, project, activity, subject, form, language, question and
     * stakeholder. It returns null when no row matches or when the query itself fails.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId,
                                                 String activityId, String subjectId,
                                                 String formId, String language, String stakeHolderId,
                                                 String questionId) {
        list = new ArrayList<>();
        // When dbHelper is null, the query runs on whatever myDataBase already holds, and the
        // finally block leaves that connection open.
        if(dbHelper != null)
        myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel questions = null;
        try {
            // The order of the placeholders here decides the order of the argument array below.
            // questionId comes before stakeHolderId in the array even though the method takes them
            // the other way round.
            String sql = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ";
            // Rows are sorted by field_order, so if several rows match, the one with the lowest
            // field_order is used.
            Cursor cursor = myDataBase.query("tracking_form", null,
                    sql, new String[]{userId, projectId, activityId, subjectId, formId,
                            language, questionId, stakeHolderId},
                    null, null, "field_order",null);

            if (cursor != null && cursor.moveToFirst()) {
                // The model is created before any column is read. If a read throws part way
                // through, the catch block swallows it and the caller gets a model with only the
                // earlier fields filled in.
                questions = new FormQuestionDbModel();
                // getColumnIndex gives -1 for a column the table lacks. Reading index -1 fails,
                // which stops the copy at that field.
                questions.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questions.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questions.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                questions.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                questions.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questions.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questions.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                questions.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questions.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questions.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questions.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                String optionColumn = cursor.getString(cursor.getColumnIndex("options"));
                // The raw options text is handed to getOptions rather than stored as it is.
                questions.options = getOptions(optionColumn);
                questions.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questions.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questions.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                questions.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questions.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questions.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                questions.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                questions.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                questions.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                questions.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                questions.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                questions.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questions.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                questions.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

                questions.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                questions.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                questions.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                questions.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                questions.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                questions.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                questions.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                questions.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                questions.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                questions.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                questions.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                questions.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                questions.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                questions.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                questions.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                questions.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                questions.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                questions.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                questions.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // The help_text column is passed to k together with HelpText.class. A failure here
                // also ends the copy, leaving the fields below it unset.
                questions.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                questions.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                questions.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                questions.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questions.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                questions.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                questions.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                // The cursor is closed only on this path, after a row was found and every field
                // was read.
                cursor.close();
            }

        } catch (Exception e) {
            // Every exception is printed and otherwise ignored, so a failed lookup and a missing
            // row both look the same to the caller.
            e.printStackTrace();
        } finally {
            // The connection is closed before the skip-pattern lookups below, which go through
            // their own table objects built from context.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Skip patterns are fetched only when a row was found. The resulting LogicModel is not
        // stored on the returned model.
        if (questions != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, questions.formId, questions.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, questions.formId, questions.questionId);
        }
        return questions;
    }

    /**
     * Same lookup as the overload above, with the match narrowed further by tracking_id.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId,
                                                 String activityId, String subjectId,
                                                 String formId, String language, String stakeHolderId,
                                                 String trackingId, String questionId) {
        list = new ArrayList<>();
        if(dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel questions = null;
        try {
            // This filter adds tracking_id, so the argument array gains trackingId after
            // questionId and before stakeHolderId, matching the placeholder order.
            String sql = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND tracking_id=? AND stakeholder_id=? ";
            Cursor cursor = myDataBase.query("tracking_form", null,
                    sql, new String[]{userId, projectId, activityId, subjectId, formId,
                            language, questionId, trackingId, stakeHolderId},
                    null, null, "field_order",null);

            if (cursor != null && cursor.moveToFirst()) {
                // As in the other overload, a read that fails after this point returns a partly
                // filled model.
                questions = new FormQuestionDbModel();
                questions.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questions.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questions.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                questions.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                questions.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questions.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questions.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                questions.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questions.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questions.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questions.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                String optionColumn = cursor.getString(cursor.getColumnIndex("options"));
                questions.options = getOptions(optionColumn);
                questions.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questions.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questions.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                questions.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questions.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questions.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                questions.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                questions.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                questions.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                questions.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                questions.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                questions.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questions.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                questions.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

                questions.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                questions.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                questions.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                questions.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                questions.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                questions.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                questions.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                questions.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                questions.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                questions.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                questions.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                questions.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                questions.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                questions.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                questions.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                questions.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                questions.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                questions.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                questions.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                questions.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                questions.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                questions.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                questions.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questions.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                questions.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                questions.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                // The cursor is closed only when a row was found and fully read.
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                // Closed only when this call opened the connection through dbHelper.
                myDataBase.close();
            }
        }
        // The LogicModel built here is also not stored on the returned model.
        if (questions != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, questions.formId, questions.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, questions.formId, questions.questionId);
        }
        return questions;
    }

    /**
     * Looks up one question that is marked as skipped. Unlike the other two lookups, this one
     * reads multifield_option and stores the skip-pattern LogicModel on the result.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId,
                                                                       String activityId, String subjectId,
                                                                       String formId, String language,
                                                                       String stakeHolderId,
                                                                       String questionId) {
        // This method does not reset list, unlike the other two lookups.
        if(dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel questions = null;
        try {
            // only rows flagged as skipped (skip_question = 1)
            String sql = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ";
            // skip_question is matched against the string "1" in the argument array, while the
            // field itself is read back with getInt.
            Cursor cursor = myDataBase.query("tracking_form", null,
                    sql, new String[]{userId, projectId, activityId, subjectId, formId,
                            language, "1", stakeHolderId, questionId},
                    null, null, "field_order",null);

            if (cursor != null && cursor.moveToFirst()) {
                // A failure in any read below returns this model partly filled, and its logic
                // field stays unset.
                questions = new FormQuestionDbModel();
                questions.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questions.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questions.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                questions.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                questions.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questions.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questions.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                questions.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questions.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questions.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questions.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                String optionColumn = cursor.getString(cursor.getColumnIndex("options"));
                questions.options = getOptions(optionColumn);

                // multifield_option is read only in this lookup. The other two never set it.
                questions.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));

                questions.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questions.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questions.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                questions.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questions.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questions.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                questions.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                questions.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                questions.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                questions.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                questions.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                questions.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questions.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                questions.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

                questions.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                questions.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                questions.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                questions.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                questions.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                questions.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                questions.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                questions.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                questions.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                questions.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                questions.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                questions.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                questions.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                questions.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                questions.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                questions.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                questions.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                questions.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                questions.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                questions.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                questions.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                questions.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                questions.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questions.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                questions.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                questions.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                // The cursor is closed only when a row was found and fully read.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Unlike the other lookups, this step also needs dbHelper to be present. Without it, the
        // result is returned with no logic.
        if (dbHelper != null && questions != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            // The formId parameter is used here instead of questions.formId. The two always agree,
            // because the query filtered on form_id.
            logicModel.form_skip_pattern =
                    formSkipPatternTable.getFormSkipPattern(userId, formId, questions.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questions.questionId);
            // Only this lookup attaches the skip patterns to the returned model.
            questions.logic = logicModel;
        }
        return questions;
    }

}
