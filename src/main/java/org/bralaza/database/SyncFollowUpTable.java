/*
 * Stores follow-up form answers in the SQLite table syncFollowUpForm and reads them back as
 * CommonSyncFormData or AnswerFormData lists. Each row holds one answered question, tagged with
 * its user, project, role, form, stakeholder, submission time and location. Every method first
 * resolves the shared myDataBase field. An instance built from a Context opens a handle from
 * DbHelper and closes it before returning, while an instance built on a caller's SQLiteDatabase
 * uses that handle as given. insertToTable writes a whole question list in one transaction, the
 * getters filter by user and form keys, and the update and delete methods rewrite or remove rows
 * that match id values.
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

/**
 * Holds no query results between calls, only the helper and the handle the current call works on.
 */
public class SyncFollowUpTable {

    /**
     * Null only when the SQLiteDatabase constructor was used. Every method tests it to decide
     * whether to open and close its own handle or to leave myDataBase as the caller supplied it.
     */
    private DbHelper dbHelper;
    private Context context;
    /**
     * With a helper set, every method reassigns this at its start and closes it at its end, so no
     * call depends on the handle an earlier call left here.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Every column except user_id accepts NULL, and there is no primary key or unique constraint,
     * so the table itself never rejects a repeated row. Ids and dates are stored as text, so
     * filters on them compare whole strings exactly.
     */
    private static final String SYNC_FOLLOWUP_FORM =
            "CREATE  TABLE  IF NOT EXISTS syncFollowUpForm ( " +
                    "user_id INTEGER NOT NULL," +
                    "question_id INTEGER ," +
                    "question_title VARCHAR ," +
                    "question_type VARCHAR ," +
                    "project_id VARCHAR ," +
                    "form_id VARCHAR ," +
                    "role_id VARCHAR ," +
                    "fill_status VARCHAR ," +
                    "batch_id VARCHAR ," +
                    "qc_type VARCHAR ," +
                    "generate_id VARCHAR ," +
                    "stakeholder_id VARCHAR ," +
                    "created_at VARCHAR ," +
                    "question_key VARCHAR ," +
                    "start_date VARCHAR,"+
                    "end_date VARCHAR,"+
                    "latitude VARCHAR ," +
                    "longitude VARCHAR ," +
                    "subject_id VARCHAR ," +
                    "activity_id VARCHAR ," +
                    "answer VARCHAR)";

    /**
     * Uses the helper from DbHelper.getInstanceDC, so each method opens its own handle and closes
     * it before returning.
     */
    public SyncFollowUpTable(Context context) {
        this.context = context;
        this.dbHelper = DbHelper.getInstanceDC(context);

    }

    /**
     * Methods on an instance built this way work on the caller's handle and, because dbHelper
     * stays null, leave it open.
     */
    public SyncFollowUpTable(SQLiteDatabase d) {
        myDataBase = d;
    }

