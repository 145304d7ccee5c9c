/*
 * Stores form questions, their settings and answers in one SQLite table keyed by user, project,
 * activity, subject, stakeholder, language, form and question, and rebuilds rows into
 * QuestionDetailsModel or FormQuestionDbModel lists. A Context-built instance opens and closes its
 * own connection per call, then attaches replacement, autofill, skip-pattern and validation data
 * and multifield sub-questions or answers. An instance built on a passed SQLiteDatabase leaves
 * that connection open and skips those steps. The field list carries "MultipleFields" ids from a
 * row loop to that later step. The update methods write the answer, question_pointer and skip
 * flags that the skip readers read back.
 */
package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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

/**
 * The dbHelper field acts as the mode switch for the whole class. When it is non-null, this object
 * opened the connection and closes it, and the context-based lookups run. When it is null, the
 * caller's database is used as it is and left open, and most lookups that need context are
 * skipped. Every statement here targets the table potential_two_form_question_answer by its
 * literal name.
 */
public class PotentialTwoFormQuestionAnswerTable {

    /**
     * The composite primary key spans form, stakeholder, language, user, project, activity,
     * subject and question, so one question id can be stored once per such combination. role_id
     * and type are not part of the key, so rows that differ only in those columns collide. Each
     * insert chooses the conflict rule: insertStakeholderId and the first insertToTable ignore the
     * new row, and the second insertToTable replaces the old one. help_text and options hold JSON
     * text, and several flag columns default to 0.
     */
    private static final String CREATE_TABLE_FORM_POTENTIAL_FOLLOWUP = "CREATE TABLE IF NOT EXISTS potential_two_form_question_answer" +
            " ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ," +
            "question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ," +
            "display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ," +
            "help_text VARCHAR," +
            "section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR," +
            "on_value VARCHAR,off_value VARCHAR,data_type VARCHAR," +
            "precision VARCHAR,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR," +
            "allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR," +
            "rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,is_preview INTEGER,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,stakeholder_id VARCHAR,hidden VARCHAR," +
            "display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,activity_id VARCHAR,subject_id VARCHAR,type VARCHAR,generate_id VARCHAR,question_skip_from VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, " +
            "replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR, title_replacement VARCHAR, option_replacement VARCHAR, " +
            "level_preference VARCHAR,dynamic_eligibility_status VARCHAR,month_calculation_status VARCHAR,skip_setting_status VARCHAR," +
            "unknown VARCHAR,isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR,"+
            " PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";
    /**
     * Used only to build the related table objects and the multifield tables. It stays null in the
     * SQLiteDatabase constructor, which is why most of those steps test dbHelper first.
     */
    private Context context;
    /**
     * The current connection. In helper mode each method reassigns it from dbHelper and closes it
     * before returning. closeDB and getFormId work on whatever it last held.
     */
    private SQLiteDatabase myDataBase;
    //---------------------------- Variables ---------------------------------------------
    private DbHelper dbHelper;
    /**
     * Converter for the options column. It and gsonType are used both when the inserts write
     * options and when getOptions reads them back, so the stored JSON and the parsed type stay
     * matched.
     */
    private Gson gson = new Gson();
    /**
     * The anonymous TypeToken subclass keeps the generic type List<OptionsModel> at run time. A
     * plain List.class would make Gson build untyped maps instead of OptionsModel objects.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    // ids of "MultipleFields" questions whose sub-questions are loaded afterwards
    private List<MultiFieldIdWithList> list;


    /**
     * Helper mode: methods open and close their own connection and run the related-table lookups
     * through context.
     */
    public PotentialTwoFormQuestionAnswerTable(Context context) {
        this.context = context;
        // Obtained from DbHelper.getInstanceDC. A non-null value here is what every dbHelper check
        // below tests.
        dbHelper = DbHelper.getInstanceDC(context);
        // Created up front so that the readers which only append to it never meet null.
        list = new ArrayList<>();
    }

    /**
     * Borrowed-connection mode: dbHelper and context stay null, so methods use db directly, do not
     * close it behind the dbHelper checks, and skip the context-based lookups that are guarded.
     */
    public PotentialTwoFormQuestionAnswerTable(SQLiteDatabase db) {
        // The caller keeps ownership of db. closeDB is the only method here that closes it without
        // a dbHelper check.
        this.myDataBase = db;
        // Initialised for the same reason as in the other constructor: appending readers expect a
        // list.
        list = new ArrayList<>();

    }

    /**
     * Turns the options column back into OptionsModel objects with the same TypeToken the inserts
     * wrote it with. Malformed JSON throws a Gson exception, which propagates to the calling
     * reader.
     */
    private List<OptionsModel> getOptions(String option) {
        // The result is whatever Gson builds for the stored array, with one OptionsModel per
        // element.
        return gson.fromJson(option, gsonType);
    }

    /**
     * Called with the database that is being created. IF NOT EXISTS lets the statement run again
     * on an existing file without an error.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_POTENTIAL_FOLLOWUP);
    }

    /**
     * Closes only the connection last held in myDataBase. A null or already closed connection is
     * left alone.
     */
    public void closeDB() {
        // With no prior call, myDataBase can still be null in helper mode, so the null test comes
        // first.
        if (myDataBase != null) {
            if (myDataBase.isOpen())
                myDataBase.close();
        }
    }

    // delete the items of one type and language
    public void deleteItems (String user_id, String role_id, String project_id,String  activity_id, String subject_id, String form_id, String language,String type ) {

        // In helper mode a writable connection is opened here and closed after the delete. With a
        // borrowed connection both steps are skipped.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // Removes every row of one user, role, project, activity, subject, type and language. The
        // argument array follows the order of the ? marks, so type is bound before the language.
        myDataBase.delete("potential_two_form_question_answer",
                "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND lang_id=? "
                ,new String[]{user_id,role_id,project_id,activity_id,subject_id,type,language});
        // Closes only a connection that this method opened itself.
        if (dbHelper != null)
            myDataBase.close();

    }



    // delete the items of one group
    public void deleteItemsByGroupId(String user_id, String role_id,String project_id, String activity_id, String subject_id, String form_id, String language,String type,String stakeholder_id,String group_id) {

        // Opens a writable connection only in helper mode, as in the other deletes.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // Narrows the delete to one group and one stakeholder. The arguments run user, role,
        // project, activity, subject, group, type, stakeholder, language, matching the
        // placeholders in that order.
        myDataBase.delete("potential_two_form_question_answer",
                "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND group_id=? AND type=? AND stakeholder_id=? AND lang_id=? "
                ,new String[]{user_id,role_id, project_id,activity_id,subject_id,group_id,type,stakeholder_id,language});
        // The connection is closed right after the delete, so every call reopens it.
        if (dbHelper != null)
            myDataBase.close();

    }
    // delete the items of one section
    public void deleteItemsBySectionId (String user_id, String role_id, String project_id,String  activity_id, String subject_id, String form_id, String language,String type ,String stakeholder_id,String section_id ) {

        // Same open and close pattern as the other deletes.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // Deletes one section's rows. Here type comes before section_id, and both come before
        // stakeholder and language, in the condition and in the array.
        myDataBase.delete("potential_two_form_question_answer",
                "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND section_id=? AND stakeholder_id=? AND lang_id=? "
                ,new String[]{user_id,role_id,project_id,activity_id,subject_id,type,section_id,stakeholder_id,language});
        // Closes the helper connection once the delete returns.
        if (dbHelper != null)
            myDataBase.close();

    }

    /**
     * Deletes all rows of one stakeholder within a user, role, project, activity, subject, type
     * and language.
     */
    public void deleteItemsByStakeholder(String user_id, String role_id, String project_id,String  activity_id, String subject_id, String form_id, String language,String type ,String stakeholder_id) {

        // Opens a writable connection only when this object owns the connection.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // In this condition the language comes before the stakeholder, and the array keeps that
        // order.
        myDataBase.delete("potential_two_form_question_answer",
                "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND lang_id=? AND stakeholder_id=? "
                , new String[]{user_id,role_id,project_id,activity_id,subject_id,type,language,stakeholder_id});
        // Closes the helper connection after the delete.
        if (dbHelper != null)
            myDataBase.close();

    }



