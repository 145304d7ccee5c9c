/*
 * Caches approval request entries in a local SQLite table keyed by stakeholder id, and reads,
 * updates and deletes them filtered by user, project and a status_of value. Each method opens a
 * connection through DbHelper and closes it afterwards only when the object was built from a
 * Context alone; otherwise it uses the given SQLiteDatabase and leaves it open for the caller. The
 * nested screening and stakeholder details are stored as Gson JSON text and parsed back into raw
 * Lists. The table must exist, via onCreate, before any other method runs.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.ApprovalRequestListModel;

/*
  class Name: ApprovalRequestTable
  Description: All methods of Approve Stakeholder
 */

public class ApprovalRequestTable {

    private SQLiteDatabase myDataBase;
    /**
     * Set only by the Context constructor; whether it is null decides if each method fetches and
     * closes its own connection.
     */
    private DbHelper dbHelper;
    private Context mContext;
    private static final String TAG = "ApprovalRequestTable";

    /**
     * stakeholder_id is the sole key, so the table holds at most one row per stakeholder across
     * all users and projects. is_completed keeps its default of 0 because no method here writes
     * it.
     */
    private static final String CREATE_TABLE_APPROVAL_REQUEST ="CREATE TABLE IF NOT EXISTS approval_request " +
            "( stakeholder_id VARCHAR PRIMARY KEY NOT NULL " +
            ",form_id VARCHAR " +
            ",user_id VARCHAR " +
            ",tracking_form_status VARCHAR " +
            ",reason VARCHAR " +
            ",project_id VARCHAR " +
            ",answer VARCHAR " +
            ",screening_details VARCHAR " +
            ",stake_holder_details VARCHAR " +
            ",userName VARCHAR " +
            ",is_completed INTEGER DEFAULT 0 " +
            ",status_of VARCHAR)";

    public ApprovalRequestTable(Context mContext) {
        dbHelper = DbHelper.getInstanceDC(mContext);
        this.mContext = mContext;
    }

    /**
     * The caller owns this connection: no method opens or closes it.
     */
    public ApprovalRequestTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    public ApprovalRequestTable(Context mContext, SQLiteDatabase myDataBase) {
        this.mContext = mContext;
        this.myDataBase = myDataBase;
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_APPROVAL_REQUEST);
    }

    /**
     * Every row gets the same user_id, status_of and project_id from the parameters; the other
     * columns come from each list element, and both the list and its elements must be non-null.
     */
    public void insertToTable(List<ApprovalRequestListModel> listResult,String user_id,String statusof,
                              String project_id) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        // One transaction covers the whole batch, so all rows commit together when it ends; an
        // empty list just commits an empty transaction.
        myDataBase.beginTransactionNonExclusive();

        for (ApprovalRequestListModel approvalRequestListModel : listResult) {
            ContentValues cValues = new ContentValues();
            cValues.put("user_id", user_id);
            cValues.put("status_of", statusof);
            cValues.put("form_id", approvalRequestListModel.form_id);
            cValues.put("stakeholder_id", approvalRequestListModel.stackholder_id);
            cValues.put("tracking_form_status", approvalRequestListModel.status);
            cValues.put("reason", approvalRequestListModel.reason);
            cValues.put("answer", approvalRequestListModel.answer);
            cValues.put("project_id", project_id);
            cValues.put("userName", approvalRequestListModel.username);
            // Gson writes a null detail as the text null, which getApprovedRequest parses back to
            // null.
            cValues.put("screening_details", new Gson().toJson(approvalRequestListModel.screening_detail).toString());
            cValues.put("stake_holder_details", new Gson().toJson(approvalRequestListModel.stackholder_detail).toString());
            // CONFLICT_IGNORE skips a row whose stakeholder_id already exists and keeps the old
            // one: inserting S1 for user B after S1 was stored for user A leaves only user A's
            // row, with its old status_of.
            myDataBase.insertWithOnConflict("approval_request", null,
                    cValues, SQLiteDatabase.CONFLICT_IGNORE);
        }

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) myDataBase.close();
    }

    /**
     * Changes status_of on the single row for this stakeholder and user; writing stakeholder_id
     * with its own value leaves the key unchanged. With no matching row nothing changes, and the
     * affected count is not returned.
     */
    public void updateStakeHolderIdStatus(String stakehlderId, String userId,String snycStatus) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cValues = new ContentValues();
        cValues.put("stakeholder_id", stakehlderId);
        cValues.put("status_of", snycStatus);
        myDataBase.update("approval_request", cValues,
                "user_id=? AND stakeholder_id=? ", new String[]{userId,
                        stakehlderId});

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Returns every row matching all three filters, in no set order, or an empty list, never null.
     * Any exception is printed and the rows read so far are returned, so a failure can yield a
     * partial list.
     */
    public List<ApprovalRequestListModel> getApprovedRequest(String userId,
                                                             String syncStatus,String projectId) {
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<ApprovalRequestListModel> list = new ArrayList<>();
        try {
            // The arguments follow the placeholder order user, project, status, not the parameter
            // order.
            cursor = myDataBase.query("approval_request", null,
                    "user_id=? AND project_id=? AND status_of=? ", new String[]{userId, projectId,syncStatus}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        ApprovalRequestListModel approvalRequestListModel = new ApprovalRequestListModel();
                        approvalRequestListModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        approvalRequestListModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                        approvalRequestListModel.reason = cursor.getString(cursor.getColumnIndex("reason"));
                        approvalRequestListModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        approvalRequestListModel.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        approvalRequestListModel.username = cursor.getString(cursor.getColumnIndex("userName"));
                        // Read as a raw List, JSON objects inside become Gson's generic maps
                        // rather than typed objects; user_id, project_id and status_of are not
                        // copied into the model.
                        approvalRequestListModel.stackholder_detail = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("stake_holder_details")), List.class);
                        approvalRequestListModel.screening_detail = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("screening_details")), List.class);
                        list.add(approvalRequestListModel);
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
        return list;
    }

    public void deleteAll(String user_id, String project_id,String status) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Arguments match the clause order (user, status, project), unlike the parameter order;
        // every row for that combination is removed.
        myDataBase.delete("approval_request",
                "user_id=? AND status_of=? AND project_id=? ", new String[]{user_id, status,project_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    public void deleteRecord(String user_id, String project_id,String formId,String stackholder_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Since stakeholder_id is unique this removes at most one row, and none if that row's
        // stored user, project or form differs.
        myDataBase.delete("approval_request",
                "user_id=? AND project_id=? AND form_id=? AND stakeholder_id=? ", new String[]{user_id, project_id,formId,stackholder_id});
        if (dbHelper != null)
            myDataBase.close();
    }

}
