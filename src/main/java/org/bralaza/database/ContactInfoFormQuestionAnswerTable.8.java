package org.bralaza.database;

import android.content.ContentValues;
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
 * Reads and updates contact information question and answer rows in the local database.
 */
public class ContactInfoFormQuestionAnswerTable {
    private Context context;
    /**
     * Each method reassigns this from dbHelper when dbHelper is set and closes it before
     * returning. When dbHelper is null, whatever database is already held here is used and left
     * open, so it must be open before any call.
     */
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList>list;
    private DbHelper dbHelper;


    /**
     * Returns the highest question_pointer among the rows for this user, form, language and
     * stakeholder. It returns 0 when no row matches or the query throws.
     */
    public int getLastQuesNo(String userId,String formId,String langId,String shId) {
        int noOfRows = 0;
        if(dbHelper != null)
            myDataBase  = this.dbHelper.getReadableDatabase();
        Cursor c=null;
        try{
            // Sorting by question_pointer descending puts the largest pointer first, so reading
            // only the first row gives the maximum.
            c = myDataBase.query("contact_info_table", null, "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId,formId,langId,shId},
                    null, null, "question_pointer DESC", null);

            if(c != null)
                if(c.getCount() > 0){
                    c.moveToFirst();
                    // For example, rows with pointers 2, 5 and 3 give 5. After getResetAnswer sets
                    // every pointer to 0, this returns 0.
                    noOfRows = c.getInt(c.getColumnIndex("question_pointer"));
                }
        }catch(Exception e){e.printStackTrace();}
        finally{
            if(c != null)
                c.close();
            // The database is closed only when this method opened it from dbHelper. A database
            // handed in from outside stays open for the caller.
            if(dbHelper != null)
                myDataBase.close();
        }
        return noOfRows;
    }

    /**
     * Loads one question row by type and question id. It always returns a model, never null: when
     * no row matches or the query throws, the model keeps its default field values.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId,String formId,String langId,String type,String shId) {
        FormQuestionDbModel model = new FormQuestionDbModel();
        if(dbHelper != null)
            myDataBase  = this.dbHelper.getReadableDatabase();
        Cursor c=null;
        try{
            // If several rows match, ordering by field_order means the one with the lowest
            // field_order is read.
            c = myDataBase.query("contact_info_table", null, "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ", new String[]{userId,formId,langId,shId,type,questionId},
                    null, null, "field_order" , null);

            // The exception is caught below, so if a column read throws partway, the returned
            // model holds only the fields copied before that point.
            if (c != null && c.moveToFirst()) {

                model.userId = c.getString(c.getColumnIndex("user_id"));
                model.questionId = c.getString(c.getColumnIndex("question_id"));
                model.formId = c.getString(c.getColumnIndex("form_id"));
                model.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                model.questionKey = c.getString(c
                        .getColumnIndex("question_key"));
                model.questionTitle = c.getString(c
                        .getColumnIndex("question_title"));
                model.questionImage = c.getString(c
                        .getColumnIndex("question_image"));
                model.questionType = c.getString(c
                        .getColumnIndex("question_type"));
                model.required = c.getString(c.getColumnIndex("question_required"));
                model.defaultValue = c
                        .getString(c.getColumnIndex("default_value"));
                model.validationConditons = c.getString(c
                        .getColumnIndex("validation_condition"));
                model.options = getOptions(c
                        .getString(c.getColumnIndex("options")));
                // multifield_option is read here and in getSingleQuestionAnswerListSkipQuestion,
                // but not in getSingleQuestion.
                model.multifield_option=c.getString(c.getColumnIndex("multifield_option"));
                model.answer = c
                        .getString(c.getColumnIndex("answer"));
                model.allowed_values_options = c.getString(c
                        .getColumnIndex("allow_values_options"));
                model.isAnswer = c
                        .getString(c.getColumnIndex("is_answer"));
                model.visited = c
                        .getString(c.getColumnIndex("visited"));
                model.skipQuestion = c
                        .getInt(c.getColumnIndex("skip_question"));
                model.matrixType = c
                        .getString(c.getColumnIndex("matrix_type"));
                model.matrixColumn = c
                        .getString(c.getColumnIndex("matrix_column"));
                model.matrixRow = c
                        .getString(c.getColumnIndex("matrix_row"));
                model.qcType = c.getInt(c.getColumnIndex("qc_type"));
                model.field_order=c.getInt(c.getColumnIndex("field_order"));
                model.answerStatus = c.getInt(c
                        .getColumnIndex("answer_status"));
                model.questionPointer = c.getInt(c
                        .getColumnIndex("question_pointer"));
                // start_date is not read here, so model.startDate keeps its default, unlike the
                // two single-question loaders.
                model.future_date = c
                        .getString(c.getColumnIndex("future_date"));
                model.hidden = c.getString(c.getColumnIndex("hidden"));
                model.displayConditions = c.getString(c
                        .getColumnIndex("display_conditions"));
                model.no_of_values = c
                        .getString(c.getColumnIndex("no_of_values"));
                // The help_text column holds JSON for HelpText. Gson returns null for a null
                // string, so a NULL column leaves helptext null.
                model.helptext=new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                model.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                model.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                model.score_preference = c.getString(c.getColumnIndex("score_preference"));
                model.relational_field = c.getString(c.getColumnIndex("relational_field"));
                model.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                model.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                model.level_preference = c.getString(c.getColumnIndex("level_preference"));
                model.dynamic_query = c.getString(c.getColumnIndex("dynamic_query"));
                model.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                model.equation = c.getString(c.getColumnIndex("question_equation"));
                model.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                model.unknown = c.getString(c.getColumnIndex("unknown"));
                model.relational = c.getInt(c.getColumnIndex("relational_subject"));
                model.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                model.placeholder=c.getString(c.getColumnIndex("place_holder"));
                model.max_length=c.getString(c.getColumnIndex("max_length"));
                model.minimum=c.getString(c.getColumnIndex("minimum"));
                model.maximum=c.getString(c.getColumnIndex("maximum"));
                model.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
            }
        }catch(Exception e){e.printStackTrace();}
        finally{
            if(c != null)
                c.close();
            if(dbHelper != null)
                myDataBase.close();
        }
        return model;
    }

    /**
     * Returns question_skip_from for the first row matching user, question id and stakeholder.
     * Form and language are not part of the filter and there is no ordering, so with several
     * matches any one of them may be read. It returns an empty string when nothing matches, and
     * null when the stored column is NULL.
     */
    public String getQuestionSkipFrom(String userId, String subQuesId,String shId) {
        String skipQuestionFrom = "";
        if(dbHelper != null)
            myDataBase  = this.dbHelper.getWritableDatabase();
        Cursor c=null;
        try{
            c = myDataBase.query("contact_info_table", null, "user_id=? AND question_id=? AND stakeholder_id =? " , new String[]{userId, subQuesId,shId},
                    null, null, null, null);

            if (c != null && c.getCount() > 0) {
                if(c.moveToFirst())
                    skipQuestionFrom = c.getString(c
                            .getColumnIndex("question_skip_from"));
            }
        }catch(Exception e){e.printStackTrace();}
        finally{
            if(c != null)
                c.close();
            if(dbHelper != null)
                myDataBase.close();
        }
        return skipQuestionFrom;
    }

