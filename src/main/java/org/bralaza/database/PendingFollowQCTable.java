/*
 * Keeps a local SQLite table of follow-up stakeholders that are waiting for QC, and lets callers
 * write, list and update them. The first constructor stores a helper, and most methods then open
 * the database from it. The second constructor stores a handle that the caller supplies, and the
 * methods use it as given. Rows come in either as a batch from a list of models or as one row
 * built from a follow-up bean, and both paths replace any existing row that has the same
 * stakeholder_id. Rows are later read back through a six-column filter, and updates change either
 * the supervisor consent or the tracking status.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FollowupStackholderListBean;
import org.bralaza.serviceModel.StakeHolderListModel;

/**
 * PENDING FOLLOW QC TABLE
 */
public class PendingFollowQCTable {
    /**
     * Handle that every query runs on. It is either supplied by the second constructor or
     * reassigned from the helper at the start of the read, batch-insert and status-update methods.
     */
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    /**
     * stakeholder_id is the only key, so a new row replaces an older one with the same id even
     * when its user, project or role differ. Both consent columns must be given on insert, and
     * is_offline falls back to 0 when it is not given.
     */
    private final static String CREATE_TABLE_TBL_FOLLOW_PENDING_QC = "CREATE TABLE IF NOT EXISTS follow_pending_qc ( stakeholder_id VARCHAR PRIMARY KEY NOT NULL ,user_id VARCHAR ,subject_id VARCHAR ,project_id VARCHAR , activity_id VARCHAR , form_id VARCHAR , qc_type VARCHAR , tracking_form_status VARCHAR , batch_id VARCHAR , location_id VARCHAR , location_name VARCHAR , role_id VARCHAR , is_offline INTEGER DEFAULT 0 ,data_collector_consent_form_status INTEGER NOT NULL ,supervisor_consent_form_status INTEGER NOT NULL ,headerValue VARCHAR)";

