package org.bralaza.database;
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
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;
import org.bralaza.model.FormQuestionDbModel;
import android.content.ContentValues;
import android.util.Log;

/**
 * Stores the questions and answers of potential follow-up forms in one table. A key row is
 * identified by form, stakeholder, language, user, project, activity, subject and question.
 * Neither role_id nor type is part of the primary key.
 */
public class PotentialFollowUpQuestionAnswerTable {


    /**
     * Only the Context constructor sets this. The per-question lookups in getAllGroupQuestionList
     * run only in that mode.
     */
    private Context context;
    /**
     * dbHelper decides whether a connection is opened and whether per-row enrichment runs in every
     * reader below.
     */
    private DbHelper dbHelper;
    /**
     * Reassigned on every call and closed in each method's finally block, so no handle is held
     * between calls.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Gets the ids of MultipleFields questions seen while reading rows, so their sub-questions can
     * be attached after the cursor is closed. Readers that only append to it keep ids from earlier
     * calls on the same instance; the insert and update methods start it afresh.
     */
    private List<MultiFieldIdWithList> list;
    /**
     * The primary key spans eight columns. Two rows differing only in role_id or type therefore
     * collide.
     */
    private static final String CREATE_TABLE_FORM_POTENTIAL_FOLLOWUP = "CREATE TABLE IF NOT EXISTS potential_followup_form ( " +
            "user_id INTEGER NOT NULL, " +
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
            "section_id VARCHAR," +
            "group_id VARCHAR," +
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
            "multifield_option VARCHAR," +
            "tracking_form_status VARCHAR," +
            "future_date VARCHAR," +
            "allow_values_options VARCHAR," +
            "q_type VARCHAR," +
            "exposure VARCHAR," +
            "answer VARCHAR," +
            "is_answer VARCHAR," +
            "is_preview INTEGER," +
            "visited VARCHAR," +
            "outcome VARCHAR," +
            "role_id VARCHAR," +
            "stakeholder_id VARCHAR," +
            "hidden VARCHAR," +
            "display_conditions VARCHAR," +
            "validation_conditions VARCHAR," +
            "matrix_type VARCHAR," +
            "matrix_row VARCHAR," +
            "matrix_column VARCHAR," +
            "dynamic_query VARCHAR," +
            "skip_question INTEGER DEFAULT 0," +
            "relational_subject INTEGER DEFAULT 0," +
            "field_order INTEGER DEFAULT 0," +
            "question_pointer INTEGER DEFAULT 0," +
            "qc_type INTEGER DEFAULT 0," +
            "answer_status INTEGER DEFAULT 0," +
            "lang_id VARCHAR," +
            "project_id VARCHAR," +
            "activity_id VARCHAR," +
            "subject_id VARCHAR," +
            "type VARCHAR," +
            "generate_id VARCHAR," +
            "question_skip_from VARCHAR," +
            "multiple_response_type INTEGER," +
            "multiple_number_answer INTEGER," +
            "advance_checkbox_setting VARCHAR, " +
            "autofill_setting VARCHAR, " +
            "replacement_setting VARCHAR, " +
            "score_preference VARCHAR, " +
            "relational_field VARCHAR, " +
            "title_replacement VARCHAR, " +
            "option_replacement VARCHAR, " +
            "level_preference VARCHAR," +
            "dynamic_eligibility_status VARCHAR," +
            "month_calculation_status VARCHAR," +
            "question_equation VARCHAR," +
            "potential_date_calculation VARCHAR," +
            "skip_setting_status VARCHAR," +
            "unknown VARCHAR," +
            "is_current_datetime VARCHAR," +
            "isInCorrect INTEGER DEFAULT 0," +
            "multi_fields VARCHAR, PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";
    /**
     * A single instance is reused for every question's options.
     */
    private Gson gson = new Gson();
    /**
     * A TypeToken subclass keeps the generic List<OptionsModel> type, which a plain class literal
     * would lose to erasure.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() { }.getType();


    /**
     * In this mode every public method opens its own database from the helper and closes it before
     * returning.
     */
    public PotentialFollowUpQuestionAnswerTable(Context context){
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * In this mode every method works on the database passed in and never closes it, because each
     * close is guarded by a helper check. The caller owns that database and must close it,
     * directly or through closeDB.
     */
    public PotentialFollowUpQuestionAnswerTable(SQLiteDatabase context){
        this.myDataBase = context;
        list = new ArrayList<>();
    }

    private List<OptionsModel> getOptions(String data) {
        return gson.fromJson(data, gsonType);
    }

    /**
     * IF NOT EXISTS means a repeated call leaves an existing table and its rows as they are.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_POTENTIAL_FOLLOWUP);
    }

    /**
     * Closes only a database that is still open, so calling it twice does nothing the second time.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen())
            this.myDataBase.close();
    }

    public void deleteItems(String user_id, String role_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id , String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Rows are matched on user, role, project, activity, subject, type and language only.
        // Every stakeholder and form under that match is removed.
        myDataBase.delete("potential_followup_form", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND lang_id=? ",
                new String[]{user_id, role_id, project_id, activity_id, subject_id, type,lang_id});


        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    public void deleteItemsByGroupId(String user_id, String role_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id , String type, String stakeholder_id , String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // The argument array must follow the placeholder order exactly: group id comes sixth and
        // type seventh. Reordering one list without the other deletes the wrong rows or none.
        myDataBase.delete("potential_followup_form", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND group_id=? AND type=? AND stakeholder_id=? AND lang_id=? ",
                new String[]{user_id, role_id, project_id, activity_id, subject_id, groupId, type,stakeholder_id,lang_id});


        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    public void deleteItemsBySectionId(String user_id, String role_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id , String type, String stakeholder_id , String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Here type precedes section_id in both the clause and the arguments. Keep the two lists
        // in step.
        myDataBase.delete("potential_followup_form", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND section_id=? AND stakeholder_id=? AND lang_id=? ",
                new String[]{user_id, role_id, project_id, activity_id, subject_id, type, sectionId,stakeholder_id,lang_id});


        if (dbHelper != null) {
            myDataBase.close();
        }
    }




    public void deleteItemsByStakeholder(String user_id, String role_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id , String type, String stakeholder_id ) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // This is the narrowest delete that keeps every section and group of one stakeholder in
        // scope.
        myDataBase.delete("potential_followup_form", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND lang_id=? AND stakeholder_id=? " ,
                new String[]{user_id, role_id, project_id, activity_id, subject_id, type, lang_id, stakeholder_id});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }



    public List<String> getAllFormId(String user_id){
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Grouping by form_id returns each form id once, however many question rows the form
            // has.
            cursor = myDataBase.query("potential_followup_form", null, "user_id=?", new String[]{user_id}, "form_id", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        String id = cursor.getString(cursor.getColumnIndex("form_id"));
                        list.add(id);
                        cursor.moveToNext();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return list;
    }


    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id, String projectId, String activityId,
                                                              String subjectId, String role_id , String lang_id, String stakeholder_id , String groupId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        QuestionDetailsModel model;
        List<QuestionDetailsModel> list = new ArrayList<>();
        try {
            // The subjectId argument is bound to the subject_id column, not lang_id. Rows come back
            // in field_order order, which keeps the questions in form order.
            Cursor cursor = myDataBase.query("potential_followup_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? " ,
                    new String[]{user_id, projectId, activityId, subjectId, lang_id, groupId,stakeholder_id}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {

                    model = new QuestionDetailsModel();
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
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Remember multi-field questions so their sub-questions can be attached below.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multifieldId = new MultiFieldIdWithList();
                            multifieldId.multiFieldId = model.basic.question_id;
                            this.list.add(multifieldId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // These values come from INTEGER columns but are read as strings.
                    model.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // The column defaults to 0, so rows stored without a value read as 0.
                    model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // Options are stored as a JSON array of objects. If the text is NULL or not an
                    // array of objects, the catch below keeps whatever options were read before
                    // the failure. That can be an empty list.
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<>();
                    try {
                        JsonArray jarray = new JsonParser().parse(options).getAsJsonArray();
                        for (int i = 0; i < jarray.size(); i++) {
                            JsonObject jo = (JsonObject) jarray.get(i);
                            OptionsModel optionsModel = new Gson().fromJson(jo, OptionsModel.class);
                            model.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    list.add(model);
                    cursor.moveToNext();
                }
                // The cursor and database are closed before the lookups below rather than held
                // open across them.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
                // These lookups need the Context, which only the helper mode provides. With a
                // caller-supplied database, questions come back without replacement, autofill or
                // logic data.
                if (dbHelper != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each question loads its title replacements and autofill settings, both
                        // keyed by user, form and question.
                        QuestionTitleReplacementTable replacement_table = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(replacement_table.getFormTitle(user_id, list.get(i).basic.form_id, list.get(i).basic.question_id));
                        AutoFillQuestionTable autofill_group_table = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(autofill_group_table.getFormTitle(user_id, list.get(i).basic.form_id, list.get(i).basic.question_id));
                        // Skip patterns and validation conditions are keyed by user, role and
                        // question. They do not depend on form or language.
                        LogicModel logic = new LogicModel();
                        FormSkipPatternTable form_skip= new FormSkipPatternTable(context);
                        logic.form_skip_pattern = form_skip.getFormSkipPattern(user_id, role_id, list.get(i).basic.question_id);
                        ValidationConditionTable validation_table = new ValidationConditionTable(context);
                        logic.validation_conditions = validation_table.getValidationCondition(user_id, role_id, list.get(i).basic.question_id);
                        FieldSkipPatternTable table = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern  = table.getFormSkipPattern(user_id, role_id, list.get(i).basic.question_id);
                        list.get(i).logic = logic;
                    }
                }
                // Sub-questions are fetched once per remembered multi-field id. They replace the
                // multifield_option list of the first question in this result with that id.
                if (dbHelper != null && this.list != null && this.list.size() > 0) {
                    for (int i = 0; i < this.list.size(); i++) {
                        try {
                            PotentialMultifieldAnswerTable questionTable = new PotentialMultifieldAnswerTable(context);
                            List<QuestionDetailsModel> questionList = questionTable.getAllQuestion(user_id, this.list.get(i).multiFieldId, role_id, lang_id,stakeholder_id);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    list.get(j).multifield_option = new ArrayList<>();
                                    list.get(j).multifield_option.addAll(questionList);
                                    // Only the first matching question gets the sub-questions. Any
                                    // later duplicate with the same id keeps none.
                                    break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }

/**
 * Reads rows of the potential_followup_form table into QuestionDetailsModel objects. It then
 * attaches replacement, autofill, skip, validation and multifield data from other tables, so each
 * returned model is complete.
 */

    /**
     * Returns the questions of one group for a user, project, activity, subject, language and
     * stakeholder, ordered by field_order. Any exception stops the load, and the rows built so far
     * are returned, which can be an empty list.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id, String project_id, String activity_id,
            String subjectId, String formId, String langId, String stakeholderId,
            String groupId, String groupQuestionId) {
        // The handle is reopened only when dbHelper is set. Otherwise the query runs on whatever
        // myDataBase already holds.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<QuestionDetailsModel> baseModelList = new ArrayList<>();
        try {
            // The "?" placeholders are bound by position, so the selection clauses and the
            // argument array must stay in the same order. Sorting by field_order keeps the list in
            // form order.
            Cursor groupCursor = myDataBase.query("potential_followup_form", null,
                    "user_id" + "=? AND " +
                            "project_id" + "=? AND " +
                            "activity_id" + "=? AND " +
                            "subject_id" + "=? AND " +
                            "lang_id" + "=? AND " +
                            "group_id" + "=? AND " +
                            "stakeholder_id" + "=? "
                    , new String[]{user_id, project_id, activity_id, subjectId, langId, groupId, stakeholderId},
                    null, null, "field_order", null);
            if (null != groupCursor) {
                // An empty result skips all the follow-up work below and returns an empty list.
                if (groupCursor.moveToFirst()) {
                    while (!groupCursor.isAfterLast()) {
                        QuestionDetailsModel model = new QuestionDetailsModel();
                        model.basic = new BasicModel();

                        // set basic details
                        model.basic.question_id = groupCursor.getString(groupCursor.getColumnIndex("question_id"));
                        model.basic.form_id = groupCursor.getString(groupCursor.getColumnIndex("form_id"));
                        model.basic.question_key = groupCursor.getString(groupCursor.getColumnIndex("question_key"));
                        model.basic.question_title = groupCursor.getString(groupCursor.getColumnIndex("question_title"));
                        model.basic.question_image = groupCursor.getString(groupCursor.getColumnIndex("question_image"));
                        model.basic.question_type = groupCursor.getString(groupCursor.getColumnIndex("question_type"));
                        model.basic.required = groupCursor.getString(groupCursor.getColumnIndex("question_required"));
                        model.basic.default_value = groupCursor.getString(groupCursor.getColumnIndex("default_value"));
                        model.basic.validation_conditions = groupCursor.getString(groupCursor.getColumnIndex("validation_condition"));
                        model.basic.allowed_values_options = groupCursor.getString(groupCursor.getColumnIndex("allow_values_options"));
                        model.basic.matrix_type = groupCursor.getString(groupCursor.getColumnIndex("matrix_type"));
                        model.basic.matrix_column = groupCursor.getString(groupCursor.getColumnIndex("matrix_column"));
                        model.basic.matrix_row = groupCursor.getString(groupCursor.getColumnIndex("matrix_row"));
                        model.basic.hidden = groupCursor.getString(groupCursor.getColumnIndex("hidden"));
                        model.basic.future_date = groupCursor.getString(groupCursor.getColumnIndex("future_date"));
                        // field_order is read as an integer and stored as text, so a stored 3
                        // becomes "3".
                        model.basic.field_order = String.valueOf(groupCursor.getInt(groupCursor.getColumnIndex("field_order")));
                        model.basic.display_conditions = groupCursor.getString(groupCursor.getColumnIndex("display_conditions"));
                        Gson gson = new Gson();
                        // Gson returns null for a null column value, so helptext stays null when
                        // no help text was saved.
                        model.basic.helptext = gson.fromJson(groupCursor.getString(groupCursor.getColumnIndex("help_text")), HelpText.class);
                        model.basic.placeholder = groupCursor.getString(groupCursor.getColumnIndex("place_holder"));
                        model.basic.max_length = groupCursor.getString(groupCursor.getColumnIndex("max_length"));
                        model.basic.minimum = groupCursor.getString(groupCursor.getColumnIndex("minimum"));
                        model.basic.maximum = groupCursor.getString(groupCursor.getColumnIndex("maximum"));
                        model.basic.group_id = groupCursor.getString(groupCursor.getColumnIndex("group_id"));
                        model.basic.section_id = groupCursor.getString(groupCursor.getColumnIndex("section_id"));
                        model.basic.no_of_values = groupCursor.getString(groupCursor.getColumnIndex("no_of_values"));
                        // A null question_type throws here. That exception is caught by the outer
                        // handler, which ends the loop and returns only the rows read before this
                        // one.
                        if (groupCursor.getString(groupCursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                            try {
                                MultiFieldIdWithList list_new = new MultiFieldIdWithList();
                                list_new.multiFieldId = model.basic.question_id;
                                // MultipleFields questions are queued by id so their sub-questions
                                // can be loaded after the cursor is closed. If the add fails, the
                                // catch keeps the question itself in the result.
                                list.add(list_new);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        model.basic.multiple_answers = groupCursor.getString(groupCursor.getColumnIndex("multiple_response_type"));
                        model.basic.multiple_number_answer = groupCursor.getString(groupCursor.getColumnIndex("multiple_number_answer"));
                        model.basic.advance_checkbox_setting = groupCursor.getString(groupCursor.getColumnIndex("advance_checkbox_setting"));
                        model.basic.autofill_setting = groupCursor.getString(groupCursor.getColumnIndex("autofill_setting"));
                        model.basic.replacement_setting = groupCursor.getString(groupCursor.getColumnIndex("replacement_setting"));
                        model.basic.score_preference = groupCursor.getString(groupCursor.getColumnIndex("score_preference"));
                        model.basic.relational_field = groupCursor.getString(groupCursor.getColumnIndex("relational_field"));
                        model.basic.title_replacement = groupCursor.getString(groupCursor.getColumnIndex("title_replacement"));
                        model.basic.option_replacement = groupCursor.getString(groupCursor.getColumnIndex("option_replacement"));
                        model.basic.level_preference = groupCursor.getString(groupCursor.getColumnIndex("level_preference"));
                        model.basic.dynamic_eligibility_status = groupCursor.getString(groupCursor.getColumnIndex("dynamic_eligibility_status"));
                        model.basic.month_calculation_status = groupCursor.getString(groupCursor.getColumnIndex("month_calculation_status"));
                        model.basic.equation = groupCursor.getString(groupCursor.getColumnIndex("question_equation"));
                        model.basic.potential_date_calculation = groupCursor.getString(groupCursor.getColumnIndex("potential_date_calculation"));
                        model.basic.skip_setting = groupCursor.getString(groupCursor.getColumnIndex("skip_setting_status"));
                        model.basic.unknown = groupCursor.getString(groupCursor.getColumnIndex("unknown"));
                        model.basic.relational = groupCursor.getInt(groupCursor.getColumnIndex("relational_subject"));
                        model.basic.current_date_time = groupCursor.getString(groupCursor.getColumnIndex("is_current_datetime"));

                        // set option details
                        String option = groupCursor.getString(groupCursor.getColumnIndex("options"));
                        model.option = new ArrayList<>();
                        // convert option into list of options
                        JsonParser parser = new JsonParser();
                        // There is no null check here, unlike getAllQuestion. A null, non-JSON or
                        // non-array options value throws, and model.option stays empty.
                        try {
                            JsonArray array = parser.parse(option).getAsJsonArray();
                            for (int i = 0; i < array.size(); i++) {
                                // A non-object element throws ClassCastException. The catch keeps
                                // the options parsed before it and drops the rest of the array.
                                JsonObject obj = (JsonObject) array.get(i);
                                OptionsModel optionsModel = new Gson().fromJson(obj, OptionsModel.class);
                                model.option.add(optionsModel);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        baseModelList.add(model);
                        groupCursor.moveToNext();
                    }
                    // The cursor and database are closed before the per-question lookups, which go
                    // through other table classes. The database is closed only under the same
                    // dbHelper condition that reopened it.
                    groupCursor.close();
                    if (null != dbHelper)
                        myDataBase.close();

                    // Logic, replacement and autofill data are attached only when dbHelper is set.
                    // Without it, each model keeps whatever BasicModel and QuestionDetailsModel
                    // start with.
                    if (dbHelper != null) {
                        for (int i = 0; i < baseModelList.size(); i++) {
                            QuestionTitleReplacementTable qr = new QuestionTitleReplacementTable(context);
                            // Title replacement and autofill are looked up by each row's own
                            // form_id. The skip and validation lookups below use the formId
                            // argument instead.
                            baseModelList.get(i).basic.replacement_setting_data.addAll(qr.getFormTitle(user_id, baseModelList.get(i).basic.form_id, baseModelList.get(i).basic.question_id));

                            AutoFillQuestionTable af = new AutoFillQuestionTable(context);
                            baseModelList.get(i).basic.autofill_setting_data.addAll(af.getFormTitle(user_id, baseModelList.get(i).basic.form_id, baseModelList.get(i).basic.question_id));

                            LogicModel logic = new LogicModel();
                            FormSkipPatternTable fa = new FormSkipPatternTable(context);
                            // Form skip, validation and field skip data are gathered into a new
                            // LogicModel for each question, so questions never share one logic
                            // object.
                            logic.form_skip_pattern = fa.getFormSkipPattern(user_id, formId, baseModelList.get(i).basic.question_id);

                            ValidationConditionTable vc = new ValidationConditionTable(context);
                            logic.validation_conditions = vc.getValidationCondition(user_id, formId, baseModelList.get(i).basic.question_id);

                            FieldSkipPatternTable fc = new FieldSkipPatternTable(context);
                            logic.field_skip_pattern = fc.getFormSkipPattern(user_id, formId, baseModelList.get(i).basic.question_id);
                            baseModelList.get(i).logic = logic;

                        }

                    }

                    // For each queued multifield id, its sub-questions are loaded and attached to
                    // the matching question. A failure for one id is caught, so the remaining ids
                    // are still processed.
                    if (dbHelper != null && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                PotentialMultifieldAnswerTable pm = new PotentialMultifieldAnswerTable(context);
                                List<QuestionDetailsModel> baseModelList1 = pm.getAllQuestion(user_id, list.get(i).multiFieldId, formId, langId, stakeholderId);

                                for (int j = 0; j < baseModelList.size(); j++) {
                                    // Ids match case-insensitively, and the break stops at the
                                    // first match. If two rows share an id, only the earlier one
                                    // in field_order gets the sub-questions.
                                    if (baseModelList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        // A new list replaces any earlier multifield_option, so
                                        // repeated ids overwrite rather than append.
                                        baseModelList.get(j).multifield_option = new ArrayList<>();
                                        baseModelList.get(j).multifield_option.addAll(baseModelList1);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Rows added before the failure are still returned, possibly without their logic or
            // multifield data.
            e.printStackTrace();
        }
        return baseModelList;
    }

    /**
     * Same load as getAllGroupQuestionList but without the group_id filter, so it returns every
     * question for the subject across groups, ordered by field_order. It also reads is_preview
     * into form_preview.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String project_id, String activity_id,
            String subjectId, String formId, String langId, String stakeholderId) {
        if (dbHelper != null) {
            // As above, the handle is refreshed only when dbHelper is set.
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<QuestionDetailsModel> baseModelList = new ArrayList<>();
        try {
            // Six placeholders, bound in the same order as the argument array that follows.
            Cursor cursor = myDataBase.query("potential_followup_form", null,
                    "user_id" + "=? AND " +
                            "project_id" + "=? AND " +
                            "activity_id" + "=? AND " +
                            "subject_id" + "=? AND " +
                            "lang_id" + "=? AND " +
                            "stakeholder_id" + "=? "
                    , new String[]{user_id, project_id, activity_id, subjectId, langId, stakeholderId},
                    null, null, "field_order", null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        QuestionDetailsModel model = new QuestionDetailsModel();
                        model.basic = new BasicModel();

                        // set basic details
                        model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        // is_preview is read only in this method. Models from
                        // getAllGroupQuestionList leave form_preview unset.
                        model.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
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
                        Gson gson = new Gson();
                        model.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                        model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                        model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        // A null question_type throws and ends the load through the outer catch.
                        // Only rows read before it are returned.
                        if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                            try {
                                MultiFieldIdWithList list_new = new MultiFieldIdWithList();
                                list_new.multiFieldId = model.basic.question_id;
                                // Queues the id for the multifield pass after the cursor is
                                // closed. If the add fails, the question is still kept.
                                list.add(list_new);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        model.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        model.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        model.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        model.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        model.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        model.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        model.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        model.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        model.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        model.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                        model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        // set option details
                        String option = cursor.getString(cursor.getColumnIndex("options"));
                        model.option = new ArrayList<>();
                        // convert option into list of options
                        JsonParser parser = new JsonParser();
                        // A null options column skips parsing, leaving model.option as an empty
                        // list rather than logging an exception.
                        if (option != null) {
                            try {
                                JsonArray array = parser.parse(option).getAsJsonArray();
                                for (int i = 0; i < array.size(); i++) {
                                    // A non-object element throws. The options parsed before it
                                    // stay in the list.
                                    JsonObject obj = (JsonObject) array.get(i);
                                    OptionsModel optionsModel = new Gson().fromJson(obj, OptionsModel.class);
                                    model.option.add(optionsModel);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        baseModelList.add(model);

                        cursor.moveToNext();
                    }
                    // Closed before the lookups below, and only under the same dbHelper condition
                    // that opened it.
                    cursor.close();
                    if (null != dbHelper)
                        myDataBase.close();

                    // This block runs only with dbHelper set. Replacement and autofill use each
                    // row's form_id, while skip and validation use the formId argument.
                    if (dbHelper != null) {
                        for (int i = 0; i < baseModelList.size(); i++) {
                            QuestionTitleReplacementTable qr = new QuestionTitleReplacementTable(context);
                            baseModelList.get(i).basic.replacement_setting_data.addAll(qr.getFormTitle(user_id, baseModelList.get(i).basic.form_id, baseModelList.get(i).basic.question_id));

                            AutoFillQuestionTable af = new AutoFillQuestionTable(context);
                            baseModelList.get(i).basic.autofill_setting_data.addAll(af.getFormTitle(user_id, baseModelList.get(i).basic.form_id, baseModelList.get(i).basic.question_id));

                            LogicModel logic = new LogicModel();
                            FormSkipPatternTable fa = new FormSkipPatternTable(context);
                            logic.form_skip_pattern = fa.getFormSkipPattern(user_id, formId, baseModelList.get(i).basic.question_id);

                            ValidationConditionTable vc = new ValidationConditionTable(context);
                            logic.validation_conditions = vc.getValidationCondition(user_id, formId, baseModelList.get(i).basic.question_id);

                            FieldSkipPatternTable fc = new FieldSkipPatternTable(context);
                            logic.field_skip_pattern = fc.getFormSkipPattern(user_id, formId, baseModelList.get(i).basic.question_id);
                            baseModelList.get(i).logic = logic;

                        }

                    }

                    // Multifield sub-questions are matched to rows by case-insensitive id, first
                    // match only. Each id's failure is caught separately.
                    if (dbHelper != null && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                PotentialMultifieldAnswerTable pm = new PotentialMultifieldAnswerTable(context);
                                List<QuestionDetailsModel> baseModelList1 = pm.getAllQuestion(user_id, list.get(i).multiFieldId, formId, langId, stakeholderId);

                                for (int j = 0; j < baseModelList.size(); j++) {
                                    if (baseModelList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        // Assigning a new list discards earlier contents, so a
                                        // repeated id leaves only the last loaded sub-questions.
                                        baseModelList.get(j).multifield_option = new ArrayList<>();
                                        baseModelList.get(j).multifield_option.addAll(baseModelList1);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // On any exception the partially built list is returned instead of propagating the
            // error.
            e.printStackTrace();
        }
        return baseModelList;
    }

/**
 * Reads question rows of the potential_followup_form table into FormQuestionDbModel objects. When
 * dbHelper is set, each row also gets title replacement, autofill and logic data from the other
 * tables.
 */

    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subjectId, String formId, String languageId, String stakeHolderId,
                                                              String groupId) {
        // The database is opened here only when dbHelper is set. Otherwise the existing myDataBase
        // handle is used, and the finally block leaves it open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String question_answer_table_details = "potential_followup_form";
        List<FormQuestionDbModel> questionAnswers = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;
        try {
            // Rows are ordered by field_order, so the list comes back in form order. formId and
            // groupId are not part of this filter; formId is used only by the logic lookups below.
            cursor = myDataBase.query(question_answer_table_details, null, "user_id=? AND " +
                            "project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, languageId, stakeHolderId}, null, null, "field_order", null);
            // An empty result skips the loop and returns an empty list. The lookup loop below then
            // has nothing to do.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel dbModel = new FormQuestionDbModel();
                    dbModel.userId = cursor.getString(cursor
                            .getColumnIndex("user_id"));
                    dbModel.questionId = cursor.getString(cursor
                            .getColumnIndex("question_id"));
                    dbModel.formId = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    dbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    dbModel.questionKey = cursor.getString(cursor
                            .getColumnIndex("question_key"));
                    dbModel.questionTitle = cursor.getString(cursor
                            .getColumnIndex("question_title"));
                    dbModel.questionImage = cursor.getString(cursor
                            .getColumnIndex("question_image"));
                    dbModel.questionType = cursor.getString(cursor
                            .getColumnIndex("question_type"));
                    dbModel.required = cursor.getString(cursor
                            .getColumnIndex("question_required"));
                    dbModel.defaultValue = cursor.getString(cursor
                            .getColumnIndex("default_value"));
                    dbModel.validationConditons = cursor.getString(cursor
                            .getColumnIndex("validation_condition"));
                    dbModel.options = getOptions(cursor
                            .getString(cursor.getColumnIndex("options")));
                    dbModel.multifield_option = cursor.getString(cursor
                            .getColumnIndex("multifield_option"));
                    dbModel.no_of_values = cursor.getString(cursor
                            .getColumnIndex("no_of_values"));
                    dbModel.answer = cursor.getString(cursor
                            .getColumnIndex("answer"));
                    dbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    dbModel.allowed_values_options = cursor
                            .getString(cursor
                                    .getColumnIndex("allow_values_options"));
                    dbModel.isAnswer = cursor.getString(cursor
                            .getColumnIndex("is_answer"));
                    dbModel.visited = cursor
                            .getString(cursor
                                    .getColumnIndex("visited"));
                    dbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    dbModel.answerStatus = cursor.getInt(cursor
                            .getColumnIndex("answer_status"));

                    dbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    dbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    dbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    dbModel.questionPointer = cursor.getInt(cursor
                            .getColumnIndex("question_pointer"));
                    dbModel.hidden =
                            cursor.getString(cursor.getColumnIndex("hidden"));
                    dbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    dbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    dbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    dbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    dbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    dbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    dbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    dbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    dbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    dbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    dbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    dbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    dbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    dbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    dbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    dbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    dbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    dbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    dbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    dbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));

                    dbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    dbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    dbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    dbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    dbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    dbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    dbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    dbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    questionAnswers.add(dbModel);
                    cursor.moveToNext();
                }
                // The cursor is closed only after the loop has run to the end.
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed before the lookups that follow. Each of those goes through
            // its own table object built from context.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Without dbHelper, logic stays unset and replacement_setting_data and
        // autofill_setting_data are left as the model creates them.
        if (dbHelper != null)
            for (int i = 0; i < questionAnswers.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's list. This works because every model here is
                // created fresh in this call.
                questionAnswers.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                AutoFillQuestionTable autofillQuestionTable = new AutoFillQuestionTable(context);
                questionAnswers.get(i).autofill_setting_data.addAll(autofillQuestionTable.getFormTitle(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                LogicModel model = new LogicModel();
                // Skip patterns and validation conditions use the formId argument, while the
                // replacement and autofill lookups above use each row's own form_id.
                model.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, questionAnswers.get(i).questionId);
                model.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, questionAnswers.get(i).questionId);
                model.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, questionAnswers.get(i).questionId);
                questionAnswers.get(i).logic = model;

            }

        return questionAnswers;
    }

    /**
     * questionId may name several questions, separated by commas and optionally quoted. Rows are
     * matched only on stakeholder_id and those IDs, and no ORDER BY is given. The answer column is
     * copied only when possibleValue is true.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subjectId, String formId, boolean possibleValue, String languageId
            , String questionId, String stakeholderId) {
        List<FormQuestionDbModel> questionAnswers = new ArrayList<FormQuestionDbModel>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        // A null or blank questionId gives an empty list here.
        List<String> questionIds = splitQuestionIds(questionId);
        StringBuilder placeholders = new StringBuilder();
        List<String> args = new ArrayList<String>();
        // The stakeholder value must come first because it binds to the first ? in the query. The
        // question IDs follow in placeholder order. String.valueOf turns a null stakeholderId into
        // the text "null".
        args.add(String.valueOf(stakeholderId));
        // This builds one ? per ID so that every ID is bound as an argument and not spliced into
        // the SQL. For example, the IDs [a, b, c] give "?,?,?" and the args [stakeholder, a, b,
        // c].
        for (int i = 0; i < questionIds.size(); i++) {
            if (i > 0)
                placeholders.append(",");
            placeholders.append("?");
            args.add(questionIds.get(i));
        }
        // With no IDs the list is "IN ()". SQLite accepts an empty list there and matches no rows.
        String query = "SELECT * FROM potential_followup_form WHERE stakeholder_id=? AND question_id IN (" + placeholders + ")";
        cursor = myDataBase.rawQuery(query, args.toArray(new String[0]));
        // This method has no try block, so query and read errors reach the caller.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                FormQuestionDbModel dbModel = new FormQuestionDbModel();
                dbModel.userId = cursor.getString(cursor
                        .getColumnIndex("user_id"));
                dbModel.questionId = cursor.getString(cursor
                        .getColumnIndex("question_id"));
                dbModel.formId = cursor.getString(cursor
                        .getColumnIndex("form_id"));
                dbModel.questionKey = cursor.getString(cursor
                        .getColumnIndex("question_key"));
                dbModel.questionTitle = cursor.getString(cursor
                        .getColumnIndex("question_title"));
                dbModel.questionType = cursor.getString(cursor
                        .getColumnIndex("question_type"));
                dbModel.required = cursor.getString(cursor
                        .getColumnIndex("question_required"));
                dbModel.defaultValue = cursor.getString(cursor
                        .getColumnIndex("default_value"));
                dbModel.validationConditons = cursor.getString(cursor
                        .getColumnIndex("validation_condition"));
                dbModel.options = getOptions(cursor
                        .getString(cursor.getColumnIndex("options")));
                dbModel.multifield_option = cursor.getString(cursor
                        .getColumnIndex("multifield_option"));
                dbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                dbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                dbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                dbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                dbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                dbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                dbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                dbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                dbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                dbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                dbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                dbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                dbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                dbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                dbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                dbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                dbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                dbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));

                dbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                dbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                dbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                dbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                // When possibleValue is false, answer keeps whatever value a new
                // FormQuestionDbModel starts with.
                if (possibleValue)
                    dbModel.answer = cursor.getString(cursor
                            .getColumnIndex("answer"));
                // lang_id is read back from the row because this query does not filter on
                // language.
                dbModel.languageId = cursor.getString(cursor
                        .getColumnIndex("lang_id"));
                dbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                dbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                dbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                dbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                dbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                dbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                dbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                dbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                questionAnswers.add(dbModel);
                cursor.moveToNext();
            }
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        // Unlike the first overload, all three logic lookups here use each row's own form_id.
        if (dbHelper != null)
            for (int i = 0; i < questionAnswers.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                AutoFillQuestionTable autofillQuestionTable = new AutoFillQuestionTable(context);
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                questionAnswers.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                questionAnswers.get(i).autofill_setting_data.addAll(autofillQuestionTable.getFormTitle(userId,
                        questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                LogicModel model = new LogicModel();
                model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId);
                model.validation_conditions = validationConditionTable.getValidationCondition(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId);
                questionAnswers.get(i).logic = model;
            }
        return questionAnswers;
    }


    /**
     * This has the same filter and mapping as the first overload with group_id added, followed by
     * a pass that fills in multifield answers.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String activityId, String subjectId, String formId, String languageId, String stakeHolderId, String groupId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // list is reset at the start of each call, so multifield IDs left from an earlier call are
        // not processed again.
        list = new ArrayList<MultiFieldIdWithList>();
        String question_answer_table_details = "potential_followup_form";
        List<FormQuestionDbModel> questionAnswers = new ArrayList<FormQuestionDbModel>();
        Cursor cursor = null;
        try {
            // The arguments are bound in the same order as the placeholders. groupId sits between
            // languageId and stakeHolderId.
            cursor = myDataBase.query(question_answer_table_details, null, "user_id=? AND " +
                            "project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, languageId, groupId, stakeHolderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel dbModel = new FormQuestionDbModel();
                    dbModel.userId = cursor.getString(cursor
                            .getColumnIndex("user_id"));
                    dbModel.questionId = cursor.getString(cursor
                            .getColumnIndex("question_id"));
                    dbModel.formId = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    dbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    dbModel.questionKey = cursor.getString(cursor
                            .getColumnIndex("question_key"));
                    dbModel.questionTitle = cursor.getString(cursor
                            .getColumnIndex("question_title"));
                    dbModel.questionImage = cursor.getString(cursor
                            .getColumnIndex("question_image"));
                    dbModel.questionType = cursor.getString(cursor
                            .getColumnIndex("question_type"));
                    dbModel.required = cursor.getString(cursor
                            .getColumnIndex("question_required"));
                    dbModel.defaultValue = cursor.getString(cursor
                            .getColumnIndex("default_value"));
                    dbModel.validationConditons = cursor.getString(cursor
                            .getColumnIndex("validation_condition"));
                    dbModel.options = getOptions(cursor
                            .getString(cursor.getColumnIndex("options")));
                    dbModel.multifield_option = cursor.getString(cursor
                            .getColumnIndex("multifield_option"));
                    dbModel.no_of_values = cursor.getString(cursor
                            .getColumnIndex("no_of_values"));
                    dbModel.answer = cursor.getString(cursor
                            .getColumnIndex("answer"));
                    dbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    dbModel.allowed_values_options = cursor
                            .getString(cursor
                                    .getColumnIndex("allow_values_options"));
                    dbModel.isAnswer = cursor.getString(cursor
                            .getColumnIndex("is_answer"));
                    dbModel.visited = cursor
                            .getString(cursor
                                    .getColumnIndex("visited"));
                    dbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    dbModel.answerStatus = cursor.getInt(cursor
                            .getColumnIndex("answer_status"));

                    dbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    dbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    dbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    dbModel.questionPointer = cursor.getInt(cursor
                            .getColumnIndex("question_pointer"));
                    dbModel.future_date = cursor.getString(cursor
                            .getColumnIndex("future_date"));
                    dbModel.hidden =
                            cursor.getString(cursor.getColumnIndex("hidden"));
                    dbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    dbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    dbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    dbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    dbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    dbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    dbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    dbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    dbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    dbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    dbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    dbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    dbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    dbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    dbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    dbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    dbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    dbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    dbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));

                    dbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    dbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    dbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    dbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    dbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    dbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    dbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    dbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    if ("MultipleFields".equalsIgnoreCase(dbModel.questionType)) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = dbModel.questionId;
                        list.add(multiFieldIdWithList);
                    }
                    questionAnswers.add(dbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }

        // The per-question lookups follow the same rules as in the first overload, with skip
        // patterns and validation keyed by the formId argument.
        if (dbHelper != null)
            for (int i = 0; i < questionAnswers.size(); i++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                questionAnswers.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                AutoFillQuestionTable autofillQuestionTable = new AutoFillQuestionTable(context);
                questionAnswers.get(i).autofill_setting_data.addAll(autofillQuestionTable.getFormTitle(userId, questionAnswers.get(i).formId, questionAnswers.get(i).questionId));
                LogicModel model = new LogicModel();
                model.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, questionAnswers.get(i).questionId);
                model.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, questionAnswers.get(i).questionId);
                model.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, questionAnswers.get(i).questionId);
                questionAnswers.get(i).logic = model;

            }
        // Replace the answer of each multifield question with the JSON list of its sub-answers
        if (dbHelper != null) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Each multifield ID is handled on its own. A failure for one is logged, and
                    // that question keeps the answer read from its row.
                    try {
                        List<FormQuestionDbModel> listOfMultifields = new PotentialMultifieldAnswerTable(context).getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, activityId, subjectId,
                                formId, languageId, stakeHolderId);
                        for (int j = 0; j < questionAnswers.size(); j++) {
                            // IDs are compared without regard to case. Only the first matching
                            // question is updated, because of the break below.
                            if (questionAnswers.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                List<String> answers = new ArrayList<>();
                                for (int k = 0; k < listOfMultifields.size(); k++) {
                                    // Sub-answers are kept in the order the multifield table
                                    // returns them, and null answers are included as they are.
                                    answers.add(listOfMultifields.get(k).getAnswer());
                                }
                                questionAnswers.get(j).answer = new Gson().toJson(answers);
                                break;

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        }


        return questionAnswers;
    }

    /**
     * Splits a comma-separated ID string into separate IDs. Each part is trimmed, one matching
     * pair of surrounding quotes is removed, and empty parts are dropped. For example, " 'q1',
     * \"q2\" ,,q3 " gives [q1, q2, q3].
     */
    private static List<String> splitQuestionIds(String questionIds) {
        List<String> ids = new ArrayList<String>();
        // A null input yields an empty list, never null.
        if (questionIds == null)
            return ids;
        // Commas inside quotes still split the text, so a quoted ID cannot contain a comma.
        for (String part : questionIds.split(",")) {
            String id = part.trim();
            // Both ends must carry the same quote character. The length check keeps a lone quote
            // from counting as both ends. Trimming has already happened, so spaces inside the
            // quotes stay: "' q '" becomes " q ".
            if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
                id = id.substring(1, id.length() - 1);
            }
            // Parts that are empty after trimming and quote removal, such as "''", are skipped.
            if (!id.isEmpty())
                ids.add(id);
        }
        return ids;
    }

