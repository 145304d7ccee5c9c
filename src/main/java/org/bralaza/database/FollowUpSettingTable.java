/*
 * Stores follow-up form settings in follow_form_setting. For a user and subject, each row holds a
 * form_id, question_id and option_id together with a followup_form_id, followup_action,
 * no_of_date, a status and a creation date. insertTable appends a batch, deleteAll removes all
 * rows of a subject, and getFollowUpFormSetting returns the rows of one user, subject and form_id.
 * Context-built instances open and close a handle through DbHelper on each call, while instances
 * given a database handle use it and leave it open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FollowUpFormSettingModel;

public class FollowUpSettingTable {

    /**
     * record_id is an autoincrementing key that insertTable does not supply, and no other column
     * is unique, so inserting the same settings twice stores two rows.
     */
    public static String CREATE_TABLE_FORM_SETTING = "CREATE TABLE IF NOT EXISTS follow_form_setting ( record_id INTEGER PRIMARY KEY AUTOINCREMENT ,form_id VARCHAR ,question_id VARCHAR ,user_id VARCHAR ,subject_id VARCHAR ,option_id VARCHAR ,followup_form_id VARCHAR ,no_of_date VARCHAR ,followup_action VARCHAR ,tracking_form_status VARCHAR ,created_date VARCHAR )";

    private DbHelper dbHelper;
    private SQLiteDatabase myDatabase;
    private Context context;

    public FollowUpSettingTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public FollowUpSettingTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public static void onCreate(SQLiteDatabase myDatabse) {
        myDatabse.execSQL(CREATE_TABLE_FORM_SETTING);
    }

    /**
     * Clears the subject's rows for every user and form; the number of deleted rows is written to
     * the error log.
     */
    public void deleteAll(String subjectId){
        if(dbHelper!=null)
            myDatabase = dbHelper.getWritableDatabase();
        int deleteFS = myDatabase.delete("follow_form_setting","subject_id=? ",
                new String[]{subjectId});
        Log.e("Deleted Follow Sting..",deleteFS+"");
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * user_id and subject_id come from the arguments, the rest from each model; each call appends,
     * so deleting the subject's rows first keeps the table from holding the same settings twice.
     */
    public void insertTable(List<FollowUpFormSettingModel> listFormSetting,String user_id,String subject_id) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        myDatabase.beginTransactionNonExclusive();
        for (FollowUpFormSettingModel list : listFormSetting) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", user_id);
            cv.put("subject_id", subject_id);
            cv.put("form_id", list.form_id);
            cv.put("question_id", list.question_id);
            cv.put("option_id", list.option_id);
            cv.put("followup_form_id", list.followup_form_id);
            cv.put("tracking_form_status", list.status);
            cv.put("followup_action", list.followup_action);
            cv.put("no_of_date",list.no_of_date);
            cv.put("created_date",list.created_date);
            // With record_id generated for each insert, CONFLICT_IGNORE has nothing to conflict
            // with, so every model becomes a new row.
            myDatabase.insertWithOnConflict("follow_form_setting", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();
        if (dbHelper != null) {
            myDatabase.close();
        }
    }



    /**
     * form_id here is the form the settings belong to, not followup_form_id; an empty list is
     * returned when nothing matches.
     */
    public List<FollowUpFormSettingModel> getFollowUpFormSetting(String user_id, String subjectId, String formId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        List<FollowUpFormSettingModel> followUpFormSettingsList = new ArrayList<>();
        Cursor c = myDatabase.query("follow_form_setting", null, "user_id =? AND subject_id =? AND form_id =? ",
                new String[]{user_id,subjectId,formId}, null, null, null, null);

        if (!(c == null)) {

            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    FollowUpFormSettingModel followUpSettingModel = new FollowUpFormSettingModel();
                    followUpSettingModel.form_id = c.getString(c.getColumnIndex("form_id"));
                    followUpSettingModel.followup_action = c.getString(c.getColumnIndex("followup_action"));
                    followUpSettingModel.followup_form_id = c.getString(c.getColumnIndex("followup_form_id"));
                    followUpSettingModel.no_of_date = c.getString(c.getColumnIndex("no_of_date"));
                    followUpSettingModel.option_id = c.getString(c.getColumnIndex("option_id"));
                    followUpSettingModel.question_id = c.getString(c.getColumnIndex("question_id"));
                    followUpSettingModel.status = c.getString(c.getColumnIndex("tracking_form_status"));
                    followUpSettingModel.created_date = c.getString(c.getColumnIndex("created_date"));
                    followUpFormSettingsList.add(followUpSettingModel);
                    c.moveToNext();
                }
            }
            c.close();
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
        return followUpFormSettingsList;
    }
}
