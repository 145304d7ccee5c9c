/*
 * Persists form questions and their answers in the SQLite table contact_info_multi and rebuilds
 * them as AnswerForm, FormQuestionDbModel or QuestionDetailsModel objects. Insert methods flatten
 * models into ContentValues, store help text and options as Gson JSON, and replace rows that share
 * a primary key. Update methods change answers, pointers or skip flags within a chosen scope.
 * Built from a Context, the data methods fetch a handle through DbHelper per call and close it
 * after use, and the list readers then attach title replacements, autofill settings and
 * skip/validation logic from sibling tables. Built from a SQLiteDatabase, methods reuse that
 * handle and leave it open.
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
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

/**
 * Works in one of two modes chosen by the constructor. With dbHelper set, every data method
 * reassigns myDataBase from the helper and closes it again. With dbHelper null, the injected
 * handle is used as is and is never closed here except through closeDB. The getAll* readers enrich
 * results from sibling tables only in the first mode, because those tables are built from context,
 * which the second constructor leaves null.
 */
public class MultiFieldContactInfoTable {
    /**
     * Schema for one question row. The primary key spans form, stakeholder, language, user,
     * project, activity, subject and question ids. multifield_id and type are not key columns, so
     * inserting the same question for a second multifield_id with all key columns equal makes
     * CONFLICT_REPLACE drop the earlier row. user_id, question_id and form_id have INTEGER
     * affinity and most other columns are VARCHAR. The skip_question, field_order,
     * question_pointer, qc_type, answer_status and isInCorrect columns default to 0 when an insert
     * omits them.
     */
    private static final String CREATE_TABLE_CONTACT_INFO_FORMS = "CREATE TABLE IF NOT EXISTS contact_info_multi " +
            "( user_id INTEGER NOT NULL, multifield_id INTEGER ,question_id INTEGER ," +
            "form_id INTEGER " +
            " NOT NULL " +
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
            ",isInCorrect INTEGER DEFAULT 0, " +
            "PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id" +
            ")" +
            ")";
    /**
     * Set only by the Context constructor; passed to the sibling table classes that the list
     * readers create for enrichment.
     */
    private Context context;
    /**
     * In Context mode this is overwritten at the start of each data method, so it holds the last
     * handle opened, which is already closed by the time the method returns. In handle mode it is
     * the caller's database for the whole object lifetime.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Null when the object is built from a SQLiteDatabase. Every open, close and transaction
     * decision in the data methods tests this field, so it is the switch between the two modes.
     */
    private DbHelper dbHelper;

    /**
     * Context mode: the helper comes from DbHelper.getInstanceDC, and myDataBase stays null until
     * a data method opens a handle from it.
     */
    public MultiFieldContactInfoTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Handle mode: dbHelper and context stay null, so methods neither open nor close this
     * database, and the getAll* methods skip the sibling-table enrichment, which is guarded by
     * dbHelper != null.
     */
    public MultiFieldContactInfoTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * gsonType describes List<OptionsModel>. The insert methods write the options column through
     * gson.toJson with it, and getOptions reads the column back through gson.fromJson with the same value, so
     * both sides stay on one type.
     */
    private Gson gson = new Gson();
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    /**
     * Passes the stored options text to gson.fromJson with gsonType and returns the result unchanged.
     */
    private List<OptionsModel> getOptions(String jsonArray) {
        // A NULL options column reaches Gson as a null string, and Gson returns null for that, so
        // callers can receive a null options list. The text "null", which the inserts write for a
        // null list, also parses to null.
        return gson.fromJson(jsonArray, gsonType);
    }

