/*
 * Keeps per-household copies of multifield form questions in one SQLite table, together with the
 * answers given to them, and reads them back as question and answer models. insertToTable seeds
 * one row per question with an empty answer, is_answer "0" and visited "0". submitAnswerByQuestion
 * and updateSkipQuestion then change single rows, and the read methods rebuild models from the
 * rows. The read methods that build answer lists keep only rows whose skip_question is 0. Which
 * constructor is used decides connection handling: with a Context, every method opens a database
 * from DbHelper and closes it before returning, and getAllQuestion and getAllQuestionAnswerList
 * also pull logic from related tables. With a passed-in SQLiteDatabase, that handle is used as is
 * and never closed here.
 */
package org.bralaza.database.household;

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

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * One instance can serve many calls in sequence, because each public method fetches a fresh handle
 * into mDatabase when a helper exists, instead of reusing the previous one, which closeDB has
 * already closed.
 */
public class MultifieldHhRegistionTable {

    /**
     * Non-null only when built from a Context. Every method checks it to decide whether to open
     * and close its own connection and whether to load related logic tables.
     */
    private DbHelper dbHelper;
    /**
     * Holds either the handle given to the first constructor or the handle most recently fetched
     * from dbHelper by the running method.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Used only to build the other table helpers. It stays null under the database constructor,
     * which is why that loading is gated on dbHelper.
     */
    private Context context;

    /**
     * Only record_id carries a uniqueness constraint, so each method picks out its rows by its own
     * mix of filter columns. question_image and field_order are not columns of this table, so the
     * index checks in getAllQuestion leave those fields unset.
     */
    private static final String CREATE_MULTIFIELD_HH_REGISTRATION_FORM_TABLE = "CREATE TABLE IF NOT EXISTS hh_multifield_registration_form ( " +
            "record_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "user_id INTEGER NOT NULL," +
            "role_id VARCHAR," +
            "project_id VARCHAR," +
            "hh_site_id VARCHAR NOT NULL," +
            "hh_village_id VARCHAR NOT NULL," +
            "hh_id VARCHAR NOT NULL," +
            "form_id INTEGER  NOT NULL ," +
            "multifield_id INTEGER ," +
            "question_id INTEGER ," +
            "question_key VARCHAR ," +
            "question_title VARCHAR ," +
            "question_type VARCHAR ," +
            "question_widget VARCHAR ," +
            "question_required VARCHAR ," +
            "display_condition VARCHAR ," +
            "validation_condition VARCHAR ," +
            "default_value VARCHAR ," +
            "help_text VARCHAR," +
            "place_holder VARCHAR," +
            "size VARCHAR," +
            "max_length VARCHAR," +
            "no_of_values VARCHAR," +
            "on_value VARCHAR," +
            "off_value VARCHAR," +
            "data_type VARCHAR," +
            "precision VARCHAR," +
            "scale VARCHAR," +
            "minimum VARCHAR," +
            "maximum VARCHAR," +
            "allow_file_extension VARCHAR," +
            "max_upload_size VARCHAR," +
            "default_file_path VARCHAR," +
            "rows VARCHAR," +
            "options VARCHAR," +
            "multifield_option VARCHAR," +
            "tracking_form_status VARCHAR," +
            "future_date VARCHAR," +
            "allow_values_options VARCHAR," +
            "q_type VARCHAR," +
            "exposure VARCHAR," +
            "answer VARCHAR," +
            "is_answer VARCHAR," +
            "visited VARCHAR," +
            "outcome VARCHAR," +
            "hidden VARCHAR," +
            "is_preview INTEGER," +
            "display_conditions VARCHAR," +
            "validation_conditions VARCHAR," +
            "matrix_type VARCHAR," +
            "matrix_row VARCHAR," +
            "matrix_column VARCHAR," +
            "dynamic_query VARCHAR," +
            "lang_id VARCHAR," +
            "skip_question INTEGER DEFAULT 0," +
            "relational_subject INTEGER DEFAULT 0," +
            "multiple_response_type INTEGER," +
            "multiple_number_answer INTEGER," +
            "score_preference VARCHAR," +
            "level_preference VARCHAR," +
            "relational_field VARCHAR," +
            "dynamic_eligibility_status VARCHAR, " +
            "advance_checkbox_setting VARCHAR, " +
            "autofill_setting VARCHAR, " +
            "replacement_setting VARCHAR, " +
            "title_replacement VARCHAR, " +
            "option_replacement VARCHAR, " +
            "month_calculation_status VARCHAR, " +
            "skip_setting_status VARCHAR, " +
            "unknown VARCHAR, " +
            "is_current_datetime VARCHAR, " +
            "question_skip_from VARCHAR, " +
            "question_equation VARCHAR, " +
            "multi_fields VARCHAR " +
            ")";

