/*
 * Keeps household-member consent records in the SQLite table hh_member_consent: it creates the
 * table, inserts rows, answers lookups about a member's most recent record, rewrites ids and sync
 * flags, and deletes rows. Every instance method follows one pattern: when the object was built
 * from a Context it opens a database from the shared helper at the start and closes it at the end,
 * and when it was built from a SQLiteDatabase it uses that handle and leaves it open. Several
 * lookups treat the row with the highest record_id for a user, village, household and member as
 * that member's current state. The is_synced column is written by the inserts and
 * updateIsSyncStatus and read back by getAllDataSyncStatus to pick rows by sync state.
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
import org.bralaza.model.household.HHMemberConsentModel;

/**
 * All state lives in the two fields below, and together they decide where each method gets its
 * database and whether it closes it afterwards.
 */
public class HHMemberConsentTable {

    /**
     * Set only by the Context constructor; whether it is null is the switch every method tests
     * before opening and before closing the database.
     */
    private DbHelper dbHelper;
    /**
     * Handle the statements run on. With the Context constructor it is replaced on each call by a
     * freshly opened readable or writable database; with the SQLiteDatabase constructor it stays
     * the caller's handle, must be non-null, and is never closed here.
     */
    private SQLiteDatabase myDataBase;

    /**
     * record_id is the only key, and AUTOINCREMENT makes it grow with each insert, which lets the
     * MAX(record_id) lookups treat the largest id as a member's newest row. is_synced becomes 0
     * when an insert leaves it out; the VARCHAR columns get text affinity.
     */
    private static final String CREATE_CONSENT_FORM_SECOND = "CREATE  TABLE IF NOT EXISTS hh_member_consent " +
            "( record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id VARCHAR ," +
            "project_id VARCHAR ," +
            "hh_site_id VARCHAR ," +
            "hh_village_id VARCHAR ," +
            "hh_id VARCHAR ," +
            "hh_individual_id VARCHAR ," +
            "status_hh_at_time VARCHAR ," +
            "reason_revisit VARCHAR ," +
            "date_revisit VARCHAR ," +
            "is_eligible VARCHAR ," +
            "ineligible_reason VARCHAR ," +
            "consent_signed VARCHAR ," +
            "consent_date VARCHAR ," +
            "signature_image_path1 VARCHAR ," +
            "reason_refusal VARCHAR ," +
            "is_synced INTEGER DEFAULT 0 ," +
            "created_at VARCHAR)";