    /**
     * Runs the schema on whatever handle is passed in. IF NOT EXISTS leaves an existing table and
     * its rows untouched.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(SYNC_FOLLOWUP_FORM);
    }

    /**
     * Returns 1 when at least one row matches the user, role, project and qcType, and 0 otherwise.
     */
    public int getCount(String userId, String roleId, String projectId, int qcType) {
        if (dbHelper != null) {
            this.myDataBase = dbHelper.getReadableDatabase();
        }
        // qcType is written into the SQL as a number rather than bound. Grouping by project_id
        // while the filter fixes a single project_id yields at most one group. For example, three
        // matching rows for project "7" give one group, so the count is 1.
        Cursor c = this.myDataBase.query("syncFollowUpForm", null,
                "user_id=? AND role_id=? AND qc_type= " + qcType + " AND project_id=? ",
                new String[]{userId, roleId, projectId}, "project_id", null, null, null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        if (this.dbHelper != null) {
            this.myDataBase.close();
        }
        return count;
    }


    /**
     * Lists one entry per submission for a user and role, where a submission is a distinct
     * project, form, stakeholder and created_at combination.
     */
    public List<CommonSyncFormData> getAllData(String userId, String roleId) {
        List<CommonSyncFormData> data = new ArrayList<>();
        Cursor c = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // Grouping by the submission fields returns one row per submission. SQLite fills the
            // other columns from one row of that group, so this is not every stored answer.
            c = myDataBase.query("syncFollowUpForm", null, "user_id=? AND role_id=? ",
                    new String[]{userId, roleId}, "project_id, form_id, stakeholder_id, created_at", null, null, null);
            if (c != null && c.moveToFirst()) {
                // Walks the cursor from the first row until isAfterLast. Each group row becomes
                // one CommonSyncFormData, with every column copied as a string.
                while (!c.isAfterLast()) {
                    CommonSyncFormData syncFormData = new CommonSyncFormData();
                    syncFormData.question_id = c.getString(c.getColumnIndex("question_id"));
                    syncFormData.questionTitle = c.getString(c.getColumnIndex("question_title"));
                    syncFormData.questionType = c.getString(c.getColumnIndex("question_type"));
                    syncFormData.question_key = c.getString(c.getColumnIndex("question_key"));
                    syncFormData.answers = c.getString(c.getColumnIndex("answer"));
                    syncFormData.projectId = c.getString(c.getColumnIndex("project_id"));
                    syncFormData.roleId = c.getString(c.getColumnIndex("role_id"));
                    syncFormData.formId = c.getString(c.getColumnIndex("form_id"));
                    syncFormData.fillStatus = c.getString(c.getColumnIndex("fill_status"));
                    syncFormData.stakeholderId = c.getString(c.getColumnIndex("stakeholder_id"));
                    syncFormData.generateId = c.getString(c.getColumnIndex("generate_id"));
                    syncFormData.created_at = c.getString(c.getColumnIndex("created_at"));
                    syncFormData.startDate = c.getString(c.getColumnIndex("start_date"));
                    syncFormData.endDate = c.getString(c.getColumnIndex("end_date"));
                    syncFormData.btach_id = c.getString(c.getColumnIndex("batch_id"));
                    syncFormData.latitude = c.getString(c.getColumnIndex("latitude"));
                    syncFormData.longitude = c.getString(c.getColumnIndex("longitude"));
                    syncFormData.activityId = c.getString(c.getColumnIndex("activity_id"));
                    syncFormData.subjectId = c.getString(c.getColumnIndex("subject_id"));
                    data.add(syncFormData);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return data;
    }

    /**
     * Lists the submissions that share one generate_id for a user and role, one entry per distinct
     * created_at.
     */
    public List<CommonSyncFormData> getAllData(String userId, String roleId, String generate_id) {
        List<CommonSyncFormData> dataList = new ArrayList<>();
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // Grouped by created_at alone. Rows whose generate_id is NULL never match
            // generate_id=?.
            cursor = myDataBase.query("syncFollowUpForm", null,
                    "user_id=? AND generate_id=? AND role_id=? ",
                    new String[]{userId, generate_id, roleId},
                    "created_at", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    CommonSyncFormData syncFormData = new CommonSyncFormData();
                    syncFormData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    syncFormData.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    syncFormData.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    syncFormData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    syncFormData.answers = cursor.getString(cursor.getColumnIndex("answer"));
                    syncFormData.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                    syncFormData.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
                    syncFormData.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    syncFormData.fillStatus = cursor.getString(cursor.getColumnIndex("fill_status"));
                    syncFormData.stakeholderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    syncFormData.generateId = cursor.getString(cursor.getColumnIndex("generate_id"));
                    syncFormData.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    syncFormData.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    syncFormData.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
                    syncFormData.btach_id = cursor.getString(cursor.getColumnIndex("batch_id"));
                    syncFormData.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                    syncFormData.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                    syncFormData.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
                    syncFormData.subjectId = cursor.getString(cursor.getColumnIndex("subject_id"));
                    dataList.add(syncFormData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return dataList;
    }


    /**
     * Turns each AnswerFormData into one row that carries its own question fields plus the
     * submission fields passed in. An empty list writes nothing but still opens and ends the
     * transaction.
     */
    public void insertToTable(List<AnswerFormData> questionList, String
            userId, String projectId, String roleId, String formId, String localStakholder_id, String
            created_at, String isCompleted, int qcType, String batchId, String latitude, String longitude, String activityId, String subjectId, String
            startDate, String endDate, String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Groups all inserts of this call, so the rows are kept together or not at all.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < questionList.size(); i++) {
            ContentValues values = new ContentValues();
            // Integer.parseInt throws NumberFormatException if userId or a question_id is not a
            // number. The finally block then ends the transaction without
            // setTransactionSuccessful, so no row from this call is kept.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(questionList.get(i).question_id));
            values.put("question_title", questionList.get(i).question_title);
            values.put("question_type", questionList.get(i).question_type);
            values.put("question_key", questionList.get(i).question_key);
            values.put("project_id", projectId);
            values.put("role_id", roleId);
            values.put("form_id", formId);
            values.put("stakeholder_id", localStakholder_id);
            values.put("fill_status", isCompleted);
            values.put("created_at", created_at);
            values.put("qc_type", qcType);
            values.put("batch_id", batchId);
            // When generate_id is null, the column is left out and stored as NULL. Lookups that
            // bind generate_id=?, such as getFormDataUsingStackHolderId, deleteRecord and
            // updateGenerateId, can never match such rows.
            if (generate_id != null) {
                values.put("generate_id", generate_id);
            }
            values.put("answer", questionList.get(i).question_answer);
            values.put("latitude", latitude);
            values.put("longitude", longitude);
            values.put("subject_id", subjectId);
            values.put("activity_id", activityId);
            values.put("start_date", startDate);
            values.put("end_date", endDate);
            // The schema defines no unique key, so CONFLICT_REPLACE has nothing to collide on and
            // every call adds new rows. Calling twice for the same submission stores each answer
            // twice.
            myDataBase.insertWithOnConflict("syncFollowUpForm", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Counts the distinct generate_id values among one user's rows for a form. NULL generate_ids
     * form a single group of their own. For example, rows with generate_id "a", "a", "b" and NULL
     * give 3.
     */
    public long getTotalStakeholder(String usderId, String formId) {
        long i = 0;
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // Only the number of groups is used, so the column values of the rows are never read.
            cursor = myDataBase.query("syncFollowUpForm", null,
                    "user_id=? AND form_id=?",
                    new String[]{usderId, formId}, "generate_id",
                    null, null, null);
            if (cursor != null) {
                i = cursor.getCount();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return i;
    }


    /**
     * Returns every answer row of one submission with no grouping. All six values must match
     * exactly, and the rows come in whatever order SQLite returns them, since no ORDER BY is
     * given.
     */
    public List<AnswerFormData> getFormDataUsingStackHolderId(String userId,
                                                              String stackHolderId, String formId, String projectId, String roleId,String generate_id) {
        List<AnswerFormData> list = new ArrayList<>();
        Cursor cursor;
        AnswerFormData formData;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        cursor = myDataBase.query("syncFollowUpForm", null,
                "user_id=? AND project_id=? AND role_id=? AND stakeholder_id=? AND generate_id=? AND form_id=? ",
                new String[]{userId, projectId, roleId, stackHolderId, generate_id, formId},
                null, null, null, null);
        // Unlike the getAllData variants, this copies only question fields and generate_id into
        // AnswerFormData. The project, stakeholder and location columns are dropped.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                formData = new AnswerFormData();
                formData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                formData.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                formData.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                formData.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                formData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                formData.generate_Id = cursor.getString(cursor.getColumnIndex("generate_id"));
                list.add(formData);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return list;
    }


    /**
     * Reports whether any row exists for the user, project and form whose created_at text equals
     * date. A date written in a different format from the stored one finds nothing.
     */
    public boolean getDailyReportStatus(String userId, String project_id, String date, String formId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // IF NOT EXISTS makes this a no-op once the table exists.
        myDataBase.execSQL(SYNC_FOLLOWUP_FORM);
        Cursor cursor;
        boolean flag = false;
        cursor = myDataBase.query("syncFollowUpForm", null,
                "user_id=? AND project_id=? AND created_at=? AND form_id=? ",
                new String[]{userId, project_id, date, formId}, null, null, null, null);
        // The flag becomes true on the first row, and later rows only repeat that, so the result
        // equals whether moveToFirst succeeded.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                flag = true;
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return flag;
    }


    /**
     * Returns every stored answer for a user, project, role and form across all submissions and
     * stakeholders, without grouping. Two submissions of a form with 5 questions each return 10
     * items.
     */
    public List<AnswerFormData> getFormData(String userId, String projectId, String formId, String role_id) {
        List<AnswerFormData> list = new ArrayList<>();
        Cursor cursor;
        AnswerFormData formData;

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The CREATE only guarantees that the query has a table to read.
        myDataBase.execSQL(SYNC_FOLLOWUP_FORM);
        cursor = myDataBase.query("syncFollowUpForm", null,
                "user_id=? AND project_id=? AND role_id=? AND form_id=? ",
                new String[]{userId, projectId, role_id, formId},
                null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                formData = new AnswerFormData();
                formData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                formData.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                formData.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                formData.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                formData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                list.add(formData);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return list;
    }

    /**
     * Removes every row of one submission, identified by six exact-match values. A NULL
     * generate_id or created_at never matches, so such rows stay.
     */
    public void deleteRecord(String userId, String project_id, String form_id, String created_at, String generate_id, String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The number of deleted rows returned by delete is discarded, so the caller cannot tell
        // whether anything matched.
        myDataBase.delete("syncFollowUpForm", "user_id =? AND project_id =? AND generate_id =? AND created_at =? AND role_id =? AND form_id =? ",
                new String[]{userId, project_id, generate_id, created_at, roleId, form_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Rewrites stakeholder_id on all of the user's rows that carry localStakeHolderId, across
     * every form and project. The number of rows changed is not reported.
     */
    public void updateStakeHolderId(String localStakeHolderId, String stakeHolderId, String use_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("stakeholder_id", stakeHolderId);
        myDataBase.update("syncFollowUpForm", contentValues, "user_id =? AND stakeholder_id=? ", new String[]{use_id, localStakeHolderId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Rewrites generate_id on all of the user's rows that carry localGenerateId. Rows stored with
     * a NULL generate_id are not reached, because the equality test never matches NULL.
     */
    public void updateGenerateId(String localGenerateId, String generateId, String use_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("generate_id", generateId);
        myDataBase.update("syncFollowUpForm", contentValues,
                "user_id =? AND generate_id=? ", new String[]{use_id, localGenerateId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
