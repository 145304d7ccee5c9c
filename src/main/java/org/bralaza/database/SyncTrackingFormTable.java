/*
 * Stores answers to form questions in the syncTrackingForm table, one row per question, with each
 * row stamped with the submission fields: user, project, form, role, stakeholder, creation time,
 * generated id and so on. insertToTable writes a whole answer list in one transaction. getAllData
 * folds the rows back into one entry per submission, and getFormData and
 * getFormDataUsingStackHolderId return the question rows of one form. The count, status, update
 * and delete methods match rows by these key fields. A method either opens and closes its own
 * database from the shared helper or works on a database handed to the constructor, depending on
 * which constructor built the object.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.syncdata.CommonSyncFormData;

public class SyncTrackingFormTable {

    /**
     * Database used by the current call. With the helper constructor it is reassigned at the start
     * of each method and closed at its end; with the other constructor it is the caller's database
     * and stays open.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Null only when the object is built from a SQLiteDatabase. Every method checks it to decide
     * whether to open and close a database itself.
     */
    private DbHelper dbHelper;
    private Context context;

    /**
     * The table has no primary key or unique column, so rows are told apart only by their values.
     * qc_type is declared VARCHAR, so the int that insertToTable writes is stored with text
     * affinity.
     */
    private static final String SYNC_FOLLOWUP_FORM = "CREATE  TABLE  IF NOT EXISTS "
            + "syncTrackingForm"
            + " ( "
            + "user_id INTEGER NOT NULL,"
            + "question_id INTEGER ,"
            + "question_title VARCHAR ,"
            + "question_type VARCHAR ,"
            + "project_id VARCHAR ,"
            + "form_id VARCHAR ,"
            + "role_id VARCHAR ,"
            + "fill_status VARCHAR ,"
            + "batch_id VARCHAR ,"
            + "qc_type VARCHAR ,"
            + "generate_id VARCHAR ,"
            + "stakeholder_id VARCHAR ,"
            + "created_at VARCHAR ,"
            + "question_key VARCHAR ,"
            + "start_date VARCHAR,"
            + "end_date VARCHAR,"
            + "latitude VARCHAR ,"
            + "longitude VARCHAR ,"
            + "subject_id VARCHAR ,"
            + "activity_id VARCHAR ,"
            + "answer VARCHAR"
            + ")";


    /**
     * Each method of an object built this way opens a fresh database from the helper and closes it
     * before returning, so no connection stays open between calls.
     */
    public SyncTrackingFormTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * In this mode the methods leave the given database open for the caller.
     */
    public SyncTrackingFormTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS, so calling it on a database that already has the table
     * keeps the table and its rows.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(SYNC_FOLLOWUP_FORM);
    }

    /**
     * Removes every question row of one submission; a row goes only if all six values match.
     * Parameter order differs from placeholder order, so the argument array reorders them:
     * generate_id comes third and form_id last.
     */
    public void deleteRecord(String user_id, String projectid, String formId, String createdAt, String generate_id, String roleId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("syncTrackingForm", "user_id =? AND project_id =? AND generate_id =? AND created_at =? AND role_id =? AND form_id =? ", new String[]{user_id, projectid, generate_id, createdAt, roleId, formId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Grouping on the submission fields yields one entry per submission, not one per question.
     * SQLite fills the other columns from one row of each group. If no rows match, the list is
     * empty, never null.
     */
    public List<CommonSyncFormData> getAllData(String userId, String roleId) {
        List<CommonSyncFormData> formDataList = new ArrayList<CommonSyncFormData>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Groups on four columns only, so rows sharing project, form, stakeholder and creation
        // time but holding different generate_id values collapse into a single entry.
        Cursor cursor = myDataBase.query("syncTrackingForm", null, "user_id=? AND role_id=? ", new String[]{userId, roleId}, "project_id, form_id, stakeholder_id, created_at", null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    CommonSyncFormData formData = new CommonSyncFormData();
                    formData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    formData.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formData.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formData.question_key = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formData.answers = cursor.getString(cursor.getColumnIndex("answer"));
                    formData.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                    formData.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
                    formData.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formData.fillStatus = cursor.getString(cursor.getColumnIndex("fill_status"));
                    formData.stakeholderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    formData.generateId = cursor.getString(cursor.getColumnIndex("generate_id"));
                    formData.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    formData.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formData.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
                    formData.btach_id = cursor.getString(cursor.getColumnIndex("batch_id"));
                    // qc_type is read back through getInt from the text-affinity column, while
                    // every other field stays a string.
                    formData.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formData.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                    formData.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                    formData.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
                    formData.subjectId = cursor.getString(cursor.getColumnIndex("subject_id"));
                    formDataList.add(formData);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return formDataList;
    }

    /**
     * Groups by project_id after filtering on a single project, so the result is 0 when nothing
     * matches and 1 otherwise, whatever the number of question rows. Example: three rows for
     * project 7 with qcType 2 form one group and return 1.
     */
    public int getCount(String userId, String roleId, String projectId, int qcType) {
        int count = 0;
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // qcType is written into the SQL text as a number rather than bound. SQLite applies the
        // column's text affinity to that literal before comparing.
        Cursor cursor = myDataBase.query("syncTrackingForm", null, "user_id=? AND role_id=? AND qc_type= " + qcType + " AND project_id=? ", new String[]{userId, roleId, projectId}, "project_id", null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();

        return count;
    }

    /**
     * Returns true once any row matches the four values; the loop only walks the cursor, and an
     * empty result leaves the flag false. The writable database is needed because the next line
     * may create the table.
     */
    public boolean getDailyReportStatus(String userId, String projectId, String created_at, String formId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Creating the table if it is missing lets the query below find an empty table instead of
        // failing on a database where onCreate never ran.
        myDataBase.execSQL(SYNC_FOLLOWUP_FORM);
        boolean dailyStatus = false;

        Cursor cursor = myDataBase.query("syncTrackingForm", null, "user_id=? AND project_id=? AND created_at=? AND form_id=? ", new String[]{userId, projectId, created_at, formId}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    cursor.moveToNext();
                    dailyStatus = true;
                }
            }
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return dailyStatus;
    }

    /**
     * Returns one AnswerFormData per matching question row, across all stakeholders and
     * submissions of the form. Only question id, title, type, answer and key are filled, and no
     * match gives an empty list.
     */
    public List<AnswerFormData> getFormData(String userId, String projectId, String formId, String roleId) {
        List<AnswerFormData> formDataList = new ArrayList<AnswerFormData>();
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Same table guard as in getDailyReportStatus, which is why the writable database is
        // opened above.
        myDataBase.execSQL(SYNC_FOLLOWUP_FORM);

        Cursor cursor = myDataBase.query("syncTrackingForm", null, "user_id=? AND project_id=? AND role_id=? AND form_id=? ", new String[]{userId, projectId, roleId, formId}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    AnswerFormData formData = new AnswerFormData();
                    formData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    formData.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    formData.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    formData.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formData.question_key = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formDataList.add(formData);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return formDataList;
    }

    /**
     * Works like getFormData but narrowed to one stakeholder. Each entry also carries generate_id
     * so the caller can tell that stakeholder's submissions apart.
     */
    public List<AnswerFormData> getFormDataUsingStackHolderId(String userId, String stackHolderId, String projectId, String formId, String roleId) {
        List<AnswerFormData> formDataList = new ArrayList<AnswerFormData>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        Cursor cursor = myDataBase.query("syncTrackingForm", null, "user_id=? AND project_id=? AND role_id=? AND stakeholder_id=? AND form_id=? ", new String[]{userId, projectId, roleId, stackHolderId, formId}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    AnswerFormData formData = new AnswerFormData();
                    formData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    formData.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    formData.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    formData.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formData.question_key = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formData.generate_Id = cursor.getString(cursor.getColumnIndex("generate_id"));
                    formDataList.add(formData);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return formDataList;
    }

    /**
     * Returns the number of distinct generate_id values among the user's rows for the form, across
     * all projects and roles; rows whose generate_id is NULL share one group. An exception from
     * the query is printed and leaves the count at 0.
     */
    public long getTotalStakeholder(String userId, String formId) {
        long count = 0;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {

            // grouped by generate_id, so each filled form counts once
            cursor = myDataBase.query("syncTrackingForm", null, "user_id=? AND form_id=?", new String[]{userId, formId}, "generate_id", null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor, and the helper's database, even when the
            // query throws.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return count;

    }

    /**
     * Writes one row per answer and copies the same submission fields onto each. All rows go in
     * one transaction, so a failure part way leaves none of them stored.
     */
    public void insertToTable(List<AnswerFormData> followupFormDataList, String userId, String projectId, String roleId, String formId, String stackeHolderId,
                              String created, String fillStatus, int qcType, String batchId, String lat, String lon, String activityId, String subjectId, String startDate, String endDate, String generated_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < followupFormDataList.size(); i++) {
            ContentValues values = new ContentValues();
            // Integer.parseInt throws NumberFormatException for a non-numeric user or question id.
            // That skips setTransactionSuccessful, so endTransaction rolls back the rows this call
            // already inserted, and the exception reaches the caller.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(followupFormDataList.get(i).question_id));
            values.put("question_title", followupFormDataList.get(i).question_title);
            values.put("question_type", followupFormDataList.get(i).question_type);
            values.put("question_key", followupFormDataList.get(i).question_key);
            values.put("project_id", projectId);
            values.put("role_id", roleId);
            values.put("form_id", formId);
            values.put("stakeholder_id", (stackeHolderId));
            values.put("fill_status", fillStatus);
            values.put("created_at", created);
            values.put("qc_type", qcType);
            values.put("batch_id", batchId);
            // A null generated id leaves the column out of the insert, so it is stored as NULL.
            if (generated_id != null) {
                values.put("generate_id", generated_id);
            }
            values.put("answer", followupFormDataList.get(i).question_answer);
            values.put("latitude", lat);
            values.put("longitude", lon);
            values.put("subject_id", subjectId);
            values.put("activity_id", activityId);
            values.put("start_date", startDate);
            values.put("end_date", endDate);
            // No column is unique, so the replace rule never finds a conflict. Calling again with
            // the same data adds a second copy of the rows.
            myDataBase.insertWithOnConflict("syncTrackingForm", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
        // endTransaction commits only if setTransactionSuccessful ran. The database is closed
        // afterwards only when the helper opened it.
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
        }

    }

    /**
     * Rewrites generate_id on the user's rows: rows holding the first argument get the second
     * argument's value. Example: updateGenerateId with a, b and 5 turns every row of user 5 whose
     * generate_id is a into b.
     */
    public void updateGenerateId(String generateId, String oldGenerateId, String userId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("generate_id", oldGenerateId);
        myDataBase.update("syncTrackingForm", values, "user_id =? AND generate_id=? ", new String[]{userId, generateId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Same rewrite for stakeholder_id: the user's rows holding the first argument receive the
     * second one.
     */
    public void updateStakeHolderId(String stakeHolderId, String oldStakeHolderId, String userId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("stakeholder_id", oldStakeHolderId);
        myDataBase.update("syncTrackingForm", values, "user_id =? AND stakeholder_id=? ", new String[]{userId, stakeHolderId});
        if (dbHelper != null)
            myDataBase.close();
    }

}
