/*
 * Stores per-member household contact details (a respondent and three contact slots, each with
 * name, landline and mobile) in the hh_contact_info SQLite table, and maps rows to and from
 * HHContactInfoModel. Rows are looked up by user, village, household and individual IDs.
 * getContactInfoSync returns the rows whose is_synced is 0, and updateIsSync or an insert sets it
 * to 1. Each instance method works through myDatabase: it either comes from the caller or is
 * opened from DbHelper at the start of each call and closed at the end. Exceptions are printed and
 * swallowed, so callers get null, an empty or partial list, false, or an unchanged table instead.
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
import org.bralaza.model.household.HHContactInfoModel;
import org.bralaza.model.household.HHMemberListingModel;

/**
 * Holds no cached rows; the only state is the connection pair below, so separate instances share
 * nothing but the underlying database file.
 */
public class HHContactInfoTable {

    /**
     * The connection every method uses. When dbHelper is set it is reassigned at the start of each
     * call. Otherwise it is the database given to the second constructor, which these methods
     * never close.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Null when the instance was built from an SQLiteDatabase; its presence alone decides whether
     * a method opens and closes its own connection.
     */
    private DbHelper dbHelper;

    /**
     * record_id is the only key or constraint in the table; every other column is VARCHAR except
     * is_synced, so a row inserted without that column starts at 0.
     */
    private static String CREATE_HH_CONTACT_INFO_TABLE = "CREATE TABLE IF NOT EXISTS hh_contact_info ( record_id INTEGER PRIMARY KEY " +
            "AUTOINCREMENT," +
            "user_id VARCHAR ," +
            "project_id VARCHAR ," +
            "hh_site_id VARCHAR ," +
            "hh_village_id VARCHAR ," +
            "hh_id VARCHAR ," +
            "hh_individual_id VARCHAR ," +
            "hh_person_name VARCHAR ," +
            "hh_respondent_name VARCHAR ," +
            "hh_respondent_relation VARCHAR ," +
            "hh_primary_cname VARCHAR ," +
            "hh_primary_cland VARCHAR ," +
            "hh_primary_cmobile VARCHAR ," +
            "hh_secondary_cname VARCHAR ," +
            "hh_secondary_cland VARCHAR ," +
            "hh_secondary_cmobile VARCHAR ," +
            "hh_tertiary_cname VARCHAR ," +
            "hh_tertiary_cland VARCHAR ," +
            "hh_tertiary_cmobile VARCHAR ," +
            "is_synced INTEGER DEFAULT 0," +
            "updated_at VARCHAR ," +
            "created_at VARCHAR ) ";

    private static String TABLE_NAME = "hh_contact_info";

    /**
     * Each read and write looks columns up by these strings, so they must match the names in
     * CREATE_HH_CONTACT_INFO_TABLE exactly.
     */
    private String USER_ID = "user_id";
    private String RECORD_ID = "record_id";
    private String PROJECT_ID = "project_id";
    private String SITE_ID = "hh_site_id";
    private String VILLAGE_ID = "hh_village_id";
    private String HH_ID = "hh_id";
    private String INDIVIDUAL_ID = "hh_individual_id";
    private String HH_PERSON_NAME = "hh_person_name";
    private String HH_RESPONDENT_NAME = "hh_respondent_name";
    private String HH_RESPONDENT_RELATION = "hh_respondent_relation";
    private String HH_PRIMARY_CNAME = "hh_primary_cname";
    private String HH_primary_CLAND = "hh_primary_cland";
    private String HH_primary_CMOBILE = "hh_primary_cmobile";
    private String HH_secondary_CNAME = "hh_secondary_cname";
    private String HH_secondary_CLAND = "hh_secondary_cland";
    private String HH_secondary_CMOBILE = "hh_secondary_cmobile";
    private String HH_tertiary_CNAME = "hh_tertiary_cname";
    private String HH_tertiary_CLAND = "hh_tertiary_cland";
    private String HH_tertiary_CMOBILE = "hh_tertiary_cmobile";
    private String IS_SYNCED = "is_synced";
    private String UPDATED_AT = "updated_at";
    private String CREATED_AT = "created_at";

    /**
     * Takes the helper from DbHelper.getInstanceDC; every later call opens a fresh connection from
     * it and closes that connection before returning.
     */
    public HHContactInfoTable(Context mContext) {
        dbHelper = DbHelper.getInstanceDC(mContext);
    }

