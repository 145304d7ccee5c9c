/*
 * Stores stakeholders transferred in to a user in the transferredStackholders SQLite table, keyed
 * by stakeholder_id and scoped by user, project, activity and subject. insertToTable writes a
 * batch in one transaction and also passes each item's case data to StakeholderIdsTable. The
 * readers turn rows back into StakeHolderListModel objects in one of three ways: a plain list, a
 * page joined with stakeholder_ids_table, or a text search that also joins
 * pendingStakeHolderDetails. Every method picks its database the same way. With a DbHelper it
 * opens a fresh handle and closes it when done; otherwise it uses the handle given to the
 * constructor and leaves it open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.StakeHolderListModel;

public class TransferredInStakeholderListTable {


    /**
     * Handle the queries run on. When dbHelper is set, each method reassigns it at the start, so
     * it holds whatever the latest call opened.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Null when the object is built from a SQLiteDatabase. In every method this null check decides
     * whether the handle is opened and closed here or stays owned by the caller.
     */
    private DbHelper dbHelper;
    private String TAG = PendingStakeHolderListTable.class.getSimpleName();

    /**
     * Schema run by onCreate; IF NOT EXISTS makes repeat calls harmless. stakeholder_id is the
     * primary key, so the table holds one row per stakeholder across all users, projects,
     * activities and subjects, and insertToTable's replace policy relies on that.
     * data_collector_consent_form_status is NOT NULL, so every insert must supply it.
     */
    private static final String CREATE_TABLE_TRANSFERRED_IN_STAKE_HOLDERS = "CREATE  TABLE IF NOT EXISTS transferredStackholders ( " +
            "stakeholder_id VARCHAR PRIMARY KEY NOT NULL " +
            ",user_id VARCHAR " +
            ",cluster_id VARCHAR " +
            ",cluster_name VARCHAR " +
            ",created_date VARCHAR " +
            ",subject_id VARCHAR " +
            ",project_id VARCHAR , activity_id VARCHAR , location_id VARCHAR ,location_name VARCHAR " +
            ",form_id VARCHAR , tracking_form_status VARCHAR " +
            ",data_collector_consent_form_status INTEGER NOT NULL" +
            ", headerValue VARCHAR)";


    /**
     * Uses the shared helper from DbHelper.getInstanceDC, so each method opens and closes its own
     * database handle.
     */
    public TransferredInStakeholderListTable(Context context){
        dbHelper = DbHelper.getInstanceDC(context);
    }
    /**
     * Wraps a handle the caller already opened and still owns; no method closes it.
     */
    public TransferredInStakeholderListTable(SQLiteDatabase sqLiteDatabase) {
        this.myDataBase = sqLiteDatabase;
    }
    /**
     * Creates the table on the given database; it must have run before any instance method reads
     * or writes here.
     */
    public static void onCreate(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE_TRANSFERRED_IN_STAKE_HOLDERS);
    }

    /**
     * Deletes every row matching the four bound values, userId, projectId, activityId and
     * subjectId, in that order, in a single delete call.
     */
    public void deleteItems(String userId,String projectId, String activityId, String subjectId,String stakeHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("transferredStackholders", "user_id=? AND project_id=? AND activity_id=? AND subject_id=? ",
                new String[]{ userId, projectId, activityId, subjectId });
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns one page of the scope's stakeholders, ordered by case_id descending. The inner join
     * drops any stakeholder with no stakeholder_ids_table row, and GROUP BY keeps one row per
     * stakeholder when it has several. skip and limit fill SQLite's LIMIT offset,count form, so
     * skip 20 with limit 10 yields rows 21 to 30 of the ordered result.
     */
    public List<StakeHolderListModel> getTransferStakeHoldersByRange(String userId, String projectId,String activityId, String subjectId,int skip,int limit){
        List<StakeHolderListModel> stakeHolderListModelsItem = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            // Only the four scope values are bound as arguments. skip and limit are ints, so they
            // are concatenated straight into the text.
            String query = "SELECT * FROM transferredStackholders a INNER JOIN stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id WHERE "
                    + "a.user_id=?" + " AND a.project_id=? AND a.activity_id=?" + " AND a.subject_id" + "=?"
                    + " GROUP BY a.stakeholder_id ORDER BY b.case_id DESC"
                    + " LIMIT " + skip+","+limit;
            cursor = myDataBase.rawQuery(query, new String[]{userId, projectId, activityId, subjectId});

            // moveToFirst is false on an empty result, so the empty list is returned.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();

                    stakeHolderListModel.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    stakeHolderListModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    stakeHolderListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    stakeHolderListModel.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    stakeHolderListModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    stakeHolderListModel.consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                    stakeHolderListModel.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    stakeHolderListModel.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    stakeHolderListModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    // Fills the nested case data from the joined stakeholder_ids_table columns. A
                    // failure here is only logged, and the row is still added without complete
                    // case data.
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
                    stakeHolderListModelsItem.add(stakeHolderListModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }


        } catch (Exception e) {
            // Any failure in the query or the mapping ends the loop, but the rows mapped so far
            // are still returned.
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor and, in DbHelper mode, the handle, whether the
            // query succeeded or failed.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return stakeHolderListModelsItem;
    }

    /**
     * Counts every row in the scope directly from transferredStackholders, with no join or
     * grouping, and returns 0 when the query throws.
     */
    public int getTransferStakeHoldersCount(String userId, String projectId,String activityId, String subjectId){
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {

            cursor = myDataBase.query("transferredStackholders",null,"user_id=? AND project_id=? AND activity_id=? AND subject_id=? ",
                    new String[]{userId,projectId,activityId,subjectId},null,null,null,null);
            // The return value is computed before the finally block runs, so closing the cursor
            // there does not change it.
            return cursor != null ? cursor.getCount() : 0;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return 0;
    }

    /**
     * Searches the scope for stakeholders matching searchKey by id, combinational id, cluster
     * name, or an answer in pendingStakeHolderDetails. Both joins are inner, so a stakeholder
     * needs a case row and at least one detail row to be found. GROUP BY collapses a stakeholder's
     * several detail rows into one result.
     */
    public List<StakeHolderListModel> getTransferedStakeHoldersByLike(String userId, String projectId,String activityId,String subjectId, String searchKey){
        List<StakeHolderListModel> stakeHolderListModelsItem = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            StringBuilder queryBuilder = new StringBuilder();
            queryBuilder.append("SELECT * FROM transferredStackholders a JOIN ");
            queryBuilder.append("pendingStakeHolderDetails b ON a.stakeholder_id= b.stakeholder_id JOIN ");
            queryBuilder.append("stakeholder_ids_table c ON a.stakeholder_id= c.stakeholder_id");
            queryBuilder.append(" WHERE ");
            queryBuilder.append("a.user_id=?");
            queryBuilder.append(" AND a.project_id=?");
            queryBuilder.append(" AND a.activity_id=?");
            queryBuilder.append(" AND a.subject_id = ?");
            // the search conditions are grouped so they only apply within the filtered rows
            queryBuilder.append(" AND ((a.stakeholder_id LIKE ?) OR (");
            queryBuilder.append("c.combinational_id LIKE ?) OR (");
            queryBuilder.append("a.cluster_name LIKE ? OR ");
            queryBuilder.append("a.cluster_name LIKE ?) OR (");
            queryBuilder.append("c.combinational_id LIKE ? OR ");
            queryBuilder.append("c.combinational_id LIKE ? OR ");
            queryBuilder.append("c.combinational_id LIKE ?) OR ");
            queryBuilder.append("(b.question_answer LIKE ? OR ");
            queryBuilder.append("b.question_answer LIKE ? OR ");
            queryBuilder.append("b.question_answer LIKE ?))");
            queryBuilder.append(" GROUP BY a.stakeholder_id");

            // Values are bound in placeholder order. For searchKey 12 the patterns match: an id
            // starting with 12; a combinational id starting with 12; a cluster name starting with
            // "12," or ending with 12; a combinational id starting "12-", containing "-12-" or
            // ending "-12", so 12 as a dash-separated segment; an answer starting with, containing
            // or ending with 12. SQLite LIKE ignores case for ASCII letters, and a % or _ inside
            // searchKey acts as a wildcard.
            String[] queryArgs = new String[]{
                    userId, projectId, activityId, subjectId,
                    searchKey + "%",
                    searchKey + "%",
                    searchKey + ",%",
                    "%" + searchKey,
                    searchKey + "-%",
                    "%-" + searchKey + "-%",
                    "%-" + searchKey,
                    searchKey + "%",
                    "%" + searchKey + "%",
                    "%" + searchKey
            };

            cursor = myDataBase.rawQuery(queryBuilder.toString(), queryArgs);

            // Rows map the same way as in getTransferStakeHoldersByRange, including the nested
            // case data and its per-row catch.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();
                    stakeHolderListModel.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    stakeHolderListModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    stakeHolderListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    stakeHolderListModel.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    stakeHolderListModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    stakeHolderListModel.consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                    stakeHolderListModel.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    stakeHolderListModel.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    stakeHolderListModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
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
                    stakeHolderListModelsItem.add(stakeHolderListModel);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            // On failure the list built so far is returned rather than an error.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return stakeHolderListModelsItem;
    }
    /**
     * Plain read of the scope with no join, so stakeholder_case_data stays unset on every returned
     * model. There is no catch here: an exception reaches the caller, and once inside the try
     * block the finally still closes the cursor and any DbHelper handle.
     */
    public List<StakeHolderListModel> getTransferredInStakeHolders(String userId, String projectId, String activityId,String subjectId) {
        List<StakeHolderListModel> stakeHolderListModelsItem = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("transferredStackholders",null,"user_id=? AND project_id=? AND activity_id=? AND subject_id=? ",
                                                    new String[]{userId,projectId,activityId,subjectId},null,null,null,null);

        try {
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                StakeHolderListModel stakeHolderListModel = new StakeHolderListModel();

                stakeHolderListModel.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                stakeHolderListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                stakeHolderListModel.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                stakeHolderListModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                stakeHolderListModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                stakeHolderListModel.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                stakeHolderListModel.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                stakeHolderListModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                stakeHolderListModel.consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                stakeHolderListModelsItem.add(stakeHolderListModel);
                cursor.moveToNext();
            }
            cursor.close();

        }
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return stakeHolderListModelsItem;
    }

    /**
     * Writes the whole list in one transaction, begun in immediate rather than exclusive mode, so
     * the batch is committed as a unit. An empty list commits an empty transaction.
     */
    public void insertToTable(List<StakeHolderListModel> stakeHolderListModelList, String userId, String projectId, String activityId, String subjectId){
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();
        // Each item must have a non-empty area list. Only area 0's cluster name and id are stored,
        // and an empty area list throws.
        for (StakeHolderListModel stakeHolderListModelItem : stakeHolderListModelList) {
            ContentValues values = new ContentValues();
            values.put("user_id",userId);
            values.put("stakeholder_id",stakeHolderListModelItem.stackholder_id);
            values.put("cluster_name",stakeHolderListModelItem.area.get(0).clusterName);
            values.put("cluster_id",stakeHolderListModelItem.area.get(0).clusterId);
            values.put("headerValue", stakeHolderListModelItem.headerValue);
            values.put("form_id",stakeHolderListModelItem.form_id);
            values.put("tracking_form_status", stakeHolderListModelItem.status);
            values.put("location_id", stakeHolderListModelItem.locationId);
            values.put("location_name",stakeHolderListModelItem.locationName);
            values.put("project_id",projectId);
            values.put("activity_id", activityId);
            values.put("subject_id",subjectId);
            values.put("created_date",stakeHolderListModelItem.created_date);
            values.put("data_collector_consent_form_status",stakeHolderListModelItem.consent_form_status);
            // Case data is written through a StakeholderIdsTable built on this same handle, so its
            // writes fall inside the open transaction and are committed with this batch.
            if(stakeHolderListModelItem.stakeholder_case_data!=null) {
                StakeholderIdsTable stakeholderIdsTable = new StakeholderIdsTable(myDataBase);
                stakeholderIdsTable.insertToTable(stakeHolderListModelItem.stakeholder_case_data);
            }
            // CONFLICT_REPLACE deletes any existing row with this stakeholder_id before inserting
            // the new one. Re-inserting a stakeholder therefore overwrites all its columns, even
            // if it was stored under another user, project, activity or subject.
            myDataBase.insertWithOnConflict("transferredStackholders", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Marking the transaction successful is what makes endTransaction commit; without it
        // endTransaction would roll back every row of the batch.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
