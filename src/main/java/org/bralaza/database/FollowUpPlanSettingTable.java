/*
 * Keeps follow-up plan settings in the followupPlanSetting table, one row per plan_id, each tied
 * to a follow-up form id and holding follow_up_number and occurance_no_of_days as strings.
 * insertTable writes a batch for one form id, deleteAll clears that form id's rows, and two
 * getters read rows back by user, subject and form id. Built from a Context, the methods open a
 * handle through DbHelper and close it again. Built from a database handle, they use it and leave
 * it open, and deleteAll does nothing.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FollowUpPlanSettingModel;

public class FollowUpPlanSettingTable {

    /**
     * plan_id is the primary key; the other columns are VARCHAR with no constraints.
     */
    private static final String CREATE_FOLLOW_UP_SETTING_PLAN = "CREATE TABLE IF NOT EXISTS followupPlanSetting ( plan_id VARCHAR PRIMARY KEY,user_id VARCHAR, project_id VARCHAR, activity_id VARCHAR, subject_id VARCHAR, followup_form_id VARCHAR, follow_up_number VARCHAR, occurance_no_of_days VARCHAR, created_at VARCHAR ) ";
    private DbHelper dbHelper;
    private SQLiteDatabase myDatabase;
    private Context mContext;

    public FollowUpPlanSettingTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public FollowUpPlanSettingTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public static void onCreate(SQLiteDatabase myDatabase) {
        myDatabase.execSQL(CREATE_FOLLOW_UP_SETTING_PLAN);
    }

    /**
     * Deletes every plan row of the given followup_form_id across all users and subjects; the
     * whole body runs only when dbHelper is set.
     */
    public void deleteAll(String followupFormId){
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
            myDatabase.delete("followupPlanSetting","followup_form_id=? ",new String[]{followupFormId});
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * userId and followupFormId come from the arguments rather than the models, so one call writes
     * the plan rows of one form for one user.
     */
    public void insertTable(List<FollowUpPlanSettingModel> planSettingModels,String userId,String followupFormId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        myDatabase.beginTransactionNonExclusive();
        for (FollowUpPlanSettingModel followUpModel : planSettingModels) {
            ContentValues cv = new ContentValues();
            cv.put("plan_id", followUpModel.plan_id);
            cv.put("user_id", userId);
            cv.put("project_id", followUpModel.project_id);
            cv.put("activity_id", followUpModel.activity_id);
            cv.put("subject_id", followUpModel.subject_id);
            cv.put("followup_form_id", followupFormId);
            cv.put("follow_up_number", followUpModel.follow_up_number);
            cv.put("occurance_no_of_days", followUpModel.occurance_no_of_days);
            cv.put("created_at", followUpModel.created_on);
            // A plan_id already stored is skipped and its old row kept; calling deleteAll with the
            // same form id first lets a new batch replace the old rows.
            myDatabase.insertWithOnConflict("followupPlanSetting", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    public List<FollowUpPlanSettingModel> getFollowUpPlanSetting(String userid, String subjectId, String formId) {


        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        List<FollowUpPlanSettingModel> followUpPlanSettingModels = new ArrayList<>();
        // Only plan_id, follow_up_number, occurance_no_of_days and created_on are filled into each
        // model; an empty list comes back when nothing matches.
        Cursor c = myDatabase.query("followupPlanSetting", null, "user_id =? AND subject_id =? AND followup_form_id =? ",
                new String[]{userid, subjectId, formId}, null, null, null, null);

        if (!(c == null) && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                FollowUpPlanSettingModel followUpPlanSettingModel = new FollowUpPlanSettingModel();
                followUpPlanSettingModel.plan_id = c.getString(c.getColumnIndex("plan_id"));
                followUpPlanSettingModel.follow_up_number = c.getString(c.getColumnIndex("follow_up_number"));
                followUpPlanSettingModel.occurance_no_of_days = c.getString(c.getColumnIndex("occurance_no_of_days"));
                followUpPlanSettingModel.created_on = c.getString(c.getColumnIndex("created_at"));
                followUpPlanSettingModels.add(followUpPlanSettingModel);
                c.moveToNext();
            }
        }
        if (c != null) {
            c.close();
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
        return followUpPlanSettingModels;
    }

    /**
     * Same filter as getFollowUpPlanSetting, but only the first matching row is returned, or null
     * when none; with no ORDER BY the first row is not fixed.
     */
    public FollowUpPlanSettingModel getFollowUpPlanSettingSingle(String userid, String subjectId, String formId) {

        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        FollowUpPlanSettingModel followUpPlanSettingModel = null;

        Cursor c = myDatabase.query("followupPlanSetting", null, "user_id =? AND subject_id =? AND followup_form_id =? ",
                new String[]{userid, subjectId, formId}, null, null, null, null);

        if (!(c == null) && c.moveToFirst()) {

            followUpPlanSettingModel = new FollowUpPlanSettingModel();
            followUpPlanSettingModel.plan_id = c.getString(c.getColumnIndex("plan_id"));
            followUpPlanSettingModel.follow_up_number = c.getString(c.getColumnIndex("follow_up_number"));
            followUpPlanSettingModel.occurance_no_of_days = c.getString(c.getColumnIndex("occurance_no_of_days"));
            followUpPlanSettingModel.created_on = c.getString(c.getColumnIndex("created_at"));

        }
        if (c != null) {
            c.close();
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
        return followUpPlanSettingModel;
    }

}
