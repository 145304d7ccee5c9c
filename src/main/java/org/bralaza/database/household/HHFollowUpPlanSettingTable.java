/*
 * Stores follow-up plan settings in hh_followup_plan_setting and maps rows to
 * HHFollowUpPlanSettingModel. Built from a Context, every method opens its own DbHelper handle and
 * closes it before returning; built from a SQLiteDatabase, it uses that handle and leaves it open.
 * insertTable fills rows for a follow-up form, the two getters read them back by user and form id,
 * and deleteAll clears them by form id.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHFollowUpPlanSettingModel;

/**
 * Table class for maintaining HH_Follow Up Plan setting Information
 */
public class HHFollowUpPlanSettingTable {
    /**
     * plan_id is the only key, so a plan id is unique across users, projects and forms; every
     * other column is free text.
     */
    private static final String CREATE_FOLLOW_UP_SETTING_PLAN = "CREATE TABLE IF NOT EXISTS hh_followup_plan_setting" +
            " ( " +
            "plan_id VARCHAR PRIMARY KEY," +
            "user_id VARCHAR, " +
            "project_id VARCHAR, " +
            "followup_form_id VARCHAR, " +
            "follow_up_number VARCHAR, " +
            "occurance_no_of_days VARCHAR, " +
            "created_at VARCHAR " +
            ") ";
    /**
     * Non-null only for the Context constructor, and it decides whether each method opens and
     * closes its own handle.
     */
    private DbHelper dbHelper;
    private Context mContext;
    private SQLiteDatabase myDatabase;

    public HHFollowUpPlanSettingTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public HHFollowUpPlanSettingTable(Context mContext) {
        dbHelper = DbHelper.getInstanceDC(mContext);
    }

    /**
     * Has no effect when the table already exists, because of IF NOT EXISTS.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_FOLLOW_UP_SETTING_PLAN);
    }

    /**
     * Delete the Record of HH_Plan Table
     *
     * @param formId form Id
     */
    public void deleteAll(String formId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        // Only followup_form_id is matched, so plans of every user and project for that form are
        // removed.
        myDatabase.delete("hh_followup_plan_setting", "followup_form_id=? ", new String[]{formId});
        if (dbHelper != null)
            myDatabase.close();
    }

    /**
     * Get Follow_Up Plan Setting models from HH_Follow_Up Plan Setting Table;
     *
     * @param user_id_        :User id
     * @param followupFormId_ :Follow up form id
     * @return A list containg HH_Follow_Up Plan Setting information
     */
    public List<HHFollowUpPlanSettingModel> getFollowUpPlanSetting(String user_id_, String followupFormId_) {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        List<HHFollowUpPlanSettingModel> list = new ArrayList<HHFollowUpPlanSettingModel>();
        // user_id, project_id and followup_form_id act only as filters and are not copied back
        // into the models. An empty result gives an empty list.
        Cursor cursor = myDatabase.query("hh_followup_plan_setting", null
                , "user_id =? AND followup_form_id =? "
                , new String[]{user_id_, followupFormId_}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            HHFollowUpPlanSettingModel model;
            while (!cursor.isAfterLast()) {
                model = new HHFollowUpPlanSettingModel();
                model.plan_id = cursor.getString(cursor.getColumnIndex("plan_id"));
                model.follow_up_number = cursor.getString(cursor.getColumnIndex("follow_up_number"));
                model.occurance_no_of_days = cursor.getString(cursor.getColumnIndex("occurance_no_of_days"));
                model.created_on = cursor.getString(cursor.getColumnIndex("created_at"));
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

    /**
     * Get Follow_Up Plan Setting model from HH_Follow_Up Plan Setting Table;
     *
     * @param user_id_        :User id
     * @param followupFormId_ :Follow up form id
     * @return A model containg HH_Follow_Up Plan Setting information
     */
    public HHFollowUpPlanSettingModel getFollowUpPlanSettingSingle(String user_id_, String followupFormId_) {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        HHFollowUpPlanSettingModel model = null;
        // Without ORDER BY, a form with several plans returns whichever row SQLite yields first.
        // The result is null when none match.
        Cursor cursor = myDatabase.query("hh_followup_plan_setting", null, "user_id =? AND followup_form_id =? ", new String[]{user_id_, followupFormId_}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            model = new HHFollowUpPlanSettingModel();
            model.plan_id = cursor.getString(cursor.getColumnIndex("plan_id"));
            model.follow_up_number = cursor.getString(cursor.getColumnIndex("follow_up_number"));
            model.occurance_no_of_days = cursor.getString(cursor.getColumnIndex("occurance_no_of_days"));
            model.created_on = cursor.getString(cursor.getColumnIndex("created_at"));
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDatabase.close();

        return model;
    }

    /**
     * Insert into HH_Follow up Plan Setting
     *
     * @param list            :List containing information of  HH_Follow up Plan Setting
     * @param user_id_        :User id
     * @param followupFormId_ :Follow up form id
     */
    public void insertTable(List<HHFollowUpPlanSettingModel> list, String user_id_, String followupFormId_) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        // All inserts share one transaction, which setTransactionSuccessful marks for commit
        // before endTransaction.
        myDatabase.beginTransactionNonExclusive();
        ContentValues contentValues;
        for (HHFollowUpPlanSettingModel model : list) {
            contentValues = new ContentValues();
            // user_id and followup_form_id come from the arguments for every row, while project_id
            // comes from each model.
            contentValues.put("plan_id", model.plan_id);
            contentValues.put("user_id", user_id_);
            contentValues.put("project_id", model.project_id);
            contentValues.put("followup_form_id", followupFormId_);
            contentValues.put("follow_up_number", model.follow_up_number);
            contentValues.put("occurance_no_of_days", model.occurance_no_of_days);
            contentValues.put("created_at", model.created_on);
            // A plan_id already present is skipped, and the stored row stays unchanged.
            myDatabase.insertWithOnConflict("hh_followup_plan_setting", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);

        }
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();
        if (dbHelper != null)
            myDatabase.close();
    }
}