/**
 * Reads question rows of potential_followup_form into FormQuestionDbModel lists ordered by
 * field_order, and attaches title replacement, autofill and skip logic to each question.
 */
@SuppressWarnings("ALL")

    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String groupId, String groupFrequency) {
        // If dbHelper is null, the query runs on whatever myDataBase already holds. A null handle
        // throws inside the try, and the method returns an empty list.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        try {
            String tableName = "potential_followup_form";
            // Keep the seven placeholders and the argument array in the same order: lang_id comes
            // before group_id, and group_id before stakeholder_id.
            String WHERE = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";
            // Sorting by field_order makes the returned list follow the form's display order.
            Cursor cursor = myDataBase.query(tableName, null, WHERE, new String[]{userId, projectId, activityId, subjectId, langId, groupId, stakeHolderId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Each pass reads one row and then advances. The loop ends once moveToNext
                    // passes the last row, so every row is read exactly once.
                    do {
                        FormQuestionDbModel model = new FormQuestionDbModel();
                        // getColumnIndex returns -1 for a missing column, and reading -1 throws.
                        // The catch below then keeps only the rows added before that point.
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
                        model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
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
                        model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        // A help_text value that Gson's k cannot parse throws here. Questions read
                        // before this row are kept, and the rest are dropped.
                        HelpText helpText = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.helptext = helpText;
                        model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        if ("MultipleFields".equalsIgnoreCase(model.questionType)) {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = model.questionId;
                            list.add(multiFieldIdWithList);
                        }
                        questionList.add(model);
                        cursor.moveToNext();
                    }
                    while (!cursor.isAfterLast());
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            // Failures are swallowed, so callers always get a list back. The list may be partial
            // or empty.
            ex.printStackTrace();
        } finally {
            if (dbHelper != null) {
                // The handle is closed before the per-question lookups below. Those lookups are
                // built from context, not from this handle.
                myDataBase.close();
            }
        }

        if (dbHelper != null) {
            // Logic lookups use the formId argument, while replacement and autofill use each row's
            // own formId.
            String formID = formId;
            for (int i = 0; i < questionList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's list rather than replacing it.
                questionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, questionList.get(i).formId, questionList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, questionList.get(i).formId, questionList.get(i).questionId));

                // One LogicModel per question, carrying form skip patterns, validation conditions
                // and field skip patterns.
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formID, questionList.get(i).questionId);
                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formID, questionList.get(i).questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formID, questionList.get(i).questionId);

                questionList.get(i).logic = logicModel;
            }
        }


        if (dbHelper != null) {
            // For each multifield id, the stored answer of the first question with that id is
            // replaced by the collected sub-answers.
            if (list != null && list.size() > 0) {
                for (int j = 0; j < list.size(); j++) {
                    try {
                        PotentialMultifieldAnswerTable answerTable = new PotentialMultifieldAnswerTable(context);
                        List<FormQuestionDbModel> formQuestionDbModelList = answerTable.getAllQuestionAnswerList(userId, list.get(j).multiFieldId, projectId, activityId, subjectId, formId, langId, stakeHolderId);
                        for (int k = 0; k < questionList.size(); k++) {
                            // Ids are compared ignoring case. break stops after the first match,
                            // so duplicate question ids get only the first one updated.
                            if (questionList.get(k).questionId.equalsIgnoreCase(list.get(j).multiFieldId)) {
                                List<String> multiFieldAnswers = new ArrayList<>();
                                for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                                    // Answers keep the order returned by
                                    // PotentialMultifieldAnswerTable. A multifield with no
                                    // sub-answers yields an empty collection.
                                    multiFieldAnswers.add(formQuestionDbModelList.get(i).getAnswer());
                                }
                                // Overwrites the answer read from potential_followup_form with the
                                // Gson t encoding of the collected answers.
                                questionList.get(k).answer = new Gson().toJson(multiFieldAnswers);
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return questionList;
    }

    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String groupFrequency) {
        // There is no null check here. A null dbHelper throws before the try, so the caller sees
        // the exception.
        myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        // These tables share the open handle, so every lookup must finish before the finally block
        // closes it.
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        QuestionTitleReplacementTable formTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        try {
            String tableName = "potential_followup_form";
            // Unlike the first method there is no group_id filter. Only rows whose skip_question
            // matches "1" are returned.
            String WHERE = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ";
            Cursor cursor = myDataBase.query(tableName, null, WHERE, new String[]{userId, projectId, activityId, subjectId, langId, "1", stakeHolderId}, null, null, "field_order", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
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
                        model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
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
                        model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        HelpText helpText = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.helptext = helpText;
                        model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        // no_of_values is read only in this method.
                        model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                        // These lookups run while the cursor is still open, on the same handle.
                        model.replacement_setting_data.addAll(formTitleReplacementTable.getFormTitle(userId, model.formId, model.questionId));
                        model.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, model.formId, model.questionId));

                        // Only form and field skip patterns are set here. validation_conditions is
                        // not assigned in this method.
                        LogicModel logicModel = new LogicModel();
                        // Skip patterns are looked up with the formId argument, not the row's
                        // form_id.
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, model.questionId);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, model.questionId);
                        model.logic = logicModel;
                        questionList.add(model);
                        cursor.moveToNext();
                    }
                    while (!cursor.isAfterLast());
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closed whether or not the query succeeded. The tables built on this handle above
            // must not be used after this point.
            myDataBase.close();
        }
        return questionList;
    }

