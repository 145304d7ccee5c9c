/*
 * Stores household-member secondary consent records in one SQLite table and reads them back for
 * listing, lookup, sync and ID renaming. The constructor picks the mode. With a ready
 * SQLiteDatabase, the caller owns the connection and no method closes it. With a Context, each
 * instance method opens a database from DbHelper and closes it before returning. The static
 * onCreate must have run on the database before any other method touches the table. Each insert
 * adds a row with a growing record_id, so the "latest" lookups pick the highest record_id for a
 * member, and the is_synced flag links inserts, updateIsSyncedStatus and getAllDataSyncStatus.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHMemberConsentModel;

public class HHMemberSecondaryConsentTable {

    /**
     * Either the database passed in by the caller, or in helper mode the one opened most recently
     * by a method; in helper mode every method overwrites it and closes it on exit, so it holds no
     * open connection between calls.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Set only by the Context constructor; its being non-null is the one switch every method
     * checks to decide whether to open and close the database itself.
     */
    private DbHelper dbHelper;
    /**
     * Apart from record_id and is_synced, every column has VARCHAR (text) affinity, dates
     * included, so created_at and date_revisit are compared as exact strings; there is no unique
     * constraint besides the primary key.
     */
    private static final String CREATE_CONSENT_FORM_SECOND = "CREATE  TABLE IF NOT EXISTS hh_member_consent_secondary ( " +
            "record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id" + " VARCHAR ,"
            + "project_id" + " VARCHAR ,"
            + "hh_site_id" + " VARCHAR ,"
            + "hh_village_id" + " VARCHAR ,"
            + "hh_id" + " VARCHAR ,"
            + "hh_individual_id" + " VARCHAR ,"
            + "status_hh_at_time" + " VARCHAR ,"
            + "reason_revisit" + " VARCHAR ,"
            + "date_revisit" + " VARCHAR ," +
            "reason_refusal" + " VARCHAR ," +
            "temperature" + " VARCHAR ," +
            "is_synced" + " INTEGER DEFAULT 0 ," +
            "created_at" + " VARCHAR" + ")";

    /**
     * Caller-owned mode: dbHelper stays null, so no method here ever closes this database.
     */
    public HHMemberSecondaryConsentTable(SQLiteDatabase objDataBase) {
        myDataBase = objDataBase;
    }

    /**
     * Helper mode: myDataBase stays null until a method assigns it from dbHelper, which every
     * method does before using it.
     */
    public HHMemberSecondaryConsentTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }


    /**
     * Static and given the caller's database; IF NOT EXISTS makes a repeat call on an existing
     * database a no-op that keeps its rows.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CONSENT_FORM_SECOND);
    }

    /**
     * All six values must match; created_at is compared as an exact string, so a timestamp
     * formatted differently from the stored one deletes nothing.
     */
    public void deleteRecord(String user_id, String project_id, String hh_village_id, String hh_id, String hh_individual_id, String created_at) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // With no unique key, every row matching all six values is removed, not just one.
        myDataBase.delete("hh_member_consent_secondary", "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=? AND created_at=? ",
                new String[]{user_id, project_id, hh_village_id, hh_id, hh_individual_id, created_at});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns the user's rows with the given sync flag in record_id order (insertion order), or an
     * empty list when nothing matches.
     */
    public List<HHMemberConsentModel> getAllDataSyncStatus(String user_id, int is_synced) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<HHMemberConsentModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // is_synced is bound as text, e.g. 0 becomes "0"; SQLite applies the column's INTEGER
            // affinity to the text operand, so it still matches stored integer 0.
            cursor = myDataBase.query("hh_member_consent_secondary", null, "user_id=? AND is_synced=?", new String[]{user_id, is_synced + ""}, null, null, "record_id", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHMemberConsentModel dataModel = new HHMemberConsentModel();

                    dataModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    dataModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    dataModel.setSiteID(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    dataModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    dataModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    dataModel.setStatusHH(cursor.getString(cursor.getColumnIndex("status_hh_at_time")));
                    dataModel.setReasonRevisit(cursor.getString(cursor.getColumnIndex("reason_revisit")));
                    dataModel.setReasonRefusal(cursor.getString(cursor.getColumnIndex("reason_refusal")));
                    dataModel.setDateRevisit(cursor.getString(cursor.getColumnIndex("date_revisit")));
                    dataModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    dataModel.setTemperature(cursor.getString(cursor.getColumnIndex("temperature")));
                    dataModel.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                    dataModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));

                    list.add(dataModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // The exception is swallowed, so the caller gets whatever rows were gathered before
            // the failure, possibly none.
            e.printStackTrace();
        } finally {
            // this gets called even if there is an exception somewhere above
            if (cursor != null)
                cursor.close();
            // Only connections opened in helper mode are closed; an injected database stays open
            // for its owner.
            if (dbHelper != null)
                myDataBase.close();
        }
        return list;
    }

    /**
     * Returns created_at of the first matching row, or "" when no row matches or the query fails.
     */
    public String getConsentDate(String user_id, String hh_village_id, String hh_id, String hh_individual_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        Cursor cursor = null;
        String date = "";
        try {
            // There is no ORDER BY, so when a member has several records the row returned is
            // whichever SQLite yields first, not necessarily the newest; getData picks the newest
            // explicitly.
            cursor = myDataBase.query("hh_member_consent_secondary", null, "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?", new String[]{user_id, hh_village_id, hh_id, hh_individual_id}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                date = cursor.getString(cursor.getColumnIndex("created_at"));
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // this gets called even if there is an exception somewhere above
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return date;
    }

    /**
     * Lists every row for the user in no set order; unlike the other readers it has no try block,
     * so query errors reach the caller.
     */
    public List<HHMemberConsentModel> getConsentSecondData(String user_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<HHMemberConsentModel> list = new ArrayList<>();
        Cursor cursor = myDataBase.query("hh_member_consent_secondary", null, "user_id=?  ", new String[]{user_id}, null, null, null, null);
        // getCount() > 0 guards the loop, so an empty result returns an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                HHMemberConsentModel dataModel = new HHMemberConsentModel();

                // Taken from the argument instead of the column; the two are equal because the
                // selection filters on user_id.
                dataModel.setUserId(user_id);
                dataModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                dataModel.setSiteID(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                dataModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                dataModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                dataModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                dataModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                dataModel.setDateRevisit(cursor.getString(cursor.getColumnIndex("date_revisit")));
                dataModel.setReasonRefusal(cursor.getString(cursor.getColumnIndex("reason_refusal")));
                dataModel.setReasonRevisit(cursor.getString(cursor.getColumnIndex("reason_revisit")));
                dataModel.setStatusHH(cursor.getString(cursor.getColumnIndex("status_hh_at_time")));
                dataModel.setTemperature(cursor.getString(cursor.getColumnIndex("temperature")));
                dataModel.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                list.add(dataModel);
            }
        }
        if (cursor != null) cursor.close();
        if (dbHelper != null) myDataBase.close();
        return list;
    }

    /**
     * Reads the member's newest record: the subquery takes MAX(record_id) over matching rows, e.g.
     * ids 3, 7 and 9 give row 9.
     */
    public HHMemberConsentModel getData(String user_id, String hh_village_id, String hh_id, String hh_individual_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        HHMemberConsentModel dataModel = null;
        try {
            // If nothing matches, MAX returns NULL, IN matches no row, moveToFirst fails and the
            // method returns null.
            String query = "SELECT * FROM hh_member_consent_secondary WHERE record_id IN " +
                    "(SELECT MAX(record_id) FROM hh_member_consent_secondary " +
                    "WHERE user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?)";
            cursor = myDataBase.rawQuery(query, new String[]{user_id, hh_village_id, hh_id, hh_individual_id});

            if (cursor != null && cursor.moveToFirst()) {
                dataModel = new HHMemberConsentModel();

                dataModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                dataModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                dataModel.setSiteID(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                dataModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                dataModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                dataModel.setStatusHH(cursor.getString(cursor.getColumnIndex("status_hh_at_time")));
                dataModel.setReasonRevisit(cursor.getString(cursor.getColumnIndex("reason_revisit")));
                dataModel.setReasonRefusal(cursor.getString(cursor.getColumnIndex("reason_refusal")));
                dataModel.setDateRevisit(cursor.getString(cursor.getColumnIndex("date_revisit")));
                dataModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                dataModel.setTemperature(cursor.getString(cursor.getColumnIndex("temperature")));
                dataModel.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                dataModel.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // this gets called even if there is an exception somewhere above
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        // Null means no record for this member, or a failed query.
        return dataModel;
    }

    /**
     * Same newest-record selection as getData, but returns only date_revisit; "" means no match or
     * an error, and a stored NULL comes back as null.
     */
    public String getDataRevisit(String user_id, String hh_village_id, String hh_id, String hh_individual_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        Cursor cursor = null;
        String dateRevisit = "";
        try {
            String query = "SELECT * FROM hh_member_consent_secondary WHERE record_id IN " +
                    "( SELECT MAX(CAST(record_id AS INT)) AS record_id FROM hh_member_consent_secondary " +
                    "WHERE hh_id=? AND hh_village_id=? AND hh_individual_id=? AND user_id=?)";
            // The arguments follow the placeholder order (hh_id, village, individual, user), which
            // differs from the parameter order.
            cursor = myDataBase.rawQuery(query, new String[]{hh_id, hh_village_id, hh_individual_id, user_id});
            if (cursor != null && cursor.moveToFirst()) {
                dateRevisit = cursor.getString(cursor.getColumnIndex("date_revisit"));
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // this gets called even if there is an exception somewhere above
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return dateRevisit;
    }

    /**
     * Callers must pass temperature before reason_refusal, the reverse of the column order in the
     * schema.
     */
    public void insertToTable(String user_id, String project_id, String hh_site_id, String hh_village_id, String hh_id, String hh_individual_id, String status_hh_at_time, String reason_revisit, String date_revisit, String temperature, String reason_refusal, String created_at, int is_synced) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("project_id", project_id);
        values.put("hh_site_id", hh_site_id);
        values.put("hh_village_id", hh_village_id);
        values.put("hh_id", hh_id);
        values.put("hh_individual_id", hh_individual_id);
        values.put("status_hh_at_time", status_hh_at_time);
        values.put("reason_revisit", reason_revisit);
        values.put("date_revisit", date_revisit);
        values.put("reason_refusal", reason_refusal);
        values.put("temperature", temperature);
        values.put("is_synced", is_synced);
        values.put("created_at", created_at);
        // The only constraint is the primary key, which values never sets, so CONFLICT_REPLACE
        // never finds a clash and each call adds a new row; repeat saves for one member pile up,
        // and getData reads the newest.
        myDataBase.insertWithOnConflict("hh_member_consent_secondary", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Marks the single insert as committed; endTransaction then commits it.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Renames a household ID on every consent row of this user, site and village; failures are
     * logged and swallowed, so the caller cannot tell whether any row changed.
     */
    public void updateHHID(String new_hh_id, String old_hh_id, String user_id, String site_id, String hh_village_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues cvon = new ContentValues();
            cvon.put("hh_id", new_hh_id);
            myDataBase.update("hh_member_consent_secondary", cvon,
                    "user_id=? AND hh_site_id=? AND hh_village_id=? AND hh_id=?",
                    new String[]{user_id, site_id, hh_village_id, old_hh_id});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * The old ID comes first here, while updateHHID takes the new ID first; the match uses only
     * user and household, not site or village, and errors propagate.
     */
    public void updateIndividualID(String old_individualId, String new_individualId, String userId, String hhId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues cvon = new ContentValues();
        cvon.put("hh_individual_id", new_individualId);
        myDataBase.update("hh_member_consent_secondary", cvon,
                "user_id=? AND hh_id=? AND hh_individual_id=? ",
                new String[]{userId, hhId, old_individualId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Sets the flag on every record of this member, across projects and villages, because only
     * user, household and individual are matched; getAllDataSyncStatus then filters on this value.
     */
    public void updateIsSyncedStatus(String user_id, String hh_id, String hh_individual_id, int is_synced) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("is_synced", is_synced);
            myDataBase.update("hh_member_consent_secondary", cv, "user_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{user_id, hh_id, hh_individual_id});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }
}
