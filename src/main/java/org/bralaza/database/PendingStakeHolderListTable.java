/*
 * Stores and reads per-stakeholder rows of the SQLite table pendingStackholders, keyed by
 * stakeholder_id, holding form statuses, cluster and location labels, and flags for refusal,
 * household lock, completion and offline mode. An instance works in one of two modes: built from a
 * Context it fetches the helper's database at the start of every method and closes it at the end,
 * while built from an open SQLiteDatabase it reuses that handle and never closes it. Writers copy
 * StakeHolderListModel fields into ContentValues and pass case ids to StakeholderIdsTable on the
 * same handle. Readers filter on user, project, activity, role and subject, and most keep only
 * rows whose three flags are 0. Several readers join stakeholder_ids_table, and the alert and
 * search variants also join stakeholderViewDetail or pendingStakeHolderDetails.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.StakeHolderListModel;

/**
 * Every public method stands alone and relies on no state left by an earlier call except the mode
 * chosen by the constructor, which decides who opens and closes the database.
 */
public class PendingStakeHolderListTable {

    private Context mContext;
    /**
     * In Context mode this is reassigned to a freshly opened handle by each method and closed
     * before it returns; in database mode it is the caller's handle, fixed at construction.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Null exactly when the instance was built from a SQLiteDatabase; every method tests it to
     * decide whether to open and close the connection itself.
     */
    private DbHelper dbHelper;
    private String TAG = PendingStakeHolderListTable.class.getSimpleName();

    /**
     * Uses CREATE TABLE IF NOT EXISTS, so calling this on a database that already has the table
     * leaves its rows untouched and raises no error.
     */
    public static void onCreate(SQLiteDatabase myDataBase) {
        myDataBase.execSQL(CREATE_TABLE_PENDING_STAKEHOLDERS);
    }

    /**
     * stakeholder_id is the primary key, so any insert done with CONFLICT_REPLACE overwrites an
     * existing row with the same id. The four is_ flags default to 0, the value every open-row
     * filter below tests for. The two form status columns are NOT NULL with no default, so each
     * insert must supply them or it is rejected.
     */
    private static final String CREATE_TABLE_PENDING_STAKEHOLDERS = "CREATE TABLE IF NOT EXISTS pendingStackholders"
            + " ( stakeholder_id VARCHAR PRIMARY KEY NOT NULL "
            + ",user_id VARCHAR "
            + ",data_collector_consent_form_status INTEGER NOT NULL"
            + ", data_collector_screen_form_status INTEGER NOT NULL"
            + ", tracking_form_status VARCHAR "
            + ",subject_id VARCHAR "
            + ",project_id VARCHAR "
            + ",activity_id VARCHAR "
            + ",form_id VARCHAR "
            + ",role_id VARCHAR "
            + ",cluster_id VARCHAR "
            + ",cluster_name VARCHAR "
            + ",location_id VARCHAR "
            + ",location_name VARCHAR "
            + ",created_date VARCHAR "
            + ",followup_start_date VARCHAR "
            + ",is_offline INTEGER DEFAULT 0 "
            + ",is_refusal INTEGER DEFAULT 0 "
            + ",is_completed INTEGER DEFAULT 0 "
            + ",is_householde_lock INTEGER DEFAULT 0 "
            + ",headerValue VARCHAR)";

    /**
     * Context mode: each method opens the helper's database on entry and closes it on exit, so no
     * connection stays open between calls.
     */
    public PendingStakeHolderListTable(Context mContext) {
        this.dbHelper = DbHelper.getInstanceDC(mContext);
        this.mContext = mContext;
    }

