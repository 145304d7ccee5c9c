/*
 * Stores home visit form answers in the SQLite table home_visit_form and reads them back as
 * HomeVisitFormModel objects. An instance gets its connection in one of two ways. Built from a
 * Context, it opens a connection from DbHelper inside each method and closes it in that method's
 * finally block. Built from a SQLiteDatabase, it uses that caller-owned database and never closes
 * it. The static onCreate builds the schema. After that, rows are written with insertToTable, read
 * back unsynced or by full key, and marked with updateIsSynced.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DBConstant;
import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HomeVisitFormModel;

public class HomeVisitFormTable {

    /**
     * Set only by the Context constructor. Every method checks it to decide whether to open, and
     * later close, its own connection.
     */
    private DbHelper dbHelper;
    /**
     * Holds either the caller's database from the second constructor or the connection most
     * recently opened from dbHelper. All methods share it, so no two calls on one instance should
     * overlap.
     */
    private SQLiteDatabase myDatabase;

    /**
     * Static so the schema can be built on the database being created without an instance. IF NOT
     * EXISTS makes a second call a no-op.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_HOME_VISIT_FORM);
    }

    /**
     * The column names here must match the string literals used in every read and write below. The
     * contact column takes its name from DBConstant.Q_IS_CONTACT in all four places.
     */
    private static String CREATE_TABLE_HOME_VISIT_FORM = "CREATE TABLE IF NOT EXISTS home_visit_form ( record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id VARCHAR ," +
            "project_id VARCHAR ," +
            "hh_site_id VARCHAR ," +
            "hh_village_id VARCHAR ," +
            "hh_id VARCHAR ," +
            "hh_individual_id VARCHAR ," +
            "count_no INTEGER DEFAULT 0 ," +
            DBConstant.Q_IS_CONTACT + " VARCHAR ," +
            "contact_no_reason VARCHAR ," +
            "result_home_visit VARCHAR ," +
            "contact_established VARCHAR ," +
            "state_reason VARCHAR ," +
            "is_synced INTEGER DEFAULT 0 ," +
            "created_at VARCHAR ) ";

    public HomeVisitFormTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public HomeVisitFormTable(SQLiteDatabase database) {
        myDatabase = database;
    }


    /**
     * Returns every row of the user whose is_synced is 0, mapped field by field into models. When
     * nothing matches it returns null rather than an empty list, so callers must check for null.
     */
    public List<HomeVisitFormModel> getAllData(String userId) {
        Cursor cursor = null;
        List<HomeVisitFormModel> list = null;
        HomeVisitFormModel homeVisitFormModel = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        try {
            // is_synced is an INTEGER column and the argument is the text "0". SQLite applies the
            // column's numeric affinity to the argument, so a stored 0 matches.
            cursor = myDatabase.query("home_visit_form", null,
                    "user_id=? AND is_synced=?", new String[]{userId, "0"},
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // The list is created only once a first row exists. An empty cursor leaves
                        // it null.
                        list = new ArrayList<>();
                        while (!cursor.isAfterLast()) {
                            homeVisitFormModel = new HomeVisitFormModel();
                            homeVisitFormModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                            homeVisitFormModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                            homeVisitFormModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                            homeVisitFormModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                            homeVisitFormModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                            homeVisitFormModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                            homeVisitFormModel.setCount(cursor.getInt(cursor.getColumnIndex("count_no")));
                            homeVisitFormModel.setIsContact(cursor.getString(cursor.getColumnIndex(DBConstant.Q_IS_CONTACT)));
                            homeVisitFormModel.setStateReason(cursor.getString(cursor.getColumnIndex("state_reason")));
                            homeVisitFormModel.setContactEstablished(cursor.getString(cursor.getColumnIndex("contact_established")));
                            homeVisitFormModel.setResultHomeVisit(cursor.getString(cursor.getColumnIndex("result_home_visit")));
                            homeVisitFormModel.setContactNoReason(cursor.getString(cursor.getColumnIndex("contact_no_reason")));
                            // The INTEGER column is read back as text, so a stored 0 reaches the
                            // model as "0".
                            homeVisitFormModel.setIsSynced(cursor.getString(cursor.getColumnIndex("is_synced")));
                            homeVisitFormModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                            list.add(homeVisitFormModel);
                            cursor.moveToNext();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // If a read fails partway, for example a column index of -1, the rows mapped so far
            // are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Only a connection opened from dbHelper is closed here. A database passed to the
            // constructor stays open for its owner.
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return list;
    }

    /**
     * Looks up one form by all six identifying columns and maps only the first matching row. Any
     * further duplicates are ignored. Returns null when nothing matches or the read throws.
     */
    public HomeVisitFormModel getSingleData(String userId, String projectId, String siteId,
                                           String villageId, String hh_id, String individualId) {
        Cursor cursor = null;
        HomeVisitFormModel homeVisitFormModel = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        try {
            cursor = myDatabase.query("home_visit_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{userId, projectId, siteId, villageId, hh_id, individualId},
                    null, null, null, null);
            if (cursor != null) {
                // moveToFirst is false on an empty cursor, so the model stays null.
                if (cursor.moveToFirst()) {
                    homeVisitFormModel = new HomeVisitFormModel();
                    homeVisitFormModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    homeVisitFormModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    homeVisitFormModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    homeVisitFormModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    homeVisitFormModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    homeVisitFormModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    homeVisitFormModel.setCount(cursor.getInt(cursor.getColumnIndex("count_no")));
                    homeVisitFormModel.setIsContact(cursor.getString(cursor.getColumnIndex(DBConstant.Q_IS_CONTACT)));
                    homeVisitFormModel.setStateReason(cursor.getString(cursor.getColumnIndex("state_reason")));
                    homeVisitFormModel.setContactEstablished(cursor.getString(cursor.getColumnIndex("contact_established")));
                    homeVisitFormModel.setResultHomeVisit(cursor.getString(cursor.getColumnIndex("result_home_visit")));
                    homeVisitFormModel.setContactNoReason(cursor.getString(cursor.getColumnIndex("contact_no_reason")));
                    homeVisitFormModel.setIsSynced(cursor.getString(cursor.getColumnIndex("is_synced")));
                    homeVisitFormModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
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
        return homeVisitFormModel;
    }

    /**
     * Writes one model as a new row. The exception is caught and printed, so the caller gets no
     * signal that the insert failed.
     */
    public void insertToTable(HomeVisitFormModel homeVisitFormModel) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the insert back.
        myDatabase.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", homeVisitFormModel.getUserId());
            values.put("project_id", homeVisitFormModel.getProjectId());
            values.put("hh_site_id", homeVisitFormModel.getSiteId());
            values.put("hh_village_id", homeVisitFormModel.getVillageId());
            values.put("hh_id", homeVisitFormModel.getHhId());
            values.put("hh_individual_id", homeVisitFormModel.getIndividualId());
            values.put("count_no", homeVisitFormModel.getCount());
            values.put(DBConstant.Q_IS_CONTACT, homeVisitFormModel.getIsContact());
            values.put("contact_no_reason", homeVisitFormModel.getContactNoReason());
            values.put("result_home_visit",homeVisitFormModel.getResultHomeVisit());
            values.put("contact_established",homeVisitFormModel.getContactEstablished());
            values.put("state_reason",homeVisitFormModel.getStateReason());
            values.put("is_synced", homeVisitFormModel.getIsSynced());
            values.put("created_at", homeVisitFormModel.getCreatedAt());

             // The only key declared in the schema above is record_id, and these values never set
             // it.
             myDatabase.insertWithOnConflict("home_visit_form", null, values, SQLiteDatabase.CONFLICT_REPLACE);
             myDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Must run on both paths so the connection is not left inside an open transaction
            // before it is closed.
            myDatabase.endTransaction();
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * Sets is_synced on rows matched by user, household and individual only. Rows of that
     * individual under any project, site or village all change, for example all to "1". No match
     * updates zero rows without error.
     */
    public void updateIsSynced(String userId, String hh_id, String individualId,
                               String isSynced) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("is_synced", isSynced);
            myDatabase.update("home_visit_form", values,
                    "user_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{userId, hh_id, individualId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }
}