    /**
     * Gson type token for List<OptionsModel>. insertToTable writes the options column with it and
     * getOptions reads the column back with it, so both sides agree on a JSON array of option
     * objects.
     */
    private Type type = new TypeToken<List<OptionsModel>>() {
    }.getType();

    // Parses the stored JSON array of options.
    private List<OptionsModel> getOptions(String jsonArray) {
        Gson gson = new Gson();
        // Gson returns null for a null column value rather than an empty list. Malformed JSON
        // throws, and neither getAllQuestionAnswerList nor getNextQuestionById catches it.
        return gson.fromJson(jsonArray, type);
    }

    /**
     * In this mode closeDB is never reached, because every method guards it with dbHelper, so the
     * caller stays responsible for the handle. getAllQuestion and getAllQuestionAnswerList also
     * skip their related-table lookups here.
     */
    public MultifieldHhRegistionTable(SQLiteDatabase mDatabase) {
        this.mDatabase = mDatabase;
    }

    /**
     * Each public method later opens a readable or writable database from this helper and closes
     * it before returning.
     */
    public MultifieldHhRegistionTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * IF NOT EXISTS makes repeated calls harmless, and an existing table keeps its current
     * columns.
     */
    public static void onCreate(SQLiteDatabase mDatabase) {
        mDatabase.execSQL(CREATE_MULTIFIELD_HH_REGISTRATION_FORM_TABLE);
    }

    /**
     * Callers reach this only when dbHelper is set, so a handle supplied through the other
     * constructor is left open.
     */
    public void closeDB() {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }


    /**
     * Removes the rows of one user, multifield, household site and village, and language in a
     * single statement. Rows whose project_id or lang_id is NULL never match, because "= ?" is not
     * true against NULL in SQLite.
     */
    public void deleteItems(String userId, String multifieldId, String projectId, String hhSiteId, String hhVillageId, String langId) {
        if (dbHelper != null) {
            mDatabase = dbHelper.getReadableDatabase();
        }
        mDatabase.delete("hh_multifield_registration_form",
                "user_id=? AND multifield_id=? " +
                        "AND project_id=? AND hh_site_id=? AND hh_village_id=?" +
                        " AND lang_id=? ",
                new String[]{userId, multifieldId, projectId, hhSiteId, hhVillageId, langId});
        if (dbHelper != null) {
            closeDB();
        }
    }


