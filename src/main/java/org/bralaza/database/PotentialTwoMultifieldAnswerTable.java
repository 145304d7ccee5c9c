/*
 * Keeps the questions and answers of multifield forms in one SQLite table, one row per question
 * for each user, form, stakeholder, language, project, activity and subject. Rows are written from
 * question definitions, from already-built answer models, or by copying template rows kept under
 * stakeholder "-1", and answers, pointers and skip flags are then updated in place. The readers
 * rebuild FormQuestionDbModel, QuestionDetailsModel or AnswerForm objects, and the question-list
 * readers attach logic from three other tables when built from a Context. A Context-built instance
 * opens a DbHelper connection in each method and closes it at the end; an SQLiteDatabase-built one
 * leaves its handle open.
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
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

public class PotentialTwoMultifieldAnswerTable {

    /**
     * Only used to build the skip-pattern and validation tables in the logic lookups, which run
     * only when dbHelper is set, so it is never read in the SQLiteDatabase-built mode where it
     * stays null.
     */
    private Context context;
    /**
     * Null when the instance was built from an SQLiteDatabase; every method checks it to decide
     * whether to open a connection at the start and close it at the end, so a non-null helper
     * means each call owns its own connection.
     */
    private DbHelper dbHelper;
    /**
     * Shared by all methods: in Context mode each method replaces it with a fresh connection from
     * the helper and closes it again, while in SQLiteDatabase mode it stays the handle given to
     * the constructor for the life of the instance.
     */
    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic element type at run time, so Gson builds
     * OptionsModel objects for the options column; with a plain List class Gson would fill the
     * list with its own map objects instead, and the same type is used when writing so both
     * directions agree.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Context mode: each method opens and closes the helper's database itself, and the logic
     * lookups against the skip-pattern and validation tables are enabled because dbHelper is set.
     */
    public PotentialTwoMultifieldAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * SQLiteDatabase mode: every method works on the given handle and never closes it, so its
     * writes run on that connection and join any transaction already open there; the logic lookups
     * are skipped because dbHelper stays null, and closing the handle is left to the caller, for
     * example through closeDB.
     */
    public PotentialTwoMultifieldAnswerTable(SQLiteDatabase database) {
        this.myDataBase = database;
    }

    /**
     * Gson returns null for a null column, so models built from such rows get null options rather
     * than an empty list; a stored "null", written when a model had no options, also comes back as
     * null.
     */
    private List<OptionsModel> getOptions(String options) {
        return gson.fromJson(options, gsonType);

    }

    //TABLE_FORM_POTENTIAL
    public final static String TABLE_FORM_POTENTIAL_FORMS = "potential_two_multifield_question_answer";

    /**
     * The primary key spans form, stakeholder, language, user, project, activity, subject and
     * question, but not multifield_id, type or generate_id, so two rows differing only in those
     * collide and the REPLACE inserts below keep the later one. Because the table has a rowid,
     * NULL in a nullable key column never collides: SQLite treats each NULL as distinct. The
     * integer status columns default to 0, so rows inserted without them start unskipped,
     * unanswered and at pointer 0.
     */
    private final static String CREATE_TABLE_FORM_POTENTIAL_FORMS = "CREATE TABLE IF NOT EXISTS " + TABLE_FORM_POTENTIAL_FORMS + " ( " +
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
            "stakeholder_id VARCHAR," +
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
            "activity_id VARCHAR," +
            "subject_id VARCHAR," +
            "type VARCHAR," +
            "unknown VARCHAR," +
            "isInCorrect INTEGER DEFAULT 0, PRIMARY KEY ( " +
            "form_id ," +
            " stakeholder_id ," +
            " lang_id ," +
            " user_id ," +
            " project_id ," +
            " activity_id ," +
            " subject_id ," +
            " question_id))";


    /**
     * IF NOT EXISTS makes a call on an existing table a no-op, which also means it never adds new
     * columns to a table created earlier with fewer of them.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_POTENTIAL_FORMS);
    }

    /**
     * Needed only in SQLiteDatabase mode, since Context-mode methods already close their own
     * connection; the null and isOpen checks make a repeated call harmless.
     */
    public void closeDB() {
        if (myDataBase != null) {
            if (myDataBase.isOpen()) {
                myDataBase.close();
            }
        }
    }

    /**
     * Removes the rows of one multifield for a user, role, project, activity, subject, form, type
     * and language; all nine values must match, so rows whose role_id or type is NULL are never
     * removed because = never matches NULL. No argument may be null, since Android refuses to bind
     * a null string and throws IllegalArgumentException.
     */
    public void deleteItems(String userId, String multifieldId, String roleId, String projectId, String activityId, String subjectId, String formId, String langId, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The bind array puts type before langId because it follows the placeholder order in the
        // clause, not the parameter order. user_id has INTEGER affinity, so a bound "7" still
        // matches a stored 7.
        myDataBase.delete(TABLE_FORM_POTENTIAL_FORMS, "user_id=? AND " + "multifield_id=? AND " + "role_id=? AND " + "project_id=? AND " + "activity_id=? AND " + "subject_id=? AND " + "form_id=? AND " + "type=? AND " + "lang_id=? " + "", new String[]{userId, multifieldId, roleId, projectId, activityId, subjectId, formId, type, langId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * No form_id filter is applied, so rows of every form for the stakeholder are returned. Only rows with skip_question 0 are included. No ORDER BY is given,
     * so the row order is whatever SQLite returns.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String multifieldId, String stakeholderId, String langId, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
        try {
            // The skip filter is bound as the string "0"; the column's INTEGER affinity turns it
            // into the number before comparing, so the match is numeric and a stored 0 passes.
            Cursor cursor = myDataBase.query(TABLE_FORM_POTENTIAL_FORMS, null, "user_id=? AND " + "multifield_id=? AND " + "lang_id=? AND " + "skip_question= ? AND " + "type= ? AND " + "stakeholder_id=? " + "", new String[]{userId, multifieldId, langId, "0", type, stakeholderId}, null, null, null, null);

            // moveToFirst is false for an empty result, so no matching row yields an empty list,
            // never null.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
                    formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionModel.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    formQuestionModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // multifield_option is not a column of the table created above, so
                    // getColumnIndex gives -1 and the field stays null; the check avoids calling
                    // getString with -1.
                    formQuestionModel.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
                    formQuestionModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    // The query only lets skip_question 0 through, so this value is 0 for every
                    // model this method returns.
                    formQuestionModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    formQuestionModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    Gson gson = new Gson();
                    // help_text holds the JSON written by the insert methods; a model saved with
                    // no help text was stored as the text "null", which Gson reads back as a null
                    // HelpText.
                    formQuestionModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionModel.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    String form_id = cursor.getString(cursor.getColumnIndex("form_id"));

                    formQuestionDbModels.add(formQuestionModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // An error part-way through keeps the models read so far; the caller gets a shorter
            // list, with logic still attached, instead of an exception.
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // The logic lookups run after this method's own connection is closed. Each row triggers
        // three further table queries. The lookups use each row's own form_id, because no form id
        // is passed in.
        if (dbHelper != null) {


            for (int i = 0; i < formQuestionDbModels.size(); i++) {
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formQuestionDbModels.get(i).formId, formQuestionDbModels.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formQuestionDbModels.get(i).formId, formQuestionDbModels.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formQuestionDbModels.get(i).formId, formQuestionDbModels.get(i).questionId);
                formQuestionDbModels.get(i).logic = new LogicModel();
                formQuestionDbModels.get(i).logic = logicModel;
            }
        }
        return formQuestionDbModels;
    }

    /**
     * Reads the stored question definitions of one form for a multifield, user, language and
     * stakeholder into QuestionDetailsModel objects with parsed options; answer-state columns such
     * as answer, is_answer, visited and skip_question are not copied, so the result describes the
     * questions only.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String multifieldId, String formId, String langId, String stakeholderId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> questionsDetailsModelList = new ArrayList<>();
        try {
            // field_order is an INTEGER column, so ordering is numeric: orders 2, 10 and 1 come
            // back as 1, 2, 10, not the text order 1, 10, 2.
            Cursor cursor = myDataBase.query(TABLE_FORM_POTENTIAL_FORMS, null, "user_id=? AND " + "multifield_id=? AND " + "form_id=? AND " + "lang_id=? AND " + "stakeholder_id=? " + "", new String[]{userId, multifieldId, formId, langId, stakeholderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel QuestionDetailsModel = new QuestionDetailsModel();
                    // basic must exist before any column is copied, since every assignment below
                    // goes through it.
                    QuestionDetailsModel.basic = new BasicModel();
                    QuestionDetailsModel.basic.question_id = (cursor.getString(cursor.getColumnIndex("question_id")));
                    QuestionDetailsModel.basic.form_id = (cursor.getString(cursor.getColumnIndex("form_id")));
                    QuestionDetailsModel.basic.question_key = (cursor.getString(cursor.getColumnIndex("question_key")));
                    QuestionDetailsModel.basic.question_title = (cursor.getString(cursor.getColumnIndex("question_title")));
                    QuestionDetailsModel.basic.question_image = (cursor.getString(cursor.getColumnIndex("question_image")));
                    QuestionDetailsModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    QuestionDetailsModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    QuestionDetailsModel.basic.default_value = (cursor.getString(cursor.getColumnIndex("default_value")));
                    QuestionDetailsModel.basic.validation_conditions = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    QuestionDetailsModel.basic.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    QuestionDetailsModel.basic.matrix_type = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    QuestionDetailsModel.basic.matrix_column = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    QuestionDetailsModel.basic.matrix_row = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    QuestionDetailsModel.basic.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    QuestionDetailsModel.basic.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    // The integer order is turned back into text for the basic model, so a stored
                    // 3 becomes "3".
                    QuestionDetailsModel.basic.field_order = (String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order"))));
                    QuestionDetailsModel.basic.display_conditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    Gson gson = new Gson();
                    QuestionDetailsModel.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    QuestionDetailsModel.basic.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    QuestionDetailsModel.basic.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    QuestionDetailsModel.basic.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    QuestionDetailsModel.basic.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    QuestionDetailsModel.basic.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    QuestionDetailsModel.basic.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    // Options are parsed one element at a time rather than through getOptions, so
                    // each element must be a JSON object.
                    String optionsModel = (cursor.getString(cursor.getColumnIndex("options")));
                    // option starts as an empty list, so a row with unreadable options still
                    // carries a non-null list.
                    QuestionDetailsModel.option = new ArrayList<>();
                    try {
                        // A stored "null" parses to a JSON null whose getAsJsonArray throws, and a
                        // NULL column throws as well; the catch below then leaves the list empty.
                        JsonArray jsonArray = new JsonParser().parse(optionsModel).getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // The cast throws for an element that is not an object: for an array
                            // of two objects followed by the number 5, the first two options are
                            // kept and the third ends the loop.
                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            OptionsModel options = new Gson().fromJson(jsonObject, OptionsModel.class);
                            QuestionDetailsModel.option.add(options);

                        }
                    } catch (Exception e) {
                        // Only this row's options are affected; the row itself is still added
                        // below.
                        e.printStackTrace();
                    }
                    questionsDetailsModelList.add(QuestionDetailsModel);
                    cursor.moveToNext();

                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // The lookups use the formId argument for every row, which equals each row's own form
        // because the query filters on form_id.
        if (dbHelper != null) {
            for (int i = 0; i < questionsDetailsModelList.size(); i++) {
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, questionsDetailsModelList.get(i).basic.question_id);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, questionsDetailsModelList.get(i).basic.question_id);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, questionsDetailsModelList.get(i).basic.question_id);
                questionsDetailsModelList.get(i).logic = new LogicModel();
                questionsDetailsModelList.get(i).logic = logicModel;
            }
        }

        return questionsDetailsModelList;
    }

    /**
     * Reads one form's question-and-answer rows for a multifield, user, project, activity,
     * subject, language and stakeholder, ordered by field_order. This variant does not read
     * multifield_option, no_of_values or unknown, so those are left unset on the models.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multifieldId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
        // Declared outside the try so the finally block can close it on every path, including when
        // reading a row throws.
        Cursor cursor = null;
        try {
            // No generate_id filter here, so matching rows of every generate_id are returned,
            // including rows whose generate_id is NULL.
            cursor = myDataBase.query(TABLE_FORM_POTENTIAL_FORMS, null, "user_id=? AND " + "multifield_id=? AND " + "project_id=? AND " + "activity_id=? AND " + "subject_id=? AND " + "form_id=? AND " + "lang_id=? AND " + "stakeholder_id=? " + "", new String[]{userId, multifieldId, projectId, activityId, subjectId, formId, langId, stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
                    formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionModel.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    formQuestionModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    formQuestionModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    Gson gson = new Gson();
                    formQuestionModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionModel.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    // start_date is read here and in the generateId variant only; the other
                    // readers leave it unset.
                    formQuestionModel.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionDbModels.add(formQuestionModel);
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
                myDataBase.close();
            }
        }
        // As in the other list readers, logic is attached only in Context mode, using the formId
        // argument for every row.
        if (dbHelper != null) {
            for (int i = 0; i < formQuestionDbModels.size(); i++) {
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionDbModels.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, formQuestionDbModels.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionDbModels.get(i).questionId);
                formQuestionDbModels.get(i).logic = new LogicModel();
                formQuestionDbModels.get(i).logic = logicModel;
            }
        }
        return formQuestionDbModels;
    }

    /**
     * Same as the eight-argument reader but limited to one generate_id, and it also reads
     * no_of_values and unknown.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multifieldId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> formQuestionDbModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // generate_id=? never matches NULL, so rows written by insertStakeholderId or
            // reCreateForm, which set no generate_id, are never returned by this variant.
            cursor = myDataBase.query(TABLE_FORM_POTENTIAL_FORMS, null, "user_id=? AND "
                    + "multifield_id=? AND "
                    + "project_id=? AND "
                    + "activity_id=? AND "
                    + "subject_id=? AND "
                    + "form_id=? AND "
                    + "lang_id=? AND "
                    + "generate_id=? AND "
                    + "stakeholder_id=? "
                    + "", new String[]{userId, multifieldId, projectId, activityId, subjectId, formId, langId, generateId, stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
                    formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionModel.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    formQuestionModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    formQuestionModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    Gson gson = new Gson();
                    formQuestionModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionModel.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    formQuestionModel.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    formQuestionDbModels.add(formQuestionModel);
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
                myDataBase.close();
            }
        }
        if (dbHelper != null) {
            for (int i = 0; i < formQuestionDbModels.size(); i++) {
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionDbModels.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, formQuestionDbModels.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionDbModels.get(i).questionId);
                formQuestionDbModels.get(i).logic = new LogicModel();
                formQuestionDbModels.get(i).logic = logicModel;
            }
        }
        return formQuestionDbModels;
    }

    /**
     * Returns the stored answer of one question in one generate_id, or "" when no row matches; a
     * NULL answer column comes back as null instead. Neither multifield_id nor lang_id is
     * filtered, so when several rows match, the first row SQLite returns is used.
     */
    public String getAnswer(String userId, String projectId, String activityId, String subjectId, String formId, String questionId, String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query(TABLE_FORM_POTENTIAL_FORMS, null,
                "user_id =?"
                        + "AND project_id =?"
                        + "AND activity_id =?"
                        + "AND subject_id =?"
                        + "AND form_id =?"
                        + "AND generate_id =?"
                        + "AND question_id =? ",
                new String[]{userId, projectId, activityId, subjectId, formId, generateId, questionId}, null, null, null, null);
        String answer = "";
        // getCount is checked before moveToFirst so an empty result keeps the "" default rather
        // than reading from an empty cursor.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString
                    (cursor.getColumnIndex("answer"));
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }


    /**
     * Only rows with skip_question 0 are joined.
     */
    public String getAnswerMulti(String userId, String multifieldId, String projectId, String activityId, String subjectId, String stakeholderId) {
        // Combines the answers of one multifield for a user, project, activity, subject and
        // stakeholder into one comma-separated string, across every form and language since
        // neither is filtered. It takes the writable connection even though it only reads.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        String answer = "";
        // No ORDER BY, so the order of the joined answers is whatever SQLite returns, not
        // field_order.
        Cursor cursor = myDataBase.query(TABLE_FORM_POTENTIAL_FORMS, null,
                "user_id=? AND "
                        + "multifield_id=? AND "
                        + "project_id=? AND "
                        + "activity_id=? AND "
                        + "skip_question=? AND "
                        + "stakeholder_id=? AND "
                        + "subject_id=? "
                        + "",
                new String[]{
                        userId,
                        multifieldId,
                        projectId,
                        activityId,
                        "0",
                        stakeholderId,
                        subjectId},
                null,
                null,
                null,
                null);

        // Joins the answers of all non-skipped questions with commas
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // An empty or null running value is replaced instead of extended, so blank answers
                // before the first non-blank one leave no separator: answers "", "a", "", "b" give
                // "", then "a", then "a,", then "a,,b".
                if (answer == null || answer.equalsIgnoreCase("")) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                } else {
                    // Java string concatenation writes a null answer as the text "null", so
                    // answers "a" then NULL give "a,null".
                    answer = answer + "," + cursor.getString(cursor.getColumnIndex("answer"));
                }
                cursor.moveToNext();
            }


        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }

    /**
     * Only rows with skip_question 0 are read.
     */
    public List<AnswerForm> getAnswerMultiple(String userId, String multifieldId, String projectId, String activityId, String subjectId, String stakeholderId) {
        // Returns the answer and question title of each matching row, across every form and
        // language since neither is filtered, in the order SQLite returns them.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        Cursor cursor = null;
        // The list is created only when the first row is found, so an empty result or a failed
        // query returns null rather than an empty list; callers must check for null.
        List<AnswerForm> answerFormsList = null;
        try {
            cursor = myDataBase.query(TABLE_FORM_POTENTIAL_FORMS, null,
                    "user_id=? AND "
                            + "multifield_id=? AND "
                            + "project_id=? AND "
                            + "activity_id=? AND "
                            + "skip_question=? AND "
                            + "stakeholder_id=? AND "
                            + "subject_id=? "
                            + "",
                    new String[]{
                            userId,
                            multifieldId,
                            projectId,
                            activityId,
                            "0",
                            stakeholderId,
                            subjectId},
                    null,
                    null,
                    null,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                answerFormsList = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    AnswerForm answerForm = new AnswerForm();
                    // A NULL answer stays null in the AnswerForm; no default is put in its place.
                    answerForm.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                    answerForm.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerFormsList.add(answerForm);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return answerFormsList;
    }

    /**
     * Finds the highest question_pointer among one form's rows for a multifield, user, language
     * and stakeholder, across every project, activity and subject, or 0 when there are none.
     */
    public int getLastQuesNo(String userId, String multifieldId, String formId, String langId, String stakeholderId) {
        int lastPointer = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // Sorting question_pointer DESC puts the largest first: pointers 0, 4 and 9 make the
            // first row 9, which is returned.
            Cursor cursor = myDataBase.query(TABLE_FORM_POTENTIAL_FORMS, null, "user_id=? AND " + "multifield_id=? AND " + "form_id=? AND " + "lang_id=? AND " + "stakeholder_id=? " + "", new String[]{userId, multifieldId, formId, langId, stakeholderId}, null, null, "question_pointer DESC", null);
            try {
                // With no rows moveToFirst fails and getInt throws; the inner catch keeps
                // lastPointer at 0 and still lets the cursor and connection be closed below.
                cursor.moveToFirst();
                lastPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the query itself fails; the result is forced back to 0.
            lastPointer = 0;
        }

        return lastPointer;
    }

    /**
     * Loads the row of the given questionId within one form, multifield, language, type and
     * stakeholder. No logic is attached here, unlike the list readers.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String multifieldId, String questionId, String formId, String langId, String type, String stakeholderId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The model is created before the query, so when no row matches the caller gets a model
        // with every field at its default, never null.
        FormQuestionDbModel formQuestionModel = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query(TABLE_FORM_POTENTIAL_FORMS, null, "user_id=? AND "
                + "multifield_id=? AND "
                + "form_id=? AND "
                + "lang_id=? AND "
                + "stakeholder_id=? AND "
                + "type=? AND "
                + "question_id=? "
                + "", new String[]{userId, multifieldId, formId, langId, stakeholderId, type, questionId}, null, null, "field_order", null);


        // Project, activity and subject are not filtered, so several rows can match; only the
        // first in field_order is read.
        if (cursor != null && cursor.moveToFirst()) {

            formQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            formQuestionModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
            formQuestionModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
            formQuestionModel.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
            formQuestionModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
            formQuestionModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
            formQuestionModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
            formQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            formQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            formQuestionModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
            formQuestionModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
            formQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            formQuestionModel.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
            formQuestionModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
            formQuestionModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
            formQuestionModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
            formQuestionModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
            formQuestionModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
            formQuestionModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
            formQuestionModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
            formQuestionModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
            formQuestionModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
            formQuestionModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
            formQuestionModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
            formQuestionModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
            formQuestionModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
            formQuestionModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
            formQuestionModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
            formQuestionModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
            formQuestionModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
            Gson gson = new Gson();
            formQuestionModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            formQuestionModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
            formQuestionModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
            formQuestionModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
            formQuestionModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
            formQuestionModel.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));

        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }

        return formQuestionModel;
    }

    /**
     * Clears the answers of one form for a multifield, user, language and stakeholder, across
     * every project, activity and subject, since none of them is filtered.
     */
    public void getResetAnswer(String userId, String multifieldId, String formId, String stakeholderId, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        // Only answer, question_pointer and start_date are cleared; is_answer, visited,
        // isInCorrect, answer_status and skip_question keep their values.
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        // No generate_id filter, so rows of every generate_id are reset together.
        myDataBase.update(TABLE_FORM_POTENTIAL_FORMS, contentValues, "stakeholder_id" + "=? AND " +
                "multifield_id" + "=? AND " +
                "form_id" + "=? AND " +
                "lang_id" + "=? AND " +
                "user_id" + "= ?", new String[]{stakeholderId, multifieldId, formId, langId, userId});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Writes a list of already-built question models as rows for one stakeholder in one
     * transaction, keeping the answer, flags, pointer and skip state each model carries.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> modelList,
                                    String userId,
                                    String multifieldId,
                                    String roleId,
                                    String projectId,
                                    String activityId,
                                    String subjectId,
                                    String stakeholderId,
                                    String langId,
                                    String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // One non-exclusive transaction covers the whole list, so either every row is written or
        // none; non-exclusive lets other connections keep reading while it runs in write-ahead-log
        // mode.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < modelList.size(); i++) {
            FormQuestionDbModel model = modelList.get(i);
            ContentValues contentValues = new ContentValues();

            // parseInt throws NumberFormatException for a null or non-numeric userId, questionId
            // or formId; the exception leaves the try without setTransactionSuccessful, so finally
            // rolls back every row of this call and the exception reaches the caller.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("multifield_id", multifieldId);
            contentValues.put("question_id", Integer.parseInt(model.questionId));
            // role_id, project, activity, subject, stakeholder, language and type come from the
            // arguments, not the model, so every row of the list gets the same values for them.
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            contentValues.put("stakeholder_id", stakeholderId);
            contentValues.put("form_id", Integer.parseInt(model.formId));
            contentValues.put("question_key", model.questionKey);
            contentValues.put("question_title", model.questionTitle);
            contentValues.put("question_image", model.questionImage);
            contentValues.put("question_type", model.questionType);
            contentValues.put("question_required", model.required);
            contentValues.put("validation_condition", model.validationConditons);
            contentValues.put("default_value", model.defaultValue);
            contentValues.put("display_condition", model.displayConditions);
            // toJsonTree of a null help text gives a JSON null whose toString is "null", so that
            // text is stored and read back as a null HelpText.
            contentValues.put("help_text", new Gson().toJsonTree(model.helptext).toString());
            contentValues.put("place_holder", model.placeholder);
            contentValues.put("size", model.size);
            contentValues.put("max_length", model.max_length);
            contentValues.put("minimum", model.minimum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("maximum", model.maximum);
            // field_order and question_pointer come from the model as numbers, so order and
            // pointer survive a round trip through the list readers.
            contentValues.put("field_order", model.field_order);
            contentValues.put("allow_values_options", model.allowed_values_options);
            // q_type and qc_type both receive model.qcType, so the two columns hold the same
            // number for rows written here.
            contentValues.put("q_type", model.qcType);
            contentValues.put("hidden", model.hidden);
            contentValues.put("display_condition", model.displayConditions);
            contentValues.put("matrix_type", model.matrixType);
            contentValues.put("matrix_row", model.matrixRow);
            contentValues.put("matrix_column", model.matrixColumn);
            contentValues.put("lang_id", langId);
            contentValues.put("future_date", model.future_date);
            // generate_id and start_date are not put, so these rows get NULL there; readers and
            // updates that filter on generate_id do not match them.
            contentValues.put("answer", model.answer);
            contentValues.put("skip_question", model.skipQuestion);
            contentValues.put("is_answer", model.isAnswer);
            contentValues.put("qc_type", model.qcType);
            contentValues.put("answer_status", model.answerStatus);
            contentValues.put("type", type);
            contentValues.put("visited", model.visited);
            contentValues.put("question_pointer", model.questionPointer);
            contentValues.put("display_conditions", model.displayConditions);
            contentValues.put("no_of_values", model.no_of_values);
            contentValues.put("unknown", model.unknown);
            // Stored through the TypeToken type so getOptions can read it back as OptionsModel
            // objects; null options are stored as "null".
            contentValues.put("options", gson.toJson(model.options, gsonType));

            // CONFLICT_REPLACE deletes any row with the same primary key and inserts this one, so
            // columns not put here, such as isInCorrect and start_date, fall back to 0 and NULL
            // instead of keeping the old row's values.
            myDataBase.insertWithOnConflict(TABLE_FORM_POTENTIAL_FORMS, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
            myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Writes question definitions, together with their field and form skip patterns, as fresh
     * unanswered rows for one stakeholder and generate_id, all inside one transaction on one
     * connection.
     */
    public void insertToTable(List<QuestionDetailsModel> list, String userId, String multifieldId, String roleId, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type, String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        // Both skip tables are built on this same handle, so their inserts run on this connection
        // inside the transaction opened above.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        for (int i = 0; i < list.size(); i++) {
            QuestionDetailsModel model = list.get(i);
            ContentValues contentValues = new ContentValues();

            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("multifield_id", multifieldId);
            // parseInt throws NumberFormatException for a null or non-numeric user, question or
            // form id.
            contentValues.put("question_id", Integer.parseInt(model.basic.question_id));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            contentValues.put("stakeholder_id", stakeholderId);
            // generate_id is set here, so rows from this method are the ones the generateId reader
            // and submitAnswerByQuestion can match.
            contentValues.put("generate_id", generateId);
            contentValues.put("form_id", Integer.parseInt(model.basic.form_id));
            contentValues.put("question_key", model.basic.question_key);
            contentValues.put("question_title", model.basic.question_title);
            contentValues.put("question_image", model.basic.question_image);
            contentValues.put("question_type", model.basic.question_type);
            contentValues.put("question_required", model.basic.required);
            contentValues.put("validation_condition", model.basic.validation_conditions);
            contentValues.put("default_value", model.basic.default_value);
            contentValues.put("question_widget", model.basic.widget);
            contentValues.put("display_condition", model.basic.display_conditions);
            contentValues.put("future_date", model.basic.future_date);
            contentValues.put("help_text", new Gson().toJsonTree(model.basic.helptext).toString());
            contentValues.put("place_holder", model.basic.placeholder);
            contentValues.put("size", model.basic.size);
            contentValues.put("max_length", model.basic.max_length);
            contentValues.put("no_of_values", model.basic.no_of_values);
            contentValues.put("on_value", model.basic.onValue);
            contentValues.put("off_value", model.basic.offValue);
            contentValues.put("data_type", model.basic.date_type);
            contentValues.put("precision", model.basic.precision);
            contentValues.put("scale", model.basic.scale);
            contentValues.put("minimum", model.basic.minimum);
            contentValues.put("maximum", model.basic.maximum);
            contentValues.put("allow_file_extension", model.basic.allowed_file_extension);
            contentValues.put("max_upload_size", model.basic.max_upload_size);
            contentValues.put("default_file_path", model.basic.default_file_path);
            contentValues.put("rows", model.basic.rows);
            contentValues.put("tracking_form_status", model.basic.status);
            contentValues.put("allow_values_options", model.basic.allowed_values_options);
            contentValues.put("q_type", model.basic.q_type);
            contentValues.put("exposure", model.basic.exposure);
            contentValues.put("outcome", model.basic.outcome);
            contentValues.put("hidden", model.basic.hidden);
            contentValues.put("display_condition", model.basic.display_conditions);
            contentValues.put("validation_condition", model.basic.validation_conditions);
            contentValues.put("default_value", model.basic.default_value);
            contentValues.put("matrix_type", model.basic.matrix_type);
            contentValues.put("matrix_row", model.basic.matrix_row);
            contentValues.put("matrix_column", model.basic.matrix_column);
            contentValues.put("dynamic_query", model.basic.dynamic_query);
            contentValues.put("lang_id", langId);
            // field_order arrives as text; the column's INTEGER affinity stores a well-formed
            // value like "12" as the number 12, so ORDER BY field_order sorts numerically.
            contentValues.put("field_order", model.basic.field_order);
            contentValues.put("answer", model.answer);
            contentValues.put("unknown", model.basic.unknown);
            // is_answer and visited start as "0", and because skip_question, question_pointer,
            // answer_status and isInCorrect are not put, the REPLACE below gives them their
            // default 0 even when the row existed before.
            contentValues.put("is_answer", "0");
            contentValues.put("type", type);
            contentValues.put("visited", "0");
            // Comes from the model's option list, the same list getAllQuestion fills when reading
            // the row back.
            contentValues.put("options", gson.toJson(model.option, gsonType));

            // Each model's logic must be non-null, since its lists are read directly; empty or
            // null lists are skipped.
            if (list.get(i).logic.field_skip_pattern != null && list.get(i).logic.field_skip_pattern.size() > 0) {
                // The skip patterns are passed only user, form and role, not stakeholder or
                // multifield.
                fieldSkipPatternTable.insertToTable(list.get(i).logic.field_skip_pattern, userId, list.get(i).basic.form_id, roleId);
            }

            if (list.get(i).logic.form_skip_pattern != null && list.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.insertToTable(list.get(i).logic.form_skip_pattern, userId, list.get(i).basic.form_id, roleId);
            }

            // REPLACE overwrites the row with the same key, so re-inserting a form discards its
            // stored answer unless the model carries one in answer.
            myDataBase.insertWithOnConflict(TABLE_FORM_POTENTIAL_FORMS, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // The commit comes only after every question and its skip patterns were written.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    // Copies the template rows (stakeholder_id "-1") into fresh, unanswered rows for the given stakeholder
    public void reCreateForm(String userId, String multifieldId, String projectId, String activityId, String subjectId, String langId, String stakeholderId) {


        // getReadableDatabase returns the same writable database unless the file can only be
        // opened read-only, and the inserts below need it writable.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        try {
            // Template rows are matched on user, multifield, project, activity, subject and
            // language with any type and form, and read in field_order.
            Cursor cursor = myDataBase.query(TABLE_FORM_POTENTIAL_FORMS, null, "user_id=? AND "
                            + "multifield_id=? AND "
                            + "project_id=? AND "
                            + "activity_id=? AND "
                            + "subject_id=? AND "
                            + "lang_id=? AND "
                            + "stakeholder_id=? "
                            + "", new String[]{userId, multifieldId, projectId, activityId, subjectId, langId, "-1"}, null, null
                    , "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {
                    ContentValues contentValues = new ContentValues();

                    contentValues.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                    // Multifield, project, activity, subject and language come from the arguments,
                    // which equal the template's filter values, so they stay the same in the copy.
                    contentValues.put("multifield_id", multifieldId);
                    // user_id, question_id and form_id come from the template as text; INTEGER
                    // affinity stores them as numbers again, so the copies still match numeric
                    // comparisons.
                    contentValues.put("question_id", cursor.getString(cursor.getColumnIndex("question_id")));
                    contentValues.put("role_id", cursor.getString(cursor.getColumnIndex("role_id")));
                    contentValues.put("project_id", projectId);
                    contentValues.put("activity_id", activityId);
                    contentValues.put("subject_id", subjectId);
                    // Only stakeholder_id differs from the template's key, so each template row
                    // gives exactly one row for the new stakeholder, and running this for a
                    // stakeholder that already has rows replaces them, losing their answers.
                    contentValues.put("stakeholder_id", stakeholderId);
                    contentValues.put("form_id", cursor.getString(cursor.getColumnIndex("form_id")));
                    contentValues.put("question_key", cursor.getString(cursor.getColumnIndex("question_key")));
                    contentValues.put("question_title", cursor.getString(cursor.getColumnIndex("question_title")));
                    contentValues.put("question_image", cursor.getString(cursor.getColumnIndex("question_image")));
                    contentValues.put("question_type", cursor.getString(cursor.getColumnIndex("question_type")));
                    contentValues.put("question_required", cursor.getString(cursor.getColumnIndex("question_required")));
                    contentValues.put("question_widget", cursor.getString(cursor.getColumnIndex("question_widget")));
                    contentValues.put("help_text", cursor.getString(cursor.getColumnIndex("help_text")));
                    contentValues.put("place_holder", cursor.getString(cursor.getColumnIndex("place_holder")));
                    contentValues.put("size", cursor.getString(cursor.getColumnIndex("size")));
                    contentValues.put("max_length", cursor.getString(cursor.getColumnIndex("max_length")));
                    contentValues.put("no_of_values", cursor.getString(cursor.getColumnIndex("no_of_values")));
                    contentValues.put("on_value", cursor.getString(cursor.getColumnIndex("on_value")));
                    contentValues.put("off_value", cursor.getString(cursor.getColumnIndex("off_value")));
                    contentValues.put("data_type", cursor.getString(cursor.getColumnIndex("data_type")));
                    contentValues.put("precision", cursor.getString(cursor.getColumnIndex("precision")));
                    contentValues.put("scale", cursor.getString(cursor.getColumnIndex("scale")));
                    contentValues.put("minimum", cursor.getString(cursor.getColumnIndex("minimum")));
                    contentValues.put("maximum", cursor.getString(cursor.getColumnIndex("maximum")));
                    contentValues.put("allow_file_extension", cursor.getString(cursor.getColumnIndex("allow_file_extension")));
                    contentValues.put("max_upload_size", cursor.getString(cursor.getColumnIndex("max_upload_size")));
                    contentValues.put("default_file_path", cursor.getString(cursor.getColumnIndex("default_file_path")));
                    contentValues.put("rows", cursor.getString(cursor.getColumnIndex("rows")));
                    contentValues.put("tracking_form_status", cursor.getString(cursor.getColumnIndex("tracking_form_status")));
                    contentValues.put("allow_values_options", cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    contentValues.put("q_type", cursor.getString(cursor.getColumnIndex("q_type")));
                    contentValues.put("exposure", cursor.getString(cursor.getColumnIndex("exposure")));
                    contentValues.put("outcome", cursor.getString(cursor.getColumnIndex("outcome")));
                    contentValues.put("hidden", cursor.getString(cursor.getColumnIndex("hidden")));
                    contentValues.put("display_condition", cursor.getString(cursor.getColumnIndex("display_condition")));
                    contentValues.put("validation_condition", cursor.getString(cursor.getColumnIndex("validation_condition")));
                    contentValues.put("default_value", cursor.getString(cursor.getColumnIndex("default_value")));
                    contentValues.put("matrix_type", cursor.getString(cursor.getColumnIndex("matrix_type")));
                    contentValues.put("matrix_row", cursor.getString(cursor.getColumnIndex("matrix_row")));
                    contentValues.put("matrix_column", cursor.getString(cursor.getColumnIndex("matrix_column")));
                    contentValues.put("dynamic_query", cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    contentValues.put("lang_id", langId);
                    // Copied from the template, so the new rows keep the template's question
                    // order.
                    contentValues.put("field_order", cursor.getString(cursor.getColumnIndex("field_order")));
                    contentValues.put("no_of_values", cursor.getString(cursor.getColumnIndex("no_of_values")));
                    contentValues.put("unknown", cursor.getString(cursor.getColumnIndex("unknown")));
                    // The copy starts unanswered; skip_question, question_pointer, answer_status,
                    // isInCorrect, start_date and generate_id are not put, so they get their
                    // defaults of 0 or NULL.
                    contentValues.put("answer", "");
                    contentValues.put("is_answer", "0");
                    // Copied from the template rather than passed in, so a template with mixed
                    // types yields a copy with the same mix.
                    contentValues.put("type", cursor.getString(cursor.getColumnIndex("type")));
                    contentValues.put("visited", "0");
                    // Goes through getOptions and back to JSON rather than being copied as text; a
                    // template holding "null" stays "null".
                    contentValues.put("options", gson.toJson(getOptions(cursor.getString(cursor.getColumnIndex("options"))), gsonType));

                    myDataBase.insertWithOnConflict(TABLE_FORM_POTENTIAL_FORMS, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            myDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The transaction is marked successful only after every row was copied. If one row fails,
        // the rows inserted before it are rolled back.
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Saves one answer with its flags, pointer and start date into the row of one question for a
     * multifield, form, language, stakeholder, generate_id and user, leaving every other row as it
     * was.
     */
    public void submitAnswerByQuestion(String userId, String multifieldId, String questionId, String questionAnswer, String isAnswer, String visited, String formId, String langId, int isInCorrect, int questionPointer, String stakeholderId, String startDate, String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", questionAnswer);
        contentValues.put("is_answer", isAnswer);
        contentValues.put("isInCorrect", isInCorrect);
        contentValues.put("visited", visited);
        // answer_status receives the same number as isInCorrect, so the two columns agree after
        // this call.
        contentValues.put("answer_status", isInCorrect);
        contentValues.put("question_pointer", questionPointer);
        contentValues.put("start_date", startDate);
        // The generate_id filter never matches NULL, so rows created by insertStakeholderId or
        // reCreateForm are not updated here; the call then changes nothing and reports no error.
        myDataBase.updateWithOnConflict(TABLE_FORM_POTENTIAL_FORMS, contentValues, "question_id" +
                "=? AND " +
                "multifield_id" + "=? AND " +
                "form_id" + "=? AND " +
                "lang_id" + "=? AND " +
                "stakeholder_id" + "=? AND " +
                "generate_id" + "=? AND " +
                "user_id" + "= ?", new String[]{questionId, multifieldId, formId, langId, stakeholderId, generateId, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Sets the skip flag of one question for a multifield, form, language, user and stakeholder,
     * across every project, activity, subject, type and generate_id, since none of them is
     * filtered.
     */
    public void updateSkipQuestion(String userId, String multifieldId, String questionId, String formId, String langId, String stakeholderId, int skipQuestion) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        // Any value other than 0 hides the row from getAllQCQuestionAnswerList, getAnswerMulti and
        // getAnswerMultiple, which keep only skip_question 0; the other readers still return it.
        values.put("skip_question", skipQuestion);
        myDataBase.update(TABLE_FORM_POTENTIAL_FORMS, values, "multifield_id" + "=? AND " + "question_id" + "=? AND " + "form_id" + "=? AND " + "lang_id" + "=? AND " + "user_id" + "=? AND " + "stakeholder_id" + "= ?", new String[]{multifieldId, questionId, formId, langId, userId, stakeholderId});

        if (dbHelper != null) {
            myDataBase.close();
        }

    }


}