    /**
     * Loads every question of one group for a user, project, activity, subject, language and
     * stakeholder, ordered by field_order, as QuestionDetailsModel objects with parsed options. In
     * helper mode it then attaches replacement, autofill and logic data to each question, and
     * sub-questions to each "MultipleFields" question. Failures are printed and the list built so
     * far is returned.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id, String project_id,  String activity_id,
                                                        String subject_id, String role_id,String lang_id,String stakeholder_id, String group_id

    ) {

        // Only helper mode opens a connection here. Otherwise the borrowed connection must already
        // be open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // This local list shadows the field of the same name. The field, reached as this.list,
        // collects the MultipleFields ids.
        List<QuestionDetailsModel> list = new ArrayList<>();

        try {
            // field_order is an INTEGER column with default 0, so questions sort numerically, for
            // example 2 before 10.
            String order_by = "field_order";
            // A null projection returns every column of the table. That is why each getColumnIndex
            // call below finds its name, and those names must match the CREATE statement exactly.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{ user_id,  project_id,activity_id,subject_id,lang_id,group_id, stakeholder_id}, null, null, order_by, null);
            // moveToFirst is false for an empty result. That leads to the else branch, which only
            // closes the cursor and the connection.
            if (cursor != null && cursor.moveToFirst()) {
                // Walks the rows until it passes the last one. The moveToNext call at the end of
                // the body advances the cursor.
                while (!cursor.isAfterLast()) {

                    // One model per row, so the result has exactly as many entries as the query
                    // returned rows.
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();

                    // basic must exist before any field is set, because every column copy below
                    // writes into it.
                    questionDetailsModel.basic = new BasicModel();
                    // question_id is an INTEGER column read as text. The later multifield matching
                    // compares these strings.
                    questionDetailsModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = cursor .getString(cursor.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    // The model's required field is filled from the question_required column.
                    questionDetailsModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    // Filled from the singular validation_condition column, not from
                    // validation_conditions.
                    questionDetailsModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));

                    // allowed_values_options comes from the allow_values_options column. The names
                    // differ by one letter.
                    questionDetailsModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));


                    questionDetailsModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // Read as an int and turned into text, so a stored 7 becomes "7".
                    questionDetailsModel.basic.field_order  = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));

                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                    // help_text holds the JSON written by the inserts, and it is parsed into a
                    // HelpText here.
                    questionDetailsModel.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);

                    // The placeholder field is filled from the place_holder column.
                    questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionDetailsModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // question_type must not be null for any row. A null value throws here, and
                    // the outer catch then returns only the rows built before it.
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList=new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId=questionDetailsModel.basic.question_id;
                            // Appends to the field without clearing it, so on a reused instance
                            // ids from earlier calls are still present. Ids with no matching row
                            // in this result are passed over by the search further down.
                            this.list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // multiple_response_type is an INTEGER column read as text, so a stored 2
                    // arrives as "2".
                    questionDetailsModel.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));

                    questionDetailsModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                    questionDetailsModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDetailsModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionDetailsModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    // The skip_setting field is filled from the skip_setting_status column.
                    questionDetailsModel.basic.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown=cursor.getString(cursor.getColumnIndex("unknown"));


                    // options holds the JSON array that the inserts wrote with the shared Gson
                    // instance.
                    String option = cursor.getString(cursor.getColumnIndex("options"));
                    // Each question starts with an empty option list, so a failed parse below
                    // still leaves a usable list.
                    questionDetailsModel.option = new ArrayList<>();

                    try {
                        // A null column makes the parse throw, and so does any value that is not a
                        // JSON array. Both are caught, and the question keeps whatever options
                        // were added before the failure.
                        JsonArray jsonArray = new JsonParser().parse(option).getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {

                            // Each element must be a JSON object. A non-object throws a
                            // ClassCastException that stops this question's option loop.
                            JsonObject obj = (JsonObject) jsonArray.get(i);

                            // Each element is converted on its own, so one OptionsModel is added
                            // per array entry in stored order.
                            OptionsModel optionsModel = new Gson().fromJson(obj, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception c) {
                        c.printStackTrace();

                    }
                    // Adds to the local result, not to the field.
                    list.add(questionDetailsModel);
                    // Advances the cursor. Without this call the while loop would never pass the
                    // last row.
                    cursor.moveToNext();

                }
                // The cursor and the connection are closed before the per-question lookups, which
                // go through their own table objects.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();


                // The enrichment needs context, so it runs only in helper mode.
                if (dbHelper != null) {

                    // Runs once per question, in field_order order, so the lookups scale with the
                    // number of rows.
                    for(int i=0;i<list.size();i++) {

                        // A new table object is created for each question, and each getFormTitle
                        // call works through that object.
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        // Adds the rows found for this user, form and question to whatever
                        // replacement list the model already holds.
                        list.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(user_id,list.get(i).basic.form_id,list.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        // Autofill settings are matched by user, the row's form id and its
                        // question id.
                        list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id,list.get(i).basic.form_id,list.get(i).basic.question_id));
                        // Logic is rebuilt from the three logic tables and replaces any logic
                        // already on the model.
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        // In this overload the skip-pattern, validation and field-skip lookups all
                        // receive role_id as their second argument.
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,role_id,list.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id,role_id,list.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,role_id,list.get(i).basic.question_id);

                        // Each question gets its own LogicModel, so no logic object is shared
                        // between questions.
                        list.get(i).logic=logicModel;

                    }


                }
                // Runs only when MultipleFields ids were collected, and each collected id is
                // handled once.
                if (dbHelper != null && this.list != null && this.list.size()>0) {

                    for(int i=0;i<this.list.size();i++) {

                        try{
                            // Sub-questions come from the separate multifield table, queried by
                            // user, parent question id, role, language and stakeholder.
                            PotentialTwoMultifieldAnswerTable potentialTwoMultifieldAnswerTable=new PotentialTwoMultifieldAnswerTable(context);
                            // One query per collected id, so a group with three MultipleFields
                            // questions issues three of them.
                            List<QuestionDetailsModel> list1 = potentialTwoMultifieldAnswerTable.getAllQuestion(user_id,this.list.get(i).multiFieldId,role_id,lang_id,stakeholder_id);
                            // Finds the first question whose id equals the multifield id, ignoring
                            // case, and stops there. With no match the fetched sub-questions are
                            // dropped.
                            for(int k=0;k<list.size();k++){
                                if(list.get(k).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)){
                               // A fresh list replaces any earlier sub-questions before the
                               // fetched ones are added.
                               list.get(k).multifield_option = new ArrayList<>();
                               list.get(k).multifield_option.addAll(list1);
                               break;
                                }
                            }


                        }catch (Exception e){
                            // A failure for one multifield id is printed, and the loop goes on
                            // with the next id.
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                // No rows: only the cursor and, in helper mode, the connection are closed, and no
                // lookups run.
                if (cursor != null)
                    cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
            }
        } catch (Exception e) {

            // Any failure in the query or the row loop ends here. The method still returns the
            // list, which may be partial.
            e.printStackTrace();
        }
        // The returned list is never null. It is empty when nothing matched or when the query
        // failed before the first row.
        return list;
    }

// Reads potential two-form question rows, builds their question models and attaches related data.

    public List<QuestionDetailsModel> getAllGroupQuestionList(String userId, String projectId, String activityId, String subjectId,
                                                              String formId, String langId, String stakeholderId, String groupId, String section_id) {
        // Same group read as the other overload, but formId keys the logic and multifield lookups.
        // This local variable only aliases the field.
        SQLiteOpenHelper helper = this.dbHelper;
        if (helper != null)
            myDataBase = helper.getReadableDatabase();

        // The result list. In this overload, list on its own refers to the field, which holds the
        // MultipleFields ids.
        List<QuestionDetailsModel> questionDetailModel = new ArrayList<>();
        // Declared outside the try block so it can be checked after the query.
        Cursor cursor = null;
        try {
            // The filter order is user, project, activity, subject, language, group, stakeholder,
            // matching the argument array.
            cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND "
                            + "project_id=? AND "
                            + "activity_id=? AND "
                            + "subject_id=? AND "
                            + "lang_id=? AND "
                            + "group_id=? AND "
                            + "stakeholder_id=? "
                    , new String[]{userId, projectId, activityId, subjectId, langId, groupId, stakeholderId},
                    null, null, "field_order", null);
            // An empty result skips the whole body, including the lookups.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // One model per row, in field_order order.
                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic = new BasicModel();
                    // Every column copy below assumes a null projection, so all table columns are
                    // present on the cursor.
                    model.basic.question_id = cursor.getString(cursor
                            .getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    model.basic.question_key = cursor.getString(cursor
                            .getColumnIndex("question_key"));
                    model.basic.question_title = cursor.getString(cursor
                            .getColumnIndex("question_title"));
                    model.basic.question_image = cursor.getString(cursor
                            .getColumnIndex("question_image"));
                    model.basic.question_type = cursor.getString(cursor
                            .getColumnIndex("question_type"));
                    model.basic.required = cursor.getString(cursor
                            .getColumnIndex("question_required"));
                    model.basic.default_value = cursor.getString(cursor
                            .getColumnIndex("default_value"));
                    // The model field is plural, but the column read is the singular
                    // validation_condition.
                    model.basic.validation_conditions = cursor.getString(cursor
                            .getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = cursor.getString(cursor
                            .getColumnIndex("allow_values_options"));
                    model.basic.matrix_type = cursor.getString(cursor
                            .getColumnIndex("matrix_type"));
                    model.basic.matrix_column = cursor.getString(cursor
                            .getColumnIndex("matrix_column"));
                    model.basic.matrix_row = cursor.getString(cursor
                            .getColumnIndex("matrix_row"));
                    model.basic.hidden = cursor.getString(cursor
                            .getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor
                            .getColumnIndex("future_date"));
                    // Numeric field_order is stored as text, so 12 becomes "12".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor
                            .getColumnIndex("field_order")));

                    model.basic.display_conditions = cursor.getString(cursor
                            .getColumnIndex("display_conditions"));
                    // help_text is parsed back from the JSON string written at insert time.
                    model.basic.helptext = new Gson().fromJson(cursor.getString(cursor
                            .getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor
                            .getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor
                            .getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor
                            .getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor
                            .getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor
                            .getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor
                            .getColumnIndex("section_id"));
                    model.basic.no_of_values = cursor.getString(cursor
                            .getColumnIndex("no_of_values"));

                    // Uses the question_type value already read into the model. A null value
                    // throws, and the outer catch returns what was built so far.
                    if (model.basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList fieldIdWithList = new MultiFieldIdWithList();
                            fieldIdWithList.multiFieldId = model.basic.question_id;
                            // Here list is the field, because this method declares no local
                            // variable of that name. Ids therefore accumulate across calls on the
                            // same instance.
                            list.add(fieldIdWithList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // multiple_answers is filled from multiple_response_type, read as text.
                    model.basic.multiple_answers = cursor.getString(cursor
                            .getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer = cursor.getString(cursor
                            .getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting = cursor.getString(cursor
                            .getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting = cursor.getString(cursor
                            .getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting = cursor.getString(cursor
                            .getColumnIndex("replacement_setting"));
                    model.basic.score_preference = cursor.getString(cursor
                            .getColumnIndex("score_preference"));
                    model.basic.relational_field = cursor.getString(cursor
                            .getColumnIndex("relational_field"));
                    model.basic.title_replacement = cursor.getString(cursor
                            .getColumnIndex("title_replacement"));
                    model.basic.option_replacement = cursor.getString(cursor
                            .getColumnIndex("option_replacement"));
                    model.basic.level_preference = cursor.getString(cursor
                            .getColumnIndex("level_preference"));
                    model.basic.dynamic_eligibility_status = cursor.getString(cursor
                            .getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = cursor.getString(cursor
                            .getColumnIndex("month_calculation_status"));
                    // skip_setting comes from the skip_setting_status column.
                    model.basic.skip_setting = cursor.getString(cursor
                            .getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor
                            .getColumnIndex("unknown"));


                    // Raw JSON text from the options column.
                    String options = cursor.getString(cursor
                            .getColumnIndex("options"));
                    // An empty list is set first, so a failed parse leaves the question with zero
                    // or partial options instead of none at all.
                    model.option = new ArrayList<>();
                    // A new parser is created for each row.
                    JsonParser parser = new JsonParser();
                    try {
                        // There is no null check before parsing. A null or non-array value throws
                        // and is caught just below.
                        JsonArray jsonArray = parser.parse(options).getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each entry must be a JSON object for the cast to succeed.
                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            OptionsModel model1 = new Gson().fromJson(jsonObject, OptionsModel.class);
                            model.option.add(model1);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Rows are added in cursor order, which is field_order.
                    questionDetailModel.add(model);
                    cursor.moveToNext();
                }
                // Closes the cursor before any other table is queried.
                cursor.close();

                // The helper connection is closed before the lookups, which use their own
                // context-built table objects.
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // Enrichment runs only in helper mode, because it needs context.
                if (dbHelper != null) {
                    for (int s = 0; s < questionDetailModel.size(); s++) {

                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        // Replacement rows are matched by user, the row's own form id and its
                        // question id.
                        questionDetailModel.get(s).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionDetailModel.get(s).basic.form_id,
                                questionDetailModel.get(s).basic.question_id));

                        AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                        questionDetailModel.get(s).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(userId, questionDetailModel.get(s).basic.form_id,
                                questionDetailModel.get(s).basic.question_id));


                        // A new LogicModel per question replaces any logic already present.
                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        // Here formId, the method argument, is the second key for the
                        // skip-pattern, validation and field-skip lookups.
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId,
                                questionDetailModel.get(s).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId,
                                questionDetailModel.get(s).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId,
                                questionDetailModel.get(s).basic.question_id);

                        // Logic is assigned after all three lookups have completed.
                        questionDetailModel.get(s).logic = logicModel;
                    }
                }


                // Skipped when no MultipleFields ids exist. Because the field is not cleared, ids
                // left by earlier calls are also processed.
                if (dbHelper != null && list != null && list.size() > 0) {

                    for (int j = 0; j < list.size(); j++) {
                        try {
                            // A new multifield table object for each parent id.
                            PotentialTwoMultifieldAnswerTable questionOptionTable = new PotentialTwoMultifieldAnswerTable(context);
                            // Sub-questions are fetched with formId in the slot the other overload
                            // fills with role_id.
                            List<QuestionDetailsModel> list1 = questionOptionTable.getAllQuestion(userId, list.get(j).multiFieldId,
                                    formId, langId, stakeholderId);


                            // A linear search for the first question whose id equals the
                            // multifield id, ignoring case.
                            for (int list_size = 0; list_size < questionDetailModel.size(); list_size++) {
                                if (questionDetailModel.get(list_size).basic.question_id.equalsIgnoreCase(list.get(j).multiFieldId)) {
                                    // Replaces any earlier sub-question list before adding the
                                    // fetched ones.
                                    questionDetailModel.get(list_size).multifield_option = new ArrayList<>();
                                    questionDetailModel.get(list_size).multifield_option.addAll(list1);
                                    // Stops at the first match, so a duplicated question id only
                                    // fills the first row.
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            // A failure for one id is printed, and the loop continues with the
                            // others.
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Query or row-loop failures end up here, and the partial list is still returned.
            e.printStackTrace();
        }
        // Never null. It is empty when no row matched.
        return questionDetailModel;
    }


    /**
     * Reads all questions of a user, project, activity, subject, language and stakeholder across
     * groups and sections, ordered by field_order, and enriches them like the group readers.
     * Unlike those, it also copies is_preview and closes the cursor and connection in a finally
     * block, so early failures still release them.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String activityId, String subjectId,
                                                     String formId, String langId, String stakeholderId) {
        // An alias of the field. The later checks still read dbHelper directly.
        SQLiteOpenHelper helper = this.dbHelper;
        if (helper != null)
            myDataBase = helper.getReadableDatabase();

        // The result list. The MultipleFields ids go to the field list, which is not reset here.
        List<QuestionDetailsModel> questionDetailModel = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Six filters with no group or section, so every matching row of the form is loaded.
            cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND "
                            + "project_id=? AND "
                            + "activity_id=? AND "
                            + "subject_id=? AND "
                            + "lang_id=? AND "
                            + "stakeholder_id=? "
                    , new String[]{userId, projectId, activityId, subjectId, langId, stakeholderId},
                    null, null, "field_order", null);
            // When no row matches, the body is skipped and only the finally block runs.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic = new BasicModel();
                    model.basic.question_id = cursor.getString(cursor
                            .getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                    // is_preview is the INTEGER flag that the inserts store from their preview
                    // argument.
                    model.basic.form_preview = cursor.getInt(cursor
                            .getColumnIndex("is_preview"));
                    model.basic.question_key = cursor.getString(cursor
                            .getColumnIndex("question_key"));
                    model.basic.question_title = cursor.getString(cursor
                            .getColumnIndex("question_title"));
                    model.basic.question_image = cursor.getString(cursor
                            .getColumnIndex("question_image"));
                    model.basic.question_type = cursor.getString(cursor
                            .getColumnIndex("question_type"));
                    model.basic.required = cursor.getString(cursor
                            .getColumnIndex("question_required"));
                    model.basic.default_value = cursor.getString(cursor
                            .getColumnIndex("default_value"));
                    model.basic.validation_conditions = cursor.getString(cursor
                            .getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = cursor.getString(cursor
                            .getColumnIndex("allow_values_options"));
                    model.basic.matrix_type = cursor.getString(cursor
                            .getColumnIndex("matrix_type"));
                    model.basic.matrix_column = cursor.getString(cursor
                            .getColumnIndex("matrix_column"));
                    model.basic.matrix_row = cursor.getString(cursor
                            .getColumnIndex("matrix_row"));
                    model.basic.hidden = cursor.getString(cursor
                            .getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor
                            .getColumnIndex("future_date"));
                    // field_order is converted from int to text, for example 3 becomes "3".
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor
                            .getColumnIndex("field_order")));

                    model.basic.display_conditions = cursor.getString(cursor
                            .getColumnIndex("display_conditions"));
                    // help_text JSON is parsed into a HelpText.
                    model.basic.helptext = new Gson().fromJson(cursor.getString(cursor
                            .getColumnIndex("help_text")), HelpText.class);
                    model.basic.placeholder = cursor.getString(cursor
                            .getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor
                            .getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor
                            .getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor
                            .getColumnIndex("maximum"));


                    model.basic.group_id = cursor.getString(cursor
                            .getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor
                            .getColumnIndex("section_id"));
                    model.basic.no_of_values = cursor.getString(cursor
                            .getColumnIndex("no_of_values"));

                    // A null question_type throws here. The outer catch handles it and the finally
                    // block still closes both resources.
                    if (model.basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList fieldIdWithList = new MultiFieldIdWithList();
                            fieldIdWithList.multiFieldId = model.basic.question_id;
                            // Appends to the shared field, so ids from earlier calls on this
                            // instance also take part in the multifield step.
                            list.add(fieldIdWithList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    model.basic.multiple_answers = cursor.getString(cursor
                            .getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer = cursor.getString(cursor
                            .getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting = cursor.getString(cursor
                            .getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting = cursor.getString(cursor
                            .getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting = cursor.getString(cursor
                            .getColumnIndex("replacement_setting"));
                    model.basic.score_preference = cursor.getString(cursor
                            .getColumnIndex("score_preference"));
                    model.basic.relational_field = cursor.getString(cursor
                            .getColumnIndex("relational_field"));
                    model.basic.title_replacement = cursor.getString(cursor
                            .getColumnIndex("title_replacement"));
                    model.basic.option_replacement = cursor.getString(cursor
                            .getColumnIndex("option_replacement"));
                    model.basic.level_preference = cursor.getString(cursor
                            .getColumnIndex("level_preference"));
                    model.basic.dynamic_eligibility_status = cursor.getString(cursor
                            .getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = cursor.getString(cursor
                            .getColumnIndex("month_calculation_status"));
                    model.basic.skip_setting = cursor.getString(cursor
                            .getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor
                            .getColumnIndex("unknown"));


                    String options = cursor.getString(cursor
                            .getColumnIndex("options"));
                    // Every question gets a list, even when the column is null.
                    model.option = new ArrayList<>();
                    JsonParser parser = new JsonParser();
                    try {
                        // A null options column is skipped instead of thrown, which leaves the
                        // list empty.
                        if (options != null) {
                            // A non-array value still throws and is caught below.
                            JsonArray jsonArray = parser.parse(options).getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                                // Each JSON object becomes one OptionsModel.
                                OptionsModel model1 = new Gson().fromJson(jsonObject, OptionsModel.class);
                                model.option.add(model1);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    questionDetailModel.add(model);
                    cursor.moveToNext();
                }
                // Closed on the normal path. The finally block checks isClosed to avoid acting on
                // it twice.
                cursor.close();

                // The helper connection is closed before the per-question lookups.
                if (dbHelper != null) {
                    myDataBase.close();
                }

                // The lookups need context, so they run only in helper mode.
                if (dbHelper != null) {
                    for (int s = 0; s < questionDetailModel.size(); s++) {

                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        questionDetailModel.get(s).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(userId, questionDetailModel.get(s).basic.form_id,
                                questionDetailModel.get(s).basic.question_id));

                        AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(context);
                        questionDetailModel.get(s).basic.autofill_setting_data.addAll(autofillTable.getFormTitle(userId, questionDetailModel.get(s).basic.form_id,
                                questionDetailModel.get(s).basic.question_id));


                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        // The formId argument, not the row's form id, keys the logic lookups.
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId,
                                questionDetailModel.get(s).basic.question_id);
                        ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId,
                                questionDetailModel.get(s).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId,
                                questionDetailModel.get(s).basic.question_id);

                        questionDetailModel.get(s).logic = logicModel;
                    }
                }

                // Each collected id, new or left by an earlier call, is looked up once.
                if (dbHelper != null && list != null && list.size() > 0) {

                    for (int j = 0; j < list.size(); j++) {
                        try {
                            PotentialTwoMultifieldAnswerTable questionOptionTable = new PotentialTwoMultifieldAnswerTable(context);
                            // Sub-questions for each parent id are fetched by user, parent id,
                            // form, language and stakeholder.
                            List<QuestionDetailsModel> list1 = questionOptionTable.getAllQuestion(userId, list.get(j).multiFieldId,
                                    formId, langId, stakeholderId);


                            for (int list_size = 0; list_size < questionDetailModel.size(); list_size++) {
                                // Only the first question whose id matches, ignoring case,
                                // receives the sub-questions.
                                if (questionDetailModel.get(list_size).basic.question_id.equalsIgnoreCase(list.get(j).multiFieldId)) {
                                    questionDetailModel.get(list_size).multifield_option = new ArrayList<>();
                                    questionDetailModel.get(list_size).multifield_option.addAll(list1);
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            // A failure for one parent is printed, and the others are still
                            // processed.
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes only what is still open, because the success path already
            // closed both.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            // dbHelper is checked first, so a borrowed connection is left open.
            if (dbHelper != null && myDataBase.isOpen())
                myDataBase.close();
        }
        // Returns the models built so far, including after a caught failure.
        return questionDetailModel;
    }


    /**
     * A flat read of every question and its saved answer state for a user, project, activity,
     * subject, language and stakeholder into FormQuestionDbModel objects, ordered by field_order.
     * Options go through getOptions, so malformed JSON aborts the row loop and is caught. In
     * helper mode replacement, autofill and logic data are attached afterwards, and MultipleFields
     * questions are not expanded.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String now) {

        // Only helper mode opens a connection here.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // A local result that shadows the field, which this method does not touch.
        List<FormQuestionDbModel> list = new ArrayList<>();

        try {
            // Six equality filters in the same order as the argument array, sorted by field_order.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, langId, stakeholderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    // userId is read back from the INTEGER user_id column as text.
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

                    // getOptions throws on malformed JSON. That ends the row loop, and only the
                    // earlier rows are returned.
                    model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));

                    // Kept as the raw stored string. The inserts store either an empty string or
                    // the model's own text here.
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // skip_question is 1 for questions that updateSkipQuestion marked as skipped,
                    // and 0 by default.
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    // is_answer is written as "0" by insertToTable and set by
                    // submitAnswerByQuestion.
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    // question_pointer is the position written by submitAnswerByQuestion.
                    // getLastQuesNo reads its maximum.
                    model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order stays an int in this model, unlike in the QuestionDetailsModel
                    // readers.
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // help_text JSON is parsed into a HelpText.
                    model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    // isInCorrect is set by submitAnswerByQuestion together with answer_status.
                    model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    // start_date carries the callStartedAt value from submitAnswerByQuestion and
                    // is cleared by getResetAnswer.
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
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    // Rows are added in field_order order.
                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the helper connection on both success and failure, before
            // the lookups below.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // The lookups need context and run only in helper mode, after the connection is closed.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {

                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                // Replacement and autofill lookups use each row's own formId.
                list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));


                LogicModel model = new LogicModel();
                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
                // The logic lookups are keyed by the formId argument rather than the row's form
                // id.
                model.form_skip_pattern = skipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                model.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);

                // Each question gets a fresh LogicModel, so earlier logic on the model is
                // replaced.
                list.get(i).logic = model;


            }
        }

        // Never null. Rows read before a failure are still returned.
        return list;
    }




    /**
     * Reads specific questions by id and returns one FormQuestionDbModel per matching row.
     * questionIds is a comma-separated list whose entries may be quoted. The answer column is
     * copied only when isAnswer is true. There is no try block, so a query failure reaches the
     * caller.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String project_id, String activity_id, String subject_id, String formId, boolean isAnswer, String langId, String questionIds) {
        List<FormQuestionDbModel> list = new ArrayList<>();
        // Only helper mode opens a connection here.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Splits on commas. For example, "'12', \"7\" ,3" gives three pieces that become "12", "7"
        // and "3" after trimming and unquoting. An empty string still yields one piece, which is
        // bound as an empty id.
        String[] questionIdArgs = questionIds.split(",");
        // The placeholder text grows with the number of ids, and each id stays a bound argument.
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < questionIdArgs.length; i++) {
            // Trimming comes before unquoting, so spaces outside the quotes do not stop the quote
            // test.
            questionIdArgs[i] = unquoteId(questionIdArgs[i].trim());
            // A comma goes before every placeholder except the first, so three ids give "?,?,?".
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        // Rows are matched on user, project, subject and question_id. The activity, form and
        // language arguments are not part of this filter: the score callers pass the language in
        // formId and "score_based_setting" in langId. Very long id lists can run into SQLite's
        // cap on bound parameters per statement.
        String query = "SELECT * FROM potential_two_form_question_answer WHERE user_id=? AND project_id=? AND subject_id=? AND question_id IN (" + placeholders + ")";
        // Three fixed arguments come first, matching user_id, project_id and subject_id in that
        // order, followed by one slot per id.
        String[] queryArgs = new String[questionIdArgs.length + 3];
        queryArgs[0] = userId;
        queryArgs[1] = project_id;
        queryArgs[2] = subject_id;
        // Copies the ids into slots 3 onward, for example [userId, project_id, subject_id, "12",
        // "7", "3"].
        System.arraycopy(questionIdArgs, 0, queryArgs, 3, questionIdArgs.length);
        // There is no ORDER BY, so rows come back in SQLite's own order rather than field_order.
        // An id listed twice still matches its row only once.
        Cursor cursor = myDataBase.rawQuery(query, queryArgs);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                FormQuestionDbModel model = new FormQuestionDbModel();
                model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                // Malformed options JSON throws here. With no try block, the exception leaves the
                // method.
                model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));


                model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));


                model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));

                model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));

                model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                // When isAnswer is false, the answer field keeps the model's default.
                if (isAnswer)
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));

                // lang_id is copied because the filter does not restrict the language, so rows in
                // several languages can match.
                model.languageId = cursor.getString(cursor.getColumnIndex("lang_id"));

                // The skip flag is copied so callers can tell skipped questions apart.
                model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                // help_text JSON is parsed into a HelpText.
                model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                list.add(model);
                cursor.moveToNext();
            }
        }

        // The cursor is closed after the loop, on both the empty and the non-empty path.
        cursor.close();
        // The helper connection is closed before the lookups.
        if (dbHelper != null) {
            myDataBase.close();
        }
        // Related data is attached only in helper mode.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {

                // The five table objects are created fresh for each row.
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);

                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);


                // Replacement and autofill rows are matched by user, the row's form and its
                // question.
                list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));


                LogicModel model = new LogicModel();
                // Logic here is keyed by each row's own formId, because no form argument is used
                // for the lookups.
                model.form_skip_pattern = skipPatternTable.getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);
                model.validation_conditions = validationConditionTable.getValidationCondition(userId, list.get(i).formId, list.get(i).questionId);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, list.get(i).formId, list.get(i).questionId);

                list.get(i).logic = model;

            }
        }
        // Never null. It is empty when no id matched.
        return list;
    }



    /**
     * Strips one pair of matching single or double quotes and turns doubled inner quotes back into
     * one, the SQL quoting style. For example, "'a''b'" becomes "a'b" and "\"12\"" becomes "12".
     * Strings shorter than two characters, or whose ends differ such as "'12", are returned
     * unchanged.
     */
    private static String unquoteId(String id) {
        // A lone quote character is too short to count as a pair and falls through unchanged.
        if (id.length() >= 2) {
            char first = id.charAt(0);
            char last = id.charAt(id.length() - 1);
            // Both ends must be the same quote character. A single quote at one end and a double
            // quote at the other does not count.
            if ((first == '\'' || first == '"') && first == last) {
                String quote = String.valueOf(first);
                // Only the quote that wrapped the id is collapsed. The other kind is left as it
                // is.
                return id.substring(1, id.length() - 1).replace(quote + quote, quote);
            }
        }
        // Unquoted ids such as "3" pass through as they are.
        return id;
    }

