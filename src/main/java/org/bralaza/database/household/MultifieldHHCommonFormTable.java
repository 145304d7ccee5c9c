/*
 * Keeps one row per question of a household form, holding a copy of the question definition beside
 * its answer state for one user, household, language and location scope. insertToTable and
 * updateSingleQuestion write definitions and pass any skip patterns on to the field and form skip
 * pattern tables, while submitAnswerByQuestion, updateSkipQuestion and getResetAnswer change only
 * answer-state columns. The list readers sort rows by field_order and map columns into models.
 * They then fill each model from the title replacement, autofill, skip pattern and validation
 * tables, looked up by user, form and question id. question_pointer ties submitAnswerByQuestion,
 * getLastQuesNo and getResetAnswer together, and all work goes through the one myDataBase handle.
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
 * Reads and writes hh_multifield_common_form, which holds one row per question of a household form
 * for a given user, language and location. Every query uses myDataBase. The SQLiteDatabase
 * constructor sets it; the Context constructor takes it from the shared helper.
 */
public class MultifieldHHCommonFormTable {
    /**
     * Set only by the Context constructor. updateHHID and updateSkipQuestion test it to decide
     * whether to reacquire the handle, and updateHHID also uses it to decide whether to close the
     * handle, so an instance built from a bare SQLiteDatabase leaves that handle to its caller.
     */
    private DbHelper dbHelper;
    /**
     * The handle every query and write here goes through; the helper table objects built in the
     * read and write methods are given this same handle.
     */
    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    /**
     * Type token for List<OptionsModel>, so Gson keeps the element type when the options column is
     * written with toJson and read back by getOptions; a raw List would come back as generic maps
     * instead of OptionsModel objects.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    private Context context;

    /**
     * Takes the writable database from the helper returned by DbHelper.getInstanceDC and keeps the
     * helper, which lets updateHHID and updateSkipQuestion fetch the database again later.
     */
    public MultifieldHHCommonFormTable(Context con) {
        context = con;
        dbHelper = DbHelper.getInstanceDC(con);
        myDataBase = dbHelper.getWritableDatabase();
    }

