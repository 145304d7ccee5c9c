/*
 * Stores the questions and answers of a multi-field form in the SQLite table
 * multi_detail_screening, one row per question, and maps those rows to and from
 * FormQuestionDbModel and QuestionDetailsModel. An instance runs in one of two modes. Built from a
 * Context, it opens a database through DbHelper at the start of each call and closes it at the
 * end. Built from an SQLiteDatabase, it uses that handle and leaves it open for the caller. Insert
 * methods replace whole rows, while the answer, skip and reset methods update columns in place. In
 * Context mode, the list readers also attach title-replacement, auto-fill, skip-pattern and
 * validation data per question, looked up after the main query's handle is closed.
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

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/**
 * Multi Field Screening mode ( write / edit )  table
 * which holds the questions and answers of a multi-field.
 */
public class MultiFieldDetailScreeningTable {

    /**
     * The primary key covers eight columns but not multifield_id or type. Two rows that differ
     * only in those columns collide, and with the CONFLICT_REPLACE inserts below the later row
     * deletes the earlier one. SQLite gives INTEGER affinity to the INTEGER columns, so string
     * arguments bound against them are compared as numbers. For example, the bound value "5"
     * matches a user_id stored as 5. The multifield_option column read by some readers is not
     * declared here.
     */
    private static final String CREATE_TABLE_DETAIL_SCREENING = "CREATE TABLE IF NOT EXISTS multi_detail_screening ( " +
            "user_id INTEGER NOT NULL, " +
            "multifield_id INTEGER , " +
            "question_id INTEGER , " +
            "form_id INTEGER  NOT NULL , " +
            "question_key VARCHAR , " +
            "question_title VARCHAR , " +
            "question_image VARCHAR , " +
            "question_type VARCHAR , " +
            "question_widget VARCHAR , " +
            "question_required VARCHAR , " +
            "display_condition VARCHAR , " +
            "validation_condition VARCHAR , " +
            "default_value VARCHAR , " +
            "help_text VARCHAR, " +
            "place_holder VARCHAR, " +
            "size VARCHAR, " +
            "max_length VARCHAR, " +
            "no_of_values VARCHAR, " +
            "on_value VARCHAR, " +
            "off_value VARCHAR, " +
            "data_type VARCHAR, " +
            "precision VARCHAR, " +
            "start_date VARCHAR, " +
            "scale VARCHAR, " +
            "minimum VARCHAR, "+
            "maximum VARCHAR, " +
            "allow_file_extension VARCHAR, " +
            "max_upload_size VARCHAR, " +
            "default_file_path VARCHAR, " +
            "rows VARCHAR, " +
            "options VARCHAR, " +
            "tracking_form_status VARCHAR, " +
            "future_date VARCHAR, " +
            "allow_values_options VARCHAR, " +
            "q_type VARCHAR, " +
            "exposure VARCHAR, " +
            "answer VARCHAR, " +
            "is_answer VARCHAR, " +
            "visited VARCHAR, " +
            "outcome VARCHAR, " +
            "role_id VARCHAR, " +
            "stakeholder_id VARCHAR, " +
            "hidden VARCHAR, " +
            "display_conditions VARCHAR, " +
            "validation_conditions VARCHAR, " +
            "matrix_type VARCHAR, " +
            "matrix_row VARCHAR, " +
            "matrix_column VARCHAR, " +
            "dynamic_query VARCHAR, " +
            "skip_question INTEGER DEFAULT 0, " +
            "field_order INTEGER DEFAULT 0, " +
            "question_pointer INTEGER DEFAULT 0, " +
            "qc_type INTEGER DEFAULT 0, " +
            "answer_status INTEGER DEFAULT 0, " +
            "lang_id VARCHAR, " +
            "project_id VARCHAR, " +
            "activity_id VARCHAR, " +
            "subject_id VARCHAR, " +
            "unknown VARCHAR, " +
            "type VARCHAR, " +
            "isInCorrect INTEGER DEFAULT 0, " +
            "PRIMARY KEY ( " +
            "form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";

