/*
 * Caches clusters per user, role and project, with each cluster's id, name and based_wise type,
 * and reads them back as AreaStateListModel objects. An instance built from a Context opens a
 * DbHelper connection inside each method and closes it at the end. An instance built on a given
 * SQLiteDatabase uses that connection and leaves it open. Rows written by insertToTable are read
 * back by getList and getClusterIdName, and the two delete methods remove them either by user and
 * role or by user alone.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.AreaStateListModel;

/*
 * Table storing the cluster list.
 * Supports creating the table, getting, inserting and deleting clusters.
 */

public class ClusterListTable {

    /**
     * Only id is constrained, so several rows with the same cluster_id, user, role and project can
     * coexist.
     */
    private static final String CREATE_TABLE_CLUSTER_LIST = "CREATE TABLE IF NOT EXISTS clusterList"+" ( "+
            "id"+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "+
            ",cluster_id"+" VARCHAR "+
            ",user_id"+" VARCHAR "+
            ",role_id"+" VARCHAR "+
            ",project_id"+" VARCHAR "+
            ",based_wise"+" VARCHAR "+
            ",cluster_name"+" VARCHAR)";

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    public ClusterListTable(Context c){

        dbHelper = DbHelper.getInstanceDC(c);
    }

    public ClusterListTable(SQLiteDatabase db){

        this.myDataBase  = db;
    }
    public static void onCreate(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE_CLUSTER_LIST);

    }

    /**
     * Returns the number of rows removed, which is 0 when none match. project_id is not part of
     * the filter, so the rows of every project under that user and role are removed.
     */
    public int deleteAll( String user_id, String role_id){
        int noOfRow = 0;
        if(dbHelper != null){
            myDataBase = dbHelper.getWritableDatabase();
        }

        noOfRow =  myDataBase.delete("clusterList", "user_id =? AND role_id =? ", new String[]{user_id,role_id});
        if(dbHelper != null)
            myDataBase.close();
        return  noOfRow;
    }

    /**
     * This is wider than deleteAll: it clears every cluster of the user, whatever the role or
     * project.
     */
    public void deleteItems(String userId){

        if(dbHelper != null){
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("clusterList", "user_id=? ", new String[]{userId});

        if(dbHelper != null){
            myDataBase.close();
        }
    }

    /**
     * Opens a writable connection even though it only reads. It always returns a model and never
     * null: when no row matches, or the query throws, the fields keep their defaults. Only
     * cluster_name and type are filled, from the first matching row, and cluster_id is not copied
     * back.
     */
    public AreaStateListModel getClusterIdName(String user_id, String project_id, String cluster_id){

        if(dbHelper != null){
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        AreaStateListModel asModel = new AreaStateListModel();
        try{

            cursor = myDataBase.query("clusterList", null, "user_id=? AND project_id=? AND cluster_id=?", new String[]{user_id, project_id, cluster_id}, null, null, null, null);
            if(cursor != null && cursor.moveToFirst()){

                asModel.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                asModel.type = cursor.getString(cursor.getColumnIndex("based_wise"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {

            if(cursor != null)
                cursor.close();
            if(dbHelper != null)
                myDataBase.close();

        }
        return asModel;
    }



    /**
     * Returns every matching cluster in SQLite's order, with cluster_id, cluster_name and type
     * (read from based_wise) set. The list is empty when none match or the query fails.
     */
    public List<AreaStateListModel> getList( String user_id , String role_id ,String project_id){
        if(dbHelper != null){
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        List<AreaStateListModel> listDetails = new ArrayList<AreaStateListModel>();
        try{

           cursor = myDataBase.query("clusterList",null,"user_id=? AND role_id=? AND project_id=? ",new String[]{user_id,role_id,project_id},null,null,null,null);
            if( cursor != null && cursor.moveToFirst() ){

                AreaStateListModel modelData;

                while (!cursor.isAfterLast()){
                    modelData = new AreaStateListModel();
                    modelData.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    modelData.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    modelData.type = cursor.getString(cursor.getColumnIndex("based_wise"));
                    listDetails.add(modelData);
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

        return listDetails;
    }
    /**
     * Writes all the models in one transaction and stamps the given user, role and project on
     * every row. Since only the autoincrement id is constrained, CONFLICT_REPLACE never merges
     * rows, so inserting the same list twice stores each cluster twice. deleteAll with the same
     * user and role removes them again.
     */
    public void insertToTable(List<AreaStateListModel> clusterResponseList,String user_id,String role_id,String project_id){

        if(dbHelper != null){
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();
        for(AreaStateListModel model : clusterResponseList ){

            ContentValues contentValues  = new ContentValues();

            contentValues.put("user_id",user_id);
            contentValues.put("role_id" ,role_id);
            contentValues.put("project_id",project_id);
            contentValues.put("cluster_id",model.cluster_id);
            contentValues.put("cluster_name",model.cluster_name);
            contentValues.put("based_wise",model.type);

            myDataBase.insertWithOnConflict("clusterList", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if(dbHelper != null)
        myDataBase.close();
    }

}
