/*
 * Stores refusal stakeholder rows in the SQLite table refusalStackholders, each keyed by
 * stakeholder_id and scoped by user, project, activity, subject and role ids. insertToTable writes
 * a batch in one transaction and passes each model's case data to StakeholderIdsTable on the same
 * connection, which is what the joined reads later look up. Reads either scan this table alone
 * (the plain list and the count), join it with stakeholder_ids_table and pendingStakeHolderDetails
 * for search and paging, or left-join it to find stakeholders with no case row. All methods share
 * the myDataBase field: when a DbHelper exists, each call reopens it at the start and closes it
 * before returning.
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

/**
 * There are two ways to use it. Built from a Context, every method opens and closes its own
 * connection from the helper. Built from an SQLiteDatabase, dbHelper stays null, no method here
 * ever closes the database, and the caller keeps ownership of the handle.
 */
public class RefusalStakeHolderListTable {

    private String TAG = RefusalStakeHolderListTable.class.getSimpleName();
    /**
     * Null when the instance was built on a passed database; every open and close below is guarded
     * on it.
     */
    private DbHelper dbHelper;
    /**
     * Connection used by the current call; reassigned from dbHelper at the start of each method
     * whenever a helper exists.
     */
    private SQLiteDatabase myDataBase;

    /**
     * stakeholder_id is the primary key, so there is one row per stakeholder whatever its user,
     * project or subject. Every column is VARCHAR, including is_offline, which the methods below
     * write and read as an int.
     */
    private final static String CREATE_TABLE_REFUSAL_STAKEHOLDERS = "CREATE " +
            " TABLE IF NOT EXISTS refusalStackholders ( stakeholder_id VARCHAR PRIMARY KEY NOT NULL " +
            ",user_id VARCHAR " +
            ",subject_id VARCHAR " +
            ",form_id VARCHAR " +
            ", project_id VARCHAR " +
            ", activity_id VARCHAR " +
            ", cluster_id VARCHAR " +
            ",cluster_name VARCHAR " +
            ",created_date VARCHAR " +
            ",tracking_form_status VARCHAR " +
            ",location_id VARCHAR " +
            ",location_name VARCHAR " +
            ",is_offline VARCHAR " +
            ",role_id VARCHAR " +
            ",headerValue VARCHAR)";

    public RefusalStakeHolderListTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Caller-owned database: methods use this handle directly and leave it open.
     */
    public RefusalStakeHolderListTable(SQLiteDatabase db) {
        myDataBase = db;
    }

