/*
 * Stores and reads rows of the generate_medical SQLite table, each tying a user, project,
 * activity, subject and stakeholder to a form with start and end dates, a tracking status, a
 * report type and header text. An instance either wraps a database the caller already opened, or
 * takes DbHelper from a Context. In the second mode, the delete, single-row, id, insert, check and
 * update methods fetch a database into myDatabase at their start and close it at their end. The
 * four list readers use myDatabase as it stands. Rows enter through insertTable, from a server
 * list with converted dates and built header text, or through insertSingleTable, one model with a
 * new generate_id derived from the largest stored id. Readers copy cursor columns into
 * GenerateFollowUpModel fields, filtered by ids, the "active" status, the report type or today's
 * start date.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.utils.CommonUtils;

public class GenerateMedicalReport {
    /**
     * Appended after each "key : answer" pair that insertTable writes into headerValue, so each
     * pair sits on its own line.
     */
    private static final char CHAR_NEXT_LINE = '\n';
    /**
     * record_id is the only key and SQLite fills it. Every other column, including generate_id and
     * both form dates, is stored as text, which is why getMaxGenerateId casts the id and
     * getAllListStakeHolder rearranges the date before comparing.
     */
    private static String CREATE_GENERATE_MEDICAL = "CREATE TABLE IF NOT EXISTS generate_medical ( record_id INTEGER PRIMARY KEY AUTOINCREMENT, generate_id VARCHAR ," +
            "reference_form_id VARCHAR ," +
            "user_id VARCHAR ," +
            "project_id VARCHAR ," +
            "activity_id VARCHAR ," +
            "stakeholder_id VARCHAR ," +
            "subject_id VARCHAR , " +
            "form_id VARCHAR , " +
            "form_name VARCHAR , " +
            "headerValue VARCHAR , " +
            "form_type VARCHAR , " +
            "form_startdate VARCHAR , " +
            "medical_report_type VARCHAR , " +
            "form_enddate VARCHAR , " +
            "passed VARCHAR , " +
            "tracking_form_status VARCHAR ) ";

    /**
     * Connection that every query goes through; methods backed by dbHelper replace it with a
     * freshly fetched database at their start and close it at their end, so its state between
     * calls depends on which method ran last.
     */
    private SQLiteDatabase myDatabase;
    private Context context;
    /**
     * Set only by the Context constructor; its presence is what the opening methods check to
     * decide whether to fetch and close the database themselves.
     */
    private DbHelper dbHelper;

    /**
     * Wraps a database already opened by the caller, who keeps ownership: with dbHelper left null,
     * every close in this class is skipped.
     */
    public GenerateMedicalReport(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    /**
     * myDatabase stays null here until a method that checks dbHelper fetches a database from the
     * helper.
     */
    public GenerateMedicalReport(Context context) {
        this.context = context;
        if (dbHelper == null) {
            dbHelper = DbHelper.getInstanceDC(context);
        }
    }

    /**
     * Runs against the database being set up; IF NOT EXISTS makes a repeated call leave an
     * existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase myDatabase) {
        myDatabase.execSQL(CREATE_GENERATE_MEDICAL);
    }

    /**
     * Removes every row for the user and subject across all projects, activities and forms; a
     * failing delete is printed and ignored, and the database is still closed when dbHelper is
     * set.
     */
    public void delete(String userId, String subject) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {

            myDatabase.delete("generate_medical", "user_id=? AND subject_id=?", new String[]{userId, subject});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Finds today's row for one stakeholder: form_startdate must equal the text
     * CommonUtils.getDateFormate returns for the current time in milliseconds. Returns null when
     * nothing matches; project, activity, report type and header are not copied into the model.
     */
    public GenerateFollowUpModel getAllDataByStakeHolder(String userId, String projectId, String activityId, String subjectId, String stakeholderId) {
        Cursor cursor = null;
        GenerateFollowUpModel generateFollowUpModel = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        cursor = myDatabase.query("generate_medical", null, "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND form_startdate =? AND stakeholder_id =? ",
                new String[]{userId, projectId, activityId, subjectId, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())), stakeholderId}, null, null, null, null);
        // With no ORDER BY, moveToLast takes whichever matching row the query yields last, and any
        // other matches are ignored.
        if (cursor != null && cursor.moveToLast()) {
            generateFollowUpModel = new GenerateFollowUpModel();
            generateFollowUpModel.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
            generateFollowUpModel.reference_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
            generateFollowUpModel.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            generateFollowUpModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            generateFollowUpModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
            generateFollowUpModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
            generateFollowUpModel.subject = cursor.getString(cursor.getColumnIndex("subject_id"));
            generateFollowUpModel.start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
            generateFollowUpModel.end_date = cursor.getString(cursor.getColumnIndex("form_enddate"));
            generateFollowUpModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDatabase.close();
        }
        return generateFollowUpModel;
    }

    /**
     * Returns the last row for this user, project, activity, subject and form whose passed column
     * holds "1", or null when there is none; the same fields as getAllDataByStakeHolder are
     * copied.
     */
    public GenerateFollowUpModel getGeneratedPassedFollowUp(String userId, String projectID, String activityID, String subjectID, String formId) {
        Cursor cursor = null;
        GenerateFollowUpModel generateFollowUpModel = null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        cursor = myDatabase.query("generate_medical", null, "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND passed =? AND form_id =? ",
                new String[]{userId, projectID, activityID, subjectID, "1", formId}, null, null, null, null);
        if (cursor != null && cursor.moveToLast()) {
            generateFollowUpModel = new GenerateFollowUpModel();
            generateFollowUpModel.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
            generateFollowUpModel.reference_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
            generateFollowUpModel.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            generateFollowUpModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            generateFollowUpModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
            generateFollowUpModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
            generateFollowUpModel.subject = cursor.getString(cursor.getColumnIndex("subject_id"));
            generateFollowUpModel.start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
            generateFollowUpModel.end_date = cursor.getString(cursor.getColumnIndex("form_enddate"));
            generateFollowUpModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
        }
            cursor.close();
            if (dbHelper != null) {
                myDatabase.close();
            }
            return generateFollowUpModel;
        }


    /**
     * Lists every active row of one report type in a project, in query order. It uses myDatabase
     * as it stands and leaves it open, so the caller must have an open database in that field.
     */
    public List<GenerateFollowUpModel> getAllListProject(String userid, String projectId,String medicalFormType) {
        List<GenerateFollowUpModel> generateFollowUpModelList = new ArrayList<>();
        GenerateFollowUpModel generateFollowUpModel;
        Cursor cursor = myDatabase.query("generate_medical", null, "user_id=? AND project_id=? AND tracking_form_status=? AND medical_report_type=?",
                new String[]{userid, projectId, "active", medicalFormType}, null, null, null, null);
        // An empty result skips the loop and returns an empty list, never null.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    generateFollowUpModel = new GenerateFollowUpModel();
                    generateFollowUpModel.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
                    generateFollowUpModel.reference_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
                    generateFollowUpModel.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    generateFollowUpModel.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                    generateFollowUpModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    generateFollowUpModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    generateFollowUpModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                    generateFollowUpModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                    generateFollowUpModel.subject = cursor.getString(cursor.getColumnIndex("subject_id"));
                    generateFollowUpModel.start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
                    generateFollowUpModel.end_date = cursor.getString(cursor.getColumnIndex("form_enddate"));
                    generateFollowUpModel.medical_form_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                    generateFollowUpModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    generateFollowUpModelList.add(generateFollowUpModel);
                    cursor.moveToNext();
                }
            }
        }
            cursor.close();
            return generateFollowUpModelList;
        }

    /**
     * Same filter as getAllListProject but grouped by stakeholder_id, so the list holds one row
     * per stakeholder; SQLite fills the other columns of a grouped row from one of that group's
     * rows without choosing a particular one. Also copies headerValue.
     */
    public List<GenerateFollowUpModel> getAllStakeListProject(String userid, String projectId,String medicalReportType) {
        List<GenerateFollowUpModel> generateFollowUpModelList = new ArrayList<>();
        GenerateFollowUpModel generateFollowUpModel;
        Cursor cursor = myDatabase.query("generate_medical", null, "user_id=? AND project_id=? AND tracking_form_status=? AND medical_report_type=?",
                new String[]{userid, projectId, "active", medicalReportType}, "stakeholder_id", null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    generateFollowUpModel = new GenerateFollowUpModel();
                    generateFollowUpModel.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
                    generateFollowUpModel.reference_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
                    generateFollowUpModel.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    generateFollowUpModel.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                    generateFollowUpModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    generateFollowUpModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    generateFollowUpModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                    generateFollowUpModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                    generateFollowUpModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    generateFollowUpModel.subject = cursor.getString(cursor.getColumnIndex("subject_id"));
                    generateFollowUpModel.start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
                    generateFollowUpModel.end_date = cursor.getString(cursor.getColumnIndex("form_enddate"));
                    generateFollowUpModel.medical_form_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                    generateFollowUpModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    generateFollowUpModelList.add(generateFollowUpModel);
                    cursor.moveToNext();
                }
            }
        }
            cursor.close();
            return generateFollowUpModelList;
        }


    /**
     * Returns a list with at most the first matching row, even when several match. The date test
     * keeps rows starting today or earlier: characters 7 to 10 of form_startdate give the year, 4
     * to 5 the month and 1 to 2 the day, and the result is compared with today from DateFormat. A
     * value in another shape makes DATE return NULL, and the row is dropped.
     */
    public List<GenerateFollowUpModel> getAllListStakeHolder(String userId, String projectId, String activityId, String subjectId, String stakeholderId,String medicalReportType) {
        List<GenerateFollowUpModel> generateFollowUpModelList = new ArrayList<>();
        GenerateFollowUpModel generateFollowUpModel;
        // form_startdate is stored as dd-MM-yyyy, so it is turned into yyyy-MM-dd to be compared
        // with today's date as a date, not as text.
        Cursor cursor = myDatabase.query("generate_medical", null, "user_id=? AND project_id=? AND activity_id=? AND medical_report_type=? AND tracking_form_status=? AND DATE(substr(form_startdate,7,4)||'-'||substr(form_startdate,4,2)||'-'||substr(form_startdate,1,2))<=? AND subject_id=? AND stakeholder_id=?",
                new String[]{userId, projectId, activityId, medicalReportType, "active", DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString(), subjectId, stakeholderId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                generateFollowUpModel = new GenerateFollowUpModel();
                generateFollowUpModel.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
                generateFollowUpModel.reference_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
                generateFollowUpModel.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                generateFollowUpModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                generateFollowUpModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                generateFollowUpModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                generateFollowUpModel.subject = cursor.getString(cursor.getColumnIndex("subject_id"));
                generateFollowUpModel.start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
                generateFollowUpModel.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                generateFollowUpModel.end_date = cursor.getString(cursor.getColumnIndex("form_enddate"));
                generateFollowUpModel.medical_form_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                generateFollowUpModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                generateFollowUpModelList.add(generateFollowUpModel);
            }
        }
            cursor.close();
            return generateFollowUpModelList;
        }

    /**
     * Lists every active row of one report type for a single activity and subject, across all
     * stakeholders; like the other list readers, it relies on an open myDatabase and does not
     * close it.
     */
    public List<GenerateFollowUpModel> getAllListSubject(String userid, String projectId,String medicalReportType,String activityId, String subjectId) {
        List<GenerateFollowUpModel> generateFollowUpModelList = new ArrayList<>();
        GenerateFollowUpModel generateFollowUpModel;
        Cursor cursor = myDatabase.query("generate_medical", null, "user_id=? AND project_id=? AND tracking_form_status=? AND medical_report_type=? AND activity_id=? AND subject_id=?",
                new String[]{userid, projectId, "active",medicalReportType,activityId,subjectId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    generateFollowUpModel = new GenerateFollowUpModel();
                    generateFollowUpModel.reference_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
                    generateFollowUpModel.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
                    generateFollowUpModel.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    generateFollowUpModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    generateFollowUpModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                    generateFollowUpModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                    generateFollowUpModel.subject = cursor.getString(cursor.getColumnIndex("subject_id"));
                    generateFollowUpModel.start_date = cursor.getString(cursor.getColumnIndex("form_startdate"));
                    generateFollowUpModel.end_date = cursor.getString(cursor.getColumnIndex("form_enddate"));
                    generateFollowUpModel.medical_form_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                    generateFollowUpModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    generateFollowUpModelList.add(generateFollowUpModel);
                    cursor.moveToNext();
                }
            }
        }
            cursor.close();
            return generateFollowUpModelList;
        }

    /**
     * Returns the largest generate_id read as a number, or 0 when the table is empty, the value is
     * not a valid long, or the query throws; getRandomGenerateId treats 0 as having no id yet.
     * With stored ids "9" and "10", the cast makes MAX choose 10 rather than "9".
     */
    public long getMaxGenerateId() {
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor;
        long question_pointer = 0;
        try {
            // generate_id is VARCHAR, so it is cast to an integer for MAX to compare numerically.
            cursor = myDatabase.rawQuery("SELECT generate_id FROM generate_medical WHERE generate_id IN " +
                    "(SELECT MAX(CAST(generate_id AS INTEGER)) AS generate_id FROM generate_medical)", null);
            // On an empty table the inner MAX is NULL and the outer IN matches nothing, so the
            // count is 0 and question_pointer stays 0.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                try {
                    // getString may give null or non-digit text; parseLong then throws, and the
                    // inner catch resets the result to 0 without leaving the outer try.
                    question_pointer = Long.parseLong(cursor.getString(cursor.getColumnIndex("generate_id")));
                    Log.e("question pointer", "question pointer" + question_pointer);
                } catch (Exception e) {
                    e.printStackTrace();
                    question_pointer = 0;
                }
            }
            cursor.close();
            if (dbHelper != null) {
                myDatabase.close();
            }
            return question_pointer;
        } catch (Exception e) {
            e.printStackTrace();
            if (dbHelper != null) {
                myDatabase.close();
            }
            return 0;
        }
    }

    /**
     * Builds the next generate_id, one above the largest stored number: a maximum of 41 gives
     * "42". When getMaxGenerateId returns 0, the current time in whole seconds since the epoch is
     * used instead.
     */
    public String getRandomGenerateId() {
        long randNum = getMaxGenerateId();
        if (randNum == 0) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        } else {
            randNum = randNum + 1;

        }

        return String.valueOf(randNum);
    }


    /**
     * Inserts one model under the user, project and activity passed in, not those on the model;
     * headerValue and passed are not written. A null model still opens and commits an empty
     * transaction.
     */
    public void insertSingleTable(GenerateFollowUpModel generateFollowUpModel, String user_id, String project_id, String activity_id, String catid) {
        // getMaxGenerateId reassigns and closes myDatabase when dbHelper is set, so the id is
        // fetched before the writable database is taken here; the reverse order would close the
        // connection this insert uses.
        String generateId = generateFollowUpModel != null ? getRandomGenerateId() : null;
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        myDatabase.beginTransactionNonExclusive();
        if (generateFollowUpModel != null) {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("project_id", project_id);
            values.put("activity_id", activity_id);
            // The id is computed before this transaction opens, through getMaxGenerateId.
            values.put("generate_id", generateId);
            values.put("reference_form_id", generateFollowUpModel.reference_form_id);
            values.put("stakeholder_id", generateFollowUpModel.stakeholder_id);
            values.put("form_id", generateFollowUpModel.form_id);
            values.put("form_name", generateFollowUpModel.form_name);
            values.put("form_type", generateFollowUpModel.form_type);
            values.put("subject_id", generateFollowUpModel.subject);
            values.put("form_startdate", generateFollowUpModel.start_date);
            values.put("form_enddate", generateFollowUpModel.end_date);
            values.put("medical_report_type", generateFollowUpModel.medical_form_type);
            values.put("tracking_form_status", generateFollowUpModel.status);
            // Nothing here supplies record_id, the schema's only key, so CONFLICT_IGNORE finds no
            // conflict and each call adds a new row with its own generate_id.
            myDatabase.insertWithOnConflict("generate_medical", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }


        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    /**
     * Stores a list received from the server in one transaction, so the rows are committed
     * together. Each entry keeps its own generate_id, project and activity, while only user_id
     * comes from the argument. Both dates pass through CommonUtils.getDateFromServer before
     * storage, and passed is not written.
     */
    public void insertTable(List<GenerateFollowUpModel> generateFollowUpModel, String user_id) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        myDatabase.beginTransactionNonExclusive();

        for (GenerateFollowUpModel dataModel : generateFollowUpModel) {
            // Null entries are skipped rather than stored as empty rows.
            if (dataModel != null) {
                // header text: up to the first three answered stakeholder details
                String re = "";
                if (dataModel.stakeholder_detail != null) {
                    // Only positions 0 to 2 can contribute, and only when their answer is
                    // non-empty. For details A answered, B blank, C answered and D answered, the
                    // header is "A : a" and "C : c", each followed by a newline, and D is left out
                    // because its index is 3.
                    for (int i = 0; i < dataModel.stakeholder_detail.size(); i++) {
                        if (dataModel.stakeholder_detail.get(i).question_answer != null && dataModel.stakeholder_detail.get(i).question_answer.length() > 0) {
                            if (i < 3)
                                re += dataModel.stakeholder_detail.get(i).question_key + " : " + dataModel.stakeholder_detail.get(i).question_answer + CHAR_NEXT_LINE;
                        }else {
                            re += "";
                        }
                    }
                }
                ContentValues values = new ContentValues();
                values.put("user_id", user_id);
                values.put("generate_id", dataModel.generate_id);
                values.put("reference_form_id", dataModel.reference_form_id);
                values.put("project_id", dataModel.project_id);
                values.put("activity_id", dataModel.activity_id);
                values.put("stakeholder_id", dataModel.stakeholder_id);
                values.put("form_id", dataModel.form_id);
                values.put("headerValue", re);
                values.put("form_name", dataModel.form_name);
                values.put("form_type", dataModel.form_type);
                values.put("subject_id", dataModel.subject);
                values.put("form_startdate", CommonUtils.getDateFromServer(dataModel.start_date));
                values.put("form_enddate", CommonUtils.getDateFromServer(dataModel.end_date));
                values.put("medical_report_type", dataModel.medical_form_type);
                values.put("tracking_form_status", dataModel.status);
                myDatabase.insertWithOnConflict("generate_medical", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();
        if (dbHelper != null) {
            myDatabase.close();
        }
    }


    /**
     * True when at least one row for this form and stakeholder has form_startdate equal to today's
     * formatted date. Any exception yields false. Opens a connection when dbHelper is set.
     */
    public boolean isGenerate(String user_id, String projectID, String activityID, String subjectID, String stakeholder_id, String formId) {
        boolean generated = false;
        Cursor cursor = null;
        // The connection is fetched here only in helper mode; the finally block closes it along
        // with the cursor whether the query returns or throws.
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        try {
            // Same today-only start-date match as getAllDataByStakeHolder, narrowed to one
            // form_id; only the row count is checked, and no column is read.
            cursor = myDatabase.query("generate_medical", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND stakeholder_id=? AND form_startdate=? AND form_id=?", new String[]{
                    user_id, projectID, activityID, subjectID, stakeholder_id, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())), formId},
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                generated = true;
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
        return generated;
    }

    /**
     * Sets tracking_form_status on every row for this user, form and stakeholder across all
     * projects, activities and subjects. The list readers filter on "active" in this column, so
     * any other value hides those rows from them.
     */
    public void updateStatus(String userId, String form_id, String status, String stakeholderId) {

        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("tracking_form_status", status);
        myDatabase.update("generate_medical", values,
                "form_id=? AND stakeholder_id=? AND user_id= ?", new String[]{form_id, stakeholderId, userId});

        if (dbHelper != null) {
            myDatabase.close();
        }

    }
}
