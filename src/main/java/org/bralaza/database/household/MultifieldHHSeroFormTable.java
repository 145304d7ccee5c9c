/*
 * Keeps a local SQLite copy of a multi-field form's questions and their answers, with one row per
 * question for each user, project, site, village, household and household member. Question
 * definitions enter through insertToTable or insertStakeholderId. reCreateForm copies the template
 * rows, those with household and member "-1", for a new member. Answers, skip flags and the
 * question pointer are then written back one question at a time, and the getters map rows into the
 * app's question and answer models. An instance built from a Context fetches a database from the
 * DbHelper singleton at the start of most methods and closes it at the end. An instance built
 * around a given database uses that database and leaves it open. Only the Context-built kind
 * attaches skip patterns and validation conditions from the related tables to the questions it
 * returns.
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

import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Every instance method works through the one myDataBase field. When dbHelper is set, each method
 * reassigns that field on entry and closes it before returning. When dbHelper is null, the field
 * stays the database passed in and is only closed through closeDB.
 */
public class MultifieldHHSeroFormTable {

    /**
     * Set only by the Context constructor. It is passed to the skip-pattern and validation tables
     * in the logic-loading loops, and those loops run only when dbHelper is non-null, so this
     * field is always set whenever it is used there.
     */
    private Context context;
    /**
     * Null for an instance built around an existing database. Each method tests it twice: at the
     * start, to decide whether to fetch a fresh handle, and at the end, to decide whether to close
     * that handle.
     */
    private DbHelper dbHelper;
    /**
     * The handle currently in use. With a helper it is overwritten on entry to each method and
     * closed on the way out. Without a helper it is the database given to the second constructor
     * for the whole life of the instance.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Shared Gson used for the options column, both when getOptions reads it and when the insert
     * and update methods write it. The readers create a local Gson for help text instead.
     */
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic type List<OptionsModel> at run time. Gson
     * therefore builds real OptionsModel elements when reading the options column, instead of
     * generic maps, and writes lists with the same shape.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();


    /*CREATE TABLE*/
    private static final String CREATE_TABLE_FORM_SERO_FORMS = "CREATE TABLE IF NOT EXISTS "
            + "hh_multifield_sero_form ( " +
            "user_id INTEGER NOT NULL, " +
            "multifield_id INTEGER ," +
            "question_id INTEGER ," +
            "form_id INTEGER  NOT NULL ," +
            "question_key VARCHAR ," +
            "question_title VARCHAR ," +
            "question_image VARCHAR ," +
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
            "start_date VARCHAR," +
            "scale VARCHAR," +
            "minimum VARCHAR," +
            "maximum VARCHAR," +
            "allow_file_extension VARCHAR," +
            "max_upload_size VARCHAR," +
            "default_file_path VARCHAR," +
            "rows VARCHAR," +
            "options VARCHAR," +
            "tracking_form_status VARCHAR," +
            "future_date VARCHAR," +
            "allow_values_options VARCHAR," +
            "q_type VARCHAR," +
            "exposure VARCHAR," +
            "answer VARCHAR," +
            "is_answer VARCHAR," +
            "visited VARCHAR," +
            "outcome VARCHAR," +
            "role_id VARCHAR," +
            "hh_id VARCHAR," +
            "hh_individual_id VARCHAR," +
            "generate_id VARCHAR," +
            "hidden VARCHAR," +
            "display_conditions VARCHAR," +
            "validation_conditions VARCHAR," +
            "matrix_type VARCHAR," +
            "matrix_row VARCHAR," +
            "matrix_column VARCHAR," +
            "dynamic_query VARCHAR," +
            "skip_question INTEGER DEFAULT 0," +
            "field_order INTEGER DEFAULT 0," +
            "question_pointer INTEGER DEFAULT 0," +
            "qc_type INTEGER DEFAULT 0," +
            "answer_status INTEGER DEFAULT 0," +
            "lang_id VARCHAR," +
            "project_id VARCHAR," +
            "hh_site_id VARCHAR," +
            "hh_village_id VARCHAR," +
            "type VARCHAR," +
            "unknown VARCHAR," +
            "is_current_datetime VARCHAR," +
            "isInCorrect INTEGER DEFAULT 0," +
            " PRIMARY KEY ( form_id , "
            + "hh_individual_id , "
            + "lang_id , "
            + "user_id , "
            + "project_id , "
            + "hh_site_id , "
            + "hh_village_id , "
            + "question_id))";


    /**
     * Forms questions table constructor
     */
    public MultifieldHHSeroFormTable(final Context context) {
        // Helper mode: the context is kept for the related tables built in the logic loops, and
        // DbHelper.getInstanceDC supplies the database that each method opens and closes.
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(this.context);
    }