    /**
     * Static so a database helper can call it while the schema is being created. IF NOT EXISTS
     * makes a repeated call a no-op when the table is already there.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_CONTACT_INFO_FORMS);
    }


    /**
     * Useful mainly in handle mode. In Context mode the last handle was already closed by the
     * method that opened it, so isOpen() is false and nothing happens.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    /**
     * Deletes the rows that match all nine arguments at once, effectively one multi-field group
     * for one role, project, activity, subject, form, language and type. The placeholder order
     * puts type before lang_id, and the argument array follows that order. stakeholder_id is not
     * part of the filter, so rows for every stakeholder in that scope are removed.
     */
    public void deleteItems(String user_id, String multifield_id,
                            String role_id, String project_id, String activity_id,
                            String subject_id, String form_id, String lang_id, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("contact_info_multi", "user_id=? AND multifield_id=? "
                        + "AND role_id=? AND project_id=? AND activity_id=? AND "
                        + "subject_id=? AND form_id=? AND type=? AND lang_id=? ",
                new String[]{user_id, multifield_id, role_id,
                        project_id, activity_id, subject_id, form_id, type, lang_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns the answer and a few identifying columns for each question of one multi-field group
     * and stakeholder. There is no language or type filter, so rows of every language are
     * included. The result is null, not an empty list, when nothing matches or when the query
     * throws, so callers must check for null.
     */
    public List<AnswerForm> getAllAnswer(String UserId, String projectId, String activityId, String subjectId,
                                         String formId, String stakeholderId, String multiFieldId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        ArrayList<AnswerForm> list = null;
        try {

            cursor = myDataBase.query("contact_info_multi", null, "user_id =?" +
                            "AND project_id =?" +
                            "AND activity_id =?" +
                            "AND subject_id =?" +
                            "AND form_id =?" +
                            "AND stakeholder_id =?" +
                            "AND multifield_id =? "
                    , new String[]{UserId, projectId, activityId, subjectId, formId, stakeholderId, multiFieldId}, null, null, null, null);
            // getCount() > 0 is what keeps list null for an empty result. moveToFirst() positions
            // the cursor before the loop walks it with isAfterLast()/moveToNext().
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
            // The exception is only printed. If it happens partway through the loop, the rows
            // already added are still returned.
            e.printStackTrace();
        } finally {
            // Cursor and database are released here on both the normal and the exception path. The
            // database is closed only in Context mode, because only then did this method open it.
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
     * Builds the question list for one multi-field group, language, type and stakeholder, limited
     * to rows that are not skipped. There is no form_id filter, so questions from several forms
     * can be returned together, and there is no ORDER BY, so row order is whatever SQLite yields.
     * In Context mode each model is then enriched from the sibling tables, which are keyed by the
     * model's own form id.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id, String multiFieldId, String stakeholderId, String langId, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;

        try {


            // The literal "0" is bound as text. Because skip_question has INTEGER affinity, SQLite
            // converts the text before comparing, so only rows whose skip_question is 0 are
            // returned. A question flagged through updateSkipQuestion with a value of 1 drops out
            // of this list.
            cursor = myDataBase.query("contact_info_multi", null, "user_id=? AND multifield_id=? AND lang_id=? AND skip_question= ? AND type= ? AND stakeholder_id=? "
                    , new String[]{user_id, multiFieldId, langId, "0", type, stakeholderId}, null, null, null, null);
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
                    // The options column holds the JSON that the insert methods wrote with
                    // gsonType. A NULL or "null" value yields a null list here rather than an
                    // empty one.
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // getColumnIndex returns -1 for a column that is absent from the result set.
                    // The table schema has no multifield_option column, so with this table the
                    // field is set to null instead of failing.
                    model.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // getInt is used for the INTEGER columns. These have DEFAULT 0, so a row
                    // inserted without them reads back as 0.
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
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    Gson gson = new Gson();
                    // help_text was written as gson.toJsonTree(helptext).toString(). A null
                    // HelpText was therefore stored as the text "null", and parsing that gives
                    // back null, so a model can carry a null helptext.
                    model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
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
                myDataBase.close();
            }
        }

        // attach title replacements, autofill settings and logic from the related tables
        if (dbHelper != null) {
            // Runs after the database above has been closed, so the sibling tables read through
            // their own Context-based instances. Each row uses its own formId, because this query
            // did not restrict the form. In handle mode context is null and the block is skipped.
            for (int ir = 0; ir < list.size(); ir++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to whatever list the model already holds rather than replacing
                // it.
                list.get(ir).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, list.get(ir).formId, list.get(ir).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(ir).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, list.get(ir).formId, list.get(ir).questionId));

                // Each question gets a fresh LogicModel built from three sources: form-level skip
                // patterns, validation conditions and field-level skip patterns. All three are
                // looked up by user, form and question id.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable1 = new FormSkipPatternTable(context);
                List<FormSkipPatternModel> fillSkipPatternModelList = formSkipPatternTable1.getFormSkipPattern(user_id, list.get(ir).formId, list.get(ir).questionId);
                logicModel.form_skip_pattern = fillSkipPatternModelList;

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, list.get(ir).formId, list.get(ir).questionId);

                FieldSkipPatternTable fieldSkipPatternTable1 = new FieldSkipPatternTable(context);
                List<FieldSkipPatternModel> fillFieldPatternModelList = fieldSkipPatternTable1.getFormSkipPattern(user_id, list.get(ir).formId, list.get(ir).questionId);
                logicModel.field_skip_pattern = fillFieldPatternModelList;
                list.get(ir).logic = logicModel;

            }
        }

        return list;
    }