    /**
     * Holds either the handle passed to the constructor or, in Context mode, the handle opened
     * most recently. Each public method reassigns it before use, so one instance's calls all share
     * this field.
     */
    private SQLiteDatabase myDataBase;
    /**
     * This is null when the SQLiteDatabase constructor is used. Every method tests it to decide
     * whether to open and close the database itself, to wrap inserts in its own transaction, and
     * whether to run the per-question enrichment that needs context.
     */
    private DbHelper dbHelper;
    /**
     * Shared converter for the options column. Help text is converted with a fresh Gson each time.
     */
    private Gson gson;
    /**
     * Set only by the Context constructor. It is read only inside the enrichment loops, which run
     * only when dbHelper is non-null, so it is never used while null.
     */
    private Context context;
    /**
     * Captures the full generic type List<OptionsModel> through an anonymous TypeToken subclass.
     * With a bare List class, Gson would rebuild the elements as generic maps instead of
     * OptionsModel objects.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();


    /**
     * Context mode. Each method obtains a handle from the helper and closes it before returning.
     */
    public MultiFieldDetailScreeningTable(Context context) {
        gson = new Gson();
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Handle mode. dbHelper and context stay null, so the readers return rows without enrichment
     * and no method closes this handle except closeDB.
     */
    public MultiFieldDetailScreeningTable(SQLiteDatabase myDataBase) {
        gson = new Gson();
        this.myDataBase = myDataBase;
    }

    /**
     * Gson returns null for a null or empty string, so a question stored without options gets a
     * null list here. Malformed JSON throws, and the exception reaches the caller's catch block or
     * the caller itself.
     */
    private List<OptionsModel> getOptions(String options_json )
    {
        return gson.fromJson(options_json,gsonType);
    }

    /**
     * CREATE TABLE IF NOT EXISTS makes repeated calls on an existing schema do nothing.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_DETAIL_SCREENING);
    }

    /**
     * Closes whatever handle is currently held, including a handle passed in by the caller in
     * handle mode.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    /**
     * Removes every row that matches all nine values. Android rejects null bind arguments, so none
     * of them may be null. The placeholders list type before lang_id, and the argument array uses
     * that same order.
     */
    public void deleteItems(String user_id, String multifield_id,String role_id, String project_id,
                            String activity_id,String subject_id, String form_id, String lang_id, String type) {
        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        /**
         * Deletes the rows matching the given combination of ids
         * */
        myDataBase.delete("multi_detail_screening", "user_id=? AND multifield_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND type=? AND lang_id=? ",
                new String[]{user_id, multifield_id, role_id, project_id, activity_id, subject_id, form_id, type, lang_id});


        // Closes the handle only when this method opened it. A caller-supplied handle stays open.
        if (null != dbHelper) {
            myDataBase.close();
        }
    }

    /**
     * return the non-skipped questions of the given type for the multi-field
     * @param user_id
     * @param multifield_id
     * @param stakeholder_id
     * @param lang_id
     * @param type
     * @return the questions with their replacement, auto-fill and logic settings
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id, String multifield_id, String stakeholder_id,
                                                     String lang_id, String type) {

        // The query has no ordering, so questions come back in whatever order SQLite scans them.
        // The string "0" bound against skip_question is compared numerically, so only rows with
        // skip_question equal to 0 are returned. Any other value, such as one set by
        // updateSkipQuestion, hides the question.
        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        final List<FormQuestionDbModel> mQuestionList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("multi_detail_screening", null, "user_id=? AND multifield_id=? AND lang_id=? AND skip_question= ? AND type= ? AND stakeholder_id=? "
                    , new String[]{user_id, multifield_id, lang_id, "0", type, stakeholder_id}, null, null, null, null);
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
                    // Unlike getAllQuestion, this stores a null options list when the column is
                    // null, and a malformed options value aborts the whole read.
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // getColumnIndex returns -1 for a column the table does not have, and the
                    // schema above declares no multifield_option. The guard therefore leaves the
                    // field null instead of reading at index -1.
                    question.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? (cursor.getString(cursor.getColumnIndex("multifield_option"))) : null;
                    question.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    question.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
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
                    question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Help text is stored as a JSON object string. A stored literal "null", which
                    // insert writes when helptext was null, reads back as a null HelpText.
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    cursor.getString(cursor.getColumnIndex("form_id"));
                    
                    mQuestionList.add(question);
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
            // The main handle is closed before the per-question lookups start.
            if (null != dbHelper) {
                myDataBase.close();
            }
        }

        // Runs only in Context mode because the lookup tables are built from context. Each
        // question costs five separate lookups, so 20 questions mean 100 queries. Lookups use each
        // question's own formId, because this method takes no form_id argument.
        if( null != dbHelper ) {
            for (int i = 0; i < mQuestionList.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(   context );
                mQuestionList.get(i).replacement_setting_data.addAll( replacementTable.getFormTitle( user_id , mQuestionList.get(i).formId , mQuestionList.get(i).questionId ));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                mQuestionList.get(i).autofill_setting_data.addAll( autoFillQuestionTable.getFormTitle( user_id , mQuestionList.get(i).formId , mQuestionList.get(i).questionId ) );

                LogicModel logics = new LogicModel();
                logics.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern( user_id ,  mQuestionList.get(i).formId , mQuestionList.get(i).questionId  );
                logics.validation_conditions  = new ValidationConditionTable(context).getValidationCondition( user_id ,   mQuestionList.get(i).formId , mQuestionList.get(i).questionId  );
                logics.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern( user_id ,  mQuestionList.get(i).formId , mQuestionList.get(i).questionId  );
                // Replaces any logic already on the model with the three lists just fetched.
                mQuestionList.get(i).logic = logics;

            }
        }
        return mQuestionList;
    }

    /**
     * Selects every question of one form for the multi-field, ordered by field_order, with no
     * filter on skip_question or type. Each row becomes a QuestionDetailsModel whose basic part
     * carries the stored definition. In Context mode the same per-question enrichment follows,
     * keyed by the form_id argument.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String multifield_id, String form_id, String lang_id, String stakeholder_id) {

        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        final List<QuestionDetailsModel> mQuestionList = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("multi_detail_screening", null, "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? "
                    , new String[]{user_id, multifield_id, form_id, lang_id, stakeholder_id}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel question = new QuestionDetailsModel();
                    question.basic = new BasicModel();
                    question.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    question.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.basic.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    // field_order is stored as an integer but is exposed as a string on
                    // BasicModel, so a stored 3 becomes "3".
                    question.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    question.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    question.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.basic.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    question.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    // Starts as an empty list, so option is never null even when parsing fails
                    // below.
                    question.option = new ArrayList<>();

                    // Parses the array element by element instead of through getOptions. A null
                    // column, a stored "null" or a non-array value throws here, is caught, and
                    // leaves the list empty. The rest of the question is still returned.
                    try {

                        JsonArray jsonArray = new JsonParser().parse(options).getAsJsonArray();

                        for (int i = 0; i < jsonArray.size(); i++) {

                            // Each element must be a JSON object. A non-object element throws
                            // ClassCastException, which is caught, so the list keeps only the
                            // options parsed before it.
                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            OptionsModel option = new Gson().fromJson(jsonObject, OptionsModel.class);
                            question.option.add(option);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                     mQuestionList.add(question);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != dbHelper) {
                myDataBase.close();
            }
        }

        // Enrichment uses the form_id argument instead of each row's stored form id. The query
        // already restricts rows to that form, so both are the same.
        if( null != dbHelper ) {
            for (int i = 0; i < mQuestionList.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(   context );
                mQuestionList.get(i).basic.replacement_setting_data.addAll( replacementTable.getFormTitle( user_id , form_id, mQuestionList.get(i).basic.question_id ));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                mQuestionList.get(i).basic.autofill_setting_data.addAll( autoFillQuestionTable.getFormTitle( user_id , form_id, mQuestionList.get(i).basic.question_id ) );

                LogicModel logics = new LogicModel();
                logics.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern( user_id ,  form_id , mQuestionList.get(i).basic.question_id);
                logics.validation_conditions  = new ValidationConditionTable(context).getValidationCondition( user_id , form_id  , mQuestionList.get(i).basic.question_id );
                logics.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern( user_id ,  form_id , mQuestionList.get(i).basic.question_id );
                mQuestionList.get(i).logic = logics;

            }
        }
        return mQuestionList;
    }
    /**
     * Narrower than getAllQuestion: the rows must also match project, activity and subject, and
     * they come back ordered by field_order. Skipped questions are included, and each carries its
     * skip_question flag.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String multifield_id, String project_id,
                                     String activity_id, String subject_id,String form_id, String lang_id, String stakeholder_id) {

        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        final List<FormQuestionDbModel> mQuestionList = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("multi_detail_screening", null, "user_id=? AND multifield_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? "
                    , new String[]{user_id,multifield_id,project_id,activity_id,subject_id, form_id, lang_id, stakeholder_id}, null, null, "field_order", null);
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
                    // A malformed options value throws inside the try, so the list ends at the
                    // previous question.
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.future_date= (cursor.getString(cursor.getColumnIndex("future_date")));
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
                    question.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class );
                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    // Only this reader fills startDate, which submitAnswerByQuestion sets and
                    // getResetAnswer clears.
                    question.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    mQuestionList.add(question);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != dbHelper) {
                myDataBase.close();
            }
        }

        /**
         * Fetch the title replacement, auto-fill and logic settings of each question
         * so that the mapped values can be applied to the list
         */
        if( null != dbHelper ) {
            // Same enrichment as the other list readers, keyed by the form_id argument and each
            // row's questionId.
            for (int i = 0; i < mQuestionList.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                mQuestionList.get(i).replacement_setting_data.addAll( replacementTable.getFormTitle( user_id , form_id, mQuestionList.get(i).questionId ));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                mQuestionList.get(i).autofill_setting_data.addAll( autoFillQuestionTable.getFormTitle( user_id , form_id, mQuestionList.get(i).questionId ) );

                LogicModel logics = new LogicModel();
                logics.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern( user_id ,  form_id , mQuestionList.get(i).questionId  );
                logics.validation_conditions  = new ValidationConditionTable(context).getValidationCondition( user_id , form_id  , mQuestionList.get(i).questionId  );
                logics.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern( user_id ,  form_id , mQuestionList.get(i).questionId  );
                mQuestionList.get(i).logic = logics;

            }
        }
        return mQuestionList;
    }


