/*
 * Stores household follow-up form settings in hh_followup_form_setting. Each row holds a form,
 * question and option id together with a follow-up form id, an action, a day count and a status. A
 * Context-built instance opens and closes a DbHelper handle in every method, while one built on a
 * SQLiteDatabase uses that handle and leaves it open. insertTable adds rows,
 * getFollowUpFormSetting reads them back by user, project and form, and deleteAll removes them per
 * project.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHFollowUpFormSettingModel;

public class HHFollowUpSettingTable {

    /**
     * record_id is assigned by SQLite and no other column is unique. Inserting the same settings
     * twice therefore stores duplicates unless deleteAll runs for the project first.
     */
    public static String CREATE_TABLE_FORM_SETTING = "CREATE TABLE IF NOT EXISTS hh_followup_form_setting ( " +
        "record_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
        "form_id VARCHAR ," +
        "question_id VARCHAR ," +
        "user_id VARCHAR ," +
        "project_id VARCHAR ," +
        "option_id VARCHAR ," +
        "followup_form_id VARCHAR ," +
        "no_of_date VARCHAR ," +
        "followup_action VARCHAR ," +
        "tracking_form_status VARCHAR ," +
        "created_date VARCHAR )";
    private DbHelper dbHelper;
    private SQLiteDatabase myDatabase;
    private Context context;

    public HHFollowUpSettingTable(SQLiteDatabase db) {
        myDatabase = db;
    }
    public HHFollowUpSettingTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_SETTING);
    }
    public void deleteAll(String projectId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        // Removes every setting of the project for all users and forms, then logs the number of
        // deleted rows at error level.
        long deleted = myDatabase.delete("hh_followup_form_setting", "project_id=? ", new String[]{projectId});
        Log.e("Deleted Follow Sting..",""+deleted);
        if (dbHelper != null)
            myDatabase.close();
    }
    /**
     * Get the List Form Followup form Setting Table
     *
     * @param userId_    Current User Id
     * @param projectId_ :Project Id
     * @param formId_    :FormId
     * @return Follow up form List
     */
    public List<HHFollowUpFormSettingModel> getFollowUpFormSetting(String userId_, String projectId_, String formId_) {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        HHFollowUpFormSettingModel model;
        List<HHFollowUpFormSettingModel> list = new ArrayList<>();
        // record_id, user_id and project_id are not copied into the models. When nothing matches,
        // the method returns an empty list.
        Cursor cursor = myDatabase.query("hh_followup_form_setting", null, "user_id =? AND project_id =? AND form_id =? ", new String[]{userId_, projectId_, formId_}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                model = new HHFollowUpFormSettingModel();
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.followup_action = cursor.getString(cursor.getColumnIndex("followup_action"));
                model.followup_form_id = cursor.getString(cursor.getColumnIndex("followup_form_id"));
                model.no_of_date = cursor.getString(cursor.getColumnIndex("no_of_date"));
                model.option_id = cursor.getString(cursor.getColumnIndex("option_id"));
                model.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                model.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                list.add(model);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDatabase.close();

        return list;
    }
    public void insertTable(List<HHFollowUpFormSettingModel> list, String user_id_,String project_id_) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();

        // The batch shares one transaction, and user_id and project_id come from the arguments for
        // every row.
        myDatabase.beginTransactionNonExclusive();
        ContentValues contentValues;
        for (HHFollowUpFormSettingModel model : list) {
            contentValues = new ContentValues();
            contentValues.put("user_id", user_id_);
            contentValues.put("project_id", project_id_);
            contentValues.put("form_id", model.form_id);
            contentValues.put("question_id", model.question_id);
            contentValues.put("option_id", model.option_id);
            contentValues.put("followup_form_id", model.followup_form_id);
            contentValues.put("tracking_form_status", model.status);
            contentValues.put("followup_action", model.followup_action);
            contentValues.put("no_of_date", model.no_of_date);
            contentValues.put("created_date", model.created_date);
            // CONFLICT_IGNORE has nothing to act on here, because record_id is generated and
            // nothing else is constrained, so each model becomes a new row.
            myDatabase.insertWithOnConflict("hh_followup_form_setting", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);

        }
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();
        if (dbHelper != null)
            myDatabase.close();
    }
}
