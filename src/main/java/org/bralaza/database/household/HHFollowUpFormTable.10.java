package org.bralaza.database.household;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import org.bralaza.database.DbHelper;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;

/**
 * Reads rows of hh_followup_form_questions, which are keyed by user, household, individual and
 * question, and optionally by form, language and generate_id.
 */
public class HHFollowUpFormTable
{
    private DbHelper dbHelper;
    /**
     * Shared by every method; when dbHelper is set each call replaces it with a fresh handle and
     * closes it before returning, and when dbHelper is null the handle already stored here is used
     * and left open.
     */
    private SQLiteDatabase myDataBase;

    // Get Answers from hh_followup_form_questions table on behalf of question id and user id and individual id and hh id
    public String getAnswerByIdStakeHolder(String userId, String questionId, String formId, String individualId, String hhId)
    {
        String answer = "";
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The argument array follows the placeholder order (hh_id before hh_hh_individual_id), not
        // the parameter order, so both must change together.
        Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id =? AND question_id =? AND hh_id =? AND hh_individual_id =? AND form_id =? ", new String[]{userId, questionId, hhId, individualId, formId}, null, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        // The handle is closed only when this method opened it from dbHelper, and the cursor is
        // closed first.
        if (dbHelper != null) {
            myDataBase.close();
        }

        return answer;
    }

    // Get Answers from hh_followup_form_questions table on behalf of question id and user id , generateId and individual id and hh id
    public String getAnswerByIdStakeHolder(String userId, String questionId, String formId, String individualId, String generateId, String hhId)
    {
        String answer = "";
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id =? AND question_id =? AND hh_id =? AND hh_individual_id =? AND generate_id =? AND form_id =? ", new String[]{userId, questionId, hhId, individualId, generateId, formId}, null, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }

    // Get Answers from hh_followup_form_questions table on behalf of question id and user id , individual id and hh id
    public String getAnswerByIdStakeId(String userId, String questionId, String individualId, String hhId) {
        String answer = "";
        // Unlike the overloads that check dbHelper first, this one calls it directly and always
        // opens and closes its own handle.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id =? AND hh_id =? AND hh_individual_id =? AND question_id =? ", new String[]{userId, hhId, individualId, questionId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        myDataBase.close();
        return answer;
    }


    // Get Answers from hh_followup_form_questions table on behalf of question id and user id ,generateId ,individual id and hh id
    public String getAnswerByIdStakeId(String userId, String questionId, String individualId, String generateId, String hhId) {
        String answer = "";
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id =? AND hh_id =? AND hh_individual_id =? AND generate_id =? AND question_id =? ",
                new String[]{userId, hhId, individualId, generateId, questionId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        myDataBase.close();
        return answer;
    }

    // Get Answers of a not skipped question from hh_followup_form_questions table on behalf of question id and user id , form id , generateId, individual_id , hh_id
    public String getAnswerOfQuestionNotSkipped(String userId, String questionId, String individualId, String formId, String generateId, String hhId) {
        // Starts as null, not "", so callers can tell no matching unskipped row (null) from a
        // query failure (the catch returns "").
        String answer = null;
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND generate_id =? AND hh_id =? AND hh_individual_id =? ",
                    new String[]{userId, questionId, formId, "0", generateId, hhId, individualId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
            }
            return answer;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closed in the finally block so the handle is released on the early return and on the
            // exception path alike.
            if (dbHelper != null)
            {
                myDataBase.close();
            }
        }

    }


    // Get step number on behalf of user id  , form , lang id ,generateId , individual_id , hh_id
    public int getLastQuesNo(String userId, String formId, String langId, String individualId, String generateId, String hhId)
    {
        int quesPointer = 0;
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // The outer catch covers a failed query. The inner catch covers a failed read, which still
        // falls through and returns the pointer value held so far.
        try
        {
            Cursor cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND form_id=? AND lang_id=? AND generate_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{userId, formId, langId, generateId, hhId, individualId}, null, null, "question_pointer DESC", null);
            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    quesPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
                // The handle is closed in the inner finally, so it is released even when reading
                // the pointer fails.
                if (dbHelper != null)
                {
                    myDataBase.close();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
        return quesPointer;
    }


    // Get Question from hh_followup_form_questions on behalf of user id, form id, lang id, hh id, individual id, type and question id
    public FormQuestionDbModel getNextQuestionById(String userId, String currentQuesId, String formId, String langId, String type, String individualId, String hhId)
    {
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor;
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? AND type=? AND question_id=? ",
                new String[]{userId, formId, langId, hhId, individualId, type, currentQuesId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            // Each getColumnIndex name must match the table schema exactly; a missing column gives
            // -1 and the get call then throws.
            formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
            formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
            formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            formQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            formQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            formQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            formQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            formQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            formQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            formQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            formQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            // Gson returns null for a null help_text string, so helptext may be null. Text that is
            // not valid JSON throws out of this method.
            formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            cursor.close();
        }
        if (dbHelper != null)
        {
            myDataBase.close();
        }
        return formQuestionModel;
    }



    // Get Question from hh_followup_form_questions on behalf of user id, form id, generateId, lang id, hh id, individual id, type and question id
    public FormQuestionDbModel getNextQuestionById(String userId, String currentQuesId, String formId, String langId, String type, String individualId, String generateId, String hhId)
    {
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor;
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND form_id=? AND generate_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? AND type=? AND question_id=? ",
                new String[]{userId, formId, generateId, langId, hhId, individualId, type, currentQuesId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            formQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            formQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            formQuestionModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
            formQuestionModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
            formQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            formQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            formQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            formQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            formQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            formQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            formQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            formQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            formQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            formQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            formQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            formQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            formQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            formQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            formQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            formQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            formQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            formQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            formQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            formQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            formQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            formQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            formQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            formQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            formQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            formQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            formQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            formQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            formQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            formQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            formQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            // This overload reads fewer columns than the one without generateId: no_of_values,
            // score_preference, relational_field, title_replacement, option_replacement,
            // level_preference, unknown and is_current_datetime are left at the model defaults.
            formQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            formQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            formQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            cursor.close();
        }
        if (dbHelper != null)
        {
            myDataBase.close();
        }
        return formQuestionModel;
    }

    // Get question_skip_from on behalf of user id, question id, generateId, hh id and individual id
    public String getQuestionSkipFrom(String userId, String questionId, String individualId, String generateId, String hhId)
    {
        String questionSkipFrom = "";
        if (dbHelper != null)
        {
            // This method only reads, even though it opens the writable handle.
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            // Not filtered by form_id or lang_id, so the first matching row across forms and
            // languages is used.
            cursor = myDataBase.query("hh_followup_form_questions", null, "user_id=? AND question_id=? AND generate_id=? AND hh_id=? AND hh_individual_id =? ",
                    new String[]{userId, questionId, generateId, hhId, individualId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    questionSkipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
            {
                cursor.close();
            }
            if (dbHelper != null)
            {
                myDataBase.close();
            }
        }
        return questionSkipFrom;
    }

}
