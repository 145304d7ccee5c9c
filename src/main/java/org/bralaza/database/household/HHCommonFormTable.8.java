package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads and resets rows of the hh_common_form table, one row per form question for a user,
 * household and language. When dbHelper is set, each method opens its own connection and closes it
 * before returning. When dbHelper is null, myDataBase is used as it stands and is left open.
 */
public class HHCommonFormTable {
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Context context;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the question_skip_from value of the first row matching user, question and household.
     * Returns "" when no row matches or when the query or read throws, because the exception is
     * caught and printed.
     */
    public String getQuestionSkipFrom(String userId,String question_id,String hh_id){
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String question_skip_from="";
        try{

            cursor=myDataBase.query("hh_common_form",null,"user_id=? AND question_id=? AND hh_id =? ",
                    new String[]{userId,question_id,hh_id},null,null,null,null);
            if(cursor!=null && cursor.getCount()>0) {
                // Only the first matching row is read; further matches are ignored.
                if (cursor.moveToFirst()){
                    question_skip_from = cursor.getString(cursor.getColumnIndex("question_skip_from"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
         // The cursor is closed in finally so it is released even when the read throws.
         if(cursor!=null){
             cursor.close();
         }
            // The connection is closed only when this method opened it through dbHelper.
            if (dbHelper != null)
                myDataBase.close();
        }
        return question_skip_from;
    }

    /**
     * Returns the question_type of one question, or "" when no row matches. Unlike
     * getQuestionSkipFrom, exceptions are not caught here and reach the caller.
     */
    public String getQuestionType(String userId,String projectId,String hhSiteId,String hhVillageId,String formId,String langId,String hhId,String question_id){
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String question_type="";
        Cursor cursor=myDataBase.query("hh_common_form",null,"user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND question_id=? AND hh_id=? "
                , new String[]{userId,projectId,hhSiteId,hhVillageId,formId,langId,question_id,hhId},null,null,"field_order",null);
        // Rows are ordered by field_order ascending, so if several rows match, the one with the
        // lowest field_order wins.
        if(cursor!=null&&cursor.moveToFirst()){
            question_type=cursor.getString(cursor.getColumnIndex("question_type"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return question_type;
    }
    //..........reset answer...
    public void getResetAnswer(String userId,String formId,String hhId,String langId){
        // Writes, despite the name: this clears the answer state of every question of the form for
        // this household, language and user. If no rows match, nothing changes.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        // The answer and start_date are set to empty strings, not NULL, and the pointer is set
        // back to 0.
        contentValues.put("answer","");
        contentValues.put("question_pointer",0);
        contentValues.put("start_date","");
        // Bind order follows the WHERE clause (hh_id, form_id, lang_id, user_id), not the order of
        // the method's parameters.
        myDataBase.update("hh_common_form", contentValues, "hh_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{hhId, formId, langId, userId});
        if (dbHelper != null)
            myDataBase.close();
    }
    //......................... get single question...............
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhId, String question_id) {
        // The shared list is reset to empty on every call.
        list = new ArrayList<MultiFieldIdWithList>();
        try {
            // uses the database already held by this table; it is not opened here
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND question_id=? AND hh_id=? "
                    , new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, question_id, hhId}, null, null, "field_order", null);

            // Ordered by field_order, so the lowest field_order wins when more than one row
            // matches.
            if (cursor != null && cursor.moveToFirst()) {
                FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                // getInt returns 0 for a NULL column, so an unset skip_question, qc_type or
                // similar reads as 0.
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
                formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values")); //no_of_values
                String helpTextString = cursor.getString(cursor.getColumnIndex("help_text"));
                // Gson returns null for a NULL or empty help_text, so helptext may be null.
                // Malformed JSON throws, and the whole method then returns null.
                HelpText helpText = new Gson().fromJson(helpTextString, HelpText.class);
                formQuestionDbModel.helptext = helpText;
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length")); //max_length
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum")); //Minimum
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum")); //maximum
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
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                cursor.close();
                // The table's connection is closed before the skip-pattern tables are queried.
                if (dbHelper != null)
                    myDataBase.close();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                LogicModel logicModel = new LogicModel();
                // Skip patterns are keyed by user, form and question only, so they are the same
                // for every household and language.
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
                formQuestionDbModel.logic = logicModel;
                return formQuestionDbModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when no row matches and after a caught exception. Callers cannot tell the
        // two apart.
        return null;
    }

    /**
     * Like getSingleQuestion, but matches only when skip_question is "1", bound as a string.
     * Returns null when the question is not marked as skipped, or when any step throws.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhId,String question_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        FormQuestionDbModel formQuestionDbModel1 = new FormQuestionDbModel();
        try {
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND hh_id=? AND question_id=? "
                    , new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, "1", hhId,question_id}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                    formQuestionDbModel1.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel1.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel1.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel1.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    formQuestionDbModel1.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel1.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel1.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel1.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel1.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel1.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel1.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel1.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // Only this method reads multifield_option. The other single-question readers
                    // leave it unset.
                    formQuestionDbModel1.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option")); // multifield options
                    formQuestionDbModel1.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel1.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel1.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel1.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel1.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel1.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel1.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel1.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel1.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel1.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel1.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel1.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel1.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel1.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel1.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionDbModel1.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values")); //no_of_values
                    String helpTextString = cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText helpText = new Gson().fromJson(helpTextString, HelpText.class);
                    formQuestionDbModel1.helptext = helpText;
                    formQuestionDbModel1.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel1.max_length = cursor.getString(cursor.getColumnIndex("max_length")); //max_length
                    formQuestionDbModel1.minimum = cursor.getString(cursor.getColumnIndex("minimum")); //Minimum
                    formQuestionDbModel1.maximum = cursor.getString(cursor.getColumnIndex("maximum")); //maximum
                    formQuestionDbModel1.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel1.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel1.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel1.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel1.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel1.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel1.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel1.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel1.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel1.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel1.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel1.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel1.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel1.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel1.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel1.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel1.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel1.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel1.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel1.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
                // The skip-pattern logic is attached only when dbHelper is set. Otherwise logic
                // stays at whatever the new model holds.
                if (dbHelper != null) {
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                    LogicModel logicModel = new LogicModel();
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel1.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel1.questionId);
                    formQuestionDbModel1.logic = logicModel;
                }
                return formQuestionDbModel1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like getSingleQuestion, but the match is also limited to group_id. This method never returns
     * null.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhId, String group_id, String question_id) {
        list = new ArrayList<MultiFieldIdWithList>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // The model is created before the query. When no row matches or the read throws, an empty
        // model is still returned, with questionId unset.
        FormQuestionDbModel formQuestionDbModel1 = new FormQuestionDbModel();
        try {
            Cursor cursor = myDataBase.query("hh_common_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND hh_id=? "
                    , new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, group_id, question_id, hhId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                formQuestionDbModel1.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel1.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel1.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel1.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                formQuestionDbModel1.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel1.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel1.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel1.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel1.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel1.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel1.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionDbModel1.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                formQuestionDbModel1.answer = cursor.getString(cursor.getColumnIndex("answer"));
                formQuestionDbModel1.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                formQuestionDbModel1.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                formQuestionDbModel1.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                formQuestionDbModel1.visited = cursor.getString(cursor.getColumnIndex("visited"));
                formQuestionDbModel1.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                formQuestionDbModel1.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                formQuestionDbModel1.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                formQuestionDbModel1.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                formQuestionDbModel1.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                formQuestionDbModel1.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                formQuestionDbModel1.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                formQuestionDbModel1.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionDbModel1.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionDbModel1.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                formQuestionDbModel1.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values")); //no_of_values
                String helpTextString = cursor.getString(cursor.getColumnIndex("help_text"));
                HelpText helpText = new Gson().fromJson(helpTextString, HelpText.class);
                formQuestionDbModel1.helptext = helpText;
                formQuestionDbModel1.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel1.max_length = cursor.getString(cursor.getColumnIndex("max_length")); //max_length
                formQuestionDbModel1.minimum = cursor.getString(cursor.getColumnIndex("minimum")); //Minimum
                formQuestionDbModel1.maximum = cursor.getString(cursor.getColumnIndex("maximum")); //maximum
                formQuestionDbModel1.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel1.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                formQuestionDbModel1.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel1.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionDbModel1.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel1.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel1.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel1.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionDbModel1.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel1.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel1.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionDbModel1.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel1.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                formQuestionDbModel1.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel1.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel1.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel1.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel1.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel1.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel1.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

            }
            // Closed only on the normal path; if the query or read throws, control skips to the
            // catch.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The close sits in finally so a helper-opened connection is released even after a
            // caught exception.
            if (dbHelper != null)
                myDataBase.close();
        }
        // This runs whether or not a row was found. With no row, the lookups receive a null
        // questionId.
        if (dbHelper != null) {
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel1.questionId);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel1.questionId);
            formQuestionDbModel1.logic = logicModel;
        }
        // Check questionId to tell a found question from an empty result.
        return formQuestionDbModel1;
    }
}
