/*
 * Stores the question rows of a multi-field stakeholder form in a local SQLite table, one row per
 * user, group, question and language, along with the answer state of each row. The static onCreate
 * builds the table. insertToTable writes fresh unanswered rows and passes each question's skip
 * pattern to FieldSkipPatternTable. submitAnswerByQuestion and updateSkipQuestion then change
 * single rows, and the read methods turn rows back into models, decoding options and help text
 * from JSON with Gson. With the Context constructor, each call opens a database from the helper
 * and closes it before returning. With the SQLiteDatabase constructor, the null-checked methods
 * use the given handle and leave it open for closeDB.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.AnswerForm;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Every method works on the multiStakeHolderQuestions table. The formOrMultiId or formId argument
 * of most methods is matched against the multifield_id column, not form_id.
 */
public class MultiFieldStackHolderQuestionTable {


    /**
     * Database Table helper class for Stake Holder Questions Table
     */
    private static final String TAG = StakeHolderActivityQuestionsTable.class.getSimpleName();


    /**
     * Set only by the Context constructor. Null means the caller supplied the database, so the
     * null checks below skip both opening and closing.
     */
    private DbHelper dbHelper;
    /**
     * Shared handle that each helper-mode call replaces with a fresh database, so an instance
     * should not run two calls at once.
     */
    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    /**
     * The same list type is used to serialize options in insertToTable and to parse them in
     * getOptions, so the stored JSON round-trips to List<OptionsModel>.
     */
    private Type type = new TypeToken<List<OptionsModel>>() {
    }.getType();

    private Context context;

    /**
     * Almost every column is VARCHAR. The primary key spans seven columns but leaves out
     * multifield_id, so under CONFLICT_REPLACE a row replaces any earlier row with equal key
     * values, even one from another group. skip_question defaults to 0, which every filtered read
     * treats as visible.
     */
    private static final String CREATE_STACK_HOLDER_QUESTIONS_TABLE =
            "CREATE TABLE IF NOT EXISTS multiStakeHolderQuestions ( " +
                    " " +
                    " user_id INTEGER NOT NULL," +
                    "multifield_id INTEGER " +
                    ",question_id INTEGER " +
                    ",form_id INTEGER  NOT NULL " +
                    ",question_key VARCHAR " +
                    ",question_title VARCHAR " +
                    ",question_type VARCHAR " +
                    ",question_widget VARCHAR " +
                    ",question_required VARCHAR " +
                    ",display_condition VARCHAR " +
                    ",validation_condition VARCHAR " +
                    ",default_value VARCHAR " +
                    ",help_text VARCHAR" +
                    ",place_holder VARCHAR" +
                    ",size VARCHAR" +
                    ",max_length VARCHAR" +
                    ",no_of_values VARCHAR" +
                    ",on_value VARCHAR" +
                    ",off_value VARCHAR" +
                    ",data_type VARCHAR" +
                    ",precision VARCHAR" +
                    ",scale VARCHAR" +
                    ",minimum VARCHAR" +
                    ",maximum VARCHAR" +
                    ",allow_file_extension VARCHAR" +
                    ",max_upload_size VARCHAR" +
                    ",default_file_path VARCHAR" +
                    ",rows VARCHAR" +
                    ",options VARCHAR" +
                    ",tracking_form_status VARCHAR" +
                    ",allow_values_options VARCHAR" +
                    ",q_type VARCHAR" +
                    ",exposure VARCHAR" +
                    ",answer VARCHAR" +
                    ",is_answer VARCHAR" +
                    ",visited VARCHAR" +
                    ",outcome VARCHAR" +
                    ",project_id VARCHAR" +
                    ",activity_id VARCHAR" +
                    ",future_date VARCHAR" +
                    ",subject_id VARCHAR" +
                    ",role_id VARCHAR" +
                    ",hidden VARCHAR" +

                    ",display_conditions VARCHAR" +
                    ",validation_conditions VARCHAR" +
                    ",matrix_type VARCHAR" +

                    ",matrix_row VARCHAR" +
                    ",matrix_column VARCHAR" +

                    ",dynamic_query VARCHAR" +
                    ",lang_id VARCHAR" +
                    ",unknown VARCHAR" +
                    ",is_current_datetime VARCHAR" +

                    ",skip_question INTEGER DEFAULT 0" +
                    ", PRIMARY KEY ( form_id , lang_id , user_id , project_id , activity_id , subject_id , question_id)" +
                    ")";