    /**
     * Database mode: the caller owns this handle and keeps it open, and transactions begun here
     * nest inside any transaction the caller already has open.
     */
    public PendingStakeHolderListTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Upserts one row per model that has a non-empty stackholder_id; models with a null or empty
     * id are skipped. userId, projId, actId, subId, isOfflineMode and roleId are written to every
     * row. A non-empty modelDate replaces each model's own created_date. An empty list still opens
     * and commits an empty transaction.
     */
    public void insertToTable(List<StakeHolderListModel> modelList, String userId, String projId, String actId, String subId, int isOfflineMode, String roleId, String modelDate) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // One transaction around the whole loop makes the batch, including the id rows written
        // through StakeholderIdsTable, commit together rather than once per insert.
        myDataBase.beginTransactionNonExclusive();
        for (StakeHolderListModel model : modelList) {
            if (model.stackholder_id != null && model.stackholder_id.length() > 0) {
                String[] temp;
                ContentValues cv = new ContentValues();
                cv.put("user_id", userId);
                cv.put("project_id", projId);
                cv.put("activity_id", actId);
                cv.put("subject_id", subId);
                cv.put("is_offline", isOfflineMode);
                cv.put("role_id", roleId);
                // equalsIgnoreCase("") is true only for the empty string. Example: modelDate "" or
                // null falls back to the model's created_date, while "2" would be stored on every
                // row.
                if (modelDate != null && !modelDate.equalsIgnoreCase(""))
                    cv.put("created_date", modelDate);
                else
                    cv.put("created_date", model.created_date);
                // cluster falls back to the first entry of the comma separated location
                if (model.area != null && model.area.size() > 0 && model.area.get(0).clusterId!=null)
                    cv.put("cluster_id", model.area.get(0).clusterId);
                else if (model.locationId == null)
                    cv.put("cluster_id", "");
                else {
                    // Example: with no usable area entry, locationId "12,34" gives cluster_id
                    // "12". An empty locationId splits into one empty element, so cluster_id
                    // becomes "".
                    temp = model.locationId.split(",");
                    if (temp.length > 0)
                        cv.put("cluster_id", temp[0]);
                }
                // Decided apart from cluster_id. A first area entry that has an id but no name
                // gives cluster_id from the area and cluster_name from the first part of
                // locationName.
                if (model.area != null && model.area.size() > 0 && model.area.get(0).clusterName != null)
                    cv.put("cluster_name", model.area.get(0).clusterName);
                else if (model.locationName == null)
                    cv.put("cluster_name", "");
                else {
                    temp = model.locationName.split(",");
                    if (temp.length > 0)
                        cv.put("cluster_name", temp[0]);
                }
                // location_id and location_name keep the full comma separated strings, null
                // included, whereas the cluster columns hold only the first entry.
                cv.put("location_id", model.locationId);
                cv.put("location_name", model.locationName);
                if (model.followup_start_date != null)
                    cv.put("followup_start_date", model.followup_start_date);
                else
                    cv.put("followup_start_date", "");
                cv.put("stakeholder_id", (model.stackholder_id == null ? "" : model.stackholder_id));
                cv.put("headerValue", (model.headerValue == null ? "" : model.headerValue));
                // tracking_form_status stores model.status as given. The lookups by id search only
                // for "Pending" or "pending", so rows with other spellings are invisible to them.
                cv.put("tracking_form_status", (model.status == null ? "" : model.status));
                cv.put("form_id", (model.form_id == null ? "" : model.form_id));
                // Both form statuses are ints on the model, so they always satisfy the NOT NULL
                // columns.
                cv.put("data_collector_consent_form_status", (model.consent_form_status));
                cv.put("data_collector_screen_form_status", (model.screening_form_status));
                // The case ids go to stakeholder_ids_table through the same open handle, inside
                // this transaction. The joined readers return a stakeholder only when such a row
                // exists.
                if (model.stakeholder_case_data != null)
                    new StakeholderIdsTable(myDataBase).insertToTable(model.stakeholder_case_data);
                // CONFLICT_REPLACE deletes any row with the same stakeholder_id and inserts a new
                // one. Columns not put here, such as is_refusal, is_completed and
                // is_householde_lock, therefore return to their default 0 when an id is inserted
                // again.
                myDataBase.insertWithOnConflict("pendingStackholders", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        // Marking success before endTransaction is what commits the batch; endTransaction without
        // it rolls every insert back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Only Context mode closes, because in database mode the caller still owns and uses the
        // handle.
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Counts open rows for one user and role in a project whose is_offline equals offlineMode;
     * probandId is bound to project_id. Activity and subject are not filtered, so rows from every
     * activity and subject of that project are counted.
     */
    public int getCount(String userId, String roleId, String probandId, int offlineMode) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String selectionColumns[] = null;

        String selectArguments[] = {userId, roleId, probandId};
        // offlineMode is written into the SQL as an int literal while the strings are bound.
        // selectArguments must follow the order of the ? marks: user, role, project.
        String selectCondition = "is_refusal= 0 AND is_householde_lock= 0 AND " +
                "is_completed= 0 AND user_id=? AND role_id=? AND "
                + "is_offline= " + offlineMode + " AND project_id=? ";

        Cursor cursor = myDataBase.query("pendingStackholders", selectionColumns, selectCondition, selectArguments, null, null, null, null);
        int count = 0;
        // getCount gives the row total without iterating, and the cursor is closed here so only
        // the number leaves the method.
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return count;
    }

    /**
     * Returns every open row for the user, project, activity, role and subject as new models, in
     * the order SQLite yields them, or an empty list when none match. tracking_form_status is not
     * copied onto the models.
     */
    public List<StakeHolderListModel> getPendingStakeHolders(String userId, String projId, String actId, String subId, String roleId) {
        List<StakeHolderListModel> modelList = new ArrayList<>();

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String selectionColumns[] = null;

        // The argument order must match the ? order in selectCondition (user, project, activity,
        // role, subject), which differs from the parameter order of the method.
        String selectArguments[] = {userId, projId, actId, roleId, subId};
        String selectCondition = "is_refusal= 0 AND is_householde_lock= 0 AND " +
                "is_completed= 0 AND user_id=? AND project_id=? AND "
                + "activity_id=? AND role_id=? AND subject_id=? ";

        Cursor cursor = myDataBase.query("pendingStackholders", selectionColumns, selectCondition, selectArguments, null, null, null, null);

        // moveToFirst returns false on an empty result, so the loop is skipped and the empty list
        // is returned.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                StakeHolderListModel model = new StakeHolderListModel();
                model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                model.consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                model.screening_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_screen_form_status"));
                model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
                modelList.add(model);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return modelList;
    }

    /**
     * Same filter as getPendingStakeHolders, narrowed to one stakeholder_id. Because that column
     * is the primary key, the list holds at most one model, and unlike the list reader it also
     * carries status from tracking_form_status.
     */
    public List<StakeHolderListModel> getStakeholderDetail(String userId, String projId, String actId, String subId, String roleId, String stackholderId) {
        List<StakeHolderListModel> modelList = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String selectionColumns[] = null;

        // Bound in the ? order of the condition: user, project, activity, role, stakeholder,
        // subject.
        String selectArguments[] = {userId, projId, actId, roleId, stackholderId, subId};
        String selectCondition = "is_refusal= 0 AND is_householde_lock= 0 AND " +
                "is_completed= 0 AND user_id=? AND project_id=? AND "
                + "activity_id=? AND role_id=? AND stakeholder_id=? AND subject_id=? ";

        Cursor cursor = myDataBase.query("pendingStackholders", selectionColumns, selectCondition, selectArguments, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                StakeHolderListModel model = new StakeHolderListModel();
                model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                model.consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                model.screening_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_screen_form_status"));
                model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                model.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
                modelList.add(model);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return modelList;
    }

    /**
     * Finds the row whose stakeholder_id matches and whose tracking_form_status is "Pending" or
     * "pending", whatever its refusal, lock or completed flags. It always returns a model: when
     * nothing matches or a query throws, the model holds only its defaults, so callers cannot test
     * for null. On a match, the id, cluster, location, header, form, offline and date fields are
     * filled.
     */
    public StakeHolderListModel getPendingStakeHoldersById(String userId, String projId, String actId, String subId, String roleId, String stackholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String selectionColumns[] = null;
        StakeHolderListModel model = new StakeHolderListModel();

        // SQLite compares text with = case-sensitively by default, so each spelling of the status
        // needs its own exact query.
        String selectCondition = "tracking_form_status=? AND stakeholder_id=? ";

        // The capitalised spelling is tried first, and the lowercase query runs only when it
        // returns no rows.
        String selectArguments[] = {"Pending", stackholderId};
        Cursor tcursor = null;
        try {
            tcursor = myDataBase.query("pendingStackholders", selectionColumns, selectCondition, selectArguments, null, null, null, null);
            // the status may be stored in either case
            if (tcursor.getCount() == 0) {
                // The first cursor is closed before the variable is reused; finally closes only
                // the last cursor assigned.
                tcursor.close();
                String selectArguments1[] = {"pending", stackholderId};
                tcursor = myDataBase.query("pendingStackholders", selectionColumns, selectCondition, selectArguments1, null, null, null, null);
            }

            // A primary key match yields at most one row, so only the first row is read.
            if (tcursor != null && tcursor.getCount() > 0 && tcursor.moveToFirst()) {
                model.stackholder_id = stackholderId;
                model.cluster_id = tcursor.getString(tcursor.getColumnIndex("cluster_id"));
                model.cluster_name = tcursor.getString(tcursor.getColumnIndex("cluster_name"));
                model.headerValue = tcursor.getString(tcursor.getColumnIndex("headerValue"));
                model.form_id = tcursor.getString(tcursor.getColumnIndex("form_id"));
                model.isOffline = tcursor.getInt(tcursor.getColumnIndex("is_offline"));
                model.locationId = tcursor.getString(tcursor.getColumnIndex("location_id"));
                model.locationName = tcursor.getString(tcursor.getColumnIndex("location_name"));
                model.followup_start_date = tcursor.getString(tcursor.getColumnIndex("followup_start_date"));
                model.created_date = tcursor.getString(tcursor.getColumnIndex("created_date"));
            }
        } catch (Exception e) {
            // Any query or column error is printed and swallowed, and the model is returned as far
            // as it was filled.
            e.printStackTrace();
        } finally {
            // Runs on success and on error, so the cursor and, in Context mode, the database are
            // always released.
            if (tcursor != null)
                tcursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return model;
    }

    /**
     * Returns how many rows have this stakeholder_id with a "pending" or "Pending" status. Because
     * the id is the primary key the result is 0 or 1, and an exception also gives 0. Lowercase is
     * tried first here, the reverse of the model-returning overload.
     */
    public int getPendingStakeHoldersById(String stackholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String selectionColumns[] = null;
        Cursor tcursor = null;
        int count = 0;
        String selectCondition = "tracking_form_status=? AND stakeholder_id=? ";

        String selectArguments[] = {"pending", stackholderId};
        try {
            tcursor = myDataBase.query("pendingStackholders", selectionColumns, selectCondition, selectArguments, null, null, null, null);
            // The lowercase cursor is closed before the capitalised retry replaces it, so only one
            // cursor is open at a time.
            if (tcursor.getCount() == 0) {
                tcursor.close();
                String selectArguments1[] = {"Pending", stackholderId};
                tcursor = myDataBase.query("pendingStackholders", selectionColumns, selectCondition, selectArguments1, null, null, null, null);
            }

            if (tcursor != null && tcursor.getCount() > 0)
                count = tcursor.getCount();
        } catch (Exception e) {
            // Errors are printed and the count stays at its last value, 0 unless the failure came
            // after it was set.
            e.printStackTrace();
        } finally {
            if (tcursor != null)
                tcursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return count;
    }

    /**
     * Builds one model per id in stackholderId that has an open, pending row joined to
     * stakeholder_ids_table. Ids without a match are skipped, so the list can be shorter than the
     * input but keeps its order. One database handle serves the whole loop and is closed once at
     * the end. An empty input list gives an empty result.
     */
    public List<StakeHolderListModel> getPendingStakeHoldersByIds(String userId, String projId, String actId, String subId, String roleId, List<String> stackholderId) {
        List<StakeHolderListModel> modelList = new ArrayList<>();

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        for (int i = 0; i < stackholderId.size(); i++) {
            String query1, stk_id = stackholderId.get(i);
            Cursor cursor = null;
            try {
                // The flags are compared with the text '0'. The columns' INTEGER affinity converts
                // it, so rows holding 0 match. GROUP BY collapses several stakeholder_ids_table
                // rows for one stakeholder into a single output row, with its values taken from
                // one of them.
                query1 = "SELECT * FROM pendingStackholders a INNER JOIN " +
                        "stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id WHERE " +
                        "a.stakeholder_id=? AND " +
                        "a.tracking_form_status='pending' AND " +
                        "a.is_refusal='0' AND " +
                        "a.is_householde_lock='0' AND " +
                        "a.is_completed='0' " +
                        " GROUP BY a.stakeholder_id";

                cursor = myDataBase.rawQuery(query1, new String[]{stk_id});
                // Lowercase status is tried first. When that cursor is empty it is closed, and the
                // capitalised query replaces it.
                if (cursor == null || cursor.getCount() == 0) {
                    if (cursor != null)
                        cursor.close();
                    query1 = "SELECT * FROM pendingStackholders a INNER JOIN " +
                            "stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id WHERE " +
                            "a.stakeholder_id=? AND " +
                            "a.tracking_form_status='Pending' AND " +
                            "a.is_refusal='0' AND " +
                            "a.is_householde_lock='0' AND " +
                            "a.is_completed='0' " +
                            " GROUP BY a.stakeholder_id";
                    cursor = myDataBase.rawQuery(query1, new String[]{stk_id});
                }
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    StakeHolderListModel model = new StakeHolderListModel();
                    // The id comes from the input list rather than the cursor, and the WHERE
                    // clause makes them equal.
                    model.stackholder_id = stk_id;
                    model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
                    model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    try {
                        // SELECT * exposes stakeholder_id from both tables. The join and WHERE
                        // make both equal to the requested id, so the case data is filled from the
                        // stakeholder_ids_table columns of the grouped row.
                        if (model.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                            model.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                            model.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                            model.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                            model.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                            model.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                            model.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                            model.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                            model.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                        }
                    } catch (Exception e) {
                        // A column missing from the joined row is printed, and the model is still
                        // added with whatever case data was set before the failure.
                        e.printStackTrace();
                    }
                    modelList.add(model);
                }
            } catch (Exception e) {
                // An error for one id is printed and the loop goes on to the next id; finally
                // closes that id's cursor on every pass.
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        // Closed once after all ids are processed, since the loop shares a single handle.
        if (dbHelper != null)
            myDataBase.close();
        return modelList;
    }

    /**
     * Like the six-argument getPendingStakeHoldersById, but it returns null when no pending row
     * exists or a query fails, and it also fills project_id, activity_id and subject_id from the
     * row.
     */
    public StakeHolderListModel getOnePendingStakeHoldersBy(String stackholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String selectionColumns[] = null;
        Cursor cursor = null;
        StakeHolderListModel model = null;

        String selectCondition = "tracking_form_status=? AND stakeholder_id=? ";

        String selectArguments[] = {"Pending", stackholderId};
        try {
            cursor = myDataBase.query("pendingStackholders", selectionColumns, selectCondition, selectArguments, null, null, null, null);

            // Capitalised status first; the empty cursor is closed before the lowercase query
            // replaces it.
            if (cursor.getCount() == 0) {
                cursor.close();
                String selectArguments1[] = {"pending", stackholderId};
                cursor = myDataBase.query("pendingStackholders", selectionColumns, selectCondition, selectArguments1, null, null, null, null);
            }

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                model = new StakeHolderListModel();

                model.stackholder_id = stackholderId;
                model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
                model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
            }
        } catch (Exception e) {
            // Errors are printed; model stays null unless the failure came after it was created,
            // in which case a partly filled model is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return model;
    }

    /**
     * Lists the user's rows for a subject that have no row in stakeholder_ids_table, whatever
     * their flags, project, activity or role. These are exactly the stakeholders the joined
     * readers in this class cannot return.
     */
    public List<StakeHolderListModel> getStakeholderWithoutCaseId(String userId, String subjectId) {
        List<StakeHolderListModel> modelList = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        String query3;
        Cursor cursor = null;

        // stakeholders that have no row in stakeholder_ids_table
        query3 = "SELECT a.* FROM pendingStackholders a LEFT JOIN " +
                "stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id" +
                " WHERE b.stakeholder_id IS NULL" +
                " AND a.user_id=?" +
                " AND a.subject_id=?";

        try {
            // The user and subject are bound in the ? order of the query, so values are never
            // spliced into the SQL text.
            cursor = myDataBase.rawQuery(query3, new String[]{userId, subjectId});
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    StakeHolderListModel model = new StakeHolderListModel();
                    model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    model.consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                    model.screening_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_screen_form_status"));
                    model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
                    modelList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return modelList;
    }

    /**
     * Sets headerValue on the row that matches user, project, activity, subject and stakeholder.
     * When no row matches, nothing changes and nothing is inserted. The single update runs in its
     * own transaction, which nests inside a caller's transaction in database mode.
     */
    public void updateToTableSingle(String userId, String projId, String actId, String subId, String stackholderId, String header) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        ContentValues cv = new ContentValues();
        cv.put("headerValue", header);

        String table = "pendingStackholders";
        String condition = "user_id=? AND project_id=? AND activity_id" +
                "=? AND subject_id=? AND stakeholder_id=?";
        String whereArgs[] = {userId, projId, actId, subId, stackholderId};
        // CONFLICT_REPLACE would act only if the update broke a unique constraint; headerValue
        // carries none, so this behaves as a plain update.
        myDataBase.updateWithOnConflict(table, cv, condition, whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Re-creates pending rows from models read elsewhere, taking project, activity, subject,
     * offline flag and cluster values from each model rather than from parameters; userId and
     * roleId go to every row. tracking_form_status is fixed to "pending" and both form statuses to
     * 1. As in insertToTable, an existing row with the same id is replaced, which resets the is_
     * flags to 0.
     */
    public void insertToPendingFromComplete(List<StakeHolderListModel> modelList, String userId, String roleId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        myDataBase.beginTransactionNonExclusive();
        for (StakeHolderListModel model : modelList) {
            if (model.stackholder_id != null && model.stackholder_id.length() > 0) {
                ContentValues cv = new ContentValues();
                cv.put("user_id", userId);
                cv.put("project_id", model.project_id);
                cv.put("activity_id", model.activity_id);
                cv.put("subject_id", model.subject_id);
                cv.put("is_offline", model.isOffline);
                cv.put("role_id", roleId);
                // created_date, cluster and followup_start_date are stored as given, null
                // included, without the fallbacks that insertToTable applies.
                cv.put("created_date", model.created_date);
                cv.put("cluster_id", model.cluster_id);
                cv.put("cluster_name", model.cluster_name);
                cv.put("location_id", model.locationId);
                cv.put("location_name", model.locationName);
                cv.put("followup_start_date", model.followup_start_date);
                cv.put("stakeholder_id", (model.stackholder_id == null ? "" : model.stackholder_id));
                cv.put("headerValue", (model.headerValue == null ? "" : model.headerValue));
                cv.put("tracking_form_status", "pending");
                cv.put("form_id", (model.form_id == null ? "" : model.form_id));
                // The text "1" is stored as the integer 1 through the column's INTEGER affinity,
                // so readers get 1 from getInt.
                cv.put("data_collector_consent_form_status", "1"); //default "1"
                cv.put("data_collector_screen_form_status", "1"); //default "1"
                // Case ids share this handle and transaction, so they commit together with the
                // pending rows.
                if (model.stakeholder_case_data != null)
                    new StakeholderIdsTable(myDataBase).insertToTable(model.stakeholder_case_data);
                myDataBase.insertWithOnConflict("pendingStackholders", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Renames the primary key of the row for this user and role. When no row holds oldValue,
     * nothing happens. If newValue already belongs to another row, the primary key constraint
     * rejects the update. stakeholder_ids_table is not changed here, so the joined readers find
     * the renamed row only once that table also uses newValue.
     */
    public void updateStakeHolderId(String oldValue, String newValue, String userId, String roleId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("stakeholder_id", newValue);
        myDataBase.update("pendingStackholders", cv, "user_id=? AND role_id=? AND stakeholder_id=? ",
                new String[]{userId, roleId, oldValue});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Pages through open rows for one user, project, activity and subject, one row per stakeholder, and only
     * stakeholders that have a row in stakeholder_ids_table. CAST sorts ids by number, so "9"
     * comes before "10"; an id without leading digits casts to 0.
     */
    public List<StakeHolderListModel> getPendingStakeHoldersByRange(String userId, String projId, String actId, String subId,
                                                                    String roleID, int limit, int start) {
        // Returns an empty list when the query fails or finds nothing; errors are printed, not
        // thrown.
        List<StakeHolderListModel> modelList = new ArrayList<>();

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        String query2;
        Cursor cursor = null;
        query2 = "SELECT * FROM pendingStackholders a INNER JOIN " +
                "stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id" +
                " WHERE a.is_refusal = '0' AND a.is_householde_lock='0' AND a.is_completed='0'" +
                " AND a.user_id=?" +
                " AND a.project_id=? AND a.activity_id=? AND a.role_id=?" +
                " AND a.subject_id=?";
        // SQLite reads LIMIT a,b as an offset of a rows and a count of b rows, so limit here is
        // the number of rows skipped and start is the page size. Example: limit 20 and start 10
        // return the 21st to 30th stakeholders in ascending numeric id order.
        query2 += " GROUP BY a.stakeholder_id ORDER BY CAST(a.stakeholder_id AS INTEGER) ASC LIMIT " + limit + "," + start;
        try {
            // Bound in the ? order: user, project, activity, role, subject.
            cursor = myDataBase.rawQuery(query2, new String[]{userId, projId, actId, roleID, subId});
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    StakeHolderListModel model = new StakeHolderListModel();
                    model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    model.consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                    model.screening_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_screen_form_status"));
                    model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
                    try {
                        // The join guarantees that both stakeholder_id columns are equal, so case
                        // data is attached to each model read here; a missing column is printed
                        // and the model is still added.
                        if (model.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                            model.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                            model.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                            model.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                            model.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                            model.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                            model.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                            model.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                            model.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    modelList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return modelList;
    }

    /**
     * Same joined query and paging as getPendingStakeHoldersByRange, but sorted by numeric
     * stakeholder_id in descending order, so larger ids come first.
     */
    public List<StakeHolderListModel> getPendingHolderByRangeAscending(String userId, String proj_id, String actId, String subId,
                                                                       String roleID, int limit, int start) {
        List<StakeHolderListModel> modelList = new ArrayList<>();

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        String query2;
        Cursor cursor = null;
        query2 = "SELECT * FROM pendingStackholders a INNER JOIN " +
                "stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id" +
                " WHERE a.is_refusal = '0' AND a.is_householde_lock='0' AND a.is_completed='0'" +
                " AND a.user_id=?" +
                " AND a.project_id=? AND a.activity_id=? AND a.role_id=?" +
                " AND a.subject_id=?";
        // The offset comes before the count here as well. Example: limit 0 and start 10 give the
        // ten largest ids.
        query2 += " GROUP BY a.stakeholder_id ORDER BY CAST(a.stakeholder_id AS INTEGER) DESC LIMIT " + limit + "," + start;
        try {
            cursor = myDataBase.rawQuery(query2, new String[]{userId, proj_id, actId, roleID, subId});
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    StakeHolderListModel model = new StakeHolderListModel();
                    model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    model.consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                    model.screening_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_screen_form_status"));
                    model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
                    try {
                        if (model.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                            model.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                            model.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                            model.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                            model.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                            model.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                            model.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                            model.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                            model.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    modelList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return modelList;
    }

    /**
     * Pages through a user's open rows for one subject, across all projects, activities and roles,
     * keeping only stakeholders that also have rows in stakeholderViewDetail and
     * stakeholder_ids_table, largest numeric id first. The offset-then-count order of LIMIT is the
     * same as in the other range readers.
     */
    public List<StakeHolderListModel> getPendingStakeHoldersAlertByRange(String userId, String subId, int limit, int start) {
        List<StakeHolderListModel> modelList = new ArrayList<>();

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        String query2;
        Cursor cursor = null;
        query2 = "SELECT * FROM pendingStackholders a INNER JOIN " +
                "stakeholderViewDetail c ON a.stakeholder_id= c.stakeholder_id INNER JOIN " +
                "stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id" +
                " WHERE a.is_refusal = '0' AND a.is_householde_lock='0' AND a.is_completed='0'" +
                " AND a.user_id=?" +
                " AND a.subject_id=?";
        // GROUP BY keeps one row per stakeholder even when either joined table holds several rows
        // for it.
        query2 += " GROUP BY a.stakeholder_id ORDER BY CAST(a.stakeholder_id AS INTEGER) DESC LIMIT " + limit + "," + start;

        try {
            cursor = myDataBase.rawQuery(query2, new String[]{userId, subId});
            // A fresh cursor sits before its first row, so this moveToNext lands on the first row
            // and the inner loop reads from there.
            while (cursor != null && cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {
                    StakeHolderListModel model = new StakeHolderListModel();
                    model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    model.consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                    model.screening_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_screen_form_status"));
                    model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
                    try {
                        if (model.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                            model.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                            model.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                            model.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                            model.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                            model.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                            model.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                            model.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                            model.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    modelList.add(model);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Errors, including those from the case data reads, end with an empty or partial list
            // rather than an exception.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return modelList;
    }

    /**
     * Searches a user's rows for one role and subject, across projects and activities and whatever
     * their refusal, lock or completed flags. A stakeholder matches when its id, combinational id,
     * cluster name or any question answer in pendingStakeHolderDetails fits a pattern built from
     * text. GROUP BY returns each stakeholder once even when several answers match.
     */
    public List<StakeHolderListModel> getPendingStakeHoldersAlertByLike(String userId, String subId, String roleID, String text) {
        List<StakeHolderListModel> modelList = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        String query2;
        Cursor cursor = null;
        try {
            // SQLite LIKE ignores case for ASCII letters, and any % or _ inside text also acts as
            // a wildcard.
            query2 = "SELECT * FROM pendingStackholders a JOIN " +
                    "pendingStakeHolderDetails b ON a.stakeholder_id= b.stakeholder_id JOIN " +
                    "stakeholder_ids_table c ON a.stakeholder_id= c.stakeholder_id" +
                    " WHERE a.user_id=?" +
                    " AND a.role_id=?" +
                    " AND a.subject_id = ?" +
                    " AND ((a.stakeholder_id LIKE ?) OR" +
                    " (c.combinational_id LIKE ?) OR" +
                    " (a.cluster_name LIKE ? OR a.cluster_name LIKE ?) OR" +
                    " (c.combinational_id LIKE ? OR c.combinational_id LIKE ? OR c.combinational_id LIKE ?) OR" +
                    " (b.question_answer LIKE ? OR b.question_answer LIKE ? OR b.question_answer LIKE ?))";
            query2 += " GROUP BY a.stakeholder_id";

            // search patterns are bound in the order of the LIKE placeholders
            String[] likeArgs = {text + "%", text + "%", text + ",%", "%" + text, text + "-%", "%-" + text + "-%",
                    "%-" + text, text + "%", "%" + text + "%", "%" + text};
            // The three leading values fill the first three ? marks and the ten patterns follow.
            // Example: for text "12", a combinational_id "A-12-B" matches "%-12-%", and a
            // cluster_name "North,12" fails "12,%" but matches "%12".
            String[] queryArgs = new String[3 + likeArgs.length];
            queryArgs[0] = userId;
            queryArgs[1] = roleID;
            queryArgs[2] = subId;
            // The patterns are copied after index 2, keeping the same order as the LIKE
            // placeholders in the query.
            System.arraycopy(likeArgs, 0, queryArgs, 3, likeArgs.length);
            cursor = myDataBase.rawQuery(query2, queryArgs);
            // With no rows, moveToFirst is false and the empty list is returned; finally then
            // closes the cursor.
            if (cursor != null)
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel model = new StakeHolderListModel();
                        model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        model.consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                        model.screening_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_screen_form_status"));
                        model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                        model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
                        try {
                            if (model.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                                model.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                                model.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                                model.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                                model.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                                model.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                                model.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                                model.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                                model.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        modelList.add(model);
                        cursor.moveToNext();
                    }
                }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return modelList;
    }

    /**
     * Same search and pattern binding as getPendingStakeHoldersAlertByLike, limited to open rows
     * of one project and activity.
     */
    public List<StakeHolderListModel> getPendingStakeHoldersByLike(String userId, String proj_id, String actId, String subId, String roleID, String text) {
        List<StakeHolderListModel> modelList = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        String query2;
        Cursor cursor = null;
        try {
            query2 = "SELECT * FROM pendingStackholders a JOIN " +
                    "pendingStakeHolderDetails b ON a.stakeholder_id= b.stakeholder_id JOIN " +
                    "stakeholder_ids_table c ON a.stakeholder_id= c.stakeholder_id" +
                    " WHERE a.is_refusal = '0' AND a.is_householde_lock='0' AND a.is_completed='0'" +
                    " AND a.user_id=?" +
                    " AND a.project_id=?" +
                    " AND a.activity_id=?" +
                    " AND a.role_id=?" +
                    " AND a.subject_id = ?" +
                    " AND ((a.stakeholder_id LIKE ?) OR" +
                    " (c.combinational_id LIKE ?) OR" +
                    " (a.cluster_name LIKE ? OR a.cluster_name LIKE ?) OR" +
                    " (c.combinational_id LIKE ? OR c.combinational_id LIKE ? OR c.combinational_id LIKE ?) OR" +
                    " (b.question_answer LIKE ? OR b.question_answer LIKE ? OR b.question_answer LIKE ?))";
            query2 += " GROUP BY a.stakeholder_id";

            // search patterns are bound in the order of the LIKE placeholders
            String[] likeArgs = {text + "%", text + "%", text + ",%", "%" + text, text + "-%", "%-" + text + "-%",
                    "%-" + text, text + "%", "%" + text + "%", "%" + text};
            // Five leading values (user, project, activity, role, subject) fill the first five ?
            // marks in that order. Any other count would shift every LIKE pattern onto the wrong
            // placeholder.
            String[] queryArgs = new String[5 + likeArgs.length];
            queryArgs[0] = userId;
            queryArgs[1] = proj_id;
            queryArgs[2] = actId;
            queryArgs[3] = roleID;
            queryArgs[4] = subId;
            System.arraycopy(likeArgs, 0, queryArgs, 5, likeArgs.length);
            cursor = myDataBase.rawQuery(query2, queryArgs);
            if (cursor != null)
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel model = new StakeHolderListModel();
                        model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        model.consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                        model.screening_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_screen_form_status"));
                        model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                        model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
                        try {
                            if (model.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                                model.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                                model.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                                model.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                                model.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                                model.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                                model.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                                model.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                                model.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        modelList.add(model);
                        cursor.moveToNext();
                    }
                    // On this path the cursor is closed after reading, and finally closes it again
                    // on the way out.
                    cursor.close();
                }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return modelList;
    }

    /**
     * Counts the open rows that getPendingStakeHolders returns for the same arguments. It uses no
     * join with stakeholder_ids_table, so it can exceed the total that the range readers page
     * through, since they need that join.
     */
    public int getPendingStakeHoldersCount(String userId, String projId, String actId, String subId, String roleID) {
        int count = 0;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        String selectColumns[] = null;
        String selectCondition = "is_refusal= 0 AND is_householde_lock= 0 AND is_completed= 0 AND user_id=? AND project_id=? AND activity_id=? AND role_id=? AND subject_id=? ";
        String selectArguments[] = {userId, projId, actId, roleID, subId};
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("pendingStackholders", selectColumns, selectCondition, selectArguments, null, null, null, null);
            // The count is read from the cursor without iterating it; an error leaves 0.
            if (cursor != null)
                count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return count;
    }

    /**
     * Counts the grouped rows of the same joined query that getPendingStakeHoldersAlertByRange
     * pages through, without LIMIT, so it equals the number of stakeholders that method can return
     * in total; an error gives 0.
     */
    public int getPendingStakeHoldersAlertCount(String userId, String subId) {
        int count = 0;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        String query2 = "SELECT * FROM pendingStackholders a INNER JOIN " +
                "stakeholderViewDetail c ON a.stakeholder_id= c.stakeholder_id INNER JOIN " +
                "stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id" +
                " WHERE a.is_refusal = '0' AND a.is_householde_lock='0' AND a.is_completed='0'" +
                " AND a.user_id=?" +
                " AND a.subject_id=?";
        query2 += " GROUP BY a.stakeholder_id ORDER BY CAST(a.stakeholder_id AS INTEGER) DESC ";

        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery(query2, new String[]{userId, subId});
            if (cursor != null)
                count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return count;
    }

    /**
     * Writes the integer status into the column whose name is passed, on the row for this user,
     * role and stakeholder. The name becomes a column of the UPDATE statement, so it must exist in
     * pendingStackholders; an unknown name makes the statement fail.
     */
    public void updateColumn(String userId, String roleId, String stakeholderId, int status, String column) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(column, status);
        myDataBase.update("pendingStackholders", cv, "user_id=? AND role_id=? AND stakeholder_id=? ",
                new String[]{userId, roleId, stakeholderId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Sets the consent status on rows matched by user and stakeholder only. Since stakeholder_id
     * is the primary key, at most one row changes.
     */
    public void updateConsent(String userId, String projId, String actId, String subId, String roleId, String stakeHolderId, int consentFormStatus) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("data_collector_consent_form_status", consentFormStatus);
        myDataBase.update("pendingStackholders", cv, "user_id=? AND stakeholder_id=? ",
                new String[]{userId, stakeHolderId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Sets the screening status on rows matched by user and stakeholder only, so at most one row
     * changes.
     */
    public void updateScreenForm(String userId, String projId, String actId, String subId, String roleId, String stakeHolderId, int screenFormStatus) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("data_collector_screen_form_status", screenFormStatus);
        myDataBase.update("pendingStackholders", cv, "user_id=? AND stakeholder_id=? ",
                new String[]{userId, stakeHolderId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Deletes the open rows of the user, project, activity, subject and role that have the given
     * offline mode. Rows with any of is_refusal, is_householde_lock or is_completed not 0 are
     * kept.
     */
    public void deleteItems(String userId, String projId, String actId, String subId, int isOfflineMode, String roleId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        String table = "pendingStackholders";
        String condition = "is_refusal= 0 AND is_householde_lock= 0 AND " +
                "is_completed= 0 AND user_id=? AND project_id=? AND "
                + "activity_id=? AND subject_id=? " +
                "AND is_offline= " + isOfflineMode + " AND role_id=? ";
        // Bound in the ? order of the condition: user, project, activity, subject, role;
        // isOfflineMode is already written into the SQL text as a number.
        String whereArgs[] = {userId, projId, actId, subId, roleId};
        myDataBase.delete(table, condition, whereArgs);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Deletes one stakeholder's row only while it is still open and belongs to the given user,
     * project, activity, subject and role. A flagged row, or one with other ids, stays.
     */
    public void deleteItemStackHolderId(String userId, String projId, String actId, String subId, String roleId, String stackHolderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        String table = "pendingStackholders";
        String condition = "is_refusal= 0 AND is_householde_lock= 0 AND " +
                "is_completed= 0 AND user_id=? AND project_id=? AND "
                + "activity_id=? AND subject_id=? " +
                "AND role_id=? AND stakeholder_id=? ";

        String whereArgs[] = {userId, projId, actId, subId, roleId, stackHolderId};
        myDataBase.delete(table, condition, whereArgs);
        if (dbHelper != null)
            myDataBase.close();
    }
}
