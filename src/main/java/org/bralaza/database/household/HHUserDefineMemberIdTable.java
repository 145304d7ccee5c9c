/*
 * Keeps the link from a member's user-defined id to a household id and an individual id in
 * hh_user_define_member_id, with each row tagged by user, project, site and village. It uses the
 * same two modes as the household id table. The Context constructor makes each method open a
 * writable database from DbHelper and close it afterwards. The SQLiteDatabase constructor makes
 * each method reuse that handle and leave it open. Rows are written one at a time or as a batch of
 * HHMemberViewDetailsModel objects and read back by user, village, individual and household id.
 * Their household or individual id can be rewritten in place.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHMemberViewDetailsModel;

public class HHUserDefineMemberIdTable {
    private DbHelper dbHelper;
    private SQLiteDatabase myDatabase;

    private static String CREATE_HH_USER_DEFINE_MEMBER_ID_TABLE = "CREATE TABLE IF NOT EXISTS hh_user_define_member_id " +
            "( record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id VARCHAR ," +
            "hh_site_id VARCHAR ," +
            "hh_village_id VARCHAR ," +
            "project_id VARCHAR ," +
            "hh_user_define_member_id VARCHAR ," +
            "hh_individual_id VARCHAR ," +
            "hh_id VARCHAR ) ";

    public static void onCreate(SQLiteDatabase mySqLiteDataBase) {
        mySqLiteDataBase.execSQL(CREATE_HH_USER_DEFINE_MEMBER_ID_TABLE);
    }

    public HHUserDefineMemberIdTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public HHUserDefineMemberIdTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public void insertToTable(String userId, String projectId, String hh_site_id, String hh_village_id, String user_define_member_id, String hhID, String individualID) {
        // In the Context mode the field is reassigned on every call. Otherwise the handle from the
        // constructor is used and later left open.
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        myDatabase.beginTransactionNonExclusive();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("project_id", projectId);
            values.put("hh_site_id", hh_site_id);
            values.put("hh_village_id", hh_village_id);
            values.put("hh_user_define_member_id", user_define_member_id);
            values.put("hh_id", hhID);
            values.put("hh_individual_id", individualID);
            // No column other than the unsupplied record_id is unique, so CONFLICT_REPLACE never
            // finds a row to replace and each call appends a row.
            myDatabase.insertWithOnConflict("hh_user_define_member_id", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Success is set in finally, so the transaction commits whether or not the try block
            // threw.
            myDatabase.setTransactionSuccessful();
            myDatabase.endTransaction();
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Writes the whole list inside one transaction. An empty list opens and commits a transaction
     * that contains no rows.
     */
    public void insertToTable(List<HHMemberViewDetailsModel> hhMemberViewDetailsModels) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        myDatabase.beginTransactionNonExclusive();
        try {
            for (HHMemberViewDetailsModel hhMemberViewDetailsModel : hhMemberViewDetailsModels) {
                ContentValues values = new ContentValues();
                values.put("user_id", hhMemberViewDetailsModel.getUserId());
                values.put("project_id", hhMemberViewDetailsModel.getProjectId());
                values.put("hh_site_id", hhMemberViewDetailsModel.getSiteId());

                values.put("hh_village_id", hhMemberViewDetailsModel.getVillageId());
                values.put("hh_user_define_member_id", hhMemberViewDetailsModel.getUserDefineID());
                values.put("hh_id", hhMemberViewDetailsModel.getHhId());
                values.put("hh_individual_id", hhMemberViewDetailsModel.getIndividualId());
                // As in the single-row insert, nothing here is unique, so members that are already
                // stored are added again as extra rows.
                myDatabase.insertWithOnConflict("hh_user_define_member_id", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // This line is reached only after every row was inserted. If any insert throws,
            // endTransaction rolls back all rows of this call, so the batch is all-or-nothing.
            myDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The transaction is always ended and a helper-made handle is always closed, even
            // after a failure part way through the list.
            myDatabase.endTransaction();
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Get UserDefine Id by passing userId, village id, household id and HHIndividual Id
     *
     * @param userId
     * @param userDefineHHID village id
     * @return userDefineID
     */
    public String getUserDefineID(String userId, String userDefineHHID, String HHID, String hhMemberID) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        String userDefineID = "";
        Cursor cr = null;
        try {
            // Argument order matters here. userDefineHHID is bound to hh_village_id, hhMemberID to
            // hh_individual_id, and HHID last to hh_id. The method returns "" when no row matches
            // or the query throws, and it reads only the first matching row.
            cr = myDatabase.query("hh_user_define_member_id", null, "user_id=?" +
                            " AND hh_village_id=? AND hh_individual_id=? AND hh_id=?",
                    new String[]{userId, userDefineHHID, hhMemberID, HHID}, null, null, null, null);
            if (cr != null && cr.moveToFirst()) {
                userDefineID = cr.getString(cr.getColumnIndex("hh_user_define_member_id"));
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
            // Uses the same arguments and the same user, project, village and old hh_id filter as
            // updateHHID of the household id table. Zero matching rows changes nothing and raises
            // no error.
            myDatabase.update("hh_user_define_member_id", values, "user_id=?" +
                    " AND project_id=? AND hh_village_id=? AND hh_id=?", new String[]{userId, projectId, villageId, previousHHID});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    public void updateIndividualID(String oldIndividualID, String individualID, String userId, String hhId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("hh_individual_id", individualID);
            // Project and village are not checked. Every member row of this user and household
            // whose individual id equals oldIndividualID is rewritten, so duplicate rows all
            // change together.
            myDatabase.update("hh_user_define_member_id", values, "user_id=?" +
                    " AND hh_id=? AND hh_individual_id=?", new String[]{userId, hhId, oldIndividualID});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    public void delete(String userId, String projectId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {
            // Removes every member row of the user in the project, across all households, sites
            // and villages.
            myDatabase.delete("hh_user_define_member_id", "user_id=?" +
                    " AND project_id=?", new String[]{userId, projectId});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }
}
