/*
 * Keeps household availability and consent visit records in the hh_availability_consent SQLite
 * table and maps each row to and from HHAvailabilityConsentModel. Every method gets its database
 * the same way: when built with a Context it opens a fresh readable or writable handle through
 * DbHelper and closes it in finally, and when built with a raw SQLiteDatabase it uses that handle
 * and leaves it open. Rows are appended under an autoincremented record_id, so one household can
 * gather several visits, and the single-record reads pick the row with the highest record_id. The
 * is_synced column records upload state: list inserts write 1, single inserts keep the model's
 * flag, and the sync methods filter and set it. Exceptions are printed and swallowed, so callers
 * get an empty list, null, "" or false instead of an error.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHAvailabilityConsentModel;
import org.bralaza.model.household.HHListingModel;

public class HHAvailabilityConsentTable {
    /**
     * Set only by the Context constructor; its presence decides whether each method opens and
     * closes its own handle.
     */
    private DbHelper dbHelper;
    /**
     * Shared by all methods; with dbHelper set, each call replaces it with a new handle and closes
     * that handle before returning.
     */
    private SQLiteDatabase myDatabase;

    /**
     * All data columns are VARCHAR, so dates and flags are stored and compared as text; is_synced
     * defaults to 0 when an insert leaves it out.
     */
    private static String CREATE_TABLE_HH_AVAILABILITY_TABLE = "CREATE TABLE IF NOT EXISTS " +
            "hh_availability_consent"
            + " ( " + "record_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id" + " VARCHAR ,"
            + "project_id" + " VARCHAR ,"
            + "hh_site_id" + " VARCHAR ,"
            + "hh_village_id" + " VARCHAR ,"
            + "hh_id" + " VARCHAR ,"
            + "status_hh_at_time" + " VARCHAR ,"
            + "reason_revisit" + " VARCHAR ,"
            + "date_revisit" + " VARCHAR ,"
            + "reason_refusal" + " VARCHAR ,"
            + "fever_cough" + " VARCHAR ,"
            + "temp_above_hundred_four" + " VARCHAR ,"
            + "covid_past_one_month" + " VARCHAR ,"
            + "is_synced" + " INTEGER DEFAULT 0 ,"
            + "created_at" + " VARCHAR ) ";

    /**
     * Each method called on this instance opens its own handle and closes it when done.
     */
    public HHAvailabilityConsentTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * dbHelper stays null here, so no method opens or closes anything and the caller keeps
     * ownership of the handle.
     */
    public HHAvailabilityConsentTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    /**
     * Static and given the handle directly, so no instance is needed; IF NOT EXISTS makes a
     * repeated call harmless.
     */
    public static void onCreate(SQLiteDatabase myDatabase) {
        myDatabase.execSQL(CREATE_TABLE_HH_AVAILABILITY_TABLE);
    }

    /**
     * Removes every visit row for the household in that project for that user, not just the latest
     * one.
     */
    public void deleteConstent(String userId, String projectId, String hhId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            myDatabase.delete("hh_availability_consent",
                    "user_id" + "=? AND " + "project_id" + "=? AND " + "hh_id" + "=?",
                    new String[]{userId, projectId, hhId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * Returns the user's rows whose is_synced equals the given flag, in record_id order, which is
     * insertion order. The int is passed as text, and the INTEGER column's affinity turns it back
     * into a number for the comparison, so 0 becomes "0" and matches rows stored as 0.
     */
    public List<HHAvailabilityConsentModel> getAllOfflineData(String userId, int isSynced) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        List<HHAvailabilityConsentModel> modelList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDatabase.query("hh_availability_consent",
                    null,
                    "user_id" + "=? AND " + "is_synced" + "=?",
                    new String[]{userId, "" + isSynced},
                    null, null, "record_id", null);
            // moveToFirst is false for an empty result, so the list comes back empty rather than
            // null.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHAvailabilityConsentModel model = new HHAvailabilityConsentModel();
                    // Columns are looked up by name, so the mapping does not depend on column
                    // order; record_id is read back as a string.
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
                    model.setAnySymptom(cursor.getString(cursor.getColumnIndex("fever_cough")));
                    model.setTempAboveHundredFour(cursor.getString(cursor.getColumnIndex("temp_above_hundred_four")));
                    model.setCovidPastOneMonth(cursor.getString(cursor.getColumnIndex("covid_past_one_month")));
                    model.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    modelList.add(model);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The handle is closed only when this method opened it.
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return modelList;
    }

    /**
     * Returns the newest row for the user, village and household, or null when there is none or
     * the query fails. The project is not part of the filter.
     */
    public HHAvailabilityConsentModel getData(String userId, String villageId, String hhid) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        HHAvailabilityConsentModel model = null;
        Cursor cursor = null;
        try {
            // latest record for the given user, village and household
            String COLUMN_MAX =
                    "SELECT * FROM " + "hh_availability_consent" + " WHERE " + "record_id" + " IN " +
                            "(SELECT MAX(" + "record_id" + ") FROM " + "hh_availability_consent" +
                            " WHERE " + "user_id" + "=? AND " + "hh_village_id" + "=?" + " AND " +
                            "hh_id" + "=?)";
            cursor = myDatabase.rawQuery(COLUMN_MAX, new String[]{userId, villageId, hhid});
            // The subquery gives one MAX value, so at most one row comes back and only the first
            // is read.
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
                model.setTempAboveHundredFour(cursor.getString(cursor.getColumnIndex("temp_above_hundred_four")));
                model.setAnySymptom(cursor.getString(cursor.getColumnIndex("fever_cough")));
                model.setCovidPastOneMonth(cursor.getString(cursor.getColumnIndex("covid_past_one_month")));
                model.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                model.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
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
     * Does the same newest-row lookup as getData but returns only date_revisit. It returns "" when
     * no row matches, or null when that row has a NULL date. For example, rows with record_id 3
     * and 7 for the household give MAX 7, and that row's date is returned.
     */
    public String getDataRevisit(String userId, String villageId, String hhid) {
        String reVisitDate = "";
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDatabase.rawQuery("SELECT * FROM " + "hh_availability_consent" + " WHERE " +
                            "record_id" + " IN ( " +
                            "SELECT MAX(CAST(" + "record_id" + " AS INT)) AS " + "record_id" +
                            " FROM " + "hh_availability_consent" +
                            " WHERE " + "hh_id" + "=?" + " AND " + "hh_village_id" + "=?" + " AND " +
                            "user_id" + "=?" + ")"
                    , new String[]{hhid, villageId, userId});
            if (cursor != null && cursor.moveToFirst()) {
                reVisitDate = cursor.getString(cursor.getColumnIndex("date_revisit"));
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
        return reVisitDate;
    }

    /**
     * Inserts the consent record of each listing item that has one and skips the rest. All inserts
     * share one transaction: if any insert throws, the transaction is never marked successful, so
     * endTransaction rolls back every row added in this call.
     */
    public void insertToTable(List<HHListingModel> itemList) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        // A non-exclusive transaction still lets readers use the database while the batch is
        // written.
        myDatabase.beginTransactionNonExclusive();
        try {
            for (HHListingModel item : itemList) {
                if (item.getHouseholdAvailabilityConsent() != null) {
                    HHAvailabilityConsentModel model = item.getHouseholdAvailabilityConsent();
                    ContentValues cv = new ContentValues();

                    cv.put("user_id", model.getUserId());
                    cv.put("project_id", model.getProjectId());
                    cv.put("hh_site_id", model.getSiteId());
                    cv.put("hh_village_id", model.getVillageId());
                    cv.put("hh_id", model.getHhId());
                    cv.put("status_hh_at_time", model.getStatusHHAtTime());
                    cv.put("reason_revisit", model.getReasonRevisit());
                    cv.put("date_revisit", model.getDateRevisit());
                    cv.put("reason_refusal", model.getReasonRefusal());
                    cv.put("reason_refusal", model.getReasonRefusal());
                    cv.put("fever_cough", model.getAnySymptom());
                    cv.put("temp_above_hundred_four", model.getTempAboveHundredFour());
                    cv.put("covid_past_one_month", model.getCovidPastOneMonth());
                    // Rows from this list are stored as synced whatever flag the model holds. The
                    // text "1" becomes the integer 1 through column affinity, so is_synced filters
                    // match it.
                    cv.put("is_synced", "1");
                    cv.put("created_at", model.getCreatedAt());

                    // No record_id is supplied, so each call appends a new row; the logged rowId
                    // is -1 when the insert fails.
                    long rowId = myDatabase.insertWithOnConflict("hh_availability_consent", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    Log.i("Entry of Consent: ", "" + rowId);
                }
            }
            // Reached only after every item has been inserted, so the batch commits all at once or
            // not at all.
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
     * Inserts one record and keeps the model's own sync flag, so a record saved with flag 0 is
     * later returned by getAllOfflineData with 0.
     */
    public void insertToTable(HHAvailabilityConsentModel model) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        myDatabase.beginTransactionNonExclusive();
        try {
            ContentValues cv = new ContentValues();
            cv.put("user_id", model.getUserId());
            cv.put("project_id", model.getProjectId());
            cv.put("hh_site_id", model.getSiteId());
            cv.put("hh_village_id", model.getVillageId());
            cv.put("hh_id", model.getHhId());
            cv.put("status_hh_at_time", model.getStatusHHAtTime());
            cv.put("reason_revisit", model.getReasonRevisit());
            cv.put("date_revisit", model.getDateRevisit());
            cv.put("reason_refusal", model.getReasonRefusal());
            cv.put("fever_cough", model.getAnySymptom());
            cv.put("temp_above_hundred_four", model.getTempAboveHundredFour());
            cv.put("covid_past_one_month", model.getCovidPastOneMonth());
            cv.put("is_synced", model.getIsSynced());
            cv.put("created_at", model.getCreatedAt());

            // With no record_id in the values a new row is always added, so saving the same visit
            // twice gives two rows.
            myDatabase.insertWithOnConflict("hh_availability_consent", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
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
     * True when the user has at least one row for the household whose created_at text equals the
     * given date exactly. A value that includes a time part does not match a date-only value.
     */
    public boolean isExistByDate(String userId, String hhid, String date) {
        boolean exist = false;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDatabase.query("hh_availability_consent", null,
                    "user_id" + "=? AND " + "hh_id" + "=? AND " + "created_at" + "=?",
                    new String[]{userId, hhid, date},
                    null, null, null, null);
            if (cursor != null) {
                // getCount is read before any move; any count above zero means a match.
                if (cursor.getCount() > 0) {
                    exist = true;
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

        return exist;
    }

    /**
     * Same exact-date check as isExistByDate, but it counts only rows whose status is the literal
     * "Available".
     */
    public boolean isExistByDateAvail(String userId, String hhid, String date) {
        boolean exist = false;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDatabase.query("hh_availability_consent", null,
                    "user_id" + "=? AND " + "hh_id" + "=? AND " + "status_hh_at_time" + "=? AND " + "created_at" + "=?",
                    new String[]{userId, hhid, "Available", date},
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    exist = true;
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

        return exist;
    }

    /**
     * Moves every matching visit row from the old household id to the new one. Rows in other
     * villages or projects keep the old id.
     */
    public void updateHHID(String updatedHHID, String exixtingHHID, String userId, String projectId, String villageId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("hh_id", updatedHHID);
            myDatabase.update("hh_availability_consent", cv,
                    "user_id" + "=? AND " + "project_id" + "=? AND " + "hh_village_id" + "=? AND " + "hh_id" + "=?",
                    new String[]{userId, projectId, villageId, exixtingHHID});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * Sets the flag on every row of the user's household, across all projects and villages, not
     * only on unsynced rows.
     */
    public void updateIsSyncStatus(String userId, String hhId, int isSynced) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("is_synced", isSynced);
            myDatabase.update("hh_availability_consent", cv,
                    "user_id" + "=? AND " + "hh_id" + "=?",
                    new String[]{userId, hhId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }
}