    /**
     * The query filters only on user_id and multifield_id, so it returns rows from every household
     * and language stored for that pair. formID is not part of the query; it is used only for the
     * related-table lookups further down.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String multifield_id, String formID) {
        if (dbHelper != null) {
            mDatabase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDatabase.query("hh_multifield_registration_form", null,
                    "user_id=? AND multifield_id=? ",
                    new String[]{user_id, multifield_id},
                    null, null, null, null);
            // moveToFirst is false on an empty result, so the list comes back empty and the logic
            // loop below has nothing to do.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel model = new QuestionDetailsModel();
                    BasicModel basic = new BasicModel();
                    basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    // getColumnIndex returns -1 for a column the table lacks, and the check keeps
                    // getString from being called with that index.
                    int imageIndex = cursor.getColumnIndex("question_image");
                    if (imageIndex >= 0) {
                        basic.question_image = cursor.getString(imageIndex);
                    }
                    basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    int orderIndex = cursor.getColumnIndex("field_order");
                    if (orderIndex >= 0) {
                        basic.field_order = String.valueOf(cursor.getInt(orderIndex));
                    }
                    basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // insertToTable stores help text with toJsonTree(...).toString(), so a null
                    // helptext is saved as the text "null" and parses back to null here.
                    String Help_text = cursor.getString(cursor.getColumnIndex("help_text"));
                    Gson gson = new Gson();
                    HelpText helpText = gson.fromJson(Help_text, HelpText.class);
                    basic.helptext = helpText;
                    basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    model.basic = basic;
                    String option = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<>();
                    // Options are parsed one element at a time. A null column, a non-array value
                    // or a non-object element throws, which stops parsing and keeps whatever
                    // options were added so far, and the row is still added to the list.
                    try {

                        JsonArray objectArray1 = new JsonParser().parse(option).getAsJsonArray();
                        for (int i = 0; i < objectArray1.size(); i++) {
                            JsonObject object = (JsonObject) objectArray1.get(i);
                            OptionsModel dataModal = new Gson().fromJson(object, OptionsModel.class);
                            model.option.add(dataModal);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                closeDB();
            }
        }
        // Runs only with a Context, after this table's cursor and connection are finished. For
        // each question it gathers title replacements, autofill settings, form skip patterns,
        // validation conditions and field skip patterns by user, the formID argument and the
        // question_id, and attaches them to the model.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable mTable = new QuestionTitleReplacementTable(context);
                list.get(i).basic.replacement_setting_data.addAll(mTable.getFormTitle(user_id, formID, list.get(i).basic.question_id));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formID, list.get(i).basic.question_id));
                // A fresh LogicModel per question keeps one question's skip and validation data
                // from leaking into another's.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable table = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = table.getFormSkipPattern(user_id, formID, list.get(i).basic.question_id);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formID, list.get(i).basic.question_id);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formID, list.get(i).basic.question_id);

                list.get(i).logic = logicModel;
            }
        }
        return list;
    }


    /**
     * Returns the non-skipped questions of one household, multifield and language. When question
     * is true, every answer is set to "" so the same rows can be shown as blank questions; for
     * example, a stored answer "2" comes back as "" with question true and as "2" with question
     * false.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multifield_id, String projectId,
                                                              String hhSiteId, String hhVillageId, String lang_id, boolean question) {
        if (dbHelper != null) {
            mDatabase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> list = new ArrayList<>();
        // This helper built on the current handle is used only if dbHelper is set, and in that
        // case it is rebuilt from the Context below. With a passed-in database no logic is
        // attached at all.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(mDatabase);
        // The "0" is bound as text, but skip_question has INTEGER affinity, so SQLite compares it
        // numerically and rows holding 0 match.
        Cursor cursor = mDatabase.query("hh_multifield_registration_form", null,
                "user_id=? AND multifield_id=? AND project_id=? AND hh_site_id=? AND lang_id=? AND skip_question=? AND hh_village_id=? ",
                new String[]{userId, multifield_id, projectId, hhSiteId, lang_id, "0", hhVillageId},
                null, null, null, null);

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
                String option = cursor.getString(cursor.getColumnIndex("options"));
                model.options = getOptions(option);
                String Help_text = cursor.getString(cursor.getColumnIndex("help_text"));
                Gson gson = new Gson();
                model.helptext = gson.fromJson(Help_text, HelpText.class);
                model.answer = !question ? cursor.getString(cursor.getColumnIndex("answer")) : ("");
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
                list.add(model);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // The connection is closed before the skip-pattern loop, which then runs on a helper built
        // from the Context. Each lookup uses the row's own form_id rather than a form argument.
        if (dbHelper != null) {
            closeDB();
        }
        if (dbHelper != null) {
            fieldSkipPatternTable = new FieldSkipPatternTable(context);
            for (int i = 0; i < list.size(); i++) {
                LogicModel logicModel = new LogicModel();
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, list.get(i).formId,
                        list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }
        return list;

    }


    /**
     * Returns the answer of the first row that matches all six values, or "" when none does.
     * multifield_id and lang_id are not filtered, so when several rows match, the row SQLite
     * returns first decides the result. A stored NULL answer is returned as null.
     */
    public String getAnswer(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String questionId) {
        if (dbHelper != null) {
            mDatabase = dbHelper.getReadableDatabase();
        }
        String answer = "";
        Cursor cursor = mDatabase.query("hh_multifield_registration_form", null,
                "user_id =?AND project_id =?AND hh_site_id =?AND hh_village_id =?AND form_id =?AND question_id =? ",
                new String[]{userId, projectId, hhSiteId, hhVillageId, formId, questionId},
                null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        }
        cursor.close();
        if (dbHelper != null) {
            closeDB();
        }
        return answer;
    }

