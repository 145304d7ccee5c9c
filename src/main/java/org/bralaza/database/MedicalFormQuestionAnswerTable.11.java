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
 * Reads single question rows from the medical_report_type and medical_reports tables and maps each
 * row onto a FormQuestionDbModel. The database handle and the list are instance fields, so calls
 * that overlap on one instance share them.
 */
public class MedicalFormQuestionAnswerTable {
    private Context context;
    private DbHelper dbHelper;
    private List<MultiFieldIdWithList> list;
    private SQLiteDatabase myDataBase;
    /**
     * Returns the first matching medical_report_type row for the given user, project, activity,
     * subject, form, language, stakeholder and question. Returns null when no row matches, or when
     * the query itself throws.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String languageId, String stakeholderId, String questionId) {
        Cursor cursor = null;
        FormQuestionDbModel formQuestionDbModel = null;
        list = new ArrayList<MultiFieldIdWithList>();
        // When dbHelper is null the query runs on whatever myDataBase already holds. The finally
        // block then leaves that handle open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
                // The argument array follows the order of the placeholders, not the order of the
                // method parameters. questionId comes before stakeholderId, so both must move
                // together if the where clause is reordered. Rows are sorted by field_order, so
                // with several matches the one with the lowest field_order wins.
                cursor = myDataBase.query("medical_report_type", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, languageId, questionId, stakeholderId},
                        null, null, "field_order", null);
                if (cursor != null) {
                    // Only the first row is read. If no row matches, formQuestionDbModel stays
                    // null and null is returned.
                    if (cursor.moveToFirst()) {
                        // The model exists from here on. An exception in any later column read
                        // leaves it partly filled, and the catch below still lets it be returned.
                        formQuestionDbModel = new FormQuestionDbModel();
                        // Each name passed to getColumnIndex must be a column of
                        // medical_report_type. A missing column makes the read throw, and the
                        // catch block below handles it.
                        formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        formQuestionDbModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        // The cursor is closed only when a row was found. When no row matches, it
                        // is left as it is.
                        cursor.close();
                    }
                }
            } catch (Exception e) {
            // Errors are printed and swallowed, so callers see a null or partly filled result
            // rather than an exception.
            e.printStackTrace();
        } finally {
            // The database is closed only when it was opened from dbHelper in this call.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // The skip-pattern lookups run after the finally block, so this database handle is already
        // closed by the time they are made.
        if (formQuestionDbModel != null) {
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formQuestionDbModel.formId, formQuestionDbModel.questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formQuestionDbModel.formId, formQuestionDbModel.questionId);

            }
        return formQuestionDbModel;

    }
    /**
     * Same lookup as the eight-argument overload, with the match also narrowed to one generate_id.
     * It uses the same mapping, the same null result when nothing matches, and the same error
     * handling.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId,
                                                 String subjectId, String formId, String languageId, String stakeholderId, String questionId, String generateId) {
        Cursor cursor = null;
        FormQuestionDbModel formQuestionDbModel = null;
        list = new ArrayList<MultiFieldIdWithList>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // generateId sits between questionId and stakeholderId in the argument array, matching
            // the placeholder order. The parameter order is different.
            cursor = myDataBase.query("medical_report_type", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND generate_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, languageId, questionId, generateId, stakeholderId},
                    null, null, "field_order", null);
            if (cursor != null) {
                // Only the first row, ordered by field_order, is mapped.
                if (cursor.moveToFirst()) {
                    formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    formQuestionDbModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    // As in the other overload, the cursor is closed only when a row was found.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                // The database is closed only when this call opened it from dbHelper.
                myDataBase.close();
            }
        }

        // Skip patterns are looked up by the stored formId and questionId. The where clause makes
        // these equal to the arguments that were passed in.
        if (formQuestionDbModel != null) {
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formQuestionDbModel.formId, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formQuestionDbModel.formId, formQuestionDbModel.questionId);

        }
        return formQuestionDbModel;

    }
    /**
     * Reads from medical_reports rather than medical_report_type, and only rows whose
     * skip_question is 1. Returns the mapped model with its logic attached, or null when no such
     * row exists or the read throws. Unlike the other lookups, it also maps multifield_option,
     * dynamic_query and medical_report_type.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String languageId, String stakeholderId, String questionId) {
        Cursor cursor = null;
        FormQuestionDbModel formQuestionDbModel = null;
        if (dbHelper != null) {
            // This method asks for a readable handle, while the other lookups ask for a writable
            // one.
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The model is created before the query, but it is returned only from inside the found-row
        // branch. Every other path ends in the null return at the bottom.
        formQuestionDbModel = new FormQuestionDbModel();
        try {
                // The skip_question value is fixed to "1" in the argument array. The question_id
                // placeholder comes last here, matching its last position in the where clause.
                cursor = myDataBase.query("medical_reports", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ",
                        new String[]{userId, projectId, activityId, subjectId, formId, languageId, "1", stakeholderId, questionId}, null, null, "field_order", null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Each name passed to getColumnIndex must be a column of medical_reports.
                        // A missing column makes the read throw, and the method then returns null.
                        formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                        formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        formQuestionDbModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                        formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        // The cursor and database are closed here, before the skip-pattern tables
                        // are queried. This found-row path is the only place this method closes
                        // either of them.
                        cursor.close();
                        if (dbHelper != null) {
                            myDataBase.close();
                        }
                        // The logic model is attached only when dbHelper is set. Otherwise the
                        // model is returned with logic left untouched.
                        if (dbHelper != null) {
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            LogicModel logicModel = new LogicModel();
                            // The formId argument can be used here because the where clause
                            // guarantees the row's form_id equals it.
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
                            formQuestionDbModel.logic = logicModel;
                        }
                        // Returning inside the try skips the null return below. There is no
                        // finally block, so the database is left open on the no-row and exception
                        // paths.
                        return formQuestionDbModel;
                    }
                }
            } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached when no row matches or any step above throws. The partly built model is
        // discarded and null is returned.
        return null;
    }

}