    /**
     * Uses the caller's handle as is and leaves dbHelper null, so no method here reopens it and
     * updateHHID does not close it; the caller owns its lifetime.
     */
    public MultifieldHHCommonFormTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }


    /**
     * Turns the JSON text of the options column into a list of OptionsModel. A null column, or the
     * text null that insertToTable writes for a null option list, both come back as null rather
     * than as an empty list.
     */
    private List<OptionsModel> getOptions(String opt) {
        return gson.fromJson(opt, gsonType);
    }

    /**
     * The composite primary key spans form, household, language, user, project, site, village and
     * question, but not multifield_id, role_id or type. Two rows for one question in one scope
     * that differ only in those columns cannot both exist, and insertToTable's replace mode makes
     * the later one win.
     */
    private static final String CREATE_TABLE_MULTI_FIELD_COMMON_FORM = "CREATE TABLE IF NOT EXISTS hh_multifield_common_form ( user_id INTEGER NOT NULL,"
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
            + "future_date VARCHAR,"
            + "allow_values_options VARCHAR,"
            + "q_type VARCHAR,"
            + "exposure VARCHAR,"
            + "answer VARCHAR,"
            + "is_answer VARCHAR,"
            + "visited VARCHAR,"
            + "outcome VARCHAR,"
            + "role_id VARCHAR,"
            + "hh_id VARCHAR,"
            + "hidden VARCHAR,"
            + "display_conditions VARCHAR,"
            + "validation_conditions VARCHAR,"
            + "matrix_type VARCHAR,"
            + "matrix_row VARCHAR," +
            "matrix_column VARCHAR,"
            + "dynamic_query VARCHAR,"
            + "skip_question INTEGER DEFAULT 0,"
            + "field_order INTEGER DEFAULT 0,"
            + "question_pointer INTEGER DEFAULT 0,"
            + "qc_type INTEGER DEFAULT 0,"
            + "answer_status INTEGER DEFAULT 0,"
            + "lang_id VARCHAR,"
            + "project_id VARCHAR,"
            + "hh_site_id VARCHAR,"
            + "hh_village_id VARCHAR,"
            + "type VARCHAR,"
            + "unknown VARCHAR,"
            + "is_current_datetime VARCHAR,"
            + "isInCorrect INTEGER DEFAULT 0,"

            + " PRIMARY KEY ( form_id , hh_id , lang_id , user_id , project_id , hh_site_id ,"
            + " hh_village_id , question_id))";

    /**
     * Runs a CREATE TABLE IF NOT EXISTS statement, so calling it on a database that already has
     * the table leaves the existing rows and columns as they are.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_MULTI_FIELD_COMMON_FORM);
    }


    /* Close database */
    public void closeDB() {
        // Closes the shared handle; with the Context constructor this is the helper's writable
        // database, and updateHHID and updateSkipQuestion are the only methods here that fetch it
        // again afterwards.
        if (myDataBase != null && myDataBase.isOpen())
            this.myDataBase.close();
    }

    /**
     * Removes every row in one multifield scope for a user, role, location, form, language and
     * type. The argument array puts type before langid to match the order of the placeholders, not
     * the order of the parameters.
     */
    public void deleteItems(String userId, String multiFieldId, String roleId, String projectId, String hhSiteId, String hhVillageId, String formId, String langid, String type) {
        myDataBase.delete("hh_multifield_common_form", "user_id=? AND multifield_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? ", new String[]{userId, multiFieldId, roleId, projectId, hhSiteId, hhVillageId, formId, type, langid});
    }

    /**
     * Gathers answer, question id, title, key and type for each row matching the user, location,
     * form, household and multifield id, in no set order since the query has no ORDER BY. It
     * returns null, not an empty list, when nothing matches, so callers must check for null.
     */
    public List<AnswerForm> getAllAnswer(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String hh_Id, String multiId) {
        List<AnswerForm> questionAnswerDBModelList = null;
        Cursor c = null;
        try {
            // The missing spaces in "=?AND" still parse, because SQLite reads the parameter mark
            // and the AND keyword as separate tokens.
            c = myDataBase.query("hh_multifield_common_form", null, "user_id =?AND project_id =?AND hh_site_id =?AND hh_village_id =?AND form_id =?AND hh_id =?AND multifield_id =? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, hh_Id, multiId}, null, null, null, null);
            // An empty cursor skips creating the list, so the method falls through and returns
            // null.
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    questionAnswerDBModelList = new ArrayList<>();
                    while (!c.isAfterLast()) {
                        AnswerForm answerForm = new AnswerForm();
                        answerForm.question_answer = c.getString(c.getColumnIndex("answer"));
                        answerForm.question_id = c.getString(c.getColumnIndex("question_id"));
                        answerForm.question_title = c.getString(c.getColumnIndex("question_title"));
                        answerForm.question_key = c.getString(c.getColumnIndex("question_key"));
                        answerForm.question_type = c.getString(c.getColumnIndex("question_type"));
                        questionAnswerDBModelList.add(answerForm);

                        c.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // A failure part way is logged and swallowed; if the list was already created, the
            // rows added before the failure are still returned.
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return questionAnswerDBModelList;
    }

    /**
     * Builds full question models for one user, multifield id, form, language and household,
     * ordered by field_order, and returns an empty list when nothing matches. After the cursor is
     * closed, a second loop attaches each question's title replacements, autofill settings, skip
     * patterns and validation conditions from their own tables, so a form with n questions makes
     * 5n further lookups.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String multiId, String formId, String langId, String hh_id) {

        List<QuestionDetailsModel> questionDetailArraylist;
        questionDetailArraylist = new ArrayList<>();
        Cursor cursor = null;
        try {

            // Sorting by field_order returns questions in form order; rows with the same order
            // value come back in whatever order SQLite gives them.
            cursor = myDataBase.query("hh_multifield_common_form", null, "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND hh_id=? ", new String[]{userId, multiId,formId, langId, hh_id}, null, null, "field_order", null);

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
                    // validation_conditions is read from the singular validation_condition column,
                    // the one that insertToTable and updateSingleQuestion write.
                    model.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // The integer column is read with getInt and turned into text, so an order of
                    // 3 becomes "3".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // help_text holds the JSON written by insertToTable. A null help text was
                    // stored as the text null and comes back here as null.
                    model.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<>();
                    // Options are parsed element by element. If the text is null or is not a JSON
                    // array, the exception is caught here, so only this question's option list
                    // stays empty or partly filled and the row is still added.
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray proArray = parser.parse(options).getAsJsonArray();
                        for (int i = 0; i < proArray.size(); i++) {
                            // Each element is cast to JsonObject, so an array of plain values
                            // throws ClassCastException, which the catch below handles.
                            JsonObject proObj = (JsonObject) proArray.get(i);
                            OptionsModel optionsModel = new Gson().fromJson(proObj, OptionsModel.class);
                            model.option.add(optionsModel);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    questionDetailArraylist.add(model);
                    cursor.moveToNext();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The enrichment uses the ids just read. Each lookup is keyed by the method's userId and
        // formId plus the row's question_id, not by household or language.
        for (int i = 0; i < questionDetailArraylist.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
            // addAll appends to the list the model already holds, so the lookup results are added
            // after anything the model started with.
            questionDetailArraylist.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, questionDetailArraylist.get(i).basic.question_id));
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
            questionDetailArraylist.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionDetailArraylist.get(i).basic.question_id));
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
            // A new LogicModel per question replaces the model's logic entirely at the end of the
            // loop body.
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, questionDetailArraylist.get(i).basic.question_id);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, questionDetailArraylist.get(i).basic.question_id);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, questionDetailArraylist.get(i).basic.question_id);
            questionDetailArraylist.get(i).logic = logicModel;

        }

        return questionDetailArraylist;
    }

    /**
     * Works like getAllQuestion but adds project, site and village to the filter. It maps rows
     * into the flat FormQuestionDbModel, which also carries answer state: answer, is_answer,
     * visited, skip_question, answer_status and question_pointer. It returns an empty list when
     * nothing matches, and each item then gets the same per-question lookups.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String multiFieldId, String projectId,
                                                              String hhSiteId, String hhVillageId,
                                                              String formId, String lang_id, String hhId) {
        List<FormQuestionDbModel> formQuestionDbModelArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_multifield_common_form", null, "user_id=? AND multifield_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? ",
                    new String[]{userId, multiFieldId, projectId, hhSiteId, hhVillageId, formId, lang_id, hhId},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    model.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    model.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    model.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    model.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    model.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    model.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    model.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    // Unlike getAllQuestion, options go through getOptions without a local catch.
                    // Malformed JSON here throws out of the loop into the outer catch, which ends
                    // the read and keeps only the rows added before it.
                    model.options = getOptions(options);
                    model.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    model.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    // skip_question, qc_type, answer_status, question_pointer, field_order and
                    // isInCorrect are integer columns with default 0, read with getInt.
                    model.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    model.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    model.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    model.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    model.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    model.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    model.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    model.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    model.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    model.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    // isInCorrect and answer_status both receive the same qCheck value in
                    // submitAnswerByQuestion.
                    model.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    model.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    model.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    model.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    formQuestionDbModelArrayList.add(model);
                    cursor.moveToNext();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Same enrichment as in getAllQuestion, keyed by userId, formId and each row's questionId;
        // it also runs over the partial list left by a failed read.
        for (int i = 0; i < formQuestionDbModelArrayList.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
            formQuestionDbModelArrayList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, formQuestionDbModelArrayList.get(i).questionId));
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
            formQuestionDbModelArrayList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, formQuestionDbModelArrayList.get(i).questionId));
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModelArrayList.get(i).questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModelArrayList.get(i).questionId);

            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModelArrayList.get(i).questionId);


            formQuestionDbModelArrayList.get(i).logic = logicModel;

        }
        return formQuestionDbModelArrayList;
    }

    /**
     * Returns the answer of the first row matching the user, location, form and question, or an
     * empty string when none match; a stored NULL answer comes back as null. The filter has no
     * household or multifield id and the query has no ORDER BY, so when several households
     * answered the same question, which answer comes back is not fixed.
     */
    public String getAnswer(String userId, String projectId, String hhSiteId, String hhVillageId, String formID, String questionId) {
        Cursor c = null;
        String answer = "";
        c = myDataBase.query("hh_multifield_common_form", null, "user_id =?AND project_id =?AND hh_site_id =?AND hh_village_id =?AND form_id =?AND question_id =? ",
                new String[]{userId, projectId, hhSiteId, hhVillageId, formID, questionId}, null, null, null, null);
        if (c != null && c.getCount() > 0) {

            c.moveToFirst();
            answer = c.getString(c.getColumnIndex("answer"));
        }
        c.close();

        return answer;
    }

    /**
     * Joins the answers of all unskipped rows in one multifield scope into one comma-separated
     * string, in no set order. For example, answers "2", "" and "5" give "2", then "2,", then
     * "2,,5". A null or empty first value is replaced by the next answer, so null then "3" gives
     * "3", while a null after the first gives text such as "3,null". With no rows the result is
     * "".
     */
    public String getAnswerMulti(String userId, String multifield_Id, String project_id, String hhSiteId, String hh_village_id, String hh_id) {


        Cursor c = null;
        String answer_mult_field = "";
        // skip_question is compared with the text "0". The column's INTEGER affinity turns the
        // bound text into a number before comparing, so rows holding 0 match.
        c = myDataBase.query("hh_multifield_common_form", null, "user_id=? AND multifield_id=? AND project_id=?" +
                        " AND hh_site_id=? AND skip_question=? AND hh_id=? AND hh_village_id=? ",
                new String[]{userId, multifield_Id, project_id, hhSiteId, "0", hh_id, hh_village_id},
                null, null, null, null);
        if (c != null && c.moveToFirst()) {

            while (!c.isAfterLast()) {
                // The test is on the string built so far, not on the current answer, so an empty
                // first value lets the next answer start the string without a leading comma.
                if (answer_mult_field == null || answer_mult_field.equalsIgnoreCase("")) {
                    answer_mult_field = c.getString(c.getColumnIndex("answer"));
                } else {
                    answer_mult_field += "," + c.getString(c.getColumnIndex("answer"));
                }
                c.moveToNext();

            }
        }
        if (c != null)
            c.close();

        return answer_mult_field;
    }

    /**
     * Uses the same filter as getAnswerMulti but returns one AnswerForm (answer and title) per
     * unskipped row. It returns null when nothing matches or the query fails.
     */
    public List<AnswerForm> getAnswerMultiple(String userId, String multifield_Id, String project_id, String hhSiteId, String hh_village_id, String hh_id) {
        List<AnswerForm> questionAnswerDBModelList = null;
        Cursor c = null;
        try {
            c = myDataBase.query("hh_multifield_common_form", null, "user_id=? AND multifield_id=? AND project_id=?" +
                            " AND hh_site_id=? AND skip_question=? AND hh_id=? AND hh_village_id=? ",
                    new String[]{userId, multifield_Id, project_id, hhSiteId, "0", hh_id, hh_village_id},
                    null, null, null, null);
            if (c != null && c.moveToFirst()) {
                questionAnswerDBModelList = new ArrayList<>();
                while (!c.isAfterLast()) {
                    AnswerForm answerForm = new AnswerForm();
                    answerForm.question_answer = c.getString(c.getColumnIndex("answer"));
                    answerForm.question_title = c.getString(c.getColumnIndex("question_title"));
                    questionAnswerDBModelList.add(answerForm);

                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return questionAnswerDBModelList;
    }

    /**
     * Returns the highest question_pointer in the scope by sorting in descending order and reading
     * the first row; for pointers 0, 4 and 7 the first row holds 7. It returns 0 when the scope is
     * empty or any step fails. submitAnswerByQuestion writes this pointer and getResetAnswer sets
     * it back to 0.
     */
    public int getLastQuesNo(String userId, String multiFieldId, String formId, String langId, String hhId) {
        int lastQuesNo;
        try {
            Cursor cur = myDataBase.query("hh_multifield_common_form", null, "user_id=? AND multifield_id=? " +
                    "AND form_id=? AND lang_id=? AND hh_id=? ", new String[]{userId,
                            multiFieldId, formId, langId, hhId}, null, null, "question_pointer DESC", null);
            try {
                // an empty result makes getInt throw, which yields 0
                cur.moveToFirst();
                lastQuesNo = cur.getInt(cur.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
                lastQuesNo = 0;
            }
            cur.close();
        } catch (Exception e) {
            lastQuesNo = 0;
            e.printStackTrace();
        }
        return lastQuesNo;
    }


    /**
     * Fetches the row whose question_id equals the argument within the user, multifield, form,
     * language, household and type scope; it does not search for a following question, and only
     * the first matching row is read. If nothing matches, it returns an empty FormQuestionDbModel
     * rather than null, so callers test a field such as questionId. Exceptions reach the caller,
     * and the finally block still closes the cursor.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String multifieldId, String questionId,
                                                   String formId, String lang_id, String type, String hh_Id) {
        FormQuestionDbModel nearNextQues = new FormQuestionDbModel();
        Cursor nearNextQuesCur = myDataBase.query("hh_multifield_common_form", null, "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND hh_id=? AND type=? AND question_id=? ", new String[]{userId, multifieldId, formId, lang_id, hh_Id, type, questionId}, null, null, "field_order", null);
        try {
        if (nearNextQuesCur != null && nearNextQuesCur.moveToFirst()) {
            nearNextQues.userId = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("user_id"));
            nearNextQues.questionId = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("question_id"));
            nearNextQues.formId = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("form_id"));
            // The household id goes into stakeHolderId here, while getAllQuestionAnswerList puts
            // it into hhId.
            nearNextQues.stakeHolderId = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("hh_id"));
            nearNextQues.questionKey = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("question_key"));
            nearNextQues.questionTitle = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("question_title"));
            nearNextQues.questionImage = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("question_image"));
            nearNextQues.questionType = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("question_type"));
            nearNextQues.required = (nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("question_required")));
            nearNextQues.defaultValue = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("default_value"));
            nearNextQues.validationConditons = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("validation_condition"));
            String opt = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("options"));
            nearNextQues.options = getOptions(opt);
            // getColumnIndex returns -1 for a column missing from the result. The CREATE statement
            // above has no multifield_option column, so on a table built by it this guard sets the
            // field to null instead of throwing.
            nearNextQues.multifield_option = nearNextQuesCur.getColumnIndex("multifield_option") >= 0 ? nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("multifield_option")) : null;
            nearNextQues.answer = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("answer"));
            nearNextQues.allowed_values_options = (nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("allow_values_options")));
            nearNextQues.isAnswer = (nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("is_answer")));
            nearNextQues.visited = (nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("visited")));
            nearNextQues.skipQuestion = (nearNextQuesCur.getInt(nearNextQuesCur.getColumnIndex("skip_question")));
            nearNextQues.matrixType = (nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("matrix_type")));
            nearNextQues.matrixColumn = (nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("matrix_column")));
            nearNextQues.matrixRow = (nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("matrix_row")));
            nearNextQues.qcType = (nearNextQuesCur.getInt(nearNextQuesCur.getColumnIndex("qc_type")));
            nearNextQues.field_order = (nearNextQuesCur.getInt(nearNextQuesCur.getColumnIndex("field_order")));
            nearNextQues.answerStatus = (nearNextQuesCur.getInt(nearNextQuesCur.getColumnIndex("answer_status")));
            nearNextQues.questionPointer = (nearNextQuesCur.getInt(nearNextQuesCur.getColumnIndex("question_pointer")));
            nearNextQues.future_date = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("future_date"));
            nearNextQues.hidden = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("hidden"));
            nearNextQues.displayConditions = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("display_conditions"));
            nearNextQues.no_of_values = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("no_of_values"));
            nearNextQues.unknown = (nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("unknown")));
            nearNextQues.current_date_time = (nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("is_current_datetime")));
            nearNextQues.helptext = new Gson().fromJson(nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("help_text")), HelpText.class);
            nearNextQues.placeholder = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("place_holder"));
            nearNextQues.max_length = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("max_length"));
            nearNextQues.minimum = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("minimum"));
            nearNextQues.maximum = nearNextQuesCur.getString(nearNextQuesCur.getColumnIndex("maximum"));
            nearNextQues.isInCorrect = (nearNextQuesCur.getInt(nearNextQuesCur.getColumnIndex("isInCorrect")));
        }
        } finally {
            if (nearNextQuesCur != null)
                nearNextQuesCur.close();
        }

        return nearNextQues;
    }

    /**
     * Sets answer and start_date to empty text and question_pointer to 0 on every row for the
     * household, multifield, form, language and user, across all projects, sites and villages.
     * is_answer, visited, skip_question and answer_status keep their values.
     */
    public void getResetAnswer(String userId, String multiFieldId, String formId, String hhId, String langId) {
        ContentValues cv = new ContentValues();
        cv.put("answer", "");
        cv.put("question_pointer", 0);
        cv.put("start_date", "");
        myDataBase.update("hh_multifield_common_form", cv, "hh_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND user_id= ?", new String[]{hhId, multiFieldId, formId, langId, userId});
    }


    /**
     * Writes one row per question for the given user, multifield, role, location, household,
     * language and type inside one transaction. user_id, question_id and form_id are parsed as
     * integers, so non-numeric text throws NumberFormatException, and the finally block then ends
     * the transaction without success, rolling back rows already inserted. Each row starts with
     * is_answer and visited set to "0" and the model's own answer.
     */
    public void insertToTable(List<QuestionDetailsModel> list, String userId, String multiFieldId, String roleId, String projectId, String hhSiteId, String hhVillageId, String hhId, String langId, String type) {

        // Groups every insert into one commit, so a failure part way leaves none of this batch's
        // rows behind.
        myDataBase.beginTransactionNonExclusive();
        try {
        // The skip pattern helpers are built on the same handle, so any writes they make through
        // it are part of this transaction.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);


        for (int i = 0; i < list.size(); i++) {
            QuestionDetailsModel model = list.get(i);
            ContentValues cv = new ContentValues();
            cv.put("user_id", Integer.parseInt(userId));
            cv.put("multifield_id", multiFieldId);
            cv.put("question_id", Integer.parseInt(model.basic.question_id));
            cv.put("role_id", roleId);
            cv.put("project_id", projectId);
            cv.put("hh_site_id", hhSiteId);
            cv.put("hh_village_id", hhVillageId);
            cv.put("hh_id", hhId);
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
            cv.put("future_date", model.basic.future_date);
            // A null help text is stored as the text null, which the readers turn back into null.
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
            // ContentValues keeps one value per key, so putting display_condition,
            // validation_condition and default_value a second time sets the same value again and
            // adds no column.
            cv.put("display_condition", model.basic.display_conditions);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);
            cv.put("matrix_type", model.basic.matrix_type);
            cv.put("matrix_row", model.basic.matrix_row);
            cv.put("matrix_column", model.basic.matrix_column);
            cv.put("dynamic_query", model.basic.dynamic_query);
            cv.put("lang_id", langId);
            // field_order goes into an INTEGER column, and its value sets the order in which the
            // readers return questions.
            cv.put("field_order", model.basic.field_order);
            cv.put("unknown", model.basic.unknown);
            cv.put("is_current_datetime", model.basic.current_date_time);
            cv.put("answer", model.answer);
            cv.put("is_answer", "0");
            cv.put("type", type);

            cv.put("visited", "0");
            // Written with the List<OptionsModel> token so getOptions can read it back into the
            // same element type; a null option list is stored as the text null.
            String option = gson.toJson(model.option,
                    gsonType);

            cv.put("options", option);
            // Skip patterns are written only when present and non-empty, keyed by user, the
            // question's form id and role, and before the question's own row.
            if (list.get(i).logic != null && list.get(i).logic.field_skip_pattern != null && list.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.insertToTable(list.get(i).logic.field_skip_pattern, userId, list.get(i).basic.form_id, roleId);
            }
            if (list.get(i).logic != null && list.get(i).logic.form_skip_pattern != null && list.get(i).logic.form_skip_pattern.size() > 0)
                formSkipPatternTable.insertToTable(list.get(i).logic.form_skip_pattern, userId, list.get(i).basic.form_id, roleId);

            // CONFLICT_REPLACE deletes any row with the same primary key and inserts this one.
            // Rerunning with the same scope therefore refreshes definitions instead of failing,
            // and columns not set here, such as skip_question, question_pointer and answer_status,
            // go back to their default of 0.
            myDataBase.insertWithOnConflict("hh_multifield_common_form", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

        }
        // Without this call, endTransaction rolls back everything written since the transaction
        // began.
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
    }


    /**
     * True when any row in the whole table has this question_id, whatever its user, household,
     * form or language; false also when the query fails.
     */
    public boolean isExist(String questionId) {
        Cursor cursor = null;
        boolean hasEntry = false;
        try {
            cursor = myDataBase.query("hh_multifield_common_form", null, "question_id=?", new String[]{questionId}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                hasEntry = true;
            } else
                hasEntry = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasEntry;
    }

    /**
     * Stores one answer and its status on the question's row in the multifield scope. qCheck goes
     * into both isInCorrect and answer_status, and lastQudid into question_pointer, which
     * getLastQuesNo later reads as the highest value. If the scope or question does not match, no
     * row changes. The values hold no key columns, so the replace mode meets no key clash.
     */
    public void submitAnswerByQuestion(String userId, String multiFieldId,
                                       String questionId, String answer, String isAnswer,
                                       String visited, String formId, String langId, int qCheck, int lastQudid, String hhId, String startDate) {
        ContentValues cv = new ContentValues();
        cv.put("answer", answer);
        cv.put("is_answer", isAnswer);
        cv.put("isInCorrect", qCheck);
        cv.put("visited", visited);
        cv.put("answer_status", qCheck);
        cv.put("question_pointer", lastQudid);
        cv.put("start_date", startDate);
        myDataBase.updateWithOnConflict("hh_multifield_common_form", cv, "question_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND hh_id=? AND user_id= ?", new String[]{questionId, multiFieldId, formId, langId, hhId, userId}, SQLiteDatabase.CONFLICT_REPLACE);


    }

    /**
     * Changes a household id on all its rows for a user, project and village, whatever the form or
     * language. With the Context constructor it reacquires the helper's database first and closes
     * it in the finally block; of the other methods, only updateSkipQuestion reacquires the
     * handle.
     */
    public void updateHHID(String newHHID, String oldHHID, String userId, String projectId, String hhVillageId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("hh_id", newHHID);
            // hh_id is part of the primary key. If a row with the new id and the same other key
            // values already exists, the update fails with a constraint error that the catch logs,
            // and since one UPDATE is atomic, no rows change.
            myDataBase.update("hh_multifield_common_form", contentValues, "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?", new String[]{userId, projectId, hhVillageId, oldHHID});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Overwrites the definition columns of every row with this question_id, across all users,
     * households, forms, languages and scopes. It leaves answer, question_key, lang_id and the key
     * columns alone, and resets is_answer and visited to "0". Skip patterns are written first, as
     * in insertToTable, but outside any transaction.
     */
    public void updateSingleQuestion(QuestionDetailsModel model, String userId, String roleId, String type) {

        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ContentValues cv = new ContentValues();
        cv.put("question_title", model.basic.question_title);
        cv.put("question_image", model.basic.question_image);
        cv.put("question_type", model.basic.question_type);
        cv.put("question_required", model.basic.required);
        cv.put("validation_condition", model.basic.validation_conditions);
        cv.put("default_value", model.basic.default_value);
        cv.put("question_widget", model.basic.widget);
        cv.put("display_condition", model.basic.display_conditions);
        cv.put("future_date", model.basic.future_date);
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
        cv.put("is_answer", "0");
        cv.put("type", type);
        cv.put("visited", "0");
        String option = gson.toJson(model.option,
                gsonType);
        cv.put("options", option);

        if (model.logic != null && model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId, model.basic.form_id, roleId);
        }
        if (model.logic != null && model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model.basic.form_id, roleId);
        }


        // Only question_id narrows the match, and the values hold no key columns, so the replace
        // mode meets no key clash.
        myDataBase.updateWithOnConflict("hh_multifield_common_form", cv, "question_id=?", new String[]{model.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);


    }

    /**
     * Sets skip_question on one question's row; getAnswerMulti and getAnswerMultiple then leave
     * out rows whose value is not 0. With the Context constructor, it first reacquires the
     * helper's writable database, so it works even after updateHHID or closeDB has closed the
     * handle.
     */
    public void updateSkipQuestion(String userId, String multiFieldId,
                                   String questionId, String formId, String langId, String hhId, int skipQuestion) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Any int can be stored, but only 0 counts as not skipped for the multi-answer readers.
        cv.put("skip_question", skipQuestion);
        myDataBase.update("hh_multifield_common_form", cv, "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id=? AND hh_id= ?", new String[]{multiFieldId, questionId, formId, langId, userId, hhId});

    }
}