    /**
     * Reads one group's questions and answers as FormQuestionDbModel objects, ordered by
     * field_order. In helper mode it then attaches replacement, autofill and logic data, and
     * replaces the answer of each "MultipleFields" question with a JSON array of its sub-answers
     * from PotentialMultifieldAnswerTable.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupId) {
        if (dbHelper != null) {
            // Only helper mode opens a connection here.
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Resets the shared field, so only this call's MultipleFields ids are processed below.
        list = new ArrayList<>();

        // This local list shadows the field and holds the question models.
        List<FormQuestionDbModel> list = new ArrayList<>();

        try {
            // `groupId` is bound to the group_id placeholder. The argument array must stay in the
            // same order as the `?` marks in the selection string.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, langId, groupId, stakeholderId}, null, null, "field_order", null);

            // An empty result skips the loop, and the finally block still closes the helper
            // connection.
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

                    // Malformed options JSON throws, ends the loop, and is caught below.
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
                    // The constant is the receiver, so a null questionType simply fails the test
                    // instead of throwing.
                    if ("MultipleFields".equalsIgnoreCase(model.questionType)) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = model.questionId;
                        // this.list is the field, while the method's own list holds the models.
                        this.list.add(multiFieldIdWithList);
                    }
                    model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    model.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    // Rows are added in field_order order.
                    list.add(model);
                    cursor.moveToNext();
                }
                // The cursor is closed only after the loop completes.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the helper connection before any lookup.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // The lookups need context and run only in helper mode.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {

                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                // Replacement settings are keyed by the row's formId.
                list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));


                LogicModel model = new LogicModel();
                FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(context);
                // Logic lookups use the formId argument.
                model.form_skip_pattern = skipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                model.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);

                list.get(i).logic = model;


            }
        }
        // Collect the multifield answers as a JSON list into the matching question's answer
        if (dbHelper != null) {
            {
                // Only the ids collected by this call are processed, because the field was reset
                // at the start.
                if (this.list != null && this.list.size() > 0) {
                    for (int i = 0; i < this.list.size(); i++) {
                        try {
                            // Sub-answers come from PotentialMultifieldAnswerTable, a different
                            // class from the PotentialTwo table used by the QuestionDetailsModel
                            // readers. They are filtered by user, parent id, project, activity,
                            // subject, form, language and stakeholder.
                            List<FormQuestionDbModel> list2 = new PotentialMultifieldAnswerTable(this.context).getAllQuestionAnswerList(userId, this.list.get(i).multiFieldId, projectId, activityId, subjectId, formId, langId, stakeholderId);
                            for (int j = 0; j < list.size(); j++) {
                                // The first question whose id matches, ignoring case, receives the
                                // answers.
                                if (list.get(j).questionId.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    List<String> answerList = new ArrayList<>();
                                    for (int k = 0; k < list2.size(); k++) {
                                        // Answers are taken in the order the multifield table
                                        // returns them.
                                        answerList.add(list2.get(k).getAnswer());
                                    }
                                    // Replaces the row's own answer with a JSON array. For
                                    // example, sub-answers "3" and "5" become ["3","5"], and no
                                    // sub-answers give [].
                                    list.get(j).answer = new Gson().toJson(answerList);
                                    // Only the first matching question is updated.
                                    break;
                                }
                            }

                        } catch (Exception e) {
                            // A failure for one parent is printed, and the loop goes on.
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
        // Never null. MultipleFields questions hold the JSON array built above.
        return list;
    }



    /**
     * The same group read as the other getAllQuestionAnswerListFourth, written through the model's
     * setters and with the same enrichment and multifield answer steps.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String user_id, String projectId, String activityId,
                                                                    String subjectId, String formId, String langId,
                                                                    String stakeholderId, String groupId,String qs_key){
        // The connection is opened only in helper mode.
        if(dbHelper!=null)
            myDataBase = dbHelper.getReadableDatabase();
        // Clears the shared field so that only this call's MultipleFields ids are handled later.
        list = new ArrayList<>();

        // Declared outside the try block, and assigned by the query.
        Cursor cursor = null;
        // Holds the models, while the field holds the ids.
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        try {
            // Filters by user, project, activity, subject, language, group and stakeholder, in
            // that order.
            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{user_id, projectId, activityId,subjectId,langId,groupId,stakeholderId}, null,
                    null, "field_order", null);

            // An empty result leaves questionList empty. The finally block still closes the helper
            // connection.
            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
                    questionDbModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    questionDbModel.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                    questionDbModel.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    questionDbModel.setStakeHolderId(cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    questionDbModel.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                    questionDbModel.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                    questionDbModel.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                    questionDbModel.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                    questionDbModel.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                    questionDbModel.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    questionDbModel.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                    // Options are parsed with the shared TypeToken. Bad JSON aborts the loop and
                    // is caught.
                    questionDbModel.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    questionDbModel.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                    questionDbModel.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    questionDbModel.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                    questionDbModel.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    questionDbModel.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                    questionDbModel.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                    questionDbModel.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                    questionDbModel.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                    questionDbModel.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                    questionDbModel.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                    questionDbModel.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                    questionDbModel.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    questionDbModel.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                    questionDbModel.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                    questionDbModel.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDbModel.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                    // help_text JSON is turned back into a HelpText before it is set.
                    HelpText helpText = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionDbModel.setHelptext(helpText);
                    questionDbModel.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                    questionDbModel.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                    questionDbModel.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                    questionDbModel.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                    questionDbModel.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    questionDbModel.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    questionDbModel.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    questionDbModel.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    questionDbModel.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    questionDbModel.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    questionDbModel.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    questionDbModel.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                    questionDbModel.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                    questionDbModel.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    questionDbModel.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    questionDbModel.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                    questionDbModel.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    questionDbModel.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    questionDbModel.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    questionDbModel.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));

                    // The constant is the receiver, so a null type is simply not collected.
                    if ("MultipleFields".equalsIgnoreCase(questionDbModel.questionType)) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = questionDbModel.getQuestionId();
                        // In this overload, list is the field.
                        list.add(multiFieldIdWithList);
                    }

                    // Rows are appended in field_order order.
                    questionList.add(questionDbModel);
                    cursor.moveToNext();
                }
                // The cursor is closed on the non-empty path, after the loop.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            // The finally block closes only a connection owned by this object.
            if(dbHelper!=null) {
                myDataBase.close();
            }
        }

        // The lookups need context, so they run only in helper mode.
        if(dbHelper!=null){
            for(int i =0 ;i<questionList.size();i++){

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Replacement rows for this user, the row's form and question are added to the
                // model's list.
                questionList.get(i).getReplacement_setting_data().
                        addAll(questionTitleReplacementTable.getFormTitle(user_id,questionList.get(i).getFormId(),questionList.get(i).getQuestionId()));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionList.get(i).getAutofill_setting_data().
                        addAll(autoFillQuestionTable.getFormTitle(user_id,questionList.get(i).getFormId(),questionList.get(i).getQuestionId()));

                LogicModel logicModel = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                // Skip patterns use the formId argument as the form key.
                logicModel.setForm_skip_pattern(formSkipPatternTable.getFormSkipPattern(user_id,formId,questionList.get(i).getQuestionId()));

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);

                logicModel.setValidation_conditions(validationConditionTable.getValidationCondition(user_id, formId, questionList.get(i).getQuestionId()));

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);

                // Field skip patterns are keyed like the form skip patterns.
                logicModel.setField_skip_pattern(fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questionList.get(i).getQuestionId()));

                questionList.get(i).setLogic(logicModel);
            }

        }
//************************************ MULTIFIELD ANSWERS ***********************/

        if(dbHelper!=null){

            // Runs only when this call collected MultipleFields ids.
            if(list!=null&&list.size()>0) {

                for(int i = 0;i<list.size();i++){

                    try{

                        PotentialMultifieldAnswerTable multifieldAnswerTable = new PotentialMultifieldAnswerTable(context);

                        // The multifield answers are fetched with the same eight keys as in the
                        // other overload.
                        List<FormQuestionDbModel> multi_answer_list = multifieldAnswerTable.getAllQuestionAnswerList(user_id, list.get(i).getMultiFieldId(),projectId, activityId,
                                subjectId, formId, langId,stakeholderId);

                        for(int j = 0;j<questionList.size();j++){
                            // Matching ignores case and stops at the first question with that id.
                            if(questionList.get(j).getQuestionId().equalsIgnoreCase(list.get(i).getMultiFieldId())){

                                List<String>multifiledAnswer = new ArrayList<>();

                                for(int k = 0;k<multi_answer_list.size();k++){
                                    multifiledAnswer.add(multi_answer_list.get(k).getAnswer());
                                }
                                // The sub-answers are joined into one JSON array string.
                                String answer = new Gson().toJson(multifiledAnswer);

                                // The JSON text replaces the answer read from the parent row.
                                questionList.get(j).setAnswer(answer);
                                break;
                            }
                        }

                    }catch (Exception e){
                        // A failure is printed, and that parent keeps its stored answer.
                        e.printStackTrace();
                    }
                }
            }
        }

