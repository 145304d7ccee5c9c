/*
 * Stores and reads potential-case stakeholder rows in the SQLite table potential_case_table,
 * scoped by user, project, activity, subject and role. A table object either opens and closes its
 * own connection on each call through a DbHelper taken from a Context, or works on a database
 * handed in by a caller, who keeps ownership of it. insertToTable writes a batch in one
 * transaction and sets each row's is_above_days flag from its potential start date. For one
 * project id it also writes a sync record, and any attached case ids go to stakeholder_ids_table.
 * The readers split rows by that flag, some joined to stakeholder_ids_table to attach case
 * identifiers, while small update and delete methods change the flag, rename a stakeholder or
 * remove rows.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.SomaarthUtils;

public class PotentialCaseStakeHolderListTable {

    /**
     * stakeholder_id is the primary key, so the table keeps at most one row per stakeholder across
     * all users, projects and roles; is_offline is declared VARCHAR while is_above_days is an
     * INTEGER defaulting to 0.
     */
    private static final String CREATE_TABLE_POTENTIAL_STAKEHOLDERS = "CREATE  TABLE IF NOT EXISTS potential_case_table ( stakeholder_id VARCHAR PRIMARY KEY NOT NULL ,user_id VARCHAR ,subject_id VARCHAR ,form_id VARCHAR , project_id VARCHAR , activity_id VARCHAR , cluster_id VARCHAR , cluster_name VARCHAR , location_id VARCHAR , location_name VARCHAR , created_date VARCHAR , tracking_form_status VARCHAR , is_above_days INTEGER DEFAULT 0, potential_start_date VARCHAR , is_offline VARCHAR , role_id VARCHAR , headerValue VARCHAR)";

    /**
     * Connection that every method works on: reassigned from dbHelper at the start of each call in
     * Context mode, or fixed for the object's life when the SQLiteDatabase constructor is used.
     */
    private SQLiteDatabase myDataBase;
    private String TAG = PotentialCaseStakeHolderListTable.class.getSimpleName();

    /**
     * Non-null only in Context mode; each method tests it to decide whether to open and later
     * close myDataBase itself, so a database passed in by a caller is never closed here.
     */
    private DbHelper dbHelper;

    public PotentialCaseStakeHolderListTable(Context c) {
        this.dbHelper = DbHelper.getInstanceDC(c);
    }

    /**
     * Leaves dbHelper null, so the caller must supply an open database and close it later; this
     * lets several table objects share one connection and one transaction.
     */
    public PotentialCaseStakeHolderListTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }


    /**
     * IF NOT EXISTS lets this run without error on a database that already has the table.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_POTENTIAL_STAKEHOLDERS);
    }

    /**
     * Because stakeholder_id is the primary key, this removes at most one row, and only when the
     * other five ids match that row too.
     */
    public void deleteItemStackHolderId(String userId, String projectId, String activityId, String subject_id, String roleId, String stackholder_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        String whereClause = "user_id=?" + " AND " + "project_id=?" + " AND " +
                "activity_id=?" + " AND " + "subject_id=?" + " AND " + "role_id=?" + " AND " + "stakeholder_id=? ";
        String[] whereArgs = new String[]{userId, projectId, activityId, subject_id, roleId, stackholder_id};

        myDataBase.delete("potential_case_table", whereClause, whereArgs);

        if (dbHelper != null)
            myDataBase.close();
    }

    public void deleteItems(String userId, String projectId, String activityId, String subject_id, int isOffline, String roleId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // isOffline is concatenated into the SQL rather than bound; the VARCHAR column's text
        // affinity is applied to the literal, so 1 matches a stored '1'.
        String whereClause = "user_id=?" + " AND " + "project_id=?" + " AND " + "activity_id=?" + " AND " + "subject_id=?" + " AND " + "is_offline= " + isOffline + " AND " + "role_id=? ";
        String[] whereArgs = new String[]{userId, projectId, activityId, subject_id, roleId};

        myDataBase.delete("potential_case_table", whereClause, whereArgs);

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * The inner join returns only stakeholders that have a row in stakeholder_ids_table; flag-1
     * rows without one are left out, unlike getStakeHoldersAboveDays.
     */
    public List<StakeHolderListModel> getStakeHolderAboveDaysWithCase(String userId, String projectId, String activityId, String subjectId, String roleId) {
        List<StakeHolderListModel> modelList = new ArrayList<StakeHolderListModel>();

        if (dbHelper != null)
            this.myDataBase = dbHelper.getReadableDatabase();


        // GROUP BY a.stakeholder_id collapses several case rows for one stakeholder into one
        // result row, so each stakeholder appears once; which joined row supplies the case columns
        // is left to SQLite.
        String QUERY = "SELECT * FROM potential_case_table a JOIN stakeholder_ids_table b ON a.stakeholder_id = b.stakeholder_id WHERE a.user_id=?" + " AND a.project_id=?" + " AND a.activity_id=?" + " AND a.role_id=?" + " AND a.is_above_days= '" + 1 + "'" + " AND a.subject_id=?" + " GROUP BY a.stakeholder_id";

        // a null id never matches, so no rows are read
        Cursor cursor = null;
        if (userId != null && projectId != null && activityId != null && roleId != null && subjectId != null)
            cursor = myDataBase.rawQuery(QUERY, new String[]{userId, projectId, activityId, roleId, subjectId});

        // An empty result is closed and dropped here, so the loop below only runs on a cursor
        // positioned at its first row; otherwise an empty list is returned.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                StakeHolderListModel model = new StakeHolderListModel();

                model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                model.potential_start_date = cursor.getString(cursor.getColumnIndex("potential_start_date"));

                // The query only selects flag 1, so this branch always sets true here.
                if (cursor.getInt(cursor.getColumnIndex("is_above_days")) == 1) {
                    model.isAboveDays = true;
                } else {
                    model.isAboveDays = false;
                }

                // Case identifiers come from joined columns such as case_id, combinational_id and
                // created_on; any exception is printed, and the model is still added, just without
                // stakeholder_case_data.
                try {
                    if (model.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                        StakeHolderListModel.StakeHolderCombinationIds identifiers = new StakeHolderListModel.StakeHolderCombinationIds();
                        model.stakeholder_case_data = identifiers;
                        identifiers.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                        identifiers.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                        identifiers.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                        identifiers.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        identifiers.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                        identifiers.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                        identifiers.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                modelList.add(model);
                cursor.moveToNext();
            }

            cursor.close();
        }

        // Closed only after the cursor, so nothing reads from a closed connection.
        if (dbHelper != null)
            myDataBase.close();

        return modelList;
    }

    /**
     * Same filter as the joined flag-0 reader but on potential_case_table alone, so stakeholders
     * without a case row are included; the flag is bound as the text "0", which the INTEGER
     * column's affinity turns into 0 for the comparison.
     */
    public List<StakeHolderListModel> getStakeHolderBelowDays(String userId, String projectId, String activityId, String subject_id, String roleId) {
        List<StakeHolderListModel> modelList = new ArrayList<StakeHolderListModel>();

        if (dbHelper != null)
            this.myDataBase = dbHelper.getReadableDatabase();

        String selection = "user_id=?" + " AND " +
                "project_id=?" + " AND " +
                "activity_id=?" + " AND " + "role_id=?" + " AND " + "is_above_days=?" + " AND " + "subject_id=? ";
        String[] selectionArgs = new String[]{userId, projectId, activityId, roleId, "0", subject_id};

        // There is no null guard like the joined readers have: every id is bound directly, so each
        // must be non-null.
        Cursor cursor = myDataBase.query("potential_case_table", null, selection, selectionArgs, null, null, null, null);
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                StakeHolderListModel model = new StakeHolderListModel();

                model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                model.potential_start_date = cursor.getString(cursor.getColumnIndex("potential_start_date"));
                model.isAboveDays = cursor.getInt(cursor.getColumnIndex("is_above_days")) == 1;

                modelList.add(model);
                cursor.moveToNext();
            }

            cursor.close();
        }

        if (dbHelper != null)
            myDataBase.close();

        return modelList;
    }

    /**
     * Flag-0 counterpart of getStakeHolderAboveDaysWithCase, with the same inner join and
     * grouping, so only stakeholders with a case row are returned, one result each.
     */
    public List<StakeHolderListModel> getStakeHolderBelowDaysWithCase(String userId, String projectId, String activityId, String subjectId, String roleId) {
        List<StakeHolderListModel> modelList = new ArrayList<StakeHolderListModel>();

        if (dbHelper != null)
            this.myDataBase = dbHelper.getReadableDatabase();

        String QUERY = "SELECT * FROM potential_case_table a JOIN stakeholder_ids_table b ON a.stakeholder_id = b.stakeholder_id WHERE a.user_id=?" + " AND a.project_id=?" + " AND a.activity_id=?" + " AND a.role_id=?" + " AND a.is_above_days= '" + 0 + "'" + " AND a.subject_id=?" + " GROUP BY a.stakeholder_id";

        // a null id never matches, so no rows are read
        Cursor cursor = null;
        if (userId != null && projectId != null && activityId != null && roleId != null && subjectId != null)
            cursor = myDataBase.rawQuery(QUERY, new String[]{userId, projectId, activityId, roleId, subjectId});

        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                StakeHolderListModel model = new StakeHolderListModel();

                model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                model.potential_start_date = cursor.getString(cursor.getColumnIndex("potential_start_date"));
                model.isAboveDays = cursor.getInt(cursor.getColumnIndex("is_above_days")) == 1;

                // Same case-data mapping as the above-days joined reader; a failure leaves
                // stakeholder_case_data null but keeps the model.
                try {
                    if (model.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                        StakeHolderListModel.StakeHolderCombinationIds identifiers = new StakeHolderListModel.StakeHolderCombinationIds();
                        model.stakeholder_case_data = identifiers;
                        identifiers.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                        identifiers.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                        identifiers.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                        identifiers.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        identifiers.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                        identifiers.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                        identifiers.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                modelList.add(model);
                cursor.moveToNext();
            }

            cursor.close();
        }

        if (dbHelper != null)
            myDataBase.close();

        return modelList;
    }

    /**
     * Returns every flag-1 row in the scope whether or not a case row exists; the bound text "1"
     * matches a stored 1 through the column's INTEGER affinity.
     */
    public List<StakeHolderListModel> getStakeHoldersAboveDays(String userId, String projectId, String activityId, String subject_id, String roleId) {
        List<StakeHolderListModel> modelList = new ArrayList<StakeHolderListModel>();

        if (dbHelper != null)
            this.myDataBase = dbHelper.getReadableDatabase();

        String selection = "user_id=?" + " AND " +
                "project_id=?" + " AND " +
                "activity_id=?" + " AND " + "role_id=?" + " AND " + "is_above_days=?" + " AND " + "subject_id=? ";
        String[] selectionArgs = new String[]{userId, projectId, activityId, roleId, "1", subject_id};

        Cursor cursor = myDataBase.query("potential_case_table", null, selection, selectionArgs, null, null, null, null);
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                StakeHolderListModel model = new StakeHolderListModel();

                model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                model.potential_start_date = cursor.getString(cursor.getColumnIndex("potential_start_date"));
                model.isAboveDays = cursor.getInt(cursor.getColumnIndex("is_above_days")) == 1;

                modelList.add(model);
                cursor.moveToNext();
            }

            cursor.close();
        }

        if (dbHelper != null)
            myDataBase.close();

        return modelList;
    }

    /**
     * Filters on the primary key as well, so the returned list holds zero or one model.
     */
    public List<StakeHolderListModel> getStakeholderDetail(String userId, String projectId, String activityId, String subjectId, String roleId, String stakeHolderId) {
        List<StakeHolderListModel> modelList = new ArrayList<StakeHolderListModel>();

        if (dbHelper != null)
            this.myDataBase = dbHelper.getReadableDatabase();

        String selection = "user_id=?" + " AND " +
                "project_id=?" + " AND " + "activity_id=?" + " AND " + "role_id=?" + " AND " + "stakeholder_id=?" + " AND " + "subject_id=? ";
        String[] selectionArgs = new String[]{userId, projectId, activityId, roleId, stakeHolderId, subjectId};

        Cursor cursor = myDataBase.query("potential_case_table", null, selection, selectionArgs, null, null, null, null);
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                StakeHolderListModel model = new StakeHolderListModel();
                // Both form statuses are set to 1 for every row returned rather than read, since
                // the table has no such columns.
                model.consent_form_status = 1;
                model.screening_form_status = 1;
                model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                // The only reader that maps tracking_form_status, which is stored into
                // model.status.
                model.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                model.potential_start_date = cursor.getString(cursor.getColumnIndex("potential_start_date"));
                modelList.add(model);
                cursor.moveToNext();
            }

            cursor.close();
        }

        if (dbHelper != null)
            myDataBase.close();

        return modelList;
    }

    /**
     * Inserts or replaces one row per model inside one non-exclusive transaction, so the batch
     * becomes visible together; user, project, activity, subject, role and offline status come
     * from the arguments for every row, and the other columns come from each model.
     */
    public void insertToTable(List<StakeHolderListModel> beanList, String userId, String projectId, String activityId, String subjectId, int offlineStatus, String roleId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // Both helpers are built on the same handle the transaction is begun on, so they run on
        // this connection.
        SyncPotentialCaseStakeholderTable syncTable = new SyncPotentialCaseStakeholderTable(myDataBase);
        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
        myDataBase.beginTransactionNonExclusive();
        for (StakeHolderListModel model : beanList) {

            ContentValues cv = new ContentValues();

            cv.put("user_id", userId);
            cv.put("stakeholder_id", model.stackholder_id);
            // The first area entry wins over the model's own field: area[0].clusterId "C7" with
            // cluster_id "C3" stores "C7"; an empty area list stores "C3"; if both are null,
            // nothing is put for the column.
            if (model.area != null && model.area.size() > 0 && model.area.get(0).clusterId != null) {
                String clusterId = model.area.get(0).clusterId;
                cv.put("cluster_id", clusterId);
            } else if (model.cluster_id != null)
                cv.put("cluster_id", model.cluster_id);

            if (model.area != null && model.area.size() > 0 && model.area.get(0).clusterName != null) {
                String clusterName = model.area.get(0).clusterName;
                cv.put("cluster_name", clusterName);
            } else if (model.cluster_name != null)
                cv.put("cluster_name", model.cluster_name);

            cv.put("headerValue", model.headerValue);
            cv.put("form_id", model.form_id);
            cv.put("tracking_form_status", model.status);
            cv.put("location_id", model.locationId);
            cv.put("location_name", model.locationName);
            cv.put("project_id", projectId);
            cv.put("role_id", roleId);
            cv.put("created_date", model.created_date);
            cv.put("activity_id", activityId);
            cv.put("is_offline", offlineStatus);
            cv.put("subject_id", subjectId);
            cv.put("potential_start_date", model.potential_start_date);
            int potentialDays = 0;

            // flagged once the potential start date is more than 28 days old
            if (model.potential_start_date != null) {
                // If the helper returns 30, then 30 > 28 and the flag is 1; a result of exactly 28
                // leaves it 0, as does a null start date.
                if (CommonUtils.getDaysBetweenDateAndCurrent(model.potential_start_date) > 28) {
                    potentialDays = 1;
                }
            }
            cv.put("is_above_days", potentialDays);
            // Case identifiers are written to their own table before this row, through the same
            // connection; models without case data write nothing there.
            if (model.stakeholder_case_data != null)
                new StakeholderIdsTable(myDataBase).insertToTable(model.stakeholder_case_data);

            // A sync record is written only when the project id equals "28", ignoring case;
            // projectId must be non-null or this call throws and the loop stops.
            if (projectId.equalsIgnoreCase("28")) {

                String aaId = "";
                try {
                    // The answer stored for question "2505" for this user is passed into the sync
                    // record; if the lookup throws, aaId stays empty and the sync insert still
                    // runs.
                    aaId = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(userId, "2505");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Sync failures are printed and skipped so that one bad record does not stop
                    // the batch; the record carries the value of SomaarthUtils.getCTimeStamp() and
                    // the tag "potential".
                    syncTable.insertToTable(userId, model.stackholder_id, activityId, subjectId, roleId, model.form_id, SomaarthUtils.getCTimeStamp(), projectId, aaId, "potential");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // CONFLICT_REPLACE removes any existing row with this stakeholder_id, whatever its
            // user or project, and inserts the new one. Columns not put, such as cluster_id when
            // neither source has it, end up NULL, and is_offline is stored as text because of the
            // column's VARCHAR type.
            myDataBase.insertWithOnConflict("potential_case_table", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // The transaction is marked successful only after the whole loop, and ending it then
        // commits the batch.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null)
            myDataBase.close();
    }


    /**
     * Matches only by user, role and the primary-key stakeholder_id, so at most one row changes
     * whatever its project or subject; a status of 1 or 0 moves the row between the above-days and
     * below-days readers.
     */
    public void updateAboveDaysStatus(String stakeholder_id, String user_id, String role_id, int status) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("is_above_days", status);

        String whereClause = "user_id=?" + " AND " + "role_id=?" + " AND " +
                "stakeholder_id=? ";
        String[] whereArgs = new String[]{user_id, role_id, stakeholder_id};

        myDataBase.update("potential_case_table", cv, whereClause, whereArgs);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Rewrites the primary key of the matching row; if new_stakeholder_id already belongs to
     * another row, the primary-key constraint makes the update fail. stakeholder_ids_table is not
     * touched, so the joined readers find this row only if that table uses the new id too.
     */
    public void updateStakeHolderId(String exitstance_stakeholder_id, String new_stakeholder_id, String user_id, String role_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("stakeholder_id", new_stakeholder_id);

        String whereClause = "user_id=?" + " AND " + "role_id=?" + " AND " +
                "stakeholder_id=? ";
        String[] whereArgs = new String[]{user_id, role_id, exitstance_stakeholder_id};

        myDataBase.update("potential_case_table", cv, whereClause, whereArgs);
        if (dbHelper != null)
            myDataBase.close();
    }

}
