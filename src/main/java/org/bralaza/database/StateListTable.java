/*
 * Stores a list of state ids and names for each user, project and cluster in the stateList SQLite
 * table, and reads that list back as AreaStateListModel objects. An instance built from a Context
 * gets the shared DbHelper; each method then opens a database from it and closes it before
 * returning. An instance built from a SQLiteDatabase uses that handle as it is and never closes
 * it, leaving that to its owner. onCreate must have run on the database before any other method is
 * called. insertToTable fills the table, deleteItems clears a user's rows, and the getters filter
 * by the same ids.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.AreaStateListModel;

/**
 * StateListTable is table for storing list of states in area table.
 *
 */
public class StateListTable {

    /**
     * All ids are stored as text, and only the autoincrement id is unique, so several rows may
     * share the same user, project, cluster and state ids.
     */
    private static final String CREATE_TABLE_STATE_LIST = "CREATE TABLE IF NOT EXISTS stateList ( " +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
            "state_id VARCHAR ," +
            "cluster_id VARCHAR ," +
            "project_id VARCHAR ," +
            "user_id VARCHAR ," +
            "state_name VARCHAR)";

    /**
     * Set only by the Context constructor; a non-null value is what tells each method to open and
     * later close myDataBase itself.
     */
    private DbHelper dbHelper;
    /**
     * Holds either the caller's handle or the last one opened from dbHelper; after a helper-backed
     * method returns, it refers to a closed database until the next call reopens it.
     */
    private SQLiteDatabase myDataBase;

    public StateListTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public StateListTable(SQLiteDatabase sqLiteDatabase) {
        this.myDataBase = sqLiteDatabase;

    }

