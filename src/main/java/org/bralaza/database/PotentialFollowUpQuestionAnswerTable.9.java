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
 * Reads single rows from the potential_followup_form table into FormQuestionDbModel and attaches
 * the skip and validation rules kept in other tables. Every lookup shares the myDataBase field and
 * closes it when done, so one instance should not run two lookups at the same time.
 */
public class PotentialFollowUpQuestionAnswerTable {

    // Database fields
    private SQLiteDatabase myDataBase;
    private Context context;
    private DbHelper dbHelper;


    private List<MultiFieldIdWithList> list;


    /**
     * Returns the question matching the user, project, activity, subject, language, stakeholder
     * and question ids. It never returns null: when no row matches, or the read fails, the caller
     * gets a new model with only the fields assigned before the stop.
     */
    public FormQuestionDbModel getSingleQuestion(String userId,
                                                 String projectId, String activityId, String subjectId,
                                                 String formId,
                                                 String langId, String stakeId, String questionId)
    {
        list = new ArrayList<>();
        // The database is opened and closed here only when dbHelper is set. Otherwise the query
        // runs on whatever myDataBase already holds; if that is null, the exception is caught
        // below and the empty model is returned.
        if(dbHelper!=null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        FormQuestionDbModel formQuestionDbModel=new FormQuestionDbModel();
        try {
            // formId is not part of this filter; it is only passed to the rule lookups after the
            // read. The argument array follows the placeholder order (langId, questionId,
            // stakeId), not the parameter order, so adding a condition means adding its value at
            // the same position.
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id=? AND project_id=? AND activity_id=? AND " +
                "subject_id=? AND lang_id=? AND question_id" +
                            "=? AND stakeholder_id=? ",
                new String[]{userId, projectId, activityId, subjectId, langId, questionId, stakeId}, null, null, "field_order", null);

            // Only the first row is read. If several rows match, the one with the lowest
            // field_order wins.
            if (cursor != null && cursor.moveToFirst())
            {

                // getColumnIndex gives -1 for a column the table lacks, and reading index -1
                // throws. The catch then returns the model with only the fields before that column
                // filled.
                formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                formQuestionDbModel.questionKey= cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons  = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionDbModel.options = getOptions( cursor.getString(cursor.getColumnIndex("options")));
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
                formQuestionDbModel.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionDbModel.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionDbModel.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.potential_date_calculation=cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // A null help_text yields a null helptext. Malformed JSON throws, so placeholder
                // through startDate stay unset.
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                // The cursor is closed only on this path, after all columns have been copied.
                cursor.close();

            }
        } catch (Exception e) {
            // Failures are only printed. The caller cannot tell a failed read from a missing row
            // except by checking which fields are unset.
            e.printStackTrace();
        } finally {
            // Closes the connection only when this method opened it through dbHelper.
            if(dbHelper!=null) {
                myDataBase.close();
            }
        }
        // The rule lookups run after this method's own connection is closed and use their own
        // table classes built from context.
        if(dbHelper!=null) {
            LogicModel logicModel = new LogicModel();
            // Keyed by the questionId read from the row, not by the questionId argument. When no
            // row matched, the lookups receive the new model's default value.
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId,formId, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
            formQuestionDbModel.logic=logicModel;
        }
        return formQuestionDbModel;
    }


    /**
     * Same filter and first-row rule as the eight-argument overload, but no_of_values is not read.
     * help_text is also parsed earlier, so bad JSON here leaves placeholder through
     * current_date_time unset.
     */
    public FormQuestionDbModel getSingleQuestion(String userId,
                                                 String projectId, String activityId, String subjectId,
                                                 String formId,
                                                 String langId, String stakeId, String questionId,String s)
    {
        list = new ArrayList<>();
        if(dbHelper!=null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        // A new model is returned even when nothing matches, so callers never receive null.
        FormQuestionDbModel formQuestionDbModel=new FormQuestionDbModel();
        try {
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id=? AND project_id=? AND activity_id=? AND " +
                            "subject_id=? AND lang_id=? AND question_id" +
                            "=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, langId, questionId, stakeId}, null, null, "field_order", null);

            // With several matches, the row with the lowest field_order is used.
            if (cursor != null && cursor.moveToFirst())
            {

                formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                formQuestionDbModel.questionKey= cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons  = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionDbModel.options = getOptions( cursor.getString(cursor.getColumnIndex("options")));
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
                // A parse error here also skips every assignment below it, including the
                // multiple_* and setting fields.
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionDbModel.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionDbModel.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionDbModel.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.potential_date_calculation=cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // Reached only when a row was found.
                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only the connection this method opened.
            if(dbHelper!=null) {
                myDataBase.close();
            }
        }
        // As in the other overload, the rules are keyed by the stored questionId and are skipped
        // entirely when dbHelper is null.
        if(dbHelper!=null) {
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId,formId, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
            formQuestionDbModel.logic=logicModel;
        }
        return formQuestionDbModel;
    }

    /**
     * Returns the question only if its row is marked skip_question = 1. For an answered or
     * unskipped question, the result is an empty model. This read also fills multifield_option and
     * no_of_values.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId,
                                                                       String projectId, String activityId, String subjectId, String formId,
                                                                       String langId, String stakeId, String questionId)
    {
        // Unlike the getSingleQuestion overloads, this method does not reset list.
        if(dbHelper!=null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        FormQuestionDbModel formQuestionDbModel=new FormQuestionDbModel();
        try {
            // The literal "1" sits between langId and stakeId to match the skip_question
            // placeholder. The argument order must keep following the placeholders.
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id=? AND project_id=? AND activity_id=? AND " +
                            "subject_id=? AND lang_id=? AND skip_question" +
                            "=? AND stakeholder_id=? AND question_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, langId, "1", stakeId, questionId}, null, null, "field_order", null);

            // Only the first matching row, by field_order, is copied.
            if (cursor != null && cursor.moveToFirst()) {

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
                formQuestionDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // Null help_text gives null helptext. Malformed JSON stops the copy, so the fields
                // from placeholder on stay unset.
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                // The cursor is closed only after a row was copied.
                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only a connection opened by this method.
            if(dbHelper!=null) {
                myDataBase.close();
            }
        }

        // Unlike the other two methods, the rule lookups here run whether or not dbHelper is set.
        // They still run when no skipped row matched, using the empty model's questionId.
        LogicModel logicModel = new LogicModel();
        logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
        logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId,formId, formQuestionDbModel.questionId);
        logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
        formQuestionDbModel.logic=logicModel;

        return formQuestionDbModel;
    }

}
