/*
 * Keeps one approval decision per stakeholder in a local SQLite table, reads decisions back by
 * user and role, counts them for a project, and deletes them by exact match. When built from a
 * Context an instance opens and closes a connection per call; when built from an SQLiteDatabase it
 * uses that connection and leaves it open. Inserts replace any earlier row for the same
 * stakeholder, so the latest decision is the one stored.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.bralaza.requestModel.ApproveStakeHolderRequest;

/**
 * class Name: ApprovedStakeHolderTable
 * Description: All methods of Stakeholder Table
 */

public class ApprovedStakeHolderTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    /**
     * stakeholder_id is the sole key, so user_id and project_id do not separate rows: a second
     * user's decision for a stakeholder replaces the first.
     */
    private static final String CREATE_APPROVE_STAKEHOLDER = "CREATE TABLE IF NOT EXISTS approveStakeholder ( " +
            "stakeholder_id VARCHAR PRIMARY KEY " +
            ",user_id VARCHAR " +
            ",project_id VARCHAR " +
            ",form_id VARCHAR " +
            ",created_at VARCHAR " +
            ",role_id VARCHAR " +
            ",is_offline INTEGER DEFAULT 0 " +
            ",status_of VARCHAR " +
            ",reason VARCHAR " +
            ",approved_status VARCHAR)";

    public ApprovedStakeHolderTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public ApprovedStakeHolderTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_APPROVE_STAKEHOLDER);
    }

    /**
     * approved_at is stored in the created_at column. CONFLICT_REPLACE drops any row with the same
     * stakeholder_id first: approving S1 and then rejecting it leaves one row, holding the
     * rejection.
     */
    public void insertToTable(String userId, String project_id, String form_id, String stakeholder_id, String approved_status,
                              String approved_at,  String role_id, String statusof,int is_offline, String reason) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();


        myDataBase.beginTransactionNonExclusive();
        ContentValues cValues = new ContentValues();
        cValues.put("user_id", userId);
        cValues.put("project_id", project_id);
        cValues.put("form_id", form_id);
        cValues.put("role_id", role_id);
        cValues.put("stakeholder_id", stakeholder_id);
        cValues.put("approved_status", approved_status);
        cValues.put("created_at", approved_at);
        cValues.put("status_of", statusof);
        cValues.put("is_offline", is_offline);
        cValues.put("reason", reason);
        myDataBase.insertWithOnConflict("approveStakeholder", null,
                cValues, SQLiteDatabase.CONFLICT_REPLACE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Returns every row for this role and user across all projects, in no set order; role_id,
     * user_id and status_of are not copied back. An exception is printed and the rows read so far
     * are returned.
     */
    public ArrayList<ApproveStakeHolderRequest> getApprovedData(String user_id, String role_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<ApproveStakeHolderRequest> approveStakeHolder = new ArrayList<>();
        try {
            cursor = myDataBase.query("approveStakeholder", null,
                    "role_id=? AND user_id=? ", new String[]{ role_id,user_id}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        ApproveStakeHolderRequest approveStakeHolderRequest = new ApproveStakeHolderRequest();
                        approveStakeHolderRequest.approved_status = cursor.getString(cursor.getColumnIndex("approved_status"));
                        approveStakeHolderRequest.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        approveStakeHolderRequest.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                        approveStakeHolderRequest.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        approveStakeHolderRequest.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                        approveStakeHolderRequest.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        approveStakeHolderRequest.reason = cursor.getString(cursor.getColumnIndex("reason"));
                        approveStakeHolder.add(approveStakeHolderRequest);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            {
                if (cursor != null) cursor.close();
                if (dbHelper != null) myDataBase.close();
            }
        }
        return approveStakeHolder;
    }

    /**
     * Grouping by project_id while the filter fixes one project_id leaves at most one group, so
     * the cursor holds at most one row: three stored approvals for project P give 1, none give 0.
     * Errors are printed and yield 0.
     */
    public int getCount(String user_id, String role_id,String project_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int approve_count = 0;
        try {
            cursor = myDataBase.query("approveStakeholder", null,
                    "user_id=? AND role_id=? AND project_id=? ",
                    new String[]{user_id, role_id,project_id}, "project_id", null, null, null);
            if (cursor != null) {
                approve_count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            {
                if (cursor != null) cursor.close();
                if (dbHelper != null) myDataBase.close();
            }
        }
        return approve_count;
    }


    /**
     * A row is removed only if approved_status also matches, so a row whose status was replaced by
     * a later insert with another status stays.
     */
    public void deleteItems(String user_id, String form_id, String stakeholder_id,String approved_status) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        myDataBase.delete("approveStakeholder",
                "user_id=? AND form_id=? AND stakeholder_id=? AND approved_status=? ", new String[]{user_id, form_id,stakeholder_id,approved_status});

        if (dbHelper != null)
            myDataBase.close();
    }
}
