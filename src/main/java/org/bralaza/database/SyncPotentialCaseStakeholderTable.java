/*
 * Keeps one row per stakeholder in sync_potential, recording its activity, subject, role, form,
 * project, tracking status and initial answer together with an is_synced flag. insertToTable and
 * updateStakeHolderStatus set the flag to 0, updateIsSync sets it to any value the caller passes,
 * and getData returns only the user's rows whose flag is 0. A Context-built object opens and
 * closes the database in every method, while one built from an SQLiteDatabase uses that handle and
 * leaves it open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.EligibleStakeholderModel;

public class SyncPotentialCaseStakeholderTable {

    private SQLiteDatabase myDataBase;
    /**
     * stakeholder_id alone is the primary key, so a stakeholder id can have only one row, even
     * across different users.
     */
    private static final String CREATE_STAKE_POTENTIAL = "CREATE TABLE IF NOT EXISTS sync_potential ( "
            + "stakeholder_id VARCHAR PRIMARY KEY NOT NULL "
            + ",activity_id VARCHAR "
            + ",subject_id VARCHAR "
            + ",role_id VARCHAR "
            + ",form_id VARCHAR "
            + ",created_at VARCHAR "
            + ",project_id VARCHAR "
            + ",tracking_form_status VARCHAR "
            + ",is_synced INTEGER DEFAULT 0"
            + ",potential_init_ans VARCHAR "
            + ",user_id VARCHAR)";

    /**
     * This is null when the object is built from an SQLiteDatabase; each method then skips opening
     * and closing.
     */
    private DbHelper dbHelper;


    public SyncPotentialCaseStakeholderTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public SyncPotentialCaseStakeholderTable(SQLiteDatabase db) {
        myDataBase = db;
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_STAKE_POTENTIAL);
    }


    /**
     * Deletes the stakeholder's row only when all six values match it; because stakeholder_id is
     * the key, at most one row is removed.
     */
    public void deleteRecord(String user_id, String project_id, String form_id, String created_at, String stakeholder_id, String role_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("sync_potential", "user_id=? AND project_id=? AND stakeholder_id=? AND created_at=? AND form_id=? AND role_id=? ", new String[]{user_id, project_id, stakeholder_id, created_at, form_id,role_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    public List<EligibleStakeholderModel> getData(String user_id) {
        List<EligibleStakeholderModel> list = new ArrayList<EligibleStakeholderModel>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The string "0" is compared against the INTEGER column, and SQLite applies the column's
        // integer affinity to it, so rows holding 0 match.
        Cursor cursor = myDataBase.query("sync_potential", null, "user_id=? AND is_synced=?", new String[]{user_id, "0"}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    EligibleStakeholderModel model = new EligibleStakeholderModel();
                    model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
                    model.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                    model.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
                    model.subjectId = cursor.getString(cursor.getColumnIndex("subject_id"));
                    // If reading tracking_form_status throws, the status falls back to an empty
                    // string and the row is still returned.
                    try {
                        model.stakeholder_status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    }catch (Exception e){
                        e.printStackTrace();
                        model.stakeholder_status = "";
                    }

                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.potential_cal_ans = cursor.getString(cursor.getColumnIndex("potential_init_ans"));
                    model.createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                    list.add(model);
                    cursor.moveToNext();
                }

            }
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return list;
    }

    /**
     * Saves or overwrites the stakeholder's row. CONFLICT_REPLACE deletes any existing row with
     * the same stakeholder_id, whichever user owns it, and inserts this one with is_synced reset
     * to 0.
     */
    public void insertToTable(String user_id, String stakeholder_id, String activity_id, String subject_id, String role_id, String form_id, String createdAt, String projectId, String potential_init_ans, String tracking_form_status) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();

        ContentValues cv = new ContentValues();

        cv.put("user_id", user_id);
        cv.put("stakeholder_id", stakeholder_id);
        cv.put("role_id", role_id);
        cv.put("activity_id", activity_id);
        cv.put("subject_id", subject_id);
        cv.put("created_at", createdAt);
        cv.put("form_id", form_id);
        cv.put("potential_init_ans", potential_init_ans);
        cv.put("project_id", projectId);
        cv.put("tracking_form_status", tracking_form_status);
        cv.put("is_synced", 0);
        myDataBase.insertWithOnConflict("sync_potential", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }


    /**
     * Sets is_synced for one stakeholder of the user; passing 0 makes the row appear in getData's
     * results again.
     */
    public void updateIsSync(int is_sync, String stakeholder_id, String user_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("is_synced", is_sync);
        myDataBase.update("sync_potential", values, "user_id =? AND stakeholder_id=? ", new String[]{user_id, stakeholder_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    public void updateStakeHolderId(String old_email_id, String new_email_id, String user_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // stakeholder_id is the primary key, so renaming to an id that already has a row fails
        // with a constraint exception instead of merging the two rows.
        ContentValues values = new ContentValues();
        values.put("stakeholder_id", new_email_id);
        myDataBase.update("sync_potential", values, "user_id =? AND stakeholder_id=? ", new String[]{user_id, old_email_id});
        if (dbHelper != null)
            myDataBase.close();
    }


    public void updateStakeHolderStatus(String tracking_form_status, String stakeholder_id, String user_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("tracking_form_status", tracking_form_status);
        // Resetting is_synced to 0 alongside the new status makes getData return this stakeholder
        // again.
        values.put("is_synced", 0);
        myDataBase.update("sync_potential", values, "user_id =? AND stakeholder_id=? ", new String[]{user_id, stakeholder_id});
        if (dbHelper != null)
            myDataBase.close();
    }


}
