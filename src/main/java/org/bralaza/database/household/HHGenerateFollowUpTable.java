/*
 * Stores and queries generated follow-up rows for household members in the SQLite table
 * hh_followup_generate, one row per follow-up with its form, household, individual, date window,
 * status and passed flags. Writers insert batches or single rows, rewrite ids after a sync, and
 * change status or passed; several updates reset is_synced to '0' so the unsynced readers return
 * the row again. Readers copy cursor columns into HHGenerateFollowUpModel the same way and differ
 * only in filter, order, and whether they take the first, the last or all rows. Date windows are
 * tested in SQL by rebuilding the day-first stored text into year-month-day form and comparing it
 * with current_date. With a Context, each call opens and closes its own connection; with a passed
 * SQLiteDatabase, the caller keeps that handle and closes it.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.utils.CommonUtils;

/**
 * Every public method follows the same lifecycle: when dbHelper is set it fetches a fresh handle
 * into myDatabase at the start and closes it at the end; when dbHelper is null it uses the handle
 * given to the constructor and never closes it. Because myDatabase is a field, a call always
 * replaces the handle left by the previous call on the same instance.
 */
public class HHGenerateFollowUpTable {

    private Context context;
    /**
     * Holds the handle that every method uses. In Context mode it is reassigned and closed on each
     * call. In handle mode it is the constructor argument and is never closed here.
     */
    private SQLiteDatabase myDatabase;
    /**
     * A null value here means handle mode. Each method checks this field to decide whether to open
     * a connection first and close it last.
     */
    private DbHelper dbHelper;

    /**
     * Connection-per-call mode: the helper comes from DbHelper.getInstanceDC, and every method
     * obtains a readable or writable database from it and closes it before returning.
     */
    public HHGenerateFollowUpTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Handle mode for callers that already hold an open database, such as code that runs while the
     * schema is being built. dbHelper stays null, so no method here opens or closes the database;
     * ownership stays with the caller.
     */
    public HHGenerateFollowUpTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    /**
     * Every column is VARCHAR, so ids, flags and dates are stored and compared as text; status and
     * passed are tested against the strings '0' and '1', not numbers. The statement declares no
     * PRIMARY KEY or UNIQUE constraint, so the conflict modes used on insert only react to
     * constraints the table itself has, and repeated record_id values can sit side by side.
     */
    private static String CREATE_GENERATE_FOLLOW_UP_TABLE = "CREATE TABLE IF NOT EXISTS hh_followup_generate ( " +
            "record_id VARCHAR " +
            ",user_id VARCHAR " +
            ",project_id VARCHAR " +
            ",count_no VARCHAR " +
            ",hh_individual_id VARCHAR " +
            ",form_id VARCHAR " +
            ", reference_form_id VARCHAR " +
            ", reference_id VARCHAR " +
            ", hh_id VARCHAR " +
            ", hh_site_id VARCHAR " +
            ", hh_village_id VARCHAR " +
            ", is_synced VARCHAR " +
            ", form_startdate VARCHAR " +
            ", form_enddate VARCHAR " +
            ", tracking_form_status VARCHAR " +
            ", passed VARCHAR ) ";