    /**
     * Returns the stored answer of a question, or an empty string if none is found.
     * @param form_id the form id
     * @param question_id
     */
    public String getAnswer(String user_id, String project_id, String activity_id, String subject_id, String form_id, String question_id) {
        // Returned when no row matches. A matching row whose answer column is null returns null
        // instead.
        String answer = "";

        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // multifield_id, lang_id and stakeholder_id are not in the filter, so several rows can
        // match. With no ordering, the answer comes from whichever row SQLite returns first.
        Cursor cursor = myDataBase.query("multi_detail_screening", null, "user_id =?" +
                "AND project_id =?" +
                "AND activity_id =?" +
                "AND subject_id =?" +
                "AND form_id =?" +
                "AND question_id =? "
                , new String[]{user_id, project_id, activity_id, subject_id, form_id, question_id}, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }

        cursor.close();

        if (null != dbHelper) {
            myDataBase.close();
        }
        return answer;
    }

    /**
     * Finds the largest question_pointer among the rows of one form for the multi-field. Sorting
     * DESC puts the largest first, so for pointers 0, 3 and 7 it returns 7. With no matching rows,
     * moveToFirst fails, the getInt throws, the inner catch swallows it and 0 is returned.
     */
    public int getLastQuesNo(String user_id, String multifield_id  , String form_id, String lang_id, String stakeholder_id) {

        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        int pointer = 0;
        try {
            Cursor cursor = myDataBase.query("multi_detail_screening", null, "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? "
                    , new String[]{ user_id  , multifield_id ,  form_id, lang_id, stakeholder_id }, null, null, "question_pointer DESC", null);
            try {
                // The return value of moveToFirst is ignored. An empty cursor is handled by the
                // exception from getInt below.
                cursor.moveToFirst();
                pointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            if (null != dbHelper) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When the query itself fails, this returns 0 and skips the close calls below.
            return 0;
        }
        return pointer;
    }



    /**
     * Despite the method name, it loads the row whose question_id equals current_question_id, not
     * the question after it. Project, activity and subject are not filtered, so more than one row
     * may match. Ordering by field_order makes the lowest-ordered row the one mapped. With no
     * match, the method returns a new empty model instead of null.
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String multifield_id, String current_question_id , String form_id, String lang_id, String type, String stakeholder_id ) {

        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel question = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("multi_detail_screening", null, "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? "
                , new String[]{user_id, multifield_id, form_id, lang_id, stakeholder_id, type, current_question_id }, null, null, "field_order", null);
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
            // No catch wraps this method, so malformed options JSON is thrown to the caller and
            // the close calls below are skipped.
            question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            question.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
            question.answer = cursor.getString(cursor.getColumnIndex("answer"));
            question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            question.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
            question.visited = cursor.getString(cursor.getColumnIndex("visited"));
            question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            question.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
            question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            question.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            question.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
            question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
        }
        if (cursor != null) {
            cursor.close();
        }

        if (null != dbHelper) {
            myDataBase.close();
        }
        return question;
    }


    /**
     * Clears answer and start_date to empty strings and sets question_pointer to 0 on every row of
     * the multi-field's form for this stakeholder, language and user. is_answer, visited,
     * skip_question, isInCorrect and answer_status keep their values. After this, getLastQuesNo
     * returns 0 for the same keys.
     */
    public void getResetAnswer(String user_id, String multifield_id  , String form_id, String stakeholder_id, String lang_id  ) {

        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put( "answer", "" );
        cv.put( "question_pointer", 0 );
        cv.put( "start_date", "" );
        myDataBase.update("multi_detail_screening", cv, "stakeholder_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{stakeholder_id, multifield_id, form_id, lang_id, user_id });
        if (null != dbHelper) {
            myDataBase.close();
        }
    }


    /**
     * Writes already-built FormQuestionDbModel rows, replacing any row with the same primary key.
     * In Context mode, all rows go in one transaction: a failure on any row, such as a non-numeric
     * id, skips setTransactionSuccessful, so endTransaction rolls back every row. In handle mode,
     * no transaction is started here.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String user_id, String multifield_id, String role_id,String project_id,
                                    String activity_id, String subject_id , String stakeholder_id, String lang_id, String type ) {
        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
            myDataBase.beginTransactionNonExclusive();
        }


        try {
        for (int i = 0; i < list.size(); i++) {

            FormQuestionDbModel questionDbModel = list.get(i);
            ContentValues values = new ContentValues();
            // Integer.parseInt throws NumberFormatException for a null or non-numeric user_id,
            // questionId or formId. This happens before the row is written.
            values.put("user_id", Integer.parseInt(user_id));
            values.put("multifield_id", multifield_id);
            values.put("question_id", Integer.parseInt(questionDbModel.questionId));
            values.put("role_id", role_id);
            values.put("project_id", project_id );
            values.put("activity_id",activity_id );
            values.put("subject_id", subject_id );
            values.put("stakeholder_id", stakeholder_id );
            values.put("form_id", Integer.parseInt( questionDbModel.formId ));
            values.put("question_key", questionDbModel.questionKey);
            values.put("question_title", questionDbModel.questionTitle);
            values.put("question_image", questionDbModel.questionImage);
            values.put("question_type", questionDbModel.questionType);
            values.put("question_required", questionDbModel.required);
            values.put("validation_condition", questionDbModel.validationConditons);
            values.put("default_value", questionDbModel.defaultValue);
            values.put("display_condition", questionDbModel.displayConditions);
            // A null helptext is stored as the text "null", which reads back as a null HelpText.
            values.put("help_text", new Gson().toJsonTree(questionDbModel.helptext).toString());
            values.put("place_holder", questionDbModel.placeholder);
            values.put("size", questionDbModel.size);
            values.put("max_length", questionDbModel.max_length);
            values.put("minimum", questionDbModel.minimum);
            values.put("maximum", questionDbModel.maximum);
            values.put("maximum", questionDbModel.maximum);
            values.put("field_order", questionDbModel.field_order );
            values.put("allow_values_options", questionDbModel.allowed_values_options );
            values.put("q_type", questionDbModel.qcType );
            values.put("hidden", questionDbModel.hidden );
            values.put("display_condition", questionDbModel.displayConditions );
            values.put("matrix_type", questionDbModel.matrixType );
            values.put("matrix_row" , questionDbModel.matrixRow );
            values.put("matrix_column", questionDbModel.matrixColumn );
            values.put("lang_id", lang_id);
            values.put("future_date", questionDbModel.future_date);
            values.put("answer", questionDbModel.answer );
            values.put("skip_question",questionDbModel.skipQuestion);
            values.put("is_answer", questionDbModel.isAnswer );
            values.put("qc_type", questionDbModel.qcType );
            values.put("answer_status", questionDbModel.answerStatus);
            values.put("type", type );
            values.put("visited", questionDbModel.visited );
            // CONFLICT_REPLACE deletes the old row before inserting. Columns not put here, such as
            // start_date and isInCorrect, therefore fall back to null or their declared default of
            // 0 instead of keeping earlier values.
            values.put("question_pointer", questionDbModel.questionPointer );
            values.put("display_conditions", questionDbModel.displayConditions );
            values.put("no_of_values",questionDbModel.no_of_values);
            values.put("unknown", questionDbModel.unknown );
            // Serialized with the same generic type that getOptions uses to read it back, so the
            // column round-trips as a list of OptionsModel.
            values.put("options", gson.toJson(questionDbModel.options, gsonType) );
            myDataBase.insertWithOnConflict("multi_detail_screening", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        if (null != dbHelper) {
            myDataBase.setTransactionSuccessful();
        }
        } finally {
            if (null != dbHelper) {
                myDataBase.endTransaction();
                myDataBase.close();
            }
        }
    }


    /**
     * Saves question definitions fetched as QuestionDetailsModel, together with their field and
     * form skip patterns, in one transaction. Unlike insertStakeholderId, it begins a transaction
     * in both modes, so in handle mode it runs inside the caller's handle.
     */
    public void insertToTable(List<QuestionDetailsModel> list, String user_id, String multifield_id, String role_id,String project_id,
                              String activity_id, String subject_id , String stakeholder_id, String lang_id, String type ) {
        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();

        // Both skip-pattern tables are built on the handle that holds the open transaction, not on
        // a Context.
        FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);

        for (int i = 0; i < list.size(); i++) {

            QuestionDetailsModel data = list.get(i);
            ContentValues values = new ContentValues();
            // Same parseInt rule as insertStakeholderId: user_id, question_id and form_id must be
            // numeric strings.
            values.put("user_id", Integer.parseInt(user_id));
            values.put("multifield_id", multifield_id);
            values.put("question_id", Integer.parseInt(data.basic.question_id));
            values.put("role_id", role_id);
            values.put("project_id", project_id );
            values.put("activity_id",activity_id );
            values.put("subject_id", subject_id );
            values.put("stakeholder_id", stakeholder_id );
            values.put("form_id", Integer.parseInt( data.basic.form_id ));
            values.put("question_key", data.basic.question_key);
            values.put("question_title", data.basic.question_title);
            values.put("question_image", data.basic.question_image);
            values.put("question_type", data.basic.question_type);
            values.put("question_required", data.basic.required);
            values.put("validation_condition", data.basic.validation_conditions);
            values.put("default_value", data.basic.default_value);
            values.put("question_widget", data.basic.widget );
            values.put("display_condition", data.basic.display_conditions);
            values.put("future_date", data.basic.future_date );
            values.put("help_text", new Gson().toJsonTree(data.basic.helptext).toString());
            values.put("place_holder", data.basic.placeholder);
            values.put("size", data.basic.size);
            values.put("max_length", data.basic.max_length);
            values.put("no_of_values", data.basic.no_of_values );
            values.put("on_value", data.basic.onValue );
            values.put("off_value", data.basic.offValue );
            values.put("data_type", data.basic.date_type );
            values.put("precision", data.basic.precision );
            values.put("scale", data.basic.scale );
            values.put("minimum", data.basic.minimum);
            values.put("maximum", data.basic.maximum);
            values.put("allow_file_extension", data.basic.allowed_file_extension );
            values.put("max_upload_size", data.basic.max_upload_size);
            values.put("default_file_path", data.basic.default_file_path );
            values.put("rows", data.basic.rows);
            values.put("tracking_form_status", data.basic.status );
            values.put("allow_values_options", data.basic.allowed_values_options );
            values.put("q_type", data.basic.q_type );
            values.put("exposure", data.basic.exposure);
            values.put("outcome", data.basic.outcome);
            values.put("hidden", data.basic.hidden );
            values.put("display_condition", data.basic.display_conditions);
            values.put("validation_condition", data.basic.validation_conditions);
            values.put("default_value", data.basic.default_value );
            values.put("matrix_type", data.basic.matrix_type );
            values.put("matrix_row" , data.basic.matrix_row );
            values.put("matrix_column", data.basic.matrix_column );
            values.put("dynamic_query", data.basic.dynamic_query );
            values.put("lang_id", lang_id);
            values.put("field_order", data.basic.field_order );
            values.put("unknown", data.basic.unknown );
            // Only answer is carried over. is_answer and visited are forced to "0", and
            // skip_question, question_pointer, answer_status and isInCorrect are left out, so the
            // replaced row starts at their default 0. For example, re-inserting a question that
            // updateSkipQuestion had set to 1 makes it visible to getAllQCQuestionAnswerList
            // again.
            values.put("answer", data.answer );
            values.put("is_answer", "0" );
            values.put("type", type );
            values.put("visited", "0" );
            values.put("options",gson.toJson( data.option, gsonType));



            /**
             * Stores the field and form skip patterns of the question when present.
             */
            if (  (null!=list.get( i ).logic &&  null!=list.get( i ).logic.field_skip_pattern) && list.get( i ).logic.field_skip_pattern.size()>0 ) {
                skipPatternTable.insertToTable( list.get(i).logic.field_skip_pattern,
                        user_id, list.get(i).basic.form_id  , role_id );
            }

            if (  (null!=list.get( i ).logic &&  null!=list.get( i ).logic.form_skip_pattern) && list.get( i ).logic.form_skip_pattern.size()>0  ) {
                formSkipPatternTable.insertToTable( list.get(i).logic.form_skip_pattern,
                        user_id, list.get(i).basic.form_id  , role_id  );
            }

            // Written after the skip patterns, so one list entry's writes all fall inside the same
            // transaction.
            myDataBase.insertWithOnConflict("multi_detail_screening", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Marks the transaction successful, so endTransaction commits every row and skip pattern
        // written above.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (null != dbHelper) {
            myDataBase.close();
        }
    }


    /**
     * Records one answer and the progress state for a question. The isInCorrect value is written
     * to both isInCorrect and answer_status. The filter omits project, activity and subject, so
     * every such row for this question, form, language, stakeholder and user is updated. If
     * nothing matches, nothing happens.
     */
    public void submitAnswerByQuestion(String user_id, String multifield_id, String question_id, String anser, String is_answer, String visited,
                                       String form_id, String lang_id , int isInCorrect , int question_pointer, String stakeholder_id, String start_date)
    {
        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("answer", anser);
        cv.put("is_answer", is_answer);
        cv.put("isInCorrect", isInCorrect);
        cv.put("visited", visited);
        cv.put( "answer_status", isInCorrect );
        cv.put( "question_pointer", question_pointer );
        cv.put( "start_date", start_date );

        // None of the updated columns is part of the primary key.
        myDataBase.updateWithOnConflict("multi_detail_screening", cv, "question_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?",
                new String[]{question_id, multifield_id, form_id, lang_id, stakeholder_id, user_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (null != dbHelper) {
            myDataBase.close();
        }
    }

    /**
     * Sets skip_question on the matching rows. getAllQCQuestionAnswerList returns only rows where
     * it is 0, so passing 1 hides the question from that reader and passing 0 shows it again.
     * Project, activity and subject are not filtered.
     */
    public void updateSkipQuestion(String user_id, String multifield_id, String question_id, String form_id, String lang_id, String stakeholder_id, int value ) {
        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("skip_question", value );
        // The placeholder order here starts with multifield_id, and the argument array follows
        // that order.
        myDataBase.update("multi_detail_screening", cv, "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?",
                new String[]{multifield_id , question_id, form_id, lang_id, user_id, stakeholder_id });
        if (null != dbHelper) {
            myDataBase.close();
        }
    }
}