    /**
     * Used to create table in the database
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_STATE_LIST);

    }

    /**
     * Used to delete all the rows stored for the user
     */
    public void deleteItems(String user_id) {
        // Removes the user's rows across every project and cluster, unlike the getters, which also
        // filter on project.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("stateList", "user_id=? ",
                new String[]{user_id});
        if (dbHelper
                != null) {
            myDataBase.close();
        }

    }

    /**
     * Used to get single cluster id
     *
     * @param userId
     * @return AreaStateListModel
     */
    public AreaStateListModel getClusterIdName(String userId, String projectId, String stateId) {
        Cursor cursor;
        AreaStateListModel model = new AreaStateListModel();
        // GROUP BY cluster_id yields one row per cluster, and only the first is read, so if the
        // state sits under several clusters, which one is returned is not fixed by the query. With
        // no match, the model comes back with cluster_id unset.
        String getQuery = "SELECT * FROM stateList WHERE user_id=? AND project_id=? AND state_id=? GROUP BY cluster_id";
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        cursor = myDataBase.rawQuery(getQuery, new String[]{userId, projectId, stateId});
        if (cursor != null && cursor.moveToFirst()) {
            model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
        }

        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return model;
    }


    /**
     * Used to get the state list
     *
     * @param user_id
     * @return List<AreaStateListModel>
     */
    public List<AreaStateListModel> getList(String user_id, String projectID) {
        List<AreaStateListModel> clusterStringBuilder = new ArrayList<>();
        // a null id matches no row
        if (user_id == null || projectID == null) {
            return clusterStringBuilder;
        }
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // GROUP BY state_id returns one row per state, and SQLite fills the other columns from one
        // row of each group, so a state stored under two clusters appears once, with one of them.
        // The result fills common_id, comman_name and cluster_id, but not state_id or state_name.
        String getQuery = "SELECT * FROM stateList WHERE user_id=? AND project_id=? GROUP BY state_id";
        Cursor cursor = myDataBase.rawQuery(getQuery, new String[]{user_id, projectID});
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                AreaStateListModel areaFacilityStateListModel = new AreaStateListModel();
                areaFacilityStateListModel.common_id = cursor.getString(cursor.getColumnIndex("state_id"));
                areaFacilityStateListModel.comman_name = cursor.getString(cursor.getColumnIndex("state_name"));
                areaFacilityStateListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                clusterStringBuilder.add(areaFacilityStateListModel);
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return clusterStringBuilder;
    }


    /**
     * used to get the distinct state list for the user and cluster
     *
     * @param user_id
     * @return List<AreaStateListModel>
     */
    public List<AreaStateListModel> getList(String user_id, String cluster_id, String project_id) {
        List<AreaStateListModel> clusterStringBuilder = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // No GROUP BY here; duplicate state ids are dropped in the loop below instead.
        Cursor cursor = myDataBase.query("stateList", null, "user_id=? AND project_id=? AND cluster_id=? ",
                new String[]{user_id, project_id, cluster_id}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                AreaStateListModel areaStateListModel = new AreaStateListModel();
                areaStateListModel.state_id = cursor.getString(cursor.getColumnIndex("state_id"));
                areaStateListModel.state_name = cursor.getString(cursor.getColumnIndex("state_name"));
                //common name for district and state
                areaStateListModel.common_id = cursor.getString(cursor.getColumnIndex("state_id"));
                areaStateListModel.comman_name = cursor.getString(cursor.getColumnIndex("state_name"));
                boolean isData = false;
                // Compares case-insensitively against every state already kept, treating two nulls
                // as equal, and the first row wins; rows with state ids S1, s1 and S2 give a list
                // of S1 and S2.
                for (int i = 0; i < clusterStringBuilder.size(); i++) {
                    if (clusterStringBuilder.get(i).state_id == null ? areaStateListModel.state_id == null : clusterStringBuilder.get(i).state_id.equalsIgnoreCase(areaStateListModel.state_id))
                        isData = true;
                }
                if (!isData)
                    clusterStringBuilder.add(areaStateListModel);

                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return clusterStringBuilder;
    }


    /**
     * used to get state id and state name from the state list
     *
     * @param user_id,cluster_id
     * @return AreaStateListModel
     */
    public AreaStateListModel getStateIdName(String user_id, String cluster_id, String state_id, String project_id) {
        Cursor cursor;
        AreaStateListModel clusterModel = new AreaStateListModel();
        // a null id matches no row
        if (user_id == null || cluster_id == null || state_id == null || project_id == null) {
            return clusterModel;
        }
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        // With no match, or with any null id above, the model is returned with state_id and
        // state_name unset rather than as null; if several rows match, only the first is read.
        String getQuery = "SELECT * FROM stateList WHERE user_id=? AND cluster_id=? AND state_id=? AND project_id=?";
        cursor = myDataBase.rawQuery(getQuery, new String[]{user_id, cluster_id, state_id, project_id});
        if (cursor != null && cursor.moveToFirst()) {
            clusterModel.state_id = cursor.getString(cursor.getColumnIndex("state_id"));
            clusterModel.state_name = cursor.getString(cursor.getColumnIndex("state_name"));
        }
        if (cursor != null) cursor.close();
        if (dbHelper != null) myDataBase.close();
        return clusterModel;
    }


    /**
     * Used to  insert data in the table used in sync class
     */
    public void insertToTable(List<AreaStateListModel> areaStateListModels, String user_id, String cluster_id, String project_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // All inserts run in one transaction that is committed once after the loop; an empty list
        // still opens and commits an empty transaction.
        myDataBase.beginTransactionNonExclusive();
        for (AreaStateListModel stateListModel : areaStateListModels) {
            ContentValues cModel = new ContentValues();
            // The three ids come from the arguments, not the models, so every row of one call is
            // tagged with the same user, cluster and project.
            cModel.put("user_id", user_id);
            cModel.put("cluster_id", cluster_id);
            cModel.put("project_id", project_id);
            // District fields are the fallback, which lets the same table hold district lists;
            // when both are null the column is left out and stored as NULL.
            if (stateListModel.state_name != null) {
                cModel.put("state_name", stateListModel.state_name);
            } else if (stateListModel.district_name != null) {
                cModel.put("state_name", stateListModel.district_name);
            }
            if (stateListModel.state_id != null) {
                cModel.put("state_id", stateListModel.state_id);
            } else if (stateListModel.district_id != null) {
                cModel.put("state_id", stateListModel.district_id);
            }
            // id is never put and is the only unique column, so CONFLICT_REPLACE merges nothing
            // and each call appends rows; deleteItems is what removes a user's earlier ones.
            myDataBase.insertWithOnConflict("stateList", null, cModel, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


}
