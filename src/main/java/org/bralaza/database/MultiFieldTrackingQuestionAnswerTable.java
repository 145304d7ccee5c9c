/*
 * Stores and reads per-user multi-field tracking questions, with their definitions and answer
 * state, in a single SQLite table, multi_tracking_form. Writers turn QuestionDetailsModel or
 * FormQuestionDbModel lists into rows with insert-or-replace. Updaters change answers, skip flags,
 * pointers or ids in place. Readers map rows back into those models, with help text and option
 * lists kept as Gson JSON text. When built from a Context, each query and update method opens the
 * database through DbHelper and normally closes it when done, and the question-list readers then
 * attach skip patterns and validation conditions from three other tables. When built from an open
 * SQLiteDatabase, methods use that handle as given, leave it open and skip the logic lookup.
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

/**
 * Holds the table schema and every read and write on it. The constructor chooses one of two modes,
 * and all methods share the same three fields. In Context mode, myDataBase is reassigned at the
 * start of each method and left closed afterwards, so the field carries no usable handle from one
 * call to the next.
 */
public class MultiFieldTrackingQuestionAnswerTable {


    /**
     * Only the eight primary key columns decide which row an insert-or-replace overwrites.
     * multifield_id, tracking_id, role_id and type lie outside the key, so writing the same
     * question for the same user, form, stakeholder, language, project, activity and subject under
     * another tracking id replaces the earlier row instead of adding one. SQLite lets the nullable
     * key columns hold NULL, and NULLs never compare equal, so rows with a NULL key part never
     * replace each other. The integer flags default to 0.
     */
    private static final String CREATE_TABLE_FORM_STUDY_FORMS = "CREATE TABLE IF NOT EXISTS multi_tracking_form ( " +
            "user_id INTEGER NOT NULL" +
            ", multifield_id INTEGER " +
            ",question_id INTEGER " +
            ",form_id INTEGER  NOT NULL " +
            ",question_key VARCHAR " +
            ",question_title VARCHAR " +
            ",question_image VARCHAR " +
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
            ",start_date VARCHAR" +
            ",scale VARCHAR" +
            ",minimum VARCHAR" +
            ",maximum VARCHAR" +
            ",allow_file_extension VARCHAR" +
            ",max_upload_size VARCHAR" +
            ",default_file_path VARCHAR" +
            ",rows VARCHAR" +
            ",options VARCHAR" +
            ",tracking_form_status VARCHAR" +
            ",future_date VARCHAR" +
            ",allow_values_options VARCHAR" +
            ",q_type VARCHAR" +
            ",exposure VARCHAR" +
            ",answer VARCHAR" +
            ",is_answer VARCHAR" +
            ",visited VARCHAR" +
            ",outcome VARCHAR" +
            ",role_id VARCHAR" +
            ",stakeholder_id VARCHAR" +
            ",tracking_id VARCHAR" +
            ",hidden VARCHAR" +
            ",display_conditions VARCHAR" +
            ",validation_conditions VARCHAR" +
            ",matrix_type VARCHAR" +
            ",matrix_row VARCHAR" +
            ",matrix_column VARCHAR" +
            ",dynamic_query VARCHAR" +
            ",skip_question INTEGER DEFAULT 0" +
            ",field_order INTEGER DEFAULT 0" +
            ",question_pointer INTEGER DEFAULT 0" +
            ",qc_type INTEGER DEFAULT 0" +
            ",answer_status INTEGER DEFAULT 0" +
            ",lang_id VARCHAR" +
            ",project_id VARCHAR" +
            ",activity_id VARCHAR" +
            ",subject_id VARCHAR" +
            ",type VARCHAR" +
            ",unknown VARCHAR" +
            ",is_current_datetime VARCHAR" +
            ",isInCorrect INTEGER DEFAULT 0" +
            ", PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";


    /**
     * Set only by the Context constructor. Every method tests whether it is null to decide whether
     * to open and close the database itself, and whether to load skip and validation logic for the
     * lists it returns.
     */
    private DbHelper dbHelper;
    /**
     * Handed to FormSkipPatternTable, ValidationConditionTable and FieldSkipPatternTable when
     * question lists are read. It is null in handle mode, where that lookup never runs.
     */
    private Context context;
    /**
     * Current database handle. In Context mode each method replaces it with a fresh readable or
     * writable database from dbHelper. In handle mode it is the caller's database, and only
     * closeDB closes it.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Shared Gson used for the options column. The help text paths and the option loop in
     * getAllQuestion create their own Gson instances instead.
     */
    private Gson gson = new Gson();
    /**
     * A TypeToken subclass captures the full List<OptionsModel> type, which List.class alone would
     * lose. With it, Gson writes and reads the options column as a JSON array of OptionsModel in
     * the insert and update methods and in getOptions.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Decodes the options column for the FormQuestionDbModel readers. A NULL column gives null,
     * and so does the stored text null, which is what gson.toJson writes for a null list; callers
     * can therefore get null rather than an empty list. Malformed JSON throws JsonSyntaxException,
     * which the calling reader catches, ending its row loop at that row.
     */
    private List<OptionsModel> getOptions(String data) {
        return gson.fromJson(data, gsonType);
    }

