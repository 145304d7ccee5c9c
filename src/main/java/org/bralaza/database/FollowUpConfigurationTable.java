/*
 * Stores per-subject follow-up form settings in one SQLite table and reads them back as
 * FollowUpConfigurationModel objects. The static onCreate builds the table, insertIntoTable writes
 * one model per row, deleteAll removes a subject's rows, and the readers filter by user, project,
 * activity and subject, plus one more column when they return a single row. Each instance method
 * first picks a database handle. With a Context-built instance it opens one from DbHelper and
 * closes it before returning; with a handle-built instance it uses the given database and never
 * closes it. The model-returning readers copy the same eighteen columns, renaming a few on the
 * way.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FollowUpConfigurationModel;

/**
 * Thin data-access wrapper with no caching: every call goes to the database, so two reads in a row
 * see any insert or delete made between them.
 */
public class FollowUpConfigurationTable {

    /**
     * Columns other than record_id and event_type are declared VARCHAR, which SQLite gives text
     * affinity, so dates, day counts and flags are stored and read back as strings. record_id is
     * the only key and no insert supplies it, so several rows may share the same user, project,
     * activity, subject and form. IF NOT EXISTS lets the statement run on a database that already
     * has the table.
     */
    private static final String CREATE_TABLE_FOLLOW_CONFIGURATION = "CREATE TABLE IF NOT EXISTS " + "followUpConfiguration" +
            " ( " + "record_id" + " INTEGER PRIMARY KEY AUTOINCREMENT " +
            "," + "form_id" + " VARCHAR " +
            "," + "user_id" + " VARCHAR " +
            "," + "project_id" + " VARCHAR " +
            "," + "activity_id" + " VARCHAR " +
            "," + "subject_id" + " VARCHAR " +
            "," + "followup_setting_type" + " VARCHAR " +
            "," + "interval_type" + " VARCHAR " +
            "," + "allowed_days" + " VARCHAR " +
            "," + "custom_days" + " VARCHAR " +
            "," + "event_type" + " INTEGER " +
            "," + "nooffollowup" + " VARCHAR " +
            "," + "skip_form_id" + " VARCHAR " +
            "," + "question_id" + " VARCHAR " +
            "," + "nearest_day_calculation" + " VARCHAR " +
            "," + "minimum_days_for_nearest_cal" + " VARCHAR " +
            "," + "form_startdate" + " VARCHAR " +
            "," + "hierarchy" + " VARCHAR " +
            "," + "form_type" + " VARCHAR " +
            "," + "skip_form" + " VARCHAR " +
            "," + "form_name" + " VARCHAR " +
            "," + "form_question_type" + " VARCHAR " +
            "," + "created_date" + " VARCHAR " +
            ")";

    private Context context;
    /**
     * Handle the methods work on. In Context mode each method overwrites it with a fresh readable
     * or writable database, so it only holds the handle of the latest call. In handle mode it is
     * the caller's database for the life of this object.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Null exactly when the SQLiteDatabase constructor was used; every instance method tests it to
     * decide both whether to open a database and whether to close it afterwards.
     */
    private DbHelper dbHelper;

