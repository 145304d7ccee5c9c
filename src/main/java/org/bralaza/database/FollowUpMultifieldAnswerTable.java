/*
 * Stores, reads and rewrites rows of one SQLite table, followupAnswerMultiForms, where each row
 * holds a question's definition together with one user's answer state for a given multifield,
 * form, language, stakeholder, project, activity and subject. Writers such as insertToTable,
 * insertStakeholderId and reCreateForm fill it with CONFLICT_REPLACE inserts.
 * submitAnswerByQuestion, getResetAnswer and updateSkipQuestion change answer columns in place.
 * Readers map rows back into FormQuestionDbModel, QuestionDetailsModel or AnswerForm objects, with
 * options stored as a JSON list of OptionsModel and help_text as HelpText JSON, both converted
 * through Gson. With the Context constructor, most methods open their own handle from DbHelper and
 * close it before returning, and the methods that return question lists then attach skip-pattern
 * and validation logic from three other tables; with the SQLiteDatabase constructor the given
 * handle is used as it is and left open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
 * Each instance works in one of two modes, chosen by the constructor. A non-null dbHelper means a
 * handle is opened and closed per call; a null dbHelper means the caller's handle is used. The
 * dbHelper checks throughout decide both which handle is used and whether it gets closed.
 */
public class FollowUpMultifieldAnswerTable {

    /**
     * Stays null when the instance is built from a SQLiteDatabase; every method tests it to decide
     * whether to open and later close its own handle.
     */
    private DbHelper dbHelper = null;
    /**
     * Shared by every call on the instance. In Context mode each call stores its newly opened
     * handle here, replacing the previous one, and closes it before returning.
     */
    private android.database.sqlite.SQLiteDatabase myDataBase;
    /**
     * Only set in Context mode. The skip-pattern and validation lookups are built from it, which
     * is why they run only when dbHelper is non-null.
     */
    private Context context;