        // Never null.
        return questionList;
    }

    ////***** LOGIC SKIP *****///////

    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String user_id, String projectId, String activityId,
                                                                          String subjectId, String formId, String langId, String stakeholderId,String qs_key) {
        // dbHelper is used without a null check, so this method needs an instance built from a
        // Context.
        myDataBase = dbHelper.getReadableDatabase();
        // These table objects share this open connection instead of opening their own. Their
        // lookups therefore run inside the row loop while the cursor is open, and everything ends
        // with the close in the finally block.
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        // Declared outside the try block and assigned by the query.
        Cursor cursor = null;
        List<FormQuestionDbModel> questionList = new ArrayList<>();
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        try {
            // skip_question is bound as the text "1", which matches the rows flagged as skipped by
            // updateSkipQuestion. There is no group or section filter.
            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ",
                    new String[]{user_id, projectId, activityId,subjectId,langId,"1",stakeholderId}, null,
                    null, "field_order", null);
            // An empty result skips the loop, and the finally block still closes the connection.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionDbModel = new FormQuestionDbModel();
                    questionDbModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    questionDbModel.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                    questionDbModel.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                    questionDbModel.setStakeHolderId(cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    questionDbModel.setQuestionKey(cursor.getString(cursor.getColumnIndex("question_key")));
                    questionDbModel.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                    questionDbModel.setQuestionImage(cursor.getString(cursor.getColumnIndex("question_image")));
                    questionDbModel.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                    questionDbModel.setRequired(cursor.getString(cursor.getColumnIndex("question_required")));
                    questionDbModel.setDefaultValue(cursor.getString(cursor.getColumnIndex("default_value")));
                    questionDbModel.setValidationConditons(cursor.getString(cursor.getColumnIndex("validation_condition")));
                    // Options are parsed with the shared TypeToken.
                    questionDbModel.setOptions(getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    questionDbModel.setMultifield_option(cursor.getString(cursor.getColumnIndex("multifield_option")));
                    questionDbModel.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                    questionDbModel.setSkipQuestion(cursor.getInt(cursor.getColumnIndex("skip_question")));
                    questionDbModel.setAllowed_values_options(cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    questionDbModel.setIsAnswer(cursor.getString(cursor.getColumnIndex("is_answer")));
                    questionDbModel.setVisited(cursor.getString(cursor.getColumnIndex("visited")));
                    questionDbModel.setQcType(cursor.getInt(cursor.getColumnIndex("qc_type")));
                    questionDbModel.setAnswerStatus(cursor.getInt(cursor.getColumnIndex("answer_status")));
                    questionDbModel.setMatrixType(cursor.getString(cursor.getColumnIndex("matrix_type")));
                    questionDbModel.setMatrixColumn(cursor.getString(cursor.getColumnIndex("matrix_column")));
                    questionDbModel.setMatrixRow(cursor.getString(cursor.getColumnIndex("matrix_row")));
                    questionDbModel.setQuestionPointer(cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    questionDbModel.setFuture_date(cursor.getString(cursor.getColumnIndex("future_date")));
                    questionDbModel.setHidden(cursor.getString(cursor.getColumnIndex("hidden")));
                    questionDbModel.setField_order(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDbModel.setDisplayConditions(cursor.getString(cursor.getColumnIndex("display_conditions")));
                    HelpText helpText = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionDbModel.setHelptext(helpText);
                    questionDbModel.setPlaceholder(cursor.getString(cursor.getColumnIndex("place_holder")));
                    questionDbModel.setMax_length(cursor.getString(cursor.getColumnIndex("max_length")));
                    questionDbModel.setMinimum(cursor.getString(cursor.getColumnIndex("minimum")));
                    questionDbModel.setMaximum(cursor.getString(cursor.getColumnIndex("maximum")));
                    questionDbModel.setIsInCorrect(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    questionDbModel.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                    // no_of_values is copied here as well.
                    questionDbModel.setNo_of_values(cursor.getString(cursor.getColumnIndex("no_of_values")));
                    questionDbModel.setMultiple_answers(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    questionDbModel.setMultiple_number_answer(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    questionDbModel.setAdvance_checkbox_setting(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    questionDbModel.setAutofill_setting(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    questionDbModel.setReplacement_setting(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    questionDbModel.setScore_preference(cursor.getString(cursor.getColumnIndex("score_preference")));
                    questionDbModel.setRelational_field(cursor.getString(cursor.getColumnIndex("relational_field")));
                    questionDbModel.setTitle_replacement(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    questionDbModel.setOption_replacement(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    questionDbModel.setLevel_preference(cursor.getString(cursor.getColumnIndex("level_preference")));
                    questionDbModel.setDynamic_eligibility_status(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    questionDbModel.setMonth_calculation_status(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    questionDbModel.setSkip_setting(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    questionDbModel.setUnknown(cursor.getString(cursor.getColumnIndex("unknown")));

                    // The per-row lookups use the shared connection. Replacement and autofill are
                    // keyed by the row's formId.
                    questionDbModel.getReplacement_setting_data().
                            addAll(questionTitleReplacementTable.getFormTitle(user_id,questionDbModel.getFormId()
                                    ,questionDbModel.getQuestionId()));

                    questionDbModel.getAutofill_setting_data().
                            addAll(autoFillQuestionTable.getFormTitle(user_id,questionDbModel.getFormId()
                                    ,questionDbModel.getQuestionId()));

                    // Only form and field skip patterns are attached, and no validation conditions
                    // are read here.
                    LogicModel logicModel = new LogicModel();
                    // The skip patterns are keyed by the formId argument.
                    logicModel.setForm_skip_pattern(formSkipPatternTable.getFormSkipPattern(user_id,formId,questionDbModel.getQuestionId()));
                    logicModel.setField_skip_pattern(fieldSkipPatternTable.getFormSkipPattern(user_id,formId,questionDbModel.getQuestionId()));
                    questionDbModel.setLogic(logicModel);

                    // The model is added after its lookups are complete.
                    questionList.add(questionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always closes, because this method always opens the connection itself.
            myDataBase.close();
        }
        // Contains only questions with skip_question 1, in field_order order.
        return questionList;
    }



    /**
     * Reads only the skipped questions (skip_question 1) of one group, ordered by field_order. In
     * helper mode it enriches them after closing the connection.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId,
                                                                               String activityId, String subjectId, String formId, String lang_id, String stakeholder_id, String group_id, final String round_id) {
        // The connection is opened only in helper mode.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor;
        // The "1" sits in the sixth slot, matching skip_question=? in the condition. The group
        // comes before the stakeholder.
        String[] args = {userId, projectId, activityId, subjectId, lang_id, "1", group_id, stakeholder_id};
        // Eight placeholders, one for each array slot, in the same order.
        String condition = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ";
        try {
            // All columns are returned, sorted by field_order.
            cursor = myDataBase.query("potential_two_form_question_answer", null, condition, args, null, null, "field_order", null);
            if (cursor != null
                    && cursor.moveToFirst()) {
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
                    // Bad options JSON aborts the loop and is caught below.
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
                    // A fresh Gson is created for each row, used only for help_text.
                    Gson gson = new Gson();
                    model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // Rows are added in field_order order.
                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes a helper connection on success and on failure.
            if (dbHelper != null)
                myDataBase.close();
        }
        // Context-based lookups run only in helper mode.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPattern = new FormSkipPatternTable(context);
                // Logic lookups use the formId argument.
                logicModel.form_skip_pattern = formSkipPattern.getFormSkipPattern(userId, formId, list.get(i).questionId);
                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }
        // Never null. It is empty when no skipped question is in the group.
        return list;
    }

    /**
     * Reads only the skipped questions of one section, ordered by field_order, with the same
     * enrichment as the group version.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String userId, String projectId,
                                                                                 String activityId, String subjectId, String formId, String lang_id, String stakeholder_id, String section_id, final String round_id) {
        // The connection is opened only in helper mode.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor;
        // The "1" for skip_question sits in the sixth slot, and the section comes before the
        // stakeholder, matching the condition.
        String[] args = {userId, projectId, activityId, subjectId, lang_id, "1", section_id, stakeholder_id};
        // A section filter takes the place of the group filter of the sibling method.
        String condition = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ";
        try {
            // Sorted by field_order, with all columns returned.
            cursor = myDataBase.query("potential_two_form_question_answer", null, condition, args, null, null, "field_order", null);
            if (cursor != null
                    && cursor.moveToFirst()) {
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
                    // Malformed options end the loop, and the exception is printed below.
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
                    Gson gson = new Gson();
                    model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // Rows are appended in cursor order.
                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper connection is closed before the lookups.
            if (dbHelper != null)
                myDataBase.close();
        }
        // Related data is attached only when context is available.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPattern = new FormSkipPatternTable(context);
                // Form skip patterns are keyed by user, the formId argument and the question.
                logicModel.form_skip_pattern = formSkipPattern.getFormSkipPattern(userId, formId, list.get(i).questionId);
                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }
        // Never null.
        return list;
    }

    /**
     * Reads one section's questions with their saved answers, ordered by field_order. In helper
     * mode it adds replacement, autofill and logic data. MultipleFields questions keep the answer
     * stored on their own row.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId,
                                                                   String activityId, String subjectId, String formId, String lang_id, String stakeholder_id, String section_id) {
        // The connection is opened only in helper mode.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Clears ids left in the shared field by earlier calls on this instance.
        this.list = new ArrayList<>();
        // This local list shadows the field and holds the models.
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor;
        // The arguments run user, project, activity, subject, language, section, stakeholder, the
        // same order as the condition.
        String[] args = {userId, projectId, activityId, subjectId, lang_id, section_id, stakeholder_id};
        String condition = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ";
        try {
            // Sorted by field_order so the section's questions come back in display order.
            cursor = myDataBase.query("potential_two_form_question_answer", null, condition, args, null, null, "field_order", null);
            if (cursor != null
                    && cursor.moveToFirst()) {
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
                    // Malformed options end the loop, and the catch prints the error.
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
                    Gson gson = new Gson();
                    model.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // Rows are added in field_order order.
                    list.add(model);
                    cursor.moveToNext();
                }
                cursor.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the helper connection before any lookup.
            if (dbHelper != null)
                myDataBase.close();
        }
        // Enrichment needs context, so it runs only in helper mode.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPattern = new FormSkipPatternTable(context);
                // Logic lookups use the formId argument.
                logicModel.form_skip_pattern = formSkipPattern.getFormSkipPattern(userId, formId, list.get(i).questionId);
                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }
        // Never null.
        return list;
    }




    /**
     * The same section read as the other getAllQuestionAnswerListThree, with the same enrichment.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(
            String userId, String projectId, String activityId,
            String subjectId, String formId, String langId, String stakeholderId, String sectionId,
            String extraParam) {
        // The connection is opened only in helper mode.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Resets the shared id list.
        list = new ArrayList<>();
        List<FormQuestionDbModel> formQuestionOne = new ArrayList<>();
        try {
            // Seven equality tests joined by AND, in the order of the argument array below.
            String whereClause =
                    "user_id=?" + " AND " +
                            "project_id=?" + " AND " +
                            "activity_id=?" + " AND " +
                            "subject_id=?" + " AND " +
                            "lang_id=?" + " AND " +
                            "section_id=?" + " AND " +
                            "stakeholder_id=?" + " ";


            // All columns for one section, sorted by field_order.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                    null,
                    whereClause,
                    new String[]{
                            userId,
                            projectId,
                            activityId,
                            subjectId,
                            langId,
                            sectionId,
                            stakeholderId
                    },
                    null,
                    null,
                    "field_order",
                    null);

            // An empty result leaves formQuestionOne empty, and the finally block still runs.
            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel fqModel = new FormQuestionDbModel();

                    fqModel.userId = cursor.getString(
                            cursor.getColumnIndex("user_id"));
                    fqModel.questionId = cursor.getString(
                            cursor.getColumnIndex("question_id"));
                    fqModel.formId = cursor.getString(
                            cursor.getColumnIndex("form_id"));
                    fqModel.stakeHolderId = cursor.getString(
                            cursor.getColumnIndex("stakeholder_id"));
                    fqModel.questionKey = cursor.getString(
                            cursor.getColumnIndex("question_key"));
                    fqModel.questionTitle = cursor.getString(
                            cursor.getColumnIndex("question_title"));
                    fqModel.questionImage = cursor.getString(
                            cursor.getColumnIndex("question_image"));
                    fqModel.questionType = cursor.getString(
                            cursor.getColumnIndex("question_type"));
                    fqModel.required = cursor.getString(
                            cursor.getColumnIndex(
                                    "question_required"));
                    fqModel.defaultValue = cursor.getString(
                            cursor.getColumnIndex("default_value"));
                    fqModel.validationConditons = cursor.getString(
                            cursor.getColumnIndex("validation_condition"));

                    // Options JSON is parsed through getOptions. A failure stops the loop.
                    fqModel.options = getOptions(cursor.getString(
                            cursor.getColumnIndex(
                                    "options")));

                    fqModel.multifield_option = cursor.getString(
                            cursor.getColumnIndex("multifield_option"));

                    fqModel.no_of_values = cursor.getString(
                            cursor.getColumnIndex("no_of_values"));

                    fqModel.answer = cursor.getString(
                            cursor.getColumnIndex("answer"));

                    fqModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));

                    fqModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));

                    //is_answer
                    fqModel.isAnswer = cursor.getString(
                            cursor.getColumnIndex("is_answer"));

                    fqModel.visited = cursor.getString(
                            cursor.getColumnIndex("visited"));
                    fqModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    fqModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));


                    fqModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    fqModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    fqModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    fqModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    fqModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    fqModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    fqModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    fqModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();

                    // help_text JSON becomes a HelpText.
                    HelpText helpText = gson.fromJson(
                            cursor.getString(
                                    cursor.getColumnIndex("help_text")), HelpText.class);
                    fqModel.helptext = helpText;
                    fqModel.placeholder = cursor.getString(
                            cursor.getColumnIndex("place_holder"));
                    fqModel.max_length = cursor.getString(
                            cursor.getColumnIndex("max_length"));

                    fqModel.minimum = cursor.getString(
                            cursor.getColumnIndex("minimum"));

                    fqModel.maximum = cursor.getString(
                            cursor.getColumnIndex("maximum"));

                    fqModel.isInCorrect = cursor.getInt(
                            cursor.getColumnIndex("isInCorrect"));
                    fqModel.startDate = cursor.getString(
                            cursor.getColumnIndex("start_date"));

                    fqModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    fqModel.multiple_number_answer = cursor.getString(
                            cursor.getColumnIndex("multiple_number_answer"));

                    //for autofiil and replacement setting
                    fqModel.advance_checkbox_setting = cursor.getString(
                            cursor.getColumnIndex("advance_checkbox_setting"));
                    fqModel.autofill_setting = cursor.getString(
                            cursor.getColumnIndex("autofill_setting"));
                    fqModel.replacement_setting = cursor.getString(
                            cursor.getColumnIndex("replacement_setting"));
                    fqModel.score_preference = cursor.getString(
                            cursor.getColumnIndex("score_preference"));
                    fqModel.relational_field = cursor.getString(
                            cursor.getColumnIndex("relational_field"));

                    fqModel.title_replacement = cursor.getString(
                            cursor.getColumnIndex("title_replacement"));

                    fqModel.option_replacement = cursor.getString(
                            cursor.getColumnIndex("option_replacement"));
                    //for level
                    fqModel.level_preference = cursor.getString(
                            cursor.getColumnIndex("level_preference"));

                    fqModel.dynamic_eligibility_status = cursor.getString(
                            cursor.getColumnIndex("dynamic_eligibility_status"));
                    fqModel.month_calculation_status = cursor.getString(
                            cursor.getColumnIndex("month_calculation_status"));
                    fqModel.skip_setting = cursor.getString(
                            cursor.getColumnIndex("skip_setting_status"));
                    fqModel.unknown = cursor.getString(
                            cursor.getColumnIndex("unknown"));
                    // Rows are added in field_order order.
                    formQuestionOne.add(fqModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only a connection opened here is closed.
            if (dbHelper != null) {

                myDataBase.close();
            }
        }
        //get autofill and replacement setting
        if (dbHelper != null) {

            // One set of lookups per question, each through new table objects.
            for (int i = 0; i < formQuestionOne.size(); i++) {
                //for replacement title
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                formQuestionOne.get(i).
                        replacement_setting_data
                        .addAll(replacementTable
                                .getFormTitle(userId,
                                        formQuestionOne.get(i).formId,
                                        formQuestionOne.get(i).questionId));

                //for autofill
                AutoFillQuestionTable autoFillOptionTable =
                        new AutoFillQuestionTable(context);
                formQuestionOne.get(i)
                        .autofill_setting_data
                        .addAll(autoFillOptionTable
                                .getFormTitle(userId,
                                        formQuestionOne.get(i).formId,
                                        formQuestionOne.get(i).questionId));

                //get logic oriented questions
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable spTable = new FormSkipPatternTable(context);
                // Form skip patterns are keyed by the formId argument.
                logicModel.form_skip_pattern = spTable
                        .getFormSkipPattern(userId, formId, formQuestionOne.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable
                        .getValidationCondition(userId, formId, formQuestionOne.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable
                        .getFormSkipPattern(userId, formId, formQuestionOne.get(i).questionId);
                // The assembled logic replaces any earlier logic on the model.
                formQuestionOne.get(i).logic = logicModel;

            }


        }
        // Never null.
        return formQuestionOne;
    }

    /**
     * Reads all questions for a user, project, activity, subject, language and stakeholder across
     * all sections, ordered by field_order. A "MultipleFields" question skips its own answer
     * column, and in helper mode its answer becomes a JSON array of sub-answers from
     * PotentialMultifieldAnswerTable. The lookups run only when rows were found.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(
            String userId, String projectId, String activityId,
            String subjectId, String formId, String langId, String stakeholderId, String current_two_section_id) {
        // The connection is opened only in helper mode.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Resets the shared field before this call collects MultipleFields ids into it.
        list = new ArrayList<>();
        // The local result, separate from the field.
        List<FormQuestionDbModel> formQuestionOne = new ArrayList<>();
        try {
            // Six filters with no section, so the whole form for that stakeholder is loaded.
            String whereClause =
                    "user_id=?" + " AND " +
                            "project_id=?" + " AND " +
                            "activity_id=?" + " AND " +
                            "subject_id=?" + " AND " +
                            "lang_id=?" + " AND " +
                            "stakeholder_id=?" + " ";


            // Sorted by field_order.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                    null,
                    whereClause,
                    new String[]{
                            userId,
                            projectId,
                            activityId,
                            subjectId,
                            langId,
                            stakeholderId
                    },
                    null,
                    null,
                    "field_order",
                    null);

            // With no rows, the lookups and the multifield step are skipped.
            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel fqModel = new FormQuestionDbModel();

                    fqModel.userId = cursor.getString(
                            cursor.getColumnIndex("user_id"));
                    fqModel.questionId = cursor.getString(
                            cursor.getColumnIndex("question_id"));
                    fqModel.formId = cursor.getString(
                            cursor.getColumnIndex("form_id"));
                    fqModel.stakeHolderId = cursor.getString(
                            cursor.getColumnIndex("stakeholder_id"));
                    fqModel.questionKey = cursor.getString(
                            cursor.getColumnIndex("question_key"));
                    fqModel.questionTitle = cursor.getString(
                            cursor.getColumnIndex("question_title"));
                    fqModel.questionImage = cursor.getString(
                            cursor.getColumnIndex("question_image"));
                    fqModel.questionType = cursor.getString(
                            cursor.getColumnIndex("question_type"));
                    fqModel.required = cursor.getString(
                            cursor.getColumnIndex(
                                    "question_required"));
                    fqModel.defaultValue = cursor.getString(
                            cursor.getColumnIndex("default_value"));
                    fqModel.validationConditons = cursor.getString(
                            cursor.getColumnIndex("validation_condition"));

                    // Bad options JSON throws, and the outer catch ends the method with the
                    // partial list.
                    fqModel.options = getOptions(cursor.getString(
                            cursor.getColumnIndex(
                                    "options")));

                    fqModel.multifield_option = cursor.getString(
                            cursor.getColumnIndex("multifield_option"));

                    fqModel.no_of_values = cursor.getString(
                            cursor.getColumnIndex("no_of_values"));


                    // multiple-field questions get their answers from the multifield table below
                    if (cursor.getString(
                            cursor.getColumnIndex(
                                    "question_type")).equalsIgnoreCase("MultipleFields")) {
                        // A null question_type throws in the test just above, before this block,
                        // and is handled by the outer catch.
                        try {
                            MultiFieldIdWithList idList = new MultiFieldIdWithList();
                            idList.multiFieldId = fqModel.questionId;
                            // Appends to the freshly reset field.
                            list.add(idList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Ordinary questions take the stored answer directly.
                        fqModel.answer = cursor.getString(
                                cursor.getColumnIndex("answer"));
                    }


                    fqModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));

                    fqModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));

                    //is_answer
                    fqModel.isAnswer = cursor.getString(
                            cursor.getColumnIndex("is_answer"));

                    fqModel.visited = cursor.getString(
                            cursor.getColumnIndex("visited"));
                    fqModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    fqModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));


                    fqModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    fqModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    fqModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    fqModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    fqModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    fqModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    fqModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    fqModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();

                    HelpText helpText = gson.fromJson(
                            cursor.getString(
                                    cursor.getColumnIndex("help_text")), HelpText.class);
                    fqModel.helptext = helpText;
                    fqModel.placeholder = cursor.getString(
                            cursor.getColumnIndex("place_holder"));
                    fqModel.max_length = cursor.getString(
                            cursor.getColumnIndex("max_length"));

                    fqModel.minimum = cursor.getString(
                            cursor.getColumnIndex("minimum"));

                    fqModel.maximum = cursor.getString(
                            cursor.getColumnIndex("maximum"));

                    fqModel.isInCorrect = cursor.getInt(
                            cursor.getColumnIndex("isInCorrect"));
                    fqModel.startDate = cursor.getString(
                            cursor.getColumnIndex("start_date"));

                    fqModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    fqModel.multiple_number_answer = cursor.getString(
                            cursor.getColumnIndex("multiple_number_answer"));

                    //for autofiil and replacement setting
                    fqModel.advance_checkbox_setting = cursor.getString(
                            cursor.getColumnIndex("advance_checkbox_setting"));
                    fqModel.autofill_setting = cursor.getString(
                            cursor.getColumnIndex("autofill_setting"));
                    fqModel.replacement_setting = cursor.getString(
                            cursor.getColumnIndex("replacement_setting"));
                    fqModel.score_preference = cursor.getString(
                            cursor.getColumnIndex("score_preference"));
                    fqModel.relational_field = cursor.getString(
                            cursor.getColumnIndex("relational_field"));

                    fqModel.title_replacement = cursor.getString(
                            cursor.getColumnIndex("title_replacement"));

                    fqModel.option_replacement = cursor.getString(
                            cursor.getColumnIndex("option_replacement"));
                    //for level
                    fqModel.level_preference = cursor.getString(
                            cursor.getColumnIndex("level_preference"));

                    fqModel.dynamic_eligibility_status = cursor.getString(
                            cursor.getColumnIndex("dynamic_eligibility_status"));
                    fqModel.month_calculation_status = cursor.getString(
                            cursor.getColumnIndex("month_calculation_status"));
                    fqModel.skip_setting = cursor.getString(
                            cursor.getColumnIndex("skip_setting_status"));
                    fqModel.unknown = cursor.getString(
                            cursor.getColumnIndex("unknown"));
                    // Rows are added in field_order order.
                    formQuestionOne.add(fqModel);
                    cursor.moveToNext();
                }
                // The cursor is closed after the loop on the non-empty path.
                cursor.close();
                // The helper connection is closed before the context-based lookups.
                if (dbHelper != null) {

                    myDataBase.close();
                }

                //get autofill and replacement setting
                if (dbHelper != null) {

                    // One set of lookups for each question.
                    for (int i = 0; i < formQuestionOne.size(); i++) {
                        //for replacement title
                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        formQuestionOne.get(i).
                                replacement_setting_data
                                .addAll(replacementTable
                                        .getFormTitle(userId,
                                                formQuestionOne.get(i).formId,
                                                formQuestionOne.get(i).questionId));

                        //for autofill
                        AutoFillQuestionTable autoFillOptionTable =
                                new AutoFillQuestionTable(context);
                        formQuestionOne.get(i)
                                .autofill_setting_data
                                .addAll(autoFillOptionTable
                                        .getFormTitle(userId,
                                                formQuestionOne.get(i).formId,
                                                formQuestionOne.get(i).questionId));

                        //get logic oriented questions
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable spTable = new FormSkipPatternTable(context);
                        // Logic lookups use the formId argument.
                        logicModel.form_skip_pattern = spTable
                                .getFormSkipPattern(userId, formId, formQuestionOne.get(i).questionId);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable
                                .getValidationCondition(userId, formId, formQuestionOne.get(i).questionId);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable
                                .getFormSkipPattern(userId, formId, formQuestionOne.get(i).questionId);
                        formQuestionOne.get(i).logic = logicModel;

                    }


                }

                // Runs only when this call collected MultipleFields ids.
                if (dbHelper != null && list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            // A multifield answer table is created for each parent id.
                            PotentialMultifieldAnswerTable fieldAnswerTable = new PotentialMultifieldAnswerTable(context);
                            // Sub-answers are filtered by user, parent id, project, activity,
                            // subject, form, language and stakeholder.
                            List<FormQuestionDbModel> list2 = fieldAnswerTable.getAllQuestionAnswerList(userId,
                                    list.get(i).multiFieldId, projectId, activityId, subjectId, formId,
                                    langId, stakeholderId);

                            // The first question with a matching id, ignoring case, receives the
                            // answers.
                            for (int q = 0; q < formQuestionOne.size(); q++) {
                                if (formQuestionOne.get(q).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {

                                    List<String> ans = new ArrayList<>();
                                    for (int j = 0; j < list2.size(); j++) {
                                        ans.add(list2.get(j).getAnswer());
                                    }

                                    // The answer becomes a JSON array. For example, sub-answers
                                    // "a" and "b" give ["a","b"], and none give [].
                                    formQuestionOne.get(q).answer = new Gson().toJson(ans);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // A failure for one parent leaves that question's answer unset.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The outer catch returns whatever rows were built.
            e.printStackTrace();
        }
        // Never null.
        return formQuestionOne;
    }


    /**
     * Loads one section's questions as QuestionDetailsModel objects with parsed options, ordered
     * by field_order. In helper mode it then attaches replacement, autofill and logic data, and
     * the sub-questions of each MultipleFields question. The finally block closes whatever is
     * still open.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id, String project_id, String activity_id, String subject_id,String formId, String langId,String stakeHolderId, String sectionId) {
        // This local variable shadows the field with the same helper object, typed as
        // SQLiteOpenHelper. The later checks use this.dbHelper, which holds the same reference.
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Holds the models. The field list receives the MultipleFields ids and is not reset here.
        List<QuestionDetailsModel> mainList=new ArrayList<>();
        // Declared outside the try block so the finally block can close it.
        Cursor cursor = null;
        try{
            // The arguments run user, project, activity, subject, language, section, stakeholder,
            // the same order as the condition.
            cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ", new String[]{user_id, project_id, activity_id, subject_id,langId,sectionId,stakeHolderId}, null, null, "field_order", null);

            // An empty result skips the body, and only the finally block runs.
            if(cursor!=null &&cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    QuestionDetailsModel model=new QuestionDetailsModel();
                    model.basic=new BasicModel();
                    model.basic.question_id=cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id=cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key=cursor.getString(cursor.getColumnIndex("question_key"));
                    model.basic.question_title=cursor.getString(cursor.getColumnIndex("question_title"));
                    model.basic.question_image=cursor.getString(cursor.getColumnIndex("question_image"));
                    model.basic.question_type=cursor.getString(cursor.getColumnIndex("question_type"));
                    model.basic.required=cursor.getString(cursor.getColumnIndex("question_required"));
                    model.basic.default_value=cursor.getString(cursor.getColumnIndex("default_value"));
                    model.basic.validation_conditions=cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options=cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.basic.matrix_type=cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column=cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row=cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.basic.hidden=cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date=cursor.getString(cursor.getColumnIndex("future_date"));
                    // The numeric field_order is stored as text.
                    model.basic.field_order=String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions=cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // help_text JSON is parsed into a HelpText.
                    HelpText helpText=new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    model.basic.helptext=helpText;
                    model.basic.placeholder=cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length=cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum=cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum=cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id=cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id=cursor.getString(cursor.getColumnIndex("section_id"));
                    model.basic.no_of_values=cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // question_type is read a second time for the test below.
                    String question_type=cursor.getString(cursor.getColumnIndex("question_type"));
                    // A null type throws here, and the outer catch returns what was built.
                    if(question_type.equalsIgnoreCase("MultipleFields")){
                        try {

                            MultiFieldIdWithList ext=new MultiFieldIdWithList();
                            ext.multiFieldId=model.basic.question_id;
                            // Appends to the shared field, so ids left by earlier calls are still
                            // present.
                            list.add(ext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    model.basic.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.basic.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.basic.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.basic.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.basic.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.basic.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.basic.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.basic.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown=cursor.getString(cursor.getColumnIndex("unknown"));

                    String optionstring=cursor.getString(cursor.getColumnIndex("options"));
                    // An empty option list is set before parsing.
                    model.option=new ArrayList<>();
                    try {

                        // Null or non-array JSON throws and is caught below, leaving the list
                        // empty or partial.
                        JsonArray options = new JsonParser().parse(optionstring).getAsJsonArray();
                        for (int j = 0; j < options.size(); j++) {
                            JsonObject object = (JsonObject) options.get(j);
                            OptionsModel optionsModel = new Gson().fromJson(object, OptionsModel.class);
                            model.option.add(optionsModel);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rows are added in field_order order.
                    mainList.add(model);
                    cursor.moveToNext();
                }
                // Closed after the loop. The finally block checks isClosed before closing again.
                cursor.close();
                // The helper connection is closed before the lookups.
                if (this.dbHelper != null) {
                    myDataBase.close();
                }

                // The lookups run only in helper mode.
                if (this.dbHelper != null) {
                    for (int i=0;i<mainList.size();i++){
                        QuestionTitleReplacementTable titleReplacementTable=new QuestionTitleReplacementTable(context);
                        mainList.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(user_id,mainList.get(i).basic.form_id,mainList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillTable=new AutoFillQuestionTable(context);
                        mainList.get(i).basic.autofill_setting_data.addAll(autoFillTable.getFormTitle(user_id,mainList.get(i).basic.form_id,mainList.get(i).basic.question_id));

                        LogicModel logicModel=new LogicModel();

                        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                        // Logic is keyed by the formId argument.
                        logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(user_id,formId,mainList.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                        logicModel.validation_conditions=validationConditionTable.getValidationCondition(user_id,formId,mainList.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(user_id,formId,mainList.get(i).basic.question_id);
                        mainList.get(i).logic=logicModel;
                    }
                }
                // Each collected id is processed, including ids from earlier calls.
                if (this.dbHelper != null && list!=null && list.size()>0) {

                    for(int k=0;k< list.size();k++) {

                        try {
                            PotentialTwoMultifieldAnswerTable ext=new PotentialTwoMultifieldAnswerTable(context);
                            // Sub-questions are fetched by user, parent id, form, language and
                            // stakeholder.
                            List<QuestionDetailsModel> res=ext.getAllQuestion(user_id,list.get(k).multiFieldId,formId,langId,stakeHolderId);
                            for(int n=0;n<mainList.size();n++) {
                                // The first match, ignoring case, receives the list, and the loop
                                // stops there.
                                if (mainList.get(n).basic.question_id.equalsIgnoreCase(list.get(k).multiFieldId)) {
                                    mainList.get(n).multifield_option=new ArrayList<>();
                                    mainList.get(n).multifield_option.addAll(res);

                                    break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // Closes the cursor only if the normal path did not.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            // dbHelper is tested first, so a borrowed connection is not checked or closed.
            if (this.dbHelper != null && myDataBase.isOpen())
                myDataBase.close();
        }

        // Never null.
        return mainList;
    }

    /**
     * The same section read and enrichment as the previous overload, writing the MultipleFields
     * ids into the shared field.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String user_id, String project_id, String activity_id, String subject_id,String formId, String langId,String stakeHolderId, String sectionId,String question_id) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        // The connection is opened only in helper mode.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The local result.
        List<QuestionDetailsModel> mainList=new ArrayList<>();
        try{
            // Filters by user, project, activity, subject, language, section and stakeholder,
            // sorted by field_order.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ", new String[]{user_id, project_id, activity_id, subject_id,langId,sectionId,stakeHolderId}, null, null, "field_order", null);

            if(cursor!=null &&cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    QuestionDetailsModel model=new QuestionDetailsModel();
                    model.basic=new BasicModel();
                    model.basic.question_id=cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id=cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key=cursor.getString(cursor.getColumnIndex("question_key"));
                    model.basic.question_title=cursor.getString(cursor.getColumnIndex("question_title"));
                    model.basic.question_image=cursor.getString(cursor.getColumnIndex("question_image"));
                    model.basic.question_type=cursor.getString(cursor.getColumnIndex("question_type"));
                    model.basic.required=cursor.getString(cursor.getColumnIndex("question_required"));
                    model.basic.default_value=cursor.getString(cursor.getColumnIndex("default_value"));
                    model.basic.validation_conditions=cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options=cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.basic.matrix_type=cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column=cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row=cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.basic.hidden=cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date=cursor.getString(cursor.getColumnIndex("future_date"));
                    model.basic.field_order=String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions=cursor.getString(cursor.getColumnIndex("display_conditions"));
                    HelpText helpText=new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    model.basic.helptext=helpText;
                    model.basic.placeholder=cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length=cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum=cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum=cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id=cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id=cursor.getString(cursor.getColumnIndex("section_id"));
                    model.basic.no_of_values=cursor.getString(cursor.getColumnIndex("no_of_values"));
                    String question_type=cursor.getString(cursor.getColumnIndex("question_type"));
                    // A null type throws here and is handled by the outer catch.
                    if(question_type.equalsIgnoreCase("MultipleFields")){
                        try {

                            MultiFieldIdWithList ext=new MultiFieldIdWithList();
                            ext.multiFieldId=model.basic.question_id;
                            // Appends to the field without resetting it.
                            list.add(ext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    model.basic.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.basic.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.basic.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.basic.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.basic.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.basic.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.basic.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.basic.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown=cursor.getString(cursor.getColumnIndex("unknown"));

                    String optionstring=cursor.getString(cursor.getColumnIndex("options"));
                    model.option=new ArrayList<>();
                    try {

                        // Null or non-array options are caught, and the list stays empty or
                        // partial.
                        JsonArray options = new JsonParser().parse(optionstring).getAsJsonArray();
                        for (int j = 0; j < options.size(); j++) {
                            JsonObject object = (JsonObject) options.get(j);
                            OptionsModel optionsModel = new Gson().fromJson(object, OptionsModel.class);
                            model.option.add(optionsModel);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mainList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
                // The helper connection is closed after the loop.
                if (this.dbHelper != null) {
                    myDataBase.close();
                }

                // Enrichment needs context, so it runs only in helper mode.
                if (this.dbHelper != null) {
                    for (int i=0;i<mainList.size();i++){
                        QuestionTitleReplacementTable titleReplacementTable=new QuestionTitleReplacementTable(context);
                        mainList.get(i).basic.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(user_id,mainList.get(i).basic.form_id,mainList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillTable=new AutoFillQuestionTable(context);
                        mainList.get(i).basic.autofill_setting_data.addAll(autoFillTable.getFormTitle(user_id,mainList.get(i).basic.form_id,mainList.get(i).basic.question_id));

                        LogicModel logicModel=new LogicModel();

                        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(user_id,formId,mainList.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                        logicModel.validation_conditions=validationConditionTable.getValidationCondition(user_id,formId,mainList.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(user_id,formId,mainList.get(i).basic.question_id);
                        mainList.get(i).logic=logicModel;
                    }
                }
                if (this.dbHelper != null && list!=null && list.size()>0) {

                    for(int k=0;k< list.size();k++) {

                        try {
                            PotentialTwoMultifieldAnswerTable ext=new PotentialTwoMultifieldAnswerTable(context);
                            // Sub-questions for each parent id come from
                            // PotentialTwoMultifieldAnswerTable.
                            List<QuestionDetailsModel> res=ext.getAllQuestion(user_id,list.get(k).multiFieldId,formId,langId,stakeHolderId);
                            for(int n=0;n<mainList.size();n++) {
                                // Stops at the first question whose id matches, ignoring case.
                                if (mainList.get(n).basic.question_id.equalsIgnoreCase(list.get(k).multiFieldId)) {
                                    mainList.get(n).multifield_option=new ArrayList<>();
                                    mainList.get(n).multifield_option.addAll(res);

                                    break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch (Exception e){
            // A failure is printed, and the list built so far is returned.
            e.printStackTrace();
        }

        // Never null.
        return mainList;
    }

    /**
     * Returns the answer of the first row for a user and question id, whatever its project, form,
     * language or stakeholder, or "" when no row matches. dbHelper is used without a check, so
     * this method needs a Context-built instance.
     */
    public String getAnswerById(String user_id, String ques_id) {
        String answer="";
        myDataBase = dbHelper.getReadableDatabase();
        // There is no ORDER BY, so with several matching rows the first one SQLite returns is
        // used.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" + " AND question_id =? ",
                new String[]{user_id, ques_id},
                null, null, null, null);
        // getCount guards the read, so moveToFirst succeeds whenever the count is positive.
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();

            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        // The cursor is closed on both the found and the not-found path.
        cursor.close();
        // The connection opened above is closed before returning.
        myDataBase.close();

        return answer;
    }
    /**
     * Returns the answer for a user, question and stakeholder. When several rows match, moveToLast
     * picks the last one SQLite returns, not the first.
     */
    public String getAnswerById(String user_id, String ques_id,String answer_id,String stakeholder_id) {

        String answer="";
        // The connection is opened only in helper mode.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The arguments follow the placeholder order: user, question, stakeholder.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" + " AND question_id =? "+ " AND stakeholder_id =? ",
                new String[]{user_id, ques_id,stakeholder_id},
                null, null, null, null);
        if (cursor != null && cursor.getCount()>0) {
            // With one row, moveToLast and moveToFirst reach the same row.
            cursor.moveToLast();
            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        cursor.close();
        if (this.dbHelper != null)
        myDataBase.close();

        // "" when nothing matched.
        return answer;
    }

    /**
     * Reads the first matching row of this table for a user, question and stakeholder, the same as
     * getAnswerByIdStakeHolder.
     */
    public String getAnswerById(String user_id, String ques_id,String answer_id,String stakeholder_id,String tableName) {

        String answer="";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The table name is fixed here.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" + " AND question_id =? "+ " AND stakeholder_id =? ",
                new String[]{user_id, ques_id,stakeholder_id},
                null, null, null, null);
        // Only a non-empty result is read, and otherwise "" is returned.
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        cursor.close();
        if (this.dbHelper != null)
        myDataBase.close();

        return answer;
    }
    /**
     * Returns the answer of the first row for a user, question and stakeholder, or "" when none
     * matches.
     */
    public String getAnswerByIdStakeHolder(String user_id, String ques_id,String answer_id,String stakeholder_id) {

        String answer="";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The same three filters as getAnswerById with a stakeholder.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" + " AND question_id =? "+ " AND stakeholder_id =? ",
                new String[]{user_id, ques_id,stakeholder_id},
                null, null, null, null);
        // The count check guards the move and the read.
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();

            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        cursor.close();
        if (this.dbHelper != null)
        myDataBase.close();

        return answer;
    }


    /**
     * Identical in effect to the four-argument getAnswerByIdStakeHolder.
     */
    public String getAnswerByIdStakeHolder(String user_id, String ques_id,String answer_id,String stakeholder_id,String tableName) {

        String answer="";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The query targets the fixed table name.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" + " AND question_id =? "+ " AND stakeholder_id =? ",
                new String[]{user_id, ques_id,stakeholder_id},
                null, null, null, null);
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();

            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        cursor.close();
        if (this.dbHelper != null)
        myDataBase.close();

        return answer;
    }

    /**
     * The argument order is user, stakeholder, question, matching its own placeholders, which
     * differ in order from getAnswerById. dbHelper is used without a check.
     */
    public String getAnswerByIdStakeId(String user_id, String ques_id,String stakeholder_id) {
        String answer="";
        myDataBase = dbHelper.getReadableDatabase();
        // The condition lists the stakeholder before the question, and the array matches that
        // order.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" +" AND stakeholder_id =?"+ " AND question_id =? ",
                new String[]{user_id,stakeholder_id, ques_id},
                null, null, null, null);
        // The first row of an unordered result is read.
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();

            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        cursor.close();
        myDataBase.close();

        return answer;
    }

    /**
     * The same lookup as the three-argument getAnswerByIdStakeId, and it also needs a
     * Context-built instance.
     */
    public String getAnswerByIdStakeId(String user_id, String ques_id,String stakeholder_id,String tableName) {
        String answer="";
        myDataBase = dbHelper.getReadableDatabase();
        // Uses the fixed table with user, stakeholder and question filters.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id =?" +" AND stakeholder_id =?"+ " AND question_id =? ",
                new String[]{user_id,stakeholder_id, ques_id},
                null, null, null, null);
        if (cursor != null && cursor.getCount()>0) {
            cursor.moveToFirst();

            answer = cursor.getString(cursor.getColumnIndex("answer"));

        }
        cursor.close();
        myDataBase.close();

        return answer;
    }



    //--------------------------- Get Next Question By Id --------------------------------

    public FormQuestionDbModel getNextQuestionById(String userId,
                                                   String questionId,
                                                   String formId,
                                                   String langId,
                                                   String type,
                                                   String stakeholderId) {


        // Returned even when no row matches, so callers get an empty model with null ids rather
        // than null.
        FormQuestionDbModel question = new FormQuestionDbModel();
        // The connection is opened only in helper mode.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Looks up the row whose question_id equals the argument, for one user, language,
        // stakeholder and type. field_order only decides the pick when several projects or
        // subjects hold that id.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer", null,
                "user_id=? AND " +
                        "lang_id=? AND " +
                        "stakeholder_id=? AND " +
                        "type=? AND " +
                        "question_id=? ",
                new String[]{
                        userId,
                        langId,
                        stakeholderId,
                        type,
                        questionId
                },
                null,
                null,
                "field_order");

        // Only the first row is read.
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
            // Options are parsed from JSON, and malformed text throws to the caller because this
            // method has no try block.
            question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            question.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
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
            question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            question.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            question.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            question.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            question.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            question.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            question.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            question.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            question.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            question.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            Gson gson = new Gson();
            // help_text JSON is parsed into a HelpText.
            question.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

            // Closed inside the found branch.
            cursor.close();
        }
        // The helper connection is closed before returning.
        if (dbHelper != null)
            myDataBase.close();
        return question;
    }


    //--------------------------- Get Next Question By Id (without number of values) --------------

    public FormQuestionDbModel getNextQuestionById(String userId,
                                                   String questionId,
                                                   String formId,
                                                   String langId,
                                                   String type,
                                                   String stakeholderId,
                                                   String subjectId) {


        // An empty model is returned when no row matches.
        FormQuestionDbModel question = new FormQuestionDbModel();
        // The connection is opened only in helper mode.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // The same five filters as the other getNextQuestionById, in the same argument order.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer", null,
                "user_id=? AND " +
                        "lang_id=? AND " +
                        "stakeholder_id=? AND " +
                        "type=? AND " +
                        "question_id=? ",
                new String[]{
                        userId,
                        langId,
                        stakeholderId,
                        type,
                        questionId
                },
                null,
                null,
                "field_order");

        // Only the first matching row is copied.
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
            // Options JSON is parsed through getOptions.
            question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            question.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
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
            question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            question.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            question.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            question.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            question.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            question.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            question.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            question.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            question.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            question.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            Gson gson = new Gson();
            question.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

            // The cursor is closed on the found path.
            cursor.close();
        }
        // The helper connection is closed before returning.
        if (dbHelper != null)
            myDataBase.close();
        return question;
    }


    //--------------------------- Skip Question ---------------------------------------

    public String getQuestionSkipFrom(String userId, String questionId, String stakeholderId) {
        // Returns question_skip_from, which updateSkipQuestion writes, or "" when no row matches.
        String names = "";
        // Opens a writable connection, although only a read follows.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        try {
            // Filters by user, question and stakeholder, with no ordering, so the first matching
            // row is used.
            cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND " +
                            "question_id=? AND " +
                            "stakeholder_id =? ",
                    new String[]{
                            userId,
                            questionId,
                            stakeholderId
                    }, null, null, null, null);

            // All three checks must pass before the column is read.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                names = cursor.getString(cursor.getColumnIndex("question_skip_from"));

            }
        } catch (Exception e) {
            // A failure is printed, and the "" default is returned.
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                // The finally block closes the cursor on every path.
                cursor.close();
            }
            // The helper connection is closed last.
            if (dbHelper != null)
                myDataBase.close();
        }
        return names;
    }


    //--------------------------- Get Last Question No ---------------------------------------

    public int getLastQuesNo(String userId, String formId, String langId, String stakeholderId, String subjectId) {
        // Returns the highest question_pointer for a user, language and stakeholder, or 0 when no
        // rows exist or the query fails.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        try {
            int questionNo = 0;

            // question_pointer DESC puts the highest pointer first. For example, pointers 0, 3 and
            // 7 give 7.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND " +
                            "lang_id=? AND " +
                            "stakeholder_id=? ",
                    new String[]{userId,
                            langId,
                            stakeholderId},
                    null,
                    null,
                    "question_pointer DESC",
                    null);

            try {

                // With no rows moveToFirst returns false, and getInt on the unpositioned cursor
                // throws. The catch then leaves questionNo at 0.
                cursor.moveToFirst();
                questionNo = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cursor is closed after the inner try, whether or not a row was read.
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
            // The highest pointer, or 0 when nothing was read.
            return questionNo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the query itself fails.
        return 0;
    }


    //--------------------------- Get Answer Of Question Not Skipped -------------------------

    public String getAnswerOfQuestionNotSkipped(String userId,
                                                String questionId,
                                                String stakeholderId,
                                                String formId) {
        // null, not "", is returned when no unskipped row matches.
        String answer = null;
        // The connection is opened only in helper mode.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {

            // skip_question "0" keeps only the questions not marked as skipped.
            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND " +
                            "question_id =? AND " +
                            "form_id =? AND " +
                            "skip_question =? AND " +
                            "stakeholder_id =? ",
                    new String[]{
                            userId,
                            questionId,
                            formId,
                            "0",
                            stakeholderId
                    }, null, null, null, null);
            // Reads only the first matching row.
            if (cursor != null &&
                    cursor.getCount() > 0 &&
                    cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the method returns "" after the finally block has closed the cursor and
            // the connection.
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        // The answer, or null when no row matched.
        return answer;
    }


    //--------------------------- Get Question Type -------------------------
    public String getQuestionType(String userId,
                                  String projectId,
                                  String activityId,
                                  String subjectId,
                                  String formId,
                                  String langId,
                                  String stakeholderId,
                                  String questionId,
                                  String horNo) {
        // The connection is opened only in helper mode.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Filters by user, project, activity, subject, language, question and stakeholder, in the
        // same order as the array.
        Cursor cursor = myDataBase.query("potential_two_form_question_answer",
                null,
                "user_id=? AND " +
                        "project_id=? AND " +
                        "activity_id=? AND " +
                        "subject_id=? AND " +
                        "lang_id=? AND " +
                        "question_id=? AND " +
                        "stakeholder_id=? ",
                new String[]{
                        userId,
                        projectId,
                        activityId,
                        subjectId,
                        langId,
                        questionId,
                        stakeholderId
                },
                null,
                null,
                "field_order");

        // "" is the result when no row matches.
        String type = "";
        // The count check guards the move and the read.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            type = cursor.getString(cursor.getColumnIndex("question_type"));
        }
        // The cursor is closed on both paths.
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        // The question_type text, or "".
        return type;
    }


    //--------------------------- Get FormID from answer Table -------------------------

    public String getFormId(String userId, String projectId, String actvityId, String subjectId) {

        // Uses myDataBase as it stands. Nothing here opens or closes it, so it must already be
        // open, as with a borrowed connection.
        String formId = "";
        Cursor cursor = null;
        try {
            // Returns the form id of the first row for a user, project, activity and subject, with
            // no ordering.
            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "subject_id=?",
                    new String[]{
                            userId,
                            projectId,
                            actvityId,
                            subjectId
                    }, null, null, null, null);

            // Only a non-empty result is read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // form_id is an INTEGER column returned as text.
                formId = cursor.getString(cursor.getColumnIndex("form_id"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even after a failure.
            if (cursor != null)
                cursor.close();
        }
        // "" when nothing matched.
        return formId;
    }


    //--------------------------- Get Answer of particular question -------------------------

    public String getAnswerOfQuestionIdStakeHolder(String userId,
                                                   String questionId,
                                                   String formId,
                                                   String stakeHolderId,
                                                   String langId) {
        // Returns the answer of the first row for a user, question, form, stakeholder and
        // language, or "".
        String answer = "";
        // The connection is opened only in helper mode.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {

            // The arguments follow the placeholders: user, question, form, stakeholder, language.
            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND " +
                            "question_id =? AND " +
                            "form_id =? AND " +
                            "stakeholder_id =? AND " +
                            "lang_id =? "
                    , new String[]{
                            userId,
                            questionId,
                            formId,
                            stakeHolderId,
                            langId
                    }, null, null, null, null);
            // moveToFirst both tests for a row and positions on it.
            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // The helper connection is closed in the finally block.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return answer;
    }

    //--------------------------- Get Answer of particular question -------------------------

    public String getAnswerOfQuestionByStakeId(String userId,
                                               String questionId,
                                               String formId,
                                               String langId,
                                               String stakeHolderId) {
        // The parameters run langId then stakeHolderId, the reverse of
        // getAnswerOfQuestionIdStakeHolder, while the query and argument order are the same.
        String answer = "";
        // The connection is opened only in helper mode.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = null;
        try {

            // The filters are user, question, form, stakeholder and language, bound in that order.
            cursor = myDataBase.query("potential_two_form_question_answer", null,
                    "user_id=? AND " +
                            "question_id =? AND " +
                            "form_id =? AND " +
                            "stakeholder_id =? AND " +
                            "lang_id =? "
                    , new String[]{
                            userId,
                            questionId,
                            formId,
                            stakeHolderId,
                            langId
                    }, null, null, null, null);
            // The answer of the first matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // Closes only a connection this object owns.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return answer;
    }


    //------------------------------- Reset answers of the answer table -------------------------

    public void getResetAnswer(String userId, String questionId, String stakeholderId, String langId, String formId) {
        // The connection is opened for writing in helper mode.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // Blanks the answer and start_date and returns question_pointer to 0, which is also the
        // column default.
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");

        // Clears every row of one stakeholder, language and user in one update, across all
        // questions and forms.
        myDataBase.update("potential_two_form_question_answer",
                contentValues,
                "stakeholder_id=? AND " +
                        "lang_id=? AND "
                        + "user_id= ?",
                new String[]{
                        stakeholderId,
                        langId,
                        userId
                });
        // The helper connection is closed after the update.
        if (dbHelper != null)
            myDataBase.close();
    }



    /**
     * Reads one question with its answer state for a user, project, activity, subject, language,
     * stakeholder and question id, and in helper mode attaches its logic. When no row matches, an
     * empty model is returned.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId,
                                                 String subjectId, String formId, String selectedLanguage, String stakeHoldersId,
                                                 String questionId) {
        // Clears the shared id list.
        list = new ArrayList<>();
        // Opens a writable connection, although only a read follows.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // Seven filters in the same order as the array, with question_id before
            // stakeholder_id.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, selectedLanguage, questionId, stakeHoldersId}, null, null, "field_order", null);
            // Only the first row is copied.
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
                // Malformed options JSON throws and is caught below.
                formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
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
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                // The cursor is closed inside the found branch.
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper connection is closed before the logic lookups.
            if (dbHelper != null) myDataBase.close();
        }
        if (dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            // When no row matched, questionId is still null and the lookups run with a null id.
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            formQuestionDbModel.logic = logicModel;
        }

        // The model, empty or filled.
        return formQuestionDbModel;
    }

    /**
     * The same single-row read as the other getSingleQuestion, with logic attached in helper mode.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId,
                                                 String subjectId, String formId, String selectedLanguage, String stakeHoldersId,
                                                 String questionId, String Id) {
        list = new ArrayList<>();
        // A writable connection is opened in helper mode.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // The question is selected by seven keys, sorted by field_order.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, selectedLanguage, questionId, stakeHoldersId}, null, null, "field_order", null);
            // Only the first matching row is read.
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
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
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
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper connection is closed before the lookups.
            if (dbHelper != null) myDataBase.close();
        }
        if (dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            // Logic lookups use the formId argument.
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            formQuestionDbModel.logic = logicModel;
        }

        return formQuestionDbModel;
    }

    /**
     * Reads one question only if it is marked skipped, and attaches its logic.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String selectedLanguage, String stakeHoldersId, String questionId) {
        if (dbHelper != null) {
            // A writable connection is opened in helper mode.
            myDataBase = dbHelper.getWritableDatabase();
        }
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // skip_question "1" restricts the read to skipped rows. The question id goes last in
            // both the condition and the array.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, selectedLanguage, "1", stakeHoldersId, questionId}, null, null, "field_order", null);
            // An empty result leaves the model's fields at their defaults.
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
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                // The cursor is closed on the found path.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper connection is closed before the logic lookups.
            if (dbHelper != null) myDataBase.close();
        }
        // Logic is attached here without the dbHelper check that getSingleQuestion uses, so the
        // context-built tables are always queried.
        LogicModel logicModel = new LogicModel();
        logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
        logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(userId, formId, formQuestionDbModel.questionId);
        logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
        formQuestionDbModel.logic = logicModel;


        // The model, filled or empty.
        return formQuestionDbModel;
    }


    /**
     * Same skipped-question read as the other overload.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId,String projectId, String activityId,String subject_id,String formId,String langId,String stakeholder_id, String question_id, String field_order){

        if (dbHelper != null) {
            // A writable connection is opened in helper mode.
            myDataBase=dbHelper.getWritableDatabase();
        }

        FormQuestionDbModel model = new FormQuestionDbModel();
        try {
            // 1+"" builds the text "1" that is bound to skip_question. The argument order matches
            // the condition.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ", new String[]{userId,projectId,activityId,subject_id,langId, 1+"",stakeholder_id,question_id}, null, null, "field_order",null);

            // Only the first row is copied.
            if (cursor != null && cursor.moveToFirst()) {

                model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));

                model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));

                model.questionType= cursor.getString(cursor.getColumnIndex("question_type"));
                model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                // Options are parsed from JSON.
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
                Gson gleGson = new Gson();
                // help_text JSON becomes a HelpText.
                model.helptext = gleGson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper connection is closed in the finally block.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Logic is keyed by user, the formId argument and the question id read from the row.
        LogicModel logic = new LogicModel();
        logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formId, model.questionId);
        logic.validation_conditions = new ValidationConditionTable(context).
                getValidationCondition(userId, formId, model.questionId);
        logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formId, model.questionId);
        model.logic = logic;

        // The model, empty when no skipped row matched.
        return model;

    }

    /**
     * Reads one question of one group by its id, with its answer state.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id,String project_id, String activity_id,String subject_id,String form_id, String lang_id,String stakeholder_id, String field_group, String question_id){
        // Resets the shared id list.
        list=new ArrayList<>();
        FormQuestionDbModel temp = new FormQuestionDbModel();
        if (dbHelper != null) {
            // A writable connection is opened in helper mode.
            myDataBase=dbHelper.getWritableDatabase();
        }
        try {
            // group_id comes before question_id in both the condition and the argument array.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ", new String[]{user_id,project_id,activity_id,subject_id,lang_id, field_group,question_id,stakeholder_id}, null, null, "field_order",null);

            // Only the first row is copied.
            if (cursor != null && cursor.moveToFirst()) {
                temp.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                temp.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                temp.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                temp.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                temp.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                temp.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                temp.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                temp.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                temp.required = cursor.getString(cursor.getColumnIndex("question_required"));
                temp.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                temp.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));

                // Options JSON is parsed through getOptions.
                temp.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                temp.answer = cursor.getString(cursor.getColumnIndex("answer"));
                temp.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                temp.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                temp.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                temp.visited = cursor.getString(cursor.getColumnIndex("visited"));
                temp.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                temp.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                temp.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                temp.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                temp.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                temp.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                temp.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                temp.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                temp.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                temp.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                temp.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                temp.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                temp.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                temp.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                temp.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                temp.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                temp.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                temp.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                temp.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                temp.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                temp.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                temp.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                Gson gleGson = new Gson();
                temp.helptext = gleGson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                temp.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                temp.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                temp.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                temp.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                temp.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                temp.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                temp.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                temp.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                temp.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                temp.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                temp.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                temp.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                temp.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                temp.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                temp.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                temp.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                temp.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                temp.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                temp.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                temp.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                // The cursor is closed on the found path.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper connection is closed before the logic lookups.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // logic is only attached when a database helper is available
        if(dbHelper!=null){
            LogicModel logic = new LogicModel();
            logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, form_id, temp.questionId);
            logic.validation_conditions = new ValidationConditionTable(context).
                    getValidationCondition(user_id, form_id, temp.questionId);
            logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, form_id, temp.questionId);
            temp.logic = logic;
        }

        // The model, empty when nothing matched.
        return temp;
    }

    /**
     * The same group-and-question read as the other getSingleQuestionDetails.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String user_id,String project_id, String activity_id,String subject_id,String form_id, String lang_id,String stakeholder_id, String field_group, String question_id, String extraParam){
        // Resets the shared id list.
        list=new ArrayList<>();
        FormQuestionDbModel temp = new FormQuestionDbModel();
        if (dbHelper != null) {
            // A writable connection is opened in helper mode.
            myDataBase=dbHelper.getWritableDatabase();
        }
        try {
            // The arguments follow the condition: user, project, activity, subject, language,
            // group, question, stakeholder.
            Cursor cursor = myDataBase.query("potential_two_form_question_answer", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ", new String[]{user_id,project_id,activity_id,subject_id,lang_id, field_group,question_id,stakeholder_id}, null, null, "field_order",null);

            // Only the first matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                temp.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                temp.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                temp.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                temp.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                temp.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                temp.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                temp.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                temp.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                temp.required = cursor.getString(cursor.getColumnIndex("question_required"));
                temp.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                temp.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                // Options JSON is parsed through getOptions.
                temp.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                temp.answer = cursor.getString(cursor.getColumnIndex("answer"));
                temp.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                temp.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                temp.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                temp.visited = cursor.getString(cursor.getColumnIndex("visited"));
                temp.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                temp.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                temp.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                temp.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                temp.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                temp.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                temp.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                temp.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                temp.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                temp.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                Gson gleGson = new Gson();
                temp.helptext = gleGson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                temp.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                temp.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                temp.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                temp.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                temp.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                temp.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                temp.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                temp.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                temp.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                temp.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                temp.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                temp.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                temp.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                temp.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                temp.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                temp.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                temp.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                temp.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                temp.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                temp.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The helper connection is closed before any lookup.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Logic lookups need context, so they run only in helper mode.
        if(dbHelper!=null){
            LogicModel logic = new LogicModel();
            logic.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(user_id, form_id, temp.questionId);
            logic.validation_conditions = new ValidationConditionTable(context).
                    getValidationCondition(user_id, form_id, temp.questionId);
            logic.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(user_id, form_id, temp.questionId);
            temp.logic = logic;
        }

        // The model, empty when nothing matched.
        return temp;
    }

/**
 * Writes potential two-form question answer rows into the local database, along with the
 * related skip, validation, replacement and calculation settings for each question.
 */

    public void insertStakeholderId(List<FormQuestionDbModel> stakeList,
                                    String userID, String roleID, String projectID, String trackingID,
                                    String beneficiaryID, String stakeholderID, String langID, String formType, String categoryType) {
        // Writes one row per FormQuestionDbModel under the given user, role, project, activity,
        // subject, stakeholder, language and type. Only this table is written; no related settings
        // are touched.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Groups every insert of the loop into one commit.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < stakeList.size(); i++) {
            FormQuestionDbModel model = stakeList.get(i);
            ContentValues contentValues = new ContentValues();
            // userID, each questionId and each formId must be decimal integers, because
            // Integer.parseInt throws NumberFormatException otherwise.
            contentValues.put("user_id", Integer.parseInt(userID));
            contentValues.put("question_id", Integer.parseInt(model.questionId));
            contentValues.put("role_id", roleID);
            contentValues.put("project_id", projectID);
            contentValues.put("activity_id", trackingID);
            contentValues.put("subject_id", beneficiaryID);
            contentValues.put("stakeholder_id", stakeholderID);
            contentValues.put("form_id", Integer.parseInt(model.formId));
            contentValues.put("question_key", model.questionKey);
            contentValues.put("question_title", model.questionTitle);
            contentValues.put("question_image", model.questionImage);
            contentValues.put("question_type", model.questionType);
            contentValues.put("question_required", model.required);
            contentValues.put("validation_condition", model.validationConditons);
            contentValues.put("default_value", model.defaultValue);
            contentValues.put("display_condition", model.displayConditions);
            // Gson serialises a null helptext as the text "null", which reads back as null.
            contentValues.put("help_text", new Gson().toJson(model.helptext).toString());
            contentValues.put("place_holder", model.placeholder);
            contentValues.put("size", model.size);
            contentValues.put("max_length", model.max_length);
            contentValues.put("minimum", model.minimum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("field_order", model.field_order);
            contentValues.put("allow_values_options", model.allowed_values_options);
            // q_type receives the qcType value, the same value stored in qc_type below.
            contentValues.put("q_type", model.qcType);
            contentValues.put("hidden", model.hidden);
            contentValues.put("display_condition", model.displayConditions);
            contentValues.put("matrix_type", model.matrixType);
            contentValues.put("matrix_row", model.matrixRow);
            contentValues.put("matrix_column", model.matrixColumn);
            contentValues.put("lang_id", langID);
            contentValues.put("answer", model.answer);
            contentValues.put("skip_question", model.skipQuestion);
            contentValues.put("is_answer", model.isAnswer);
            contentValues.put("qc_type", model.qcType);
            contentValues.put("answer_status", model.answerStatus);
            // formType fills the type column used by the delete and next-question filters.
            contentValues.put("type", formType);
            contentValues.put("visited", model.visited);
            contentValues.put("question_pointer", model.questionPointer);
            contentValues.put("display_conditions", model.displayConditions);
            contentValues.put("future_date", model.future_date);
            contentValues.put("no_of_values", model.no_of_values);
            contentValues.put("multiple_response_type", model.multiple_answers);
            contentValues.put("multiple_number_answer", model.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", model.advance_checkbox_setting);
            contentValues.put("autofill_setting", model.autofill_setting);
            contentValues.put("replacement_setting", model.replacement_setting);
            contentValues.put("score_preference", model.score_preference);
            contentValues.put("relational_field", model.relational_field);
            contentValues.put("title_replacement", model.title_replacement);
            contentValues.put("option_replacement", model.option_replacement);
            contentValues.put("level_preference", model.level_preference);
            contentValues.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", model.month_calculation_status);
            contentValues.put("skip_setting_status", model.skip_setting);
            contentValues.put("unknown", model.unknown);
            // Written with the same Gson instance and TypeToken that getOptions reads with.
            contentValues.put("options", gson.toJson(model.options, gsonType));
            contentValues.put("multifield_option", model.multifield_option);
            // CONFLICT_IGNORE keeps an existing row with the same key, including its answer, and
            // drops this one.
            myDataBase.insertWithOnConflict("potential_two_form_question_answer", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // Marks success before endTransaction, which then commits all rows at once.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The helper connection is closed after the commit.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    public void insertToTable( List<QuestionDetailsModel> potentialQuestionsList,
                               String isShadow, String role, String projectID,
                               String trackingID, String beneficiaryID, String stakeHolderID,
                               String telecaller_preference, String answer, int hasPreviewData) {
        // A writable connection is opened in helper mode.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Reset so that only this call's multifield sub-lists are written after the commit.
        list = new ArrayList<>();
        // One transaction covers the question rows and all related-setting rewrites in the loop.
        myDataBase.beginTransactionNonExclusive();

        // These tables share the open connection, so their deletes and inserts belong to the same
        // transaction as the question rows.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable title_replacement_table = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable auto_fill_table = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamic_setting_table = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculated_setting_table = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relational_setting_table = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamic_eligibility_table = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable month_calculation_table = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        String inserted_form_id = "";
        for (int i = 0; i < potentialQuestionsList.size(); i++) {
            QuestionDetailsModel model = potentialQuestionsList.get(i);
            ContentValues contentValues = new ContentValues();
            // isShadow is stored as user_id and must parse as an integer.
            contentValues.put("user_id", Integer.parseInt(isShadow));
            contentValues.put("question_id", Integer.parseInt(model.basic.question_id));
            contentValues.put("role_id", role);
            contentValues.put("project_id", projectID);
            contentValues.put("activity_id", trackingID);
            contentValues.put("subject_id", beneficiaryID);
            contentValues.put("stakeholder_id", stakeHolderID);
            // hasPreviewData becomes is_preview, which isPreview and getAllQuestion read back.
            contentValues.put("is_preview", hasPreviewData);
            if (inserted_form_id.equalsIgnoreCase("")) {
                inserted_form_id = model.basic.form_id;
            }
            // The form id must parse as an integer, as must the question id above.
            contentValues.put("form_id", Integer.parseInt(model.basic.form_id));
            contentValues.put("question_key", model.basic.question_key);
            contentValues.put("question_title", model.basic.question_title);
            contentValues.put("question_image", model.basic.question_image);
            contentValues.put("question_type", model.basic.question_type);
            contentValues.put("question_required", model.basic.required);
            contentValues.put("section_id", model.basic.section_id);
            contentValues.put("group_id", model.basic.group_id);
            contentValues.put("validation_condition", model.basic.validation_conditions);
            contentValues.put("default_value", model.basic.default_value);
            contentValues.put("question_widget", model.basic.widget);
            contentValues.put("display_condition", model.basic.display_conditions);
            contentValues.put("future_date", model.basic.future_date);
            contentValues.put("help_text", new Gson().toJson(model.basic.helptext).toString());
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
            contentValues.put("multi_fields", model.basic.multifields);
            contentValues.put("hidden", model.basic.hidden);
            contentValues.put("display_condition", model.basic.display_conditions);
            contentValues.put("validation_condition", model.basic.validation_conditions);
            contentValues.put("default_value", model.basic.default_value);
            contentValues.put("matrix_type", model.basic.matrix_type);
            contentValues.put("matrix_row", model.basic.matrix_row);
            contentValues.put("matrix_column", model.basic.matrix_column);
            contentValues.put("dynamic_query", model.basic.dynamic_query);
            // telecaller_preference fills lang_id and answer fills the type column, while the
            // model's own answer goes into the answer column.
            contentValues.put("lang_id", telecaller_preference);
            contentValues.put("field_order", model.basic.field_order);
            contentValues.put("answer", model.answer);
            contentValues.put("no_of_values", model.basic.no_of_values);
            // New rows start with is_answer and visited set to "0".
            contentValues.put("is_answer", "0");
            contentValues.put("type", answer);
            contentValues.put("visited", "0");
            contentValues.put("multiple_response_type", model.basic.multiple_answers);
            contentValues.put("multiple_number_answer", model.basic.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
            contentValues.put("autofill_setting", model.basic.autofill_setting);
            contentValues.put("replacement_setting", model.basic.replacement_setting);
            contentValues.put("score_preference", model.basic.score_preference);
            contentValues.put("relational_field", model.basic.relational_field);
            contentValues.put("title_replacement", model.basic.title_replacement);
            contentValues.put("option_replacement", model.basic.option_replacement);
            contentValues.put("level_preference", model.basic.level_preference);
            contentValues.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", model.basic.month_calculation_status);
            contentValues.put("skip_setting_status", model.basic.skip_setting);
            contentValues.put("unknown", model.basic.unknown);
            // Options are stored as JSON with the shared TypeToken.
            contentValues.put("options", gson.toJson(model.option, gsonType));
            // Multi-field sub-questions are collected here and written to their own table afterwards
            if (model.multifield_option != null && model.multifield_option.size() > 0) {
                if(model.multifield_option.size()>0){
                    try {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = model.basic.question_id;
                        // The sub-question objects are referenced, not copied, into the entry.
                        for (QuestionDetailsModel details : model.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(details);
                        }
                        list.add(multiFieldIdWithList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // multifield_option is stored empty, and the sub-questions go to the multifield table
            // instead.
            contentValues.put("multifield_option", "");
            // Each related setting is replaced only when the model carries a non-empty list for
            // it: old rows for this user, form, role and question are deleted and the new ones
            // inserted. Null or empty lists leave the existing rows untouched.
            if (potentialQuestionsList.get(i).basic.replacement_setting_data != null && potentialQuestionsList.get(i).basic.replacement_setting_data.size() > 0) {
                title_replacement_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                title_replacement_table.insertToTable(potentialQuestionsList.get(i).basic.replacement_setting_data, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).basic.autofill_setting_data != null && potentialQuestionsList.get(i).basic.autofill_setting_data.size() > 0) {
                auto_fill_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                auto_fill_table.insertToTable(potentialQuestionsList.get(i).basic.autofill_setting_data, isShadow, projectID, trackingID, beneficiaryID);
            }
            // logic must be non-null on every model, because its fields are read here without a
            // check.
            if (potentialQuestionsList.get(i).logic.field_skip_pattern != null && potentialQuestionsList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(isShadow, model.basic.form_id, role, model.basic.question_id);
                fieldSkipPatternTable.insertToTable(potentialQuestionsList.get(i).logic.field_skip_pattern, isShadow, potentialQuestionsList.get(i).basic.form_id, role);
            }
            if (potentialQuestionsList.get(i).basic.dynamic_eligibility != null && potentialQuestionsList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamic_eligibility_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                dynamic_eligibility_table.insertToTable(potentialQuestionsList.get(i).basic.dynamic_eligibility, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).basic.month_calculation != null && potentialQuestionsList.get(i).basic.month_calculation.size() > 0) {
                month_calculation_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                month_calculation_table.insertToTable(potentialQuestionsList.get(i).basic.month_calculation, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).basic.skip_setting_data != null && potentialQuestionsList.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                skipSettingTable.insertToTable(potentialQuestionsList.get(i).basic.skip_setting_data, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).logic.validation_conditions != null && potentialQuestionsList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(isShadow, model.basic.form_id, role, model.basic.question_id);
                // Validation conditions are inserted under the user, role and question id.
                validationConditionTable.insertToTable(potentialQuestionsList.get(i).logic.validation_conditions, isShadow, role, potentialQuestionsList.get(i).basic.question_id);
            }
            if (potentialQuestionsList.get(i).basic.dynamic_query_data != null && potentialQuestionsList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamic_setting_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                dynamic_setting_table.insertToTable(potentialQuestionsList.get(i).basic.dynamic_query_data, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).basic.calculation_data != null && potentialQuestionsList.get(i).basic.calculation_data.size() > 0) {
                calculated_setting_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                calculated_setting_table.insertToTable(potentialQuestionsList.get(i).basic.calculation_data, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).basic.relational_data != null && potentialQuestionsList.get(i).basic.relational_data.size() > 0) {
                relational_setting_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                relational_setting_table.insertToTable(potentialQuestionsList.get(i).basic.relational_data, isShadow, projectID, trackingID, beneficiaryID, potentialQuestionsList.get(i).basic.form_id);
            }
            if (potentialQuestionsList.get(i).logic.form_skip_pattern != null && potentialQuestionsList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                formSkipPatternTable.insertToTable(potentialQuestionsList.get(i).logic.form_skip_pattern, isShadow, potentialQuestionsList.get(i).basic.form_id, role);
            }

            // Inserted last for this question. With CONFLICT_IGNORE, an existing row keeps its
            // answer even though its related settings above were just replaced.
            myDataBase.insertWithOnConflict("potential_two_form_question_answer", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // Commits the question rows and every related rewrite together.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The helper connection is closed after the commit.
        if (dbHelper != null) {
            myDataBase.close();
        }
        // Runs after the commit and outside the dbHelper check, so it also runs on a borrowed
        // connection.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // In helper mode the connection was just closed, so a writable one is opened
                    // again from DbHelper for the sub-question writes.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    PotentialTwoMultifieldAnswerTable potentialTwoMultifieldAnswerTable = new PotentialTwoMultifieldAnswerTable(myDataBase);
                    // Writes each parent's sub-questions with the same user, role, project,
                    // activity, subject, stakeholder, language and type values as the parent rows.
                    potentialTwoMultifieldAnswerTable.insertToTable(list.get(i).multiFieldList, isShadow, list.get(i).multiFieldId, role, projectID, trackingID, beneficiaryID, stakeHolderID, telecaller_preference, answer, "");

                } catch (Exception e) {
                    // A failure for one parent is printed, and the rest are still written.
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Writes QuestionDetailsModel rows and rewrites their related settings in one transaction,
     * replacing any existing row with the same key. In helper mode it then writes the multifield
     * sub-questions.
     */
    public void insertToTable( List<QuestionDetailsModel> questionModelList,
                               String user_id, String role_id, String project_id, String activity_id, String subject_id,
                               String stackholder_id,  String preference_id,String potential_flag, int isPreview,String callStartedAt) {
        if (dbHelper != null) {
            // A writable connection is opened in helper mode.
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Reset so only this call's parents with sub-questions are written afterwards.
        list = new ArrayList<>();
        // One transaction covers every question row and its related rewrites.
        myDataBase.beginTransactionNonExclusive();
        // These table objects share this connection, so their work joins the same transaction.
        FieldSkipPatternTable fieldSkipPatternLogic = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionDao = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable replacementDao = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillDao = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingDao = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldDao = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionDao = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityDao = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationDao = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        QuestionDetailsModel model;

        ContentValues cv = null;
        for (int i = 0; i < questionModelList.size(); i++) {
            model = questionModelList.get(i);
            cv = new ContentValues();
            // user_id, question_id and form_id must parse as integers.
            cv.put("user_id", Integer.parseInt(user_id));
            cv.put("question_id", Integer.parseInt(model.basic.question_id));
            cv.put("role_id", role_id);
            cv.put("project_id", project_id);
            cv.put("activity_id", activity_id);
            cv.put("subject_id", subject_id);
            cv.put("stakeholder_id", stackholder_id);
            // isPreview is stored as the is_preview flag.
            cv.put("is_preview", isPreview);
            cv.put("form_id", Integer.parseInt(model.basic.form_id));
            cv.put("question_key", model.basic.question_key);
            cv.put("question_title", model.basic.question_title);
            cv.put("question_image", model.basic.question_image);
            cv.put("question_type", model.basic.question_type);
            cv.put("question_required", model.basic.required);
            cv.put("section_id", model.basic.section_id);
            cv.put("group_id", model.basic.group_id);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);
            cv.put("question_widget", model.basic.widget);
            cv.put("display_condition", model.basic.display_conditions);
            cv.put("future_date", model.basic.future_date);
            // help_text is written as JSON text built from a Gson tree.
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
            cv.put("multi_fields", model.basic.multifields);
            cv.put("hidden", model.basic.hidden);
            cv.put("display_condition", model.basic.display_conditions);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);
            cv.put("matrix_type", model.basic.matrix_type);
            cv.put("matrix_row", model.basic.matrix_row);
            cv.put("matrix_column", model.basic.matrix_column);
            cv.put("dynamic_query", model.basic.dynamic_query);
            // preference_id fills lang_id, and potential_flag fills type.
            cv.put("lang_id", preference_id);
            cv.put("field_order", model.basic.field_order);
            cv.put("answer", model.answer);
            cv.put("no_of_values", model.basic.no_of_values);
            // Each write sets is_answer and visited to "0".
            cv.put("is_answer", "0");
            cv.put("type", potential_flag);
            cv.put("visited", "0");
            cv.put("multiple_response_type", model.basic.multiple_answers);
            cv.put("multiple_number_answer", model.basic.multiple_number_answer);
            cv.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
            cv.put("autofill_setting", model.basic.autofill_setting);
            cv.put("replacement_setting", model.basic.replacement_setting);
            cv.put("score_preference", model.basic.score_preference);
            cv.put("relational_field", model.basic.relational_field);

            cv.put("title_replacement", model.basic.title_replacement);
            cv.put("option_replacement", model.basic.option_replacement);
            cv.put("level_preference", model.basic.level_preference);
            cv.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
            cv.put("month_calculation_status", model.basic.month_calculation_status);
            cv.put("skip_setting_status", model.basic.skip_setting);
            cv.put("unknown", model.basic.unknown);

            // Options are stored as JSON with the shared TypeToken.
            cv.put("options", gson.toJson(model.option, gsonType));
            // Parents with sub-questions are recorded for the multifield write after the commit.
            if (model.multifield_option != null && model.multifield_option.size() > 0) {
                if (model.multifield_option.size() > 0) {
                    try {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = model.basic.question_id;
                        for (QuestionDetailsModel questionDetailsModel : model.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(questionDetailsModel);
                        }

                        list.add(multiFieldIdWithList);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // multifield_option is stored empty, and the sub-questions live in the multifield
            // table.
            cv.put("multifield_option", "");

            // Related settings are rewritten only when the model carries a non-empty list: first a
            // delete for this user, form, role and question, then an insert.
            if (questionModelList.get(i).basic.replacement_setting_data != null && questionModelList.get(i).basic.replacement_setting_data.size() > 0) {
                replacementDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                replacementDao.insertToTable(questionModelList.get(i).basic.replacement_setting_data, user_id, project_id, activity_id, subject_id);
            }

            if (questionModelList.get(i).basic.autofill_setting_data != null && questionModelList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                autoFillDao.insertToTable(questionModelList.get(i).basic.autofill_setting_data, user_id, project_id, activity_id, subject_id);
            }

            // logic is read without a null check, so each model must carry one.
            if (questionModelList.get(i).logic.field_skip_pattern != null && questionModelList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternLogic.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                fieldSkipPatternLogic.insertToTable(questionModelList.get(i).logic.field_skip_pattern, user_id, questionModelList.get(i).basic.form_id, role_id);
            }

            if (questionModelList.get(i).basic.dynamic_eligibility != null && questionModelList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                dynamicEligibilityDao.insertToTable(questionModelList.get(i).basic.dynamic_eligibility, user_id, project_id, activity_id, subject_id);
            }

            if (questionModelList.get(i).basic.month_calculation != null && questionModelList.get(i).basic.month_calculation.size() > 0) {
                monthCalculationDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                monthCalculationDao.insertToTable(questionModelList.get(i).basic.month_calculation, user_id, project_id, activity_id, subject_id);
            }

            if (questionModelList.get(i).basic.skip_setting_data != null && questionModelList.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                skipSettingTable.insertToTable(questionModelList.get(i).basic.skip_setting_data, user_id, project_id, activity_id, subject_id);
            }

            if (questionModelList.get(i).logic.validation_conditions != null && questionModelList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionDao.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                validationConditionDao.insertToTable(questionModelList.get(i).logic.validation_conditions, user_id, role_id, questionModelList.get(i).basic.question_id);

            }

            if (questionModelList.get(i).basic.dynamic_query_data != null && questionModelList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                dynamicQuerySettingDao.insertToTable(questionModelList.get(i).basic.dynamic_query_data, user_id, project_id, activity_id, subject_id);

            }

            if (questionModelList.get(i).basic.calculation_data != null && questionModelList.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                calculatedFieldDao.insertToTable(questionModelList.get(i).basic.calculation_data, user_id, project_id, activity_id, subject_id);

            }

            if (questionModelList.get(i).basic.relational_data != null && questionModelList.get(i).basic.relational_data.size() > 0) {
                relationQuestionDao.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                relationQuestionDao.insertToTable(questionModelList.get(i).basic.relational_data, user_id, project_id, activity_id, subject_id, questionModelList.get(i).basic.form_id);

            }
            if (questionModelList.get(i).logic.form_skip_pattern != null && questionModelList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                formSkipPatternTable.insertToTable(questionModelList.get(i).logic.form_skip_pattern, user_id, questionModelList.get(i).basic.form_id, role_id);

            }


            // CONFLICT_REPLACE overwrites an existing row with the same key. Columns not set here,
            // such as skip_question, question_pointer and isInCorrect, return to their defaults of
            // 0.
            myDataBase.insertWithOnConflict("potential_two_form_question_answer", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Commits all rows and related rewrites at once.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The helper connection is closed after the commit.
        if (dbHelper != null) {
            myDataBase.close();
        }


        // Sub-questions are written only in helper mode, each through a context-built multifield
        // table.
        if (dbHelper!=null&&  list!=null&&list.size()>0){
        for(int i=0;i<this.list.size();i++){
            try {
                PotentialTwoMultifieldAnswerTable potentialMultifieldAnswerTable=new PotentialTwoMultifieldAnswerTable(context);
                // Passes the parent's keys and callStartedAt along with each parent's sub-question
                // list.
                potentialMultifieldAnswerTable.insertToTable(this.list.get(i).multiFieldList,user_id,this.list.get(i).multiFieldId, role_id,   project_id,   activity_id,  subject_id,stackholder_id, preference_id,potential_flag,callStartedAt);
            }catch (Exception e){
                // A failure for one parent is printed, and the loop goes on.
                e.printStackTrace();
            }
        }}
    }


    /**
     * Returns the is_preview flag of the first row for a user, form and language, or 0 when none
     * matches.
     */
    public int isPreview(String user_id, String form_id,String preference_id) {

        // The connection is opened only in helper mode.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Three filters with no ordering, so any matching row decides the result.
        String where = "user_id=? AND form_id =? AND lang_id =? ";
        String[] whereArgs = new String[]{user_id, form_id,preference_id};
        int isPreview = 0;
        Cursor c = myDataBase.query("potential_two_form_question_answer", null, where, whereArgs, null, null, null, null);
        // Only the first row is read.
        if (c != null && c.moveToFirst()) {
            isPreview = c.getInt(c.getColumnIndex("is_preview"));
            c.moveToNext();
        }
        c.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        // 0 when no row exists.
        return isPreview;
    }

    /**
     * Saves an answer and its state for one question, language, stakeholder and user.
     */
    public void submitAnswerByQuestion(String user_id, String question_id, String answer, String isAnswer, String visited, String no_of_values,String preference_id,int isIncorrectAnwers ,int questionPointer ,String stackholderId,String callStartedAt,String project_id) {
        // A writable connection is opened in helper mode.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Only these seven columns change, and every other column keeps its value.
        ContentValues cv = new ContentValues();
        cv.put("answer", answer);
        cv.put("is_answer", isAnswer);
        cv.put("isInCorrect",isIncorrectAnwers);
        cv.put("visited", visited);
        // answer_status gets the same value as isInCorrect.
        cv.put("answer_status", isIncorrectAnwers);
        // question_pointer is the value that getLastQuesNo later ranks.
        cv.put("question_pointer", questionPointer);
        // callStartedAt is stored in start_date, which getResetAnswer blanks.
        cv.put("start_date",callStartedAt);

        // Updates the rows for one question, language, stakeholder and user across any projects,
        // activities, subjects and forms that share them. CONFLICT_REPLACE only matters when an
        // update breaks a constraint, and no key column changes here.
        myDataBase.updateWithOnConflict("potential_two_form_question_answer", cv, "question_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?", new String[]{question_id,preference_id,stackholderId,user_id}, SQLiteDatabase.CONFLICT_REPLACE);
        // The helper connection is closed after the update.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Sets or clears the skip flag of one question for a user, language and stakeholder, and
     * records where the skip came from.
     */
    public void updateSkipQuestion(String user_id, String question_id, String skip_question,String preference_id,String stackholder_id,int is_skip_questionInt,String from) {
        // A writable connection is opened in helper mode.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues row = new ContentValues();
        // Marking a question as skipped (1) clears its answer, while unskipping leaves the answer
        // as it is.
        if(is_skip_questionInt == 1){
            row.put("answer","");
        }

        // The skip flag is what the skip readers filter on with "1" and
        // getAnswerOfQuestionNotSkipped filters on with "0".
        row.put("skip_question",is_skip_questionInt);
        // question_skip_from is what getQuestionSkipFrom reads back.
        row.put("question_skip_from",from);

        // The argument order matches the placeholders: question, language, user, stakeholder.
        myDataBase.update("potential_two_form_question_answer", row, "question_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{question_id,preference_id,user_id,stackholder_id});
        // The helper connection is closed after the update.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Like the other updateSkipQuestion, but skipping also resets question_pointer, so
     * getLastQuesNo no longer counts this question.
     */
    public void updateSkipQuestion(String user_id, String question_id, String skip_question,String preference_id,String stackholder_id,int is_skip_questionInt,String from,String qPoiterFrom) {
        if (dbHelper != null) {
            // A writable connection is opened in helper mode.
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues row = new ContentValues();

        // Sets the flag first, and the clears below apply only for 1.
        row.put("skip_question",is_skip_questionInt);
        // A skip blanks the answer and sets the pointer back to 0.
        if(is_skip_questionInt == 1){
            row.put("answer","");
            row.put("question_pointer",0);
        }
        // question_skip_from takes qPoiterFrom here, and getQuestionSkipFrom reads it back.
        row.put("question_skip_from",qPoiterFrom);

        // Updates every row for this question, language, user and stakeholder.
        myDataBase.update("potential_two_form_question_answer", row, "question_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?", new String[]{question_id,preference_id,user_id,stackholder_id});
        // The helper connection is closed after the update.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


}
