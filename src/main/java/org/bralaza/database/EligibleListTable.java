/*
 * Stores stakeholder rows eligible for a user, project, activity, subject and role in the local
 * eligibleStackholders SQLite table, and reads them back as StakeHolderListModel objects. Several
 * reads join stakeholder_ids_table to attach case data. One read does the opposite and returns
 * only stakeholders that have no row there. An instance either wraps a helper, so each method
 * opens its own database and closes it before returning, or wraps an already open database that it
 * uses without closing, so the caller keeps ownership. Inserts run in one transaction and also
 * write case data through StakeholderIdsTable on the same connection.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.LocationModel;
import org.bralaza.serviceModel.StakeHolderListModel;

public class EligibleListTable {

    /**
     * stakeholder_id is the only key, so the table holds one row per stakeholder id regardless of
     * user, project, activity, subject or role. A later insert with the same id for another user
     * replaces the earlier row. Every column is VARCHAR, so SQLite gives each one TEXT affinity.
     */
    private static final String CREATE_TABLE_ELIGIBLE_STAKEHOLDERS = "CREATE  TABLE IF NOT EXISTS eligibleStackholders ( " +
            "stakeholder_id VARCHAR PRIMARY KEY NOT NULL ," +
            "user_id VARCHAR ," +
            "subject_id VARCHAR ," +
            "form_id VARCHAR , " +
            "project_id VARCHAR , " +
            "activity_id VARCHAR , " +
            "cluster_id VARCHAR , " +
            "cluster_name VARCHAR , " +
            "location_id VARCHAR , " +
            "location_name VARCHAR , " +
            "created_date VARCHAR , " +
            "tracking_form_status VARCHAR , " +
            "is_offline VARCHAR , " +
            "role_id VARCHAR , " +
            "headerValue VARCHAR)";
    /**
     * Connection used by every method. In helper mode it is reassigned from the helper at the
     * start of each call; otherwise it is the database passed to the constructor.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Stays null when the instance was built from an SQLiteDatabase. Every method checks it to
     * decide whether to open and close the database itself.
     */
    private DbHelper dbHelper;
    private String TAG = EligibleListTable.class.getSimpleName();

    /**
     * Helper mode: each method gets a readable or writable database from this helper and closes it
     * in its own cleanup.
     */
    public EligibleListTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Borrowed mode: the given database is used as is and never closed here. This lets callers run
     * these methods inside their own open connection or transaction.
     */
    public EligibleListTable(SQLiteDatabase databaseObj) {
        this.myDataBase = databaseObj;
    }

    /**
     * IF NOT EXISTS makes repeated calls leave an existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_ELIGIBLE_STAKEHOLDERS);
    }

    /**
     * Removes the rows that match all six values at once. Rows that differ in any one of them,
     * such as another role, are kept.
     */
    public void deleteItems(String userId, String projectId, String activityId, String subjectId, int isOffline, String role_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // is_offline is written into the SQL as a number rather than bound. The column has TEXT
        // affinity, so insertToTable stores an int 1 as text '1'. SQLite applies that text
        // affinity to the literal 1 before comparing, so the match still succeeds.
        myDataBase.delete("eligibleStackholders",
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND is_offline= " + isOffline + " AND role_id=? "
                , new String[]{userId, projectId, activityId, subjectId, role_id});
        if (dbHelper != null)
            myDataBase.close();

    }

    /**
     * Returns every stakeholder for the user and subject that also has a row in
     * stakeholder_ids_table, across all projects, activities and roles. Stakeholders without such
     * a row are left out; getStakeholderWithoutCaseId returns exactly those. On any query error
     * the list built so far is returned.
     */
    public List<StakeHolderListModel> getEligibilityStakeHoldersAlert(String userId, String subjectId) {

        Cursor cursor = null;
        List<StakeHolderListModel> pendingStakeHolderList = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        try {
            // GROUP BY keeps one row per stakeholder even when the join finds several id rows.
            // Casting to INTEGER sorts the ids as numbers: "10" comes before "9", where text order
            // would put "9" first. Ids that do not begin with digits cast to 0 and sort last.
            String selectQuery = "SELECT * FROM eligibleStackholders a" +
                    " INNER JOIN stakeholder_ids_table b" +
                    " ON a.stakeholder_id= b.stakeholder_id WHERE a.user_id=?" +
                    " AND a.subject_id=?" +
                    " GROUP BY a.stakeholder_id ORDER BY CAST(a.stakeholder_id AS INTEGER) DESC ";

            cursor = myDataBase.rawQuery(selectQuery, new String[]{userId, subjectId});
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    StakeHolderListModel details = new StakeHolderListModel();
                    details.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    details.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    details.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    details.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    details.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    details.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    details.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    details.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    details.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    // The id read just above is compared with the same column, so the case data is
                    // filled whenever stakeholder_id is not null. A null id throws a
                    // NullPointerException here, which the catch absorbs, and
                    // stakeholder_case_data stays null.
                    try {
                        if (details.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                            details.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                            details.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                            details.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                            details.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                            details.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                            details.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                            details.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                            details.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The model is added even when reading its case data failed, so callers must
                    // handle a null stakeholder_case_data.
                    pendingStakeHolderList.add(details);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The cursor may already have been closed inside the try. This second close covers the
            // paths where an exception skipped that one.
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        return pendingStakeHolderList;
    }

    /**
     * Searches one user, project, activity, role and subject scope for stakeholders whose id,
     * combination id, cluster name or any stored answer matches the text. Both joins are inner, so
     * a stakeholder needs at least one pending detail row and one id row to appear. GROUP BY
     * collapses the many answer rows per stakeholder into one result.
     */
    public List<StakeHolderListModel> getEligibleStakeHoldersByLike(String userId, String projectId, String activityId, String subjectId, String roleId, String searchedText) {

        Cursor cursor = null;
        List<StakeHolderListModel> stakeHolderList = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        try {

            // Matches the searched text against stakeholder id, combinational id, cluster name and answers
            String query = "SELECT * FROM eligibleStackholders a" +
                    " JOIN pendingStakeHolderDetails b" +
                    " ON a.stakeholder_id= b.stakeholder_id" +
                    " JOIN stakeholder_ids_table c" +
                    " ON a.stakeholder_id= c.stakeholder_id" +
                    " WHERE" +
                    " a.user_id=?" +
                    " AND a.project_id=?" +
                    " AND a.activity_id=?" +
                    " AND a.role_id=?" +
                    " AND a.subject_id = ?" +
                    " AND ((a.stakeholder_id LIKE ?)" +
                    " OR (c.combinational_id LIKE ?)" +
                    " OR (a.cluster_name LIKE ? OR a.cluster_name LIKE ?)" +
                    " OR (c.combinational_id LIKE ? OR c.combinational_id LIKE ? OR c.combinational_id LIKE ?)" +
                    " OR (b.question_answer LIKE ? OR b.question_answer LIKE ? OR b.question_answer LIKE ?))" +
                    " GROUP BY a.stakeholder_id";
            // There are fifteen values for the fifteen placeholders, in query order. For
            // searchedText "12" the patterns are: id "12%"; combination id "12%"; cluster name
            // "12,%" or "%12"; combination id "12-%", "%-12-%" or "%-12"; answer "12%", "%12%" or
            // "%12". So "12-7-3" and "4-12-9" both match through the dash patterns. A % or _ typed
            // by the user acts as a wildcard, and SQLite LIKE ignores ASCII case.
            String[] queryArgs = new String[]{userId, projectId, activityId, roleId, subjectId,
                    searchedText + "%",
                    searchedText + "%",
                    searchedText + ",%", "%" + searchedText,
                    searchedText + "-%", "%-" + searchedText + "-%", "%-" + searchedText,
                    searchedText + "%", "%" + searchedText + "%", "%" + searchedText};

            cursor = myDataBase.rawQuery(query, queryArgs);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    StakeHolderListModel details = new StakeHolderListModel();
                    details.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    details.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    details.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    details.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    details.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    details.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    details.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    details.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    details.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    try {
                        if (details.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                            details.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                            details.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                            details.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                            details.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                            details.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                            details.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                            details.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                            details.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stakeHolderList.add(details);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        return stakeHolderList;
    }

        /**
         * Returns one page of the user's stakeholders that have case data, newest case first.
         * start and limit are written straight into the SQL as an offset and a count.
         */
        public List<StakeHolderListModel> getEligibleStakeHoldersByRange (String userId, String
                projectId, String
                        activityId, String
                                subjectId, String
                                        roleId,int start,int limit){

            Cursor cursor = null;
            List<StakeHolderListModel> stakeHolderList = new ArrayList<>();
            if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
            try {

                // In SQLite, LIMIT start,limit means skip start rows and return at most limit
                // rows. For example, start 20 and limit 10 gives the 21st to 30th stakeholders.
                // GROUP BY is applied before the limit, so each page counts distinct stakeholders.
                String query = "SELECT * FROM eligibleStackholders a" +
                        " INNER JOIN stakeholder_ids_table b" +
                        " ON a.stakeholder_id= b.stakeholder_id WHERE a.user_id=?" +
                        " AND a.subject_id=?" +
                        " AND a.project_id=?" +
                        " AND a.activity_id=?" +
                        " AND a.role_id=?" +
                        " GROUP BY a.stakeholder_id ORDER BY b.case_id DESC LIMIT " + start + "," + limit;
                // The bind order here is user, subject, project, activity, role, matching this
                // query's WHERE order. That order differs from the other methods, so it must
                // change whenever the query does.
                cursor = myDataBase.rawQuery(query, new String[]{userId, subjectId, projectId, activityId, roleId});

                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel details = new StakeHolderListModel();
                        details.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        details.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        details.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        details.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        details.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        details.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        details.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        details.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        details.created_date = cursor.getString(cursor.getColumnIndex("created_date"));

                        try {
                            if (details.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                                details.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                                details.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                                details.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                                details.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                                details.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                                details.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                                details.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                                details.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        stakeHolderList.add(details);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (dbHelper != null)
                myDataBase.close();
            }
            return stakeHolderList;
        }

        /**
         * Counts rows in eligibleStackholders alone, with no join. Stakeholders that lack case
         * data are included, so the count can exceed the total number of rows that
         * getEligibleStakeHoldersByRange can page through. It returns 0 when the query fails.
         */
        public int getEligibleStakeHoldersCount (String
                userId, String projectId, String activityId, String subjectId, String roleId){
            if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            int i = 0;

            try {
                String whereClause = "user_id=? AND project_id=? AND activity_id=? AND role_id=? AND subject_id=? ";
                String[] whereArgs = new String[]{userId, projectId, activityId, roleId, subjectId};
                // The count comes from the number of rows the cursor holds, so every matching row
                // is selected to obtain it.
                cursor = myDataBase.query("eligibleStackholders", null, whereClause, whereArgs, null, null, null, null);
                if (cursor != null) {
                    i = cursor.getCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (dbHelper != null)
                myDataBase.close();
            }

            return i;
        }

        /**
         * Reads the same scope as the count, without any join. The returned models therefore never
         * carry stakeholder_case_data.
         */
        public List<StakeHolderListModel> getStakeHolders (String userId, String
                projectId, String
                        activityId, String
                                subjectId, String roleId){
            List<StakeHolderListModel> stakeHolderList = new ArrayList<>();
            if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

            String whereClause = "user_id=? AND project_id=? AND activity_id=? AND role_id=? AND subject_id=? ";
            String[] whereArgs = new String[]{userId, projectId, activityId, roleId, subjectId};

            Cursor cursor = null;
            // This method has no catch. A query error is thrown to the caller after the finally
            // block has closed the cursor and, in helper mode, the database.
            try {
            cursor = myDataBase.query("eligibleStackholders", null, whereClause, whereArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    StakeHolderListModel details = new StakeHolderListModel();
                    details.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    details.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    details.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    details.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    details.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    details.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    details.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    details.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    details.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    stakeHolderList.add(details);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (dbHelper != null)
                    myDataBase.close();
            }
            return stakeHolderList;
        }

        /**
         * Returns the user's stakeholders for the subject that have no row in
         * stakeholder_ids_table, across all projects, activities and roles. It is the complement
         * of getEligibilityStakeHoldersAlert.
         */
        public List<StakeHolderListModel> getStakeholderWithoutCaseId (String userId, String subjectId){

            Cursor cursor = null;
            List<StakeHolderListModel> stakeHolderList = new ArrayList<>();
            if (dbHelper != null)
                myDataBase = dbHelper.getWritableDatabase();

            try {
                // LEFT JOIN keeps every eligible row, and "b.stakeholder_id IS NULL" then keeps
                // only those the join found no partner for. Selecting a.* keeps the columns to
                // this table alone.
                String
                        query = "SELECT a.* FROM eligibleStackholders a LEFT JOIN stakeholder_ids_table b" +
                        " ON a.stakeholder_id= b.stakeholder_id WHERE b.stakeholder_id IS NULL" +
                        " AND a.user_id=?" +
                        " AND a.subject_id=?";
                cursor = myDataBase.rawQuery(query, new String[]{userId, subjectId});

                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel details = new StakeHolderListModel();
                        details.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        details.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        details.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        details.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        details.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        details.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        details.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        details.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        details.created_date = cursor.getString(cursor.getColumnIndex("created_date"));

                        stakeHolderList.add(details);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (dbHelper != null)
                    myDataBase.close();
            }
            return stakeHolderList;
        }

        /**
         * Writes each model under the given user, project, activity, subject, role and offline
         * flag. Because stakeholder_id is the key, a row already stored under the same id is
         * replaced. If the list repeats an id, the last occurrence wins. An empty list commits an
         * empty transaction.
         */
        public void insertToTable (List < StakeHolderListModel > stakeHolderList, String userId,
        String projectId,
        String activityId, String subjectId,int isOffline, String roleId){

            if (dbHelper != null)
                myDataBase = dbHelper.getWritableDatabase();
            // All rows are committed together only once setTransactionSuccessful is reached, so
            // either none or all of the list is written.
            myDataBase.beginTransactionNonExclusive();
            for (StakeHolderListModel details : stakeHolderList) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("user_id", userId);
                initialValues.put("stakeholder_id", details.stackholder_id);
                List<LocationModel> area = details.area;
                // The cluster id comes from the first area entry when it has one, otherwise from
                // the model. If both are null the column is left out, and the replaced row ends up
                // with NULL there.
                if (area != null && area.size() > 0 && area.get(0).clusterId != null) {
                    initialValues.put("cluster_id", area.get(0).clusterId);
                } else if (details.cluster_id != null) {
                    initialValues.put("cluster_id", details.cluster_id);
                }
                // The cluster name follows the same rule, and is checked apart from the id. A row
                // may therefore take its id from the area and its name from the model.
                if (area != null && area.size() > 0 && area.get(0).clusterName != null) {
                    initialValues.put("cluster_name", area.get(0).clusterName);
                } else if (details.cluster_name != null) {
                    initialValues.put("cluster_name", details.cluster_name);
                }

                initialValues.put("headerValue", details.headerValue);
                initialValues.put("form_id", details.form_id);
                initialValues.put("tracking_form_status", details.status);
                initialValues.put("location_id", details.locationId);
                initialValues.put("location_name", details.locationName);
                initialValues.put("project_id", projectId);
                initialValues.put("role_id", roleId);
                initialValues.put("created_date", details.created_date);
                initialValues.put("activity_id", activityId);
                initialValues.put("is_offline", isOffline);
                initialValues.put("subject_id", subjectId);

                // The case data is written through the same open database, so it joins this
                // transaction and is committed or abandoned with the eligible rows.
                if (details.stakeholder_case_data != null) {
                    new StakeholderIdsTable(myDataBase).insertToTable(details.stakeholder_case_data);
                }
                // With CONFLICT_REPLACE, SQLite deletes the old row that has this stakeholder_id
                // and inserts the new one. Columns not put in initialValues therefore do not keep
                // their old values.
                myDataBase.insertWithOnConflict("eligibleStackholders", null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
            }

            // Marks the work as successful so that endTransaction commits it instead of rolling it
            // back.
            myDataBase.setTransactionSuccessful();
            myDataBase.endTransaction();
            if (dbHelper != null)
                myDataBase.close();
        }

        /**
         * Renames a stakeholder's key in this table only, for rows matching the user and role.
         * stakeholder_ids_table is not changed here, so the joins above no longer match until that
         * table is updated as well.
         */
        public void updateStakeHolderId (String oldStakeHolderId, String newStakeHolderId, String userId, String
        roleId){
            if (dbHelper != null)
                myDataBase = dbHelper.getWritableDatabase();

            ContentValues initialValues = new ContentValues();
            initialValues.put("stakeholder_id", newStakeHolderId);

            String whereCaluse = "user_id=? AND role_id=? AND stakeholder_id=? ";
            String[] whereArgus = new String[]{userId, roleId, oldStakeHolderId};
            // If newStakeHolderId is already used by another row, the primary key rejects the
            // change and SQLite throws a constraint exception. Nothing here catches it, so in
            // helper mode the database is not closed on that path.
            myDataBase.update("eligibleStackholders", initialValues, whereCaluse, whereArgus);
            if (dbHelper != null)
                myDataBase.close();
        }

    }