    /**
     * The caller keeps ownership of this database: methods use it as given and never close it.
     */
    public HHContactInfoTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    /**
     * Static so it can run with only a database handle; IF NOT EXISTS makes repeated calls leave
     * an existing table untouched.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_HH_CONTACT_INFO_TABLE);
    }


    /**
     * Removes every row matching all four IDs; project_id is not part of the match, and no match
     * simply deletes nothing.
     */
    public void delete(String userId, String hhVillageId, String hhId, String memberId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {

            myDatabase.delete(TABLE_NAME, USER_ID + "=? AND " + VILLAGE_ID + " =? AND " + HH_ID + " =? AND " + INDIVIDUAL_ID + " =?", new String[]{userId, hhVillageId, hhId, memberId});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }


    /**
     * Returns the first row matching the four IDs, or null when there is none or the query fails.
     * It opens the writable database even though it only reads.
     */
    public HHContactInfoModel getContactInfo(String userId, String hhVillageId, String hhId, String memberId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        HHContactInfoModel model = null;
        Cursor cursor = null;
        try {
            cursor = myDatabase.query(TABLE_NAME, null, USER_ID + "=? AND " + VILLAGE_ID + " =? AND " + HH_ID + " =? AND " + INDIVIDUAL_ID + " =?", new String[]{userId, hhVillageId, hhId, memberId}, null, null, null, null);
            if (cursor != null) {
                // moveToFirst is false on an empty result, which leaves model null; any further
                // matching rows are ignored.
                if (cursor.moveToFirst()) {
                    model = new HHContactInfoModel();
                    model.setRecordId(cursor.getString(cursor.getColumnIndex(RECORD_ID)));
                    model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                    model.setProjectId(cursor.getString(cursor.getColumnIndex(PROJECT_ID)));
                    model.setSiteId(cursor.getString(cursor.getColumnIndex(SITE_ID)));
                    model.setVillageId(cursor.getString(cursor.getColumnIndex(VILLAGE_ID)));
                    model.setHhId(cursor.getString(cursor.getColumnIndex(HH_ID)));
                    model.setIndividualId(cursor.getString(cursor.getColumnIndex(INDIVIDUAL_ID)));
                    model.setPersonName(cursor.getString(cursor.getColumnIndex(HH_PERSON_NAME)));
                    model.setRespondentName(cursor.getString(cursor.getColumnIndex(HH_RESPONDENT_NAME)));
                    model.setRespondentRelation(cursor.getString(cursor.getColumnIndex(HH_RESPONDENT_RELATION)));
                    model.setPrimaryName(cursor.getString(cursor.getColumnIndex(HH_PRIMARY_CNAME)));
                    model.setPrimaryLand(cursor.getString(cursor.getColumnIndex(HH_primary_CLAND)));
                    model.setPrimaryMobile(cursor.getString(cursor.getColumnIndex(HH_primary_CMOBILE)));
                    model.setSecondaryName(cursor.getString(cursor.getColumnIndex(HH_secondary_CNAME)));
                    model.setSecondaryLand(cursor.getString(cursor.getColumnIndex(HH_secondary_CLAND)));
                    model.setSecondaryMobile(cursor.getString(cursor.getColumnIndex(HH_secondary_CMOBILE)));
                    model.setTertiaryName(cursor.getString(cursor.getColumnIndex(HH_tertiary_CNAME)));
                    model.setTertiaryLand(cursor.getString(cursor.getColumnIndex(HH_tertiary_CLAND)));
                    model.setTertiaryMobile(cursor.getString(cursor.getColumnIndex(HH_tertiary_CMOBILE)));
                    // is_synced is the only column read as an int; every other column, record_id
                    // included, is read as a string.
                    model.setIsSynced(cursor.getInt(cursor.getColumnIndex(IS_SYNCED)));
                    model.setCreatedAt(cursor.getString(cursor.getColumnIndex(CREATED_AT)));
                    model.setUpdatedAt(cursor.getString(cursor.getColumnIndex(UPDATED_AT)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDatabase.close();
        }

        return model;
    }

    /**
     * Lists every row for the user with is_synced 0. The bound "0" is text, but SQLite applies the
     * column's integer affinity before comparing, so it matches rows stored as integer 0.
     */
    public List<HHContactInfoModel> getContactInfoSync(String userId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        List<HHContactInfoModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDatabase.query(TABLE_NAME, null, USER_ID + "=? AND " + IS_SYNCED + " =?", new String[]{userId, "0"}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // moveToNext at the bottom of the loop is what eventually makes isAfterLast
                    // true; for three matching rows the body runs three times and the list holds
                    // three models.
                    while (!cursor.isAfterLast()) {
                        HHContactInfoModel model = new HHContactInfoModel();
                        model.setRecordId(cursor.getString(cursor.getColumnIndex(RECORD_ID)));
                        model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                        model.setProjectId(cursor.getString(cursor.getColumnIndex(PROJECT_ID)));
                        model.setSiteId(cursor.getString(cursor.getColumnIndex(SITE_ID)));
                        model.setVillageId(cursor.getString(cursor.getColumnIndex(VILLAGE_ID)));
                        model.setHhId(cursor.getString(cursor.getColumnIndex(HH_ID)));
                        model.setIndividualId(cursor.getString(cursor.getColumnIndex(INDIVIDUAL_ID)));
                        model.setPersonName(cursor.getString(cursor.getColumnIndex(HH_PERSON_NAME)));
                        model.setRespondentName(cursor.getString(cursor.getColumnIndex(HH_RESPONDENT_NAME)));
                        model.setRespondentRelation(cursor.getString(cursor.getColumnIndex(HH_RESPONDENT_RELATION)));
                        model.setPrimaryName(cursor.getString(cursor.getColumnIndex(HH_PRIMARY_CNAME)));
                        model.setPrimaryLand(cursor.getString(cursor.getColumnIndex(HH_primary_CLAND)));
                        model.setPrimaryMobile(cursor.getString(cursor.getColumnIndex(HH_primary_CMOBILE)));
                        model.setSecondaryName(cursor.getString(cursor.getColumnIndex(HH_secondary_CNAME)));
                        model.setSecondaryLand(cursor.getString(cursor.getColumnIndex(HH_secondary_CLAND)));
                        model.setSecondaryMobile(cursor.getString(cursor.getColumnIndex(HH_secondary_CMOBILE)));
                        model.setTertiaryName(cursor.getString(cursor.getColumnIndex(HH_tertiary_CNAME)));
                        model.setTertiaryLand(cursor.getString(cursor.getColumnIndex(HH_tertiary_CLAND)));
                        model.setTertiaryMobile(cursor.getString(cursor.getColumnIndex(HH_tertiary_CMOBILE)));
                        model.setIsSynced(cursor.getInt(cursor.getColumnIndex(IS_SYNCED)));
                        model.setCreatedAt(cursor.getString(cursor.getColumnIndex(CREATED_AT)));
                        model.setUpdatedAt(cursor.getString(cursor.getColumnIndex(UPDATED_AT)));

                        list.add(model);

                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDatabase.close();
        }

        return list;
    }

    /**
     * Bulk insert from member listings. It skips members whose contact info is null and stamps
     * every row with the userId argument rather than the model's own user id. It marks rows as
     * synced, and all inserts share one transaction.
     */
    public void insertToTable(List<HHMemberListingModel> list, String userId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();

        // Starts an immediate-mode transaction rather than an exclusive one; every row below is
        // committed or rolled back together.
        myDatabase.beginTransactionNonExclusive();
        try {

            for (HHMemberListingModel listModel : list) {
                if (listModel.getContactInfoModel() != null) {
                    HHContactInfoModel model = listModel.getContactInfoModel();

                    ContentValues initialValues = new ContentValues();
                    initialValues.put(USER_ID, userId);
                    initialValues.put(PROJECT_ID, model.getProjectId());
                    initialValues.put(SITE_ID, model.getSiteId());
                    initialValues.put(VILLAGE_ID, model.getVillageId());
                    initialValues.put(HH_ID, model.getHhId());
                    initialValues.put(INDIVIDUAL_ID, model.getIndividualId());
                    initialValues.put(HH_PERSON_NAME, model.getPersonName());
                    initialValues.put(HH_RESPONDENT_NAME, model.getRespondentName());
                    initialValues.put(HH_RESPONDENT_RELATION, model.getRespondentRelation());
                    initialValues.put(HH_PRIMARY_CNAME, model.getPrimaryName());
                    initialValues.put(HH_primary_CLAND, model.getPrimaryLand());
                    initialValues.put(HH_primary_CMOBILE, model.getPrimaryMobile());
                    initialValues.put(HH_secondary_CNAME, model.getSecondaryName());
                    initialValues.put(HH_secondary_CLAND, model.getSecondaryLand());
                    initialValues.put(HH_secondary_CMOBILE, model.getSecondaryMobile());
                    initialValues.put(HH_tertiary_CNAME, model.getTertiaryName());
                    initialValues.put(HH_tertiary_CLAND, model.getTertiaryLand());
                    initialValues.put(HH_tertiary_CMOBILE, model.getTertiaryMobile());
                    // Hard-coded 1, so rows written by this overload are never returned by
                    // getContactInfoSync until something resets the flag.
                    initialValues.put(IS_SYNCED, 1);
                    initialValues.put(CREATED_AT, model.getCreatedAt());
                    initialValues.put(UPDATED_AT, model.getUpdatedAt());

                    // record_id is not supplied, so SQLite assigns the next autoincrement value.
                    // CONFLICT_REPLACE only acts on a clash with that primary key, the sole unique
                    // constraint in the schema.
                    myDatabase.insertWithOnConflict(TABLE_NAME, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }

            // Reached only if every insert succeeded; an exception skips it, and endTransaction
            // below then rolls back all rows from this call.
            myDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Must run before close so the transaction begun above is ended on both the success
            // and the failure path.
            myDatabase.endTransaction();
            if (dbHelper != null)
                myDatabase.close();
        }

    }

    /**
     * Single-row insert that keeps the model's own user id and lets the caller choose is_synced,
     * for example 0 so that getContactInfoSync picks the row up later.
     */
    public void insertToTable(HHContactInfoModel model, int isSync) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();

        myDatabase.beginTransactionNonExclusive();
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put(USER_ID, model.getUserId());
            initialValues.put(PROJECT_ID, model.getProjectId());
            initialValues.put(SITE_ID, model.getSiteId());
            initialValues.put(VILLAGE_ID, model.getVillageId());
            initialValues.put(HH_ID, model.getHhId());
            initialValues.put(INDIVIDUAL_ID, model.getIndividualId());
            initialValues.put(HH_PERSON_NAME, model.getPersonName());
            initialValues.put(HH_RESPONDENT_NAME, model.getRespondentName());
            initialValues.put(HH_RESPONDENT_RELATION, model.getRespondentRelation());
            initialValues.put(HH_PRIMARY_CNAME, model.getPrimaryName());
            initialValues.put(HH_primary_CLAND, model.getPrimaryLand());
            initialValues.put(HH_primary_CMOBILE, model.getPrimaryMobile());
            initialValues.put(HH_secondary_CNAME, model.getSecondaryName());
            initialValues.put(HH_secondary_CLAND, model.getSecondaryLand());
            initialValues.put(HH_secondary_CMOBILE, model.getSecondaryMobile());
            initialValues.put(HH_tertiary_CNAME, model.getTertiaryName());
            initialValues.put(HH_tertiary_CLAND, model.getTertiaryLand());
            initialValues.put(HH_tertiary_CMOBILE, model.getTertiaryMobile());
            initialValues.put(IS_SYNCED, isSync);
            initialValues.put(CREATED_AT, model.getCreatedAt());
            initialValues.put(UPDATED_AT, model.getUpdatedAt());

            myDatabase.insertWithOnConflict(TABLE_NAME, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.setTransactionSuccessful();
            myDatabase.endTransaction();
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * True when at least one row matches the four IDs. The result is false when none match or the
     * query throws, because the flag starts false.
     */
    public boolean isExist(String userId, String hhVillageId, String hhId, String memberId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        boolean isExist = false;
        Cursor cursor = null;
        try {

            cursor = myDatabase.query(TABLE_NAME, null, USER_ID + "=? AND " + VILLAGE_ID + " =? AND " + HH_ID + " =? AND " + INDIVIDUAL_ID + " =?", new String[]{userId, hhVillageId, hhId, memberId}, null, null, null, null);
            if (cursor != null) {
                // getCount forces the whole result to be counted, so several duplicate matches
                // still give true.
                if (cursor.getCount() > 0) {
                    isExist = true;
                } else {
                    isExist = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDatabase.close();
        }

        return isExist;
    }

    /**
     * Sets hh_id to the oldHHID argument on every row for the given user, project and village
     * whose hh_id equals newHHID. individual_id is not in the match, so all members of that
     * household are changed at once.
     */
    public void updateHHID(String oldHHID, String newHHID, String userId, String projectId, String hhVillageId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put(HH_ID, oldHHID);

            myDatabase.update(TABLE_NAME, contentValues, USER_ID + "=? AND " + PROJECT_ID + " =? AND " + VILLAGE_ID + " =? AND " + HH_ID + " =?", new String[]{userId, projectId, hhVillageId, newHHID});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Sets is_synced to 1 on every row matching the four IDs, which removes them from
     * getContactInfoSync results; with no match nothing changes.
     */
    public void updateIsSync(String userId, String hhVillageId, String hhId, String memberId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put(IS_SYNCED, 1);

            myDatabase.updateWithOnConflict(TABLE_NAME, contentValues, USER_ID + "=? AND " + VILLAGE_ID + " =? AND " + HH_ID + " =? AND " + INDIVIDUAL_ID + " =?", new String[]{userId, hhVillageId, hhId, memberId}, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }

    /**
     * Sets individual_id to the oldMemberID argument on rows for the given user, project, village
     * and household whose individual_id equals newMemberID; other members of the household are
     * left alone.
     */
    public void updateMemberID(String oldMemberID, String newMemberID, String hhId, String userId, String projectID, String hhVillageId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put(INDIVIDUAL_ID, oldMemberID);

            myDatabase.update(TABLE_NAME, contentValues, USER_ID + "=? AND " + PROJECT_ID + " =? AND " + VILLAGE_ID + " =? AND " + HH_ID + " =? AND " + INDIVIDUAL_ID + " =?", new String[]{userId, projectID, hhVillageId, hhId, newMemberID});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDatabase.close();
        }
    }
}
