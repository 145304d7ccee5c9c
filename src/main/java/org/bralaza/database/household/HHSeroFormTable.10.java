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
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/*
 * Query and update helpers for the hh_sero_form table.
 */
public class HHSeroFormTable
{

    //Instance of context
    private Context context;

    //instance of db helper
    private DbHelper dbHelper;

    //instance variable of sqlite database
    private SQLiteDatabase myDataBase;

    private List<MultiFieldIdWithList> list;


    /*
       Returns the question id of the last row with the given potential date calculation, or an empty string.
     */
    public String getQuestionIdByPotentialStatus(String userId, String formId, String potentialDateCalculation)
    {
        String questionId = "";

        // Only a helper-backed instance opens its own connection. Otherwise the existing
        // myDataBase is used and left open at the end, so whoever set it keeps ownership.
        if(dbHelper != null)
        {
            myDataBase=dbHelper.getReadableDatabase();
        }
        // The query has no ORDER BY, so which row counts as last is SQLite's return order for the
        // matching rows, not any column's order.
        Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id =? AND form_id =? AND potential_date_calculation =? ", new String[]{userId,formId,potentialDateCalculation}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            // When several rows share the potential date calculation, the last one returned wins.
            // With no match the method returns the empty string.
            cursor.moveToLast();
            questionId = cursor.getString(cursor.getColumnIndex("question_id"));
        }

        if(dbHelper != null) myDataBase.close();

