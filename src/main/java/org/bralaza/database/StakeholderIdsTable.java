/*
 * Stores and looks up rows that link a user, subject, stakeholder, case and role, together with a
 * combinational id and a creation time, in one SQLite table. An instance built from a Context gets
 * a DbHelper and opens the database from it at the start of each method. An instance built from a
 * SQLiteDatabase uses that database as given. The close calls run only when dbHelper is set, so a
 * database handed to the second constructor is left open for its owner. Reads copy cursor rows
 * into StakeHolderCombinationIds objects, and a failed query is printed and gives an empty or
 * default result.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.StakeHolderListModel;

/**
 * This is the class where all functionality related to User-Subject-Stakeholder Id combination is defined
 */

public class StakeholderIdsTable {

    /**
     * Every column is VARCHAR and the table declares no primary key or unique constraint, so each
     * method finds rows by the column combination in its where clause. IF NOT EXISTS lets onCreate
     * run again on an existing database without error.
     */
    private static final String TBL_STAKEHOLDER_IDS = "CREATE TABLE IF NOT EXISTS stakeholder_ids_table (" +
            " user_id VARCHAR ," +
            "subject_id VARCHAR ," +
            "stakeholder_id VARCHAR ," +
            "case_id VARCHAR , " +
            "combinational_id VARCHAR," +
            "created_on VARCHAR , " +
            "role_id VARCHAR" +
            ")";

    /**
     * Holds either the database given to the second constructor or, when dbHelper is set, the one
     * fetched by the latest method call; every query and write goes through this field.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Null when the SQLiteDatabase constructor is used; each method checks it to decide whether to
     * fetch the database itself and, in the read and update paths, close it again.
     */
    private DbHelper dbHelper;

    /**
     * constructor to get the object of DBHELPER
     *
     * @param context context of activity from where object is created
     */
    public StakeholderIdsTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * constructor to get the object of SQLiteDatabase
     *
     * @param myDataBase database to work on
     */

    public StakeholderIdsTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Must run before any other method, because they all assume stakeholder_ids_table already
     * exists.
     */
    public static void onCreate(SQLiteDatabase myDataBase) {
        myDataBase.execSQL(TBL_STAKEHOLDER_IDS);
    }

    /**
     * insert stakeholder data to table
     */

    public void insertToTable(StakeHolderListModel.StakeHolderCombinationIds stakeHolderCombinationIds) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // The single insert runs inside a non-exclusive transaction that is marked successful
        // right after, so the row is committed at endTransaction.
        myDataBase.beginTransactionNonExclusive();
        ContentValues contentValues = new ContentValues();

        contentValues.put("user_id", stakeHolderCombinationIds.user_id);
        contentValues.put("role_id", stakeHolderCombinationIds.role_id);
        contentValues.put("subject_id", stakeHolderCombinationIds.subject_id);
        contentValues.put("stakeholder_id", stakeHolderCombinationIds.stakeholder_id);
        contentValues.put("case_id", stakeHolderCombinationIds.case_id);
        contentValues.put("combinational_id", stakeHolderCombinationIds.combinational_id);
        contentValues.put("created_on", stakeHolderCombinationIds.created_on);
        // CONFLICT_REPLACE only acts on a constraint clash, and this table declares none, so each
        // call adds a row; inserting the same ids twice leaves two matching rows.
        myDataBase.insertWithOnConflict("stakeholder_ids_table", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
    }

