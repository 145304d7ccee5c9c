/*
 * Keeps the answers to a stakeholder creation form in the syncCreateStakeholderForm table, one row
 * per question, each row also carrying its submission's user, project, activity, subject, form,
 * role, stakeholder id, location and created_at values. insertToTable writes a whole answer list
 * in one transaction. getFormData, getAnswerStakeholder and the location getters read rows back,
 * getAllData lists submissions by sync status, and updateStakeHolderId and deleteRecord change or
 * remove a submission. When built from a Context, every instance method opens a handle from the
 * shared helper and closes it before returning. When built from an SQLiteDatabase, the methods use
 * that handle and leave it open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.syncdata.CreateStakeholderSyncData;

/**
 * stores stakeholder creation form answers for sync
 */
public class SyncCreateStakeHolderTable {

    /**
     * one row per answered question; sync_status starts as '0' and household_stakeholder as 0 when
     * an insert leaves them out. user_id and question_id have INTEGER affinity, so string ids
     * bound in the lookups below, such as "5", are compared as numbers against them.
     */
    private static final String SYNC_CREATE_STAKE_HOLER_FORM = "CREATE  TABLE  IF NOT EXISTS syncCreateStakeholderForm " +
            "( " +
            "user_id INTEGER NOT NULL, " +
            "question_id INTEGER NOT NULL," +
            "question_key VARCHAR ," +
            "question_title VARCHAR ," +
            "question_type VARCHAR ," +
            "project_id VARCHAR ," +
            "activity_id VARCHAR ," +
            "subject_id VARCHAR ," +
            "form_id VARCHAR ," +
            "stakeholder_id VARCHAR," +
            "role_id VARCHAR," +
            "lang_id VARCHAR," +
            "location_id VARCHAR," +
            "location_name VARCHAR," +
            "sync_status VARCHAR DEFAULT '0' ," +
            "created_at VARCHAR ," +
            "start_date VARCHAR," +
            "end_date VARCHAR," +
            "reason VARCHAR ," +
            "household_stakeholder INTEGER DEFAULT 0 ," +
            "answer VARCHAR)";
    private static final String TAG = SyncCreateStakeHolderTable.class.getSimpleName();
    /**
     * handle used by every instance method; with a helper it is replaced by a fresh handle at the
     * start of each call, otherwise it is the one passed to the second constructor.
     */
    private SQLiteDatabase myDataBase;
    private Context context;
    /**
     * null when built from an SQLiteDatabase; each method checks it to decide whether it opened,
     * and so must close, the handle.
     */
    private DbHelper dbHelper;

