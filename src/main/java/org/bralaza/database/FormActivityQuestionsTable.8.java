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

// Reads and updates form question rows in the local database.
public class FormActivityQuestionsTable {

    /**
     * dbHelper decides who owns the connection. When it is set, each method opens its own database
     * and closes it before returning. When it is null, the methods use whatever myDataBase already
     * holds and leave it open.
     */
    private DbHelper dbHelper;
    private Context context;

    /**
     * This shared handle is overwritten by every method that opens a database. getSingleQuestion
     * reads through it without reopening, so it depends on the state the previous call left here.
     */
    private SQLiteDatabase myDataBase;
    /**
     * getSingleQuestion replaces this with an empty list on every call.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the highest question_pointer stored for this user, form, language and stakeholder.
     * It returns 0 when no row matches or when reading fails, so an empty form and a failed read
     * look the same to the caller.
     */
    public int getLastQuesNo(String userId, String formId, String langId, String stakeholderId) {
        int quesNo = 0;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        try {
            // Sorting question_pointer in descending order puts the largest pointer first.
            // Matching rows holding 3, 7 and 5 give 7.
            Cursor cursor = myDataBase.query("studyForms", null,
                    "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, formId, langId, stakeholderId}, null, null,
                    "question_pointer DESC", null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        quesNo = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed column read falls back to 0, the same value an unmatched form
                    // returns.
                    quesNo = 0;
                }
            }
            cursor.close();
            // Close only a connection this method opened itself; a handle supplied from outside
            // stays open.
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            quesNo = 0;
        }
        return quesNo;
    }

    /**
     * Returns question_skip_from of the first row matching user, question and stakeholder. It
     * returns an empty string when no row matches or the query throws.
     */
    public String getQuestionSkipFrom(String userId, String questionId, String stakeholderId) {
        Cursor cursor = null;
        String skipFrom = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            cursor = myDataBase.query("studyForms", null, "user_id=? AND question_id=? AND stakeholder_id =? ",
                    new String[]{userId, questionId, stakeholderId}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                skipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return skipFrom;
    }

    /**
     * Returns question_type of the matching row, or an empty string when none matches. No
     * exception is caught here, so a failing query reaches the caller.
     */
    public String getQuestionType(String userId, String projectId, String activityId,
                                  String subjectId, String formId, String langId, String stakeholderId,
                                  String questionId) {
        String questionType = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // If several rows match, ordering by field_order makes the one with the lowest order win.
        Cursor cursor = myDataBase.query("studyForms", null,
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ",
                new String[]{userId,
                        projectId, activityId, subjectId, formId, langId, questionId, stakeholderId},
                null, null, "field_order", null);

        if (cursor != null && cursor.moveToFirst()) {
            questionType = cursor.getString(cursor.getColumnIndex("question_type"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return questionType;
    }


    /**
     * Looks a question up by question_id, passed as questionNumber, and by the type column, passed
     * as questionType. The type column is separate from the question_type column read below. This
     * method never returns null: with no match it returns a model whose fields keep their
     * defaults.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionNumber, String formId,
                                                   String langId, String questionType, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel mQuestionModel = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("studyForms", null,
                "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ",
                new String[]{userId, formId, langId, stakeholderId, questionType, questionNumber},
                null, null, "field_order", null);

        // Only the first row in field_order is mapped; any further matches are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            mQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            mQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            mQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            mQuestionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            mQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            mQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            mQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            mQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            mQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            mQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            mQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            mQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            mQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            mQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            mQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            mQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            mQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            mQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            mQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            mQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            mQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            mQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            mQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            mQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            mQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            mQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            mQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            mQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            mQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            // help_text holds JSON that Gson maps onto HelpText. Malformed JSON throws out of this
            // method because nothing here catches it.
            mQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            mQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            mQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            mQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            mQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            mQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            mQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            mQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            mQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            mQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            mQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            mQuestionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
            mQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            mQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            mQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            mQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            mQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            mQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            mQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            mQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            mQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            mQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            mQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            mQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return mQuestionModel;
    }

    /**
     * Despite the name, this writes rather than reads. It clears answer and start_date and sets
     * question_pointer back to 0 on every row of the form for this user, stakeholder and language.
     * That covers all projects, activities and subjects, since none of them are in the filter.
     */
    public void getResetAnswer(String userId, String formId, String stakeholderId, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cVa;
        cVa = new ContentValues();
        cVa.put("answer", "");
        cVa.put("question_pointer", 0);
        cVa.put("start_date", "");
        // The argument array follows this clause's own order, stakeholder first and user last,
        // which differs from the other queries in this class. Keep the two in step when editing
        // either.
        myDataBase.update("studyForms", cVa,
                "stakeholder_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{stakeholderId, formId, langId, userId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    // Queries the database currently held in myDataBase without opening it first.
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId,
                                                 String subjectId, String formId, String langId, String stakeholderId,
                                                 String questionNo) {
        // Returns the first matching row by field_order with its skip-pattern logic attached. It
        // returns null when no row matches or any step throws, unlike getNextQuestionById, which
        // returns an empty model.
        list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("studyForms", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, questionNo,
                            stakeholderId}, null, null, "field_order", null);

            // This mapping reads start_date but not multifield_option, so those two fields differ
            // from what getNextQuestionById fills in.
            if (cursor != null && cursor.moveToFirst()) {
                FormQuestionDbModel mQuestionModel = new FormQuestionDbModel();
                mQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                mQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                mQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                mQuestionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                mQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                mQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                mQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                mQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                mQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                mQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                mQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                mQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                mQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                mQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                mQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                mQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                mQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                mQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                mQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                mQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                mQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                mQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                mQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                mQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                mQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                mQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                mQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                mQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                mQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                mQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                mQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                mQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                mQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                mQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                mQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                mQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                mQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                mQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                mQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                mQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                mQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                mQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                mQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                mQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                mQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                mQuestionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                mQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                mQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                mQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                mQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                mQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                mQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                mQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                cursor.close();
                // The connection is closed before the skip-pattern lookups run. Those tables are
                // built from context and do not go through myDataBase.
                if (dbHelper != null) {
                    myDataBase.close();
                }
                FormSkipPatternTable mFormTable = new FormSkipPatternTable(context);
                FieldSkipPatternTable mFieldTable = new FieldSkipPatternTable(context);
                LogicModel logicModel = new LogicModel();
                // Both skip-pattern lookups key on the question id read from the row. The query
                // already made that id equal to questionNo.
                logicModel.form_skip_pattern = mFormTable.getFormSkipPattern(userId, formId, mQuestionModel.questionId);
                logicModel.field_skip_pattern = mFieldTable.getFormSkipPattern(userId, formId, mQuestionModel.questionId);
                mQuestionModel.logic = logicModel;
                return mQuestionModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like getSingleQuestion, but it matches only a row whose skip_question is "1", and it
     * opens its own connection when dbHelper is set. A question not marked as skipped yields null.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId,
                                                                       String activityId, String subjectId, String formId, String langId,
                                                                       String stakeholderId, String questionNo) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // This model is returned only from inside the found branch; every other path returns null.
        FormQuestionDbModel mQuestionModel = new FormQuestionDbModel();
        try {
            Cursor cursor = myDataBase.query("studyForms", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, "1",
                            stakeholderId, questionNo}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                mQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                mQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                mQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                mQuestionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                mQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                mQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                mQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                mQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                mQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                mQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                mQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                mQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                mQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                mQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                mQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                mQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                mQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                mQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                mQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                mQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                mQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                mQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                mQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                mQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                mQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                mQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                mQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                mQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                mQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                mQuestionModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                mQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                mQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                mQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                mQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                mQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                mQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                mQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                mQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                mQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                mQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                mQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                mQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                mQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                mQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                mQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                mQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                mQuestionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                mQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                mQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                mQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                mQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                mQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                mQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                mQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                cursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }
                // Logic is attached only when dbHelper is set. Otherwise the model comes back with
                // logic left unset, which callers must allow for.
                if (dbHelper != null) {
                    FormSkipPatternTable mFormTable = new FormSkipPatternTable(context);
                    FieldSkipPatternTable mFieldTable = new FieldSkipPatternTable(context);
                    LogicModel logicModel = new LogicModel();
                    logicModel.form_skip_pattern = mFormTable.getFormSkipPattern(userId, formId, mQuestionModel.questionId);
                    logicModel.field_skip_pattern = mFieldTable.getFormSkipPattern(userId, formId, mQuestionModel.questionId);
                    mQuestionModel.logic = logicModel;
                }
                return mQuestionModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
