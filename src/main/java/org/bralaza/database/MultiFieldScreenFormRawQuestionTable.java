/*
 * Keeps the questions of a multi-field screen in one SQLite table, multiSceenRawQuestions, whose
 * schema the static onCreate creates. Rows come in through insertToTable, which builds them from
 * question-detail models and also saves each question's skip patterns into two companion tables,
 * or through insertStakeholderId, which writes already-built FormQuestionDbModel objects back.
 * Both inserts replace rows that collide on the composite primary key. The readers turn rows back
 * into FormQuestionDbModel objects, decode options and help text from JSON with Gson, and in two
 * of them attach skip patterns looked up per question. The updaters change answers, pointers and
 * skip flags in place, and every public method opens its own handle from dbHelper, stores it in
 * myDataBase and closes it before returning.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

public class MultiFieldScreenFormRawQuestionTable {
    private static final String TAG = MultiFieldScreenFormRawQuestionTable.class.getSimpleName();

    /**
     * Source of every database handle this class uses; each method asks it for a readable or
     * writable database as needed.
     */
    private DbHelper dbHelper;
    /**
     * Holds the handle opened by the most recent public call, replacing the previous one; closeDB
     * acts only on this last handle.
     */
    private SQLiteDatabase myDataBase;
    private Context context;
    /**
     * Shared Gson instance used to serialize and deserialize the options column in both
     * directions.
     */
    private Gson gson = new Gson();
    /**
     * Captures the full generic type List<OptionsModel>, so Gson builds OptionsModel elements
     * rather than generic maps, which erasure would otherwise give.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();


    public MultiFieldScreenFormRawQuestionTable(Context context) {
        this.context = context;
        // The helper is fetched once here and kept for the object's life; no database is opened
        // until a method runs.
        dbHelper = DbHelper.getInstanceDC(context);
    }


    /**
     * Parses the options column back into a list with the same type token used when writing it;
     * Gson returns null for a null string, so a row with no options yields null rather than an
     * empty list.
     */
    private List<OptionsModel> getOptions(String json) {
        return gson.fromJson(json, gsonType);
    }

    /**
     * Runs the schema statement on the database it is given; because of IF NOT EXISTS, calling it
     * on a database that already has the table leaves the table and its rows unchanged.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SCREEN_QUESTIONS_TABLE);
    }

    /**
     * The primary key is form_id, lang_id, user_id, project_id, activity_id, subject_id and
     * question_id; multifield_id, role_id and type are not part of it, so two inserts that differ
     * only in those columns count as the same row under CONFLICT_REPLACE. user_id, question_id and
     * form_id are INTEGER, which is why the inserts parse them, and the flag and order columns
     * default to 0.
     */
    private static final String CREATE_SCREEN_QUESTIONS_TABLE = "CREATE TABLE IF NOT EXISTS multiSceenRawQuestions ( user_id INTEGER NOT NULL, multifield_id INTEGER ,question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,tracking_form_status VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,activity_id VARCHAR,subject_id VARCHAR,type VARCHAR,unknown VARCHAR,isInCorrect INTEGER DEFAULT 0, PRIMARY KEY ( form_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";

    /**
     * Closes only the last stored handle, and only if it is still open; calling it after a method
     * has already closed its handle does nothing.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen())
            myDataBase.close();
    }


    /**
     * Removes every row that matches all nine values at once. A row holding NULL in any of these
     * columns never matches, because "= ?" is never true against NULL.
     */
    public void deleteItems(String user_id,
                            String multiFieldId,
                            String roleId,
                            String projectId,
                            String activityId,
                            String subjectId,
                            String form_Id,
                            String langId,
                            String type) {
        myDataBase = dbHelper.getWritableDatabase();
        // Arguments are bound by position, so the array must follow the placeholder order: type
        // comes before lang_id in the clause, so type is bound before langId even though the
        // parameters are declared the other way round.
        myDataBase.delete("multiSceenRawQuestions", "user_id=? AND "
                        + "multifield_id=? AND "
                        + "role_id=? AND "
                        + "project_id=? AND "
                        + "activity_id=? AND "
                        + "subject_id=? AND "
                        + "form_id=? AND "
                        + "type=? AND "
                        + "lang_id=? ",
                new String[]{user_id,
                        multiFieldId,
                        roleId,
                        projectId,
                        activityId,
                        subjectId,
                        form_Id, type, langId}
        );
        myDataBase.close();
    }


    /**
     * Returns the rows for one user, multi-field, language and type whose skip_question is 0, each
     * with its form and field skip patterns attached. There is no ORDER BY, so row order is
     * whatever SQLite returns. Any exception is printed and swallowed, and the list built so far
     * is returned, which is empty when nothing matched.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id,
                                                                String multiFieldId,
                                                                String langId,
                                                                String type
    ) {
        Cursor cursor = null;
        myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
        // Both skip-pattern helpers get the same open handle, so their per-row lookups must finish
        // before the finally block closes it.
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        try {
            // The literal "0" is bound as text; SQLite applies the INTEGER column's affinity to
            // it, so it matches rows whose skip_question is the integer 0.
            cursor = myDataBase.query("multiSceenRawQuestions",
                    null,
                    "user_id=? AND "
                            + "multifield_id=? AND "
                            + "lang_id=? AND "
                            + "skip_question= ? AND "
                            + "type= ?",
                    new String[]{
                            user_id,
                            multiFieldId,
                            langId,
                            "0",
                            type
                    },
                    null, null, null, null);

            // moveToFirst returns false on an empty result, so the loop is skipped and an empty
            // list is returned.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // getColumnIndex returns -1 when the result has no column of that name; the
                    // check turns that case into null instead of reading at index -1.
                    formQuestionDbModel.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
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
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // Help text is stored as JSON; a null column makes Gson return null, so
                    // helptext can be null.
                    formQuestionDbModel.helptext = new Gson().fromJson((cursor.getString(cursor.getColumnIndex("help_text"))), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    // The form id used for the skip-pattern lookups comes from each row, so rows
                    // from different forms each get their own patterns.
                    String formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    LogicModel logicModel = new LogicModel();
                    // Each row costs two more queries, one per skip-pattern table, keyed by user,
                    // form and question id.
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, formQuestionDbModel.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, formQuestionDbModel.questionId);
                    formQuestionDbModel.logic = logicModel;

                    formQuestionDbModels.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // The handle is closed even after an exception; the returned models hold plain values
            // and do not depend on the cursor or the handle.
            myDataBase.close();
        }
        return formQuestionDbModels;
    }

    /**
     * Returns every row for the user, multi-field, project, activity, subject and language, sorted
     * by field_order ascending, including rows marked as skipped and rows of any type. form_id
     * does not filter the query; it is only used to look up skip patterns, so every row gets the
     * patterns of that single form.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id,
                                                              String multifield_id,
                                                              String projectId,
                                                              String activityId,
                                                              String subjectId,
                                                              String form_id,
                                                              String langId) {
        Cursor cursor = null;
        myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        try {

            cursor = myDataBase.query("multiSceenRawQuestions",
                    null,
                    "user_id=? AND "
                            + "multifield_id=? AND "
                            + "project_id=? AND "
                            + "activity_id=? AND "
                            + "subject_id=? AND "
                            + "lang_id=?",
                    new String[]{
                            user_id,
                            multifield_id,
                            projectId,
                            activityId,
                            subjectId,
                            langId
                    },
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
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
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionDbModel.helptext = new Gson().fromJson((cursor.getString(cursor.getColumnIndex("help_text"))), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    // start_date is copied here, holding the endTime last written by
                    // submitAnswerByQuestion or the empty string left by getResetAnswer.
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    LogicModel logicModel = new LogicModel();
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionDbModel.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, formQuestionDbModel.questionId);
                    formQuestionDbModel.logic = logicModel;

                    formQuestionDbModels.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failure partway through returns only the rows
            // read before it.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            myDataBase.close();
        }
        return formQuestionDbModels;
    }

    /**
     * Finds the largest question_pointer among the rows of one user, multi-field, form and
     * language by sorting descending and reading the first row. For example, with pointers 0, 3
     * and 7 the first row holds 7, so 7 is returned.
     */
    public int getLastQuesNo(String user_id, String multiFieldId, String form_id, String langId) {
        Cursor cursor = null;
        int lastNo = 0;
        myDataBase = dbHelper.getReadableDatabase();
        try {
            cursor = myDataBase.query("multiSceenRawQuestions",
                    null,
                    "user_id=? AND "
                            + "multifield_id=? AND "
                            + "form_id=? AND "
                            + "lang_id=? ",
                    new String[]{
                            user_id,
                            multiFieldId,
                            form_id,
                            langId
                    },
                    null,
                    null,
                    "question_pointer DESC",
                    null);
            // On an empty result moveToFirst returns false and reading the column throws; this
            // inner catch absorbs that, so lastNo stays at its initial 0.
            try {
                cursor.moveToFirst();
                lastNo = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            myDataBase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastNo;
    }

    /**
     * Fetches the row whose question_id equals qId within the given user, multi-field, form,
     * language and type; it does not step to a following question. When several rows match, for
     * example across projects, the one with the lowest field_order comes first and is used. When
     * none match, it returns a new model whose fields all keep their defaults. Skip patterns are
     * not attached, and exceptions are not caught here.
     */
    public FormQuestionDbModel getNextQuestionById(String userId,
                                                   String multiFieldId,
                                                   String qId,
                                                   String formId,
                                                   String langId,
                                                   String type) {
        myDataBase = dbHelper.getReadableDatabase();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        Cursor cursor = null;
        cursor = myDataBase.query("multiSceenRawQuestions",
                null,
                "user_id=? AND "
                        + "multifield_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "type=? AND "
                        + "question_id=? ",
                new String[]{
                        userId,
                        multiFieldId,
                        formId,
                        langId,
                        type,
                        qId
                },
                null,
                null,
                "field_order",
                null);
        // Only the first row is read; any other matching rows are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            formQuestionDbModel.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
            formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            formQuestionDbModel.helptext = new Gson().fromJson((cursor.getString(cursor.getColumnIndex("help_text"))), HelpText.class);
            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
        }
        if (cursor != null)
            cursor.close();
        myDataBase.close();
        return formQuestionDbModel;
    }


    /**
     * Clears the answer and start_date to empty strings and sets question_pointer back to 0 for
     * every question of one form, user, multi-field and language. is_answer, visited,
     * answer_status and skip_question are left unchanged.
     */
    public void getResetAnswer(String userId, String multiFieldId, String formId, String langId) {
        myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("answer", "");
        values.put("question_pointer", 0);
        values.put("start_date", "");
        myDataBase.update("multiSceenRawQuestions",
                values,
                "multifield_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "user_id= ?",
                new String[]{multiFieldId, formId, langId, userId});
        myDataBase.close();
    }

    /**
     * Writes a list of models back as rows inside one transaction, tagging each row with the given
     * ids, language and type. user_id, question_id and form_id go through Integer.parseInt, so a
     * null or non-numeric value throws NumberFormatException. In that case
     * setTransactionSuccessful is skipped, endTransaction rolls every insert back, and the
     * exception propagates after the handle is closed.
     */
    public void insertStakeholderId(
            List<FormQuestionDbModel> formQuestionDbModels,
            String userId,
            String multiFieldId,
            String roleId,
            String projectId,
            String activityId,
            String subjectId,
            String langId,
            String type) {
        myDataBase = dbHelper.getWritableDatabase();
        // A non-exclusive transaction takes the write lock but, with write-ahead logging on, still
        // lets other connections read while the batch runs.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < formQuestionDbModels.size(); i++) {
            FormQuestionDbModel data = formQuestionDbModels.get(i);
            ContentValues values = new ContentValues();
            values.put("user_id", Integer.parseInt(userId));
            values.put("multifield_id", multiFieldId);
            values.put("question_id", Integer.parseInt(data.questionId));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("form_id", Integer.parseInt(data.formId));
            values.put("question_key", data.questionKey);
            values.put("question_title", data.questionTitle);
            values.put("question_image", data.questionImage);
            values.put("question_type", data.questionType);
            values.put("question_required", data.required);
            values.put("validation_condition", data.validationConditons);
            values.put("default_value", data.defaultValue);
            values.put("display_condition", data.displayConditions);
            // Gson writes a null helptext as the text null, which the readers decode back to null.
            values.put("help_text", new Gson().toJson(data.helptext).toString());
            values.put("place_holder", data.placeholder);
            values.put("size", data.size);
            values.put("max_length", data.max_length);
            values.put("minimum", data.minimum);
            values.put("maximum", data.maximum);
            values.put("maximum", data.maximum);
            values.put("field_order", data.field_order);
            values.put("allow_values_options", data.allowed_values_options);
            // q_type is filled from qcType, the same value also stored in qc_type below.
            values.put("q_type", data.qcType);
            values.put("hidden", data.hidden);
            values.put("display_condition", data.displayConditions);
            values.put("matrix_type", data.matrixType);
            values.put("matrix_row", data.matrixRow);
            values.put("matrix_column", data.matrixColumn);
            values.put("lang_id", langId);
            values.put("answer", data.answer);
            values.put("skip_question", data.skipQuestion);
            values.put("is_answer", data.isAnswer);
            values.put("qc_type", data.qcType);
            values.put("answer_status", data.answerStatus);
            values.put("type", type);
            values.put("visited", data.visited);
            values.put("question_pointer", data.questionPointer);
            values.put("display_conditions", data.displayConditions);
            values.put("unknown", data.unknown);
            // Options are serialized with the same type token that getOptions uses, so they read
            // back as a list of OptionsModel.
            values.put("options", gson.toJson(data.options, gsonType));
            // CONFLICT_REPLACE deletes any row with the same primary key and inserts this one, so
            // columns not put here, such as start_date and isInCorrect, take their schema defaults
            // rather than keeping old values.
            myDataBase.insertWithOnConflict(
                    "multiSceenRawQuestions",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
        myDataBase.endTransaction();
        myDataBase.close();
        }
    }

    /**
     * Builds rows from question-detail models, reading most columns from each model's basic part,
     * and resets is_answer and visited to "0" on every row. In the same transaction it hands each
     * question's non-empty field and form skip patterns to the companion tables, keyed by user,
     * form and role. The parsing and rollback rules match insertStakeholderId: one bad id undoes
     * the whole batch.
     */
    public void insertToTable(
            List<QuestionDetailsModel> data,
            String userId,
            String multiFieldId,
            String roleId,
            String projectId,
            String activityId,
            String subjectId,
            String langId,
            String type) {

        myDataBase = dbHelper.getWritableDatabase();
        // Write-ahead logging is switched on before the transaction begins, because Android does
        // not allow changing it while a transaction is open; it is switched off only after
        // endTransaction.
        myDataBase.enableWriteAheadLogging();
        myDataBase.beginTransactionNonExclusive();
        try {

        // The skip-pattern tables share this handle, so their inserts join the same transaction
        // and roll back together with the question rows.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        for (int i = 0; i < data.size(); i++) {
            QuestionDetailsModel model = data.get(i);
            ContentValues values = new ContentValues();
            values.put("user_id", Integer.parseInt(userId));
            values.put("multifield_id", multiFieldId);
            values.put("question_id", Integer.parseInt(model.basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("form_id", Integer.parseInt(model.basic.form_id));
            values.put("question_key", model.basic.question_key);
            values.put("question_title", model.basic.question_title);
            values.put("question_image", model.basic.question_image);
            values.put("question_type", model.basic.question_type);
            values.put("question_required", model.basic.required);
            values.put("validation_condition", model.basic.validation_conditions);
            values.put("default_value", model.basic.default_value);
            values.put("question_widget", model.basic.widget);
            values.put("display_condition", model.basic.display_conditions);
            values.put("help_text", new Gson().toJson(model.basic.helptext).toString());
            values.put("place_holder", model.basic.placeholder);
            values.put("size", model.basic.size);
            values.put("max_length", model.basic.max_length);
            values.put("no_of_values", model.basic.no_of_values);
            values.put("on_value", model.basic.onValue);
            values.put("off_value", model.basic.offValue);
            values.put("data_type", model.basic.date_type);
            values.put("precision", model.basic.precision);
            values.put("scale", model.basic.scale);
            values.put("minimum", model.basic.minimum);
            values.put("maximum", model.basic.maximum);
            values.put("allow_file_extension", model.basic.allowed_file_extension);
            values.put("max_upload_size", model.basic.max_upload_size);
            values.put("default_file_path", model.basic.default_file_path);
            values.put("rows", model.basic.rows);
            values.put("tracking_form_status", model.basic.status);
            values.put("allow_values_options", model.basic.allowed_values_options);
            values.put("q_type", model.basic.q_type);
            values.put("exposure", model.basic.exposure);
            values.put("outcome", model.basic.outcome);
            values.put("hidden", model.basic.hidden);
            values.put("display_condition", model.basic.display_conditions);
            values.put("validation_condition", model.basic.validation_conditions);
            values.put("default_value", model.basic.default_value);
            values.put("matrix_type", model.basic.matrix_type);
            values.put("matrix_row", model.basic.matrix_row);
            values.put("matrix_column", model.basic.matrix_column);
            values.put("dynamic_query", model.basic.dynamic_query);
            values.put("lang_id", langId);
            values.put("field_order", model.basic.field_order);
            values.put("unknown", model.basic.unknown);
            values.put("answer", model.answer);
            values.put("is_answer", "0");
            values.put("type", type);
            values.put("visited", "0");
            values.put("options", gson.toJson(model.option, gsonType));

            // Null or empty pattern lists are skipped, so a question without logic adds nothing to
            // the companion tables; a null logic object itself would throw here.
            if (data.get(i).logic.field_skip_pattern != null) {
                if (data.get(i).logic.field_skip_pattern.size() > 0)
                    fieldSkipPatternTable.insertToTable(data.get(i).logic.field_skip_pattern,
                            userId, data.get(i).basic.form_id, roleId);
            }
            if (data.get(i).logic.form_skip_pattern != null) {
                if (data.get(i).logic.form_skip_pattern.size() > 0)
                    formSkipPatternTable.insertToTable(data.get(i).logic.form_skip_pattern,
                            userId, data.get(i).basic.form_id, roleId);
            }
            // Same replace rule as in insertStakeholderId: a re-download of a question with the
            // same key fully overwrites the earlier row, including any saved answer, which is
            // taken from model.answer.
            myDataBase.insertWithOnConflict("multiSceenRawQuestions",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
        myDataBase.endTransaction();
        // Runs after endTransaction so that no transaction is open when the journal mode changes.
        myDataBase.disableWriteAheadLogging();
        myDataBase.close();
        }

    }


    /**
     * Stores a user's answer and its state for one question id within a multi-field and language.
     * The match does not include form, project, activity or subject, so every row sharing that
     * question id for the user is updated together. verified is written to visited, and endTime is
     * written to start_date.
     */
    public void submitAnswerByQuestion(String userId,
                                       String multiFieldId,
                                       String qId,
                                       String answer,
                                       String isAnswer,
                                       String verified,
                                       String isInCorrect,
                                       String langId,
                                       int answerStatus,
                                       int questionPointer,
                                       String endTime) {
        myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("answer", answer);
        values.put("is_answer", isAnswer);
        values.put("isInCorrect", answerStatus);
        values.put("visited", verified);
        values.put("answer_status", answerStatus);
        values.put("question_pointer", questionPointer);
        values.put("start_date", endTime);
        // Only non-key columns change here, so the update cannot create a primary-key collision;
        // the conflict mode takes effect only if some other constraint fails.
        myDataBase.updateWithOnConflict("multiSceenRawQuestions",
                values,
                "question_id=? AND "
                        + "multifield_id=? AND "
                        + "lang_id=? AND "
                        + "user_id= ?",
                new String[]{qId, multiFieldId, langId, userId},
                SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.close();
    }


    /**
     * Sets the skip_question flag of one question in one form. A status of 0 makes the row visible
     * to getAllQCQuestionAnswerList, and any other value hides it there. For example,
     * updateSkipQuestion(..., 1) drops the question from that list, and a later call with 0 brings
     * it back. getAllQuestionAnswerList returns the row either way.
     */
    public void updateSkipQuestion(String userId,
                                   String multiFieldId,
                                   String qId,
                                   String formId,
                                   String langId, int status) {
        myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("skip_question", status);
        myDataBase.update("multiSceenRawQuestions",
                values,
                "multifield_id=? AND "
                        + "question_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "user_id=?",
                new String[]{
                        multiFieldId,
                        qId,
                        formId,
                        langId,
                        userId
                });
        myDataBase.close();
    }
}
