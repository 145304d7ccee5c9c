/*
 * Stores household screening answers in the hh_screening table and reads them back as
 * HHAvailabilityConsentModel objects. Each insert adds a row with a new autoincremented record_id,
 * so one household can have many rows, and getData and getDataRevisit treat the highest record_id
 * as its latest state. Rows carry an is_synced flag that getAllOfflineData filters on and
 * updateIsSyncedStatus sets. An instance built from a Context opens a database from the shared
 * DbHelper in each method and closes it before returning. An instance built from a SQLiteDatabase
 * uses that handle and leaves it open for its owner.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHAvailabilityConsentModel;

public class HHScreeningTable {

    /**
     * Null when the SQLiteDatabase constructor was used; every method checks it to decide whether
     * to open and close the database itself.
     */
    private DbHelper dbHelper;
    /**
     * In Context mode each call overwrites this one field and then closes it, so overlapping calls
     * on the same instance from different threads would share one handle.
     */
    private SQLiteDatabase myDatabase;
    /**
     * record_id is the only key and the only source of ordering; is_synced defaults to 0 when an
     * insert leaves it out.
     */
    private static String CREATE_TABLE_HH_AVAILABILITY_TABLE = "CREATE TABLE IF NOT EXISTS hh_screening ( record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id VARCHAR ," +
            "project_id VARCHAR ," +
            "hh_site_id VARCHAR ," +
            "hh_village_id VARCHAR ," +
            "hh_id VARCHAR ," +
            "status_hh_at_time VARCHAR ," +
            "reason_revisit VARCHAR ," +
            "date_revisit VARCHAR ," +
            "reason_refusal VARCHAR ," +
            "any_symptom VARCHAR ," +
            "temp_above_hundred_four VARCHAR ," +
            "covid_past_one_month VARCHAR ," +
            "is_synced INTEGER DEFAULT 0 ," +
            "created_at VARCHAR ) ";

    public HHScreeningTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public HHScreeningTable(SQLiteDatabase database) {
        myDatabase = database;
    }

    /**
     * IF NOT EXISTS makes a repeat call on an existing database do nothing.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_HH_AVAILABILITY_TABLE);
    }

    //To delete household screening rows on basis of userId, projectId and hhId
    public void delete(String userId, String projectId, String hhId){
        if (dbHelper != null) myDatabase = dbHelper.getWritableDatabase();
        try {
            // Removes every screening row of that household for the user and project, not just the
            // latest; no match deletes nothing, and any exception is printed and swallowed, so the
            // caller cannot tell a failure apart from success.
            myDatabase.delete("hh_screening", "user_id=? AND project_id=? AND hh_id=?", new String[]{userId, projectId, hhId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) myDatabase.close();
        }
    }

    //To get List of availability consents with the given sync status
    public List<HHAvailabilityConsentModel> getAllOfflineData(String userId, int isSynced) {
        if (dbHelper != null) myDatabase = dbHelper.getReadableDatabase();
        List<HHAvailabilityConsentModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The int is passed as text because selection arguments are strings; the column's
            // INTEGER affinity turns it back into a number for the comparison. Rows come oldest
            // first by record_id, e.g. getAllOfflineData("u1", 0) gives every u1 row still at 0 in
            // insertion order.
            cursor = myDatabase.query("hh_screening", null, "user_id=? AND is_synced=?", new String[]{userId, "" + isSynced}, null, null, "record_id", null);
            // An empty list is returned both when nothing matches and when the query throws.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHAvailabilityConsentModel model = new HHAvailabilityConsentModel();
                    model.setRecordId(cursor.getString(cursor.getColumnIndex("record_id")));
                    model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    model.setStatusHHAtTime(cursor.getString(cursor.getColumnIndex("status_hh_at_time")));
                    model.setReasonRevisit(cursor.getString(cursor.getColumnIndex("reason_revisit")));
                    model.setDateRevisit(cursor.getString(cursor.getColumnIndex("date_revisit")));
                    model.setReasonRefusal(cursor.getString(cursor.getColumnIndex("reason_refusal")));
                    model.setAnySymptom(cursor.getString(cursor.getColumnIndex("any_symptom")));
                    model.setTempAboveHundredFour(cursor.getString(cursor.getColumnIndex("temp_above_hundred_four")));
                    model.setCovidPastOneMonth(cursor.getString(cursor.getColumnIndex("covid_past_one_month")));
                    model.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    list.add(model);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null) myDatabase.close();
        }
        return list;
    }

    //To get the latest data of an individual household on basis of userId, hhVillage and hhId
    public HHAvailabilityConsentModel getData(String userId, String hhVillageId, String hhId) {
        if (dbHelper != null) myDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        HHAvailabilityConsentModel model = null;
        try {
            // The subquery picks the single highest record_id among the household's rows, e.g.
            // rows 3, 7 and 12 give row 12. With no match the cursor is empty and null is
            // returned.
            String query = "SELECT * FROM hh_screening WHERE record_id IN (SELECT MAX(record_id) FROM hh_screening WHERE user_id=? AND hh_village_id=? AND hh_id=?)";
            cursor = myDatabase.rawQuery(query, new String[]{userId, hhVillageId, hhId});
            if (cursor != null && cursor.moveToFirst()) {
                model = new HHAvailabilityConsentModel();
                model.setRecordId(cursor.getString(cursor.getColumnIndex("record_id")));
                model.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                model.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                model.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                model.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                model.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                model.setStatusHHAtTime(cursor.getString(cursor.getColumnIndex("status_hh_at_time")));
                model.setReasonRevisit(cursor.getString(cursor.getColumnIndex("reason_revisit")));
                model.setDateRevisit(cursor.getString(cursor.getColumnIndex("date_revisit")));
                model.setReasonRefusal(cursor.getString(cursor.getColumnIndex("reason_refusal")));
                model.setAnySymptom(cursor.getString(cursor.getColumnIndex("any_symptom")));
                model.setTempAboveHundredFour(cursor.getString(cursor.getColumnIndex("temp_above_hundred_four")));
                model.setCovidPastOneMonth(cursor.getString(cursor.getColumnIndex("covid_past_one_month")));
                model.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null) myDatabase.close();
        }
        return model;
    }

    //To get the revisit date of the latest record of a household
    public String getDataRevisit(String userId, String hhVillageId, String hhId) {
        if (dbHelper != null) myDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        // Stays "" when the household has no rows; a row whose date_revisit is NULL gives null
        // from getString instead.
        String reVisitDate = "";
        try {
            // The placeholders are ordered hh_id, village, user here, unlike getData, and the
            // argument array below follows that order.
            String query = "SELECT * FROM hh_screening WHERE record_id IN ( SELECT MAX(CAST(record_id AS INT)) AS record_id FROM hh_screening WHERE hh_id=? AND hh_village_id=? AND user_id=?)";
            cursor = myDatabase.rawQuery(query, new String[]{hhId, hhVillageId, userId});
            if (cursor != null && cursor.moveToFirst()) {
                reVisitDate = cursor.getString(cursor.getColumnIndex("date_revisit"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null) myDatabase.close();
        }
        return reVisitDate;
    }

    //To insert household Availability and consent
    public void insertToTable(HHAvailabilityConsentModel availabilityConsentModel) {
        if (dbHelper != null) myDatabase = dbHelper.getWritableDatabase();
        // The transaction wraps a single insert.
        myDatabase.beginTransactionNonExclusive();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", availabilityConsentModel.getUserId());
            values.put("project_id", availabilityConsentModel.getProjectId());
            values.put("hh_site_id", availabilityConsentModel.getSiteId());
            values.put("hh_village_id", availabilityConsentModel.getVillageId());
            values.put("hh_id", availabilityConsentModel.getHhId());
            values.put("status_hh_at_time", availabilityConsentModel.getStatusHHAtTime());
            values.put("reason_revisit", availabilityConsentModel.getReasonRevisit());
            values.put("date_revisit", availabilityConsentModel.getDateRevisit());
            values.put("reason_refusal", availabilityConsentModel.getReasonRefusal());
            values.put("any_symptom", availabilityConsentModel.getAnySymptom());
            values.put("temp_above_hundred_four", availabilityConsentModel.getTempAboveHundredFour());
            values.put("covid_past_one_month", availabilityConsentModel.getCovidPastOneMonth());
            values.put("is_synced", availabilityConsentModel.getIsSynced());
            values.put("created_at", availabilityConsentModel.getCreatedAt());
            // record_id is never put, so autoincrement assigns a new id and, with no other unique
            // column, REPLACE has nothing to overwrite: each call appends one row.
            myDatabase.insertWithOnConflict("hh_screening", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Marked successful inside finally, so the transaction commits even after an exception
            // from building or inserting the values has been caught.
            myDatabase.setTransactionSuccessful();
            myDatabase.endTransaction();
            if (dbHelper != null) myDatabase.close();
        }
    }


    /**
     * True when at least one row for the user and household has status exactly "Available" and a
     * created_at string equal to the one given; the comparison is exact text, so the caller must
     * pass the same format that was stored.
     */
    public boolean isExistByDateAvail(String userId, String hhId, String createdAt) {
        if (dbHelper != null) myDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean isExist = false;
        try {
            cursor = myDatabase.query("hh_screening", null, "user_id=? AND hh_id=? AND status_hh_at_time=? AND created_at=?", new String[]{userId, hhId, "Available", createdAt}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null) myDatabase.close();
        }
        return isExist;
    }

    //To update HHID on basis of userId, projectId and hh_village_id and provided hhId
    public void updateHHID(String hhIdNew, String hhId, String userId, String projectId, String hhVillageId) {
        if (dbHelper != null) myDatabase = dbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("hh_id", hhIdNew);
            // Renames the household on every matching row, old and new alike; with no match
            // nothing changes, and the method does not report how many rows were updated.
            myDatabase.update("hh_screening", contentValues, "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?", new String[]{userId, projectId, hhVillageId, hhId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) myDatabase.close();
        }
    }

    /**
     * Sets the flag on all rows of the household for that user across every project and village,
     * including older rows that were already at the target value.
     */
    public void updateIsSyncedStatus(String userId, String hhId, int isSynced) {
        if (dbHelper != null) myDatabase = dbHelper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_synced", isSynced);
            myDatabase.update("hh_screening", contentValues, "user_id=? AND hh_id=?", new String[]{userId, hhId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) myDatabase.close();
        }
    }

}