    /**
     * Builds the table on a given database. IF NOT EXISTS makes a second call on a database that
     * already has the table a no-op, so this can run on every schema setup without dropping data.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_GENERATE_FOLLOW_UP_TABLE);
    }

    /**
     * Writes every model in one transaction, so the batch is committed together when
     * setTransactionSuccessful and endTransaction run. Rows from this path get no is_synced value,
     * so the column stays NULL. An empty list still opens and commits an empty transaction.
     */
    public void insertTable(List<HHGenerateFollowUpModel> list, String user_id, String project_id) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        // The non-exclusive transaction lets readers keep reading while the batch is written, and
        // it avoids a commit per row.
        myDatabase.beginTransactionNonExclusive();
        for (HHGenerateFollowUpModel model : list) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", user_id);
            cv.put("project_id", project_id);
            // record_id is copied as given; unlike insertSingleTable, there is no fallback when
            // generateId is null, empty or "0".
            cv.put("record_id", model.generateId);
            cv.put("count_no", model.count_no);
            try {
                cv.put("reference_id", model.reference_question_id);
                cv.put("reference_form_id", model.reference_form_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cv.put("hh_individual_id", model.individual_id);
            cv.put("form_id", model.form_id);
            cv.put("hh_id", model.household_id);
            cv.put("hh_site_id", model.site_id);
            cv.put("hh_village_id", model.village_id);
            // Start and end dates are passed through CommonUtils.getDateFormat here, while
            // insertSingleTable stores them unchanged. The SQL date filters elsewhere read
            // characters 1-2, 4-5 and 7-10 of the stored text, so whatever this formatter returns
            // must follow that layout for the window queries to match.
            cv.put("form_startdate", CommonUtils.getDateFormat(model.start_date));
            cv.put("form_enddate", CommonUtils.getDateFormat(model.end_date));
            cv.put("tracking_form_status", model.status);
            cv.put("passed", model.passed);
            // With CONFLICT_IGNORE, a row that breaks a table constraint is skipped and the loop
            // goes on, instead of the whole batch failing.
            myDatabase.insertWithOnConflict("hh_followup_generate", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Inserts one model and records the given sync flag, so the caller decides whether the row is
     * already on the server. A null model is skipped, but the transaction is still opened and
     * committed. user_role_id is accepted but is not written to any column.
     */
    public void insertSingleTable(HHGenerateFollowUpModel model, String user_id, String project_id, String user_role_id, String sync) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        myDatabase.beginTransactionNonExclusive();
        // The null check sits inside the transaction, so both the begin and end calls always run
        // as a pair, even when there is nothing to write.
        if (model != null) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", user_id);

            // fall back to a timestamp when the model carries no usable id
            cv.put("record_id", model.generateId != null && (!model.generateId.equalsIgnoreCase("") && !model.generateId.equalsIgnoreCase("0")) ? model.generateId : String.valueOf(System.currentTimeMillis()));
            cv.put("project_id", project_id);
            cv.put("count_no", model.count_no);
            try {
                cv.put("reference_form_id", model.reference_form_id);
                cv.put("reference_id", model.reference_question_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cv.put("hh_individual_id", model.individual_id);
            cv.put("form_id", model.form_id);
            cv.put("hh_id", model.household_id);
            cv.put("hh_site_id", model.site_id);
            cv.put("hh_village_id", model.village_id);
            // Dates are written exactly as the model holds them. Callers must already supply the
            // day-first text layout that the window queries and the exact-match lookups by start
            // date expect.
            cv.put("form_startdate", model.start_date);
            cv.put("form_enddate", model.end_date);
            // is_synced takes the caller's value, for example "0" for a locally created row that
            // should appear in getGenerateFollowUpListByUserId, or "1" for a row that came from
            // the server.
            cv.put("is_synced", sync);
            cv.put("tracking_form_status", model.status);
            cv.put("passed", model.passed);
            // Logs the full row as JSON at error level before writing it, and logs the insert
            // result below. insertWithOnConflict returns the new rowid, or -1 when the insert
            // fails.
            Log.e("Generate FollowUp: ", new Gson().toJson(cv).toString());
            // CONFLICT_REPLACE deletes any row that breaks a table constraint before inserting
            // this one. Against the schema this class creates, which has no such constraint, each
            // call adds a new row.
            long check = myDatabase.insertWithOnConflict("hh_followup_generate", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

            Log.e("value:: ", "" + check);
        }
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Replaces a locally assigned record_id with a new one and marks the row synced with "1". The
     * row must match the user, household, individual and old record id, so the caller must pass
     * the ids the row holds at the moment of the call.
     */
    public void updateGenerateId(String existing_record_id, String record_id, String user_id, String old_hh_id, String old_is_id) {

        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("record_id", record_id);
        cv.put("is_synced", "1");
        // Returns nothing. If no row matches, for example because updateHHId already changed
        // hh_id, the update silently touches zero rows.
        myDatabase.update("hh_followup_generate", cv, "user_id=? AND hh_id=? AND hh_individual_id=? AND record_id=? ", new String[]{user_id, old_hh_id, old_is_id, existing_record_id});

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Moves every row of the user from one household id to another, across all projects, and
     * resets is_synced to "0" so those rows are listed as unsynced again. Later calls that filter
     * on hh_id, such as updateIndividualId or updateReferenceId, must pass the new id once this
     * has run.
     */
    public void updateHHId(String oldHid, String newHid, String user_id) {

        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("hh_id", newHid);
        cv.put("is_synced", "0");
        myDatabase.update("hh_followup_generate", cv, "user_id=? AND hh_id=? ", new String[]{user_id, oldHid});

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Renames an individual within one household and leaves is_synced unchanged, unlike
     * updateStakeHolderId, which makes the same column change and also marks the row unsynced. The
     * try/finally closes the connection in Context mode even if the update throws, and the
     * exception is printed and swallowed.
     */
    public void updateIndividualId(String oldisId, String isId, String user_id, String hh_id) {

        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put("hh_individual_id", isId);
            myDatabase.update("hh_followup_generate", cv, "user_id=? AND hh_id=? AND hh_individual_id=?", new String[]{user_id, hh_id, oldisId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }

    /**
     * Rewrites hh_individual_id from referenceQId to stakeholderId for matching rows, and sets
     * is_synced to "0" so the change is picked up by the unsynced readers.
     */
    public void updateStakeHolderId(String referenceQId, String stakeholderId, String user_id, String hh_id) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("hh_individual_id", stakeholderId);
        cv.put("is_synced", "0");
        myDatabase.update("hh_followup_generate", cv, "user_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{user_id, hh_id, referenceQId});

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Points reference_id from an old record id to a new one for one individual. This is the
     * counterpart of updateGenerateId for rows that refer to another record, and it does not
     * change is_synced.
     */
    public void updateReferenceId(String existing_recordId, String new_recordId, String user_id, String hh_id, String is_id) {

        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("reference_id", new_recordId);
        myDatabase.update("hh_followup_generate", cv, "user_id=? AND hh_id=? AND hh_individual_id=? AND reference_id=? ", new String[]{user_id, hh_id, is_id, existing_recordId});

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Writes the reference_id argument into the passed column, for example "1", which
     * getGenerateFollowUpByFormId and getGeneratedPassedFollowUp then look for. Only the row whose
     * start date is today is hit: the current time in milliseconds is formatted by
     * CommonUtils.getDateFormate and compared with form_startdate as exact text, so a row stored
     * in any other layout is never matched.
     */
    public void updatePassedGeneratedFollowUp(String user_id, String hh_id, String is_id, String form_id, String reference_id) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put("passed", reference_id);
        cv.put("is_synced", "0");
        // The selection has no project filter, so a matching row in any project of the user is
        // updated.
        myDatabase.update("hh_followup_generate", cv,
                "user_id=? AND form_id=? AND form_startdate=? AND hh_id=? AND hh_individual_id=? ",
                new String[]{user_id, form_id, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())), hh_id, is_id});

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Sets tracking_form_status to the given value on one row identified by record id, household
     * and individual, and marks it unsynced. The log line prints the individual id, record id and
     * affected row count run together, for example "12 34" followed by 1 gives "12 341".
     */
    public void updateStatusGeneratedFollowUp(String user_id, String hh_id, String is_id, String rec_id, String reference_id) {

        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("tracking_form_status", reference_id);
        cv.put("is_synced", "0");
        long rs = myDatabase.update("hh_followup_generate", cv, "user_id=? AND record_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{user_id, rec_id, hh_id, is_id});
        Log.e("statusgenerateFollow:", "" + is_id + " " + rec_id + rs);

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Applies a status to every follow-up of one individual whose start date lies strictly after
     * today, leaving current and past rows alone. A row starting today fails the > test and keeps
     * its status.
     */
    public void updateStatusFutureGeneratedFollowUp(String user_id, String hh_id, String is_id, String reference_id) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("tracking_form_status", reference_id);
        cv.put("is_synced", "0");

        // form_startdate is stored as dd?MM?yyyy, rebuilt to yyyy-MM-dd for the date comparison
        String startDate = "DATE(substr(form_startdate,7,4)||'-'||substr(form_startdate,4,2)||'-'||substr(form_startdate,1,2)) >current_date ";
        myDatabase.update("hh_followup_generate", cv, "user_id=? AND hh_id=? AND hh_individual_id=? AND " + startDate, new String[]{user_id, hh_id, is_id});

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Removes all rows of one recipient in one project, whatever their sync state. Rows of the
     * same user in other projects stay. The deleted-row count is logged.
     */
    public void deleteAll(String receipent_id, String project_id) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        long rs = myDatabase.delete("hh_followup_generate", "user_id=? AND project_id=?", new String[]{receipent_id, project_id});
        Log.e("Deleted Followup Data:", "" + rs);

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Reports whether at least one follow-up is open today: start date on or before today, end
     * date on or after today, both inclusive, with status '0' and passed '0'. The filter is the
     * same as in getGenerateFollowUpList, so this is true exactly when that list would be
     * non-empty. Errors are printed and give false.
     */
    public boolean isGenerated(String user_id, String project_id) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        boolean isGenerated = false;
        Cursor rs = null;
        try {
            String query = "Select * from  hh_followup_generate where DATE (substr(form_startdate,7,4)||'-'||substr(form_startdate,4,2)||'-'||substr(form_startdate,1,2)) <= current_date " +
                    "and DATE(substr(form_enddate,7,4)||'-'||substr(form_enddate,4,2)||'-'||substr(form_enddate,1,2)) >= current_date and tracking_form_status='0' and passed='0' and user_id=? and project_id=?";
            // String.valueOf on a null id yields the text "null", so a null argument matches rows
            // holding that literal text rather than throwing.
            rs = myDatabase.rawQuery(query, new String[]{String.valueOf(user_id), String.valueOf(project_id)});
            // Only the row count is used; no row is read, and the cursor is closed in finally.
            if (rs != null && rs.getCount() > 0) {
                isGenerated = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return isGenerated;
    }

    /**
     * Returns the last matching row for one individual in a project, or null when none matches.
     * There is no ORDER BY, so "last" is the final row of SQLite's scan, not the newest date. Only
     * the two reference fields are defaulted to ""; the other fields keep null when the column is
     * NULL.
     */
    public HHGenerateFollowUpModel getGenerateFollowUp(String user_id, String project_id, String hh_id, String is_id) {
        HHGenerateFollowUpModel model = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor rs = myDatabase.query("hh_followup_generate", null, "user_id =? AND project_id =? AND hh_id =? AND hh_individual_id =? ",
                new String[]{user_id, project_id, hh_id, is_id}, null, null, null, null);
        // moveToLast returns false on an empty cursor, which leaves model as null for the caller
        // to test.
        if (rs != null && rs.moveToLast()) {
            model = new HHGenerateFollowUpModel();
            model.generateId = rs.getString(rs.getColumnIndex("record_id"));
            model.count_no = rs.getString(rs.getColumnIndex("count_no"));
            try {
                // getColumnIndex returns -1 for a missing column, and getString(-1) throws. The
                // catch turns that case into an empty string, so a table without the reference
                // columns still yields a model.
                model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_form_id = "";
            }
            try {
                model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_question_id = "";
            }
            model.project_id = rs.getString(rs.getColumnIndex("project_id"));
            model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id"));
            model.form_id = rs.getString(rs.getColumnIndex("form_id"));
            model.household_id = rs.getString(rs.getColumnIndex("hh_id"));
            model.site_id = rs.getString(rs.getColumnIndex("hh_site_id"));
            model.village_id = rs.getString(rs.getColumnIndex("hh_village_id"));
            model.start_date = rs.getString(rs.getColumnIndex("form_startdate"));
            model.end_date = rs.getString(rs.getColumnIndex("form_enddate"));
            model.status = rs.getString(rs.getColumnIndex("tracking_form_status"));
            model.passed = rs.getString(rs.getColumnIndex("passed"));
        }
        if (rs != null) {
            rs.close();
        }

        if (dbHelper != null) {
            myDatabase.close();
        }
        return model;
    }

    /**
     * Picks the follow-up of one form for one individual with the latest start date. Rows are
     * sorted ascending on the rebuilt date and the last one is taken. Every field defaults to ""
     * instead of null. If a read throws after the model is created, the exception is printed and a
     * partly filled model is returned.
     */
    public HHGenerateFollowUpModel getGenerateFollowUpByForm(String user_id, String project_id, String hh_id, String is_id, String form_id) {
        HHGenerateFollowUpModel model = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        Cursor rs = null;
        try {
            // Sorting uses DATE() of the rebuilt text. Rows whose start date does not parse sort
            // as NULL, which SQLite puts first in ascending order, so they are chosen only when no
            // valid date exists.
            rs = myDatabase.query("hh_followup_generate", null, "user_id =? AND project_id =? AND hh_id =? AND form_id =? AND hh_individual_id =? ",
                    new String[]{user_id, project_id, hh_id, form_id, is_id}, null, null, "DATE (substr(form_startdate,7,4)||'-'||substr(form_startdate,4,2)||'-'||substr(form_startdate,1,2)) ASC", null);
            if (rs != null && rs.moveToLast()) {
                model = new HHGenerateFollowUpModel();

                model.generateId = rs.getString(rs.getColumnIndex("record_id")) != null ? rs.getString(rs.getColumnIndex("record_id")) : "";
                model.count_no = rs.getString(rs.getColumnIndex("count_no")) != null ? rs.getString(rs.getColumnIndex("count_no")) : "";
                try {
                    model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    model.reference_form_id = "";
                }
                try {
                    model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    model.reference_question_id = "";
                }
                model.project_id = rs.getString(rs.getColumnIndex("project_id")) != null ? rs.getString(rs.getColumnIndex("project_id")) : "";
                model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id")) != null ? rs.getString(rs.getColumnIndex("hh_individual_id")) : "";
                model.site_id = rs.getString(rs.getColumnIndex("hh_site_id")) != null ? rs.getString(rs.getColumnIndex("hh_site_id")) : "";
                model.village_id = rs.getString(rs.getColumnIndex("hh_village_id")) != null ? rs.getString(rs.getColumnIndex("hh_village_id")) : "";
                model.form_id = rs.getString(rs.getColumnIndex("form_id")) != null ? rs.getString(rs.getColumnIndex("form_id")) : "";
                model.household_id = rs.getString(rs.getColumnIndex("hh_id")) != null ? rs.getString(rs.getColumnIndex("hh_id")) : "";
                model.start_date = rs.getString(rs.getColumnIndex("form_startdate")) != null ? rs.getString(rs.getColumnIndex("form_startdate")) : "";
                model.end_date = rs.getString(rs.getColumnIndex("form_enddate")) != null ? rs.getString(rs.getColumnIndex("form_enddate")) : "";
                model.status = rs.getString(rs.getColumnIndex("tracking_form_status")) != null ? rs.getString(rs.getColumnIndex("tracking_form_status")) : "";
                model.passed = rs.getString(rs.getColumnIndex("passed")) != null ? rs.getString(rs.getColumnIndex("passed")) : "";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return model;
    }

    /**
     * Returns the last row of one form for one individual that has passed set to "1", or null if
     * there is none. The order is not fixed, because no ORDER BY is given.
     */
    public HHGenerateFollowUpModel getGenerateFollowUpByFormId(String user_id, String project_id, String hh_id, String is_id, String form_id) {
        HHGenerateFollowUpModel model = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor rs = myDatabase.query("hh_followup_generate", null, "user_id =? AND project_id =? AND hh_id =? AND hh_individual_id =? AND passed =? AND form_id =? ",
                new String[]{user_id, project_id, hh_id, is_id, "1", form_id}, null, null, null, null);
        if (rs != null && rs.moveToLast()) {
            model = new HHGenerateFollowUpModel();
            model.generateId = rs.getString(rs.getColumnIndex("record_id"));
            model.count_no = rs.getString(rs.getColumnIndex("count_no"));
            try {
                model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_form_id = "";
            }
            try {
                model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_question_id = "";
            }
            model.project_id = rs.getString(rs.getColumnIndex("project_id"));
            model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id"));
            model.form_id = rs.getString(rs.getColumnIndex("form_id"));
            model.household_id = rs.getString(rs.getColumnIndex("hh_id"));
            model.site_id = rs.getString(rs.getColumnIndex("hh_site_id"));
            model.village_id = rs.getString(rs.getColumnIndex("hh_village_id"));
            model.start_date = rs.getString(rs.getColumnIndex("form_startdate"));
            model.end_date = rs.getString(rs.getColumnIndex("form_enddate"));
            model.status = rs.getString(rs.getColumnIndex("tracking_form_status"));
            model.passed = rs.getString(rs.getColumnIndex("passed"));
        }
        if (rs != null) {
            rs.close();
        }

        if (dbHelper != null) {
            myDatabase.close();
        }
        return model;
    }

    /**
     * Same lookup as getGenerateFollowUpByFormId but without household or individual filters, so
     * the last passed row of that form anywhere in the user's project is returned.
     */
    public HHGenerateFollowUpModel getGeneratedPassedFollowUp(String user_id, String project_id, String form_id) {
        HHGenerateFollowUpModel model = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor rs = myDatabase.query("hh_followup_generate", null, "user_id =? AND project_id =? AND passed =? AND form_id =? ",
                new String[]{user_id, project_id, "1", form_id}, null, null, null, null);
        if (rs != null && rs.moveToLast()) {
            model = new HHGenerateFollowUpModel();
            model.generateId = rs.getString(rs.getColumnIndex("record_id"));
            model.count_no = rs.getString(rs.getColumnIndex("count_no"));
            try {
                model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_form_id = "";
            }
            try {
                model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_question_id = "";
            }
            model.project_id = rs.getString(rs.getColumnIndex("project_id"));
            model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id"));
            model.form_id = rs.getString(rs.getColumnIndex("form_id"));
            model.household_id = rs.getString(rs.getColumnIndex("hh_id"));
            model.site_id = rs.getString(rs.getColumnIndex("hh_site_id"));
            model.village_id = rs.getString(rs.getColumnIndex("hh_village_id"));
            model.start_date = rs.getString(rs.getColumnIndex("form_startdate"));
            model.end_date = rs.getString(rs.getColumnIndex("form_enddate"));
            model.status = rs.getString(rs.getColumnIndex("tracking_form_status"));
            model.passed = rs.getString(rs.getColumnIndex("passed"));
        }
        if (rs != null) {
            rs.close();
        }

        if (dbHelper != null) {
            myDatabase.close();
        }
        return model;
    }

    /**
     * Finds a follow-up whose stored start date equals start_date character for character, and
     * takes the first row of the scan. No household or individual filter applies, so any matching
     * row of the project can be returned. No nearness search is done; a date one day off does not
     * match.
     */
    public HHGenerateFollowUpModel getNearestGenerateFollowUp(String user_id, String project_id, String start_date) {
        HHGenerateFollowUpModel model = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor rs = myDatabase.query("hh_followup_generate", null, "user_id =? AND project_id =? AND form_startdate =? ",
                new String[]{user_id, project_id, start_date}, null, null, null, null);
        // The moveToNext after filling the model has no effect on the result, because the cursor
        // is closed right after.
        if (rs != null && rs.moveToFirst()) {
            model = new HHGenerateFollowUpModel();
            model.generateId = rs.getString(rs.getColumnIndex("record_id"));
            model.count_no = rs.getString(rs.getColumnIndex("count_no"));
            try {
                model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_form_id = "";
            }
            try {
                model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_question_id = "";
            }
            model.project_id = rs.getString(rs.getColumnIndex("project_id"));
            model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id"));
            model.form_id = rs.getString(rs.getColumnIndex("form_id"));
            model.household_id = rs.getString(rs.getColumnIndex("hh_id"));
            model.site_id = rs.getString(rs.getColumnIndex("hh_site_id"));
            model.village_id = rs.getString(rs.getColumnIndex("hh_village_id"));
            model.start_date = rs.getString(rs.getColumnIndex("form_startdate"));
            model.end_date = rs.getString(rs.getColumnIndex("form_enddate"));
            model.status = rs.getString(rs.getColumnIndex("tracking_form_status"));
            model.passed = rs.getString(rs.getColumnIndex("passed"));
            rs.moveToNext();
        }
        rs.close();

        if (dbHelper != null) {
            myDatabase.close();
        }
        return model;
    }

    /**
     * Exact-text match on form_startdate for one individual. The date argument must use the same
     * day-first layout as the stored value, or nothing is found and null is returned.
     */
    public HHGenerateFollowUpModel getGenerateFollowUpByDate(String user_id, String project_id, String hh_id, String is_id, String date) {
        HHGenerateFollowUpModel model = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor rs = myDatabase.query("hh_followup_generate", null, "user_id =? AND project_id =? AND form_startdate =? AND hh_id =? AND hh_individual_id =? ",
                new String[]{user_id, project_id, date, hh_id, is_id}, null, null, null, null);
        if (rs != null && rs.moveToLast()) {
            model = new HHGenerateFollowUpModel();
            model.generateId = rs.getString(rs.getColumnIndex("record_id"));
            model.count_no = rs.getString(rs.getColumnIndex("count_no"));
            try {
                model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_form_id = "";
            }
            try {
                model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_question_id = "";
            }
            model.project_id = rs.getString(rs.getColumnIndex("project_id"));
            model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id"));
            model.form_id = rs.getString(rs.getColumnIndex("form_id"));
            model.household_id = rs.getString(rs.getColumnIndex("hh_id"));
            model.site_id = rs.getString(rs.getColumnIndex("hh_site_id"));
            model.village_id = rs.getString(rs.getColumnIndex("hh_village_id"));
            model.start_date = rs.getString(rs.getColumnIndex("form_startdate"));
            model.end_date = rs.getString(rs.getColumnIndex("form_enddate"));
            model.status = rs.getString(rs.getColumnIndex("tracking_form_status"));
            model.passed = rs.getString(rs.getColumnIndex("passed"));
        }
        if (rs != null) {
            rs.close();
        }

        if (dbHelper != null) {
            myDatabase.close();
        }
        return model;
    }

    /**
     * Looks up one row by its record id within a household and individual, and takes the first
     * match. After updateGenerateId has replaced an id, only the new id finds the row.
     */
    public HHGenerateFollowUpModel getGenerateFollowUpByGeneratedId(String user_id, String project_id, String hh_id, String is_id, String generate_id) {
        HHGenerateFollowUpModel model = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor rs = myDatabase.query("hh_followup_generate", null, "user_id =? AND project_id =? AND hh_id =? AND record_id =? AND hh_individual_id =? ",
                new String[]{user_id, project_id, hh_id, generate_id, is_id}, null, null, null, null);
        if (rs != null && rs.moveToFirst()) {
            model = new HHGenerateFollowUpModel();
            model.generateId = rs.getString(rs.getColumnIndex("record_id"));
            model.count_no = rs.getString(rs.getColumnIndex("count_no"));
            try {
                model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_form_id = "";
            }
            try {
                model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_question_id = "";
            }
            model.project_id = rs.getString(rs.getColumnIndex("project_id"));
            model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id"));
            model.form_id = rs.getString(rs.getColumnIndex("form_id"));
            model.household_id = rs.getString(rs.getColumnIndex("hh_id"));
            model.site_id = rs.getString(rs.getColumnIndex("hh_site_id"));
            model.village_id = rs.getString(rs.getColumnIndex("hh_village_id"));
            model.start_date = rs.getString(rs.getColumnIndex("form_startdate"));
            model.end_date = rs.getString(rs.getColumnIndex("form_enddate"));
            model.status = rs.getString(rs.getColumnIndex("tracking_form_status"));
            model.passed = rs.getString(rs.getColumnIndex("passed"));
        }
        if (rs != null) {
            rs.close();
        }

        if (dbHelper != null) {
            myDatabase.close();
        }
        return model;
    }

    /**
     * Lists every follow-up of the user in the project that is open today, with status '0' and
     * passed '0', using inclusive start and end bounds. The list is empty, never null, when
     * nothing matches.
     */
    public List<HHGenerateFollowUpModel> getGenerateFollowUpList(String user_id, String project_id) {
        List<HHGenerateFollowUpModel> list = new ArrayList<>();
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        String sql = "Select * from  hh_followup_generate where DATE (substr(form_startdate,7,4)||'-'||substr(form_startdate,4,2)||'-'||substr(form_startdate,1,2)) <= current_date " +
                "and DATE(substr(form_enddate,7,4)||'-'||substr(form_enddate,4,2)||'-'||substr(form_enddate,1,2)) >= current_date and tracking_form_status='0' and passed='0' and user_id=? and project_id=?";
        Cursor rs = myDatabase.rawQuery(sql, new String[]{String.valueOf(user_id), String.valueOf(project_id)});
        if (rs != null && rs.moveToFirst()) {
            // The loop runs from moveToFirst until isAfterLast, and each iteration builds a fresh
            // model, so list entries never share an instance.
            while (!rs.isAfterLast()) {
                HHGenerateFollowUpModel model = new HHGenerateFollowUpModel();
                model.generateId = rs.getString(rs.getColumnIndex("record_id"));
                model.count_no = rs.getString(rs.getColumnIndex("count_no"));
                try {
                    model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    model.reference_form_id = "";
                }
                try {
                    model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    model.reference_question_id = "";
                }
                model.project_id = rs.getString(rs.getColumnIndex("project_id"));
                model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id"));
                model.form_id = rs.getString(rs.getColumnIndex("form_id"));
                model.household_id = rs.getString(rs.getColumnIndex("hh_id"));
                model.site_id = rs.getString(rs.getColumnIndex("hh_site_id"));
                model.village_id = rs.getString(rs.getColumnIndex("hh_village_id"));
                model.start_date = rs.getString(rs.getColumnIndex("form_startdate"));
                model.end_date = rs.getString(rs.getColumnIndex("form_enddate"));
                model.status = rs.getString(rs.getColumnIndex("tracking_form_status"));
                model.passed = rs.getString(rs.getColumnIndex("passed"));
                list.add(model);
                rs.moveToNext();
            }
        }

        rs.close();
        if (dbHelper != null) {
            myDatabase.close();
        }
        return list;
    }

    /**
     * The open-today list of getGenerateFollowUpList narrowed to one household and one individual.
     * All four ids go through String.valueOf, so a null becomes the text "null".
     */
    public List<HHGenerateFollowUpModel> getGenerateFollowUpListByID(String user_id, String project_id, String hh_id, String ind_id) {
        List<HHGenerateFollowUpModel> list = new ArrayList<>();
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        String sql = "Select * from  hh_followup_generate where DATE (substr(form_startdate,7,4)||'-'||substr(form_startdate,4,2)||'-'||substr(form_startdate,1,2)) <= current_date " +
                "and DATE(substr(form_enddate,7,4)||'-'||substr(form_enddate,4,2)||'-'||substr(form_enddate,1,2)) >= current_date " +
                "and tracking_form_status='0' and passed='0' and user_id=? and project_id=? and hh_id=? and hh_individual_id=?";
        Cursor rs = myDatabase.rawQuery(sql, new String[]{String.valueOf(user_id), String.valueOf(project_id), String.valueOf(hh_id), String.valueOf(ind_id)});
        if (rs != null && rs.moveToFirst()) {
            while (!rs.isAfterLast()) {
                HHGenerateFollowUpModel model = new HHGenerateFollowUpModel();
                model.generateId = rs.getString(rs.getColumnIndex("record_id"));
                model.count_no = rs.getString(rs.getColumnIndex("count_no"));
                try {
                    model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    model.reference_form_id = "";
                }
                try {
                    model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    model.reference_question_id = "";
                }
                model.project_id = rs.getString(rs.getColumnIndex("project_id"));
                model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id"));
                model.form_id = rs.getString(rs.getColumnIndex("form_id"));
                model.household_id = rs.getString(rs.getColumnIndex("hh_id"));
                model.site_id = rs.getString(rs.getColumnIndex("hh_site_id"));
                model.village_id = rs.getString(rs.getColumnIndex("hh_village_id"));
                model.start_date = rs.getString(rs.getColumnIndex("form_startdate"));
                model.end_date = rs.getString(rs.getColumnIndex("form_enddate"));
                model.status = rs.getString(rs.getColumnIndex("tracking_form_status"));
                model.passed = rs.getString(rs.getColumnIndex("passed"));
                list.add(model);
                rs.moveToNext();
            }
        }

        rs.close();
        if (dbHelper != null) {
            myDatabase.close();
        }
        return list;
    }

    /**
     * Rows waiting to sync, meaning is_synced is exactly '0', for every project of the user. Rows
     * written by insertTable have NULL is_synced and stay out until an update sets '0'. The cursor
     * is closed before returning.
     */
    public List<HHGenerateFollowUpModel> getGenerateFollowUpListByUserId(String user_id) {
        List<HHGenerateFollowUpModel> list = new ArrayList<>();
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor rs = myDatabase.query("hh_followup_generate", null, "user_id =? AND is_synced =? ",
                new String[]{user_id, "0"}, null, null, null, null);
        if (rs != null && rs.moveToFirst()) {
            while (!rs.isAfterLast()) {
                HHGenerateFollowUpModel model = new HHGenerateFollowUpModel();
                model.generateId = rs.getString(rs.getColumnIndex("record_id"));
                model.count_no = rs.getString(rs.getColumnIndex("count_no"));
                try {
                    model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    model.reference_form_id = "";
                }
                try {
                    model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    model.reference_question_id = "";
                }
                model.project_id = rs.getString(rs.getColumnIndex("project_id"));
                model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id"));
                model.form_id = rs.getString(rs.getColumnIndex("form_id"));
                model.household_id = rs.getString(rs.getColumnIndex("hh_id"));
                model.site_id = rs.getString(rs.getColumnIndex("hh_site_id"));
                model.village_id = rs.getString(rs.getColumnIndex("hh_village_id"));
                model.start_date = rs.getString(rs.getColumnIndex("form_startdate"));
                model.end_date = rs.getString(rs.getColumnIndex("form_enddate"));
                model.status = rs.getString(rs.getColumnIndex("tracking_form_status"));
                model.passed = rs.getString(rs.getColumnIndex("passed"));
                list.add(model);
                rs.moveToNext();
            }
        }
        if (rs != null) {
            rs.close();
        }

        if (dbHelper != null) {
            myDatabase.close();
        }
        return list;
    }

    /**
     * Returns the last row with tracking_form_status "1" for the user and project, or null. With
     * no ORDER BY, which of several such rows comes last depends on SQLite's scan order.
     */
    public HHGenerateFollowUpModel getGenerateFollowUpLast(String user_id, String project_id) {
        HHGenerateFollowUpModel model = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor rs = myDatabase.query("hh_followup_generate", null, "user_id =? AND project_id =? AND tracking_form_status =? ",
                new String[]{user_id, project_id, "1"}, null, null, null, null);
        if (rs != null && rs.moveToLast()) {
            model = new HHGenerateFollowUpModel();
            model.generateId = rs.getString(rs.getColumnIndex("record_id"));
            model.count_no = rs.getString(rs.getColumnIndex("count_no"));
            try {
                model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_form_id = "";
            }
            try {
                model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                model.reference_question_id = "";
            }
            model.project_id = rs.getString(rs.getColumnIndex("project_id"));
            model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id"));
            model.form_id = rs.getString(rs.getColumnIndex("form_id"));
            model.household_id = rs.getString(rs.getColumnIndex("hh_id"));
            model.site_id = rs.getString(rs.getColumnIndex("hh_site_id"));
            model.village_id = rs.getString(rs.getColumnIndex("hh_village_id"));
            model.start_date = rs.getString(rs.getColumnIndex("form_startdate"));
            model.end_date = rs.getString(rs.getColumnIndex("form_enddate"));
            model.status = rs.getString(rs.getColumnIndex("tracking_form_status"));
            model.passed = rs.getString(rs.getColumnIndex("passed"));
        }
        if (rs != null) {
            rs.close();
        }

        if (dbHelper != null) {
            myDatabase.close();
        }
        return model;
    }

    /**
     * Lists each distinct household id that still has unsynced rows ('0') for the user, across
     * projects. Grouping on hh_id gives one entry per household, and rows with a NULL hh_id
     * collapse into a single null entry. Errors are printed and give whatever was collected before
     * the failure.
     */
    public List<String> getAllHHID(String user_id) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        List<String> rs_list = new ArrayList<>();
        try {
            // The group-by argument is "hh_id" and having is null, so SQLite returns one row per
            // household and the only selected column is hh_id.
            cursor = myDatabase.query("hh_followup_generate", new String[]{"hh_id"}, "user_id=? AND is_synced=?", new String[]{user_id, "0"}, "hh_id", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    rs_list.add(cursor.getString(cursor.getColumnIndex("hh_id")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return rs_list;
    }

    /**
     * Returns every row of one household for the user, across all projects and sync states, in
     * scan order. It pairs with getAllHHID, whose ids can be passed here one at a time. Errors are
     * printed and give the rows read so far.
     */
    public List<HHGenerateFollowUpModel> getGenerateFollowUpByHHID(String user_id, String hhid) {
        List<HHGenerateFollowUpModel> list = new ArrayList<>();
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor rs = null;
        try {
            rs = myDatabase.query("hh_followup_generate", null, "user_id =? AND hh_id =? ",
                    new String[]{user_id, hhid}, null, null, null, null);
            if (rs != null && rs.moveToFirst()) {
                while (!rs.isAfterLast()) {
                    HHGenerateFollowUpModel model = new HHGenerateFollowUpModel();
                    model.generateId = rs.getString(rs.getColumnIndex("record_id"));
                    model.count_no = rs.getString(rs.getColumnIndex("count_no"));
                    try {
                        model.reference_form_id = rs.getString(rs.getColumnIndex("reference_form_id")) != null ? rs.getString(rs.getColumnIndex("reference_form_id")) : "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        model.reference_form_id = "";
                    }
                    try {
                        model.reference_question_id = rs.getString(rs.getColumnIndex("reference_id")) != null ? rs.getString(rs.getColumnIndex("reference_id")) : "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        model.reference_question_id = "";
                    }
                    model.project_id = rs.getString(rs.getColumnIndex("project_id"));
                    model.individual_id = rs.getString(rs.getColumnIndex("hh_individual_id"));
                    model.form_id = rs.getString(rs.getColumnIndex("form_id"));
                    model.household_id = rs.getString(rs.getColumnIndex("hh_id"));
                    model.site_id = rs.getString(rs.getColumnIndex("hh_site_id"));
                    model.village_id = rs.getString(rs.getColumnIndex("hh_village_id"));
                    model.start_date = rs.getString(rs.getColumnIndex("form_startdate"));
                    model.end_date = rs.getString(rs.getColumnIndex("form_enddate"));
                    model.status = rs.getString(rs.getColumnIndex("tracking_form_status"));
                    model.passed = rs.getString(rs.getColumnIndex("passed"));
                    list.add(model);
                    rs.moveToNext();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return list;
    }

    /**
     * Reports whether an open follow-up for this form and individual already exists, meaning
     * status '0' and passed '0'. The check is not limited to one user or project, and no date
     * window applies.
     */
    public boolean isAlreadyExist(String hh_id, String ind_id, String formId) {
        boolean isExist = false;
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        Cursor rs = null;
        try {
            // All five values are bound as text, and status and passed must be exactly "0"; a NULL
            // in either column does not count as open.
            rs = myDatabase.query("hh_followup_generate", null, "hh_id=? AND hh_individual_id=? AND tracking_form_status =? AND passed =? AND form_id =? ",
                    new String[]{hh_id, ind_id, "0", "0", formId}, null, null, null, null);
            if (rs != null && rs.getCount() > 0) {
                isExist = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return isExist;
    }

    /**
     * Like isAlreadyExist, with the stored start date also matched as exact text, so only the same
     * form on the same start day counts as a duplicate.
     */
    public boolean isAlreadyExistByDate(String hh_id, String ind_id, String formId, String generateStartDate) {
        boolean isExist = false;
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        Cursor rs = null;
        try {
            rs = myDatabase.query("hh_followup_generate", null, "hh_id=? AND hh_individual_id=? AND form_startdate =? AND tracking_form_status =? AND passed =? AND form_id =? ",
                    new String[]{hh_id, ind_id, generateStartDate, "0", "0", formId}, null, null, null, null);
            if (rs != null && rs.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return isExist;
    }

    /**
     * Returns the largest record_id read as an integer, or 0. CAST turns text into its leading
     * integer, so a non-numeric id counts as 0. On an empty table MAX yields one row holding NULL;
     * getCount is then 1, parseLong(null) throws, the inner catch swallows it, and 0 is returned.
     */
    public long getMaxGenerateId() {
        long question_pointer = 0;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        try {
            Cursor c = myDatabase.rawQuery("SELECT MAX(CAST(record_id AS INT )) AS record_id FROM hh_followup_generate", null);
            if (c != null) {
                try {
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        // getString on an integer result gives its decimal text, for example "41",
                        // which parseLong turns back into 41.
                        question_pointer = Long.parseLong(c.getString(c.getColumnIndex("record_id")));
                        Log.e("question pointer", "question pointer" + question_pointer);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The cursor is closed outside the inner try, so an error while reading still reaches
            // close, and the finally block always closes the connection in Context mode.
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            question_pointer = 0;
        } finally {
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return question_pointer;
    }

    /**
     * Returns the next id as max+1 once the stored maximum reaches 10, for example a maximum of 41
     * gives "42". Below that, including an empty table, it returns the current time in seconds.
     * Once such a seconds value has been stored, later calls keep counting up from it. Each
     * getMaxGenerateId call runs its own query, and here up to three run in turn, in Context mode
     * each opening and closing the database.
     */
    public String getRandomGenerateId() {
        return (getMaxGenerateId() == 0 || getMaxGenerateId() < 10) ? String.valueOf(System.currentTimeMillis() / 1000) : String.valueOf(getMaxGenerateId() + 1);
    }
}
