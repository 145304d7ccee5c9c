/*
 * Stores household follow-up stop records in one SQLite table and reads, updates and deletes them.
 * Each row is matched by user, village, household, individual and form ids, and carries a string
 * is_synced flag. Built from a SQLiteDatabase, every method uses that handle and leaves it open.
 * Built from a Context, each method takes a database from DbHelper, sets the shared myDatabase
 * field to it, and closes it before returning. Id rewrites reset is_synced to "0", which puts rows
 * back into the unsynced list that getFollowUpFormSettingByUserId returns, until updateSyncStatus
 * marks them with another value.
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
import org.bralaza.model.household.HHFollowStopModel;

/**
 * Every method uses whichever handle is in myDatabase when it runs, so a Context-built instance
 * reopens the database on each call rather than holding it between calls.
 */
public class HHFollowupStopTable {
    /**
     * Only record_id carries a constraint, and inserts never supply it, so rows with identical ids
     * can coexist. The lookups below read whichever matching row the cursor returns last. Every
     * other column, is_synced and created_date included, is VARCHAR, so flags are compared as
     * strings such as "0".
     */
    public static String CREATE_TABLE_STOP_FOLLOWUP = "CREATE TABLE IF NOT EXISTS "
            + "hh_followup_stop"
            + " ( "
            + "record_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + ",project_id VARCHAR "
            + ",hh_site_id VARCHAR "
            + ",hh_village_id VARCHAR "
            + ",reference_form_id VARCHAR "
            + ",user_id VARCHAR "
            + ",form_id VARCHAR "
            + ",is_synced VARCHAR "
            + ",hh_id VARCHAR "
            + ",hh_individual_id VARCHAR "
            + ",created_date VARCHAR "
            + ")";

    private Context context;
    /**
     * Stays null when the instance is built from a SQLiteDatabase; each method checks it to choose
     * between using the given handle and opening and closing its own.
     */
    private DbHelper dbHelper;
    /**
     * Points to the caller's database in one mode; in the other it is reassigned at the start of
     * every method.
     */
    private SQLiteDatabase myDatabase;

    /**
     * The caller owns this database, and no method here closes it because dbHelper is null.
     */
    public HHFollowupStopTable(SQLiteDatabase db) {
        myDatabase = db;
    }

    /**
     * Leaves myDatabase unset until a method runs, so every method must first set it from
     * dbHelper.
     */
    public HHFollowupStopTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * IF NOT EXISTS in the statement makes a second call on an existing schema do nothing rather
     * than fail.
     */
    public static void onCreate(SQLiteDatabase writableDatabase) {

        writableDatabase.execSQL(CREATE_TABLE_STOP_FOLLOWUP);
    }