    /**
     * Runs the create statement on the given handle; IF NOT EXISTS lets it run again on a database
     * that already has the table without raising an error.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_REFUSAL_STAKEHOLDERS);
    }

    /**
     * delete the items matching the given user, project, activity, subject, offline flag and role
     */
    public void deleteItems(String userId, String projectId, String activityId, String subjectId, int isOffline, String roleId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The offline flag is joined into the SQL text as a number while the other five values are
        // bound; for isOffline 1 the clause reads "is_offline= 1". A row is deleted only if all
        // six conditions match, so a row differing in any one of them survives.
        myDataBase.delete("refusalStackholders", "user_id=?" + " AND " + "project_id=?" + " AND " + "activity_id=?" + " AND " + "subject_id=?"
                + " AND " + "is_offline= " + isOffline + " AND " + "role_id=? ", new String[]{userId, projectId, activityId, subjectId,roleId});

        // Closes only a connection this call opened from the helper; a caller-owned handle stays
        // open.
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * insert new items to refusal stakeholder table
     */
    public void insertToTable(List<StakeHolderListModel> aList, String userId, String project_id, String activityId, String subjectId, int offline,
                              String roleId,String created_date) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // One non-exclusive transaction covers the whole list plus the StakeholderIdsTable
        // inserts, so the batch is committed as a whole or not at all.
        myDataBase.beginTransactionNonExclusive();
        try {
        // An empty list still begins and commits an empty transaction and writes nothing.
        for (StakeHolderListModel model : aList) {

            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("stakeholder_id", model.stackholder_id);
            // The first area entry's cluster id takes precedence over the model's own cluster_id.
            // If both are null the key is left out and the stored column ends up NULL.
            if (model.area != null && model.area.size() > 0 && model.area.get(0).clusterId != null) {
                values.put("cluster_id", model.area.get(0).clusterId);
            } else if (model.cluster_id != null) {
                values.put("cluster_id", model.cluster_id);
            }
            // Same precedence as cluster_id: the first area entry's name, then the model's
            // cluster_name, otherwise NULL.
            if (model.area != null && model.area.size() > 0 && model.area.get(0).clusterName != null) {
                values.put("cluster_name", model.area.get(0).clusterName);
            } else if (model.cluster_name != null) {
                values.put("cluster_name", model.cluster_name);
            }
            values.put("headerValue", model.headerValue);
            values.put("form_id", model.form_id);
            values.put("tracking_form_status", model.status);
            values.put("location_name", model.locationName);
            values.put("location_id", model.locationId);
            values.put("project_id", project_id);
            values.put("is_offline", offline);
            // A non-empty created_date argument stamps every row of the batch with the same date;
            // a null or empty argument falls back to each model's own created_date.
            if (created_date != null && !created_date.equalsIgnoreCase(""))
                values.put("created_date", created_date);
            else
                values.put("created_date", model.created_date);
            values.put("role_id", roleId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);

            // Insert stackholder id and combination id

            if (model.stakeholder_case_data != null) {
                // Given the same open connection that holds the transaction begun above.
                StakeholderIdsTable stackholderIdsTable = new StakeholderIdsTable(myDataBase);
                stackholderIdsTable.insertToTable(model.stakeholder_case_data);
            }

            // CONFLICT_REPLACE removes any existing row with the same stakeholder_id and writes
            // this one in its place. Re-inserting a stakeholder under another user or subject
            // therefore moves it rather than adding a second row, and any column left out above
            // becomes NULL.
            myDataBase.insertWithOnConflict("refusalStackholders", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }
        // Reached only if no insert threw. An exception skips this, and the finally block still ends the transaction.
        myDataBase.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls back every row of
            // the batch, including the case rows written through StakeholderIdsTable.
            myDataBase.endTransaction();

            // Closing database connection
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

    }

    /**
     * Getting All stakeholders from table
     */

    public List<StakeHolderListModel> getRefusalStakeHolders(String userId, String projectId, String activityId, String subjectId, String roleId) {

        // Returned as is when nothing matches, so callers get an empty list rather than null.
        List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Exact match on five bound ids. The argument array lists roleId before subjectId to
        // follow the placeholder order. There is no try block here, so a query failure reaches the
        // caller.
        Cursor cursor = myDataBase.query("refusalStackholders", null, "user_id=?" + " AND " + "project_id=?" +
                        " AND " + "activity_id=?" + " AND role_id=?" + " AND subject_id=? ",
                new String[]{userId, projectId, activityId, roleId, subjectId}, null, null, null, null);

        if (cursor != null) {
            // moveToFirst returns false on an empty result, which skips the loop entirely.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                    // Only this table's columns are read; stakeholder_case_data is not filled
                    // here, unlike in the two joined reads below.
                    stakeHolderListModel.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    stakeHolderListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    stakeHolderListModel.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    stakeHolderListModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    stakeHolderListModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    stakeHolderListModel.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    stakeHolderListModel.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    stakeHolderListModel.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    stakeHolderListModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    stakeHolderListModels.add(stakeHolderListModel);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }
        return stakeHolderListModels;
    }

    /**
     * Getting All Refusal stakeholders from table with filter
     */
    public List<StakeHolderListModel> getRefusalStakeHoldersByLike(String userId, String projectId, String activityId,
                                                                   String subjectId, String filterOptions, String filter) {

        List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;

        try {
            // The inner joins mean a stakeholder appears only if it has rows in both
            // pendingStakeHolderDetails and stakeholder_ids_table. A row is kept when any one of
            // the parenthesised LIKE groups matches. GROUP BY collapses the several joined rows a
            // stakeholder can have into one, and SQLite takes the remaining columns from one row
            // of each group.
            final String selectQuery = "SELECT * FROM " + "refusalStackholders" + " a JOIN " + "pendingStakeHolderDetails" + " b ON " +
                    "a." + "stakeholder_id" + "= " + "b." + "stakeholder_id" + " JOIN " + "stakeholder_ids_table" + " c ON " +
                    "a." + "stakeholder_id" + "= " + "c." + "stakeholder_id" + " WHERE " +
                    "a." + "user_id" + "=?" + " AND " + "a." + "project_id" + "=?" + " AND " +
                    "a." + "activity_id" + "=?" + " AND " + "a." + "role_id" + "=?" + " AND " +
                    "a." + "subject_id" + " = ?" + " AND ((" +
                    "a." + "stakeholder_id" + " LIKE ?) OR (" +
                    "c." + "combinational_id" + " LIKE ?) OR (" +
                    "a." + "cluster_name" + " LIKE ? OR " + "a." + "cluster_name" + " LIKE ?) OR (" +
                    "c." + "combinational_id" + " LIKE ? OR " + "c." + "combinational_id" + " LIKE ? OR " +
                    "c." + "combinational_id" + " LIKE ?) OR (" +
                    "b." + "question_answer" + " LIKE ? OR " + "b." + "question_answer" + " LIKE ? OR " +
                    "b." + "question_answer" + " LIKE ?)) GROUP BY " +
                    "a." + "stakeholder_id";

            // the filter values and search text are bound as arguments instead of being pasted into the query
            final String[] likeArgs = new String[]{
                    userId, projectId, activityId, filterOptions, subjectId,
                    filter + "%",
                    filter + "%",
                    filter + ",%", "%" + filter,
                    filter + "-%", "%-" + filter + "-%", "%-" + filter,
                    filter + "%", "%" + filter + "%", "%" + filter};

            // Fifteen placeholders take fifteen values in order: the five scoping ids, with
            // filterOptions compared against role_id, then ten patterns. For filter "AB":
            // stakeholder_id or combinational_id starts with AB; cluster_name starts with "AB," or
            // ends with AB; combinational_id starts with "AB-", contains "-AB-" or ends with
            // "-AB"; question_answer starts with, contains or ends with AB. SQLite LIKE ignores
            // ASCII case, and a % or _ inside filter acts as a wildcard.
            cursor = myDataBase.rawQuery(selectQuery, likeArgs);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                        // These come from the joined result, so is_offline and the other scoping
                        // columns reflect the row SQLite picked for the group.
                        stakeHolderListModel.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        stakeHolderListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        stakeHolderListModel.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        stakeHolderListModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        stakeHolderListModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        stakeHolderListModel.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        stakeHolderListModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));

                        try {

                            // A null stakeholder_id throws here. The inner catch then leaves
                            // stakeholder_case_data null, and the row is still added to the list.
                            if (stakeHolderListModel.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                                stakeHolderListModel.stakeholder_case_data = new
                                        StakeHolderListModel.StakeHolderCombinationIds();
                                // case_id, combinational_id and created_on come only from the
                                // joined tables, so these reads depend on the join in the query
                                // above.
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


                        // Each stakeholder is added once, because GROUP BY has already reduced the
                        // result to one row per stakeholder_id.
                        stakeHolderListModels.add(stakeHolderListModel);
                        cursor.moveToNext();
                    }

                }
            }
        } catch (Exception e) {
            // Any failure is only logged; the method returns whatever rows were added before it.
            e.printStackTrace();
        } finally {
            // The cursor and any helper connection are closed on every path, errors included.
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return stakeHolderListModels;
    }