/*
 * Reads follow-up question rows from the potential follow-up form table, filtered by user,
 * project, activity, subject, language and either group or section, and attaches replacement,
 * autofill and logic data to each row.
 */

    /**
     * Returns the questions of one group that are flagged for skipping, in field_order order, each
     * with replacement, autofill and logic data attached when dbHelper is set. It returns an empty
     * list when nothing matches or the query fails.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId, String activityId, String subjectId,
                                                                              String formId, String langId, String stakeholderId, String groupId, String relationalSubjectId)
    {
        // Without a dbHelper, no connection is opened here and the query runs against whatever
        // myDataBase already holds. If that is null, the query throws, the catch swallows it, and
        // an empty list is returned.
        if(dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> formDbModelList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            // Selection arguments bind to the placeholders by position, so the array must keep the
            // same order as the WHERE clause. langId is matched against lang_id, and
            // skip_question is bound as the string "1", so only rows flagged with skip_question =
            // 1 come back.
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id" + "=? AND " +
                            "project_id" + "=? AND "+
                            "activity_id" + "=? AND "+
                            "subject_id" + "=? AND "+
                            "lang_id" + "=? AND "+
                            "skip_question" + "=? AND "+
                            "group_id" + "=? AND "+
                            "stakeholder_id" + "=? ",
                    new String[]{userId, projectId, activityId, subjectId, langId, "1", groupId, stakeholderId},
                    null, null, "field_order", null);
            // moveToFirst is false for an empty result, and the list is then returned empty. The
            // loop below walks forward until the cursor passes the last row.
            if (cursor != null && cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {
                    final FormQuestionDbModel formDbModel = new FormQuestionDbModel();
                    formDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // The raw options text is passed through getOptions before it is stored,
                    // unlike the other text columns, which are copied as read.
                    formDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // skip_question, qc_type, answer_status, question_pointer, field_order,
                    // isInCorrect and relational_subject are read as ints. The other columns are
                    // read as strings.
                    formDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    // The column is allow_values_options while the field is
                    // allowed_values_options. Keep the column spelling when the table changes.
                    formDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson returns null for a null help_text, so rows without help text get a null
                    // helptext rather than an exception. Malformed JSON throws and stops the read.
                    formDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                    // The column is named multiple_response_type but fills multiple_answers.
                    formDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    formDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    formDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    // The column question_equation fills equation, skip_setting_status fills
                    // skip_setting, and is_current_datetime fills current_date_time further down.
                    formDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    formDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // relational_subject is read as an int into relational, not as a string id.
                    formDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    formDbModelList.add(formDbModel);
                    // Advancing is the loop's only exit besides an exception. Removing it would
                    // re-read the same row forever.
                    cursor.moveToNext();
                }
                // The cursor is only closed after every row has been read without error.
                cursor.close();
            }

        }
        catch (Exception e)
        {
            // Any exception ends the read at the current row and is only printed. Rows built
            // before it stay in the list and later rows are dropped, so a caller can get a partial
            // list with no error. This happens, for example, when a named column is missing
            // (getColumnIndex gives -1) or when help_text holds malformed JSON.
            e.printStackTrace();
        }
        finally
        {
            // The connection is closed before the per-row lookups below, which build their own
            // table objects from context and do not use myDataBase. The close is skipped when
            // there is no dbHelper, matching the open above.
            if(dbHelper != null) myDataBase.close();
        }
        // Replacement, autofill and logic data are only attached when dbHelper is set. Otherwise
        // rows are returned with logic unset and their setting lists untouched.
        if(dbHelper != null)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable;
            AutoFillQuestionTable autoFillQuestionTable;
            for(int j = 0;j < formDbModelList.size();j++)
            {
                // A fresh table object is created for every row. Lookups per row are not batched,
                // so the cost grows with the number of questions returned.
                questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's existing list instead of replacing it. Each row
                // gets the entries for its own form_id and question_id.
                formDbModelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                autoFillQuestionTable = new AutoFillQuestionTable(context);
                formDbModelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                // A new LogicModel is built per row so rows never share logic data. All three
                // patterns are keyed by user, form and question.
                LogicModel logicModel = new LogicModel();
                // The three logic lookups use the formId parameter, while the replacement and
                // autofill lookups above use the form_id read from each row. If the two ever
                // differ, the logic is fetched for the parameter's form.
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                formDbModelList.get(j).logic = logicModel;
            }
        }
        return formDbModelList;

    }

    /**
     * Same as the group reader but filtered by section_id instead of group_id. It also keeps the
     * skip_question = 1 filter, ordering and enrichment.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String userId, String projectId, String activityId,
                                                                               String subjectId, String formId, String langId,
                                                                               String stakeholderId, String sectionId, String relationalSubjectId)
    {
        if(dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> formDbModelList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            // Placeholders and arguments pair by position. sectionId takes the slot that groupId
            // holds in the group reader, and langId is still matched against lang_id.
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id" + "=? AND " +
                            "project_id" + "=? AND "+
                            "activity_id" + "=? AND "+
                            "subject_id" + "=? AND "+
                            "lang_id" + "=? AND "+
                            "skip_question" + "=? AND "+
                            "section_id" + "=? AND "+
                            "stakeholder_id" + "=? ",
                    new String[]{userId, projectId, activityId, subjectId, langId, "1", sectionId, stakeholderId},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {
                    final FormQuestionDbModel formDbModel = new FormQuestionDbModel();
                    formDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                    formDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    formDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    formDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    formDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    formDbModelList.add(formDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(dbHelper != null) myDataBase.close();
        }
        if(dbHelper != null)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable;
            AutoFillQuestionTable autoFillQuestionTable;
            for(int j = 0;j < formDbModelList.size();j++)
            {
                questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formDbModelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                autoFillQuestionTable = new AutoFillQuestionTable(context);
                formDbModelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                formDbModelList.get(j).logic = logicModel;
            }
        }
        return formDbModelList;

    }


    /**
     * Returns every question of one section in field_order order, whether or not it is flagged for
     * skipping. The list field is reset to a new empty list on each call.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId, String activityId, String subjectId,
                                                                   String formId, String langId, String stakeholderId,
                                                                   String sectionId)
    {
        if(dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        list = new ArrayList<>();
        List<FormQuestionDbModel> formDbModelList = new ArrayList<>();
        Cursor cursor = null;

        try
        {
            // Unlike the two skip-question readers, there is no skip_question filter here, so
            // every row of the section comes back whatever its skip flag. Argument order must
            // still match the placeholders, with langId bound to lang_id.
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id" + "=? AND " +
                            "project_id" + "=? AND "+
                            "activity_id" + "=? AND "+
                            "subject_id" + "=? AND "+
                            "lang_id" + "=? AND "+
                            "section_id" + "=? AND "+
                            "stakeholder_id" + "=? ",
                    new String[]{userId, projectId, activityId, subjectId, langId, sectionId, stakeholderId},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {
                    final FormQuestionDbModel formDbModel = new FormQuestionDbModel();
                    formDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                    formDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    formDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    formDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    formDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    formDbModelList.add(formDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(dbHelper != null) myDataBase.close();
        }
        if(dbHelper != null)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable;
            AutoFillQuestionTable autoFillQuestionTable;
            for(int j = 0;j < formDbModelList.size();j++)
            {
                questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formDbModelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                autoFillQuestionTable = new AutoFillQuestionTable(context);
                formDbModelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,
                        formDbModelList.get(j).formId, formDbModelList.get(j).questionId));

                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(
                        userId, formId, formDbModelList.get(j).questionId);

                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(
                        userId, formId, formDbModelList.get(j).questionId);

                formDbModelList.get(j).logic = logicModel;

            }
        }
        return formDbModelList;
    }

/**
 * Reads rows of the potential_followup_form table into FormQuestionDbModel objects, then fills
 * each one's replacement, autofill and logic data from the related per-question tables.
 */

    /**
     * Returns the questions matching the six ids, sorted by field_order, with their answers. For
     * MultipleFields questions, the answer becomes a JSON array built from
     * PotentialMultifieldAnswerTable.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeholder_id, String isApproved) {
        // When dbHelper is null, myDataBase keeps whatever it held before. If it was never set,
        // the query throws, the exception is caught, and an empty list is returned.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // The list field is reset on every call so MultipleFields ids from an earlier call cannot
        // leak into this one.
        list = new ArrayList<>();

        List<FormQuestionDbModel> wrapper = new ArrayList<>();
        try {
            // The query filters on user, project, activity, subject, language and stakeholder
            // only. form_id is not part of the filter, so rows from every form matching those ids
            // come back.
            Cursor cursor = myDataBase.query("potential_followup_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, lang_id, stakeholder_id}, null, null, "field_order", null);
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
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A null question_type throws here. The outer catch then returns only the rows
                    // read so far, and none of them are enriched.
                    if ((cursor.getString(cursor.getColumnIndex("question_type"))).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList idsList = new MultiFieldIdWithList();
                            idsList.multiFieldId = model.questionId;
                            list.add(idsList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // MultipleFields rows skip the stored answer column because their answer
                        // is rebuilt further down from the multifield answer table.
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    }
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
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson returns null for a null help_text, so helptext may be null. Malformed
                    // JSON throws and ends the read.
                    model.helptext = new Gson().fromJson((cursor.getString(cursor.getColumnIndex("help_text"))), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    wrapper.add(model);
                    cursor.moveToNext();
                }
                cursor.close();

                // The read connection is closed before enrichment. Each helper table below is
                // built from context and does its own database access.
                if (dbHelper != null) {
                    myDataBase.close();
                }
                if (dbHelper != null) {
                    // Enrichment and the multifield step run only when the cursor returned at
                    // least one row and dbHelper is set. Otherwise the models come back without
                    // logic or settings data.
                    for (int i = 0; i < wrapper.size(); i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        // addAll appends to the model's existing list rather than replacing it.
                        wrapper.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, wrapper.get(i).formId, wrapper.get(i).questionId));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        wrapper.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, wrapper.get(i).formId, wrapper.get(i).questionId));

                            LogicModel logicModel = new LogicModel();
                            // get the list of the skip pattern for the current question from the database table
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            // The skip patterns and validation conditions below use the form_id
                            // argument. The replacement and autofill lookups above use the row's
                            // own formId instead, so the two can differ for rows from other forms.
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, wrapper.get(i).questionId);
                            // get the list of the validation condition for the current question from the database table
                            ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                            logicModel.validation_conditions = conditionTable.getValidationCondition(user_id, form_id, wrapper.get(i).questionId);

                            // get the list of the field pattern for the current question from the database table
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, wrapper.get(i).questionId);
                            wrapper.get(i).logic = logicModel;
                    }
                }

                // This step has to run after the wrapper list is complete, because it writes
                // answers back onto models that are already in it.
                if (dbHelper != null) {

                    // for each component where type of componet is equal to multifield
                    if (list != null && list.size() > 0) {
                        for (int i1 = 0; i1 < list.size(); i1++) {
                            // call the MultifiedAnswer table  and match each id
                            try {
                                // Each multifield id is fetched inside its own try. A failure
                                // leaves only that question's answer null, and the loop moves on
                                // to the remaining ids.
                                PotentialMultifieldAnswerTable multifieldAnswerTable = new PotentialMultifieldAnswerTable(context);
                                List<FormQuestionDbModel> array_list = multifieldAnswerTable.getAllQuestionAnswerList(user_id, list.get(i1).multiFieldId, project_id, activity_id, subject_id, form_id, lang_id, stakeholder_id);
                                for (int j = 0; j < wrapper.size(); j++) {
                                    // checck the equal to the question of the multifieldId if if it matches with multifield then insert the json data
                                    if (wrapper.get(j).questionId.equalsIgnoreCase(list.get(i1).multiFieldId)) {
                                        // collect the answers into a list for json
                                        List<String> list1 = new ArrayList<String>();
                                        for (int k = 0; k < array_list.size(); k++) {
                                            list1.add(array_list.get(k).getAnswer());
                                        }
                                        // The answers are stored as a JSON array in the order the
                                        // multifield table returned them. For example, answers "2"
                                        // and "5" become ["2","5"], and no rows become [].
                                        wrapper.get(j).answer = new Gson().toJson(list1);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any failure outside the per-id try ends the method with the rows collected up to
            // that point.
            e.printStackTrace();
        }

        return wrapper;
    }

/**
 * Like getAllQuestionAnswerListTwo, but also filtered by section_id. Every row, MultipleFields
 * included, takes its answer straight from the answer column, with no multifield lookup.
 */
