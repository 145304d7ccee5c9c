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
 * Reads single question rows from the potential_followup_form table and maps them onto
 * FormQuestionDbModel, then attaches the question's logic from the skip pattern and validation
 * tables.
 */
public class PotentialFollowUpQuestionAnswerTable {

    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    /**
     * Replaced with a new empty list at the start of each getSingleQuestionDetails call.
     */
    private List<MultiFieldIdWithList> list;



    /**
     * Returns the question only when its row is flagged skip_question = 1. If no row matches, the
     * model keeps its default field values and questionId stays null. The logic lookups below
     * still run with that null id.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String user_id,String project_id,String activity_id,String subject_id,String form_id,
                                                                       String lang_id,String stakeholder_id, String question_id,String checkTable){

        // The database is opened and closed here only when dbHelper is set. Otherwise the query
        // runs on whatever myDataBase already holds. If that is also null, the exception is caught
        // and an empty model comes back.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel model = new FormQuestionDbModel();
        Cursor cursor = null;
        String tableName = "potential_followup_form";
        // form_id is not part of the row filter. It is used only for the logic lookups after the
        // query.
        try
        {
            // only rows marked as skipped questions
            cursor = myDataBase.query(tableName, null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ",  new String[] {user_id,project_id,activity_id, subject_id,lang_id,"1",stakeholder_id,question_id}, null, null, "field_order", null);

            // Only the first row is read. Because rows are ordered by field_order, the lowest
            // field_order wins when several rows match.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a column the table lacks, and the getter then
                // throws. The catch below swallows that, so the model keeps every field set before
                // the failing column and defaults for the rest.
                model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                model.questionId=(cursor.getString(cursor.getColumnIndex("question_id")));
                model.formId=(cursor.getString(cursor.getColumnIndex("form_id")));
                model.stakeHolderId=(cursor.getString(cursor.getColumnIndex("stakeholder_id")));

                model.questionKey=(cursor.getString(cursor.getColumnIndex("question_key")));
                model.questionTitle=(cursor.getString(cursor.getColumnIndex("question_title")));
                model.questionImage=(cursor.getString(cursor.getColumnIndex("question_image")));
                model.questionType=(cursor.getString(cursor.getColumnIndex("question_type")));
                model.required=(cursor.getString(cursor.getColumnIndex("question_required")));
                model.defaultValue=(cursor.getString(cursor.getColumnIndex("default_value")));
                model.validationConditons=(cursor.getString(cursor.getColumnIndex("validation_condition")));

                model.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.multifield_option =(cursor.getString(cursor.getColumnIndex("multifield_option")));

                model.answer=(cursor.getString(cursor.getColumnIndex("answer")));
                model.skipQuestion=(cursor.getInt(cursor.getColumnIndex("skip_question")));

                model.allowed_values_options=(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.isAnswer=(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.visited=(cursor.getString(cursor.getColumnIndex("visited")));
                model.qcType=(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.answerStatus=(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.matrixType=(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.matrixColumn=(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.matrixRow=(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.questionPointer=(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.future_date=(cursor.getString(cursor.getColumnIndex("future_date")));
                model.hidden=(cursor.getString(cursor.getColumnIndex("hidden")));
                model.field_order=(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.displayConditions=(cursor.getString(cursor.getColumnIndex("display_conditions")));
                // Gson returns null for a null help_text. Malformed JSON throws, which leaves the
                // remaining fields below unset.
                model.helptext=(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")) , HelpText.class));
                model.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.max_length=(cursor.getString(cursor.getColumnIndex("max_length")));
                model.minimum=(cursor.getString(cursor.getColumnIndex("minimum")));
                model.maximum=(cursor.getString(cursor.getColumnIndex("maximum")));
                model.isInCorrect=(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.startDate=(cursor.getString(cursor.getColumnIndex("start_date")));


                model.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));

                model.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));

                model.dynamic_eligibility_status=(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.month_calculation_status=(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.potential_date_calculation=(cursor.getString(cursor.getColumnIndex("potential_date_calculation")));
                model.skip_setting=(cursor.getString(cursor.getColumnIndex("skip_setting_status")));


                model.unknown=( cursor.getString(cursor.getColumnIndex("unknown")));
                model.relational=(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.current_date_time=(cursor.getString(cursor.getColumnIndex("is_current_datetime")));


                // The cursor is closed only on this path, after a row was found.
                cursor.close();
            }

        } catch (Exception e){
            // Errors are only printed, so callers cannot tell a failed read from a missing row.
            e.printStackTrace();
        }
        finally {
            // This runs even after an exception, so the database is released before the logic
            // tables are queried.
            if (dbHelper != null)
                myDataBase.close();

        }

        // The logic lookups run here whether or not dbHelper is set. They key on the questionId
        // read from the row, not on the question_id argument.
        LogicModel logic = new LogicModel();
        logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id,form_id, model.questionId);
        logic.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id,form_id, model.questionId);
        logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id,form_id, model.questionId);
        model.logic = logic;

        return model;
    }





    /**
     * Looks up one question by group and question id, with no skip_question filter, so skipped and
     * unskipped rows both match. When nothing matches, the model comes back with defaults and no
     * logic attached if dbHelper is null.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id,String project_id,String activity_id,String subject_id,String form_id,
                                                        String lang_id,String stakeholder_id, String group_id,String question_id){

        list=new ArrayList<MultiFieldIdWithList>();
        FormQuestionDbModel model = new FormQuestionDbModel();
        // As in the other lookups, the connection is opened and closed here only when dbHelper is
        // set.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;

        try
        {
            // The row is filtered on eight columns and ordered by field_order. Only the first row
            // is mapped below.
            cursor = myDataBase.query("potential_followup_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ",  new String[] {user_id,project_id,activity_id, subject_id,lang_id,group_id,question_id,stakeholder_id}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                // A missing column throws from the getter and is caught below, leaving the model
                // partly filled up to that column.
                model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                model.questionId=(cursor.getString(cursor.getColumnIndex("question_id")));
                model.formId=(cursor.getString(cursor.getColumnIndex("form_id")));
                model.stakeHolderId=(cursor.getString(cursor.getColumnIndex("stakeholder_id")));

                model.questionKey=(cursor.getString(cursor.getColumnIndex("question_key")));
                model.questionTitle=(cursor.getString(cursor.getColumnIndex("question_title")));
                model.questionImage=(cursor.getString(cursor.getColumnIndex("question_image")));
                model.questionType=(cursor.getString(cursor.getColumnIndex("question_type")));
                model.required=(cursor.getString(cursor.getColumnIndex("question_required")));
                model.defaultValue=(cursor.getString(cursor.getColumnIndex("default_value")));
                model.validationConditons=(cursor.getString(cursor.getColumnIndex("validation_condition")));
                model.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.answer=(cursor.getString(cursor.getColumnIndex("answer")));
                model.skipQuestion=(cursor.getInt(cursor.getColumnIndex("skip_question")));


                model.allowed_values_options=(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.isAnswer=(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.visited=(cursor.getString(cursor.getColumnIndex("visited")));
                model.qcType=(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.answerStatus=(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.matrixType=(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.matrixColumn=(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.matrixRow=(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.questionPointer=(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.future_date=(cursor.getString(cursor.getColumnIndex("future_date")));
                model.hidden=(cursor.getString(cursor.getColumnIndex("hidden")));
                model.field_order=(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.displayConditions=(cursor.getString(cursor.getColumnIndex("display_conditions")));

                model.no_of_values=(cursor.getString(cursor.getColumnIndex("no_of_values")));
                model.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                model.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));
                model.unknown=(cursor.getString(cursor.getColumnIndex("unknown")));
                model.relational=(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.current_date_time=(cursor.getString(cursor.getColumnIndex("is_current_datetime")));


                // A null help_text gives a null helptext. A malformed one throws and stops the
                // mapping at this point.
                model.helptext=(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")) , HelpText.class));
                model.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.max_length=(cursor.getString(cursor.getColumnIndex("max_length")));
                model.minimum=(cursor.getString(cursor.getColumnIndex("minimum")));
                model.maximum=(cursor.getString(cursor.getColumnIndex("maximum")));
                model.isInCorrect=(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.startDate=(cursor.getString(cursor.getColumnIndex("start_date")));


                model.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                model.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));

                model.dynamic_eligibility_status=(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.month_calculation_status=(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.potential_date_calculation=(cursor.getString(cursor.getColumnIndex("potential_date_calculation")));
                model.skip_setting=(cursor.getString(cursor.getColumnIndex("skip_setting_status")));

                model.unknown=( cursor.getString(cursor.getColumnIndex("unknown")));
                model.current_date_time=(cursor.getString(cursor.getColumnIndex("is_current_datetime")));

                // The cursor is closed only when a row was found.
                cursor.close();
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // The database is closed before the logic lookups, even if the mapping failed part
            // way.
            if (dbHelper != null)
                myDataBase.close();

        }

        // Logic is attached only when dbHelper is set. Without it, model.logic keeps its default
        // value.
        if (dbHelper != null){
            LogicModel logic = new LogicModel();
            // The key is the questionId read from the row. It is null when no row matched.
            logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id,form_id,model.questionId);
            logic.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id,form_id,model.questionId);
            logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id,form_id,model.questionId);
            model.logic = logic;

        }

        return model;
    }


    /**
     * Runs the same lookup as the overload above and fills the same fields from the first row
     * ordered by field_order. checkTable does not change the table name, which is fixed below.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id,String project_id,String activity_id,String subject_id,String form_id,
                                                        String lang_id,String stakeholder_id, String group_id,String question_id,String checkTable){

        list=new ArrayList<MultiFieldIdWithList>();
        FormQuestionDbModel model = new FormQuestionDbModel();
        // The connection is opened only when dbHelper is set. Otherwise the query runs on the
        // database already held in myDataBase.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String tableName = "potential_followup_form";
        try
        {
            // Takes the same eight filter values, in the same order as the placeholders, as the
            // overload above. form_id is not among them.
            cursor = myDataBase.query(tableName, null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ", new String[] {user_id,project_id,activity_id, subject_id,lang_id,group_id,question_id,stakeholder_id}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                // If a column is absent, its getter throws and the catch below returns the model
                // filled only up to that column.
                model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                model.questionId=(cursor.getString(cursor.getColumnIndex("question_id")));
                model.formId=(cursor.getString(cursor.getColumnIndex("form_id")));
                model.stakeHolderId=(cursor.getString(cursor.getColumnIndex("stakeholder_id")));

                model.questionKey=(cursor.getString(cursor.getColumnIndex("question_key")));
                model.questionTitle=(cursor.getString(cursor.getColumnIndex("question_title")));
                model.questionImage=(cursor.getString(cursor.getColumnIndex("question_image")));
                model.questionType=(cursor.getString(cursor.getColumnIndex("question_type")));
                model.required=(cursor.getString(cursor.getColumnIndex("question_required")));
                model.defaultValue=(cursor.getString(cursor.getColumnIndex("default_value")));
                model.validationConditons=(cursor.getString(cursor.getColumnIndex("validation_condition")));
                model.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.answer=(cursor.getString(cursor.getColumnIndex("answer")));
                model.skipQuestion=(cursor.getInt(cursor.getColumnIndex("skip_question")));

                model.allowed_values_options=(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.isAnswer=(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.visited=(cursor.getString(cursor.getColumnIndex("visited")));
                model.qcType=(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.answerStatus=(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.matrixType=(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.matrixColumn=(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.matrixRow=(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.questionPointer=(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.future_date=(cursor.getString(cursor.getColumnIndex("future_date")));
                model.hidden=(cursor.getString(cursor.getColumnIndex("hidden")));
                model.field_order=(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.displayConditions=(cursor.getString(cursor.getColumnIndex("display_conditions")));
                // Gson yields null for a null help_text. Malformed JSON throws, so none of the
                // fields after this line are set.
                model.helptext=(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")) , HelpText.class));
                model.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.max_length=(cursor.getString(cursor.getColumnIndex("max_length")));
                model.minimum=(cursor.getString(cursor.getColumnIndex("minimum")));
                model.maximum=(cursor.getString(cursor.getColumnIndex("maximum")));
                model.isInCorrect=(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.startDate=(cursor.getString(cursor.getColumnIndex("start_date")));

                model.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                model.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));

                model.dynamic_eligibility_status=(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.month_calculation_status=(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.potential_date_calculation=(cursor.getString(cursor.getColumnIndex("potential_date_calculation")));
                model.skip_setting=(cursor.getString(cursor.getColumnIndex("skip_setting_status")));

                model.unknown=( cursor.getString(cursor.getColumnIndex("unknown")));
                model.relational=(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.current_date_time=(cursor.getString(cursor.getColumnIndex("is_current_datetime")));



                // The cursor is closed only when a row was found.
                cursor.close();
            }

        } catch (Exception e){
            // The exception is only printed, and the partly filled model is still returned.
            e.printStackTrace();
        }
        finally {
            // The database is closed before the logic tables are queried, even when the read
            // failed.
            if (dbHelper != null)
                myDataBase.close();

        }

        // Logic is attached only when dbHelper is set. It is keyed on the questionId from the row,
        // which is null when nothing matched.
        if (dbHelper != null){
            LogicModel logic = new LogicModel();
            logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id,form_id, model.questionId);
            logic.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id,form_id, model.questionId);
            logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id,form_id, model.questionId);
            model.logic = logic;

        }

        return model;
    }

}
