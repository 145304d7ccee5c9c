/*
 * Stores and looks up the link between a user-defined household id and a household id in the
 * hh_user_define_household_id table, with each row tagged by user, project, site and village. The
 * constructor sets one of two modes. Given a Context, each method gets a writable database from
 * DbHelper at its start and closes it at its end. Given an SQLiteDatabase, each method uses that
 * handle as it is and leaves it open. Exceptions inside the try blocks are printed and not
 * rethrown.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.bralaza.database.DbHelper;

public class HHUserDefineHouseholdIdTable {
    private DbHelper dbHelper;
    private SQLiteDatabase myDatabase;

    /**
     * record_id is the only key and no other column is unique, so rows are found only through the
     * WHERE clauses in the methods below.
     */
    private static String CREATE_HH_USER_DEFINE_HHID_TABLE = "CREATE TABLE IF NOT EXISTS hh_user_define_household_id " +
            "( record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id VARCHAR ," +
            "hh_site_id VARCHAR ," +

            "hh_village_id VARCHAR ," +
            "project_id VARCHAR ," +
            "hh_user_define_id VARCHAR ," +
            "hh_id VARCHAR ) ";

    public static void onCreate(SQLiteDatabase mySqLiteDataBase) {
        mySqLiteDataBase.execSQL(CREATE_HH_USER_DEFINE_HHID_TABLE);
    }

    public HHUserDefineHouseholdIdTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public HHUserDefineHouseholdIdTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public void insertToTable(String userId, String projectId, String hh_site_id, String hh_village_id, String user_define_hhld_id, String hhID) {
        // With a helper present, the field is replaced by a new writable handle on every call. In
        // the SQLiteDatabase mode it keeps the handle passed to the constructor.
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        myDatabase.beginTransactionNonExclusive();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("project_id", projectId);
            values.put("hh_site_id", hh_site_id);


            values.put("hh_village_id", hh_village_id);
            values.put("hh_user_define_id", user_define_hhld_id);
            values.put("hh_id", hhID);
            // record_id is not supplied and no other column is unique, so CONFLICT_REPLACE has
            // nothing to replace. Each call adds a new row, even for a set of ids that is already
            // stored.
            myDatabase.insertWithOnConflict("hh_user_define_household_id", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The transaction is marked successful in finally, so it ends committed whether or not
            // the try block threw.
            myDatabase.setTransactionSuccessful();
            myDatabase.endTransaction();
            // Only a handle taken from the helper is closed. A handle passed to the constructor
            // stays open for its owner.
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Get UserDefine Id by passing userId, village id and household id
     *
     * @param userId
     * @param villageId village id
     * @return userDefineID
     */
    public String getUserDefineID(String userId, String villageId, String HHID) {
        // Returns "" when no row matches or the query throws. With several matching rows, only the
        // first one returned is read.
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        String userDefineID = "";
        Cursor cr = null;
        try {
            // Project and site are not part of this filter, while updateHHID and delete both match
            // on project_id.
            cr = myDatabase.query("hh_user_define_household_id", null, "user_id=?" +
                            " AND hh_village_id=? AND hh_id=?",
                    new String[]{userId, villageId, HHID}, null, null, null, null);
            if (cr != null && cr.moveToFirst()) {
                userDefineID = cr.getString(cr.getColumnIndex("hh_user_define_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
            if (dbHelper != null)
                myDatabase.close();
        }
        return userDefineID;
    }

    public void updateHHID(String hhid, String previousHHID, String userId, String projectId, String villageId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("hh_id", hhid);
            // Rewrites hh_id on every row of the old household for this user, project and village.
            // The count of changed rows is discarded, so zero matches passes without notice.
            myDatabase.update("hh_user_define_household_id", values, "user_id=?" +
                    " AND project_id=? AND hh_village_id=? AND hh_id=?", new String[]{userId, projectId, villageId, previousHHID});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    public void delete(String userId, String projectId, String previousHHId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {
            // hh_village_id is not in this filter, so every row of the household for the user and
            // project is removed, in any village.
            myDatabase.delete("hh_user_define_household_id", "user_id=?" +
                    " AND project_id=? AND hh_id=?", new String[]{userId, projectId, previousHHId});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }
}
