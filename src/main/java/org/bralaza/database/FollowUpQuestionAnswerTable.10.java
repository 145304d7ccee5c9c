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
 * Reads single question rows from followup_question_answer_Forms into FormQuestionDbModel objects.
 * When dbHelper is set, each read opens the database, closes it in finally and then attaches the
 * skip and validation logic. When dbHelper is null, whatever myDataBase already holds is queried
 * and left open.
 */
public class FollowUpQuestionAnswerTable {
    private SQLiteDatabase myDataBase;
    private Context context;
    private List<MultiFieldIdWithList> list;
    private DbHelper dbHelper;
   
    /**
     * Returns a model built from the first row matching all eight keys, in field_order. It never
     * returns null. With no match, or after an exception, the caller gets a model holding only the
     * fields filled so far, so check questionId before relying on the rest.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langID, String stakeHolderId, String question_id) {
        list = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // The selectionArgs must follow the placeholder order, not the parameter list. Here
            // question_id comes before stakeholder_id, the reverse of the method signature.
            Cursor c = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langID, question_id, stakeHolderId}, null, null, "field_order", null);
            if (c != null) {
                // Only the first row is read. Any other matching rows are ignored.
                if (c.moveToFirst()) {
                    // If a column named below is missing from the table, getColumnIndex returns -1
                    // and the getter throws. The catch then hands back the model with only the
                    // fields assigned before that point.
                    formQuestionDbModel.userId = (c.getString(c.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (c.getString(c.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (c.getString(c.getColumnIndex("form_id")));
                    formQuestionDbModel.stakeHolderId = (c.getString(c.getColumnIndex("stakeholder_id")));
                    formQuestionDbModel.questionKey = (c.getString(c.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (c.getString(c.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (c.getString(c.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (c.getString(c.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (c.getString(c.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (c.getString(c.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (c.getString(c.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = (getOptions(c.getString(c.getColumnIndex("options"))));
                    formQuestionDbModel.answer = (c.getString(c.getColumnIndex("answer")));
                    formQuestionDbModel.skipQuestion = (c.getInt(c.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (c.getString(c.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (c.getString(c.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (c.getString(c.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (c.getInt(c.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (c.getInt(c.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (c.getString(c.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (c.getString(c.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (c.getString(c.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (c.getInt(c.getColumnIndex("question_pointer")));
                    formQuestionDbModel.future_date = (c.getString(c.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (c.getString(c.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (c.getInt(c.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (c.getString(c.getColumnIndex("display_conditions")));
                    formQuestionDbModel.no_of_values = (c.getString(c.getColumnIndex("no_of_values")));
                    formQuestionDbModel.multiple_answers = (c.getString(c.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.multiple_number_answer = (c.getString(c.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.advance_checkbox_setting = (c.getString(c.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.autofill_setting = (c.getString(c.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.replacement_setting = (c.getString(c.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.score_preference = (c.getString(c.getColumnIndex("score_preference")));
                    formQuestionDbModel.relational_field = (c.getString(c.getColumnIndex("relational_field")));
                    formQuestionDbModel.title_replacement = (c.getString(c.getColumnIndex("title_replacement")));
                    formQuestionDbModel.option_replacement = (c.getString(c.getColumnIndex("option_replacement")));
                    formQuestionDbModel.level_preference = (c.getString(c.getColumnIndex("level_preference")));
                    formQuestionDbModel.dynamic_eligibility_status = (c.getString(c.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (c.getString(c.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (c.getString(c.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (c.getString(c.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.unknown = (c.getString(c.getColumnIndex("unknown")));
                    formQuestionDbModel.relational = (c.getInt(c.getColumnIndex("relational_subject")));
                    formQuestionDbModel.current_date_time = (c.getString(c.getColumnIndex("is_current_datetime")));
                    Gson g=new Gson();
                    // Gson returns null for a null help_text, so helptext stays null. Malformed
                    // JSON throws instead, and the catch leaves placeholder through startDate
                    // unset.
                    formQuestionDbModel.helptext=g.fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                    formQuestionDbModel.placeholder = (c.getString(c.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (c.getString(c.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (c.getString(c.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (c.getString(c.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (c.getInt(c.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (c.getString(c.getColumnIndex("start_date")));
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only when this method opened the database through dbHelper. Otherwise
            // myDataBase stays open.
            if (dbHelper != null)
                myDataBase.close();
        }
        // These lookups run after the database is closed. They use the questionId read from the
        // row, not the question_id argument. With no match they receive the model's default
        // questionId instead of the requested one.
        if (dbHelper != null) {
            LogicModel m = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            // form_skip_pattern and field_skip_pattern come from different tables, even though
            // both calls are named getFormSkipPattern.
            m.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            m.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            m.field_skip_pattern = (fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId));
            formQuestionDbModel.logic = m;
        }
        return formQuestionDbModel;
    }
    // loopIdentification is matched against the generate_id column
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langID, String stakeHolderId, String question_id, String loopIdentification) {
        // Same flow as the eight-key overload, with generate_id added to the match. This overload
        // reads fewer columns. It skips no_of_values, multiple_response_type,
        // multiple_number_answer, the advance checkbox, autofill, replacement, score,
        // relational_field, title, option and level settings, unknown and is_current_datetime.
        // Those fields keep their model defaults, so callers needing them must use another read.
        list = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // loopIdentification sits between formId and langID in the args to match the
            // placeholder order. Keep the two in step if the filter changes.
            Cursor c = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, loopIdentification, langID, question_id, stakeHolderId}, null, null, "field_order", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    formQuestionDbModel.userId = (c.getString(c.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (c.getString(c.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (c.getString(c.getColumnIndex("form_id")));
                    formQuestionDbModel.stakeHolderId = (c.getString(c.getColumnIndex("stakeholder_id")));
                    formQuestionDbModel.questionKey = (c.getString(c.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (c.getString(c.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (c.getString(c.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (c.getString(c.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (c.getString(c.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (c.getString(c.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (c.getString(c.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = (getOptions(c.getString(c.getColumnIndex("options"))));
                    formQuestionDbModel.answer = (c.getString(c.getColumnIndex("answer")));
                    formQuestionDbModel.skipQuestion = (c.getInt(c.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (c.getString(c.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (c.getString(c.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (c.getString(c.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (c.getInt(c.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (c.getInt(c.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (c.getString(c.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (c.getString(c.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (c.getString(c.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (c.getInt(c.getColumnIndex("question_pointer")));
                    formQuestionDbModel.future_date = (c.getString(c.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (c.getString(c.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (c.getInt(c.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (c.getString(c.getColumnIndex("display_conditions")));
                    formQuestionDbModel.dynamic_eligibility_status = (c.getString(c.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (c.getString(c.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (c.getString(c.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (c.getString(c.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.relational = (c.getInt(c.getColumnIndex("relational_subject")));
                    Gson g=new Gson();
                    // As above, a null help_text gives a null helptext, and malformed JSON leaves
                    // the remaining fields unset.
                    formQuestionDbModel.helptext=g.fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                    formQuestionDbModel.placeholder = (c.getString(c.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (c.getString(c.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (c.getString(c.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (c.getString(c.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (c.getInt(c.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (c.getString(c.getColumnIndex("start_date")));
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only a database this method opened through dbHelper.
            if (dbHelper != null)
                myDataBase.close();
        }
        // The lookups use the questionId read from the row. With no match they get the model's
        // default questionId.
        if (dbHelper != null) {
            LogicModel m = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            m.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            m.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            m.field_skip_pattern = (fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId));
            formQuestionDbModel.logic = m;
        }
        return formQuestionDbModel;
    }
    // Only matches the question if it is marked as skipped (skip_question = 1)
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langID, String stakeHolderId, String questionId) {
        // Otherwise it returns an empty model. Besides the columns of the eight-key overload, this
        // method also reads multifield_option.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // Here stakeholder_id comes before question_id, which matches the placeholders but not
            // the other two methods. The skip flag is bound as the text "1".
            Cursor c = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langID, "1", stakeHolderId, questionId}, null, null, "field_order", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    formQuestionDbModel.userId = (c.getString(c.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (c.getString(c.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (c.getString(c.getColumnIndex("form_id")));
                    formQuestionDbModel.stakeHolderId = (c.getString(c.getColumnIndex("stakeholder_id")));
                    formQuestionDbModel.questionKey = (c.getString(c.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (c.getString(c.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (c.getString(c.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (c.getString(c.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (c.getString(c.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (c.getString(c.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (c.getString(c.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = (getOptions(c.getString(c.getColumnIndex("options"))));
                    // multifield_option is read only in this method, so models from the
                    // getSingleQuestion overloads keep its default.
                    formQuestionDbModel.multifield_option = (c.getString(c.getColumnIndex("multifield_option")));
                    formQuestionDbModel.no_of_values = (c.getString(c.getColumnIndex("no_of_values")));
                    formQuestionDbModel.answer = (c.getString(c.getColumnIndex("answer")));
                    formQuestionDbModel.skipQuestion = (c.getInt(c.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (c.getString(c.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (c.getString(c.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (c.getString(c.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (c.getInt(c.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (c.getInt(c.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (c.getString(c.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (c.getString(c.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (c.getString(c.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (c.getInt(c.getColumnIndex("question_pointer")));
                    formQuestionDbModel.future_date = (c.getString(c.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (c.getString(c.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (c.getInt(c.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (c.getString(c.getColumnIndex("display_conditions")));
                    formQuestionDbModel.multiple_answers = (c.getString(c.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.multiple_number_answer = (c.getString(c.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.advance_checkbox_setting = (c.getString(c.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.autofill_setting = (c.getString(c.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.replacement_setting = (c.getString(c.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.score_preference = (c.getString(c.getColumnIndex("score_preference")));
                    formQuestionDbModel.relational_field = (c.getString(c.getColumnIndex("relational_field")));
                    formQuestionDbModel.title_replacement = (c.getString(c.getColumnIndex("title_replacement")));
                    formQuestionDbModel.option_replacement = (c.getString(c.getColumnIndex("option_replacement")));
                    formQuestionDbModel.level_preference = (c.getString(c.getColumnIndex("level_preference")));
                    formQuestionDbModel.dynamic_eligibility_status = (c.getString(c.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (c.getString(c.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (c.getString(c.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (c.getString(c.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.unknown = (c.getString(c.getColumnIndex("unknown")));
                    formQuestionDbModel.relational = (c.getInt(c.getColumnIndex("relational_subject")));
                    formQuestionDbModel.current_date_time = (c.getString(c.getColumnIndex("is_current_datetime")));
                    Gson g=new Gson();
                    // A null help_text gives a null helptext. Malformed JSON throws, and the catch
                    // leaves the fields after this one unset.
                    formQuestionDbModel.helptext=g.fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                    formQuestionDbModel.placeholder = (c.getString(c.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (c.getString(c.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (c.getString(c.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (c.getString(c.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (c.getInt(c.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (c.getString(c.getColumnIndex("start_date")));
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only a database this method opened through dbHelper.
            if (dbHelper != null)
                myDataBase.close();
        }
        // Unlike the two getSingleQuestion overloads, logic is attached even when dbHelper is
        // null. It is also attached when no row matched, in which case the lookups get the model's
        // default questionId.
        LogicModel m = new LogicModel();
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
        m.form_skip_pattern = (formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId));
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
        m.validation_conditions = (validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId));
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
        m.field_skip_pattern = (fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId));
        formQuestionDbModel.logic = m;
        return formQuestionDbModel;
    }
 

}