    /**
     * Methods never close this caller-owned handle; only closeDB does.
     */
    public FollowUpMultifieldAnswerTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;

    }

    /**
     * Each later call fetches a readable or writable handle from this helper and closes it when
     * done.
     */
    public FollowUpMultifieldAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    // options are stored as a JSON list

    private Gson gson = new Gson();
    /**
     * Captures the generic type List<OptionsModel> so Gson reads and writes the options column as
     * a typed list rather than raw maps; getOptions and every writer of that column share it.
     */
    private Type gsonType = new TypeToken <List <OptionsModel>>(){}.getType();

    /**
     * Decodes the options column. Gson returns null for a null string, so a NULL column gives a
     * null list, and text that is not a JSON array makes Gson throw. Most callers catch that
     * inside their read loop, but getNextQuestionById lets it reach its caller.
     */
    private List<OptionsModel> getOptions(String field) {
        return gson.fromJson(field, gsonType);

    }
    /**
     * The primary key is form_id, stakeholder_id, lang_id, user_id, project_id, activity_id,
     * subject_id and question_id. multifield_id, generate_id and type are not in it, so a
     * CONFLICT_REPLACE insert that matches those eight values replaces the old row whatever its
     * multifield_id, generate_id or type. Integer columns such as skip_question, field_order,
     * question_pointer, qc_type, answer_status and isInCorrect default to 0 when an insert leaves
     * them out; the VARCHAR columns default to NULL.
     */
    private static final String CREATE_TABLE_FORM_STUDY_FORMS = "CREATE TABLE IF NOT EXISTS followupAnswerMultiForms ( " + "user_id INTEGER NOT NULL" + ", " + "multifield_id INTEGER" + " ," + "question_id INTEGER" + " ," + "form_id INTEGER " + " NOT NULL" + " ," + "question_key VARCHAR" + " ," + "question_title VARCHAR" + " ," + "question_image VARCHAR" + " ," + "question_type VARCHAR" + " ," + "question_widget VARCHAR" + " ," + "question_required VARCHAR" + " ," + "display_condition VARCHAR" + " ," + "validation_condition VARCHAR" + " ," + "default_value VARCHAR" + " ," + "help_text VARCHAR" + "," + "place_holder VARCHAR" + "," + "size VARCHAR" + "," + "max_length VARCHAR" + "," + "no_of_values VARCHAR" + "," + "on_value VARCHAR" + "," + "off_value VARCHAR" + "," + "data_type VARCHAR" + "," + "precision VARCHAR" + "," + "start_date VARCHAR" + "," + "scale VARCHAR" + "," + "minimum VARCHAR" + "," + "maximum VARCHAR" + "," + "allow_file_extension VARCHAR" + "," + "max_upload_size VARCHAR" + "," + "default_file_path VARCHAR" + "," + "rows VARCHAR" + "," + "options VARCHAR" + "," + "tracking_form_status VARCHAR" + "," + "future_date VARCHAR" + "," + "allow_values_options VARCHAR" + "," + "q_type VARCHAR" + "," + "exposure VARCHAR" + "," + "answer VARCHAR" + "," + "is_answer VARCHAR" + "," + "visited VARCHAR" + "," + "outcome VARCHAR" + "," + "role_id VARCHAR" + "," + "stakeholder_id VARCHAR" + "," + "generate_id VARCHAR" + "," + "hidden VARCHAR" + "," + "display_conditions VARCHAR" + "," + "validation_conditions VARCHAR" + "," + "matrix_type VARCHAR" + "," + "matrix_row VARCHAR" + "," + "matrix_column VARCHAR" + "," + "dynamic_query VARCHAR" + ","
            + "skip_question INTEGER DEFAULT 0" + ","
            + "field_order INTEGER DEFAULT 0" +","
            + "question_pointer INTEGER DEFAULT 0" +","
            + "qc_type INTEGER DEFAULT 0"  + "," + "answer_status INTEGER DEFAULT 0" + "," + "lang_id VARCHAR" + "," + "project_id VARCHAR" + "," + "activity_id VARCHAR" + "," + "subject_id VARCHAR" + "," + "type VARCHAR" + "," + "unknown VARCHAR" + "," + "is_current_datetime VARCHAR" + "," + "isInCorrect INTEGER DEFAULT 0" + ", " + "PRIMARY KEY " + "( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id ,"
            + " question_id" + "))";


    /**
     * Static, so it can run on any open handle before an instance exists. IF NOT EXISTS makes
     * repeated calls leave an existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase db){

        db.execSQL(CREATE_TABLE_FORM_STUDY_FORMS);
    }

    /**
     * In SQLiteDatabase mode this is the only method that closes the caller's handle. In Context
     * mode the field holds the last handle a call opened, which that call already closed, so the
     * isOpen test skips it.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
                myDataBase.close();
        }
    }

    /**
     * Removes one multifield's rows for a user, role, project, activity, subject, form, type and
     * language. The WHERE clause has neither stakeholder_id nor generate_id, so rows for every
     * stakeholder and generate_id go. The arguments array follows the clause order, with type
     * bound before langId.
     */
    public void deleteItems(String userId, String multifieldId, String role_id, String projectId, String activityId, String subjectId, String formId, String langId,String type) {
        // In Context mode a fresh writable handle replaces whatever myDataBase held. In
        // SQLiteDatabase mode the caller's handle is used and left open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("followupAnswerMultiForms", "user_id=? AND multifield_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND type=? AND lang_id=? ", new String[]{userId, multifieldId, role_id, projectId, activityId, subjectId, formId,type, langId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Lists the unskipped rows of one multifield for a user, language, type and stakeholder,
     * across all forms, projects, activities and subjects. The query has no ORDER BY, so row order
     * is whatever SQLite returns. Each row becomes a FormQuestionDbModel, and in Context mode each
     * model then gets a LogicModel looked up by its own form_id and question_id. The result is
     * never null; after an exception, the models read so far are returned.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId,String mID, String stakeHolderID, String langId,String type) {
        if (dbHelper != null) {
            // A readable handle is enough for the query; the finally block below closes it, in
            // Context mode only.
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
        try {
            // skip_question is bound as the text "0", and the column's INTEGER affinity turns it
            // into 0 before comparing. Rows that updateSkipQuestion marked with a nonzero value
            // therefore drop out. multifield_id works the same way: "12" matches a stored 12.
            cursor = myDataBase.query("followupAnswerMultiForms", null, "user_id=? AND multifield_id=? AND lang_id=? AND skip_question= ? AND type= ? AND stakeholder_id=? ", new String[]{userId, mID, langId, "0", type,stakeHolderID}, null, null, null, null);
            // moveToFirst is false for an empty result, so no matches give an empty list rather
            // than null.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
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
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // The table as created here has no multifield_option column, so getColumnIndex
                    // returns -1 and the field stays unset. The test keeps getString from being
                    // called with -1.
                    if (cursor.getColumnIndex("multifield_option") >= 0) {
                        model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    }
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // Always 0 in this method's results, because the query keeps only rows with
                    // skip_question 0.
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    // Holds the value last passed to submitAnswerByQuestion; getLastQuesNo returns
                    // the largest of these per form.
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    // help_text holds the Gson form of a HelpText. Writers store the text "null"
                    // when the model had none, and both that text and a NULL column decode to null
                    // here.
                    Gson gson_help = new Gson();
                    String value = cursor.getString(cursor.getColumnIndex("help_text"));
                    model.helptext = gson_help.fromJson(value, HelpText.class);


                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    // submitAnswerByQuestion fills isInCorrect with the same value it writes to
                    // answer_status.
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

                    list.add(model);
                    // Advancing is what lets isAfterLast turn true and end the loop.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a column missing from the table or bad JSON in options, ends
            // the loop; the list keeps the models added before it.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closing here, before the lookups below, means this method's own handle is already
            // closed when the other tables are queried.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Runs only in Context mode, because the three lookup tables are built from context, which
        // is null in SQLiteDatabase mode. Each question costs three lookups keyed by userId plus
        // that row's form_id and question_id, so 20 rows mean 60 lookups.
        if (dbHelper != null) {
        for (int i = 0; i < list.size(); i++) {
            LogicModel logicModel = new LogicModel();
            // The lookups receive only user, form and question ids; multifield, stakeholder and
            // language are not passed to them.
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, list.get(i).formId, list.get(i).questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);
            list.get(i).logic = new LogicModel();
            list.get(i).logic = logicModel;
            }
        }
        return list;
    }

    /**
     * Returns every row, skipped or not, of one multifield and form for a user, project, activity,
     * subject, language and stakeholder. There is no type filter, and callers read skipQuestion
     * from each model. In Context mode each model's logic is looked up with the formId argument,
     * which equals each row's form_id because of the filter.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multifieldID,String projectId, String activity_Id,String subject_Id, String formId,String langId,String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;
        try {
            // stakeholder_id is matched against the stakeholderId argument.
            cursor = myDataBase.query("followupAnswerMultiForms", null, "user_id=? AND multifield_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, multifieldID, projectId, activity_Id, subject_Id, formId, langId, stakeholderId}, null, null, "field_order", null);
            // Rows come back in ascending field_order, so 2 precedes 5. Rows with equal
            // field_order have no fixed order between them, and an empty result gives an empty
            // list, not null.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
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
                    // A NULL options column gives a null options list here, not an empty one.
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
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
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                    Gson gson_help = new Gson();
                    String value = cursor.getString(cursor.getColumnIndex("help_text"));
                    model.helptext = gson_help.fromJson(value, HelpText.class);

                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    // Holds the date last passed to submitAnswerByQuestion, "" after
                    // getResetAnswer, or NULL if neither has run on this row.
                    model.startDate=cursor.getString(cursor.getColumnIndex("start_date"));


                    list.add(model);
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
        // The same enrichment as in getAllQCQuestionAnswerList, run after the handle is closed and
        // only in Context mode.
        if (dbHelper != null) {
        for (int i = 0; i < list.size(); i++) {
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, list.get(i).questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).questionId);
            list.get(i).logic = new LogicModel();
            list.get(i).logic = logicModel;
            }
        }
        return list;
    }

    /**
     * The overload above with one more filter, generate_id, so only rows tagged with that id by
     * insertToTable are returned. Rows written by insertStakeholderId or reCreateForm leave
     * generate_id NULL and never match, since NULL = ? is never true in SQL. This overload also
     * reads no_of_values, unknown and is_current_datetime, which the eight-argument overload
     * leaves unset.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multifieldID,String projectId, String activity_Id,String subject_Id, String formId,String langId,String stakeholderId,String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;
        try {
            // The argument array order differs from the clause order in the overload above. Here
            // generate_id comes before stakeholderId, matching "generate_id=? AND stakeholder_id=?".
            cursor = myDataBase.query("followupAnswerMultiForms", null, "user_id=? AND multifield_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND generate_id=? AND stakeholder_id=? ", new String[]{userId,multifieldID, projectId, activity_Id, subject_Id,formId,langId,generate_id,stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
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
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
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
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                    Gson gson_help = new Gson();
                    String value = cursor.getString(cursor.getColumnIndex("help_text"));
                    model.helptext = gson_help.fromJson(value, HelpText.class);

                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate=cursor.getString(cursor.getColumnIndex("start_date"));

                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    list.add(model);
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
        // Logic is keyed by the formId argument and each row's question_id, in Context mode only.
        if (dbHelper != null) {
        for (int i = 0; i < list.size(); i++) {
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, list.get(i).questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).questionId);
            list.get(i).logic = new LogicModel();
            list.get(i).logic = logicModel;
            }
        }
        return list;
    }

    /**
     * Returns the answer of the first row matching user, project, activity, subject, form,
     * generate_id and question. lang_id, stakeholder_id and multifield_id are not filtered, so
     * when several languages or stakeholders match, the query does not fix which row is picked. It
     * returns "" when nothing matches and null when the matched row's answer is NULL.
     */
    public String getAnswer(String userId, String projectID, String activityID, String subjectID, String formID, String questionID,String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String ans="";
        // The pieces join with no space before AND, giving text such as user_id =?AND project_id
        // =?; SQLite still reads ? and AND as separate tokens.
        Cursor cursor = myDataBase.query("followupAnswerMultiForms", null, "user_id =?" + "AND project_id =?"+"AND activity_id =?"+"AND subject_id =?"+"AND form_id =?"+"AND generate_id =?"+"AND question_id =? ", new String[]{userId, projectID, activityID, subjectID, formID,generate_id, questionID}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first matching row is read; the getCount test above keeps an empty cursor
            // from being read.
            cursor.moveToFirst();
            ans = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return ans;
    }

    /**
     * Joins the answers of one multifield's unskipped rows for a user, project, activity,
     * stakeholder, generate_id and subject into one comma-separated string, across all forms and
     * languages, in the order SQLite returns the rows. No rows give "".
     */
    public String getAnswerMulti(String userId, String multifieldId, String projectId, String activityId, String subjectId, String stakeholderId,String generateId){
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        String answer="";
        Cursor cursor = myDataBase.query("followupAnswerMultiForms", null, "user_id=? AND multifield_id=? AND project_id=? AND activity_id=? AND skip_question=? AND stakeholder_id=? AND generate_id=? AND subject_id=? ", new String[]{userId, multifieldId, projectId, activityId, "0", stakeholderId, generateId, subjectId}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // While the result is still empty, a row's answer replaces it instead of being
                // appended. Rows answered "", "a", "", "b" give "a" after the second row, then
                // "a,", then "a,,b".
                if (answer.equalsIgnoreCase("")) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
                else {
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
     * Reads the same rows as getAnswerMulti but keeps each as an AnswerForm with its answer and
     * question_title. It returns null, not an empty list, when no row matches or the query itself
     * throws, so callers must check for null.
     */
    public List<AnswerForm> getAnswerMultiple(String userId, String multifieldId, String projectId, String activityId, String subjectId, String stakeholderId,String generateId){
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        List<AnswerForm> list=null;
        Cursor cursor = null;
        try {
                cursor = myDataBase.query("followupAnswerMultiForms", null, "user_id=? AND multifield_id=? AND project_id=? AND activity_id=? AND skip_question=? AND stakeholder_id=? AND generate_id=? AND subject_id=? ", new String[]{userId, multifieldId, projectId, activityId, "0", stakeholderId, generateId, subjectId}, null, null, null, null);

            // The list is created only once there is a first row to add, which is why the empty
            // case returns null.
            if (cursor != null && cursor.getCount()>0 && cursor.moveToFirst()) {
                list=new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    AnswerForm form=new AnswerForm();
                    form.question_answer=cursor.getString(cursor.getColumnIndex("answer"));
                    form.question_title=cursor.getString(cursor.getColumnIndex("question_title"));
                    list.add(form);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return list;
    }
    /**
     * Returns answer, question id, title, key and type for every row of one form, multifield and
     * generate_id for a user, project, activity, subject and stakeholder, regardless of
     * skip_question or language. As with getAnswerMultiple, the result is null when nothing
     * matches. The arguments are bound in clause order, so multi_id, although passed before
     * generate_id, is bound last.
     */
    public List<AnswerForm> getAllAnswer(String userId, String project_id, String activity_Id, String subject_id, String form_Id,String stakeholder_id,String multi_id,String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<AnswerForm> getAllAnswer=null;
        Cursor cursor= null;
        try {
            cursor = myDataBase.query("followupAnswerMultiForms", null, "user_id =?" + "AND project_id =?"+"AND activity_id =?"+"AND subject_id =?"+"AND form_id =?"+"AND stakeholder_id =?"+"AND generate_id =?"+"AND multifield_id =? ", new String[]{userId, project_id, activity_Id, subject_id, form_Id,stakeholder_id,generate_id,multi_id}, null, null, null, null);
            if (cursor != null && cursor.getCount()>0 && cursor.moveToFirst()) {
                getAllAnswer= new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    AnswerForm answerForm = new AnswerForm();
                    answerForm.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                    answerForm.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerForm.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerForm.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    answerForm.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    getAllAnswer.add(answerForm);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
           if(cursor!=null){
               cursor.close();
           }
            if (dbHelper != null) {
                myDataBase.close();
            }

        }
        return getAllAnswer;
    }

    /**
     * Rebuilds QuestionDetailsModel objects, the shape insertToTable and updateSingleQuestion
     * take, from one multifield and form's rows for a user, language and stakeholder, in
     * field_order order. Skipped rows are included and answers are left out. In Context mode each
     * model gets its logic from the three lookup tables, as the other list readers do.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String mID, String formId, String language_code, String stakeholder_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> list = new ArrayList<QuestionDetailsModel>();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("followupAnswerMultiForms", null, "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, mID, formId, language_code, stakeholder_id}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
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
                    model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is returned as text, so the stored integer 3 becomes "3".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    String value = cursor.getString(cursor.getColumnIndex("help_text"));
                    model.basic.helptext = gson.fromJson(value, HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // Options are parsed element by element here rather than through getOptions. A
                    // NULL column, or text that is not a JSON array, throws inside this inner try
                    // and leaves model.option as the empty list made above. An element that is not
                    // a JSON object stops the parse at that point, keeping the options already
                    // added.
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<OptionsModel>();
                    JsonArray array;
                    JsonParser parser = new JsonParser();
                    try {
                        array = parser.parse(options).getAsJsonArray();
                        for (int j = 0; j < array.size(); j++) {
                            JsonObject obj = (JsonObject) array.get(j);
                            Gson gson_multi_option = new Gson();
                            OptionsModel ansModelBaseString = gson_multi_option.fromJson(obj, OptionsModel.class);
                            model.option.add(ansModelBaseString);
                        } }catch (Exception e) {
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
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).basic.question_id);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, list.get(i).basic.question_id);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, list.get(i).basic.question_id);
                list.get(i).logic = new LogicModel();
                list.get(i).logic = logicModel;
            }
        }
        return list;
    }

    /**
     * Writes one row per QuestionDetailsModel in a single transaction, tagging each with the given
     * multifield, role, project, activity, subject, stakeholder, language, type and generate_id.
     * Any field and form skip patterns go through the two skip-pattern tables. New rows start with
     * is_answer and visited at "0", while skip_question, question_pointer, answer_status and
     * isInCorrect take their default 0. A row whose key matches an existing one replaces it, with
     * the answer taken from model.answer.
     */
    public void insertToTable(List<QuestionDetailsModel> list, String userId,String multifield_id, String role_id, String projectId, String activity_Id, String subject_id, String stakeholderId, String langId,String type,String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Non-exclusive mode lets other connections keep reading while the inserts run; all rows
        // become visible together when the transaction ends.
        myDataBase.beginTransactionNonExclusive();
        // Both skip-pattern tables are given this method's handle, the one that holds the open
        // transaction.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);

        for (int i = 0; i < list.size(); i++) {
            QuestionDetailsModel model = list.get(i);
            ContentValues contentValues = new ContentValues();
            // userId, question_id and form_id must be numeric strings; Integer.parseInt throws
            // NumberFormatException for anything else, including null.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("multifield_id", multifield_id);
            // question_id and form_id from the model, together with the key arguments, form the
            // primary key that CONFLICT_REPLACE matches on.
            contentValues.put("question_id", Integer.parseInt(model.basic.question_id));
            contentValues.put("role_id", role_id);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activity_Id);
            contentValues.put("subject_id", subject_id);
            contentValues.put("stakeholder_id", stakeholderId);
            contentValues.put("generate_id", generate_id);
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

            //question help text
            Gson gson2 = new Gson();
            // Gson turns a null helptext into JsonNull, whose text is "null", so this path never
            // leaves help_text NULL; the readers decode that text back to null.
            JsonElement element2 = gson2.toJsonTree(model.basic.helptext);
            String result2 = element2.toString();
            contentValues.put("help_text", result2);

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
            // Numeric text such as "4" is stored as the integer 4 under the column's INTEGER
            // affinity, so the ORDER BY in the readers is numeric and "10" sorts after "9".
            contentValues.put("field_order", model.basic.field_order);

            contentValues.put("answer", model.answer);
            contentValues.put("unknown", model.basic.unknown);
            contentValues.put("is_current_datetime",model.basic.current_date_time);
            // is_answer and visited are reset to "0" on every insert, even when model.answer
            // carries an answer, and a replaced row loses its earlier values of both.
            contentValues.put("is_answer","0");
            // type is not in the primary key, so inserting a question again under another type
            // replaces the row and changes its type.
            contentValues.put("type", type);
            contentValues.put("visited", "0");
            // Written as a JSON array. A null option list becomes the text "null", which
            // getOptions reads back as null.
            contentValues.put("options", gson.toJson(model.option, gsonType));

            // Each model's logic must be non-null here, since it is read without a check. Null or
            // empty pattern lists are skipped.
            if (list.get(i).logic.field_skip_pattern != null && list.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.insertToTable(list.get(i).logic.field_skip_pattern, userId, list.get(i).basic.form_id, role_id);
            }
            if (list.get(i).logic.form_skip_pattern != null && list.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.insertToTable(list.get(i).logic.form_skip_pattern, userId, list.get(i).basic.form_id, role_id);
            }
            myDataBase.insertWithOnConflict("followupAnswerMultiForms", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        }
        // setTransactionSuccessful followed by endTransaction commits every row of the loop, and
        // the skip-pattern inserts, at once.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Copies already loaded FormQuestionDbModel rows under a stakeholder and other ids from the
     * caller, in one transaction with CONFLICT_REPLACE. answer, skip_question, is_answer, visited,
     * answer_status and question_pointer are copied. isInCorrect and start_date are not, so they
     * start at 0 and NULL. No generate_id is written, so the new rows hold NULL there and are
     * invisible to queries that filter on generate_id, and no skip patterns are stored.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String userId,String multifield_id, String role_id, String projectId, String activity_Id, String subject_id, String stakeholderId, String langId,String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();

        for (int i = 0; i < list.size(); i++) {
            FormQuestionDbModel model = list.get(i);
            ContentValues contentValues = new ContentValues();
            // As in insertToTable, user_id, question_id and form_id must parse as integers.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("multifield_id", multifield_id);
            contentValues.put("question_id", Integer.parseInt(model.questionId));
            contentValues.put("role_id", role_id);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activity_Id);
            contentValues.put("subject_id", subject_id);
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

            //question help text
            Gson gson2 = new Gson();
            JsonElement element2 = gson2.toJsonTree(model.helptext);
            String result2 = element2.toString();
            contentValues.put("help_text", result2);

            contentValues.put("place_holder", model.placeholder);
            contentValues.put("size", model.size);
            contentValues.put("max_length", model.max_length);
            contentValues.put("minimum", model.minimum);
            contentValues.put("maximum", model.maximum);

            contentValues.put("maximum", model.maximum);
            contentValues.put("field_order", model.field_order);
            contentValues.put("allow_values_options", model.allowed_values_options);

            // q_type receives the integer qcType here, the same value as qc_type below, whereas
            // insertToTable fills q_type from model.basic.q_type.
            contentValues.put("q_type", model.qcType);
            contentValues.put("hidden", model.hidden);
            contentValues.put("display_condition", model.displayConditions);

            contentValues.put("matrix_type", model.matrixType);
            contentValues.put("matrix_row", model.matrixRow);
            contentValues.put("matrix_column", model.matrixColumn);

            contentValues.put("lang_id", langId);
            contentValues.put("future_date", model.future_date);
            contentValues.put("answer",model.answer);
            // skip_question is copied, so a skipped question stays skipped in the copy and stays
            // out of the readers that select skip_question 0.
            contentValues.put("skip_question", model.skipQuestion);

            contentValues.put("is_answer", model.isAnswer);
            contentValues.put("qc_type", model.qcType);
            contentValues.put("answer_status", model.answerStatus);
            contentValues.put("type", type);
            contentValues.put("visited", model.visited);
            contentValues.put("question_pointer", model.questionPointer);
            // display_condition and display_conditions both get displayConditions; the readers
            // read display_conditions.
            contentValues.put("display_conditions", model.displayConditions);
            contentValues.put("no_of_values", model.no_of_values);
            contentValues.put("unknown", model.unknown);
            contentValues.put("is_current_datetime", model.current_date_time);
            // When the models were read from this table, model.options came from getOptions, so
            // the JSON array form survives the round trip.
            contentValues.put("options", gson.toJson(model.options, gsonType));

            myDataBase.insertWithOnConflict("followupAnswerMultiForms", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Rewrites a question's definition and keeps its stored answer. Of the arguments, userId and
     * multifield_id limit the rows rewritten, and userId and role_id serve the skip-pattern inserts.
     */
    public void updateSingleQuestion(QuestionDetailsModel model, String userId, String multifield_id, String role_id, String projectId, String activity_Id, String subject_id,String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The skip-pattern inserts below run on this handle outside any transaction and before the
        // row update, so they remain even when the update matches no row.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);

        ContentValues contentValues = new ContentValues();
        // question_key and the primary-key columns are not written, so every matched row keeps its
        // identity in all keyed queries.
        contentValues.put("question_title", model.basic.question_title);
        contentValues.put("question_image", model.basic.question_image);
        contentValues.put("question_type", model.basic.question_type);
        contentValues.put("question_required", model.basic.required);
        contentValues.put("validation_condition", model.basic.validation_conditions);
        contentValues.put("default_value", model.basic.default_value);
        contentValues.put("question_widget", model.basic.widget);
        contentValues.put("display_condition", model.basic.display_conditions);
        contentValues.put("future_date", model.basic.future_date);

        //question help text
        Gson gson2 = new Gson();
        JsonElement element2 = gson2.toJsonTree(model.basic.helptext);
        String result2 = element2.toString();
        contentValues.put("help_text", result2);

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

        contentValues.put("matrix_type", model.basic.matrix_type);
        contentValues.put("matrix_row", model.basic.matrix_row);
        contentValues.put("matrix_column", model.basic.matrix_column);
        contentValues.put("dynamic_query", model.basic.dynamic_query);
        // field_order is rewritten, so the question can move in the field_order listings of
        // getAllQuestion and getAllQuestionAnswerList.
        contentValues.put("field_order", model.basic.field_order);
        contentValues.put("unknown", model.basic.unknown);
        contentValues.put("is_current_datetime", model.basic.current_date_time);
        // answer, is_answer and visited are not written, so the stored progress is kept.
        contentValues.put("type", type);
        // A null option list is stored as the text "null", which reads back as a null options
        // list.
        contentValues.put("options", gson.toJson(model.option,gsonType));

        // Unlike insertToTable, a null logic is allowed here and simply skips both pattern
        // inserts.
        if(model.logic!=null && model.logic.field_skip_pattern!=null && model.logic.field_skip_pattern.size()>0){
            fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern,userId,model.basic.form_id,role_id);
        }
        if(model.logic!=null && model.logic.form_skip_pattern!=null && model.logic.form_skip_pattern.size()>0){
            formSkipPatternTable.insertToTable(model.logic.form_skip_pattern,userId,model.basic.form_id,role_id);
        }

        // The WHERE clause holds question_id, user_id and multifield_id, so every stored copy of
        // this question for that user and multifield is rewritten, for all stakeholders and
        // languages. No key column is changed, so the REPLACE conflict mode has no effect here.
        myDataBase.updateWithOnConflict("followupAnswerMultiForms", contentValues, "question_id=? AND user_id=? AND multifield_id=?", new String[]{model.basic.question_id, userId, multifield_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Reports whether any row in the whole table has this question_id, for any user, multifield,
     * form or stakeholder. A failed query reports false.
     */
    public boolean isExist(String questionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        boolean isExist = false;
        Cursor cursor = null;
        try {
            // questionId is bound as text; the INTEGER affinity of question_id turns "7" into 7
            // before comparing, so stored integers match.
            cursor = myDataBase.query("followupAnswerMultiForms", null, "question_id=?", new String[]{questionId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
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
        return isExist;
    }

    /**
     * Makes a blank copy of a multifield's template rows for one stakeholder. The stakeholderId argument
     * becomes the new rows' stakeholder_id, while the role_id column is copied from the template.
     */
    public void reCreateForm(String userId,String multifield_id,String projectId,String activity_Id,String subject_id,String langId,String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The copies commit together. An exception inside the loop is caught below, and the
        // transaction is still marked successful, so rows copied before the failure remain.
        myDataBase.beginTransactionNonExclusive();
        Cursor cursor=null;
        try {
            // copies the template rows (stakeholder "-1") for the given stakeholder
            cursor = myDataBase.query("followupAnswerMultiForms", null, "user_id=? AND multifield_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId,multifield_id, projectId, activity_Id, subject_id,langId,"-1"}, null, null, "field_order", null);
            // For stakeholderId "-1", each copy has the same primary key as its template and
            // replaces it, blanking the template's answers. Calling again for the same stakeholder
            // likewise replaces the earlier copy, answers included.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ContentValues contentValues = new ContentValues();
                    // user_id, question_id, role_id, form_id and type come from the template. The
                    // project, activity, subject and language arguments equal the template's
                    // values, because the query filtered on them.
                    contentValues.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                    contentValues.put("multifield_id", multifield_id);
                    // Read as text and stored back into an INTEGER-affinity column, where numeric
                    // text becomes an integer again.
                    contentValues.put("question_id", cursor.getString(cursor.getColumnIndex("question_id")));
                    contentValues.put("role_id", cursor.getString(cursor.getColumnIndex("role_id")));
                    contentValues.put("project_id", projectId);
                    contentValues.put("activity_id", activity_Id);
                    contentValues.put("subject_id", subject_id);
                    // The only key column that differs from the template, so each template row
                    // yields one row for this stakeholder.
                    contentValues.put("stakeholder_id", stakeholderId);
                    contentValues.put("form_id", cursor.getString(cursor.getColumnIndex("form_id")));
                    contentValues.put("question_key", cursor.getString(cursor.getColumnIndex("question_key")));
                    contentValues.put("question_title", cursor.getString(cursor.getColumnIndex("question_title")));
                    contentValues.put("question_image", cursor.getString(cursor.getColumnIndex("question_image")));
                    contentValues.put("question_type", cursor.getString(cursor.getColumnIndex("question_type")));
                    contentValues.put("question_required", cursor.getString(cursor.getColumnIndex("question_required")));
                    contentValues.put("question_widget", cursor.getString(cursor.getColumnIndex("question_widget")));
                    contentValues.put("help_text", cursor.getString(cursor.getColumnIndex("help_text")));
                    contentValues.put("place_holder", cursor.getString(cursor.getColumnIndex("place_holder")));                 contentValues.put("size", cursor.getString(cursor.getColumnIndex("size")));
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

                    contentValues.put("field_order", cursor.getString(cursor.getColumnIndex("field_order")));
                    contentValues.put("no_of_values", cursor.getString(cursor.getColumnIndex("no_of_values")));
                    contentValues.put("unknown", cursor.getString(cursor.getColumnIndex("unknown")));
                    contentValues.put("is_current_datetime", cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    // The copy starts unanswered: answer "", is_answer and visited "0".
                    // skip_question, question_pointer, answer_status, qc_type, isInCorrect,
                    // start_date, generate_id and display_conditions are not copied and take their
                    // defaults, 0 for the integer columns and NULL for the rest.
                    contentValues.put("answer","");
                    contentValues.put("is_answer","0");
                    contentValues.put("type", cursor.getString(cursor.getColumnIndex("type")));
                    contentValues.put("visited", "0");
                    // The options text is decoded and encoded again. A JSON array stays an array,
                    // and a NULL column becomes the text "null".
                    List<OptionsModel> optionsModelList = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    contentValues.put("options", gson.toJson(optionsModelList, gsonType));
                    myDataBase.insertWithOnConflict("followupAnswerMultiForms", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    /**
     * Returns the highest question_pointer among one multifield, form, language and stakeholder's
     * rows for a user, or 0 when there are none; pointers 0, 3 and 7 give 7. Errors are printed
     * and also give 0.
     */
    public int getLastQuesNo(String user_Id, String mID,String formId, String langId,String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        int lastQuesNum = 0;
        try {
            // question_pointer is INTEGER, so DESC sorts numerically and 10 comes before 9.
            Cursor cursor = myDataBase.query("followupAnswerMultiForms", null, "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{user_Id, mID,formId, langId,stakeholderId}, null, null, "question_pointer DESC", null);
            try {

                if (cursor.moveToFirst()) {
                    lastQuesNum = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastQuesNum;
    }

    /**
     * Loads the row whose question_id equals questionId within a multifield, form, language,
     * stakeholder and type for a user. When nothing matches, it returns a new FormQuestionDbModel
     * with nothing read into it rather than null. Project, activity and subject are not filtered,
     * so if several rows match, the one with the lowest field_order is taken.
     */
    public FormQuestionDbModel getNextQuestionById(String user_Id, String mID,String questionId, String formId, String lang_id, String type,String stakeHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel model=new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("followupAnswerMultiForms", null, "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ", new String[]{user_Id, mID, formId, lang_id, stakeHolderId, type, questionId}, null, null, "field_order", null);

        if (cursor != null && cursor.moveToFirst()) {
            model.userId=cursor.getString(cursor.getColumnIndex("user_id"));
            model.questionId=cursor.getString(cursor.getColumnIndex("question_id"));
            model.formId=cursor.getString(cursor.getColumnIndex("form_id"));
            model.stakeHolderId=cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            model.questionKey= cursor.getString(cursor.getColumnIndex("question_key"));
            model.questionTitle= cursor.getString(cursor.getColumnIndex("question_title"));
            model.questionImage= cursor.getString(cursor.getColumnIndex("question_image"));
            model.questionType= cursor.getString(cursor.getColumnIndex("question_type"));
            model.required= cursor.getString(cursor.getColumnIndex("question_required"));
            model.defaultValue= cursor.getString(cursor.getColumnIndex("default_value"));
            model.validationConditons= cursor.getString(cursor.getColumnIndex("validation_condition"));
            // No try surrounds this method, so a bad options text or any other read error reaches
            // the caller, and the cursor and handle stay open.
            model.options= getOptions(cursor.getString(cursor.getColumnIndex("options")));
            if (cursor.getColumnIndex("multifield_option") >= 0) {
                model.multifield_option= cursor.getString(cursor.getColumnIndex("multifield_option"));
            }
            model.answer= cursor.getString(cursor.getColumnIndex("answer"));
            model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));

            model.isAnswer= cursor.getString(cursor.getColumnIndex("is_answer"));
            model.visited= cursor.getString(cursor.getColumnIndex("visited"));

            model.skipQuestion=cursor.getInt(cursor.getColumnIndex("skip_question"));
            model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));

            model.field_order=cursor.getInt(cursor.getColumnIndex("field_order"));
            model.answerStatus =cursor.getInt(cursor.getColumnIndex("answer_status"));
            model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));

            model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

            model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

            Gson gson = new Gson();
            String value = cursor.getString(cursor.getColumnIndex("help_text"));
            model.helptext = gson.fromJson(value, HelpText.class);

            model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

            model.isInCorrect=cursor.getInt(cursor.getColumnIndex("isInCorrect"));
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
     * Records the answer state of one question row, found by question, multifield, form, language,
     * stakeholder, generate_id and user, without touching its definition. answerStatus is written
     * to both answer_status and isInCorrect, so the two columns agree after this call. If no row
     * matches, for example one with NULL generate_id, nothing is written and no error is raised.
     */
    public void submitAnswerByQuestion(String user_Id, String m_ID, String questionId, String answer, String isAnswer, String visited, String formId, String langId, int answerStatus, int questionPointer,String stakeHolderId,String date,String generateId) {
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
        contentValues.put("start_date", date);
        // No key column changes, so CONFLICT_REPLACE never applies and this acts as an ordinary
        // update.
        myDataBase.updateWithOnConflict("followupAnswerMultiForms", contentValues, "question_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND generate_id=? AND user_id= ?", new String[]{questionId,m_ID, formId, langId,stakeHolderId,generateId, user_Id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Clears answer and start_date to "" and sets question_pointer to 0 on every row of one
     * multifield, form, language and stakeholder for a user, across all projects, activities,
     * subjects and generate_ids. is_answer, visited, answer_status, isInCorrect and skip_question
     * keep their values. Afterwards getLastQuesNo returns 0 for this form.
     */
    public void getResetAnswer(String user_Id, String mId ,String formId, String stakeholderId, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        // start_date becomes "" rather than NULL, so after a reset the readers get an empty string
        // for startDate.
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        myDataBase.update("followupAnswerMultiForms", contentValues, "stakeholder_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND user_id= ?", new String[]{stakeholderId,mId, formId, langId, user_Id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Sets skip_question on the matching question row for each project, activity, subject and
     * generate_id. A nonzero value hides the row from getAllQCQuestionAnswerList, getAnswerMulti
     * and getAnswerMultiple, which select skip_question 0, while the other list readers still
     * return it with skipQuestion set; writing 0 brings it back.
     */
    public void updateSkipQuestion(String user_Id, String m_Id ,String questionId, String formId, String langId,String stakeholderId, int skipQuestion) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        // Only skip_question changes; answer and progress columns stay as they were.
        contentValues.put("skip_question", skipQuestion);
        myDataBase.update("followupAnswerMultiForms", contentValues, "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{m_Id,questionId, formId, langId, user_Id,stakeholderId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

}