public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeholder_id, String section_id, String isApproved) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        list = new ArrayList<>();

        List<FormQuestionDbModel> wrapper = new ArrayList<>();
        try {
            // There are seven placeholders and seven arguments. section_id sits between lang_id
            // and stakeholder_id in both, and the two orders must stay in step.
            Cursor cursor = myDataBase.query("potential_followup_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, lang_id, section_id, stakeholder_id}, null, null, "field_order", null);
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
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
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
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().fromJson((cursor.getString(cursor.getColumnIndex("help_text"))), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    wrapper.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the connection even when the read throws. Enrichment
            // below then runs on whatever rows were collected.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Unlike the other method, enrichment here runs even after a failed read, on the partial
        // list. With no rows, the loop simply does nothing.
        if (dbHelper != null) {
            for (int i = 0; i < wrapper.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                wrapper.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, wrapper.get(i).formId, wrapper.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                wrapper.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, wrapper.get(i).formId, wrapper.get(i).questionId));

                // A fresh LogicModel is built for each question, so no two questions share skip or
                // validation lists.
                LogicModel logicModel = new LogicModel();
                // get the list of the skip pattern for the current question from the database table
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, wrapper.get(i).questionId);
                // get the list of the validation condition for the current question from the database table
                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = conditionTable.getValidationCondition(user_id, form_id, wrapper.get(i).questionId);

                // get the list of the field pattern for the current question from the database table
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, wrapper.get(i).questionId);
                wrapper.get(i).logic = logicModel;
            }
        }

        return wrapper;
    }

