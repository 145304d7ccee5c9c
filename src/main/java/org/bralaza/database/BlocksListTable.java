/*
 * Caches blocks, each tied to a user, project, cluster and district, in the blocksList table and
 * reads them back as AreaStateListModel objects, filled differently for each query. Inserts take a
 * list of models plus the shared user, cluster, district and project values. Each method opens the
 * shared helper's database and closes it afterwards, unless the object was built around a given
 * SQLiteDatabase, which is then used and left open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.AreaStateListModel;

public class BlocksListTable {
    private DbHelper dbHelper;
    /**
     * Either the caller's database, kept for the object's life, or the handle opened from dbHelper
     * at the start of each call.
     */
    private SQLiteDatabase myDataBase;
    public BlocksListTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public BlocksListTable(SQLiteDatabase database) {
        myDataBase = database;
    }

    /**
     * id is the only key; blocks_id is not unique, so the same block can appear in several rows.
     */
    private static final String CREATE_TABLE_BLOCKS_LIST = "CREATE TABLE IF NOT EXISTS "
            + "blocksList" + " ( " + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + "blocks_id" + " VARCHAR ,"
            + "blocks_name" + " VARCHAR ," + "project_id" + " VARCHAR ,"
            + "user_id" + " VARCHAR ," + "cluster_id" + " VARCHAR ," + "district_id" + " VARCHAR)";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_BLOCKS_LIST);
    }

    /**
     * Deletes the user's rows for every project, cluster and district; there is no try block, so
     * exceptions reach the caller.
     */
    public void deleteItems(String user_id) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("blocksList", "user_id=? ", new String[]{user_id});
        if (dbHelper != null) myDataBase.close();
    }

    /**
     * Always returns a model, never null. Its fields stay unset when nothing matches or the query
     * throws.
     */
    public AreaStateListModel getBlockIdName(String user_id, String cluster_id
            , String blocks_id, String project_id) {
        AreaStateListModel model = new AreaStateListModel();
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM " + "blocksList" + " WHERE user_id=?"
                    + " AND cluster_id=? AND blocks_id=? AND project_id=?";
            // Reads only the first match and sets just block_id, block_name and district_id; other
            // model fields stay at their defaults.
            cursor = myDataBase.rawQuery(selectQuery, new String[]{user_id, cluster_id, blocks_id, project_id});
            if (cursor != null && cursor.moveToFirst()) {
                model.block_id = cursor.getString(cursor.getColumnIndex("blocks_id"));
                model.block_name = cursor.getString(cursor.getColumnIndex("blocks_name"));
                model.district_id = cursor.getString(cursor.getColumnIndex("district_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) myDataBase.close();
        }
        return model;
    }

    public List<AreaStateListModel> getList(String user_id, String project_id) {
        List<AreaStateListModel> list = new ArrayList<>();
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // GROUP BY blocks_id yields one row per block id; for the ungrouped columns SQLite
            // takes values from one row of each group, so cluster_id and district_id come from any
            // one of that block's rows.
            String selectQuery = "SELECT * FROM " + "blocksList" + " WHERE user_id=?"
                    + " AND project_id=?" + " GROUP BY " + "blocks_id";
            cursor = myDataBase.rawQuery(selectQuery, new String[]{user_id, project_id});
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    AreaStateListModel model = new AreaStateListModel();
                    // The block name and id go into the generic comman_name and common_id fields
                    // rather than block_name and block_id.
                    model.comman_name = cursor.getString(cursor.getColumnIndex("blocks_name"));
                    model.common_id = cursor.getString(cursor.getColumnIndex("blocks_id"));
                    model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    model.district_id = cursor.getString(cursor.getColumnIndex("district_id"));
                    list.add(model);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) myDataBase.close();
        }
        return list;
    }

    public List<AreaStateListModel> getList(String user_id, String cluster_id, String district_id, String project_id) {
        List<AreaStateListModel> list = new ArrayList<>();
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("blocksList", null,
                    "user_id=? AND cluster_id=? AND project_id=? AND district_id=? ",
                    new String[]{user_id, cluster_id, project_id, district_id}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    AreaStateListModel model = new AreaStateListModel();
                    // The block name and id also go into district_name and district_id, so the
                    // duplicate check below, which compares district_id, is really comparing block
                    // ids.
                    model.district_name = cursor.getString(cursor.getColumnIndex("blocks_name"));
                    model.district_id = cursor.getString(cursor.getColumnIndex("blocks_id"));
                    model.comman_name = cursor.getString(cursor.getColumnIndex("blocks_name"));
                    model.common_id = cursor.getString(cursor.getColumnIndex("blocks_id"));
                    model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    // skip blocks already in the list
                    boolean isDuplicate = false;
                    // Case-insensitive linear scan over every model kept so far. For block ids B1,
                    // b1 and B2, the list ends as B1 and B2, keeping the first spelling. A kept
                    // model with a null id makes equalsIgnoreCase throw, and the catch then
                    // returns the list built up to that point.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).district_id.equalsIgnoreCase(model.district_id)) {
                            isDuplicate = true;
                        }
                    }
                    if (!isDuplicate) {
                        list.add(model);
                    }
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the try instead of inside finally; the catch absorbs exceptions, so this line
        // is still reached.
        if (dbHelper != null) myDataBase.close();
        return list;
    }

    /**
     * The district_id column is filled from district_id, not from the models. Each model supplies
     * only block_id and block_name.
     */
    public void insertToTable(List<AreaStateListModel> list, String user_id,
                              String cluster_id, String district_id, String project_id) {
        // Every row gets the same user, cluster, district and project. With no unique column
        // besides id, rows are appended rather than replaced, and deleteItems clears a user's rows
        // across all projects and clusters at once.
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        for (AreaStateListModel model : list) {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("cluster_id", cluster_id);
            values.put("district_id", district_id);
            values.put("project_id", project_id);
            values.put("blocks_id", model.block_id);
            values.put("blocks_name", model.block_name);
            myDataBase.insertWithOnConflict("blocksList", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) myDataBase.close();
    }
}
