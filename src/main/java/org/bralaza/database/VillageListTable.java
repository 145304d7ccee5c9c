/*
 * Caches village records in a local SQLite table and reads them back as AreaStateListModel objects
 * filtered by user, project, cluster and block. onCreate builds the table, insertToTable writes
 * one batch, the two getList overloads and getVillageIdName read it, and deleteItems clears a
 * user's rows. With the Context constructor, each method opens a database from DbHelper and closes
 * it before returning. With the SQLiteDatabase constructor, the given handle is reused and never
 * closed here, so the caller owns it.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.AreaStateListModel;

public class VillageListTable {

    /**
     * Set per call from dbHelper when one exists; otherwise it holds the handle passed to the
     * second constructor.
     */
    private SQLiteDatabase myDataBase=null;

    /**
     * Only id is constrained, so nothing stops two rows from sharing a village_id; the read
     * methods allow for that.
     */
    private static final String CREATE_TABLE_VILLAGE_LIST = "CREATE TABLE IF NOT EXISTS "
            + "villageList" + " ( "+ "id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +" , "
            + "village_id" +" VARCHAR "
            + " ," + "village_name" + " VARCHAR "
            + " ," + "project_id" + " VARCHAR "
            + " ," + "study_id" + " VARCHAR "
            + " ," + "user_id" + " VARCHAR "
            + " ," + "cluster_id" + " VARCHAR "
            + " ," + "blocks_id" + " VARCHAR"
            + ")";


    private DbHelper dbHelper;

    public VillageListTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public VillageListTable(SQLiteDatabase myWritableDb) {
        this.myDataBase = myWritableDb;
    }


    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_VILLAGE_LIST);
    }



    /**
     * Removes every row for the user across all projects, clusters and blocks, not just one
     * project's villages.
     */
    public void deleteItems(String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("villageList", "user_id=? ",
                new String[]{userId});
        if(dbHelper != null) {
            myDataBase.close();
        }
    }



    /**
     * GROUP BY village_id gives one row per village for this user and project. SQLite takes the
     * other columns, such as cluster_id and blocks_id, from one of that village's rows, with no
     * rule for which. Only the comman_name and common_id name fields are filled here.
     */
    public List<AreaStateListModel> getList(String user_id,String projectId) {
        List<AreaStateListModel> districtModels=new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String sql =  "SELECT * FROM villageList WHERE user_id=?"
                + " AND project_id=?" +
                " GROUP BY village_id" ;

        Cursor cursor = myDataBase.rawQuery(sql, new String[]{user_id, projectId});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    AreaStateListModel areaStateListModel = new AreaStateListModel();
                    areaStateListModel.comman_name = cursor.getString(cursor.getColumnIndex("village_name"));
                    areaStateListModel.common_id = cursor.getString(cursor.getColumnIndex("village_id"));
                    areaStateListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    areaStateListModel.study_id = cursor.getString(cursor.getColumnIndex("study_id"));
                    areaStateListModel.block_id = cursor.getString(cursor.getColumnIndex("blocks_id"));
                    districtModels.add(areaStateListModel);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return districtModels;
    }



    public List<AreaStateListModel> getList(String user_id,String cluster_id,String block_id, String projectId) {


        List<AreaStateListModel> districtModels=new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The selection arguments follow the order of the placeholders (user, cluster, project,
        // block), not the order of the method parameters.
        Cursor cursor = myDataBase.query("villageList", null,
                "user_id=? AND cluster_id=? AND project_id=? AND blocks_id=? ",
                new String[]{user_id, cluster_id,projectId, block_id}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    AreaStateListModel areaStateListModel = new AreaStateListModel();
                    // Name and id go into both the district_* and common fields, so callers
                    // reading either pair get the village.
                    areaStateListModel.district_name = cursor.getString(cursor.getColumnIndex("village_name"));
                    areaStateListModel.district_id = cursor.getString(cursor.getColumnIndex("village_id"));
                    areaStateListModel.comman_name = cursor.getString(cursor.getColumnIndex("village_name"));
                    areaStateListModel.common_id = cursor.getString(cursor.getColumnIndex("village_id"));
                    areaStateListModel.study_id = cursor.getString(cursor.getColumnIndex("study_id"));
                    areaStateListModel.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    // skip villages already added
                    boolean existsInList=false;
                    // Skips duplicates with a linear scan that ignores case and keeps the first
                    // row seen. For rows with village_id "V1", "v1" and "V2", the list ends as
                    // [V1, V2]. This costs O(n²) in the row count.
                    for (int i=0; i<districtModels.size(); i++) {
                        if(districtModels.get(i).district_id.equalsIgnoreCase(areaStateListModel.district_id)) {
                            existsInList=true;
                        }
                    }
                    if(!existsInList) {
                        districtModels.add(areaStateListModel);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return districtModels;
    }



    /**
     * If no row matches, the returned model has all fields unset.
     */
    public AreaStateListModel getVillageIdName(String user_id,String cluster_id,String village_id,String projectId) {
        AreaStateListModel areaStateListModel=new AreaStateListModel();
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();

            String sql =  "SELECT * FROM villageList WHERE user_id=?"
                    + " AND cluster_id=?" +
                " AND village_id=?"
                + " AND project_id=?";

            Cursor cursor = myDataBase.rawQuery(sql, new String[]{user_id, cluster_id, village_id, projectId});


        if (cursor != null) {
            if (cursor.moveToFirst()) {

                areaStateListModel.village_id = cursor.getString(cursor.getColumnIndex("village_id"));
                areaStateListModel.village_name = cursor.getString(cursor.getColumnIndex("village_name"));
                areaStateListModel.block_id = cursor.getString(cursor.getColumnIndex("blocks_id"));
                areaStateListModel.study_id = cursor.getString(cursor.getColumnIndex("study_id"));
            }
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return areaStateListModel;
    }




    /**
     * Every inserted row gets the same user, cluster, block and project values. Only study_id,
     * village_id and village_name come from each model.
     */
    public void insertToTable(List<AreaStateListModel> districtsModels,String user_id,String cluster_id,
                              String block_id, String projectIdProp) {
        if(dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // A single transaction commits the whole batch at once rather than once per row. An empty
        // list opens and commits a transaction that writes nothing.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < districtsModels.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("cluster_id", cluster_id);
            values.put("blocks_id", block_id);
            values.put("project_id",projectIdProp);
            values.put("study_id",districtsModels.get(i).study_id);
            values.put("village_id", districtsModels.get(i).village_id);
            values.put("village_name", districtsModels.get(i).village_name);
            // No column in the inserted values is unique, so REPLACE never finds a conflict and
            // re-inserting a village adds another row.
            myDataBase.insertWithOnConflict
                    ("villageList", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // The transaction commits only if it is marked successful before endTransaction; without
        // this call, endTransaction rolls back every insert in the loop.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if(dbHelper != null) {
            myDataBase.close();
        }
    }
}