    /**
     * Constructor to initialize database
     */
    public MultiFieldStackHolderQuestionTable(Context context) {
        this.context = context;
        // Helper mode: each method opens and closes its own database, and closeDB has nothing to
        // release.
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public MultiFieldStackHolderQuestionTable(SQLiteDatabase myDataBase) {
        // Caller-owned mode: dbHelper stays null, and this handle is reused without being closed
        // by the null-checked methods.
        this.myDataBase = myDataBase;
    }

    /**
     * Parses the stored options JSON into a list of OptionsModel
     */
    private List<OptionsModel> getOptions(String data) {
        // Gson returns null for a null string, so a row with no stored options gives a null list
        // rather than an empty one.
        return gson.fromJson(data, type);
    }

    /**
     * creates multi stake holder questions table
     */
    public static void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS makes this safe to call on a database that already has the table.
        db.execSQL(CREATE_STACK_HOLDER_QUESTIONS_TABLE);
    }

    public void closeDB() {
        // Only closes the handle held right now. In helper mode each method has already closed it.
        if (myDataBase != null && myDataBase.isOpen()) myDataBase.close();
    }

    /**
     * Removes every question row of one multi-field group for the given user, project, activity,
     * subject and language. The formId argument binds to multifield_id.
     */
    public void deleteItems(String userid, String formId, String pId, String avtivity_Id, String subjectId, String langId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("multiStakeHolderQuestions"
                , "user_id=? AND multifield_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? "
                , new String[]{userid, formId, pId, avtivity_Id, subjectId, langId});
        if (dbHelper != null)
            myDataBase.close();
    }


    /**
     * Returns the visible rows (skip_question 0) of one group as models in table order, since
     * there is no ORDER BY. When isExport is true, answers are blanked. Skip-pattern logic is
     * attached only in helper mode; otherwise logic stays unset.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String formId, String projectId, String activityId, String subjectId, String langId, boolean isExport) {
        List<FormQuestionDbModel> data = new ArrayList<>();
        Cursor cursor;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Skip pattern
        FieldSkipPatternTable table = new FieldSkipPatternTable(myDataBase);

        // The text "0" still matches the INTEGER skip_question column, because SQLite gives the
        // bound value the column's integer affinity before comparing.
        cursor = myDataBase.query("multiStakeHolderQuestions", null, "user_id=? AND multifield_id=? AND project_id=? AND activity_id=? AND lang_id=? AND skip_question=? AND subject_id=? ",
                new String[]{userId, formId, projectId, activityId, langId, "0", subjectId}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                FormQuestionDbModel model = new FormQuestionDbModel();
                model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                String options = cursor.getString(cursor.getColumnIndex("options"));
                // Stored options JSON becomes a list, and a null column gives a null list.
                model.options = getOptions(options);
                String helpText = cursor.getString(cursor.getColumnIndex("help_text"));

                // help_text holds the JSON written by insertToTable and is parsed back into a
                // single HelpText object.
                model.helptext = new Gson().fromJson(helpText, HelpText.class);
                // Export callers get an empty answer so that only the question structure goes out.
                model.answer = isExport ? "" : cursor.getString(cursor.getColumnIndex("answer"));
                model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                model.languageId = cursor.getString(cursor.getColumnIndex("lang_id"));
                model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                data.add(model);
                cursor.moveToNext();
            }
        }
        // The cursor and database are closed before skip patterns are fetched, so the loop below
        // works only on the models already copied.
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        // Each model gets a new LogicModel holding the skip pattern stored for its user, form_id
        // and question_id.
        if (dbHelper != null)
            for (int i = 0; i < data.size(); i++) {
                LogicModel logicModel = new LogicModel();
                logicModel.field_skip_pattern = table.getFormSkipPattern(userId, data.get(i).formId, data.get(i).questionId);

                data.get(i).logic = logicModel;
            }

        return data;
    }

    /**
     * Looks up one answer by form_id rather than multifield_id. It ignores language and skip state
     * and returns the first matching row's answer, or "" when no row matches. The missing spaces
     * before AND still parse, because SQLite reads a ? parameter as its own token.
     */
    public String getAnswer(String userId, String projectId, String activityId, String subjectId, String formId, String questionId) {
        Cursor cursor = null;
        String sampleName = "";

        myDataBase = dbHelper.getReadableDatabase();
        cursor = myDataBase.query("multiStakeHolderQuestions", null
                , "user_id =?" +
                        "AND project_id =?" +
                        "AND activity_id =?" +
                        "AND subject_id =?" +
                        "AND form_id =?" +
                        "AND question_id =? "
                , new String[]{userId, projectId, activityId, subjectId, formId, questionId}, null, null, null, null);

        // Only the first row is read, even if several languages match.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            sampleName = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        myDataBase.close();
        return sampleName;
    }