    /**
     * Shared-database mode: dbHelper and context stay null. Methods therefore use db directly,
     * never close it themselves, and return questions without attached logic.
     */
    public MultifieldHHSeroFormTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }

    /**
     * Turns the JSON text of the options column into a typed list through gsonType. A NULL column
     * gives null, because Gson returns null for null input. Malformed JSON throws: the list
     * readers catch it in their outer handler and return the rows gathered before it, while
     * getNextQuestionById lets it reach the caller.
     */
    private List<OptionsModel> getOptions(String jsonarray) {
        return gson.fromJson(jsonarray, gsonType);
    }

    /**
     * On create method here we creating table
     */
    public static void onCreate(SQLiteDatabase database) {
        // Creates the table only if it is absent. The primary key covers form, member, language,
        // user, project, site, village and question, so multifield_id, hh_id, type and generate_id
        // are not part of a row's identity. An insert with CONFLICT_REPLACE that matches those
        // eight values replaces the earlier row even when the other four differ. Columns declared
        // INTEGER, such as user_id and skip_question, still match the text values bound by the
        // queries, because SQLite applies the column's numeric affinity to the bound text.
        database.execSQL(CREATE_TABLE_FORM_SERO_FORMS);
    }

    /**
     * closing database connection
     */
    public void closeDB() {
        // Closes whatever handle is held at the moment. The isOpen test avoids closing a handle
        // that a helper-mode method already closed. This is the only place where a database given
        // to the second constructor gets closed.
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    /**
     * Remove the existing questions from the form
     */
    public void deleteItems(String userId,
                            String multifieldId,
                            String roleId,
                            String projectId,
                            String siteId,
                            String villageId,
                            String formId,
                            String languageId,
                            String type) {
        // A writable handle is needed because rows are removed. Without a helper, the database
        // passed to the constructor is used as it is.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The values must follow the placeholders in order, which is why type comes before
        // languageId here: the clause tests type before lang_id.
        String[] whereClause = {userId,
                multifieldId,
                roleId,
                projectId,
                siteId,
                villageId,
                formId,
                type,
                languageId};
        // The match has no household or member id. One statement therefore removes the rows of
        // every member, template rows included, for this user, multifield, role, project, site,
        // village, form, type and language.
        myDataBase.delete("hh_multifield_sero_form",
                "user_id=? AND "
                        + "multifield_id=? AND "
                        + "role_id=? AND "
                        + "project_id=? AND "
                        + "hh_site_id=? AND "
                        + "hh_village_id=? AND "
                        + "form_id=? AND "
                        + "type=? AND "
                        + "lang_id=? ",
                whereClause);

        // Only a handle obtained from the helper is closed. A database given by the caller stays
        // open for its owner.
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Getting all the answer for the form
     */
    public List<AnswerForm> getAllAnswer(String userId,
                                         String projectId,
                                         String siteId,
                                         String villageId,
                                         String formId,
                                         String individualId,
                                         String multiFieldId,
                                         String hhId) {
        // Read-only handle. The eight values are bound in the order of the clause, with hhId
        // before individualId and multiFieldId last.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String[] whereClause = {userId,
                projectId,
                siteId,
                villageId,
                formId,
                hhId,
                individualId,
                multiFieldId};
        String answer, question_id, question_title, question_key, question_type;
        // Stays null when no row matches or the query throws before the first row. Callers must
        // therefore check for null instead of an empty list; the list is only created once the
        // cursor reaches a first row.
        List<AnswerForm> list = null;
        Cursor c = null;
        // Any failure during the read is printed and swallowed, and the list as built so far, or
        // null, is still returned.
        try {
            c = myDataBase
                    .query("hh_multifield_sero_form",
                            null,
                            "user_id =?"
                                    + "AND project_id =?"
                                    + "AND hh_site_id =?"
                                    + "AND hh_village_id =?"
                                    + "AND form_id =?"
                                    + "AND hh_id =?"
                                    + "AND hh_individual_id =?"
                                    + "AND multifield_id =? ",
                            whereClause,
                            null,
                            null,
                            null,
                            null);
            // Both getCount and moveToFirst must succeed before anything is built, so an empty
            // result leaves the list null.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    list = new ArrayList<>();
                    // No ORDER BY is given, so rows arrive in whatever order SQLite returns them.
                    // Each row gives an AnswerForm with only the answer, id, title, key and type
                    // filled in.
                    while (!c.isAfterLast()) {
                        AnswerForm item = new AnswerForm();
                        answer = c.getString(c.getColumnIndex("answer"));
                        item.question_answer = answer;
                        question_id = c.getString(c.getColumnIndex("question_id"));
                        item.question_id = question_id;
                        question_title = c.getString(c.getColumnIndex("question_title"));
                        item.question_title = question_title;
                        question_key = c.getString(c.getColumnIndex("question_key"));
                        item.question_key = question_key;
                        question_type = c.getString(c.getColumnIndex("question_type"));
                        item.question_type = question_type;
                        list.add(item);
                        c.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs whether or not the read failed. It always closes the cursor, and closes
            // the database too in helper mode.
            if (c != null) {
                c.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        return list;
    }

    /**
     * QC Question answer list
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId,
                                                                String multifieldId,
                                                                String individualId,
                                                                String langId,
                                                                String type) {
        // Read-only handle. The query below has no form, household, project, site or village
        // filter. It returns every form of this member under the multifield, for one language and
        // type.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // skip_question is an INTEGER column, so the bound text 0 compares as the number 0. Only
        // questions that are not marked as skipped are read.
        String skipQuestion = "0";
        // The values follow the placeholders in order: user, multifield, language, skip flag, type
        // and member.
        String[] whereClause = {userId,
                multifieldId,
                langId,
                skipQuestion,
                type,
                individualId};

        // Starts as an empty list, unlike in getAllAnswer. A query with no hits, or one that fails
        // early, still returns a list that can be iterated.
        List<FormQuestionDbModel> answer_list = new ArrayList<>();
        Cursor c = null;
        try {
            // There is no ORDER BY here, so rows come in the order SQLite returns them, not in
            // field_order.
            c = myDataBase
                    .query("hh_multifield_sero_form",
                            null,
                            "user_id=? AND "
                                    + "multifield_id=? AND "
                                    + "lang_id=? AND "
                                    + "skip_question= ? AND "
                                    + "type= ? AND "
                                    + "hh_individual_id=? ",
                            whereClause,
                            null,
                            null,
                            null,
                            null);

            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    FormQuestionDbModel mapData = new FormQuestionDbModel();
                    mapData.userId                  = c.getString(c.getColumnIndex("user_id"));
                    mapData.questionId              = c.getString(c.getColumnIndex("question_id"));
                    mapData.formId                  = c.getString(c.getColumnIndex("form_id"));
                    mapData.individualId            = c.getString(c.getColumnIndex("hh_individual_id"));
                    mapData.questionKey             = c.getString(c.getColumnIndex("question_key"));
                    mapData.questionTitle           = c.getString(c.getColumnIndex("question_title"));
                    mapData.questionImage           = c.getString(c.getColumnIndex("question_image"));
                    mapData.questionType            = c.getString(c.getColumnIndex("question_type"));
                    mapData.required                = c.getString(c.getColumnIndex("question_required"));
                    mapData.defaultValue            = c.getString(c.getColumnIndex("default_value"));
                    mapData.validationConditons     = c.getString(c.getColumnIndex("validation_condition"));
                    // A NULL options column becomes a null list. Malformed JSON throws and is
                    // caught below, which ends the list at the row before this one.
                    mapData.options                 = getOptions(c.getString(c.getColumnIndex("options")));
                    // The schema above has no multifield_option column, so getColumnIndex gives -1
                    // unless the cursor has such a column. The check turns that into null, where
                    // getString would fail on index -1.
                    mapData.multifield_option       = c.getColumnIndex("multifield_option") >= 0 ? c.getString(c.getColumnIndex("multifield_option")) : null;
                    mapData.future_date             = c.getString(c.getColumnIndex("future_date"));
                    mapData.answer                  = c.getString(c.getColumnIndex("answer"));
                    // On Android's SQLite cursor, getInt reads a NULL as 0. A missing skip flag,
                    // QC type or status therefore reads as 0.
                    mapData.skipQuestion            = c.getInt(c.getColumnIndex("skip_question"));
                    mapData.allowed_values_options  = c.getString(c.getColumnIndex("allow_values_options"));
                    mapData.isAnswer                = c.getString(c.getColumnIndex("is_answer"));
                    mapData.visited                 = c.getString(c.getColumnIndex("visited"));
                    mapData.qcType                  = c.getInt(c.getColumnIndex("qc_type"));
                    mapData.answerStatus            = c.getInt(c.getColumnIndex("answer_status"));
                    mapData.matrixType              = c.getString(c.getColumnIndex("matrix_type"));
                    mapData.matrixColumn            = c.getString(c.getColumnIndex("matrix_column"));
                    mapData.matrixRow               = c.getString(c.getColumnIndex("matrix_row"));
                    mapData.questionPointer         = c.getInt(c.getColumnIndex("question_pointer"));
                    mapData.field_order             = c.getInt(c.getColumnIndex("field_order"));
                    mapData.hidden                  = c.getString(c.getColumnIndex("hidden"));
                    mapData.displayConditions       = c.getString(c.getColumnIndex("display_conditions"));
                    mapData.no_of_values            = c.getString(c.getColumnIndex("no_of_values"));
                    mapData.unknown                 = c.getString(c.getColumnIndex("unknown"));
                    mapData.current_date_time       = c.getString(c.getColumnIndex("is_current_datetime"));
                    Gson gson = new Gson();
                    // help_text holds Gson JSON for a HelpText. A NULL column, and the text null
                    // that is written for a null help text, both read back as a null helptext.
                    mapData.helptext = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    mapData.placeholder             = c.getString(c.getColumnIndex("place_holder"));
                    mapData.max_length              = c.getString(c.getColumnIndex("max_length"));
                    mapData.minimum                 = c.getString(c.getColumnIndex("minimum"));
                    mapData.maximum                 = c.getString(c.getColumnIndex("maximum"));
                    mapData.isInCorrect             = c.getInt(c.getColumnIndex("isInCorrect"));
                    answer_list.add(mapData);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            // The error is printed and the rows mapped so far are kept. The logic loop below still
            // runs over that partial list.
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        // Logic is attached only in helper mode, after the cursor and handle above are closed.
        // Each of the three related tables is built from the stored context.
        if (dbHelper != null) {
            for (int i = 0; i < answer_list.size(); i++) {
                LogicModel logic = new LogicModel();
                FormSkipPatternTable formSkip = new FormSkipPatternTable(context);
                // Each row's own formId is used because this query does not filter on form. The
                // other list readers pass their formId argument instead.
                logic.form_skip_pattern = formSkip.getFormSkipPattern(userId, answer_list.get(i).formId, answer_list.get(i).questionId);
                ValidationConditionTable validation = new ValidationConditionTable(context);
                // Each returned question costs one call on each of the three related tables, so a
                // list of 20 questions makes 60 calls.
                logic.validation_conditions = validation.getValidationCondition(userId, answer_list.get(i).formId, answer_list.get(i).questionId);
                FieldSkipPatternTable fieldskip = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldskip.getFormSkipPattern(userId, answer_list.get(i).formId, answer_list.get(i).questionId);
                answer_list.get(i).logic = new LogicModel();
                answer_list.get(i).logic = logic;
            }
        }
        return answer_list;
    }

    /**
     * Getting All the questions for the form
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId,
                                                     String multifieldId,
                                                     String formId,
                                                     String languageId,
                                                     String individualId,
                                                     String hhId) {
        // Created before the query, so an empty or failed read returns an empty list, never null.
        List<QuestionDetailsModel> question_list = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // The values follow the clause: user, multifield, form, language, then hhId before
        // individualId.
        String[] whereClause = {userId,
                multifieldId,
                formId,
                languageId,
                hhId,
                individualId
        };
        question_list = new ArrayList<QuestionDetailsModel>();
        Cursor c = null;
        try {
            // Sorted by field_order in ascending order. Rows with the same field_order come in no
            // set order among themselves.
            c = myDataBase
                    .query("hh_multifield_sero_form",
                            null,
                            "user_id=? AND "
                                    + "multifield_id=? AND "
                                    + "form_id=? AND "
                                    + "lang_id=? AND "
                                    + "hh_id=? AND "
                                    + "hh_individual_id=? ",
                            whereClause,
                            null,
                            null,
                            "field_order",
                            null);

            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    QuestionDetailsModel item = new QuestionDetailsModel();
                    // Each row fills a new BasicModel. The result has the same
                    // QuestionDetailsModel shape that insertToTable and updateSingleQuestion
                    // accept.
                    item.basic = new BasicModel();

                    item.basic.question_id                    = c.getString(c.getColumnIndex("question_id"));
                    item.basic.form_id                        = c.getString(c.getColumnIndex("form_id"));
                    item.basic.question_key                   = c.getString(c.getColumnIndex("question_key"));
                    item.basic.question_title                 = c.getString(c.getColumnIndex("question_title"));
                    item.basic.question_image                 = c.getString(c.getColumnIndex("question_image"));
                    item.basic.question_type                  = c.getString(c.getColumnIndex("question_type"));
                    item.basic.required                       = c.getString(c.getColumnIndex("question_required"));
                    item.basic.default_value                  = c.getString(c.getColumnIndex("default_value"));
                    item.basic.validation_conditions          = c.getString(c.getColumnIndex("validation_condition"));
                    item.basic.allowed_values_options         = c.getString(c.getColumnIndex("allow_values_options"));
                    item.basic.matrix_type                    = c.getString(c.getColumnIndex("matrix_type"));
                    item.basic.matrix_column                  = c.getString(c.getColumnIndex("matrix_column"));
                    item.basic.matrix_row                     = c.getString(c.getColumnIndex("matrix_row"));
                    item.basic.hidden                         = c.getString(c.getColumnIndex("hidden"));
                    item.basic.future_date                    = c.getString(c.getColumnIndex("future_date"));
                    // field_order is stored as INTEGER but BasicModel keeps it as text. It is read
                    // as an int and converted, so a stored 3 becomes the string 3 and a NULL
                    // becomes the string 0.
                    item.basic.field_order                    = String.valueOf(c.getInt(c.getColumnIndex("field_order")));
                    item.basic.display_conditions             = c.getString(c.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    item.basic.helptext                       = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    item.basic.placeholder                    = c.getString(c.getColumnIndex("place_holder"));
                    item.basic.max_length                     = c.getString(c.getColumnIndex("max_length"));
                    item.basic.minimum                        = c.getString(c.getColumnIndex("minimum"));
                    item.basic.maximum                        = c.getString(c.getColumnIndex("maximum"));
                    item.basic.no_of_values                   = c.getString(c.getColumnIndex("no_of_values"));
                    item.basic.unknown                        = c.getString(c.getColumnIndex("unknown"));
                    item.basic.current_date_time              = c.getString(c.getColumnIndex("is_current_datetime"));

                    // Here options are parsed one element at a time, not through getOptions. An
                    // element that fails does not drop the whole question.
                    String optionsArray                       = c.getString(c.getColumnIndex("options"));
                    item.option = new ArrayList<>();
                    // The inner try catches a NULL or malformed options value, or an element that
                    // is not a JSON object. The error is printed, and the question is still added
                    // with the options parsed before the failure, which may be none.
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(optionsArray).getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            // The cast expects every array element to be an object. Any other
                            // element throws ClassCastException, which goes to the inner catch and
                            // ends option parsing for this question.
                            JsonObject jsonObject = (JsonObject) array.get(i);
                            OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                            item.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    question_list.add(item);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        // In helper mode each question gets logic looked up by user, the formId argument and its
        // question id, with one call per related table.
        if (dbHelper != null) {
            for (int i = 0; i < question_list.size(); i++) {
                LogicModel logic = new LogicModel();
                FormSkipPatternTable formSkip = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkip.getFormSkipPattern(userId, formId, question_list.get(i).basic.question_id);
                ValidationConditionTable validation = new ValidationConditionTable(context);
                logic.validation_conditions = validation.getValidationCondition(userId, formId, question_list.get(i).basic.question_id);
                FieldSkipPatternTable fieldskip = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldskip.getFormSkipPattern(userId, formId, question_list.get(i).basic.question_id);
                question_list.get(i).logic = new LogicModel();
                question_list.get(i).logic = logic;
            }
        }
        return question_list;
    }

    /**
     * Maps rows in the same way as the QC reader, but only for one project, site, village, form,
     * household and member, sorted by field_order. There is no skip filter, so skipped questions
     * are included. It fills hhId and startDate, but not multifield_option, no_of_values, unknown
     * or current_date_time.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId,
                                                                 String multifieldId,
                                                                 String projectId,
                                                                 String siteId,
                                                                 String villageId,
                                                                 String formId,
                                                                 String langId,
                                                                 String individualId,
                                                                 String hhId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // The nine values follow the clause, with hhId before individualId at the end.
        String[] whereClause = {userId,
                multifieldId,
                projectId,
                siteId,
                villageId,
                formId,
                langId,
                hhId,
                individualId};

        // Empty rather than null when nothing matches.
        List<FormQuestionDbModel> answer_list = new ArrayList<>();
        Cursor c = null;
        try {
            c = myDataBase
                    .query("hh_multifield_sero_form",
                            null,
                            "user_id=? AND "
                                    + "multifield_id=? AND "
                                    + "project_id=? AND "
                                    + "hh_site_id=? AND "
                                    + "hh_village_id=? AND "
                                    + "form_id=? AND "
                                    + "lang_id=? AND "
                                    + "hh_id=? AND "
                                    + "hh_individual_id=? ",
                            whereClause,
                            null,
                            null,
                            "field_order",
                            null);
            // Rows come in field_order sequence because of the ORDER BY in the query.
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    FormQuestionDbModel mapData = new FormQuestionDbModel();
                    mapData.userId                  = c.getString(c.getColumnIndex("user_id"));
                    mapData.questionId              = c.getString(c.getColumnIndex("question_id"));
                    mapData.formId                  = c.getString(c.getColumnIndex("form_id"));
                    mapData.hhId                    = c.getString(c.getColumnIndex("hh_id"));
                    mapData.individualId            = c.getString(c.getColumnIndex("hh_individual_id"));
                    mapData.questionKey             = c.getString(c.getColumnIndex("question_key"));
                    mapData.questionTitle           = c.getString(c.getColumnIndex("question_title"));
                    mapData.questionImage           = c.getString(c.getColumnIndex("question_image"));
                    mapData.questionType            = c.getString(c.getColumnIndex("question_type"));
                    mapData.required                = c.getString(c.getColumnIndex("question_required"));
                    mapData.defaultValue            = c.getString(c.getColumnIndex("default_value"));
                    mapData.validationConditons     = c.getString(c.getColumnIndex("validation_condition"));
                    mapData.options                 = getOptions(c.getString(c.getColumnIndex("options")));
                    mapData.future_date             = c.getString(c.getColumnIndex("future_date"));
                    mapData.answer                  = c.getString(c.getColumnIndex("answer"));
                    mapData.skipQuestion            = c.getInt(c.getColumnIndex("skip_question"));
                    mapData.allowed_values_options  = c.getString(c.getColumnIndex("allow_values_options"));
                    mapData.isAnswer                = c.getString(c.getColumnIndex("is_answer"));
                    mapData.visited                 = c.getString(c.getColumnIndex("visited"));
                    mapData.qcType                  = c.getInt(c.getColumnIndex("qc_type"));
                    mapData.answerStatus            = c.getInt(c.getColumnIndex("answer_status"));
                    mapData.matrixType              = c.getString(c.getColumnIndex("matrix_type"));
                    mapData.matrixColumn            = c.getString(c.getColumnIndex("matrix_column"));
                    mapData.matrixRow               = c.getString(c.getColumnIndex("matrix_row"));
                    mapData.questionPointer         = c.getInt(c.getColumnIndex("question_pointer"));
                    mapData.hidden                  = c.getString(c.getColumnIndex("hidden"));
                    mapData.field_order             = c.getInt(c.getColumnIndex("field_order"));
                    mapData.displayConditions       = c.getString(c.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    mapData.helptext = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    mapData.placeholder             = c.getString(c.getColumnIndex("place_holder"));
                    mapData.max_length              = c.getString(c.getColumnIndex("max_length"));
                    mapData.minimum                 = c.getString(c.getColumnIndex("minimum"));
                    mapData.maximum                 = c.getString(c.getColumnIndex("maximum"));
                    mapData.isInCorrect             = c.getInt(c.getColumnIndex("isInCorrect"));
                    // start_date is written by submitAnswerByQuestion, cleared by getResetAnswer,
                    // and not set by either insert method.
                    mapData.startDate = c.getString(c.getColumnIndex("start_date"));

                    answer_list.add(mapData);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            // A failure here is printed. The questions mapped before it are returned and still get
            // their logic attached below.
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        // Logic is attached with the formId argument, which is the same form every row was
        // filtered on.
        if (dbHelper != null) {
            for (int i = 0; i < answer_list.size(); i++) {
                LogicModel logic = new LogicModel();
                FormSkipPatternTable formSkip = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkip.getFormSkipPattern(userId, formId, answer_list.get(i).questionId);
                ValidationConditionTable validation = new ValidationConditionTable(context);
                logic.validation_conditions = validation.getValidationCondition(userId, formId, answer_list.get(i).questionId);
                FieldSkipPatternTable fieldSkip = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkip.getFormSkipPattern(userId, formId, answer_list.get(i).questionId);
                answer_list.get(i).logic = new LogicModel();
                answer_list.get(i).logic = logic;
            }
        }
        return answer_list;
    }

    /**
     * Question answer list filtered by the generate id
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId,
                                                                 String multifieldId,
                                                                 String projectId,
                                                                 String siteId,
                                                                 String villageId,
                                                                 String formId,
                                                                 String langId,
                                                                 String individualId,
                                                                 String generateId,
                                                                 String hhId) {
        // Adds generate_id to the filter. A row whose generate_id is NULL never satisfies
        // generate_id=?, and that includes the rows written by insertStakeholderId and
        // reCreateForm, which set no generate_id.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // generateId sits between langId and hhId, matching where generate_id appears in the
        // clause.
        String[] whereClause = {userId,
                multifieldId,
                projectId,
                siteId,
                villageId,
                formId,
                langId,
                generateId,
                hhId,
                individualId};

        List<FormQuestionDbModel> answer_list = new ArrayList<>();
        Cursor c = null;
        try {
            c = myDataBase
                    .query("hh_multifield_sero_form",
                            null,
                            "user_id=? AND "
                                    + "multifield_id=? AND "
                                    + "project_id=? AND "
                                    + "hh_site_id=? AND "
                                    + "hh_village_id=? AND "
                                    + "form_id=? AND "
                                    + "lang_id=? AND "
                                    + "generate_id=? AND "
                                    + "hh_id=? AND "
                                    + "hh_individual_id=? ",
                            whereClause,
                            null,
                            null,
                            "field_order",
                            null);
            // Rows come in field_order sequence. An empty result returns the empty list created
            // above.
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    FormQuestionDbModel mapData = new FormQuestionDbModel();
                    mapData.userId                  = c.getString(c.getColumnIndex("user_id"));
                    mapData.questionId              = c.getString(c.getColumnIndex("question_id"));
                    mapData.formId                  = c.getString(c.getColumnIndex("form_id"));
                    mapData.hhId                    = c.getString(c.getColumnIndex("hh_id"));
                    mapData.individualId            = c.getString(c.getColumnIndex("hh_individual_id"));
                    mapData.questionKey             = c.getString(c.getColumnIndex("question_key"));
                    mapData.questionTitle           = c.getString(c.getColumnIndex("question_title"));
                    mapData.questionImage           = c.getString(c.getColumnIndex("question_image"));
                    mapData.questionType            = c.getString(c.getColumnIndex("question_type"));
                    mapData.required                = c.getString(c.getColumnIndex("question_required"));
                    mapData.defaultValue            = c.getString(c.getColumnIndex("default_value"));
                    mapData.validationConditons     = c.getString(c.getColumnIndex("validation_condition"));
                    mapData.options                 = getOptions(c.getString(c.getColumnIndex("options")));
                    mapData.future_date             = c.getString(c.getColumnIndex("future_date"));
                    mapData.answer                  = c.getString(c.getColumnIndex("answer"));
                    mapData.skipQuestion            = c.getInt(c.getColumnIndex("skip_question"));
                    mapData.allowed_values_options  = c.getString(c.getColumnIndex("allow_values_options"));
                    mapData.isAnswer                = c.getString(c.getColumnIndex("is_answer"));
                    mapData.visited                 = c.getString(c.getColumnIndex("visited"));
                    mapData.qcType                  = c.getInt(c.getColumnIndex("qc_type"));
                    mapData.answerStatus            = c.getInt(c.getColumnIndex("answer_status"));
                    mapData.matrixType              = c.getString(c.getColumnIndex("matrix_type"));
                    mapData.matrixColumn            = c.getString(c.getColumnIndex("matrix_column"));
                    mapData.matrixRow               = c.getString(c.getColumnIndex("matrix_row"));
                    mapData.questionPointer         = c.getInt(c.getColumnIndex("question_pointer"));
                    mapData.hidden                  = c.getString(c.getColumnIndex("hidden"));
                    mapData.field_order             = c.getInt(c.getColumnIndex("field_order"));
                    mapData.displayConditions       = c.getString(c.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    mapData.helptext = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
                    mapData.placeholder             = c.getString(c.getColumnIndex("place_holder"));
                    mapData.max_length              = c.getString(c.getColumnIndex("max_length"));
                    mapData.minimum                 = c.getString(c.getColumnIndex("minimum"));
                    mapData.maximum                 = c.getString(c.getColumnIndex("maximum"));
                    mapData.isInCorrect             = c.getInt(c.getColumnIndex("isInCorrect"));
                    mapData.startDate               = c.getString(c.getColumnIndex("start_date"));
                    // Unlike the overload without generate_id, this one also fills no_of_values,
                    // unknown and current_date_time.
                    mapData.no_of_values            = c.getString(c.getColumnIndex("no_of_values"));
                    mapData.unknown                 = c.getString(c.getColumnIndex("unknown"));
                    mapData.current_date_time       = c.getString(c.getColumnIndex("is_current_datetime"));

                    answer_list.add(mapData);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            // Printed and swallowed. The partial list still goes through the logic loop below.
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        // Logic lookups use the formId argument, the same as in the overload without generate_id.
        if (dbHelper != null) {
            for (int i = 0; i < answer_list.size(); i++) {
                LogicModel logic = new LogicModel();
                FormSkipPatternTable formSkip = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkip.getFormSkipPattern(userId, formId, answer_list.get(i).questionId);
                ValidationConditionTable validation = new ValidationConditionTable(context);
                logic.validation_conditions = validation.getValidationCondition(userId, formId, answer_list.get(i).questionId);
                FieldSkipPatternTable fieldSkip = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkip.getFormSkipPattern(userId, formId, answer_list.get(i).questionId);
                answer_list.get(i).logic = new LogicModel();
                answer_list.get(i).logic = logic;
            }
        }
        return answer_list;
    }

    /**
     * getting Single Question Answer using questionId
     */
    public String getAnswer(String userId,
                            String projectId,
                            String siteId,
                            String villageId,
                            String formId,
                            String questionId,
                            String generateId) {
        // Looks up one answer by user, project, site, village, form, generate id and question.
        // Multifield, household, member and language are not filtered, so when several rows match,
        // the first row the cursor returns decides the result.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // The seven values follow the clause, with generateId just before questionId.
        String[] whereClause = {userId,
                projectId,
                siteId,
                villageId,
                formId,
                generateId,
                questionId
        };

        // Returned unchanged when no row matches. The caller gets an empty string for a missing
        // row, but null for a row whose answer column is NULL.
        String answer = "";
        // Unlike the list readers, this method has no try block, so an exception from the query
        // reaches the caller.
        Cursor c = myDataBase
                .query("hh_multifield_sero_form",
                        null,
                        "user_id =?"
                                + "AND project_id =?"
                                + "AND hh_site_id =?"
                                + "AND hh_village_id =?"
                                + "AND form_id =?"
                                + "AND generate_id =?"
                                + "AND question_id =? ",
                        whereClause,
                        null,
                        null,
                        null,
                        null);

        // Only the first matching row is read.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            answer = c.getString(c.getColumnIndex("answer"));
        }
        c.close();

        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Get the answers of all non-skipped questions joined with a comma
     */
    public String getAnswerMulti(String userId,
                                 String multifieldId,
                                 String projectId,
                                 String siteId,
                                 String villageId,
                                 String individualId) {
        // The filter is user, multifield, project, site, skip flag, member and village. There is
        // no form, household or language filter, and no order.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The text 0 matches the INTEGER skip_question column by numeric affinity, so only
        // questions that are not skipped contribute.
        String skipQuestion = "0";
        // The values follow the clause, with villageId last, matching hh_village_id at the end.
        String[] whereClause = {userId,
                multifieldId,
                projectId,
                siteId,
                skipQuestion,
                individualId,
                villageId
        };
        String answer = "";
        Cursor c = myDataBase
                .query("hh_multifield_sero_form",
                        null,
                        "user_id=? AND "
                                + "multifield_id=? AND "
                                + "project_id=? AND "
                                + "hh_site_id=? AND "
                                + "skip_question=? AND "
                                + "hh_individual_id=? AND "
                                + "hh_village_id=? ",
                        whereClause,
                        null,
                        null,
                        null,
                        null);

        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                String value = c.getString(c.getColumnIndex("answer"));
                if (value == null)
                    value = "";
                // A null answer counts as empty, and an empty joined string starts the join over.
                // Answers A, null, B give A,,B. Answers null, B give just B, because the first
                // empty value leaves the result blank and the next answer replaces it.
                if (answer.equalsIgnoreCase("")) {
                    answer = value;
                } else {
                    answer = answer + "," + value;
                }
                c.moveToNext();
            }
        }
        if (c != null)
            c.close();
        if (dbHelper != null)
            myDataBase.close();
        // An empty string when no rows match or every matching answer is empty.
        return answer;
    }

    /**
     * Get the multiple answer
     */
    public List<AnswerForm> getAnswerMultiple(String userId,
                                              String multifieldId,
                                              String projectId,
                                              String siteId,
                                              String villageId,
                                              String individualId) {
        // Uses the same filter as getAnswerMulti, but returns each row that is not skipped as an
        // AnswerForm carrying only the answer and the title.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        String skipQuestion = "0";
        String[] whereClause = {userId,
                multifieldId,
                projectId,
                siteId,
                skipQuestion,
                individualId,
                villageId};
        // Stays null when nothing matches or the query fails before the first row.
        List<AnswerForm> answerList = null;
        Cursor c = null;
        try {
            c = myDataBase
                    .query("hh_multifield_sero_form",
                            null,
                            "user_id=? AND "
                                    + "multifield_id=? AND "
                                    + "project_id=? AND "
                                    + "hh_site_id=? AND "
                                    + "skip_question=? AND "
                                    + "hh_individual_id=? AND "
                                    + "hh_village_id=? ",
                            whereClause,
                            null,
                            null,
                            null,
                            null);

            if (c != null && c != null && c.moveToFirst()) {
                // The list is created only after moveToFirst succeeds, so an empty result returns
                // null.
                answerList = new ArrayList<>();
                while (!c.isAfterLast()) {
                    AnswerForm answerForm = new AnswerForm();
                    String ans = c.getString(c.getColumnIndex("answer"));
                    answerForm.question_answer = ans;
                    String question_title = c.getString(c.getColumnIndex("question_title"));
                    answerForm.question_title = question_title;
                    answerList.add(answerForm);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        // Null, or a list in the order SQLite returns the rows.
        return answerList;
    }

    /**
     * Getting QuestionNo from the database
     */
    public int getLastQuesNo(String userId,
                             String multifieldId,
                             String formId,
                             String languageId,
                             String individualId) {
        // Read-only handle. The filter is user, multifield, form, language and member, and no
        // household.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String[] whereClause = {userId,
                multifieldId,
                formId,
                languageId,
                individualId
        };
        try {
            // Sorted by question_pointer descending, so the first row holds the highest pointer.
            // For example, stored pointers 0, 3 and 7 give 7.
            Cursor cursor = myDataBase
                    .query("hh_multifield_sero_form",
                            null,
                            "user_id=? AND "
                                    + "multifield_id=? AND "
                                    + "form_id=? AND "
                                    + "lang_id=? AND "
                                    + "hh_individual_id=? ",
                            whereClause,
                            null,
                            null,
                            "question_pointer DESC",
                            null);
            int pointer;
            // On an empty result moveToFirst fails and getInt throws. This catch turns that into
            // 0, so a form with no rows and a form with no progress both report 0.
            try {
                cursor.moveToFirst();
                pointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
                pointer = 0;
            }
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
            return pointer;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure of the query itself also yields 0.
            return 0;
        }
    }

    /**
     * Get the question by its id
     */
    public FormQuestionDbModel getNextQuestionById(String userId,
                                                      String multifieldId,
                                                      String questionId,
                                                      String formId,
                                                      String langId,
                                                      String type,
                                                      String individualId) {
        // Finds the row with exactly this question_id for the member, form, language, type and
        // multifield. Project, site, village and household are not filtered, and field_order
        // decides which row is taken when several match.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // The seven values follow the clause, with questionId last.
        String[] whereClause = {userId,
                multifieldId,
                formId,
                langId,
                individualId,
                type,
                questionId};

        // Created up front and returned even when nothing matches. Callers get an empty model,
        // never null, and can test a field such as questionId to tell.
        FormQuestionDbModel group = new FormQuestionDbModel();
        Cursor c = myDataBase
                .query("hh_multifield_sero_form",
                        null,
                        "user_id=? AND "
                                + "multifield_id=? AND "
                                + "form_id=? AND "
                                + "lang_id=? AND "
                                + "hh_individual_id=? AND "
                                + "type=? AND "
                                + "question_id=? ",
                        whereClause,
                        null,
                        null,
                        "field_order",
                        null);

        // Only the first row is mapped. A malformed options value makes getOptions throw straight
        // to the caller, since there is no catch here.
        if (c != null && c.moveToFirst()) {
            group.userId                  = c.getString(c.getColumnIndex("user_id"));
            group.questionId              = c.getString(c.getColumnIndex("question_id"));
            group.formId                  = c.getString(c.getColumnIndex("form_id"));
            group.individualId            = c.getString(c.getColumnIndex("hh_individual_id"));
            group.questionKey             = c.getString(c.getColumnIndex("question_key"));
            group.questionTitle           = c.getString(c.getColumnIndex("question_title"));
            group.questionImage           = c.getString(c.getColumnIndex("question_image"));
            group.questionType            = c.getString(c.getColumnIndex("question_type"));
            group.required                = c.getString(c.getColumnIndex("question_required"));
            group.defaultValue            = c.getString(c.getColumnIndex("default_value"));
            group.validationConditons     = c.getString(c.getColumnIndex("validation_condition"));
            group.options                 = getOptions(c.getString(c.getColumnIndex("options")));
            // As in the QC reader, the index check gives null when the cursor has no
            // multifield_option column.
            group.multifield_option       = c.getColumnIndex("multifield_option") >= 0 ? c.getString(c.getColumnIndex("multifield_option")) : null;
            group.answer                  = c.getString(c.getColumnIndex("answer"));
            group.allowed_values_options  = c.getString(c.getColumnIndex("allow_values_options"));
            group.isAnswer                = c.getString(c.getColumnIndex("is_answer"));
            group.visited                 = c.getString(c.getColumnIndex("visited"));
            group.skipQuestion            = c.getInt(c.getColumnIndex("skip_question"));
            group.matrixType              = c.getString(c.getColumnIndex("matrix_type"));
            group.matrixColumn            = c.getString(c.getColumnIndex("matrix_column"));
            group.matrixRow               = c.getString(c.getColumnIndex("matrix_row"));
            group.qcType                  = c.getInt(c.getColumnIndex("qc_type"));
            group.field_order             = c.getInt(c.getColumnIndex("field_order"));
            group.answerStatus            = c.getInt(c.getColumnIndex("answer_status"));
            group.questionPointer         = c.getInt(c.getColumnIndex("question_pointer"));
            group.future_date             = c.getString(c.getColumnIndex("future_date"));
            group.hidden                  = c.getString(c.getColumnIndex("hidden"));
            group.displayConditions       = c.getString(c.getColumnIndex("display_conditions"));
            group.no_of_values            = c.getString(c.getColumnIndex("no_of_values"));
            group.unknown                 = c.getString(c.getColumnIndex("unknown"));
            group.current_date_time       = c.getString(c.getColumnIndex("is_current_datetime"));
            Gson gson = new Gson();
            group.helptext = gson.fromJson(c.getString(c.getColumnIndex("help_text")), HelpText.class);
            group.placeholder             = c.getString(c.getColumnIndex("place_holder"));
            group.max_length              = c.getString(c.getColumnIndex("max_length"));
            group.minimum                 = c.getString(c.getColumnIndex("minimum"));
            group.maximum                 = c.getString(c.getColumnIndex("maximum"));
            group.isInCorrect             = c.getInt(c.getColumnIndex("isInCorrect"));
        }
        if (c != null)
            c.close();
        if (dbHelper != null)
            myDataBase.close();
        // Either the mapped row or the empty model created above.
        return group;
    }


    /**
     * Clears the stored answer, question pointer and start date in every row of this member's form
     * for this language, user and multifield, whatever the household, project or type. is_answer,
     * visited, skip_question and answer_status keep their values.
     */
    public void getResetAnswer(String userId,
                               String multifieldId,
                               String formId,
                               String individualId,
                               String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The values follow the clause, which starts with the member id and ends with the user id.
        String[] whereClause = {individualId,
                multifieldId,
                formId,
                langId,
                userId};

        ContentValues values = new ContentValues();
        values.put("answer", "");
        // getLastQuesNo filters on the same five columns, so after this reset it reports 0 for the
        // form.
        values.put("question_pointer", 0);
        values.put("start_date", "");
        myDataBase.update("hh_multifield_sero_form",
                values,
                "hh_individual_id=? AND "
                        + "multifield_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "user_id= ?",
                whereClause);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Insert all question into database
     */
    public void insertStakeholderId(List<FormQuestionDbModel> mapList,
                                    String userId,
                                    String multifieldId,
                                    String roleId,
                                    String projectId,
                                    String siteId,
                                    String villageId,
                                    String individualId,
                                    String hhId,
                                    String languageId,
                                    String type) {
        // Writes each FormQuestionDbModel as a row for one member and household inside a single
        // transaction. Either every row is committed, or, when an exception skips
        // setTransactionSuccessful, none are.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < mapList.size(); i++) {
            FormQuestionDbModel mapData = mapList.get(i);
            ContentValues values = new ContentValues();
            // Integer.parseInt throws NumberFormatException for a non-numeric user, question or
            // form id. That skips setTransactionSuccessful, so endTransaction rolls back the whole
            // batch and the exception reaches the caller.
            values.put("user_id"          , Integer.parseInt(userId));
            values.put("multifield_id"    , multifieldId);
            values.put("question_id"      , Integer.parseInt(mapData.questionId));
            values.put("role_id"          , roleId);
            values.put("project_id"       , projectId);
            values.put("hh_site_id"       , siteId);
            values.put("hh_village_id"    , villageId);
            values.put("hh_individual_id" , individualId);
            values.put("hh_id"            , hhId);
            values.put("form_id"          , Integer.parseInt(mapData.formId));
            values.put("question_key"     , mapData.questionKey);
            values.put("question_title"   , mapData.questionTitle);
            values.put("question_image"   , mapData.questionImage);
            values.put("question_type"    , mapData.questionType);
            values.put("question_required", mapData.required);
            values.put("validation_condition", mapData.validationConditons);
            values.put("default_value"        , mapData.defaultValue);
            values.put("display_condition"    , mapData.displayConditions);
            // A null help text becomes JsonNull and is stored as the text null, which the readers
            // turn back into a null helptext.
            values.put("help_text"            , new Gson().toJsonTree(mapData.helptext).toString());
            values.put("place_holder"         , mapData.placeholder);
            values.put("size"                 , mapData.size);
            values.put("max_length"           , mapData.max_length);
            values.put("minimum"              , mapData.minimum);
            values.put("maximum"              , mapData.maximum);
            values.put("maximum"              , mapData.maximum);
            values.put("field_order"          , mapData.field_order);
            values.put("allow_values_options" , mapData.allowed_values_options);
            values.put("q_type"               , mapData.qcType);
            values.put("hidden"              , mapData.hidden);
            values.put("display_condition"  , mapData.displayConditions);
            values.put("matrix_type"        , mapData.matrixType);
            values.put("matrix_row"         , mapData.matrixRow);
            values.put("matrix_column"      , mapData.matrixColumn);
            values.put("lang_id"            , languageId);
            values.put("future_date"        , mapData.future_date);
            values.put("answer"             , mapData.answer);
            // The skip flag, status, pointer and visited flag come from the model, so a batch can
            // restore a form's progress along with its questions.
            values.put("skip_question"      , mapData.skipQuestion);
            values.put("is_answer"          , mapData.isAnswer);
            values.put("qc_type"            , mapData.qcType);
            values.put("answer_status"      , mapData.answerStatus);
            values.put("type"               , type);
            values.put("visited"            , mapData.visited);
            values.put("question_pointer"   , mapData.questionPointer);
            values.put("display_conditions" , mapData.displayConditions);
            values.put("no_of_values"       , mapData.no_of_values);
            values.put("unknown"            , mapData.unknown);
            values.put("is_current_datetime", mapData.current_date_time);
            // Uses the shared gson with gsonType, the same type getOptions reads back.
            values.put("options"            , gson.toJson(mapData.options, gsonType));
            // CONFLICT_REPLACE deletes any row with the same eight key values and inserts this
            // one. Columns not put here, such as generate_id, start_date and isInCorrect, end up
            // NULL or at their defaults instead of keeping older values.
            myDataBase.insertWithOnConflict("hh_multifield_sero_form",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Marks the batch for commit only after every row is inserted. The finally block below
        // then commits it or, if this point was never reached, rolls it back.
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Insert all question into database
     */
    public void insertToTable(List<QuestionDetailsModel> questionLi,
                              String userId, String multifieldId,
                              String roleId,
                              String projectId,
                              String siteId,
                              String villageId,
                              String individualId,
                              String languageId,
                              String type,
                              String generateId,
                              String hhId) {
        // Writes each QuestionDetailsModel as a fresh row for one member, household and generate
        // id inside one transaction, and writes each question's skip patterns along the way.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        try {
        // Both skip-pattern tables are given the handle that is open inside this transaction, not
        // a context.
        FieldSkipPatternTable fieldSkip = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable form_skip = new FormSkipPatternTable(myDataBase);
        for (int i = 0; i < questionLi.size(); i++) {
            QuestionDetailsModel mapData = questionLi.get(i);
            ContentValues values = new ContentValues();
            // As in insertStakeholderId, a non-numeric user, question or form id throws here. The
            // finally block then ends the transaction without success, so the batch is rolled
            // back.
            values.put("user_id"            , Integer.parseInt(userId));
            values.put("multifield_id"      , multifieldId);
            values.put("question_id"        , Integer.parseInt(mapData.basic.question_id));
            values.put("role_id"            , roleId);
            values.put("project_id"         , projectId);
            values.put("hh_site_id"         , siteId);
            values.put("hh_village_id"      , villageId);
            values.put("hh_individual_id"   , individualId);
            // Rows written here carry generate_id, so they can be found by getAnswer,
            // submitAnswerByQuestion and the getAllQuestionAnswerList overload that filters on it.
            values.put("generate_id"        , generateId);
            values.put("hh_id"              , hhId);
            values.put("form_id"            , Integer.parseInt(mapData.basic.form_id));
            values.put("question_key"       , mapData.basic.question_key);
            values.put("question_title"     , mapData.basic.question_title);
            values.put("question_image"     , mapData.basic.question_image);
            values.put("question_type"      , mapData.basic.question_type);
            values.put("question_required"  , mapData.basic.required);
            values.put("validation_condition"  , mapData.basic.validation_conditions);
            values.put("default_value"      , mapData.basic.default_value);
            values.put("question_widget"    , mapData.basic.widget);
            values.put("display_condition"  , mapData.basic.display_conditions);
            values.put("future_date"        , mapData.basic.future_date);
            values.put("help_text"          , new Gson().toJsonTree(mapData.basic.helptext).toString());
            values.put("place_holder"       , mapData.basic.placeholder);
            values.put("size"               , mapData.basic.size);
            values.put("max_length"         , mapData.basic.max_length);
            values.put("no_of_values"       , mapData.basic.no_of_values);
            values.put("on_value"           , mapData.basic.onValue);
            values.put("off_value"          , mapData.basic.offValue);
            values.put("data_type"          , mapData.basic.date_type);
            values.put("precision"          , mapData.basic.precision);
            values.put("scale"              , mapData.basic.scale);
            values.put("minimum"            , mapData.basic.minimum);
            values.put("maximum"            , mapData.basic.maximum);
            values.put("allow_file_extension", mapData.basic.allowed_file_extension);
            values.put("max_upload_size"    , mapData.basic.max_upload_size);
            values.put("default_file_path"  , mapData.basic.default_file_path);
            values.put("rows"               , mapData.basic.rows);
            values.put("tracking_form_status", mapData.basic.status);
            values.put("allow_values_options", mapData.basic.allowed_values_options);
            values.put("q_type"             , mapData.basic.q_type);
            values.put("exposure"           , mapData.basic.exposure);
            values.put("outcome"            , mapData.basic.outcome);
            values.put("hidden"           , mapData.basic.hidden);
            values.put("display_condition"  , mapData.basic.display_conditions);
            values.put("validation_condition"  , mapData.basic.validation_conditions);
            values.put("default_value"      , mapData.basic.default_value);
            values.put("matrix_type"        , mapData.basic.matrix_type);
            values.put("matrix_row"         , mapData.basic.matrix_row);
            values.put("matrix_column"      , mapData.basic.matrix_column);
            values.put("dynamic_query"      , mapData.basic.dynamic_query);
            values.put("lang_id"            , languageId);
            values.put("field_order"        , mapData.basic.field_order);
            // The answer comes from the model, and is_answer and visited start at 0.
            // question_pointer, skip_question and answer_status are not set, so a replaced row
            // goes back to their default of 0.
            values.put("answer"             , mapData.answer);
            values.put("unknown"            , mapData.basic.unknown);
            values.put("is_current_datetime", mapData.basic.current_date_time);
            values.put("is_answer"          , "0");
            values.put("type"               , type);
            values.put("visited"            , "0");
            // options is written as JSON through gsonType, from the question's option list.
            values.put("options"            , gson.toJson(mapData.option, gsonType));

            // Field skip patterns are written only when the question has a non-empty list. The
            // question's own form_id is passed with the user and role.
            if (questionLi.get(i).logic != null &&
                    questionLi.get(i).logic.field_skip_pattern != null &&
                    questionLi.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkip.insertToTable(questionLi.get(i).logic.field_skip_pattern, userId, questionLi.get(i).basic.form_id, roleId);
            }
            // Form skip patterns follow the same rule: they are written only when the list is
            // present and non-empty.
            if (questionLi.get(i).logic != null &&
                    questionLi.get(i).logic.form_skip_pattern != null &&
                    questionLi.get(i).logic.form_skip_pattern.size() > 0) {
                form_skip.insertToTable(questionLi.get(i).logic.form_skip_pattern, userId, questionLi.get(i).basic.form_id, roleId);
            }
            // The row is inserted after its skip patterns. A row with the same eight key values is
            // replaced, and that clears any answer state not set above.
            myDataBase.insertWithOnConflict("hh_multifield_sero_form",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Checking for the Question is exist in the db
     */
    public boolean isExist(String questionId) {
        // Matches on question_id alone, so a row for any user, form, member or language makes this
        // true. Only the count is checked, and no row values are read.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor c = null;
        boolean isExist = false;
        try {
            c = myDataBase
                    .query("hh_multifield_sero_form", null,
                            "question_id=?",
                            new String[]{questionId}, null, null, null, null);

            // Any exception is printed below and leaves the result false.
            if (c != null && c.getCount() > 0)
                isExist = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    /**
     * Copies the template questions (hh_id and individual id "-1") for the given household member
     */
    public void reCreateForm(String userId,
                             String multifieldId,
                             String projectId,
                             String siteId,
                             String villageId,
                             String langId,
                             String individualId,
                             String hhId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // All copies for the member are inserted within one transaction.
        myDataBase.beginTransactionNonExclusive();
        try {
            // Selects the template rows, those whose hh_id and hh_individual_id are both the
            // literal -1, for this user, multifield, project, site, village and language, in
            // field_order sequence.
            Cursor cur = myDataBase
                    .query("hh_multifield_sero_form",
                            null,
                            "user_id=? AND "
                                    + "multifield_id=? AND "
                                    + "project_id=? AND "
                                    + "hh_site_id=? AND "
                                    + "hh_village_id=? AND "
                                    + "lang_id=? AND "
                                    + "hh_id=? AND "
                                    + "hh_individual_id=? ",
                            new String[]{userId,
                                    multifieldId,
                                    projectId,
                                    siteId,
                                    villageId,
                                    langId,
                                    "-1",
                                    "-1"},
                            null,
                            null,
                            "field_order",
                            null);

            if (cur != null && cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    ContentValues values = new ContentValues();
                    // user, question, role, form and the definition columns come from the
                    // template. The filter makes multifield, project, site, village and language
                    // equal to the arguments, and the member and household ids are the new ones.
                    values.put("user_id", cur.getString(cur.getColumnIndex("user_id")));
                    values.put("multifield_id", multifieldId);
                    values.put("question_id", cur.getString(cur.getColumnIndex("question_id")));
                    values.put("role_id", cur.getString(cur.getColumnIndex("role_id")));
                    values.put("project_id", projectId);
                    values.put("hh_site_id", siteId);
                    values.put("hh_village_id", villageId);
                    // hh_individual_id is part of the key, so each copy is a new row next to its
                    // template. Calling again for the same member replaces that member's copies
                    // and clears any answers they held.
                    values.put("hh_individual_id", individualId);
                    values.put("hh_id", hhId);
                    values.put("form_id", cur.getString(cur.getColumnIndex("form_id")));
                    values.put("question_key", cur.getString(cur.getColumnIndex("question_key")));
                    values.put("question_title", cur.getString(cur.getColumnIndex("question_title")));
                    values.put("question_image", cur.getString(cur.getColumnIndex("question_image")));
                    values.put("question_type", cur.getString(cur.getColumnIndex("question_type")));
                    values.put("question_required", cur.getString(cur.getColumnIndex("question_required")));
                    values.put("question_widget", cur.getString(cur.getColumnIndex("question_widget")));
                    values.put("help_text", cur.getString(cur.getColumnIndex("help_text")));
                    values.put("place_holder", cur.getString(cur.getColumnIndex("place_holder")));
                    values.put("size", cur.getString(cur.getColumnIndex("size")));
                    values.put("max_length", cur.getString(cur.getColumnIndex("max_length")));
                    values.put("no_of_values", cur.getString(cur.getColumnIndex("no_of_values")));
                    values.put("on_value", cur.getString(cur.getColumnIndex("on_value")));
                    values.put("off_value", cur.getString(cur.getColumnIndex("off_value")));
                    values.put("data_type", cur.getString(cur.getColumnIndex("data_type")));
                    values.put("precision", cur.getString(cur.getColumnIndex("precision")));
                    values.put("scale", cur.getString(cur.getColumnIndex("scale")));
                    values.put("minimum", cur.getString(cur.getColumnIndex("minimum")));
                    values.put("maximum", cur.getString(cur.getColumnIndex("maximum")));
                    values.put("allow_file_extension", cur.getString(cur.getColumnIndex("allow_file_extension")));
                    values.put("max_upload_size", cur.getString(cur.getColumnIndex("max_upload_size")));
                    values.put("default_file_path", cur.getString(cur.getColumnIndex("default_file_path")));
                    values.put("rows", cur.getString(cur.getColumnIndex("rows")));
                    values.put("tracking_form_status", cur.getString(cur.getColumnIndex("tracking_form_status")));
                    values.put("allow_values_options", cur.getString(cur.getColumnIndex("allow_values_options")));
                    values.put("q_type", cur.getString(cur.getColumnIndex("q_type")));
                    values.put("exposure", cur.getString(cur.getColumnIndex("exposure")));
                    values.put("outcome", cur.getString(cur.getColumnIndex("outcome")));
                    values.put("hidden", cur.getString(cur.getColumnIndex("hidden")));
                    values.put("display_condition", cur.getString(cur.getColumnIndex("display_condition")));
                    values.put("validation_condition", cur.getString(cur.getColumnIndex("validation_condition")));
                    values.put("default_value", cur.getString(cur.getColumnIndex("default_value")));
                    values.put("matrix_type", cur.getString(cur.getColumnIndex("matrix_type")));
                    values.put("matrix_row", cur.getString(cur.getColumnIndex("matrix_row")));
                    values.put("matrix_column", cur.getString(cur.getColumnIndex("matrix_column")));
                    values.put("dynamic_query", cur.getString(cur.getColumnIndex("dynamic_query")));
                    values.put("lang_id", langId);
                    values.put("field_order", cur.getString(cur.getColumnIndex("field_order")));
                    values.put("no_of_values", cur.getString(cur.getColumnIndex("no_of_values")));
                    values.put("unknown", cur.getString(cur.getColumnIndex("unknown")));
                    values.put("is_current_datetime", cur.getString(cur.getColumnIndex("is_current_datetime")));
                    // Copies start unanswered and unvisited. Columns not listed, such as
                    // generate_id, question_pointer, skip_question, start_date and
                    // display_conditions, are NULL or at their defaults.
                    values.put("answer", "");
                    values.put("is_answer", "0");
                    values.put("type", cur.getString(cur.getColumnIndex("type")));
                    values.put("visited", "0");
                    // options is parsed and written out again through gsonType, not copied as raw
                    // text.
                    values.put("options", gson.toJson(getOptions(cur.getString(cur.getColumnIndex("options"))), gsonType));
                    myDataBase.insertWithOnConflict("hh_multifield_sero_form",
                            null,
                            values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Submiting Answer by questionId
     */
    public void submitAnswerByQuestion(String userId,
                                       String multifieldId,
                                       String questionId,
                                       String answer,
                                       String isAnswer,
                                       String visited,
                                       String formId,
                                       String languageId,
                                       int status,
                                       int questionPointer,
                                       String individualId,
                                       String startDate,
                                       String generateId,
                                       String hhId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The one status argument is stored in both isInCorrect and answer_status.
        ContentValues values = new ContentValues();
        values.put("answer"           , answer);
        values.put("is_answer"        , isAnswer);
        values.put("isInCorrect"      , status);
        values.put("visited"          , visited);
        values.put("answer_status"    , status);
        // question_pointer records how far the form has gone. getLastQuesNo later reads the
        // highest value stored for the form.
        values.put("question_pointer" , questionPointer);
        // start_date is replaced with each submission, and getResetAnswer clears it to an empty
        // string.
        values.put("start_date", startDate);
        // The row is found by question, multifield, form, language, household, member, generate id
        // and user. A row whose generate_id is NULL never equals the bound value, so it is not
        // updated. No key column is in the new values, so CONFLICT_REPLACE never has a key clash
        // to settle.
        myDataBase.updateWithOnConflict("hh_multifield_sero_form",
                values,
                "question_id=? AND "
                        + "multifield_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "hh_id=? AND "
                        + "hh_individual_id=? AND "
                        + "generate_id=? AND "
                        + "user_id= ?",
                new String[]{questionId, multifieldId, formId, languageId, hhId, individualId, generateId, userId},
                SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Replacing the dummy HH id with the given one
     */
    public void updateHHID(String demographyId,
                           String dummyId,
                           String userId,
                           String projectId,
                           String villageId) {
        // Changes hh_id from the dummy value to demographyId in every row of this user, project
        // and village, across forms, multifields and members. hh_id is not a key column, so the
        // update cannot collide with another row.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("hh_id", demographyId);
            myDataBase.update("hh_multifield_sero_form",
                    values,
                    "user_id=? AND "
                            + "project_id=? AND "
                            + "hh_village_id=? AND "
                            + "hh_id=?",
                    new String[]{userId, projectId, villageId, dummyId});

        } catch (Exception e) {
            // A failure is printed and swallowed. Being a single statement, the update then leaves
            // every row unchanged.
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    /**
     * Replacing the dummy individual id with the new one
     */
    public void updateIndividualId(String dummyHHID,
                                   String newHHID,
                                   String userId,
                                   String hhId) {
        // The argument named newHHID becomes the new hh_individual_id and dummyHHID is the value
        // it replaces. Only rows of this user and household are touched.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("hh_individual_id", newHHID);
            // hh_individual_id is part of the primary key. If a row with the new id and an
            // otherwise equal key already exists, the update raises a constraint error, which is
            // printed below. Being one statement, it then changes no rows.
            myDataBase.update("hh_multifield_sero_form",
                    values,
                    "user_id=? AND "
                            + "hh_id=? AND "
                            + "hh_individual_id=?",
                    new String[]{userId, hhId, dummyHHID});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    /**
     * Rewrites one question's definition in place, with no transaction. Any non-empty field and
     * form skip patterns are first written to their tables through the same open handle.
     */
    public void updateSingleQuestion(QuestionDetailsModel mapData,
                                     String userId,
                                     String multifieldId,
                                     String roleId,
                                     String projectId,
                                     String siteId,
                                     String villageId,
                                     String type) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // As in insertToTable, the skip-pattern tables are given this open handle rather than a
        // context.
        FieldSkipPatternTable fieldSkip = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable form_skip = new FormSkipPatternTable(myDataBase);
        // answer, is_answer, visited, question_pointer, skip_question and answer_status are not in
        // this set, so they keep their stored values. No key column is set, so the update cannot
        // move a row onto another key.
        ContentValues values = new ContentValues();
            values.put("question_title"     , mapData.basic.question_title);
            values.put("question_image"     , mapData.basic.question_image);
            values.put("question_type"      , mapData.basic.question_type);
            values.put("question_required"  , mapData.basic.required);
            values.put("validation_condition"  , mapData.basic.validation_conditions);
            values.put("default_value"      , mapData.basic.default_value);
            values.put("question_widget"    , mapData.basic.widget);
            values.put("display_condition"  , mapData.basic.display_conditions);
            values.put("future_date"        , mapData.basic.future_date);
            // A null help text is stored as the text null, which reads back as null.
            values.put("help_text"          , new Gson().toJsonTree(mapData.basic.helptext).toString());
            values.put("place_holder"       , mapData.basic.placeholder);
            values.put("size"               , mapData.basic.size);
            values.put("max_length"         , mapData.basic.max_length);
            values.put("no_of_values"       , mapData.basic.no_of_values);
            values.put("on_value"           , mapData.basic.onValue);
            values.put("off_value"          , mapData.basic.offValue);
            values.put("data_type"          , mapData.basic.date_type);
            values.put("precision"          , mapData.basic.precision);
            values.put("scale"              , mapData.basic.scale);
            values.put("minimum"            , mapData.basic.minimum);
            values.put("maximum"            , mapData.basic.maximum);
            values.put("allow_file_extension", mapData.basic.allowed_file_extension);
            values.put("max_upload_size"    , mapData.basic.max_upload_size);
            values.put("default_file_path"  , mapData.basic.default_file_path);
            values.put("rows"               , mapData.basic.rows);
            values.put("tracking_form_status", mapData.basic.status);
            values.put("allow_values_options", mapData.basic.allowed_values_options);
            values.put("q_type"             , mapData.basic.q_type);
            values.put("exposure"           , mapData.basic.exposure);
            values.put("outcome"            , mapData.basic.outcome);
            values.put("hidden"           , mapData.basic.hidden);
            values.put("matrix_type"        , mapData.basic.matrix_type);
            values.put("matrix_row"         , mapData.basic.matrix_row);
            values.put("matrix_column"      , mapData.basic.matrix_column);
            values.put("dynamic_query"      , mapData.basic.dynamic_query);
            // field_order is replaced here, so the next reads sorted by field_order pick up the
            // new position.
            values.put("field_order"        , mapData.basic.field_order);
        values.put("unknown"            , mapData.basic.unknown);
        values.put("is_current_datetime", mapData.basic.current_date_time);
            values.put("type"               , type);
            // Options are stored in the same shape getOptions reads.
            values.put("options"            , gson.toJson(mapData.option, gsonType));
            if (mapData.logic != null &&
                    mapData.logic.field_skip_pattern != null &&
                    mapData.logic.field_skip_pattern.size() > 0) {
                // Patterns are added only when the list is non-empty. An empty or missing list
                // leaves the stored patterns as they are.
                fieldSkip.insertToTable(mapData.logic.field_skip_pattern, userId, mapData.basic.form_id, roleId);
            }
            if (mapData.logic != null &&
                    mapData.logic.form_skip_pattern != null &&
                    mapData.logic.form_skip_pattern.size() > 0) {
                form_skip.insertToTable(mapData.logic.form_skip_pattern, userId, mapData.basic.form_id, roleId);
            }
            // The match is on question_id, user and multifield, so this user's rows of the question
            // under this multifield are rewritten, for every household, individual and language.
            myDataBase.updateWithOnConflict("hh_multifield_sero_form",
                    values,
                    "question_id=? AND user_id=? AND multifield_id=?",
                    new String[]{mapData.basic.question_id, userId, multifieldId},
                    SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Updating the skip questions
     */
    public void updateSkipQuestion(String userId,
                                   String multifieldId,
                                   String questionId,
                                   String formId,
                                   String languageId,
                                   String individualId,
                                   int skipQuestion) {

        // Sets the skip flag for one question of a member's form in one language and multifield.
        // hh_id, project, site and village are not part of the match, so every such row for that
        // member id changes. Any value other than 0, for example 1, makes the QC reader,
        // getAnswerMulti and getAnswerMultiple leave the question out.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("skip_question", skipQuestion);
        // The clause starts with multifield_id, so the values below start with multifieldId and
        // end with the member id.
        String where = "" + "multifield_id=? AND "
                + "question_id=? AND "
                + "form_id=? AND "
                + "lang_id=? AND "
                + "user_id=? AND "
                + "hh_individual_id= ?";
        String[] whereParams = new String[]{multifieldId, questionId, formId, languageId, userId, individualId};
        // A plain update, with no transaction or catch. An error reaches the caller.
        myDataBase.update("hh_multifield_sero_form",
                values,
                where,
                whereParams);
        if (dbHelper != null)
            myDataBase.close();
    }

}
