/*
 * Keeps form questions and their answers for multi-field daily reports in one SQLite table, one
 * row per question for each user, multi-field, form, language and project. insertToTable seeds the
 * rows from QuestionDetailsModel objects with empty answers and saves their skip patterns through
 * FieldSkipPatternTable. The two query methods rebuild FormQuestionDbModel objects from those
 * rows, parse the options JSON, and attach skip patterns read back from FieldSkipPatternTable on
 * the same handle. submitAnswerByQuestion, updateSkipQuestion and resetAnswer change answer and
 * skip state in place. Every data method opens its own handle from dbHelper, stores it in
 * myDataBase, and closes it before returning.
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
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

public class MultiFieldDailyReportFormNewTable {

    private static final String TAG = DailyReportFormNewTable.class.getSimpleName();
    private DbHelper dbHelper;
    private Context context;
    /**
     * Holds the handle opened by the most recent data method call. Each method reassigns it, and
     * closeDB acts on whichever handle it holds at that moment.
     */
    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    /**
     * Gson target type for the options column. insertToTable uses it to write the column and
     * getOptions uses it to read it, so both sides agree on a JSON array of OptionsModel.
     */
    private Type type = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * The composite primary key leaves out role_id, so two inserts that differ only in role share
     * one key. Under the REPLACE conflict mode in insertToTable, the later insert overwrites the
     * earlier row. Almost every column is VARCHAR, even for numeric-looking values. field_order
     * and skip_question default to 0, so rows start unskipped.
     */
    private static final String DAILY_REPORT_FORM = "CREATE TABLE IF NOT EXISTS " +
            "multiDailyReportForm ( user_id INTEGER NOT NULL, " +
            "multifield_id INTEGER " +
            ",question_id INTEGER " +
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
            ",future_date VARCHAR" +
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
            ",role_id VARCHAR" +
            ",hidden VARCHAR" +
            ",display_conditions VARCHAR" +
            ",validation_conditions VARCHAR" +
            ",matrix_type VARCHAR" +
            ",matrix_row VARCHAR" +
            ",matrix_column VARCHAR" +
            ",dynamic_query VARCHAR" +
            ",lang_id VARCHAR" +
            ",form_id VARCHAR" +
            ",unknown VARCHAR" +
            ",field_order INTEGER DEFAULT 0" +
            ",skip_question INTEGER DEFAULT 0" +
            ",PRIMARY KEY ( multifield_id " +
            ",form_id , lang_id " +
            ", user_id " +
            ", project_id " +
            ", question_id))";

    /**
     * Only keeps the helper returned by DbHelper.getInstanceDC. No database handle is opened until
     * a data method runs.
     */
    public MultiFieldDailyReportFormNewTable(Context context) {
        this.context = context;
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Turns the stored options JSON back into a list through the shared type token. Gson returns
     * null for a null string, so a row without options gives a null list rather than an empty one.
     */
    private List<OptionsModel> getOptions(String optionsJson) {
        return gson.fromJson(optionsJson, type);
    }


    /**
     * Runs against a database handle the caller supplies, not one from dbHelper. Because of IF NOT
     * EXISTS, calling it again on an existing table changes nothing.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DAILY_REPORT_FORM);
    }

    /**
     * Each data method already closes its own handle, so this only matters when a handle is still
     * open. Checking for null and for an open handle lets it be called before any query, or more
     * than once.
     */
    public void closeDB() {
        if (myDataBase != null) {
            if (myDataBase.isOpen()) {
                myDataBase.close();
            }
        }
    }

    /**
     * form_id is not part of the filter, so this removes the rows of every form for that user,
     * multi-field, project, role and language.
     */
    public void deleteItems(String user_id, String multifield_id, String project_id, String role_id, String language_id) {
        myDataBase = dbHelper.getWritableDatabase();

        myDataBase.delete("multiDailyReportForm", "user_id=? AND multifield_id=? AND project_id=? AND role_id=? AND lang_id=? ", new String[]{user_id, multifield_id, project_id, role_id, language_id});
        myDataBase.close();
    }

    /**
     * Returns the non-skipped questions for one user, multi-field, project, role and language,
     * sorted by field_order, each with its answer state and skip patterns attached. With no
     * matching rows the list is empty, not null.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String multifield_id, String project_id, String role_id, String language_id) {
        List<FormQuestionDbModel> questionDetails = new ArrayList<>();
        myDataBase = dbHelper.getReadableDatabase();
        // FieldSkipPatternTable is bound to this same handle. All its lookups must happen inside
        // the loop, before myDataBase.close() below.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        // skip_question is an INTEGER column, so SQLite compares the bound text "0" as the number
        // 0. Only rows not flagged by updateSkipQuestion come back. Rows are ordered by
        // field_order ascending, so equal values come back in no fixed order.
        Cursor cursor = myDataBase.query("multiDailyReportForm", null,
                "user_id=? AND multifield_id=? AND project_id=? AND lang_id=? AND skip_question=? AND role_id=? ",
                new String[]{user_id, multifield_id, project_id, language_id, "0", role_id}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                FormQuestionDbModel questionDetailsModel = new FormQuestionDbModel();
                questionDetailsModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                questionDetailsModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                questionDetailsModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                questionDetailsModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                questionDetailsModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                questionDetailsModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                questionDetailsModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                questionDetailsModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                questionDetailsModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                questionDetailsModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                questionDetailsModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                // The CREATE statement above declares no multifield_option column, so
                // getColumnIndex can return -1. The check keeps getString from being called with
                // -1 and leaves the field null.
                int multifieldOptionIndex = cursor.getColumnIndex("multifield_option");
                questionDetailsModel.multifield_option = multifieldOptionIndex >= 0 ? cursor.getString(multifieldOptionIndex) : null;
                questionDetailsModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                questionDetailsModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                questionDetailsModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                questionDetailsModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                questionDetailsModel.languageId = cursor.getString(cursor.getColumnIndex("lang_id"));
                questionDetailsModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                questionDetailsModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                questionDetailsModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                questionDetailsModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                LogicModel logic = new LogicModel();
                // Skip patterns are looked up per row, with the form id read from that row, so one
                // cursor row costs one extra query.
                logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, questionDetailsModel.formId, questionDetailsModel.questionId);
                questionDetailsModel.logic = logic;
                questionDetails.add(questionDetailsModel);
                cursor.moveToNext();
            }
        }
        // The cursor is closed before the database because reading from it needs the handle still
        // open.
        if (cursor != null) {
            cursor.close();
        }
        myDataBase.close();
        return questionDetails;
    }


    /**
     * Loads the single row whose question_id equals the argument, for the given user, multi-field,
     * form and language. It also fills several fields the list query leaves out: allowed values
     * and the matrix type, row and column.
     */
    public FormQuestionDbModel getNextQuestionById(String user_id,
                                                   String multifield_id,
                                                   String question_id,
                                                   String form_id,
                                                   String language_id) {
        myDataBase = dbHelper.getReadableDatabase();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormQuestionDbModel questionDetailsModel = new FormQuestionDbModel();
        // Project and role are not filtered. If rows for several projects match, moveToFirst takes
        // whichever one SQLite returns first, since there is no ORDER BY.
        Cursor cursor = myDataBase.query("multiDailyReportForm", null,
                "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND question_id=? ",
                new String[]{user_id, multifield_id, form_id, language_id, question_id}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            questionDetailsModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            questionDetailsModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            questionDetailsModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            questionDetailsModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            questionDetailsModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            questionDetailsModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            questionDetailsModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            questionDetailsModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            questionDetailsModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            questionDetailsModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            questionDetailsModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            int multifieldOptionIndex = cursor.getColumnIndex("multifield_option");
            questionDetailsModel.multifield_option = multifieldOptionIndex >= 0 ? cursor.getString(multifieldOptionIndex) : null;
            questionDetailsModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            questionDetailsModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            questionDetailsModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            questionDetailsModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            questionDetailsModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            questionDetailsModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            questionDetailsModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            questionDetailsModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            questionDetailsModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            questionDetailsModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            questionDetailsModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            questionDetailsModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            LogicModel logic = new LogicModel();
            // Here the form id for the skip pattern lookup comes from the argument, while the list
            // query uses the form id stored in each row.
            logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, questionDetailsModel.questionId);
            questionDetailsModel.logic = logic;
        }
        if (cursor != null) {
            cursor.close();
        }
        myDataBase.close();
        // When nothing matches, this returns a fresh FormQuestionDbModel with unset fields instead
        // of null. Callers have to check its contents, for example whether questionId is null.
        return questionDetailsModel;
    }


    /**
     * Writes one row per question inside one transaction. Each row gets the caller's project,
     * role, language and form ids and starts with an empty answer. Skip patterns present on a
     * question are stored through FieldSkipPatternTable on the same handle, so they commit
     * together with the rows.
     */
    public void insertToTable(List<QuestionDetailsModel> question_details, String user_id, String multifield_id,
                              String project_id, String role_id, String language_id, String form_id) {
        myDataBase = dbHelper.getWritableDatabase();
        // The non-exclusive transaction batches every insert into one commit. It is committed at
        // setTransactionSuccessful and endTransaction after the loop.
        myDataBase.beginTransactionNonExclusive();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        for (int i = 0; i < question_details.size(); i++) {
            QuestionDetailsModel questionDetailsModel = question_details.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("project_id", project_id);
            contentValues.put("role_id", role_id);
            // user_id and each question_id are parsed with Integer.parseInt, so a non-numeric or
            // null value throws NumberFormatException. For example, "12" is stored as 12, while
            // "12a" throws.
            contentValues.put("user_id", Integer.valueOf(Integer.parseInt(user_id)));
            contentValues.put("multifield_id", multifield_id);
            contentValues.put("question_id", Integer.valueOf(Integer.parseInt(questionDetailsModel.basic.question_id)));
            contentValues.put("question_key", questionDetailsModel.basic.question_key);
            contentValues.put("question_title", questionDetailsModel.basic.question_title);
            contentValues.put("question_type", questionDetailsModel.basic.question_type);
            contentValues.put("question_required", questionDetailsModel.basic.required);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);
            contentValues.put("question_widget", questionDetailsModel.basic.widget);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            // The help text object is stored as its Gson JSON text, not as a plain string.
            contentValues.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
            contentValues.put("place_holder", questionDetailsModel.basic.placeholder);
            contentValues.put("size", questionDetailsModel.basic.size);
            contentValues.put("max_length", questionDetailsModel.basic.max_length);
            contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);
            contentValues.put("on_value", questionDetailsModel.basic.onValue);
            contentValues.put("off_value", questionDetailsModel.basic.offValue);
            contentValues.put("data_type", questionDetailsModel.basic.date_type);
            contentValues.put("precision", questionDetailsModel.basic.precision);
            contentValues.put("scale", questionDetailsModel.basic.scale);
            contentValues.put("future_date", questionDetailsModel.basic.future_date);
            contentValues.put("minimum", questionDetailsModel.basic.minimum);
            contentValues.put("maximum", questionDetailsModel.basic.maximum);
            contentValues.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);
            contentValues.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
            contentValues.put("default_file_path", questionDetailsModel.basic.default_file_path);
            contentValues.put("rows", questionDetailsModel.basic.rows);
            contentValues.put("tracking_form_status", questionDetailsModel.basic.status);
            contentValues.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
            contentValues.put("q_type", questionDetailsModel.basic.q_type);
            contentValues.put("exposure", questionDetailsModel.basic.exposure);
            contentValues.put("outcome", questionDetailsModel.basic.outcome);
            // Every seeded row starts unanswered and unvisited. Because of REPLACE, inserting the
            // same question again also wipes an answer already given.
            contentValues.put("answer", "");
            contentValues.put("is_answer", "0");
            contentValues.put("visited", "0");
            contentValues.put("hidden", questionDetailsModel.basic.hidden);
            contentValues.put("field_order", questionDetailsModel.basic.field_order);
            contentValues.put("form_id", form_id);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);
            contentValues.put("matrix_type", questionDetailsModel.basic.matrix_type);
            contentValues.put("matrix_row", questionDetailsModel.basic.matrix_row);
            contentValues.put("matrix_column", questionDetailsModel.basic.matrix_column);
            contentValues.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
            contentValues.put("unknown", questionDetailsModel.basic.unknown);
            contentValues.put("lang_id", language_id);
            // Serialised with the same type token getOptions uses, so the read side gets back a
            // List<OptionsModel>.
            contentValues.put("options", gson.toJson(questionDetailsModel.option, type));
            // The skip patterns are keyed by the question's own basic.form_id, not the form_id
            // argument used for the row. They are only stored when the list exists and is
            // non-empty.
            if (question_details.get(i).logic.field_skip_pattern != null) {
                if (question_details.get(i).logic.field_skip_pattern.size() > 0) {
                    fieldSkipPatternTable.insertToTable(question_details.get(i).logic.field_skip_pattern, user_id, question_details.get(i).basic.form_id, role_id);
                }
            }
            if (question_details.get(i).logic.field_skip_pattern != null && question_details.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.insertToTable(question_details.get(i).logic.field_skip_pattern, user_id, question_details.get(i).basic.form_id, role_id);
            }
            // CONFLICT_REPLACE deletes any row with the same primary key, then inserts this one.
            // Columns not set here, such as skip_question, return to their defaults.
            myDataBase.insertWithOnConflict("multiDailyReportForm", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Marking success before endTransaction is what commits the inserts. Ending without it
        // would roll them all back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
    }


    /**
     * Only the answer column is cleared. is_answer and visited keep their values, so a question
     * can still read as answered or visited with an empty answer.
     */
    public void resetAnswer(String user_id, String multifield_id, String project_id, String role_id, String language_id, String form_id) {
        myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        myDataBase.update("multiDailyReportForm", contentValues,
                "multifield_id=? AND user_id=? AND project_id=? AND role_id=? AND lang_id=? AND form_id= ? ",
                new String[]{multifield_id, user_id, project_id, role_id, language_id, form_id});
        myDataBase.close();
    }

    /**
     * Saves one question's answer along with the is_answer flag (taken from latest_answer) and the
     * visited flag. It matches on multi-field, question, form, language and user, so every
     * project's and role's row with those values is updated.
     */
    public void submitAnswerByQuestion(String user_id, String multifield_id, String question_id, String answer, String latest_answer, String visited, String form_id, String lang_id) {
        myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("answer", answer);
        values.put("is_answer", latest_answer);
        values.put("visited", visited);
        // REPLACE as the conflict mode only matters if the update would break a constraint. The
        // columns set here are not part of the key, so it behaves as a plain update.
        myDataBase.updateWithOnConflict("multiDailyReportForm", values, "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id= ?", new String[]{multifield_id, question_id, form_id, lang_id, user_id}, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.close();
    }

    /**
     * Sets skip_question for one question. getAllQuestionAnswerList only returns rows where this
     * value is 0, so any non-zero skip hides the question from that list until it is set back to
     * 0.
     */
    public void updateSkipQuestion(String user_id, String multifield_id, String question_id, String form_id, String lang_id, int skip) {
        myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("skip_question", Integer.valueOf(skip));
        myDataBase.update("multiDailyReportForm", contentValues,
                "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{multifield_id, question_id, form_id, lang_id, user_id});
        myDataBase.close();
    }


}
