/*
 * Stores question definitions and their answers for multifield groups in the SQLite table
 * potential_followup_multifield, one row per question for each user, stakeholder, language,
 * project, activity, subject and form. Rows enter through insertToTable or insertStakeholderId, or
 * are copied from the stakeholder "-1" rows by reCreateForm. They change through
 * submitAnswerByQuestion, updateSkipQuestion, getResetAnswer and updateSingleQuestion, and are
 * read back as AnswerForm, FormQuestionDbModel or QuestionDetailsModel objects. With the Context
 * constructor each method opens its own connection from DbHelper and closes it before returning;
 * with the SQLiteDatabase constructor the given handle is used and left open. Options and help
 * text are stored as Gson JSON text and parsed on read, and four list readers in Context mode then
 * attach skip patterns and validation conditions from three other tables.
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
 * Each public method branches on dbHelper. When it is set, the method takes a fresh database from
 * the helper at the start and closes it at the end. When it is null, the method works on
 * myDataBase exactly as supplied and never closes it, so closing is left to the owner or to
 * closeDB.
 */
public class PotentialMultifieldAnswerTable {
    /**
     * Null when the instance is built from an SQLiteDatabase. That null also switches off the
     * skip-pattern and validation lookups in the list readers, because those lookups build helpers
     * from context.
     */
    private DbHelper dbHelper;
    /**
     * Only read when the list readers build FormSkipPatternTable, FieldSkipPatternTable and
     * ValidationConditionTable for logic lookups. It stays null in SQLiteDatabase mode.
     */
    private Context context;
    /**
     * The eight-column primary key leaves out multifield_id, type and generate_id, so rows that
     * differ only in those columns collide, and the CONFLICT_REPLACE inserts below delete the
     * older row. Example: inserting question 12 of form 4 for user 7 under a second multifield_id
     * replaces the first row instead of adding one, if stakeholder, language, project, activity
     * and subject are unchanged. user_id, form_id and question_id have INTEGER affinity, so a
     * bound text argument such as "7" is converted and still matches the stored 7.
     */
    private static final String CREATE_TABLE_FORM_POTENTIAL_FORMS = "CREATE TABLE IF NOT EXISTS potential_followup_multifield ( "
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
            + "future_date VARCHAR,"
            + "allow_values_options VARCHAR,"
            + "q_type VARCHAR,"
            + "exposure VARCHAR,"
            + "answer VARCHAR,"
            + "is_answer VARCHAR,"
            + "visited VARCHAR,"
            + "outcome VARCHAR,"
            + "role_id VARCHAR,"
            + "stakeholder_id VARCHAR,"
            + "generate_id VARCHAR,"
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
            + "question_id))";

    /**
     * In Context mode this handle is reassigned at the start of each method and closed at its end.
     * In SQLiteDatabase mode it stays fixed for the life of the instance.
     */
    private SQLiteDatabase myDataBase;
    /**
     * This is the full generic type List<OptionsModel>, captured through an anonymous TypeToken. A
     * plain List.class would make Gson build maps instead of OptionsModel elements. The same type
     * is used for reading and writing the options column, which keeps the stored format symmetric.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    /**
     * getOptions and reCreateForm use this shared instance. The other methods create their own
     * Gson locally.
     */
    private Gson gson = new Gson();