    //get List Of RefusalStakeholders By Range
    public List<StakeHolderListModel> getRefusalStakeHoldersByRange(String userId, String projectId, String activityId,
                                                                    String subjectId, String filterOptions, int offset, int limit) {

        List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;

        try {

            // The inner join keeps only stakeholders that have a stakeholder_ids_table row;
            // getStakeholderWithoutCaseId looks for the ones left out here. Groups are ordered by
            // descending case_id. offset and limit are written into the SQL as "LIMIT
            // offset,limit", SQLite's offset-then-count form, so offset 20 with limit 10 returns
            // the 21st to 30th groups.
            final String selectQuery = "SELECT * FROM " + "refusalStackholders" + " a INNER JOIN " + "stakeholder_ids_table" + " b ON " +
                    "a." + "stakeholder_id" + "= " + "b." + "stakeholder_id" + " WHERE " +
                    "a." + "user_id" + "=?" + " AND a.project_id=? AND a.activity_id=? AND a.role_id=?" + " AND " + "a." + "subject_id" + "=?" +
                    " GROUP BY " + "a." + "stakeholder_id" + " ORDER BY " + "b." + "case_id" + " DESC LIMIT " + offset + "," + limit;

            // As in the search, filterOptions is the value bound to role_id.
            cursor = myDataBase.rawQuery(selectQuery, new String[]{userId, projectId, activityId, filterOptions, subjectId});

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

                        try {

                            // Same null handling as in the search: a null stakeholder_id skips the
                            // case data but keeps the row.
                            if (stakeHolderListModel.stackholder_id.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("stakeholder_id")))) {
                                stakeHolderListModel.stakeholder_case_data = new
                                        StakeHolderListModel.StakeHolderCombinationIds();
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
            // Errors are logged, and a partial or empty list is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return stakeHolderListModels;
    }

    // Get RefusalStakeholders Count
    public int getRefusalStakeHoldersCount(String userId, String projectId, String activityId, String subjectId, String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        int count = 0;
        Cursor cursor = null;

        try {
            // Counts rows of this table alone with no join, so stakeholders without a
            // stakeholder_ids_table row are counted even though the paged query skips them. All
            // columns are fetched only so that getCount can be taken.
            cursor = myDataBase.query("refusalStackholders", null, "user_id=?" + " AND " + "project_id=?" +
                            " AND " + "activity_id=?" + " AND role_id=?" + " AND subject_id=? ",
                    new String[]{userId, projectId, activityId, roleId, subjectId}, null, null, null, null);

            if (cursor != null) {
                count = cursor.getCount();
            }

        } catch (Exception e) {
            // On any error count keeps its initial 0, which is what the caller receives.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return count;
    }

    /**
     * Get RefusalStakeholder List of stakeholders that have no entry in stakeholder_ids_table
     **/
    public List<StakeHolderListModel> getStakeholderWithoutCaseId(String userId, String subjectId) {
        List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {


            // The LEFT JOIN with "b.stakeholder_id IS NULL" keeps only refusal rows that have no
            // matching stakeholder_ids_table row, and a.* limits the columns to this table. Only
            // user and subject are filtered, so rows from every project, activity and role of that
            // user are returned.
            final String selectQuery = "SELECT a.* FROM " + "refusalStackholders" + " a LEFT JOIN " + "stakeholder_ids_table" + " b ON " +
                    "a." + "stakeholder_id" + "= " + "b." + "stakeholder_id" + " WHERE " + "b." + "stakeholder_id" + " IS NULL AND " +
                    "a." + "user_id" + "=?" + " AND " + "a." + "subject_id" + "=?";

            cursor = myDataBase.rawQuery(selectQuery, new String[]{userId, subjectId});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                        // stakeholder_case_data stays null, since every row this query returns has
                        // no case entry.
                        stakeHolderListModel.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        stakeHolderListModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        stakeHolderListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        stakeHolderListModel.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        stakeHolderListModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        stakeHolderListModel.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        stakeHolderListModel.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        stakeHolderListModel.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        stakeHolderListModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));

                        stakeHolderListModels.add(stakeHolderListModel);
                        cursor.moveToNext();
                    }
                    cursor.close();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }

        }

        // Empty when every stakeholder of the user and subject already has a case row, or when the
        // query failed.
        return stakeHolderListModels;

    }


}