    /**
     * Creates the table. IF NOT EXISTS means that calling this on a database that already holds
     * the table leaves its rows and columns as they are.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_STUDY_FORMS);
    }

    /**
     * Context mode. Methods open their own handle through the DbHelper returned by getInstanceDC
     * and close it again. The question-list readers attach logic looked up through the
     * skip-pattern and validation tables.
     */
    public MultiFieldTrackingQuestionAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }


    /**
     * Handle mode. dbHelper and context stay null, so methods work directly on this database,
     * never close it, and return question lists without logic. The caller owns the handle and can
     * release it through closeDB.
     */
    public MultiFieldTrackingQuestionAnswerTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }


    /**
     * Meant for handle mode, since in Context mode each method has already closed its own handle.
     * The isOpen check turns a repeated call into a no-op.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }


    /**
     * Returns the question definitions of one multi-field for a user, form, language and
     * stakeholder, across every tracking id, ordered by field_order. Each row becomes a
     * QuestionDetailsModel holding a BasicModel and an option list; answer state columns are not
     * read. The result is an empty list, never null, when nothing matches or reading fails before
     * the first row.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String multi_id, String formId, String lang_id, String stakeholderId) {

        List<QuestionDetailsModel> dbModelArrayList = new ArrayList<>();

        // Skipped in handle mode, where the query runs on the caller's database.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        Cursor cursor = null;

        // Every selection argument must be non-null. Android throws IllegalArgumentException when
        // binding a null string, and the catch below turns that into an empty result for this
        // method.
        try {
            // field_order is an INTEGER column, so the sort is numeric. Orders 2, 10 and 9 come
            // back as 2, 9, 10, where a text sort would give 10, 2, 9.
            cursor = myDataBase.query("multi_tracking_form", null, "" +
                            "user_id=? AND " +
                            "multifield_id=? AND " +
                            "form_id=? AND " +
                            "lang_id=? AND " +
                            "stakeholder_id=? ",
                    new String[]{userId, multi_id, formId, lang_id, stakeholderId}, null, null, "field_order", null);


            // moveToFirst returns false on an empty result, so the loop is skipped and the list
            // stays empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // One new model per row. Models are appended in cursor order, so the list
                    // keeps the field_order sort.
                    QuestionDetailsModel model = new QuestionDetailsModel();

                    //region Basic Details
                    model.basic = new BasicModel();
                    // getColumnIndex returns -1 for a column the cursor lacks. Every column name
                    // read in this block exists in the table created above.
                    model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // Read as an int and turned back into text. A stored 7 becomes "7", and a NULL
                    // field_order reads as 0 and becomes "0".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Help text is stored as Gson JSON. Gson returns null for a NULL column or for
                    // the stored text null. Malformed JSON throws into the outer catch, which
                    // stops the loop and keeps the rows already built.
                    model.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    //endregion

                    //region Options Model
                    String json = cursor.getString(cursor.getColumnIndex("options"));

                    // Starts as an empty list, so a missing or unreadable options value leaves the
                    // model with an empty list rather than null. The FormQuestionDbModel readers,
                    // which use getOptions, return null in that case instead.
                    model.option = new ArrayList<>();
                    try {
                        // A NULL column makes the parser throw, and the text null parses to
                        // JsonNull, whose getAsJsonArray throws. Both cases land in the catch
                        // below.
                        JsonArray itemsArray = new JsonParser().parse(json).getAsJsonArray();

                        for (int i = 0; i < itemsArray.size(); i++) {
                            // The cast requires every element to be a JSON object. A non-object
                            // element throws ClassCastException, and the options decoded before it
                            // stay in the list.
                            JsonObject itemObj = (JsonObject) itemsArray.get(i);
                            OptionsModel option = new Gson().fromJson(itemObj, OptionsModel.class);
                            model.option.add(option);
                        }
                    } catch (Exception e) {
                        // Option errors are confined to this row. The row is still added with
                        // whatever options were decoded before the failure.
                        e.printStackTrace();
                    }

                    //endregion

                    dbModelArrayList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();

            }

        } catch (Exception e) {
            // Any other exception while mapping a row ends reading. The rows already added are
            // kept and returned.
            e.printStackTrace();
        } finally {
            // The handle is closed only in Context mode. This happens before the logic lookups
            // below, which are built from context rather than from this handle.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Attach skip patterns and validation conditions to each question
        if (dbHelper != null) {
            // Runs only in Context mode, after reading has finished. Each question costs three
            // further lookup calls, so a list of 20 questions makes 60 calls.
            for (int i = 0; i < dbModelArrayList.size(); i++) {
                LogicModel logicModel = new LogicModel();

                // Skip patterns and validation conditions are keyed by user, form and question
                // only, not by multi-field, language or stakeholder. Questions that share an id
                // within a form therefore receive the same logic.
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, dbModelArrayList.get(i).basic.question_id);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, dbModelArrayList.get(i).basic.question_id);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, dbModelArrayList.get(i).basic.question_id);
                dbModelArrayList.get(i).logic = new LogicModel();
                dbModelArrayList.get(i).logic = logicModel;

            }
        }

        // An empty list when nothing matched or reading failed early, otherwise the mapped
        // questions in field_order.
        return dbModelArrayList;
    }

    /**
     * Same mapping as the overload above, with tracking_id added to the filter so that only one
     * tracking instance's rows come back. Ordering and the Context-mode logic lookup are
     * unchanged.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String multi_id, String formId, String lang_id, String stakeholderId, String trackingId) {

        List<QuestionDetailsModel> dbModelArrayList = new ArrayList<>();

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        Cursor cursor = null;

        try {
            // Bound values follow the clause order: trackingId sits before stakeholderId, matching
            // tracking_id=? before stakeholder_id=?. A value in the wrong slot simply matches
            // nothing.
            cursor = myDataBase.query("multi_tracking_form", null, "" +
                            "user_id=? AND " +
                            "multifield_id=? AND " +
                            "form_id=? AND " +
                            "lang_id=? AND " +
                            "tracking_id=? AND " +
                            "stakeholder_id=? ",
                    new String[]{userId, multi_id, formId, lang_id, trackingId, stakeholderId}, null, null, "field_order", null);


            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel model = new QuestionDetailsModel();

                    //region Basic Details
                    model.basic = new BasicModel();
                    model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    //endregion

                    //region Options Model
                    String json = cursor.getString(cursor.getColumnIndex("options"));

                    model.option = new ArrayList<>();
                    try {
                        JsonArray itemsArray = new JsonParser().parse(json).getAsJsonArray();

                        for (int i = 0; i < itemsArray.size(); i++) {
                            JsonObject itemObj = (JsonObject) itemsArray.get(i);
                            OptionsModel option = new Gson().fromJson(itemObj, OptionsModel.class);
                            model.option.add(option);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //endregion

                    dbModelArrayList.add(model);
                    cursor.moveToNext();
                }
                // Reached only when at least one row was read. An empty result leaves the cursor
                // to the finally path, which closes the database in Context mode.
                cursor.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Attach skip patterns and validation conditions to each question
        if (dbHelper != null) {
            for (int i = 0; i < dbModelArrayList.size(); i++) {
                LogicModel logicModel = new LogicModel();

                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, dbModelArrayList.get(i).basic.question_id);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, dbModelArrayList.get(i).basic.question_id);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, dbModelArrayList.get(i).basic.question_id);
                dbModelArrayList.get(i).logic = new LogicModel();
                dbModelArrayList.get(i).logic = logicModel;

            }
        }

        return dbModelArrayList;
    }


    /**
     * Returns full question rows, including answer state such as answer, is_answer, visited,
     * skip_question, answer_status, question_pointer, isInCorrect and start_date. Rows cover one
     * multi-field within a project, activity, subject, form, language and stakeholder, across all
     * tracking ids, ordered by field_order. The result is a never-null list of
     * FormQuestionDbModel, with logic attached in Context mode.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multi_id, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> dbModelArrayList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Eight placeholders bound in array order. An argument passed in the wrong position
            // matches no rows rather than raising an error.
            cursor = myDataBase.query("multi_tracking_form", null, "user_id=? AND multifield_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, multi_id, projectId, activityId, subjectId, formId, langId, stakeholderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();

                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // getOptions can return null here. Malformed options JSON throws into the
                    // outer catch, which cuts the list short before this row.
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // skip_question, qc_type, answer_status, question_pointer and isInCorrect are
                    // INTEGER columns defaulting to 0. Rows written without them read back as 0.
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
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    dbModelArrayList.add(formQuestionDbModel);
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

        if (dbHelper != null) {
            for (int i = 0; i < dbModelArrayList.size(); i++) {
                LogicModel logicModel = new LogicModel();

                // Uses the formId argument for every row, which is also the form that every
                // returned row belongs to.
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, dbModelArrayList.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, dbModelArrayList.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, dbModelArrayList.get(i).questionId);
                dbModelArrayList.get(i).logic = new LogicModel();
                dbModelArrayList.get(i).logic = logicModel;

            }
        }

        return dbModelArrayList;
    }

    /**
     * Variant that also filters by tracking id, returning one tracking instance's rows with their
     * answers. Mapping, field_order ordering and the logic lookup match the overload above.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multi_id, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String trackingId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> dbModelArrayList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // trackingId is bound between langId and stakeholderId, following the clause order.
            cursor = myDataBase.query("multi_tracking_form", null, "user_id=? AND multifield_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND tracking_id=? AND stakeholder_id=? ", new String[]{userId, multi_id, projectId, activityId, subjectId, formId, langId, trackingId, stakeholderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();

                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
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
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    dbModelArrayList.add(formQuestionDbModel);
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

        if (dbHelper != null) {
            for (int i = 0; i < dbModelArrayList.size(); i++) {
                LogicModel logicModel = new LogicModel();

                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, dbModelArrayList.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, dbModelArrayList.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, dbModelArrayList.get(i).questionId);
                dbModelArrayList.get(i).logic = new LogicModel();
                dbModelArrayList.get(i).logic = logicModel;

            }
        }

        return dbModelArrayList;
    }

    /**
     * Collects the unskipped questions of one multi-field and type for a user, language and
     * stakeholder, across every form, project, activity, subject and tracking id. No ORDER BY is
     * given, so rows arrive in whatever order SQLite returns, not in field_order.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String multi_id, String stakeholderId, String langId, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> dbModelArrayList = new ArrayList<>();

        Cursor cursor = null;
        // skip_question is INTEGER while the bound "0" is text. SQLite applies numeric affinity to
        // the parameter in that comparison, so rows holding 0 match, and any nonzero value set
        // through updateSkipQuestion is left out.
        try {
            // Only questions that are not skipped
            cursor = myDataBase.query("multi_tracking_form", null, "user_id=? AND multifield_id=? AND lang_id=? AND skip_question= ? AND type= ? AND stakeholder_id=? ", new String[]{userId, multi_id, langId, "0", type, stakeholderId}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();

                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // The table created in this class has no multifield_option column.
                    // getColumnIndex therefore returns -1 and the field is set to null; only a
                    // cursor that carried that column would supply a value.
                    formQuestionDbModel.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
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
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

                    dbModelArrayList.add(formQuestionDbModel);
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

        if (dbHelper != null) {
            for (int i = 0; i < dbModelArrayList.size(); i++) {
                LogicModel logicModel = new LogicModel();

                // Uses each row's own formId, because this query spans several forms.
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, dbModelArrayList.get(i).formId, dbModelArrayList.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, dbModelArrayList.get(i).formId, dbModelArrayList.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, dbModelArrayList.get(i).formId, dbModelArrayList.get(i).questionId);
                dbModelArrayList.get(i).logic = new LogicModel();
                dbModelArrayList.get(i).logic = logicModel;

            }
        }

        return dbModelArrayList;
    }

    /**
     * Writes one row per question definition for the given scope inside a single transaction, and
     * stores any field and form skip patterns that come with the questions. CONFLICT_REPLACE
     * deletes an existing row with the same primary key before inserting. Columns this method
     * leaves out, such as skip_question, question_pointer, qc_type, answer_status, isInCorrect and
     * start_date, restart at 0 or NULL for replaced rows. An empty list commits an empty
     * transaction.
     */
    public void insertToTable(List<QuestionDetailsModel> questionDetailsModel, String userId, String multi_id, String roleId, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type, String trackingId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // beginTransactionNonExclusive starts an IMMEDIATE transaction rather than the EXCLUSIVE
        // one begun by beginTransaction. Every insert below commits together at the end.
        myDataBase.beginTransactionNonExclusive();
        // Built on this handle rather than on a Context, so both tables receive the database that
        // holds the open transaction.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);

        for (int i = 0; i < questionDetailsModel.size(); i++) {
            QuestionDetailsModel questionDetailsModel1 = questionDetailsModel.get(i);

            ContentValues contentValues = new ContentValues();

            // user_id, question_id and form_id go through Integer.parseInt to suit their INTEGER
            // columns. A null or non-numeric string throws NumberFormatException, which propagates
            // to the caller before setTransactionSuccessful is reached.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("multifield_id", multi_id);
            contentValues.put("question_id", Integer.parseInt(questionDetailsModel1.basic.question_id));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            contentValues.put("stakeholder_id", stakeholderId);
            contentValues.put("form_id", Integer.parseInt(questionDetailsModel1.basic.form_id));
            contentValues.put("question_key", questionDetailsModel1.basic.question_key);
            contentValues.put("question_title", questionDetailsModel1.basic.question_title);
            contentValues.put("question_image", questionDetailsModel1.basic.question_image);
            contentValues.put("question_type", questionDetailsModel1.basic.question_type);
            contentValues.put("question_required", questionDetailsModel1.basic.required);
            contentValues.put("validation_condition", questionDetailsModel1.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel1.basic.default_value);
            contentValues.put("question_widget", questionDetailsModel1.basic.widget);
            contentValues.put("display_condition", questionDetailsModel1.basic.display_conditions);

            contentValues.put("future_date", questionDetailsModel1.basic.future_date);
            contentValues.put("help_text", new Gson().toJsonTree(questionDetailsModel1.basic.helptext).toString());
            contentValues.put("place_holder", questionDetailsModel1.basic.placeholder);
            contentValues.put("size", questionDetailsModel1.basic.size);
            contentValues.put("max_length", questionDetailsModel1.basic.max_length);
            contentValues.put("no_of_values", questionDetailsModel1.basic.no_of_values);
            contentValues.put("on_value", questionDetailsModel1.basic.onValue);
            contentValues.put("off_value", questionDetailsModel1.basic.offValue);
            contentValues.put("data_type", questionDetailsModel1.basic.date_type);
            contentValues.put("precision", questionDetailsModel1.basic.precision);
            contentValues.put("scale", questionDetailsModel1.basic.scale);
            contentValues.put("minimum", questionDetailsModel1.basic.minimum);
            contentValues.put("maximum", questionDetailsModel1.basic.maximum);
            contentValues.put("allow_file_extension", questionDetailsModel1.basic.allowed_file_extension);
            contentValues.put("max_upload_size", questionDetailsModel1.basic.max_upload_size);
            contentValues.put("default_file_path", questionDetailsModel1.basic.default_file_path);
            contentValues.put("rows", questionDetailsModel1.basic.rows);
            contentValues.put("tracking_form_status", questionDetailsModel1.basic.status);
            contentValues.put("allow_values_options", questionDetailsModel1.basic.allowed_values_options);
            contentValues.put("q_type", questionDetailsModel1.basic.q_type);
            contentValues.put("exposure", questionDetailsModel1.basic.exposure);
            contentValues.put("outcome", questionDetailsModel1.basic.outcome);
            contentValues.put("hidden", questionDetailsModel1.basic.hidden);
            contentValues.put("display_condition", questionDetailsModel1.basic.display_conditions);
            contentValues.put("validation_condition", questionDetailsModel1.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel1.basic.default_value);
            contentValues.put("matrix_type", questionDetailsModel1.basic.matrix_type);
            contentValues.put("matrix_row", questionDetailsModel1.basic.matrix_row);
            contentValues.put("matrix_column", questionDetailsModel1.basic.matrix_column);
            contentValues.put("dynamic_query", questionDetailsModel1.basic.dynamic_query);
            contentValues.put("lang_id", langId);
            // basic.field_order is text. The INTEGER column stores numeric text such as "12" as
            // the integer 12, which keeps the field_order sort numeric.
            contentValues.put("field_order", questionDetailsModel1.basic.field_order);
            contentValues.put("unknown", questionDetailsModel1.basic.unknown);
            contentValues.put("is_current_datetime", questionDetailsModel1.basic.current_date_time);
            contentValues.put("tracking_id", trackingId);

            // Prefer the model's own answer, otherwise fall back to the basic details
            String answer = questionDetailsModel1.answer != null ? questionDetailsModel1.answer : questionDetailsModel1.basic.answer;



            // answer is still null when both sources are null, and then NULL is stored. is_answer
            // and visited are reset to "0" whatever the answer is.
            contentValues.put("answer", answer);
            contentValues.put("is_answer", "0");
            contentValues.put("type", type);
            contentValues.put("visited", "0");
            // Serialised with the shared list type. A null option list is written as the text
            // null, which getOptions reads back as null and getAllQuestion as an empty list.
            contentValues.put("options", gson.toJson(questionDetailsModel.get(i).option, gsonType));

            // Skip patterns are stored for each question that carries a non-empty list. They are
            // keyed by user, the question's own form id and roleId, and written before that
            // question's row.
            if (questionDetailsModel.get(i).logic != null && questionDetailsModel.get(i).logic.field_skip_pattern != null && questionDetailsModel.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.insertToTable(questionDetailsModel.get(i).logic.field_skip_pattern, userId, questionDetailsModel.get(i).basic.form_id, roleId);
            }

            if (questionDetailsModel.get(i).logic != null && questionDetailsModel.get(i).logic.form_skip_pattern != null && questionDetailsModel.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.insertToTable(questionDetailsModel.get(i).logic.form_skip_pattern, userId, questionDetailsModel.get(i).basic.form_id, roleId);
            }

            // On a clash over the eight-column key, REPLACE deletes the old row first. A question
            // already answered under that key keeps its answer only if answer is supplied again
            // through the model.
            myDataBase.insertWithOnConflict("multi_tracking_form", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Marks the batch successful and commits it at endTransaction. Both calls come after the
        // loop, so the whole list is committed at once.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Writes FormQuestionDbModel rows, which carry answer state, under the scope given by the
     * arguments, using one transaction and CONFLICT_REPLACE as insertToTable does. Answer,
     * is_answer, visited, skip_question, qc_type, answer_status and question_pointer are copied
     * from each model. Columns not put here, among them tracking_id, isInCorrect and start_date,
     * take their defaults on insert or replace. No skip-pattern tables are written.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> questionDetailsModel, String userId, String multi_id, String roleId, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();

        for (int i = 0; i < questionDetailsModel.size(); i++) {
            FormQuestionDbModel questionDetailsModel1 = questionDetailsModel.get(i);

            ContentValues contentValues = new ContentValues();

            // Same parsing rule as insertToTable: user, question and form ids must be numeric
            // strings, or NumberFormatException propagates.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("multifield_id", multi_id);
            contentValues.put("question_id", Integer.parseInt(questionDetailsModel1.questionId));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            contentValues.put("stakeholder_id", stakeholderId);
            contentValues.put("form_id", Integer.parseInt(questionDetailsModel1.formId));
            contentValues.put("question_key", questionDetailsModel1.questionKey);
            contentValues.put("question_title", questionDetailsModel1.questionTitle);
            contentValues.put("question_image", questionDetailsModel1.questionImage);
            contentValues.put("question_type", questionDetailsModel1.questionType);
            contentValues.put("question_required", questionDetailsModel1.required);
            contentValues.put("validation_condition", questionDetailsModel1.validationConditons);
            contentValues.put("default_value", questionDetailsModel1.defaultValue);
            contentValues.put("display_condition", questionDetailsModel1.displayConditions);
            contentValues.put("no_of_values", questionDetailsModel1.no_of_values);

            contentValues.put("help_text", new Gson().toJsonTree(questionDetailsModel1.helptext).toString());
            contentValues.put("place_holder", questionDetailsModel1.placeholder);
            contentValues.put("size", questionDetailsModel1.size);
            contentValues.put("max_length", questionDetailsModel1.max_length);
            contentValues.put("minimum", questionDetailsModel1.minimum);
            contentValues.put("maximum", questionDetailsModel1.maximum);
            contentValues.put("maximum", questionDetailsModel1.maximum);
            contentValues.put("field_order", questionDetailsModel1.field_order);
            contentValues.put("allow_values_options", questionDetailsModel1.allowed_values_options);
            // q_type and qc_type both receive qcType. q_type is a VARCHAR column, so under its
            // text affinity the int is stored as text.
            contentValues.put("q_type", questionDetailsModel1.qcType);
            contentValues.put("hidden", questionDetailsModel1.hidden);
            contentValues.put("display_condition", questionDetailsModel1.displayConditions);
            contentValues.put("matrix_type", questionDetailsModel1.matrixType);
            contentValues.put("matrix_row", questionDetailsModel1.matrixRow);
            contentValues.put("matrix_column", questionDetailsModel1.matrixColumn);
            contentValues.put("lang_id", langId);
            contentValues.put("future_date", questionDetailsModel1.future_date);
            contentValues.put("answer", questionDetailsModel1.answer);

            contentValues.put("skip_question", questionDetailsModel1.skipQuestion);
            contentValues.put("is_answer", questionDetailsModel1.isAnswer);
            contentValues.put("qc_type", questionDetailsModel1.qcType);
            contentValues.put("answer_status", questionDetailsModel1.answerStatus);

            contentValues.put("type", type);
            contentValues.put("visited", questionDetailsModel1.visited);
            contentValues.put("question_pointer", questionDetailsModel1.questionPointer);
            contentValues.put("display_conditions", questionDetailsModel1.displayConditions);
            contentValues.put("unknown", questionDetailsModel1.unknown);
            contentValues.put("is_current_datetime", questionDetailsModel1.current_date_time);
            // Re-serialised with the shared list type. A null list becomes the text null.
            contentValues.put("options", gson.toJson(questionDetailsModel1.options, gsonType));
            myDataBase.insertWithOnConflict("multi_tracking_form", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    /**
     * Deletes every row of one scope: user, multi-field, role, project, activity, subject, form,
     * type and language. Stakeholder and tracking id are not in the filter, so the rows of every
     * stakeholder and tracking instance in that scope are removed. A scope with no rows deletes
     * nothing.
     */
    public void deleteItems(String userId, String multiFiledId, String roleId, String projectId, String activityId, String subjectId, String formId, String langId, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Bound values follow the clause order, where type precedes lang_id. Rows written under
        // another role or type stay in place.
        myDataBase.delete("multi_tracking_form",
                "user_id=? AND " +
                        "multifield_id=? AND " +
                        "role_id=? AND " +
                        "project_id=? AND " +
                        "activity_id=? AND " +
                        "subject_id=? AND " +
                        "form_id=? AND " +
                        "type=? AND " +
                        "lang_id=? ",
                new String[]{userId, multiFiledId, roleId, projectId, activityId, subjectId, formId, type, langId});

        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    /**
     * Records the answer state of the question row picked by question, multi-field, form,
     * language, stakeholder, tracking id and user. answerStatus is written to both answer_status
     * and isInCorrect, so after this call the two columns hold the same value. Definition columns
     * and skip_question are untouched. If no row matches, nothing changes and no row is created.
     */
    public void submitAnswerByQuestion(String userId, String multiId, String questionId, String answer, String isAnswer, String visited, String formId, String langId, int answerStatus, int questionPointer, String stakeholderId, String startDate, String trackingid) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }


        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", answer);
        contentValues.put("is_answer", isAnswer);
        contentValues.put("isInCorrect", answerStatus);
        contentValues.put("visited", visited);
        contentValues.put("answer_status", answerStatus);
        contentValues.put("question_pointer", questionPointer);
        contentValues.put("start_date", startDate);


        // None of the columns set here belong to the primary key, so REPLACE finds no key clash
        // and the call acts as a plain update. The questionId string is compared with the INTEGER
        // question_id under numeric affinity, so "12" matches 12.
        myDataBase.updateWithOnConflict("multi_tracking_form", contentValues, "question_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND tracking_id=? AND user_id= ?", new String[]{questionId, multiId, formId, langId, stakeholderId, trackingid, userId}, SQLiteDatabase.CONFLICT_REPLACE);


        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * The update matches on question_id alone, so the new definition is written to every row
     * carrying that question, across all users, forms, stakeholders, languages and multi-fields.
     * answer, is_answer, visited, skip_question and question_pointer keep their stored values.
     */
    public void updateSingleQuestion(QuestionDetailsModel questionDetailsModel, String userId, String multi_id, String roleId, String projectId, String activityId, String subjectId, String type) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Both skip-pattern tables receive the handle that the row update below also uses. Their
        // writes come before that update, and this method starts no transaction around them.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);


        ContentValues contentValues = new ContentValues();

        // question_key, question_id, form_id, lang_id, stakeholder_id and tracking_id are not
        // rewritten, so each matched row keeps its key and scope.
        contentValues.put("question_title", questionDetailsModel.basic.question_title);
        contentValues.put("question_image", questionDetailsModel.basic.question_image);
        contentValues.put("question_type", questionDetailsModel.basic.question_type);
        contentValues.put("question_required", questionDetailsModel.basic.required);
        contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        contentValues.put("default_value", questionDetailsModel.basic.default_value);
        contentValues.put("question_widget", questionDetailsModel.basic.widget);
        contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);

        contentValues.put("future_date", questionDetailsModel.basic.future_date);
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
        contentValues.put("hidden", questionDetailsModel.basic.hidden);
        contentValues.put("matrix_type", questionDetailsModel.basic.matrix_type);
        contentValues.put("matrix_row", questionDetailsModel.basic.matrix_row);
        contentValues.put("matrix_column", questionDetailsModel.basic.matrix_column);
        contentValues.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
        contentValues.put("field_order", questionDetailsModel.basic.field_order);
        contentValues.put("unknown", questionDetailsModel.basic.unknown);
        contentValues.put("is_current_datetime", questionDetailsModel.basic.current_date_time);
        // type is overwritten on every matched row. This changes what the type filters of
        // deleteItems, getAllQCQuestionAnswerList and getNextQuestionById will match.
        contentValues.put("type", type);
        contentValues.put("options", gson.toJson(questionDetailsModel.option, gsonType));

        if (questionDetailsModel.logic != null && questionDetailsModel.logic.field_skip_pattern != null && questionDetailsModel.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.insertToTable(questionDetailsModel.logic.field_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
        }

        if (questionDetailsModel.logic != null && questionDetailsModel.logic.form_skip_pattern != null && questionDetailsModel.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
        }

        // question_id is bound as text and matched numerically against the INTEGER column. The
        // columns being set lie outside the primary key, so REPLACE has no key clash to resolve.
        myDataBase.updateWithOnConflict("multi_tracking_form", contentValues, "" +
                "question_id=?", new String[]{questionDetailsModel.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);


        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Moves rows from one tracking id to another for a user and stakeholder, across every
     * multi-field, form and language. tracking_id is outside the primary key, so this update
     * cannot clash. When previousGeneratedId matches nothing, no row changes.
     */
    public void updateGenerateId(String previousGeneratedId, String generatedId, String userId, String stakeholderId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues contentValues = new ContentValues();

        contentValues.put("tracking_id", generatedId);

        myDataBase.update("multi_tracking_form", contentValues, "" +
                "user_id =? AND " +
                "stakeholder_id =?" +
                " AND tracking_id=? ", new String[]{userId, stakeholderId, previousGeneratedId});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Same update as the tracking overload, but without the tracking_id condition. It therefore
     * writes the answer state into this question's row under every tracking id of the user,
     * multi-field, form, language and stakeholder. Its WHERE values start with the user, unlike
     * the other overload.
     */
    public void submitAnswerByQuestion(String userId, String multiId, String questionId, String answer, String isAnswer, String visited, String formId, String langId, int answerStatus, int questionPointer, String stakeholderId, String startDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }


        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", answer);
        contentValues.put("is_answer", isAnswer);
        contentValues.put("isInCorrect", answerStatus);
        contentValues.put("visited", visited);
        contentValues.put("answer_status", answerStatus);
        contentValues.put("question_pointer", questionPointer);
        contentValues.put("start_date", startDate);


        myDataBase.updateWithOnConflict("multi_tracking_form", contentValues, "user_id =? AND multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND stakeholder_id= ?", new String[]{userId, multiId, questionId, formId, langId, stakeholderId}, SQLiteDatabase.CONFLICT_REPLACE);


        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Clears the answers of one multi-field form for a user, stakeholder and language, across
     * every tracking id. answer and start_date become empty strings and question_pointer becomes
     * 0. is_answer, visited, answer_status, isInCorrect and skip_question keep their stored
     * values.
     */
    public void getResetAnswer(String userId, String multi_id, String formId, String stakeholderId, String lang_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");

        // stakeholder_id is bound first here, matching the clause order.
        myDataBase.update("multi_tracking_form", contentValues, "" +
                "stakeholder_id=? AND " +
                "multifield_id=? AND " +
                "form_id=? AND " +
                "lang_id=? AND " +
                "user_id= ?", new String[]{stakeholderId, multi_id, formId, lang_id, userId});

        if (dbHelper != null) {
            myDataBase.close();
        }


    }

    /**
     * Returns the highest question_pointer among one multi-field form's rows for the user,
     * language and stakeholder, by sorting descending and reading the first row; pointers 0, 3 and
     * 7 give 7. With no matching rows, getInt on the empty cursor throws, the inner catch absorbs
     * it, and 0 is returned, the same as when every pointer is 0.
     */
    public int getLastQuesNo(String userId, String multi_id, String formId, String lang_id, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        int lastQuestionPointer = 0;
        Cursor cursor = null;
        try {
            // Spans every tracking id, so the result is the maximum across all of them.
            cursor = myDataBase.query("multi_tracking_form", null, "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, multi_id, formId, lang_id, stakeholderId}, null, null, "question_pointer DESC", null);

            try {
                cursor.moveToFirst();
                lastQuestionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }

        } catch (Exception e) {
            // A failure in the query itself also yields 0.
            e.printStackTrace();
            return 0;
        }

        return lastQuestionPointer;

    }

    /**
     * Returns the answer of the first row for a user, project, activity, subject, form and
     * question. Stakeholder, language, multi-field and tracking id are not filtered and no ORDER
     * BY is given, so with several matches the row SQLite returns first wins. Gives "" when
     * nothing matches and null when the matched answer is NULL. Query errors are not caught and
     * reach the caller.
     */
    public String getAnswer(String userId, String projectId, String activityId, String subjectId, String formId, String questionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String answer = "";
        Cursor cursor = null;
        cursor = myDataBase.query("multi_tracking_form", null, "user_id =?AND project_id =?AND activity_id =?AND subject_id =?AND form_id =?AND question_id =? ", new String[]{userId, projectId, activityId, subjectId, formId, questionId}, null, null, null, null);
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


    /**
     * Same lookup narrowed to one tracking id. The first returned row still wins if several
     * stakeholders or languages match.
     */
    public String getAnswer(String userId, String projectId, String activityId, String subjectId, String formId, String questionId, String trackingId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String answer = "";
        Cursor cursor = null;
        // trackingId is bound before questionId, matching the clause order.
        cursor = myDataBase.query("multi_tracking_form", null, "user_id =?AND project_id =?AND activity_id =?AND subject_id =?AND form_id =?AND tracking_id =?AND question_id =? ", new String[]{userId, projectId, activityId, subjectId, formId, trackingId, questionId}, null, null, null, null);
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

    /**
     * Joins the answers of all unskipped rows of one multi-field and tracking instance into one
     * comma-separated string, across every form and language. No ORDER BY is given, so the order
     * is whatever SQLite returns. Gives "" when no row matches.
     */
    public String getAnswerMulti(String userId, String multifieldId, String projectId, String activityId, String subjectId, String stakeholderId, String trackingId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        String formAnswer = "";
        Cursor cursor = null;
        cursor = myDataBase.query("multi_tracking_form", null, "" +
                        "user_id=? AND " +
                        "multifield_id=? AND " +
                        "project_id=? AND " +
                        "activity_id=? AND " +
                        "skip_question=? AND " +
                        "stakeholder_id=? AND tracking_id=? AND subject_id=? ",
                new String[]{userId, multifieldId, projectId, activityId, "0", stakeholderId, trackingId, subjectId}, null, null, null, null);

        // Join all answers with commas
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // A null or empty result so far is replaced by the next answer rather than joined.
                // Answers "", "a", "b" give "a,b", while "a", "", "c" give "a,,c". A null answer
                // after a non-empty one is concatenated as the four letters null.
                if (formAnswer == null || formAnswer.equalsIgnoreCase("")) {
                    formAnswer = cursor.getString(cursor.getColumnIndex("answer"));
                } else {
                    formAnswer = formAnswer + "," + cursor.getString(cursor.getColumnIndex("answer"));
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

        return formAnswer;

    }


    /**
     * Returns answer, id, title, key and type for each row of one form of a multi-field tracking
     * instance, for a user, project, activity, subject and stakeholder, across all languages. The
     * result is null, not an empty list, when nothing matches or the query fails before the first
     * row, so callers must check for null. An exception mid-loop returns the rows read so far.
     */
    public List<AnswerForm> getAllAnswer(String userId, String projectId, String activityId, String subjectId, String formId, String stakeholderId, String multifieldId, String trackingId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        ArrayList<AnswerForm> list = null;

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("multi_tracking_form", null, "user_id =?AND project_id =?AND activity_id =?AND subject_id =?AND form_id =?AND stakeholder_id =?AND tracking_id =?AND multifield_id =? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, stakeholderId, trackingId, multifieldId}, null, null, null, null);

            // The list is created only after this check, which is why an empty result returns
            // null.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                list = new ArrayList<>();

                while (!cursor.isAfterLast()) {
                    AnswerForm answerForm = new AnswerForm();
                    answerForm.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                    answerForm.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerForm.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerForm.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    answerForm.question_type = cursor.getString(cursor.getColumnIndex("question_type"));

                    list.add(answerForm);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursor and database are closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return list;
    }


    /**
     * Like getAnswerMulti, but returns each unskipped row as an AnswerForm holding only answer and
     * title, instead of a joined string. Returns null when no row matches or the query fails
     * before the first row.
     */
    public List<AnswerForm> getAnswerMultiple(String userId, String multifieldId, String projectId, String activityId, String subjectId, String stakeholderId, String trackingId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ArrayList<AnswerForm> list = null;

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("multi_tracking_form", null, "" +
                            "user_id=? AND " +
                            "multifield_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "skip_question=? AND " +
                            "stakeholder_id=? AND tracking_id=? AND subject_id=? ",
                    new String[]{userId, multifieldId, projectId, activityId, "0", stakeholderId, trackingId, subjectId}, null, null, null, null);

            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList<>();

                        while (!cursor.isAfterLast()) {
                            AnswerForm answerForm = new AnswerForm();
                            answerForm.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                            answerForm.question_title = cursor.getString(cursor.getColumnIndex("question_title"));


                            list.add(answerForm);
                            cursor.moveToNext();
                        }

                    }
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

        return list;
    }


    /**
     * Renames a stakeholder id on every row of the user, across all multi-fields, forms and
     * tracking ids. stakeholder_id is part of the primary key, so a row already holding the new id
     * with otherwise the same key makes the update throw SQLiteConstraintException. When
     * previousId matches nothing, no row changes.
     */
    public void updateStakeHolderId(String previousId, String stakeholderId, String user_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();


        contentValues.put("stakeholder_id", stakeholderId);
        myDataBase.update("multi_tracking_form", contentValues, "" +
                "user_id =? AND " +
                "stakeholder_id=? ", new String[]{user_id, previousId});

        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    /**
     * Fetches the row of questionId itself within a user, multi-field, form, language, stakeholder
     * and type, mapping it fully including answer state. If several rows match, such as under
     * different projects or tracking ids, the first in field_order wins. No logic is attached in
     * either mode.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String multifieldId, String questionId, String formId, String langId, String type, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Created before the query, so a missing row still returns a non-null object whose fields
        // keep their defaults.
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("multi_tracking_form", null, "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ", new String[]{userId, multifieldId, formId, langId, stakeholderId, type, questionId}, null, null, "field_order", null);

        if (cursor != null && cursor.moveToFirst()) {

            formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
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
            formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            // Nothing in this method runs inside a try, so malformed help_text or options JSON
            // throws to the caller instead of being printed.
            formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }

        return formQuestionDbModel;

    }

    /**
     * Reports whether any row of any user, form, stakeholder or language carries this question id.
     * Errors are printed and reported as false.
     */
    public boolean isExist(String questionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        boolean exist = false;
        try {
            cursor = myDataBase.query("multi_tracking_form", null, "" + "question_id=?", new String[]{questionId}, null, null, null, null);
            if (cursor != null) {
                if (cursor != null && cursor.getCount() > 0) {
                    exist = true;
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
        return exist;
    }

    /**
     * Sets skip_question on one question's rows for the user, multi-field, form, language and
     * stakeholder, across every tracking id. A value other than 0 removes those rows from
     * getAllQCQuestionAnswerList, getAnswerMulti and getAnswerMultiple, which match only "0". The
     * field_order readers still return them, with the flag set.
     */
    public void updateSkipQuestion(String userId, String multi_id, String questionId, String formId, String lang_id, String stakeholderId, int skip_question) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("skip_question", skip_question);
        // multi_id is bound first, matching multifield_id=? at the head of the clause, followed by
        // the remaining values in clause order.
        myDataBase.update("multi_tracking_form", contentValues, "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{multi_id, questionId, formId, lang_id, userId, stakeholderId});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

}