    /**
     * Joins the answers of a group's visible rows with commas. With answers "a", "", "b" the
     * result goes "a", then "a,", then "a,,b". A leading "" is skipped instead: answers "", "b"
     * give "b".
     */
    public String getAnswerMulti(String userid, String formId, String pId, String avtivity_Id, String subjectId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = myDataBase.query("multiStakeHolderQuestions", null, "user_id=? AND multifield_id=? AND project_id=? AND activity_id=? AND skip_question=? AND subject_id=? ",
                new String[]{userid, formId, pId, avtivity_Id, "0", subjectId}, null, null, null, null);
        String sampleName = "";
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // A null or empty running value is replaced rather than extended, so leading blank
                // answers leave no empty slots.
                if (sampleName == null || sampleName.equalsIgnoreCase(""))
                    sampleName = cursor.getString(cursor.getColumnIndex("answer"));
                else
                    sampleName = sampleName + "," + cursor.getString(cursor.getColumnIndex("answer"));
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return sampleName;
    }


    /**
     * Pairs each visible row's answer with its question title. It returns null, not an empty list,
     * when no row matches.
     */
    public List<AnswerForm> getAnswerMultiple(String userid, String formId, String pId, String avtivity_Id, String subjectId) {

        Cursor cursor = null;
        List<AnswerForm> selectedAnswers = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            cursor = myDataBase.query("multiStakeHolderQuestions", null, "user_id=? AND multifield_id=? AND project_id=? " +
                            "AND activity_id=? AND skip_question=? AND subject_id=? ",
                    new String[]{userid, formId, pId, avtivity_Id, "0", subjectId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    selectedAnswers = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        AnswerForm answerForm = new AnswerForm();
                        answerForm.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                        answerForm.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                        selectedAnswers.add(answerForm);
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
        return selectedAnswers;
    }


    /**
     * Despite its name, this fetches the row with exactly the given question_id in the group. It
     * does not filter on activity, subject or skip state, so the first match wins. With no match
     * it returns an empty model, never null.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String formId, String languageId, String projectId, String questionId) {
        myDataBase = dbHelper.getReadableDatabase();
        FormQuestionDbModel model = new FormQuestionDbModel();
        // Skip pattern
        FieldSkipPatternTable table = new FieldSkipPatternTable(myDataBase);

        Cursor cursor = myDataBase.query("multiStakeHolderQuestions", null
                ,
                "user_id=? AND multifield_id=? AND project_id=? AND lang_id=? AND question_id=? ",
                new String[]{userId, formId, projectId, languageId, questionId}, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {

            model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            model.required = cursor.getString(cursor.getColumnIndex("question_required"));
            model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            String options = cursor.getString(cursor.getColumnIndex("options"));
            model.options = getOptions(options);
            // The schema has no multifield_option column, so getColumnIndex returns -1 and the
            // field stays null unless the table has gained that column.
            model.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
            model.answer = cursor.getString(cursor.getColumnIndex("answer"));
            model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            model.visited = cursor.getString(cursor.getColumnIndex("visited"));

            model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            // Skip pattern
            model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));

            model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

            model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));

            // Skip pattern

            LogicModel logicModel = new LogicModel();
            // Logic is looked up with the form_id read from the row, so it matches what
            // insertToTable stored for that question.
            logicModel.field_skip_pattern = table.getFormSkipPattern(userId, model.formId, model.questionId);

            model.logic = logicModel;
        }
        if (cursor != null)
            cursor.close();

        myDataBase.close();

        return model;

    }


    /**
     * Writes one row per question in a single transaction. formOrMultiId goes to multifield_id and
     * formId to form_id. userId and each question_id go through Integer.parseInt, so a non-numeric
     * value throws NumberFormatException out of the loop.
     */
    public void insertToTable(List<QuestionDetailsModel> formQuestionModels, String userId, String formOrMultiId, String projectId, String activityId, String subjectId, String langId, String roleId, String formId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // Skip pattern
        FieldSkipPatternTable table = new FieldSkipPatternTable(myDataBase);

        // One transaction covers all inserts, so a list of many questions commits once instead of
        // once per row.
        myDataBase.beginTransactionNonExclusive();


        for (int i = 0; i < formQuestionModels.size(); i++) {

            QuestionDetailsModel model = formQuestionModels.get(i);

            ContentValues cv = new ContentValues();
            cv.put("multifield_id", formOrMultiId);
            cv.put("project_id", projectId);
            cv.put("activity_id", activityId);
            cv.put("subject_id", subjectId);
            cv.put("role_id", roleId);

            // Stored as an integer to match the INTEGER columns, so the string bindings in the
            // query methods compare numerically.
            cv.put("user_id", Integer.parseInt(userId));
            cv.put("question_id", Integer.parseInt(model.basic.question_id));
            cv.put("form_id", formId);
            cv.put("question_key", model.basic.question_key);
            cv.put("question_title", model.basic.question_title);
            cv.put("question_type", model.basic.question_type);
            cv.put("question_required", model.basic.required);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);
            cv.put("question_widget", model.basic.widget);
            cv.put("display_condition", model.basic.display_conditions);

            // toJsonTree turns a null help text into JSON null, which getAllQuestionAnswerList
            // parses back as null.
            cv.put("help_text", new Gson().toJsonTree(model.basic.helptext).toString());
            cv.put("place_holder", model.basic.placeholder);
            cv.put("size", model.basic.size);
            cv.put("max_length", model.basic.max_length);
            cv.put("no_of_values", model.basic.no_of_values);

            cv.put("on_value", model.basic.onValue);
            cv.put("off_value", model.basic.offValue);
            cv.put("data_type", model.basic.date_type);
            cv.put("precision", model.basic.precision);
            cv.put("scale", model.basic.scale);
            cv.put("minimum", model.basic.minimum);
            cv.put("maximum", model.basic.maximum);
            cv.put("allow_file_extension", model.basic.allowed_file_extension);

            cv.put("max_upload_size", model.basic.max_upload_size);
            cv.put("default_file_path", model.basic.default_file_path);
            cv.put("rows", model.basic.rows);
            cv.put("tracking_form_status", model.basic.status);
            cv.put("future_date", model.basic.future_date);
            cv.put("allow_values_options", model.basic.allowed_values_options);
            cv.put("q_type", model.basic.q_type);
            cv.put("exposure", model.basic.exposure);
            cv.put("outcome", model.basic.outcome);
            cv.put("hidden", model.basic.hidden);

            cv.put("display_condition", model.basic.display_conditions);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);

            cv.put("matrix_type", model.basic.matrix_type);
            cv.put("matrix_row", model.basic.matrix_row);
            cv.put("matrix_column", model.basic.matrix_column);
            cv.put("dynamic_query", model.basic.dynamic_query);
            cv.put("unknown", model.basic.unknown);
            cv.put("is_current_datetime", model.basic.current_date_time);

            cv.put("lang_id", langId);
            // Fresh rows start unanswered and unvisited. Because the insert replaces on key
            // conflict, reinserting a question also wipes any earlier answer for that key.
            cv.put("answer", "");
            cv.put("is_answer", "0");
            cv.put("visited", "0");
            // Serialized with the same list type that getOptions uses to read it back.
            cv.put("options", gson.toJson(model.option, type));

            // Skip pattern

            if (formQuestionModels.get(i).logic.field_skip_pattern != null && formQuestionModels.get(i).logic.field_skip_pattern.size() > 0) {
                table.insertToTable(formQuestionModels.get(i).logic.field_skip_pattern, userId, formQuestionModels.get(i).basic.form_id, roleId);
            }

            // CONFLICT_REPLACE deletes any row with the same seven key values and inserts this
            // one, so repeated loads do not fail on duplicates.
            myDataBase.insertWithOnConflict("multiStakeHolderQuestions", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

        }

        // Marking success before endTransaction commits every row inserted above. Without it,
        // endTransaction would roll them all back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null)

            myDataBase.close();

    }

    /**
     * Blanks the answer of every row for the user, project, activity, subject and language, across
     * all groups and forms. is_answer and visited are left as they were.
     */
    public void resetAnswer(String userId, String projectId, String activityId, String subjectId, String langId) {

        myDataBase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("answer", "");
        myDataBase.update("multiStakeHolderQuestions",
                cv,
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id= "
                        + "? ",
                new String[]{userId, projectId, activityId, subjectId, langId});

        myDataBase.close();


    }


    /**
     * Records the answer state of one question. The match uses group, question, form, language and
     * user but not project, activity or subject, so rows that differ only in those columns all
     * change together.
     */
    public void submitAnswerByQuestion(String userId, String formOrMultiId, String questionId, String answer, String isAnswer, String visited, String formId, String langId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // The transaction wraps a single update and is committed right away.
        myDataBase.beginTransactionNonExclusive();
        ContentValues cv = new ContentValues();
        cv.put("answer", answer);
        cv.put("is_answer", isAnswer);
        cv.put("visited", visited);

        myDataBase.updateWithOnConflict("multiStakeHolderQuestions",
                cv,
                "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id= "
                        + "?",
                new String[]{formOrMultiId, questionId, formId, langId, userId},
                SQLiteDatabase.CONFLICT_REPLACE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null)

            myDataBase.close();


    }

    // Skip pattern
    public void updateSkipQuestion(String userId, String formOrMultiId, String questionId, String formId, String langId, int skipQuestion) {

        // Any value other than 0 hides the row from the readers that filter on skip_question, and
        // 0 shows it again. getNextQuestionById and getAnswer return the row either way.
        myDataBase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("skip_question", skipQuestion);
        myDataBase.update("multiStakeHolderQuestions",
                cv,
                "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id= "
                        + "?",
                new String[]{formOrMultiId, questionId, formId, langId, userId});

        // Always closes, because this method has no caller-owned mode.
        myDataBase.close();

    }


}
