/*
 * Keeps the per-household member list for home visits in the SQLite table hh_home_visit_members.
 * Each member row carries its status, count and identifiers. Like the form table, an instance
 * either opens and closes its own DbHelper connection in each method or uses a caller-owned
 * SQLiteDatabase it never closes. Members are written one at a time or as a batch in one
 * transaction. They are read back joined to hh_user_define_member_id, checked for rows with status
 * "0", and have their status updated or are deleted by village.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HomeVisitMemberModel;

public class HomeVisitMemberTable {

    /**
     * Non-null only with the Context constructor. When it is set, each method opens a connection
     * from it and closes that connection in finally.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDatabase;
    private Context mContext;

    /**
     * Static so the schema can be built on the database being created. IF NOT EXISTS makes a
     * repeat call a no-op.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_HOUSEHOLD_LISTING);
    }

    /**
     * Creates hh_home_visit_members, whose only declared key is the auto-assigned record_id.
     * visit_date is declared but is not written or read by the methods below.
     */
    private static final String CREATE_TABLE_HOUSEHOLD_LISTING = "CREATE  TABLE IF NOT EXISTS hh_home_visit_members ( " +
            "record_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "hh_individual_id VARCHAR ," +
            "hh_id VARCHAR ," +
            "uid VARCHAR ," +
            "user_id VARCHAR ," +
            "project_id VARCHAR , " +
            "hh_site_id VARCHAR ," +
            "hh_village_id VARCHAR , " +
            "hh_status VARCHAR ," +
            "count_no INTEGER DEFAULT 0 ," +
            "visit_date VARCHAR ," +
            "is_offline VARCHAR ," +
            "created_date VARCHAR ," +
            "headerValue VARCHAR)";

    public HomeVisitMemberTable(Context context) {
        mContext = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public HomeVisitMemberTable(SQLiteDatabase sqLiteDatabase) {
        myDatabase = sqLiteDatabase;
    }

    /**
     * Inserts one member inside a non-exclusive transaction. Unlike the list version, is_offline
     * is taken from the model.
     */
    public void insertToTable(HomeVisitMemberModel model) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            // beginTransactionNonExclusive opens an IMMEDIATE transaction. Other connections can
            // still read while it is open.
            myDatabase.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("user_id", model.getUserId());
            values.put("hh_individual_id", model.getHhIndividualId());
            values.put("hh_id", model.getHhId());
            // Falls back to the user-defined id when uid is null or "". A model with uid "" and
            // user-defined id "7" stores "7".
            values.put("uid", model.getUid() != null && !model.getUid().equalsIgnoreCase("") ? model.getUid() : model.getUserDefinedId());
            values.put("project_id", model.getProjectId());
            values.put("hh_site_id", model.getSiteId());
            values.put("hh_village_id", model.getVillageId());
            values.put("count_no", model.getCount());
            values.put("hh_status", model.getStatus());
            values.put("is_offline", model.getIsOffline());
            values.put("created_date", model.getCreatedAt());
            values.put("headerValue", model.getHeaderValue());

            myDatabase.insertWithOnConflict("hh_home_visit_members", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.setTransactionSuccessful();
            myDatabase.endTransaction();

            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * Saves the whole list in one transaction instead of one per row. If an insert throws, the
     * whole list is rolled back. A null list throws before the loop and commits nothing.
     */
    public void insertToTable(List<HomeVisitMemberModel> memberModelList) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            myDatabase.beginTransactionNonExclusive();
            // Each model becomes one row. An empty list commits a transaction with no rows.
            for (HomeVisitMemberModel model : memberModelList) {
                ContentValues values = new ContentValues();
                values.put("user_id", model.getUserId());
                values.put("hh_id", model.getHhId());
                values.put("hh_individual_id", model.getHhIndividualId());
                values.put("uid", model.getUid() != null && !model.getUid().equalsIgnoreCase("") ? model.getUid() : model.getUserDefinedId());
                values.put("project_id", model.getProjectId());
                values.put("hh_site_id", model.getSiteId());
                values.put("hh_village_id", model.getVillageId());
                values.put("hh_status", model.getStatus());
                values.put("count_no", model.getCount());
                // Every row from a batch is stored with is_offline "0", whatever the model holds.
                values.put("is_offline", "0");
                values.put("created_date", model.getCreatedAt());
                values.put("headerValue", model.getHeaderValue());

                myDatabase.insertWithOnConflict("hh_home_visit_members", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Reached only after every insert in the loop has returned.
            myDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.endTransaction();

            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * Lists the members of one household that have the given status. Unlike the other methods, it
     * does not open a connection from dbHelper and does not close one. It runs on myDatabase as it
     * stands, so that field must already hold an open database, as the SQLiteDatabase constructor
     * provides.
     */
    public List<HomeVisitMemberModel> getAllHHListing(String projectId, String userId, String siteId, String villageId, String hhId, String status) {
        List<HomeVisitMemberModel> memberList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The inner join drops any member without a row in hh_user_define_member_id for the
            // same hh_id and hh_individual_id.
            cursor = myDatabase.rawQuery("SELECT a.*,b.hh_user_define_member_id FROM hh_home_visit_members a JOIN hh_user_define_member_id b ON a.hh_id=b.hh_id AND a.hh_individual_id=b.hh_individual_id WHERE a.user_id=?" +
                    " AND a.project_id=?" +
                    " AND a.hh_site_id=? AND a.hh_village_id=? AND a.hh_id=? AND a.hh_status=?",
                    new String[]{userId, projectId, siteId, villageId, hhId, status});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        HomeVisitMemberModel model = new HomeVisitMemberModel();

                        // Copied from the arguments rather than the cursor. The WHERE clause
                        // guarantees every row holds these same values.
                        model.setUserId(userId);
                        model.setProjectId(projectId);
                        model.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                        model.setHhIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                        model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                        model.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                        model.setCount(cursor.getInt(cursor.getColumnIndex("count_no")));
                        model.setIsOffline(cursor.getString(cursor.getColumnIndex("is_offline")));
                        model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                        model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                        model.setHeaderValue(cursor.getString(cursor.getColumnIndex("headerValue")));
                        model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_date")));
                        memberList.add(model);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns an empty list, never null, when nothing matches or the query throws.
        return memberList;
    }

    /**
     * True when the household under this user, project, site and village has at least one member
     * row with hh_status "0". Returns false on no match and on error.
     */
    public boolean isExistPending(String userId, String hhId, String projectId, String siteId, String villageId) {
        Cursor cursor = null;
        boolean isAvail = false;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        try {
            cursor = myDatabase.query("hh_home_visit_members", null,
                    "user_id=? AND hh_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND hh_status=?",
                    new String[]{userId, hhId, projectId, siteId, villageId, "0"},
                    null, null, null, null);

            // Only the row count is used. No column is read.
            if (cursor != null && cursor.getCount() > 0) {
                isAvail = true;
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
        return isAvail;
    }

    /**
     * Sets hh_status for one member identified by all six columns. With no match, zero rows change
     * and no error is raised.
     */
    public void updateStatus(String userId, String hhId, String projectId, String siteId,
                             String vill_id, String indId, String status) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("hh_status", status);
            myDatabase.update("hh_home_visit_members", values,
                    "user_id=? AND hh_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND hh_individual_id=?",
                    new String[]{userId, hhId, projectId, siteId, vill_id, indId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * Removes every member row of the user and project in one village. Site and household are not
     * in the filter, so all households in that village go.
     */
    public void deleteAll(String userId, String projectId, String villageId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        try {
            myDatabase.delete("hh_home_visit_members",
                    "user_id=? AND project_id=? AND hh_village_id=?",
                    new String[]{userId, projectId, villageId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }
}