    /**
     * Returns question definitions for one multi-field group, form, language and stakeholder,
     * ordered by field_order. The ORDER BY is numeric because of the column's INTEGER affinity, so
     * orders 2 and 10 come out as 2 then 10, not as text. Options are parsed element by element
     * into OptionsModel, and in Context mode each question then gets replacements, autofill
     * settings and logic using the formId argument.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String multiFieldId, String formId, String langId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        List<QuestionDetailsModel> list = new ArrayList<QuestionDetailsModel>();
        Cursor cursor = null;
        try {


            cursor = myDataBase.query("contact_info_multi", null, "user_id=? AND multifield_id=? " +
                            "AND form_id=? AND lang_id=? AND stakeholder_id=? "
                    , new String[]{user_id, multiFieldId, formId, langId, stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();
                    questionDetailsModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDetailsModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an int and turned back into a String for BasicModel.
                    // A stored "07" therefore comes back as "7", and a row inserted without a
                    // value reads as "0" through the column default.
                    questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    Gson gson = new Gson();
                    questionDetailsModel.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDetailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String jarray = cursor.getString(cursor.getColumnIndex("options"));


                    // The list is created before parsing, so a question whose options cannot be
                    // parsed still ends up with an empty list rather than null.
                    questionDetailsModel.option = new ArrayList<OptionsModel>();
                    try {
                        // A NULL column makes the parse throw, and the stored text "null" parses
                        // to JsonNull, whose getAsJsonArray throws. Both cases land in the catch
                        // below. Each element is cast to JsonObject, so a non-object element also
                        // throws, and the options added before it are kept.
                        JsonArray ja = new JsonParser().parse(jarray).getAsJsonArray();
                        for (int ji = 0; ji < ja.size(); ji++) {
                            JsonObject jobj = (JsonObject) ja.get(ji);
                            OptionsModel optionsModel = new Gson().fromJson(jobj, OptionsModel.class);

                            questionDetailsModel.option.add(optionsModel);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    list.add(questionDetailsModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Only the database is closed here, and only in Context mode. The cursor is closed
            // inside the try after the loop.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // attach title replacements, autofill settings and logic from the related tables
        if (dbHelper != null) {
            // Enrichment uses the formId argument for every row, which matches the query's form
            // filter, and runs only when a Context-based helper exists.
            for (int ir = 0; ir < list.size(); ir++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(ir).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formId, list.get(ir).basic.question_id));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(ir).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formId, list.get(ir).basic.question_id));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable1 = new FormSkipPatternTable(context);
                List<FormSkipPatternModel> fillSkipPatternModelList = formSkipPatternTable1.getFormSkipPattern(user_id, formId, list.get(ir).basic.question_id);
                logicModel.form_skip_pattern = fillSkipPatternModelList;

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, list.get(ir).basic.question_id);

                FieldSkipPatternTable fieldSkipPatternTable1 = new FieldSkipPatternTable(context);
                List<FieldSkipPatternModel> fillFieldPatternModelList = fieldSkipPatternTable1.getFormSkipPattern(user_id, formId, list.get(ir).basic.question_id);
                logicModel.field_skip_pattern = fillFieldPatternModelList;
                list.get(ir).logic = logicModel;

            }
        }

        return list;
    }

    /**
     * Returns one user's questions and answers for a fully scoped form: multi-field group,
     * project, activity, subject, form, language and stakeholder, ordered by field_order. There is
     * no skip_question or type filter, so skipped questions are included. Unlike the QC reader, it
     * also fills startDate. In Context mode each model is enriched with replacements, autofill and
     * logic for the formId argument.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String multiFieldId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;
        try {


            cursor = myDataBase.query("contact_info_multi", null, "user_id=? AND multifield_id=? " +
                            "AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? "
                    , new String[]{user_id, multiFieldId, projectId, activityId, subjectId, formId, langId, stakeholderId}, null, null, "field_order", null);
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
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    Gson gson = new Gson();

                    model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));

                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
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

        // attach title replacements, autofill settings and logic from the related tables
        if (dbHelper != null) {
            for (int ir = 0; ir < list.size(); ir++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(ir).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formId, list.get(ir).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(ir).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formId, list.get(ir).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable1 = new FormSkipPatternTable(context);
                List<FormSkipPatternModel> fillSkipPatternModelList = formSkipPatternTable1.getFormSkipPattern(user_id, formId, list.get(ir).questionId);
                logicModel.form_skip_pattern = fillSkipPatternModelList;

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, list.get(ir).questionId);

                FieldSkipPatternTable fieldSkipPatternTable1 = new FieldSkipPatternTable(context);
                List<FieldSkipPatternModel> fillFieldPatternModelList = fieldSkipPatternTable1.getFormSkipPattern(user_id, formId, list.get(ir).questionId);
                logicModel.field_skip_pattern = fillFieldPatternModelList;
                list.get(ir).logic = logicModel;

            }
        }

        return list;
    }


    /**
     * Looks up one question's answer by user, project, activity, subject, form and question, with
     * no multi-field, language or stakeholder filter. If several rows match, the first one the
     * cursor yields is used, and without ORDER BY that choice is unspecified. The result is ""
     * when no row matches and null when the matching answer column is NULL.
     */
    public String getAnswer(String user_id, String projectId, String activityId, String subjectId, String formId, String questionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("contact_info_multi", null, "user_id =?" +
                        "AND project_id =?" +
                        "AND activity_id =?" +
                        "AND subject_id =?" +
                        "AND form_id =?" +
                        "AND question_id =? "
                , new String[]{user_id, projectId, activityId, subjectId, formId, questionId}, null, null, null, null);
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
     * Returns the highest question_pointer within one multi-field group, form, language and
     * stakeholder. For example, rows with pointers 0, 3 and 7 sort as 7, 3, 0, and the first row
     * gives 7.
     */
    public int getLastQuesNo(String user_id, String multiFieldId, String formId, String langId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            Cursor cursor = myDataBase.query("contact_info_multi", null, "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? "
                    , new String[]{user_id, multiFieldId, formId, langId, stakeholderId}, null, null, "question_pointer DESC", null);
            int lastNum = 0;

            try {
                // With no rows, moveToFirst() returns false and the following getInt throws. The
                // inner catch then keeps lastNum at 0, so an empty group reports 0.
                cursor.moveToFirst();
                lastNum = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
            }


            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
            return lastNum;
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached only when the query itself throws, so callers see 0 for both an empty group and
        // a failure.
        return 0;
    }

    /**
     * Despite the name, this returns the row whose question_id equals questionId within the given
     * multi-field group, form, language, stakeholder and type, not a following question. If no row
     * matches, a new FormQuestionDbModel with default fields is returned, never null, so callers
     * must tell "not found" apart by its fields, for example a null questionId.
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String multiFieldId, String questionId, String formId, String langId, String type, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel model = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("contact_info_multi", null, "user_id=? AND multifield_id=? "
                        + "AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? "
                , new String[]{user_id, multiFieldId, formId, langId, stakeholderId, type, questionId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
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
            // Same guard as in the QC reader: the table has no multifield_option column, so -1 is
            // returned and the field becomes null.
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
            model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));

            model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            Gson gson = new Gson();
            model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            cursor.close();
        }


        if (dbHelper != null) {
            myDataBase.close();
        }
        return model;
    }

    /**
     * Resets progress for every question of one multi-field group, form, stakeholder, language and
     * user. answer and start_date become "" and question_pointer becomes 0, so getLastQuesNo then
     * reports 0. is_answer, visited, answer_status, isInCorrect and skip_question keep their
     * values.
     */
    public void getResetAnswer(String user_id, String multiFieldId, String formId, String stakeholderId, String langId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");

        myDataBase.update("contact_info_multi", contentValues, "stakeholder_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{stakeholderId, multiFieldId, formId, langId, user_id});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    /**
     * Writes FormQuestionDbModel rows for one stakeholder, taking the scope ids from the arguments
     * and everything else from each model. In Context mode all inserts share one non-exclusive
     * transaction, committed only if the whole loop finishes. A bad id stops the loop, and the
     * finally block then rolls back every row of the call. In handle mode no transaction is
     * started, so each insert stands on its own.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> models, String userId, String multifield_id,
                                    String roleId, String projectId, String activityId, String subject_id,
                                    String stakeholderId, String langId, String type) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
            myDataBase.beginTransactionNonExclusive();
        }
        try {
        for (int i = 0; i < models.size(); i++) {
            FormQuestionDbModel model = models.get(i);
            ContentValues contentValues = new ContentValues();
            // Integer.parseInt throws NumberFormatException for null or non-numeric text such as
            // "12a". userId, questionId and formId must therefore be numeric strings.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("multifield_id", multifield_id);
            contentValues.put("question_id", Integer.parseInt(model.questionId));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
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
            Gson gson = new Gson();
            // A null helptext serializes to the text "null", which the readers parse back to null.
            String help_text = gson.toJsonTree(model.helptext).toString();
            contentValues.put("help_text", help_text);
            contentValues.put("place_holder", model.placeholder);
            contentValues.put("size", model.size);
            contentValues.put("max_length", model.max_length);
            contentValues.put("minimum", model.minimum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("field_order", model.field_order);
            contentValues.put("allow_values_options", model.allowed_values_options);
            // The model's qcType is written to both q_type and qc_type in this method.
            contentValues.put("q_type", model.qcType);
            contentValues.put("hidden", model.hidden);
            contentValues.put("display_condition", model.displayConditions);
            contentValues.put("matrix_type", model.matrixType);
            contentValues.put("matrix_row", model.matrixRow);
            contentValues.put("matrix_column", model.matrixColumn);
            contentValues.put("lang_id", langId);
            contentValues.put("future_date", model.future_date);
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
            contentValues.put("is_current_datetime", model.current_date_time);
            // Serialized with gsonType so getOptions can read it back with the same type. A null
            // options list is stored as the text "null".
            contentValues.put("options", gson.toJson(model.options, gsonType));

            // With CONFLICT_REPLACE, a row with the same primary key is deleted and this one
            // inserted. Columns not put here, such as start_date or isInCorrect, fall back to NULL
            // or their defaults. A previously marked isInCorrect of 1, for example, reads 0 after
            // re-inserting the question.
            myDataBase.insertWithOnConflict("contact_info_multi", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
            // Marked successful only after every model was inserted. An exception skips this, so
            // endTransaction below rolls the batch back.
            if (dbHelper != null) {
                myDataBase.setTransactionSuccessful();
            }
        } finally {
            if (dbHelper != null) {
                myDataBase.endTransaction();
                myDataBase.close();
            }
        }
    }

    /**
     * Writes question definitions from QuestionDetailsModel for one scope, inside a transaction
     * that is started in both modes. Every row gets is_answer "0" and visited "0". skip_question,
     * qc_type, answer_status and question_pointer are not written, so a replaced row restarts at
     * their defaults of 0. Field and form skip patterns carried by a model are written through
     * sibling tables that are handed the same open handle.
     */
    public void insertToTable(List<QuestionDetailsModel> models, String userId, String field_id,
                              String roleId, String projectId, String activityId, String subjectId,
                              String stakeholder_id, String langId, String type) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Started whether or not dbHelper exists, so in handle mode the caller's database must be
        // open and not inside a conflicting transaction.
        myDataBase.beginTransactionNonExclusive();

        // Built from the handle already in use rather than from context, so their writes happen on
        // this open database while the transaction is active.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);

        for (int i = 0; i < models.size(); i++) {
            QuestionDetailsModel model = models.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("multifield_id", field_id);
            contentValues.put("question_id", Integer.parseInt(model.basic.question_id));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            contentValues.put("stakeholder_id", stakeholder_id);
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
            Gson gson = new Gson();
            String help_text = gson.toJsonTree(model.basic.helptext).toString();
            contentValues.put("help_text", help_text);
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
            contentValues.put("field_order", model.basic.field_order);
            contentValues.put("unknown", model.basic.unknown);
            contentValues.put("is_current_datetime", model.basic.current_date_time);

            // The answer comes from model.answer first, then model.basic.answer, and otherwise "".
            // For example, a null model.answer with basic.answer "5" stores "5", and both null
            // stores "". An answer column written here is therefore never NULL.
            try {
                String answer = "";
                if (model.answer != null) {
                    answer = model.answer;
                } else if (model.basic.answer != null) {
                    answer = model.basic.answer;
                }
                contentValues.put("answer", answer);
            } catch (Exception e) {
                e.printStackTrace();

            }

            contentValues.put("is_answer", "0");
            contentValues.put("type", type);
            contentValues.put("visited", "0");
            // Uses the same gsonType as the readers, so a null option list is stored as "null" and
            // getAllQuestion then turns it into an empty list.
            contentValues.put("options", gson.toJson(model.option, gsonType));

            // Skip patterns are written only when the model carries a non-empty list. They are
            // keyed by user, the model's form id and role, and are written before the question row
            // itself.
            if (models.get(i).logic != null && models.get(i).logic.field_skip_pattern != null && models.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.insertToTable(models.get(i).logic.field_skip_pattern, userId, models.get(i).basic.form_id, roleId);
            }
            if (models.get(i).logic != null && models.get(i).logic.form_skip_pattern != null && models.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.insertToTable(models.get(i).logic.form_skip_pattern, userId, models.get(i).basic.form_id, roleId);
            }
            myDataBase.insertWithOnConflict("contact_info_multi", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        }
        // Committed only after the loop finishes. The handle is closed afterwards only in Context
        // mode.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Reports whether any row at all has this question_id, across every user, form, language,
     * stakeholder and multi-field group. It opens a writable handle although it only reads.
     */
    public boolean isExist(String questionId) {
        boolean isExist = false;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("contact_info_multi", null, "question_id=?"
                    , new String[]{questionId}, null, null, null, null);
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
     * Saves one question's answer state, scoped by question, multi-field group, form, language,
     * stakeholder and user. Project, activity and subject are not in the filter, so matching rows
     * under different projects are all updated. answerStatus is written to both answer_status and
     * isInCorrect, so the two always change together through this method.
     */
    public void submitAnswerByQuestion(String user_id, String multifield_id, String question_id, String
            answer, String is_answer, String visited, String form_id, String langID, int answerStatus, int questionPointer, String stakeholderId, String startDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }


        ContentValues values = new ContentValues();
        values.put("answer", answer);
        values.put("is_answer", is_answer);
        values.put("isInCorrect", answerStatus);
        values.put("visited", visited);
        values.put("answer_status", answerStatus);
        values.put("question_pointer", questionPointer);
        values.put("start_date", startDate);

        myDataBase.updateWithOnConflict("contact_info_multi", values, "question_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?",
                new String[]{question_id, multifield_id, form_id, langID, stakeholderId, user_id}, SQLiteDatabase.CONFLICT_REPLACE);

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Rewrites a question's definition columns from the model and also sets type. It leaves the
     * answer and progress columns untouched as well as the key columns: user, form, language,
     * stakeholder and multi-field id. Field and form skip patterns are inserted first through
     * sibling tables sharing this handle. userId and roleId are used only for those skip-pattern
     * writes, and no transaction is opened here.
     */
    public void updateSingleQuestion(QuestionDetailsModel questionDetailsModel, String userId, String field_id,
                                     String roleId, String projectId, String activityId, String subjectId, String type) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ContentValues contentValues = new ContentValues();
        contentValues.put("question_title", questionDetailsModel.basic.question_title);
        contentValues.put("question_image", questionDetailsModel.basic.question_image);
        contentValues.put("question_type", questionDetailsModel.basic.question_type);
        contentValues.put("question_required", questionDetailsModel.basic.required);
        contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        contentValues.put("default_value", questionDetailsModel.basic.default_value);
        contentValues.put("question_widget", questionDetailsModel.basic.widget);
        contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
        contentValues.put("future_date", questionDetailsModel.basic.future_date);
        Gson gson = new Gson();
        String help_text = gson.toJsonTree(questionDetailsModel.basic.helptext).toString();
        contentValues.put("help_text", help_text);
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
        contentValues.put("type", type);
        contentValues.put("options", gson.toJson(questionDetailsModel.option, gsonType));


        if (questionDetailsModel.logic != null && questionDetailsModel.logic.field_skip_pattern != null && questionDetailsModel.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.insertToTable(questionDetailsModel.logic.field_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
        }
        if (questionDetailsModel.logic != null && questionDetailsModel.logic.form_skip_pattern != null && questionDetailsModel.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
        }
        // The WHERE clause matches on question_id alone. The update therefore reaches every row
        // with that question_id, across users, forms, languages, stakeholders and multi-field
        // groups. answer, is_answer, visited, question_pointer and skip_question keep their values.
        myDataBase.updateWithOnConflict("contact_info_multi", contentValues, "question_id=?",
                new String[]{questionDetailsModel.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Sets skip_question for one question within one multi-field group, form, language, user and
     * stakeholder. getAllQCQuestionAnswerList returns only rows where this value is 0, so setting
     * 1 removes the question from that list and setting 0 brings it back.
     */
    public void updateSkipQuestion(String user_id, String multiFieldId, String questionId, String formId, String langId, String stakeholderId, int skipQuestion) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("skip_question", skipQuestion);


        myDataBase.update("contact_info_multi", contentValues, "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?",
                new String[]{multiFieldId, questionId, formId, langId, user_id, stakeholderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