    public PendingFollowQCTable(Context context) {
        // myDataBase stays null here until a method fetches a database from the helper.
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public PendingFollowQCTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * IF NOT EXISTS lets this run on a database that already has the table without raising an
     * error.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_TBL_FOLLOW_PENDING_QC);
    }

    /*** FETCH STAKEHOLDER LISTING FOR QC **/
    public List<StakeHolderListModel> getQCStakeHolders(String user_id, String project_id, String activity_id, String subject_id, String role_id, String trackingFormStatus) {
        List<StakeHolderListModel> listModels = new ArrayList<>();
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            // When a helper is present, its readable database replaces whatever handle was stored
            // before.
            myDataBase = dbHelper.getReadableDatabase();
        }
        String tableName = "follow_pending_qc";
        // All six values must match exactly; for example, a row whose status differs from
        // trackingFormStatus is skipped even if its ids match.
        String whereClause = "user_id=?" + " AND " + "project_id=?" + " AND " + "activity_id=?" + " AND " + "role_id=?" + " AND " + "subject_id=?" + " AND " + "tracking_form_status=? ";
        String[] whereArgs = new String[]{user_id, project_id, activity_id, role_id, subject_id, trackingFormStatus};
        String[] columns = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = myDataBase.query(tableName, columns, whereClause, whereArgs, groupBy, having, orderBy, null);

        // If no row matches, moveToFirst returns false and an empty list is returned.
        if (cursor != null && cursor.moveToFirst()) {
            final Cursor finalCursor = cursor;
            while (!finalCursor.isAfterLast()) {
                StakeHolderListModel model = new StakeHolderListModel();
                model.stackholder_id = finalCursor.getString(finalCursor.getColumnIndex("stakeholder_id"));
                model.headerValue = finalCursor.getString(finalCursor.getColumnIndex("headerValue"));
                model.form_id = finalCursor.getString(finalCursor.getColumnIndex("form_id"));
                model.status = finalCursor.getString(finalCursor.getColumnIndex("tracking_form_status"));
                // qc_type and batch_id are copied only when the column is not NULL, so otherwise
                // the model keeps its own default for these fields.
                if (finalCursor.getString(finalCursor.getColumnIndex("qc_type")) != null) {
                    model.qc_type = finalCursor.getString(finalCursor.getColumnIndex("qc_type"));
                }
                if (finalCursor.getString(finalCursor.getColumnIndex("batch_id")) != null) {
                    model.batch_id = finalCursor.getString(finalCursor.getColumnIndex("batch_id"));
                }
                model.data_collector_consent_form_status = finalCursor.getInt(finalCursor.getColumnIndex("data_collector_consent_form_status"));
                model.supervisor_consent_form_status = finalCursor.getInt(finalCursor.getColumnIndex("supervisor_consent_form_status"));
                model.locationId = finalCursor.getString(finalCursor.getColumnIndex("location_id"));
                model.locationName = finalCursor.getString(finalCursor.getColumnIndex("location_name"));
                listModels.add(model);
                finalCursor.moveToNext();
            }
        }
        // Only the cursor is closed here. The database stays open, so the helper handle can be
        // reused.
        if (cursor != null) {
            cursor.close();
        }
        return listModels;
    }

    /*** SYNC TABLE QC ***/
    public void insertToTable(List<StakeHolderListModel> list, String user_id, String projectId, String activityId, String subjectId, String roleId, String stackId, int offline) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // A non-exclusive transaction groups all the inserts so they commit together when
        // endTransaction runs after setTransactionSuccessful.
        myDataBase.beginTransactionNonExclusive();
        // Every item is written with the same stackId as its primary key. With three items, the
        // second replaces the first and the third replaces the second, so only the last item's
        // fields remain.
        for (StakeHolderListModel item : list) {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("stakeholder_id", stackId);
            values.put("headerValue", item.headerValue);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("role_id", roleId);
            values.put("is_offline", offline);
            values.put("location_id", item.locationId);
            values.put("location_name", item.locationName);
            values.put("form_id", item.form_id);
            values.put("tracking_form_status", item.status);
            values.put("qc_type", item.qc_type);
            values.put("batch_id", item.batch_id);
            values.put("data_collector_consent_form_status", item.data_collector_consent_form_status);
            values.put("supervisor_consent_form_status", item.supervisor_consent_form_status);
            // CONFLICT_REPLACE deletes any row with the same stakeholder_id before inserting, so
            // the stored row holds only these values.
            myDataBase.insertWithOnConflict("follow_pending_qc", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The database is closed only when it came from the helper. A handle passed into the
        // second constructor stays open for the caller.
        if (this.dbHelper != null) {
            myDataBase.close();
        }
    }

    /*** INSERT SINGLE QC DATA **/
    public void insertToTableSingle(FollowupStackholderListBean followupStackholderListBean, String user_id, String projectId, String activityId, String subjectId, String stakeholderId, String roleId, int offline) {
        // Creating the table first lets this insert work on a database where onCreate never ran.
        // This method relies on myDataBase already being set, because it never asks the helper for
        // a handle.
        myDataBase.execSQL(CREATE_TABLE_TBL_FOLLOW_PENDING_QC);
        myDataBase.beginTransactionNonExclusive();
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("stakeholder_id", stakeholderId);
        String headerValue = followupStackholderListBean.stackholder_detail.headerValue;
        // Optional fields that are null are left out of the values, so after the replace those
        // columns are NULL rather than keeping the old row's data.
        if (headerValue != null) {
            values.put("headerValue", headerValue);
        }
        values.put("project_id", projectId);
        values.put("activity_id", activityId);
        values.put("subject_id", subjectId);
        values.put("role_id", roleId);
        values.put("is_offline", offline);
        String location_id = followupStackholderListBean.stackholder_detail.locationId;
        if (location_id != null) {
            values.put("location_id", location_id);
        }
        String locationName = followupStackholderListBean.stackholder_detail.locationName;
        if (locationName != null) {
            values.put("location_name", locationName);
        }
        // form_id is taken from the bean's followup_form_id, while the remaining fields come from
        // stackholder_detail.
        values.put("form_id", followupStackholderListBean.followup_form_id);
        values.put("tracking_form_status", followupStackholderListBean.stackholder_detail.status);
        String qcType = followupStackholderListBean.stackholder_detail.qc_type;
        if (qcType != null) {
            values.put("qc_type", qcType);
        }
        String batchId = followupStackholderListBean.stackholder_detail.batch_id;
        if (batchId != null) {
            values.put("batch_id", batchId);
        }
        values.put("data_collector_consent_form_status", followupStackholderListBean.stackholder_detail.data_collector_consent_form_status);
        values.put("supervisor_consent_form_status", followupStackholderListBean.stackholder_detail.supervisor_consent_form_status);
        myDataBase.insertWithOnConflict("follow_pending_qc", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The close happens in every case here, including when the handle was supplied by the
        // caller.
        myDataBase.close();
    }

    /*** UPDATE QC SUPERVISOR CONSENT STATUS ***/
    public void updateConsentStatus(int status, String user_id, String stackId, String roleId) {
        // The stored myDataBase is used without opening or closing it, so it must already be set
        // by the second constructor or by an earlier call. Only supervisor_consent_form_status
        // changes.
        ContentValues values = new ContentValues();
        values.put("supervisor_consent_form_status", status);
        String tableName = "follow_pending_qc";
        // A row is matched by user, role and stakeholder. Project, activity and subject are not
        // checked, and because stakeholder_id is unique, at most one row is updated.
        String whereClause = "user_id=?" + " AND " + "role_id=?" + " AND " + "stakeholder_id=? ";
        String[] whereArgs = new String[]{user_id, roleId, stackId};
        myDataBase.update(tableName, values, whereClause, whereArgs);
    }

    /*** UPDATE QC TRACKING FORM STATUS ***/
    public void updateStatus(String user_id, String stackId, String role_id) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        // Marks the row "completed" and sets is_offline to 1. The next getQCStakeHolders call with
        // the earlier status will therefore no longer return it.
        values.put("tracking_form_status", "completed");
        values.put("is_offline", 1);
        String tableName = "follow_pending_qc";
        String whereClause = "user_id=?" + " AND " + "role_id=?" + " AND " + "stakeholder_id=? ";
        String[] whereArgs = new String[]{user_id, role_id, stackId};
        myDataBase.update(tableName, values, whereClause, whereArgs);
        // This follows the same close rule as insertToTable: only a helper-opened database is
        // closed here.
        if (this.dbHelper != null) {
            myDataBase.close();
        }
    }
}
