/*
 * Stores the questions of multi-field form screens in the SQLite table multiSceenQuestions, one
 * row per question for a given user, stakeholder, language, project, activity and subject,
 * together with its answer and progress flags. Rows are written from question models by
 * insertToTable and insertStakeholderId, copied from the stakeholder "-1" rows by reCreateForm,
 * and changed by the submit, skip, reset and update methods. The readers turn rows back into
 * FormQuestionDbModel, QuestionDetailsModel or AnswerForm objects, and options and help text are
 * kept as Gson JSON strings that are parsed again on read. Built from a Context, each query or
 * write method opens its own database through DbHelper and closes it when done, and the list
 * readers then attach skip patterns from the skip-pattern tables. Built from an open
 * SQLiteDatabase, every method works on that handle and leaves it open, and no skip patterns are
 * attached.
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
 * Each instance keeps one database handle in myDataBase. In the Context mode that field is
 * replaced by a fresh handle at the start of every call, so no connection is carried from one call
 * to the next.
 */
public class MultiFieldScreenFormQuestionTable {
    /**
     * Set once by the handle constructor, or reassigned from dbHelper on every call in the Context
     * mode; closeDB acts on whatever it last held.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Only set by the Context constructor. The skip-pattern and validation-condition tables that
     * the list readers build for each question need it, which is why those lookups run only when
     * dbHelper is set.
     */
    private Context context;
    /**
     * The mode switch every method tests: non-null only after the Context constructor, and it
     * decides whether a method opens and closes a handle itself or uses the held one and leaves it
     * open.
     */
    private DbHelper dbHelper;
    private static final String TAG = StakeHolderActivityQuestionsTable.class.getSimpleName();
    /**
     * Shared Gson for the options column; help_text is converted with a new Gson each time.
     */
    private Gson gson = new Gson();
    /**
     * Captures the generic type List<OptionsModel> through an anonymous TypeToken subclass, so
     * Gson builds OptionsModel elements instead of the plain maps it would make from an erased
     * List type. getOptions and every write of the options column use it.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    /**
     * The primary key covers form, stakeholder, language, user, project, activity, subject and
     * question but not multifield_id or type, so a CONFLICT_REPLACE insert replaces a row that
     * differs from it only in those two columns. Columns declared INTEGER have numeric affinity:
     * string arguments bound against user_id, form_id, question_id or skip_question are compared
     * as numbers, and field_order sorts numerically, so "10" comes after "9". Columns left out of
     * an insert get NULL, or 0 where a DEFAULT 0 is declared.
     */
    private static final String CREATE_SCREEN_QUESTIONS_TABLE = "CREATE TABLE IF NOT EXISTS multiSceenQuestions ( "
            + "user_id INTEGER NOT NULL, "
            + "multifield_id INTEGER ,"
            + "question_id INTEGER ,"
            + "form_id INTEGER  NOT NULL ,"
            + "question_key VARCHAR ,"
            + "question_title VARCHAR ,"
            + "question_image VARCHAR ,"
            + "question_type VARCHAR ,"
            + "question_widget VARCHAR ,"
            + "question_required VARCHAR ,"
            + "display_condition VARCHAR ,"
            + "validation_condition VARCHAR ,"
            + "default_value VARCHAR ,"
            + "help_text VARCHAR,"
            + "place_holder VARCHAR,"
            + "size VARCHAR,"
            + "max_length VARCHAR,"
            + "no_of_values VARCHAR,"
            + "on_value VARCHAR,"
            + "off_value VARCHAR,"
            + "data_type VARCHAR,"
            + "precision VARCHAR,"
            + "start_date VARCHAR,"
            + "scale VARCHAR,"
            + "minimum VARCHAR,"
            + "maximum VARCHAR,"
            + "allow_file_extension VARCHAR,"
            + "max_upload_size VARCHAR,"
            + "default_file_path VARCHAR,"
            + "rows VARCHAR,"
            + "options VARCHAR,"
            + "tracking_form_status VARCHAR,"
            + "allow_values_options VARCHAR,"
            + "q_type VARCHAR,"
            + "exposure VARCHAR,"
            + "answer VARCHAR,"
            + "is_answer VARCHAR,"
            + "visited VARCHAR,"
            + "outcome VARCHAR,"
            + "role_id VARCHAR,"
            + "stakeholder_id VARCHAR,"
            + "hidden VARCHAR,"
            + "display_conditions VARCHAR,"
            + "validation_conditions VARCHAR,"
            + "matrix_type VARCHAR,"
            + "matrix_row VARCHAR,"
            + "matrix_column VARCHAR,"
            + "dynamic_query VARCHAR,"
            + "skip_question INTEGER DEFAULT 0,"
            + "field_order INTEGER DEFAULT 0,"
            + "question_pointer INTEGER DEFAULT 0,"
            + "qc_type INTEGER DEFAULT 0,"
            + "answer_status INTEGER DEFAULT 0,"
            + "lang_id VARCHAR,"
            + "project_id VARCHAR,"
            + "activity_id VARCHAR,"
            + "subject_id VARCHAR,"
            + "type VARCHAR,"
            + "unknown VARCHAR,"
            + "is_current_datetime VARCHAR,"
            + "isInCorrect INTEGER DEFAULT 0,"
            + " PRIMARY KEY ( "
            + "form_id , "
            + "stakeholder_id , "
            + "lang_id , "
            + "user_id , "
            + "project_id , "
            + "activity_id , "
            + "subject_id , "
            + "question_id"
            + "))";

