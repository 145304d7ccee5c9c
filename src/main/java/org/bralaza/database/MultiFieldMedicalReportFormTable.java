/*
 * Stores the questions of a multi-field form, with each user's answers, in one SQLite table (one
 * row per question), and reads them back as AnswerForm, FormQuestionDbModel or
 * QuestionDetailsModel beans. insertToTable and updateSingleQuestion write question definitions
 * and pass each question's skip-pattern lists to FieldSkipPatternTable and FormSkipPatternTable.
 * submitAnswerByQuestion, updateSkipQuestion and getResetAnswer change the answer state of rows
 * that already exist. The get methods filter rows by user, multifield, form, language and
 * stakeholder, and some also by generate_id. Every query and update method works through the
 * myDataBase field. Built from a Context, each call takes a connection from DbHelper at its start
 * and closes it at its end; built from a SQLiteDatabase, calls use that handle and leave it open
 * until closeDB. Option lists and help text are stored as JSON text and converted with Gson on the
 * way in and out.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.AnswerForm;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

public class MultiFieldMedicalReportFormTable {

    /**
     * Most columns are VARCHAR, so most flags and numbers are stored as text. The numeric columns
     * are the INTEGER ids user_id, multifield_id, question_id and form_id, plus the INTEGER
     * counters with DEFAULT 0: skip_question, field_order, question_pointer, qc_type,
     * answer_status and isInCorrect. The primary key covers form, stakeholder, language, user,
     * project, activity, subject and question, but not multifield_id, generate_id or type. Two
     * rows that differ only in those three columns therefore share one key, and a later insert
     * with CONFLICT_REPLACE removes the earlier row.
     */
    private static final String CREATE_TABLE_MEDICAL_FORMS = "CREATE TABLE IF NOT EXISTS multi_medical_reports ( "
            + "user_id INTEGER NOT NULL"
            + ", multifield_id INTEGER "
            + ",question_id INTEGER "
            + ",form_id INTEGER  NOT NULL "
            + ",question_key VARCHAR "
            + ",question_title VARCHAR "
            + ",question_image VARCHAR "
            + ",question_type VARCHAR "
            + ",question_widget VARCHAR "
            + ",question_required VARCHAR "
            + ",display_condition VARCHAR "
            + ",validation_condition VARCHAR "
            + ",default_value VARCHAR "
            + ",help_text VARCHAR"
            + ",place_holder VARCHAR"
            + ",size VARCHAR"
            + ",max_length VARCHAR"
            + ",no_of_values VARCHAR"
            + ",on_value VARCHAR"
            + ",off_value VARCHAR"
            + ",data_type VARCHAR"
            + ",precision VARCHAR"
            + ",start_date VARCHAR"
            + ",scale VARCHAR"
            + ",minimum VARCHAR"
            + ",maximum VARCHAR"
            + ",allow_file_extension VARCHAR"
            + ",max_upload_size VARCHAR"
            + ",default_file_path VARCHAR"
            + ",rows VARCHAR"
            + ",options VARCHAR"
            + ",generate_id VARCHAR"
            + ",tracking_form_status VARCHAR"
            + ",future_date VARCHAR"
            + ",allow_values_options VARCHAR"
            + ",q_type VARCHAR"
            + ",exposure VARCHAR"
            + ",answer VARCHAR"
            + ",is_answer VARCHAR"
            + ",visited VARCHAR"
            + ",outcome VARCHAR"
            + ",role_id VARCHAR"
            + ",stakeholder_id VARCHAR"
            + ",hidden VARCHAR"
            + ",display_conditions VARCHAR"
            + ",validation_conditions VARCHAR"
            + ",matrix_type VARCHAR"
            + ",matrix_row VARCHAR"
            + ",matrix_column VARCHAR"
            + ",dynamic_query VARCHAR"
            + ",skip_question INTEGER DEFAULT 0"
            + ",field_order INTEGER DEFAULT 0"
            + ",question_pointer INTEGER DEFAULT 0"
            + ",qc_type INTEGER DEFAULT 0"
            + ",answer_status INTEGER DEFAULT 0"
            + ",lang_id VARCHAR"
            + ",project_id VARCHAR"
            + ",activity_id VARCHAR"
            + ",subject_id VARCHAR"
            + ",type VARCHAR"
            + ",unknown VARCHAR"
            + ",is_current_datetime VARCHAR"
            + ",isInCorrect INTEGER DEFAULT 0"
            + ", PRIMARY KEY ( form_id"
            + " , stakeholder_id"
            + " , lang_id"
            + " , user_id"
            + " , project_id"
            + " , activity_id"
            + " , subject_id"
            + " , question_id"
            + "))";

    /**
     * Shared by getOptions and by both writers, so the options column is always written and read
     * with the same List<OptionsModel> type. Help text instead goes through a new Gson object on
     * each call.
     */
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the element type of List<OptionsModel> at run time.
     * With a plain List.class, Gson would build generic maps instead of OptionsModel objects.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    /**
     * The connection every method runs its SQL on. In Context mode it is reassigned from dbHelper
     * at the start of each call and closed at the end. In SQLiteDatabase mode it is the caller's
     * handle and stays open.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Set only by the Context constructor. Each method tests it to decide whether it owns the
     * connection and must close it before returning.
     */
    private DbHelper dbHelper;
    private Context context;

    /**
     * Context mode: myDataBase stays null until the first method call takes a connection from the
     * DbHelper returned by getInstanceDC.
     */
    public MultiFieldMedicalReportFormTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * dbHelper stays null in this mode, so no query or update method reassigns or closes the given
     * handle; only closeDB closes it.
     */
    public MultiFieldMedicalReportFormTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Converts the JSON in the options column back into OptionsModel objects using gsonType. A
     * null column value gives a null list, not an empty one. Text that is not a JSON array makes
     * Gson throw. In the list readers that exception ends the loop, and the rows read so far are
     * returned. In getNextQuestionById it reaches the caller.
     */
    private List<OptionsModel> getOptions(String options) {
        return gson.fromJson(options, gsonType);
    }

    /**
     * Static, so it can run on a bare SQLiteDatabase without an instance. Because of IF NOT
     * EXISTS, running it again on a database that already has the table changes nothing.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_MEDICAL_FORMS);
    }

    /**
     * Needed in SQLiteDatabase mode, where no other method closes the handle. The isOpen check
     * makes a repeated call, or a call after a method already closed its own connection, do
     * nothing.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen())
            myDataBase.close();
    }

    /**
     * Deletes the rows of one multifield set for one user, role, project, activity, subject, form,
     * type and language. The argument array must follow the order of the placeholders, where type
     * comes before lang_id even though the parameter list names langId first. Nothing is returned,
     * so callers cannot tell whether any row matched.
     */
    public void deleteItems(String userId, String multifield_id, String roleId, String projectId, String activityId, String subjectId, String formId, String langId, String type) {
        // In Context mode a fresh writable connection is taken here; in SQLiteDatabase mode the
        // stored handle is used as it is.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("multi_medical_reports"
                , "user_id=?"
                        + " AND multifield_id=?"
                        + " AND role_id=?"
                        + " AND project_id=?"
                        + " AND activity_id=?"
                        + " AND subject_id=?"
                        + " AND form_id=?"
                        + " AND type=?"
                        + " AND lang_id=? "
                , new String[]{userId, multifield_id, roleId, projectId, activityId, subjectId, formId, type, langId});

        // Closes the connection only when this instance opened it, so a handle passed in by the
        // caller stays usable after the call.
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Collects the answer, id, title, key and type of each question stored under one user,
     * project, activity, subject, form, stakeholder, generate_id and multifield. Unlike the
     * question-list readers, it returns null rather than an empty list when nothing matches, so
     * callers must check for null.
     */
    public List<AnswerForm> getAllAnswer(String userId, String projectId, String activityId, String subjectId
            , String formId, String stakeholderId, String multifieldId, String generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<AnswerForm> answerList = null;
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("multi_medical_reports", null, "user_id =?"
                    + "AND project_id =?"
                    + "AND activity_id =?"
                    + "AND subject_id =?"
                    + "AND form_id =?"
                    + "AND stakeholder_id =?"
                    + "AND generate_id =?"
                    + "AND multifield_id =? "
                    , new String[]{userId, projectId, activityId, subjectId, formId, stakeholderId, generateId, multifieldId}, null, null, null, null);

            // The list is created only once a first row exists. If a column lookup throws inside
            // the loop, the exception is printed and the answers gathered so far are returned.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    answerList = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        AnswerForm weekMonthBean = new AnswerForm();
                        weekMonthBean.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                        weekMonthBean.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                        weekMonthBean.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                        weekMonthBean.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                        weekMonthBean.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                        answerList.add(weekMonthBean);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on both success and failure, so the cursor and any owned
            // connection are released even when a lookup throws.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return answerList;
    }

    /**
     * Reads each non-skipped row of one user, multifield, language, type and stakeholder into a
     * full FormQuestionDbModel. The query filters on no form, project, activity or subject and has
     * no ORDER BY. Rows from several forms can therefore be mixed, and they arrive in whatever
     * order SQLite returns them.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String multifieldId, String stakeholderId, String langId, String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The literal "0" is compared with the INTEGER skip_question column, and SQLite
            // converts it to the number 0. Rows that updateSkipQuestion set to any other value,
            // such as 1, are left out.
            cursor = myDataBase.query("multi_medical_reports", null
                    , "user_id=? AND "
                            + "multifield_id=? AND "
                            + "lang_id=? AND "
                            + "skip_question= ? AND "
                            + "type= ? AND "
                            + "stakeholder_id=? "
                    , new String[]{userId, multifieldId, langId, "0", type, stakeholderId}
                    , null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel bean = new FormQuestionDbModel();

                        bean.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        bean.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        bean.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        bean.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        bean.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        bean.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        bean.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        bean.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        bean.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        bean.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        bean.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        bean.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        // The table as created has no multifield_option column, so getColumnIndex
                        // returns -1 and the field becomes null. The check keeps the code from
                        // reading column index -1.
                        bean.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
                        bean.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        bean.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        // Always 0 in this method, because the query keeps only rows with
                        // skip_question 0.
                        bean.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        bean.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        bean.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        bean.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        bean.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        bean.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        bean.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        bean.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        bean.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        bean.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        bean.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        bean.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        bean.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        // help_text holds the JSON written by insertToTable. A question saved
                        // without help text was stored as the text null, which Gson reads back as
                        // a null HelpText.
                        bean.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        bean.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        bean.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        bean.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        bean.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        bean.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        bean.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        // Holds the same value as answerStatus, because submitAnswerByQuestion
                        // writes one int into both isInCorrect and answer_status.
                        bean.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

                        cursor.getString(cursor.getColumnIndex("form_id"));
                        questionList.add(bean);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return questionList;
    }

    /**
     * Rebuilds the question definitions of one form for a user, multifield, language and
     * stakeholder as QuestionDetailsModel objects, each with a BasicModel, sorted by field_order.
     * Answer state is not read. skip_question is not filtered, so skipped questions are included.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String multifieldId, String formId, String langId, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> questionList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("multi_medical_reports", null
                    , "user_id=? AND "
                            + "multifield_id=? AND "
                            + "form_id=? AND "
                            + "lang_id=? AND "
                            + "stakeholder_id=? "
                    , new String[]{userId, multifieldId, formId, langId, stakeholderId}
                    , null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        QuestionDetailsModel bean = new QuestionDetailsModel();
                        bean.basic = new BasicModel();

                        bean.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                        bean.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        bean.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                        bean.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                        bean.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                        bean.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                        bean.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        bean.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                        bean.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        bean.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        bean.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        bean.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        bean.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        bean.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        bean.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        // field_order is read as an int and turned into text, so a stored 3
                        // becomes "3".
                        bean.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                        bean.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        bean.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        bean.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        bean.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        bean.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        bean.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        bean.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        bean.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        // Options are parsed one element at a time with JsonParser instead of
                        // getOptions. A null or non-array value throws inside the inner try, and
                        // the question is still added with the options collected so far, possibly
                        // none.
                        String options = cursor.getString(cursor.getColumnIndex("options"));
                        bean.option = new ArrayList<>();
                        try {
                            JsonParser parser = new JsonParser();
                            JsonArray optionsArray = parser.parse(options).getAsJsonArray();
                            for (int i = 0; i < optionsArray.size(); i++) {
                                // Every element must be a JSON object. The first element that is
                                // not throws ClassCastException, which the inner catch handles, so
                                // the options before it are kept. For example, an array of two
                                // objects followed by a number gives two options.
                                JsonObject obj = (JsonObject) optionsArray.get(i);
                                OptionsModel opt_model = new Gson().fromJson(obj, OptionsModel.class);
                                bean.option.add(opt_model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        questionList.add(bean);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return questionList;
    }

    /**
     * Works like the five-argument getAllQuestion, with an added generate_id filter, so only the
     * questions that insertToTable stored with that generateId are returned.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String multifieldId, String formId, String langId, String stakeholderId, String generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> questionList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // generate_id is a VARCHAR column, so the bound string is compared as exact text.
            cursor = myDataBase.query("multi_medical_reports", null
                    , "user_id=? AND "
                            + "multifield_id=? AND "
                            + "form_id=? AND "
                            + "lang_id=? AND "
                            + "generate_id=? AND "
                            + "stakeholder_id=? "
                    , new String[]{userId, multifieldId, formId, langId, generateId, stakeholderId}
                    , null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        QuestionDetailsModel bean = new QuestionDetailsModel();
                        bean.basic = new BasicModel();

                        bean.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                        bean.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        bean.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                        bean.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                        bean.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                        bean.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                        bean.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        bean.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                        bean.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        bean.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        bean.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        bean.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        bean.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        bean.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        bean.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        bean.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                        bean.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        bean.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        bean.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        bean.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        bean.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        bean.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        bean.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        bean.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        String options = cursor.getString(cursor.getColumnIndex("options"));
                        bean.option = new ArrayList<>();
                        try {
                            JsonParser parser = new JsonParser();
                            JsonArray optionsArray = parser.parse(options).getAsJsonArray();
                            for (int i = 0; i < optionsArray.size(); i++) {
                                JsonObject obj = (JsonObject) optionsArray.get(i);
                                OptionsModel opt_model = new Gson().fromJson(obj, OptionsModel.class);
                                bean.option.add(opt_model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        questionList.add(bean);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return questionList;
    }

    /**
     * Reads full question-and-answer beans for one form, further narrowed by project, activity and
     * subject, and sorted by field_order. Unlike getAllQCQuestionAnswerList it keeps skipped rows,
     * so callers must check skipQuestion themselves. It also fills startDate but never
     * multifield_option.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multifieldId
            , String projectId, String activityId, String subjectId, String formId
            , String langId, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("multi_medical_reports", null
                    , "user_id=? AND "
                            + "multifield_id=? AND "
                            + "project_id=? AND "
                            + "activity_id=? AND "
                            + "subject_id=? AND "
                            + "form_id=? AND "
                            + "lang_id=? AND "
                            + "stakeholder_id=? "
                    , new String[]{userId, multifieldId, projectId, activityId, subjectId, formId, langId, stakeholderId}
                    , null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel bean = new FormQuestionDbModel();

                        bean.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        bean.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        bean.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        bean.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        bean.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        bean.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        bean.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        bean.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        bean.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        bean.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        bean.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        bean.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        bean.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        bean.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        bean.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        bean.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        bean.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        bean.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        bean.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        bean.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        bean.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        bean.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        bean.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        bean.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        bean.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        bean.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        bean.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        bean.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        bean.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        bean.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        bean.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        bean.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        bean.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        // start_date is set by submitAnswerByQuestion and cleared to an empty
                        // string by getResetAnswer.
                        bean.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        bean.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        bean.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        questionList.add(bean);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return questionList;
    }

    /**
     * Adds generate_id to the filter of the eight-argument version. In the argument array
     * generateId sits in the same position as its placeholder, just before stakeholder_id.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multifieldId
            , String projectId, String activityId
            , String subjectId, String formId
            , String langId, String stakeholderId, String generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("multi_medical_reports", null
                    , "user_id=? AND "
                            + "multifield_id=? AND "
                            + "project_id=? AND "
                            + "activity_id=? AND "
                            + "subject_id=? AND "
                            + "form_id=? AND "
                            + "lang_id=? AND "
                            + "generate_id=? AND "
                            + "stakeholder_id=? "
                    , new String[]{userId, multifieldId, projectId, activityId, subjectId, formId, langId, generateId, stakeholderId}
                    , null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel bean = new FormQuestionDbModel();

                        bean.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        bean.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        bean.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        bean.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        bean.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        bean.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        bean.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        bean.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        bean.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        bean.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        bean.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        bean.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        bean.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        bean.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        bean.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        bean.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        bean.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        bean.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        bean.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        bean.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        bean.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        bean.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        bean.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        bean.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        bean.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        bean.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        bean.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        bean.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        bean.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        bean.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        bean.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        bean.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        bean.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        bean.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        bean.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        bean.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        questionList.add(bean);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return questionList;
    }

    /**
     * Returns the stored answer of one question for a user, project, activity, subject and form,
     * or an empty string when no row matches. A NULL answer column comes back as null, not as "".
     * Language, stakeholder and multifield are not filtered, so when several rows match, the first
     * one SQLite returns wins.
     */
    public String getAnswer(String userId, String projectId, String activityId, String subjectId
            , String formId, String questionId) {
        String answer = "";
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("multi_medical_reports", null
                , "user_id =?"
                        + "AND project_id =?"
                        + "AND activity_id =?"
                        + "AND subject_id =?"
                        + "AND form_id =?"
                        + "AND question_id =? "
                , new String[]{userId, projectId, activityId, subjectId, formId, questionId}
                , null, null, null, null);

        // The getCount check ensures moveToFirst is called only on a non-empty cursor. Only the
        // first row is read, even when more rows match.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Works like the six-argument getAnswer, but also requires generate_id to match, which narrows
     * the result to one saved copy of the form.
     */
    public String getAnswer(String userId, String projectId, String activityId, String subjectId
            , String formId, String questionId, String generateId) {
        String answer = "";
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("multi_medical_reports", null
                , "user_id =?"
                        + "AND project_id =?"
                        + "AND activity_id =?"
                        + "AND subject_id =?"
                        + "AND form_id =?"
                        + "AND generate_id =?"
                        + "AND question_id =? "
                , new String[]{userId, projectId, activityId, subjectId, formId, generateId, questionId}
                , null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Concatenates the answers of every non-skipped question in one multifield set for a user,
     * project, activity, subject, stakeholder and generate_id. The query has no ORDER BY, so the
     * answers appear in the order SQLite returns. The result is "" when no row matches.
     */
    public String getAnswerMulti(String userId, String multifieldId, String projectId, String activityId
            , String subjectId, String stakeholderId, String generateId) {
        String answer = "";
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = myDataBase.query("multi_medical_reports", null
                , "user_id=? AND "
                        + "multifield_id=? AND "
                        + "project_id=? AND "
                        + "activity_id=? AND "
                        + "skip_question=? AND "
                        + "stakeholder_id=? AND "
                        + "generate_id=? AND "
                        + "subject_id=? "
                , new String[]{userId, multifieldId, projectId, activityId, "0", stakeholderId
                        , generateId, subjectId}
                , null, null, null, null);

        // joins the answers of all non-skipped questions with commas
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // An empty or null running value is replaced rather than extended, so leading
                    // empty answers disappear: "", "B", "C" gives "B,C". Only the running value is
                    // tested, so "A", "", "C" gives "A,,C", and a NULL answer after the first
                    // becomes the text null.
                    if (answer == null || answer.equalsIgnoreCase("")) {
                        answer = cursor.getString(cursor.getColumnIndex("answer"));
                    } else {
                        answer = answer + "," + cursor.getString(cursor.getColumnIndex("answer"));
                    }
                    cursor.moveToNext();
                }
            }
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Uses the same filter as getAnswerMulti, but keeps each non-skipped answer separate together
     * with its question title. It returns null, not an empty list, when no row matches.
     */
    public List<AnswerForm> getAnswerMultiple(String userId, String multifieldId, String projectId, String activityId
            , String subjectId, String stakeholderId, String generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        List<AnswerForm> answersList = null;
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("multi_medical_reports", null
                    , "user_id=? AND "
                            + "multifield_id=? AND "
                            + "project_id=? AND "
                            + "activity_id=? AND "
                            + "skip_question=? AND "
                            + "stakeholder_id=? AND "
                            + "generate_id=? AND "
                            + "subject_id=? "
                    , new String[]{userId, multifieldId, projectId, activityId, "0", stakeholderId
                            , generateId, subjectId}
                    , null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    answersList = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        AnswerForm bean = new AnswerForm();
                        bean.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                        bean.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                        answersList.add(bean);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return answersList;
    }

    /**
     * Finds the highest question_pointer stored for one user, multifield, form, language and
     * stakeholder. Sorting in descending order and reading the first row gives the maximum:
     * pointers 2, 5 and 3 return 5.
     */
    public int getLastQuesNo(String userId, String multifieldId
            , String formId, String langId, String stakeHolderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        int question_pointer = 0;
        try {
            Cursor cursor = myDataBase.query("multi_medical_reports", null
                    , "user_id=? AND "
                            + "multifield_id=? AND "
                            + "form_id=? AND "
                            + "lang_id=? AND "
                            + "stakeholder_id=? "
                    , new String[]{userId, multifieldId, formId, langId, stakeHolderId}
                    , null, null, "question_pointer DESC", null);
            // With no matching row, moveToFirst fails and getInt throws. The inner catch prints
            // the error, and the method returns 0, the same value getResetAnswer writes.
            try {
                cursor.moveToFirst();
                question_pointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return question_pointer;
    }

    /**
     * Returns the row whose question_id equals the given id, filtered also by user, multifield,
     * form, language, stakeholder and type. Which id counts as next is decided by the caller. When
     * several rows match across project, activity or subject, the one with the lowest field_order
     * comes first.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String multifieldId
            , String questionId, String formId
            , String langId, String type, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // Created before the query, so the method never returns null. If nothing matches, the bean
        // keeps the default field values of FormQuestionDbModel.
        FormQuestionDbModel bean = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("multi_medical_reports", null
                , "user_id=? AND "
                        + "multifield_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "stakeholder_id=? AND "
                        + "type=? AND "
                        + "question_id=? "
                , new String[]{userId, multifieldId, formId, langId, stakeholderId, type, questionId}
                , null, null, "field_order", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                bean.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                bean.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                bean.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                bean.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                bean.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                bean.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                bean.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                bean.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                bean.required = cursor.getString(cursor.getColumnIndex("question_required"));
                bean.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                bean.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                // There is no try block in this method, so an options value Gson cannot parse
                // throws out of this call to the caller.
                bean.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                bean.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
                bean.answer = cursor.getString(cursor.getColumnIndex("answer"));
                bean.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                bean.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                bean.visited = cursor.getString(cursor.getColumnIndex("visited"));
                bean.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                bean.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                bean.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                bean.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                bean.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                bean.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                bean.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                bean.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                bean.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                bean.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                bean.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                bean.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                bean.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                bean.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                bean.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                bean.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                bean.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                bean.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                bean.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            }
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return bean;
    }

    /**
     * Resets progress for one user's multifield form in one language and stakeholder. answer and
     * start_date become empty strings and question_pointer becomes 0, so getLastQuesNo then
     * returns 0. is_answer, visited, answer_status, isInCorrect and skip_question keep their
     * values. Project, activity, subject and generate_id are not in the filter, so all matching
     * rows across them are reset.
     */
    public void getResetAnswer(String userId, String multifieldId, String formId, String stakeholderId, String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("answer", "");
        values.put("question_pointer", 0);
        values.put("start_date", "");
        myDataBase.update("multi_medical_reports", values
                , "stakeholder_id=? AND "
                        + "multifield_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "user_id= ?"
                , new String[]{stakeholderId, multifieldId, formId, langId, userId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Writes one row per QuestionDetailsModel inside a single transaction. Each row is tagged with
     * the caller's user, multifield, role, project, activity, subject, stakeholder, language, type
     * and generateId. Each question's non-empty skip-pattern lists are forwarded to the
     * skip-pattern tables.
     */
    public void insertToTable(List<QuestionDetailsModel> questionList, String userId, String multifieldId
            , String roleId, String projectId, String activityId, String subjectId, String stakeholderId
            , String langId, String type, String generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // All inserts are committed together, so the whole batch becomes visible at once rather
        // than row by row.
        myDataBase.beginTransactionNonExclusive();
        // Both skip-pattern tables are given the handle that holds the open transaction instead of
        // a Context.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        // questionList must not be null. An empty list begins and commits a transaction with no
        // rows.
        for (int i = 0; i < questionList.size(); ++i) {

            QuestionDetailsModel formModel = questionList.get(i);
            ContentValues values = new ContentValues();
            // user_id, question_id and form_id must be numeric strings, because Integer.parseInt
            // throws NumberFormatException otherwise, for example on "12a".
            values.put("user_id", Integer.parseInt(userId));
            values.put("multifield_id", multifieldId);
            values.put("question_id", Integer.parseInt(formModel.basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
            values.put("form_id", Integer.parseInt(formModel.basic.form_id));
            values.put("question_key", formModel.basic.question_key);
            values.put("question_title", formModel.basic.question_title);
            values.put("question_image", formModel.basic.question_image);
            values.put("question_type", formModel.basic.question_type);
            values.put("question_required", formModel.basic.required);
            values.put("validation_condition", formModel.basic.validation_conditions);
            values.put("default_value", formModel.basic.default_value);
            values.put("question_widget", formModel.basic.widget);
            values.put("display_condition", formModel.basic.display_conditions);
            values.put("future_date", formModel.basic.future_date);
            values.put("generate_id", generateId);
            // A null helptext becomes the JSON text null, which the readers turn back into a null
            // HelpText.
            values.put("help_text", new Gson().toJsonTree(formModel.basic.helptext).toString());
            values.put("place_holder", formModel.basic.placeholder);
            values.put("size", formModel.basic.size);
            values.put("max_length", formModel.basic.max_length);
            values.put("no_of_values", formModel.basic.no_of_values);
            values.put("on_value", formModel.basic.onValue);
            values.put("off_value", formModel.basic.offValue);
            values.put("data_type", formModel.basic.date_type);
            values.put("precision", formModel.basic.precision);
            values.put("scale", formModel.basic.scale);
            values.put("minimum", formModel.basic.minimum);
            values.put("maximum", formModel.basic.maximum);
            values.put("allow_file_extension", formModel.basic.allowed_file_extension);
            values.put("max_upload_size", formModel.basic.max_upload_size);
            values.put("default_file_path", formModel.basic.default_file_path);
            values.put("rows", formModel.basic.rows);
            values.put("tracking_form_status", formModel.basic.status);
            values.put("allow_values_options", formModel.basic.allowed_values_options);
            values.put("q_type", formModel.basic.q_type);
            values.put("exposure", formModel.basic.exposure);
            values.put("outcome", formModel.basic.outcome);
            values.put("hidden", formModel.basic.hidden);
            values.put("display_condition", formModel.basic.display_conditions);
            values.put("validation_condition", formModel.basic.validation_conditions);
            values.put("default_value", formModel.basic.default_value);
            values.put("matrix_type", formModel.basic.matrix_type);
            values.put("matrix_row", formModel.basic.matrix_row);
            values.put("matrix_column", formModel.basic.matrix_column);
            values.put("dynamic_query", formModel.basic.dynamic_query);
            values.put("lang_id", langId);
            values.put("field_order", formModel.basic.field_order);
            values.put("unknown", formModel.basic.unknown);
            values.put("is_current_datetime", formModel.basic.current_date_time);
            // The answer is taken from the model, while is_answer and visited start at "0".
            // skip_question, question_pointer, answer_status, qc_type and isInCorrect are not set,
            // so they take their DEFAULT of 0.
            values.put("answer", formModel.answer);
            values.put("is_answer", "0");
            values.put("type", type);
            values.put("visited", "0");
            // Serialized with the same gsonType that getOptions reads with, so the stored text
            // parses back into OptionsModel objects.
            String optionsString = gson.toJson(questionList.get(i).option, gsonType);
            values.put("options", optionsString);

            // Skip patterns are stored under the question's own form_id together with userId and
            // roleId. Multifield, project and language are not passed, and an empty list writes
            // nothing.
            if (questionList.get(i).logic != null) {

                if (questionList.get(i).logic.field_skip_pattern != null
                        && questionList.get(i).logic.field_skip_pattern.size() > 0) {
                    fieldSkipPatternTable.insertToTable(questionList.get(i).logic.field_skip_pattern, userId, questionList.get(i).basic.form_id, roleId);
                }
                if (questionList.get(i).logic.form_skip_pattern != null
                        && questionList.get(i).logic.form_skip_pattern.size() > 0) {
                    formSkipPatternTable.insertToTable(questionList.get(i).logic.form_skip_pattern, userId, questionList.get(i).basic.form_id, roleId);
                }
            }
            // On a key clash, CONFLICT_REPLACE deletes the old row and inserts this one. Re-saving
            // a form therefore overwrites the earlier row completely. Columns not set here, such
            // as skip_question and question_pointer, return to 0, and an earlier answer survives
            // only if formModel.answer carries it.
            myDataBase.insertWithOnConflict("multi_medical_reports", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }
        // endTransaction commits only a transaction marked successful here; otherwise it rolls the
        // changes back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Checks question_id alone, across all users, forms and languages. True means the question is
     * stored for someone, not necessarily for the current context. A query error is printed and
     * gives false.
     */
    public boolean isExist(String questionId) {
        boolean isExist = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("multi_medical_reports", null
                    , "question_id=?", new String[]{questionId}
                    , null, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
                isExist = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    /**
     * Saves one answer and its state on the rows matched by question, multifield, form, language,
     * stakeholder and user. Project, activity and subject are not filtered, so all matching rows
     * for those ids get the same values. questionCounter becomes question_pointer, which
     * getLastQuesNo later reads back as a maximum.
     */
    public void submitAnswerByQuestion(String userId, String multifieldId
            , String questionId, String questionAnswer, String isAnswer, String isVisited
            , String formId, String langId, int answerStatus, int questionCounter
            , String stakeHolderId, String start_date) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("answer", questionAnswer);
        values.put("is_answer", isAnswer);
        values.put("isInCorrect", answerStatus);
        values.put("visited", isVisited);
        values.put("answer_status", answerStatus);
        values.put("question_pointer", questionCounter);
        values.put("start_date", start_date);
        // None of the columns set here belong to the primary key, so the update cannot cause a key
        // clash for CONFLICT_REPLACE to resolve.
        myDataBase.updateWithOnConflict("multi_medical_reports", values
                , "question_id=? AND "
                        + "multifield_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "stakeholder_id=? AND "
                        + "user_id= ?"
                , new String[]{questionId, multifieldId, formId, langId, stakeHolderId, userId}
                , SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Works like the twelve-argument version, with generate_id added to the filter, so only the
     * rows saved with that generateId change.
     */
    public void submitAnswerByQuestion(String userId, String multifieldId
            , String questionId, String questionAnswer, String isAnswer, String isVisited
            , String formId, String langId, int answerStatus, int questionCounter
            , String stakeHolderId, String start_date, String generate_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("answer", questionAnswer);
        values.put("is_answer", isAnswer);
        values.put("isInCorrect", answerStatus);
        values.put("visited", isVisited);
        values.put("answer_status", answerStatus);
        values.put("question_pointer", questionCounter);
        values.put("start_date", start_date);
        myDataBase.updateWithOnConflict("multi_medical_reports", values
                , "question_id=? AND "
                        + "multifield_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "generate_id=? AND "
                        + "stakeholder_id=? AND "
                        + "user_id= ?"
                , new String[]{questionId, multifieldId, formId, langId, generate_id, stakeHolderId, userId}
                , SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Refreshes the stored definition of a question from questionModel and also sets type. Unlike
     * insertToTable it runs no transaction and never writes question_key, lang_id, multifield_id
     * or generate_id, so those keep their stored values.
     */
    public void updateSingleQuestion(QuestionDetailsModel questionModel, String userId, String multifieldId
            , String roleId, String projectId, String activityId, String subjectId, String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ContentValues values = new ContentValues();

        values.put("question_title", questionModel.basic.question_title);
        values.put("question_image", questionModel.basic.question_image);
        values.put("question_type", questionModel.basic.question_type);
        values.put("question_required", questionModel.basic.required);
        values.put("validation_condition", questionModel.basic.validation_conditions);
        values.put("default_value", questionModel.basic.default_value);
        values.put("question_widget", questionModel.basic.widget);
        values.put("display_condition", questionModel.basic.display_conditions);
        values.put("future_date", questionModel.basic.future_date);
        values.put("help_text", new Gson().toJsonTree(questionModel.basic.helptext).toString());
        values.put("place_holder", questionModel.basic.placeholder);
        values.put("size", questionModel.basic.size);
        values.put("max_length", questionModel.basic.max_length);
        values.put("no_of_values", questionModel.basic.no_of_values);
        values.put("on_value", questionModel.basic.onValue);
        values.put("off_value", questionModel.basic.offValue);
        values.put("data_type", questionModel.basic.date_type);
        values.put("precision", questionModel.basic.precision);
        values.put("scale", questionModel.basic.scale);
        values.put("minimum", questionModel.basic.minimum);
        values.put("maximum", questionModel.basic.maximum);
        values.put("allow_file_extension", questionModel.basic.allowed_file_extension);
        values.put("max_upload_size", questionModel.basic.max_upload_size);
        values.put("default_file_path", questionModel.basic.default_file_path);
        values.put("rows", questionModel.basic.rows);
        values.put("tracking_form_status", questionModel.basic.status);
        values.put("allow_values_options", questionModel.basic.allowed_values_options);
        values.put("q_type", questionModel.basic.q_type);
        values.put("exposure", questionModel.basic.exposure);
        values.put("outcome", questionModel.basic.outcome);
        values.put("hidden", questionModel.basic.hidden);
        values.put("matrix_type", questionModel.basic.matrix_type);
        values.put("matrix_row", questionModel.basic.matrix_row);
        values.put("matrix_column", questionModel.basic.matrix_column);
        values.put("dynamic_query", questionModel.basic.dynamic_query);
        values.put("field_order", questionModel.basic.field_order);
        values.put("unknown", questionModel.basic.unknown);
        values.put("is_current_datetime", questionModel.basic.current_date_time);
        values.put("type", type);
        // Serialized with gsonType, like insertToTable, so getOptions can read the result.
        String optionsString = gson.toJson(questionModel.option, gsonType);
        values.put("options", optionsString);

        if (questionModel.logic != null) {
            if (questionModel.logic.field_skip_pattern != null) {
                if (questionModel.logic.field_skip_pattern.size() > 0) {
                    fieldSkipPatternTable.insertToTable(questionModel.logic.field_skip_pattern, userId, questionModel.basic.form_id, roleId);
                }
            }
            if (questionModel.logic.form_skip_pattern != null) {
                if (questionModel.logic.form_skip_pattern.size() > 0) {
                    formSkipPatternTable.insertToTable(questionModel.logic.form_skip_pattern, userId, questionModel.basic.form_id, roleId);
                }
            }
        }
        // Only question_id limits this update, so it rewrites every row with that question id
        // whatever its user, multifield, language or stakeholder. userId and roleId are passed
        // only to the skip-pattern tables. answer, is_answer and visited are not touched.
        myDataBase.updateWithOnConflict("multi_medical_reports", values
                , "question_id=?", new String[]{questionModel.basic.question_id}
                , SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Sets skip_question for one question of a user's multifield form in one language and
     * stakeholder. A value of 1 hides the row from getAllQCQuestionAnswerList, getAnswerMulti and
     * getAnswerMultiple, which all require 0. The display readers still return the row with its
     * skipQuestion value. Passing 0 restores it. A later insertToTable replace also sets it back
     * to 0.
     */
    public void updateSkipQuestion(String userId, String multifieldId
            , String questionId, String formId, String langId, String stakeHolderId, int skip) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("skip_question", skip);

        myDataBase.update("multi_medical_reports", values
                , "multifield_id=? AND "
                        + "question_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "user_id=? AND "
                        + "stakeholder_id= ?"
                , new String[]{multifieldId, questionId, formId, langId, userId, stakeHolderId});
        if (dbHelper != null)
            myDataBase.close();
    }
}
