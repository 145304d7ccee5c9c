/*
 * Stores household village records in the SQLite table hh_villages and reads them back as
 * HHVillageModel objects. The static onCreate builds the table. insertSingleTable replaces one
 * user's rows in a single transaction. The getAllVillage overloads and getSingleVillage filter
 * rows by user, project, cluster, site or village, while updateLastCaseId and getCaseId write and
 * read a village's case_id. The constructor decides who owns the connection: with a Context each
 * call opens its own database from DbHelper and closes it before returning, and with a
 * SQLiteDatabase every call uses that handle and leaves it open. Errors are caught and printed, so
 * callers get an empty list, null or an empty string instead of an exception.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHVillageModel;

public class HHVillageTable {
    /**
     * Set only by the Context constructor. When it is non-null, each method opens myDatabase from
     * it and closes it in finally; when it is null, the handle given to the constructor is used
     * and never closed here.
     */
    private DbHelper dbHelper;
    /**
     * With a helper, reassigned at the start of every call; otherwise fixed to the constructor's
     * handle, which must stay open for as long as this object is used.
     */
    private SQLiteDatabase myDatabase;

    /**
     * Every id is stored as text, and record_id is the only key, so rows are unique only by that
     * generated number. IF NOT EXISTS lets the statement run against a database that already has
     * the table.
     */
    private static String CREATE_HH_VILLAGE_TABLE = "CREATE TABLE IF NOT EXISTS hh_villages ( " +
            "record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id VARCHAR ," +
            "case_id VARCHAR ," +
            "hh_site_id VARCHAR ," +
            "hh_cluster_id VARCHAR ," +
            "project_id VARCHAR ," +
            "hh_country_id VARCHAR ," +
            "hh_state_id VARCHAR ," +
            "hh_district_id VARCHAR ," +
            "hh_block_id VARCHAR ," +
            "hh_village_id VARCHAR ," +
            "hh_village_name VARCHAR " +
            ") ";


    /**
     * Leaves myDatabase unset until a method opens it from the DbHelper.getInstanceDC helper.
     */
    public HHVillageTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Leaves dbHelper null, so methods use db directly and never close it; the caller owns its
     * lifetime.
     */
    public HHVillageTable(SQLiteDatabase db) {
        myDatabase = db;
    }

    /**
     * Static, so it needs no instance and runs on whatever handle is passed in.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_HH_VILLAGE_TABLE);
    }


    /**
     * Deletes the user's rows and inserts one row per model inside one transaction. If any step
     * throws, setTransactionSuccessful is skipped and endTransaction rolls back, so the old rows
     * stay. An empty list commits the delete alone and leaves the user with no villages. A null
     * list throws in the loop and is rolled back. user_id always comes from the argument, never
     * from the model.
     */
    public void insertSingleTable(List<HHVillageModel> list, String userId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        myDatabase.beginTransactionNonExclusive();
        try {
            // The list holds all of the user's villages, so it replaces the rows of an earlier load.
            myDatabase.delete("hh_villages", "user_id=?", new String[]{userId});
            for (HHVillageModel model : list) {
                // A fresh ContentValues per row, so no value carries over from the previous model.
                ContentValues contentValues = new ContentValues();
                contentValues.put("user_id", userId);
                contentValues.put("project_id", model.getProjectId());
                contentValues.put("hh_site_id", model.getSiteId());
                contentValues.put("case_id", model.getCaseId());
                contentValues.put("hh_cluster_id", model.getClusterId());
                contentValues.put("hh_country_id", model.getCountryId());
                contentValues.put("hh_state_id", model.getStateId());
                contentValues.put("hh_district_id", model.getDistrictId());
                contentValues.put("hh_block_id", model.getBlockId());
                contentValues.put("hh_village_id", model.getVillageId());
                contentValues.put("hh_village_name", model.getVillageName());

                // record_id is never supplied, so replace never triggers; the delete above keeps a
                // repeated load from adding a second copy of each village.
                myDatabase.insertWithOnConflict("hh_villages", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Reached only if the delete and every insert completed without throwing.
            myDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, committing or rolling back, and comes before close so the
            // connection is not closed in the middle of a transaction.
            myDatabase.endTransaction();
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Returns every row of the project for all users, or an empty list when none match or the
     * query fails. No ORDER BY is given, so row order is whatever SQLite returns.
     */
    public List<HHVillageModel> getAllVillage(String projectId) {
        List<HHVillageModel> list = new ArrayList<>();
        Cursor cursor = null;
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        try {

            // A null projection returns all columns, so each getColumnIndex below finds its
            // column.
            cursor = myDatabase.query("hh_villages", null, "project_id=? ",
                    new String[]{projectId}, null, null, null, null);

            // moveToFirst is false on an empty result, which skips the loop and returns the empty
            // list.
            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {
                    // One model per row, filled from the ten columns insertSingleTable writes
                    // besides user_id; record_id and user_id are not copied into the model.
                    HHVillageModel model = new HHVillageModel();
                    model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setCaseId(cursor.getString(cursor.getColumnIndex("case_id")));
                    model.setClusterId(cursor.getString(cursor.getColumnIndex("hh_cluster_id")));
                    model.setCountryId(cursor.getString(cursor.getColumnIndex("hh_country_id")));
                    model.setStateId(cursor.getString(cursor.getColumnIndex("hh_state_id")));
                    model.setDistrictId(cursor.getString(cursor.getColumnIndex("hh_district_id")));
                    model.setBlockId(cursor.getString(cursor.getColumnIndex("hh_block_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setVillageName(cursor.getString(cursor.getColumnIndex("hh_village_name")));
                    list.add(model);
                    // Advancing here is what ends the loop: after the last row, isAfterLast turns
                    // true.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database; a handle passed to the constructor stays
            // open.
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return list;
    }

    /**
     * Returns all of the user's villages across every project and cluster, or an empty list when
     * none match or the query fails.
     */
    public List<HHVillageModel> getAllVillage(String user_id, String role_id) {
        List<HHVillageModel> list = new ArrayList<>();
        Cursor cursor = null;
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        try {

            // hh_villages keeps no role: each row is the signed-in user's own village
            cursor = myDatabase.query("hh_villages", null, "user_id=?",
                    new String[]{user_id}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {
                    HHVillageModel model = new HHVillageModel();
                    model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setCaseId(cursor.getString(cursor.getColumnIndex("case_id")));
                    model.setClusterId(cursor.getString(cursor.getColumnIndex("hh_cluster_id")));
                    model.setCountryId(cursor.getString(cursor.getColumnIndex("hh_country_id")));
                    model.setStateId(cursor.getString(cursor.getColumnIndex("hh_state_id")));
                    model.setDistrictId(cursor.getString(cursor.getColumnIndex("hh_district_id")));
                    model.setBlockId(cursor.getString(cursor.getColumnIndex("hh_block_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setVillageName(cursor.getString(cursor.getColumnIndex("hh_village_name")));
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
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return list;
    }


    /**
     * Narrows to one user, cluster and project. selectionArgs must follow the placeholder order
     * (user, cluster, then project), not the parameter order, or the filters swap values.
     */
    public List<HHVillageModel> getAllVillage(String projectId, String user_id, String clusterId) {
        List<HHVillageModel> list = new ArrayList<>();
        Cursor cursor = null;
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        try {

            cursor = myDatabase.query("hh_villages", null, "user_id=? AND hh_cluster_id=? AND project_id=? ",
                    new String[]{user_id, clusterId, projectId}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {
                    HHVillageModel model = new HHVillageModel();
                    model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setCaseId(cursor.getString(cursor.getColumnIndex("case_id")));
                    model.setClusterId(cursor.getString(cursor.getColumnIndex("hh_cluster_id")));
                    model.setCountryId(cursor.getString(cursor.getColumnIndex("hh_country_id")));
                    model.setStateId(cursor.getString(cursor.getColumnIndex("hh_state_id")));
                    model.setDistrictId(cursor.getString(cursor.getColumnIndex("hh_district_id")));
                    model.setBlockId(cursor.getString(cursor.getColumnIndex("hh_block_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setVillageName(cursor.getString(cursor.getColumnIndex("hh_village_name")));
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
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return list;
    }

    /**
     * Returns null when no row matches or the query fails. If several rows match, a model is built
     * for each and only the last one read is kept.
     */
    public HHVillageModel getSingleVillage(String projectId, String user_id, String siteId, String villageId) {
        HHVillageModel model = null;
        Cursor cursor = null;
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        try {

            cursor = myDatabase.query("hh_villages", null, "user_id=? AND hh_site_id=? AND hh_village_id=? AND project_id=? ",
                    new String[]{user_id, siteId, villageId, projectId}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {
                    // Replaced on every pass, so the result reflects only the final matching row.
                    model = new HHVillageModel();
                    model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setCaseId(cursor.getString(cursor.getColumnIndex("case_id")));
                    model.setClusterId(cursor.getString(cursor.getColumnIndex("hh_cluster_id")));
                    model.setCountryId(cursor.getString(cursor.getColumnIndex("hh_country_id")));
                    model.setStateId(cursor.getString(cursor.getColumnIndex("hh_state_id")));
                    model.setDistrictId(cursor.getString(cursor.getColumnIndex("hh_district_id")));
                    model.setBlockId(cursor.getString(cursor.getColumnIndex("hh_block_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setVillageName(cursor.getString(cursor.getColumnIndex("hh_village_name")));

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
        return model;
    }

    /**
     * Sets case_id on every row for this user and village, across all projects. With no matching
     * row nothing changes and no row is created. It runs outside a transaction and returns no
     * count.
     */
    public void updateLastCaseId(String userId, String villageId, String caseId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("case_id", caseId);

            // Only case_id changes, and no column but record_id is unique, so the replace rule has
            // nothing to resolve.
            myDatabase.updateWithOnConflict("hh_villages", cv, "user_id=? AND hh_village_id=?", new String[]{userId, villageId},
                    SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }
    /**
     * Reads the column updateLastCaseId writes, using the same user and village filter. It returns
     * the first matching row's case_id, an empty string when there is no match or the query fails,
     * and null when that row's case_id is NULL, as Cursor.getString gives for a NULL column.
     */
    public String getCaseId(String user_id, String village_id) {
        Cursor cursor = null;
        String case_id ="";
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        try {

            cursor = myDatabase.query("hh_villages", null, "user_id=? AND hh_village_id=?", new String[]{user_id, village_id}, null, null, null, null);
            // Only the first row is read; other rows for the same user and village are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                case_id = cursor.getString(cursor.getColumnIndex("case_id"));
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
        return case_id;
    }
}
