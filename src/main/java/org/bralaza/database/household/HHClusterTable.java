/*
 * Caches household clusters per user in the hh_cluster SQLite table: insertSingleTable replaces a
 * user's clusters in one transaction, and getAllCluster reads them back for a project. The only
 * constructor takes an SQLiteDatabase, and the methods close the handle only when dbHelper is set;
 * otherwise they work through the handle given to the constructor and leave it open.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHClusterModel;

public class HHClusterTable {
    private DbHelper dbHelper;
    /**
     * Shared by both methods; replaced and closed per call only when dbHelper is set.
     */
    private SQLiteDatabase myDatabase;

    /**
     * record_id is the only key, so nothing stops two rows from holding the same cluster id for
     * one user.
     */
    private static String CREATE_HH_CLUSTER_TABLE = "CREATE TABLE IF NOT EXISTS " + "hh_cluster"
            + " ( " + "record_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id" + " VARCHAR ,"
            + "hh_site_id" + " VARCHAR ,"
            + "project_id" + " VARCHAR ,"
            + "hh_cluster_id" + " VARCHAR ,"
            + "hh_cluster_name" + " VARCHAR ) ";

    public HHClusterTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public static void onCreate(SQLiteDatabase myDatabase) {
        myDatabase.execSQL(CREATE_HH_CLUSTER_TABLE);
    }

    /**
     * Returns the user's clusters for one project in SQLite's default row order. user_id is not
     * copied into the models, and the list is empty when nothing matches or the query fails.
     */
    public List<HHClusterModel> getAllCluster(String projectId, String userId) {
        List<HHClusterModel> clusterList = new ArrayList<>();
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDatabase.query("hh_cluster", null,
                    "user_id" + "=? AND " + "project_id" + "=? ",
                    new String[]{userId, projectId},
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHClusterModel model = new HHClusterModel();
                    model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setClusterId(cursor.getString(cursor.getColumnIndex("hh_cluster_id")));
                    model.setClusterName(cursor.getString(cursor.getColumnIndex("hh_cluster_name")));
                    clusterList.add(model);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return clusterList;
    }

    /**
     * If any step throws, the transaction is not marked successful, so both the delete and the
     * inserts roll back and the earlier rows stay. An empty list leaves the user with no clusters;
     * for example, 5 stored clusters and a list of 3 leave 3.
     */
    public void insertSingleTable(List<HHClusterModel> clusterList, String userId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        myDatabase.beginTransactionNonExclusive();
        try {
            // The list holds all of the user's clusters, so it replaces the rows of an earlier load.
            myDatabase.delete("hh_cluster", "user_id=?", new String[]{userId});
            for (HHClusterModel model : clusterList) {
                ContentValues cv = new ContentValues();
                cv.put("user_id", userId);
                cv.put("project_id", model.getProjectId());
                cv.put("hh_site_id", model.getSiteId());
                cv.put("hh_cluster_id", model.getClusterId());
                cv.put("hh_cluster_name", model.getClusterName());
                // record_id is not supplied, so replace never triggers; the delete above keeps a
                // repeated load from adding duplicate rows.
                myDatabase.insertWithOnConflict("hh_cluster", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            myDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Commits when setTransactionSuccessful was reached and rolls back otherwise.
            myDatabase.endTransaction();
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
    }
}