    /**
     * get allDetails with userId
     *
     * @return data in table in form matching class StakeHolderCombinationIds
     */
    public List<StakeHolderListModel.StakeHolderCombinationIds> getAllDetails(String user_id) {
        // Stays empty when the user has no rows or the query throws, so callers always get a list
        // and never null.
        List<StakeHolderListModel.StakeHolderCombinationIds> arrayList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            // A null column array selects every column, and with no ORDER BY the rows come back in
            // whatever order SQLite returns them.
            cursor = myDataBase.query("stakeholder_ids_table", null, "user_id=?", new String[]{user_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Walks from the first row until past the last, building a new object per row
                    // from all seven columns; for example, three rows for user "U1" give a list of
                    // three objects.
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel.StakeHolderCombinationIds holderSubjectIds = new StakeHolderListModel.StakeHolderCombinationIds();
                        holderSubjectIds.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                        holderSubjectIds.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                        holderSubjectIds.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                        holderSubjectIds.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        holderSubjectIds.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                        holderSubjectIds.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                        holderSubjectIds.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                        arrayList.add(holderSubjectIds);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the cursor, and the database when the helper opened it, are
            // released even if reading a column threw.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }

        }
        return arrayList;
    }

    /**
     * Returns the case_id of the final row that matches both user and subject, or "" when none
     * matches or the query fails; a stored NULL case_id comes back as null.
     */
    public String getLastCaseId(String user_id, String subject_id) {
        String caseId = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("stakeholder_ids_table", null, "user_id=? AND subject_id=?", new String[]{user_id, subject_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // moveToLast picks the final row of the result, and because the query has no ORDER
                // BY, which row that is depends on the order SQLite returns.
                if (cursor.moveToLast()) {
                    caseId = cursor.getString(cursor.getColumnIndex("case_id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return caseId;
    }

    /**
     * get details of a objects with more than one unique identifier (both should match with column value to get the row)
     *
     * @param userId        id corresponding to user
     * @param stakeHolderId id corresponding to stakeholder
     */
    public StakeHolderListModel.StakeHolderCombinationIds getSingleDetails(String userId, String stakeHolderId) {

        // Stays null when no row matches or the query fails, so callers must check for null before
        // use.
        StakeHolderListModel.StakeHolderCombinationIds holderSubjectIds = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("stakeholder_ids_table", null, "user_id=? AND stakeholder_id=?", new String[]{userId, stakeHolderId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read, so if the user has this stakeholder under
                // several subjects, the other rows are ignored.
                if (cursor.moveToFirst()) {
                    holderSubjectIds = new StakeHolderListModel.StakeHolderCombinationIds();
                    holderSubjectIds.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                    holderSubjectIds.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                    holderSubjectIds.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                    holderSubjectIds.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    holderSubjectIds.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                    holderSubjectIds.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                    holderSubjectIds.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return holderSubjectIds;
    }

    /**
     * get details of a objects with more than one unique identifier (all should match with column value to get the row)
     *
     * @param userId        id corresponding to user
     * @param stakeHolderId id corresponding to stakeholder
     * @param subjectId     id corresponding to subject
     */
    public StakeHolderListModel.StakeHolderCombinationIds getSingleDetails(String userId, String stakeHolderId, String subjectId) {

        StakeHolderListModel.StakeHolderCombinationIds holderSubjectIds = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            // selectionArgs is ordered user, subject, stakeholder to match the placeholders, which
            // differs from the parameter order userId, stakeHolderId, subjectId.
            cursor = myDataBase.query("stakeholder_ids_table", null, "user_id=? AND subject_id=? AND stakeholder_id=?", new String[]{userId, subjectId, stakeHolderId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    holderSubjectIds = new StakeHolderListModel.StakeHolderCombinationIds();
                    holderSubjectIds.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                    holderSubjectIds.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                    holderSubjectIds.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                    holderSubjectIds.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    holderSubjectIds.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                    holderSubjectIds.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                    holderSubjectIds.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return holderSubjectIds;
    }


    /**
     * Replaces the stakeholder id on every row of this user that has the old id. For example, old
     * "S1", new "S2" and user "U1" turn all U1/S1 rows into U1/S2 and leave other users' S1 rows
     * unchanged. Matching no rows is not an error.
     */
    public void updateStakeHolderId(String oldStakeHolderId, String newStakeHolderId, String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("stakeholder_id", newStakeHolderId);
        myDataBase.update("stakeholder_ids_table", contentValues, "user_id=? AND stakeholder_id=? ", new String[]{userId, oldStakeHolderId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Matches on stakeholder id alone, across all users, and returns the combinational_id of the
     * first match, or "" when none matches or the query fails.
     */
    public String getCombinationalId(String stakeHolderId) {
        String combinatinalId = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("stakeholder_ids_table", null, "stakeholder_id=?", new String[]{stakeHolderId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    combinatinalId = cursor.getString(cursor.getColumnIndex("combinational_id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return combinatinalId;
    }


}