        return questionId;
    }


    /*
       Returns the question from which the given question is skipped, or an empty string.
     */
    public String getQuestionSkipFrom(String userId, String fromQuestionId,String individualId,String hhId, String fieldId)
    {
        String questionId = "";

        if(dbHelper != null)
        {
            // A writable handle is opened for this read. It works for queries as well, and the
            // finally block closes it the same way.
            myDataBase=dbHelper.getWritableDatabase();
        }

        Cursor cursor=null;
        try
        {
            // fieldId is bound to generate_id. The array order has to follow the placeholder order
            // in the clause, not the parameter order of the method.
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND question_id=? AND hh_id=? AND hh_individual_id=? AND generate_id =? ", new String[]{userId, fromQuestionId,hhId,individualId,fieldId}, null, null, null, null);
            if (cursor != null  && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                questionId = cursor.getString(cursor.getColumnIndex("question_skip_from"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(cursor != null)  cursor.close();
            if(dbHelper != null) myDataBase.close();
        }

        return  questionId;
    }

    /*
  Returns the type of the matching question, or an empty string.
   */
    public String getQuestionType(String userId, String projectId, String siteId, String villageId, String formId, String langId, String subjectId,
                                  String questionId, String generateId, String hhId)
    {
        String questionType = "";

        if(dbHelper != null)
        {
            myDataBase=dbHelper.getReadableDatabase();
        }

        // The clause orders generate_id before lang_id, and the array below follows that order
        // rather than the method signature. subjectId is bound to hh_individual_id.
        Cursor cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND " +
                        "project_id=? AND " +
                        "hh_site_id=? AND " +
                        "hh_village_id=? AND " +
                        "form_id=? AND " +
                        "generate_id=? AND " +
                        "lang_id=? AND " +
                        "question_id=? AND " +
                        "hh_id=? AND " +
                        "hh_individual_id=? ",
                new String[]{userId, projectId, siteId, villageId, formId, generateId, langId, questionId, hhId, subjectId},
                null, null, "field_order", null);

        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            questionType = cursor.getString(cursor.getColumnIndex("question_type"));
        }

        cursor.close();
        if(dbHelper != null) myDataBase.close();

        return  questionType;
    }


    /*
   Clears the answer, question pointer and start date of the matching rows.
    */
    public void getResetAnswer(String userId, String formId, String individualId, String langId,String generateId, String hhId)
    {
        if(dbHelper != null)
        {
            myDataBase=dbHelper.getWritableDatabase();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        // update returns the number of rows changed. That count is dropped, so a reset that
        // matches nothing passes silently.
        myDataBase.update("hh_sero_form", contentValues, "hh_id"
                +"=? AND "+"hh_individual_id" +"=? AND "+"form_id" +"=? AND "+
                 "lang_id" +"=? AND "+"generate_id" +"=? AND "+
                        "user_id"+ "= ?" ,
                new String[]{hhId, individualId, formId, langId,generateId,userId});

        if(dbHelper != null)
        {
            myDataBase.close();
        }
    }




    /*
     This method used to get single Question of form.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String siteId, String villageId, String formId, String langId, String hhId,
                                                 String individualId, String questionId)
    {
        list = new ArrayList<>();
        Cursor cursor=null;
        if(dbHelper != null)
        {
            myDataBase=dbHelper.getWritableDatabase();
        }

        FormQuestionDbModel model = new FormQuestionDbModel();
        try
        {

           // generate_id is not part of this filter. Rows for the same question under different
           // generate ids all match, and the lowest field_order one is taken.
           cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND " +
                            "project_id=? AND " + "hh_site_id=? AND " + "hh_village_id=? AND " + "form_id=? AND " + "lang_id=? AND " +
                            "question_id=? AND " + "hh_id=? AND " + "hh_individual_id=? ",
                    new String[]{userId, projectId, siteId, villageId, formId, langId, questionId,hhId, individualId},
                    null, null, "field_order", null);


            // With no matching row the model is returned with its default field values, and the
            // logic block below still runs.
            if (cursor != null && cursor.moveToFirst())
            {

                model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                model.hhId =  cursor.getString(cursor.getColumnIndex("hh_id"));
                model.individualId =  cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                model.questionTitle =  cursor.getString(cursor.getColumnIndex("question_title"));
                model.questionImage =  cursor.getString(cursor.getColumnIndex("question_image"));
                model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                model.required =     cursor.getString(cursor.getColumnIndex("question_required"));
                model.defaultValue =     cursor.getString(cursor.getColumnIndex("default_value"));
                model.validationConditons =    cursor.getString(cursor.getColumnIndex("validation_condition"));
                // options is stored as text and converted through getOptions before it is placed
                // on the model.
                model.options =      getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.answer =   cursor.getString(cursor.getColumnIndex("answer"));
                model.skipQuestion =      cursor.getInt(cursor.getColumnIndex("skip_question"));
                model.allowed_values_options =    cursor.getString(cursor.getColumnIndex("allow_values_options"));
                model.isAnswer =    cursor.getString(cursor.getColumnIndex("is_answer"));
                model.visited =    cursor.getString(cursor.getColumnIndex("visited"));
                model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                model.matrixType =     cursor.getString(cursor.getColumnIndex("matrix_type"));
                model.matrixColumn =     cursor.getString(cursor.getColumnIndex("matrix_column"));
                model.matrixRow =     cursor.getString(cursor.getColumnIndex("matrix_row"));
                model.questionPointer =      cursor.getInt(cursor.getColumnIndex("question_pointer"));
                model.future_date =     cursor.getString(cursor.getColumnIndex("future_date"));
                model.hidden =      cursor.getString(cursor.getColumnIndex("hidden"));
                // getColumnIndex returns -1 for a missing column, and reading index -1 throws. The
                // catch below then leaves the model filled only up to the failing column.
                model.field_order =      cursor.getInt(cursor.getColumnIndex("field_order"));
                model.displayConditions =      cursor.getString(cursor.getColumnIndex("display_conditions"));
                model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // help_text is stored as JSON. Gson gives null for a null column value, and
                // malformed JSON throws into the catch below.
                model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                model.isInCorrect =     cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {

            if(dbHelper != null)
            {
                myDataBase.close();
            }
        }

        // Skip patterns and validation conditions are attached only for helper-backed instances.
        // These lookups run after this table's connection is closed.
        if(dbHelper != null)
        {
            LogicModel logicModel = new LogicModel();
            // The lookups are keyed on model.questionId as read from the row, not on the
            // questionId argument. When no row matched, they use the model's default value.
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId,formId,model.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId,formId,model.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId,formId,model.questionId);
            model.logic = logicModel;
        }
        return model;
    }

    /*
     This method used to get single Question of form.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String siteId, String villageId, String formId,
                                                 String langId, String individualId,String questionId, String generateId, String hhId)
    {
        list = new ArrayList<>();
        Cursor cursor=null;
        if(dbHelper != null)
        {
            myDataBase=dbHelper.getWritableDatabase();
        }
        FormQuestionDbModel model = new FormQuestionDbModel();
        try
        {

            // This variant also filters on generate_id, so it selects the question within one
            // generated instance. The lowest field_order row is still taken if several match.
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND " +
                            "project_id=? AND " + "hh_site_id=? AND " + "hh_village_id=? AND " + "form_id=? AND " + "generate_id=? AND " + "lang_id=? AND " +
                            "question_id=? AND " + "hh_id=? AND " + "hh_individual_id=? ",
                    new String[]{userId, projectId, siteId, villageId, formId,generateId, langId, questionId,hhId, individualId},
                    null, null, "field_order", null);


            if (cursor != null && cursor.moveToFirst())
            {

                model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                model.hhId =  cursor.getString(cursor.getColumnIndex("hh_id"));
                model.individualId =  cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                model.questionTitle =  cursor.getString(cursor.getColumnIndex("question_title"));
                model.questionImage =  cursor.getString(cursor.getColumnIndex("question_image"));
                model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                model.required =     cursor.getString(cursor.getColumnIndex("question_required"));
                model.defaultValue =     cursor.getString(cursor.getColumnIndex("default_value"));
                model.validationConditons =    cursor.getString(cursor.getColumnIndex("validation_condition"));
                model.options =      getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.answer =   cursor.getString(cursor.getColumnIndex("answer"));
                model.skipQuestion =      cursor.getInt(cursor.getColumnIndex("skip_question"));
                model.allowed_values_options =    cursor.getString(cursor.getColumnIndex("allow_values_options"));
                model.isAnswer =    cursor.getString(cursor.getColumnIndex("is_answer"));
                model.visited =    cursor.getString(cursor.getColumnIndex("visited"));
                model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                model.matrixType =     cursor.getString(cursor.getColumnIndex("matrix_type"));
                model.matrixColumn =     cursor.getString(cursor.getColumnIndex("matrix_column"));
                model.matrixRow =     cursor.getString(cursor.getColumnIndex("matrix_row"));
                model.questionPointer =      cursor.getInt(cursor.getColumnIndex("question_pointer"));
                model.future_date =     cursor.getString(cursor.getColumnIndex("future_date"));
                model.hidden =      cursor.getString(cursor.getColumnIndex("hidden"));
                model.field_order =      cursor.getInt(cursor.getColumnIndex("field_order"));
                model.displayConditions =      cursor.getString(cursor.getColumnIndex("display_conditions"));
                // A null help_text gives a null helptext, and malformed JSON jumps to the catch
                // with the model partly filled.
                model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                model.isInCorrect =     cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));


                // Unlike the overload without generateId, no_of_values is not read here, so it
                // keeps the model's default value.
                model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {

            if(dbHelper != null)
            {
                myDataBase.close();
            }
        }

        // As in the other overload, the logic comes from model.questionId, and only when the
        // instance was built with a helper.
        if(dbHelper != null)
        {
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId,formId,model.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId,formId,model.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId,formId,model.questionId);
            model.logic = logicModel;
        }
        return model;
    }

}