    /**
     * Uses the given open database as is; since dbHelper stays null, no method opens or closes
     * anything and the caller keeps ownership of the handle.
     */
    public HHMemberConsentTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Takes the shared helper from DbHelper.getInstanceDC; each method then gets its own database
     * from it and closes that database before returning.
     */
    public HHMemberConsentTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Needs no instance, only an open database; IF NOT EXISTS makes a second call leave an
     * existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CONSENT_FORM_SECOND);
    }

    /**
     * Writes one row from loose values inside a transaction begun with
     * beginTransactionNonExclusive. The parameter order does not follow the column order:
     * isSynced, consentDate, isEligible and reasonIneligible come after createdAt, so callers must
     * pass them by position in this signature. Nothing here catches exceptions; they reach the
     * caller.
     */
    public void insertToTable(String userId, String projectId, String siteId, String villageId, String hhId, String individualId, String statusHhTime, String reasonRevisit, String dateRevisit, String consentSigned, String signatureImagePath, String reasonRefusal, String createdAt, int isSynced ,String consentDate ,String isEligible,String reasonIneligible ) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("project_id", projectId);
        values.put("hh_site_id", siteId);
        values.put("hh_village_id", villageId);
        values.put("hh_id", hhId);
        values.put("hh_individual_id", individualId);
        values.put("status_hh_at_time", statusHhTime);
        values.put("reason_revisit", reasonRevisit);
        values.put("date_revisit", dateRevisit);
        values.put("is_eligible", isEligible);
        values.put("ineligible_reason", reasonIneligible);
        values.put("consent_signed", consentSigned);
        values.put("consent_date", consentDate);
        values.put("signature_image_path1", signatureImagePath);
        values.put("reason_refusal", reasonRefusal);
        values.put("is_synced", isSynced);
        values.put("created_at", createdAt);

        // record_id is not supplied, so SQLite assigns a new one; with no other unique column in
        // the schema, CONFLICT_REPLACE has nothing to replace and each call adds a row, keeping
        // earlier records of the same member.
        myDataBase.insertWithOnConflict("hh_member_consent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Closes only a handle this object opened itself; a database passed to the constructor
        // stays open for its owner.
        if (dbHelper != null)
        myDataBase.close();
    }

    /**
     * Writes one row from a model. Unlike the other overload, is_synced is always written as the
     * text "1", which the INTEGER column stores as the number 1, so rows added here are returned
     * by getAllDataSyncStatus with syncStatus 1, not with 0.
     */
    public void insertToTable(HHMemberConsentModel consentModel) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();
        try {

            ContentValues values = new ContentValues();
            values.put("user_id", consentModel.getUserId());
            values.put("project_id", consentModel.getProjectId());
            values.put("hh_site_id", consentModel.getSiteID());
            values.put("hh_village_id", consentModel.getVillageId());
            values.put("hh_id", consentModel.getHhId());
            values.put("hh_individual_id", consentModel.getIndividualId());
            values.put("status_hh_at_time", consentModel.getStatusHH());
            values.put("reason_revisit", consentModel.getReasonRevisit());
            values.put("date_revisit", consentModel.getDateRevisit());
            values.put("is_eligible", consentModel.getIsEligible());
            values.put("ineligible_reason", consentModel.getIneligibleReason());
            values.put("consent_signed", consentModel.getConsentSigned());
            values.put("consent_date", consentModel.getConsentDate());
            values.put("signature_image_path1", consentModel.getSignedImage());
            values.put("reason_refusal", consentModel.getReasonRefusal());
            values.put("is_synced", "1");
            values.put("created_at", consentModel.getCreatedAt());
            myDataBase.insertWithOnConflict("hh_member_consent", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Marking success here, rather than right after the insert, makes endTransaction
            // commit on both the normal path and the path where the catch block ran.
            myDataBase.setTransactionSuccessful();
            myDataBase.endTransaction();
            if (dbHelper != null)
            myDataBase.close();
        }

    }

    /**
     * Returns every row of one user whose sync flag equals syncStatus, in no order the query
     * fixes; the list is empty when nothing matches or the query fails. The flag is bound as text,
     * but since is_synced has INTEGER affinity SQLite compares it as a number, so syncStatus 0
     * matches rows holding 0.
     */
    public List<HHMemberConsentModel> getAllDataSyncStatus(String userId, int syncStatus) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        List<HHMemberConsentModel> dataList = new ArrayList<>();
        try {
            HHMemberConsentModel consentModel;
            String sql = "SELECT * FROM hh_member_consent WHERE user_id=? AND is_synced=?";
            cursor = myDataBase.rawQuery(sql, new String[]{userId, String.valueOf(syncStatus)});

            // moveToFirst returns false on an empty result, which skips the loop and leaves the
            // list empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    consentModel = new HHMemberConsentModel();

                    consentModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    consentModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    consentModel.setSiteID(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    consentModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    consentModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    consentModel.setStatusHH(cursor.getString(cursor.getColumnIndex("status_hh_at_time")));
                    consentModel.setSignedImage(cursor.getString(cursor.getColumnIndex("signature_image_path1")));
                    consentModel.setReasonRevisit(cursor.getString(cursor.getColumnIndex("reason_revisit")));
                    consentModel.setReasonRefusal(cursor.getString(cursor.getColumnIndex("reason_refusal")));
                    consentModel.setDateRevisit(cursor.getString(cursor.getColumnIndex("date_revisit")));
                    consentModel.setIsEligible(cursor.getString(cursor.getColumnIndex("is_eligible")));
                    consentModel.setIneligibleReason(cursor.getString(cursor.getColumnIndex("ineligible_reason")));
                    consentModel.setConsentSigned(cursor.getString(cursor.getColumnIndex("consent_signed")));
                    consentModel.setConsentDate(cursor.getString(cursor.getColumnIndex("consent_date")));
                    consentModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    consentModel.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                    consentModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));

                    dataList.add(consentModel);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
            myDataBase.close();

        }
        return dataList;
    }

    /**
     * Returns the member's newest row as a model, or null when the member has no row or the query
     * fails. The inner SELECT picks the largest record_id among that user's rows for the village,
     * household and member; for ids 3, 7 and 12 it yields 12, and the outer SELECT fetches that
     * one row.
     */
    public HHMemberConsentModel getData(String userId, String villageId, String hhId, String individualId) {

        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;

        HHMemberConsentModel consentModel = null;
        try {

            // latest record of the member
            String sql = "SELECT * FROM hh_member_consent WHERE record_id IN (SELECT MAX(record_id) FROM hh_member_consent WHERE user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?)";
            cursor = myDataBase.rawQuery(sql, new String[]{userId, villageId, hhId, individualId});

            if (cursor != null && cursor.moveToFirst()) {

                consentModel = new HHMemberConsentModel();

                consentModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                consentModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                consentModel.setSiteID(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                consentModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                consentModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                consentModel.setStatusHH(cursor.getString(cursor.getColumnIndex("status_hh_at_time")));
                consentModel.setSignedImage(cursor.getString(cursor.getColumnIndex("signature_image_path1")));
                consentModel.setReasonRevisit(cursor.getString(cursor.getColumnIndex("reason_revisit")));
                consentModel.setReasonRefusal(cursor.getString(cursor.getColumnIndex("reason_refusal")));
                consentModel.setDateRevisit(cursor.getString(cursor.getColumnIndex("date_revisit")));
                consentModel.setIsEligible(cursor.getString(cursor.getColumnIndex("is_eligible")));
                consentModel.setIneligibleReason(cursor.getString(cursor.getColumnIndex("ineligible_reason")));
                consentModel.setConsentSigned(cursor.getString(cursor.getColumnIndex("consent_signed")));
                consentModel.setConsentDate(cursor.getString(cursor.getColumnIndex("consent_date")));
                consentModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                consentModel.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                consentModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null)
            myDataBase.close();

        }

        return consentModel;
    }

    /**
     * True only when the member's newest row has status_hh_at_time equal to "Available", ignoring
     * case, and consent_signed equal to "2"; a missing row or a query failure gives false. Older
     * rows are not consulted, so a later record with other values turns the answer to false.
     */
    public boolean isRefusal(String userId, String villageId, String hhId, String individualId) {

        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;

        boolean isAvailable = false;
        try {

            String sql = "SELECT * FROM hh_member_consent WHERE record_id IN (SELECT MAX(record_id) FROM hh_member_consent WHERE user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?)";
            cursor = myDataBase.rawQuery(sql, new String[]{userId, villageId, hhId, individualId});

            if (cursor != null && cursor.moveToFirst()) {

                String statusHh = cursor.getString(cursor.getColumnIndex("status_hh_at_time"));

                String consentSigned = cursor.getString(cursor.getColumnIndex("consent_signed"));

                // The null checks come first so equalsIgnoreCase is never called on a NULL column:
                // status "AVAILABLE" with consent "2" gives true, while status "Available" with
                // consent null gives false.
                if (statusHh != null && consentSigned != null && statusHh.equalsIgnoreCase("Available") && consentSigned.equalsIgnoreCase("2")) {
                    isAvailable = true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null)
            myDataBase.close();

        }

        return isAvailable;
    }

    /**
     * Same newest-row lookup as isRefusal but tests only the status column; consent_signed is not
     * read, so any consent value passes.
     */
    public boolean isAvailable(String userId, String villageId, String hhId, String individualId) {

        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;

        boolean isAvailable = false;
        try {

            String sql = "SELECT * FROM hh_member_consent WHERE record_id IN (SELECT MAX(record_id) FROM hh_member_consent WHERE user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?)";
            cursor = myDataBase.rawQuery(sql, new String[]{userId, villageId, hhId, individualId});

            if (cursor != null && cursor.moveToFirst()) {

                String statusHh = cursor.getString(cursor.getColumnIndex("status_hh_at_time"));
                if (statusHh != null && statusHh.equalsIgnoreCase("Available")) {
                    isAvailable = true;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null)
            myDataBase.close();

        }

        return isAvailable;
    }

    /**
     * Renames a member id on every row of this user and household, across all villages and
     * projects, so the member's whole history keeps one id. If newMemberId already has rows, both
     * sets then share that id and the MAX(record_id) lookups see them as one history. Exceptions
     * are not caught here.
     */
    public void updateIndividualID(String oldMemberId, String newMemberId, String userID, String hhId) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("hh_individual_id", newMemberId);
        myDataBase.update("hh_member_consent", values, "user_id=? AND hh_id=? AND hh_individual_id=? "
                , new String[]{userID, hhId, oldMemberId});
        if (dbHelper != null)
        myDataBase.close();

    }

    /**
     * Returns date_revisit from the member's newest row. The result is "" when no row matches or
     * the query fails, but null when the row exists and the column is NULL, so callers must handle
     * both. The CAST leaves integer keys unchanged, so the chosen row is the same one getData
     * picks.
     */
    public String getDataRevisit(String userId, String villageId, String hhId, String memberId) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        String date = "";


        try {


            String sql = "SELECT * FROM hh_member_consent WHERE record_id IN ( SELECT MAX(CAST(record_id AS INT)) AS record_id FROM hh_member_consent WHERE hh_id=? AND hh_village_id=? AND hh_individual_id=? AND user_id=?)";

            // Bind order follows the placeholders in the query (household, village, member, user),
            // not the order of this method's parameters.
            cursor = myDataBase.rawQuery(sql, new String[]{hhId, villageId, memberId, userId});

            if (cursor != null && cursor.moveToFirst()) {

                date = cursor.getString(cursor.getColumnIndex("date_revisit"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) cursor.close();
            if (dbHelper != null)
            myDataBase.close();

        }

        return date;
    }

    /**
     * Same newest-row lookup as getDataRevisit, returning consent_date with the same split between
     * "" for no row and null for a NULL column.
     */
    public String getConsentDate(String userId, String villageId, String hhId, String memberId) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        String date = "";


        try {


            String sql = "SELECT * FROM hh_member_consent WHERE record_id IN ( SELECT MAX(CAST(record_id AS INT)) AS record_id FROM hh_member_consent WHERE hh_id=? AND hh_village_id=? AND hh_individual_id=? AND user_id=?)";

            cursor = myDataBase.rawQuery(sql, new String[]{hhId, villageId, memberId, userId});

            if (cursor != null && cursor.moveToFirst()) {

                date = cursor.getString(cursor.getColumnIndex("consent_date"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) cursor.close();
            if (dbHelper != null)
            myDataBase.close();

        }

        return date;
    }

    /**
     * Removes only rows matching all six values, including the exact created_at text, so it
     * targets records saved at one moment; zero matches is not an error. Exceptions are not caught
     * here.
     */
    public void deleteRecord(String userId, String projectId, String villageId, String hhId, String memberId, String createdAt) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.delete("hh_member_consent",
                "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=? AND created_at=? ",
                new String[]{userId, projectId, villageId, hhId, memberId, createdAt});


        if (dbHelper != null)
        myDataBase.close();

    }

    /**
     * Broader than deleteRecord: removes every row of the member within this user's project and
     * household, whatever the village or creation time. Failures are printed and swallowed.
     */
    public void delete(String userId, String projectId, String hhId, String memberId) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {


            myDataBase.delete("hh_member_consent",
                    "user_id=? AND project_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{userId, projectId, hhId, memberId});


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
            myDataBase.close();
        }
    }

    /**
     * True when some member with hh_status '4' in hh_member_listing for this household has a
     * revisit date equal to currentDate, ignoring case. The join pairs listing and consent rows on
     * household and member id only, and GROUP BY folds each member to one row, so for a member
     * with several consent rows SQLite supplies date_revisit from just one of them.
     */
    public boolean isPendingAnyConsentByDate(String userId, String siteId, String villageId, String hhId, String currentDate) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        boolean isAvailable = false;
        try {
            String sql = "SELECT a.*,b.date_revisit FROM hh_member_listing a JOIN hh_member_consent b ON a.hh_id=b.hh_id AND a.hh_individual_id=b.hh_individual_id WHERE a.user_id=? AND a.hh_site_id=? AND a.hh_village_id=? AND a.hh_status='4' AND a.hh_id=? GROUP BY a.hh_individual_id";
            cursor = myDataBase.rawQuery(sql, new String[]{userId, siteId, villageId, hhId});

            if (cursor != null && cursor.moveToFirst()) {

                // The scan keeps going after a match; the flag only ever moves from false to true.
                while (!cursor.isAfterLast()) {

                    String date = cursor.getString(cursor.getColumnIndex("date_revisit"));

                    // Only the part before the first comma counts. For example "X , Y" compares as
                    // "X". A NULL date_revisit matches no date, and the scan goes on.
                    date = date == null ? "" : date.split(",")[0].trim();
                    if (date.equalsIgnoreCase(currentDate)) {
                        isAvailable = true;
                    }

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null)
            myDataBase.close();
        }
        return isAvailable;
    }


    /**
     * Sets the flag on every row of the member for this user and household, regardless of village
     * or project, so old and new records share one sync state afterwards.
     */
    public void updateIsSyncStatus(String userId, String hhId, String memberId, int status) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("is_synced", status);
            myDataBase.update("hh_member_consent", values, "user_id=? AND hh_id=? AND hh_individual_id=?", new String[]{userId, hhId, memberId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
            myDataBase.close();
        }
    }

    /**
     * True when at least one row matches user, household, member and the exact created_at text;
     * the same moment written in another format does not match. A failed query returns false.
     */
    public boolean isExistByDate(String userId, String hhId, String memberId, String createdAt) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        boolean isExist = false;
        try {

            cursor = myDataBase.query("hh_member_consent", null, "user_id=? AND hh_id=? AND hh_individual_id=? AND created_at=?", new String[]{userId, hhId, memberId, createdAt}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null)
            myDataBase.close();
        }
        return isExist;
    }

    /**
     * Moves rows from oldHHID to newHHID within one user, project and village only; rows in other
     * villages keep the old id. If newHHID already has rows there, the two sets then share one
     * household id.
     */
    public void updateHHID(String newHHID, String oldHHID, String userId, String projectId, String villageId) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues values = new ContentValues();
            values.put("hh_id", newHHID);
            myDataBase.update("hh_member_consent", values, "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?", new String[]{userId, projectId, villageId, oldHHID});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
            myDataBase.close();
        }
    }

    /**
     * Returns every row of the user regardless of sync state. user_id is copied from the argument
     * rather than read from the column, which gives the same value because the query filters on
     * it. The finally block still closes the cursor and any helper-opened database when the query
     * throws.
     */
    public List<HHMemberConsentModel> getConsentSecondData(String userId) {
        SQLiteOpenHelper dbHelper = this.dbHelper;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<HHMemberConsentModel> dataList = new ArrayList<>();
        // This query has no catch block, so an exception from it reaches the caller.
        Cursor cursor = null;
        try {
        cursor = myDataBase.query("hh_member_consent", null, "user_id=?  ", new String[]{userId}, null, null, null, null);
        // getCount is checked before moveToFirst, so an empty result skips the loop and returns
        // the empty list.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                HHMemberConsentModel consentModel = new HHMemberConsentModel();
                consentModel.setUserId(userId);
                consentModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                consentModel.setSiteID(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                consentModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                consentModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                consentModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                consentModel.setIsEligible(cursor.getString(cursor.getColumnIndex("is_eligible")));
                consentModel.setIneligibleReason(cursor.getString(cursor.getColumnIndex("ineligible_reason")));
                consentModel.setConsentSigned(cursor.getString(cursor.getColumnIndex("consent_signed")));
                consentModel.setConsentDate(cursor.getString(cursor.getColumnIndex("consent_date")));
                consentModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                consentModel.setDateRevisit(cursor.getString(cursor.getColumnIndex("date_revisit")));
                consentModel.setReasonRefusal(cursor.getString(cursor.getColumnIndex("reason_refusal")));
                consentModel.setReasonRevisit(cursor.getString(cursor.getColumnIndex("reason_revisit")));
                consentModel.setSignedImage(cursor.getString(cursor.getColumnIndex("signature_image_path1")));
                consentModel.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                consentModel.setStatusHH(cursor.getString(cursor.getColumnIndex("status_hh_at_time")));

                dataList.add(consentModel);
                cursor.moveToNext();
            }
        }
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null)
            myDataBase.close();
        }
        return dataList;
    }
}
