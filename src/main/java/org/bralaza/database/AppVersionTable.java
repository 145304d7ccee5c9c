/*
 * Stores app version records, each an id, a version and a date, in the app_version table keyed by
 * generate_id, and lets them be inserted or replaced, re-keyed, deleted and listed. As in the
 * other table classes, an instance built from a Context opens and closes a DbHelper handle on each
 * call, while a handle passed to the constructor is used and left open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.VersionDetailModel;

public class AppVersionTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    public AppVersionTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }

    public AppVersionTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_APP_VERSION);
    }

    /**
     * generate_id is unique and required; version and date are stored as the text supplied.
     */
    private static final String CREATE_TABLE_APP_VERSION = "CREATE TABLE IF NOT EXISTS " + "app_version" + " ( "
            + "generate_id VARCHAR PRIMARY KEY NOT NULL "
            + ",version VARCHAR "
            + ",date VARCHAR"
            + ")";

    /**
     * All rows share one transaction. CONFLICT_REPLACE overwrites a row with the same generate_id,
     * so a list holding id A twice keeps the later entry's version and date. An empty list commits
     * an empty transaction.
     */
    public void insertToTable(List<VersionDetailModel> appVersionModelList) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        for (VersionDetailModel appVersionModelObj : appVersionModelList) {
            ContentValues cv = new ContentValues();
            cv.put("generate_id", appVersionModelObj.id);
            cv.put("version", appVersionModelObj.version);
            cv.put("date", appVersionModelObj.date);
            myDataBase.insertWithOnConflict("app_version", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();

    }

    /**
     * Same replace rule as the list form, for a single record in its own transaction.
     */
    public void insertToTable(VersionDetailModel appVersionModelObj) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        ContentValues cv = new ContentValues();
        cv.put("generate_id", appVersionModelObj.id);
        cv.put("version", appVersionModelObj.version);
        cv.put("date", appVersionModelObj.date);
        myDataBase.insertWithOnConflict("app_version", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();

    }

    /**
     * Returns the number of rows removed, 1 or 0 because generate_id is unique; a failure also
     * yields 0.
     */
    public int delete(String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        int n = 0;
        try {
            //delete record
            n = myDataBase.delete("app_version", "generate_id=?", new String[]{generateId});

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return n;
    }

    /**
     * Changes the key itself from generateId to updatedId. If updatedId is already taken, the
     * primary key constraint makes the update throw; that is caught, the row keeps its old id and
     * the result is 0.
     */
    public int update(String updatedId,String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        int n = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("generate_id", updatedId);
            //update record
            n = myDataBase.update("app_version", cv, "generate_id=?", new String[]{generateId});

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return n;
    }

    /**
     * Empties the table for every record; unlike the other methods, an exception here is not
     * caught.
     */
    public void deleteAll() {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        //delete all records from table
        myDataBase.delete("app_version", null, null);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * An empty selection with no arguments matches every row. No order is given, so callers should
     * not rely on the order of the list, which is empty when the table is empty.
     */
    public List<VersionDetailModel> getVersion() {
        List<VersionDetailModel> versionList = new ArrayList<>();

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("app_version", null, "", new String[]{}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    VersionDetailModel appVersionModelObj = new VersionDetailModel();
                    appVersionModelObj.id = cursor.getString(cursor.getColumnIndex("generate_id"));
                    appVersionModelObj.version = cursor.getString(cursor.getColumnIndex("version"));
                    appVersionModelObj.date = cursor.getString(cursor.getColumnIndex("date"));
                    versionList.add(appVersionModelObj);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return versionList;
    }


}
