/*
 * Keeps a local SQLite table of scheduled form rows, one per form generated for a user, project,
 * activity, subject and stakeholder, with every column stored as text. An instance works in one of
 * two modes: built from a Context it fetches a helper and opens and closes a connection inside
 * each call, and built from a SQLiteDatabase it uses that handle and leaves its lifetime to the
 * caller. Readers copy cursor columns field by field into GenerateTrackingModel objects, and
 * writers insert rows and rewrite ids, dates and statuses in place. The is_synced column is set to
 * "0" by status and nid updates and to "1" by updateGenerateId, and
 * getGenerateTrackingListByUserId reads back the "0" rows. onCreate must have run on the database
 * before any query here can find the table.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.utils.CommonUtils;

/**
 * Instance methods share the myDatabase field, and in helper mode each call reassigns it to a
 * freshly opened connection before using it, so one instance should not run two calls at once.
 */
public class GenerateTrackingTable {
    /**
     * Runs only through onCreate, and IF NOT EXISTS leaves an existing table and its rows
     * untouched. record_id is the only key, so duplicate generate_id values and repeated form rows
     * are allowed. Dates are kept as text. The window queries in getGenerateTrackingList cut them
     * apart as dd-MM-yyyy, and getAllReady writes today's date in that layout. The submission date
     * lives in the column spelled submition_date, which the readers and insertSingleTable use
     * under that name.
     */
    private static String CREATE_GENERATE_TRACKING_TABLE = "CREATE TABLE IF NOT EXISTS tracking_generate_table ( record_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "generate_id VARCHAR ,"
            + "user_id VARCHAR ,"
            + "project_id VARCHAR ,"
            + "activity_id VARCHAR ,"
            + "subject_id VARCHAR ,"
            + "stakeholder_id VARCHAR ,"
            + "stakeholder_nid VARCHAR ,"
            + "collector_id VARCHAR ,"
            + "inactive_based_on VARCHAR ,"
            + "form_id VARCHAR , "
            + "form_name VARCHAR , "
            + "form_key VARCHAR , "
            + "form_description VARCHAR , "
            + "form_type VARCHAR , "
            + "project_role_type VARCHAR , "
            + "form_question_type VARCHAR , "
            + "schedule_date VARCHAR ,"
            + "submition_date VARCHAR ,"
            + "view_status VARCHAR ,"
            + "form_startdate VARCHAR , "
            + "form_enddate VARCHAR , "
            + "is_synced VARCHAR , "
            + "tracking_form_status VARCHAR , "
            + "missed_status VARCHAR , "
            + "created_on VARCHAR ) ";

    /**
     * A null value marks wrapped mode: each method tests it to decide whether to open a connection
     * at the start and close it at the end.
     */
    private DbHelper dbHelper;
    /**
     * Holds the caller's handle in wrapped mode, and in helper mode the connection opened by the
     * current call, which is closed again before the call returns.
     */
    private SQLiteDatabase myDatabase;
    private Context context;

