/*
 * Keeps one SQLite row per question of a multi-field member registration form, keyed by form,
 * individual, language, user, project, site, village and question, and reads, updates and deletes
 * those rows. insertToTable copies a list of question definitions into rows and hands each
 * question's skip patterns to the skip-pattern tables through the same handle. The read methods
 * return the rows in field_order, either as raw answers or as question models, and getAllQuestion
 * and getAllQuestionAnswerList then attach title-replacement, autofill, skip-pattern and
 * validation data from the other tables for each question. The remaining methods change answers,
 * skip flags, progress pointers and household or individual ids in place. Every method goes
 * through the one handle held in myDataBase, which the Context constructor takes from DbHelper and
 * the other constructor receives from its caller.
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

public class MultiFieldMemberRegistrationTable {

    /**
     * Handle that every query, insert, update and delete in this class uses. Either constructor
     * sets it. updateHHID, updateIndividualId and updateSkipQuestion replace it with a fresh
     * writable handle from dbHelper whenever a helper is held, and the first two close it again in
     * their finally blocks.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Set only by the Context constructor. It stays null when the instance wraps a caller's
     * handle, and the update methods below test it to decide whether to fetch, and later close, a
     * handle of their own.
     */
    private DbHelper dbHelper;
    private Context context;

    /**
     * The handle is taken from the shared helper when the table is built.
     */
    public MultiFieldMemberRegistrationTable(Context context) {
        this.context = context;
        // The helper is kept as well as the handle, so that the id and skip updates can ask it for
        // a writable handle again at call time.
        dbHelper = DbHelper.getInstanceDC(context);
        myDataBase = dbHelper.getWritableDatabase();
    }

    /**
     * Wraps a handle the caller already holds. dbHelper and context stay null, so updateHHID,
     * updateIndividualId and updateSkipQuestion use this handle as it is and leave it open
     * afterwards. Only closeDB closes it.
     */
    public MultiFieldMemberRegistrationTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }


    /**
     * The primary key covers form_id, hh_individual_id, lang_id, user_id, project_id, hh_site_id,
     * hh_village_id and question_id. multifield_id, hh_id, role_id and type sit outside it, so two
     * rows that differ only in those columns collide. The INTEGER progress columns (skip_question,
     * field_order, question_pointer, qc_type, answer_status, isInCorrect) default to 0 when an
     * insert leaves them out. Selections bind ids as strings. Those still match user_id,
     * question_id and form_id, because SQLite gives the bound text the numeric affinity of the
     * INTEGER column before comparing.
     */
    private static final String CREATE_TABLE_MULTI_FIELD_COMMON_FORM =
            "CREATE TABLE IF NOT EXISTS hh_multifield_member_registration ( " +
                    "user_id INTEGER NOT NULL," +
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
                    "hh_individual_id VARCHAR," +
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
                    "hh_id VARCHAR," +
                    "type VARCHAR," +
                    "unknown VARCHAR," +
                    "is_current_datetime VARCHAR," +
                    "isInCorrect INTEGER DEFAULT 0, PRIMARY KEY ( form_id , hh_individual_id , lang_id , user_id , project_id , hh_site_id , hh_village_id , question_id))";

    /**
     * Static and given the handle directly, so it can run before any instance of this class
     * exists. IF NOT EXISTS turns a repeated call into a no-op and leaves existing rows alone.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_MULTI_FIELD_COMMON_FORM);
    }

    /**
     * The isOpen check makes a second call harmless. It also covers a call after updateHHID or
     * updateIndividualId has already closed the handle obtained from the helper.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }


    /**
     * Shared Gson used with gsonType to write the options list in insertToTable and
     * updateSingleQuestion, and to read it back in getOptions. The other readers build their own
     * Gson locally for help text.
     */
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass records the full generic type List<OptionsModel>. Gson
     * needs it because List.class alone loses the element type, and each option would then come
     * back as a generic map instead of an OptionsModel.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();


    /**
     * Turns the stored options text back into a list with the shared Gson. A null column gives
     * null. Text that is not a JSON array of option objects makes Gson throw, and this method does
     * not catch it. getAllQuestionAnswerList's outer catch then ends its read loop, and
     * getNextQuestionById passes the exception on to its caller.
     */
    private List<OptionsModel> getOptions(String json) {
        return gson.fromJson(json, gsonType);
    }

    /**
     * Placeholders bind by position, so the array follows the order of the clause and not the
     * order of the parameters. hh_id, the last parameter, fills the seventh ?, formId the eighth,
     * type the ninth and lang_id the tenth. All ten columns must match, role_id and type included,
     * which the read methods never filter on. The table name comes from the private constant,
     * which holds the same text as the interface constant.
     */
    public void deleteItems(String user_id, String multifield_id, String role_id, String projectId, String hhSiteId, String hhVillageId, String formId, String lang_id, String type, String hh_id) {
        myDataBase.delete(TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                "user_id=? AND multifield_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND hh_id=? AND form_id=? AND type=? AND lang_id=? ",
                new String[]{user_id, multifield_id, role_id, projectId, hhSiteId, hhVillageId, hh_id, formId, type, lang_id});
    }


    /**
     * Returns null, not an empty list, when no row matches or the query throws. Otherwise it
     * returns one AnswerForm per row, holding only the answer, id, title, key and type. lang_id is
     * not part of the filter, so the rows for one question come back once for each language
     * stored. No ORDER BY is given, so the order is whatever SQLite produces.
     */
    public List<AnswerForm> getAllAnswer(String user_id, String project_id, String hh_site_id, String hh_village_id, String formId, String individualId, String multifieldId, String hh_id) {
        List<AnswerForm> ansList = null;
        Cursor cursor = null;
        try {
            // Each fragment ends in "=?" and the next begins with "AND", giving text such as
            // "user_id =?AND project_id =?". SQLite reads "?" and "AND" as separate tokens, so the
            // eight placeholders bind to the array in order: user, project, site, village,
            // household, form, individual, multifield.
            cursor = myDataBase.query(TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                    null,
                    MultiMemberRegistrationModel.COLUMN_USER_ID + " =?" +
                            "AND " + MultiMemberRegistrationModel.COLUMN_PROJECT_ID + " =?" +
                            "AND " + MultiMemberRegistrationModel.COLUMN_HH_SITE_ID + " =?" +
                            "AND " + MultiMemberRegistrationModel.COLUMN_HH_VILLAGE_ID + " =?" +
                            "AND " + MultiMemberRegistrationModel.COLUMN_HH_ID + " =?" +
                            "AND " + MultiMemberRegistrationModel.COLUMN_FORM_ID + " =?" +
                            "AND " + MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + " =?" +
                            "AND " + MultiMemberRegistrationModel.COLUMN_MULTIFIELD_ID + " =? ",
                    new String[]{user_id, project_id, hh_site_id, hh_village_id, hh_id, formId, individualId, multifieldId},
                    null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // The list is created only after a first row exists. That is why an empty
                    // result, or an exception thrown before this point, returns null.
                    ansList = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        AnswerForm form = new AnswerForm();
                        form.question_answer = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_ANSWER));
                        form.question_id = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_ID));
                        form.question_title = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_TITLE));
                        form.question_key = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_KEY));
                        form.question_type = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_TYPE));
                        ansList.add(form);
                        // moveToNext is the last step of each pass. isAfterLast turns true once
                        // the final row has been read, which ends the loop.
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ansList;
    }

    /**
     * Rebuilds the question definitions for one individual, form and language in the same
     * QuestionDetailsModel shape that insertToTable takes as input. The rows come ordered by
     * field_order. Project, site and village are not filtered, and the answer columns are not
     * read. The list is never null: it is empty when nothing matches or when the query fails
     * before the first row is read.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id,
                                                     String multi_field_id, String formId, String language_id, String ind_hh_id, String hh_id) {

        Cursor cursor = null;
        List<QuestionDetailsModel> questionModelList = new ArrayList<>();
        try {
            cursor = myDataBase.query(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                    null,
                    MultiMemberRegistrationModel.COLUMN_USER_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_MULTIFIELD_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_FORM_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_LANG_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + "=? ",
                    new String[]{user_id, multi_field_id, formId, language_id, hh_id, ind_hh_id},
                    null, null, MultiMemberRegistrationModel.COLUMN_FIELD_ORDER, null);
            // moveToFirst returns false on an empty cursor, so no model is built and the
            // enrichment loop further down runs zero times.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel questionModel = new QuestionDetailsModel();
                    questionModel.basic = new BasicModel();
                    questionModel.basic.question_id = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_ID));
                    questionModel.basic.form_id = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_FORM_ID));
                    questionModel.basic.question_key = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_KEY));
                    questionModel.basic.question_title = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_TITLE));
                    questionModel.basic.question_image = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTIONS_IMAGE));
                    questionModel.basic.question_type = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_TYPE));
                    questionModel.basic.required = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_REQUIRED));
                    questionModel.basic.default_value = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_DEFAULT_VALUE));
                    questionModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_VALIDATION_CONDITION));
                    questionModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_ALLOW_VALUES_OPTIONS));
                    questionModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MATRIX_TYPE));
                    questionModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MATRIX_COLUMN));
                    questionModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MATRIX_ROW));
                    questionModel.basic.hidden = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_HIDDEN));
                    questionModel.basic.future_date = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_FUTURE_DATE));
                    // field_order is an INTEGER column but a string field on the model, so the int
                    // is turned into text. A stored 3 becomes "3".
                    questionModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_FIELD_ORDER)));
                    questionModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_DISPLAY_CONDITIONS));
                    questionModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_NO_OF_VALUE));
                    Gson gson = new Gson();
                    // The column holds the Gson JSON that insertToTable or updateSingleQuestion
                    // wrote from basic.helptext. A null help text was written as the text "null",
                    // and Gson reads that back as null.
                    questionModel.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_HELP_TEXT)), HelpText.class);
                    questionModel.basic.placeholder = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_PLACE_HOLDER));
                    questionModel.basic.max_length = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MAX_CUSTOM_LENGTH));
                    questionModel.basic.minimum = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MIN_VALUE));
                    questionModel.basic.maximum = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MAX_VALUE));
                    questionModel.basic.unknown = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_UNKNOWN));
                    questionModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_IS_CURRENT_DATETIME));

                    // Options are parsed one element at a time, not as a typed list as getOptions
                    // does. Each element must be a JSON object, because of the cast.
                    String optionsJson = (cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_OPTIONS)));
                    questionModel.option = new ArrayList<>();
                    // Failures are caught here, so a bad options column affects only this
                    // question. A null column, or the text "null" that insertToTable writes for a
                    // null option list, leaves option empty. If an element fails partway through,
                    // the options already added stay in the list, and the row is still added
                    // below.
                    try {
                        JsonArray jsonArray = new JsonParser().parse(optionsJson).getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonobject = (JsonObject) jsonArray.get(i);
                            OptionsModel options = null;
                            options = new Gson().fromJson(jsonobject, OptionsModel.class);
                            questionModel.option.add(options);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The model joins the list even when its options failed to parse, so the
                    // returned list has exactly one entry per matching row.
                    questionModelList.add(questionModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Runs after the cursor is closed, once per question, and looks up the related tables by
        // user_id, the formId argument and the question's own id. A fresh table object is built on
        // the shared handle for each question. Each read is one more query per question, so a form
        // with 40 questions issues 5 × 40 = 200 lookups here.
        for (int i = 0; i < questionModelList.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
            questionModelList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formId, questionModelList.get(i).basic.question_id));

            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
            questionModelList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formId, questionModelList.get(i).basic.question_id));

            // A new LogicModel replaces whatever logic the model held, so it carries exactly the
            // three lookups made below and nothing from the row itself.
            LogicModel logicModel = new LogicModel();

            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, questionModelList.get(i).basic.question_id);

            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, questionModelList.get(i).basic.question_id);

            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questionModelList.get(i).basic.question_id);

            questionModelList.get(i).logic = logicModel;
        }
        return questionModelList;
    }

    /**
     * Like getAllQuestion, but it also filters on project, site and village, and it returns flat
     * FormQuestionDbModel objects. These carry the answer and progress columns: skip flag,
     * is_answer, visited, qc_type, answer_status, question_pointer, isInCorrect and start_date.
     * The rows come ordered by field_order and are enriched afterwards in the same way. The result
     * is never null.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String multiFieldId, String project_id, String hh_site_id, String hh_village_id, String formId, String language_id, String ind_hh_id, String hh_id) {
        Cursor cursor = null;
        List<FormQuestionDbModel> questionModelList = new ArrayList<>();
        try {
            cursor = myDataBase.query(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                    null,
                    MultiMemberRegistrationModel.COLUMN_USER_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_MULTIFIELD_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_PROJECT_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_SITE_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_VILLAGE_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_FORM_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_LANG_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + "=? ",
                    new String[]{user_id, multiFieldId, project_id, hh_site_id, hh_village_id, hh_id, formId, language_id, ind_hh_id},
                    null, null, MultiMemberRegistrationModel.COLUMN_FIELD_ORDER, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionModel = new FormQuestionDbModel();
                    questionModel.userId = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_USER_ID));
                    questionModel.questionId = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_ID));
                    questionModel.formId = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_FORM_ID));
                    questionModel.hhId = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_HH_ID));
                    questionModel.individualId = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID));
                    questionModel.questionKey = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_KEY));
                    questionModel.questionTitle = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_TITLE));
                    questionModel.questionImage = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTIONS_IMAGE));
                    questionModel.questionType = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_TYPE));
                    questionModel.required = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_REQUIRED));
                    questionModel.defaultValue = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_DEFAULT_VALUE));
                    questionModel.validationConditons = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_VALIDATION_CONDITION));
                    // Here the options go through getOptions as one typed list. A malformed column
                    // therefore throws out to the outer catch below, which stops reading further
                    // rows. The rows already read stay in the list and are still enriched.
                    questionModel.options = (getOptions(cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_OPTIONS))));
                    questionModel.future_date = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_FUTURE_DATE));
                    questionModel.answer = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_ANSWER));
                    // skip_question is 0 unless updateSkipQuestion set it. Callers can use it to
                    // pass over questions a skip pattern hid.
                    questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_SKIP_QUESTION));
                    questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_ALLOW_VALUES_OPTIONS));
                    questionModel.isAnswer = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_IS_ANSWER));
                    questionModel.visited = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_VISITED));
                    questionModel.qcType = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QC_TYPE));
                    questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_ANSWER_STATUS));
                    questionModel.matrixType = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MATRIX_TYPE));
                    questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MATRIX_COLUMN));
                    questionModel.matrixRow = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MATRIX_ROW));
                    // question_pointer is the value last stored by submitAnswerByQuestion, or 0
                    // after getResetAnswer or a fresh insert.
                    questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_POINTER));
                    questionModel.hidden = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_HIDDEN));
                    questionModel.field_order = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_FIELD_ORDER));
                    questionModel.displayConditions = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_DISPLAY_CONDITIONS));
                    questionModel.no_of_values = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_NO_OF_VALUE));
                    Gson gson = new Gson();
                    // The Gson object is built again for each row only to read help text. The
                    // options above go through the shared instance.
                    questionModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_HELP_TEXT)), HelpText.class);
                    questionModel.placeholder = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_PLACE_HOLDER));
                    questionModel.max_length = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MAX_CUSTOM_LENGTH));
                    questionModel.minimum = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MIN_VALUE));
                    questionModel.maximum = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MAX_VALUE));
                    // isInCorrect holds the same number that submitAnswerByQuestion also wrote
                    // into answer_status.
                    questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_IS_IN_CORRECT));
                    questionModel.startDate = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_START_DATE));
                    questionModel.unknown = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_UNKNOWN));
                    questionModel.current_date_time = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_IS_CURRENT_DATETIME));

                    questionModelList.add(questionModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Same enrichment as in getAllQuestion, but the results are set on the flat model's own
        // lists and logic field, keyed by its questionId.
        for (int i = 0; i < questionModelList.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
            questionModelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formId, questionModelList.get(i).questionId));

            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
            questionModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formId, questionModelList.get(i).questionId));

            LogicModel logicModel = new LogicModel();

            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, questionModelList.get(i).questionId);

            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, questionModelList.get(i).questionId);

            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questionModelList.get(i).questionId);

            questionModelList.get(i).logic = logicModel;
        }
        return questionModelList;
    }

    /**
     * Returns the answer of one question for one individual. The result is "" when no row matches.
     * It can be null when the row exists but its answer column is NULL. lang_id is not in the
     * filter, so with several languages stored the first row SQLite returns is used.
     */
    public String getAnswer(String userId, String projectId, String hhSiteId, String hhVillageId, String formID, String questionID, String hhID, String IndHhid) {
        String answer = "";
        Cursor cursor = myDataBase.query(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION, null,
                MultiMemberRegistrationModel.COLUMN_USER_ID + " =?" +
                        "AND " + MultiMemberRegistrationModel.COLUMN_PROJECT_ID + " =?" +
                        "AND " + MultiMemberRegistrationModel.COLUMN_HH_SITE_ID + " =?" +
                        "AND " + MultiMemberRegistrationModel.COLUMN_HH_VILLAGE_ID + " =?" +
                        "AND " + MultiMemberRegistrationModel.COLUMN_HH_ID + " =?" +
                        "AND " + MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + " =?" +
                        "AND " + MultiMemberRegistrationModel.COLUMN_FORM_ID + " =?" +
                        "AND " + MultiMemberRegistrationModel.COLUMN_QUESTION_ID + " =? ",
                new String[]{userId, projectId, hhSiteId, hhVillageId, hhID, IndHhid, formID, questionID},
                null, null, null, null);
        // getCount runs the query. Only a non-empty cursor is moved and read, which is what keeps
        // the "" default for a missing row.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_ANSWER));
        }

        cursor.close();
        return answer;
    }

    /**
     * Joins the answers of every question of one individual, household and multi-field group with
     * commas. Only rows whose skip_question is 0 are included, which is why "0" is bound in the
     * fifth position. Form and language are not filtered, and no ORDER BY is given, so the answers
     * appear in SQLite's row order. The result is "" when nothing matches.
     */
    public String getAnswerMulti(String user_id, String multi_field_id, String project_id, String hh_site_id, String hh_village_id, String ind_hh_id, String hh_id) {
        Cursor cursor = null;
        String ansLis = "";
        cursor = myDataBase.query(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                null,
                MultiMemberRegistrationModel.COLUMN_USER_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_MULTIFIELD_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_PROJECT_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_SITE_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_SKIP_QUESTION + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_VILLAGE_ID + "=? ",
                new String[]{user_id, multi_field_id, project_id, hh_site_id, "0", ind_hh_id, hh_id, hh_village_id},
                null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String ans = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_ANSWER));
                // A NULL answer counts as an empty string, so it can never appear as the text
                // "null" in the joined result.
                if (ans == null)
                    ans = "";
                // The separator is added only when the text built so far is non-empty. So answers
                // "", "A", "B" give "A,B", while "A", "", "B" give "A,,B", and "A", "" give "A,".
                // Leading empty answers vanish, but later ones keep their comma.
                if (ansLis.equalsIgnoreCase(""))
                    ansLis = ans;
                else
                    ansLis = ansLis + "," + ans;

                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        return ansLis;
    }

    /**
     * Same filter as getAnswerMulti, skipped questions left out, but it returns each row's answer
     * and title as an AnswerForm instead of one joined string. The result is null when nothing
     * matches or the query fails, and a list of at least one entry otherwise.
     */
    public List<AnswerForm> getAnswerMultiple(String user_id, String multi_field_id, String project_id, String hh_site_id, String hh_village_id, String ind_hh_id, String hh_id) {
        Cursor cursor = null;
        List<AnswerForm> ansLis = null;
        try {
            cursor = myDataBase.query(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                    null,
                    MultiMemberRegistrationModel.COLUMN_USER_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_MULTIFIELD_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_PROJECT_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_SITE_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_SKIP_QUESTION + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_VILLAGE_ID + "=? ",
                    new String[]{user_id, multi_field_id, project_id, hh_site_id, "0", ind_hh_id, hh_id, hh_village_id},
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ansLis = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    AnswerForm answerForm = new AnswerForm();
                    answerForm.question_answer = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_ANSWER));
                    answerForm.question_title = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_TITLE));
                    ansLis.add(answerForm);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ansLis;
    }

    /**
     * Returns the highest question_pointer among one individual's rows for a form and language,
     * found by sorting descending and reading the first row. With pointers 3, 7 and 5 stored, the
     * first row holds 7 and 7 is returned.
     */
    public int getLastQuesNo(String user_id, String multi_field_id, String formId, String language_id, String ind_hh_id, String hh_id) {
        int total = 0;
        try {
            Cursor cursor = myDataBase.query(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                    null,
                    MultiMemberRegistrationModel.COLUMN_USER_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_MULTIFIELD_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_FORM_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_LANG_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + "=? ",
                    new String[]{user_id, multi_field_id, formId, language_id, hh_id, ind_hh_id},
                    null, null, MultiMemberRegistrationModel.COLUMN_QUESTION_POINTER + " DESC", null);
            // On an empty result moveToFirst returns false and the following read throws. This
            // inner catch absorbs that, so total keeps its default and 0 is returned when no row
            // matches.
            try {
                cursor.moveToFirst();
                total = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_POINTER));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * Returns the single row whose question_id equals quesId, filtered further by multi-field
     * group, form, language, individual, household and type. If nothing matches, the result is a
     * new, empty FormQuestionDbModel rather than null, so callers must check its fields. Unlike
     * the list readers, no related-table data is attached here.
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String multi_field_id, String quesId,
                                                   String formId, String language_id, String type, String ind_hh_id, String hh_id) {
        FormQuestionDbModel questionModel = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                null,
                MultiMemberRegistrationModel.COLUMN_USER_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_MULTIFIELD_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_FORM_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_LANG_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_TYPE + "=? AND " + MultiMemberRegistrationModel.COLUMN_QUESTION_ID + "=? ",
                new String[]{user_id, multi_field_id, formId, language_id, ind_hh_id, hh_id, type, quesId},
                null, null, MultiMemberRegistrationModel.COLUMN_FIELD_ORDER, null);
        if (cursor != null && cursor.moveToFirst()) {

            questionModel.userId = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_USER_ID));
            questionModel.questionId = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_ID));
            questionModel.formId = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_FORM_ID));
            questionModel.hhId = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_HH_ID));
            questionModel.individualId = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID));
            questionModel.questionKey = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_KEY));
            questionModel.questionTitle = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_TITLE));
            questionModel.questionImage = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTIONS_IMAGE));
            questionModel.questionType = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_TYPE));
            questionModel.required = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_REQUIRED));
            questionModel.defaultValue = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_DEFAULT_VALUE));
            questionModel.validationConditons = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_VALIDATION_CONDITION));
            questionModel.options = (getOptions(cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_OPTIONS))));
            // The CREATE statement has no multifield_option column, so getColumnIndex returns -1
            // for this table. The guard turns that into null instead of reading column -1.
            int multifieldOptionIndex = cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MULTIFIELD_OPTION);
            questionModel.multifield_option = multifieldOptionIndex >= 0 ? cursor.getString(multifieldOptionIndex) : null;

            questionModel.answer = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_ANSWER));
            questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_ALLOW_VALUES_OPTIONS));
            questionModel.isAnswer = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_IS_ANSWER));
            questionModel.visited = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_VISITED));
            questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_SKIP_QUESTION));
            questionModel.matrixType = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MATRIX_TYPE));
            questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MATRIX_COLUMN));
            questionModel.matrixRow = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MATRIX_ROW));
            questionModel.qcType = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QC_TYPE));
            questionModel.field_order = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_FIELD_ORDER));
            questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_ANSWER_STATUS));
            questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_QUESTION_POINTER));
            questionModel.future_date = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_FUTURE_DATE));
            questionModel.hidden = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_HIDDEN));
            questionModel.displayConditions = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_DISPLAY_CONDITIONS));
            questionModel.no_of_values = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_NO_OF_VALUE));
            questionModel.unknown = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_UNKNOWN));
            questionModel.current_date_time = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_IS_CURRENT_DATETIME));
            Gson gson = new Gson();
            // Help text is read from the same Gson JSON that insertToTable stores.
            questionModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_HELP_TEXT)), HelpText.class);
            questionModel.placeholder = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_PLACE_HOLDER));
            questionModel.max_length = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MAX_CUSTOM_LENGTH));
            questionModel.minimum = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MIN_VALUE));
            questionModel.maximum = cursor.getString(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_MAX_VALUE));
            questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex(MultiMemberRegistrationModel.COLUMN_IS_IN_CORRECT));
        }
        if (cursor != null)
            cursor.close();
        return questionModel;
    }

    /**
     * Clears the answer, sets question_pointer back to 0 and empties start_date for every question
     * of one individual, household, multi-field group, form and language. is_answer, visited,
     * skip_question, answer_status and isInCorrect are not touched, and neither are rows of other
     * languages.
     */
    public void getResetAnswer(String user_id, String multiFiledId, String formId, String indHhid, String language_id, String hh_id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MultiMemberRegistrationModel.COLUMN_QUESTION_ANSWER, "");
        contentValues.put(MultiMemberRegistrationModel.COLUMN_QUESTION_POINTER, 0);
        contentValues.put(MultiMemberRegistrationModel.COLUMN_START_DATE, "");
        myDataBase.update(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION, contentValues,
                MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + "=? AND " +
                        MultiMemberRegistrationModel.COLUMN_HH_ID + "=? AND " +
                        MultiMemberRegistrationModel.COLUMN_MULTIFIELD_ID + "=? AND " +
                        MultiMemberRegistrationModel.COLUMN_FORM_ID + "=? AND " +
                        MultiMemberRegistrationModel.COLUMN_LANG_ID + "=? AND " +
                        MultiMemberRegistrationModel.COLUMN_USER_ID + "= ?",
                new String[]{indHhid, hh_id, multiFiledId, formId, language_id, user_id});


    }

    /**
     * Writes one row per question for one individual under the given user, group, role, project,
     * site, village, language, type and household. It also stores each question's non-empty field
     * and form skip patterns through the skip-pattern tables, which share this handle. userId and
     * each question's id and form id must be numeric. Integer.parseInt throws on anything else,
     * and the transaction then ends without being marked successful, so the rows this loop
     * inserted are rolled back.
     */
    public void insertToTable(List<QuestionDetailsModel> questionList, String userId,
                              String multiFieldId, String roleId, String project_id, String hh_site_id, String hh_village_id, String ind_hh_id, String language_id, String type, String hh_id) {
        // The whole list runs inside one transaction, so its rows commit together instead of once
        // per insert. The transaction is marked successful only after every row and every
        // skip-pattern insert has been issued, and it is ended even when one of them throws.
        myDataBase.beginTransactionNonExclusive();
        try {
        // Both skip-pattern tables are built once, outside the loop, on the same handle, so their
        // inserts happen inside this method's transaction.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        for (int x = 0; x < questionList.size(); x++) {
            QuestionDetailsModel fetchModel = questionList.get(x);
            ContentValues values = new ContentValues();
            // user_id, question_id and form_id are stored as numbers to match their INTEGER
            // columns. The other ids go in as the strings passed in.
            values.put(MultiMemberRegistrationModel.COLUMN_USER_ID, Integer.parseInt(userId));
            values.put(MultiMemberRegistrationModel.COLUMN_MULTIFIELD_ID, multiFieldId);
            values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_ID, Integer.parseInt(fetchModel.basic.question_id));
            values.put(MultiMemberRegistrationModel.COLUMN_ROLE_ID, roleId);
            values.put(MultiMemberRegistrationModel.COLUMN_PROJECT_ID, project_id);
            values.put(MultiMemberRegistrationModel.COLUMN_HH_SITE_ID, hh_site_id);
            values.put(MultiMemberRegistrationModel.COLUMN_HH_VILLAGE_ID, hh_village_id);
            values.put(MultiMemberRegistrationModel.COLUMN_HH_ID, hh_id);
            values.put(MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID, ind_hh_id);
            values.put(MultiMemberRegistrationModel.COLUMN_FORM_ID, Integer.parseInt(fetchModel.basic.form_id));
            values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_KEY, fetchModel.basic.question_key);
            values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_TITLE, fetchModel.basic.question_title);
            values.put(MultiMemberRegistrationModel.COLUMN_QUESTIONS_IMAGE, fetchModel.basic.question_image);
            values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_TYPE, fetchModel.basic.question_type);
            values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_REQUIRED, fetchModel.basic.required);
            values.put(MultiMemberRegistrationModel.COLUMN_VALIDATION_CONDITION, fetchModel.basic.validation_conditions);
            values.put(MultiMemberRegistrationModel.COLUMN_DEFAULT_VALUE, fetchModel.basic.default_value);
            values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_WIDGET, fetchModel.basic.widget);
            values.put(MultiMemberRegistrationModel.COLUMN_DISPLAY_CONDITION, fetchModel.basic.display_conditions);
            values.put(MultiMemberRegistrationModel.COLUMN_FUTURE_DATE, fetchModel.basic.future_date);
            // A null help text is stored as the text "null", which the readers turn back into
            // null.
            values.put(MultiMemberRegistrationModel.COLUMN_HELP_TEXT, new Gson().toJson(fetchModel.basic.helptext).toString());
            values.put(MultiMemberRegistrationModel.COLUMN_PLACE_HOLDER, fetchModel.basic.placeholder);
            values.put(MultiMemberRegistrationModel.COLUMN_SIZE, fetchModel.basic.size);
            values.put(MultiMemberRegistrationModel.COLUMN_MAX_CUSTOM_LENGTH, fetchModel.basic.max_length);
            values.put(MultiMemberRegistrationModel.COLUMN_NO_OF_VALUE, fetchModel.basic.no_of_values);
            values.put(MultiMemberRegistrationModel.COLUMN_ON_VALUE, fetchModel.basic.onValue);
            values.put(MultiMemberRegistrationModel.COLUMN_OFF_VALUE, fetchModel.basic.offValue);
            values.put(MultiMemberRegistrationModel.COLUMN_DATA_TYPE, fetchModel.basic.date_type);
            values.put(MultiMemberRegistrationModel.COLUMN_PRECISION, fetchModel.basic.precision);
            values.put(MultiMemberRegistrationModel.COLUMN_SCALE, fetchModel.basic.scale);
            values.put(MultiMemberRegistrationModel.COLUMN_MIN_VALUE, fetchModel.basic.minimum);
            values.put(MultiMemberRegistrationModel.COLUMN_MAX_VALUE, fetchModel.basic.maximum);
            values.put(MultiMemberRegistrationModel.COLUMN_ALLOWED_FILE_EXTENSION, fetchModel.basic.allowed_file_extension);
            values.put(MultiMemberRegistrationModel.COLUMN_MAX_UPLOAD_SIZE, fetchModel.basic.max_upload_size);
            values.put(MultiMemberRegistrationModel.COLUMN_DEFAULT_FILE_PATH, fetchModel.basic.default_file_path);
            values.put(MultiMemberRegistrationModel.COLUMN_ROWS, fetchModel.basic.rows);
            values.put(MultiMemberRegistrationModel.COLUMN_TRACKING_FORM_STATUS, fetchModel.basic.status);
            values.put(MultiMemberRegistrationModel.COLUMN_ALLOW_VALUES_OPTIONS, fetchModel.basic.allowed_values_options);
            values.put(MultiMemberRegistrationModel.COLUMN_Q_TYPE, fetchModel.basic.q_type);
            values.put(MultiMemberRegistrationModel.COLUMN_EXPOSURE, fetchModel.basic.exposure);
            values.put(MultiMemberRegistrationModel.COLUMN_OUTCOME, fetchModel.basic.outcome);
            values.put(MultiMemberRegistrationModel.COLUMN_HIDDEN, fetchModel.basic.hidden);
            values.put(MultiMemberRegistrationModel.COLUMN_DISPLAY_CONDITION, fetchModel.basic.display_conditions);
            values.put(MultiMemberRegistrationModel.COLUMN_VALIDATION_CONDITION, fetchModel.basic.validation_conditions);
            values.put(MultiMemberRegistrationModel.COLUMN_DEFAULT_VALUE, fetchModel.basic.default_value);
            values.put(MultiMemberRegistrationModel.COLUMN_MATRIX_TYPE, fetchModel.basic.matrix_type);
            values.put(MultiMemberRegistrationModel.COLUMN_MATRIX_ROW, fetchModel.basic.matrix_row);
            values.put(MultiMemberRegistrationModel.COLUMN_MATRIX_COLUMN, fetchModel.basic.matrix_column);
            values.put(MultiMemberRegistrationModel.COLUMN_DYNAMIC_QUERY, fetchModel.basic.dynamic_query);
            values.put(MultiMemberRegistrationModel.COLUMN_LANG_ID, language_id);
            // field_order fixes the order the readers return, because every list query sorts on
            // it.
            values.put(MultiMemberRegistrationModel.COLUMN_FIELD_ORDER, fetchModel.basic.field_order);
            values.put(MultiMemberRegistrationModel.COLUMN_UNKNOWN, fetchModel.basic.unknown);
            values.put(MultiMemberRegistrationModel.COLUMN_IS_CURRENT_DATETIME, fetchModel.basic.current_date_time);
            // The answer carried on the input model is stored as given. is_answer and visited
            // always start at "0". skip_question, question_pointer, answer_status, qc_type,
            // isInCorrect and start_date are not put, so a new row takes their defaults.
            values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_ANSWER, fetchModel.answer);
            values.put(MultiMemberRegistrationModel.COLUMN_IS_ANSWER, "0");
            values.put(MultiMemberRegistrationModel.COLUMN_TYPE, type);
            values.put(MultiMemberRegistrationModel.COLUMN_VISITED, "0");
            // The option list is written with the shared gsonType. A null list becomes the text
            // "null", which getAllQuestion reads as an empty option list and getOptions as null.
            values.put(MultiMemberRegistrationModel.COLUMN_OPTIONS, gson.toJson(questionList.get(x).option, gsonType));

            // Field skip patterns are stored only when the question has logic and the list holds
            // at least one entry. They are keyed by user, the question's own form id and role.
            if (questionList.get(x).logic != null && questionList.get(x).logic.field_skip_pattern != null) {
                if (questionList.get(x).logic.field_skip_pattern.size() > 0)
                    fieldSkipPatternTable.insertToTable(questionList.get(x).logic.field_skip_pattern, userId, questionList.get(x).basic.form_id, roleId);

            }
            if (questionList.get(x).logic != null && questionList.get(x).logic.form_skip_pattern != null) {
                if (questionList.get(x).logic.form_skip_pattern.size() > 0)
                    formSkipPatternTable.insertToTable(questionList.get(x).logic.form_skip_pattern, userId, questionList.get(x).basic.form_id, roleId);
            }
            // REPLACE deletes any row with the same primary key before inserting. Re-inserting a
            // question for the same individual, form, language, user, project, site and village
            // therefore overwrites its answer and resets skip, pointer, status and start date to
            // their defaults. It does this even if multifield_id, hh_id or type differ.
            myDataBase.insertWithOnConflict(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
    }

    /**
     * True when any row in the table has this question id, whatever its user, form, individual or
     * language. A failed query is caught and reported as false.
     */
    public boolean isExist(String quesId) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = myDataBase.query(
                    MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                    null,
                    MultiMemberRegistrationModel.COLUMN_QUESTION_ID + "=?",
                    new String[]{quesId}, null, null,
                    null, null);
            if (cursor != null && cursor.getCount() > 0)
                isExist = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isExist;
    }

    /**
     * Saves the answer and progress state of one question for one individual, household, group,
     * form, language and user. Project, site and village are not filtered, so every matching row
     * across them is updated. None of the written columns is part of the primary key, so the
     * REPLACE conflict mode never has a key clash to resolve here.
     */
    public void submitAnswerByQuestion(String user_id, String multi_field_id,
                                       String questionId, String answer, String isAnswer,
                                       String visited, String formId, String language_id, int isInCorrect, int questionPointer, String indHhId, String startDate, String hh_id) {
        ContentValues values = new ContentValues();
        values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_ANSWER, answer);
        values.put(MultiMemberRegistrationModel.COLUMN_IS_ANSWER, isAnswer);
        values.put(MultiMemberRegistrationModel.COLUMN_IS_IN_CORRECT, isInCorrect);
        values.put(MultiMemberRegistrationModel.COLUMN_VISITED, visited);
        // answer_status receives the same isInCorrect value, so the two columns always agree after
        // this call.
        values.put(MultiMemberRegistrationModel.COLUMN_ANSWER_STATUS, isInCorrect);
        // question_pointer is what getLastQuesNo later returns as the maximum for this individual.
        values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_POINTER, questionPointer);
        values.put(MultiMemberRegistrationModel.COLUMN_START_DATE, startDate);
        myDataBase.updateWithOnConflict(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                values, MultiMemberRegistrationModel.COLUMN_QUESTION_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_MULTIFIELD_ID + "=? AND "
                        + MultiMemberRegistrationModel.COLUMN_FORM_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_LANG_ID + "=? AND " +
                        MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_ID + "=? AND " +
                        MultiMemberRegistrationModel.COLUMN_USER_ID + "= ?",
                new String[]{questionId, multi_field_id, formId, language_id, indHhId, hh_id, user_id}, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Moves every row of one user, project and village from the household id oldHHID to hhID. Rows
     * with hh_id "H1" become "H2" after updateHHID("H2", "H1", ...). hh_id is not in the primary
     * key, so the change cannot collide with another row. When a helper is held, a fresh writable
     * handle is used and closed afterwards.
     */
    public void updateHHID(String hhID, String oldHHID, String userId, String projectId, String hh_village_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            ContentValues value = new ContentValues();
            value.put(MultiMemberRegistrationModel.COLUMN_HH_ID, hhID);
            myDataBase.update(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION, value, MultiMemberRegistrationModel.COLUMN_USER_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_PROJECT_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_VILLAGE_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_ID + "=?", new String[]{userId, projectId, hh_village_id, oldHHID});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The close is tied to dbHelper, so a handle handed in through the SQLiteDatabase
            // constructor is left open for its owner.
            if (dbHelper != null)
                myDataBase.close();
        }

    }

    /**
     * Renames the individual id oldIHhid to IHhid on all rows of one user and household. The new
     * id is the second parameter, not the first. hh_individual_id is in the primary key. If a row
     * already holds IHhid with the same remaining key values, SQLite aborts the whole statement,
     * no row changes, and the catch only prints the error.
     */
    public void updateIndividualId(String oldIHhid, String IHhid, String userId, String hhid) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            ContentValues value = new ContentValues();
            value.put(MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID, IHhid);
            myDataBase.update(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                    value, MultiMemberRegistrationModel.COLUMN_USER_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_ID + "=? AND " + MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + "=?", new String[]{userId, hhid, oldIHhid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    /**
     * Refreshes the definition columns of one question from a new model. The update matches only
     * question_id, so it changes that question's rows for every user, household, individual and
     * language. The answer, pointer, skip flag, form id and key stay as they were. is_answer and
     * visited are set back to "0", and type is overwritten with the argument.
     */
    public void updateSingleQuestion(QuestionDetailsModel question, String userId,
                                     String roleId, String type) {

        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);

        ContentValues values = new ContentValues();
        values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_TITLE, question.basic.question_title);
        values.put(MultiMemberRegistrationModel.COLUMN_QUESTIONS_IMAGE, question.basic.question_image);
        values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_TYPE, question.basic.question_type);
        values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_REQUIRED, question.basic.required);
        values.put(MultiMemberRegistrationModel.COLUMN_VALIDATION_CONDITION, question.basic.validation_conditions);
        values.put(MultiMemberRegistrationModel.COLUMN_DEFAULT_VALUE, question.basic.default_value);
        values.put(MultiMemberRegistrationModel.COLUMN_QUESTION_WIDGET, question.basic.widget);
        values.put(MultiMemberRegistrationModel.COLUMN_DISPLAY_CONDITION, question.basic.display_conditions);
        values.put(MultiMemberRegistrationModel.COLUMN_FUTURE_DATE, question.basic.future_date);
        values.put(MultiMemberRegistrationModel.COLUMN_HELP_TEXT, new Gson().toJson(question.basic.helptext).toString());
        values.put(MultiMemberRegistrationModel.COLUMN_PLACE_HOLDER, question.basic.placeholder);
        values.put(MultiMemberRegistrationModel.COLUMN_SIZE, question.basic.size);
        values.put(MultiMemberRegistrationModel.COLUMN_MAX_CUSTOM_LENGTH, question.basic.max_length);
        values.put(MultiMemberRegistrationModel.COLUMN_NO_OF_VALUE, question.basic.no_of_values);
        values.put(MultiMemberRegistrationModel.COLUMN_ON_VALUE, question.basic.onValue);
        values.put(MultiMemberRegistrationModel.COLUMN_OFF_VALUE, question.basic.offValue);
        values.put(MultiMemberRegistrationModel.COLUMN_DATA_TYPE, question.basic.date_type);
        values.put(MultiMemberRegistrationModel.COLUMN_PRECISION, question.basic.precision);
        values.put(MultiMemberRegistrationModel.COLUMN_SCALE, question.basic.scale);
        values.put(MultiMemberRegistrationModel.COLUMN_MIN_VALUE, question.basic.minimum);
        values.put(MultiMemberRegistrationModel.COLUMN_MAX_VALUE, question.basic.maximum);
        values.put(MultiMemberRegistrationModel.COLUMN_ALLOWED_FILE_EXTENSION, question.basic.allowed_file_extension);
        values.put(MultiMemberRegistrationModel.COLUMN_MAX_UPLOAD_SIZE, question.basic.max_upload_size);
        values.put(MultiMemberRegistrationModel.COLUMN_DEFAULT_FILE_PATH, question.basic.default_file_path);
        values.put(MultiMemberRegistrationModel.COLUMN_ROWS, question.basic.rows);
        values.put(MultiMemberRegistrationModel.COLUMN_TRACKING_FORM_STATUS, question.basic.status);
        values.put(MultiMemberRegistrationModel.COLUMN_ALLOW_VALUES_OPTIONS, question.basic.allowed_values_options);
        values.put(MultiMemberRegistrationModel.COLUMN_Q_TYPE, question.basic.q_type);
        values.put(MultiMemberRegistrationModel.COLUMN_EXPOSURE, question.basic.exposure);
        values.put(MultiMemberRegistrationModel.COLUMN_OUTCOME, question.basic.outcome);
        values.put(MultiMemberRegistrationModel.COLUMN_HIDDEN, question.basic.hidden);
        values.put(MultiMemberRegistrationModel.COLUMN_MATRIX_TYPE, question.basic.matrix_type);
        values.put(MultiMemberRegistrationModel.COLUMN_MATRIX_ROW, question.basic.matrix_row);
        values.put(MultiMemberRegistrationModel.COLUMN_MATRIX_COLUMN, question.basic.matrix_column);
        values.put(MultiMemberRegistrationModel.COLUMN_DYNAMIC_QUERY, question.basic.dynamic_query);
        values.put(MultiMemberRegistrationModel.COLUMN_FIELD_ORDER, question.basic.field_order);
        values.put(MultiMemberRegistrationModel.COLUMN_UNKNOWN, question.basic.unknown);
        values.put(MultiMemberRegistrationModel.COLUMN_IS_CURRENT_DATETIME, question.basic.current_date_time);
        values.put(MultiMemberRegistrationModel.COLUMN_IS_ANSWER, "0");
        values.put(MultiMemberRegistrationModel.COLUMN_TYPE, type);
        values.put(MultiMemberRegistrationModel.COLUMN_VISITED, "0");
        values.put(MultiMemberRegistrationModel.COLUMN_OPTIONS, gson.toJson(question.option, gsonType));


        // Skip patterns are stored before the row update, and without a transaction, so they stay
        // saved even if the update that follows fails.
        if (question.logic != null && question.logic.field_skip_pattern != null && question.logic.field_skip_pattern.size() > 0)
            fieldSkipPatternTable.insertToTable(question.logic.field_skip_pattern, userId, question.basic.form_id, roleId);
        if (question.logic != null && question.logic.form_skip_pattern != null && question.logic.form_skip_pattern.size() > 0)
            formSkipPatternTable.insertToTable(question.logic.form_skip_pattern, userId, question.basic.form_id, roleId);
        // None of the columns written is in the primary key, so the REPLACE conflict mode has
        // nothing to resolve. The update simply changes zero rows when the question id is not
        // stored.
        myDataBase.updateWithOnConflict(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION, values, MultiMemberRegistrationModel.COLUMN_QUESTION_ID + "=?", new String[]{question.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Sets the skip flag of one question for one individual, household, group, form, language and
     * user. A non-zero value removes that question from getAnswerMulti and getAnswerMultiple,
     * which keep only rows whose flag is 0. When a helper is held, it switches to a fresh writable
     * handle but, unlike the id updates, does not close it.
     */
    public void updateSkipQuestion(String user_id, String multi_field_id, String question_id1, String form_id, String lanuage, String id1, int skip, String hhidd) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MultiMemberRegistrationModel.COLUMN_SKIP_QUESTION, skip);
        // The array binds in clause order: group, question, form, language, user, household,
        // individual. The parameters id1 and hhidd therefore fill the last two placeholders in
        // swapped order.
        myDataBase.update(MultiMemberRegistrationModel.TABLE_MULTIFIELD_MEMBER_REGISTRATION,
                values,
                MultiMemberRegistrationModel.COLUMN_MULTIFIELD_ID + "=? AND "
                        + MultiMemberRegistrationModel.COLUMN_QUESTION_ID + "=? AND "
                        + MultiMemberRegistrationModel.COLUMN_FORM_ID + "=? AND "
                        + MultiMemberRegistrationModel.COLUMN_LANG_ID + "=? AND "
                        + MultiMemberRegistrationModel.COLUMN_USER_ID + "=? AND "
                        + MultiMemberRegistrationModel.COLUMN_HH_ID + "=? AND "
                        + MultiMemberRegistrationModel.COLUMN_HH_INDIVIDUAL_ID + "= ?",
                new String[]{multi_field_id, question_id1,
                        form_id, lanuage, user_id, hhidd, id1});

    }


    /**
     * Holds the same table name as the interface constant. deleteItems and getAllAnswer use this
     * one, and the other methods use the interface's.
     */
    private static final String TABLE_MULTIFIELD_MEMBER_REGISTRATION = "hh_multifield_member_registration";

    /**
     * Column names shared by every query in this class. Each value must match a column in
     * CREATE_TABLE_MULTI_FIELD_COMMON_FORM for getColumnIndex to find it, since a name with no
     * column gives -1.
     */
    interface MultiMemberRegistrationModel {
        String TABLE_MULTIFIELD_MEMBER_REGISTRATION = "hh_multifield_member_registration";
        String COLUMN_USER_ID = "user_id";
        String COLUMN_MULTIFIELD_ID = "multifield_id";
        String COLUMN_QUESTION_ID = "question_id";
        String COLUMN_FORM_ID = "form_id";
        String COLUMN_QUESTION_KEY = "question_key";
        String COLUMN_QUESTION_TITLE = "question_title";
        String COLUMN_QUESTION_TYPE = "question_type";
        /**
         * The answer column is named "answer", not "question_answer".
         */
        String COLUMN_QUESTION_ANSWER = "answer";
        String COLUMN_IS_ANSWER = "is_answer";
        String COLUMN_QUESTION_REQUIRED = "question_required";
        String COLUMN_SKIP_QUESTION = "skip_question";
        String COLUMN_VISITED = "visited";

        String COLUMN_ROLE_ID = "role_id";
        String COLUMN_QUESTION_WIDGET = "question_widget";
        String COLUMN_QUESTIONS_IMAGE = "question_image";
        String COLUMN_PROJECT_ID = "project_id";
        String COLUMN_HH_ID = "hh_id";
        String COLUMN_HH_SITE_ID = "hh_site_id";
        String COLUMN_HH_VILLAGE_ID = "hh_village_id";
        String COLUMN_HH_INDIVIDUAL_ID = "hh_individual_id";

        /**
         * Column names in SQLite are case-insensitive, so the mixed-case "isInCorrect" matches the
         * column however a query spells it.
         */
        String COLUMN_IS_IN_CORRECT = "isInCorrect";

        String COLUMN_LANG_ID = "lang_id";
        String COLUMN_FIELD_ORDER = "field_order";
        String COLUMN_QUESTION_POINTER = "question_pointer";
        String COLUMN_HIDDEN = "hidden";

        String COLUMN_DISPLAY_CONDITION = "display_condition";
        String COLUMN_VALIDATION_CONDITION = "validation_condition";
        String COLUMN_DEFAULT_VALUE = "default_value";
        String COLUMN_HELP_TEXT = "help_text";
        String COLUMN_PLACE_HOLDER = "place_holder";
        String COLUMN_OPTIONS = "options";
        String COLUMN_FUTURE_DATE = "future_date";
        String COLUMN_DISPLAY_CONDITIONS = "display_conditions";

        String COLUMN_SIZE = "size";
        /**
         * Maps to the "max_length" column, which stores the model's max_length field.
         */
        String COLUMN_MAX_CUSTOM_LENGTH = "max_length";
        String COLUMN_NO_OF_VALUE = "no_of_values";
        String COLUMN_ON_VALUE = "on_value";
        String COLUMN_OFF_VALUE = "off_value";
        /**
         * Filled from the model's date_type field in insertToTable and updateSingleQuestion.
         */
        String COLUMN_DATA_TYPE = "data_type";
        String COLUMN_PRECISION = "precision";
        String COLUMN_SCALE = "scale";
        String COLUMN_MIN_VALUE = "minimum";
        String COLUMN_MAX_VALUE = "maximum";
        String COLUMN_ALLOWED_FILE_EXTENSION = "allow_file_extension";
        String COLUMN_MAX_UPLOAD_SIZE = "max_upload_size";
        String COLUMN_DEFAULT_FILE_PATH = "default_file_path";
        String COLUMN_ROWS = "rows";
        String COLUMN_TRACKING_FORM_STATUS = "tracking_form_status";
        String COLUMN_ALLOW_VALUES_OPTIONS = "allow_values_options";
        String COLUMN_Q_TYPE = "q_type";
        String COLUMN_EXPOSURE = "exposure";
        String COLUMN_OUTCOME = "outcome";

        String COLUMN_MATRIX_TYPE = "matrix_type";
        String COLUMN_MATRIX_ROW = "matrix_row";
        String COLUMN_MATRIX_COLUMN = "matrix_column";


        String COLUMN_DYNAMIC_QUERY = "dynamic_query";
        String COLUMN_UNKNOWN = "unknown";

        String COLUMN_QC_TYPE = "qc_type";
        String COLUMN_ANSWER_STATUS = "answer_status";

        String COLUMN_TYPE = "type";
        /**
         * No column of this name exists in the CREATE statement. getNextQuestionById checks the
         * index it gets back before reading.
         */
        String COLUMN_MULTIFIELD_OPTION = "multifield_option";
        String COLUMN_IS_CURRENT_DATETIME = "is_current_datetime";
        /**
         * Written by submitAnswerByQuestion, emptied by getResetAnswer, and read only by
         * getAllQuestionAnswerList.
         */
        String COLUMN_START_DATE = "start_date";
    }

}