/**
 * Table class for potential follow-up questions and answers.
 * It reads question rows and single answers from the local database, and fills in related settings.
 */
   
   /**
    * Reads one section's questions for a user, project, activity, subject, language and
    * stakeholder, ordered by field_order. form_id is not part of the row filter; it is only passed
    * to the skip-pattern and validation lookups.
    */
   public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id,String project_id,String activity_id,String subject_id,String form_id,String lang_id,String stakeHolderId,String section_id,String questionId)
    {
        // Without dbHelper, myDataBase is used as it stands and is not closed here. If it is null,
        // the query throws into the outer catch and an empty list is returned.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // Always returned and never null: it is empty when no rows match or the query fails.
        List<QuestionDetailsModel> list1 = new ArrayList<QuestionDetailsModel>();

        try {
            Cursor cursor = myDataBase.query("potential_followup_form", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, lang_id, section_id, stakeHolderId}, null, null,
                    "field_order", null);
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
                    // Rows arrive sorted by field_order, with NULLs first in SQLite. The value is
                    // kept as text, so a field_order of 12 becomes "12".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    String jsonv = cursor.getString(cursor.getColumnIndex("help_text"));
                    model.basic.helptext = gson.fromJson(jsonv, HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A null question_type throws here. The outer catch then returns only the rows
                    // read so far, with no logic, replacement or multifield data attached to any
                    // of them.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            // remembered so its child questions can be attached after the loop
                            MultiFieldIdWithList modelList = new MultiFieldIdWithList();
                            modelList.multiFieldId = model.basic.question_id;
                            // If list is null, the add throws and is caught just below. This
                            // question then gets no child questions, but the row itself is still
                            // kept.
                            list.add(modelList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    model.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.basic.skip_setting =  cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String string = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<OptionsModel>();
                    // A parse failure stops the loop, and so does an element that is not a JSON
                    // object failing the cast. Options added before the failure stay, and the
                    // question is still kept.
                    try{
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = jsonParser.parse(string).getAsJsonArray();
                        for (int i=0;i<jsonArray.size();i++){
                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            Gson gson1 = new Gson();
                            OptionsModel optionModel = gson1.fromJson(jsonObject,OptionsModel.class);
                            model.option.add(optionModel);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    list1.add(model);
                    cursor.moveToNext();

                }
                cursor.close();
                // The database is closed before the per-question lookups below, and nothing after
                // this point uses myDataBase. Those lookups go through separate table objects
                // built from context.
                if (dbHelper != null)
                    myDataBase.close();
                // Enrichment runs only when dbHelper is set. Without it, the caller gets the plain
                // rows, with logic and multifield_option never assigned here.
                if (dbHelper != null){
                    for (int i = 0; i < list1.size(); i++) {
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        // Replacement and autofill data are looked up with each row's own form_id.
                        // The three logic lookups below use the form_id argument instead, and that
                        // argument does not filter the main query.
                        list1.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(user_id, list1.get(i).basic.form_id,list1.get(i).basic.question_id));
                        AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                        list1.get(i).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(user_id, list1.get(i).basic.form_id,list1.get(i).basic.question_id));
                        FormSkipPatternTable skipTable = new FormSkipPatternTable(context);
                        LogicModel logic = new LogicModel();
                        logic.form_skip_pattern = skipTable.getFormSkipPattern(user_id, form_id,list1.get(i).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = conditionTable.getValidationCondition(user_id, form_id,list1.get(i).basic.question_id);
                        FieldSkipPatternTable patternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = patternTable.getFormSkipPattern(user_id, form_id,list1.get(i).basic.question_id);
                        list1.get(i).logic = logic;
                    }
                }
                // No child lookups run when list is null or empty.
                if (dbHelper != null && list != null && list.size()>0) {
                    for (int i = 0; i < list.size(); i++) {
                        try{
                            // A failure for one multifield id is caught inside this iteration, so
                            // the remaining ids are still processed.
                            PotentialMultifieldAnswerTable quesTable = new PotentialMultifieldAnswerTable(context);
                            List<QuestionDetailsModel> listOneChild = quesTable.getAllQuestion(user_id, list.get(i).multiFieldId, form_id, lang_id, stakeHolderId);
                            for (int j = 0; j < list1.size(); j++) {
                                // Question ids are matched ignoring case. Only the first matching
                                // question receives the children; a later question with the same
                                // id keeps its multifield_option as it was.
                                if (list1.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    list1.get(j).multifield_option = new ArrayList<>();
                                    list1.get(j).multifield_option.addAll(listOneChild);
                                    break;
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list1;
    }
    /**
     * Same reading as the overload above: one section's rows in field_order order, with logic,
     * replacement, autofill and multifield children attached only when dbHelper is set.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id,String project_id,String activity_id,String subject_id,String form_id,String lang_id,String stakeHolderId,String section_id)
    {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> list2 = new ArrayList<QuestionDetailsModel>();
        try {
            Cursor cursor = myDataBase.query("potential_followup_form", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, lang_id, section_id, stakeHolderId}, null, null,
                    "field_order", null);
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
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    String jsonv = cursor.getString(cursor.getColumnIndex("help_text"));
                    model.basic.helptext = gson.fromJson(jsonv, HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // Same rule as above: a null question_type ends the read, and only the rows
                    // gathered so far are returned, without enrichment.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            // remembered so its child questions can be attached after the loop
                            MultiFieldIdWithList modelList = new MultiFieldIdWithList();
                            modelList.multiFieldId = model.basic.question_id;
                            // A null list makes this add throw and get caught, so this question
                            // gets no child questions.
                            list.add(modelList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    model.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.basic.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    model.basic.skip_setting =  cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String string = cursor.getString(cursor.getColumnIndex("options"));
                    model.option = new ArrayList<OptionsModel>();
                    // A parse or cast failure keeps the options added before it, and the row is
                    // still added.
                    try{
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = jsonParser.parse(string).getAsJsonArray();
                        for (int i=0;i<jsonArray.size();i++){
                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            Gson gson1 = new Gson();
                            OptionsModel optionModel = gson1.fromJson(jsonObject,OptionsModel.class);
                            model.option.add(optionModel);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    list2.add(model);
                    cursor.moveToNext();

                }
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
                // The database was closed just above; the lookups here use their own table
                // objects.
                if (dbHelper != null){
                    for (int i = 0; i < list2.size(); i++) {
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        list2.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(user_id, list2.get(i).basic.form_id,list2.get(i).basic.question_id));
                        AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                        list2.get(i).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(user_id, list2.get(i).basic.form_id,list2.get(i).basic.question_id));
                        FormSkipPatternTable skipTable = new FormSkipPatternTable(context);
                        LogicModel logic = new LogicModel();
                        logic.form_skip_pattern = skipTable.getFormSkipPattern(user_id, form_id,list2.get(i).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = conditionTable.getValidationCondition(user_id, form_id,list2.get(i).basic.question_id);
                        FieldSkipPatternTable patternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = patternTable.getFormSkipPattern(user_id, form_id,list2.get(i).basic.question_id);
                        list2.get(i).logic = logic;
                    }
                }
                if (dbHelper != null && list != null && list.size()>0) {
                    for (int i = 0; i < list.size(); i++) {
                        try{
                            PotentialMultifieldAnswerTable quesTable = new PotentialMultifieldAnswerTable(context);
                            List<QuestionDetailsModel> listOneChild = quesTable.getAllQuestion(user_id, list.get(i).multiFieldId, form_id, lang_id, stakeHolderId);
                            for (int j = 0; j < list2.size(); j++) {
                                // Matching ignores case and stops at the first question with this
                                // id.
                                if (list2.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    list2.get(j).multifield_option = new ArrayList<>();
                                    list2.get(j).multifield_option.addAll(listOneChild);
                                    break;
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list2;
    }

    public String getAnswerById(String user_id, String question_id)
    {
        // dbHelper must be set before calling, since there is no null check here. The stakeholder
        // is not filtered, so the first row for this user and question is returned whichever
        // stakeholder it belongs to.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND question_id =? ",new String[]{user_id,question_id},
                null,null,null,null);
        // "" means no row matched. A matching row whose answer is NULL returns null instead.
        String name="";
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();

        myDataBase.close();
        return name;
    }
    public String getAnswerById(String user_id, String question_id,String projectId,String stakeHolderId)
    {
        // When dbHelper is null, myDataBase is used as it stands and is left open. A null field
        // makes the query throw straight to the caller, since there is no catch here.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND question_id =? AND stakeholder_id =? ",
                new String[]{user_id,question_id,stakeHolderId},null,null,null,null);
        String name="";
        if (cursor!=null && cursor.getCount()>0){
            // Takes the last matching row, while the other answer lookups take the first. The
            // query has no ORDER BY, so which row is last depends on the order SQLite happens to
            // return them in.
            cursor.moveToLast();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return name;
    }
    
    public String getAnswerById(String user_id, String question_id,String projectId,String stakeHolderId,String multiOptionKey)
    {
        String name="";
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND question_id =? AND stakeholder_id =? ",new String[]{user_id,question_id,stakeHolderId},
                null,null,null,null);
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return name;
    }
    
    public String getAnswerByIdStakeHolder(String user_id, String question_id,String projectId,String stakeHolderId,String multiOptionKey)
    {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String name="";
        // This is the only answer lookup that closes the cursor in a finally block. Any failure,
        // including a null myDataBase when dbHelper is unset, is logged and "" is returned.
        Cursor cursor=null;
        try {
        cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND question_id =? AND stakeholder_id =? ",new String[]{user_id,question_id,stakeHolderId},
                null,null,null,null);
            if (cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                name = cursor.getString(cursor.getColumnIndex("answer"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null){
                cursor.close();
            }
            // myDataBase is closed only when this method opened it through dbHelper.
            if (dbHelper != null)
                myDataBase.close();
        }
        return name;
    }
    
    public String getAnswerByIdStakeHolder(String user_id, String question_id,String projectId,String stakeHolderId)
    {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND question_id =? AND stakeholder_id =? ",new String[]{user_id,question_id,stakeHolderId},
                null,null,null,null);
        String name="";
        // Returns the first matching row for user, question and stakeholder; "" when none match.
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        return name;


    }

    public String getAnswerByIdStakeId(String user_id, String question_id,String stakeHolderId)
    {
        // dbHelper must be set before calling. The filter columns are listed in a different order
        // from getAnswerByIdStakeHolder, but the same rows match, and the first one is returned.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND stakeholder_id =? AND question_id =? ",new String[]{user_id,stakeHolderId,question_id},
                null,null,null,null);
        String name="";
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();

        myDataBase.close();
        return name;
    }
    
    public String getAnswerByIdStakeId(String user_id, String question_id,String stakeHolderId,String MultiId)
    {
        // Returns the same row as the three-argument getAnswerByIdStakeId for the same user,
        // question and stakeholder.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("potential_followup_form",null,"user_id =? AND stakeholder_id =? AND question_id =? ",new String[]{user_id,stakeHolderId,question_id},
                null,null,null,null);
        String name="";
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();

        myDataBase.close();
        return name;
    }

/**
 * Reads and updates answers, questions and form metadata stored in the
 * potential follow-up form table.
 */



    /**
     * Returns the answer of the first matching row, or an empty string when nothing matches or the
     * query fails. A stored null answer is returned as null.
     */
    public String getAnswerOfQuestionByStakeId(String user, String questionId, String formId, String langId, String stakeholder_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String answer = "";
        try {
            // The selection arguments bind in placeholder order: user, questionId, formId,
            // stakeholder_id, then langId. Reordering either list changes which column each value
            // is compared with.
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? "), new String[]{user,questionId,formId, stakeholder_id,langId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e ) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
            // The close mirrors the open above: the database is closed only when this method
            // opened it through dbHelper, and otherwise myDataBase is left as it was.
            if ( dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }
    /**
     * Like the lookup above, this yields an empty string when no row matches or the query fails.
     */
    public String getAnswerOfQuestionIdStakeHolder(String user, String questionId, String subject_id, String stakeholderId, String enumerator_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String answer = "";
        try {
            // The values bind in order to user_id, question_id, form_id, stakeholder_id and
            // lang_id.
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? "), new String[]{user,questionId,subject_id, stakeholderId,enumerator_id}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e ) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
            if ( dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }


    /**
     * Returns null when no unskipped row matches and an empty string when the lookup throws, so
     * callers can see the difference between the two.
     */
    public String getAnswerOfQuestionNotSkipped(String user, String question_id, String stakeholder_id, String form_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String answer = null;
        try {
            // Only rows whose skip_question equals 0 are considered, so an answer stored on a
            // skipped question is not returned.
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND question_id =? AND form_id =? AND skip_question =? AND stakeholder_id =? "), new String[]{user,question_id,form_id, "0",stakeholder_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e ) {
            e.printStackTrace();
            // a failed lookup yields an empty answer instead of null
            answer = "";
        } finally {
            if (cursor !=null)
                cursor.close();
            if ( dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }
    /**
     * Does not open or close myDataBase, so the database must already be open when this is called
     * and stays open afterwards.
     */
    public String getFormId( String user, String projectId, String activityId, String subjectId) {
        Cursor cursor = null;
        String formId= "";
        try {
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND project_id=? AND activity_id=? AND subject_id=?"), new String[]{user,projectId,activityId,subjectId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // When several rows match, only the form_id of the first row returned is used. An
                // empty string means no row matched or the query failed.
                cursor.moveToFirst();
                formId = cursor.getString(cursor.getColumnIndex("form_id"));
            }
        } catch (Exception e ) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
        }
        return formId;
    }
    /**
     * Returns the highest question_pointer among rows for this user, language and stakeholder,
     * because the rows are sorted by question_pointer descending and only the first is read. For
     * example, pointers 3, 7 and 5 give 7. No matching row gives 0.
     */
    public int getLastQuesNo(String user, String projectId, String langId, String stakeholderId, String enumerator_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        try {
            Cursor cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND lang_id=? AND stakeholder_id=? "), new String[]{user,langId, stakeholderId}, null, null, "question_pointer DESC", null);
            int lastQuestionNo;
            try {
                // On an empty cursor moveToFirst fails and getInt throws. The inner catch turns
                // that into 0, so the cursor is still closed before returning.
                cursor.moveToFirst();
                lastQuestionNo = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
                lastQuestionNo = 0;
            }
            cursor.close();
            if ( dbHelper != null)
                myDataBase.close();
            return lastQuestionNo;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Never returns null. When no row matches or the read fails, the returned model carries
     * default field values, and a failure partway through leaves the fields after the failing
     * column unset.
     */
    public FormQuestionDbModel getNextQuestionById(String user, String questionId, String formId, String langId, String type, String stakeholder_id, String subject_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        Cursor cursor = null;
        try {
            // Sorted by field_order, so when several rows match, the one with the lowest
            // field_order fills the model.
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? "), new String[]{user,langId, stakeholder_id,type, questionId}, null, null, "field_order", null);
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

                formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                // Several model fields are read from columns with different names:
                // allow_values_options, multiple_response_type, question_equation,
                // skip_setting_status, relational_subject, is_current_datetime and place_holder.
                // Renaming either side means changing these lookups.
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
                formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));

                formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));

                formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));

                formQuestionDbModel.skip_setting= cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown= cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational= cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time= cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // help_text is stored as JSON and parsed into HelpText. A null column gives a null
                // helptext. Malformed JSON throws, which the outer catch absorbs, so every field
                // assigned after this line keeps its default.
                HelpText helpText = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.helptext= helpText;
                formQuestionDbModel.placeholder= cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length= cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum= cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum= cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect= cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
            if(dbHelper !=null)
                myDataBase.close();
        }

        return formQuestionDbModel;
    }


    /**
     * Fills the same fields as the seven-argument overload and also no_of_values, which that
     * overload does not read.
     */
    public FormQuestionDbModel getNextQuestionById(String user, String questionId, String formId, String langId, String type, String stakeholder_id) {
        if ( dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        Cursor cursor = null;
        try {

            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? "), new String[]{user,langId, stakeholder_id,type, questionId}, null, null, "field_order", null);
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

                formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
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
                formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));


                formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));

                formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));

                formQuestionDbModel.skip_setting= cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown= cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational= cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time= cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                HelpText helpText = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.helptext= helpText;
                formQuestionDbModel.placeholder= cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length= cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum= cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum= cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect= cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
            if ( dbHelper != null)
                myDataBase.close();
        }

        return formQuestionDbModel;
    }

    /**
     * Returns the question_id of the last row the query yields. The query has no ordering, so
     * "last" follows SQLite's own row order. With no matching row the result is an empty string.
     */
    public String getQuestionIdByPotentialStatus(String user, String formId, String potentialDateCalculation) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String questionId = "";
        Cursor cs = myDataBase.query("potential_followup_form", null, ("user_id =? AND form_id =? AND potential_date_calculation =? "), new String[]{user, formId, potentialDateCalculation},  null, null, null, null);
        // The count check keeps moveToLast and getString away from an empty cursor.
        if (cs != null && cs.getCount() > 0) {
            cs.moveToLast();
            questionId = cs.getString(cs.getColumnIndex("question_id"));
        }
        if (cs != null)
            cs.close();
        if ( dbHelper != null)
            myDataBase.close();
        return questionId;
    }
    /**
     * Returns question_skip_from of the first row for this user, question and stakeholder. The
     * result is an empty string when nothing matches or the query fails, and null when the column
     * itself is null.
     */
    public String getQuestionSkipFrom(String user, String questionId, String stakeholder_id) {
        if ( dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String questionSkipFrom = "";
        try {
            cursor = myDataBase .query("potential_followup_form", null, ("user_id=? AND question_id=? AND stakeholder_id =? "), new String[]{user,questionId, stakeholder_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                questionSkipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor !=null)
                cursor.close();
            if ( dbHelper != null)
                myDataBase.close();
        }
        return questionSkipFrom;
    }
    /**
     * Rows are sorted by field_order, and the question_type of the first one is returned. With no
     * match the result is an empty string.
     */
    public String getQuestionType(String user, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String question_id, String type){
        if ( dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String question_type = "";
        Cursor cursorLevelFields = myDataBase.query("potential_followup_form", null,
                ("user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? "),
                new String[]{user, projectId, activityId, subjectId, langId, question_id, stakeholderId},  null, null, "field_order", null);
        // The count check keeps moveToFirst and getString away from an empty cursor.
        if (cursorLevelFields != null && cursorLevelFields.getCount() > 0) {
            cursorLevelFields.moveToFirst();
            question_type = cursorLevelFields.getString(cursorLevelFields.getColumnIndex("question_type"));
        }
        cursorLevelFields.close();
        if ( dbHelper != null)
            myDataBase.close();
        return question_type;
    }
    /**
     * Clears answer, question_pointer and start_date on every row that matches the stakeholder,
     * language and user, covering all questions of that stakeholder in that language at once.
     */
    public void getResetAnswer(String user, String question_id, String stakeholder_id, String lang_id, String type){
        if ( dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put("answer", "");
        // Setting question_pointer to 0 on every matched row means getLastQuesNo returns 0 for the
        // same user, language and stakeholder after a reset.
        value.put("question_pointer", 0);
        value.put("start_date", "");
        myDataBase.update("potential_followup_form", value, "stakeholder_id=? AND lang_id=? AND user_id= ?",
                new String[]{stakeholder_id, lang_id, user});

        if ( dbHelper != null)
            myDataBase.close();
    }

/**
 * Reads single rows from the potential_followup_form table into FormQuestionDbModel and attaches
 * the skip and validation rules kept in other tables. Every lookup shares the myDataBase field and
 * closes it when done, so one instance should not run two lookups at the same time.
 */


    /**
     * Returns the question matching the user, project, activity, subject, language, stakeholder
     * and question ids. It never returns null: when no row matches, or the read fails, the caller
     * gets a new model with only the fields assigned before the stop.
     */
    public FormQuestionDbModel getSingleQuestion(String userId,
                                                 String projectId, String activityId, String subjectId,
                                                 String formId,
                                                 String langId, String stakeId, String questionId)
    {
        list = new ArrayList<>();
        // The database is opened and closed here only when dbHelper is set. Otherwise the query
        // runs on whatever myDataBase already holds; if that is null, the exception is caught
        // below and the empty model is returned.
        if(dbHelper!=null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        FormQuestionDbModel formQuestionDbModel=new FormQuestionDbModel();
        try {
            // formId is not part of this filter; it is only passed to the rule lookups after the
            // read. The argument array follows the placeholder order (langId, questionId,
            // stakeId), not the parameter order, so adding a condition means adding its value at
            // the same position.
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id=? AND project_id=? AND activity_id=? AND " +
                "subject_id=? AND lang_id=? AND question_id" +
                            "=? AND stakeholder_id=? ",
                new String[]{userId, projectId, activityId, subjectId, langId, questionId, stakeId}, null, null, "field_order", null);

            // Only the first row is read. If several rows match, the one with the lowest
            // field_order wins.
            if (cursor != null && cursor.moveToFirst())
            {

                // getColumnIndex gives -1 for a column the table lacks, and reading index -1
                // throws. The catch then returns the model with only the fields before that column
                // filled.
                formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                formQuestionDbModel.questionKey= cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons  = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionDbModel.options = getOptions( cursor.getString(cursor.getColumnIndex("options")));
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
                formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionDbModel.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionDbModel.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionDbModel.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.potential_date_calculation=cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // A null help_text yields a null helptext. Malformed JSON throws, so placeholder
                // through startDate stay unset.
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                // The cursor is closed here after all columns have been copied, and in finally on
                // the other paths.
                cursor.close();

            }
        } catch (Exception e) {
            // Failures are only printed. The caller cannot tell a failed read from a missing row
            // except by checking which fields are unset.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // Closes the connection only when this method opened it through dbHelper.
            if(dbHelper!=null) {
                myDataBase.close();
            }
        }
        // The rule lookups run after this method's own connection is closed and use their own
        // table classes built from context.
        if(dbHelper!=null) {
            LogicModel logicModel = new LogicModel();
            // Keyed by the questionId read from the row, not by the questionId argument. When no
            // row matched, the lookups receive the new model's default value.
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId,formId, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
            formQuestionDbModel.logic=logicModel;
        }
        return formQuestionDbModel;
    }


    /**
     * Same filter and first-row rule as the eight-argument overload, but no_of_values is not read.
     * help_text is also parsed earlier, so bad JSON here leaves placeholder through
     * current_date_time unset.
     */
    public FormQuestionDbModel getSingleQuestion(String userId,
                                                 String projectId, String activityId, String subjectId,
                                                 String formId,
                                                 String langId, String stakeId, String questionId,String s)
    {
        list = new ArrayList<>();
        if(dbHelper!=null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        // A new model is returned even when nothing matches, so callers never receive null.
        FormQuestionDbModel formQuestionDbModel=new FormQuestionDbModel();
        try {
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id=? AND project_id=? AND activity_id=? AND " +
                            "subject_id=? AND lang_id=? AND question_id" +
                            "=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, langId, questionId, stakeId}, null, null, "field_order", null);

            // With several matches, the row with the lowest field_order is used.
            if (cursor != null && cursor.moveToFirst())
            {

                formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                formQuestionDbModel.questionKey= cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons  = cursor.getString(cursor.getColumnIndex("validation_condition"));
                formQuestionDbModel.options = getOptions( cursor.getString(cursor.getColumnIndex("options")));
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
                formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                // A parse error here also skips every assignment below it, including the
                // multiple_* and setting fields.
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionDbModel.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionDbModel.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionDbModel.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.potential_date_calculation=cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // Reached only when a row was found.
                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only the connection this method opened.
            if(dbHelper!=null) {
                myDataBase.close();
            }
        }
        // As in the other overload, the rules are keyed by the stored questionId and are skipped
        // entirely when dbHelper is null.
        if(dbHelper!=null) {
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId,formId, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
            formQuestionDbModel.logic=logicModel;
        }
        return formQuestionDbModel;
    }

    /**
     * Returns the question only if its row is marked skip_question = 1. For an answered or
     * unskipped question, the result is an empty model. This read also fills multifield_option and
     * no_of_values.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId,
                                                                       String projectId, String activityId, String subjectId, String formId,
                                                                       String langId, String stakeId, String questionId)
    {
        // Unlike the getSingleQuestion overloads, this method does not reset list.
        if(dbHelper!=null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        FormQuestionDbModel formQuestionDbModel=new FormQuestionDbModel();
        try {
            // The literal "1" sits between langId and stakeId to match the skip_question
            // placeholder. The argument order must keep following the placeholders.
            cursor = myDataBase.query("potential_followup_form", null,
                    "user_id=? AND project_id=? AND activity_id=? AND " +
                            "subject_id=? AND lang_id=? AND skip_question" +
                            "=? AND stakeholder_id=? AND question_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, langId, "1", stakeId, questionId}, null, null, "field_order", null);

            // Only the first matching row, by field_order, is copied.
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
                formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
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
                formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                // Null help_text gives null helptext. Malformed JSON stops the copy, so the fields
                // from placeholder on stay unset.
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                // The cursor is closed only after a row was copied.
                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only a connection opened by this method.
            if(dbHelper!=null) {
                myDataBase.close();
            }
        }

        // Unlike the other two methods, the rule lookups here run whether or not dbHelper is set.
        // They still run when no skipped row matched, using the empty model's questionId.
        LogicModel logicModel = new LogicModel();
        logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
        logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId,formId, formQuestionDbModel.questionId);
        logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId,formId,formQuestionDbModel.questionId);
        formQuestionDbModel.logic=logicModel;

        return formQuestionDbModel;
    }

/**
 * Reads single question rows from the potential_followup_form table and maps them onto
 * FormQuestionDbModel, then attaches the question's logic from the skip pattern and validation
 * tables.
 */



    /**
     * Returns the question only when its row is flagged skip_question = 1. If no row matches, the
     * model keeps its default field values and questionId stays null. The logic lookups below
     * still run with that null id.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String user_id,String project_id,String activity_id,String subject_id,String form_id,
                                                                       String lang_id,String stakeholder_id, String question_id,String checkTable){

        // The database is opened and closed here only when dbHelper is set. Otherwise the query
        // runs on whatever myDataBase already holds. If that is also null, the exception is caught
        // and an empty model comes back.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel model = new FormQuestionDbModel();
        Cursor cursor = null;
        String tableName = "potential_followup_form";
        // form_id is not part of the row filter. It is used only for the logic lookups after the
        // query.
        try
        {
            // only rows marked as skipped questions
            cursor = myDataBase.query(tableName, null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ",  new String[] {user_id,project_id,activity_id, subject_id,lang_id,"1",stakeholder_id,question_id}, null, null, "field_order", null);

            // Only the first row is read. Because rows are ordered by field_order, the lowest
            // field_order wins when several rows match.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a column the table lacks, and the getter then
                // throws. The catch below swallows that, so the model keeps every field set before
                // the failing column and defaults for the rest.
                model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                model.questionId=(cursor.getString(cursor.getColumnIndex("question_id")));
                model.formId=(cursor.getString(cursor.getColumnIndex("form_id")));
                model.stakeHolderId=(cursor.getString(cursor.getColumnIndex("stakeholder_id")));

                model.questionKey=(cursor.getString(cursor.getColumnIndex("question_key")));
                model.questionTitle=(cursor.getString(cursor.getColumnIndex("question_title")));
                model.questionImage=(cursor.getString(cursor.getColumnIndex("question_image")));
                model.questionType=(cursor.getString(cursor.getColumnIndex("question_type")));
                model.required=(cursor.getString(cursor.getColumnIndex("question_required")));
                model.defaultValue=(cursor.getString(cursor.getColumnIndex("default_value")));
                model.validationConditons=(cursor.getString(cursor.getColumnIndex("validation_condition")));

                model.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.multifield_option =(cursor.getString(cursor.getColumnIndex("multifield_option")));

                model.answer=(cursor.getString(cursor.getColumnIndex("answer")));
                model.skipQuestion=(cursor.getInt(cursor.getColumnIndex("skip_question")));

                model.allowed_values_options=(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.isAnswer=(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.visited=(cursor.getString(cursor.getColumnIndex("visited")));
                model.qcType=(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.answerStatus=(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.matrixType=(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.matrixColumn=(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.matrixRow=(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.questionPointer=(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.future_date=(cursor.getString(cursor.getColumnIndex("future_date")));
                model.hidden=(cursor.getString(cursor.getColumnIndex("hidden")));
                model.field_order=(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.displayConditions=(cursor.getString(cursor.getColumnIndex("display_conditions")));
                // Gson returns null for a null help_text. Malformed JSON throws, which leaves the
                // remaining fields below unset.
                model.helptext=(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")) , HelpText.class));
                model.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.max_length=(cursor.getString(cursor.getColumnIndex("max_length")));
                model.minimum=(cursor.getString(cursor.getColumnIndex("minimum")));
                model.maximum=(cursor.getString(cursor.getColumnIndex("maximum")));
                model.isInCorrect=(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.startDate=(cursor.getString(cursor.getColumnIndex("start_date")));


                model.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));

                model.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));

                model.dynamic_eligibility_status=(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.month_calculation_status=(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.potential_date_calculation=(cursor.getString(cursor.getColumnIndex("potential_date_calculation")));
                model.skip_setting=(cursor.getString(cursor.getColumnIndex("skip_setting_status")));


                model.unknown=( cursor.getString(cursor.getColumnIndex("unknown")));
                model.relational=(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.current_date_time=(cursor.getString(cursor.getColumnIndex("is_current_datetime")));


                // The cursor is closed only on this path, after a row was found.
                cursor.close();
            }

        } catch (Exception e){
            // Errors are only printed, so callers cannot tell a failed read from a missing row.
            e.printStackTrace();
        }
        finally {
            // This runs even after an exception, so the database is released before the logic
            // tables are queried.
            if (dbHelper != null)
                myDataBase.close();

        }

        // The logic lookups run here whether or not dbHelper is set. They key on the questionId
        // read from the row, not on the question_id argument.
        LogicModel logic = new LogicModel();
        logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id,form_id, model.questionId);
        logic.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id,form_id, model.questionId);
        logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id,form_id, model.questionId);
        model.logic = logic;

        return model;
    }





    /**
     * Looks up one question by group and question id, with no skip_question filter, so skipped and
     * unskipped rows both match. When nothing matches, the model comes back with defaults and no
     * logic attached if dbHelper is null.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id,String project_id,String activity_id,String subject_id,String form_id,
                                                        String lang_id,String stakeholder_id, String group_id,String question_id){

        list=new ArrayList<MultiFieldIdWithList>();
        FormQuestionDbModel model = new FormQuestionDbModel();
        // As in the other lookups, the connection is opened and closed here only when dbHelper is
        // set.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;

        try
        {
            // The row is filtered on eight columns and ordered by field_order. Only the first row
            // is mapped below.
            cursor = myDataBase.query("potential_followup_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ",  new String[] {user_id,project_id,activity_id, subject_id,lang_id,group_id,question_id,stakeholder_id}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                // A missing column throws from the getter and is caught below, leaving the model
                // partly filled up to that column.
                model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                model.questionId=(cursor.getString(cursor.getColumnIndex("question_id")));
                model.formId=(cursor.getString(cursor.getColumnIndex("form_id")));
                model.stakeHolderId=(cursor.getString(cursor.getColumnIndex("stakeholder_id")));

                model.questionKey=(cursor.getString(cursor.getColumnIndex("question_key")));
                model.questionTitle=(cursor.getString(cursor.getColumnIndex("question_title")));
                model.questionImage=(cursor.getString(cursor.getColumnIndex("question_image")));
                model.questionType=(cursor.getString(cursor.getColumnIndex("question_type")));
                model.required=(cursor.getString(cursor.getColumnIndex("question_required")));
                model.defaultValue=(cursor.getString(cursor.getColumnIndex("default_value")));
                model.validationConditons=(cursor.getString(cursor.getColumnIndex("validation_condition")));
                model.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.answer=(cursor.getString(cursor.getColumnIndex("answer")));
                model.skipQuestion=(cursor.getInt(cursor.getColumnIndex("skip_question")));


                model.allowed_values_options=(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.isAnswer=(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.visited=(cursor.getString(cursor.getColumnIndex("visited")));
                model.qcType=(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.answerStatus=(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.matrixType=(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.matrixColumn=(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.matrixRow=(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.questionPointer=(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.future_date=(cursor.getString(cursor.getColumnIndex("future_date")));
                model.hidden=(cursor.getString(cursor.getColumnIndex("hidden")));
                model.field_order=(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.displayConditions=(cursor.getString(cursor.getColumnIndex("display_conditions")));

                model.no_of_values=(cursor.getString(cursor.getColumnIndex("no_of_values")));
                model.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                model.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));
                model.unknown=(cursor.getString(cursor.getColumnIndex("unknown")));
                model.relational=(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.current_date_time=(cursor.getString(cursor.getColumnIndex("is_current_datetime")));


                // A null help_text gives a null helptext. A malformed one throws and stops the
                // mapping at this point.
                model.helptext=(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")) , HelpText.class));
                model.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.max_length=(cursor.getString(cursor.getColumnIndex("max_length")));
                model.minimum=(cursor.getString(cursor.getColumnIndex("minimum")));
                model.maximum=(cursor.getString(cursor.getColumnIndex("maximum")));
                model.isInCorrect=(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.startDate=(cursor.getString(cursor.getColumnIndex("start_date")));


                model.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                model.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));

                model.dynamic_eligibility_status=(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.month_calculation_status=(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.potential_date_calculation=(cursor.getString(cursor.getColumnIndex("potential_date_calculation")));
                model.skip_setting=(cursor.getString(cursor.getColumnIndex("skip_setting_status")));

                model.unknown=( cursor.getString(cursor.getColumnIndex("unknown")));
                model.current_date_time=(cursor.getString(cursor.getColumnIndex("is_current_datetime")));

                // The cursor is closed only when a row was found.
                cursor.close();
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // The database is closed before the logic lookups, even if the mapping failed part
            // way.
            if (dbHelper != null)
                myDataBase.close();

        }

        // Logic is attached only when dbHelper is set. Without it, model.logic keeps its default
        // value.
        if (dbHelper != null){
            LogicModel logic = new LogicModel();
            // The key is the questionId read from the row. It is null when no row matched.
            logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id,form_id,model.questionId);
            logic.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id,form_id,model.questionId);
            logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id,form_id,model.questionId);
            model.logic = logic;

        }

        return model;
    }


    /**
     * Runs the same lookup as the overload above and fills the same fields from the first row
     * ordered by field_order. checkTable does not change the table name, which is fixed below.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id,String project_id,String activity_id,String subject_id,String form_id,
                                                        String lang_id,String stakeholder_id, String group_id,String question_id,String checkTable){

        list=new ArrayList<MultiFieldIdWithList>();
        FormQuestionDbModel model = new FormQuestionDbModel();
        // The connection is opened only when dbHelper is set. Otherwise the query runs on the
        // database already held in myDataBase.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        String tableName = "potential_followup_form";
        try
        {
            // Takes the same eight filter values, in the same order as the placeholders, as the
            // overload above. form_id is not among them.
            cursor = myDataBase.query(tableName, null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ", new String[] {user_id,project_id,activity_id, subject_id,lang_id,group_id,question_id,stakeholder_id}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                // If a column is absent, its getter throws and the catch below returns the model
                // filled only up to that column.
                model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                model.questionId=(cursor.getString(cursor.getColumnIndex("question_id")));
                model.formId=(cursor.getString(cursor.getColumnIndex("form_id")));
                model.stakeHolderId=(cursor.getString(cursor.getColumnIndex("stakeholder_id")));

                model.questionKey=(cursor.getString(cursor.getColumnIndex("question_key")));
                model.questionTitle=(cursor.getString(cursor.getColumnIndex("question_title")));
                model.questionImage=(cursor.getString(cursor.getColumnIndex("question_image")));
                model.questionType=(cursor.getString(cursor.getColumnIndex("question_type")));
                model.required=(cursor.getString(cursor.getColumnIndex("question_required")));
                model.defaultValue=(cursor.getString(cursor.getColumnIndex("default_value")));
                model.validationConditons=(cursor.getString(cursor.getColumnIndex("validation_condition")));
                model.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.answer=(cursor.getString(cursor.getColumnIndex("answer")));
                model.skipQuestion=(cursor.getInt(cursor.getColumnIndex("skip_question")));

                model.allowed_values_options=(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                model.isAnswer=(cursor.getString(cursor.getColumnIndex("is_answer")));
                model.visited=(cursor.getString(cursor.getColumnIndex("visited")));
                model.qcType=(cursor.getInt(cursor.getColumnIndex("qc_type")));
                model.answerStatus=(cursor.getInt(cursor.getColumnIndex("answer_status")));
                model.matrixType=(cursor.getString(cursor.getColumnIndex("matrix_type")));
                model.matrixColumn=(cursor.getString(cursor.getColumnIndex("matrix_column")));
                model.matrixRow=(cursor.getString(cursor.getColumnIndex("matrix_row")));
                model.questionPointer=(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                model.future_date=(cursor.getString(cursor.getColumnIndex("future_date")));
                model.hidden=(cursor.getString(cursor.getColumnIndex("hidden")));
                model.field_order=(cursor.getInt(cursor.getColumnIndex("field_order")));
                model.displayConditions=(cursor.getString(cursor.getColumnIndex("display_conditions")));
                // Gson yields null for a null help_text. Malformed JSON throws, so none of the
                // fields after this line are set.
                model.helptext=(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")) , HelpText.class));
                model.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                model.max_length=(cursor.getString(cursor.getColumnIndex("max_length")));
                model.minimum=(cursor.getString(cursor.getColumnIndex("minimum")));
                model.maximum=(cursor.getString(cursor.getColumnIndex("maximum")));
                model.isInCorrect=(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                model.startDate=(cursor.getString(cursor.getColumnIndex("start_date")));

                model.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                model.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                model.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                model.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                model.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                model.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                model.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                model.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                model.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                model.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));

                model.dynamic_eligibility_status=(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                model.month_calculation_status=(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                model.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                model.potential_date_calculation=(cursor.getString(cursor.getColumnIndex("potential_date_calculation")));
                model.skip_setting=(cursor.getString(cursor.getColumnIndex("skip_setting_status")));

                model.unknown=( cursor.getString(cursor.getColumnIndex("unknown")));
                model.relational=(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                model.current_date_time=(cursor.getString(cursor.getColumnIndex("is_current_datetime")));



                // The cursor is closed only when a row was found.
                cursor.close();
            }

        } catch (Exception e){
            // The exception is only printed, and the partly filled model is still returned.
            e.printStackTrace();
        }
        finally {
            // The database is closed before the logic tables are queried, even when the read
            // failed.
            if (dbHelper != null)
                myDataBase.close();

        }

        // Logic is attached only when dbHelper is set. It is keyed on the questionId from the row,
        // which is null when nothing matched.
        if (dbHelper != null){
            LogicModel logic = new LogicModel();
            logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id,form_id, model.questionId);
            logic.validation_conditions = new ValidationConditionTable(context).getValidationCondition(user_id,form_id, model.questionId);
            logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id,form_id, model.questionId);
            model.logic = logic;

        }

        return model;
    }

/**
 * Writes potential follow-up question answer rows, along with their related
 * setting rows and multifield answers, into the database.
 */

    ////////////////////////////////////////////////
    // Database related methods                            /////
    //////////////////////////////////////////////

    /**
     * Insert data into database
     **/
    public void insertSingleToTable(QuestionDetailsModel model, String userId, String roleId, String projectId, String activityId, String subject_id, String stakeholderId, String lang_id, String synid_type, int iPreview) {

        // When dbHelper is null, myDataBase must already hold an open database supplied by the
        // caller; only a handle opened here is closed at the end.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        list = new ArrayList<>();
        // The setting tables below are all built on this same handle, so their deletes and inserts
        // commit together with the main question row in one transaction.
        myDataBase.beginTransactionNonExclusive();
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues cValues = new ContentValues();

        // Integer.parseInt throws NumberFormatException on a null or non-numeric id, for example
        // "12" is stored as integer 12 but "12a" throws.
        cValues.put("user_id", Integer.parseInt(userId));
        cValues.put("question_id", Integer.parseInt(model.basic.question_id));
        cValues.put("role_id", roleId);
        cValues.put("project_id", projectId);
        cValues.put("activity_id", activityId);
        cValues.put("subject_id", subject_id);
        cValues.put("stakeholder_id", stakeholderId);
        cValues.put("is_preview", iPreview);
        cValues.put("form_id", Integer.parseInt(model.basic.form_id));
        cValues.put("question_key", model.basic.question_key);
        cValues.put("question_title", model.basic.question_title);
        cValues.put("question_image", model.basic.question_image);
        cValues.put("question_type", model.basic.question_type);
        cValues.put("question_required", model.basic.required);
        cValues.put("section_id", model.basic.section_id);
        cValues.put("group_id", model.basic.group_id);
        cValues.put("validation_condition", model.basic.validation_conditions);
        cValues.put("default_value", model.basic.default_value);
        cValues.put("question_widget", model.basic.widget);
        cValues.put("display_condition", model.basic.display_conditions);
        cValues.put("future_date", model.basic.future_date);
        // Help text is stored as its Gson JSON form; a null helptext becomes the text "null".
        cValues.put("help_text", new Gson().toJson(model.basic.helptext).toString());
        cValues.put("place_holder", model.basic.placeholder);
        cValues.put("size", model.basic.size);
        cValues.put("max_length", model.basic.max_length);
        cValues.put("no_of_values", model.basic.no_of_values);
        cValues.put("on_value", model.basic.onValue);
        cValues.put("off_value", model.basic.offValue);
        cValues.put("data_type", model.basic.date_type);
        cValues.put("precision", model.basic.precision);
        cValues.put("scale", model.basic.scale);
        cValues.put("minimum", model.basic.minimum);
        cValues.put("maximum", model.basic.maximum);
        cValues.put("allow_file_extension", model.basic.allowed_file_extension);
        cValues.put("max_upload_size", model.basic.max_upload_size);
        cValues.put("default_file_path", model.basic.default_file_path);
        cValues.put("rows", model.basic.rows);
        cValues.put("tracking_form_status", model.basic.status);
        cValues.put("allow_values_options", model.basic.allowed_values_options);
        cValues.put("q_type", model.basic.q_type);
        cValues.put("exposure", model.basic.exposure);
        cValues.put("outcome", model.basic.outcome);
        cValues.put("multi_fields", model.basic.multifields);
        cValues.put("hidden", model.basic.hidden);
        cValues.put("display_condition", model.basic.display_conditions);
        cValues.put("validation_condition", model.basic.validation_conditions);
        cValues.put("default_value", model.basic.default_value);
        cValues.put("matrix_type", model.basic.matrix_type);
        cValues.put("matrix_row", model.basic.matrix_row);
        cValues.put("matrix_column", model.basic.matrix_column);
        cValues.put("dynamic_query", model.basic.dynamic_query);
        cValues.put("lang_id", lang_id);
        cValues.put("field_order", model.basic.field_order);
        cValues.put("answer", model.answer);
        cValues.put("no_of_values", model.basic.no_of_values);
        // A freshly inserted question always starts unanswered and unvisited, whatever the model
        // holds.
        cValues.put("is_answer", "0");
        cValues.put("type", synid_type);
        cValues.put("visited", "0");
        cValues.put("potential_date_calculation", model.basic.potential_date_calculation);
        cValues.put("multiple_response_type", model.basic.multiple_answers);
        cValues.put("multiple_number_answer", model.basic.multiple_number_answer);
        cValues.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
        cValues.put("autofill_setting", model.basic.autofill_setting);
        cValues.put("replacement_setting", model.basic.replacement_setting);
        cValues.put("score_preference", model.basic.score_preference);
        cValues.put("relational_field", model.basic.relational_field);
        cValues.put("title_replacement", model.basic.title_replacement);
        cValues.put("option_replacement", model.basic.option_replacement);
        cValues.put("level_preference", model.basic.level_preference);
        cValues.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
        cValues.put("month_calculation_status", model.basic.month_calculation_status);
        cValues.put("question_equation", model.basic.equation);
        cValues.put("skip_setting_status", model.basic.skip_setting);
        cValues.put("unknown", model.basic.unknown);
        cValues.put("relational_subject", model.basic.relational);
        cValues.put("is_current_datetime", model.basic.current_date_time);
        // Options are stored as a JSON array built with gsonType, the List<OptionsModel> type, so
        // readers must parse it back with the same type.
        cValues.put("options", gson.toJson(model.option, gsonType));

        // Multifield sub-questions are collected here and written after the main transaction
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            if (model.multifield_option.size() > 0) {


                try {
                    // One entry per parent question, keyed by the parent's question_id, holding
                    // all of its sub-questions.
                    MultiFieldIdWithList id = new MultiFieldIdWithList();
                    id.multiFieldId = model.basic.question_id;

                    for (QuestionDetailsModel modelNew : model.multifield_option) {
                        id.multiFieldList.add(modelNew);
                    }

                    list.add(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // The multifield_option column is always left empty here, because sub-questions go to
        // their own table.
        cValues.put("multifield_option", "");
        // Each setting block follows the same rule: only when new data is non-empty are the old
        // rows for this user, form, role and question deleted and the new ones inserted. A null or
        // empty list leaves existing rows untouched.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data, userId, projectId, activityId, subject_id);
        }
        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, userId, projectId, activityId, subject_id);
        }
        if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
            fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId, model.basic.form_id, roleId);
        }
        if (model.basic.dynamic_eligibility != null && model.basic.dynamic_eligibility.size() > 0)
        {
            dynamicEligibilityTable.deleteAll(userId,model.basic.form_id,roleId,model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility,userId,projectId,activityId, subject_id);
        }
        if (model.basic.month_calculation != null && model.basic.month_calculation.size() > 0)
        {
            monthCalculationTable.deleteAll(userId,model.basic.form_id,roleId,model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation,userId,projectId,activityId, subject_id);
        }
        if (model.basic.skip_setting_data != null && model.basic.skip_setting_data.size() > 0)
        {
            skipSettingTable.deleteAll(userId,model.basic.form_id,roleId,model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data,userId,projectId,activityId,subject_id);
        }
         if (model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
            validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
            // Validation conditions are keyed by role and question id, not by project, activity
            // and subject like most other setting tables.
            validationConditionTable.insertToTable(model.logic.validation_conditions, userId, roleId, model.basic.question_id);
        }
        if (model.basic.dynamic_query_data != null && model.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data, userId, projectId, activityId, subject_id);
        }
        if (model.basic.calculation_data != null && model.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data, userId, projectId, activityId, subject_id);
        }
        if (model.basic.relational_data != null && model.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data, userId, projectId, activityId, subject_id, model.basic.form_id);
        }
        if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model.basic.form_id, roleId);
        }

        // With CONFLICT_IGNORE, a row that violates a unique constraint is silently skipped and
        // the existing row is kept, even though the setting tables above have already been
        // replaced.
        myDataBase.insertWithOnConflict("potential_followup_form", null, cValues, SQLiteDatabase.CONFLICT_IGNORE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // A caller-supplied handle stays open, so the caller keeps ownership of it.
        if (dbHelper != null) {
            myDataBase.close();
        }
        if (list != null && list.size() > 0)
            for (int i = 0; i < list.size(); i++) {
                PotentialMultifieldAnswerTable multifieldTable = null;
                try {
                    // The handle is closed when it came from dbHelper, so a fresh writable
                    // database is taken from DbHelper.getInstanceDC(context). A caller-supplied
                    // handle is still open and is reused.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    multifieldTable = new PotentialMultifieldAnswerTable(myDataBase);
                    // Each sub-question list is written with its parent's question id, and the
                    // last argument is always an empty string here.
                    multifieldTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subject_id, stakeholderId, lang_id, synid_type, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Insert a list of form questions into the database
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String userId, String roleId, String projectId, String activityId, String subject_id, String stakeholderId, String lang_id, String type, String prev_question_id) {
        // When dbHelper is null, myDataBase must already hold an open database supplied by the
        // caller; only a handle opened here is closed at the end.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // All rows of the list go in one transaction. An empty list runs no inserts and commits an
        // empty transaction.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < list.size(); i++) {
            FormQuestionDbModel model = list.get(i);
            ContentValues cValues = new ContentValues();
            // user_id, question_id and form_id are parsed to integers, so each must be a numeric
            // string or parseInt throws.
            cValues.put("user_id", Integer.parseInt(userId));
            cValues.put("question_id", Integer.parseInt(model.questionId));
            cValues.put("role_id", roleId);
            cValues.put("project_id", projectId);
            cValues.put("activity_id", activityId);
            cValues.put("subject_id", subject_id);
            cValues.put("stakeholder_id", stakeholderId);
            cValues.put("form_id", Integer.parseInt(model.formId));
            cValues.put("question_key", model.questionKey);
            cValues.put("question_title", model.questionTitle);
            cValues.put("question_image", model.questionImage);
            cValues.put("question_type", model.questionType);
            cValues.put("question_required", model.required);
            cValues.put("validation_condition", model.validationConditons);
            cValues.put("default_value", model.defaultValue);
            cValues.put("display_condition", model.displayConditions);
            cValues.put("help_text", new Gson().toJson(model.helptext).toString());
            cValues.put("place_holder", model.placeholder);
            cValues.put("size", model.size);
            cValues.put("max_length", model.max_length);
            cValues.put("minimum", model.minimum);
            cValues.put("maximum", model.maximum);
            cValues.put("maximum", model.maximum);
            cValues.put("field_order", model.field_order);
            cValues.put("allow_values_options", model.allowed_values_options);
            cValues.put("q_type", model.qcType);
            cValues.put("hidden", model.hidden);
            cValues.put("display_condition", model.displayConditions);
            cValues.put("matrix_type", model.matrixType);
            cValues.put("matrix_row", model.matrixRow);
            cValues.put("matrix_column", model.matrixColumn);
            cValues.put("lang_id", lang_id);
            cValues.put("answer", model.answer);
            cValues.put("skip_question", model.skipQuestion);
            // Unlike insertSingleToTable, answer state, visited flag and question pointer are
            // taken from the model, so saved progress is carried over.
            cValues.put("is_answer", model.isAnswer);
            cValues.put("qc_type", model.qcType);
            cValues.put("answer_status", model.answerStatus);
            cValues.put("type", type);
            cValues.put("visited", model.visited);
            cValues.put("question_pointer", model.questionPointer);
            cValues.put("display_conditions", model.displayConditions);
            cValues.put("future_date", model.future_date);
            cValues.put("no_of_values", model.no_of_values);
            cValues.put("potential_date_calculation", model.potential_date_calculation);
            cValues.put("multiple_response_type", model.multiple_answers);
            cValues.put("multiple_number_answer", model.multiple_number_answer);
            cValues.put("advance_checkbox_setting", model.advance_checkbox_setting);
            cValues.put("autofill_setting", model.autofill_setting);
            cValues.put("replacement_setting", model.replacement_setting);
            cValues.put("score_preference", model.score_preference);
            cValues.put("relational_field", model.relational_field);
            cValues.put("title_replacement", model.title_replacement);
            cValues.put("option_replacement", model.option_replacement);
            cValues.put("level_preference", model.level_preference);
            cValues.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            cValues.put("month_calculation_status", model.month_calculation_status);
            cValues.put("question_equation", model.equation);
            cValues.put("skip_setting_status", model.skip_setting);
            cValues.put("unknown", model.unknown);
            cValues.put("relational_subject", model.relational);
            cValues.put("is_current_datetime", model.current_date_time);
            cValues.put("options", gson.toJson(model.options, gsonType));
            // multifield_option is stored exactly as held by the model instead of being split into
            // the multifield table.
            cValues.put("multifield_option", model.multifield_option);
            // A row that conflicts with an existing one is skipped and the rest of the list is
            // still inserted.
            myDataBase.insertWithOnConflict("potential_followup_form", null, cValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

/**
 * Saves potential follow-up questions and their answers, with their related
 * setting tables, into the local database.
 */

    /**
     * Saves each question as a row of potential_followup_form and refreshes its setting tables,
     * all in one transaction. userId and every question's question_id and form_id must be decimal
     * integers, or Integer.parseInt throws NumberFormatException. An empty questionList commits an
     * empty transaction and writes no sub-questions.
     */
    public void insertToTable(List<QuestionDetailsModel> questionList, String userId, String roleId, String projectId, String activityId, String subjectID, String context_id, String lang_id, String isFlag, int isPreview) {
        // With a helper, a writable database is opened here and closed after commit. Without one,
        // myDataBase must already be open and is left open for the caller.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Non-exclusive so readers on other connections are not blocked while the deletes and
        // inserts below commit together or not at all.
        myDataBase.beginTransactionNonExclusive();
        // Every setting table gets this same handle, so its deletes and inserts take part in the
        // transaction.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable calculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        list = new ArrayList<>();
        String f_id = "";
        for (int i = 0; i < questionList.size(); i++) {
            QuestionDetailsModel questionDetailsModel = questionList.get(i);
            ContentValues contentValues = new ContentValues();
            // Kept as an integer column, unlike role, project, activity and subject, which go in
            // as given.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectID);
            contentValues.put("stakeholder_id", context_id);
            contentValues.put("is_preview", isPreview);
            if (f_id.equalsIgnoreCase("")) {
                f_id = questionDetailsModel.basic.form_id;
            }
            contentValues.put("form_id", Integer.parseInt(questionDetailsModel.basic.form_id));
            contentValues.put("question_key", questionDetailsModel.basic.question_key);
            contentValues.put("question_title", questionDetailsModel.basic.question_title);
            contentValues.put("question_image", questionDetailsModel.basic.question_image);
            contentValues.put("question_type", questionDetailsModel.basic.question_type);
            contentValues.put("question_required", questionDetailsModel.basic.required);
            contentValues.put("section_id", questionDetailsModel.basic.section_id);
            contentValues.put("group_id", questionDetailsModel.basic.group_id);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);
            contentValues.put("question_widget", questionDetailsModel.basic.widget);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            contentValues.put("future_date", questionDetailsModel.basic.future_date);
            // toJsonTree turns a null helptext into JsonNull, so the column gets the text "null"
            // rather than SQL NULL.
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
            contentValues.put("multi_fields", questionDetailsModel.basic.multifields);
            contentValues.put("hidden", questionDetailsModel.basic.hidden);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);
            contentValues.put("matrix_type", questionDetailsModel.basic.matrix_type);
            contentValues.put("matrix_row", questionDetailsModel.basic.matrix_row);
            contentValues.put("matrix_column", questionDetailsModel.basic.matrix_column);
            contentValues.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
            contentValues.put("lang_id", lang_id);
            contentValues.put("field_order", questionDetailsModel.basic.field_order);
            contentValues.put("answer", questionDetailsModel.answer);
            contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);
            // Each stored question starts as not answered and not visited.
            contentValues.put("is_answer", "0");
            contentValues.put("type", isFlag);
            contentValues.put("visited", "0");
            contentValues.put("potential_date_calculation", questionDetailsModel.basic.potential_date_calculation);
            contentValues.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
            contentValues.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
            contentValues.put("autofill_setting", questionDetailsModel.basic.autofill_setting);
            contentValues.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
            contentValues.put("score_preference", questionDetailsModel.basic.score_preference);
            contentValues.put("relational_field", questionDetailsModel.basic.relational_field);
            contentValues.put("title_replacement", questionDetailsModel.basic.title_replacement);
            contentValues.put("option_replacement", questionDetailsModel.basic.option_replacement);
            contentValues.put("level_preference", questionDetailsModel.basic.level_preference);
            contentValues.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
            contentValues.put("question_equation", questionDetailsModel.basic.equation);
            contentValues.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
            contentValues.put("unknown", questionDetailsModel.basic.unknown);
            contentValues.put("relational_subject", questionDetailsModel.basic.relational);
            contentValues.put("is_current_datetime", questionDetailsModel.basic.current_date_time);
            // The options list is kept as a JSON string in a single column.
            contentValues.put("options", gson.toJson(questionDetailsModel.option, gsonType));
            // Multi-field sub-questions are not stored in this row. They are queued with the
            // parent's question_id and written to the multi-field answer table after this
            // transaction commits.
            if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0 && questionDetailsModel.multifield_option.size() > 0) {
                try {
                    // A failure while queuing sub-questions is only printed, and the parent row is
                    // still inserted.
                    MultiFieldIdWithList model = new MultiFieldIdWithList();
                    model.multiFieldId = questionList.get(i).basic.question_id;
                    for (QuestionDetailsModel q_Model : questionDetailsModel.multifield_option) {
                        model.multiFieldList.add(q_Model);
                    }
                    list.add(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Stored as empty because the sub-questions live in their own table.
            contentValues.put("multifield_option", "");
            if (questionList.get(i).basic.replacement_setting_data != null && questionList.get(i).basic.replacement_setting_data.size() > 0) {
                // Stored rows for this user, form, role and question are deleted before the new
                // ones go in, so re-saving does not duplicate them. This only happens when the
                // incoming list is non-empty. A null or empty list leaves any previously stored
                // settings in place.
                replacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                replacementTable.insertToTable(questionList.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.autofill_setting_data != null && questionList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                autoFillTable.insertToTable(questionList.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).logic.field_skip_pattern != null && questionList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                // Skip patterns are keyed by form and role rather than by project, activity and
                // subject like the other settings.
                fieldSkipPatternTable.insertToTable(questionList.get(i).logic.field_skip_pattern, userId, questionList.get(i).basic.form_id, roleId);
            }

            if (questionList.get(i).basic.dynamic_eligibility != null && questionList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionList.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.month_calculation != null && questionList.get(i).basic.month_calculation.size() > 0) {
                calculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                calculationTable.insertToTable(questionList.get(i).basic.month_calculation, userId, projectId, activityId, subjectID);
            }

            if (questionList.get(i).basic.skip_setting_data != null && questionList.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                skipSettingTable.insertToTable(questionList.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).logic.validation_conditions != null && questionList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                // Validation conditions are keyed by role and question id.
                validationConditionTable.insertToTable(questionList.get(i).logic.validation_conditions, userId, roleId, questionList.get(i).basic.question_id);
            }
            if (questionList.get(i).basic.dynamic_query_data != null && questionList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicQuerySettingTable.insertToTable(questionList.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.calculation_data != null && questionList.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                calculatedFieldTable.insertToTable(questionList.get(i).basic.calculation_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.relational_data != null && questionList.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                relationQuestionTable.insertToTable(questionList.get(i).basic.relational_data, userId, projectId, activityId, subjectID, questionList.get(i).basic.form_id);
            }
            if (questionList.get(i).logic.form_skip_pattern != null && questionList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionList.get(i).logic.form_skip_pattern, userId, questionList.get(i).basic.form_id, roleId);
            }
            // CONFLICT_IGNORE keeps an existing row for the same key untouched, including its
            // stored answer, is_answer and visited values. The setting tables above were still
            // replaced, so a re-save can refresh settings while the question row stays as it was.
            myDataBase.insertWithOnConflict("potential_followup_form", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // Commits every question row and setting written in the loop together.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Closed only when this object opened the database through its helper. A handle supplied
        // from outside stays open.
        if (dbHelper != null)
            myDataBase.close();
        // Multi-field sub-questions are saved after the main transaction has been committed
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // The database was closed above when a helper opened it, so it is reopened
                    // through DbHelper.getInstanceDC, which then needs a non-null context. Each
                    // group has its own try so one failing group does not stop the rest. These
                    // writes are outside the main transaction, so a failure here leaves the parent
                    // rows committed.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    PotentialMultifieldAnswerTable multiFieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);
                    // The first overload stores sub-questions with an empty answer.
                    multiFieldAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectID, context_id, lang_id, isFlag, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does the same as the overload above, but existing question rows are replaced rather than
     * kept, and skip setting data is not saved. The answer argument is only passed to the
     * multi-field sub-questions. Parent rows take each question's own answer.
     */
    public void insertToTable(List<QuestionDetailsModel> questionList, String userId, String roleId, String projectId, String activityId, String subjectID, String context_id, String lang_id, String isFlag, int isPreview, String answer) {
        // With a helper, a writable database is opened here and closed after commit. Without one,
        // myDataBase must already be open and is left open for the caller.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Non-exclusive so readers on other connections are not blocked while the deletes and
        // inserts below commit together or not at all.
        myDataBase.beginTransactionNonExclusive();
        // Every setting table gets this same handle, so its deletes and inserts take part in the
        // transaction.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable calculationTable = new MonthCalculationTable(myDataBase);
        list = new ArrayList<>();
        for (int i = 0; i < questionList.size(); i++) {
            QuestionDetailsModel questionDetailsModel = questionList.get(i);
            ContentValues contentValues = new ContentValues();
            // Kept as an integer column, unlike role, project, activity and subject, which go in
            // as given.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectID);
            contentValues.put("stakeholder_id", context_id);
            contentValues.put("is_preview", isPreview);
            contentValues.put("form_id", Integer.parseInt(questionDetailsModel.basic.form_id));
            contentValues.put("question_key", questionDetailsModel.basic.question_key);
            contentValues.put("question_title", questionDetailsModel.basic.question_title);
            contentValues.put("question_image", questionDetailsModel.basic.question_image);
            contentValues.put("question_type", questionDetailsModel.basic.question_type);
            contentValues.put("question_required", questionDetailsModel.basic.required);
            contentValues.put("section_id", questionDetailsModel.basic.section_id);
            contentValues.put("group_id", questionDetailsModel.basic.group_id);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);
            contentValues.put("question_widget", questionDetailsModel.basic.widget);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            contentValues.put("future_date", questionDetailsModel.basic.future_date);
            // toJsonTree turns a null helptext into JsonNull, so the column gets the text "null"
            // rather than SQL NULL.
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
            contentValues.put("multi_fields", questionDetailsModel.basic.multifields);
            contentValues.put("hidden", questionDetailsModel.basic.hidden);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);
            contentValues.put("matrix_type", questionDetailsModel.basic.matrix_type);
            contentValues.put("matrix_row", questionDetailsModel.basic.matrix_row);
            contentValues.put("matrix_column", questionDetailsModel.basic.matrix_column);
            contentValues.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
            contentValues.put("lang_id", lang_id);
            contentValues.put("field_order", questionDetailsModel.basic.field_order);
            contentValues.put("answer", questionDetailsModel.answer);
            contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);
            // Each stored question starts as not answered and not visited.
            contentValues.put("is_answer", "0");
            contentValues.put("type", isFlag);
            contentValues.put("visited", "0");
            contentValues.put("potential_date_calculation", questionDetailsModel.basic.potential_date_calculation);
            contentValues.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
            contentValues.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
            contentValues.put("autofill_setting", questionDetailsModel.basic.autofill_setting);
            contentValues.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
            contentValues.put("score_preference", questionDetailsModel.basic.score_preference);
            contentValues.put("relational_field", questionDetailsModel.basic.relational_field);
            contentValues.put("title_replacement", questionDetailsModel.basic.title_replacement);
            contentValues.put("option_replacement", questionDetailsModel.basic.option_replacement);
            contentValues.put("level_preference", questionDetailsModel.basic.level_preference);
            contentValues.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
            contentValues.put("question_equation", questionDetailsModel.basic.equation);
            contentValues.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
            contentValues.put("unknown", questionDetailsModel.basic.unknown);
            contentValues.put("relational_subject", questionDetailsModel.basic.relational);
            contentValues.put("is_current_datetime", questionDetailsModel.basic.current_date_time);
            // The options list is kept as a JSON string in a single column.
            contentValues.put("options", gson.toJson(questionDetailsModel.option, gsonType));
            // Sub-questions are queued with the parent's question_id and written after commit, and
            // this row stores an empty multifield_option.
            if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0 && questionDetailsModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList model = new MultiFieldIdWithList();
                    model.multiFieldId = questionList.get(i).basic.question_id;
                    for (QuestionDetailsModel q_Model : questionDetailsModel.multifield_option) {
                        model.multiFieldList.add(q_Model);
                    }
                    list.add(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            contentValues.put("multifield_option", "");
            // Stored rows for this user, form, role and question are removed first. This only
            // happens when new data is present, so a null or empty list keeps the old settings.
            if (questionList.get(i).basic.replacement_setting_data != null && questionList.get(i).basic.replacement_setting_data.size() > 0) {
                replacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                replacementTable.insertToTable(questionList.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.autofill_setting_data != null && questionList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                autoFillTable.insertToTable(questionList.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).logic.field_skip_pattern != null && questionList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionList.get(i).logic.field_skip_pattern, userId, questionList.get(i).basic.form_id, roleId);
            }

            if (questionList.get(i).basic.dynamic_eligibility != null && questionList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionList.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.month_calculation != null && questionList.get(i).basic.month_calculation.size() > 0) {
                calculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                calculationTable.insertToTable(questionList.get(i).basic.month_calculation, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).logic.validation_conditions != null && questionList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                validationConditionTable.insertToTable(questionList.get(i).logic.validation_conditions, userId, roleId, questionList.get(i).basic.question_id);
            }
            if (questionList.get(i).basic.dynamic_query_data != null && questionList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicQuerySettingTable.insertToTable(questionList.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.calculation_data != null && questionList.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                calculatedFieldTable.insertToTable(questionList.get(i).basic.calculation_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.relational_data != null && questionList.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                relationQuestionTable.insertToTable(questionList.get(i).basic.relational_data, userId, projectId, activityId, subjectID, questionList.get(i).basic.form_id);
            }
            if (questionList.get(i).logic.form_skip_pattern != null && questionList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionList.get(i).logic.form_skip_pattern, userId, questionList.get(i).basic.form_id, roleId);
            }
            // CONFLICT_REPLACE drops any existing row for the same key and writes this one, so a
            // stored answer is replaced by the question's own answer and is_answer and visited go
            // back to "0".
            myDataBase.insertWithOnConflict("potential_followup_form", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Commits every question row and setting written in the loop together.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Closed only when this object opened the database through its helper. A handle supplied
        // from outside stays open.
        if (dbHelper != null)
            myDataBase.close();
        // With a helper the database was closed above, so the multi-field table opens its own connection
        if (dbHelper != null) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        // Each group is tried on its own, so one failure does not stop the rest.
                        // These writes are outside the committed transaction.
                        PotentialMultifieldAnswerTable multiFieldAnswerTable = new PotentialMultifieldAnswerTable(context);
                        multiFieldAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectID, context_id, lang_id, isFlag, answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Without a helper the supplied handle is still open, so the sub-questions are written
            // through it.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        PotentialMultifieldAnswerTable multiFieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);
                        multiFieldAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectID, context_id, lang_id, isFlag, answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reports whether any row with this question_id exists, in any language or for any user. Any
     * exception is swallowed and reported as false.
     */
    public boolean isExistQuestion(String questionId) {

        // When dbHelper is null, the myDataBase already held is used and left open, so the caller
        // owns that connection. Every method here follows this rule.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        boolean status = false;
        try {

            cursor = myDataBase.query("potential_followup_form", null, " question_id=?", new String[]{questionId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    status = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return status;

    }

    /**
     * Returns is_preview from the first row matching user, form and language. If no row matches,
     * it returns 0.
     */
    public int isPreview(String userId, String formId, String langBy) {
        int isPreview = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("potential_followup_form", null, " user_id=? AND form_id =? AND lang_id =? ", new String[]{userId, formId, langBy}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            isPreview = cursor.getInt(cursor.getColumnIndex("is_preview"));
            cursor.moveToNext();
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        return isPreview;
    }

    /**
     * Writes one answer to the row keyed by question, language, stakeholder and user. answerStatus
     * is stored in both isInCorrect and answer_status, and skipInfoTxt goes to is_answer.
     */
    public void submitAnswerByQuestion(String userId, String que_id, String answer, String skipInfoTxt, String visible, String questionSkipFrom, String langId, int answerStatus, int pointer, String stakehldrId, String startDate, String answerString) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("answer", answer);
        cv.put("is_answer", skipInfoTxt);
        cv.put("isInCorrect", answerStatus);
        cv.put("visited", visible);
        cv.put("answer_status", answerStatus);
        cv.put("question_pointer", pointer);
        cv.put("start_date", startDate);

        // With CONFLICT_REPLACE, a unique-constraint clash caused by this update deletes the
        // clashing rows instead of failing the update.
        myDataBase.updateWithOnConflict("potential_followup_form", cv, " question_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?", new String[]{que_id, langId, stakehldrId, userId}, SQLiteDatabase.CONFLICT_REPLACE);

        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Matches only question and stakeholder, so the pointer changes for every user and language
     * holding that question.
     */
    public void updatePointer(String questionId, String stkhldrId, int total_pointer) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("question_pointer", total_pointer);
        myDataBase.update("potential_followup_form", cv, "question_id=? AND stakeholder_id=?", new String[]{questionId, stkhldrId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Copies the question definition from the model onto its row and refreshes its rule tables.
     * The row is matched by question_id alone, so every user and language copy is overwritten;
     * answer, is_answer and visited are kept.
     * Multifield child questions are updated last.
     */
    public void updateQuestionById(QuestionDetailsModel questionModel, String formType, int isPreview, String userId, String langId, String stakeHolderId, String occurrenceNo, String treeId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        list = new ArrayList<>();

        // All helper tables share this one connection, so they must be built after it is opened
        // and used before it is closed below.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues cv = new ContentValues();
        cv.put("question_title", questionModel.basic.question_title);
        cv.put("question_image", questionModel.basic.question_image);
        cv.put("question_type", questionModel.basic.question_type);
        cv.put("question_required", questionModel.basic.required);
        cv.put("validation_condition", questionModel.basic.validation_conditions);
        cv.put("default_value", questionModel.basic.default_value);
        cv.put("question_widget", questionModel.basic.widget);
        cv.put("display_condition", questionModel.basic.display_conditions);
        cv.put("future_date", questionModel.basic.future_date);

        // skip_question is written only when the model carries one, so a null keeps the skip state
        // already stored.
        if (questionModel.basic.skipQuestion != null) {
            cv.put("skip_question", questionModel.basic.skipQuestion);
        }
        cv.put("is_preview", isPreview);
        Gson gson = new Gson();
        String helpTextList = gson.toJson(questionModel.basic.helptext).toString();

        cv.put("help_text", helpTextList);
        cv.put("place_holder", questionModel.basic.placeholder);
        cv.put("size", questionModel.basic.size);
        cv.put("max_length", questionModel.basic.max_length);
        cv.put("no_of_values", questionModel.basic.no_of_values);
        cv.put("on_value", questionModel.basic.onValue);
        cv.put("off_value", questionModel.basic.offValue);

        cv.put("data_type", questionModel.basic.date_type);
        cv.put("precision", questionModel.basic.precision);
        cv.put("scale", questionModel.basic.scale);
        cv.put("minimum", questionModel.basic.minimum);
        cv.put("maximum", questionModel.basic.maximum);
        cv.put("allow_file_extension", questionModel.basic.allowed_file_extension);
        cv.put("max_upload_size", questionModel.basic.max_upload_size);
        cv.put("default_file_path", questionModel.basic.default_file_path);
        cv.put("rows", questionModel.basic.rows);
        cv.put("tracking_form_status", questionModel.basic.status);

        cv.put("allow_values_options", questionModel.basic.allowed_values_options);
        cv.put("q_type", questionModel.basic.q_type);
        cv.put("exposure", questionModel.basic.exposure);
        cv.put("outcome", questionModel.basic.outcome);
        cv.put("multi_fields", questionModel.basic.multifields);

        cv.put("hidden", questionModel.basic.hidden);
        cv.put("display_condition", questionModel.basic.display_conditions);
        cv.put("validation_condition", questionModel.basic.validation_conditions);
        cv.put("default_value", questionModel.basic.default_value);
        cv.put("matrix_type", questionModel.basic.matrix_type);
        cv.put("matrix_row", questionModel.basic.matrix_row);
        cv.put("matrix_column", questionModel.basic.matrix_column);

        cv.put("dynamic_query", questionModel.basic.dynamic_query);
        cv.put("field_order", questionModel.basic.field_order);

        cv.put("type", formType);
        cv.put("multiple_response_type", questionModel.basic.multiple_answers);
        cv.put("multiple_number_answer", questionModel.basic.multiple_number_answer);
        cv.put("advance_checkbox_setting", questionModel.basic.advance_checkbox_setting);
        cv.put("autofill_setting", questionModel.basic.autofill_setting);
        cv.put("replacement_setting", questionModel.basic.replacement_setting);
        cv.put("dynamic_eligibility_status", questionModel.basic.dynamic_eligibility_status);
        cv.put("month_calculation_status", questionModel.basic.month_calculation_status);
        cv.put("question_equation", questionModel.basic.equation);
        cv.put("potential_date_calculation", questionModel.basic.potential_date_calculation);
        cv.put("skip_setting_status", questionModel.basic.skip_setting);
        cv.put("unknown", questionModel.basic.unknown);
        cv.put("relational_subject", questionModel.basic.relational);
        cv.put("is_current_datetime", questionModel.basic.current_date_time);
        cv.put("options", gson.toJson(questionModel.option, gsonType));
        // Child questions are only gathered here. They are written after the main row is updated
        // and the connection may have been closed.
        if (questionModel.multifield_option != null && questionModel.multifield_option.size() > 0) {

            try {
                if (questionModel.multifield_option.size() > 0) {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = questionModel.basic.question_id;
                    for (QuestionDetailsModel multiField : questionModel.multifield_option) {

                        multiFieldIdWithList.multiFieldList.add(multiField);
                    }
                    list.add(multiFieldIdWithList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Children live in their own table, so this column is always stored empty.
        cv.put("multifield_option", "");


        ///Question title replacement setting
        if (questionModel.basic.replacement_setting_data != null) {
            if (questionModel.basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                questionTitleReplacementTable.insertToTable(questionModel.basic.replacement_setting_data, userId, stakeHolderId, occurrenceNo, treeId);
            }
        }

        /// Question autofill setting
        if (questionModel.basic.autofill_setting_data != null) {
            if (questionModel.basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                autoFillQuestionTable.insertToTable(questionModel.basic.autofill_setting_data, userId, stakeHolderId, occurrenceNo, treeId);
            }
        }

        if (questionModel.logic != null) {

            /// Skip Pattern
            if (questionModel.logic.field_skip_pattern != null) {
                if (questionModel.logic.field_skip_pattern.size() > 0) {
                    fieldSkipPatternTable.deleteItems(userId, questionModel.basic.form_id, langId,questionModel.basic.question_id);
                    fieldSkipPatternTable.insertToTable(questionModel.logic.field_skip_pattern, userId, questionModel.basic.form_id, langId);
                }
            }
        }

        /// Dynamic eligibility
        if (questionModel.basic.dynamic_eligibility != null) {
            if (questionModel.basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionModel.basic.dynamic_eligibility, userId, stakeHolderId, occurrenceNo, treeId);
            }
        }

        /// Month Calculation
        if (questionModel.basic.month_calculation != null) {
            if (questionModel.basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                monthCalculationTable.insertToTable(questionModel.basic.month_calculation, userId, stakeHolderId, occurrenceNo, treeId);
            }
        }

        if (questionModel.basic.skip_setting_data != null) {
            if (questionModel.basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                skipSettingTable.insertToTable(questionModel.basic.skip_setting_data, userId, stakeHolderId, occurrenceNo, treeId);
            }
        }


        ///Validation Condition
        if (questionModel.logic != null) {
            if (questionModel.logic.validation_conditions != null) {
                if (questionModel.logic.validation_conditions.size() > 0) {
                    validationConditionTable.deleteItems(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                    validationConditionTable.insertToTable(questionModel.logic.validation_conditions, userId, langId, questionModel.basic.question_id);
                }
            }
        }

        /// Form skip pattern
        if (questionModel.logic != null) {
            if (questionModel.logic.form_skip_pattern != null) {
                if (questionModel.logic.form_skip_pattern.size() > 0) {
                    formSkipPatternTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                    formSkipPatternTable.insertToTable(questionModel.logic.form_skip_pattern, userId, questionModel.basic.form_id, langId);
                }
            }
        }

        // Returns the number of rows changed, which is logged. Zero means no row with this
        // question_id exists, because update never inserts.
        long i = myDataBase.updateWithOnConflict("potential_followup_form", cv, "question_id=?", new String[]{questionModel.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
        Log.e("Insertion", "" + i);
        // Everything from here on that uses myDataBase has to reopen it first, because this closes
        // it when dbHelper is set.
        if (dbHelper != null)
            myDataBase.close();

        if (list != null) {
            if (list.size() > 0) {
                for (int i2 = 0; i2 < list.size(); i2++) {
                    for (QuestionDetailsModel dd : list.get(i2).multiFieldList) {
                        // Reopens through the shared DbHelper instance when the connection was
                        // closed above or by a child table call.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                        }
                        PotentialMultifieldAnswerTable potentialMultifieldTable = new PotentialMultifieldAnswerTable(myDataBase);
                        // Only children already in the multifield table are updated. A missing
                        // child is not inserted.
                        if (potentialMultifieldTable.isExist(dd.basic.question_id)) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }
                            PotentialMultifieldAnswerTable pmfat = new PotentialMultifieldAnswerTable(myDataBase);
                            pmfat.updateSingleQuestion(dd, userId, list.get(i2).multiFieldId, langId, stakeHolderId, occurrenceNo, treeId, formType);
                        }
                    }
                }
            }
        }

    }

    /**
     * Setting skipQuestion to 1 also clears the stored answer. Any other value keeps the answer
     * and only changes the skip fields.
     */
    public void updateSkipQuestion(String userId, String que_id, String formId, String langId, String stakeHolderId, int skipQuestion, String questionSkipFrom) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        if (skipQuestion == 1) {
            cv.put("answer", "");
        }
        cv.put("skip_question", skipQuestion);
        cv.put("question_skip_from", questionSkipFrom);
        myDataBase.update("potential_followup_form", cv, " question_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{que_id, langId, userId, stakeHolderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Setting row_id to 1 clears the answer and resets question_pointer to 0, so a skipped
     * question starts again if it is shown later.
     */
    public void updateSkipQuestion(String userId, String que_id, String formId, String langId, String stakeHolderId, int row_id, String skip_pattern, String questionSkipFrom) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("skip_question", row_id);
        if (row_id == 1) {
            cv.put("answer", "");
            cv.put("question_pointer", 0);
        }
        cv.put("question_skip_from", questionSkipFrom);
        myDataBase.update("potential_followup_form", cv, " question_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{que_id, langId, userId, stakeHolderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

}
