/*
 * Keeps follow-up schedule rows in the SQLite table followUpGenerate and converts each row to and
 * from a GenerateFollowUpModel. An instance works in one of two modes, chosen by its constructor:
 * built from a Context, every method opens a database from the DbHelper and closes it before
 * returning; built from a SQLiteDatabase, methods use that handle and leave it open, except
 * insertTable, which always closes it. Lookups filter on user, project, activity, subject,
 * stakeholder, form or record id, and the list queries also keep only rows whose text start and
 * end dates span the current day. Writes either insert whole rows or change single columns, and
 * most updates reset is_synced to "0" so that getGenerateFollowUpListByUserId returns the row
 * again.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.utils.CommonUtils;

public class GenerateFollowUpTable {
    /**
     * Set only by the Context constructor. Each method tests it for null to decide whether to open
     * and close the database itself or to use the handle it was given.
     */
    private DbHelper dbHelper;
    /**
     * Kept from the Context constructor and null in the SQLiteDatabase mode; none of the methods
     * below read it.
     */
    private Context context;
    /**
     * The one handle every method works on. In helper mode each call overwrites it with a fresh
     * database and closes it at the end, so calls on one instance share this field and must not
     * overlap. In the other mode it stays the handle passed in.
     */
    private SQLiteDatabase myDatabase;

    /**
     * Only fetches the helper here; no database is opened until a method runs.
     */
    public GenerateFollowUpTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * The caller owns this handle. dbHelper stays null, so all methods except insertTable leave
     * the handle open for the caller to close.
     */
    public GenerateFollowUpTable(SQLiteDatabase db) {
        this.myDatabase = db;
    }

    /**
     * Every column is VARCHAR, so ids, counts, flags and dates are all stored and compared as
     * text. record_id is the only key, which is why insertSingleTable can replace a row by id. The
     * substr calls in the queries below read form_startdate and form_enddate as DD?MM?YYYY text:
     * the day at position 1, the month at 4 and the year at 7, with one separator character
     * between them. passed and is_synced are matched against the strings "0" and "1".
     */
    private static String CREATE_GENERATE_FOLLOW_UP_TABLE = "CREATE TABLE IF NOT EXISTS followUpGenerate ( " +
            "record_id VARCHAR PRIMARY KEY " +
            ",user_id VARCHAR " +
            ",project_id VARCHAR " +
            ",activity_id VARCHAR " +
            ",count_no VARCHAR " +
            ",stakeholder_id VARCHAR " +
            ",form_id VARCHAR " +
            ", reference_form_id VARCHAR " +
            ", reference_id VARCHAR " +
            ", subject_id VARCHAR " +
            ", is_synced VARCHAR " +
            ", form_startdate VARCHAR " +
            ", form_enddate VARCHAR " +
            ", tracking_form_status VARCHAR " +//0 for pending(not tracking ) and 1 for visited (become tracking)
            ", passed VARCHAR " +
            ") ";

    /**
     * Runs the create statement on the given database. IF NOT EXISTS makes a second run a no-op,
     * and a table that already exists is not changed.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_GENERATE_FOLLOW_UP_TABLE);
    }

    //Delete Data
    public void deleteAll(String user_id, String subjectId) {
        // Removes every row for this user and subject, whatever its project, activity, stakeholder
        // or sync state. The number of rows removed is only logged; the caller gets nothing back.
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        long value = myDatabase.delete("followUpGenerate", "user_id=? AND subject_id=?", new String[]{user_id, subjectId});
        Log.e("Deleted Followup Data:", value + "");
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Returns the row that matches all five keys, or null if none does. There is no ORDER BY, so
     * when several rows match, the one moveToLast reaches depends on the order SQLite returns them
     * in, not on a date or an id.
     */
    public GenerateFollowUpModel getGenerateFollowUp(String userId, String projectId, String activity_id, String subjectId, String stakeholderId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDatabase.query("followUpGenerate", null,
                "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND stakeholder_id =? ",
                new String[]{userId, projectId, activity_id, subjectId, stakeholderId}, null, null, null, null);
        GenerateFollowUpModel followUpModel = null;
        // moveToLast returns false on an empty cursor, and that is how "no match" becomes a null
        // result.
        if (cursor != null && cursor.moveToLast()) {
            followUpModel = new GenerateFollowUpModel();
            followUpModel.generateId = cursor.getString(cursor
                    .getColumnIndex("record_id"));
            followUpModel.count_no = cursor.getString(cursor
                    .getColumnIndex("count_no"));
            // Only the two reference columns get this guard: a NULL becomes "", and any error
            // while reading also becomes "". The other fields keep Java null when their column is
            // NULL.
            try {
                followUpModel.reference_form_id = cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                followUpModel.reference_form_id = "";
            }
            try {
                followUpModel.reference_id = cursor.getString(cursor
                        .getColumnIndex("reference_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                followUpModel.reference_id = "";
            }
            followUpModel.stakeholder_id = cursor.getString(cursor
                    .getColumnIndex("stakeholder_id"));
            followUpModel.form_id = cursor.getString(cursor
                    .getColumnIndex("form_id"));
            followUpModel.subject = cursor.getString(cursor
                    .getColumnIndex("subject_id"));
            followUpModel.start_date = cursor.getString(cursor
                    .getColumnIndex("form_startdate"));
            followUpModel.end_date = cursor.getString(cursor
                    .getColumnIndex("form_enddate"));
            followUpModel.status = cursor.getString(cursor
                    .getColumnIndex("tracking_form_status"));
            followUpModel.passed = cursor.getString(cursor
                    .getColumnIndex("passed"));

            // The cursor is closed on both branches before the database is closed, because closing
            // the database first would leave the cursor holding a closed handle.
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            followUpModel = null;
        }
        // The database is closed only when this object opened it, so a handle passed to the
        // SQLiteDatabase constructor stays usable after the call.
        if (dbHelper != null) {
            myDatabase.close();
        }
        return followUpModel;
    }

    /**
     * Same lookup as getGenerateFollowUp, but also requires form_startdate to equal date exactly
     * as text. No date parsing is done, so date must use the same layout and zero padding as the
     * stored value. date is bound to the fourth placeholder to follow the order of the WHERE
     * clause.
     */
    public GenerateFollowUpModel getGenerateFollowUpByDate(String userId, String projectId, String activity_id, String subjectId, String stakeholderId, String date) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDatabase.query("followUpGenerate", null,
                "user_id =? AND project_id =? AND activity_id =? AND form_startdate =? AND subject_id =? AND stakeholder_id =? ",
                new String[]{userId, projectId, activity_id, date, subjectId, stakeholderId}, null, null, null, null);
        GenerateFollowUpModel followUpModel = null;
        if (cursor != null && cursor.moveToLast()) {
            followUpModel = new GenerateFollowUpModel();
            followUpModel.generateId = cursor.getString(cursor
                    .getColumnIndex("record_id"));
            followUpModel.count_no = cursor.getString(cursor
                    .getColumnIndex("count_no"));
            try {
                followUpModel.reference_form_id = cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                followUpModel.reference_form_id = "";
            }
            try {
                followUpModel.reference_id = cursor.getString(cursor
                        .getColumnIndex("reference_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                followUpModel.reference_id = "";
            }
            followUpModel.stakeholder_id = cursor.getString(cursor
                    .getColumnIndex("stakeholder_id"));
            followUpModel.form_id = cursor.getString(cursor
                    .getColumnIndex("form_id"));
            followUpModel.subject = cursor.getString(cursor
                    .getColumnIndex("subject_id"));
            followUpModel.start_date = cursor.getString(cursor
                    .getColumnIndex("form_startdate"));
            followUpModel.end_date = cursor.getString(cursor
                    .getColumnIndex("form_enddate"));
            followUpModel.status = cursor.getString(cursor
                    .getColumnIndex("tracking_form_status"));
            followUpModel.passed = cursor.getString(cursor
                    .getColumnIndex("passed"));

            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            followUpModel = null;
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
        return followUpModel;
    }

    /**
     * Finds the row for this user, project, activity, subject, form and stakeholder that has the
     * latest start date. Unlike the other single-row lookups, every field here is turned from null
     * into "". Any exception is printed and the method returns whatever has been built so far:
     * null if the model was not created yet, otherwise a partly filled model.
     */
    public GenerateFollowUpModel getGenerateFollowUpByForm(String userId, String projectId, String activity_id, String subjectId, String stakeholderId, String formId) {
        GenerateFollowUpModel followUpModel = null;
        Cursor cursor = null;
        if (dbHelper != null) {
            // A writable handle is opened even though this method only reads.
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            cursor = myDatabase.query("followUpGenerate", null,
                    "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND form_id =? AND stakeholder_id =? "
                    , new String[]{userId, projectId, activity_id, subjectId, formId, stakeholderId}
                    , null, null, "DATE (substr(form_startdate,7,4)||'-'||substr(form_startdate,4,2)||'-'||substr(form_startdate,1,2)) ASC", null);
            if (cursor != null && cursor.moveToLast()) {
                followUpModel = new GenerateFollowUpModel();

                followUpModel.generateId = cursor.getString(cursor
                        .getColumnIndex("record_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("record_id")) : "";
                followUpModel.count_no = cursor.getString(cursor
                        .getColumnIndex("count_no")) != null ? cursor.getString(cursor
                        .getColumnIndex("count_no")) : "";
                try {
                    followUpModel.reference_form_id = cursor.getString(cursor
                            .getColumnIndex("reference_form_id")) != null ? cursor.getString(cursor
                            .getColumnIndex("reference_form_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    followUpModel.reference_form_id = "";
                }
                try {
                    followUpModel.reference_id = cursor.getString(cursor
                            .getColumnIndex("reference_id")) != null ? cursor.getString(cursor
                            .getColumnIndex("reference_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    followUpModel.reference_id = "";
                }
                followUpModel.stakeholder_id = cursor.getString(cursor
                        .getColumnIndex("stakeholder_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("stakeholder_id")) : "";
                followUpModel.form_id = cursor.getString(cursor
                        .getColumnIndex("form_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("form_id")) : "";
                followUpModel.subject = cursor.getString(cursor
                        .getColumnIndex("subject_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("subject_id")) : "";
                followUpModel.start_date = cursor.getString(cursor
                        .getColumnIndex("form_startdate")) != null ? cursor.getString(cursor
                        .getColumnIndex("form_startdate")) : "";
                followUpModel.end_date = cursor.getString(cursor
                        .getColumnIndex("form_enddate")) != null ? cursor.getString(cursor
                        .getColumnIndex("form_enddate")) : "";
                followUpModel.status = cursor.getString(cursor
                        .getColumnIndex("tracking_form_status")) != null ? cursor.getString(cursor
                        .getColumnIndex("tracking_form_status")) : "";
                followUpModel.passed = cursor.getString(cursor
                        .getColumnIndex("passed")) != null ? cursor.getString(cursor
                        .getColumnIndex("passed")) : "";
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

        return followUpModel;
    }

    /**
     * Same key set as getGenerateFollowUp, plus form_id and a fixed passed = "1", so only rows
     * already marked passed are returned. With no ORDER BY, the row moveToLast picks among several
     * matches is whichever SQLite returns last.
     */
    public GenerateFollowUpModel getGenerateFollowUpByFormId(String userId, String projectId, String activity_id, String subjectId, String stakeholderId, String formId) {

        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDatabase.query("followUpGenerate", null,
                "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND stakeholder_id =? " +
                        "AND passed =? AND form_id =? ",
                new String[]{userId, projectId, activity_id, subjectId, stakeholderId, "1", formId}, null, null, null, null);
        GenerateFollowUpModel followUpModel = null;
        if (cursor != null && cursor.moveToLast()) {
            followUpModel = new GenerateFollowUpModel();
            followUpModel.generateId = cursor.getString(cursor
                    .getColumnIndex("record_id"));
            followUpModel.count_no = cursor.getString(cursor
                    .getColumnIndex("count_no"));
            try {
                followUpModel.reference_form_id = cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                followUpModel.reference_form_id = "";
            }
            try {
                followUpModel.reference_id = cursor.getString(cursor
                        .getColumnIndex("reference_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                followUpModel.reference_id = "";
            }
            followUpModel.stakeholder_id = cursor.getString(cursor
                    .getColumnIndex("stakeholder_id"));
            followUpModel.form_id = cursor.getString(cursor
                    .getColumnIndex("form_id"));
            followUpModel.subject = cursor.getString(cursor
                    .getColumnIndex("subject_id"));
            followUpModel.start_date = cursor.getString(cursor
                    .getColumnIndex("form_startdate"));
            followUpModel.end_date = cursor.getString(cursor
                    .getColumnIndex("form_enddate"));
            followUpModel.status = cursor.getString(cursor
                    .getColumnIndex("tracking_form_status"));
            followUpModel.passed = cursor.getString(cursor
                    .getColumnIndex("passed"));

            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        if (dbHelper != null) {
            myDatabase.close();
        }
        return followUpModel;
    }

    /**
     * record_id is the primary key, so at most one row can match, and moveToFirst is enough. The
     * user, project, activity, subject and stakeholder conditions make the lookup return null when
     * the id exists but belongs to a different combination of keys.
     */
    public GenerateFollowUpModel getGenerateFollowUpByGeneratedId(String userId, String projectId, String activity_id, String subjectId, String stakeholderId, String generatedId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDatabase.query("followUpGenerate", null,
                "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND record_id =? AND stakeholder_id =? ",
                new String[]{userId, projectId, activity_id, subjectId, generatedId, stakeholderId}, null, null, null, null);
        GenerateFollowUpModel followUpModel = null;
        if (cursor != null && cursor.moveToFirst()) {
            followUpModel = new GenerateFollowUpModel();
            followUpModel.generateId = cursor.getString(cursor
                    .getColumnIndex("record_id"));
            followUpModel.count_no = cursor.getString(cursor
                    .getColumnIndex("count_no"));
            try {
                followUpModel.reference_form_id = cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                followUpModel.reference_form_id = "";
            }
            try {
                followUpModel.reference_id = cursor.getString(cursor
                        .getColumnIndex("reference_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                followUpModel.reference_id = "";
            }
            followUpModel.stakeholder_id = cursor.getString(cursor
                    .getColumnIndex("stakeholder_id"));
            followUpModel.form_id = cursor.getString(cursor
                    .getColumnIndex("form_id"));
            followUpModel.subject = cursor.getString(cursor
                    .getColumnIndex("subject_id"));
            followUpModel.start_date = cursor.getString(cursor
                    .getColumnIndex("form_startdate"));
            followUpModel.end_date = cursor.getString(cursor
                    .getColumnIndex("form_enddate"));
            followUpModel.status = cursor.getString(cursor
                    .getColumnIndex("tracking_form_status"));
            followUpModel.passed = cursor.getString(cursor
                    .getColumnIndex("passed"));

            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            followUpModel = null;
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
        return followUpModel;
    }

    /**
     * Returns a row for this user, project, activity and subject whose tracking_form_status is
     * "1", from any stakeholder or form. With no ORDER BY, "last" means the last row SQLite
     * returns, not the most recent by date.
     */
    public GenerateFollowUpModel getGenerateFollowUpLast(String userId, String projectId, String activity_id, String subjectId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDatabase.query("followUpGenerate", null,
                "user_id =? AND project_id =? AND activity_id =? AND tracking_form_status =? AND subject_id =? ",
                new String[]{userId, projectId, activity_id, "1", subjectId}, null, null, null, null);
        GenerateFollowUpModel followUpModel = null;
        if (cursor != null && cursor.moveToLast()) {
            followUpModel = new GenerateFollowUpModel();
            followUpModel.generateId = cursor.getString(cursor
                    .getColumnIndex("record_id"));
            followUpModel.count_no = cursor.getString(cursor
                    .getColumnIndex("count_no"));
            try {
                followUpModel.reference_form_id = cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                followUpModel.reference_form_id = "";
            }
            try {
                followUpModel.reference_id = cursor.getString(cursor
                        .getColumnIndex("reference_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                followUpModel.reference_id = "";
            }
            followUpModel.stakeholder_id = cursor.getString(cursor
                    .getColumnIndex("stakeholder_id"));
            followUpModel.form_id = cursor.getString(cursor
                    .getColumnIndex("form_id"));
            followUpModel.subject = cursor.getString(cursor
                    .getColumnIndex("subject_id"));
            followUpModel.start_date = cursor.getString(cursor
                    .getColumnIndex("form_startdate"));
            followUpModel.end_date = cursor.getString(cursor
                    .getColumnIndex("form_enddate"));
            followUpModel.status = cursor.getString(cursor
                    .getColumnIndex("tracking_form_status"));
            followUpModel.passed = cursor.getString(cursor
                    .getColumnIndex("passed"));

            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
        return followUpModel;
    }

    /**
     * Lists the follow-ups that are open today: start date on or before today, end date on or
     * after today, still pending (tracking_form_status '0') and not passed ('0'). Returns an empty
     * list, never null, when nothing matches.
     */
    public List<GenerateFollowUpModel> getGenerateFollowUpList(String userId, String projectId, String activity_id, String subjectId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }

        List<GenerateFollowUpModel> generateFollowUpModels = new ArrayList<>();
        // Both dates are rebuilt to YYYY-MM-DD the same way as in getGenerateFollowUpByForm, so
        // the text comparison with current_date is a real date comparison. SQLite's current_date
        // is the UTC date, so near midnight, "today" can differ from the device's local day. A row
        // whose dates do not parse gives NULL on either side, and the comparison is then not true,
        // so that row is left out.
        String selectQuery = "Select * from  " + "followUpGenerate" + " where DATE (substr(form_startdate,7,4)||'-'||substr(form_startdate,4,2)||'-'||substr(form_startdate,1,2)) <= current_date and " +
                "DATE(substr(form_enddate,7,4)||'-'||substr(form_enddate,4,2)||'-'||substr(form_enddate,1,2)) >= current_date and " +
                "tracking_form_status='0' and passed='0' and " +
                "user_id=? and project_id=? and " +
                "activity_id=? and subject_id=?";

        // String.valueOf turns a null argument into the text "null", which is bound as an ordinary
        // value and matches no row unless that exact text is stored.
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(userId), String.valueOf(projectId),
                String.valueOf(activity_id), String.valueOf(subjectId)});
        if (cursor != null && cursor.moveToFirst()) {
            // Walks the cursor from the first row with moveToNext until isAfterLast, adding one
            // model per row in the order SQLite returns them.
            while (!cursor.isAfterLast()) {
                GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();
                followUpModel.generateId = cursor.getString(cursor
                        .getColumnIndex("record_id"));
                followUpModel.count_no = cursor.getString(cursor
                        .getColumnIndex("count_no"));
                try {
                    followUpModel.reference_form_id = cursor.getString(cursor
                            .getColumnIndex("reference_form_id")) != null ? cursor.getString(cursor
                            .getColumnIndex("reference_form_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    followUpModel.reference_form_id = "";
                }
                try {
                    followUpModel.reference_id = cursor.getString(cursor
                            .getColumnIndex("reference_id")) != null ? cursor.getString(cursor
                            .getColumnIndex("reference_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    followUpModel.reference_id = "";
                }
                followUpModel.stakeholder_id = cursor.getString(cursor
                        .getColumnIndex("stakeholder_id"));
                followUpModel.form_id = cursor.getString(cursor
                        .getColumnIndex("form_id"));
                followUpModel.subject = cursor.getString(cursor
                        .getColumnIndex("subject_id"));
                followUpModel.start_date = cursor.getString(cursor
                        .getColumnIndex("form_startdate"));
                followUpModel.end_date = cursor.getString(cursor
                        .getColumnIndex("form_enddate"));
                followUpModel.status = cursor.getString(cursor
                        .getColumnIndex("tracking_form_status"));
                followUpModel.passed = cursor.getString(cursor
                        .getColumnIndex("passed"));
                generateFollowUpModels.add(followUpModel);
                cursor.moveToNext();
            }
        }
        // Closes the cursor whether or not it had rows; the list is complete by this point.
        cursor.close();
        if (dbHelper != null) {
            myDatabase.close();
        }
        return generateFollowUpModels;
    }

    /**
     * Same open-today filter as the four-argument version, narrowed further to one stakeholder.
     * The placeholder order is user, project, activity, subject, stakeholder, which matches the
     * array built below.
     */
    public List<GenerateFollowUpModel> getGenerateFollowUpList(String userId, String projectId, String activity_id, String subjectId, String stakeholderId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }

        List<GenerateFollowUpModel> generateFollowUpModels = new ArrayList<>();
        String selectQuery = "Select * from  " + "followUpGenerate" + " where DATE (substr(form_startdate,7,4)||'-'||substr(form_startdate,4,2)||'-'||substr(form_startdate,1,2)) <= current_date and " +
                "DATE(substr(form_enddate,7,4)||'-'||substr(form_enddate,4,2)||'-'||substr(form_enddate,1,2)) >= current_date and " +
                "tracking_form_status='0' and passed='0' " +
                "and user_id=? and project_id=?" +
                " and activity_id=? and subject_id=?" +
                " and stakeholder_id=?";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(userId), String.valueOf(projectId),
                String.valueOf(activity_id), String.valueOf(subjectId), String.valueOf(stakeholderId)});
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();

                followUpModel.generateId = cursor.getString(cursor
                        .getColumnIndex("record_id"));
                followUpModel.count_no = cursor.getString(cursor
                        .getColumnIndex("count_no"));
                try {
                    followUpModel.reference_form_id = cursor.getString(cursor
                            .getColumnIndex("reference_form_id")) != null ? cursor.getString(cursor
                            .getColumnIndex("reference_form_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    followUpModel.reference_form_id = "";
                }
                try {
                    followUpModel.reference_id = cursor.getString(cursor
                            .getColumnIndex("reference_id")) != null ? cursor.getString(cursor
                            .getColumnIndex("reference_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    followUpModel.reference_id = "";
                }
                followUpModel.stakeholder_id = cursor.getString(cursor
                        .getColumnIndex("stakeholder_id"));
                followUpModel.form_id = cursor.getString(cursor
                        .getColumnIndex("form_id"));
                followUpModel.subject = cursor.getString(cursor
                        .getColumnIndex("subject_id"));
                followUpModel.start_date = cursor.getString(cursor
                        .getColumnIndex("form_startdate"));
                followUpModel.end_date = cursor.getString(cursor
                        .getColumnIndex("form_enddate"));
                followUpModel.status = cursor.getString(cursor
                        .getColumnIndex("tracking_form_status"));
                followUpModel.passed = cursor.getString(cursor
                        .getColumnIndex("passed"));
                generateFollowUpModels.add(followUpModel);
                cursor.moveToNext();
            }
        }
        // The cursor is closed after the loop, and the database only in helper mode, before the
        // list is returned.
        cursor.close();
        if (dbHelper != null) {
            myDatabase.close();
        }
        return generateFollowUpModels;
    }

    //get unsynced list by userId
    public List<GenerateFollowUpModel> getGenerateFollowUpListByUserId(String userId) {
        // Matches on user and is_synced = "0" only, so rows from every project, activity, subject
        // and tracking state come back together, in no set order. The update methods below set
        // is_synced to "0", which puts a row back on this list, and updateGenerateId sets it to
        // "1", which takes it off.
        List<GenerateFollowUpModel> generateFollowUpModels = new ArrayList<>();
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDatabase.query("followUpGenerate", null,
                "user_id =? AND is_synced =? ",
                new String[]{userId, "0"}, null, null, null, null);

        // On an empty result the cursor is closed in the else branch and the empty list is
        // returned.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                GenerateFollowUpModel followUpModel = new GenerateFollowUpModel();

                followUpModel.generateId = cursor.getString(cursor
                        .getColumnIndex("record_id"));
                followUpModel.count_no = cursor.getString(cursor
                        .getColumnIndex("count_no"));
                try {
                    followUpModel.reference_form_id = cursor.getString(cursor
                            .getColumnIndex("reference_form_id")) != null ? cursor.getString(cursor
                            .getColumnIndex("reference_form_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    followUpModel.reference_form_id = "";
                }
                try {
                    followUpModel.reference_id = cursor.getString(cursor
                            .getColumnIndex("reference_id")) != null ? cursor.getString(cursor
                            .getColumnIndex("reference_id")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                    followUpModel.reference_id = "";
                }
                followUpModel.stakeholder_id = cursor.getString(cursor
                        .getColumnIndex("stakeholder_id"));
                followUpModel.form_id = cursor.getString(cursor
                        .getColumnIndex("form_id"));
                followUpModel.subject = cursor.getString(cursor
                        .getColumnIndex("subject_id"));
                followUpModel.start_date = cursor.getString(cursor
                        .getColumnIndex("form_startdate"));
                followUpModel.end_date = cursor.getString(cursor
                        .getColumnIndex("form_enddate"));
                followUpModel.status = cursor.getString(cursor
                        .getColumnIndex("tracking_form_status"));
                followUpModel.passed = cursor.getString(cursor
                        .getColumnIndex("passed"));

                generateFollowUpModels.add(followUpModel);
                cursor.moveToNext();
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
        return generateFollowUpModels;
    }

    /**
     * Like getGenerateFollowUpByFormId, but without the stakeholder condition, so a passed row for
     * the form from any stakeholder of the subject can be returned.
     */
    public GenerateFollowUpModel getGeneratedPassedFollowUp(String userId, String projectId, String activity_id, String subjectId, String formId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDatabase.query("followUpGenerate", null,
                "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND passed =? AND form_id =? ",
                new String[]{userId, projectId, activity_id, subjectId, "1", formId}, null, null, null, null);
        GenerateFollowUpModel generateFollowUpModel = null;
        if (cursor != null && cursor.moveToLast()) {
            generateFollowUpModel = new GenerateFollowUpModel();
            generateFollowUpModel.generateId = cursor.getString(cursor
                    .getColumnIndex("record_id"));
            generateFollowUpModel.count_no = cursor.getString(cursor
                    .getColumnIndex("count_no"));
            try {
                generateFollowUpModel.reference_form_id = cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                generateFollowUpModel.reference_form_id = "";
            }
            try {
                generateFollowUpModel.reference_id = cursor.getString(cursor
                        .getColumnIndex("reference_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                generateFollowUpModel.reference_id = "";
            }
            generateFollowUpModel.stakeholder_id = cursor.getString(cursor
                    .getColumnIndex("stakeholder_id"));
            generateFollowUpModel.form_id = cursor.getString(cursor
                    .getColumnIndex("form_id"));
            generateFollowUpModel.subject = cursor.getString(cursor
                    .getColumnIndex("subject_id"));
            generateFollowUpModel.start_date = cursor.getString(cursor
                    .getColumnIndex("form_startdate"));
            generateFollowUpModel.end_date = cursor.getString(cursor
                    .getColumnIndex("form_enddate"));
            generateFollowUpModel.status = cursor.getString(cursor
                    .getColumnIndex("tracking_form_status"));
            generateFollowUpModel.passed = cursor.getString(cursor
                    .getColumnIndex("passed"));

            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
        return generateFollowUpModel;
    }

    /**
     * Returns the largest record_id read as an integer, or 0 when the table is empty or the value
     * cannot be read.
     */
    public long getMaxGenerateId() {
        long max = 0;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        try {
            // The CAST makes MAX compare numbers, not text, so "9" and "10" give 10 rather than
            // "9". On an empty table MAX still returns one row, holding NULL.
            Cursor cursor = myDatabase.rawQuery("SELECT MAX(CAST(record_id AS INT )) AS record_id FROM followUpGenerate", null);
            try {
                // With that single NULL row, getCount is 1 and getString gives null.
                // Long.parseLong(null) then throws NumberFormatException, the inner catch absorbs
                // it, and max stays 0.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    max = Long.parseLong(cursor.getString(cursor
                            .getColumnIndex("record_id")));
                    Log.e("question pointer", "question pointer" + max);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            if (dbHelper != null) {
                myDatabase.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            max = 0;
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return max;
    }

    /**
     * Returns the first row for this user, project, activity and subject whose form_startdate
     * equals date exactly as text, from any stakeholder or form. No nearness is computed: a date
     * that does not match exactly gives null.
     */
    public GenerateFollowUpModel getNearestGenerateFollowUp(String userId, String projectId, String activity_id, String subjectId, String date) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDatabase.query("followUpGenerate", null,
                "user_id =? AND project_id =? AND activity_id =? AND form_startdate =? AND subject_id =? ",
                new String[]{userId, projectId, activity_id, date, subjectId}, null, null, null, null);
        GenerateFollowUpModel generateFollowUpModel = null;
        if (cursor != null && cursor.moveToFirst()) {
            generateFollowUpModel = new GenerateFollowUpModel();
            generateFollowUpModel.generateId = cursor.getString(cursor
                    .getColumnIndex("record_id"));
            generateFollowUpModel.count_no = cursor.getString(cursor
                    .getColumnIndex("count_no"));
            try {
                generateFollowUpModel.reference_form_id = cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_form_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                generateFollowUpModel.reference_form_id = "";
            }
            try {
                generateFollowUpModel.reference_id = cursor.getString(cursor
                        .getColumnIndex("reference_id")) != null ? cursor.getString(cursor
                        .getColumnIndex("reference_id")) : "";
            } catch (Exception e) {
                e.printStackTrace();
                generateFollowUpModel.reference_id = "";
            }
            generateFollowUpModel.stakeholder_id = cursor.getString(cursor
                    .getColumnIndex("stakeholder_id"));
            generateFollowUpModel.form_id = cursor.getString(cursor
                    .getColumnIndex("form_id"));
            generateFollowUpModel.subject = cursor.getString(cursor
                    .getColumnIndex("subject_id"));
            generateFollowUpModel.start_date = cursor.getString(cursor
                    .getColumnIndex("form_startdate"));
            generateFollowUpModel.end_date = cursor.getString(cursor
                    .getColumnIndex("form_enddate"));
            generateFollowUpModel.status = cursor.getString(cursor
                    .getColumnIndex("tracking_form_status"));
            generateFollowUpModel.passed = cursor.getString(cursor
                    .getColumnIndex("passed"));
            cursor.moveToNext();
        }
        // The cursor is closed here on both paths. The model is null when moveToFirst found no
        // row.
        cursor.close();
        if (dbHelper != null) {
            myDatabase.close();
        }
        return generateFollowUpModel;
    }

    /**
     * Builds an id for a new row. When the numeric maximum record_id is at least 10, it returns
     * that maximum plus one; for example, a maximum of 42 gives "43". Otherwise, which includes an
     * empty table (maximum 0), it returns the current time in whole seconds. getMaxGenerateId runs
     * up to three times here, and in helper mode each run opens and closes the database.
     */
    public String getRandomGenerateId() {
        if (getMaxGenerateId() != 0 && getMaxGenerateId() >= 10) {
            return String.valueOf(getMaxGenerateId() + 1L);
        } else {
            return String.valueOf(System.currentTimeMillis() / 1000L);
        }
    }

    /**
     * Writes one row built from the model and the given keys, inside a transaction. When
     * followUpModel is null, the transaction still begins and commits but writes nothing.
     */
    public void insertSingleTable(GenerateFollowUpModel followUpModel, String user_id, String project_id, String activity_id, String subjectId, String is_syncedOnServer) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        // The non-exclusive transaction takes the write lock, but readers using write-ahead
        // logging can still read while it is held.
        myDatabase.beginTransactionNonExclusive();
        if (followUpModel != null) {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            // A model id of null, "" or "0" is replaced with the current time in milliseconds.
            // That value is far larger than the seconds-based ids from getRandomGenerateId, so
            // after such a row is saved, getMaxGenerateId returns it and later ids count up from
            // it.
            values.put("record_id", (followUpModel.generateId != null
                    && !followUpModel.generateId.equalsIgnoreCase("")
                    && !followUpModel.generateId.equalsIgnoreCase("0"))
                    ? followUpModel.generateId
                    : String.valueOf(System.currentTimeMillis()));
            values.put("project_id", project_id);
            values.put("activity_id", activity_id);
            values.put("count_no", followUpModel.count_no);
            try {
                values.put("reference_form_id", followUpModel.reference_form_id);
                values.put("reference_id", followUpModel.reference_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            values.put("stakeholder_id", followUpModel.stakeholder_id);
            values.put("form_id", followUpModel.form_id);
            values.put("subject_id", followUpModel.subject);
            values.put("form_startdate", followUpModel.start_date);
            values.put("form_enddate", followUpModel.end_date);
            values.put("is_synced", is_syncedOnServer);
            values.put("tracking_form_status", followUpModel.status);
            values.put("passed", followUpModel.passed);
            // Logs the full column set as JSON, using Gson, before the write.
            Log.e("Generate FollowUp: ", new Gson().toJsonTree(values).toString());
            // CONFLICT_REPLACE deletes any row that already has this record_id and inserts the new
            // one, so the call works as an upsert by id, and columns not set here are lost from
            // the old row. The result is the new row id, or -1 if the insert failed.
            long value = myDatabase.insertWithOnConflict("followUpGenerate", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Log.e("value:: ", value + "");
        }
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Needs myDatabase to be open already: this method never opens one from dbHelper, so it fits
     * the SQLiteDatabase constructor. Unlike the other methods, it closes the handle at the end in
     * both modes, so a caller that passed the handle in cannot keep using it.
     */
    public void insertTable(List<GenerateFollowUpModel> followUpModelList, String user_id, String project_id, String activity_id) {
        // Creates the table first, so a batch can be written to a database where onCreate has not
        // run.
        myDatabase.execSQL(CREATE_GENERATE_FOLLOW_UP_TABLE);
        myDatabase.beginTransactionNonExclusive();
        for (GenerateFollowUpModel followUpModel : followUpModelList) {
            // record_id and is_synced are never put, so each inserted row has NULL in both
            // columns.
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("project_id", project_id);
            values.put("activity_id", activity_id);
            values.put("count_no", followUpModel.count_no);
            try {
                values.put("reference_id", followUpModel.reference_id);
                values.put("reference_form_id", followUpModel.reference_form_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            values.put("stakeholder_id", followUpModel.stakeholder_id);
            values.put("form_id", followUpModel.form_id);
            values.put("subject_id", followUpModel.subject);
            values.put("form_startdate", followUpModel.start_date);
            values.put("form_enddate", followUpModel.end_date);
            values.put("tracking_form_status", followUpModel.status);
            values.put("passed", followUpModel.passed);
            // CONFLICT_IGNORE skips any row that would break a constraint and goes on with the
            // next one, instead of aborting the whole batch.
            myDatabase.insertWithOnConflict("followUpGenerate", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // All rows are committed together, so either the whole batch is written or none of it is.
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();
        myDatabase.close();
    }

    /**
     * Reports whether any pending (status "0") and not-passed row exists for this stakeholder and
     * form, from any user, project or date. Returns false when no row matches and also when the
     * query throws.
     */
    public boolean isAlreadyExist(String stakeholderId, String formId) {
        boolean isAvailable = false;
        Cursor cursor = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            cursor = myDatabase.query("followUpGenerate", null,
                    "stakeholder_id=? AND tracking_form_status =? AND passed =? AND form_id =? "
                    , new String[]{stakeholderId, "0", "0", formId}, null, null, null, null);
            // Only the row count is used; no columns are read.
            if (cursor != null && cursor.getCount() > 0) {
                isAvailable = true;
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

        return isAvailable;
    }

    /**
     * Same test as isAlreadyExist, narrowed to rows whose form_startdate equals startDate exactly
     * as text. The date is second in the array because it is the second placeholder.
     */
    public boolean isAlreadyExistByDate(String stakeholderId, String formId, String startDate) {
        boolean isAvailable = false;
        Cursor cursor = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {
            cursor = myDatabase.query("followUpGenerate", null,
                    "stakeholder_id=? AND form_startdate =? AND tracking_form_status =? AND passed =? AND form_id =? "
                    , new String[]{stakeholderId, startDate, "0", "0", formId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                isAvailable = true;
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

        return isAvailable;
    }

    //Update serial Id
    public void updateGenerateId(String record_id, String serialId, String user_id) {
        // Renames a local record_id to the id given by serialId and marks the row synced with "1".
        // Because record_id is the primary key, a serialId that another row already uses breaks
        // the key, and update then throws.
        if (this.dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("record_id", serialId);
        cv.put("is_synced", "1");
        // The user condition limits the rename to that user's row, even when another user's row
        // has the same old id.
        myDatabase.update("followUpGenerate", cv, "user_id=? AND record_id=? ", new String[]{user_id, record_id});
        if (this.dbHelper != null) {
            myDatabase.close();
        }
    }

    //Update Passed
    public void updatePassedGeneratedFollowUp(String user_id, String subjectId, String formId, String passed) {
        // Sets passed on the rows for this user and form whose start date is today, and marks them
        // unsynced so they are sent again. The subjectId argument is bound to the stakeholder_id
        // placeholder, the fourth in the clause.
        if (this.dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("passed", passed);
        cv.put("is_synced", "0");
        String whereClause = "user_id=? " +
                "AND form_id=? " +
                "AND form_startdate=? " +
                "AND stakeholder_id=? ";
        // CommonUtils.getDateFormate turns the current time into the comparison text. Rows are
        // matched only when form_startdate equals that text exactly, so the stored dates must use
        // the same layout for any row to change.
        myDatabase.update("followUpGenerate", cv, whereClause, new String[]{user_id
                , formId, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))
                , subjectId});
        if (this.dbHelper != null) {
            myDatabase.close();
        }
    }

    //Update Reference Id
    public void updateReferenceId(String old_reference_id, String new_reference_id, String user_id) {
        // Moves every row of this user from the old reference_id to the new one. is_synced is left
        // as it is, so this change alone does not put a row back on the unsynced list.
        if (this.dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("reference_id", new_reference_id);
        // When old_reference_id matches no row, no rows change and no error is raised.
        myDatabase.update("followUpGenerate", cv, "user_id=? AND reference_id=? ", new String[]{user_id, old_reference_id});
        if (this.dbHelper != null) {
            myDatabase.close();
        }
    }

    //Update stakeholder id
    public void updateStakeHolderId(String old_holder_id, String new_stakeholder_id, String user_id) {
        // Moves every row of this user from the old stakeholder_id to the new one and marks each
        // changed row unsynced with "0".
        if (this.dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("stakeholder_id", new_stakeholder_id);
        cv.put("is_synced", "0");
        myDatabase.update("followUpGenerate", cv, "user_id=? AND stakeholder_id=? ", new String[]{user_id, old_holder_id});
        if (this.dbHelper != null) {
            myDatabase.close();
        }
    }

    //Update tracking status
    public void updateStatusGeneratedFollowUp(String user_id, String stakeholderId, String generateId, String status) {
        // Sets tracking_form_status on the one row with this record_id, user and stakeholder, and
        // marks it unsynced. The number of rows changed is only logged; it is 0 when the id and
        // stakeholder do not match.
        if (this.dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("tracking_form_status", status);
        cv.put("is_synced", "0");
        long upvalue = myDatabase.update("followUpGenerate", cv, "user_id=? AND record_id=? AND stakeholder_id=? ", new String[]{user_id, generateId, stakeholderId});
        Log.e("statusgenerateFollow:", stakeholderId + " " + generateId + upvalue);
        if (this.dbHelper != null) {
            myDatabase.close();
        }
    }

}
