/*
 * Persists per-form eligibility criteria in eligibility_setting_table, scoped by user, project,
 * activity, subject and role. For each question a row holds a setting type, an option, an in or
 * out flag, a tracking status, score and level preferences and an operator. The static onCreate
 * builds the table, and instances insert a batch, remove every row of a form, and read back the
 * criteria of one form. With the Context constructor each call opens and closes a database from
 * the shared DbHelper. With the SQLiteDatabase constructor the passed handle is used and left
 * open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.EligibilitySettingModel;

public class EligibilitySettingTable {

    private static final String CREATE_TABLE_ELIGIBLE_SETTING = "CREATE  TABLE IF NOT EXISTS eligibility_setting_table ( "
            + "record_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id VARCHAR ,"
            + "subject_id VARCHAR ,"
            + "form_id VARCHAR , "
            + "project_id VARCHAR , "
            + "activity_id VARCHAR , "
            + "question_id VARCHAR , "
            + "eligibility_setting_type VARCHAR , "
            + "option_id VARCHAR , "
            + "in_out VARCHAR , "
            + "tracking_form_status VARCHAR , "
            + "created_date VARCHAR , "
            + "role_id VARCHAR , "
            + "score_preference VARCHAR , "
            + "level_preference VARCHAR , "
            + "operator VARCHAR)";

     /** member variables */
    private DbHelper dbHelper;
    /**
     * Either passed in by the second constructor or reassigned from dbHelper at the start of each
     * call; whether dbHelper is null decides which, and so whether the call closes it.
     */
    private SQLiteDatabase myDataBase;

    /** Contructor */
    public EligibilitySettingTable(Context mContext) {
        // myDataBase stays null until a method opens it from the helper.
        this.dbHelper = DbHelper.getInstanceDC(mContext);
    }

    /**
     * dbHelper stays null, so the methods never close this handle; the caller owns it.
     */
    public EligibilitySettingTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }

    /*
       * Create Table
       */
    public static void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing table and its rows alone on a repeat call.
        db.execSQL(CREATE_TABLE_ELIGIBLE_SETTING);
    }

    /*
   * Batch Insert into table
   */
    public void insertToTable(List<EligibilitySettingModel> eligibility_setting_list, String user_id ,String project_id ,String activity_id , String subject_id , String role_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // One IMMEDIATE transaction for the whole list gives a single commit per batch; an empty
        // list commits with nothing written.
        myDataBase.beginTransactionNonExclusive();
        for (EligibilitySettingModel eligibilitySettingModel : eligibility_setting_list) {
            ContentValues values = new ContentValues();
            // The five scope ids, role_id among them, come from the arguments and are the same for
            // every row of the batch.
            values.put("user_id", user_id);
            values.put("project_id", project_id);
            values.put("activity_id", activity_id);
            values.put("subject_id", subject_id);
            values.put("role_id", role_id);
            values.put("form_id", eligibilitySettingModel.form_id);
            // Model fields and columns differ in name: status goes to tracking_form_status, score
            // to score_preference and level to level_preference, and getEligibilitySetting
            // reverses each mapping.
            values.put("tracking_form_status", eligibilitySettingModel.status);
            values.put("question_id", eligibilitySettingModel.question_id);
            values.put("eligibility_setting_type", eligibilitySettingModel.eligibility_setting_type);
            values.put("option_id", eligibilitySettingModel.option_id);
            values.put("in_out", eligibilitySettingModel.in_out);
            values.put("created_date", eligibilitySettingModel.created_date);
            values.put("score_preference", eligibilitySettingModel.score);
            values.put("level_preference", eligibilitySettingModel.level);
            values.put("operator", eligibilitySettingModel.operator);
            // record_id is never given and no other column is unique, so CONFLICT_REPLACE never
            // matches and each call appends. Storing a two-criterion list twice leaves four rows.
            myDataBase.insertWithOnConflict("eligibility_setting_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Without marking success, endTransaction would roll back every row inserted above.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /*
     * Delete  from table
     */
    public void deleteAll(String form_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // The filter is only form_id, so this removes the form's rows for every user, project,
        // activity, subject and role.
        myDataBase.delete("eligibility_setting_table", "form_id=?",
                new String[]{form_id});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns the criteria for every question of one form within the given user, project, activity
     * and subject, whatever role stored them. The list is empty, not null, when nothing matches.
     */
    public List<EligibilitySettingModel> getEligibilitySetting(String user_id,String  project_id,String activity_id,String subject_id,String form_id) {

        List<EligibilitySettingModel> eligibility_setting_list = new ArrayList<EligibilitySettingModel>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor eligibility_cursor = myDataBase.query("eligibility_setting_table", null,
                "user_id=? AND project_id=? AND activity_id=? AND form_id=? AND subject_id=? ",
                new String[]{user_id,project_id,activity_id,form_id,subject_id}, null, null, null, null);
        // moveToFirst returns false on an empty result, which skips the loop.
        if (eligibility_cursor != null && eligibility_cursor.moveToFirst()) {

            while (!eligibility_cursor.isAfterLast()) {
                EligibilitySettingModel es_model = new EligibilitySettingModel();
                // The null projection selects all columns, so each getColumnIndex lookup finds its
                // column; the scope ids are not copied back into the model.
                es_model.form_id = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("form_id"));
                es_model.status = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("tracking_form_status"));
                es_model.question_id = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("question_id"));
                es_model.eligibility_setting_type = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("eligibility_setting_type"));
                es_model.option_id = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("option_id"));
                es_model.in_out = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("in_out"));
                es_model.created_date = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("created_date"));
                es_model.level = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("level_preference"));
                es_model.score = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("score_preference"));
                es_model.operator = eligibility_cursor.getString(eligibility_cursor.getColumnIndex("operator"));
                eligibility_setting_list.add(es_model);
                eligibility_cursor.moveToNext();
            }
        }
        if (eligibility_cursor != null) {
            eligibility_cursor.close();
        }

        // Closes only a database this method opened from the helper, never one passed to the
        // constructor.
        if (dbHelper != null) {
            myDataBase.close();
        }
        return eligibility_setting_list;
    }
}
