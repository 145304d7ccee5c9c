/*
 * Stores and reads per-user household member identifiers in the SQLite table hh_member_ids,
 * mapping each row to and from HHMemberListingModel.HHMemberIds. An instance works in one of two
 * modes, chosen by its constructor. Built from a Context, each instance method opens the
 * DbHelper's writable database into myDataBase and closes it in its finally block. Built from a
 * SQLiteDatabase, the methods use that handle and never close it. Exceptions are printed and
 * swallowed, so callers see an empty list, "", null or an unchanged table instead of an error.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHMemberListingModel;

public class HHMemberIdsTable {

    /**
     * Every column is an untyped VARCHAR and there is no primary key or unique constraint, so
     * nothing here stops two rows from holding the same ids.
     */
    private static final String CREATE_TBL_HH_MEMBER_IDS =
            "CREATE TABLE IF NOT EXISTS hh_member_ids ( " +
                    "user_id VARCHAR " +
                    ",hh_site_id VARCHAR " +
                    ",hh_village_id VARCHAR " +
                    ",hh_id VARCHAR " +
                    ",hh_individual_id VARCHAR " +
                    ",case_id VARCHAR " +
                    ", combinational_id VARCHAR,created_on VARCHAR ," +
                    " role_id VARCHAR" +
                    ")";
    /**
     * Non-null only in Context mode; each method tests it to decide whether to open the database
     * first and close it afterwards.
     */
    private DbHelper dbHelper;
    /**
     * Fixed for the object's lifetime in borrowed mode, but reassigned at the start of every call
     * in Context mode.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Context mode: the helper comes from DbHelper's shared instance, and the database is opened
     * per call rather than here.
     */
    public HHMemberIdsTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Borrowed mode: dbHelper stays null, so no method here closes this handle, and the caller
     * keeps ownership of it.
     */
    public HHMemberIdsTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Takes the database being set up from outside; IF NOT EXISTS lets a repeated call leave an
     * existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TBL_HH_MEMBER_IDS);

    }


    /**
     * Opens the helper's database when built from a Context. Returns an empty list
     * when there are no rows or the query throws.
     */
    public List<HHMemberListingModel.HHMemberIds> getAllDetails(String userId) {
        List<HHMemberListingModel.HHMemberIds> hHMemberIdsList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;

        try {
            // Passing null for the columns returns every column, and userId is bound as an
            // argument rather than joined into the SQL.
            cursor = myDataBase.query("hh_member_ids", null, "user_id=?", new String[]{userId}, null, null, null, null);

            HHMemberListingModel.HHMemberIds hHMemberIds;
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst())
                do {
                    // A fresh object per row keeps the list entries independent of each other.
                    hHMemberIds = new HHMemberListingModel.HHMemberIds();
                    hHMemberIds.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    hHMemberIds.setRoleId(cursor.getString(cursor.getColumnIndex("role_id")));
                    hHMemberIds.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    hHMemberIds.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    hHMemberIds.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                    hHMemberIds.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                    hHMemberIds.setCaseId(cursor.getString(cursor.getColumnIndex("case_id")));
                    hHMemberIds.setCombinationId(cursor.getString(cursor.getColumnIndex("combinational_id")));
                    hHMemberIds.setCreatedOn(cursor.getString(cursor.getColumnIndex("created_on")));
                    hHMemberIdsList.add(hHMemberIds);
                    // The loop advances once per row and stops when the cursor passes the last
                    // one, so three matching rows give three list entries.
                    cursor.moveToNext();
                }
                while (!cursor.isAfterLast());
        } catch (Exception exception) {
            // The list is not cleared here, so if the fourth of five rows fails, the caller still
            // gets the first three.
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return hHMemberIdsList;
    }

    /**
     * Matches on hh_id alone, with no user filter, and reads only the first matching row, so with
     * several matches the result depends on SQLite's scan order.
     */
    public String getCombinationalId(String hhId) {
        String combinationalId = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;

        try {
            cursor = myDataBase.query("hh_member_ids", null, "hh_id=?", new String[]{hhId}, null, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst())
                combinationalId = cursor.getString(cursor.getColumnIndex("combinational_id"));
        } catch (Exception exception) {
            exception.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Stays "" when no row matches or the query throws; a matching row whose column is SQL
        // NULL yields null instead.
        return combinationalId;
    }

    /**
     * There is no ORDER BY, so the last row is the last in SQLite's scan order, not one sorted by
     * case_id or created_on. Returns "" when nothing matches. The database is closed only when
     * built from a Context.
     */
    public String getLastCaseId(String userId, String hhVillageId) {
        String caseId = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_member_ids", null, "user_id=? AND hh_village_id=?", new String[]{userId, hhVillageId}, null, null, null, null);
            // moveToLast picks the final row of the result, so with rows whose case_id values are
            // A then B in scan order, B is returned.
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToLast()) {
                caseId = cursor.getString(cursor.getColumnIndex("case_id"));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return caseId;
    }

    /**
     * Returns the first row for this user and household, or null when none matches or the query
     * fails; callers must check for null.
     */
    public HHMemberListingModel.HHMemberIds getSingleDetails(String userId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        HHMemberListingModel.HHMemberIds hHMemberIds = null;
        try {

            cursor = myDataBase.query("hh_member_ids", null, "user_id=? AND hh_id=?", new String[]{userId, hhId}, null, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                hHMemberIds = new HHMemberListingModel.HHMemberIds();
                hHMemberIds.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                hHMemberIds.setRoleId(cursor.getString(cursor.getColumnIndex("role_id")));
                hHMemberIds.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                hHMemberIds.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                hHMemberIds.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                hHMemberIds.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                hHMemberIds.setCaseId(cursor.getString(cursor.getColumnIndex("case_id")));
                hHMemberIds.setCombinationId(cursor.getString(cursor.getColumnIndex("combinational_id")));
                hHMemberIds.setCreatedOn(cursor.getString(cursor.getColumnIndex("created_on")));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return hHMemberIds;
    }

    /**
     * A narrower lookup. The selection arguments are listed as user, village, individual,
     * household to match the placeholder order, not the parameter order.
     */
    public HHMemberListingModel.HHMemberIds getSingleDetails(String userId, String hhId, String individualId, String hhVillageId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        HHMemberListingModel.HHMemberIds hHMemberIds = null;
        try {

            // All four conditions must hold, so a row with a different village but the same
            // household and individual is not found.
            cursor = myDataBase.query("hh_member_ids", null, "user_id=? AND hh_village_id=? AND hh_individual_id=? AND hh_id=?", new String[]{userId, hhVillageId, individualId, hhId}, null, null, null, null);
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToFirst()) {
                hHMemberIds = new HHMemberListingModel.HHMemberIds();
                hHMemberIds.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                hHMemberIds.setRoleId(cursor.getString(cursor.getColumnIndex("role_id")));
                hHMemberIds.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                hHMemberIds.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                hHMemberIds.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                hHMemberIds.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                hHMemberIds.setCaseId(cursor.getString(cursor.getColumnIndex("case_id")));
                hHMemberIds.setCombinationId(cursor.getString(cursor.getColumnIndex("combinational_id")));
                hHMemberIds.setCreatedOn(cursor.getString(cursor.getColumnIndex("created_on")));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return hHMemberIds;
    }


    public void insertToTable(HHMemberListingModel.HHMemberIds hHMemberIds) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The transaction begins outside the try block, so a failure here reaches the caller
        // instead of being printed.
        myDataBase.beginTransactionNonExclusive();

        try {
            ContentValues insert = new ContentValues();

            insert.put("user_id", hHMemberIds.getUserId());
            insert.put("role_id", hHMemberIds.getRoleId());
            insert.put("hh_site_id", hHMemberIds.getSiteId());
            insert.put("hh_village_id", hHMemberIds.getVillageId());
            insert.put("hh_id", hHMemberIds.getHhId());
            insert.put("hh_individual_id", hHMemberIds.getIndividualId());
            insert.put("case_id", hHMemberIds.getCaseId());
            insert.put("combinational_id", hHMemberIds.getCombinationId());
            insert.put("created_on", hHMemberIds.getCreatedOn());
            // With no unique constraint on the table, the replace strategy has nothing to conflict
            // with, and each call adds a row. The returned row id is discarded.
            myDataBase.insertWithOnConflict("hh_member_ids", null, insert, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Because this runs in the finally block, the transaction is marked successful and
            // ended even when building or inserting the row threw.
            myDataBase.setTransactionSuccessful();
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Renames a household for one user only. For example, with rows (u1,H1), (u1,H1) and (u2,H1),
     * updateHHId("H1","H2","u1") changes two rows and leaves u2's row alone.
     */
    public void updateHHId(String oldHHId, String newHHId, String hhUserId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues update = new ContentValues();
            update.put("hh_id", newHHId);
            // The count of changed rows is ignored, so an old id that matches nothing passes
            // silently.
            myDataBase.update("hh_member_ids", update, "user_id=? AND hh_id=? ", new String[]{hhUserId, oldHHId});
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Renames an individual only inside the given user's household, so the same individual id
     * elsewhere is left unchanged.
     */
    public void updateIndividualId(String oldIndividualID, String newIndividualID, String userId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues update = new ContentValues();
            update.put("hh_individual_id", newIndividualID);
            // The argument order follows the placeholders: userId, hhId and then the old
            // individual id.
            myDataBase.update("hh_member_ids", update, "user_id=? AND hh_id=? AND hh_individual_id=?", new String[]{userId, hhId, oldIndividualID});
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }
}
