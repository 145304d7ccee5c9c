/*
 * Records, per user, which stakeholder belongs to which cluster, together with a tracking form
 * status, so the pairs can be listed by cluster or by stakeholder for one status. An instance
 * built from a Context opens a DbHelper connection in each method and closes it afterwards. An
 * instance built on an SQLiteDatabase works on that connection without closing it. The
 * three-argument updateColumn is the exception: it never opens from dbHelper and needs myDataBase
 * to be set already.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.ClusterStackCountModel;

public class ClusterStackCountTable {

    private String TAG = ClusterStackCountTable.class.getSimpleName();
    /**
     * There is no primary key or unique constraint. user_id and cluster_id are NOT NULL, but the
     * same user, cluster and stakeholder can appear in several rows.
     */
    private static final String CREATE_TABLE_CLUSTER_STAKE_COUNT = "CREATE TABLE IF NOT EXISTS " + "cluster_count" + " ( " +
            "user_id" + " VARCHAR NOT NULL " +
            ",cluster_id" + " VARCHAR NOT NULL " +
            ",stakeholder_id" + " VARCHAR " +
            ",tracking_form_status" + " VARCHAR)";

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    public ClusterStackCountTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    public ClusterStackCountTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }

    public static void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_CLUSTER_STAKE_COUNT);
    }

    /**
     * Removes every row for that exact user, cluster and stakeholder, whatever its status.
     */
    public void deleteItems(String user_id ,String clusterId ,String stakeholderId){
        if(dbHelper != null){
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.delete("cluster_count", "user_id=? AND cluster_id=? AND stakeholder_id=? ", new String[]{user_id,clusterId ,stakeholderId});

        if(dbHelper != null)
        myDataBase.close();
    }

    /**
     * @param user_id user id
     * @param cluster_id cluster id
     * @param tracking_form_status tracking form status
     * @return list of stakeholders of the cluster with the given tracking form status
     */
    public List<ClusterStackCountModel> getClusterStakeCount(String user_id , String cluster_id ,String tracking_form_status){
        // The list is created before the query, so an empty list, never null, comes back when
        // nothing matches or the query throws.
        List<ClusterStackCountModel> listClusterStack = new ArrayList<ClusterStackCountModel>();
        if(dbHelper != null){
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try{
            cursor = myDataBase.query("cluster_count",null, "user_id=? AND cluster_id=? AND tracking_form_status=? ", new String[]{user_id,cluster_id,tracking_form_status}, null, null, null, null);
            if(cursor != null && cursor.moveToFirst()){

                ClusterStackCountModel model;

                while (!cursor.isAfterLast()){
                    model = new ClusterStackCountModel();
                    // Only cluster_id and stakeholder_id are read back, because the status is
                    // fixed by the filter and the user by the argument.
                    model.clusterId = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    model.stackHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    listClusterStack.add(model);
                    cursor.moveToNext();

                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {

            if(cursor != null)
            cursor.close();
            if(dbHelper != null)
            myDataBase.close();
        }
        return listClusterStack;


    }

    /**
     * Mirrors getClusterStakeCount but is keyed on the stakeholder instead of the cluster: it
     * returns every cluster row for that stakeholder with the given status.
     */
    public List<ClusterStackCountModel> getStakeClusterCount(String user_id , String stakeholder_id ,String tracking_form_status){
        List<ClusterStackCountModel> listClusterStack = new ArrayList<ClusterStackCountModel>();
        if(dbHelper != null){
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try{
            cursor = myDataBase.query("cluster_count",null, "user_id=? AND stakeholder_id=? AND tracking_form_status=? ", new String[]{user_id,stakeholder_id,tracking_form_status}, null, null, null, null);
            if(cursor != null && cursor.moveToFirst()){

                ClusterStackCountModel model;

                while (!cursor.isAfterLast()){
                    model = new ClusterStackCountModel();
                    model.clusterId = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    model.stackHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    listClusterStack.add(model);
                    cursor.moveToNext();

                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {

            if(cursor != null)
            cursor.close();
            if(dbHelper != null)
            myDataBase.close();
        }
        return listClusterStack;


    }


    /**
     * Adds one row inside a transaction of its own. With no unique key, CONFLICT_REPLACE never
     * overwrites an earlier row for the same pair, so repeated calls keep adding rows unless
     * deleteItems runs first.
     */
    public void insertToTable(ClusterStackCountModel model , String tracking_form_status ,String user_id){

        if(dbHelper != null){
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();

        ContentValues contentValues = new ContentValues();

        contentValues.put("user_id", user_id);
        // A null clusterId is swapped for an empty string so that the NOT NULL column accepts the
        // row. The row can then only be found by a query that passes that same empty string as the
        // cluster.
        contentValues.put("cluster_id", model.clusterId==null?"":model.clusterId);
        contentValues.put("stakeholder_id", model.stackHolderId);
        contentValues.put("tracking_form_status", tracking_form_status);

        myDataBase.insertWithOnConflict("cluster_count", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if(dbHelper != null){
            myDataBase.close();
        }
    }

    /**
     * Changes the status of every row for that stakeholder across all clusters; the argument
     * called stakeholder_name is matched against stakeholder_id. It uses myDataBase as it stands,
     * so an open connection, such as one given to the SQLiteDatabase constructor, must already be
     * in that field, and nothing is closed.
     */
    public void updateColumn(String user_id, String stakeholder_name, String tracking_form_status) {

        ContentValues cv = new ContentValues();
        cv.put("tracking_form_status", tracking_form_status);

        myDataBase.update("cluster_count", cv, "user_id=? AND stakeholder_id=? ", new String[]{user_id,stakeholder_name});
    }

    /**
     * This narrower overload limits the status change to one cluster. Unlike the three-argument
     * form, it opens a helper connection and closes it again when dbHelper is set.
     */
    public void updateColumn(String user_id, String clusterId , String stakeholder_name, String tracking_form_status) {

        if(dbHelper != null){
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("tracking_form_status", tracking_form_status);

        myDataBase.update("cluster_count", cv, "user_id=? AND cluster_id=? AND stakeholder_id=? ", new String[]{user_id, clusterId,stakeholder_name});
        if(dbHelper != null)
        myDataBase.close();
    }


}
