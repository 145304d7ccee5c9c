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

/*
 * Sets up the follow-up question answer table and provides the queries, copies and deletes
 * that work on its rows.
 */
public class FollowUpQuestionAnswerTable {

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
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This commit is reached whether or not the loop threw, so a partial copy is kept.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
        // value holds only the result of the last insert. The multi-field rebuild runs when at
        // least one MultipleFields question was seen and the final insert added a row.
        if (list.size() > 0 && value != -1) {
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
}