    public SyncCreateStakeHolderTable(Context context) {
        super();
        this.context = context;
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * uses a caller-owned handle; no method closes it, so the caller keeps control of its
     * lifetime.
     */
    public SyncCreateStakeHolderTable(SQLiteDatabase database) {
        this.myDataBase = database;
    }


    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SYNC_CREATE_STAKE_HOLER_FORM);
    }

    public void deleteRecord(String userId, String projectId, String activity_id, String subject_id, String formId, String createdOn, String roleId, String stakeHolderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // removes every row of one submission; values are bound in placeholder order, with roleId
        // and stakeHolderId before createdOn unlike the parameter order, so a new condition must
        // go into the clause and the array at the same position.
        myDataBase.delete("syncCreateStakeholderForm",
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND role_id=? AND stakeholder_id=? AND created_at=? ",
                new String[]{userId, projectId, activity_id, subject_id, formId, roleId, stakeHolderId, createdOn});

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * returns one CreateStakeholderSyncData per distinct created_at among the user's rows for that
     * role and sync status; an error stops the scan and returns what was read so far.
     */
    public List<CreateStakeholderSyncData> getAllData(String userId, String syncStatus, String role_id) {
        List<CreateStakeholderSyncData> form_data_list = new ArrayList<>();
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        Cursor mCursor = null;
        try {
            // created_at is the group-by argument, so SQLite folds each submission's question rows
            // into one result row, and the question and answer columns come from a single row of
            // that group rather than a chosen one.
            mCursor = myDataBase.query("syncCreateStakeholderForm", null,
                    "user_id=? AND role_id=? AND sync_status=? ", new String[]{userId, role_id, syncStatus}, "created_at", null, null, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                while (!mCursor.isAfterLast()) {
                    CreateStakeholderSyncData createStakeholderSyncData = new CreateStakeholderSyncData();
                    createStakeholderSyncData.question_id = mCursor.getString(mCursor.getColumnIndex("question_id"));
                    createStakeholderSyncData.questionTitle = mCursor.getString(mCursor.getColumnIndex("question_title"));
                    createStakeholderSyncData.questionType = mCursor.getString(mCursor.getColumnIndex("question_type"));
                    createStakeholderSyncData.answers = mCursor.getString(mCursor.getColumnIndex("answer"));
                    createStakeholderSyncData.projectId = mCursor.getString(mCursor.getColumnIndex("project_id"));
                    createStakeholderSyncData.activity_id = mCursor.getString(mCursor.getColumnIndex("activity_id"));
                    createStakeholderSyncData.subject_id = mCursor.getString(mCursor.getColumnIndex("subject_id"));
                    createStakeholderSyncData.formId = mCursor.getString(mCursor.getColumnIndex("form_id"));
                    createStakeholderSyncData.stakeHolderId = mCursor.getString(mCursor.getColumnIndex("stakeholder_id"));
                    createStakeholderSyncData.locationId = mCursor.getString(mCursor.getColumnIndex("location_id"));
                    createStakeholderSyncData.locationName = mCursor.getString(mCursor.getColumnIndex("location_name"));
                    createStakeholderSyncData.createdAt = mCursor.getString(mCursor.getColumnIndex("created_at"));
                    // a failure reading the date columns is logged and leaves startDate and
                    // endDate unset, while the rest of the row is still added.
                    try {
                        createStakeholderSyncData.startDate = mCursor.getString(mCursor.getColumnIndex("start_date"));
                        createStakeholderSyncData.endDate = mCursor.getString(mCursor.getColumnIndex("end_date"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    createStakeholderSyncData.household_stakeholder = mCursor.getInt(mCursor.getColumnIndex("household_stakeholder"));
                    createStakeholderSyncData.reason = mCursor.getString(mCursor.getColumnIndex("reason"));
                    form_data_list.add(createStakeholderSyncData);
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) mCursor.close();
            if (dbHelper != null) myDataBase.close();
        }
        return form_data_list;
    }


    /**
     * returns the answer of the first row for that user, stakeholder and question across all
     * forms; gives "" when none matches or the query fails, and null when the stored answer is
     * NULL.
     */
    public String getAnswerStakeholder(String userId, String questionId, String stakeHolderId) {
        String ans = "";
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = myDataBase.query("syncCreateStakeholderForm", null,
                    "user_id=? AND stakeholder_id=? AND question_id=?", new String[]{userId, stakeHolderId, questionId}, null, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    ans = mCursor.getString(mCursor.getColumnIndex("answer"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) mCursor.close();
            if (dbHelper != null) myDataBase.close();
        }
        return ans;
    }


    /**
     * narrows the same lookup to one form_id, so a row with an equal question id in another form
     * is not picked.
     */
    public String getAnswerStakeholder(String userId, String questionId, String formId, String stakeHolderId) {
        String ans = "";
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = myDataBase.query("syncCreateStakeholderForm", null,
                    "user_id=? AND stakeholder_id=? AND form_id=? AND question_id=?", new String[]{userId, stakeHolderId, formId, questionId}, null, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                if (mCursor.moveToFirst()) {
                    ans = mCursor.getString(mCursor.getColumnIndex("answer"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) mCursor.close();
            if (dbHelper != null) myDataBase.close();
        }
        return ans;
    }


    /**
     * returns every question row of one submission, identified by user, project, activity,
     * subject, role and created_at; empty list when none match. With no try block, a query error
     * reaches the caller.
     */
    public List<AnswerFormData> getFormData(String userId, String projectId, String activity_id, String subject_id, String createdOn, String roleId) {
        List<AnswerFormData> form_data_list = new ArrayList<>();
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        Cursor mCursor = myDataBase.query("syncCreateStakeholderForm", null,
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND role_id=? AND created_at=? ", new String[]{userId, projectId, activity_id, subject_id, roleId, createdOn}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            while (!mCursor.isAfterLast()) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = mCursor.getString(mCursor.getColumnIndex("question_id"));
                answerFormData.question_title = mCursor.getString(mCursor.getColumnIndex("question_title"));
                answerFormData.question_type = mCursor.getString(mCursor.getColumnIndex("question_type"));
                answerFormData.question_answer = mCursor.getString(mCursor.getColumnIndex("answer"));
                answerFormData.question_key = mCursor.getString(mCursor.getColumnIndex("question_key"));
                form_data_list.add(answerFormData);
                mCursor.moveToNext();
            }
        }
        if (mCursor != null) mCursor.close();
        if (dbHelper != null) myDataBase.close();
        return form_data_list;
    }


    /**
     * walks all rows of the submission and keeps the last location_id; insertToTable writes the
     * same location_id on every row of one call, so any of its rows gives the same value. Returns
     * "" when no row matches.
     */
    public String getLocationIds(String userId, String projectId, String activity_id, String subject_id, String createdOn, String roleId) {
        String loc = "";
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        Cursor mCursor = myDataBase.query("syncCreateStakeholderForm", null,
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND role_id=? AND created_at=? ", new String[]{userId, projectId, activity_id, subject_id, roleId, createdOn}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            while (!mCursor.isAfterLast()) {
                loc = mCursor.getString(mCursor.getColumnIndex("location_id"));
                mCursor.moveToNext();
            }
        }
        if (mCursor != null) mCursor.close();
        if (dbHelper != null) myDataBase.close();
        return loc;
    }


    /**
     * same walk as getLocationIds, reading location_name instead.
     */
    public String getLocationNames(String userId, String projectId, String activity_id, String subject_id, String createdOn, String roleId) {
        String loc = "";
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        Cursor mCursor = myDataBase.query("syncCreateStakeholderForm", null,
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND role_id=? AND created_at=? ", new String[]{userId, projectId, activity_id, subject_id, roleId, createdOn}, null, null, null, null);

        if (mCursor != null && mCursor.moveToFirst()) {
            while (!mCursor.isAfterLast()) {
                loc = mCursor.getString(mCursor.getColumnIndex("location_name"));
                mCursor.moveToNext();
            }
        }
        if (mCursor != null) mCursor.close();
        if (dbHelper != null) myDataBase.close();
        return loc;
    }

    /**
     * returns the largest stakeholder id stored in this table, or 0 when it is empty or the query
     * fails.
     */
    public int getMaxStakeHolderId() {
        int maxStakeId = 0;
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        try {
            // the CAST makes MAX compare numbers: for ids "9" and "10" it gives 10, where
            // comparing text would give "9"; the outer query then fetches the stored value
            // matching that maximum.
            Cursor c = myDataBase.rawQuery("SELECT stakeholder_id FROM syncCreateStakeholderForm WHERE stakeholder_id IN (SELECT MAX(CAST(stakeholder_id AS INT)) AS stakeholder_id FROM syncCreateStakeholderForm)", null);
            if (c != null) {
                // read failures still let the cursor be closed below
                try {
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        maxStakeId = c.getInt(c.getColumnIndex("stakeholder_id"));
                        Log.e("question pointer", "question pointer" + maxStakeId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            // resetting here means a failure after the value was read, such as in close, still
            // reports 0.
            maxStakeId = 0;
        } finally {
            if (dbHelper != null) myDataBase.close();
        }
        return maxStakeId;
    }

    /**
     * counts the distinct stakeholders a user has in one form: grouping by stakeholder_id turns
     * rows with ids "5", "5" and "6" into two groups, so the count is 2. Rows with a NULL
     * stakeholder_id make one group of their own. Returns 0 on error.
     */
    public long getTotalStakeholder(String userId, String formId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        long count = 0;
        Cursor mCursor = null;
        try {
            mCursor = myDataBase.query("syncCreateStakeholderForm", null, "user_id=? AND form_id=?",
                    new String[]{userId, formId}, "stakeholder_id", null, null, null);
            if (mCursor != null) {
                count = mCursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) mCursor.close();
            if (dbHelper != null) myDataBase.close();
        }
        return count;
    }

    /**
     * writes one row per entry in answerFormDataList, each carrying the same submission values; an
     * empty list commits nothing.
     */
    public void insertToTable(List<AnswerFormData> answerFormDataList, String userId, String projectId, String activity_id, String subject_id, String formId, String createdAt, String stakeHolderID, int household_stakeholder
            , String reason, String locId, String locName, String role_id, String startDate, String endDate) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        // the transaction makes the batch all-or-nothing: if Integer.parseInt throws on a null or
        // non-numeric userId or question_id, setTransactionSuccessful is skipped and
        // endTransaction in finally rolls back the rows already inserted.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < answerFormDataList.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", Integer.parseInt(userId));
            cv.put("question_id", Integer.parseInt(answerFormDataList.get(i).question_id));
            cv.put("question_title", answerFormDataList.get(i).question_title);
            cv.put("question_type", answerFormDataList.get(i).question_type);
            cv.put("question_key", answerFormDataList.get(i).question_key);
            cv.put("project_id", projectId);
            cv.put("activity_id", activity_id);
            cv.put("subject_id", subject_id);
            cv.put("form_id", formId);
            cv.put("role_id", role_id);
            cv.put("created_at", createdAt);
            cv.put("stakeholder_id", stakeHolderID);
            cv.put("location_id", locId);
            cv.put("location_name", locName);
            cv.put("start_date", startDate);
            cv.put("end_date", endDate);
            cv.put("answer", answerFormDataList.get(i).question_answer);
            cv.put("household_stakeholder", household_stakeholder);
            cv.put("reason", reason);
            myDataBase.insertWithOnConflict("syncCreateStakeholderForm", null,
                    cv, SQLiteDatabase.CONFLICT_REPLACE);

        }
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
            if (dbHelper != null) myDataBase.close();
        }
    }

    /**
     * checks stakeholder_ids_table, not this class's table, for the given id; false when no row
     * matches or the query fails.
     */
    public boolean isExist(int stakeholderId) {
        boolean isExist = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = myDataBase.query("stakeholder_ids_table", null, "stakeholder_id=?",
                    new String[]{String.valueOf(stakeholderId)}, null, null, null, null);
            if (mCursor != null) {
                if (mCursor.getCount() > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null) mCursor.close();
            if (dbHelper != null) myDataBase.close();
        }
        return isExist;
    }


    /**
     * moves one submission's rows, matched by user, old stakeholder id, role and created_at, to a
     * new stakeholder id and sets sync_status to "1", so a getAllData call asking for status "0"
     * no longer returns them.
     */
    public void updateStakeHolderId(String oldStakeholderID, String stakeholder_id, String userId, String createdAt, String roleId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("stakeholder_id", stakeholder_id);
        cv.put("sync_status", "1");
        myDataBase.update("syncCreateStakeholderForm", cv, "user_id=? AND stakeholder_id=? AND role_id=? AND created_at=? ", new String[]{userId, oldStakeholderID, roleId, createdAt});
        if (dbHelper != null)
            myDataBase.close();
    }

} // end of class
