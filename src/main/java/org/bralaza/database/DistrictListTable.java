/*
 * Stores the districts downloaded for a user, project, state and cluster in the districtList table
 * and reads them back as AreaStateListModel objects. When built from a context it uses the shared
 * DbHelper and opens and closes a database for each call. When built from a SQLiteDatabase it
 * works on that handle and leaves it open for the caller. insertToTable adds rows,
 * getDistrictIdName looks up one district, the two getList methods return lists, and deleteItems
 * removes a user's rows.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.AreaStateListModel;

public class DistrictListTable {


    /**
     * Only id is a key, so nothing stops the same district_id from being stored more than once for
     * a user; both list readers collapse such repeats.
     */
    private final static String CREATE_TABLE_DISTRICT_LIST = "CREATE TABLE IF NOT EXISTS districtList ( "
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,"
            + "district_id" + " VARCHAR ,"
            + "project_id" + " VARCHAR ,"
            + "district_name" + " VARCHAR ,"
            + "user_id" + " VARCHAR ,"
            + "cluster_id" + " VARCHAR ,"
            + "state_id" + " VARCHAR" + ")";
    /**
     * Null when the table was built from a handle; every method tests it to decide whether to
     * open, and later close, myDataBase itself.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    // using the constructor
    public DistrictListTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * constructor
     *
     * @param database
     */
    public DistrictListTable(SQLiteDatabase database) {
        // The handle is used as given and is never closed by this class; the caller owns it.
        this.myDataBase = database;
    }

    // creating the table for the district list
    public static void onCreate(SQLiteDatabase database) {
        // Because of IF NOT EXISTS, repeated calls leave an existing table and its rows untouched.
        database.execSQL(CREATE_TABLE_DISTRICT_LIST);
    }

    //delete on user base
    public void deleteItems(String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Removes this user's districts in every project, state and cluster.
        myDataBase.delete("districtList",
                "user_id" + "=? ", new String[]{userId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    //get the list getDistrictIdName
    public AreaStateListModel getDistrictIdName(String user_id, String cluster_id, String district, String projectId) {

        // When nothing matches, this model is returned with its fields as the constructor left
        // them, so the result is never null.
        AreaStateListModel item = new AreaStateListModel();
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        String qry = "SELECT * FROM " + "districtList" + " WHERE "
                + "user_id" + "=? AND " +
                "cluster_id" + "=? AND " +
                "district_id" + "=? AND " +
                "project_id" + "=?";
        Cursor cursor = myDataBase.rawQuery(qry, new String[]{user_id, cluster_id, district, projectId});
        if (cursor != null) {
            // Only the first matching row is read; any further rows with the same keys are
            // ignored.
            if (cursor.moveToFirst()) {

                item.district_id = cursor.getString(cursor.getColumnIndex("district_id"));
                item.district_name = cursor.getString(cursor.getColumnIndex("district_name"));
                item.state_id = cursor.getString(cursor.getColumnIndex("state_id"));
                // return district object with data related to user
            }
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return item;
    }

    //get the list getDistrictList
    public List<AreaStateListModel> getList(String userId, String projectId) {
        List<AreaStateListModel> districtList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // GROUP BY district_id yields one row per district id. With SELECT *, SQLite fills the
        // other columns from one row of each group, so repeats that differ in cluster_id or
        // state_id may return either value.
        String qry = "SELECT * FROM " + "districtList" + " WHERE "
                + "user_id" + "=? AND " +
                "project_id" + "=? GROUP BY " +
                "district_id";

        Cursor cursor = myDataBase.rawQuery(qry, new String[]{userId, projectId});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    AreaStateListModel district = new AreaStateListModel();
                    district.comman_name = (cursor.getString(cursor.getColumnIndex("district_name")));
                    district.common_id = (cursor.getString(cursor.getColumnIndex("district_id")));
                    district.cluster_id = (cursor.getString(cursor.getColumnIndex("cluster_id")));
                    district.state_id = (cursor.getString(cursor.getColumnIndex("state_id")));
                    //add district object to the list
                    districtList.add(district);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }
        return districtList;
    }


    //get the list getDistrictList
    public List<AreaStateListModel> getList(String userId, String state_id, String cluster_id, String projectId) {
        List<AreaStateListModel> districtList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Unlike the other list, this one also filters on state and cluster, and it removes
        // repeats in Java rather than in SQL.
        Cursor cursor = myDataBase.query("districtList", null,
                "user_id" + "=? AND " + "project_id" + "=? AND " +
                        "cluster_id" + "=? AND " +
                        "state_id" + "=? ",
                new String[]{userId, projectId, cluster_id, state_id},
                null, null, null, null);

        boolean isFound = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    AreaStateListModel district = new AreaStateListModel();
                    district.district_name = (cursor.getString(cursor.getColumnIndex("district_name")));
                    district.district_id = (cursor.getString(cursor.getColumnIndex("district_id")));
                    district.comman_name = (cursor.getString(cursor.getColumnIndex("district_name")));
                    district.common_id = (cursor.getString(cursor.getColumnIndex("district_id")));
                    district.cluster_id = (cursor.getString(cursor.getColumnIndex("cluster_id")));
                    isFound = false;
                    // skip districts already in the list
                    for (int i = 0; i < districtList.size(); i++) {
                        String district_id = district.district_id;
                        if (district_id.equalsIgnoreCase(districtList.get(i).district_id)) {
                            isFound = true;
                        }
                    }
                    if (!isFound) {
                        //add district object to the list
                        districtList.add(district);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }
        return districtList;
    }


    //insert the list into DistrictTable
    public void insertToTable(List<AreaStateListModel> list, String userId, String state_id, String cluster_id, String projectId) {


        // Opening database for insertion
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // All rows go in one transaction and are written together; an empty list commits a
        // transaction with no changes.
        myDataBase.beginTransactionNonExclusive();
        for (AreaStateListModel model : list) {
            ContentValues contentValues = new ContentValues();

            // Adding the district to the districtList table
            contentValues.put("user_id", userId);
            contentValues.put("state_id", state_id);
            contentValues.put("cluster_id", cluster_id);
            contentValues.put("project_id", projectId);
            contentValues.put("district_id", model.district_id);
            contentValues.put("district_name", model.district_name);
            // Inserting Row into database
            myDataBase.insertWithOnConflict(
                    "districtList", null,
                    contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }


    }
}