    /**
     * Context mode: the helper comes from DbHelper.getInstanceDC, and each method opens and closes
     * its own connection, so no setup or teardown call is needed around them.
     */
    public FollowUpConfigurationTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
        this.context = context;
    }


    /**
     * Handle mode: dbHelper stays null, so the methods neither open nor close anything; the caller
     * owns the database and must keep it open while it uses this object.
     */
    public FollowUpConfigurationTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Static so it can run on a database before any instance exists; it only issues the create
     * statement and adds no rows.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FOLLOW_CONFIGURATION);
    }

    /**
     * Removes every row whose subject_id equals subjectId, across all users, projects and
     * activities; a subject with no rows deletes nothing and logs 0.
     */
    public void deleteAll(String subjectId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        long rows = myDataBase.delete("followUpConfiguration", "subject_id" + "=? ", new String[]{subjectId});
        // delete returns the number of removed rows, e.g. 3 for a subject with three configured
        // forms; it is logged at error level, which does not signal a failure.
        Log.e("Deleted follow Config..", rows + "");

        // Closing only in Context mode keeps a caller-supplied database open for its owner.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns every row that matches all four ids, one model per row, in the order the cursor
     * yields them, since no ORDER BY is given. moduleId is matched against the activity_id column,
     * and project_id, activity_id and subject are left unset on the returned models. On no match,
     * or on an exception, the list is empty or holds the rows read before the failure; it is never
     * null.
     */
    public List<FollowUpConfigurationModel> getAllFollowUpConfigurationData(String userId, String projectId, String moduleId, String subjectId) {
        Cursor cursor = null;

        List<FollowUpConfigurationModel> followUpConfigurationModelList = new ArrayList<>();

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // The selection reads "user_id=? AND project_id=? AND activity_id=? AND subject_id=?
            // ", and the four arguments bind to the placeholders in order. For example,
            // ("u1","p1","m1","s1") matches only rows with exactly those four values. Passing null
            // for an argument makes the binding throw, which here lands in the catch below.
            cursor = myDataBase.query("followUpConfiguration", null, "user_id" + "=? " + "AND " + "project_id" + "=? " + "AND " + "activity_id" + "=? " + "AND " + "subject_id" + "=? "
                    , new String[]{userId, projectId, moduleId, subjectId}, null, null, null, null);

            // moveToFirst is false on an empty result, which skips the loop and leaves the list
            // empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationModel();
                    // getColumnIndex returns -1 for a name not in the table. Every name read here
                    // appears in the create statement; a misspelt one would make the read throw
                    // and end the loop through the catch.
                    followUpConfigurationModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    followUpConfigurationModel.followup_setting_type = cursor.getString(cursor.getColumnIndex("followup_setting_type"));
                    followUpConfigurationModel.interval_type = cursor.getString(cursor.getColumnIndex("interval_type"));
                    followUpConfigurationModel.allowed_days = cursor.getString(cursor.getColumnIndex("allowed_days"));
                    followUpConfigurationModel.custom_days = cursor.getString(cursor.getColumnIndex("custom_days"));
                    followUpConfigurationModel.nooffollowup = cursor.getString(cursor.getColumnIndex("nooffollowup"));
                    followUpConfigurationModel.skip_form_id = cursor.getString(cursor.getColumnIndex("skip_form_id"));
                    followUpConfigurationModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    // Field names differ from columns here: start_date comes from form_startdate,
                    // and two lines down start_form_type comes from skip_form.
                    followUpConfigurationModel.start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
                    followUpConfigurationModel.hierarchy = cursor.getString(cursor.getColumnIndex("hierarchy"));
                    followUpConfigurationModel.start_form_type = cursor.getString(cursor.getColumnIndex("skip_form"));
                    followUpConfigurationModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                    followUpConfigurationModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    followUpConfigurationModel.nearest_day_calculation = cursor.getString(cursor.getColumnIndex("nearest_day_calculation"));
                    followUpConfigurationModel.minimum_days_for_nearest_cal = cursor.getString(cursor.getColumnIndex("minimum_days_for_nearest_cal"));
                    followUpConfigurationModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                    // event_type is the one INTEGER column, so it is read with getInt; the others
                    // stay strings, and any parsing is up to the caller.
                    followUpConfigurationModel.event_type = cursor.getInt(cursor.getColumnIndex("event_type"));
                    followUpConfigurationModel.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
                    followUpConfigurationModelList.add(followUpConfigurationModel);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            // Exceptions are swallowed after printing, so callers cannot tell a failed read from
            // an empty one.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // The finally block closes the cursor before the database, and closes the database
            // only in Context mode, whether the query succeeded or threw.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return followUpConfigurationModelList;
    }

    /**
     * Uses the same four-id filter plus skip_form equal to the literal "Consent Form", the column
     * that fills start_form_type. Only the first matching row is copied, and further matches are
     * ignored. Returns null when nothing matches or the read throws, so callers must check for
     * null.
     */
    public FollowUpConfigurationModel getFollowUpConfigurationConsentData(String userId, String projectId, String moduleId, String subjectId) {
        Cursor cursor = null;

        FollowUpConfigurationModel followUpConfigurationModel = null;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            cursor = myDataBase.query("followUpConfiguration", null, "user_id" + "=? " + "AND " + "project_id" + "=? " + "AND " + "activity_id" + "=? " + "AND " + "subject_id" + "=? " + "AND " + "skip_form" + "=? "
                    , new String[]{userId, projectId, moduleId, subjectId, "Consent Form"}, null, null, null, null);

            // A model is created only after moveToFirst succeeds, which keeps the result null on
            // an empty cursor.
            if (cursor != null && cursor.moveToFirst()) {
                followUpConfigurationModel = new FollowUpConfigurationModel();
                followUpConfigurationModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                followUpConfigurationModel.followup_setting_type = cursor.getString(cursor.getColumnIndex("followup_setting_type"));
                followUpConfigurationModel.interval_type = cursor.getString(cursor.getColumnIndex("interval_type"));
                followUpConfigurationModel.allowed_days = cursor.getString(cursor.getColumnIndex("allowed_days"));
                followUpConfigurationModel.custom_days = cursor.getString(cursor.getColumnIndex("custom_days"));
                followUpConfigurationModel.nooffollowup = cursor.getString(cursor.getColumnIndex("nooffollowup"));
                followUpConfigurationModel.skip_form_id = cursor.getString(cursor.getColumnIndex("skip_form_id"));
                followUpConfigurationModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                followUpConfigurationModel.start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
                followUpConfigurationModel.hierarchy = cursor.getString(cursor.getColumnIndex("hierarchy"));
                followUpConfigurationModel.start_form_type = cursor.getString(cursor.getColumnIndex("skip_form"));
                followUpConfigurationModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                followUpConfigurationModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                followUpConfigurationModel.nearest_day_calculation = cursor.getString(cursor.getColumnIndex("nearest_day_calculation"));
                followUpConfigurationModel.minimum_days_for_nearest_cal = cursor.getString(cursor.getColumnIndex("minimum_days_for_nearest_cal"));
                followUpConfigurationModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                followUpConfigurationModel.event_type = cursor.getInt(cursor.getColumnIndex("event_type"));
                followUpConfigurationModel.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return followUpConfigurationModel;
    }


    /**
     * Looks up one form of the subject by matching formId against form_id on top of the four ids.
     * If the same form was inserted more than once, the first row the cursor returns is used. Null
     * means no match or a swallowed exception.
     */
    public FollowUpConfigurationModel getFollowUpConfigurationData(String userId, String projectId, String moduleId, String subjectId, String formId) {
        Cursor cursor = null;

        FollowUpConfigurationModel followUpConfigurationModel = null;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            cursor = myDataBase.query("followUpConfiguration", null, "user_id" + "=? " + "AND " + "project_id" + "=? " + "AND " + "activity_id" + "=? " + "AND " + "subject_id" + "=? " + "AND " + "form_id" + "=? "
                    , new String[]{userId, projectId, moduleId, subjectId, formId}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                followUpConfigurationModel = new FollowUpConfigurationModel();
                followUpConfigurationModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                followUpConfigurationModel.followup_setting_type = cursor.getString(cursor.getColumnIndex("followup_setting_type"));
                followUpConfigurationModel.interval_type = cursor.getString(cursor.getColumnIndex("interval_type"));
                followUpConfigurationModel.allowed_days = cursor.getString(cursor.getColumnIndex("allowed_days"));
                followUpConfigurationModel.custom_days = cursor.getString(cursor.getColumnIndex("custom_days"));
                followUpConfigurationModel.nooffollowup = cursor.getString(cursor.getColumnIndex("nooffollowup"));
                followUpConfigurationModel.skip_form_id = cursor.getString(cursor.getColumnIndex("skip_form_id"));
                followUpConfigurationModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                followUpConfigurationModel.start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
                followUpConfigurationModel.hierarchy = cursor.getString(cursor.getColumnIndex("hierarchy"));
                followUpConfigurationModel.start_form_type = cursor.getString(cursor.getColumnIndex("skip_form"));
                followUpConfigurationModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                followUpConfigurationModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                followUpConfigurationModel.nearest_day_calculation = cursor.getString(cursor.getColumnIndex("nearest_day_calculation"));
                followUpConfigurationModel.minimum_days_for_nearest_cal = cursor.getString(cursor.getColumnIndex("minimum_days_for_nearest_cal"));
                followUpConfigurationModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                followUpConfigurationModel.event_type = cursor.getInt(cursor.getColumnIndex("event_type"));
                followUpConfigurationModel.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return followUpConfigurationModel;
    }

    /**
     * Takes the same arguments as getFollowUpConfigurationData, but compares formId with
     * skip_form_id instead of form_id, so it finds the row that points at the given form. For
     * example, with a row holding form_id "F1" and skip_form_id "F2", passing "F2" returns the F1
     * configuration. Passing "F1" returns null unless another row lists F1 as its skip_form_id.
     */
    public FollowUpConfigurationModel getFollowUpConfigurationDataByFormId(String userId, String projectId, String moduleId, String subjectId, String formId) {
        Cursor cursor = null;

        FollowUpConfigurationModel followUpConfigurationModel = null;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            cursor = myDataBase.query("followUpConfiguration", null, "user_id" + "=? " + "AND " + "project_id" + "=? " + "AND " + "activity_id" + "=? " + "AND " + "subject_id" + "=? " + "AND " + "skip_form_id" + "=? "
                    , new String[]{userId, projectId, moduleId, subjectId, formId}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                followUpConfigurationModel = new FollowUpConfigurationModel();
                followUpConfigurationModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                followUpConfigurationModel.followup_setting_type = cursor.getString(cursor.getColumnIndex("followup_setting_type"));
                followUpConfigurationModel.interval_type = cursor.getString(cursor.getColumnIndex("interval_type"));
                followUpConfigurationModel.allowed_days = cursor.getString(cursor.getColumnIndex("allowed_days"));
                followUpConfigurationModel.custom_days = cursor.getString(cursor.getColumnIndex("custom_days"));
                followUpConfigurationModel.nooffollowup = cursor.getString(cursor.getColumnIndex("nooffollowup"));
                followUpConfigurationModel.skip_form_id = cursor.getString(cursor.getColumnIndex("skip_form_id"));
                followUpConfigurationModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                followUpConfigurationModel.start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
                followUpConfigurationModel.hierarchy = cursor.getString(cursor.getColumnIndex("hierarchy"));
                followUpConfigurationModel.start_form_type = cursor.getString(cursor.getColumnIndex("skip_form"));
                followUpConfigurationModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                followUpConfigurationModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                followUpConfigurationModel.nearest_day_calculation = cursor.getString(cursor.getColumnIndex("nearest_day_calculation"));
                followUpConfigurationModel.minimum_days_for_nearest_cal = cursor.getString(cursor.getColumnIndex("minimum_days_for_nearest_cal"));
                followUpConfigurationModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                followUpConfigurationModel.event_type = cursor.getInt(cursor.getColumnIndex("event_type"));
                followUpConfigurationModel.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return followUpConfigurationModel;
    }


    /**
     * Picks one configuration of the subject by its hierarchy value, matching hierarchyId together
     * with the four ids, and returns null when none matches. The cursor is closed inside each
     * branch below rather than in a finally block.
     */
    public FollowUpConfigurationModel getFollowUpConfigurationDataBySubject(String userId, String projectId, String moduleId, String subjectId, String hierarchyId) {
        FollowUpConfigurationModel followUpConfigurationModel = null;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // No ORDER BY is given, so the last row means the last in whatever order SQLite returns
        // the matches.
        Cursor cursor = myDataBase.query("followUpConfiguration", null, "user_id" + "=? " + "AND " + "project_id" + "=? " + "AND " + "activity_id" + "=? " + "AND " + "subject_id" + "=? " + "AND " + "hierarchy" + "=? "
                , new String[]{userId, projectId, moduleId, subjectId, hierarchyId}, null, null, null, null);

        // the last matching row wins
        if (cursor != null && cursor.moveToLast()) {
            followUpConfigurationModel = new FollowUpConfigurationModel();
            followUpConfigurationModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            followUpConfigurationModel.followup_setting_type = cursor.getString(cursor.getColumnIndex("followup_setting_type"));
            followUpConfigurationModel.interval_type = cursor.getString(cursor.getColumnIndex("interval_type"));
            followUpConfigurationModel.allowed_days = cursor.getString(cursor.getColumnIndex("allowed_days"));
            followUpConfigurationModel.custom_days = cursor.getString(cursor.getColumnIndex("custom_days"));
            followUpConfigurationModel.nooffollowup = cursor.getString(cursor.getColumnIndex("nooffollowup"));
            followUpConfigurationModel.skip_form_id = cursor.getString(cursor.getColumnIndex("skip_form_id"));
            followUpConfigurationModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
            followUpConfigurationModel.start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
            followUpConfigurationModel.hierarchy = cursor.getString(cursor.getColumnIndex("hierarchy"));
            followUpConfigurationModel.start_form_type = cursor.getString(cursor.getColumnIndex("skip_form"));
            followUpConfigurationModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
            followUpConfigurationModel.nearest_day_calculation = cursor.getString(cursor.getColumnIndex("nearest_day_calculation"));
            followUpConfigurationModel.minimum_days_for_nearest_cal = cursor.getString(cursor.getColumnIndex("minimum_days_for_nearest_cal"));
            followUpConfigurationModel.event_type = cursor.getInt(cursor.getColumnIndex("event_type"));
            followUpConfigurationModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
            followUpConfigurationModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
            followUpConfigurationModel.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
            // Both branches close the cursor: this one after copying the row, the else when
            // moveToLast found no row.
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }


        // As in the other methods, the database is closed only when it was opened here.
        if (dbHelper != null) {
            myDataBase.close();
        }

        return followUpConfigurationModel;
    }

    /**
     * Collects just the form_id of every row that matches the four ids, in cursor order. The list
     * keeps duplicates, may hold null for a row without a form_id, and is empty, not null, when
     * nothing matches.
     */
    public List<String> getFollowUpConfigurationFormIdBySubject(String userId, String projectId, String moduleId, String subjectId) {

        List<String> followUpConfigurationFormIdList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // A null column list asks for every column; only form_id is read from each row.
        Cursor cursor = myDataBase.query("followUpConfiguration", null, "user_id" + "=? " + "AND " + "project_id" + "=? " + "AND " + "activity_id" + "=? " + "AND " + "subject_id" + "=? "
                , new String[]{userId, projectId, moduleId, subjectId}, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                followUpConfigurationFormIdList.add(cursor.getString(cursor.getColumnIndex("form_id")));
                cursor.moveToNext();
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }

        return followUpConfigurationFormIdList;
    }


    /**
     * Writes one model as a new row and returns the new row id, or -1 if SQLite reports the insert
     * ignored or failed. user_id comes from the userId argument, not from the model, so the same
     * model can be stored under different users.
     */
    public long insertIntoTable(FollowUpConfigurationModel followUpConfigurationModel, String userId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The insert runs inside a non-exclusive transaction, which lets readers on other
        // connections continue while it is open. setTransactionSuccessful below marks it to commit
        // when endTransaction runs.
        myDataBase.beginTransactionNonExclusive();

        ContentValues contentValues = new ContentValues();

        contentValues.put("form_id", followUpConfigurationModel.form_id);
        contentValues.put("user_id", userId);
        contentValues.put("project_id", followUpConfigurationModel.project_id);
        contentValues.put("activity_id", followUpConfigurationModel.activity_id);
        // The model's subject field fills subject_id, the column that deleteAll and every reader
        // filter on.
        contentValues.put("subject_id", followUpConfigurationModel.subject);
        contentValues.put("followup_setting_type", followUpConfigurationModel.followup_setting_type);
        contentValues.put("interval_type", followUpConfigurationModel.interval_type);
        contentValues.put("allowed_days", followUpConfigurationModel.allowed_days);
        contentValues.put("custom_days", followUpConfigurationModel.custom_days);
        contentValues.put("event_type", followUpConfigurationModel.event_type);
        contentValues.put("nooffollowup", followUpConfigurationModel.nooffollowup);
        contentValues.put("skip_form_id", followUpConfigurationModel.skip_form_id);
        contentValues.put("question_id", followUpConfigurationModel.question_id);
        contentValues.put("form_startdate", followUpConfigurationModel.start_date);
        contentValues.put("hierarchy", followUpConfigurationModel.hierarchy);
        contentValues.put("form_type", followUpConfigurationModel.form_type);
        contentValues.put("nearest_day_calculation", followUpConfigurationModel.nearest_day_calculation);
        contentValues.put("minimum_days_for_nearest_cal", followUpConfigurationModel.minimum_days_for_nearest_cal);
        contentValues.put("form_type", followUpConfigurationModel.form_type);
        // start_form_type is stored in skip_form, the same pairing the readers use, so the value
        // comes back in the same field.
        contentValues.put("skip_form", followUpConfigurationModel.start_form_type);
        contentValues.put("created_date", followUpConfigurationModel.created_date);
        contentValues.put("form_name", followUpConfigurationModel.form_name);
        contentValues.put("form_question_type", followUpConfigurationModel.form_question_type);

        // CONFLICT_IGNORE returns -1 instead of throwing when a constraint blocks the row. Since
        // record_id is left to autoincrement, each call normally adds a fresh row with a new id,
        // e.g. 7 after ids 1 to 6 have been used.
        long returnVal = myDataBase.insertWithOnConflict("followUpConfiguration", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);

        // Without setTransactionSuccessful, endTransaction would roll the insert back even though
        // insertWithOnConflict returned an id.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }

        // Callers can test for -1 to detect a row that was not stored.
        return returnVal;
    }

}