    /**
     * Returns the question_type of the matching row, or an empty string when no row matches. The
     * filter adds project, activity and subject to the usual user, form, language and stakeholder
     * keys.
     */
    public String getQuestionType(String userId, String projectId, String activityId, String subjectId, String formId,String langId,String shId,String questionId) {
        String questionType="";
        if(dbHelper != null)
            myDataBase  = this.dbHelper.getReadableDatabase();
        Cursor c = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId,projectId,activityId,subjectId,formId,langId,questionId,shId},
                null, null, "field_order" , null);
        if (c != null && c.moveToFirst()) {
            questionType = c.getString(c.getColumnIndex("question_type"));
            c.close();
        }
        if(dbHelper != null)
            myDataBase.close();
        return questionType;
    }

    /**
     * Despite its name, this writes rather than reads. It clears answer and start_date and sets
     * question_pointer to 0 on every row for this stakeholder, form, language and user, so a form
     * in progress starts again from the beginning.
     */
    public void getResetAnswer(String userId, String formId,String shId,String langId) {
        if (dbHelper != null)
            myDataBase = this.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("answer","");
        cv.put("question_pointer",0);
        cv.put("start_date","");
        // The argument array follows the placeholder order stakeholder, form, language, user,
        // which differs from the parameter order. Keep the two aligned if either changes.
        myDataBase.update("contact_info_table", cv, "stakeholder_id=? AND form_id=? AND lang_id=? AND user_id= ?", new String[]{shId,formId,langId,userId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Loads one question together with its skip logic. It never opens a database itself:
     * myDataBase must already be open when this is called. It returns null when no row matches or
     * the query throws, and returns a model only on a match.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId,String shId,String questionId) {
        list=new ArrayList<>();
        FormQuestionDbModel model=new FormQuestionDbModel();
        try {
            // The filter is the same as in getQuestionType. When several rows match, the one with
            // the lowest field_order is used.
            Cursor c = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId,projectId,activityId,subjectId,formId,langId,questionId,shId},
                    null, null, "field_order" , null);
            if (c != null && c.moveToFirst()) {
                model.userId = c.getString(c.getColumnIndex("user_id"));
                model.questionId = c.getString(c.getColumnIndex("question_id"));
                model.formId = c.getString(c.getColumnIndex("form_id"));
                model.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                model.questionKey = c.getString(c
                        .getColumnIndex("question_key"));
                model.questionTitle = c.getString(c
                        .getColumnIndex("question_title"));
                model.questionImage = c.getString(c
                        .getColumnIndex("question_image"));
                model.questionType = c.getString(c
                        .getColumnIndex("question_type"));
                model.required = c.getString(c.getColumnIndex("question_required"));
                model.defaultValue = c
                        .getString(c.getColumnIndex("default_value"));
                model.validationConditons = c.getString(c
                        .getColumnIndex("validation_condition"));
                model.options = getOptions(c
                        .getString(c.getColumnIndex("options")));
                model.answer = c
                        .getString(c.getColumnIndex("answer"));
                model.skipQuestion = c
                        .getInt(c.getColumnIndex("skip_question"));
                model.allowed_values_options = c.getString(c
                        .getColumnIndex("allow_values_options"));
                model.isAnswer = c
                        .getString(c.getColumnIndex("is_answer"));
                model.visited = c
                        .getString(c.getColumnIndex("visited"));
                model.qcType = c.getInt(c.getColumnIndex("qc_type"));
                model.answerStatus = c.getInt(c
                        .getColumnIndex("answer_status"));
                model.matrixType = c
                        .getString(c.getColumnIndex("matrix_type"));
                model.matrixColumn = c
                        .getString(c.getColumnIndex("matrix_column"));
                model.matrixRow = c.getString(c.getColumnIndex("matrix_row"));
                model.questionPointer=c.getInt(c.getColumnIndex("question_pointer"));
                model.future_date=c.getString(c.getColumnIndex("future_date"));
                model.hidden = c.getString(c.getColumnIndex("hidden"));
                // Unlike getNextQuestionById, multifield_option is never read here, so
                // model.multifield_option keeps its default.
                model.field_order=c.getInt(c.getColumnIndex("field_order"));
                model.displayConditions=c.getString(c.getColumnIndex("display_conditions"));
                model.no_of_values=c.getString(c.getColumnIndex("no_of_values"));
                model.helptext=new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                model.placeholder=c.getString(c.getColumnIndex("place_holder"));
                model.max_length=c.getString(c.getColumnIndex("max_length"));
                model.minimum=c.getString(c.getColumnIndex("minimum"));
                model.maximum=c.getString(c.getColumnIndex("maximum"));
                model.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
                // start_date is read here and in the skip-question variant only.
                model.startDate=c.getString(c.getColumnIndex("start_date"));
                model.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                model.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                model.score_preference = c.getString(c.getColumnIndex("score_preference"));
                model.relational_field = c.getString(c.getColumnIndex("relational_field"));
                model.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                model.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                model.level_preference = c.getString(c.getColumnIndex("level_preference"));
                model.dynamic_query = c.getString(c.getColumnIndex("dynamic_query"));
                model.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                model.equation = c.getString(c.getColumnIndex("question_equation"));
                model.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                model.unknown = c.getString(c.getColumnIndex("unknown"));
                model.relational =c.getInt(c.getColumnIndex("relational_subject"));
                model.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));

                c.close();
                // The cursor and, when owned, the database are released before the skip-pattern
                // lookups run. Those lookups go through their own table objects built from
                // context.
                if (dbHelper != null)
                    myDataBase.close();
                FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                LogicModel logicModel=new LogicModel();
                // Both skip-pattern lookups are keyed by user, form and question id only; language
                // and stakeholder are not passed.
                logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,model.questionId);
                logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,model.questionId);
                model.logic=logicModel;
                return model;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getSingleQuestion, but it matches only rows whose skip_question equals 1. It
     * returns null when the question is not flagged as skipped, when no row matches, or when the
     * query throws.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId,
                                                                       String subjectId, String formId, String langId,String shId,String questionId) {
        if(dbHelper != null)
            myDataBase  = this.dbHelper.getReadableDatabase();
        FormQuestionDbModel model = new FormQuestionDbModel();
        try {
            Cursor c = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id"
                            +"=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND "+
                            "question_id=? ",
                    new String[]{userId,projectId,activityId,subjectId,formId,langId,"1",shId,questionId},  null,
                    null, "field_order" , null);
            if (c != null && c.moveToFirst()) {

                model.userId = c.getString(c.getColumnIndex("user_id"));
                model.questionId = c.getString(c.getColumnIndex("question_id"));
                model.formId = c.getString(c.getColumnIndex("form_id"));
                model.stakeHolderId = c.getString(c.getColumnIndex("stakeholder_id"));
                model.questionKey = c.getString(c
                        .getColumnIndex("question_key"));
                model.questionTitle = c.getString(c
                        .getColumnIndex("question_title"));
                model.questionImage = c.getString(c
                        .getColumnIndex("question_image"));
                model.questionType = c.getString(c
                        .getColumnIndex("question_type"));
                model.required = c.getString(c.getColumnIndex("question_required"));
                model.defaultValue = c
                        .getString(c.getColumnIndex("default_value"));
                model.validationConditons = c.getString(c
                        .getColumnIndex("validation_condition"));
                model.options = getOptions(c
                        .getString(c.getColumnIndex("options")));
                model.multifield_option=c.getString(c.getColumnIndex("multifield_option"));
                model.answer = c
                        .getString(c.getColumnIndex("answer"));
                model.skipQuestion = c
                        .getInt(c.getColumnIndex("skip_question"));
                model.allowed_values_options = c.getString(c
                        .getColumnIndex("allow_values_options"));
                model.isAnswer = c
                        .getString(c.getColumnIndex("is_answer"));
                model.visited = c
                        .getString(c.getColumnIndex("visited"));
                model.qcType = c.getInt(c.getColumnIndex("qc_type"));
                model.answerStatus = c.getInt(c
                        .getColumnIndex("answer_status"));
                model.matrixType = c
                        .getString(c.getColumnIndex("matrix_type"));
                model.matrixColumn = c
                        .getString(c.getColumnIndex("matrix_column"));
                model.matrixRow = c
                        .getString(c.getColumnIndex("matrix_row"));
                model.questionPointer = c.getInt(c
                        .getColumnIndex("question_pointer"));
                model.future_date = c
                        .getString(c.getColumnIndex("future_date"));
                model.hidden = c.getString(c.getColumnIndex("hidden"));
                model.field_order = c.getInt(c.getColumnIndex("field_order"));
                model.displayConditions = c.getString(c
                        .getColumnIndex("display_conditions"));
                model.no_of_values = c
                        .getString(c.getColumnIndex("no_of_values"));
                model.helptext=new Gson().fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                model.placeholder=c.getString(c.getColumnIndex("place_holder"));
                model.max_length=c.getString(c.getColumnIndex("max_length"));
                model.minimum=c.getString(c.getColumnIndex("minimum"));
                model.maximum=c.getString(c.getColumnIndex("maximum"));
                model.isInCorrect=c.getInt(c.getColumnIndex("isInCorrect"));
                model.startDate=c.getString(c.getColumnIndex("start_date"));
                model.multiple_answers = c.getString(c.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = c.getString(c.getColumnIndex("multiple_number_answer"));
                model.advance_checkbox_setting = c.getString(c.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = c.getString(c.getColumnIndex("autofill_setting"));
                model.replacement_setting = c.getString(c.getColumnIndex("replacement_setting"));
                model.score_preference = c.getString(c.getColumnIndex("score_preference"));
                model.relational_field = c.getString(c.getColumnIndex("relational_field"));
                model.title_replacement = c.getString(c.getColumnIndex("title_replacement"));
                model.option_replacement = c.getString(c.getColumnIndex("option_replacement"));
                model.level_preference = c.getString(c.getColumnIndex("level_preference"));
                model.dynamic_query = c.getString(c.getColumnIndex("dynamic_query"));
                model.dynamic_eligibility_status = c.getString(c.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = c.getString(c.getColumnIndex("month_calculation_status"));
                model.equation = c.getString(c.getColumnIndex("question_equation"));
                model.skip_setting = c.getString(c.getColumnIndex("skip_setting_status"));
                model.unknown = c.getString(c.getColumnIndex("unknown"));
                model.relational =c.getInt(c.getColumnIndex("relational_subject"));
                model.current_date_time = c.getString(c.getColumnIndex("is_current_datetime"));
                c.close();
                if(dbHelper != null)
                    myDataBase.close();
                // Unlike getSingleQuestion, skip logic is attached only when dbHelper is set.
                // Otherwise model.logic keeps its default.
                if(dbHelper != null){
                    FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                    FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                    LogicModel logicModel=new LogicModel();
                    logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,model.questionId);
                    logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,model.questionId);
                    model.logic=logicModel;
                }

                return model;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
