/*
 * Keeps one row per question of a multifield follow-up form for each household member in the
 * SQLite table hh_multifield_followup, together with that member's answer and progress flags. Rows
 * arrive through insertToTable or insertStakeholderId, or are cloned from template rows by
 * reCreateForm. Answers and flags are then changed one question at a time. The readers turn rows
 * back into FormQuestionDbModel, QuestionDetailsModel or AnswerForm objects, and in Context mode
 * they also attach skip-pattern and validation logic looked up in three other tables. The options
 * column holds a JSON array that is written and read through one shared Gson type.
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

public class MultifieldHHFollowupTable {

    /**
     * Set only by the Context constructor. Methods test it to choose between two modes: with it,
     * they fetch and close their own connection and attach logic; without it, they reuse the
     * injected connection, leave it open and skip the logic lookups.
     */
    private DbHelper dbHelper;
    /**
     * Holds the connection for the current call. In Context mode it is reassigned at the start of
     * every data method, so after a call it points at a connection that method has already closed.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Stays null in SQLiteDatabase mode. It is only read in the logic loops, which run only when
     * dbHelper is set.
     */
    private Context context;
    private Gson gson = new Gson();
    /**
     * The List<OptionsModel> type shared by getOptions and by every writer of the options column,
     * so that column always holds a JSON array of OptionsModel. A null list is written as the JSON
     * text null, which getOptions reads back as null.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();


    public MultifieldHHFollowupTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * In this mode dbHelper and context stay null. Every method works on the given connection
     * without opening or closing it (closeDB aside), and the readers return rows without the
     * LogicModel step.
     */
    public MultifieldHHFollowupTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }


    /**
     * Gson returns null for a null column, so a caller's options can be null rather than empty.
     * Text that is not a JSON array makes fromJson throw, and the exception goes to the caller's
     * own catch, if it has one.
     */
    private List<OptionsModel> getOptions(String options) {
        return gson.fromJson(options, gsonType);
    }

    /**
     * The primary key is form_id, hh_individual_id, lang_id, user_id, project_id, hh_site_id,
     * hh_village_id and question_id. multifield_id, hh_id, generate_id, type and role_id are not
     * in it. The CONFLICT_REPLACE inserts below therefore replace any row that agrees on those
     * eight columns, even when the other columns differ. For example, inserting question 12 for
     * one individual under a second multifield_id, with the same form, language, user, project,
     * site and village, overwrites the first multifield's row.
     */
    private static final String CREATE_TABLE_FORM_STUDY_FORMS = "CREATE TABLE IF NOT EXISTS hh_multifield_followup ( user_id INTEGER NOT NULL, multifield_id INTEGER ,question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,hh_individual_id VARCHAR,hh_id VARCHAR,generate_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,hh_site_id VARCHAR,hh_village_id VARCHAR,type VARCHAR,unknown VARCHAR,is_current_datetime VARCHAR,isInCorrect INTEGER DEFAULT 0, PRIMARY KEY ( form_id , hh_individual_id , lang_id , user_id , project_id , hh_site_id , hh_village_id , question_id))";


    /**
     * IF NOT EXISTS turns a repeat call into a no-op, and it never changes the columns of a table
     * that already exists.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_STUDY_FORMS);
    }

    /**
     * Only matters in SQLiteDatabase mode, because Context-mode methods close their own
     * connection. The isOpen check makes a second call harmless.
     */
    public void closeDB() {
        if (myDataBase != null) {
            if (myDataBase.isOpen()) {
                myDataBase.close();
            }
        }
    }

    /**
     * There is no hh_id, hh_individual_id or generate_id filter, so this removes the rows of every
     * household member for that multifield, form, language and type within the given user, role,
     * project, site and village.
     */
    public void deleteItems(String user_id, String multifield_Id, String role_id, String project_id, String site_id, String village_id, String form_id, String lang_id, String type) {
        // This fetch-then-close pattern repeats in every data method: in Context mode a connection
        // is taken here and closed when the method ends, and in SQLiteDatabase mode the injected
        // one is used as is.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // In the argument array, type comes before lang_id to match the order of the placeholders
        // in the WHERE clause. Keep both in step when editing.
        myDataBase.delete("hh_multifield_followup",
                "user_id=? AND multifield_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND type=? AND lang_id=? ",
                new String[]{user_id, multifield_Id, role_id, project_id, site_id, village_id, form_id, type, lang_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns null, not an empty list, when no row matches or the query throws before the first
     * row is read, so callers must check for null. Each AnswerForm carries only the answer,
     * question id, title, key and type.
     */
    public List<AnswerForm> getAllAnswer(String user_id, String project_id, String hh_site_id, String hh_village_id, String form_id, String individual_id, String multifield_id, String key_generate_id, String key_card_hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<AnswerForm> lstForm = null;
        Cursor cursor = null;
        try {
            // The missing spaces in "=?AND" still parse, because SQLite reads ? and AND as
            // separate tokens. The array gives key_card_hh_id before individual_id because hh_id
            // comes before hh_individual_id in the clause.
            cursor = myDataBase.query("hh_multifield_followup", null,
                    "user_id =?AND project_id =?AND hh_site_id =?AND hh_village_id =?AND form_id =?AND hh_id =?AND hh_individual_id =?AND generate_id =?AND multifield_id =? ",
                    new String[]{user_id, project_id, hh_site_id, hh_village_id, form_id, key_card_hh_id, individual_id, key_generate_id, multifield_id}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lstForm = new ArrayList<>();
                        while (!cursor.isAfterLast()) {
                            AnswerForm answerForm = new AnswerForm();
                            answerForm.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                            answerForm.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                            answerForm.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                            answerForm.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                            answerForm.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                            lstForm.add(answerForm);
                            cursor.moveToNext();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed. A list already started is returned holding the rows read
            // before the failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closes only in Context mode. An injected connection stays open for its owner.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return lstForm;
    }

    /**
     * Reads the questions still in play (skip_question 0) for one member and language, across
     * every form of the multifield, because form_id is not filtered. There is no ORDER BY, so rows
     * come back in whatever order SQLite returns. The list is never null; it is empty when nothing
     * matches.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id, String multifield_Id, String individual_Id, String lang_id, String type,
                                                                String key_card_hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        final List<FormQuestionDbModel> lstForm = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The parameter "0" is bound as text, but skip_question has INTEGER affinity, so
            // SQLite converts the text before comparing and rows holding 0 match. A question set
            // to 1 by updateSkipQuestion drops out of the result.
            cursor = myDataBase.query("hh_multifield_followup", null,
                    "user_id=? AND multifield_id=? AND lang_id=? AND skip_question= ? AND type= ? AND hh_id= ? AND hh_individual_id=? ",
                    new String[]{user_id, multifield_Id, lang_id, "0", type, key_card_hh_id, individual_Id}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    final FormQuestionDbModel form = new FormQuestionDbModel();
                    form.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    form.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    form.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    form.individualId = (cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    form.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    form.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    form.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    form.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    form.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    form.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    form.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    form.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    form.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // getColumnIndex returns -1 when the result set has no multifield_option
                    // column, as with the table created in onCreate. The field is then set to null
                    // instead of the read failing.
                    form.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
                    form.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    form.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    form.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    form.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    form.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    form.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    form.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    form.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    form.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    form.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    form.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    form.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    form.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    form.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    form.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    form.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    form.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    form.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    // A NULL help_text, or the text null that writers store for a null HelpText,
                    // yields a null helptext.
                    form.helptext = (new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    form.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    form.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    form.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    form.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    form.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    lstForm.add(form);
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
        // Logic is attached only in Context mode, after the cursor and connection are closed. Each
        // row costs three lookups keyed on user, the row's own form_id (rows can span forms here)
        // and question_id, so 8 questions trigger 24 lookups.
        if (dbHelper != null) {
            for (int i = 0; i < lstForm.size(); i++) {
                LogicModel logic = new LogicModel();
                logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, lstForm.get(i).formId, lstForm.get(i).questionId);
                logic.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id, lstForm.get(i).formId, lstForm.get(i).questionId);
                logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, lstForm.get(i).formId, lstForm.get(i).questionId);
                lstForm.get(i).logic = new LogicModel();
                lstForm.get(i).logic = logic;
            }
        }
        return lstForm;
    }

    /**
     * Returns every question of one form for one member and language in field_order order,
     * including skipped ones, because neither skip_question nor generate_id is filtered.
     * Definitions go into model.basic and options are parsed into model.option. The list is empty
     * when nothing matches.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String multifield_id, String form_id, String lang_id, String individual_id, String hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        final List<QuestionDetailsModel> lstModel = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_multifield_followup", null,
                    "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, multifield_id, form_id, lang_id, hh_id, individual_id}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic = new BasicModel();
                    model.basic.question_id = (cursor.getString(cursor.getColumnIndex("question_id")));
                    model.basic.form_id = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.basic.question_key = (cursor.getString(cursor.getColumnIndex("question_key")));
                    model.basic.question_title = (cursor.getString(cursor.getColumnIndex("question_title")));
                    model.basic.question_image = (cursor.getString(cursor.getColumnIndex("question_image")));
                    model.basic.question_type = (cursor.getString(cursor.getColumnIndex("question_type")));
                    model.basic.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.basic.default_value = (cursor.getString(cursor.getColumnIndex("default_value")));
                    model.basic.validation_conditions = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    model.basic.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    model.basic.matrix_type = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    model.basic.matrix_column = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    model.basic.matrix_row = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    model.basic.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    model.basic.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    // field_order is stored as INTEGER and turned into text here; a stored 3
                    // becomes "3".
                    model.basic.field_order = (String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order"))));
                    model.basic.display_conditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    model.basic.helptext = (new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    model.basic.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    model.basic.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    model.basic.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    model.basic.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    model.basic.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    model.basic.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    model.basic.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<>();
                    // A null options column, the text null, or any non-array JSON makes parse or
                    // getAsJsonArray throw. The catch leaves model.option as the empty list
                    // created above, so the row is still returned.
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(options).getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            // An element that is not a JSON object makes this cast throw. Options
                            // already added are kept: for [{...}, 5] the first option survives and
                            // the loop stops at index 1.
                            JsonObject object = (JsonObject) array.get(i);
                            OptionsModel pojo = new Gson().fromJson(object, OptionsModel.class);
                            model.option.add(pojo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lstModel.add(model);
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
        // Uses the form_id argument for the lookups, since the WHERE clause already restricts
        // every row to that form.
        if (dbHelper != null) {
            for (int i = 0; i < lstModel.size(); i++) {
                LogicModel logic = new LogicModel();
                logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, form_id, lstModel.get(i).basic.question_id);
                logic.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id, form_id, lstModel.get(i).basic.question_id);
                logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, form_id, lstModel.get(i).basic.question_id);
                lstModel.get(i).logic = new LogicModel();
                lstModel.get(i).logic = logic;
            }
        }
        return lstModel;
    }

    /**
     * Reads one member's form in field_order order without a generate_id filter, so rows with any
     * generate_id, NULL included, are returned. Unlike the overload that takes generate_id, it
     * fills startDate but not no_of_values, unknown or current_date_time.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String multifield_id, String project_id, String site_id, String village_id, String form_id, String lang_id, String individual_id, String hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        final List<FormQuestionDbModel> lstForm = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("hh_multifield_followup", null,
                    "user_id=? AND multifield_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, multifield_id, project_id, site_id, village_id, form_id, lang_id, hh_id, individual_id}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel form = new FormQuestionDbModel();
                    form.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    form.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    form.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    form.individualId = (cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    form.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    form.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    form.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    form.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    form.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    form.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    form.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    form.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    form.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    form.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    form.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    form.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    form.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    form.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    form.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    form.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    form.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    form.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    form.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    form.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    form.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    form.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    form.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    form.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    form.helptext = (new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    form.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    form.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    form.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    form.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    form.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    form.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    lstForm.add(form);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            // After an error, the rows read so far are still returned, and the logic loop below
            // still runs on them.
            e.printStackTrace();
        }
        // Same logic step as in the other readers: three lookups per question, made only in
        // Context mode.
        if (dbHelper != null) {
            for (int i = 0; i < lstForm.size(); i++) {
                LogicModel logic = new LogicModel();
                logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, form_id, lstForm.get(i).questionId);
                logic.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id, form_id, lstForm.get(i).questionId);
                logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, form_id, lstForm.get(i).questionId);
                lstForm.get(i).logic = new LogicModel();
                lstForm.get(i).logic = logic;
            }
        }
        return lstForm;
    }

    /**
     * Adds generate_id to the filter. Only rows written by insertToTable with that generate_id
     * come back. Rows from insertStakeholderId or reCreateForm never put generate_id, so they hold
     * NULL, which equals no bound value and never matches.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String multifield_id, String project_id, String site_id, String village_id, String form_id, String
            lang_id, String individual_id, String key_generate_id, String key_card_hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        final List<FormQuestionDbModel> lstForm = new ArrayList<>();
        try {
            // The array lists key_generate_id, key_card_hh_id and individual_id in the order their
            // columns appear in the clause, which differs from the order of the method's
            // parameters.
            Cursor cursor = myDataBase.query("hh_multifield_followup", null,
                    "user_id=? AND multifield_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND generate_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, multifield_id, project_id, site_id, village_id, form_id, lang_id, key_generate_id, key_card_hh_id, individual_id}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel form = new FormQuestionDbModel();
                    form.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    form.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    form.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    form.individualId = (cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    form.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    form.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    form.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    form.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    form.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    form.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    form.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    form.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    form.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    form.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    form.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    form.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    form.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    form.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    form.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    form.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    form.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    form.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    form.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    form.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    form.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    form.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    form.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    form.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    form.helptext = (new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    form.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    form.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    form.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    form.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    form.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    form.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    form.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    form.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    form.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    lstForm.add(form);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dbHelper != null) {
            for (int i = 0; i < lstForm.size(); i++) {
                LogicModel logic = new LogicModel();
                logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, form_id, lstForm.get(i).questionId);
                logic.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id, form_id, lstForm.get(i).questionId);
                logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, form_id, lstForm.get(i).questionId);
                lstForm.get(i).logic = new LogicModel();
                lstForm.get(i).logic = logic;
            }
        }
        return lstForm;
    }

    /**
     * Matches on generate_id and question_id within the user, project, site and village, with no
     * multifield, language, household or individual filter. Returns "" when nothing matches and
     * null when the matched answer column is NULL. With several matches and no ORDER BY, which row
     * is read is not defined.
     */
    public String getAnswer(String user_id, String project_id, String hh_site_id, String hh_village_id, String form_id, String question_id, String hh_generate_id) {
        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // This query has no try/catch, so a failure here reaches the caller.
        Cursor cursor = myDataBase.query("hh_multifield_followup", null,
                "user_id =?AND project_id =?AND hh_site_id =?AND hh_village_id =?AND form_id =?AND generate_id =?AND question_id =? ",
                new String[]{user_id, project_id, hh_site_id, hh_village_id, form_id, hh_generate_id, question_id}, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String value = cursor.getString(cursor.getColumnIndex("answer"));
                answer = value;
            }
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }

    // Joins the answers of all non-skipped questions with commas.
    public String getAnswerMulti(String user_id, String multifield_id, String project_id, String hh_site_id, String hh_village_id, String individual_id, String key_generate_id, String key_card_hh_id) {
        // arr starts as "", and the test below also treats an empty or null arr as "nothing
        // collected yet". Leading empty answers therefore vanish: answers "", "2", "5" give "2,5".
        // Answers "3", "", "5" give "3,,5".
        String arr = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // No form_id or lang_id filter, so the answers of every form and language for this member
        // and generate_id are joined. Without ORDER BY, the join order is whatever SQLite returns,
        // and "" comes back when nothing matches.
        Cursor cursor = myDataBase.query("hh_multifield_followup", null,
                "user_id=? AND multifield_id=? AND project_id=? AND hh_site_id=? AND skip_question=? AND hh_id=? AND hh_individual_id=? AND generate_id=? AND hh_village_id=? ",
                new String[]{user_id, multifield_id, project_id, hh_site_id, "0", key_card_hh_id, individual_id, key_generate_id, hh_village_id}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                if (arr == null || arr.equalsIgnoreCase("")) {
                    arr = cursor.getString(cursor.getColumnIndex("answer"));
                } else {
                    arr = arr + "," + cursor.getString(cursor.getColumnIndex("answer"));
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
        return arr;
    }

    /**
     * Uses the same filter as getAnswerMulti but returns title-and-answer pairs instead of one
     * joined string. It returns null when nothing matches.
     */
    public List<AnswerForm> getAnswerMultiple(String user_id, String multifield_id, String project_id, String hh_site_id, String hh_village_id, String individual_id, String key_generate_id, String key_card_hh_id) {
        List<AnswerForm> lstForm = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_multifield_followup", null,
                    "user_id=? AND multifield_id=? AND project_id=? AND hh_site_id=? AND skip_question=? AND hh_id=? AND hh_individual_id=? AND generate_id=? AND hh_village_id=? ",
                    new String[]{user_id, multifield_id, project_id, hh_site_id, "0", key_card_hh_id, individual_id, key_generate_id, hh_village_id}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        lstForm = new ArrayList<>();
                        while (!cursor.isAfterLast()) {
                            AnswerForm answerForm = new AnswerForm();
                            answerForm.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                            answerForm.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                            lstForm.add(answerForm);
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
        return lstForm;
    }


    /**
     * Returns the highest question_pointer among one member's rows for a form and language, across
     * all generate_ids. With pointers 0, 3 and 7 it returns 7. submitAnswerByQuestion writes this
     * pointer, and getResetAnswer sets it back to 0.
     */
    public int getLastQuesNo(String user_id, String multifield_id, String form_id, String lang_id, String individual_id, String key_card_hh_id) {
        int value = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            Cursor cursor = myDataBase.query("hh_multifield_followup", null,
                    "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, multifield_id, form_id, lang_id, key_card_hh_id, individual_id}, null, null, "question_pointer DESC", null);
            try {
                // On an empty result moveToFirst fails and getInt throws. The catch leaves value
                // at 0, which is also what an unanswered form returns.
                cursor.moveToFirst();
                value = cursor.getInt(cursor.getColumnIndex("question_pointer"));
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
        return value;
    }

    /**
     * When no row matches, a FormQuestionDbModel with
     * every field at its default is returned, never null, so callers test a field such as
     * questionId for null. Only the first row is read, and ORDER BY field_order decides which one
     * if several match.
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String multiFieldId, String question_id, String form_id, String lang_id, String type, String individual_id, String key_card_hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel form = new FormQuestionDbModel();
        // Fetches the row whose question_id equals the argument, narrowed by type and member; it
        // does not look for a following question. Nothing here catches errors, so a failed query
        // or unreadable options JSON reaches the caller.
        Cursor cursor = myDataBase.query("hh_multifield_followup", null,
                "user_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? AND type=? AND question_id=? ",
                new String[]{user_id, multiFieldId, form_id, lang_id, key_card_hh_id, individual_id, type, question_id}, null, null, "field_order", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                form.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                form.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                form.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                form.individualId = (cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                form.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                form.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                form.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                form.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                form.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                form.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                form.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                form.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                form.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                // Same guard as in getAllQCQuestionAnswerList: without a multifield_option column
                // in the result, the field stays null.
                form.multifield_option = cursor.getColumnIndex("multifield_option") >= 0 ? cursor.getString(cursor.getColumnIndex("multifield_option")) : null;
                form.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                form.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                form.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                form.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                form.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                form.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                form.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                form.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                form.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                form.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                form.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                form.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                form.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                form.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                form.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                form.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                form.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                form.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                form.helptext = (new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                form.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                form.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                form.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                form.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                form.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
            }
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return form;
    }

    /**
     * Clears answer and start_date and sets question_pointer to 0 for every question of this
     * member's multifield form. is_answer, visited,
     * isInCorrect and skip_question keep their values, and generate_id is not in the filter, so
     * rows of every generate_id are reset.
     */
    public void getResetAnswer(String user_id, String multifield_id, String form_id, String individual_id, String mainLang, String key_card_hh_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues value = null;
        value = new ContentValues();
        value.put("answer", "");
        value.put("question_pointer", 0);
        value.put("start_date", "");
        // The lang_id filter limits the reset to one language, so rows of the same questions in
        // other languages keep their answers.
        myDataBase.update("hh_multifield_followup", value,
                "hh_id=? AND hh_individual_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{key_card_hh_id, individual_id, multifield_id, form_id, mainLang, user_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Copies already filled FormQuestionDbModel entries into rows for one member. Each entry's
     * answer, skip_question, is_answer, visited, answer_status and question_pointer are kept.
     * start_date, isInCorrect and generate_id are not put. Because REPLACE deletes the old row
     * first, a replaced row falls back to NULL or the column default in those columns: isInCorrect
     * becomes 0 and start_date NULL.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> formQueList, String user_id, String multifield_id, String role_id, String project_id, String site_id, String village_id, String individual_id, String lang_id, String type, String key_card_hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // All rows of the call commit together or not at all.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < formQueList.size(); i++) {
            FormQuestionDbModel formQue = formQueList.get(i);
            ContentValues cv = new ContentValues();
            // Integer.parseInt throws NumberFormatException for a non-numeric user, question or
            // form id. The loop exits before setTransactionSuccessful, endTransaction rolls back
            // every row written by this call, and the exception reaches the caller.
            cv.put("user_id", Integer.parseInt(user_id));
            cv.put("multifield_id", multifield_id);
            cv.put("question_id", Integer.parseInt(formQue.questionId));
            cv.put("role_id", role_id);
            cv.put("project_id", project_id);
            cv.put("hh_site_id", site_id);
            cv.put("hh_village_id", village_id);
            cv.put("hh_individual_id", individual_id);
            cv.put("hh_id", key_card_hh_id);
            cv.put("form_id", Integer.parseInt(formQue.formId));
            cv.put("question_key", formQue.questionKey);
            cv.put("question_title", formQue.questionTitle);
            cv.put("question_image", formQue.questionImage);
            cv.put("question_type", formQue.questionType);
            cv.put("question_required", formQue.required);
            cv.put("validation_condition", formQue.validationConditons);
            cv.put("default_value", formQue.defaultValue);
            cv.put("display_condition", formQue.displayConditions);
            // Gson writes a null HelpText as the text null, which the readers turn back into null.
            cv.put("help_text", new Gson().toJson(formQue.helptext).toString());
            cv.put("place_holder", formQue.placeholder);
            cv.put("size", formQue.size);
            cv.put("max_length", formQue.max_length);
            cv.put("minimum", formQue.minimum);
            cv.put("maximum", formQue.maximum);
            cv.put("maximum", formQue.maximum);
            cv.put("field_order", formQue.field_order);
            cv.put("allow_values_options", formQue.allowed_values_options);
            cv.put("q_type", formQue.qcType);
            cv.put("hidden", formQue.hidden);
            cv.put("display_condition", formQue.displayConditions);
            cv.put("matrix_type", formQue.matrixType);
            cv.put("matrix_row", formQue.matrixRow);
            cv.put("matrix_column", formQue.matrixColumn);
            cv.put("lang_id", lang_id);
            cv.put("future_date", formQue.future_date);
            cv.put("answer", formQue.answer);
            cv.put("skip_question", formQue.skipQuestion);
            cv.put("is_answer", formQue.isAnswer);
            cv.put("qc_type", formQue.qcType);
            cv.put("answer_status", formQue.answerStatus);
            cv.put("type", type);
            cv.put("visited", formQue.visited);
            cv.put("question_pointer", formQue.questionPointer);
            cv.put("display_conditions", formQue.displayConditions);
            cv.put("no_of_values", formQue.no_of_values);
            cv.put("unknown", formQue.unknown);
            cv.put("is_current_datetime", formQue.current_date_time);
            cv.put("options", gson.toJson(formQue.options, gsonType));
            // Rows that agree on the eight primary-key columns are replaced whole, which can also
            // overwrite a row belonging to another multifield_id or hh_id.
            myDataBase.insertWithOnConflict("hh_multifield_followup", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Writes fresh question definitions for one member, starting each row with is_answer and
     * visited set to "0". The answer comes from the model and generate_id from the argument. Field
     * and form skip patterns are stored alongside, inside the same transaction. A parseInt failure
     * rolls back the whole call, as in insertStakeholderId.
     */
    public void insertToTable(List<QuestionDetailsModel> list, String user_id, String multifield_id, String role_id, String project_id, String site_id, String village_id, String individual_id, String lang_id, String type, String generate_id, String key_card_hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        try {
        // The skip-pattern tables are given the open connection that holds this transaction, not a
        // Context.
        final FieldSkipPatternTable fieldTable = new FieldSkipPatternTable(myDataBase);
        final FormSkipPatternTable formTable = new FormSkipPatternTable(myDataBase);
        for (int i = 0; i < list.size(); i++) {
            QuestionDetailsModel queModel = list.get(i);
            ContentValues cv = new ContentValues();
            cv.put("user_id", Integer.parseInt(user_id));
            cv.put("multifield_id", multifield_id);
            cv.put("question_id", Integer.parseInt(queModel.basic.question_id));
            cv.put("role_id", role_id);
            cv.put("project_id", project_id);
            cv.put("hh_site_id", site_id);
            cv.put("hh_village_id", village_id);
            cv.put("hh_individual_id", individual_id);
            cv.put("hh_id", key_card_hh_id);
            cv.put("generate_id", generate_id);
            cv.put("form_id", Integer.parseInt(queModel.basic.form_id));
            cv.put("question_key", queModel.basic.question_key);
            cv.put("question_title", queModel.basic.question_title);
            cv.put("question_image", queModel.basic.question_image);
            cv.put("question_type", queModel.basic.question_type);
            cv.put("question_required", queModel.basic.required);
            cv.put("validation_condition", queModel.basic.validation_conditions);
            cv.put("default_value", queModel.basic.default_value);
            cv.put("question_widget", queModel.basic.widget);
            cv.put("display_condition", queModel.basic.display_conditions);
            cv.put("future_date", queModel.basic.future_date);
            cv.put("help_text", new Gson().toJson(queModel.basic.helptext).toString());
            cv.put("place_holder", queModel.basic.placeholder);
            cv.put("size", queModel.basic.size);
            cv.put("max_length", queModel.basic.max_length);
            cv.put("no_of_values", queModel.basic.no_of_values);
            cv.put("on_value", queModel.basic.onValue);
            cv.put("off_value", queModel.basic.offValue);
            cv.put("data_type", queModel.basic.date_type);
            cv.put("precision", queModel.basic.precision);
            cv.put("scale", queModel.basic.scale);
            cv.put("minimum", queModel.basic.minimum);
            cv.put("maximum", queModel.basic.maximum);
            cv.put("allow_file_extension", queModel.basic.allowed_file_extension);
            cv.put("max_upload_size", queModel.basic.max_upload_size);
            cv.put("default_file_path", queModel.basic.default_file_path);
            cv.put("rows", queModel.basic.rows);
            cv.put("tracking_form_status", queModel.basic.status);
            cv.put("allow_values_options", queModel.basic.allowed_values_options);
            cv.put("q_type", queModel.basic.q_type);
            cv.put("exposure", queModel.basic.exposure);
            cv.put("outcome", queModel.basic.outcome);
            cv.put("hidden", queModel.basic.hidden);
            cv.put("display_condition", queModel.basic.display_conditions);
            cv.put("validation_condition", queModel.basic.validation_conditions);
            cv.put("default_value", queModel.basic.default_value);
            cv.put("matrix_type", queModel.basic.matrix_type);
            cv.put("matrix_row", queModel.basic.matrix_row);
            cv.put("matrix_column", queModel.basic.matrix_column);
            cv.put("dynamic_query", queModel.basic.dynamic_query);
            cv.put("lang_id", lang_id);
            cv.put("field_order", queModel.basic.field_order);
            cv.put("answer", queModel.answer);
            cv.put("unknown", queModel.basic.unknown);
            cv.put("is_current_datetime", queModel.basic.current_date_time);
            cv.put("is_answer", "0");
            cv.put("type", type);
            cv.put("visited", "0");
            cv.put("options", gson.toJson(queModel.option, gsonType));
            // Only field and form skip patterns are written here. Any validation_conditions in the
            // model's logic are not stored by this method.
            if (list.get(i).logic != null) {
                if (list.get(i).logic.field_skip_pattern != null && list.get(i).logic.field_skip_pattern.size() > 0) {
                    fieldTable.insertToTable(list.get(i).logic.field_skip_pattern, user_id, list.get(i).basic.form_id, role_id);
                }
            }
            if (list.get(i).logic != null) {
                if (list.get(i).logic.form_skip_pattern != null && list.get(i).logic.form_skip_pattern.size() > 0) {
                    formTable.insertToTable(list.get(i).logic.form_skip_pattern, user_id, list.get(i).basic.form_id, role_id);
                }
            }
            // REPLACE on the composite key means re-inserting the same questions for the same
            // member overwrites their rows, resetting any answer to the model's own value.
            myDataBase.insertWithOnConflict("hh_multifield_followup", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Filters on question_id alone, so it returns true if any user, member or form has that
     * question. It returns false both when nothing matches and when the query fails.
     */
    public boolean isExist(String questionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        boolean flag = false;
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_multifield_followup", null, "question_id=?",
                    new String[]{questionId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = true;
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
        return flag;
    }

    // Copies the template rows (hh_id and hh_individual_id "-1") for the given household member with empty answers.
    public void reCreateForm(String user_id, String multifield_id, String project_id, String site_id, String village_id, String lang_id, String individual_id, String key_card_hh_id) {
        // No form_id filter, so template rows of every form in the multifield are copied. Values
        // come out of the cursor as strings, and INTEGER affinity stores "12" back as 12.
        // generate_id is not copied and stays NULL; start_date, skip_question, question_pointer,
        // answer_status and isInCorrect take their defaults. Calling this again for a member who
        // already has rows replaces them, which clears their answers.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        try {
            Cursor cursor = myDataBase.query("hh_multifield_followup", null,
                    "user_id=? AND multifield_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{user_id, multifield_id, project_id, site_id, village_id, lang_id, "-1", "-1"}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ContentValues cv = new ContentValues();
                    cv.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                    cv.put("multifield_id", multifield_id);
                    cv.put("question_id", cursor.getString(cursor.getColumnIndex("question_id")));
                    cv.put("role_id", cursor.getString(cursor.getColumnIndex("role_id")));
                    cv.put("project_id", project_id);
                    cv.put("hh_site_id", site_id);
                    cv.put("hh_village_id", village_id);
                    cv.put("hh_individual_id", individual_id);
                    cv.put("hh_id", key_card_hh_id);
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
                    cv.put("lang_id", lang_id);
                    cv.put("field_order", cursor.getString(cursor.getColumnIndex("field_order")));
                    cv.put("no_of_values", cursor.getString(cursor.getColumnIndex("no_of_values")));
                    cv.put("unknown", cursor.getString(cursor.getColumnIndex("unknown")));
                    cv.put("is_current_datetime", cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    cv.put("answer", "");
                    cv.put("is_answer", "0");
                    cv.put("type", cursor.getString(cursor.getColumnIndex("type")));
                    cv.put("visited", "0");
                    // Options are parsed and written again through the shared type. A NULL or null
                    // column comes out as the text null.
                    cv.put("options", gson.toJson(getOptions(cursor.getString(cursor.getColumnIndex("options"))), gsonType));
                    myDataBase.insertWithOnConflict("hh_multifield_followup", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The transaction is marked successful even after the catch above has run, so rows copied
        // before an error stay committed.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Records one question's answer for one member and generate_id. incorrcet goes into both
     * isInCorrect and answer_status, and number becomes question_pointer, which getLastQuesNo
     * reads back as the maximum. Rows with a NULL generate_id never match, and the update then
     * changes nothing without any error.
     */
    public void submitAnswerByQuestion(String user_id, String multi_field_id, String question_id, String answer, String isAnswer, String visited, String formId, String lang_id, int incorrcet, int number, String individual_id, String start_date, String key_generate_id, String key_card_hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues value = null;
        value = new ContentValues();
        value.put("answer", answer);
        value.put("is_answer", isAnswer);
        value.put("isInCorrect", incorrcet);
        value.put("visited", visited);
        value.put("answer_status", incorrcet);
        value.put("question_pointer", number);
        value.put("start_date", start_date);
        // None of the primary-key columns are in the values, so the update leaves row identity
        // unchanged.
        myDataBase.updateWithOnConflict("hh_multifield_followup", value,
                "question_id=? AND multifield_id=? AND form_id=? AND lang_id=? AND hh_id=? AND hh_individual_id=? AND generate_id=? AND user_id= ?",
                new String[]{question_id, multi_field_id, formId, lang_id, key_card_hh_id, individual_id, key_generate_id, user_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * The first parameter is the new hh_id and the second is the value being replaced. The scope
     * is user, project and village, across every site, multifield, form and individual. hh_id is
     * not in the primary key, so the rename cannot collide with another row.
     */
    public void updateHHID(String key_card_hh_id, String card_hh_id, String user_id, String project_id, String village_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = null;
        try {
            cv = new ContentValues();
            cv.put("hh_id", key_card_hh_id);
            myDataBase.update("hh_multifield_followup", cv,
                    "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?",
                    new String[]{user_id, project_id, village_id, card_hh_id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * individual_id is the value matched and key_individual_id the new one. hh_individual_id is
     * part of the primary key, so if a row with the new id and otherwise equal key already exists,
     * SQLite aborts the whole statement, the constraint error is printed, and no row changes.
     */
    public void updateIndividualId(String individual_id, String key_individual_id, String user_id, String key_card_hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = null;
        try {
            cv = new ContentValues();
            cv.put("hh_individual_id", key_individual_id);
            myDataBase.update("hh_multifield_followup", cv, "user_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{user_id, key_card_hh_id, individual_id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }


    /**
     * Refreshes one question's definition from a QuestionDetailsModel. The filter is question_id
     * alone, so every row with that id is updated, whatever its user, member, language or form.
     * answer is left as it is, while is_answer and visited are set back to "0".
     */
    public void updateSingleQuestion(QuestionDetailsModel queModel, String user_id, String multifield_id, String role_id, String project_id, String site_id, String village_id, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        final FieldSkipPatternTable fieldTable = new FieldSkipPatternTable(myDataBase);
        final FormSkipPatternTable formTable = new FormSkipPatternTable(myDataBase);
        ContentValues cv = new ContentValues();
        cv.put("question_title", queModel.basic.question_title);
        cv.put("question_image", queModel.basic.question_image);
        cv.put("question_type", queModel.basic.question_type);
        cv.put("question_required", queModel.basic.required);
        cv.put("validation_condition", queModel.basic.validation_conditions);
        cv.put("default_value", queModel.basic.default_value);
        cv.put("question_widget", queModel.basic.widget);
        cv.put("display_condition", queModel.basic.display_conditions);
        cv.put("future_date", queModel.basic.future_date);
        cv.put("help_text", new Gson().toJson(queModel.basic.helptext).toString());
        cv.put("place_holder", queModel.basic.placeholder);
        cv.put("size", queModel.basic.size);
        cv.put("max_length", queModel.basic.max_length);
        cv.put("no_of_values", queModel.basic.no_of_values);
        cv.put("on_value", queModel.basic.onValue);
        cv.put("off_value", queModel.basic.offValue);
        cv.put("data_type", queModel.basic.date_type);
        cv.put("precision", queModel.basic.precision);
        cv.put("scale", queModel.basic.scale);
        cv.put("minimum", queModel.basic.minimum);
        cv.put("maximum", queModel.basic.maximum);
        cv.put("allow_file_extension", queModel.basic.allowed_file_extension);
        cv.put("max_upload_size", queModel.basic.max_upload_size);
        cv.put("default_file_path", queModel.basic.default_file_path);
        cv.put("rows", queModel.basic.rows);
        cv.put("tracking_form_status", queModel.basic.status);
        cv.put("allow_values_options", queModel.basic.allowed_values_options);
        cv.put("q_type", queModel.basic.q_type);
        cv.put("exposure", queModel.basic.exposure);
        cv.put("outcome", queModel.basic.outcome);
        cv.put("hidden", queModel.basic.hidden);
        cv.put("matrix_type", queModel.basic.matrix_type);
        cv.put("matrix_row", queModel.basic.matrix_row);
        cv.put("matrix_column", queModel.basic.matrix_column);
        cv.put("dynamic_query", queModel.basic.dynamic_query);
        cv.put("field_order", queModel.basic.field_order);
        cv.put("unknown", queModel.basic.unknown);
        cv.put("is_current_datetime", queModel.basic.current_date_time);
        cv.put("is_answer", "0");
        cv.put("type", type);
        cv.put("visited", "0");
        cv.put("options", gson.toJson(queModel.option, gsonType));
        // Skip patterns are written before the row update, and the two steps are not in a
        // transaction, so a failure in between keeps the patterns without the updated row.
        if (queModel.logic != null) {
            if (queModel.logic.field_skip_pattern != null && queModel.logic.field_skip_pattern.size() > 0) {
                fieldTable.insertToTable(queModel.logic.field_skip_pattern, user_id, queModel.basic.form_id, role_id);
            }
        }
        if (queModel.logic != null) {
            if (queModel.logic.form_skip_pattern != null && queModel.logic.form_skip_pattern.size() > 0) {
                formTable.insertToTable(queModel.logic.form_skip_pattern, user_id, queModel.basic.form_id, role_id);
            }
        }
        myDataBase.updateWithOnConflict("hh_multifield_followup", cv, "question_id=?",
                new String[]{queModel.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * A non-zero value hides the row from getAllQCQuestionAnswerList, getAnswerMulti and
     * getAnswerMultiple, which keep only skip_question 0. Writing 0 brings it back. generate_id is
     * not filtered, so rows of every generate_id for this member change together.
     */
    public void updateSkipQuestion(String user_id, String multi_field_id, String question_id, String formId, String lang_id, String individual_id, int value, String key_card_hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("skip_question", value);
        myDataBase.update("hh_multifield_followup", cv,
                "multifield_id=? AND question_id=? AND form_id=? AND lang_id=? AND user_id=? AND hh_id=? AND hh_individual_id= ?",
                new String[]{multi_field_id, question_id, formId, lang_id, user_id, key_card_hh_id, individual_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