    /**
     * DbHelper.getInstanceDC supplies the helper. No database is opened until a method runs.
     */
    public PotentialMultifieldAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Wraps a database that is already open. Methods here never close it, and the logic lookups in
     * the list readers are skipped because dbHelper and context both stay null.
     */
    public PotentialMultifieldAnswerTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Receives the database being created. Because of IF NOT EXISTS, running this a second time
     * does nothing instead of raising an error.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_POTENTIAL_FORMS);
    }

    /**
     * Mainly useful in SQLiteDatabase mode, where no method closes the handle. Because of the
     * isOpen check, calling this again after the handle is closed does nothing.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen())
            myDataBase.close();
    }

    /**
     * Gson returns null for a null string, so a row with no options yields a null list rather than
     * an empty one. Malformed JSON throws. In readers that have a try block, the read stops at
     * that row and the rows collected before it are kept. getNextQuestionById has no try block, so
     * there the exception leaves the method.
     */
    private List<OptionsModel> getOptions(String optionsJson) {
        return gson.fromJson(optionsJson, gsonType);
    }

    /**
     * Deletes the rows of one multifield for a user, role, project, activity, subject, form, type
     * and language. stakeholder_id is not part of the filter, so every stakeholder's copy is
     * removed. If nothing matches, no row is deleted and no error is raised.
     */
    public void deleteItems(String user_id,
                            String multifield_id,String roleId,
                            String projectId,String activityId,String subjectId,String formId,String langId,String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // The argument array lists form, type and language in the order of the placeholders, which
        // differs from the parameter order (form, language, type). If you edit the clause or the
        // parameters, keep the array aligned with the placeholders.
        myDataBase.delete("potential_followup_multifield", "user_id" + "=? AND " +
                "multifield_id" + "=? AND " +
                "role_id" + "=? AND " +
                "project_id" + "=? AND " +
                "activity_id" + "=? AND " +
                "subject_id" + "=? AND " +
                "form_id" + "=? AND " +
                "type" + "=? AND " +
                "lang_id" + "=? ", new String[]{user_id, multifield_id,roleId,projectId,activityId,subjectId, formId,type,langId});

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Returns null, not an empty list, when no row matches or the query throws, so callers must
     * test for null. Only answer, id, title, key and type are copied. There is no ORDER BY, so
     * rows come back in SQLite's order. lang_id is not filtered, so a question stored in several
     * languages appears once per language.
     */
    public List<AnswerForm> getAllAnswer(String userId, String project_id, String activity_id  , String subject_id,  String form_id , String stakeholder_id,String multifield_id) {
        List<AnswerForm> formQuestions = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query(
                    "potential_followup_multifield",
                    null,
                    "user_id =?" +
                            "AND project_id =?" +
                            "AND activity_id =?" +
                            "AND subject_id =?" +
                            "AND form_id =?" +
                            "AND stakeholder_id =?" +
                            "AND multifield_id =? "
                    , new String[]{userId, project_id, activity_id,subject_id,form_id,stakeholder_id,multifield_id}, null, null, null, null);
            // The list is created only after a first row exists, which is how the empty case ends
            // up returning null.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                formQuestions = new ArrayList<AnswerForm>();
                while (!cursor.isAfterLast()) {
                    AnswerForm answerForm = new AnswerForm();
                    answerForm.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                    answerForm.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerForm.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerForm.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    answerForm.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestions.add(answerForm);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed. Any AnswerForm objects added before the
            // failure are still returned.
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor and, in helper mode, the database on every path,
            // including after an exception.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return formQuestions;
    }

    /**
     * Reads a multifield's non-skipped questions for one user, stakeholder, language and type as
     * full FormQuestionDbModel objects, in no set order. It returns an empty list when nothing
     * matches. Project, activity, subject and form are not filtered, so rows from several forms
     * can be mixed together.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String multifieldId, String stakeholder_id, String langId, String type) {
        List<FormQuestionDbModel> questions = new ArrayList<FormQuestionDbModel>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // skip_question is bound as the text "0". The INTEGER affinity of the column converts
            // it, so it matches a stored 0. Rows set to any other value by updateSkipQuestion are
            // excluded.
            cursor = myDataBase.query("potential_followup_multifield", null, "user_id=? AND " +
                            "multifield_id=? AND " +
                            "lang_id=? AND " +
                            "skip_question= ? AND " +
                            "type= ? AND " +
                            "stakeholder_id=? "
                    , new String[]{userId, multifieldId,  langId, "0", type, stakeholder_id}, null, null, null, null);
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
                    // getOptions turns the JSON text into a list. A NULL options column leaves
                    // options null.
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // The table created above has no multifield_option column, so with that schema
                    // getColumnIndex returns -1 and the field becomes null. The check avoids
                    // calling getString with -1.
                    formQuestionDbModel.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // getInt reads a NULL as 0. The same applies to the other integer columns read
                    // here: qc_type, answer_status, question_pointer, field_order and isInCorrect.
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
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    // help_text holds the JSON written by the insert methods. A NULL column, or
                    // the text "null" that Gson writes for a null HelpText, reads back as a null
                    // helptext.
                    Gson gson = new Gson();
                    String helptext = cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText text = gson.fromJson(helptext, HelpText.class);
                    formQuestionDbModel.helptext = text;

                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));

                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questions.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Errors are printed, and the loop stops at the failing row. Questions read before it
            // are still returned and still get their logic lookups.
            e.printStackTrace();
        } finally {

            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }


        // The logic lookups run only in helper mode, because they need context, and only after
        // this method's cursor and database are closed. For each question, three table helpers are
        // created and queried by user, form and question id, and their results are gathered into
        // one LogicModel.
        if (dbHelper != null) {
            for (int i = 0; i < questions.size(); i++) {

                LogicModel logicModel = new LogicModel();

                // Each row's own formId is passed here because this query does not restrict to one
                // form.
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                List<FormSkipPatternModel> formSkipPattern = formSkipPatternTable.getFormSkipPattern(userId, questions.get(i).formId, questions.get(i).questionId);
                logicModel.form_skip_pattern = formSkipPattern;

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, questions.get(i).formId, questions.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                List<FieldSkipPatternModel> fieldSkipPattern = fieldSkipPatternTable.getFormSkipPattern(userId, questions.get(i).formId, questions.get(i).questionId);
                logicModel.field_skip_pattern = fieldSkipPattern;


                questions.get(i).logic = new LogicModel();
                questions.get(i).logic = logicModel;

            }
        }

        return questions;
    }

    /**
     * Rebuilds QuestionDetailsModel objects, the shape insertToTable accepts, for one multifield,
     * form, language and stakeholder, ordered by field_order. Project, activity and subject are
     * not filtered, so matching rows from several of those combinations are all returned. Answers
     * are not copied, and columns such as question_widget, size, on_value and off_value are not
     * read. Passing the result back to insertToTable therefore writes those columns as null.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String multifieldId, String form_id, String langId, String stakeholderId) {
        List<QuestionDetailsModel> questions = new ArrayList<QuestionDetailsModel>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("potential_followup_multifield", null,
                    "user_id=? AND " +
                            "multifield_id=? AND " +
                            "form_id=? AND " +
                            "lang_id=? AND " +
                            "stakeholder_id=? "
                    , new String[]{userId, multifieldId, form_id, langId, stakeholderId}, null, null, "field_order", null);
            // With no matching row the loop never runs, and the method returns an empty list that
            // gets no logic lookups.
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
                    // getInt returns 0 for a NULL field_order, so the string becomes "0" rather
                    // than null.
                    questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                    // A NULL column or stored "null" gives a null helptext.
                    Gson gson = new Gson();
                    String helptext = cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText text = gson.fromJson(helptext, HelpText.class);
                    questionDetailsModel.basic.helptext = text;


                    questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDetailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // options is walked element by element into a fresh list. A NULL column, or a
                    // value that is not a JSON array, throws inside the inner try and leaves
                    // option empty. An element that is not an object fails the cast, and the
                    // options read before it are kept. In both cases the question is still added.
                    String optionsJson = cursor.getString(cursor.getColumnIndex("options"));
                    questionDetailsModel.option = new ArrayList<>();
                    OptionsModel optionsModel;
                    try {
                        JsonArray res = new JsonParser().parse(optionsJson).getAsJsonArray();
                        for (int i = 0; i < res.size(); i++) {
                            JsonObject object = (JsonObject) res.get(i);
                            optionsModel = new Gson().fromJson(object, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    questions.add(questionDetailsModel);
                    cursor.moveToNext();
                }
                // Closing the cursor early here does not matter, because the finally block checks
                // only for null and calls close again.
                cursor.close();
            }
        } catch (Exception e) {
            // A failure outside the options parsing stops the loop. The questions gathered so far
            // are returned.
            e.printStackTrace();
        } finally {

            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }


        // Every lookup uses the form_id argument, which matches each row because the query filters
        // on that form.
        if (dbHelper != null) {
            for (int i = 0; i < questions.size(); i++) {
                LogicModel logicModel = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                List<FormSkipPatternModel> formSkipPattern = formSkipPatternTable.getFormSkipPattern(userId, form_id, questions.get(i).basic.question_id);
                logicModel.form_skip_pattern = formSkipPattern;

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, form_id, questions.get(i).basic.question_id);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                List<FieldSkipPatternModel> fieldSkipPattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id, questions.get(i).basic.question_id);
                logicModel.field_skip_pattern = fieldSkipPattern;


                questions.get(i).logic = new LogicModel();
                questions.get(i).logic = logicModel;

            }
        }

        return questions;
    }

    /**
     * Filters on every primary-key column except question_id, plus multifield_id, so at most one
     * row per question is returned, in field_order. generate_id is not filtered, so rows with any
     * generate_id, including NULL, are included. Unlike the overload below, it leaves
     * no_of_values, unknown and current_date_time unset.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String multifieldId, String project_id, String activity_id, String subject_id, String formId, String langId, String stakeholderId) {
        List<FormQuestionDbModel> questions = new ArrayList<FormQuestionDbModel>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = myDataBase.query("potential_followup_multifield", null, "user_id=? AND " +
                            "multifield_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "subject_id=? AND " +
                            "form_id=? AND " +
                            "lang_id=? AND " +
                            "stakeholder_id=? "
                    , new String[]{user_id, multifieldId, project_id, activity_id, subject_id, formId, langId, stakeholderId}, null, null, "field_order", null);
            // An empty match skips the loop and returns an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // A NULL options column gives null. Malformed JSON throws, and the outer catch
                    // then stops the read at this row.
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    question.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));

                    question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // A NULL column or stored "null" gives a null helptext.
                    Gson gson = new Gson();
                    String helptext = cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText text = gson.fromJson(helptext, HelpText.class);
                    question.helptext = text;
                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    // start_date is read here. submitAnswerByQuestion stores it and getResetAnswer
                    // clears it to "".
                    question.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    questions.add(question);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // The exception is printed, and the questions read before the failing row are kept.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        // The lookups use the formId argument, which equals every row's form because of the
        // filter. They run only in helper mode, after the database is closed.
        if (dbHelper != null) {
            for (int i = 0; i < questions.size(); i++) {
                LogicModel logicModel = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                List<FormSkipPatternModel> formSkipPattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, questions.get(i).questionId);
                logicModel.form_skip_pattern = formSkipPattern;

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, questions.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                List<FieldSkipPatternModel> fieldSkipPattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questions.get(i).questionId);
                logicModel.field_skip_pattern = fieldSkipPattern;


                questions.get(i).logic = new LogicModel();
                questions.get(i).logic = logicModel;

            }
        }
        return questions;
    }

    /**
     * Works like the overload above with an extra generate_id filter. Rows written without a
     * generate_id, by insertStakeholderId or reCreateForm, never match, because SQL NULL = ? is
     * never true. This overload also restores no_of_values, unknown and current_date_time.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String multifieldId, String project_id, String activity_id, String subject_id, String formId, String langId, String stakeholderId, String generate_id) {
        List<FormQuestionDbModel> questions = new ArrayList<FormQuestionDbModel>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = myDataBase.query("potential_followup_multifield", null, "user_id=? AND " +
                            "multifield_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "subject_id=? AND " +
                            "form_id=? AND " +
                            "lang_id=? AND " +
                            "generate_id=? AND " +
                            "stakeholder_id=? "
                    , new String[]{user_id, multifieldId, project_id, activity_id, subject_id, formId, langId, generate_id, stakeholderId}, null, null, "field_order", null);
            // With no matching row, an empty list is returned and no lookups are made.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    question.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));

                    question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    String helptext = cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText text = gson.fromJson(helptext, HelpText.class);
                    question.helptext = text;
                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    question.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    question.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    questions.add(question);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Rows read before a failure are still returned and still receive their logic.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        // The lookup keys match the overload above; generate_id plays no part in them.
        if (dbHelper != null) {
            for (int i = 0; i < questions.size(); i++) {
                LogicModel logicModel = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                List<FormSkipPatternModel> formSkipPattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, questions.get(i).questionId);
                logicModel.form_skip_pattern = formSkipPattern;

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, questions.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                List<FieldSkipPatternModel> fieldSkipPattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questions.get(i).questionId);
                logicModel.field_skip_pattern = fieldSkipPattern;


                questions.get(i).logic = new LogicModel();
                questions.get(i).logic = logicModel;

            }
        }
        return questions;
    }

    /**
     * Returns "" when no row matches and null when the matching row's answer is NULL. Language,
     * stakeholder and multifield are not filtered. If several rows match, the first one SQLite
     * returns is used and the rest are ignored.
     */
    public String getAnswer(String userId, String project_id, String activity_id, String subject_id,
                            String formID, String questionId, String generateId) {
        String answer = "";
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = myDataBase.query("potential_followup_multifield", null, "user_id =?" + "AND "
                        + "project_id =?" + "AND "
                        + "activity_id =?" + "AND "
                        + "subject_id =?" + "AND "
                        + "form_id =?" + "AND "
                        + "generate_id =?" + "AND "
                        + "question_id =? "
                , new String[]{userId, project_id, activity_id, subject_id, formID, generateId, questionId}, null, null, null, null);

        // Only the first row is read. When there are duplicates, which one wins depends on
        // SQLite's unspecified order.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        return answer;
    }

    /**
     * Covers one user's multifield for one project, activity, subject and stakeholder, across
     * every form and language. It returns "" when no row matches. Row order is not specified, so
     * the order of the joined answers can vary.
     */
    public String getAnswerMulti(String userId, String multifield_id,String projectId,String activityId, String subjectId, String stakeholderId) {
        String answer = "";

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = myDataBase.query(
                "potential_followup_multifield",
                null,
                "user_id=? AND " +
                        "multifield_id=? AND " +
                        "project_id=? AND " +
                        "activity_id=? AND " +
                        "skip_question=? AND " +
                        "stakeholder_id=? AND " +
                        "subject_id=? ",
                new String[]{userId, multifield_id,projectId,activityId, "0", stakeholderId, subjectId},
                null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // joins the answers of all non-skipped rows with commas
            while (!cursor.isAfterLast()) {
                // Empty and null both count as "nothing yet", so leading blanks disappear. Answers
                // "", "A", "B" give "A,B", while "A", "", "B" give "A,,B". A NULL first answer is
                // replaced by the next one. A NULL after "A" gives "A,null" through string
                // concatenation.
                if (answer == null || answer.equalsIgnoreCase("")) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                } else {
                    answer = answer + "," + cursor.getString(cursor.getColumnIndex("answer"));
                }
                cursor.moveToNext();
            }
        }
        // A failing query is not caught here, so the exception leaves the method before this
        // cleanup runs.
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Uses the same filter as getAnswerMulti, but keeps each answer with its question title as a
     * separate AnswerForm instead of joining the answers. Returns null when no row matches or the
     * query throws. There is no ORDER BY, so the list order is whatever SQLite returns.
     */
    public List<AnswerForm> getAnswerMultiple(String userId, String multifieldId, String projectId, String activityId, String subjectId, String stakeholderId) {
        List<AnswerForm> answer= null;
        Cursor cursor = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            cursor = myDataBase.query(
                    "potential_followup_multifield",
                    null,
                    "user_id=? AND " +
                            "multifield_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "skip_question=? AND " +
                            "stakeholder_id=? AND " +
                            "subject_id=? ",
                    new String[]{userId,multifieldId,projectId,activityId, "0", stakeholderId, subjectId},
                    null, null, null, null);
            if (cursor != null && cursor != null && cursor.moveToFirst()) {
                answer = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    AnswerForm answerForm = new AnswerForm();
                    answerForm.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                    answerForm.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    answer.add(answerForm);
                    cursor.moveToNext();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }

    /**
     * Gets the highest question_pointer among a multifield's rows for one form, language and
     * stakeholder by sorting descending and reading the first row. Example: pointers 3, 7 and 5
     * give 7. NULLs sort last under DESC, and getInt reads them as 0.
     */
    public int getLastQuesNo(String userId, String multifieldId, String formId, String langId, String stakeholder_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        try {
            Cursor cursor = myDataBase.query("potential_followup_multifield", null, "user_id=? AND " +
                            "multifield_id=? AND " +
                            "form_id=? AND " +
                            "lang_id=? AND " +
                            "stakeholder_id=? "
                    , new String[]{userId, multifieldId, formId, langId, stakeholder_id}, null, null, "question_pointer" + " DESC", null);
            int quesPointer = 0;
            try {
                // With no matching row, moveToFirst fails and getInt throws. The inner catch keeps
                // quesPointer at 0, and the cursor is still closed below.
                cursor.moveToFirst();
                quesPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
            return quesPointer;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Loads one question within a multifield, form, language, stakeholder and type. It always
     * returns an object. When no row matches, every field keeps its default, so callers can check
     * questionId for null to detect a miss. No logic lookups are attached here.
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String multifieldId, String questionId, String formId, String langId, String type, String stakeholderId) {
        FormQuestionDbModel question = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        question = new FormQuestionDbModel();
        // The key allows several matches that differ only in project, activity or subject. Sorting
        // by field_order decides which of them is read.
        Cursor cursor = myDataBase.query("potential_followup_multifield", null, "user_id=? AND " +
                        "multifield_id=? AND " +
                        "form_id=? AND " +
                        "lang_id=? AND " +
                        "stakeholder_id=? AND " +
                        "type=? AND " +
                        "question_id=? "
                , new String[]{userId, multifieldId, formId, langId, stakeholderId, type, questionId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            question.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            question.required = cursor.getString(cursor.getColumnIndex("question_required"));
            question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            // This method has no try block, so malformed options or help_text JSON throws straight
            // out of it.
            question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            // multifield_option is not in the created schema, so this normally yields null. The
            // check keeps getString from receiving -1.
            question.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
            question.answer = cursor.getString(cursor.getColumnIndex("answer"));
            question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            question.visited = cursor.getString(cursor.getColumnIndex("visited"));
            question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));

            question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            question.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            question.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            Gson gson = new Gson();
            String helptext = cursor.getString(cursor.getColumnIndex("help_text"));
            HelpText text = gson.fromJson(helptext, HelpText.class);
            question.helptext = text;
            question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        return question;
    }

    /**
     * Clears answer and start_date to "" and sets question_pointer to 0 for every question of one
     * multifield, form, language, stakeholder and user, in whatever project, activity or subject.
     * is_answer, visited, answer_status, isInCorrect and skip_question keep their values.
     */
    public void getResetAnswer(String userId, String multifieldId, String formId, String stakeholderId, String langId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");

        myDataBase.update(
                "potential_followup_multifield",
                contentValues,
                "stakeholder_id=? AND " +
                        "multifield_id=? AND " +
                        "form_id=? AND " +
                        "lang_id=? AND " +
                        "user_id= ?",
                new String[]{stakeholderId, multifieldId, formId, langId, userId});

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Writes FormQuestionDbModel objects back as rows for one stakeholder in a single transaction.
     * An existing row with the same primary key is replaced. REPLACE deletes the old row first, so
     * columns not written here, such as generate_id, start_date and isInCorrect, return to NULL or
     * their default of 0.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> questions, String userId, String multifieldId, String roleID, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // An immediate, non-exclusive transaction lets readers continue under write-ahead logging
        // while the batch is written. The whole list is committed once instead of once per row.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < questions.size(); i++) {
            FormQuestionDbModel question = questions.get(i);
            ContentValues cv = new ContentValues();
            // Integer.parseInt throws NumberFormatException for a null or non-numeric id. The
            // finally block then ends the transaction without marking it successful, so every row
            // of this call is rolled back.
            cv.put("user_id", Integer.parseInt(userId));
            cv.put("multifield_id", multifieldId);
            cv.put("question_id", Integer.parseInt(question.questionId));
            cv.put("role_id", roleID);
            cv.put("project_id", projectId);
            cv.put("activity_id", activityId);
            cv.put("subject_id", subjectId);
            cv.put("stakeholder_id", stakeholderId);
            cv.put("form_id", Integer.parseInt(question.formId));
            cv.put("question_key", question.questionKey);
            cv.put("question_title", question.questionTitle);
            cv.put("question_image", question.questionImage);
            cv.put("question_type", question.questionType);
            cv.put("question_required", question.required);
            cv.put("validation_condition", question.validationConditons);
            cv.put("default_value", question.defaultValue);
            cv.put("display_condition", question.displayConditions);
            Gson gson = new Gson();
            cv.put("help_text", gson.toJson(question.helptext).toString());
            cv.put("place_holder", question.placeholder);
            cv.put("size", question.size);
            cv.put("max_length", question.max_length);
            cv.put("minimum", question.minimum);
            cv.put("maximum", question.maximum);
            cv.put("maximum", question.maximum);
            cv.put("field_order", question.field_order);
            cv.put("allow_values_options", question.allowed_values_options);
            // q_type receives qcType, the same value that is also stored in qc_type.
            cv.put("q_type", question.qcType);
            cv.put("hidden", question.hidden);
            cv.put("display_condition", question.displayConditions);
            cv.put("matrix_type", question.matrixType);
            cv.put("matrix_row", question.matrixRow);
            cv.put("matrix_column", question.matrixColumn);
            cv.put("lang_id", langId);
            cv.put("future_date", question.future_date);
            cv.put("answer", question.answer);
            cv.put("skip_question", question.skipQuestion);
            cv.put("is_answer", question.isAnswer);
            cv.put("qc_type", question.qcType);
            cv.put("answer_status", question.answerStatus);
            cv.put("type", type);
            cv.put("visited", question.visited);
            cv.put("question_pointer", question.questionPointer);
            cv.put("display_conditions", question.displayConditions);
            cv.put("no_of_values", question.no_of_values);
            cv.put("unknown", question.unknown);
            cv.put("is_current_datetime", question.current_date_time);
            // options is serialized with gsonType so that getOptions can read it back. A null list
            // is stored as the text "null".
            cv.put("options", gson.toJson(question.options, gsonType));
            myDataBase.insertWithOnConflict("potential_followup_multifield", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
            // The transaction is marked successful only after the loop completes, so the commit in
            // endTransaction covers either all rows or none.
            myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    /**
     * Stores QuestionDetailsModel definitions for one multifield, stakeholder and language. answer
     * comes from each model, is_answer and visited are set to "0", and generateId is stored, which
     * the reads filtered on generate_id and submitAnswerByQuestion depend on. Each question's
     * field and form skip patterns are also passed on to their own tables.
     */
    public void insertToTable(List<QuestionDetailsModel> questions, String userId, String multifieldId, String roleID, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type, String generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();

        // Both pattern tables receive this open database handle instead of a Context.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);

        for (int i = 0; i < questions.size(); i++) {
            QuestionDetailsModel question = questions.get(i);
            ContentValues cv = new ContentValues();
            cv.put("user_id", Integer.parseInt(userId));
            cv.put("multifield_id", multifieldId);
            // question_id, form_id and userId must be numeric strings, because Integer.parseInt
            // throws on anything else.
            cv.put("question_id", Integer.parseInt(question.basic.question_id));
            cv.put("role_id", roleID);
            cv.put("project_id", projectId);
            cv.put("activity_id", activityId);
            cv.put("subject_id", subjectId);
            cv.put("stakeholder_id", stakeholderId);
            cv.put("generate_id", generateId);
            cv.put("form_id", Integer.parseInt(question.basic.form_id));
            cv.put("question_key", question.basic.question_key);
            cv.put("question_title", question.basic.question_title);
            cv.put("question_image", question.basic.question_image);
            cv.put("question_type", question.basic.question_type);
            cv.put("question_required", question.basic.required);
            cv.put("validation_condition", question.basic.validation_conditions);
            cv.put("default_value", question.basic.default_value);
            cv.put("question_widget", question.basic.widget);
            cv.put("display_condition", question.basic.display_conditions);
            cv.put("future_date", question.basic.future_date);
            Gson gson = new Gson();
            cv.put("help_text", gson.toJson(question.basic.helptext).toString());
            cv.put("place_holder", question.basic.placeholder);
            cv.put("size", question.basic.size);
            cv.put("max_length", question.basic.max_length);
            cv.put("no_of_values", question.basic.no_of_values);
            cv.put("on_value", question.basic.onValue);
            cv.put("off_value", question.basic.offValue);
            cv.put("data_type", question.basic.date_type);
            cv.put("precision", question.basic.precision);
            cv.put("scale", question.basic.scale);
            cv.put("minimum", question.basic.minimum);
            cv.put("maximum", question.basic.maximum);
            cv.put("allow_file_extension", question.basic.allowed_file_extension);
            cv.put("max_upload_size", question.basic.max_upload_size);
            cv.put("default_file_path", question.basic.default_file_path);
            cv.put("rows", question.basic.rows);
            cv.put("tracking_form_status", question.basic.status);
            cv.put("allow_values_options", question.basic.allowed_values_options);
            cv.put("q_type", question.basic.q_type);
            cv.put("exposure", question.basic.exposure);
            cv.put("outcome", question.basic.outcome);
            cv.put("hidden", question.basic.hidden);
            cv.put("display_condition", question.basic.display_conditions);
            cv.put("validation_condition", question.basic.validation_conditions);
            cv.put("default_value", question.basic.default_value);
            cv.put("matrix_type", question.basic.matrix_type);
            cv.put("matrix_row", question.basic.matrix_row);
            cv.put("matrix_column", question.basic.matrix_column);
            cv.put("dynamic_query", question.basic.dynamic_query);
            cv.put("lang_id", langId);
            // field_order is a string in BasicModel. INTEGER affinity stores a numeric string such
            // as "3" as the integer 3, so ORDER BY field_order sorts numerically, placing 3 before
            // 10.
            cv.put("field_order", question.basic.field_order);
            cv.put("answer", question.answer);
            cv.put("unknown", question.basic.unknown);
            cv.put("is_current_datetime", question.basic.current_date_time);
            cv.put("is_answer", "0");
            cv.put("type", type);
            cv.put("visited", "0");
            // A null option list becomes the text "null", which getOptions later reads back as
            // null.
            cv.put("options", gson.toJson(question.option, gsonType));

            // Patterns are written only when the list is non-empty, so a question without logic
            // leaves those tables untouched. Each call passes userId, the question's own form_id
            // and roleID.
            if (questions.get(i).logic != null && questions.get(i).logic.field_skip_pattern != null && questions.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.insertToTable(questions.get(i).logic.field_skip_pattern, userId, questions.get(i).basic.form_id, roleID);
            }
            if (questions.get(i).logic != null && questions.get(i).logic.form_skip_pattern != null && questions.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.insertToTable(questions.get(i).logic.form_skip_pattern, userId, questions.get(i).basic.form_id, roleID);
            }
            // An existing row with the same eight key values is deleted and replaced. Calling
            // again with the same list therefore overwrites the rows instead of duplicating them.
            myDataBase.insertWithOnConflict("potential_followup_multifield", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Commits every row and pattern write of this call together.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Looks for a row with this question_id in any user, form, multifield or stakeholder. Only
     * presence counts, and a query failure reports false.
     */
    public boolean isExist(String questionId) {
        boolean isExist = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        try {
            cursor = myDataBase.query(
                    "potential_followup_multifield",
                    null,
                    "question_id=?"
                    , new String[]{questionId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
                isExist = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    // Copies the template rows stored under stakeholder_id "-1" to the given stakeholder with empty answers.
    public void reCreateForm(String userId, String multifieldId, String projectId, String activityId, String subjectId, String langId, String stakeholderId) {

        // getReadableDatabase normally returns the same writable handle as getWritableDatabase,
        // and the inserts below depend on that.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        myDataBase.beginTransactionNonExclusive();
        List<FormQuestionDbModel> questions = new ArrayList<FormQuestionDbModel>();
        try {
            // Template rows are chosen by the same user, multifield, project, activity, subject
            // and language, in field_order. Form and type are taken from each template row, so
            // every form stored under the template is copied.
            Cursor cursor = myDataBase.query("potential_followup_multifield", null, "user_id=? AND " +
                            "multifield_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "subject_id=? AND " +
                            "lang_id=? AND " +
                            "stakeholder_id=? "
                    , new String[]{userId, multifieldId, projectId, activityId, subjectId, langId, "-1"}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ContentValues cv = new ContentValues();
                    // user_id, question_id, role_id and form_id come from the template. Within the
                    // primary key, the copy therefore differs from the template only in
                    // stakeholder_id and becomes a separate row. A second call for the same
                    // stakeholder replaces the first copy. Passing "-1" rewrites the template rows
                    // themselves with their answers cleared.
                    cv.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                    cv.put("multifield_id", multifieldId);
                    cv.put("question_id", cursor.getString(cursor.getColumnIndex("question_id")));
                    cv.put("role_id", cursor.getString(cursor.getColumnIndex("role_id")));
                    cv.put("project_id", projectId);
                    cv.put("activity_id", activityId);
                    cv.put("subject_id", subjectId);
                    cv.put("stakeholder_id", stakeholderId);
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
                    // field_order is read as a string and written back, and INTEGER affinity turns
                    // it into an integer again.
                    cv.put("field_order", cursor.getString(cursor.getColumnIndex("field_order")));
                    cv.put("no_of_values", cursor.getString(cursor.getColumnIndex("no_of_values")));
                    cv.put("unknown", cursor.getString(cursor.getColumnIndex("unknown")));
                    cv.put("is_current_datetime", cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    // Besides answer, is_answer and visited, columns not listed here, such as
                    // skip_question, question_pointer, answer_status, start_date and generate_id,
                    // get NULL or their default of 0 in the copy.
                    cv.put("answer", "");
                    cv.put("is_answer", "0");
                    cv.put("type", cursor.getString(cursor.getColumnIndex("type")));
                    cv.put("visited", "0");
                    // options is parsed and re-serialized, so a NULL template value is stored as
                    // the text "null". Malformed JSON throws, and the catch below then stops the
                    // copy.
                    cv.put("options", gson.toJson(getOptions(cursor.getString(cursor.getColumnIndex("options"))), gsonType));
                    // The copy keeps the template's key values apart from stakeholder_id, so
                    // REPLACE only overwrites earlier copies made for the same stakeholder.
                    myDataBase.insertWithOnConflict("potential_followup_multifield", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            // This is reached only when every template row has been copied without an exception.
            myDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The transaction is marked successful only after every row was copied. If one row fails,
        // the rows already inserted before it are rolled back.
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Saves one answer and its progress fields on the row matched by question, multifield, form,
     * language, stakeholder, generate id and user. Project, activity and subject are not matched,
     * so every such combination sharing the generate id is updated. A row whose generate_id is
     * NULL never matches, and then nothing changes and no error is raised.
     */
    public void submitAnswerByQuestion(String userId, String multifield_id, String questionId, String answer, String isAnswer, String visited, String formId, String langId, int answerStatus, int question_pointer, String stakeholderId, String startDate, String generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", answer);
        contentValues.put("is_answer", isAnswer);
        // answerStatus is written into both isInCorrect and answer_status, so after this call the
        // two columns hold the same value.
        contentValues.put("isInCorrect", answerStatus);
        contentValues.put("visited", visited);
        contentValues.put("answer_status", answerStatus);
        contentValues.put("question_pointer", question_pointer);
        contentValues.put("start_date", startDate);

        // None of the updated columns is part of the primary key or has a NOT NULL constraint, so
        // the REPLACE conflict strategy has no constraint to act on here.
        myDataBase.updateWithOnConflict("potential_followup_multifield",
                contentValues, "question_id=? AND " +
                        "multifield_id=? AND " +
                        "form_id=? AND " +
                        "lang_id=? AND " +
                        "stakeholder_id=? AND " +
                        "generate_id=? AND " +
                        "user_id= ?"
                , new String[]{questionId, multifield_id, formId, langId, stakeholderId, generateId, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Rewrites the definition of every row with this question_id, across all users, stakeholders,
     * forms and languages. The userId, multifieldId, projectId, activityId and subjectId arguments
     * are not part of the match. answer, is_answer and visited are left untouched.
     */
    public void updateSingleQuestion(QuestionDetailsModel questions, String userId, String multifieldId, String roleID, String projectId, String activityId, String subjectId, String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // The pattern tables receive this open handle instead of a Context.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);

        // answer, is_answer, visited, skip_question and the key columns are absent from these
        // values. lang_id is not changed either, so every language's copy of the question receives
        // this one model's title and help text.
        ContentValues cv = new ContentValues();
        cv.put("question_title", questions.basic.question_title);
        cv.put("question_image", questions.basic.question_image);
        cv.put("question_type", questions.basic.question_type);
        cv.put("question_required", questions.basic.required);
        cv.put("validation_condition", questions.basic.validation_conditions);
        cv.put("default_value", questions.basic.default_value);
        cv.put("question_widget", questions.basic.widget);
        cv.put("display_condition", questions.basic.display_conditions);
        cv.put("future_date", questions.basic.future_date);
        Gson gson = new Gson();
        cv.put("help_text", gson.toJson(questions.basic.helptext).toString());
        cv.put("place_holder", questions.basic.placeholder);
        cv.put("size", questions.basic.size);
        cv.put("max_length", questions.basic.max_length);
        cv.put("no_of_values", questions.basic.no_of_values);
        cv.put("on_value", questions.basic.onValue);
        cv.put("off_value", questions.basic.offValue);
        cv.put("data_type", questions.basic.date_type);
        cv.put("precision", questions.basic.precision);
        cv.put("scale", questions.basic.scale);
        cv.put("minimum", questions.basic.minimum);
        cv.put("maximum", questions.basic.maximum);
        cv.put("allow_file_extension", questions.basic.allowed_file_extension);
        cv.put("max_upload_size", questions.basic.max_upload_size);
        cv.put("default_file_path", questions.basic.default_file_path);
        cv.put("rows", questions.basic.rows);
        cv.put("tracking_form_status", questions.basic.status);
        cv.put("allow_values_options", questions.basic.allowed_values_options);
        cv.put("q_type", questions.basic.q_type);
        cv.put("exposure", questions.basic.exposure);
        cv.put("outcome", questions.basic.outcome);
        cv.put("hidden", questions.basic.hidden);
        cv.put("matrix_type", questions.basic.matrix_type);
        cv.put("matrix_row", questions.basic.matrix_row);
        cv.put("matrix_column", questions.basic.matrix_column);
        cv.put("dynamic_query", questions.basic.dynamic_query);
        // Changing field_order moves the question within every ORDER BY field_order read on all
        // matched rows.
        cv.put("field_order", questions.basic.field_order);
        cv.put("unknown", questions.basic.unknown);
        cv.put("is_current_datetime", questions.basic.current_date_time);
        // type is overwritten on every matched row. That can move rows into or out of reads
        // filtered on type, such as getAllQCQuestionAnswerList and getNextQuestionById.
        cv.put("type", type);
        cv.put("options", gson.toJson(questions.option, gsonType));

        // No transaction wraps this method, so the pattern inserts and the row update below are
        // committed separately, with the patterns written first.
        if (questions.logic != null && questions.logic.field_skip_pattern != null && questions.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.insertToTable(questions.logic.field_skip_pattern, userId, questions.basic.form_id, roleID);
        }
        if (questions.logic != null && questions.logic.form_skip_pattern != null && questions.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.insertToTable(questions.logic.form_skip_pattern, userId, questions.basic.form_id, roleID);
        }
        myDataBase.updateWithOnConflict("potential_followup_multifield", cv, "question_id=?", new String[]{questions.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Sets skip_question for one question of a multifield in one form, language, user and
     * stakeholder, across all projects, activities and subjects. A non-zero value hides the row
     * from getAllQCQuestionAnswerList, getAnswerMulti and getAnswerMultiple, which only read
     * skip_question 0, and writing 0 brings it back. The other readers return the row whatever the
     * flag holds.
     */
    public void updateSkipQuestion(String userId, String multifieldId, String questionId, String formId, String langId, String stakeholderId, int skipValue) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("skip_question", skipValue);
        // If no row matches, nothing is updated and no error is raised.
        myDataBase.update("potential_followup_multifield", cv, "multifield_id=? AND " +
                        "question_id=? AND " +
                        "form_id=? AND " +
                        "lang_id=? AND " +
                        "user_id=? AND " +
                        "stakeholder_id= ?"
                , new String[]{multifieldId, questionId, formId, langId, userId, stakeholderId});
        if (dbHelper != null)
            myDataBase.close();
    }
}