    /**
     * Removes every row that matches all five ids; project and site are not checked. The selection
     * array follows the placeholder order (household before individual), not the parameter order.
     */
    public void delete(String userId, String villageId, String individualId, String houseHoldId, String formID) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        myDatabase.delete("hh_followup_stop",
                "user_id" + "=? AND " + "hh_village_id" + "=? AND " + "hh_id" + "=? AND " + "hh_individual_id" + "=? AND " + "form_id" + "=?",
                new String[]{
                        userId, villageId, houseHoldId, individualId, formID
                });

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Clears all rows for one user and project, synced or not, and logs how many rows were
     * removed.
     */
    public void deleteAll(String userId, String projectId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        long del = myDatabase.delete("hh_followup_stop", "user_id" + "=? AND project_id=?", new String[]{
                userId, projectId
        });
        Log.e("Deleted Stop Followup: ", "" + del);
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Matches on user, project, site, village, household and individual but not form, so the
     * returned row can belong to any form. Returns null when nothing matches.
     */
    public HHFollowStopModel getFollowUpFormSetting(String userId, String projectId, String siteId,
                                                    String villageId, String householdId, String individualId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        Cursor cursor = myDatabase.query("hh_followup_stop", null, "user_id =? AND " + "project_id =? AND " + "hh_site_id =? AND "
                        + "hh_village_id =? AND " + "hh_id =? AND " + "hh_individual_id =? ",
                new String[]{userId, projectId, siteId, villageId, householdId, individualId},
                null, null, null, null
        );

        HHFollowStopModel followStopModel = null;

        // On an empty result, moveToLast returns false and the method returns null instead of an
        // empty model.
        if (cursor != null && cursor.moveToLast()) {
            followStopModel = new HHFollowStopModel();
            followStopModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
            followStopModel.site_id = cursor.getString(cursor.getColumnIndex("hh_site_id"));
            followStopModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            followStopModel.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
            followStopModel.village_id = cursor.getString(cursor.getColumnIndex("hh_village_id"));
            followStopModel.household_id = cursor.getString(cursor.getColumnIndex("hh_id"));
            followStopModel.individual_id = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
            followStopModel.reference_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
            followStopModel.created_on = cursor.getString(cursor.getColumnIndex("created_date"));
        }

        // The cursor is closed before the database so it is never read from a closed connection.
        if (cursor != null) cursor.close();

        if (dbHelper != null) {
            myDatabase.close();
        }

        return followStopModel;
    }

    /**
     * Lists only rows whose is_synced is exactly the string "0" for this user, across all projects
     * and villages. Returns an empty list, never null, when none match.
     */
    public List<HHFollowStopModel> getFollowUpFormSettingByUserId(String userId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }

        List<HHFollowStopModel> followStopModelList = new ArrayList<>();

        Cursor cursor = myDatabase.query("hh_followup_stop", null,
                "user_id =? AND " + "is_synced =? ", new String[]{userId, "0"}, null, null, null, null
        );

        if (cursor != null && cursor.moveToFirst()) {

            // Walks the rows from first to last, building one model per row and advancing the
            // cursor after adding it.
            while (!cursor.isAfterLast()) {

                HHFollowStopModel followStopModel = new HHFollowStopModel();
                followStopModel.village_id = cursor.getString(cursor.getColumnIndex("hh_village_id"));
                followStopModel.site_id = cursor.getString(cursor.getColumnIndex("hh_site_id"));
                followStopModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                followStopModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                followStopModel.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                followStopModel.individual_id = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                followStopModel.household_id = cursor.getString(cursor.getColumnIndex("hh_id"));
                followStopModel.reference_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
                followStopModel.created_on = cursor.getString(cursor.getColumnIndex("created_date"));
                followStopModelList.add(followStopModel);
                cursor.moveToNext();
            }

            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        if (dbHelper != null) {
            myDatabase.close();
        }

        return followStopModelList;
    }

    /**
     * Same five-id match as isStopFollowUp, but returns the last matching row. A query failure is
     * printed and gives null, as if no row matched.
     */
    public HHFollowStopModel getStopFollowUp(String userId, String villageId,
                                             String houseHoldId, String individualId, String formId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        Cursor cursor = null;
        HHFollowStopModel followStopModel = null;
        try {
            cursor = myDatabase.query("hh_followup_stop", null,
                    "user_id =? AND " + "hh_village_id =? AND " + "form_id =? AND " + "hh_id =? AND "
                            + "hh_individual_id =? ",
                    new String[]{
                            userId, villageId, formId, houseHoldId, individualId
                    },
                    null, null, null, null
            );
            if (cursor != null && cursor.moveToLast()) {
                followStopModel = new HHFollowStopModel();
                followStopModel.village_id = cursor.getString(cursor.getColumnIndex("hh_village_id"));
                followStopModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                followStopModel.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                followStopModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                followStopModel.site_id = cursor.getString(cursor.getColumnIndex("hh_site_id"));
                followStopModel.household_id = cursor.getString(cursor.getColumnIndex("hh_id"));
                followStopModel.individual_id = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                followStopModel.reference_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
                followStopModel.created_on = cursor.getString(cursor.getColumnIndex("created_date"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the cursor and an opened database are closed
            // either way.
            if (cursor != null) cursor.close();
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return followStopModel;
    }

    /**
     * Adds reference_form_id to the five-id match of getStopFollowUp. A row stored with a
     * different reference form id is not found here, even though getStopFollowUp would find it.
     */
    public HHFollowStopModel getStopFollowUpbyReferId(String userId, String villageId,
                                                      String houseHoldId, String individualId, String formId, String referenceFormId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        Cursor cursor = null;
        HHFollowStopModel followStopModel = null;
        try {
            cursor = myDatabase.query("hh_followup_stop", null,
                    "user_id =? AND " + "hh_village_id =? AND " + "hh_id =? AND " + "form_id =? AND " + "reference_form_id =? AND "
                            + "hh_individual_id =? ",
                    new String[]{
                            userId, villageId, houseHoldId, formId, referenceFormId, individualId
                    }
                    , null, null, null, null
            );
            if (cursor != null && cursor.moveToLast()) {
                followStopModel = new HHFollowStopModel();
                followStopModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                followStopModel.site_id = cursor.getString(cursor.getColumnIndex("hh_site_id"));
                followStopModel.village_id = cursor.getString(cursor.getColumnIndex("hh_village_id"));
                followStopModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                followStopModel.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                followStopModel.household_id = cursor.getString(cursor.getColumnIndex("hh_id"));
                followStopModel.individual_id = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                followStopModel.reference_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
                followStopModel.created_on = cursor.getString(cursor.getColumnIndex("created_date"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return followStopModel;
    }

    /**
     * Writes each model as a new row. User, project, site, village and the sync flag come from the
     * arguments and are the same for every row; form, reference form, household, individual and
     * created date come from each model. An empty list commits an empty transaction.
     */
    public void insertTable(List<HHFollowStopModel> followStopModels, String userId,
                            String projectId, String siteId, String villageId, String isSynced) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        // Groups all inserts into a single commit instead of one per row.
        myDatabase.beginTransactionNonExclusive();
        for (HHFollowStopModel model : followStopModels) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", userId);
            cv.put("project_id", projectId);
            cv.put("hh_site_id", siteId);
            cv.put("hh_village_id", villageId);
            cv.put("form_id", model.form_id);
            cv.put("reference_form_id", model.reference_form_id);
            cv.put("hh_id", model.household_id);
            cv.put("hh_individual_id", model.individual_id);
            cv.put("is_synced", isSynced);
            cv.put("created_date", model.created_on);
            // With CONFLICT_IGNORE, a conflicting row is skipped and insertWithOnConflict returns
            // -1 instead of throwing.
            myDatabase.insertWithOnConflict("hh_followup_stop", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Single-row form of insertTable, with the same column mapping and conflict handling.
     */
    public void insertTableSingle(HHFollowStopModel followStopModel, String userId,
                                  String projectId, String siteId, String villageId, String isSynced) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        myDatabase.beginTransactionNonExclusive();

        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("form_id", followStopModel.form_id);
        cv.put("reference_form_id", followStopModel.reference_form_id);
        cv.put("project_id", projectId);
        cv.put("hh_site_id", siteId);
        cv.put("hh_village_id", villageId);
        cv.put("hh_id", followStopModel.household_id);
        cv.put("hh_individual_id", followStopModel.individual_id);
        cv.put("is_synced", isSynced);
        cv.put("created_date", followStopModel.created_on);
        long insertStopFollowUp = myDatabase.insertWithOnConflict("hh_followup_stop", null, cv, SQLiteDatabase.CONFLICT_IGNORE);

        // The individual id and the returned row id are joined with no separator, so individual
        // "IND7" with row id 12 logs "IND712", and "IND7-1" means skipped.
        Log.e("stopFollowUp:", followStopModel.individual_id + insertStopFollowUp);

        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Reports only whether any row matches the five ids, using getCount; the rows themselves are
     * never read.
     */
    public boolean isStopFollowUp(String userId, String villageId,
                                  String houseHoldId, String individualId, String formId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }

        boolean isStopFollowUpForm = false;
        Cursor cursor = myDatabase.query("hh_followup_stop", null,
                "user_id =? AND " + "hh_village_id =? AND " + "form_id =? AND " + "hh_id =? AND "
                        + "hh_individual_id =? ",
                new String[]{
                        userId, villageId, formId, houseHoldId, individualId
                },
                null, null, null, null
        );
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isStopFollowUpForm = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return isStopFollowUpForm;
    }

    /**
     * Moves every row of this user from oldHHID to hhid across all villages and forms, and marks
     * each moved row unsynced. For example, rows with hh_id "A" become "B" with is_synced "0".
     */
    public void updateHHID(String userId, String oldHHID, String hhid) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("hh_id", hhid);
        cv.put("is_synced", "0");
        myDatabase.update("hh_followup_stop", cv, "user_id" + "=? AND " + "hh_id" + "=? ", new String[]{
                userId, oldHHID,
        });
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Renames the individual only within the given household and user, and marks the changed rows
     * unsynced. Rows for the same individual id in other households are left unchanged.
     */
    public void updateIndividualId(String oldIndividualId, String individualId, String hhId, String userId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("hh_individual_id", individualId);
        cv.put("is_synced", "0");
        myDatabase.update("hh_followup_stop", cv, "user_id" + "=? AND " + "hh_id" + "=? AND " + "hh_individual_id" + "=? ", new String[]{
                userId, hhId, oldIndividualId,
        });
        if (dbHelper != null) {
            myDatabase.close();
        }

    }

    /**
     * Sets one reference form id on every form row of this individual in the household, and marks
     * those rows unsynced. Despite its name, oldIndividualId is only used to select rows here and
     * is not changed.
     */
    public void updateReferenceFormId(String referenceFormId, String hhId, String oldIndividualId, String userId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("reference_form_id", referenceFormId);
        cv.put("is_synced", "0");
        myDatabase.update("hh_followup_stop", cv, "user_id" + "=? AND " + "hh_id" + "=? AND " + "hh_individual_id" + "=? ", new String[]{
                userId, hhId, oldIndividualId,
        });
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Sets only the flag, and matches rows across all villages and projects for this user, form,
     * household and individual. Passing "0" returns rows to the unsynced list; any other value
     * removes them from it.
     */
    public void updateSyncStatus(String individualId, String userid, String formid, String hhid, String is_synced) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("is_synced", is_synced);
        myDatabase.update("hh_followup_stop", cv, "user_id" + "=? AND " + "form_id" + "=? AND "
                        + "hh_id" + "=? AND " + "hh_individual_id" + "=? ",
                new String[]{
                        userid, formid, hhid, individualId
                });
        if (dbHelper != null) {
            myDatabase.close();
        }
    }


}
