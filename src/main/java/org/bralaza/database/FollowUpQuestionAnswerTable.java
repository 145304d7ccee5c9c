package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;
import org.bralaza.model.FormQuestionDbModel;
import android.util.Log;

/*
 * Sets up the follow-up question answer table and provides the queries, copies and deletes
 * that work on its rows.
 */
public class FollowUpQuestionAnswerTable {

    /**
     * Shared by every method. Each call reassigns it only when dbHelper is set, so calls on one
     * instance must not overlap.
     */
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private Gson gson = new Gson();
    /**
     * The TypeToken keeps the generic element type, OptionsModel, which a plain List.class would
     * lose.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    /**
     * Ids of MultipleFields questions seen while reading rows. Readers that only append to it keep
     * ids from earlier calls on this instance; the insert and update methods start it afresh.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * IF NOT EXISTS lets onCreate run on an existing database without error. The eight-column
     * primary key is what the CONFLICT_IGNORE insert in copyToStudyForm relies on to skip rows
     * that already exist. In SQLite a NULL in any key column, such as question_id, keeps that row
     * from clashing with others.
     */
    private static final String CREATE_TABLE_FORM_STUDY_FORMS = "CREATE TABLE IF NOT EXISTS "
            +
            "followup_question_answer_Forms ( user_id INTEGER NOT NULL, question_id INTEGER " +
            ",form_id INTEGER  NOT NULL " +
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
            ",section_id VARCHAR" +
            ",group_id VARCHAR" +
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
            ",multifield_option VARCHAR" +
            ",tracking_form_status VARCHAR" +
            ",future_date VARCHAR" +
            ",allow_values_options VARCHAR" +
            ",q_type VARCHAR" +
            ",exposure VARCHAR" +
            ",answer VARCHAR" +
            ",is_answer VARCHAR" +
            ",is_preview INTEGER" +
            ",visited VARCHAR" +
            ",outcome VARCHAR" +
            ",role_id VARCHAR" +
            ",stakeholder_id VARCHAR" +
            ",hidden VARCHAR"+
            ",display_conditions VARCHAR"+
            ",validation_conditions VARCHAR"+
            ",matrix_type VARCHAR"+
            ",matrix_row VARCHAR"+
            ",matrix_column VARCHAR"+
            ",dynamic_query VARCHAR"+
            ",skip_question INTEGER DEFAULT 0"+
            ",relational_subject INTEGER DEFAULT 0"+
            ",field_order INTEGER DEFAULT 0"+
            ",question_pointer INTEGER DEFAULT 0"+
            ",qc_type INTEGER DEFAULT 0"+
            ",answer_status INTEGER DEFAULT 0"+
            ",lang_id VARCHAR"+
            ",project_id VARCHAR"+
            ",activity_id VARCHAR"+
            ",subject_id VARCHAR"+
            ",type VARCHAR"+
            ",generate_id VARCHAR"+
            ",question_skip_from VARCHAR"+
            ",multiple_response_type INTEGER"+
            ",multiple_number_answer INTEGER"+
            ",advance_checkbox_setting VARCHAR"+
            ", autofill_setting VARCHAR"+
            ", replacement_setting VARCHAR"+
            ", score_preference VARCHAR"+
            ", relational_field VARCHAR"+
            ", title_replacement VARCHAR"+
            ", option_replacement VARCHAR"+
            ", level_preference VARCHAR"+
            ",dynamic_eligibility_status VARCHAR"+
            ",month_calculation_status VARCHAR"+
            ",question_equation VARCHAR"+
            ",skip_setting_status VARCHAR"+
            ",unknown VARCHAR"+
            ",is_current_datetime VARCHAR"+
            ",isInCorrect INTEGER DEFAULT 0" +
            ",multi_fields VARCHAR" +
            ", PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id)" + ")";


    /**
     * With this constructor, each method opens the helper's database and closes it before it
     * returns.
     */
    public FollowUpQuestionAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * With this constructor the caller owns the database. Methods leave it open, because every
     * close is guarded by dbHelper != null, and only closeDB closes it.
     */
    public FollowUpQuestionAnswerTable(SQLiteDatabase database) {
        myDataBase = database;
        list = new ArrayList<>();
    }