    /**
     * Only takes the shared helper from DbHelper.getInstanceDC; no database is opened until a
     * method runs.
     */
    public MultiFieldScreenFormQuestionTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Leaves dbHelper and context null. closeDB is then the only method of this class that closes
     * the given handle.
     */
    public MultiFieldScreenFormQuestionTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;

    }

    /**
     * Parses the JSON array text of the options column into OptionsModel objects. A null argument,
     * or the text "null" that toJson writes for a null list, gives null rather than an empty list,
     * and malformed JSON throws a Gson JsonSyntaxException to the caller.
     */
    private List<OptionsModel> getOptions(String options) {
        return gson.fromJson(options, gsonType);
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS on the given database. An existing table is left as it is,
     * with its current columns.
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(CREATE_SCREEN_QUESTIONS_TABLE);
    }

    /**
     * In the Context mode the held handle was already closed at the end of the last call, so this
     * normally does nothing. In the handle mode it closes the handle given to the constructor.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    /**
     * Deletes the rows that match all nine values, including role_id and type, which are not key
     * columns, so a row whose role_id or type differs survives. A column holding NULL never equals
     * a bound argument, so such rows are not deleted either. Arguments follow the placeholder
     * order, which puts type before langId in the array, the reverse of the parameter list.
     */
    public void deleteItems(String userId, String multifieldId, String roleId, String projectId, String activityId, String subjectId,
                            String formId, String langId, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("multiSceenQuestions",
                "user_id=? AND "
                        + "multifield_id=? AND "
                        + "role_id=? AND "
                        + "project_id=? AND "
                        + "activity_id=? AND "
                        + "subject_id=? AND "
                        + "form_id=? AND "
                        + "type=? AND "
                        + "lang_id=? ", new String[]{userId, multifieldId, roleId, projectId, activityId, subjectId, formId, type, langId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns the answer, id, title, key and type of each row for one stakeholder and multifield
     * within a user, project, activity, subject and form. Language is not filtered, so a question
     * stored in two languages yields two entries. Returns null, not an empty list, when nothing
     * matches or the query itself fails.
     */
    public List<AnswerForm> getAllAnswer(String userId, String projectId, String activityId, String subjectId, String formId, String stakeholderId, String multifieldId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        List<AnswerForm> listForm = null;
        try {
            cursor = myDataBase.query("multiSceenQuestions", null,
                    "user_id =?AND "
                            + "project_id =?AND "
                            + "activity_id =?AND "
                            + "subject_id =?AND "
                            + "form_id =?AND "
                            + "stakeholder_id =?AND "
                            + "multifield_id =? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, stakeholderId, multifieldId},
                    null,
                    null,
                    null,
                    null);
            // Checking getCount before moveToFirst means an empty result never creates listForm,
            // which is where the null result comes from.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                listForm = new ArrayList<AnswerForm>();
                while (!(cursor.isAfterLast())) {
                    AnswerForm form = new AnswerForm();
                    form.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                    form.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    form.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    form.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    form.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    listForm.add(form);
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
        return listForm;
    }


    /**
     * Lists the non-skipped questions of one multifield for a user, language, type and
     * stakeholder, across every form, project, activity and subject stored for them. There is no
     * ORDER BY, so rows come in whatever order SQLite returns. Each row becomes a
     * FormQuestionDbModel with its options and help text parsed, and in the Context mode each then
     * gets a LogicModel with its form and field skip patterns. Returns an empty list, never null.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String multifieldId, String stakeHolder, String langId, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> listForm = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;
        try {
            // The literal "0" is bound to skip_question, so rows that updateSkipQuestion set to
            // any other value are left out. Arguments follow the placeholder order, which puts
            // stakeHolder last.
            cursor = myDataBase.query("multiSceenQuestions", null,
                    "user_id=? AND " +
                            "multifield_id=? AND " +
                            "lang_id=? AND " +
                            "skip_question= ? AND " +
                            "type= ? AND " +
                            "stakeholder_id=? ",
                    new String[]{userId, multifieldId, langId, "0", type, stakeHolder},
                    null,
                    null,
                    null,
                    null);

            if (cursor != null

                    && cursor.moveToFirst()) {
                while (!(cursor.isAfterLast())) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // getOptions yields null for options stored as "null". Malformed options throw
                    // into the outer catch, and the method then returns only the rows read before
                    // that one.
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // getColumnIndex returns -1 when the result has no multifield_option column,
                    // so the field is set to null instead of reading a bad index.
                    model.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));

                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // help_text holds the JSON written by the insert methods; the text "null"
                    // written for a missing help text reads back as a null HelpText.
                    model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    listForm.add(model);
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
                myDataBase.close();
            }
        }

        // Runs after this table's handle is closed and only in the Context mode, because context
        // is null in the handle mode. In that mode the models keep whatever logic value
        // FormQuestionDbModel starts with.
        if (dbHelper != null && listForm.size() > 0) {
            for (int i = 0; i < listForm.size(); i++) {
                LogicModel model = new LogicModel();
                // Patterns are looked up per question by user, form and question id, with two new
                // table objects per question, so a list of n questions makes 2n lookups.
                model.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, listForm.get(i).formId, listForm.get(i).questionId);
                model.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, listForm.get(i).formId, listForm.get(i).questionId);
                listForm.get(i).logic = model;
            }

        }
        return listForm;
    }

    /**
     * Lists every question of one multifield in a form for a user, language and stakeholder,
     * skipped ones included, sorted by field_order, as QuestionDetailsModel objects with a
     * BasicModel and parsed options. In the Context mode each also gets a LogicModel with form
     * skip patterns, validation conditions and field skip patterns. Returns an empty list, never
     * null; a failure part-way returns the rows read before it.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String multifieldId, String formId, String langId, String stakeHolder) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> listForm = new ArrayList<QuestionDetailsModel>();
        try {
            Cursor cursor = myDataBase.query("multiSceenQuestions", null,
                    "user_id=? AND " +
                            "multifield_id=? AND " +
                            "form_id=? AND " +
                            "lang_id=? AND " +
                            "stakeholder_id=? ",
                    new String[]{userId, multifieldId, formId, langId, stakeHolder}, null,
                    null, "field_order", null);

            if (cursor != null

                    && cursor.moveToFirst()) {
                while (!(cursor.isAfterLast())) {
                    QuestionDetailsModel model = new QuestionDetailsModel();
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
                    model.basic.future_date = cursor.getColumnIndex("future_date") >= 0 ? cursor.getString(cursor.getColumnIndex("future_date")) : null;
                    // field_order is read as an int and turned back into text for BasicModel, so a
                    // stored 3 becomes "3".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // Options are parsed element by element here rather than through getOptions,
                    // and model.option starts as an empty list, so a bad value leaves an empty or
                    // partial list, never null.
                    String option = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<OptionsModel>();
                    try {

                        // JsonParser throws on a null string, and getAsJsonArray throws
                        // IllegalStateException on the stored text "null", which parses to
                        // JsonNull. Both land in the inner catch, so that question keeps an empty
                        // option list and the loop goes on to the next row.
                        JsonArray jsonArray = new JsonParser().parse(option).getAsJsonArray();
                        for (int op = 0; op < jsonArray.size(); op++) {

                            // Each element is cast to JsonObject. A non-object element, such as a
                            // bare string, throws ClassCastException into the same catch and keeps
                            // the options added before it: an array of two objects followed by a
                            // string yields two options.
                            JsonObject object1 = (JsonObject) jsonArray.get(op);
                            OptionsModel optionsModel = new Gson().fromJson(object1, OptionsModel.class);
                            model.option.add(optionsModel);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    listForm.add(model);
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

        // The same enrichment as getAllQCQuestionAnswerList, plus the validation conditions of
        // each question. It needs context, so it is skipped in the handle mode.
        if (dbHelper != null && listForm.size() > 0) {
            for (int i = 0; i < listForm.size(); i++) {
                LogicModel model = new LogicModel();
                model.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, listForm.get(i).basic.form_id, listForm.get(i).basic.question_id);
                model.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, listForm.get(i).basic.form_id, listForm.get(i).basic.question_id);
                model.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, listForm.get(i).basic.form_id, listForm.get(i).basic.question_id);
                listForm.get(i).logic = model;
            }

        }
        return listForm;
    }

    /**
     * Lists every question of one multifield for a user, project, activity, subject, language and
     * stakeholder, skipped ones included, sorted by field_order, as FormQuestionDbModel objects.
     * Unlike getAllQCQuestionAnswerList it also fills startDate and does not read
     * multifield_option. Returns an empty list, never null.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multifieldId, String projectId, String activityId, String subjectId
            , String stakeHolderId, String langId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> listForm = new ArrayList<FormQuestionDbModel>();
        try {
            // Ordered by field_order. In the handle mode, the finally below leaves the
            // caller's handle open.
            Cursor cursor = myDataBase.query("multiSceenQuestions", null,
                    "user_id=? AND " +
                            "multifield_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "subject_id=? AND " +
                            "lang_id=? AND " +
                            "stakeholder_id=? ",
                    new String[]{userId, multifieldId, projectId, activityId, subjectId, langId, stakeholderId}, null,
                    null, "field_order", null);

            if (cursor != null
                    && cursor.moveToFirst()) {
                while (!(cursor.isAfterLast())) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // getOptions returns null for options stored as "null", so callers can get
                    // options == null here, whereas getAllQuestion gives an empty list in that
                    // case.
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    listForm.add(model);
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

        // Attaches form and field skip patterns to each question in the Context mode only; no
        // validation conditions are added here.
        if (dbHelper != null && listForm.size() > 0) {
            for (int i = 0; i < listForm.size(); i++) {
                LogicModel model = new LogicModel();
                model.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, listForm.get(i).formId, listForm.get(i).questionId);
                model.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, listForm.get(i).formId, listForm.get(i).questionId);
                listForm.get(i).logic = model;
            }

        }
        return listForm;
    }

    /**
     * Returns the answer of one question found by user, project, activity, subject, form and
     * question id. Stakeholder and language are not in the filter, so when several rows match, the
     * first one SQLite returns is used. Gives "" when nothing matches and null when the matching
     * row's answer is NULL.
     */
    public String getAnswer(String userId, String projectId, String activityId, String subjectId, String formId, String questionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = myDataBase.query("multiSceenQuestions", null,
                "user_id =?AND "
                        + "project_id =?AND "
                        + "activity_id =?AND "
                        + "subject_id =?AND "
                        + "form_id =?AND "
                        + "question_id =? ",
                new String[]{userId, projectId, activityId, subjectId, formId, questionId},
                null,
                null,
                null,
                null);
        String answer = "";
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
     * Like getAnswer but also filtered by stakeholder. Language is still open, so when several
     * language rows match, the first one returned wins; "" means no row.
     */
    public String getAnswerByStake(String userId, String projectId, String activityId, String subjectId, String formId, String questionId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = myDataBase.query("multiSceenQuestions", null,
                "user_id =?AND "
                        + "project_id =?AND "
                        + "activity_id =?AND "
                        + "subject_id =?AND "
                        + "form_id =?AND "
                        + "stakeholder_id =?AND "
                        + "question_id =? ",
                new String[]{userId, projectId, activityId, subjectId, formId, stakeholderId, questionId},
                null,
                null,
                null,
                null);
        String answer = "";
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
     * Returns the answers of one multifield's non-skipped questions for a user, project, activity,
     * subject and stakeholder as a single string. Forms and languages are not filtered, and the
     * answers come in the order SQLite returns them. Returns "" when nothing matches.
     */
    public String getAnswerMulti(String userId, String multifieldId, String projectId, String activityId, String subjectId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        String answer = "";
        Cursor cursor = myDataBase.query("multiSceenQuestions", null,
                "user_id=? AND " +
                        "multifield_id=? AND " +
                        "project_id=? AND " +
                        "activity_id=? AND " +
                        "skip_question=? AND " +
                        "stakeholder_id=? AND " +
                        "subject_id=? ", new String[]{userId, multifieldId, projectId, activityId, "0", stakeholderId, subjectId}, null, null, null, null);

        // Joins the answers of all non-skipped questions with commas
        if (cursor != null && cursor.moveToFirst()) {
            while (!(cursor.isAfterLast())) {
                // An empty or null value so far is replaced rather than joined, so leading empty
                // answers vanish. Example: answers "", "a", "", "c" give "a" after the second row,
                // then "a," and finally "a,,c". A null answer later in the list is joined as the
                // text "null".
                if (answer == null || answer.equalsIgnoreCase("")) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                } else {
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
     * Uses the same filter as getAnswerMulti but keeps each question's title and answer as a
     * separate entry instead of joining them. Returns null when nothing matches or the query fails
     * before the loop; a failure inside the loop returns the entries read so far.
     */
    public List<AnswerForm> getAnswerMultiple(String userId, String multifieldId, String projectId, String activityId, String subjectId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        List<AnswerForm> answerList = null;
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("multiSceenQuestions", null,
                    "user_id=? AND " +
                            "multifield_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "skip_question=? AND " +
                            "stakeholder_id=? AND " +
                            "subject_id=? ", new String[]{userId, multifieldId, projectId, activityId, "0", stakeholderId, subjectId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                answerList = new ArrayList<AnswerForm>();
                while (!(cursor.isAfterLast())) {
                    AnswerForm form = new AnswerForm();
                    form.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                    form.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerList.add(form);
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
        return answerList;
    }


    /**
     * Returns the highest question_pointer among a multifield's questions in a form for a user,
     * language and stakeholder, by sorting in descending order and reading the first row; pointers
     * 0, 2 and 5 give 5. With no matching row moveToFirst fails and getInt throws, the inner catch
     * swallows it, and 0 is returned, the same as when every pointer is still 0.
     */
    public int getLastQuesNo(String userId, String multifieldId, String formId, String langId, String stakeholder) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        int queNo = 0;
        try {
            Cursor cursor = myDataBase.query("multiSceenQuestions", null,
                    "user_id=? AND " +
                            "multifield_id=? AND " +
                            "form_id=? AND " +
                            "lang_id=? AND " +
                            "stakeholder_id=? ",
                    new String[]{userId, multifieldId, formId, langId, stakeholder}, null,
                    null, "question_pointer DESC", null);


            try {
                cursor.moveToFirst();
                queNo = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return queNo;
    }

    /**
     * Fetches one question by id within a multifield, form, language, type and stakeholder for a
     * user. Project, activity and subject are not filtered, so if the question is stored under
     * several of them, the first by field_order is taken. Never returns null: with no match the
     * result is a fresh FormQuestionDbModel with its fields at their defaults, so callers must
     * test a field such as questionId to tell the two cases apart.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String multifieldId, String questionId, String formId, String langId, String type, String stakeHolder) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        FormQuestionDbModel model = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("multiSceenQuestions", null,
                "user_id=? AND " +
                        "multifield_id=? AND " +
                        "form_id=? AND " +
                        "lang_id=? AND " +
                        "stakeholder_id=? AND " +
                        "type=? AND " +
                        "question_id=? ",
                new String[]{userId, multifieldId, formId, langId, stakeHolder, type, questionId}, null,
                null, "field_order", null);

        if (cursor != null

                && cursor.moveToFirst()) {

            model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            model.required = cursor.getString(cursor.getColumnIndex("question_required"));
            model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            model.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
            model.answer = cursor.getString(cursor.getColumnIndex("answer"));
            model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            model.visited = cursor.getString(cursor.getColumnIndex("visited"));
            model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return model;
    }

    /**
     * Clears the answer, sets question_pointer to 0 and empties start_date on every row of one
     * multifield in a form for a user, language and stakeholder, across projects, activities and
     * subjects. is_answer, visited, skip_question, answer_status and isInCorrect keep their
     * values. Afterwards getLastQuesNo returns 0 for the same form.
     */
    public void getResetAnswer(String userId, String multifieldId, String formId, String stakeHolder, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        String answerUpdateString = "";
        ContentValues cv = new ContentValues();
        cv.put("answer", answerUpdateString);
        cv.put("question_pointer", 0);
        cv.put("start_date", "");
        myDataBase.update("multiSceenQuestions", cv,
                "stakeholder_id=? AND " +
                "multifield_id=? AND " +
                        "form_id=? AND " +
                        "lang_id=? AND " +
                        "user_id= ?",
                new String[]{stakeHolder, multifieldId, formId, langId, userId});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Writes FormQuestionDbModel rows for one stakeholder, taking every key value except question
     * and form from the parameters. userId and each model's questionId and formId go through
     * Integer.parseInt, so they must be decimal integers; anything else throws
     * NumberFormatException out of the method. A row with the same key is replaced whole, so
     * columns not set here, such as start_date and isInCorrect, go back to NULL or 0.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String userId, String multifieldId, String roleId, String projectId,
                                    String activityId, String subjectId, String stakeholderId, String langId, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // The inserts are grouped in one transaction, and setTransactionSuccessful is reached only
        // after every row in the list has been inserted.
        myDataBase.beginTransactionNonExclusive();

        for (int i = 0; i < list.size(); i++) {

            FormQuestionDbModel model = list.get(i);

            ContentValues cv = new ContentValues();
            cv.put("user_id", Integer.parseInt(userId));
            cv.put("multifield_id", multifieldId);
            cv.put("question_id", Integer.parseInt(model.questionId));
            cv.put("role_id", roleId);
            cv.put("project_id", projectId);
            cv.put("activity_id", activityId);
            cv.put("subject_id", subjectId);
            cv.put("stakeholder_id", stakeholderId);
            cv.put("form_id", Integer.parseInt(model.formId));
            cv.put("question_key", model.questionKey);
            cv.put("question_title", model.questionTitle);
            cv.put("question_image", model.questionImage);
            cv.put("question_type", model.questionType);
            cv.put("question_required", model.required);
            cv.put("validation_condition", model.validationConditons);
            cv.put("default_value", model.defaultValue);
            cv.put("display_condition", model.displayConditions);
            cv.put("no_of_values", model.no_of_values);
            // Stored as Gson JSON; a null helptext becomes the text "null", which the readers turn
            // back into null.
            cv.put("help_text", new Gson().toJsonTree(model.helptext).toString());
            cv.put("place_holder", model.placeholder);
            cv.put("size", model.size);
            cv.put("max_length", model.max_length);
            cv.put("minimum", model.minimum);
            cv.put("maximum", model.maximum);
            cv.put("maximum", model.maximum);
            cv.put("field_order", model.field_order);
            cv.put("allow_values_options", model.allowed_values_options);
            // q_type gets the same qcType value that qc_type gets below.
            cv.put("q_type", model.qcType);
            cv.put("hidden", model.hidden);
            cv.put("display_condition", model.displayConditions);
            cv.put("matrix_type", model.matrixType);
            cv.put("matrix_row", model.matrixRow);
            cv.put("matrix_column", model.matrixColumn);
            cv.put("lang_id", langId);
            cv.put("answer", model.answer);
            cv.put("skip_question", model.skipQuestion);
            cv.put("is_answer", model.isAnswer);

            cv.put("qc_type", model.qcType);
            cv.put("answer_status", model.answerStatus);
            cv.put("type", type);
            cv.put("visited", model.visited);
            cv.put("question_pointer", model.questionPointer);
            cv.put("display_conditions", model.displayConditions);
            cv.put("unknown", model.unknown);
            cv.put("is_current_datetime", model.current_date_time);
            // Serialised with gsonType; a null list is stored as the text "null", which getOptions
            // reads back as null.
            cv.put("options", gson.toJson(model.options, gsonType));

            // CONFLICT_REPLACE deletes any row sharing the primary key and then inserts this one,
            // so calling this again for the same stakeholder refreshes the rows instead of
            // failing.
            myDataBase.insertWithOnConflict("multiSceenQuestions", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    /**
     * Stores questions from QuestionDetailsModel objects for one stakeholder, language and type,
     * and writes each question's field and form skip patterns through tables built on this same
     * handle while the transaction is open. is_answer and visited are set to "0" and the answer
     * comes from the model. A row with the same key is replaced, so skip_question,
     * question_pointer, answer_status and isInCorrect go back to 0 and start_date to NULL. Every
     * model must have a non-null logic.
     */
    public void insertToTable(List<QuestionDetailsModel> list, String userId, String multifieldId, String roleId, String projectId,
                              String activityId, String subjectId, String stakeholderId, String langId, String type) {
        FieldSkipPatternTable fieldSkipPatternTable;
        FormSkipPatternTable formSkipPatternTable;

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();
        fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        formSkipPatternTable = new FormSkipPatternTable(myDataBase);

        try {
        for (int i = 0; i < list.size(); i++) {

            QuestionDetailsModel model = list.get(i);

            ContentValues cv = new ContentValues();
            // user_id, question_id and form_id are parsed to int for the INTEGER key columns. A
            // non-numeric string throws NumberFormatException, and the finally then ends the
            // transaction without this commit.
            cv.put("user_id", Integer.parseInt(userId));
            cv.put("multifield_id", multifieldId);
            cv.put("question_id", Integer.parseInt(model.basic.question_id));
            cv.put("role_id", roleId);
            cv.put("project_id", projectId);
            cv.put("activity_id", activityId);
            cv.put("subject_id", subjectId);
            cv.put("stakeholder_id", stakeholderId);
            cv.put("form_id", Integer.parseInt(model.basic.form_id));
            cv.put("question_key", model.basic.question_key);
            cv.put("question_title", model.basic.question_title);
            cv.put("question_image", model.basic.question_image);
            cv.put("question_type", model.basic.question_type);
            cv.put("question_required", model.basic.required);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);
            cv.put("question_widget", model.basic.widget);
            cv.put("display_condition", model.basic.display_conditions);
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
            cv.put("lang_id", langId);
            // field_order arrives as a string; the column's integer affinity stores a numeric
            // string such as "12" as the number 12, which is the value the field_order readers
            // sort on.
            cv.put("field_order", model.basic.field_order);
            cv.put("unknown", model.basic.unknown);
            cv.put("is_current_datetime", model.basic.current_date_time);
            cv.put("answer", model.answer);
            // A freshly stored question is marked unanswered and unvisited whatever the model
            // holds.
            cv.put("is_answer", "0");
            cv.put("type", type);
            cv.put("visited", "0");
            cv.put("options", gson.toJson(model.option, gsonType));
            // A question's skip patterns are written before its own row, and a model whose logic
            // is null throws NullPointerException here.
            if (list.get(i).logic.field_skip_pattern != null && list.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.insertToTable(list.get(i).logic.field_skip_pattern, userId, list.get(i).basic.form_id, roleId);
            }

            if (list.get(i).logic.form_skip_pattern != null && list.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.insertToTable(list.get(i).logic.form_skip_pattern, userId, list.get(i).basic.form_id, roleId);
            }

            myDataBase.insertWithOnConflict("multiSceenQuestions", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

        }
        // Reached only when every row and its skip patterns were written. Any exception skips this
        // line, so endTransaction in the finally rolls back every row written in this call, and in
        // the Context mode the handle is still closed.
        myDataBase.setTransactionSuccessful();
        } finally {
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
        }
    }


    /**
     * Reports whether any row has this question id, for any user, stakeholder, form or language. A
     * query failure is printed and reported as false.
     */
    public boolean isExist(String questionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        boolean b = false;
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("multiSceenQuestions",
                    null,
                    "question_id=?",
                    new String[]{questionId},
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0)
                b = true;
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
        return b;
    }

    // Copies the template questions stored under stakeholder "-1" for the given stakeholder, with empty answers
    public void reCreateForm(String userId, String multifieldId, String projectId, String activityId,
                             String subjectID, String langId, String stakeHolder) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        Cursor cursor = null;
        FormSkipPatternTable formSkipPatternTable;
        FieldSkipPatternTable fieldSkipPatternTable;
        formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        try {
            // The source rows must share the target's user, project, activity, subject and
            // language; if none exist under stakeholder "-1", the loop is skipped and nothing is
            // written.
            cursor = myDataBase.query("multiSceenQuestions", null,
                    "user_id=? AND " +
                            "multifield_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "subject_id=? AND " +
                            "lang_id=? AND " +
                            "stakeholder_id=? ",
                    new String[]{userId, multifieldId, projectId, activityId, subjectID, langId, "-1"}, null,
                    null, "field_order", null);

            if (cursor != null

                    && cursor.moveToFirst()) {
                while (!(cursor.isAfterLast())) {
                    ContentValues cv = new ContentValues();
                    // user_id, question_id, form_id, role_id and type come from the source row,
                    // and the other key columns come from the arguments. Only stakeholder_id then
                    // differs from the source row's key, so the source rows are not overwritten
                    // unless stakeHolder is "-1".
                    cv.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                    cv.put("multifield_id", multifieldId);
                    cv.put("question_id", cursor.getString(cursor.getColumnIndex("question_id")));
                    cv.put("role_id", cursor.getString(cursor.getColumnIndex("role_id")));
                    cv.put("project_id", projectId);
                    cv.put("activity_id", activityId);
                    cv.put("subject_id", subjectID);
                    cv.put("stakeholder_id", stakeHolder);
                    cv.put("form_id", cursor.getString(cursor.getColumnIndex("form_id")));
                    cv.put("question_key", cursor.getString(cursor.getColumnIndex("question_key")));
                    cv.put("question_title", cursor.getString(cursor.getColumnIndex("question_title")));
                    cv.put("question_image", cursor.getString(cursor.getColumnIndex("question_image")));
                    cv.put("question_type", cursor.getString(cursor.getColumnIndex("question_type")));
                    cv.put("question_required", cursor.getString(cursor.getColumnIndex("question_required")));
                    cv.put("question_widget", cursor.getString(cursor.getColumnIndex("question_widget")));
                    cv.put("help_text", cursor.getString(cursor.getColumnIndex("help_text")));
                    cv.put("place_holder", cursor.getString(cursor.getColumnIndex("place_holder")));
                    cv.put("size", cursor.getString(cursor.getColumnIndex("size")));
                    cv.put("max_length", cursor.getString(cursor.getColumnIndex("max_length")));
                    cv.put("no_of_values", cursor.getString(cursor.getColumnIndex("no_of_values")));
                    cv.put("on_value", cursor.getString(cursor.getColumnIndex("on_value")));
                    cv.put("off_value", cursor.getString(cursor.getColumnIndex("off_value")));
                    cv.put("data_type", cursor.getString(cursor.getColumnIndex("data_type")));
                    cv.put("precision", cursor.getString(cursor.getColumnIndex("precision")));
                    cv.put("scale", cursor.getString(cursor.getColumnIndex("scale")));
                    cv.put("minimum", cursor.getString(cursor.getColumnIndex("minimum")));
                    cv.put("maximum", cursor.getString(cursor.getColumnIndex("maximum")));
                    cv.put("allow_file_extension", cursor.getString(cursor.getColumnIndex("allow_file_extension")));
                    cv.put("max_upload_size", cursor.getString(cursor.getColumnIndex("max_upload_size")));
                    cv.put("default_file_path", cursor.getString(cursor.getColumnIndex("default_file_path")));
                    cv.put("rows", cursor.getString(cursor.getColumnIndex("rows")));
                    cv.put("tracking_form_status", cursor.getString(cursor.getColumnIndex("tracking_form_status")));
                    cv.put("allow_values_options", cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    cv.put("q_type", cursor.getString(cursor.getColumnIndex("q_type")));
                    cv.put("exposure", cursor.getString(cursor.getColumnIndex("exposure")));
                    cv.put("outcome", cursor.getString(cursor.getColumnIndex("outcome")));
                    cv.put("hidden", cursor.getString(cursor.getColumnIndex("hidden")));
                    cv.put("display_condition", cursor.getString(cursor.getColumnIndex("display_condition")));
                    cv.put("validation_condition", cursor.getString(cursor.getColumnIndex("validation_condition")));
                    cv.put("default_value", cursor.getString(cursor.getColumnIndex("default_value")));
                    cv.put("matrix_type", cursor.getString(cursor.getColumnIndex("matrix_type")));
                    cv.put("matrix_row", cursor.getString(cursor.getColumnIndex("matrix_row")));
                    cv.put("matrix_column", cursor.getString(cursor.getColumnIndex("matrix_column")));
                    cv.put("dynamic_query", cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    cv.put("lang_id", langId);
                    cv.put("field_order", cursor.getString(cursor.getColumnIndex("field_order")));
                    cv.put("unknown", cursor.getString(cursor.getColumnIndex("unknown")));
                    cv.put("is_current_datetime", cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    // Copies start with an empty answer and with is_answer and visited set to "0".
                    // Columns not put here, such as skip_question, question_pointer,
                    // answer_status, isInCorrect and start_date, take their defaults, so running
                    // this again for an existing stakeholder wipes that stakeholder's progress.
                    cv.put("answer", "");
                    cv.put("is_answer", "0");
                    cv.put("type", cursor.getString(cursor.getColumnIndex("type")));
                    cv.put("visited", "0");
                    // Options pass through getOptions and back through toJson, which rewrites the
                    // JSON text and drops any fields OptionsModel does not declare. Malformed
                    // options throw into the catch before setTransactionSuccessful, so nothing
                    // from this call is committed.
                    cv.put("options", gson.toJson(getOptions(cursor.getString(cursor.getColumnIndex("options"))), gsonType));
                    myDataBase.insertWithOnConflict("multiSceenQuestions", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            myDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            // This block is not a finally; it sits directly after the catch, so it always runs
            // once an Exception has been caught. If copying a row fails, the rows copied before it
            // are rolled back.
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Saves the answer and progress of one question of a multifield for a user, language and
     * stakeholder. Form, project, activity and subject are not in the filter, so the same question
     * stored under several of them is updated in all of them. isCorrect is written to both
     * isInCorrect and answer_status. The conflict mode only matters when the new values break a
     * constraint, and no key column is changed here.
     */
    public void submitAnswerByQuestion(String userId, String multifieldId, String questionId, String answerString, String isAnswer, String visited,
                                       String exposure, String langId, int isCorrect, int questionPointer, String stakeHolder, String start_date) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("answer", answerString);
        cv.put("is_answer", isAnswer);
        cv.put("isInCorrect", isCorrect);
        cv.put("visited", visited);
        cv.put("answer_status", isCorrect);
        cv.put("question_pointer", questionPointer);
        cv.put("start_date", start_date);

        myDataBase.updateWithOnConflict("multiSceenQuestions", cv,
                "question_id=? AND " +
                        "multifield_id=? AND " +
                        "lang_id=? AND " +
                        "stakeholder_id=? AND " +
                        "user_id= ?",
                new String[]{questionId, multifieldId, langId, stakeHolder, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Rewrites a question's definition columns from the model and stores any skip patterns it
     * carries; unlike insertToTable, a null logic is tolerated. question_key, lang_id and the key
     * columns are not changed.
     */
    public void updateSingleQuestion(QuestionDetailsModel model, String userId, String multifieldId, String roleId, String projectId,
                                     String activityId, String subjectId, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        FieldSkipPatternTable fieldSkipPatternTable;
        FormSkipPatternTable formSkipPatternTable;
        fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ContentValues cv = new ContentValues();
        cv.put("question_title", model.basic.question_title);
        cv.put("question_image", model.basic.question_image);
        cv.put("question_type", model.basic.question_type);
        cv.put("question_required", model.basic.required);
        cv.put("validation_condition", model.basic.validation_conditions);
        cv.put("default_value", model.basic.default_value);
        cv.put("question_widget", model.basic.widget);
        cv.put("display_condition", model.basic.display_conditions);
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
        cv.put("allow_values_options", model.basic.allowed_values_options);
        cv.put("q_type", model.basic.q_type);
        cv.put("exposure", model.basic.exposure);
        cv.put("outcome", model.basic.outcome);
        cv.put("hidden", model.basic.hidden);
        cv.put("matrix_type", model.basic.matrix_type);
        cv.put("matrix_row", model.basic.matrix_row);
        cv.put("matrix_column", model.basic.matrix_column);
        cv.put("dynamic_query", model.basic.dynamic_query);
        cv.put("field_order", model.basic.field_order);
        cv.put("unknown", model.basic.unknown);
        cv.put("is_current_datetime", model.basic.current_date_time);
        cv.put("type", type);
        cv.put("options", gson.toJson(model.option, gsonType));
        if (model.logic != null && model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId, model.basic.form_id, roleId);
        }

        if (model.logic != null && model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model.basic.form_id, roleId);
        }

        // Matching is by question_id alone, so this updates that question for every user,
        // stakeholder, language and multifield. The answer, is_answer, visited and skip_question
        // are left unchanged.
        myDataBase.updateWithOnConflict("multiSceenQuestions", cv,
                "question_id=?",
                new String[]{model.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Sets skip_question for one question of a multifield, form, language and stakeholder across
     * projects, activities and subjects. getAllQCQuestionAnswerList, getAnswerMulti and
     * getAnswerMultiple filter on skip_question 0, so they drop the row for any nonzero isSkip and
     * show it again once 0 is written. getAllQuestion and getAllQuestionAnswerList return it
     * either way.
     */
    public void updateSkipQuestion(String userId, String multifieldId, String questionId, String formId, String langId, String stakeHolder, int isSkip) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("skip_question", isSkip);

        myDataBase.update("multiSceenQuestions", cv,
                "multifield_id=? AND " +
                        "question_id=? AND " +
                        "form_id=? AND " +
                        "lang_id=? AND " +
                        "user_id=? AND " +
                        "stakeholder_id= ?",
                new String[]{multifieldId, questionId, formId, langId, userId, stakeHolder});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

}
