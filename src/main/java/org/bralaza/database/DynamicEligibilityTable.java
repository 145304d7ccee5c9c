/*
 * Stores and reads dynamic eligibility rules in the dynamic_eligibility_setting SQLite table, one
 * row per rule, scoped by user, project, activity, subject, form and question. The static onCreate
 * builds the table, and instances then insert batches, delete by user, form and question, and read
 * back the rules for one question. The constructor chooses how each instance gets its database.
 * With a Context it borrows the shared DbHelper and opens and closes a database inside every call.
 * With a SQLiteDatabase it uses that handle and leaves closing to the caller.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.DynamicEligibilitySettingModel;

public class DynamicEligibilityTable {

    private static final String CREATE_TABLE_ELIGIBLE_SETTING = "CREATE  TABLE IF NOT EXISTS dynamic_eligibility_setting ( "
            + "record_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id VARCHAR ,"
            + "project_id VARCHAR , "
            + "activity_id VARCHAR , "
            + "subject_id VARCHAR ,"
            + "form_id VARCHAR , "
            + "question_id VARCHAR , "
            + "action_type VARCHAR , "
            + "equation VARCHAR , "
            + "eligibility VARCHAR , "
            + "created_at VARCHAR , "
            + "skiped_form VARCHAR , "
            + "skiped_question VARCHAR)";

     /** member variables */
    private DbHelper dbHelper;
    /**
     * Either passed in by the second constructor or reassigned from dbHelper at the start of each
     * call; whether dbHelper is null decides which.
     */
    private SQLiteDatabase myDataBase;

    /** Contructor */
    public DynamicEligibilityTable(Context mContext) {
        // myDataBase stays null here, and each method opens it from the helper when it runs.
        this.dbHelper = DbHelper.getInstanceDC(mContext);
    }

    /**
     * dbHelper stays null in this mode, so none of the methods close this handle; the caller owns
     * it.
     */
    public DynamicEligibilityTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }

    /*
       * Create Table
       */
    public static void onCreate(SQLiteDatabase db) {
        // Because of IF NOT EXISTS, calling this again leaves an existing table and its rows
        // untouched.
        db.execSQL(CREATE_TABLE_ELIGIBLE_SETTING);
    }

    /*
   * Batch Insert into table
   */
    public void insertToTable(List<DynamicEligibilitySettingModel> eligibility_setting_list, String user_id ,String project_id ,String activity_id , String subject_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // All rows go in one IMMEDIATE transaction, so a batch of N rules costs one commit, and
        // other connections can still read meanwhile; an empty list commits with no rows written.
        myDataBase.beginTransactionNonExclusive();
        for (DynamicEligibilitySettingModel model : eligibility_setting_list) {
            ContentValues values = new ContentValues();
            // The four scope ids come from the arguments and are the same for every row; only the
            // form, question and rule fields come from each model.
            values.put("user_id", user_id);
            values.put("project_id", project_id);
            values.put("activity_id", activity_id);
            values.put("subject_id", subject_id);
            values.put("form_id", model.form_id);
            values.put("question_id", model.question_id);
            values.put("action_type", model.action_type);
            values.put("eligibility", model.eligibility);
            values.put("equation", model.equation);
            values.put("skiped_form", model.skiped_form);
            values.put("skiped_question", model.skiped_question);
            values.put("created_at", model.created_at);
            // record_id is never supplied and no other column is unique, so CONFLICT_REPLACE never
            // finds a match and every call appends. Inserting the same three-rule list twice
            // leaves six rows.
            myDataBase.insertWithOnConflict("dynamic_eligibility_setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Marks the batch for commit; without this, endTransaction would roll back every insert in
        // the loop.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /*
     * Delete  from table
     */
    public void deleteAll(String user_id,String form_id ,String role_id,String question_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // Removes every row for this user, form and question, whatever its project, activity or
        // subject.
        myDataBase.delete("dynamic_eligibility_setting", "user_id=? AND form_id=? AND question_id=? ",
                new String[]{user_id,form_id,question_id});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns all rules stored for one user, project, activity, subject, form and question, in
     * whatever order SQLite yields them since there is no ORDER BY; the list is empty, not null,
     * when nothing matches.
     */
    public List<DynamicEligibilitySettingModel> getDynamicEligibilitySetting(String user_id ,String  project_id,String activity_id,String subject_id,String form_id,String question_id) {

        List<DynamicEligibilitySettingModel> dynamic_eligibility_setting_list = new ArrayList<DynamicEligibilitySettingModel>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor eligibility_cursor = myDataBase.query("dynamic_eligibility_setting", null,
                "user_id=? AND project_id=? AND activity_id=? AND form_id=? AND question_id=? AND subject_id=? ",
                new String[]{user_id,project_id,activity_id,form_id,question_id,subject_id}, null, null, null, null);
        // moveToFirst is false on an empty result, which skips the loop and leaves the list empty.
        if (eligibility_cursor != null && eligibility_cursor.moveToFirst()) {

            while (!eligibility_cursor.isAfterLast()) {
                DynamicEligibilitySettingModel dynamicEligibilitySettingModel = new DynamicEligibilitySettingModel();
                // The null projection selects every column, so each getColumnIndex lookup finds
                // its column.
                dynamicEligibilitySettingModel.project_id = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("project_id"));
                dynamicEligibilitySettingModel.activity_id = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("activity_id"));
                dynamicEligibilitySettingModel.subject_id   = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("subject_id"));
                dynamicEligibilitySettingModel.form_id   = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("form_id"));
                dynamicEligibilitySettingModel.question_id   = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("question_id"));
                dynamicEligibilitySettingModel.action_type  = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("action_type"));
                dynamicEligibilitySettingModel.skiped_form  = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("skiped_form")) ;
                dynamicEligibilitySettingModel.skiped_question  = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("skiped_question")) ;
                dynamicEligibilitySettingModel.eligibility  = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("eligibility"));
                dynamicEligibilitySettingModel.equation  = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("equation"));
                dynamicEligibilitySettingModel.created_at  = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("created_at"));

                dynamic_eligibility_setting_list.add(dynamicEligibilitySettingModel);
                eligibility_cursor.moveToNext();
            }
        }
        if (eligibility_cursor != null) {
            eligibility_cursor.close();
        }

        // Closes only a database that this method opened through the helper.
        if (dbHelper != null) {
            myDataBase.close();
        }
        return dynamic_eligibility_setting_list;
    }
}