    private List<OptionsModel> getOptions(String optionData) {
        return gson.fromJson(optionData, gsonType);
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_STUDY_FORMS);
    }

    /**
     * Returns true when at least one row matches all five values, otherwise false, including when
     * the query throws.
     */
    public boolean checkToDataHasForGroupId(String userId, String formId, String stakeHolderId, String groupId,String generate_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        String selection = "user_id" + "=?" + " AND " + "form_id" + "=?" + " AND " + "stakeholder_id" + "=?"+ " AND " + "generate_id" + "=?" + " AND " + "group_id" + "=?";
        // The argument order must follow the placeholders: generate_id comes before group_id here.
        String[] selectionArgs = {userId, formId, stakeHolderId, generate_id, groupId};
        Cursor cursor = null;
        boolean b = false;
        try {
            // All columns are fetched, but only the row count is used.
            cursor = myDataBase.query("followup_question_answer_Forms", null,
                    selection, selectionArgs, null, null, null, null);
            if (cursor!=null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor!= null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return b;
    }

    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    // Copies the template rows (stakeholder_id -1) of a subject to the given stakeholder.
    public void copyToStudyForm(String userId, String roleId, String projectId, String activityId, String subjectId, String stakeholder_id, String langId, String generate_id) {
        // Copies the template rows for this user, role, project, activity, subject and language to
        // stakeholder_id, leaving the answer fields blank. It then rebuilds the multi-field
        // answers for the copied MultipleFields questions.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
            // All copied rows share one transaction, so they are committed together at the end.
            myDataBase.beginTransactionNonExclusive();
        }
        long value = -1;
        boolean anyInserted = false;
        // This local list holds question ids of MultipleFields rows for the rebuild step after the
        // commit. It hides the field of the same name.
        List<String> list = new ArrayList<>();
        ContentValues values;
        try {
            String selection = "user_id" + "=?" + " AND " + "role_id" + "=?" + " AND " + "project_id" + "=?" + " AND " + "activity_id" + "=?" + " AND " + "subject_id" + "=?" + " AND " + "stakeholder_id" + "=?" + " AND " + "lang_id" + "=? ";
            // A stakeholder_id of "-1" marks the template rows that each stakeholder's copy is
            // made from.
            String[] selectionArgs = {userId, roleId, projectId, activityId, subjectId, "-1", langId};
            // Rows are read in field_order, so copies are inserted in the form's question order.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, selection, selectionArgs, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    values = new ContentValues();
                    values.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                    values.put("question_id", cursor.getString(cursor.getColumnIndex("question_id")));
                    values.put("role_id", cursor.getString(cursor.getColumnIndex("role_id")));
                    values.put("project_id", cursor.getString(cursor.getColumnIndex("project_id")));
                    values.put("activity_id", cursor.getString(cursor.getColumnIndex("activity_id")));
                    values.put("subject_id", cursor.getString(cursor.getColumnIndex("subject_id")));
                    // Only stakeholder_id changes from the template. The other key columns are
                    // copied as they are, so the new row differs from its template in that one key
                    // part.
                    values.put("stakeholder_id", stakeholder_id);
                    values.put("form_id", cursor.getString(cursor.getColumnIndex("form_id")));
                    values.put("question_key", cursor.getString(cursor.getColumnIndex("question_key")));
                    values.put("question_title", cursor.getString(cursor.getColumnIndex("question_title")));
                    values.put("question_image", cursor.getString(cursor.getColumnIndex("question_image")));
                    values.put("question_type", cursor.getString(cursor.getColumnIndex("question_type")));
                    values.put("question_required", cursor.getString(cursor.getColumnIndex("question_required")));
                    values.put("validation_condition", cursor.getString(cursor.getColumnIndex("validation_condition")));
                    values.put("default_value", cursor.getString(cursor.getColumnIndex("default_value")));
                    values.put("question_widget", cursor.getString(cursor.getColumnIndex("question_widget")));
                    values.put("display_condition", cursor.getString(cursor.getColumnIndex("display_conditions")));
                    values.put("help_text", cursor.getString(cursor.getColumnIndex("help_text")));
                    values.put("place_holder", cursor.getString(cursor.getColumnIndex("place_holder")));
                    values.put("size", cursor.getString(cursor.getColumnIndex("size")));
                    values.put("max_length", cursor.getString(cursor.getColumnIndex("max_length")));
                    values.put("no_of_values", cursor.getString(cursor.getColumnIndex("no_of_values")));
                    values.put("on_value", cursor.getString(cursor.getColumnIndex("on_value")));
                    values.put("off_value", cursor.getString(cursor.getColumnIndex("off_value")));
                    values.put("data_type", cursor.getString(cursor.getColumnIndex("data_type")));
                    values.put("precision", cursor.getString(cursor.getColumnIndex("precision")));
                    values.put("scale", cursor.getString(cursor.getColumnIndex("scale")));
                    values.put("minimum", cursor.getString(cursor.getColumnIndex("minimum")));
                    values.put("maximum", cursor.getString(cursor.getColumnIndex("maximum")));
                    values.put("section_id", cursor.getString(cursor.getColumnIndex("section_id")));
                    values.put("group_id", cursor.getString(cursor.getColumnIndex("group_id")));
                    values.put("allow_file_extension", cursor.getString(cursor.getColumnIndex("allow_file_extension")));
                    values.put("max_upload_size", cursor.getString(cursor.getColumnIndex("max_upload_size")));
                    values.put("default_file_path", cursor.getString(cursor.getColumnIndex("default_file_path")));
                    values.put("rows", cursor.getString(cursor.getColumnIndex("rows")));
                    values.put("tracking_form_status", cursor.getString(cursor.getColumnIndex("tracking_form_status")));
                    values.put("allow_values_options", cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    values.put("q_type", cursor.getString(cursor.getColumnIndex("q_type")));
                    values.put("exposure", cursor.getString(cursor.getColumnIndex("exposure")));
                    values.put("outcome", cursor.getString(cursor.getColumnIndex("outcome")));
                    values.put("multi_fields", cursor.getString(cursor.getColumnIndex("multi_fields")));
                    values.put("hidden", cursor.getString(cursor.getColumnIndex("hidden")));
                    values.put("display_conditions", cursor.getString(cursor.getColumnIndex("display_conditions")));
                    values.put("display_condition", cursor.getString(cursor.getColumnIndex("display_conditions")));
                    values.put("validation_condition", cursor.getString(cursor.getColumnIndex("validation_condition")));
                    values.put("default_value", cursor.getString(cursor.getColumnIndex("default_value")));

                    values.put("matrix_type", cursor.getString(cursor.getColumnIndex("matrix_type")));
                    values.put("matrix_row", cursor.getString(cursor.getColumnIndex("matrix_row")));
                    values.put("matrix_column", cursor.getString(cursor.getColumnIndex("matrix_column")));
                    values.put("dynamic_query", cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    values.put("lang_id", cursor.getString(cursor.getColumnIndex("lang_id")));
                    values.put("no_of_values", cursor.getString(cursor.getColumnIndex("no_of_values")));
                    values.put("field_order", cursor.getInt(cursor.getColumnIndex("field_order")));
                    values.put("unknown", cursor.getString(cursor.getColumnIndex("unknown")));
                    values.put("relational_subject", cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    values.put("is_current_datetime", cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    // Each copy starts unanswered and unvisited, whatever the template row holds.
                    values.put("answer", "");
                    values.put("is_answer", "0");
                    // The qc_type column is declared INTEGER. SQLite keeps this text value as
                    // text.
                    values.put("qc_type", "QC1"); //QCType
                    // type is taken from question_type. The delete methods below filter on type,
                    // so they match copies by question type.
                    values.put("type", cursor.getString(cursor.getColumnIndex("question_type")));
                    values.put("visited", "0");

                    // The options JSON is parsed into a list and written back out in the same list
                    // shape. If the column is null, Gson reads null and writes the text "null".
                    String optionString = gson.toJson(getOptions(cursor.getString(cursor.getColumnIndex("options"))), gsonType);
                    // A null question_type throws here. The catch below stops the copy, and rows
                    // already inserted are still committed, because setTransactionSuccessful comes
                    // after the catch.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equals("MultipleFields")) {
                        String questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        list.add(questionId);
                    }
                    values.put("options", optionString);
                    values.put("multifield_option", cursor.getString(cursor.getColumnIndex("multifield_option")));
                    // CONFLICT_IGNORE keeps an existing row for the same key, with its answer, and
                    // returns -1. So running the copy again never overwrites work already done for
                    // that stakeholder.
                    value = myDataBase.insertWithOnConflict("followup_question_answer_Forms", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                    if (value != -1)
                        anyInserted = true;
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This commit is reached whether or not the loop threw, so a partial copy is kept.
        if (dbHelper != null) {
            myDataBase.setTransactionSuccessful();
            myDataBase.endTransaction();
        }
        if (dbHelper != null)
            myDataBase.close();
        // The multi-field rebuild runs when at least one MultipleFields question was seen and at
        // least one insert added a row.
        if (list.size() > 0 && anyInserted) {
            for (String questionId : list) {
                // This runs after this table's transaction has ended. reCreateForm works through
                // its own table object built from the context.
                new FollowUpMultifieldAnswerTable(context).reCreateForm(userId, questionId, projectId, activityId, subjectId, langId, stakeholder_id);
            }
        }
    }

    /**
     * Deletes rows matching user, role, project, activity, subject, form, type and language,
     * across all stakeholders, including the "-1" template rows.
     */
    public void deleteItems(String userId, String roleId, String projectId, String activityId, String
            subjectId, String formId, String langId, String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        String selection = "user_id" + "=?" + " AND " + "role_id" + "=?" + " AND " + "project_id" + "=?" + " AND " + "activity_id" + "=?" + " AND " + "subject_id" + "=?" + " AND " + "form_id" + "=?" + " AND " + "type" + "=?" + " AND " + "lang_id" + "=? ";
        String arr2[] = {userId, roleId, projectId, activityId, subjectId, formId, type, langId};
        myDataBase.delete("followup_question_answer_Forms", selection, arr2);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Same as deleteItems, further limited to one group and one stakeholder.
     */
    public void deleteItemsByGroupId(String userId, String roleId, String projectId, String
            activityId, String subjectId, String formId, String langId, String type, String stakeHolderId, String groupId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        String selection = "user_id" + "=?" + " AND " + "role_id" + "=?" + " AND " + "project_id" + "=?" + " AND " + "activity_id" + "=?" + " AND " + "subject_id" + "=?" + " AND " + "form_id" + "=?" + " AND " + "group_id" + "=?" + " AND " + "type" + "=?" + " AND " + "stakeholder_id" + "=?" + " AND " + "lang_id" + "=? ";
        // The order of arguments follows the placeholders: groupId comes before type.
        String arr2[] = {userId, roleId, projectId, activityId, subjectId, formId, groupId, type, stakeHolderId, langId};

        myDataBase.delete("followup_question_answer_Forms", selection, arr2);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Same as deleteItems, further limited to one section and one stakeholder.
     */
    public void deleteItemsBySectionId(String userId, String roleId, String projectId, String
            activityId, String subjectId, String formId, String langId, String type, String stakeHolderId, String sectionId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        String selection = "user_id" + "=?" + " AND " + "role_id" + "=?" + " AND " + "project_id" + "=?" + " AND " + "activity_id" + "=?" + " AND " + "subject_id" + "=?" + " AND " + "form_id" + "=?" + " AND " + "type" + "=?" + " AND " + "section_id" + "=?" + " AND " + "stakeholder_id" + "=?" + " AND " + "lang_id" + "=? ";
        // The order of arguments follows the placeholders: type, then sectionId, then
        // stakeHolderId.
        String arr2[] = {userId, roleId, projectId, activityId, subjectId, formId, type, sectionId, stakeHolderId, langId};
        myDataBase.delete("followup_question_answer_Forms", selection, arr2);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Same as deleteItems, further limited to one stakeholder, template rows included if "-1" is
     * passed.
     */
    public void deleteItemsByStakeholder(String userId, String roleId, String projectId, String
            activityId, String subjectId, String formId, String langId, String type, String stakeHolderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        String selection = "user_id" + "=?" + " AND " + "role_id" + "=?" + " AND " + "project_id" + "=?" + " AND " + "activity_id" + "=?" + " AND " + "subject_id" + "=?" + " AND " + "form_id" + "=?" + " AND " + "type" + "=?" + " AND " + "lang_id" + "=?" + " AND " + "stakeholder_id" + "=? ";
        // Here langId comes before stakeHolderId, matching this selection's order, unlike the two
        // methods above.
        String arr2[] = {userId, roleId, projectId, activityId, subjectId, formId, type, langId, stakeHolderId};
        myDataBase.delete("followup_question_answer_Forms", selection, arr2);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Returns each form_id the user has rows for, once each. The list is empty when there are none
     * or the query fails.
     */
    public List<String> getAllFormId(String userId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<String> list = new ArrayList<String>();
        String selection = "user_id" + "=?";
        String[] selectionArgs = {userId};
        try {
            // Grouping by form_id gives one row per form, so the list has no duplicates.
            cursor = myDataBase.query("followup_question_answer_Forms", null, selection, selectionArgs, "form_id", null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex("form_id")));
                    cursor.moveToNext();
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
        return list;
    }

/**
 * Reads follow-up question rows from the followup_question_answer_Forms table and turns each one
 * into a QuestionDetailsModel. It then fills in title replacement, autofill, logic and multi-field
 * sub-questions from other tables. Both methods return a non-null list, which is empty when
 * nothing matches.
 */

    /**
     * Every filter must match exactly, and the contact id is matched against stakeholder_id. Any
     * exception after the query stops the work and returns the questions built so far, possibly
     * without their extra data.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String tovalue_userId, String tovalue_projectId, String tovalue_activityId, String tovalue_subjectId, String tovalue_formId, String tovalue_languageId, String tovalue_contactId, String tovalue_groupId) {
        // The database is opened here, and closed below, only when dbHelper is set. Otherwise the
        // current myDataBase handle is used as it is and left open.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> dataModelClass = new ArrayList<>();
        try {
            String table = "followup_question_answer_Forms";
            // CONDITION use in DATABASE VARIABLE
            String whereClause = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";
            // CONDITION USED IN DATABASE VARIABLE
            String[] whereArgs = {tovalue_userId, tovalue_projectId, tovalue_activityId, tovalue_subjectId, tovalue_formId, tovalue_languageId, tovalue_groupId, tovalue_contactId};
            // The whereArgs follow the placeholder order, not the parameter order, so the group id
            // comes before the contact id. Rows come back in ascending field_order.
            String orderBy = "field_order";
            Cursor cursor = myDataBase.query(table, null, whereClause, whereArgs, null, null, orderBy, null);
            // An empty result skips every step below and returns the empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel object = new QuestionDetailsModel();
                    object.basic = new BasicModel();

                    object.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    object.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    object.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    object.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    object.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    object.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    object.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    object.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    object.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    object.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    object.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    object.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    object.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    object.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    object.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and stored as text, so a stored 7 becomes
                    // "7".
                    object.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    object.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    // A NULL help_text gives a null helptext. Malformed JSON throws out of this
                    // loop to the outer catch, which drops this row and every later one.
                    object.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    object.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    object.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    object.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    object.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    object.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    object.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    object.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A MultipleFields question, matched ignoring case, has its id recorded so its
                    // sub-questions can be attached after the cursor is read. A NULL question_type
                    // throws to the outer catch and ends the read.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // This catch stops a failure to record the id from dropping the row
                        // itself; the question is still added below.
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = object.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    object.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    object.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    object.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    object.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    object.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    object.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    object.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    object.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    object.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    object.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    object.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    object.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    object.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    object.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    object.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    object.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    object.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // GETTING ALL OPTIONS FROM DATABASE
                    String DBoptions = cursor.getString(cursor.getColumnIndex("options"));
                    object.option = new ArrayList<>();
                    try {
                        // options must hold a JSON array of objects. A NULL value, a non-array or
                        // a non-object element throws here. The catch keeps the row with only the
                        // options read before the failure, possibly none.
                        JsonArray jsonArray = new JsonParser().parse(DBoptions).getAsJsonArray();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(j);
                            OptionsModel options = new Gson().fromJson(jsonObject, OptionsModel.class);
                            object.option.add(options);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // INSERT RECORD TO LIST
                    dataModelClass.add(object);
                    cursor.moveToNext();
                }
                // MUST CLOSE THE CURSOR CONNECTION

                cursor.close();
                if (dbHelper != null)
                    // MUST CLOSE THE DATABSE CONNECTION
                    myDataBase.close();
                // The title replacement, autofill and logic lookups run only when dbHelper is set.
                if (dbHelper != null) {

                    for (int i = 0; i < dataModelClass.size(); i++) {
                        // GETTING TITLE REPLACEMENT DATA
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        // Title replacement and autofill are looked up by the row's own form_id,
                        // while the logic lookups use the requested form id; the query has already
                        // filtered on form_id. Results are appended to the lists on basic.
                        dataModelClass.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(tovalue_userId, dataModelClass.get(i).basic.form_id, dataModelClass.get(i).basic.question_id));

                        // GETTING AUTO FILL DATA
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        dataModelClass.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(tovalue_userId, dataModelClass.get(i).basic.form_id, dataModelClass.get(i).basic.question_id));

                        // GETTING LOGIC DATA
                        LogicModel logicModel = new LogicModel();
                        logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        dataModelClass.get(i).logic = logicModel;
                    }

                }
                // Attaches sub-questions to each recorded MultipleFields question. Each id gets
                // its own try, so one failing lookup does not stop the rest.
                if (dbHelper != null && this.list != null && this.list.size() > 0) {

                    for (int i = 0; i < this.list.size(); i++) {
                        try {
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
                            // This local shadows the field; this.list below still refers to the
                            // field.
                            List<QuestionDetailsModel> list;
                            // GETTING Question DETAILS
                            list = multiFieldFormActivityQuestionsTable.getAllQuestion(tovalue_userId, this.list.get(i).multiFieldId, tovalue_formId, tovalue_languageId, tovalue_contactId);
                            for (int j = 0; j < dataModelClass.size(); j++)
                                if (dataModelClass.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    // A fresh list replaces any earlier one, so an id recorded
                                    // twice ends with a single copy of its sub-questions.
                                    dataModelClass.get(j).multifield_option = new ArrayList<>();
                                    dataModelClass.get(j).multifield_option.addAll(list);
                                    break;
                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Never null: after a failure this holds whatever rows were built before it.
        return dataModelClass;
    }

    /**
     * Same as the overload above, with an extra generate_id filter. The steps, edge cases and
     * returned list behave the same way.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String tovalue_userId, String tovalue_projectId, String tovalue_activityId, String tovalue_subjectId, String tovalue_formId, String tovalue_languageId, String tovalue_contactId, String tovalue_groupId, String tovalue_generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> dataModelClass = new ArrayList<>();
        try {
            // generate_id sits between form_id and lang_id in both the clause and whereArgs, so
            // keep the two in step.
            String table = "followup_question_answer_Forms";
            // CONDITION use in DATABASE VARIABLE
            String whereClause = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";
            // CONDITION USED IN DATABASE VARIABLE
            String[] whereArgs = {tovalue_userId, tovalue_projectId, tovalue_activityId, tovalue_subjectId, tovalue_formId, tovalue_generateId, tovalue_languageId, tovalue_groupId, tovalue_contactId};
            String orderBy = "field_order";
            Cursor cursor = myDataBase.query(table, null, whereClause, whereArgs, null, null, orderBy, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel object = new QuestionDetailsModel();
                    object.basic = new BasicModel();

                    object.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    object.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    object.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    object.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    object.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    object.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    object.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    object.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    object.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    object.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    object.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    object.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    object.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    object.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    object.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    object.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    object.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    object.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    object.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    object.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    object.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    object.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    object.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    object.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    object.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = object.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    object.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    object.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    object.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    object.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    object.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    object.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    object.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    object.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    object.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    object.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    object.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    object.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    object.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    object.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    object.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    object.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    object.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // GETTING ALL OPTIONS FROM DATABASE
                    String DBoptions = cursor.getString(cursor.getColumnIndex("options"));
                    object.option = new ArrayList<>();
                    try {
                        JsonArray jsonArray = new JsonParser().parse(DBoptions).getAsJsonArray();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(j);
                            OptionsModel options = new Gson().fromJson(jsonObject, OptionsModel.class);
                            object.option.add(options);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // INSERT RECORD TO LIST
                    dataModelClass.add(object);
                    cursor.moveToNext();
                }
                // MUST CLOSE THE CURSOR CONNECTION

                cursor.close();
                if (dbHelper != null)
                    // MUST CLOSE THE DATABSE CONNECTION
                    myDataBase.close();
                // The title replacement, autofill and logic lookups are not narrowed by the
                // generate id.
                if (dbHelper != null) {

                    for (int i = 0; i < dataModelClass.size(); i++) {
                        // GETTING TITLE REPLACEMENT DATA
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        dataModelClass.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(tovalue_userId, dataModelClass.get(i).basic.form_id, dataModelClass.get(i).basic.question_id));

                        // GETTING AUTO FILL DATA
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        dataModelClass.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(tovalue_userId, dataModelClass.get(i).basic.form_id, dataModelClass.get(i).basic.question_id));

                        // GETTING LOGIC DATA
                        LogicModel logicModel = new LogicModel();
                        logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        logicModel.validation_conditions = new ValidationConditionTable(context).getValidationCondition(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(tovalue_userId, tovalue_formId, dataModelClass.get(i).basic.question_id);
                        dataModelClass.get(i).logic = logicModel;
                    }

                }
                if (dbHelper != null && this.list != null && this.list.size() > 0) {

                    for (int i = 0; i < this.list.size(); i++) {
                        try {
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
                            List<QuestionDetailsModel> list;
                            // GETTING Question DETAILS
                            list = multiFieldFormActivityQuestionsTable.getAllQuestion(tovalue_userId, this.list.get(i).multiFieldId, tovalue_formId, tovalue_languageId, tovalue_contactId);
                            for (int j = 0; j < dataModelClass.size(); j++)
                                if (dataModelClass.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    dataModelClass.get(j).multifield_option = new ArrayList<>();
                                    dataModelClass.get(j).multifield_option.addAll(list);
                                    break;
                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataModelClass;
    }

/**
 * Reads rows of followup_question_answer_Forms into question models, then fills in each question's
 * data held in other tables (replacement, autofill, skip and validation logic) using the same user
 * and form keys.
 */


    /**
     * Returns only rows whose skip_question is "0" for the given user, language, type and
     * stakeholder. There is no ORDER BY, so the order is whatever SQLite returns. Any exception
     * while reading is caught, and the rows read before it are returned.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id,
                                                                String stakeHolderId,
                                                                String mLangName, String type) {
        // The database is opened here only when dbHelper is set; otherwise the query runs on
        // whatever myDataBase already holds.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<FormQuestionDbModel> question_Answer_list = new ArrayList<>();
        try {


            Cursor cursor;
            // The selection args bind in placeholder order: user_id, lang_id, skip_question, type,
            // stakeholder_id. Reordering either side swaps filters silently. The "0" is bound as
            // text and compared against the skip_question column.
            cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id" + "=? AND " + "lang_id"
                            + "=? AND " + "skip_question" + "= ? AND "
                            + "type" + "= ? AND "
                            + "stakeholder_id" + "=? "
                    , new String[]{user_id, mLangName, "0",
                            type, stakeHolderId}, null, null, null, null);


            // An empty result makes moveToFirst false, so the list stays empty and the enrichment
            // loop below does nothing.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel forms = new FormQuestionDbModel();

                    forms.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    forms.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    forms.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    forms.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    forms.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    forms.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    forms.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    forms.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    forms.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    forms.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    forms.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));


                    forms.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));


                    forms.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    forms.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    forms.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    forms.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    forms.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    forms.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    forms.visited = cursor.getString(cursor.getColumnIndex("visited"));

                    forms.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    forms.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));

                    forms.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    forms.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    forms.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));

                    forms.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    forms.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    forms.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    forms.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    forms.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));


                    // help_text holds JSON for HelpText. A NULL column gives a null string, and
                    // Gson returns null for that, so helptext can be null.
                    forms.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);

                    forms.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    forms.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    forms.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    forms.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    forms.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));


                    forms.formId = cursor.getString(cursor.getColumnIndex("form_id"));

                    forms.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    forms.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    forms.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    forms.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    forms.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));

                    forms.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));

                    forms.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    forms.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    forms.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    forms.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));

                    forms.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    forms.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    forms.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    forms.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    forms.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    forms.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                    forms.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    question_Answer_list.add(forms);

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

            // This loop is outside the try, so an exception from a helper table reaches the
            // caller. addAll appends to lists the model must already hold; calling this twice on
            // the same models would duplicate entries, but each call builds new models.
            for (int i = 0; i < question_Answer_list.size(); i++) {
                //Add replacement setting data

                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                question_Answer_list.get(i).replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, question_Answer_list.get(i).formId, question_Answer_list.get(i).questionId));

                //Add autofill setting data
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                question_Answer_list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, question_Answer_list.get(i).formId, question_Answer_list.get(i).questionId));

                //add logic for the question


                LogicModel logicModel = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, question_Answer_list.get(i).formId, question_Answer_list.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, question_Answer_list.get(i).formId, question_Answer_list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, question_Answer_list.get(i).formId, question_Answer_list.get(i).questionId);

                question_Answer_list.get(i).logic = logicModel;


            }
        }
        return question_Answer_list;
    }


    /**
     * Returns every row for one user, project, activity, subject, form, language and stakeholder,
     * sorted by field_order ascending. The whole body sits in one try, so a failure partway
     * returns the questions collected so far.
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String project_id, String activity_id, String subject_id, String form_id, String mLangName, String stakeHolderId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> question_Answer_list = new ArrayList<>();
        try {

            Cursor cursor;

            cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id" + "=? AND "
                            + "project_id" + "=? AND "
                            + "activity_id" + "=? AND "
                            + "subject_id" + "=? AND "
                            + "form_id" + "=? AND "
                            + "lang_id" + "=? AND "
                            + "stakeholder_id" + "=? "
                    , new String[]{user_id, project_id, activity_id, subject_id, form_id, mLangName, stakeHolderId}, null, null, "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {


                    QuestionDetailsModel forms = new QuestionDetailsModel();
                    BasicModel basicModel = new BasicModel();
                    forms.basic = basicModel;


                    basicModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    basicModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    basicModel.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));


                    basicModel.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    basicModel.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    basicModel.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    basicModel.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    basicModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    basicModel.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    basicModel.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    basicModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));

                    basicModel.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    basicModel.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    basicModel.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));

                    basicModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    basicModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));


                    // field_order is read as an int and then turned into text, so a stored 3
                    // becomes "3" and a NULL becomes "0".
                    basicModel.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    basicModel.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

                    basicModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);

                    basicModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    basicModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    basicModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    basicModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));

                    basicModel.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    basicModel.section_id = cursor.getString(cursor.getColumnIndex("section_id"));

                    basicModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                    // A null question_type throws here. The outer handler catches it, which ends
                    // the read and returns the rows gathered before that one.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {

                        // remember the multi-field question id
                        try {

                            MultiFieldIdWithList fieldIdWithList = new MultiFieldIdWithList();
                            fieldIdWithList.multiFieldId = basicModel.question_id;

                            // The ids are collected into the field list, which nothing here
                            // clears. Ids from earlier calls therefore stay and are looked up
                            // again below. The inner catch keeps a failure here from stopping the
                            // row loop.
                            list.add(fieldIdWithList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    basicModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    basicModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    basicModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    basicModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    basicModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    basicModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    basicModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));

                    basicModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    basicModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    basicModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));

                    basicModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    basicModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    basicModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    basicModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    basicModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    basicModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));

                    basicModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    // option value
                    String option = cursor.getString(cursor.getColumnIndex("options"));
                    // options is always set to a list, and that list stays empty when the column
                    // is NULL or not a JSON array.
                    List<OptionsModel> optionList = new ArrayList<>();
                    forms.option = optionList;

                    JsonParser parser = new JsonParser();
                    if (option != null) {

                        try {
                            JsonArray optionarr = parser.parse(option).getAsJsonArray();
                            for (int i = 0; i < optionarr.size(); i++) {

                                // Each element must be a JSON object. A non-object element throws,
                                // and the catch below keeps only the options parsed before it. For
                                // example, [{...},{...},5] yields two options.
                                JsonObject option_object = (JsonObject) optionarr.get(i);

                                OptionsModel model = new Gson().fromJson(option_object, OptionsModel.class);
                                optionList.add(model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    question_Answer_list.add(forms);

                    cursor.moveToNext();
                }
                cursor.close();

                // All of the enrichment below runs only inside the non-empty-cursor branch, so an
                // empty result skips it.
                if (dbHelper != null) {
                    myDataBase.close();
                }
                if (dbHelper != null) {

                    for (int i = 0; i < question_Answer_list.size(); i++) {
                        //Add replacement setting data

                        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                        question_Answer_list.get(i).basic.replacement_setting_data.addAll(replacementTable.getFormTitle(user_id, question_Answer_list.get(i).basic.form_id, question_Answer_list.get(i).basic.question_id));

                        //Add autofill setting data
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        question_Answer_list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, question_Answer_list.get(i).basic.form_id, question_Answer_list.get(i).basic.question_id));

                        //add logic for the question
                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        // The form_id argument is used here instead of the row's own form_id. The
                        // two are equal because the query filters on form_id.
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, question_Answer_list.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);

                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, question_Answer_list.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, question_Answer_list.get(i).basic.question_id);

                        question_Answer_list.get(i).logic = logicModel;

                    }
                }

                if (dbHelper != null) {
                    // Ids that match no question in this result, such as ones left from an earlier
                    // call, still trigger a lookup, but their result is not attached to anything.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {

                            //Set the sub-questions of each multi-field question
                            try {

                                // Each multi-field id is handled in its own try, so one failing
                                // lookup does not stop the rest.
                                FollowUpMultifieldAnswerTable table = new FollowUpMultifieldAnswerTable(context);
                                List<QuestionDetailsModel> question_Answer_list_for_multifield = table.getAllQuestion(user_id, list.get(i).multiFieldId,
                                        form_id, mLangName, stakeHolderId);

                                for (int k = 0; k < question_Answer_list.size(); k++) {
                                    // Only the first question with a matching id gets the
                                    // sub-questions, and ids are compared ignoring case. A null
                                    // question_id throws, and the catch then skips this
                                    // multi-field id.
                                    if (question_Answer_list.get(k).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        // A fresh list replaces any earlier one, so a repeated id
                                        // overwrites the sub-questions rather than appending them
                                        // twice.
                                        question_Answer_list.get(k).multifield_option = new ArrayList<QuestionDetailsModel>();
                                        question_Answer_list.get(k).multifield_option.addAll(question_Answer_list_for_multifield);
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
            e.printStackTrace();
        }

        return question_Answer_list;
    }

/**
 * Reads rows of followup_question_answer_Forms into FormQuestionDbModel objects and attaches each
 * question's title replacement, autofill and logic data from other tables. When dbHelper is set,
 * each read opens the database through it; otherwise it uses whatever myDataBase already holds.
 */


    /**
     * Returns the questions of one filled instance, identified by generateId, where all eight keys
     * match exactly, sorted by field_order. Returns an empty list when no row matches. If the read
     * fails, it returns only the rows read before the failure.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId,String projectId,String activityId,
                                                              String subjectId, String formId, String langId, String stakeHolderId,
                                                              String generateId) {
        // With no dbHelper, the query runs on myDataBase as already set. That connection is not
        // closed here, and no per-question data is attached below.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            // The argument array must list values in the same order as the ? placeholders. Here
            // generate_id comes before lang_id in both. "field_order" has no DESC, so rows come
            // back in ascending order.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND "
                            + "activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND "
                            + "lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, generateId, langId, stakeHolderId},
                    null, null, "field_order", null);
            // moveToFirst is false on an empty result, so the loop is skipped and the list stays
            // empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    // Every name read below must be a real column. getColumnIndex returns -1 for
                    // an unknown name, the read then throws, and the catch below ends the loop
                    // with only the earlier rows kept.
                    model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    model.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    model.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    model.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    model.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    model.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    model.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    model.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    model.options = (getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    model.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    model.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    model.answer = (cursor.getString(cursor.getColumnIndex("answer")));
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
                    model.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    model.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    // Gson returns null for a null help_text. Malformed JSON throws and ends the
                    // read the same way a missing column does.
                    model.helptext = (new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    model.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    model.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    model.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    model.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    model.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    model.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    model.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    model.multiple_number_answer  =  (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    model.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    model.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    model.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    model.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    model.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    model.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    model.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    model.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    model.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    model.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    model.equation = (cursor.getString(cursor.getColumnIndex("question_equation")));
                    model.skip_setting = (cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    model.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    model.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    model.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));


                    list.add(model);
                    // The advance must stay at the end of the loop body, otherwise isAfterLast
                    // never becomes true.
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // The error is only printed, so a caller cannot tell a failed read from a form with
            // fewer rows.
            e.printStackTrace();
        }finally {
            if (dbHelper != null) {
                // Closes only when this call opened the database through dbHelper. A connection
                // supplied some other way is left open.
                myDataBase.close();
            }

        }
        // Runs after the close above and only when dbHelper is set. Without it, the data lists are
        // not filled and logic is not assigned here.
        if(dbHelper != null)
        {
            // Attach title replacement, autofill and logic data to every question
            for(int i=0;i<list.size();i++)
            {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Title replacements and autofill are looked up by the row's own formId and
                // questionId.
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,list.get(i).formId,list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,list.get(i).formId,list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                // Skip patterns and validation use the formId parameter rather than the row's
                // formId. Both are equal because the query filtered on form_id=formId. If that
                // filter changes, the two lookups can disagree.
                logicModel.form_skip_pattern =  (formSkipPatternTable.getFormSkipPattern(userId,formId,list.get(i).questionId));
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId,formId,list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId,formId,list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }
        return list;
    }



    /**
     * Same read as getAllQuestionAnswerList, but rows are matched on group_id instead of
     * generate_id. The result covers one group of a form, sorted by field_order. It has the same
     * empty and failure behavior: no match gives an empty list, and a failed read returns the rows
     * read so far.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId,String projectId,String activityId, String subjectId, String formId, String langId, String stakeHolderId,String groupId) {
        // With no dbHelper, myDataBase is used as already set and is neither closed nor enriched
        // below.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        List<FormQuestionDbModel> listNew = new ArrayList<>();
        try {
            // Placeholder order here is lang_id, group_id, stakeholder_id, and the argument array
            // follows it. Reordering either one alone silently filters on the wrong columns.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND "
                            + "activity_id=? AND subject_id=? AND form_id=? AND "
                            + "lang_id=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, groupId, stakeHolderId},
                    null, null, "field_order", null);
            // An empty result skips the loop and leaves listNew empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel model = new FormQuestionDbModel();
                    // As in the first read, each name must be an existing column, or the row read
                    // throws and the rows so far are returned.
                    model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    model.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    model.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    model.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    model.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    model.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    model.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    model.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    model.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    model.options = (getOptions(cursor.getString(cursor.getColumnIndex("options"))));
                    model.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    model.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    model.answer = (cursor.getString(cursor.getColumnIndex("answer")));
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
                    model.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    model.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    // A null help_text gives a null helptext, and malformed JSON ends the read.
                    model.helptext = (new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class));
                    model.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    model.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    model.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    model.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    model.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    model.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    model.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    model.multiple_number_answer  =  (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    model.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    model.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    model.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    model.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    model.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    model.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    model.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    model.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    model.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    model.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    model.equation = (cursor.getString(cursor.getColumnIndex("question_equation")));
                    model.skip_setting = (cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    model.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    model.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    model.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));


                    if ("MultipleFields".equalsIgnoreCase(model.questionType)) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = model.questionId;
                        list.add(multiFieldIdWithList);
                    }
                    listNew.add(model);
                    // Advancing last keeps isAfterLast as the loop's only exit.
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // The failure is only printed, so the caller sees a shorter or empty list.
            e.printStackTrace();
        }finally {
            if (dbHelper != null) {
                // Closes only a connection this call opened through dbHelper.
                myDataBase.close();
            }

        }
        // Runs after the close and only with dbHelper set. Each question gets its replacement and
        // autofill data by its own formId, and its logic by the formId parameter, which matches
        // every row because of the form_id filter.
        if(dbHelper != null)
        {
            // Attach title replacement, autofill and logic data to every question
            for(int i=0;i<listNew.size();i++)
            {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                listNew.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,listNew.get(i).formId,listNew.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                listNew.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,listNew.get(i).formId,listNew.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern =  (formSkipPatternTable.getFormSkipPattern(userId,formId,listNew.get(i).questionId));
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId,formId,listNew.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId,formId,listNew.get(i).questionId);
                listNew.get(i).logic = logicModel;
            }
        }
        if(dbHelper != null)
        {
            // Replace each multifield question's answer with a JSON list of its sub-answers
            if(list != null && list.size() >0)
            {
                for(int i=0; i<list.size();i++)
                {
                    try {
                        FollowUpMultifieldAnswerTable answerTable = new FollowUpMultifieldAnswerTable(context);
                        List<FormQuestionDbModel> multiFieldQuestions = answerTable.getAllQuestionAnswerList(userId,list.get(i).multiFieldId,projectId,activityId,subjectId,formId,langId,stakeHolderId);
                        for(int j=0;j<listNew.size();j++)
                        {
                            if(listNew.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId))
                            {
                                List<String> answerList = new ArrayList<>();
                                for (int t=0;t<multiFieldQuestions.size();t++)
                                {
                                    answerList.add(multiFieldQuestions.get(t).getAnswer());
                                }
                                listNew.get(j).answer = new Gson().toJson(answerList);
                                break;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return listNew;
    }

/**
 * Reads question rows, with their saved answers, from followup_question_answer_Forms into
 * FormQuestionDbModel objects. When dbHelper is set, each method opens and closes its own readable
 * database. When dbHelper is null, the methods use myDataBase as given and leave it open.
 */

    /**
     * Returns the questions of one group for one follow-up round, keyed by generate_id. Multifield
     * answers are collected from FollowUpMultifieldAnswerTable and stored as a JSON array on the
     * matching question. An empty list means no rows matched or the first row failed to map.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupId, String generateId) {
        // With a helper, each call opens its own readable connection into the shared myDataBase
        // field. Calls on one instance must not overlap, or one call can close the connection
        // another is reading.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // list is rebuilt on every call, so multifield ids from an earlier call never carry over.
        list=new ArrayList<>();
        List<FormQuestionDbModel> dataModelList = new ArrayList<>();
        try {
            String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";
            // Arguments bind by position, not by name. The sixth placeholder is generate_id, so
            // generateId sits sixth here although it is the last parameter. If the selection text is
            // reordered, this array must be reordered to match.
            String[] selectionArgs = {userId, projectId, activityId, subjectId, formId,generateId,langId, groupId, stakeholderId};
            // Rows come back in ascending field_order, and the returned list keeps that order.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, selection, selectionArgs, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel answerDbModel = new FormQuestionDbModel();
                    // getColumnIndex gives -1 for a column the table lacks, and reading index -1
                    // throws. Every column named below must exist, or the read stops at the first
                    // row and an empty list is returned.
                    answerDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    answerDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    answerDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    answerDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    answerDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    answerDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    answerDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    answerDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    answerDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    answerDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    answerDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    answerDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    answerDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    answerDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    answerDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    answerDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    answerDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    answerDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    answerDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    answerDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    answerDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    answerDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    answerDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    answerDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    answerDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    answerDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson returns null for a null help_text, so helptext stays null. Malformed
                    // JSON throws and ends the read at this row.
                    answerDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    answerDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    answerDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    answerDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    answerDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    answerDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    answerDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    answerDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    answerDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    answerDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    answerDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    answerDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    answerDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    answerDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    answerDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    answerDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    answerDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    if ("MultipleFields".equalsIgnoreCase(answerDbModel.questionType)) {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = answerDbModel.questionId;
                        list.add(multiFieldIdWithList);
                    }
                    dataModelList.add(answerDbModel);

                    // Advancing past the last row ends the loop through isAfterLast.
                    cursor.moveToNext();
                }

                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed only when this class opened it through dbHelper. A database
            // handed in without a helper stays open for its owner.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // These lookups run after the query's connection is closed, and each helper table is built
        // from context. They run only when dbHelper is set. With a handed-in database, questions
        // come back without replacement, autofill or logic data.
        if (dbHelper != null) {
            for (int i = 0; i < dataModelList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                dataModelList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, dataModelList.get(i).formId, dataModelList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                dataModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, dataModelList.get(i).formId, dataModelList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable skipTable = new FormSkipPatternTable(context); //getting skip-logic
                logicModel.form_skip_pattern = skipTable.getFormSkipPattern(userId, formId, dataModelList.get(i).questionId);
                ValidationConditionTable validationTable = new ValidationConditionTable(context); //getting validation-logic
                logicModel.validation_conditions = validationTable.getValidationCondition(userId, formId, dataModelList.get(i).questionId);
                FieldSkipPatternTable fieldTable = new FieldSkipPatternTable(context); //getting field-skip-logic
                logicModel.field_skip_pattern = fieldTable.getFormSkipPattern(userId, formId, dataModelList.get(i).questionId);
                dataModelList.get(i).logic = logicModel;
            }
        }
        // Each entry in list names a multifield question whose stored answer is rebuilt from the
        // multifield answer table.
        if (dbHelper != null && list!=null &&list.size()>0){
            for(int i=0;i<list.size();i++) {
                try {
                    FollowUpMultifieldAnswerTable table = new FollowUpMultifieldAnswerTable(context);
                    List<FormQuestionDbModel> multiList = table.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, activityId, subjectId, formId, langId,stakeholderId);
                    // Only the first question whose id equals the multifield id, ignoring case,
                    // takes the answers. The break leaves any later match untouched.
                    for (int j = 0; j < dataModelList.size(); j++) {
                        if (dataModelList.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                            List<String> data = new ArrayList<>();
                            for (int k = 0; k < multiList.size(); k++) {
                                data.add(multiList.get(k).getAnswer());
                            }
                            // The stored answer is replaced by a JSON array of the multifield
                            // answers in the order they were returned. For example, answers "2"
                            // and "7" become ["2","7"].
                            dataModelList.get(j).answer = new Gson().toJson(data);
                            break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return dataModelList;
    }
    /**
     * Returns only the questions flagged by skip_question for one follow-up round. Replacement,
     * autofill and skip logic are attached on the same connection while the cursor is read.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId,String generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> dataModelList = new ArrayList<>();
        // These tables share the connection that is open at this point and are queried inside the
        // cursor loop below. Every lookup must therefore finish before the finally block closes
        // myDataBase.
        FormSkipPatternTable skipTable = new FormSkipPatternTable(myDataBase); //getting skip-logic
        FieldSkipPatternTable fieldTable = new FieldSkipPatternTable(myDataBase); //getting field-logic
        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        try {
            String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND generate_id=? AND stakeholder_id=? ";
            // "1" binds skip_question, so only rows whose skip_question matches 1 are read. generateId
            // binds generate_id, which is the eighth placeholder.
            String[] selectionArgs = {userId, projectId, activityId, subjectId, formId, langId, "1",generateId, stakeHolderId};
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, selection, selectionArgs, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel answerDbModel = new FormQuestionDbModel();
                    answerDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    answerDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    answerDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    answerDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    answerDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    answerDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    answerDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    answerDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    answerDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    answerDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    answerDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    answerDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    answerDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    answerDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    answerDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    answerDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    answerDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    answerDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    answerDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    answerDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    answerDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    answerDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    answerDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    answerDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    answerDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    answerDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    answerDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    answerDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    answerDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    answerDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    answerDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    answerDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    answerDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    answerDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    answerDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    answerDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    answerDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    answerDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    answerDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    answerDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    answerDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    answerDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    answerDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    answerDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    answerDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    answerDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    answerDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    answerDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    answerDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    answerDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    answerDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // Enrichment happens per row while reading. An exception from any lookup ends
                    // the read, and only the rows already added are returned.
                    answerDbModel.replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, answerDbModel.formId, answerDbModel.questionId));
                    answerDbModel.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, answerDbModel.formId, answerDbModel.questionId));
                    // Logic here holds only the form and field skip patterns.
                    // validation_conditions is not filled in this method.
                    LogicModel logicModel=new LogicModel();
                    logicModel.form_skip_pattern=skipTable.getFormSkipPattern(userId, formId, answerDbModel.questionId);
                    logicModel.field_skip_pattern = fieldTable.getFormSkipPattern(userId, formId, answerDbModel.questionId);
                    answerDbModel.logic=logicModel;
                    dataModelList.add(answerDbModel);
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

        return dataModelList;
    }
    /**
     * Returns the skip-flagged questions of one group for one follow-up round. Replacement,
     * autofill, skip, validation and field-skip logic are attached after the read, only when
     * dbHelper is set.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupId, String generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> dataModelList = new ArrayList<>();

        try {
            String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ";
            // Placeholders bind by position here too: generateId is sixth for generate_id and "1" is
            // eighth for skip_question. Compared with the other skip reader, this adds group_id to
            // the filter.
            String[] selectionArgs = {userId, projectId, activityId, subjectId, formId, generateId, langId, "1", groupId, stakeholderId};
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, selection, selectionArgs, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel answerDbModel = new FormQuestionDbModel();
                    answerDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    answerDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    answerDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    answerDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    answerDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    answerDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    answerDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    answerDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    answerDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    answerDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    answerDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    answerDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    answerDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    answerDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    answerDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    answerDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    answerDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    answerDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    answerDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    answerDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    answerDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    answerDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    answerDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    answerDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    answerDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    answerDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    answerDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    answerDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    answerDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    answerDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    answerDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    answerDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    answerDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    answerDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    answerDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    answerDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    answerDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    answerDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    answerDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    answerDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    answerDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    answerDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    answerDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    answerDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    answerDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    answerDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    answerDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    answerDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    answerDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    answerDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    answerDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    dataModelList.add(answerDbModel);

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

        // As in the follow-up reader above, enrichment runs after the close and only when dbHelper
        // is set. Otherwise each question keeps only the columns read from the row.
        if (dbHelper != null) {
            for (int i = 0; i < dataModelList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                dataModelList.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(userId, dataModelList.get(i).formId, dataModelList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                dataModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, dataModelList.get(i).formId, dataModelList.get(i).questionId));
                LogicModel logicModel=new LogicModel();
                FormSkipPatternTable skipTable = new FormSkipPatternTable(context); //getting skip-logic
                logicModel.form_skip_pattern=skipTable.getFormSkipPattern(userId, formId, dataModelList.get(i).questionId);
                ValidationConditionTable validationTable = new ValidationConditionTable(context); //getting validation-logic
                logicModel.validation_conditions=validationTable.getValidationCondition(userId, formId, dataModelList.get(i).questionId);
                FieldSkipPatternTable fieldTable = new FieldSkipPatternTable(context); //getting field-skip-logic
                logicModel.field_skip_pattern = fieldTable.getFormSkipPattern(userId, formId, dataModelList.get(i).questionId);
                dataModelList.get(i).logic=logicModel;
            }
        }
        return dataModelList;
    }

/**
 * Loads rows of followup_question_answer_Forms into FormQuestionDbModel objects, then attaches
 * title replacement, autofill and logic data to each question. Every getter filters by user,
 * project, activity, subject, form, language, section and stakeholder and orders by field_order.
 * Each getter assigns the shared myDataBase field and then closes it.
 */

    /**
     * Returns one section's questions flagged skip_question = 1 for a single generate_id, in
     * field_order order. No matching rows gives an empty list. If reading fails partway, the rows
     * already read are still returned and still enriched below.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String user_id, String projectId,String activity_id,String subjectId,String formId,String lang_id,String stakeHolderId,String section_id,String generate_id ) {
        // A handle is opened here, and closed in the finally block, only when dbHelper exists.
        // Without it the query runs on whatever myDataBase already holds.
        if (dbHelper!=null) {

            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> questionAnswerList= new ArrayList<>();
        try {


            String[] colums = null;
            // Placeholders and whereValues must match one for one and in the same order.
            // generate_id is the sixth value, between form_id and lang_id, not next to section_id.
            String whereColums = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ";
            // skip_question is bound as the string "1" because selection arguments are always
            // passed as strings.
            String[] whereValues = {user_id, projectId, activity_id,subjectId,formId, generate_id,lang_id,"1",section_id,stakeHolderId};
            String groupBy = null;
            String having = null;
            // Callers receive questions in ascending field_order. Rows that share a field_order
            // have no fixed order among themselves.
            String orderBy= "field_order";
            String limit = null;

            Cursor cursor = myDataBase.query(
                    "followup_question_answer_Forms",  // The table to query
                    colums,                               // The array of columns to return (pass null to get all)
                    whereColums,                                // The columns for the WHERE clause
                    whereValues,                            // The values for the WHERE clause
                    groupBy,                                    // don't group the rows
                    having,                                     // don't filter by row groups
                    orderBy,                               // The sort order
                    limit);                                     // limit value

            // moveToFirst is false for an empty result, so no matching rows leaves
            // questionAnswerList empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel  questionAnswer = new FormQuestionDbModel();
                    // Columns are looked up by name, so these strings must match the table's
                    // column names exactly, including isInCorrect and allow_values_options.
                    questionAnswer.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionAnswer.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionAnswer.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionAnswer.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    questionAnswer.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionAnswer.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionAnswer.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionAnswer.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionAnswer.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionAnswer.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionAnswer.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionAnswer.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionAnswer.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionAnswer.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionAnswer.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionAnswer.skipQuestion= cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionAnswer.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionAnswer.isAnswer=cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionAnswer.visited=cursor.getString(cursor.getColumnIndex("visited"));
                    questionAnswer.qcType=cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionAnswer.answerStatus=cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionAnswer.matrixType=cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionAnswer.matrixColumn=cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionAnswer.matrixRow=cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionAnswer.questionPointer=cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionAnswer.future_date= cursor.getString(cursor.getColumnIndex("future_date"));
                    questionAnswer.hidden= cursor.getString(cursor.getColumnIndex("hidden"));
                    questionAnswer.field_order= cursor.getInt(cursor.getColumnIndex("field_order"));
                    questionAnswer.displayConditions= cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionAnswer.helptext= new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    questionAnswer.placeholder= cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionAnswer.max_length= cursor.getString(cursor.getColumnIndex("max_length"));
                    questionAnswer.minimum= cursor.getString(cursor.getColumnIndex("minimum"));
                    questionAnswer.maximum= cursor.getString(cursor.getColumnIndex("maximum"));
                    questionAnswer.isInCorrect= cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionAnswer.startDate= cursor.getString(cursor.getColumnIndex("start_date"));
                    // Several fields are read from columns with different names. Examples are
                    // multiple_answers from multiple_response_type, equation from
                    // question_equation, skip_setting from skip_setting_status, relational from
                    // relational_subject and current_date_time from is_current_datetime.
                    questionAnswer.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionAnswer.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionAnswer.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionAnswer.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionAnswer.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionAnswer.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionAnswer.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionAnswer.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionAnswer.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionAnswer.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionAnswer.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionAnswer.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionAnswer.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionAnswer.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionAnswer.unknown=cursor.getString(cursor.getColumnIndex("unknown"));
                    questionAnswer.relational=cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionAnswer.current_date_time=cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    questionAnswerList.add(questionAnswer);

                    cursor.moveToNext();
                }
                cursor.close();

            }


        } catch (Exception ex) {
            // Failures are only logged. The method still returns whatever rows were added before
            // the exception and goes on to the enrichment step.
            ex.printStackTrace();
        } finally {
            // This closes only the handle this method opened. Without dbHelper, myDataBase is left
            // open here.
            if (dbHelper!=null) {
                myDataBase.close();
            }
        }
        // Without dbHelper this whole step is skipped, so rows come back with no replacement,
        // autofill or logic data. It runs after myDataBase has been closed, and every lookup goes
        // through its own table object built from context.
        if (dbHelper!=null) {

            for (int i = 0; i < questionAnswerList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // The replacement and autofill lookups key on each row's own formId, while the
                // three logic lookups below use the formId argument. The WHERE clause returns only
                // rows for that form. addAll appends to the lists already held by the new model.
                questionAnswerList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                // A new LogicModel is built per question, so no two questions share logic objects.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);


                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, questionAnswerList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);

                questionAnswerList.get(i).logic = logicModel;


            }
        }

        return questionAnswerList;
    }


    /**
     * Works like getAllQuestionAnswerListSkipQuestionSection but with no skip_question filter and
     * no generate_id filter. Rows for every generate_id in the section come back together, ordered
     * only by field_order.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String projectId,String activity_id,String subjectId,String formId,String lang_id,String stakeHolderId,String section_id ) {
        if (dbHelper!=null) {

            myDataBase = dbHelper.getReadableDatabase();
        }
         list= new ArrayList<>();
         List<FormQuestionDbModel> questionAnswerList= new ArrayList<>();
        try {


            String[] colums = null;
            // Eight placeholders, bound in this order. Adding a condition means inserting its
            // value at the same position in whereValues.
            String whereColums = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ";
            String[] whereValues = {user_id, projectId, activity_id,subjectId,formId, lang_id, section_id,stakeHolderId};
            String groupBy = null;
            String having = null;
            String orderBy= "field_order";
            String limit = null;

            Cursor cursor = myDataBase.query(
                    "followup_question_answer_Forms",  // The table to query
                    colums,                               // The array of columns to return (pass null to get all)
                    whereColums,                                // The columns for the WHERE clause
                    whereValues,                            // The values for the WHERE clause
                    groupBy,                                    // don't group the rows
                    having,                                     // don't filter by row groups
                    orderBy,                               // The sort order
                    limit);                                     // limit value

            // An empty result skips the loop and returns an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel  questionAnswer = new FormQuestionDbModel();
                    // Column names must match the table exactly, and the field-to-column pairs are
                    // the same as in getAllQuestionAnswerListSkipQuestionSection.
                    questionAnswer.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionAnswer.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionAnswer.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionAnswer.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    questionAnswer.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionAnswer.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionAnswer.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionAnswer.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionAnswer.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionAnswer.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionAnswer.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionAnswer.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionAnswer.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionAnswer.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionAnswer.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionAnswer.skipQuestion= cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionAnswer.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionAnswer.isAnswer=cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionAnswer.visited=cursor.getString(cursor.getColumnIndex("visited"));
                    questionAnswer.qcType=cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionAnswer.answerStatus=cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionAnswer.matrixType=cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionAnswer.matrixColumn=cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionAnswer.matrixRow=cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionAnswer.questionPointer=cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionAnswer.future_date= cursor.getString(cursor.getColumnIndex("future_date"));
                    questionAnswer.hidden= cursor.getString(cursor.getColumnIndex("hidden"));
                    questionAnswer.field_order= cursor.getInt(cursor.getColumnIndex("field_order"));
                    questionAnswer.displayConditions= cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionAnswer.helptext= new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    questionAnswer.placeholder= cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionAnswer.max_length= cursor.getString(cursor.getColumnIndex("max_length"));
                    questionAnswer.minimum= cursor.getString(cursor.getColumnIndex("minimum"));
                    questionAnswer.maximum= cursor.getString(cursor.getColumnIndex("maximum"));
                    questionAnswer.isInCorrect= cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionAnswer.startDate= cursor.getString(cursor.getColumnIndex("start_date"));
                    questionAnswer.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionAnswer.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionAnswer.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionAnswer.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionAnswer.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionAnswer.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionAnswer.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionAnswer.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionAnswer.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionAnswer.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionAnswer.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionAnswer.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionAnswer.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionAnswer.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionAnswer.unknown=cursor.getString(cursor.getColumnIndex("unknown"));
                    questionAnswer.relational=cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionAnswer.current_date_time=cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    questionAnswerList.add(questionAnswer);

                    cursor.moveToNext();
                }
                cursor.close();

            }


        } catch (Exception ex) {
            // Only logged. The rows gathered so far are still returned and enriched.
            ex.printStackTrace();
        } finally {
            // This closes only the handle opened at the top of this method.
            if (dbHelper!=null) {
                myDataBase.close();
            }
        }
        // Skipped without dbHelper, leaving rows without replacement, autofill and logic data.
        if (dbHelper!=null) {

            for (int i = 0; i < questionAnswerList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Replacement and autofill use the row's formId, while the logic lookups use the
                // formId argument. Both refer to the same form because of the WHERE clause.
                questionAnswerList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);


                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, questionAnswerList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);

                questionAnswerList.get(i).logic = logicModel;


            }
        }

        return questionAnswerList;
    }



    /**
     * Overload of the previous method restricted to one generate_id. Unlike
     * getAllQuestionAnswerListSkipQuestionSection, it does not filter on skip_question, so skipped
     * and unskipped questions come back together in field_order order.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String user_id, String projectId,String activity_id,String subjectId,String formId,String lang_id,String stakeHolderId,String section_id ,String generate_id) {
        if (dbHelper!=null) {

            myDataBase = dbHelper.getReadableDatabase();
        }
        list= new ArrayList<>();
        List<FormQuestionDbModel> questionAnswerList= new ArrayList<>();
        try {


            String[] colums = null;
            // generate_id is the sixth placeholder here too. whereValues must keep that position,
            // or the values shift onto the wrong columns.
            String whereColums = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ";
            String[] whereValues = {user_id, projectId, activity_id,subjectId,formId,generate_id, lang_id, section_id,stakeHolderId};
            String groupBy = null;
            String having = null;
            String orderBy= "field_order";
            String limit = null;

            Cursor cursor = myDataBase.query(
                    "followup_question_answer_Forms",  // The table to query
                    colums,                               // The array of columns to return (pass null to get all)
                    whereColums,                                // The columns for the WHERE clause
                    whereValues,                            // The values for the WHERE clause
                    groupBy,                                    // don't group the rows
                    having,                                     // don't filter by row groups
                    orderBy,                               // The sort order
                    limit);                                     // limit value

            // No matching rows leaves questionAnswerList empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel  questionAnswer = new FormQuestionDbModel();
                    // Columns are read by name with the same field-to-column pairs as the other
                    // getters, so any column rename must be applied in all three.
                    questionAnswer.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionAnswer.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionAnswer.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionAnswer.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    questionAnswer.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionAnswer.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionAnswer.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionAnswer.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionAnswer.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionAnswer.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionAnswer.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionAnswer.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionAnswer.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionAnswer.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionAnswer.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionAnswer.skipQuestion= cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionAnswer.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionAnswer.isAnswer=cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionAnswer.visited=cursor.getString(cursor.getColumnIndex("visited"));
                    questionAnswer.qcType=cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionAnswer.answerStatus=cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionAnswer.matrixType=cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionAnswer.matrixColumn=cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionAnswer.matrixRow=cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionAnswer.questionPointer=cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionAnswer.future_date= cursor.getString(cursor.getColumnIndex("future_date"));
                    questionAnswer.hidden= cursor.getString(cursor.getColumnIndex("hidden"));
                    questionAnswer.field_order= cursor.getInt(cursor.getColumnIndex("field_order"));
                    questionAnswer.displayConditions= cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionAnswer.helptext= new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    questionAnswer.placeholder= cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionAnswer.max_length= cursor.getString(cursor.getColumnIndex("max_length"));
                    questionAnswer.minimum= cursor.getString(cursor.getColumnIndex("minimum"));
                    questionAnswer.maximum= cursor.getString(cursor.getColumnIndex("maximum"));
                    questionAnswer.isInCorrect= cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionAnswer.startDate= cursor.getString(cursor.getColumnIndex("start_date"));
                    questionAnswer.multiple_answers=cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionAnswer.multiple_number_answer=cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionAnswer.advance_checkbox_setting=cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionAnswer.autofill_setting=cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionAnswer.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionAnswer.score_preference=cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionAnswer.relational_field=cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionAnswer.title_replacement=cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionAnswer.option_replacement=cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionAnswer.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionAnswer.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionAnswer.month_calculation_status=cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionAnswer.equation=cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionAnswer.skip_setting=cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionAnswer.unknown=cursor.getString(cursor.getColumnIndex("unknown"));
                    questionAnswer.relational=cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionAnswer.current_date_time=cursor.getString(cursor.getColumnIndex("is_current_datetime"));


                    questionAnswerList.add(questionAnswer);

                    cursor.moveToNext();
                }
                cursor.close();

            }


        } catch (Exception ex) {
            // Only logged. The rows read before the failure are returned and still enriched.
            ex.printStackTrace();
        } finally {
            // This closes only the handle this method opened.
            if (dbHelper!=null) {
                myDataBase.close();
            }
        }
        // Runs only with a dbHelper, after the handle above is closed. Each question gets its own
        // LogicModel and appended replacement and autofill lists.
        if (dbHelper!=null) {

            for (int i = 0; i < questionAnswerList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                questionAnswerList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionAnswerList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, questionAnswerList.get(i).formId, questionAnswerList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);


                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(user_id, formId, questionAnswerList.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formId, questionAnswerList.get(i).questionId);

                questionAnswerList.get(i).logic = logicModel;


            }
        }

        return questionAnswerList;
    }

/**
 * Reads follow-up question rows for one user, project, activity, subject, form, language,
 * stakeholder and generate id into FormQuestionDbModel objects. It then attaches title
 * replacement, autofill and skip/validation logic data to each one.
 */

    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId, String projectId, String activityId, String subjectId, String formId, String languageId,String stakeHolderId, String generateId) {
        // Without dbHelper the query runs on whatever myDataBase already holds, and that
        // connection is not closed here.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // list is reset on every call, so it holds only the MultipleFields ids of the current
        // query.
        list = new ArrayList<>();
        List<FormQuestionDbModel> modelList = new ArrayList<>();
        try {
            // The selection args follow the clause order, so generateId comes before languageId
            // and stakeHolderId even though the parameters list it last. Rows come back sorted by
            // field_order.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, generateId,languageId,stakeHolderId}, null, null, "field_order", null);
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
                    // MultipleFields rows do not read the answer column. Their id is queued in
                    // list, and the answer is rebuilt further down from
                    // FollowUpMultifieldAnswerTable.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldModel = new MultiFieldIdWithList();
                            multiFieldModel.multiFieldId = model.questionId;
                            list.add(multiFieldModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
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
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    modelList.add(model);
                    cursor.moveToNext();
                }
                // The database is closed before the per-question lookups below, which use their
                // own table objects built from context rather than myDataBase.
                cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
                // Replacement, autofill and logic data are attached only when dbHelper is set.
                // Otherwise the rows are returned with just the column values.
                if (dbHelper != null) {
                    for (int j = 0; j < modelList.size(); j++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        // This uses the row's formId while the logic lookups use the formId
                        // argument. Both are equal, because the query filters on form_id.
                        modelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, modelList.get(j).formId, modelList.get(j).questionId));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        modelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, modelList.get(j).formId, modelList.get(j).questionId));
                        LogicModel logicModel = new LogicModel();
                        //Form Skip Logic
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, modelList.get(j).questionId);
                        //Form Validation Conditions
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, modelList.get(j).questionId);
                        //Question Skip Logic
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, modelList.get(j).questionId);
                        modelList.get(j).logic = logicModel;
                    }
                }
                // The list != null check always passes, since list was assigned at the start of
                // the call. Only the size test matters.
                if (dbHelper != null && list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        try {
                            FollowUpMultifieldAnswerTable multifieldAnswerTable = new FollowUpMultifieldAnswerTable(context);
                            // Each MultipleFields question has its sub-answers fetched separately.
                            // An exception here is caught for this id only, so the remaining ids
                            // are still processed.
                            List<FormQuestionDbModel> modelList1 = multifieldAnswerTable.getAllQuestionAnswerList(userId, list.get(j).multiFieldId, projectId, activityId, subjectId, formId, languageId, stakeHolderId);
                            // The answer is built from the sub-answers in the order the helper
                            // returns them. If there are no sub-answers, the list passed to gson.toJson
                            // is empty.
                            for (int z = 0; z < modelList.size(); z++) {
                                // Ids are compared case-insensitively, and only the first matching
                                // row is updated because of the break. A row with a null
                                // questionId throws here and ends the work for this multifield id.
                                if (modelList.get(z).questionId.equalsIgnoreCase(list.get(j).multiFieldId)) {
                                    List<String> answerList = new ArrayList<>();
                                    for (int i = 0; i < modelList1.size(); i++) {
                                        answerList.add(modelList1.get(i).getAnswer());
                                    }
                                    Gson gson = new Gson();
                                    modelList.get(z).answer = gson.toJson(answerList);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the query, row mapping or enrichment is swallowed. The caller gets
            // whatever rows were added before the failure.
            e.printStackTrace();
        }
        return modelList;
    }

    /**
     * questionIds is a comma-separated list of ids, optionally quoted. Only rows whose question_id
     * is in that list and that match the other filters are returned.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String userId, String projectId, String activityId, String subjectId,  String formId, String languageId, String stakeholderId, String questionIds, String generateId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> modelList = new ArrayList<>();
        try {
            List<String> args = new ArrayList<>();
            args.add(userId);
            args.add(projectId);
            args.add(activityId);
            // generateId goes fourth because the args must follow the order of the "?" marks in
            // the WHERE clause, not the order of the method parameters. The question ids are
            // appended after these eight.
            args.add(generateId);
            args.add(subjectId);
            args.add(formId);
            args.add(languageId);
            args.add(stakeholderId);
            String placeholders = inPlaceholders(questionIds, args);
            // Every value is bound rather than spliced in. The "?" list built by inPlaceholders
            // must have exactly one entry for each id it appended to args, or the binding count
            // will not match.
            Cursor cursor = myDataBase.rawQuery("SELECT * FROM followup_question_answer_Forms WHERE user_id = ? AND project_id = ? AND activity_id = ? AND generate_id = ? AND subject_id = ? AND form_id = ? AND lang_id = ? AND stakeholder_id = ? AND question_id IN (" + placeholders + ")", args.toArray(new String[0]));
            // This query has no ORDER BY, so row order is not guaranteed to follow field_order.
            // Every row, MultipleFields included, takes its answer straight from the answer
            // column.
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
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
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
                    // Only this method reads dynamic_query. Rows from getAllQuestionAnswerListTwo
                    // leave it unset.
                    model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    modelList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed here whether or not the query failed, before the lookups
            // below run.
            if (dbHelper != null)
                myDataBase.close();
        }
        // This enrichment sits outside the try, so an exception from these lookups reaches the
        // caller instead of being swallowed.
        if (dbHelper != null) {
            for (int j = 0; j < modelList.size(); j++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                modelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, modelList.get(j).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                modelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, modelList.get(j).questionId));
                LogicModel logicModel = new LogicModel();
                //Form Skip Logic
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, modelList.get(j).questionId);
                //Form Validation Conditions
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, modelList.get(j).questionId);
                //Question Skip Logic
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, modelList.get(j).questionId);
                modelList.get(j).logic = logicModel;
            }
        }
        return modelList;
    }

    /**
     * Turns a comma-separated id string into one "?" per usable id and appends each id to args in
     * the same order. Example: "'a', \"b\",,c" gives "?,?,?" and adds a, b, c. A null input gives
     * "" and adds nothing.
     */
    private static String inPlaceholders(String ids, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        if (ids == null)
            return "";
        for (String part : ids.split(",")) {
            String id = part.trim();
            // The length of at least 2 keeps a lone quote from counting as an opening and closing
            // pair. Inside a quoted id, a doubled '' becomes a single ', so "'it''s'" yields it's.
            if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\""))))
                id = id.substring(1, id.length() - 1).replace("''", "'");
            // Blank parts, such as the gap in "a,,b" or an id that was only '' before stripping,
            // are skipped. That way no placeholder is added without a matching argument.
            if (id.isEmpty())
                continue;
            if (placeholders.length() > 0)
                placeholders.append(",");
            placeholders.append("?");
            args.add(id);
        }
        return placeholders.toString();
    }

/**
 * Reads rows of followup_question_answer_Forms, where each row holds one question's definition and
 * its stored answer for a user, stakeholder and form.
 */

    /**
     * Returns the questions of one section, ordered by field_order. Each question comes with its
     * options, replacement and autofill data, logic and, for MultipleFields questions, child
     * questions. If no row matches, the list is empty.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stkeId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> contactList = new ArrayList<QuestionDetailsModel>();

        try {
            // The selection arguments must follow the placeholder order: section_id is seventh and
            // stakeholder_id is eighth, which is the reverse of the parameter order.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, sectionId, stkeId}, null, null, "field_order ", null);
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
                    // field_order is read as an integer and turned back into text, so a stored
                    // "03" comes out as "3".
                    questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // A null help_text gives a null helptext. A malformed string throws out of the
                    // row loop to the outer catch, so later rows and all the lookups below are
                    // skipped.
                    questionDetailsModel.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionDetailsModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // question_type is read again from the cursor and compared case-insensitively,
                    // so "multiplefields" also matches. A null type throws and ends the read
                    // through the outer catch.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // The try keeps a failure in recording the id from dropping the question
                        // itself. The row is still read and added below.
                        try {
                            MultiFieldIdWithList withList = new MultiFieldIdWithList();
                            withList.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(withList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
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
                    questionDetailsModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    // relational_subject is read as an int, unlike the text columns around it.
                    questionDetailsModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String optionString = cursor.getString(cursor.getColumnIndex("options"));
                    questionDetailsModel.option = new ArrayList<>();
                    // Options are stored as a JSON array of objects. A null, unparsable or
                    // non-array value leaves option as an empty list, never null. A non-object
                    // element stops parsing there, and the options read before it are kept.
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = jsonParser.parse(optionString).getAsJsonArray();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(j);
                            OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contactList.add(questionDetailsModel);
                    cursor.moveToNext();
                }
            // The cursor and database are closed before the per-question lookups, which work
            // through their own table objects built from context.
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
            // Lookups run only when a helper is present. Replacement and autofill use the row's
            // form_id, while the logic lookups use the formId argument. These agree because the
            // query filters on form_id.
            if (dbHelper != null) {
                for (int i = 0; i < contactList.size(); i++) {

                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                    // addAll appends to the lists already held by the fresh BasicModel, so each
                    // question gets only its own rows.
                    contactList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, contactList.get(i).basic.form_id, contactList.get(i).basic.question_id));
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    contactList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, contactList.get(i).basic.form_id, contactList.get(i).basic.question_id));

                    // Each question gets a new LogicModel holding form skip patterns, validation
                    // conditions and field skip patterns for its question_id.
                    LogicModel logicModel = new LogicModel();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, contactList.get(i).basic.question_id);
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, contactList.get(i).basic.question_id);
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, contactList.get(i).basic.question_id);
                    contactList.get(i).logic = logicModel;
                }
            }
            // For each recorded MultipleFields id, its child questions are fetched and attached to
            // the first question in this result with that id (case-insensitive). Ids from other
            // sections or earlier calls match nothing, so their fetched children are dropped.
            if (dbHelper != null) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
                            // Children are looked up by the parent's question id with this call's
                            // formId, langId and stkeId. The section is not used in this lookup.
                            List<QuestionDetailsModel> detailsModelList = multiFieldFormActivityQuestionsTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, stkeId);
                            for (int j = 0; j < contactList.size(); j++) {
                                if (contactList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    // Replacing the list rather than appending keeps a question
                                    // from collecting the same children twice when its id sits in
                                    // list more than once after repeated calls.
                                    contactList.get(j).multifield_option = new ArrayList<>();
                                    contactList.get(j).multifield_option.addAll(detailsModelList);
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
            e.printStackTrace();
        }
        return contactList;
    }

    /**
     * Same as the overload above, but also filtered by generate_id, so only one generated instance
     * of the follow-up form is read.
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stkeId, String sectionId, String gene_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> contactList = new ArrayList<QuestionDetailsModel>();

        try {
            // gene_id is the sixth argument to match generate_id=?. The section and stakeholder
            // arguments again follow the clause order, not the parameter order.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, gene_id, langId, sectionId, stkeId}, null, null, "field_order ", null);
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
                    questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionDetailsModel.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionDetailsModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList withList = new MultiFieldIdWithList();
                            withList.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(withList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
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
                    questionDetailsModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDetailsModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String optionString = cursor.getString(cursor.getColumnIndex("options"));
                    questionDetailsModel.option = new ArrayList<>();
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = jsonParser.parse(optionString).getAsJsonArray();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(j);
                            OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                            questionDetailsModel.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    contactList.add(questionDetailsModel);
                    cursor.moveToNext();
                }
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
            if (dbHelper != null) {
                for (int i = 0; i < contactList.size(); i++) {

                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                    contactList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, contactList.get(i).basic.form_id, contactList.get(i).basic.question_id));
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                    contactList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, contactList.get(i).basic.form_id, contactList.get(i).basic.question_id));

                    LogicModel logicModel = new LogicModel();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, contactList.get(i).basic.question_id);
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, contactList.get(i).basic.question_id);
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, contactList.get(i).basic.question_id);
                    contactList.get(i).logic = logicModel;
                }
            }
            // Same multifield step as in the overload above. Ids recorded by either overload are
            // shared through list.
            if (dbHelper != null) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(context);
                            List<QuestionDetailsModel> detailsModelList = multiFieldFormActivityQuestionsTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, langId, stkeId);
                            for (int j = 0; j < contactList.size(); j++) {
                                if (contactList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    contactList.get(j).multifield_option = new ArrayList<>();
                                    contactList.get(j).multifield_option.addAll(detailsModelList);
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
            e.printStackTrace();
        }
        return contactList;
    }
    /**
     * Returns the first answer stored for this user and question across all forms and
     * stakeholders. It returns "" when no row matches, and null when the answer column is null.
     */
    public String getAnswerById(String userId, String questionId) {

        String answer = "";
        // Unlike the overloads that check dbHelper, this one calls it directly and needs a
        // non-null helper.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND question_id =? ",
                new String[]{userId, questionId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        myDataBase.close();
        return answer;
    }
    /**
     * Answer for one question of a given form and stakeholder. It returns "" when no row matches.
     */
    public String getAnswerById(String userId, String questionId, String formId, String stakeHolderId) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND question_id =? AND stakeholder_id =? AND form_id =? ",
                new String[]{userId, questionId, stakeHolderId, formId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            // This takes the last matching row, while getAnswerByIdStakeHolder with the same
            // filter takes the first. There is no ORDER BY, so which row counts as last follows
            // SQLite's scan order.
            cursor.moveToLast();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Narrowed to a single generated instance by generate_id. It takes the first matching row.
     */
    public String getAnswerById(String userId, String questionId, String formId, String stakeHolderId, String gene_id) {

        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND question_id =? AND stakeholder_id =? AND generate_id =? AND form_id =? ",
                new String[]{userId, questionId, stakeHolderId, gene_id, formId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Same filter as the four-argument getAnswerById, but it takes the first matching row.
     */
    public String getAnswerByIdStakeHolder(String userId, String questionId, String formId, String stakeHolderId) {

        String answer = "";

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND question_id =? AND stakeholder_id =? AND form_id =? ",
                new String[]{userId, questionId, stakeHolderId, formId}, null, null, null, null);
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
     * Stakeholder and form lookup narrowed by generate_id, taking the first matching row and
     * returning "" when none match.
     */
    public String getAnswerByIdStakeHolder(String userId, String questionId, String formId, String stakeHolderId, String gene_id) {

        String answer = "";

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND question_id =? AND stakeholder_id =? AND generate_id =? AND form_id =? ",
                new String[]{userId, questionId, stakeHolderId, gene_id, formId}, null, null, null, null);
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
     * There is no form filter, so the first answer to this question for the stakeholder is
     * returned, whichever form it came from.
     */
    public String getAnswerByIdStakeId(String userId, String questionId, String stakeholderId) {

        String answer = "";
        // This calls dbHelper directly, so a null helper is not allowed here.
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND stakeholder_id =? AND question_id =? ",
                new String[]{userId, stakeholderId, questionId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        myDataBase.close();
        return answer;
    }

    /**
     * Like the overload above, narrowed by generate_id. The arguments follow the clause order:
     * stakeholder, generate_id, then question.
     */
    public String getAnswerByIdStakeId(String userId, String questionId, String stakeholderId, String gene_id) {

        String answer = "";
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id =? AND stakeholder_id =? AND generate_id =? AND question_id =? ",
                new String[]{userId, stakeholderId, gene_id, questionId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            answer = cursor.getString(cursor.getColumnIndex("answer"));
        }
        if (cursor != null)
            cursor.close();
        myDataBase.close();
        return answer;
    }

/**
 * Reads and resets rows of the followup_question_answer_Forms table. Every method opens the
 * database through dbHelper and closes it before returning. When dbHelper is null, the method
 * reuses whatever myDataBase already holds and leaves it open.
 */

    /**
     * Gets the answer of a question that is not skipped
     *
     * @param user_id          user id
     * @param questionId       question id
     * @param stakeholders_id  stakeholder id
     * @param formId           form id
     * @param generate_id      generate id
     * @return answer of mentioned question, null if none is found, empty on error
     */
    public String getAnswerOfQuestionNotSkipped(String user_id, String questionId, String stakeholders_id, String formId, String generate_id) {
        // Stays null when no row matches. This keeps "no answer stored" distinct from the empty
        // string returned on an exception.
        String answer = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();

        }
        Cursor cursor = null;
        try {

            // skip_question is bound as the string "0", so skipped rows are never returned. No
            // ordering is given, so if several rows match, which one is read is unspecified.
            cursor = myDataBase.query("followup_question_answer_Forms", null,
                    "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND generate_id =? AND stakeholder_id =? ",
                    new String[]{user_id, questionId, formId, "0", generate_id, stakeholders_id}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return, so the cursor and database are
            // closed on the error path too.
            return "";
        } finally {
            // The cursor is closed before the database that backs it.
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return answer;
    }

    /**
     * Gets the highest question pointer of a form
     *
     * @param user_id          user id
     * @param form_id          form id
     * @param language_id      language id
     * @param stakeholders_id  stakeholder id
     * @param generate_id      generate id
     * @return last question's pointer, 0 if none is found
     */
    public int getLastQuesNo(String user_id, String form_id, String language_id, String stakeholders_id, String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();

        }
        int last_ques = 0;
        try {
            // Sorting by question_pointer DESC puts the highest pointer in the first row. The
            // filter uses the same five keys that getResetAnswer clears, so after a reset this
            // returns 0.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND form_id=? AND lang_id=? AND generate_id=? AND stakeholder_id=? "
                    , new String[]{user_id, form_id, language_id, generate_id, stakeholders_id}, null, null, "question_pointer DESC", null);
            try {
                // On an empty result, moveToFirst returns false and getInt throws. The inner catch
                // turns that into 0 and lets the cursor still be closed below.
                cursor.moveToFirst();
                last_ques = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
                last_ques = 0;
            }

            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();

            }
        } catch (Exception ex) {
            // Reached when the query itself fails, for example when myDataBase is closed or null.
            // The cursor and database are not closed on this path.
            ex.printStackTrace();
            last_ques = 0;
        }

        return last_ques;
    }
    /***
     * Gets question object
     *
     * @param userId         user id
     * @param questionId     question id
     * @param formId         form id
     * @param langId         language id
     * @param type           question type filter
     * @param stakeHolderId  stakeholder id
     * @return object of mentioned question, empty if none is found
     */
    public FormQuestionDbModel getNextQuestionById(String userId, String questionId, String formId, String langId, String type, String stakeHolderId) {
        // This overload does not filter by generate_id, so it can match rows of any generate id.
        // Ordering by field_order ascending picks the one with the lowest order.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // A new model is returned even when no row matches. Callers get default field values
        // rather than null.
        FormQuestionDbModel questionModel = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "stakeholder_id=? AND "
                        + "type=? AND "
                        + "question_id=? "
                , new String[]{userId, formId, langId, stakeHolderId, type, questionId}, null, null,
                "field_order", null);

        if (cursor != null && cursor.moveToFirst()) {
            // Several field names differ from their columns. For example, allow_values_options
            // goes to allowed_values_options, multiple_response_type to multiple_answers,
            // question_equation to equation, skip_setting_status to skip_setting and place_holder
            // to placeholder. Every column named here must exist, because getColumnIndex gives -1
            // for a missing one and the read then fails.
            questionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            questionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            // The options column is passed through getOptions and not stored as raw text.
            questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            // no_of_values, score_preference, relational_field, title_replacement,
            // option_replacement, level_preference, unknown and current_date_time are read only in
            // this overload. The generate_id overload leaves them at their defaults.
            questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            questionModel.multiple_answers= cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            questionModel.multiple_number_answer= cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            questionModel.advance_checkbox_setting= cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            questionModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
            questionModel.score_preference= cursor.getString(cursor.getColumnIndex("score_preference"));
            questionModel.relational_field= cursor.getString(cursor.getColumnIndex("relational_field"));
            questionModel.title_replacement= cursor.getString(cursor.getColumnIndex("title_replacement"));
            questionModel.option_replacement= cursor.getString(cursor.getColumnIndex("option_replacement"));
            questionModel.level_preference=cursor.getString(cursor.getColumnIndex("level_preference"));
            questionModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            // A Gson instance is created per call. The help_text column text is turned into a
            // HelpText object with it, so a malformed value makes this call throw.
            Gson gson = new Gson();
            String json = cursor.getString(cursor.getColumnIndex("help_text"));
            questionModel.helptext = gson.fromJson(json, HelpText.class);
            questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

            cursor.close();

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return questionModel;
    }



    /**
     * Gets question  object
     *
     * @param user_id          user id
     * @param questionId       question id
     * @param form_id          form id
     * @param language_id      language id
     * @param type             question type filter
     * @param stakeholders_id  stakeholder id
     * @param generate_id      generate id
     * @return object of  mentioned question, empty if none is found
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String questionId, String form_id, String language_id, String type, String stakeholders_id, String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Same as the other overload but also narrowed to one generate_id. With several matches,
        // the lowest field_order still wins.
        FormQuestionDbModel questionModel = new FormQuestionDbModel();
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND form_id=? AND generate_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? "
                , new String[]{user_id, form_id, generate_id, language_id, stakeholders_id, type, questionId}, null, null, "field_order", null);

        // Fewer fields are filled here than in the overload without generate_id, so code that
        // needs those extra fields must use that overload.
        if (cursor != null && cursor.moveToFirst()) {
            questionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            questionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            questionModel.multiple_answers= cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            questionModel.multiple_number_answer= cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            questionModel.advance_checkbox_setting= cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            questionModel.replacement_setting=cursor.getString(cursor.getColumnIndex("replacement_setting"));
            questionModel.dynamic_eligibility_status=cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            Gson gson = new Gson();
            String json = cursor.getString(cursor.getColumnIndex("help_text"));
            questionModel.helptext = gson.fromJson(json, HelpText.class);
            questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));

            cursor.close();
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return questionModel;
    }

    /**
     * Gets the question a question is skipped from
     *
     * @param user_id       user id
     * @param questionId    question id
     * @param stakeholdeId  stakeholder id
     * @param generate_id   generate id
     * @return string of question which is skipped from
     */


    public String getQuestionSkipFrom(String user_id, String questionId, String stakeholdeId, String generate_id) {
        // Stays empty when no row matches or the query throws. A NULL stored in question_skip_from
        // comes back as null, not empty.
        String skipFrom = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }


        Cursor cursor = null;
        try {

            // Neither form_id nor lang_id is filtered here. A question id present in several forms
            // or languages yields whichever matching row comes first.
            cursor = myDataBase.query("followup_question_answer_Forms", null,
                    "user_id=? AND question_id=? AND generate_id=? AND stakeholder_id =? "
                    , new String[]{user_id, questionId, generate_id, stakeholdeId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        skipFrom = cursor.getString(cursor.getColumnIndex("question_skip_from"));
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

        return skipFrom;
    }

    /**
     * Gets the type of a saved question
     *
     * @param user_id          user id
     * @param project_id       project id
     * @param activity_id      activity id
     * @param subject_id       subject id
     * @param form_id          form id
     * @param language_id      language id
     * @param stakeholders_id  stakeholder id
     * @param questionId       question id
     * @param generate_id      generate id
     * @return question type, empty if none is found
     */
    public String getQuestionType(String user_id, String project_id, String activity_id, String subject_id, String form_id, String language_id, String stakeholders_id,
                                  String questionId, String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();

        }
        String questionType = "";
        // Besides the keys used elsewhere, this also matches on project_id, activity_id and
        // subject_id. Rows saved under a different project, activity or subject are not found.
        Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? "
                , new String[]{user_id, project_id, activity_id, subject_id, form_id, generate_id, language_id, questionId, stakeholders_id}, null, null, "field_order", null);
        // The empty default is returned when nothing matches.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            questionType = cursor.getString(cursor.getColumnIndex("question_type"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();

        }
        return questionType;
    }


    /**
     * Reset answer of form
     *
     * @param user_id          user id
     * @param form_id          form id
     * @param stakeholders_id  stakeholder id
     * @param language_id      language id
     * @param generate_id      generate id
     */
    public void getResetAnswer(String user_id, String form_id, String stakeholders_id, String language_id, String generate_id) {
        // Clears progress for one user, form, language, generate id and stakeholder. All matching
        // rows are updated, not just one question.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();

        }
        // Only answer, question_pointer and start_date are reset. skip_question, visited,
        // is_answer and the question definition columns keep their values.
        ContentValues contentValues = new ContentValues();
        // An empty string is stored rather than NULL, so getAnswerOfQuestionNotSkipped returns ""
        // for reset rows instead of null.
        contentValues.put("answer", "");
        // A pointer of 0 makes getLastQuesNo return 0 for the same keys, as if nothing had been
        // answered.
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        myDataBase.update("followup_question_answer_Forms", contentValues, "stakeholder_id=? AND form_id=? AND lang_id=? AND generate_id=? AND user_id= ?",
                new String[]{stakeholders_id, form_id, language_id, generate_id, user_id});
        if (dbHelper != null) {
            myDataBase.close();

        }
    }

/**
 * Reads single question rows from followup_question_answer_Forms into FormQuestionDbModel objects.
 * When dbHelper is set, each read opens the database, closes it in finally and then attaches the
 * skip and validation logic. When dbHelper is null, whatever myDataBase already holds is queried
 * and left open.
 */
   
    /**
     * Returns a model built from the first row matching all eight keys, in field_order. It never
     * returns null. With no match, or after an exception, the caller gets a model holding only the
     * fields filled so far, so check questionId before relying on the rest.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langID, String stakeHolderId, String question_id) {
        list = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // The selectionArgs must follow the placeholder order, not the parameter list. Here
            // question_id comes before stakeholder_id, the reverse of the method signature.
            Cursor c = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langID, question_id, stakeHolderId}, null, null, "field_order", null);
            if (c != null) {
                // Only the first row is read. Any other matching rows are ignored.
                if (c.moveToFirst()) {
                    // If a column named below is missing from the table, getColumnIndex returns -1
                    // and the getter throws. The catch then hands back the model with only the
                    // fields assigned before that point.
                    formQuestionDbModel.userId = (c.getString(c.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (c.getString(c.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (c.getString(c.getColumnIndex("form_id")));
                    formQuestionDbModel.stakeHolderId = (c.getString(c.getColumnIndex("stakeholder_id")));
                    formQuestionDbModel.questionKey = (c.getString(c.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (c.getString(c.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (c.getString(c.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (c.getString(c.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (c.getString(c.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (c.getString(c.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (c.getString(c.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = (getOptions(c.getString(c.getColumnIndex("options"))));
                    formQuestionDbModel.answer = (c.getString(c.getColumnIndex("answer")));
                    formQuestionDbModel.skipQuestion = (c.getInt(c.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (c.getString(c.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (c.getString(c.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (c.getString(c.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (c.getInt(c.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (c.getInt(c.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (c.getString(c.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (c.getString(c.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (c.getString(c.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (c.getInt(c.getColumnIndex("question_pointer")));
                    formQuestionDbModel.future_date = (c.getString(c.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (c.getString(c.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (c.getInt(c.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (c.getString(c.getColumnIndex("display_conditions")));
                    formQuestionDbModel.no_of_values = (c.getString(c.getColumnIndex("no_of_values")));
                    formQuestionDbModel.multiple_answers = (c.getString(c.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.multiple_number_answer = (c.getString(c.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.advance_checkbox_setting = (c.getString(c.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.autofill_setting = (c.getString(c.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.replacement_setting = (c.getString(c.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.score_preference = (c.getString(c.getColumnIndex("score_preference")));
                    formQuestionDbModel.relational_field = (c.getString(c.getColumnIndex("relational_field")));
                    formQuestionDbModel.title_replacement = (c.getString(c.getColumnIndex("title_replacement")));
                    formQuestionDbModel.option_replacement = (c.getString(c.getColumnIndex("option_replacement")));
                    formQuestionDbModel.level_preference = (c.getString(c.getColumnIndex("level_preference")));
                    formQuestionDbModel.dynamic_eligibility_status = (c.getString(c.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (c.getString(c.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (c.getString(c.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (c.getString(c.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.unknown = (c.getString(c.getColumnIndex("unknown")));
                    formQuestionDbModel.relational = (c.getInt(c.getColumnIndex("relational_subject")));
                    formQuestionDbModel.current_date_time = (c.getString(c.getColumnIndex("is_current_datetime")));
                    Gson g=new Gson();
                    // Gson returns null for a null help_text, so helptext stays null. Malformed
                    // JSON throws instead, and the catch leaves placeholder through startDate
                    // unset.
                    formQuestionDbModel.helptext=g.fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                    formQuestionDbModel.placeholder = (c.getString(c.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (c.getString(c.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (c.getString(c.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (c.getString(c.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (c.getInt(c.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (c.getString(c.getColumnIndex("start_date")));
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only when this method opened the database through dbHelper. Otherwise
            // myDataBase stays open.
            if (dbHelper != null)
                myDataBase.close();
        }
        // These lookups run after the database is closed. They use the questionId read from the
        // row, not the question_id argument. With no match they receive the model's default
        // questionId instead of the requested one.
        if (dbHelper != null) {
            LogicModel m = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            // form_skip_pattern and field_skip_pattern come from different tables, even though
            // both calls are named getFormSkipPattern.
            m.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            m.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            m.field_skip_pattern = (fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId));
            formQuestionDbModel.logic = m;
        }
        return formQuestionDbModel;
    }
    // loopIdentification is matched against the generate_id column
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langID, String stakeHolderId, String question_id, String loopIdentification) {
        // Same flow as the eight-key overload, with generate_id added to the match. This overload
        // reads fewer columns. It skips no_of_values, multiple_response_type,
        // multiple_number_answer, the advance checkbox, autofill, replacement, score,
        // relational_field, title, option and level settings, unknown and is_current_datetime.
        // Those fields keep their model defaults, so callers needing them must use another read.
        list = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // loopIdentification sits between formId and langID in the args to match the
            // placeholder order. Keep the two in step if the filter changes.
            Cursor c = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND generate_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, loopIdentification, langID, question_id, stakeHolderId}, null, null, "field_order", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    formQuestionDbModel.userId = (c.getString(c.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (c.getString(c.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (c.getString(c.getColumnIndex("form_id")));
                    formQuestionDbModel.stakeHolderId = (c.getString(c.getColumnIndex("stakeholder_id")));
                    formQuestionDbModel.questionKey = (c.getString(c.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (c.getString(c.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (c.getString(c.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (c.getString(c.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (c.getString(c.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (c.getString(c.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (c.getString(c.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = (getOptions(c.getString(c.getColumnIndex("options"))));
                    formQuestionDbModel.answer = (c.getString(c.getColumnIndex("answer")));
                    formQuestionDbModel.skipQuestion = (c.getInt(c.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (c.getString(c.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (c.getString(c.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (c.getString(c.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (c.getInt(c.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (c.getInt(c.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (c.getString(c.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (c.getString(c.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (c.getString(c.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (c.getInt(c.getColumnIndex("question_pointer")));
                    formQuestionDbModel.future_date = (c.getString(c.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (c.getString(c.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (c.getInt(c.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (c.getString(c.getColumnIndex("display_conditions")));
                    formQuestionDbModel.dynamic_eligibility_status = (c.getString(c.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (c.getString(c.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (c.getString(c.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (c.getString(c.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.relational = (c.getInt(c.getColumnIndex("relational_subject")));
                    Gson g=new Gson();
                    // As above, a null help_text gives a null helptext, and malformed JSON leaves
                    // the remaining fields unset.
                    formQuestionDbModel.helptext=g.fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                    formQuestionDbModel.placeholder = (c.getString(c.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (c.getString(c.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (c.getString(c.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (c.getString(c.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (c.getInt(c.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (c.getString(c.getColumnIndex("start_date")));
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only a database this method opened through dbHelper.
            if (dbHelper != null)
                myDataBase.close();
        }
        // The lookups use the questionId read from the row. With no match they get the model's
        // default questionId.
        if (dbHelper != null) {
            LogicModel m = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            m.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            m.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            m.field_skip_pattern = (fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId));
            formQuestionDbModel.logic = m;
        }
        return formQuestionDbModel;
    }
    // Only matches the question if it is marked as skipped (skip_question = 1)
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langID, String stakeHolderId, String questionId) {
        // Otherwise it returns an empty model. Besides the columns of the eight-key overload, this
        // method also reads multifield_option.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // Here stakeholder_id comes before question_id, which matches the placeholders but not
            // the other two methods. The skip flag is bound as the text "1".
            Cursor c = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langID, "1", stakeHolderId, questionId}, null, null, "field_order", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    formQuestionDbModel.userId = (c.getString(c.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (c.getString(c.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (c.getString(c.getColumnIndex("form_id")));
                    formQuestionDbModel.stakeHolderId = (c.getString(c.getColumnIndex("stakeholder_id")));
                    formQuestionDbModel.questionKey = (c.getString(c.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (c.getString(c.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (c.getString(c.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (c.getString(c.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (c.getString(c.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (c.getString(c.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (c.getString(c.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = (getOptions(c.getString(c.getColumnIndex("options"))));
                    // multifield_option is read only in this method, so models from the
                    // getSingleQuestion overloads keep its default.
                    formQuestionDbModel.multifield_option = (c.getString(c.getColumnIndex("multifield_option")));
                    formQuestionDbModel.no_of_values = (c.getString(c.getColumnIndex("no_of_values")));
                    formQuestionDbModel.answer = (c.getString(c.getColumnIndex("answer")));
                    formQuestionDbModel.skipQuestion = (c.getInt(c.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (c.getString(c.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (c.getString(c.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (c.getString(c.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (c.getInt(c.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (c.getInt(c.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (c.getString(c.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (c.getString(c.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (c.getString(c.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (c.getInt(c.getColumnIndex("question_pointer")));
                    formQuestionDbModel.future_date = (c.getString(c.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (c.getString(c.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (c.getInt(c.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (c.getString(c.getColumnIndex("display_conditions")));
                    formQuestionDbModel.multiple_answers = (c.getString(c.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.multiple_number_answer = (c.getString(c.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.advance_checkbox_setting = (c.getString(c.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.autofill_setting = (c.getString(c.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.replacement_setting = (c.getString(c.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.score_preference = (c.getString(c.getColumnIndex("score_preference")));
                    formQuestionDbModel.relational_field = (c.getString(c.getColumnIndex("relational_field")));
                    formQuestionDbModel.title_replacement = (c.getString(c.getColumnIndex("title_replacement")));
                    formQuestionDbModel.option_replacement = (c.getString(c.getColumnIndex("option_replacement")));
                    formQuestionDbModel.level_preference = (c.getString(c.getColumnIndex("level_preference")));
                    formQuestionDbModel.dynamic_eligibility_status = (c.getString(c.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (c.getString(c.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (c.getString(c.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (c.getString(c.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.unknown = (c.getString(c.getColumnIndex("unknown")));
                    formQuestionDbModel.relational = (c.getInt(c.getColumnIndex("relational_subject")));
                    formQuestionDbModel.current_date_time = (c.getString(c.getColumnIndex("is_current_datetime")));
                    Gson g=new Gson();
                    // A null help_text gives a null helptext. Malformed JSON throws, and the catch
                    // leaves the fields after this one unset.
                    formQuestionDbModel.helptext=g.fromJson(c.getString(c.getColumnIndex("help_text")),HelpText.class);
                    formQuestionDbModel.placeholder = (c.getString(c.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (c.getString(c.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (c.getString(c.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (c.getString(c.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (c.getInt(c.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (c.getString(c.getColumnIndex("start_date")));
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only a database this method opened through dbHelper.
            if (dbHelper != null)
                myDataBase.close();
        }
        // Unlike the two getSingleQuestion overloads, logic is attached even when dbHelper is
        // null. It is also attached when no row matched, in which case the lookups get the model's
        // default questionId.
        LogicModel m = new LogicModel();
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
        m.form_skip_pattern = (formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId));
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
        m.validation_conditions = (validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId));
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
        m.field_skip_pattern = (fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId));
        formQuestionDbModel.logic = m;
        return formQuestionDbModel;
    }

/**
 * Reads single question rows from the followup_question_answer_Forms table and builds a
 * FormQuestionDbModel from each, with its skip, validation and field-skip logic attached from the
 * three related tables. Each method opens and closes its own handle through dbHelper when dbHelper
 * is set.
 */

    /**
     * Returns the question row for one generated instance, and only when that row is flagged with
     * skip_question = 1. If no row matches, the model keeps its default field values, and the
     * logic lookups below run with that default questionId.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String questionId, String gererateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The flag is bound as the text "1", so only rows whose skip_question equals 1 match. A
        // model read from a found row therefore always carries skipQuestion = 1.
        int skipQuestion = 1;
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // The selection arguments bind by position, not by name. gererateId must stay seventh,
            // the flag eighth, stakeHolderId ninth and questionId tenth to match the placeholders.
            // Reordering either list silently filters on the wrong columns.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND "
                    + "project_id=? AND "
                    + "activity_id=? AND "
                    + "subject_id=? AND "
                    + "form_id=? AND "
                    + "lang_id=? AND "
                    + "generate_id=? AND "
                    + "skip_question=? AND "
                    + "stakeholder_id=? AND "
                    + "question_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, gererateId, String.valueOf(skipQuestion), stakeHolderId, questionId}, null, null, "field_order", null);

            // Only the first row is read. If several rows match, the one with the smallest
            // field_order wins, and ties come back in no fixed order.
            if (cursor != null && cursor.moveToFirst()) {
                Gson gson = new Gson();
                // A column missing from the table makes getColumnIndex return -1, and the read on
                // it fails. The catch then returns a model filled only up to that column. For
                // integer columns such as qc_type or isInCorrect, a NULL value reads as 0.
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
                String optionString = cursor.getString(cursor.getColumnIndex("options"));
                formQuestionDbModel.options = getOptions(optionString);
                // Of the three readers, only this one reads multifield_option. The other two leave
                // that field at its default.
                formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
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
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));

                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }

        } catch (Exception e) {
            // Any failure is only printed. The caller always gets a model back, possibly partly
            // filled, and cannot tell a failed read from a row with empty columns.
            e.printStackTrace();
        } finally {
            // The handle is closed only when this call opened it through dbHelper, which pairs
            // each close with the open above.
            if (dbHelper != null)
                myDataBase.close();
        }

        // The logic lookups run after this class's handle has already been closed in the finally
        // block. They are keyed only by userId, formId and the questionId read from the row, not
        // by project, activity, subject, language, stakeholder or generate id. Unlike in the two
        // readers below, they run even when dbHelper is null.
        LogicModel logicModel = new LogicModel();
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);

        formQuestionDbModel.logic = logicModel;

        return formQuestionDbModel;
    }

    /**
     * Returns one question's row matched by group and question, with no generate_id filter, so a
     * row from any generated instance can match. It reads more columns than the other two readers,
     * including the multiple-answer, autofill, replacement and scoring settings,
     * is_current_datetime and unknown.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String groupId, String questionId) {
        list = new ArrayList<>();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // Placeholders and arguments line up by position: groupId, then questionId, then
            // stakeHolderId. This order differs from the other two queries, so keep both lists in
            // step when editing.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND "
                    + "project_id=? AND "
                    + "activity_id=? AND "
                    + "subject_id=? AND "
                    + "form_id=? AND "
                    + "lang_id=? AND "
                    + "group_id=? AND "
                    + "question_id=? AND "
                    + "stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, groupId, questionId, stakeHolderId}, null, null, "field_order", null);

            // Only the first row by field_order is used. If nothing matches, the model is returned
            // with its defaults.
            if (cursor != null && cursor.moveToFirst()) {
                Gson gson = new Gson();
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
                String optionString = cursor.getString(cursor.getColumnIndex("options"));
                formQuestionDbModel.options = getOptions(optionString);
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
                // These columns are read only by this overload. Models from the other two readers
                // leave these fields at their defaults.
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
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                formQuestionDbModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));

                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }

        } catch (Exception e) {
            // Failures are printed and swallowed, so a model filled only up to the failing column
            // can be returned.
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }

        // Logic is attached only when dbHelper is set. Otherwise the model's logic field keeps its
        // default, so callers of this overload must not assume it is filled.
        if (dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId);
            FieldSkipPatternTable fieldSkipPattern = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPattern.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            formQuestionDbModel.logic = logicModel;
        }
        return formQuestionDbModel;
    }

    /**
     * Same as the overload above, but restricted to one generate_id. It reads the smaller column
     * set, the same as the skip-question reader apart from multifield_option, so the extra
     * settings fields keep their defaults.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String groupId, String questionId, String gererateId) {
        list = new ArrayList<>();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // Positional binding: gererateId is seventh, between langId and groupId, matching the
            // generate_id placeholder. Moving either side breaks the match without any error.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND "
                    + "project_id=? AND "
                    + "activity_id=? AND "
                    + "subject_id=? AND "
                    + "form_id=? AND "
                    + "lang_id=? AND "
                    + "generate_id=? AND "
                    + "group_id=? AND "
                    + "question_id=? AND "
                    + "stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, gererateId, groupId, questionId, stakeHolderId}, null, null, "field_order", null);

            // Only the lowest field_order row is read. If no row matches, the returned model has
            // only its default values.
            if (cursor != null && cursor.moveToFirst()) {
                Gson gson = new Gson();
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
                String optionString = cursor.getString(cursor.getColumnIndex("options"));
                formQuestionDbModel.options = getOptions(optionString);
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
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }

        // Same rule as the overload above: logic is attached only when dbHelper is set, and it
        // uses the questionId from the row, which is still the default when nothing matched.
        if (dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId);
            FieldSkipPatternTable fieldSkipPattern = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPattern.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            formQuestionDbModel.logic = logicModel;
        }
        return formQuestionDbModel;
    }

/**
 * Handles writing follow-up question answers and their related setting rows into the database.
 */
    /**
     * Stores one follow-up question together with its per-question settings (replacement,
     * autofill, skip patterns, validation, dynamic query, eligibility, month calculation,
     * calculated fields and relations) in a single transaction. Any multifield sub-questions are
     * written afterwards.
     */
    public void insertSingleToTable(QuestionDetailsModel data, String userId, String roleId, String projectId,
                                    String activityId, String subjectId, String stakeholderId, String langId, String type, int isPreview) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        list = new ArrayList<>();
        // A non-exclusive (IMMEDIATE) transaction takes the write lock, but readers can still
        // proceed under write-ahead logging.
        myDataBase.beginTransactionNonExclusive();
        // Every settings table wraps the same handle, so their deletes and inserts join the
        // transaction opened above. They commit together with the question row.
        FieldSkipPatternTable table = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        ContentValues cv = new ContentValues();
        // user_id, question_id and form_id are stored as integers, while the other ids are stored
        // as strings. Each value must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. For example, "42" is stored as 42.
        cv.put("user_id", Integer.parseInt(userId));
        cv.put("question_id", Integer.parseInt(data.basic.question_id));
        cv.put("role_id", roleId);
        cv.put("project_id", projectId);
        cv.put("activity_id", activityId);
        cv.put("subject_id", subjectId);
        cv.put("stakeholder_id", stakeholderId);
        cv.put("is_preview", isPreview);
        cv.put("form_id", Integer.parseInt(data.basic.form_id));
        cv.put("question_key", data.basic.question_key);
        cv.put("question_title", data.basic.question_title);
        cv.put("question_image", data.basic.question_image);
        cv.put("question_type", data.basic.question_type);
        cv.put("question_required", data.basic.required);
        cv.put("section_id", data.basic.section_id);
        cv.put("group_id", data.basic.group_id);
        cv.put("validation_condition", data.basic.validation_conditions);
        cv.put("default_value", data.basic.default_value);
        cv.put("question_widget", data.basic.widget);
        cv.put("display_condition", data.basic.display_conditions);
        cv.put("future_date", data.basic.future_date);
        // Help text is stored as JSON. A null helptext becomes the literal string "null".
        cv.put("help_text", new Gson().toJson(data.basic.helptext).toString());
        cv.put("place_holder", data.basic.placeholder);
        cv.put("size", data.basic.size);
        cv.put("max_length", data.basic.max_length);
        cv.put("no_of_values", data.basic.no_of_values);
        cv.put("on_value", data.basic.onValue);
        cv.put("off_value", data.basic.offValue);
        cv.put("data_type", data.basic.date_type);
        cv.put("precision", data.basic.precision);
        cv.put("scale", data.basic.scale);
        cv.put("minimum", data.basic.minimum);
        cv.put("maximum", data.basic.maximum);
        cv.put("allow_file_extension", data.basic.allowed_file_extension);
        cv.put("max_upload_size", data.basic.max_upload_size);
        cv.put("default_file_path", data.basic.default_file_path);
        cv.put("rows", data.basic.rows);
        cv.put("tracking_form_status", data.basic.status);
        cv.put("allow_values_options", data.basic.allowed_values_options);
        cv.put("q_type", data.basic.q_type);
        cv.put("exposure", data.basic.exposure);
        cv.put("outcome", data.basic.outcome);
        cv.put("multi_fields", data.basic.multifields);
        cv.put("hidden", data.basic.hidden);
        cv.put("display_condition", data.basic.display_conditions);
        cv.put("validation_condition", data.basic.validation_conditions);
        cv.put("default_value", data.basic.default_value);
        cv.put("matrix_type", data.basic.matrix_type);
        cv.put("matrix_row", data.basic.matrix_row);
        cv.put("matrix_column", data.basic.matrix_column);
        cv.put("dynamic_query", data.basic.dynamic_query);
        cv.put("lang_id", langId);
        cv.put("field_order", data.basic.field_order);
        cv.put("answer", data.answer);
        cv.put("no_of_values", data.basic.no_of_values);
        // A freshly stored question starts as unanswered and unvisited.
        cv.put("is_answer", "0");
        cv.put("type", type);
        cv.put("visited", "0");
        cv.put("multiple_response_type", data.basic.multiple_answers);
        cv.put("multiple_number_answer", data.basic.multiple_number_answer);
        cv.put("advance_checkbox_setting", data.basic.advance_checkbox_setting);
        cv.put("autofill_setting", data.basic.autofill_setting);
        cv.put("replacement_setting", data.basic.replacement_setting);
        cv.put("score_preference", data.basic.score_preference);
        cv.put("relational_field", data.basic.relational_field);
        cv.put("title_replacement", data.basic.title_replacement);
        cv.put("option_replacement", data.basic.option_replacement);
        cv.put("level_preference", data.basic.level_preference);
        cv.put("dynamic_eligibility_status", data.basic.dynamic_eligibility_status);
        cv.put("month_calculation_status", data.basic.month_calculation_status);
        cv.put("question_equation", data.basic.equation);
        cv.put("skip_setting_status", data.basic.skip_setting);
        cv.put("unknown", data.basic.unknown);
        cv.put("relational_subject", data.basic.relational);

        cv.put("is_current_datetime", data.basic.current_date_time);
        cv.put("options", gson.toJson(data.option, gsonType));

        // multifield sub-questions are collected here and written after the main transaction
        if (data.multifield_option != null && data.multifield_option.size() > 0) {
            // If collecting the sub-questions fails, the error is only printed, and the main
            // question row is still written.
            try {

                if (data.multifield_option != null && data.multifield_option.size() > 0 && !(data.multifield_option == null)) {
                    MultiFieldIdWithList model = new MultiFieldIdWithList();
                    model.multiFieldId = data.basic.question_id;
                    for (QuestionDetailsModel item : data.multifield_option) {
                        model.multiFieldList.add(item);
                    }
                    list.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This column is always stored empty here. The sub-questions collected above go to
        // FollowUpMultifieldAnswerTable instead, keyed by this question's question_id.
        cv.put("multifield_option", "");

        // Each setting block follows the same rule. Existing rows for this user, form, role and
        // question are deleted only when new data is non-empty, then the new rows are inserted. A
        // null or empty list leaves the stored settings as they were. Deleting first stops a
        // repeated sync from duplicating rows.
        if (data.basic.replacement_setting_data != null && data.basic.replacement_setting_data.size() > 0) {
            replacementTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            replacementTable.insertToTable(data.basic.replacement_setting_data, userId, projectId, activityId, subjectId);
        }
        //autofill
        if (data.basic.autofill_setting_data != null && data.basic.autofill_setting_data.size() > 0) {
            autoFillTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            autoFillTable.insertToTable(data.basic.autofill_setting_data, userId, projectId, activityId, subjectId);
        }
        //field skip pattern
        if (data.logic != null) {
            if (data.logic.field_skip_pattern != null && data.logic.field_skip_pattern.size() > 0) {
                table.deleteItems(userId, data.basic.form_id, roleId, data.basic.question_id);
                table.insertToTable(data.logic.field_skip_pattern, userId, data.basic.form_id, roleId);
            }
        }


        //validation conditions
        if (data.logic != null) {
            if (data.logic.validation_conditions != null && data.logic.validation_conditions.size() > 0) {
                validationTable.deleteItems(userId, data.basic.form_id, roleId, data.basic.question_id);
                validationTable.insertToTable(data.logic.validation_conditions, userId, roleId, data.basic.question_id);
            }
        }

        //dynamic query setting data
        if (data.basic.dynamic_query_data != null && data.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            dynamicQuerySettingTable.insertToTable(data.basic.dynamic_query_data, userId, projectId, activityId, subjectId);
        }
        //dynamic eligibility setting
        if (data.basic.dynamic_eligibility != null && data.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            dynamicEligibilityTable.insertToTable(data.basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
        }
        //month calculation
        if (data.basic.month_calculation != null && data.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            monthCalculationTable.insertToTable(data.basic.month_calculation, userId, projectId, activityId, subjectId);
        }
        //skipping setting
        if (data.basic.skip_setting_data != null && data.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            skipSettingTable.insertToTable(data.basic.skip_setting_data, userId, projectId, activityId, subjectId);
        }

        // calculated settings
        if (data.basic.calculation_data != null && data.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            calculatedFieldTable.insertToTable(data.basic.calculation_data, userId, projectId, activityId, subjectId);
        }

        // relation question
        if (data.basic.relational_data != null && data.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            relationQuestionTable.insertToTable(data.basic.relational_data, userId, projectId, activityId, subjectId, data.basic.form_id);
        }


        //form skip pattern
        if (data.logic != null) {
            if (data.logic.form_skip_pattern != null && data.logic.form_skip_pattern.size() > 0) {
                formSkipTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
                formSkipTable.insertToTable(data.logic.form_skip_pattern, userId, data.basic.form_id, roleId);
            }
        }


        // CONFLICT_IGNORE leaves an existing row with the same unique key untouched and returns -1
        // without throwing. The setting tables above have already been rewritten by then, so the
        // settings refresh even when the question row itself is kept as it was.
        myDataBase.insertWithOnConflict("followup_question_answer_Forms", null, cv, SQLiteDatabase.CONFLICT_IGNORE);


        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The handle is closed only when it was opened from dbHelper in this method.
        if (dbHelper != null) {
            myDataBase.close();
        }

        // Multifield sub-questions are written only after the main transaction has ended, so they
        // are not rolled back with it. If dbHelper closed the handle at the end of the
        // transaction, a new one is opened through DbHelper.getInstanceDC(context). Each entry has
        // its own try block, so one failing entry does not stop the rest.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable answerTable = new FollowUpMultifieldAnswerTable(myDataBase);
                    answerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId,
                            subjectId, stakeholderId, langId, type, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores already flattened question rows, all tagged with the same generateId, in one
     * transaction. An empty list commits a transaction that contains no rows. Unlike
     * insertSingleToTable, this method writes no setting tables and stores multifield_option
     * exactly as given.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> data, String userId, String roleId, String projectId,
                                    String activityId, String subjectId, String stakeholderId, String langId,
                                    String type, String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();

        for (int i = 0; i < data.size(); i++) {
            FormQuestionDbModel model = data.get(i);
            ContentValues cv = new ContentValues();
            cv.put("user_id", Integer.parseInt(userId));
            // questionId and formId are parsed for each row, so a non-numeric value stops the loop
            // at that row.
            cv.put("question_id", Integer.parseInt(model.questionId));
            cv.put("role_id", roleId);
            cv.put("project_id", projectId);
            cv.put("activity_id", activityId);
            cv.put("subject_id", subjectId);
            cv.put("stakeholder_id", stakeholderId);
            cv.put("generate_id", generateId);

            cv.put("form_id", Integer.parseInt(model.formId));
            cv.put("question_key", model.questionKey);
            cv.put("question_title", model.questionTitle);
            cv.put("question_image", model.questionImage);
            cv.put("question_type", model.questionType);
            cv.put("question_required", model.required);
            cv.put("validation_condition", model.validationConditons);
            cv.put("default_value", model.defaultValue);
            cv.put("display_condition", model.displayConditions);
            cv.put("help_text", new Gson().toJson(model.helptext).toString());
            cv.put("place_holder", model.placeholder);
            cv.put("size", model.size);
            cv.put("max_length", model.max_length);
            cv.put("minimum", model.minimum);
            cv.put("maximum", model.maximum);
            cv.put("maximum", model.maximum);
            cv.put("field_order", model.field_order);
            cv.put("allow_values_options", model.allowed_values_options);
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
            // Both q_type and qc_type are filled from qcType.
            cv.put("qc_type", model.qcType);
            cv.put("answer_status", model.answerStatus);
            cv.put("type", type);
            cv.put("visited", model.visited);
            cv.put("question_pointer", model.questionPointer);
            // display_conditions is a separate key from display_condition, and both receive the
            // same value.
            cv.put("display_conditions", model.displayConditions);
            cv.put("future_date", model.future_date);
            cv.put("no_of_values", model.no_of_values);
            cv.put("multiple_response_type", model.multiple_answers);
            cv.put("multiple_number_answer", model.multiple_number_answer);
            cv.put("advance_checkbox_setting", model.advance_checkbox_setting);
            cv.put("autofill_setting", model.autofill_setting);
            cv.put("replacement_setting", model.replacement_setting);
            cv.put("score_preference", model.score_preference);
            cv.put("relational_field", model.relational_field);
            cv.put("title_replacement", model.title_replacement);
            cv.put("option_replacement", model.option_replacement);
            cv.put("level_preference", model.level_preference);
            cv.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            cv.put("month_calculation_status", model.month_calculation_status);
            cv.put("question_equation", model.equation);
            cv.put("skip_setting_status", model.skip_setting);
            cv.put("unknown", model.unknown);
            cv.put("relational_subject", model.relational);
            cv.put("is_current_datetime", model.current_date_time);
            cv.put("options", gson.toJson(model.options, gsonType));
            cv.put("multifield_option", model.multifield_option);
            // As in insertSingleToTable, a row whose unique key already exists is skipped without
            // error.
            myDataBase.insertWithOnConflict("followup_question_answer_Forms", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }


        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

/**
 * Stores follow-up form questions as rows of followup_question_answer_Forms, plus each question's
 * per-question settings in separate side tables. Both overloads write everything except multifield
 * children inside one transaction.
 */

    /**
     * INSERT QUESTION DATA AND OTHER DATA INTO DATABASE
     */
    public void insertToTable(List<QuestionDetailsModel> forms, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type,int isPreview) {

        // Writes questions without a generate id and keeps any row that already exists. With a
        // helper, a writable handle is opened here and closed at the end. Without one, myDataBase
        // must already hold an open handle, and it is left open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // The side-table writes and the question inserts all run in this one transaction, so a
        // commit covers them together. Non-exclusive starts it in IMMEDIATE mode.
        myDataBase.beginTransactionNonExclusive();

        // Every side-table helper is built on the same handle, so its deletes and inserts join the
        // open transaction.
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

        String formId = "";
        for (int i = 0; i < forms.size(); i++) {
            QuestionDetailsModel form = forms.get(i);

            ContentValues values = new ContentValues();
            // userId, question_id and form_id must be numeric strings. Integer.parseInt throws on
            // null or non-numeric text, and that ends the method partway through the loop.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(form.basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
            values.put("is_preview",isPreview);
            if (formId.equalsIgnoreCase("")) {
                formId = form.basic.form_id;
            }
            values.put("form_id", Integer.parseInt(form.basic.form_id));
            values.put("question_key", form.basic.question_key);
            values.put("question_title", form.basic.question_title);
            values.put("question_image", form.basic.question_image);
            values.put("question_type", form.basic.question_type);
            values.put("question_required", form.basic.required);
            values.put("section_id", form.basic.section_id);
            values.put("group_id", form.basic.group_id);
            values.put("validation_condition", form.basic.validation_conditions);
            values.put("default_value", form.basic.default_value);
            values.put("question_widget", form.basic.widget);
            values.put("display_condition", form.basic.display_conditions);
            values.put("future_date", form.basic.future_date);
            // Gson turns a null helptext into the four-character text "null", not SQL NULL.
            values.put("help_text", new Gson().toJson(form.basic.helptext).toString());
            values.put("place_holder", form.basic.placeholder);
            values.put("size", form.basic.size);
            values.put("max_length", form.basic.max_length);
            values.put("no_of_values", form.basic.no_of_values);
            values.put("on_value", form.basic.onValue);
            values.put("off_value", form.basic.offValue);
            values.put("data_type", form.basic.date_type);
            values.put("precision", form.basic.precision);
            values.put("scale", form.basic.scale);
            values.put("minimum", form.basic.minimum);
            values.put("maximum", form.basic.maximum);
            values.put("allow_file_extension", form.basic.allowed_file_extension);
            values.put("max_upload_size", form.basic.max_upload_size);
            values.put("default_file_path", form.basic.default_file_path);
            values.put("rows", form.basic.rows);
            values.put("tracking_form_status", form.basic.status);
            values.put("allow_values_options", form.basic.allowed_values_options);
            values.put("q_type", form.basic.q_type);
            values.put("exposure", form.basic.exposure);
            values.put("outcome", form.basic.outcome);
            values.put("multi_fields", form.basic.multifields);
            values.put("hidden", form.basic.hidden);
            // ContentValues keeps one value per key, and these repeats read the same fields as the
            // earlier puts, so the stored row does not change.
            values.put("display_condition", form.basic.display_conditions);
            values.put("validation_condition", form.basic.validation_conditions);
            values.put("default_value", form.basic.default_value);
            values.put("matrix_type", form.basic.matrix_type);
            values.put("matrix_row", form.basic.matrix_row);
            values.put("matrix_column", form.basic.matrix_column);
            values.put("dynamic_query", form.basic.dynamic_query);
            values.put("lang_id", langId);
            values.put("field_order", form.basic.field_order);
            values.put("answer", form.answer);
            values.put("no_of_values", form.basic.no_of_values);
            // Every stored question starts unanswered and unvisited, whatever answer text came in.
            values.put("is_answer", "0");
            values.put("type", type);
            values.put("visited", "0");
            values.put("multiple_response_type",form.basic.multiple_answers);
            values.put("multiple_number_answer", form.basic.multiple_number_answer);
            values.put("advance_checkbox_setting", form.basic.advance_checkbox_setting);
            values.put("autofill_setting", form.basic.autofill_setting);
            values.put("replacement_setting", form.basic.replacement_setting);
            values.put("score_preference", form.basic.score_preference);
            values.put("relational_field", form.basic.relational_field);
            values.put("title_replacement", form.basic.title_replacement);
            values.put("option_replacement", form.basic.option_replacement);
            values.put("level_preference", form.basic.level_preference);
            values.put("dynamic_eligibility_status", form.basic.dynamic_eligibility_status);
            values.put("month_calculation_status", form.basic.month_calculation_status);
            values.put("question_equation", form.basic.equation);
            values.put("skip_setting_status",form.basic.skip_setting);
            values.put("unknown",form.basic.unknown);
            values.put("relational_subject",form.basic.relational);
            values.put("is_current_datetime",form.basic.current_date_time);

            // A null option list is stored as the text "null". An empty one is stored as "[]".
            values.put("options", gson.toJson(form.option,gsonType));


            // A question's multifield children are held back and written to their own table after
            // the commit. The parent row gets an empty multifield_option column instead.
            if (form.multifield_option != null && form.multifield_option.size() > 0) {
                if(form.multifield_option != null && form.multifield_option.size() > 0){
                    // A failure while collecting is printed and swallowed. That question's
                    // children are then skipped, but its own row is still written.
                    try{
                        MultiFieldIdWithList list = new MultiFieldIdWithList();
                        list.multiFieldId = form.basic.question_id;
                        for (QuestionDetailsModel qdm : form.multifield_option) {
                            list.multiFieldList.add(qdm);
                        }
                        this.list.add(list);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
            values.put("multifield_option", "");

            // Replacement setting

            if (forms.get(i).basic.replacement_setting_data != null && forms.get(i).basic.replacement_setting_data.size() > 0)  {
                questionTitleReplacementTable.deleteAll(userId,form.basic.form_id,roleId,form.basic.question_id);
                questionTitleReplacementTable.insertToTable(forms.get(i).basic.replacement_setting_data,userId,projectId,activityId,subjectId);
            }
            if (forms.get(i).basic.autofill_setting_data != null && forms.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                autoFillQuestionTable.insertToTable(forms.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }

            // logic may be null, so it is checked before any of its lists are read.
            if (forms.get(i).logic != null && forms.get(i).logic.field_skip_pattern != null && forms.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, form.basic.form_id, roleId, form.basic.question_id);
                fieldSkipPatternTable.insertToTable(forms.get(i).logic.field_skip_pattern, userId, forms.get(i).basic.form_id, roleId);
            }
            if (forms.get(i).logic != null && forms.get(i).logic.validation_conditions != null && forms.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, form.basic.form_id, roleId, form.basic.question_id);
                validationConditionTable.insertToTable(forms.get(i).logic.validation_conditions, userId, roleId, forms.get(i).basic.question_id);
            }

            // Dynamic query setting
            if (forms.get(i).basic.dynamic_query_data != null && forms.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                dynamicQuerySettingTable.insertToTable(forms.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }

            // Dynamic eligibility setting
            if (forms.get(i).basic.dynamic_eligibility != null && forms.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                dynamicEligibilityTable.insertToTable(forms.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }

            // Month calculation setting
            if (forms.get(i).basic.month_calculation != null && forms.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                monthCalculationTable.insertToTable(forms.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }

            // Skip setting
            if (forms.get(i).basic.skip_setting_data != null && forms.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                skipSettingTable.insertToTable(forms.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }

            // calculation setting
            if (forms.get(i).basic.calculation_data != null && forms.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                calculatedFieldTable.insertToTable(forms.get(i).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            // Relational question Table
            if (forms.get(i).basic.relational_data != null && forms.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                relationQuestionTable.insertToTable(forms.get(i).basic.relational_data, userId, projectId, activityId, subjectId, forms.get(i).basic.form_id);
            }
            // form skip pattern
            if (forms.get(i).logic != null && forms.get(i).logic.form_skip_pattern != null && forms.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                formSkipPatternTable.insertToTable(forms.get(i).logic.form_skip_pattern, userId, forms.get(i).basic.form_id, roleId);
            }

            // CONFLICT_IGNORE drops this insert when it would break a uniqueness constraint, so an
            // existing row and its answer are kept. The side tables above are still replaced for
            // that question.
            myDataBase.insertWithOnConflict("followup_question_answer_Forms",null,values, SQLiteDatabase.CONFLICT_IGNORE);
        }

        // Marking success before endTransaction is what commits. Ending without it rolls back
        // every write since beginTransactionNonExclusive.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The handle is closed only when this method opened it through the helper.
        if (dbHelper != null) {
            myDataBase.close();
        }

        // Multifield children are written outside the transaction. Each group has its own try, so
        // one failing group does not stop the rest.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try{
                    // The handle may have been closed above, so a fresh writable one is taken from
                    // DbHelper.getInstanceDC. That requires context to be set.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable multifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDataBase);
                    // An empty last argument means these child rows carry no generate id.
                    multifieldAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectId, stakeholderId, langId, type, "");

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }


    }

    /**
     * INSERT TO FOLLOW UP DATA QUESTION WITH GENERATE ID
     */
    public void insertToTable(List<QuestionDetailsModel> forms, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type, int isPreview,String generateId) {

        // Same flow as the overload above, but each row also carries generateId, and conflicting
        // rows are overwritten rather than kept.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // One transaction covers the side-table writes and the question inserts, and the helpers
        // below share this handle.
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

        for (int i = 0; i < forms.size(); i++) {
            QuestionDetailsModel form = forms.get(i);

            ContentValues values = new ContentValues();
            // userId, question_id and form_id must parse as integers. Otherwise parseInt throws
            // and the loop stops partway.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(form.basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
            // generateId tags every question row written in this call, and it is passed on to the
            // multifield children too.
            values.put("generate_id", generateId);
            values.put("is_preview",isPreview);
            values.put("form_id", Integer.parseInt(form.basic.form_id));
            values.put("question_key", form.basic.question_key);
            values.put("question_title", form.basic.question_title);
            values.put("question_image", form.basic.question_image);
            values.put("question_type", form.basic.question_type);
            values.put("question_required", form.basic.required);
            values.put("section_id", form.basic.section_id);
            values.put("group_id", form.basic.group_id);
            values.put("validation_condition", form.basic.validation_conditions);
            values.put("default_value", form.basic.default_value);
            values.put("question_widget", form.basic.widget);
            values.put("display_condition", form.basic.display_conditions);
            values.put("future_date", form.basic.future_date);
            // A null helptext is stored as the text "null".
            values.put("help_text", new Gson().toJson(form.basic.helptext).toString());
            values.put("place_holder", form.basic.placeholder);
            values.put("size", form.basic.size);
            values.put("max_length", form.basic.max_length);
            values.put("no_of_values", form.basic.no_of_values);
            values.put("on_value", form.basic.onValue);
            values.put("off_value", form.basic.offValue);
            values.put("data_type", form.basic.date_type);
            values.put("precision", form.basic.precision);
            values.put("scale", form.basic.scale);
            values.put("minimum", form.basic.minimum);
            values.put("maximum", form.basic.maximum);
            values.put("allow_file_extension", form.basic.allowed_file_extension);
            values.put("max_upload_size", form.basic.max_upload_size);
            values.put("default_file_path", form.basic.default_file_path);
            values.put("rows", form.basic.rows);
            values.put("tracking_form_status", form.basic.status);
            values.put("allow_values_options", form.basic.allowed_values_options);
            values.put("q_type", form.basic.q_type);
            values.put("exposure", form.basic.exposure);
            values.put("outcome", form.basic.outcome);
            values.put("multi_fields", form.basic.multifields);
            values.put("hidden", form.basic.hidden);
            // These repeat keys put earlier with the same values, so the row is unchanged.
            values.put("display_condition", form.basic.display_conditions);
            values.put("validation_condition", form.basic.validation_conditions);
            values.put("default_value", form.basic.default_value);
            values.put("matrix_type", form.basic.matrix_type);
            values.put("matrix_row", form.basic.matrix_row);
            values.put("matrix_column", form.basic.matrix_column);
            values.put("dynamic_query", form.basic.dynamic_query);
            values.put("lang_id", langId);
            values.put("field_order", form.basic.field_order);
            values.put("answer", form.answer);
            values.put("no_of_values", form.basic.no_of_values);
            // Stored questions start unanswered and unvisited.
            values.put("is_answer", "0");
            values.put("type", type);
            values.put("visited", "0");
            values.put("multiple_response_type",form.basic.multiple_answers);
            values.put("multiple_number_answer", form.basic.multiple_number_answer);
            values.put("advance_checkbox_setting", form.basic.advance_checkbox_setting);
            values.put("autofill_setting", form.basic.autofill_setting);
            values.put("replacement_setting", form.basic.replacement_setting);
            values.put("score_preference", form.basic.score_preference);
            values.put("relational_field", form.basic.relational_field);
            values.put("title_replacement", form.basic.title_replacement);
            values.put("option_replacement", form.basic.option_replacement);
            values.put("level_preference", form.basic.level_preference);
            values.put("dynamic_eligibility_status", form.basic.dynamic_eligibility_status);
            values.put("month_calculation_status", form.basic.month_calculation_status);
            values.put("question_equation", form.basic.equation);
            values.put("skip_setting_status",form.basic.skip_setting);
            values.put("unknown",form.basic.unknown);
            values.put("relational_subject",form.basic.relational);
            values.put("is_current_datetime",form.basic.current_date_time);

            values.put("options", gson.toJson(form.option,gsonType));


            // Multifield children are collected by parent question_id and written after the
            // commit. The parent's multifield_option column is stored empty.
            if (form.multifield_option != null && form.multifield_option.size() > 0) {
                if(form.multifield_option != null && form.multifield_option.size() > 0){
                    // A collection failure is printed, and only that question's children are lost.
                    try{
                        MultiFieldIdWithList list = new MultiFieldIdWithList();
                        list.multiFieldId = form.basic.question_id;
                        for (QuestionDetailsModel qdm : form.multifield_option) {
                            list.multiFieldList.add(qdm);
                        }
                        this.list.add(list);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
            values.put("multifield_option", "");

            // Replacement setting

            if (forms.get(i).basic.replacement_setting_data != null && forms.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                questionTitleReplacementTable.insertToTable(forms.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }
            if (forms.get(i).basic.autofill_setting_data != null && forms.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                autoFillQuestionTable.insertToTable(forms.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }

            if (forms.get(i).logic != null && forms.get(i).logic.field_skip_pattern != null && forms.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, form.basic.form_id, roleId, form.basic.question_id);
                fieldSkipPatternTable.insertToTable(forms.get(i).logic.field_skip_pattern, userId, forms.get(i).basic.form_id, roleId);
            }
            if (forms.get(i).logic != null && forms.get(i).logic.validation_conditions != null && forms.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, form.basic.form_id, roleId, form.basic.question_id);
                validationConditionTable.insertToTable(forms.get(i).logic.validation_conditions, userId, roleId, forms.get(i).basic.question_id);
            }

            // Dynamic query setting
            if (forms.get(i).basic.dynamic_query_data != null && forms.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                dynamicQuerySettingTable.insertToTable(forms.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }

            // Dynamic eligibility setting
            if (forms.get(i).basic.dynamic_eligibility != null && forms.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                dynamicEligibilityTable.insertToTable(forms.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }

            // Month calculation setting
            if (forms.get(i).basic.month_calculation != null && forms.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                monthCalculationTable.insertToTable(forms.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }

            // Skip setting
            if (forms.get(i).basic.skip_setting_data != null && forms.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                skipSettingTable.insertToTable(forms.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }
            // calculation setting
            if (forms.get(i).basic.calculation_data != null && forms.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                calculatedFieldTable.insertToTable(forms.get(i).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            // Relational question Table
            if (forms.get(i).basic.relational_data != null && forms.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                relationQuestionTable.insertToTable(forms.get(i).basic.relational_data, userId, projectId, activityId, subjectId, forms.get(i).basic.form_id);
            }
            // logic may be null, so it is checked before its form skip pattern is read.
            if (forms.get(i).logic != null && forms.get(i).logic.form_skip_pattern != null && forms.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                formSkipPatternTable.insertToTable(forms.get(i).logic.form_skip_pattern, userId, forms.get(i).basic.form_id, roleId);
            }

            // CONFLICT_REPLACE deletes a conflicting row and inserts this one. answer, is_answer
            // and visited therefore take the incoming values.
            myDataBase.insertWithOnConflict("followup_question_answer_Forms",null,values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // The commit happens here. Without setTransactionSuccessful, endTransaction rolls back all
        // writes in the loop.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Only a handle opened through the helper is closed here.
        if (dbHelper != null) {
            myDataBase.close();
        }

        // Children are written only when a helper is present. Each FollowUpMultifieldAnswerTable
        // here is built from context, not from the closed handle.
        if (dbHelper != null) {
            if (this.list != null && this.list.size() > 0) {
                for (int i = 0; i < this.list.size(); i++) {
                    // Each group is tried on its own, so one failure is printed and the loop goes
                    // on.
                    try {
                        FollowUpMultifieldAnswerTable multifieldAnswerTable = new FollowUpMultifieldAnswerTable(context);
                        multifieldAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectId, stakeholderId, langId, type, generateId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

/**
 * Reads and writes rows of the followup_question_answer_Forms table. When dbHelper is set, each
 * method opens its own connection and closes it before returning. When dbHelper is null, the
 * method works on whatever myDataBase already holds and leaves it open for its owner to close.
 */

    /**
     * Returns true when the user has at least one row in the project, of any type. A query error
     * is printed and reported as false.
     */
    public boolean isExistAnyType(String user_id, String project_id) {
        Cursor cursor = null;
        boolean isExist = false;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String query = "SELECT * FROM followup_question_answer_Forms"
                + " WHERE " + "user_id=?"
                + " AND project_id=?";
        try {
            cursor = myDataBase.rawQuery(query, new String[]{user_id, project_id});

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
     * Returns true when any row has this question_id, for any user or form. Errors are swallowed
     * and give false.
     */
    public boolean isExistQuestion(String question_id) {
        Cursor cursor = null;
        boolean isExist = false;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            String table = "followup_question_answer_Forms";
            String[] colunm = null;
            String clause = "question_id=?";
            String[] args = {question_id};
            String groupby = null;
            String order = null;
            String Having = null;
            String limit = null;

            cursor = myDataBase.query(table, colunm, clause, args, groupby, Having, order, limit);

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
     * Returns is_preview from the first row matching user, form and language, or 0 when no row
     * matches. Only the first row is read, so any further matches are ignored.
     */
    public int isPreview(String userId, String formId, String lang_id) {
        int is_preview = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor c = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND form_id =? AND lang_id =? ",
                new String[]{userId, formId, lang_id}, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            is_preview = c.getInt(c.getColumnIndex("is_preview"));
            c.moveToNext();
        }
        c.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return is_preview;
    }

    /**
     * Saves one answer with its progress fields and start_date onto an existing row.
     */
    public void submitAnswerByQuestion(String user_id, String question_id, String answer,
                                       String is_answer, String visited, String formId, String lang_id,
             int answer_status, int questionPointer, String stakeholderId,
             String currentDate, String pageId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("answer", answer);
        values.put("is_answer", is_answer);
        // isInCorrect and answer_status always receive the same value here.
        values.put("isInCorrect", answer_status);
        values.put("visited", visited);
        values.put("answer_status", answer_status);
        values.put("question_pointer", questionPointer);
        values.put("start_date", currentDate);

        // This matches one row per question, form, language, page (generate_id), stakeholder and
        // user. If nothing matches, nothing changes and no row is inserted.
        myDataBase.updateWithOnConflict("followup_question_answer_Forms", values, "question_id=? AND form_id=? AND lang_id=?"
                        + " AND generate_id=? AND stakeholder_id=? AND user_id= ?",
                new String[]{question_id, formId, lang_id, pageId, stakeholderId, user_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Refreshes a question's definition from the model, replaces its dependent settings, then
     * updates its existing multifield children. answer, is_answer and visited are not written, so
     * earlier progress on the row is kept.
     */
    public void updateQuestionById(QuestionDetailsModel questionModel, String questionType,
                                   int isPreview, String userId, String langId,
                                   String pageId, String stakeholderId, String projectId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        list = new ArrayList<>();

        FieldSkipPatternTable skipTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPattern = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable replacementSettingTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues initialValues = new ContentValues();
        initialValues.put("question_title", questionModel.basic.question_title);
        initialValues.put("question_image", questionModel.basic.question_image);
        initialValues.put("question_type", questionModel.basic.question_type);
        initialValues.put("question_required", questionModel.basic.required);
        initialValues.put("validation_condition", questionModel.basic.validation_conditions);
        initialValues.put("default_value", questionModel.basic.default_value);
        initialValues.put("question_widget", questionModel.basic.widget);
        initialValues.put("display_condition", questionModel.basic.display_conditions);
        initialValues.put("future_date", questionModel.basic.future_date);
        // skip_question is written only when the model carries one, so a null keeps the stored
        // value.
        if (questionModel.basic.skipQuestion != null) {
            initialValues.put("skip_question", questionModel.basic.skipQuestion);
        }

        initialValues.put("is_preview", isPreview);
        Gson gson1 = new Gson();
        initialValues.put("help_text", gson1.toJsonTree(questionModel.basic.helptext).toString());
        initialValues.put("place_holder", questionModel.basic.placeholder);
        initialValues.put("size", questionModel.basic.size);
        initialValues.put("max_length", questionModel.basic.max_length);
        initialValues.put("no_of_values", questionModel.basic.no_of_values);
        initialValues.put("on_value", questionModel.basic.onValue);
        initialValues.put("off_value", questionModel.basic.offValue);
        initialValues.put("data_type", questionModel.basic.date_type);
        initialValues.put("precision", questionModel.basic.precision);
        initialValues.put("scale", questionModel.basic.scale);
        initialValues.put("minimum", questionModel.basic.minimum);
        initialValues.put("maximum", questionModel.basic.maximum);
        initialValues.put("allow_file_extension", questionModel.basic.allowed_file_extension);
        initialValues.put("max_upload_size", questionModel.basic.max_upload_size);
        initialValues.put("default_file_path", questionModel.basic.default_file_path);
        initialValues.put("rows", questionModel.basic.rows);
        initialValues.put("tracking_form_status", questionModel.basic.status);
        initialValues.put("allow_values_options", questionModel.basic.allowed_values_options);
        initialValues.put("q_type", questionModel.basic.q_type);
        initialValues.put("exposure", questionModel.basic.exposure);
        initialValues.put("outcome", questionModel.basic.outcome);
        initialValues.put("multi_fields", questionModel.basic.multifields);
        initialValues.put("hidden", questionModel.basic.hidden);
        initialValues.put("display_condition", questionModel.basic.display_conditions);
        initialValues.put("validation_condition", questionModel.basic.validation_conditions);
        initialValues.put("default_value", questionModel.basic.default_value);
        initialValues.put("matrix_type", questionModel.basic.matrix_type);
        initialValues.put("matrix_row", questionModel.basic.matrix_row);
        initialValues.put("matrix_column", questionModel.basic.matrix_column);
        initialValues.put("dynamic_query", questionModel.basic.dynamic_query);
        initialValues.put("field_order", questionModel.basic.field_order);
        initialValues.put("type", questionType);
        initialValues.put("multiple_response_type", questionModel.basic.multiple_answers);
        initialValues.put("multiple_number_answer", questionModel.basic.multiple_number_answer);
        initialValues.put("advance_checkbox_setting", questionModel.basic.advance_checkbox_setting);
        initialValues.put("autofill_setting", questionModel.basic.autofill_setting);
        initialValues.put("replacement_setting", questionModel.basic.replacement_setting);
        initialValues.put("dynamic_eligibility_status", questionModel.basic.dynamic_eligibility_status);
        initialValues.put("month_calculation_status", questionModel.basic.month_calculation_status);
        initialValues.put("question_equation", questionModel.basic.equation);
        initialValues.put("skip_setting_status", questionModel.basic.skip_setting);
        initialValues.put("unknown", questionModel.basic.unknown);

        initialValues.put("relational_subject", questionModel.basic.relational);
        initialValues.put("is_current_datetime", questionModel.basic.current_date_time);
        initialValues.put("options", gson.toJson(questionModel.option, gsonType));

        if (questionModel.multifield_option != null && questionModel.multifield_option.size() > 0) {
            if (questionModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = questionModel.basic.question_id;
                    for (QuestionDetailsModel objMultiFields : questionModel.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(objMultiFields);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // The parent row always stores an empty multifield_option. Its children are written to the
        // multifield table after the parent update instead.
        initialValues.put("multifield_option", "");
        // Each child setting table is rewritten only when the incoming list is non-empty. A null
        // or empty list leaves that question's old rows untouched. The delete before each insert
        // keeps a repeated sync from doubling the rows.
        if (questionModel.basic.replacement_setting_data != null && questionModel.basic.replacement_setting_data.size() > 0) {
            // first delete data
            replacementSettingTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
            replacementSettingTable.insertToTable(questionModel.basic.replacement_setting_data, userId, pageId, stakeholderId, projectId);
        }

        if (questionModel.basic.autofill_setting_data != null && questionModel.basic.autofill_setting_data.size() > 0) {
            // first delete data
            autoFillQuestionTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
            autoFillQuestionTable.insertToTable(questionModel.basic.autofill_setting_data, userId, pageId, stakeholderId, projectId);
        }

        if (questionModel.logic != null) {
            if (questionModel.logic.field_skip_pattern != null && questionModel.logic.field_skip_pattern.size() > 0) {
                // first delete data
                skipTable.deleteItems(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                skipTable.insertToTable(questionModel.logic.field_skip_pattern, userId, questionModel.basic.form_id, langId);
            }
        }

        if (questionModel.basic.dynamic_eligibility != null && questionModel.basic.dynamic_eligibility.size() > 0) {
            // first delete data
            dynamicEligibilityTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(questionModel.basic.dynamic_eligibility, userId, pageId, stakeholderId, projectId);
        }


        if (questionModel.basic.month_calculation != null && questionModel.basic.month_calculation.size() > 0) {
            // first delete data
            monthCalculationTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
            monthCalculationTable.insertToTable(questionModel.basic.month_calculation, userId, pageId, stakeholderId, projectId);
        }

        if (questionModel.basic.skip_setting_data != null && questionModel.basic.skip_setting_data.size() > 0) {
            // first delete data
            skipSettingTable.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
            skipSettingTable.insertToTable(questionModel.basic.skip_setting_data, userId, pageId, stakeholderId, projectId);
        }

        if (questionModel.logic != null) {
            if (questionModel.logic.validation_conditions != null && questionModel.logic.validation_conditions.size() > 0) {
                // first delete data
                validationConditionTable.deleteItems(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                validationConditionTable.insertToTable(questionModel.logic.validation_conditions, userId, langId, questionModel.basic.question_id);
            }
        }

        if (questionModel.logic != null) {
            if (questionModel.logic.form_skip_pattern != null && questionModel.logic.form_skip_pattern.size() > 0) {
                // first delete data
                formSkipPattern.deleteAll(userId, questionModel.basic.form_id, langId, questionModel.basic.question_id);
                formSkipPattern.insertToTable(questionModel.logic.form_skip_pattern, userId, questionModel.basic.form_id, langId);
            }
        }
        // The row update matches on question_id and user_id, so it rewrites this user's rows of that
        // question for all stakeholders, languages and pages. With CONFLICT_REPLACE, a unique-constraint
        // clash deletes the clashing rows rather than failing. The returned value is the count of
        // rows changed, not a row id.
        long id = myDataBase.updateWithOnConflict("followup_question_answer_Forms", initialValues, "question_id=? AND user_id=?",
                new String[]{questionModel.basic.question_id, userId}, SQLiteDatabase.CONFLICT_REPLACE);

        Log.e("Insertion", String.valueOf(id));
        if (dbHelper != null) {
            myDataBase.close();
        }
        //Action perform for multi fields
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                for (QuestionDetailsModel objMultiFields: list.get(i).multiFieldList) {
                    if(!myDataBase.isOpen()){
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    // Only multifield children that already have a row are updated. A child with
                    // no row is skipped, not inserted.
                    if (new FollowUpMultifieldAnswerTable(myDataBase).isExist(objMultiFields.basic.question_id)) {
                        if(!myDataBase.isOpen()){
                            myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                        }
                        new FollowUpMultifieldAnswerTable(myDataBase).updateSingleQuestion(objMultiFields, userId,
                                list.get(i).multiFieldId, langId,
                                pageId, stakeholderId, projectId, questionType);
                    }
                }
            }
        }

    }

    /**
     * Marks a question as skipped or not across every page of the form, since generate_id is not
     * in the match. A value of 1 clears the stored answer. Any other value keeps it.
     * question_skip_from records which question caused the change.
     */
    public void updateSkipQuestion(String userId, String questionId,
                                   String formId, String lang_id, String stakeholderId, int skipQuestion, String questionPutFrom) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues args = new ContentValues();
        if (skipQuestion == 1) {
            args.put("answer", "");
        }
        args.put("skip_question", skipQuestion);
        args.put("question_skip_from", questionPutFrom);
        myDataBase.update("followup_question_answer_Forms", args, "question_id=? AND form_id=? AND lang_id=?"
                + " AND user_id=? AND stakeholder_id= ?", new String[]{questionId, formId, lang_id, userId, stakeholderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Same as the overload above, but limited to one page through generate_id. A skip also resets
     * question_pointer to 0, so the cleared question does not keep a position.
     */
    public void updateSkipQuestion(String userId, String questionId,
                                   String formId, String lang_id, String stakeholderId, int skipAnswer,
                                   String pageId, String questionPutFrom) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues args = new ContentValues();
        args.put("skip_question", skipAnswer);
        // Only a value of exactly 1 clears the answer. For example, 0 just lifts the skip flag and
        // keeps the answer.
        if (skipAnswer == 1) {
            args.put("answer", "");
            args.put("question_pointer", 0);
        }
        args.put("question_skip_from", questionPutFrom);
        myDataBase.update("followup_question_answer_Forms", args,
                "question_id=? AND form_id=?"
                        + " AND lang_id=? AND generate_id=?"
                        + " AND user_id=? AND stakeholder_id= ?",
                new String[]{questionId, formId, lang_id, pageId, userId, stakeholderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
