/*
 * Stores and queries a local SQLite table of stakeholders waiting for quality-control checks,
 * keyed by stakeholder id and scoped by user, project, activity, subject and role. Rows enter
 * through a batch insert that keeps any existing row. They are read back as StakeHolderListModel
 * lists or single values, and move through status and assignment updates. A random pick draws one
 * unassigned pending row from a batch and marks it assigned, and the assignment check counts such
 * rows against the batch's expected size. Each method either opens and closes its own connection
 * from DbHelper or works on a database handed in by the caller and leaves it open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.StakeHolderListModel;

public class PendingQCTable {

    /**
     * stakeholder_id is the primary key, so only one row can exist per stakeholder id across all
     * users and projects, and the insert path relies on this to skip rows already present. The two
     * consent status columns are NOT NULL with no default, so every insert must supply them.
     */
    private static final String CREATE_TABLE_TBL_PENDING_QC =
            "CREATE TABLE IF NOT EXISTS " +
                    "pending_qc" + " ( "
                    + "stakeholder_id" + " VARCHAR PRIMARY KEY NOT NULL ,"
                    + "user_id" + " VARCHAR ,"
                    + "subject_id" + " VARCHAR ,"
                    + "project_id" + " VARCHAR , "
                    + "activity_id" + " VARCHAR , "
                    + "form_id" + " VARCHAR , "
                    + "qc_type" + " VARCHAR , "
                    + "tracking_form_status" + " VARCHAR , "
                    + "batch_id" + " VARCHAR , "
                    + "assigned" + " INTEGER , "
                    + "count_stakeholder" + " INTEGER , "
                    + "location_id" + " VARCHAR , "
                    + "location_name" + " VARCHAR , "
                    + "role_id" + " VARCHAR , "
                    + "is_offline" + " INTEGER DEFAULT 0 ,"
                    + "data_collector_consent_form_status" + " INTEGER NOT NULL ,"
                    + "supervisor_consent_form_status" + " INTEGER NOT NULL ,"
                    + "headerValue" + " VARCHAR)";

    /**
     * Set only by the Context constructor; when non-null, each method takes a fresh connection
     * from it and closes that connection before returning.
     */
    private DbHelper dbHelper;

    /**
     * Holds either the caller's database, which this class never closes, or the last connection
     * taken from dbHelper; every method overwrites it, so calls running on two threads would share
     * and replace the same handle.
     */
    private SQLiteDatabase myDataBase;


    /**
     * Methods run directly on the given database and skip every close, leaving its lifetime to the
     * caller.
     */
    public PendingQCTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Each method fetches its own readable or writable connection through DbHelper.getInstanceDC
     * and closes it before returning.
     */
    public PendingQCTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * IF NOT EXISTS makes repeated calls a no-op, and a table that already exists keeps its old
     * columns.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_TBL_PENDING_QC);
    }


    /**
     * Removes at most one row, since stakeholder_id is the primary key; the user_id condition
     * means nothing is removed when that row is stored under another user.
     */
    public void deleteItems(String userId, String stakeHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        String whereClause = "user_id" + "=? AND "
                + "stakeholder_id" + "=? ";

        myDataBase.delete("pending_qc", whereClause, new String[]{userId, stakeHolderId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns the batch_id of the matching row, or an empty string when no row matches; a stored
     * null batch_id comes back as null. Because stakeholder_id is unique, at most one row can
     * match, so reading the first row is enough.
     */
    public String getBatchIdByStakeHolder(String userId, String projectId, String activityId, String subjectId, String roleId, String stackHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Bound arguments must follow placeholder order: role_id comes before subject_id here,
        // while the method parameters list subject first, so swapping them would silently match
        // nothing.
        String whereClause = "user_id" + "=? AND "
                + "project_id" + "=? AND "
                + "activity_id" + "=? AND "
                + "role_id" + "=? AND "
                + "subject_id" + "=? AND "
                + "stakeholder_id" + "=? ";

        Cursor cursor = myDataBase.query("pending_qc",
                null, whereClause, new String[]{userId, projectId, activityId, roleId, subjectId, stackHolderId},
                null, null, null, null);
        String batchId = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            batchId = cursor.getString(cursor.getColumnIndex("batch_id"));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return batchId;
    }

    /**
     * Lists every row for one user, project, activity, role and subject in the order SQLite
     * returns them, whatever their status or assignment; an empty list comes back when nothing
     * matches.
     */
    public List<StakeHolderListModel> getQCStakeHolders(String userId, String projectId, String activityId, String subjectId, String roleId) {
        List<StakeHolderListModel> stackHoldersList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String where = "user_id" + "=? AND "
                + "project_id" + "=? AND "
                + "activity_id" + "=? AND "
                + "role_id" + "=? AND "
                + "subject_id" + "=? ";

        Cursor c = myDataBase.query("pending_qc",
                null, where, new String[]{userId, projectId, activityId, roleId, subjectId},
                null, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                    stakeHolderListModel.stackholder_id = c.getString(c.getColumnIndex("stakeholder_id"));
                    stakeHolderListModel.headerValue = c.getString(c.getColumnIndex("headerValue"));
                    stakeHolderListModel.form_id = c.getString(c.getColumnIndex("form_id"));
                    stakeHolderListModel.status = c.getString(c.getColumnIndex("tracking_form_status"));
                    stakeHolderListModel.qc_type = c.getString(c.getColumnIndex("qc_type"));

                    stakeHolderListModel.count = c.getInt(c.getColumnIndex("count_stakeholder"));
                    stakeHolderListModel.batch_id = c.getString(c.getColumnIndex("batch_id"));
                    // assigned is an INTEGER column read as text, so a stored 1 arrives as the
                    // string "1".
                    stakeHolderListModel.assigned = c.getString(c.getColumnIndex("assigned"));
                    stakeHolderListModel.data_collector_consent_form_status = c.getInt(c.getColumnIndex("data_collector_consent_form_status"));
                    stakeHolderListModel.supervisor_consent_form_status = c.getInt(c.getColumnIndex("supervisor_consent_form_status"));
                    stakeHolderListModel.locationId = c.getString(c.getColumnIndex("location_id"));
                    stakeHolderListModel.locationName = c.getString(c.getColumnIndex("location_name"));
                    stackHoldersList.add(stakeHolderListModel);
                    c.moveToNext();
                }
            }

            c.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }
        return stackHoldersList;
    }

    /**
     * Same as the five-filter version, narrowed to one assigned value and one tracking status.
     * Both are bound as text: assigned has INTEGER affinity, so SQLite converts a numeric string
     * such as "1" before comparing, while status must match case exactly, so "Pending" does not
     * match "pending".
     */
    public List<StakeHolderListModel> getQCStakeHolders(String userId, String projectId, String activityId, String subjectId, String roleId, String status, String assigned) {
        List<StakeHolderListModel> stackHoldersList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String where = "user_id" + "=? AND "
                + "project_id" + "=? AND "
                + "activity_id" + "=? AND "
                + "role_id" + "=? AND "
                + "subject_id" + "=? AND "
                + "assigned" + "=? AND "
                + "tracking_form_status" + "=? ";

        Cursor c = myDataBase.query("pending_qc",
                null, where, new String[]{userId, projectId, activityId, roleId, subjectId, assigned, status},
                null, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                    stakeHolderListModel.stackholder_id = c.getString(c.getColumnIndex("stakeholder_id"));
                    stakeHolderListModel.headerValue = c.getString(c.getColumnIndex("headerValue"));
                    stakeHolderListModel.form_id = c.getString(c.getColumnIndex("form_id"));
                    stakeHolderListModel.status = c.getString(c.getColumnIndex("tracking_form_status"));
                    stakeHolderListModel.qc_type = c.getString(c.getColumnIndex("qc_type"));

                    stakeHolderListModel.count = c.getInt(c.getColumnIndex("count_stakeholder"));
                    stakeHolderListModel.batch_id = c.getString(c.getColumnIndex("batch_id"));
                    stakeHolderListModel.assigned = c.getString(c.getColumnIndex("assigned"));
                    stakeHolderListModel.data_collector_consent_form_status = c.getInt(c.getColumnIndex("data_collector_consent_form_status"));
                    stakeHolderListModel.supervisor_consent_form_status = c.getInt(c.getColumnIndex("supervisor_consent_form_status"));
                    stakeHolderListModel.locationId = c.getString(c.getColumnIndex("location_id"));
                    stakeHolderListModel.locationName = c.getString(c.getColumnIndex("location_name"));
                    stackHoldersList.add(stakeHolderListModel);
                    c.moveToNext();
                }
            }

            c.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }
        return stackHoldersList;
    }

   /**
    * Returns only the stakeholder ids in one batch that are already assigned, with assigned fixed
    * to "1", and that carry the given status.
    */
   public List<String> getQCStakeHoldersByBatchId(String userId, String projectId, String activityId, String subjectId, String roleId, String batchId, String status) {
        List<String> stackHoldersList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String where = "user_id" + "=? AND "
                + "project_id" + "=? AND "
                + "activity_id" + "=? AND "
                + "role_id" + "=? AND "
                + "subject_id" + "=? AND "
                + "assigned" + "=? AND "
                + "tracking_form_status" + "=? AND "
                + "batch_id" + "=? ";

        Cursor c = myDataBase.query("pending_qc",
                null, where, new String[]{userId, projectId, activityId, roleId, subjectId, "1", status, batchId},
                null, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    stackHoldersList.add(c.getString(c.getColumnIndex("stakeholder_id")));
                    c.moveToNext();
                }
            }

            c.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }
        return stackHoldersList;
    }

    /**
     * Draws one random unassigned row in the batch whose status is Pending or pending, returns it
     * as a one-element list and marks it assigned through updateStatusAssigned. Selection filters
     * on batch only; userId and roleId are used only in that update. The list is empty when no row
     * qualifies or when any step throws, since the exception is printed and swallowed.
     */
    public List<StakeHolderListModel> getRandomQcStakeHolder(String userId, String roleId, String batchId) {
        List<StakeHolderListModel> stackHoldersList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor c = null;
        try {


            // ORDER BY RANDOM() with LIMIT 1 yields a single row in random order; the literal '0'
            // is converted to a number against the INTEGER assigned column, so rows stored with 0
            // match.
            c = myDataBase.rawQuery("SELECT * FROM " + "pending_qc" + " WHERE " +
                            "tracking_form_status" + " =  '" + "Pending" + "' " +
                            " AND " + "batch_id" + " = ? " +
                            " AND " + "assigned" + " = '0' " +
                            " ORDER BY RANDOM() LIMIT 1"
                    , new String[]{batchId});

            // Status may also be stored in lower case
            if (c.getCount() == 0) {
                // The first cursor is closed before the variable is replaced, so it is not left
                // open.
                c.close();
                c = myDataBase.rawQuery("SELECT * FROM " + "pending_qc" + " WHERE " +
                                "tracking_form_status" + " =  '" + "pending" + "' " +
                                " AND " + "batch_id" + " = ? " +
                                " AND " + "assigned" + " = '0' " +
                                " ORDER BY RANDOM() LIMIT 1"
                        , new String[]{batchId});
            }

            // count_stakeholder is not copied here, so the returned model leaves count unset.
            if (c != null) {
                if (c.moveToFirst()) {
                    StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                    stakeHolderListModel.stackholder_id = c.getString(c.getColumnIndex("stakeholder_id"));
                    stakeHolderListModel.headerValue = c.getString(c.getColumnIndex("headerValue"));
                    stakeHolderListModel.form_id = c.getString(c.getColumnIndex("form_id"));
                    stakeHolderListModel.status = c.getString(c.getColumnIndex("tracking_form_status"));
                    stakeHolderListModel.qc_type = c.getString(c.getColumnIndex("qc_type"));
                    stakeHolderListModel.batch_id = c.getString(c.getColumnIndex("batch_id"));
                    stakeHolderListModel.assigned = c.getString(c.getColumnIndex("assigned"));
                    stakeHolderListModel.data_collector_consent_form_status = c.getInt(c.getColumnIndex("data_collector_consent_form_status"));
                    stakeHolderListModel.supervisor_consent_form_status = c.getInt(c.getColumnIndex("supervisor_consent_form_status"));
                    stakeHolderListModel.locationId = c.getString(c.getColumnIndex("location_id"));
                    stakeHolderListModel.locationName = c.getString(c.getColumnIndex("location_name"));

                    stackHoldersList.add(stakeHolderListModel);

                    // The read cursor is closed and nulled before the update, so the finally block
                    // does not close it again. With a DbHelper, the read connection is closed as
                    // well, and updateStatusAssigned then opens a writable one.
                    if (c != null)
                        c.close();
                    c = null;

                    if (dbHelper != null) {
                        myDataBase.close();
                    }

                    // When the row's user and role match the arguments, this writes status
                    // "pending" and assigned 1, so the row no longer qualifies for another draw
                    // and a capitalized status is stored in lowercase afterwards. The connection
                    // it opens stays open until the finally block.
                    updateStatusAssigned(userId, stakeHolderListModel.stackholder_id, roleId);
                }
            }


            if (c != null && c.moveToFirst()) {
                StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                stakeHolderListModel.stackholder_id = c.getString(c.getColumnIndex("stakeholder_id"));
                stakeHolderListModel.headerValue = c.getString(c.getColumnIndex("headerValue"));

                stakeHolderListModel.form_id = c.getString(c.getColumnIndex("form_id"));
                stakeHolderListModel.status = c.getString(c.getColumnIndex("tracking_form_status"));
                stakeHolderListModel.qc_type = c.getString(c.getColumnIndex("qc_type"));
                stakeHolderListModel.batch_id = c.getString(c.getColumnIndex("batch_id"));
                stakeHolderListModel.assigned = c.getString(c.getColumnIndex("assigned"));
                stakeHolderListModel.data_collector_consent_form_status = c.getInt(c.getColumnIndex("data_collector_consent_form_status"));
                stakeHolderListModel.supervisor_consent_form_status = c.getInt(c.getColumnIndex("supervisor_consent_form_status"));
                stakeHolderListModel.locationId = c.getString(c.getColumnIndex("location_id"));
                stakeHolderListModel.locationName = c.getString(c.getColumnIndex("location_name"));

                stackHoldersList.add(stakeHolderListModel);

                if (c != null)
                    c.close();

                if (dbHelper != null) {
                    myDataBase.close();
                }

                updateStatusAssigned(userId, stakeHolderListModel.stackholder_id, roleId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

            // Closes whichever connection myDataBase holds at this point, which after a successful
            // pick is the writable one left open by updateStatusAssigned; with a caller-supplied
            // database nothing is closed.
            if (dbHelper != null && myDataBase != null) {
                myDataBase.close();
            }
        }

        return stackHoldersList;
    }

    /**
     * Writes every model as a row under the given user, project, activity, subject, role and
     * offline flag inside one transaction, so all the rows are committed together.
     */
    public void insertToTable(List<StakeHolderListModel> stakeHolderList, String userId, String projectId,
                              String activityId, String subjectId, String roleId, int isOffLine) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();

        for (StakeHolderListModel stakeHolderListModel : stakeHolderList) {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            // The id comes from stackholder_id and falls back to stakeholder_id when that is null;
            // a model with both fields null breaks the NOT NULL key, and the ignore rule skips
            // that row.
            values.put("stakeholder_id", (stakeHolderListModel.stackholder_id == null) ? stakeHolderListModel.stakeholder_id : stakeHolderListModel.stackholder_id);
            values.put("headerValue", stakeHolderListModel.headerValue);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("role_id", roleId);
            values.put("is_offline", isOffLine);
            values.put("assigned", stakeHolderListModel.assigned);
            values.put("count_stakeholder", stakeHolderListModel.count);
            values.put("location_id", stakeHolderListModel.locationId);
            values.put("location_name", stakeHolderListModel.locationName);

            values.put("form_id", stakeHolderListModel.form_id);
            values.put("tracking_form_status", stakeHolderListModel.status);
            values.put("qc_type", stakeHolderListModel.qc_type);
            values.put("batch_id", stakeHolderListModel.batch_id);

            values.put("data_collector_consent_form_status", stakeHolderListModel.data_collector_consent_form_status);
            values.put("supervisor_consent_form_status", stakeHolderListModel.supervisor_consent_form_status);

            // CONFLICT_IGNORE leaves an existing row with the same stakeholder_id untouched, so
            // inserting the list again never refreshes status, assignment or batch; within one
            // list the first duplicate wins.
            myDataBase.insertWithOnConflict("pending_qc", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }

        // Marking success before endTransaction commits the inserts; without it, endTransaction
        // rolls them all back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Reports whether a batch is fully handed out by counting matching rows that are assigned and
     * have lowercase status pending, then comparing that count with count_stakeholder of the first
     * such row.
     */
    public String isAssignedStakeHolder(String userId, String projectId, String activityId, String subjectId, String roleId, String batchId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<StakeHolderListModel> stackHoldersList = new ArrayList<>();
        String where = "user_id" + "=? AND "
                + "project_id" + "=? AND "
                + "activity_id" + "=? AND "
                + "role_id" + "=? AND "
                + "subject_id" + "=? AND "
                + "batch_id" + "=? AND "
                + "assigned" + "=? AND "
                + "tracking_form_status" + "=? ";

        // The literal "pending" matches only the lowercase form, which is the value
        // updateStatusAssigned writes.
        Cursor c = myDataBase.query("pending_qc",
                null, where, new String[]{userId, projectId, activityId, roleId, subjectId, batchId, "1", "pending"},
                null, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                    stakeHolderListModel.stackholder_id = c.getString(c.getColumnIndex("stakeholder_id"));
                    stakeHolderListModel.headerValue = c.getString(c.getColumnIndex("headerValue"));
                    stakeHolderListModel.form_id = c.getString(c.getColumnIndex("form_id"));
                    stakeHolderListModel.status = c.getString(c.getColumnIndex("tracking_form_status"));
                    stakeHolderListModel.qc_type = c.getString(c.getColumnIndex("qc_type"));
                    stakeHolderListModel.count = c.getInt(c.getColumnIndex("count_stakeholder"));
                    stakeHolderListModel.batch_id = c.getString(c.getColumnIndex("batch_id"));
                    stakeHolderListModel.assigned = c.getString(c.getColumnIndex("assigned"));
                    stakeHolderListModel.data_collector_consent_form_status = c.getInt(c.getColumnIndex("data_collector_consent_form_status"));
                    stakeHolderListModel.supervisor_consent_form_status = c.getInt(c.getColumnIndex("supervisor_consent_form_status"));
                    stakeHolderListModel.locationId = c.getString(c.getColumnIndex("location_id"));
                    stakeHolderListModel.locationName = c.getString(c.getColumnIndex("location_name"));
                    stackHoldersList.add(stakeHolderListModel);
                    c.moveToNext();
                }
            }

            c.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }

        // Example: with count_stakeholder 3, two matching rows give "not_assigned" and three give
        // "assigned"; no matching rows give "not_exist", even when unassigned rows exist in the
        // batch.
        if (stackHoldersList.size() > 0) {
            if (stackHoldersList.size() < stackHoldersList.get(0).count) {
                return "not_assigned";
            } else {
                return "assigned";
            }
        } else {
            return "not_exist";
        }
    }

    /**
     * Sets assigned back to 0 for one stakeholder, but only while its status is "refusal"; rows in
     * any other status are left unchanged.
     */
    public void updateAssignedStatus(String userId, String stackHolderId, String roleId, String batchId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("assigned", 0);
        String where = "user_id" + "=? AND "
                + "role_id" + "=? AND "
                + "batch_id" + "=? AND "
                + "stakeholder_id" + "=? AND "
                + "tracking_form_status" + "=? ";
        myDataBase.update("pending_qc", cv,
                where, new String[]{userId, roleId, batchId, stackHolderId, "refusal"});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Changes only the supervisor consent column; the data collector consent value keeps whatever
     * was inserted.
     */
    public void updateConsentStatus(int status, String userId, String stakeHolderId, String roleId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("supervisor_consent_form_status", status);
        String where = "user_id" + "=? AND "
                + "role_id" + "=? AND "
                + "stakeholder_id" + "=? ";

        myDataBase.update("pending_qc", cv,
                where, new String[]{userId, roleId, stakeHolderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Marks the row completed and sets is_offline to 1, leaving assigned as it was.
     */
    public void updateStatus(String userId, String stakeHolderId, String roleId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("tracking_form_status", "completed");
        cv.put("is_offline", 1);

        String where = "user_id" + "=? AND "
                + "role_id" + "=? AND "
                + "stakeholder_id" + "=? ";

        myDataBase.update("pending_qc", cv,
                where, new String[]{userId, roleId, stakeHolderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    // Leaves the database open; callers close it
    public void updateStatusAssigned(String userId, String stakeHolderId, String roleId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Status is written in lowercase here, the same form that isAssignedStakeHolder counts.
        ContentValues cv = new ContentValues();
        cv.put("tracking_form_status", "pending");
        cv.put("assigned", 1);
        String where = "user_id" + "=? AND "
                + "role_id" + "=? AND "
                + "stakeholder_id" + "=? ";

        myDataBase.update("pending_qc", cv,
                where, new String[]{userId, roleId, stakeHolderId});
    }

    /**
     * Marks the row as refusal and sets is_offline to 1; updateAssignedStatus resets assignment
     * only for rows in this status.
     */
    public void updateStatusRefusal(String userId, String stakeHolderId, String roleId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("tracking_form_status", "refusal");
        cv.put("is_offline", 1);

        String where = "user_id" + "=? AND "
                + "role_id" + "=? AND "
                + "stakeholder_id" + "=? ";

        myDataBase.update("pending_qc", cv,
                where, new String[]{userId, roleId, stakeHolderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
