/*
 * Stores stakeholder rows in the houseHoldLockStackholders SQLite table and reads them back as
 * StakeHolderListModel objects, filtered by user, project, activity, role and subject. An instance
 * built from a Context opens a database from DbHelper at the start of each call and closes it
 * before returning. An instance given an SQLiteDatabase uses that connection and never closes it,
 * so the caller keeps ownership. insertToTable writes a list in one transaction and also stores
 * each model's case data through StakeholderIdsTable on the same connection. The read methods list
 * every match, page with LIMIT, search across joined tables, or count matches.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.StakeHolderListModel;

public class HouseHoldLockListTable {

    private String TAG = RefusalStakeHolderListTable.class.getSimpleName();
    /**
     * Set only by the Context constructor; every method checks it to decide whether to open and
     * close the database itself.
     */
    private DbHelper dbHelper;
    /**
     * In Context mode this is replaced with a fresh connection at the start of each call; in
     * SQLiteDatabase mode it stays the connection passed in.
     */
    private SQLiteDatabase myDataBase;

    public HouseHoldLockListTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    public HouseHoldLockListTable(SQLiteDatabase db) {
        // dbHelper stays null here, so no method on this instance opens or closes a database; the
        // caller must keep db open while the instance is in use.
        this.myDataBase = db;
    }

    /**
     * stakeholder_id is the primary key, so one stakeholder id holds at most one row whatever its
     * user or project. Every column is VARCHAR, which gives text affinity, so the is_offline int
     * is stored as text.
     */
    private static final String CREATE_TABLE_HOUSEHOLD_LOCK_STAKEHOLDERS = "CREATE  TABLE IF NOT EXISTS "
            + "houseHoldLockStackholders" + " ( "
            + "stakeholder_id" + " VARCHAR PRIMARY KEY NOT NULL ,"
            + "user_id" + " VARCHAR ,"
            + "subject_id" + " VARCHAR ,"
            + "form_id" + " VARCHAR , "
            + "project_id" + " VARCHAR , "
            + "cluster_id" + " VARCHAR , "
            + "cluster_name" + " VARCHAR , "
            + "activity_id" + " VARCHAR , "
            + "tracking_form_status" + " VARCHAR ,"
            + "is_offline" + " VARCHAR ,"
            + "created_date" + " VARCHAR ,"
            + "role_id" + " VARCHAR ,"
            + "headerValue" + " VARCHAR"
            + ")";


    /**
     * IF NOT EXISTS makes a repeated call leave an existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_HOUSEHOLD_LOCK_STAKEHOLDERS);
    }


    /**
     * Removes only rows matching all six values. isOffline is written into the SQL as a number and
     * the other five are bound. With isOffline 1 the clause reads "is_offline= 1", and SQLite
     * compares it against the stored text "1" under the column's text affinity.
     */
    public void deleteItems(String userVal, String projectVal, String act_in_project, String refSubId, int isOffline, String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("houseHoldLockStackholders",
                "user_id"
                        + "=? AND " + "project_id"
                        + "=? AND " + "activity_id"
                        + "=? AND " + "subject_id"
                        + "=? AND " + "is_offline" + "= "
                        + isOffline + " AND " + "role_id" + "=? ",
                new String[]{userVal, projectVal, act_in_project, refSubId, roleId});
        // Closes only the connection this call opened; a connection passed to the constructor
        // stays open.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns every row matching the five filters, in no set order. It maps seven columns;
     * tracking_form_status and role_id are not read back. An empty list means no match.
     */
    public List<StakeHolderListModel> getHouseHoldLockStakeHolders(
            String userVal, String projectVal, String act_in_project, String sub_id, String roleId) {
        Cursor cursor = null;
        List<StakeHolderListModel> stakeHolderListModels = new ArrayList<StakeHolderListModel>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        cursor = myDataBase.query(
                "houseHoldLockStackholders", null, "user_id"
                        + "=? AND " + "project_id"
                        + "=? AND " + "activity_id"
                        + "=? AND " + "role_id" + "=? AND "
                        + "subject_id" + "=? ",
                new String[]{userVal, projectVal, act_in_project, roleId, sub_id}, null, null, null,
                null);
        // There is no catch here, so a failure while mapping reaches the caller; the finally still
        // closes the cursor.
        if (cursor != null) try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();

                    stakeHolderListModel.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    stakeHolderListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    stakeHolderListModel.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    stakeHolderListModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    stakeHolderListModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    // getInt turns the text stored by insertToTable, such as "1", back into the
                    // int.
                    stakeHolderListModel.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    stakeHolderListModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));

                    stakeHolderListModels.add(stakeHolderListModel);
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return stakeHolderListModels;
    }

    /**
     * Same filters as getHouseHoldLockStakeHolders, returned one page at a time. In SQLite "LIMIT
     * a,b" means skip a rows and return up to b, so offSet 20 and limit 10 gives the 21st to 30th
     * match. With no ORDER BY, page contents follow SQLite's scan order.
     */
    public List<StakeHolderListModel> getHouseHoldLockStakeHoldersByRange(
            String userVal, String projectVal, String act_in_project, String sub_id,
            String roleId, int offSet, int limit) {
        Cursor cursor = null;
        List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            String sqlQuery = "SELECT * FROM " +
                    "houseHoldLockStackholders" +
                    " WHERE " + "user_id" + "=?" + " AND " +
                    "project_id" + "=?" + " AND " +
                    "activity_id" + "=?" + " AND " +
                    "role_id" + "=?" + " AND " +
                    "subject_id" + " = ?" +
                    " LIMIT " + offSet + "," + limit;

            cursor = myDataBase.rawQuery(sqlQuery,
                    new String[]{userVal, projectVal, act_in_project, roleId, sub_id});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();

                        stakeHolderListModel.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        stakeHolderListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        stakeHolderListModel.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        stakeHolderListModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        stakeHolderListModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        stakeHolderListModel.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        stakeHolderListModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));

                        stakeHolderListModels.add(stakeHolderListModel);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed, and the method then returns whatever rows were gathered,
            // possibly none.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return stakeHolderListModels;
    }

    /**
     * Searches one user's, project's, activity's, role's and subject's stakeholders for
     * searchString. Both joins are inner, so a stakeholder appears only if it has rows in
     * pendingStakeHolderDetails and stakeholder_ids_table. GROUP BY on a.stakeholder_id collapses
     * its several answer rows into one result row.
     */
    public List<StakeHolderListModel> getHouseHoldStakeHoldersByLike(
            String userVal, String projectVal, String act_in_project, String sub_id,
            String roleId, String searchString) {
        Cursor cursor = null;
        List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // The ten LIKE placeholders follow selectionArgs in order. With searchString "12":
            // stakeholder_id matches "12%"; combinational_id matches "12%", "12-%", "%-12-%" or
            // "%-12"; cluster_name matches "12,%" or "%12"; question_answer matches "12%", "%12%"
            // or "%12". Adding or moving a LIKE clause means moving its pattern in selectionArgs
            // to the same position.
            String sqlQuery = "SELECT * FROM " + "houseHoldLockStackholders" +
                    " a JOIN " + "pendingStakeHolderDetails" +
                    " b ON a." + "stakeholder_id" + "= b." + "stakeholder_id" + " " +
                    "JOIN " + "stakeholder_ids_table" + " c ON " + "a." + "stakeholder_id" + "= c." + "stakeholder_id" +
                    " WHERE a." + "user_id" + "=?"
                    + " AND a." + "project_id" + "=?"
                    + " AND a." + "activity_id" + "=?"
                    + " AND a." + "role_id" + "=?"
                    + " AND a." + "subject_id" + " = ?"
                    + " AND ((a." + "stakeholder_id" + " LIKE ?)"
                    + " OR (c." + "combinational_id" + " LIKE ?)"
                    + " OR (a." + "cluster_name" + " LIKE ?"
                    + " OR a." + "cluster_name" + " LIKE ?)"
                    + " OR (c." + "combinational_id" + " LIKE ?"
                    + " OR c." + "combinational_id" + " LIKE ?"
                    + " OR c." + "combinational_id" + " LIKE ?)"
                    + " OR (b." + "question_answer" + " LIKE ?"
                    + " OR b." + "question_answer" + " LIKE ?"
                    + " OR b." + "question_answer" + " LIKE ?))"
                    + " GROUP BY a." + "stakeholder_id";
            // The search text is bound as LIKE patterns, never inlined into the SQL
            String[] selectionArgs = new String[]{userVal, projectVal, act_in_project, roleId, sub_id,
                    searchString + "%",
                    searchString + "%",
                    searchString + ",%",
                    "%" + searchString,
                    searchString + "-%",
                    "%-" + searchString + "-%",
                    "%-" + searchString,
                    searchString + "%",
                    "%" + searchString + "%",
                    "%" + searchString};
            cursor = myDataBase.rawQuery(sqlQuery, selectionArgs);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();

                        stakeHolderListModel.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        stakeHolderListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        stakeHolderListModel.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        stakeHolderListModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        stakeHolderListModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        stakeHolderListModel.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        stakeHolderListModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));

                        // A failure while filling case data is only printed, and the row is still
                        // added, with stakeholder_case_data left null.
                        try {
                            if (stakeHolderListModel.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                                stakeHolderListModel.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();

                                // case_id, combinational_id and created_on are not columns of
                                // houseHoldLockStackholders, so these values come from the joined
                                // tables.
                                stakeHolderListModel.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                                stakeHolderListModel.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                                stakeHolderListModel.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                                stakeHolderListModel.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                                stakeHolderListModel.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                                stakeHolderListModel.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                                stakeHolderListModel.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        stakeHolderListModels.add(stakeHolderListModel);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // Errors in the query or the loop are printed, and the rows gathered before the
            // failure are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return stakeHolderListModels;
    }

    /**
     * Pages through the stakeholders stored for one user and subject. The inner join keeps only
     * those with at least one row in stakeholder_ids_table, and GROUP BY keeps one result row per
     * stakeholder. LIMIT offSet,limit skips offSet rows; offSet 0 and limit 25 returns the first
     * 25.
     */
    public List<StakeHolderListModel> getHouseHoldStakeHoldersByRange(
            String userVal, String projectVal, String act_in_project, String sub_id,
            String roleId, int offSet, int limit) {
        Cursor cursor = null;
        List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            String sqlQuery = "SELECT * FROM " + "houseHoldLockStackholders" +
                    " a INNER JOIN " + "stakeholder_ids_table" + " b ON a." + "stakeholder_id" + "= b." + "stakeholder_id" +
                    " WHERE a." + "user_id" + "=?"
                    + " AND a." + "subject_id" + "=?"
                    + " GROUP BY a." + "stakeholder_id" + " LIMIT " + offSet + "," + limit;

            // The bound values fill the two placeholders in order: user_id, then subject_id.
            cursor = myDataBase.rawQuery(sqlQuery, new String[]{userVal, sub_id});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();

                        stakeHolderListModel.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        stakeHolderListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        stakeHolderListModel.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        stakeHolderListModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        stakeHolderListModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        stakeHolderListModel.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        stakeHolderListModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));

                        // As in the search method, a failure here still adds the row, without case
                        // data.
                        try {
                            if (stakeHolderListModel.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                                stakeHolderListModel.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();

                                stakeHolderListModel.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                                stakeHolderListModel.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                                stakeHolderListModel.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                                stakeHolderListModel.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                                stakeHolderListModel.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                                stakeHolderListModel.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                                stakeHolderListModel.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        stakeHolderListModels.add(stakeHolderListModel);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return stakeHolderListModels;
    }

    /**
     * Counts rows under the same five filters as getHouseHoldLockStakeHolders by loading the full
     * result and taking getCount. It returns 0 when nothing matches or the query throws.
     */
    public int getHouseHoldStakeHoldersCount(String userVal, String projectVal, String act_in_project, String sub_id, String roleId) {
        int count = 0;
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            cursor = myDataBase.query("houseHoldLockStackholders",
                    null,
                    "user_id" + "=? AND "
                            + "project_id" + "=? AND "
                            + "activity_id" + "=? AND "
                            + "role_id" + "=? AND "
                            + "subject_id" + "=? ",
                    new String[]{userVal, projectVal, act_in_project, roleId, sub_id},
                    null, null, null, null);
            if (cursor != null)
                count = cursor.getCount();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return count;
    }

    /**
     * Writes one row per model, all under the given user, project, activity, subject, role and
     * isOffline. Models with case data also get a row through StakeholderIdsTable.
     */
    public void insertToTable(List<StakeHolderListModel> stakeHolderListModels,
                              String userVal,
                              String projectVal,
                              String act_in_project,
                              String referenced_subject_id,
                              int isOffline, String roleId, String created_date) {
        ContentValues values = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The whole list commits at once, together with the StakeholderIdsTable rows written on
        // this connection inside the loop.
        myDataBase.beginTransactionNonExclusive();
        for (StakeHolderListModel stakeHolderListModel : stakeHolderListModels) {
            values = new ContentValues();
            values.put("user_id", userVal);
            values.put("stakeholder_id", stakeHolderListModel.stackholder_id);
            // The first area's cluster takes precedence over the model's own cluster fields
            if (stakeHolderListModel.area != null && stakeHolderListModel.area.size() > 0 &&
                    stakeHolderListModel.area.get(0).clusterId != null) {
                values.put("cluster_id", stakeHolderListModel.area.get(0).clusterId);
            } else if (stakeHolderListModel.cluster_id != null) {
                values.put("cluster_id", stakeHolderListModel.cluster_id);
            }
            // The same precedence applies to the name, each field on its own. If area[0] has a
            // clusterId but a null clusterName, the id comes from the area and the name from the
            // model's cluster_name. If both sources are null, the column is left out.
            if (stakeHolderListModel.area != null && stakeHolderListModel.area.size() > 0 &&
                    stakeHolderListModel.area.get(0).clusterName != null) {
                values.put("cluster_name", stakeHolderListModel.area.get(0).clusterName);
            } else if (stakeHolderListModel.cluster_name != null) {
                values.put("cluster_name", stakeHolderListModel.cluster_name);
            }
            values.put("headerValue", stakeHolderListModel.headerValue);
            values.put("form_id", stakeHolderListModel.form_id);
            values.put("tracking_form_status", stakeHolderListModel.status);
            values.put("project_id", projectVal);
            // A null or empty created_date falls back to the date carried by each model.
            if (created_date != null && !created_date.equalsIgnoreCase("")) {
                values.put("created_date", created_date);
            } else {
                values.put("created_date", stakeHolderListModel.created_date);
            }
            // Stored as text under the column's affinity; read back with getInt.
            values.put("is_offline", isOffline);
            values.put("activity_id", act_in_project);
            values.put("subject_id", referenced_subject_id);
            values.put("role_id", roleId);
            if (stakeHolderListModel.stakeholder_case_data != null)
                new StakeholderIdsTable(myDataBase).insertToTable(stakeHolderListModel.stakeholder_case_data);
            // A row with the same stakeholder_id is deleted and replaced. Columns not put this
            // time, such as cluster_id when both sources are null, become null rather than keep
            // their old value. A stakeholder stored under another user or project moves to the new
            // one.
            myDataBase.insertWithOnConflict("houseHoldLockStackholders", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Without this mark, endTransaction would roll back every insert in the loop.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Closes only a connection opened by this call; a caller's connection is left open.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

}
