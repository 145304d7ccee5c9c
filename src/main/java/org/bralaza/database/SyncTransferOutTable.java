/*
 * Keeps transfer-out records in the transferOut table: one row per stakeholder with a reason plus
 * the user, role, form, project and creation time it belongs to. Unlike the other tables here, it
 * always goes through the shared helper, opening a database at the start of each method and
 * closing it at the end.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.syncdata.TransferOutData;

public class SyncTransferOutTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    /**
     * stakeholder_id is the primary key, so the table holds at most one record per stakeholder,
     * whatever the user or project.
     */
    private static final String CREATE_STAKE_HOLDER_REFUSAL =
            "CREATE TABLE IF NOT EXISTS "
                    + "transferOut"
                    + " ( "
                    + "stakeholder_id VARCHAR PRIMARY KEY NOT NULL"
                    + " ,reason VARCHAR "
                    + ",role_id VARCHAR "
                    + ",form_id VARCHAR "
                    + ",created_at VARCHAR "
                    + ",project_id VARCHAR "
                    + ",user_id VARCHAR"
                    + ")";

    public SyncTransferOutTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_STAKE_HOLDER_REFUSAL);
    }

    /**
     * Deletes the stakeholder's record only when all six stored values match. Argument order
     * differs from placeholder order, so the array lists the stakeholder id before the creation
     * time.
     */
    public void deleteRecord(String userId, String projectId, String formId, String created, String stakeholderId, String roleId) {
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("transferOut", "user_id=? AND project_id=? AND stakeholder_id=? AND created_at=? AND form_id=? AND role_id=? ", new String[]{userId, projectId, stakeholderId, created, formId, roleId});
        myDataBase.close();
    }

    /**
     * Returns every record stored for the user as a TransferOutData, or an empty list when there
     * are none.
     */
    public List<TransferOutData> getData(String userId) {
        List<TransferOutData> transferOutList = new ArrayList<TransferOutData>();
        myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = myDataBase.query("transferOut", null, "user_id=?  ", new String[]{userId}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    TransferOutData data = new TransferOutData();
                    data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    data.reason = cursor.getString(cursor.getColumnIndex("reason"));
                    data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                    data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                    data.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    data.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    data.project_id = cursor.getString(cursor.getColumnIndex("project_id"));

                    transferOutList.add(data);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        myDataBase.close();
        return transferOutList;
    }

    /**
     * CONFLICT_REPLACE removes any existing row with the same stakeholder id before inserting.
     * Calling again for that stakeholder therefore overwrites the reason and the other fields
     * instead of failing.
     */
    public void insertToTable(String userId, String stakeholderID, String reason, String roleId, String formId, String created, String projectId) {
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("stakeholder_id", stakeholderID);
        values.put("role_id", roleId);
        values.put("reason", reason);
        values.put("created_at", created);
        values.put("form_id", formId);
        values.put("project_id", projectId);

        myDataBase.insertWithOnConflict("transferOut", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();

    }

    /**
     * The user's row whose stakeholder_id equals the first argument takes the second argument as
     * its id. If another row already holds that id, the primary key makes the update fail with a
     * constraint error.
     */
    public void updateStakeHolderId(String stakeholderId, String oldStakeHolderId, String userId) {
        myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("stakeholder_id", oldStakeHolderId);
        myDataBase.update("transferOut", values, "user_id=? AND stakeholder_id=? ", new String[]{userId, stakeholderId});
        myDataBase.close();
    }

}