    /**
     * Helper mode: myDatabase stays null here and is only set when a method asks the helper for a
     * readable or writable database.
     */
    public GenerateTrackingTable(Context context) {
        this.context = context;
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Wrapped mode: dbHelper stays null, so the methods that test it neither open nor close this
     * handle, and the caller must keep it open for as long as the instance is used.
     */
    public GenerateTrackingTable(SQLiteDatabase db){
        this.myDatabase = db;
    }


    /**
     * Static so it can run on a database before any instance exists. Repeating it is harmless
     * because of IF NOT EXISTS in the statement.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_GENERATE_TRACKING_TABLE);
    }

    /**
     * Removes every row for the user and subject, whatever their project, activity, stakeholder or
     * status. An exception from delete is printed and swallowed, so the caller cannot tell a
     * failure from a delete that matched nothing. The connection is still closed afterwards.
     */
    public void deleteAll(String user_id, String subject_id) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        try {
            myDatabase.delete("tracking_generate_table", "user_id=? AND subject_id=?", new String[]{user_id, subject_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Returns only rows with tracking_form_status 'active', one per form_id because of GROUP BY.
     * With SELECT * and no aggregate, SQLite takes the other columns of each group from one of its
     * rows without a fixed choice. The groups are then sorted by stakeholder_nid descending. That
     * column is text, so "9" sorts ahead of "10". An empty list comes back when nothing matches.
     */
    public List<GenerateTrackingModel> getAllGenerateTracking(String userId, String projectId, String activityId, String subjectId, String stakeholderId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        List<GenerateTrackingModel> trackingModels = new ArrayList<>();
        String selectQuery = "SELECT * FROM tracking_generate_table " + "WHERE user_id=?" + " AND project_id=?" + " AND activity_id=?" + " AND " +
                "subject_id=?" + " AND " + "stakeholder_id=?" + " AND " + "tracking_form_status='active' GROUP BY form_id ORDER BY stakeholder_nid DESC ";
        // String.valueOf turns a null argument into the text "null" instead of passing a null bind
        // value, which rawQuery rejects. A null id therefore matches only rows that store the
        // literal text "null".
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(userId), String.valueOf(projectId),
                String.valueOf(activityId), String.valueOf(subjectId), String.valueOf(stakeholderId)});

        // There is no catch here, so a failure while reading propagates to the caller, but the
        // finally block still closes the cursor and, in helper mode, the connection.
        try {
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            // moveToFirst has already placed the cursor on row one, so the do-while reads it
            // before advancing. The loop stops once moveToNext further down pushes the cursor past
            // the last row.
            do {
                GenerateTrackingModel model = new GenerateTrackingModel();

                //Fetch generate id
                String generate_id_pointer = cursor.getString(cursor.getColumnIndex("generate_id"));
                // getColumnIndex finds each name because SELECT * returns every column of the
                // table. A missing name would give -1, and getString would then fail.
                model.generate_id = generate_id_pointer;

                String stakeholder_nid_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_nid"));
                model.stakeholder_nid = stakeholder_nid_pointer;

                String stakeholder_id_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                model.stakeholder_id = stakeholder_id_pointer;

                //Fetch form id
                String form_id_pointer = cursor.getString(cursor.getColumnIndex("form_id"));
                model.form_id = form_id_pointer;

                //Fetch form name
                String form_name_pointer = cursor.getString(cursor.getColumnIndex("form_name"));
                model.form_name = form_name_pointer;

                //Fetch form key
                String form_key_pointer = cursor.getString(cursor.getColumnIndex("form_key"));
                model.form_key = form_key_pointer;

                //Fetch form description
                String form_description_pointer = cursor.getString(cursor.getColumnIndex("form_description"));
                model.form_description = form_description_pointer;

                //Fetch form type
                String form_type_pointer = cursor.getString(cursor.getColumnIndex("form_type"));
                model.form_type = form_type_pointer;

                //Fetch project rol type
                String project_type_pointer = cursor.getString(cursor.getColumnIndex("project_role_type"));
                model.project_role_type = project_type_pointer;

                //Fetch form question type
                String form_question_type_pointer = cursor.getString(cursor.getColumnIndex("form_question_type"));
                model.form_question_type = form_question_type_pointer;

                //Fetch subject
                String subject_pointer = cursor.getString(cursor.getColumnIndex("subject_id"));
                // The subject_id column goes into model.subject here and in the other readers,
                // except getGenerateTrackingListByUserId, which fills model.subject_id instead.
                model.subject = subject_pointer;

                //Fetch start date
                String start_date_pointer = cursor.getString(cursor.getColumnIndex("form_startdate"));
                model.start_date = start_date_pointer;

                //Fetch enddate
                String end_date_pointer = cursor.getString(cursor.getColumnIndex("form_enddate"));
                model.end_date = end_date_pointer;

                //Fetch status
                String form_status_pointer = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                // Because of the WHERE clause this is always the text 'active' in this method.
                model.form_status = form_status_pointer;

                //Fetch view status
                String view_status_pointer = cursor.getString(cursor.getColumnIndex("view_status"));
                model.view_status = view_status_pointer;


                //Fetch schedule date
                String schedule_date_pointer = cursor.getString(cursor.getColumnIndex("schedule_date"));
                model.schedule_date = schedule_date_pointer;

                //Fetch submission date
                String submission_date_pointer = cursor.getString(cursor.getColumnIndex("submition_date"));
                // The model field is spelled submission_date but the column is submition_date, so
                // both spellings must be kept when changing either side.
                model.submission_date = submission_date_pointer;

                //Fetch collector id
                String collector_id_pointer = cursor.getString(cursor.getColumnIndex("collector_id"));
                model.collector_id = collector_id_pointer;

                //Fetch inactive_based_on
                String inactive_based_on_pointer = cursor.getString(cursor.getColumnIndex("inactive_based_on"));
                model.inactive_based_on = inactive_based_on_pointer;

                //Fetch missed_status
                String missed_status = cursor.getString(cursor.getColumnIndex("missed_status"));
                model.missed_status = missed_status;

                //Fetch Created On
                String createdOn_status = cursor.getString(cursor.getColumnIndex("created_on"));
                model.created_on = createdOn_status;

                //Add the object into list
                trackingModels.add(model);

                // The advance is at the end of the body and the test sits in the while, so a
                // single-row cursor runs the body once and then stops.
                cursor.moveToNext();
            } while (!cursor.isAfterLast());
        }
        } finally {
            // Runs on success and on failure, so the cursor is released even when mapping a row
            // throws.
            if (cursor != null) {
                cursor.close();
            }
            // Only helper mode closes the connection. In wrapped mode the caller's handle stays
            // open.
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return trackingModels;
    }

    /**
     * Uses the same five filters as getAllGenerateTracking but has no status condition, so it
     * returns rows of any status, still one per form_id. Groups are ordered by record_id
     * descending, so the group whose chosen row was inserted last comes first. The subjectName
     * argument is matched against subject_id.
     */
    public List<GenerateTrackingModel> getAllGenerateTrackingStakeHolder(String userId, String projectid, String activityId, String subjectName, String stakeholderId) {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();

        List<GenerateTrackingModel> trackingModels = new ArrayList<>();

        // Spaces between the fragments keep the concatenated SQL valid. Removing the leading space
        // before WHERE or GROUP would merge words into one token.
        String selectQuery = "SELECT * FROM " + "tracking_generate_table" + " WHERE " + "user_id= ?" + " AND "
                + "project_id=?" + " AND " + "activity_id=?" + " AND "
                + "subject_id=?" + " AND " + "stakeholder_id=?"
                + " GROUP BY form_id ORDER BY record_id DESC ";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(userId), String.valueOf(projectid),
                String.valueOf(activityId), String.valueOf(subjectName), String.valueOf(stakeholderId)});
        // Unlike getAllGenerateTracking, this block catches exceptions, so a failure partway
        // through returns the rows gathered so far rather than throwing.
        try {
            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GenerateTrackingModel model = new GenerateTrackingModel();
                    //Fetch generate id
                    String generate_id_pointer = cursor.getString(cursor.getColumnIndex("generate_id"));
                    model.generate_id = generate_id_pointer;

                    String stakeholder_nid_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_nid"));
                    model.stakeholder_nid = stakeholder_nid_pointer;

                    //Fetch stakeholder id
                    String stakeholder_id_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    model.stakeholder_id = stakeholder_id_pointer;

                    //Fetch form id
                    String form_id_pointer = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.form_id = form_id_pointer;

                    //Fetch form name
                    String form_name_pointer = cursor.getString(cursor.getColumnIndex("form_name"));
                    model.form_name = form_name_pointer;

                    //Fetch form key
                    String form_key_pointer = cursor.getString(cursor.getColumnIndex("form_key"));
                    model.form_key = form_key_pointer;

                    //Fetch form description
                    String form_description_pointer = cursor.getString(cursor.getColumnIndex("form_description"));
                    model.form_description = form_description_pointer;

                    //Fetch form type
                    String form_type_pointer = cursor.getString(cursor.getColumnIndex("form_type"));
                    model.form_type = form_type_pointer;

                    //Fetch role type
                    String project_type_pointer = cursor.getString(cursor.getColumnIndex("project_role_type"));
                    model.project_role_type = project_type_pointer;

                    //Fetch form question type
                    String form_question_type_pointer = cursor.getString(cursor.getColumnIndex("form_question_type"));
                    model.form_question_type = form_question_type_pointer;

                    //Fetch subject
                    String subject_pointer = cursor.getString(cursor.getColumnIndex("subject_id"));
                    model.subject = subject_pointer;

                    //Fetch start date
                    String start_date_pointer = cursor.getString(cursor.getColumnIndex("form_startdate"));
                    model.start_date = start_date_pointer;

                    //Fetch end date
                    String end_date_pointer = cursor.getString(cursor.getColumnIndex("form_enddate"));
                    model.end_date = end_date_pointer;

                    //Fetch status
                    String form_status_pointer = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    model.form_status = form_status_pointer;

                    //Fetch view status
                    String view_status_pointer = cursor.getString(cursor.getColumnIndex("view_status"));
                    model.view_status = view_status_pointer;

                    //Fetch schedule date
                    String schedule_date_pointer = cursor.getString(cursor.getColumnIndex("schedule_date"));
                    model.schedule_date = schedule_date_pointer;

                    //Fetch submission date
                    String submission_date_pointer = cursor.getString(cursor.getColumnIndex("submition_date"));
                    model.submission_date = submission_date_pointer;

                    //Fetch collector id
                    String collector_id_pointer = cursor.getString(cursor.getColumnIndex("collector_id"));
                    model.collector_id = collector_id_pointer;

                    //Fetch inactive_based_on
                    String inactive_based_on_pointer = cursor.getString(cursor.getColumnIndex("inactive_based_on"));
                    model.inactive_based_on = inactive_based_on_pointer;

                    //Fetch missed_status
                    String missed_status = cursor.getString(cursor.getColumnIndex("missed_status"));
                    model.missed_status = missed_status;

                    //Fetch Created On
                    String createdOn_status = cursor.getString(cursor.getColumnIndex("created_on"));
                    model.created_on = createdOn_status;

                    //Add the object into list
                    trackingModels.add(model);

                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
        } catch (Exception ex) {
            // Only the stack trace is printed, so the caller gets a list that may be short with no
            // sign of the failure.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return trackingModels;
    }


    /**
     * Reports whether any row for this user, stakeholder and form has a schedule_date equal to
     * today's date. Project, activity and subject are not part of the match, so a row under any of
     * them counts. It returns false when nothing matches.
     */
    public boolean getAllReady(String user_id, String stakeholder_id, String form_id) {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        boolean flag = false;
        // Today's date comes from the device clock and default time zone, unlike the window
        // queries, which compare against SQLite's UTC current_date.
        Date date = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTime(date);
        // The pattern gives a two-digit day, a two-digit month and a four-digit year joined by
        // hyphens. The match is exact text, so a row stored without leading zeros never equals it.
        String currentDate = DateFormat.format("dd-MM-yyyy", cal).toString();
        Cursor cursor = myDatabase.query("tracking_generate_table", null, "user_id=? AND stakeholder_id =? AND schedule_date =? AND form_id =? ",
                new String[]{user_id, stakeholder_id, currentDate, form_id}, null, null, null, null);

        // Both this branch and the fall-through close the cursor and, in helper mode, the
        // connection, so the early return changes only the value returned, not the cleanup.
        if (cursor != null && cursor.getCount() > 0) {
            // this form is already scheduled for today
            flag = true;
            cursor.close();
            if (dbHelper != null) {
                myDatabase.close();
            }
            return flag;
        }
        cursor.close();
        if (dbHelper != null) {
            myDatabase.close();
        }
        // Reached only when no row matched, so flag is still false.
        return flag;
    }

    /**
     * Filters on user, project, activity, subject and stakeholder, and the form_id argument takes
     * no part in the selection. The row returned can therefore belong to any form of that
     * stakeholder. The result is null when nothing matches.
     */
    public GenerateTrackingModel getGenerateTracking(String user_id, String project_id, String activity_id, String subject, String stakeholder_id, String form_id) {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        GenerateTrackingModel model = null;
        Cursor cursor = myDatabase.query("tracking_generate_table", null, "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND stakeholder_id =? ",
                new String[]{user_id, project_id, activity_id, subject, stakeholder_id}, null, null, null, null);

        // moveToLast picks the final row of the result. With no ORDER BY, which row that is
        // follows SQLite's own result order. If the cursor is empty, model stays null.
        if (cursor != null && cursor.moveToLast()) {
            model = new GenerateTrackingModel();
            String generate_id_pointer = cursor.getString(cursor.getColumnIndex("generate_id"));
            model.generate_id = generate_id_pointer;

            String stakeholder_nid_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_nid"));
            model.stakeholder_nid = stakeholder_nid_pointer;

            String stakeholder_id_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            model.stakeholder_id = stakeholder_id_pointer;

            String form_id_pointer = cursor.getString(cursor.getColumnIndex("form_id"));
            model.form_id = form_id_pointer;

            String form_name_pointer = cursor.getString(cursor.getColumnIndex("form_name"));
            model.form_name = form_name_pointer;

            String form_key_pointer = cursor.getString(cursor.getColumnIndex("form_key"));
            model.form_key = form_key_pointer;

            String form_description_pointer = cursor.getString(cursor.getColumnIndex("form_description"));
            model.form_description = form_description_pointer;

            String form_type_pointer = cursor.getString(cursor.getColumnIndex("form_type"));
            model.form_type = form_type_pointer;

            String project_type_pointer = cursor.getString(cursor.getColumnIndex("project_role_type"));
            model.project_role_type = project_type_pointer;

            String form_question_type_pointer = cursor.getString(cursor.getColumnIndex("form_question_type"));
            model.form_question_type = form_question_type_pointer;

            String subject_pointer = cursor.getString(cursor.getColumnIndex("subject_id"));
            model.subject = subject_pointer;

            String start_date_pointer = cursor.getString(cursor.getColumnIndex("form_startdate"));
            model.start_date = start_date_pointer;

            String end_date_pointer = cursor.getString(cursor.getColumnIndex("form_enddate"));
            model.end_date = end_date_pointer;

            String form_status_pointer = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
            model.form_status = form_status_pointer;

            String view_status_pointer = cursor.getString(cursor.getColumnIndex("view_status"));
            model.view_status = view_status_pointer;

            String schedule_date_pointer = cursor.getString(cursor.getColumnIndex("schedule_date"));
            model.schedule_date = schedule_date_pointer;

            String submission_date_pointer = cursor.getString(cursor.getColumnIndex("submition_date"));
            model.submission_date = submission_date_pointer;

            String collector_id_pointer = cursor.getString(cursor.getColumnIndex("collector_id"));
            model.collector_id = collector_id_pointer;

            //Fetch inactive_based_on
            String inactive_based_on_pointer = cursor.getString(cursor.getColumnIndex("inactive_based_on"));
            model.inactive_based_on = inactive_based_on_pointer;

            //Fetch missed_status
            String missed_status = cursor.getString(cursor.getColumnIndex("missed_status"));
            model.missed_status = missed_status;

            //Fetch Created On
            String createdOn_status = cursor.getString(cursor.getColumnIndex("created_on"));
            model.created_on = createdOn_status;

        }
        // Cleanup runs after the if block whether or not a row was found. It is not in a finally,
        // so it is skipped if reading a column throws.
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
        return model;
    }

    /**
     * Adds form_id to the selection of getGenerateTracking, so it returns the last row of that one
     * form for the stakeholder. It returns null when the form has no row.
     */
    public GenerateTrackingModel getGenerateTrackingByFormId(String user_id, String project_id, String activity_id, String subject, String stakeholder_id, String form_id) {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        GenerateTrackingModel model = null;
        Cursor cursor = myDatabase.query("tracking_generate_table", null, "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND stakeholder_id =? AND form_id =? ",
                new String[]{user_id, project_id, activity_id, subject, stakeholder_id, form_id}, null, null, null, null);

        // When several rows share these six values, for example the same form generated on
        // different dates, only the last one in result order is mapped.
        if (cursor != null && cursor.moveToLast()) {
            model = new GenerateTrackingModel();
            //Fetch generate id
            String generate_id_pointer = cursor.getString(cursor.getColumnIndex("generate_id"));
            model.generate_id = generate_id_pointer;

            String stakeholder_nid_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_nid"));
            model.stakeholder_nid = stakeholder_nid_pointer;

            String stakeholder_id_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            model.stakeholder_id = stakeholder_id_pointer;

            String form_id_pointer = cursor.getString(cursor.getColumnIndex("form_id"));
            model.form_id = form_id_pointer;

            String form_name_pointer = cursor.getString(cursor.getColumnIndex("form_name"));
            model.form_name = form_name_pointer;

            String form_key_pointer = cursor.getString(cursor.getColumnIndex("form_key"));
            model.form_key = form_key_pointer;

            String form_description_pointer = cursor.getString(cursor.getColumnIndex("form_description"));
            model.form_description = form_description_pointer;

            String form_type_pointer = cursor.getString(cursor.getColumnIndex("form_type"));
            model.form_type = form_type_pointer;

            String project_type_pointer = cursor.getString(cursor.getColumnIndex("project_role_type"));
            model.project_role_type = project_type_pointer;

            String form_question_type_pointer = cursor.getString(cursor.getColumnIndex("form_question_type"));
            model.form_question_type = form_question_type_pointer;

            String subject_pointer = cursor.getString(cursor.getColumnIndex("subject_id"));
            model.subject = subject_pointer;

            String start_date_pointer = cursor.getString(cursor.getColumnIndex("form_startdate"));
            model.start_date = start_date_pointer;

            String end_date_pointer = cursor.getString(cursor.getColumnIndex("form_enddate"));
            model.end_date = end_date_pointer;

            String form_status_pointer = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
            model.form_status = form_status_pointer;

            String view_status_pointer = cursor.getString(cursor.getColumnIndex("view_status"));
            model.view_status = view_status_pointer;

            String schedule_date_pointer = cursor.getString(cursor.getColumnIndex("schedule_date"));
            model.schedule_date = schedule_date_pointer;

            String submission_date_pointer = cursor.getString(cursor.getColumnIndex("submition_date"));
            model.submission_date = submission_date_pointer;

            String collector_id_pointer = cursor.getString(cursor.getColumnIndex("collector_id"));
            model.collector_id = collector_id_pointer;

            //Fetch inactive_based_on
            String inactive_based_on_pointer = cursor.getString(cursor.getColumnIndex("inactive_based_on"));
            model.inactive_based_on = inactive_based_on_pointer;

            //Fetch missed_status
            String missed_status = cursor.getString(cursor.getColumnIndex("missed_status"));
            model.missed_status = missed_status;

            //Fetch Created On
            String createdOn_status = cursor.getString(cursor.getColumnIndex("created_on"));
            model.created_on = createdOn_status;

        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
        return model;
    }


    /**
     * Returns rows whose schedule window covers today, across all stakeholders of the subject.
     * There is no ORDER BY, and unlike the stakeholder overload this variant applies no sort.
     * Errors are printed and swallowed, so an empty list can mean no match or a failed query.
     */
    public List<GenerateTrackingModel> getGenerateTrackingList(String userId, String projectId, String activityId, String subject, String status) {
        List<GenerateTrackingModel> trackingModels = new ArrayList<>();
        String trackingSql;
        GenerateTrackingModel trackingModel;
        Cursor cursor = null;
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        try {
            // Stored dates are dd-MM-yyyy text, so they are rebuilt as yyyy-MM-dd before DATE()
            // can read them. The year is characters 7 to 10, the month 4 to 5 and the day 1 to 2.
            // A row matches while its schedule date is on or before today and its end date is on
            // or after today. SQLite's current_date is the UTC date, so near midnight the matching
            // day can differ from the device's local day. Rows are matched on status, project,
            // activity, subject and user, for every stakeholder.
            trackingSql = "Select * from  tracking_generate_table where DATE (substr(schedule_date,7,4)||'-'||substr(schedule_date,4,2)||'-'||substr(schedule_date,1,2)) <= current_date and DATE(substr(form_enddate,7,4)||'-'||substr(form_enddate,4,2)||'-'||substr(form_enddate,1,2)) >= current_date and tracking_form_status=? and project_id=? and activity_id=? and subject_id=? and user_id=?";
            // Bind values follow the order of the placeholders in trackingSql: status first
            // because tracking_form_status=? is the first placeholder. A date stored as d-M-yyyy,
            // without leading zeros, gives misplaced substrings, DATE returns NULL, and the
            // comparison fails, so that row is never listed.
            cursor = myDatabase.rawQuery(trackingSql, new String[]{status, projectId, activityId, subject, userId});
            // The body runs for the row moveToFirst selected, and moveToNext in the while
            // condition both advances the cursor and ends the loop on the last row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    trackingModel = new GenerateTrackingModel();
                    //Fetch generate id
                    String generate_id_pointer = cursor.getString(cursor.getColumnIndex("generate_id"));
                    trackingModel.generate_id = generate_id_pointer;

                    String stakeholder_nid_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_nid"));
                    trackingModel.stakeholder_nid = stakeholder_nid_pointer;

                    String stakeholder_id_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    trackingModel.stakeholder_id = stakeholder_id_pointer;

                    String form_id_pointer = cursor.getString(cursor.getColumnIndex("form_id"));
                    trackingModel.form_id = form_id_pointer;

                    String form_name_pointer = cursor.getString(cursor.getColumnIndex("form_name"));
                    trackingModel.form_name = form_name_pointer;

                    String form_key_pointer = cursor.getString(cursor.getColumnIndex("form_key"));
                    trackingModel.form_key = form_key_pointer;

                    String form_description_pointer = cursor.getString(cursor.getColumnIndex("form_description"));
                    trackingModel.form_description = form_description_pointer;

                    String form_type_pointer = cursor.getString(cursor.getColumnIndex("form_type"));
                    trackingModel.form_type = form_type_pointer;

                    String project_type_pointer = cursor.getString(cursor.getColumnIndex("project_role_type"));
                    trackingModel.project_role_type = project_type_pointer;

                    String form_question_type_pointer = cursor.getString(cursor.getColumnIndex("form_question_type"));
                    trackingModel.form_question_type = form_question_type_pointer;

                    String subject_pointer = cursor.getString(cursor.getColumnIndex("subject_id"));
                    trackingModel.subject = subject_pointer;

                    String start_date_pointer = cursor.getString(cursor.getColumnIndex("form_startdate"));
                    trackingModel.start_date = start_date_pointer;

                    String end_date_pointer = cursor.getString(cursor.getColumnIndex("form_enddate"));
                    trackingModel.end_date = end_date_pointer;

                    String form_status_pointer = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    trackingModel.form_status = form_status_pointer;

                    String view_status_pointer = cursor.getString(cursor.getColumnIndex("view_status"));
                    trackingModel.view_status = view_status_pointer;

                    String schedule_date_pointer = cursor.getString(cursor.getColumnIndex("schedule_date"));
                    trackingModel.schedule_date = schedule_date_pointer;

                    String submission_date_pointer = cursor.getString(cursor.getColumnIndex("submition_date"));
                    trackingModel.submission_date = submission_date_pointer;

                    String collector_id_pointer = cursor.getString(cursor.getColumnIndex("collector_id"));
                    trackingModel.collector_id = collector_id_pointer;

                    //Fetch inactive_based_on
                    String inactive_based_on_pointer = cursor.getString(cursor.getColumnIndex("inactive_based_on"));
                    trackingModel.inactive_based_on = inactive_based_on_pointer;

                    //Fetch missed_status
                    String missed_status = cursor.getString(cursor.getColumnIndex("missed_status"));
                    trackingModel.missed_status = missed_status;

                    //Fetch Created On
                    String createdOn_status = cursor.getString(cursor.getColumnIndex("created_on"));
                    trackingModel.created_on = createdOn_status;

                    // A new model is created for each row, so the list never holds the same object
                    // twice.
                    trackingModels.add(trackingModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // The exception is printed and the rows gathered so far are still returned through the
            // finally block.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return trackingModels;
    }

    /**
     * The stakeholder_nID argument is bound to the stakeholder_id column, not to stakeholder_nid.
     */
    public List<GenerateTrackingModel> getGenerateTrackingList(String user_id, String projectId, String activityId, String subject, String trakingStatus, String stakeholder_nID) {
        List<GenerateTrackingModel> trackingModels = new ArrayList<>();
        String trackingSql;
        GenerateTrackingModel trackingModel;
        Cursor cursor = null;
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        try {
            // Same date rebuild and window as the five-argument overload. A row whose
            // schedule_date or form_enddate is not in dd-MM-yyyy form gets a NULL DATE value and
            // is left out.
            trackingSql = "Select * from  tracking_generate_table where DATE (substr(schedule_date,7,4)||'-'||substr(schedule_date,4,2)||'-'||substr(schedule_date,1,2)) <= current_date and DATE(substr(form_enddate,7,4)||'-'||substr(form_enddate,4,2)||'-'||substr(form_enddate,1,2)) >= current_date and tracking_form_status=? and project_id=? and activity_id=? and subject_id=? and user_id=? and stakeholder_id=? ORDER BY record_id DESC ";

            // This runs trackingSql with the same window and filters as the five-argument
            // overload, binding status, project, activity, subject and user in that order, and
            // keeps to the one stakeholder. Results come back newest record first because of
            // ORDER BY record_id DESC.
            cursor = myDatabase.rawQuery(trackingSql, new String[]{trakingStatus, projectId, activityId, subject, user_id, stakeholder_nID});
            // Row reading is identical to the five-argument overload, and each row becomes its own
            // model.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    trackingModel = new GenerateTrackingModel();
                    //Fetch generate id
                    String generate_id_pointer = cursor.getString(cursor.getColumnIndex("generate_id"));
                    trackingModel.generate_id = generate_id_pointer;

                    String stakeholder_nid_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_nid"));
                    trackingModel.stakeholder_nid = stakeholder_nid_pointer;

                    String stakeholder_id_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    trackingModel.stakeholder_id = stakeholder_id_pointer;

                    String form_id_pointer = cursor.getString(cursor.getColumnIndex("form_id"));
                    trackingModel.form_id = form_id_pointer;

                    String form_name_pointer = cursor.getString(cursor.getColumnIndex("form_name"));
                    trackingModel.form_name = form_name_pointer;

                    String form_key_pointer = cursor.getString(cursor.getColumnIndex("form_key"));
                    trackingModel.form_key = form_key_pointer;

                    String form_description_pointer = cursor.getString(cursor.getColumnIndex("form_description"));
                    trackingModel.form_description = form_description_pointer;

                    String form_type_pointer = cursor.getString(cursor.getColumnIndex("form_type"));
                    trackingModel.form_type = form_type_pointer;

                    String project_type_pointer = cursor.getString(cursor.getColumnIndex("project_role_type"));
                    trackingModel.project_role_type = project_type_pointer;

                    String form_question_type_pointer = cursor.getString(cursor.getColumnIndex("form_question_type"));
                    trackingModel.form_question_type = form_question_type_pointer;

                    String subject_pointer = cursor.getString(cursor.getColumnIndex("subject_id"));
                    trackingModel.subject = subject_pointer;

                    String start_date_pointer = cursor.getString(cursor.getColumnIndex("form_startdate"));
                    trackingModel.start_date = start_date_pointer;

                    String end_date_pointer = cursor.getString(cursor.getColumnIndex("form_enddate"));
                    trackingModel.end_date = end_date_pointer;

                    String form_status_pointer = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    trackingModel.form_status = form_status_pointer;

                    String view_status_pointer = cursor.getString(cursor.getColumnIndex("view_status"));
                    trackingModel.view_status = view_status_pointer;

                    String schedule_date_pointer = cursor.getString(cursor.getColumnIndex("schedule_date"));
                    trackingModel.schedule_date = schedule_date_pointer;

                    String submission_date_pointer = cursor.getString(cursor.getColumnIndex("submition_date"));
                    trackingModel.submission_date = submission_date_pointer;

                    String collector_id_pointer = cursor.getString(cursor.getColumnIndex("collector_id"));
                    trackingModel.collector_id = collector_id_pointer;

                    //Fetch inactive_based_on
                    String inactive_based_on_pointer = cursor.getString(cursor.getColumnIndex("inactive_based_on"));
                    trackingModel.inactive_based_on = inactive_based_on_pointer;

                    //Fetch missed_status
                    String missed_status = cursor.getString(cursor.getColumnIndex("missed_status"));
                    trackingModel.missed_status = missed_status;

                    //Fetch Created On
                    String createdOn_status = cursor.getString(cursor.getColumnIndex("created_on"));
                    trackingModel.created_on = createdOn_status;

                    trackingModels.add(trackingModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // As in the overload, failures are printed and the partial list is returned after
            // cleanup.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return trackingModels;
    }

    /**
     * Returns every row of the user whose is_synced text is exactly "0", with no date, status or
     * project filter. Rows with "1" or NULL there are left out. This is the only reader that fills
     * project_id, activity_id and subject_id on the model, which lets a caller locate each row
     * outside its usual filter context.
     */
    public List<GenerateTrackingModel> getGenerateTrackingListByUserId(String user_id) {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();
        List<GenerateTrackingModel> trackingModels = new ArrayList<>();
        // The "0" marker is what updateStatus, updateStatusSchedule and updateStakeHolderNid
        // write, and updateGenerateId moves a row to "1", which drops it from this list.
        Cursor cursor = myDatabase.query("tracking_generate_table", null, "user_id =? AND is_synced =? ", new String[]{user_id, "0"}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                GenerateTrackingModel trackingModel = new GenerateTrackingModel();
                //Fetch generate id
                String generate_id_pointer = cursor.getString(cursor.getColumnIndex("generate_id"));
                trackingModel.generate_id = generate_id_pointer;

                String stakeholder_nid_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_nid"));
                trackingModel.stakeholder_nid = stakeholder_nid_pointer;

                String stakeholder_id_pointer = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                trackingModel.stakeholder_id = stakeholder_id_pointer;

                String form_id_pointer = cursor.getString(cursor.getColumnIndex("form_id"));
                trackingModel.form_id = form_id_pointer;

                String form_name_pointer = cursor.getString(cursor.getColumnIndex("form_name"));
                trackingModel.form_name = form_name_pointer;

                String form_key_pointer = cursor.getString(cursor.getColumnIndex("form_key"));
                trackingModel.form_key = form_key_pointer;

                String form_description_pointer = cursor.getString(cursor.getColumnIndex("form_description"));
                trackingModel.form_description = form_description_pointer;

                String form_type_pointer = cursor.getString(cursor.getColumnIndex("form_type"));
                trackingModel.form_type = form_type_pointer;

                String project_type_pointer = cursor.getString(cursor.getColumnIndex("project_role_type"));
               trackingModel.project_role_type = project_type_pointer;

                String form_question_type_pointer = cursor.getString(cursor.getColumnIndex("form_question_type"));
                trackingModel.form_question_type = form_question_type_pointer;

                String subject_pointer = cursor.getString(cursor.getColumnIndex("subject_id"));
                // Here the subject goes into subject_id, while the other readers set
                // model.subject. Code consuming this list must read subject_id.
                trackingModel.subject_id = subject_pointer;

                String activity_id_pointer = cursor.getString(cursor.getColumnIndex("activity_id"));
                // Only this reader copies activity_id and project_id, because its query does not
                // fix them to known values.
                trackingModel.activity_id = activity_id_pointer;

                String project_id_pointer = cursor.getString(cursor.getColumnIndex("project_id"));
                trackingModel.project_id = project_id_pointer;

                String start_date_pointer = cursor.getString(cursor.getColumnIndex("form_startdate"));
                trackingModel.start_date = start_date_pointer;

                String end_date_pointer = cursor.getString(cursor.getColumnIndex("form_enddate"));
                trackingModel.end_date = end_date_pointer;

                String form_status_pointer = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                trackingModel.form_status = form_status_pointer;

                String view_status_pointer = cursor.getString(cursor.getColumnIndex("view_status"));
               trackingModel.view_status = view_status_pointer;

                String schedule_date_pointer = cursor.getString(cursor.getColumnIndex("schedule_date"));
               trackingModel.schedule_date = schedule_date_pointer;

                String submission_date_pointer = cursor.getString(cursor.getColumnIndex("submition_date"));
               trackingModel.submission_date = submission_date_pointer;

                String collector_id_pointer = cursor.getString(cursor.getColumnIndex("collector_id"));
               trackingModel.collector_id = collector_id_pointer;

                //Fetch inactive_based_on
                String inactive_based_on_pointer = cursor.getString(cursor.getColumnIndex("inactive_based_on"));
               trackingModel.inactive_based_on = inactive_based_on_pointer;

                //Fetch missed_status
                String missed_status = cursor.getString(cursor.getColumnIndex("missed_status"));
               trackingModel.missed_status = missed_status;

                //Fetch Created On
                String createdOn_status = cursor.getString(cursor.getColumnIndex("created_on"));
                trackingModel.created_on = createdOn_status;

                trackingModels.add(trackingModel);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDatabase.close();
        }
        return trackingModels;
    }

    /**
     * Returns the largest generate_id read as a number, or 0 when nothing can be read. Any
     * exception is printed, the connection is closed in helper mode, and 0 is returned.
     */
    public int getMaxGenerateId() {
        if (dbHelper != null)
            myDatabase = dbHelper.getReadableDatabase();

        // CAST compares ids as numbers. With ids "9" and "10", text MAX would give "9", but the
        // cast gives 10. Text without leading digits casts to 0.
        String selectQuery = "SELECT MAX(CAST(generate_id AS INT )) AS generate_id FROM tracking_generate_table";

        try {
            int qReadPointer = 0;
            Cursor cursor = myDatabase.rawQuery(selectQuery, null);
            if (cursor != null) {
                try {
                    // An aggregate without GROUP BY always yields one row, so this count is 1 even
                    // for an empty table, where MAX produces NULL.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        qReadPointer = cursor.getInt(cursor.getColumnIndex("generate_id"));
                        // Logs the value read through Log.e, the error channel, whatever value it
                        // is.
                        Log.e("question pointer", "question pointer" + qReadPointer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();

            if (dbHelper != null) {
                myDatabase.close();
            }
            // 0 doubles as "no ids yet" and as "read failed", so callers cannot tell the two
            // apart.
            return qReadPointer;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (dbHelper != null) {
                myDatabase.close();
            }
            return 0;
        }
    }

    /**
     * Returns the view_status of the first row for this user and stakeholder with the given status
     * and a schedule_date equal to CommonUtils.getDateFormate of the current time in milliseconds.
     * It returns an empty string when no row matches. This method opens and closes the connection
     * through dbHelper without the null test the other methods use.
     */
    public String getStatus(String user_id, String stakeholder_id, String form_status) {
        myDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = myDatabase.query("tracking_generate_table", null, "user_id=? AND stakeholder_id =? AND schedule_date =? AND tracking_form_status =? ",
                new String[]{user_id, stakeholder_id, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())), form_status}, null, null, null, null);

        String status_pointer = "";
        // The count check and moveToFirst together guard the read, so status_pointer keeps its ""
        // default when the query is empty.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                status_pointer = cursor.getString(cursor.getColumnIndex("view_status"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        myDatabase.close();
        return status_pointer;
    }

    /**
     * Inserts one row built from the model plus the given user, project, activity and sync flag. A
     * null model still opens and commits an empty transaction. form_status must be non-null
     * because it is compared with equalsIgnoreCase.
     */
    public void insertSingleTable(GenerateTrackingModel generate_tracking, String userId, String projectId, String activityId,String isSynced) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        // Starts an IMMEDIATE-mode transaction around the single insert, which is committed or
        // rolled back as a unit.
        myDatabase.beginTransactionNonExclusive();
        if (generate_tracking != null) {

            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", generate_tracking.subject);
            values.put("stakeholder_id", generate_tracking.stakeholder_id);
            values.put("stakeholder_nid", generate_tracking.stakeholder_nid);
            // A null or empty generate_id is replaced with the current epoch time in whole
            // seconds, as text. Two such inserts within the same second therefore get the same id.
            values.put("generate_id", generate_tracking.generate_id != null && !generate_tracking.generate_id.equalsIgnoreCase("") ? generate_tracking.generate_id : String.valueOf(System.currentTimeMillis() / 1000L));
            values.put("collector_id", generate_tracking.collector_id);
            values.put("inactive_based_on", generate_tracking.inactive_based_on);
            values.put("form_id", generate_tracking.form_id);
            values.put("form_name", generate_tracking.form_name);
            values.put("form_key", generate_tracking.form_key);
            values.put("form_description", generate_tracking.form_description);
            values.put("form_type", generate_tracking.form_type);
            values.put("project_role_type", generate_tracking.project_role_type);
            values.put("form_question_type", generate_tracking.form_question_type);
            values.put("schedule_date", generate_tracking.schedule_date);
            values.put("submition_date", generate_tracking.submission_date);
            values.put("form_startdate", generate_tracking.start_date);
            values.put("form_enddate", generate_tracking.end_date);
            values.put("is_synced", isSynced);
            values.put("tracking_form_status", generate_tracking.form_status);
            // Only a status of "active", in any letter case, sets view_status to "1". For any
            // other status the column is not given a value and is stored as NULL.
            if (generate_tracking.form_status.equalsIgnoreCase("active")) {
                values.put("view_status", "1");
            }
            values.put("missed_status", generate_tracking.missed_status);
            values.put("created_on", generate_tracking.created_on);

            // record_id is never supplied and no other column is unique, so CONFLICT_REPLACE never
            // finds a conflict and every call adds a new row. The returned id is the new
            // record_id, or -1 if the insert failed.
            long id = myDatabase.insertWithOnConflict("tracking_generate_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Log.e("Tracking Generate: ", String.valueOf(id));

        }
        // Marking success before endTransaction commits the insert. Without it, endTransaction
        // would roll the row back.
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * True when any row for this user has the model's stakeholder, form and schedule date. It uses
     * myDatabase as it stands, never opening or closing it, so the caller must make sure a
     * connection is open. The three model fields are bound as strings and must be non-null.
     */
    public boolean isExist(GenerateTrackingModel generate_tracking, String user_id) {
        boolean flag = false;
        Cursor cursor = myDatabase.query("tracking_generate_table", null, "user_id=? AND stakeholder_id=? AND form_id=? AND schedule_date=?",
                new String[]{user_id, generate_tracking.stakeholder_id, generate_tracking.form_id, generate_tracking.schedule_date}, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // this form is already scheduled for the stakeholder on that date
                flag = true;
            }
            cursor.close();
        }
        return flag;
    }

    /**
     * Replaces generate_id on every row of the user that carries the old value and marks those
     * rows synced with "1". Because ids are not unique, for example two rows given the same
     * seconds-based id, one call can rewrite several rows. Nothing is returned, so a call that
     * matches no row goes unnoticed.
     */
    public void updateGenerateId(String generate_id, String built_generate_id, String user_id) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("generate_id", built_generate_id);
        values.put("is_synced", "1");
        myDatabase.update("tracking_generate_table", values, "user_id=? AND generate_id=? ", new String[]{user_id, generate_id});
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Rewrites schedule_date and form_enddate on the rows that match all seven key columns.
     * is_synced is left as it was. The new dates should be dd-MM-yyyy text, otherwise the window
     * queries in getGenerateTrackingList no longer match these rows.
     */
    public void updateScheduleDate(String user_id, String project_id, String activity_id, String subject, String stakeholder_id, String schedule_date, String form_enddate, String form_id, String _stakeholder_nid) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("schedule_date", schedule_date);
        values.put("form_enddate", form_enddate);
        // The bind order follows the placeholders: form_id comes before stakeholder_nid and
        // stakeholder_id, not in the order of the method's parameters.
        myDatabase.update("tracking_generate_table", values, "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND form_id =? AND stakeholder_nid =? AND stakeholder_id =? ", new String[]{user_id, project_id, activity_id, subject, form_id, _stakeholder_nid, stakeholder_id});
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Renames one stakeholder_id to another on all of the user's rows, across every project,
     * activity and subject. The sync flag is not touched.
     */
    public void updateStakeHolderId(String stakeholder_id, String built_stakeholder_id, String user_id) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("stakeholder_id", built_stakeholder_id);
        myDatabase.update("tracking_generate_table", values, "user_id =? AND stakeholder_id=? ", new String[]{user_id, stakeholder_id});
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Renames stakeholder_nid on all of the user's rows that carry it and resets is_synced to "0",
     * so those rows appear again in getGenerateTrackingListByUserId.
     */
    public void updateStakeHolderNid(String stakeholder_nid, String built_stakeholder_nid, String user_id) {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("stakeholder_nid", built_stakeholder_nid);
        values.put("is_synced", "0");
        myDatabase.update("tracking_generate_table", values, "user_id=? AND stakeholder_nid=? ", new String[]{user_id, stakeholder_nid});
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Sets the status and view status of the rows identified by generation id together with user,
     * project, activity, subject, form and stakeholder, and resets is_synced to "0". Setting
     * form_status to anything other than 'active' removes the rows from getAllGenerateTracking.
     */
    public void updateStatus(String user_id, String project_id, String activity_id, String subject, String stakeholder_id, String form_status, String view_status, String form_id, String generate_id) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("tracking_form_status", form_status);
        values.put("view_status", view_status);
        values.put("is_synced", "0");
        // The bind values follow the placeholder order, so generate_id comes before stakeholder_id
        // even though the parameter list has them the other way round.
        myDatabase.update("tracking_generate_table", values, "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND form_id =? AND generate_id =? AND stakeholder_id =? ", new String[]{user_id, project_id, activity_id, subject, form_id, generate_id, stakeholder_id});
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Same change as updateStatus, but the row is picked by schedule_date instead of generate_id.
     * Every row of that form and stakeholder scheduled on that date is updated, and each is reset
     * to unsynced with "0".
     */
    public void updateStatusSchedule(String user_id, String project_id, String activity_id, String subject, String stakeholder_id, String form_status, String view_status, String form_id, String schedule_date) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("tracking_form_status", form_status);
        values.put("view_status", view_status);
        values.put("is_synced", "0");
        // schedule_date is matched as exact text, so it must be written the same way it was
        // stored, including leading zeros.
        myDatabase.update("tracking_generate_table", values, "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND form_id =? AND schedule_date =? AND stakeholder_id =? ", new String[]{user_id, project_id, activity_id, subject, form_id, schedule_date, stakeholder_id});
        if (dbHelper != null) {
            myDatabase.close();
        }
    }
}
