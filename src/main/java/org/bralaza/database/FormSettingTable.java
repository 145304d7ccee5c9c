/*
 * Keeps follow-up form settings in the follow_form_setting table of somaarth.db. The constructor
 * opens the database and creates the table if needed. getFollowUpFormSetting reads one setting for
 * a user, project, activity, subject and form, and insertTable stores a list of settings under
 * shared ids. insertTable closes the connection when done, so lookups on the same instance must
 * come before it.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bralaza.model.FollowUpFormSettingModel;

public class FormSettingTable {
    private DbHelper dbHelper;
    private SQLiteDatabase myDatabase;
    private Context context;
    /**
     * SQLite fills record_id on each insert, so every row gets a new key.
     */
    public static  String CREATE_TABLE_FORM_SETTING = "CREATE TABLE IF NOT EXISTS follow_form_setting ( "
            +"record_id INTEGER PRIMARY KEY AUTOINCREMENT " +
            " ,form_id VARCHAR " +
            " ,question_id VARCHAR " +
            " ,project_id VARCHAR " +
            " ,activity_id VARCHAR " +
            " ,user_id VARCHAR " +
            " ,subject_id VARCHAR " +
            " ,option_id VARCHAR " +
            " ,followup_form_id VARCHAR " +
            " ,no_of_date VARCHAR " +
            " ,followup_action VARCHAR " +
            " ,tracking_form_status VARCHAR " +
            " ,created_date VARCHAR "+")";


    /**
     * A failure to open is only printed, and myDatabase is left null.
     */
    public FormSettingTable(Context context) {
        DbHelper helper = new DbHelper(context);
        try {
            myDatabase = context.openOrCreateDatabase("somaarth.db", 0x0020, null);
            myDatabase.execSQL(CREATE_TABLE_FORM_SETTING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_SETTING);
    }

    /**
     * Returns null when no row matches all five values. Without an ORDER BY, SQLite decides which
     * matching row comes first. tracking_form_status is read into the model's status field.
     */
    public FollowUpFormSettingModel getFollowUpFormSetting(String user_id,String project_id,String activity_id,String subject_id,String form_id){
        FollowUpFormSettingModel followUpFormSettingModel=null;
        String where="user_id =? AND " +
                "project_id =? AND " +
                "activity_id =? AND "
                +"subject_id =? AND "
                +"form_id =? " ;
        String selection[]={user_id,project_id,activity_id,subject_id,form_id};
        Cursor cursor1=myDatabase.query("follow_form_setting",null,where,selection,null,null,null,null);

        // only the first matching row is read
        if(cursor1!=null && cursor1.moveToFirst()) {
            while (!cursor1.isAfterLast()){
                followUpFormSettingModel=new FollowUpFormSettingModel();
                followUpFormSettingModel.form_id       =cursor1.getString(cursor1.getColumnIndex("form_id"));
                followUpFormSettingModel.followup_action =cursor1.getString(cursor1.getColumnIndex("followup_action"));
                followUpFormSettingModel.followup_form_id  =cursor1.getString(cursor1.getColumnIndex("followup_form_id"));
                followUpFormSettingModel.no_of_date      =cursor1.getString(cursor1.getColumnIndex("no_of_date"));
                followUpFormSettingModel.option_id      =cursor1.getString(cursor1.getColumnIndex("option_id"));
                followUpFormSettingModel.question_id      =cursor1.getString(cursor1.getColumnIndex("question_id"));
                followUpFormSettingModel.status      =cursor1.getString(cursor1.getColumnIndex("tracking_form_status"));
                followUpFormSettingModel.created_date      =cursor1.getString(cursor1.getColumnIndex("created_date"));
                break;
            }
        }
        if(cursor1!=null) {
            cursor1.close();
        }

        return followUpFormSettingModel;
    }

    /**
     * The four id arguments are written into every row, and the per-item fields come from each
     * model. no_of_date and followup_action are not written, so rows inserted here hold null in
     * those columns.
     */
    public void insertTable(List<FollowUpFormSettingModel>followUpFormSettingList,String user_id,String project_id,String activity_id,String subject_id){
        myDatabase.execSQL(CREATE_TABLE_FORM_SETTING);
        myDatabase.beginTransactionNonExclusive();
        try {
        for(FollowUpFormSettingModel model : followUpFormSettingList){
            ContentValues values=new ContentValues();
            values.put("user_id", user_id);
            values.put("project_id", project_id);
            values.put("activity_id", activity_id);
            values.put("subject_id", subject_id);
            values.put("form_id", model.form_id);
            values.put("question_id", model.question_id);
            values.put("option_id", model.option_id);
            values.put("followup_form_id", model.followup_form_id);
            values.put("tracking_form_status", model.status);
            values.put("created_date", model.created_date);
            // record_id is not supplied, so the new row never collides with an existing one and
            // the ignore mode skips nothing. Calling this twice with the same list duplicates the
            // rows.
            myDatabase.insertWithOnConflict("follow_form_setting", null, values, SQLiteDatabase.CONFLICT_IGNORE);

        }
        myDatabase.setTransactionSuccessful();
        } finally {
        // If any insert threw, setTransactionSuccessful was not reached, so ending the transaction
        // in finally rolls it back. The database is closed either way.
        myDatabase.endTransaction();
        myDatabase.close();
        }
    }



}