    /**
     * Returns pairs of question title and answer for one household's non-skipped rows. The result
     * is null, not an empty list, when no row matches or the query throws, so callers have to
     * check for null.
     */
    public List<AnswerForm> getAnswerMultiple(String userId, String multifieldId,
                                              String projectId, String hhSiteId, String hhVillageId) {
        if (dbHelper != null) {
            mDatabase = dbHelper.getWritableDatabase();
        }

        List<AnswerForm> list = null;
        Cursor cursor = null;
        try {
            cursor = mDatabase.query("hh_multifield_registration_form", null,
                    "user_id=? AND multifield_id=? AND project_id=? AND hh_site_id=? " +
                            "AND skip_question=? AND hh_village_id=? ",
                    new String[]{userId, multifieldId, projectId, hhSiteId, "0", hhVillageId}
                    , null, null, null, null);
            // The list is created only once at least one row exists, which is why the empty case
            // returns null.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                list = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    AnswerForm answer = new AnswerForm();
                    String data = cursor.getString(cursor.getColumnIndex("answer"));
                    answer.question_answer = data;
                    String title = cursor.getString(cursor.getColumnIndex("question_title"));
                    answer.question_title = title;
                    list.add(answer);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                closeDB();
            }
        }
        return list;
    }


    /**
     * Joins the answers of the matching non-skipped rows with commas, in the order SQLite returns
     * them.
     */
    public String getAnswerMulti(String userId, String multifieldId, String projectId,
                                 String hhSiteId, String hhVillageId) {
        if (dbHelper != null) {
            mDatabase = dbHelper.getWritableDatabase();
        }
        String sb = "";
        Cursor cursor = mDatabase.query("hh_multifield_registration_form", null,
                "user_id=? AND multifield_id=? AND project_id=? AND hh_site_id=? " +
                        "AND skip_question=? AND hh_village_id=? ",
                new String[]{userId, multifieldId, projectId, hhSiteId, "0", hhVillageId}
                , null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String data = cursor.getString(cursor.getColumnIndex("answer"));
                // An empty running string takes the next answer whole, so leading empty answers
                // are dropped while later ones leave empty slots. For example, answers "", "B",
                // "", "C" give "B", then "B,", then "B,,C".
                if (sb.equalsIgnoreCase("")) {
                    sb = data;
                } else {
                    sb = sb + "," + data;
                }
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            closeDB();
        }
        return sb;
    }


    /**
     * Blanks the answer of every row for this household and language, across all multifields and
     * forms. is_answer and visited keep their values.
     */
    public void resetAnswer(String userId, String projectId, String hhSiteId, String hhVillageId, String langId) {
        if (dbHelper != null) {
            mDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("answer", "");
        mDatabase.update("hh_multifield_registration_form", values,
                "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND lang_id= ? ",
                new String[]{userId, projectId, hhSiteId, hhVillageId, langId});
        if (dbHelper != null) {
            closeDB();
        }
    }


    /**
     * Writes one row per question, and every row takes its household, project, role, form and
     * language from the arguments. user_id and question_id must be integer strings; a
     * NumberFormatException is caught below, which ends the loop early. Every question's logic
     * must be non-null, since its field_skip_pattern is read.
     */
    public void insertToTable(List<QuestionDetailsModel> questionDetailsModels, String user_id, String multifield_id,
                              String project_id, String hhSiteId, String hhVillageId, String lang_id, String roleId, String formId, String hhId) {
        if (dbHelper != null) {
            mDatabase = dbHelper.getWritableDatabase();
        }
        // Built on the same handle as the inserts, so the skip patterns it writes take part in the
        // same transaction.
        FieldSkipPatternTable table = new FieldSkipPatternTable(mDatabase);
        try {
            // Groups all inserts into one transaction so the rows are written together rather than
            // committed one at a time.
            mDatabase.beginTransactionNonExclusive();
            for (int j = 0; j < questionDetailsModels.size(); j++) {
                QuestionDetailsModel questionDtls = questionDetailsModels.get(j);
                BasicModel basic = questionDtls.basic;
                ContentValues values = new ContentValues();
                values.put("multifield_id", multifield_id);
                values.put("project_id", project_id);
                values.put("hh_site_id", hhSiteId);
                values.put("hh_village_id", hhVillageId);
                values.put("hh_id", hhId);
                values.put("role_id", roleId);
                // The parse stores user_id and question_id as integers. SQLite's column affinity
                // also converts the string arguments used by later queries, so they still match.
                values.put("user_id", Integer.parseInt(user_id));
                values.put("question_id", Integer.parseInt(basic.question_id));
                values.put("form_id", formId);
                values.put("question_key", basic.question_key);
                values.put("question_title", basic.question_title);
                values.put("question_type", basic.question_type);
                values.put("question_required", basic.required);
                values.put("validation_condition", basic.validation_conditions);
                values.put("default_value", basic.default_value);
                values.put("question_widget", basic.widget);
                values.put("display_condition", basic.display_conditions);
                Gson gson = new Gson();
                String help = gson.toJsonTree(basic.helptext).toString();
                values.put("help_text", help);
                values.put("place_holder", basic.placeholder);
                values.put("size", basic.size);
                values.put("max_length", basic.max_length);
                values.put("no_of_values", basic.no_of_values);
                values.put("on_value", basic.onValue);
                values.put("off_value", basic.offValue);
                values.put("data_type", basic.date_type);
                values.put("precision", basic.precision);
                values.put("scale", basic.scale);
                values.put("minimum", basic.minimum);
                values.put("maximum", basic.maximum);
                values.put("allow_file_extension", basic.allowed_file_extension);
                values.put("max_upload_size", basic.max_upload_size);
                values.put("default_file_path", basic.default_file_path);
                values.put("rows", basic.rows);
                values.put("tracking_form_status", basic.status);
                values.put("future_date", basic.future_date);
                values.put("allow_values_options", basic.allowed_values_options);
                values.put("q_type", basic.q_type);
                values.put("exposure", basic.exposure);
                values.put("outcome", basic.outcome);
                values.put("hidden", basic.hidden);
                values.put("display_condition", basic.display_conditions);
                values.put("validation_condition", basic.validation_conditions);
                values.put("default_value", basic.default_value);
                values.put("matrix_type", basic.matrix_type);
                values.put("matrix_row", basic.matrix_row);
                values.put("matrix_column", basic.matrix_column);
                values.put("dynamic_query", basic.dynamic_query);
                values.put("unknown", basic.unknown);
                values.put("is_current_datetime", basic.current_date_time);

                // Every row starts with an empty answer and is_answer and visited set to "0", the
                // state that resetAnswer partly restores and submitAnswerByQuestion later
                // overwrites.
                values.put("lang_id", lang_id);
                values.put("answer", "");
                values.put("is_answer", "0");
                values.put("visited", "0");
                // Serialized with the shared type token, so getOptions and the element-wise parser
                // in getAllQuestion can read it back.
                values.put("options", new Gson().toJson(questionDtls.option, type));
                if (questionDetailsModels.get(j).logic.field_skip_pattern != null && questionDetailsModels.get(j).logic.field_skip_pattern.size() > 0) {
                    // Skip patterns are stored under the question's own basic.form_id, while the
                    // row itself uses the formId argument.
                    table.insertToTable(questionDetailsModels.get(j).logic.field_skip_pattern, user_id, questionDetailsModels.get(j).basic.form_id, roleId);
                }
                // No record_id is supplied and no other column is unique, so each call adds a new
                // row for every question.
                mDatabase.insertWithOnConflict("hh_multifield_registration_form", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            if (dbHelper != null) {
                closeDB();
            }
        }
    }


    /**
     * Sets answer, is_answer and visited inside a short transaction. The filter has no household
     * or project columns, so every row for this user, multifield, question, form and language
     * receives the same values.
     */
    public void submitAnswerByQuestion(String userId, String multifieldId, String questionId, String answer,
                                       String isAnswer, String visited, String formId, String language) {
        if (dbHelper != null) {
            mDatabase = dbHelper.getWritableDatabase();
        }
        mDatabase.beginTransactionNonExclusive();
        ContentValues values = new ContentValues();
        values.put("answer", answer);
        values.put("is_answer", isAnswer);
        values.put("visited", visited);
        mDatabase.updateWithOnConflict("hh_multifield_registration_form", values,
                "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{multifieldId, questionId, formId, language, userId},
                SQLiteDatabase.CONFLICT_REPLACE);
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        if (dbHelper != null) {
            closeDB();
        }
    }


    /**
     * Any non-zero skipQuestion drops the row from getAllQuestionAnswerList, getAnswerMultiple and
     * getAnswerMulti, because those queries require skip_question to be 0; setting it back to 0
     * restores the row.
     */
    public void updateSkipQuestion(String userId, String multifieldId, String questionId, String formId, String language, int skipQuestion) {
        if (dbHelper != null) {
            mDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("skip_question", skipQuestion);
        mDatabase.update("hh_multifield_registration_form", values,
                "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{multifieldId, questionId, formId, language, userId});
        if (dbHelper != null) {
            closeDB();
        }
    }

    /**
     * Looks up one question by user, multifield, language, question_id and parentId, where
     * parentId is matched against form_id. When nothing matches, it returns an empty model with a
     * null questionId instead of null.
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String multifield_id, String questionId, String parentId, String languageId) {
        if (dbHelper != null) {
            mDatabase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel model = new FormQuestionDbModel();
        // Built on the current handle, so the field skip lookup below runs before this method
        // closes the connection, in either constructor mode.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(mDatabase);
        Cursor cursor = mDatabase.query("hh_multifield_registration_form", null,
                "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND question_id=? "
                , new String[]{user_id, multifield_id, parentId, languageId, questionId}, null, null, null, null);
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
            String option = cursor.getString(cursor.getColumnIndex("options"));
            model.options = getOptions(option);
            model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            model.answer = cursor.getString(cursor.getColumnIndex("answer"));
            model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            model.visited = cursor.getString(cursor.getColumnIndex("visited"));
            model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            LogicModel logicModel = new LogicModel();
            // Unlike the list methods, this attaches only field skip patterns, keyed by the row's
            // own form_id and question_id.
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, model.formId,
                    model.questionId);
            model.logic = logicModel;
            cursor.close();
        }
        if (dbHelper != null) {
            closeDB();
        }
        return model;
    }


    /**
     * Moves rows from oldHhId to newHhId for one user, project and village. The site is not part
     * of the filter, and matching rows in every multifield, form and language are renamed.
     * Failures are caught and printed, and the connection is still closed.
     */
    public void updateHHID(String newHhId, String oldHhId, String userId, String projectId, String villageId) {

        if (dbHelper != null) {
            mDatabase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("hh_id", newHhId);
            mDatabase.update("hh_multifield_registration_form", values,
                    "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?",
                    new String[]{userId, projectId, villageId, oldHhId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                closeDB();
            }
        }

    }

}
