/*
 * Stores filled-in form answers locally in the syncStudyForm table, one row per answered question,
 * with the submission fields (user, role, project, form, stakeholder, created_at, batch, location,
 * dates, qc_type) repeated on each row. A submission is the set of rows sharing project, form,
 * stakeholder and created_at: insertToTable writes one set in a transaction, getAllData returns
 * one row per set, and deleteRecord removes a set. The table has no primary key, so inserting the
 * same submission again adds a second copy of its rows. An instance built from a Context opens and
 * closes a DbHelper connection inside every method, while one built from an SQLiteDatabase uses
 * that connection as given.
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

public class SyncStudyFormTable {

    /**
     * Non-null only for the Context constructor; when null, every method uses myDataBase directly
     * and leaves it open.
     */
    private DbHelper dbHelper;
    /**
     * Reassigned at the start of each method in DbHelper mode.
     */
    private SQLiteDatabase myDataBase;
    private Context context;

    /**
     * user_id and question_id are INTEGER NOT NULL; qc_type is VARCHAR, so the int written by
     * insertToTable is kept as text and read back with getInt.
     */
    private static final String SYNC_STUDY_FORM = "CREATE  TABLE  IF NOT EXISTS "
            + "syncStudyForm"
            + " ( "
            + "user_id" + " INTEGER NOT NULL,"
            + "question_id" + " INTEGER NOT NULL,"
            + "question_title" + " VARCHAR ,"
            + "question_type" + " VARCHAR ,"
            + "project_id" + " VARCHAR ,"
            + "form_id" + " VARCHAR ,"
            + "role_id" + " VARCHAR ,"
            + "fill_status" + " VARCHAR ,"
            + "batch_id" + " VARCHAR ,"
            + "qc_type" + " VARCHAR ,"
            + "stakeholder_id" + " VARCHAR ,"
            + "created_at" + " VARCHAR ,"
            + "question_key" + " VARCHAR ,"
            + "start_date" + " VARCHAR,"
            + "end_date" + " VARCHAR,"
            + "latitude" + " VARCHAR ,"
            + "longitude" + " VARCHAR ,"
            + "subject_id" + " VARCHAR ,"
            + "activity_id" + " VARCHAR ,"
            + "answer" + " VARCHAR)";

    /**
     * DbHelper mode: each method takes a connection from DbHelper and closes it before returning.
     */
    public SyncStudyFormTable(Context context) {
        this.context = context;
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * The caller owns this connection. Methods leave it open.
     */
    public SyncStudyFormTable(SQLiteDatabase sqLiteDatabase) {
        this.myDataBase = sqLiteDatabase;
    }

    /**
     * IF NOT EXISTS makes this do nothing when the table already exists; getDailyReportStatus runs
     * the same statement.
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SYNC_STUDY_FORM);
    }
    /**
     * Removes every question row of one submission; all six values must match exactly, including
     * the created_at text. The bound values are listed in placeholder order, which differs from
     * the parameter order.
     */
    public void deleteRecord(String userId, String projectId, String formId, String createdAt, String stakeholderId, String roleId) {
       if (dbHelper != null) {
            this.myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("syncStudyForm", "user_id" + "=? AND " + "project_id" + "=? AND " + "stakeholder_id" + "=? AND " + "created_at" + "=? AND " + "role_id" + "=? AND " + "form_id" + "=? ", new String[]{userId, projectId, stakeholderId, createdAt, roleId, formId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    /**
     * Grouping by the submission fields returns one row per submission, not per question. The question
     * columns come from whichever row of that group SQLite picks.
     */
    public List<CommonSyncFormData> getAllData(String userId, String roleId) {
        List<CommonSyncFormData> arrayList = new ArrayList();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // No ORDER BY is given, so submissions come back in whatever order SQLite produces; user
        // and role are fixed by the filter.
        Cursor query = myDataBase.query("syncStudyForm", null, "user_id" + "=? AND " + "role_id" + "=? ", new String[]{userId, roleId}, "project_id, form_id, stakeholder_id, created_at", null, null, null);
        // An empty result leaves the list empty rather than null.
        if (query != null && query.moveToFirst()) {
            while (!query.isAfterLast()) {
                CommonSyncFormData commonSyncFormData = new CommonSyncFormData();
                commonSyncFormData.question_id = String.valueOf(query.getInt(query.getColumnIndex("question_id")));
                commonSyncFormData.questionTitle = query.getString(query.getColumnIndex("question_title"));
                commonSyncFormData.questionType = query.getString(query.getColumnIndex("question_type"));
                commonSyncFormData.question_key = query.getString(query.getColumnIndex("question_key"));
                commonSyncFormData.answers = query.getString(query.getColumnIndex("answer"));
                commonSyncFormData.projectId = query.getString(query.getColumnIndex("project_id"));
                commonSyncFormData.roleId = query.getString(query.getColumnIndex("role_id"));
                commonSyncFormData.formId = query.getString(query.getColumnIndex("form_id"));
                commonSyncFormData.fillStatus = query.getString(query.getColumnIndex("fill_status"));
                commonSyncFormData.stakeholderId = query.getString(query.getColumnIndex("stakeholder_id"));
                commonSyncFormData.created_at = query.getString(query.getColumnIndex("created_at"));
                commonSyncFormData.startDate = query.getString(query.getColumnIndex("start_date"));
                commonSyncFormData.endDate = query.getString(query.getColumnIndex("end_date"));
                commonSyncFormData.btach_id = query.getString(query.getColumnIndex("batch_id"));
                commonSyncFormData.latitude = query.getString(query.getColumnIndex("latitude"));
                commonSyncFormData.longitude = query.getString(query.getColumnIndex("longitude"));
                commonSyncFormData.activityId = query.getString(query.getColumnIndex("activity_id"));
                commonSyncFormData.subjectId = query.getString(query.getColumnIndex("subject_id"));
                // qc_type is stored as text, and getInt turns a value such as "2" into 2.
                commonSyncFormData.qcType = query.getInt(query.getColumnIndex("qc_type"));
                arrayList.add(commonSyncFormData);
                query.moveToNext();
            }
        }
        if (query != null) {
            query.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return arrayList;
    }

    /**
     * Counts groups, not rows: the filter fixes project_id and the grouping is on project_id, so
     * the result is 1 when any row matches and 0 otherwise. For example, 40 matching question rows
     * still give 1.
     */
    public int getCount(String userId, String roleId, String projectId, int qcType) {
        int count = 0;
        if (dbHelper != null) {
            this.myDataBase = this.dbHelper.getReadableDatabase();
        }
        // qcType is an int and goes straight into the SQL text, while user, role and project are
        // bound as arguments.
        Cursor query = this.myDataBase.query("syncStudyForm", null, "user_id=? AND role_id=? AND qc_type= " + qcType + " AND project_id=? ", new String[]{userId, roleId, projectId}, "project_id", null, null, null);
        if (query != null) {
            count = query.getCount();
            query.close();
        }
        if (dbHelper != null) {
            this.myDataBase.close();
        }
        return count;
    }

    /**
     * Returns true when at least one row matches user, project, created_at and form; the loop only
     * walks the cursor and sets found on each step, so the number of rows makes no difference.
     */
    public boolean getDailyReportStatus(String userId, String projectId, String createdAt, String formId) {
        boolean found = false;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Creates the table if it is missing before querying, so this call works even if onCreate
        // never ran; a writable connection is taken for that statement.
        myDataBase.execSQL(SYNC_STUDY_FORM);
        Cursor query = this.myDataBase.query("syncStudyForm", null, "user_id=? AND project_id=? AND created_at=? AND form_id=? ", new String[]{userId, projectId, createdAt, formId}, null, null, null, null);
        if (query != null && query.moveToFirst()) {
            while (!query.isAfterLast()) {
                query.moveToNext();
                found = true;
            }
        }
        if (query != null) {
            query.close();
        }
        if (dbHelper != null) {
            this.myDataBase.close();
        }
        return found;
    }

    /**
     * Returns the question rows of one form for the user, project and role across every
     * stakeholder and submission, in no set order; only the question fields and the answer are
     * copied.
     */
    public List<AnswerFormData> getFormData(String userId, String projectId, String formId, String roleId) {
        List<AnswerFormData> arrayList = new ArrayList();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor query = myDataBase.query("syncStudyForm", null, "user_id" + "=? AND " + "project_id" + "=? AND " + "role_id" + "=? AND " + "form_id" + "=? ", new String[]{userId, projectId, roleId, formId}, null, null, null, null);

        if (query != null && query.moveToFirst()) {
            while (!query.isAfterLast()) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = String.valueOf(query.getInt(query.getColumnIndex("question_id")));
                answerFormData.question_title = query.getString(query.getColumnIndex("question_title"));
                answerFormData.question_type = query.getString(query.getColumnIndex("question_type"));
                answerFormData.question_answer = query.getString(query.getColumnIndex("answer"));
                answerFormData.question_key = query.getString(query.getColumnIndex("question_key"));
                arrayList.add(answerFormData);
                query.moveToNext();
            }
        }
        if (query != null) {
            query.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return arrayList;
    }

    /**
     * Works like getFormData but is limited to one stakeholder; the extra getCount check changes
     * nothing, because moveToFirst already returns false on an empty cursor.
     */
    public List<AnswerFormData> getFormDataUsingStackHolderId(String userId, String stakeholderId, String projectId, String formId, String roleId) {
        List<AnswerFormData> arrayList = new ArrayList();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor query = myDataBase.query("syncStudyForm", null, "user_id" + "=? AND " + "project_id" + "=? AND " + "role_id" + "=? AND " + "stakeholder_id" + "=? AND " + "form_id" + "=? ", new String[]{userId, projectId, roleId, stakeholderId, formId}, null, null, null, null);
        if (query != null && query.getCount() > 0 && query.moveToFirst()) {
            while (!query.isAfterLast()) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = String.valueOf(query.getInt(query.getColumnIndex("question_id")));
                answerFormData.question_title = query.getString(query.getColumnIndex("question_title"));
                answerFormData.question_type = query.getString(query.getColumnIndex("question_type"));
                answerFormData.question_answer = query.getString(query.getColumnIndex("answer"));
                answerFormData.question_key = query.getString(query.getColumnIndex("question_key"));
                arrayList.add(answerFormData);
                query.moveToNext();
            }
        }
        if (query != null) {
            query.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return arrayList;
    }

    /**
     * Grouping on stakeholder_id makes getCount return the number of distinct stakeholders for the
     * user and form, with all null ids forming one group; rows for A, A and B give 2. A failed
     * query is printed and yields 0, and the cursor and connection are still closed in finally.
     */
    public long getTotalStakeholder(String userId, String formId) {
        Cursor cursor = null;
        long total = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        try {
            cursor = myDataBase.query("syncStudyForm", null, "user_id" + "=? AND " + "form_id" + "=?", new String[]{userId, formId}, "stakeholder_id", null, null, null);
            if (cursor != null) {
                total = cursor.getCount();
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
        return total;
    }

    /**
     * Writes one submission: each AnswerFormData becomes a row, with the same submission fields on
     * every row. The whole list is one transaction, so a failure on any item rolls back the rows
     * this call had already added.
     */
    public void insertToTable(List<AnswerFormData> list, String userId, String projectId, String roleId, String formId, String stakeholderId, String createdAt, String fillStatus, int qcType, String batchId, String latitude, String longitude, String activityId, String subjectId, String startDate, String endDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();
        try {
        for (int index = 0; index < list.size(); index++) {
            ContentValues contentValues = new ContentValues();
            // userId and question_id are parsed for the INTEGER columns; a null or non-numeric
            // value throws NumberFormatException, which rolls back the batch.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(list.get(index).question_id));
            contentValues.put("question_title", list.get(index).question_title);
            contentValues.put("question_type", list.get(index).question_type);
            contentValues.put("question_key", list.get(index).question_key);
            contentValues.put("project_id", projectId);
            contentValues.put("role_id", roleId);
            contentValues.put("form_id", formId);
            contentValues.put("stakeholder_id", stakeholderId);
            contentValues.put("fill_status", fillStatus);
            contentValues.put("created_at", createdAt);
            contentValues.put("qc_type", qcType);
            contentValues.put("batch_id", batchId);
            contentValues.put("answer", list.get(index).question_answer);
            contentValues.put("latitude", latitude);
            contentValues.put("longitude", longitude);
            contentValues.put("subject_id", subjectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("start_date", startDate);
            contentValues.put("end_date", endDate);
            // With no unique key, only NOT NULL rules could apply, so this behaves as a plain
            // insert.
            myDataBase.insertWithOnConflict("syncStudyForm", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // An empty list still commits, storing nothing.
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Moves every answer row of the user from the old stakeholder id to the new one. No key covers
     * stakeholder_id here, so the change cannot collide with existing rows, and the number of
     * changed rows is not returned.
     */
    public void updateStakeHolderId(String oldStakeholderId, String newStakeholderId, String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("stakeholder_id", newStakeholderId);
        myDataBase.update("syncStudyForm", contentValues,
                "user_id" + "=? AND " + "stakeholder_id" + "=? ", new String[]{userId, oldStakeholderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
