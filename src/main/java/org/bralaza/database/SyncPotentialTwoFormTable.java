/*
 * Keeps the answers to a follow-up form in the SQLite table sync_potential_followup_form_two, one
 * row per question, and lets callers insert, read, count, re-key and delete them by user, project,
 * form, role and stakeholder. Every instance method works through the myDataBase field, opening it
 * first and closing it last when a DbHelper is present. insertToTable writes a whole answer list
 * inside one transaction. getAllData folds rows back into one entry per submission, while
 * getFormData and getFormDataUsingStackHolderId return every matching answer row. The table must
 * exist before the queries run, through onCreate or through an earlier getFormData call.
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
 * Rows hold one answered question each for follow-up form two, kept until synced. Built from a
 * Context, each method opens and closes its own database handle. Built from an SQLiteDatabase, the
 * caller's handle is used and left open.
 */
public class SyncPotentialTwoFormTable {

    /**
     * Only the Context constructor sets this, so it stays null when the caller supplies the
     * handle, and each method tests it to decide whether to open and close a handle itself.
     */
    private DbHelper dbHelper;
    /**
     * In Context mode each method overwrites this field with a fresh handle, so it holds whatever
     * the latest call opened; a handle given to the constructor is never replaced.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Kept from the constructor; none of the methods here read it.
     */
    private Context context;

    /**
     * The column role_id stores the roleId argument and qc_type stores the integer qcType.
     * Queries must filter on these columns as they are written, not by their names.
     */
    private static final String SYNC_POTENTIAL_FOLLOWUP_FORM = "CREATE  TABLE  IF NOT EXISTS sync_potential_followup_form_two " +
            "( " +
            "record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id INTEGER NOT NULL," +
            "question_id INTEGER NOT NULL," +
            "question_title VARCHAR ," +
            "question_type VARCHAR ," +
            "project_id VARCHAR ," +
            "form_id VARCHAR ," +
            "role_id VARCHAR ," +
            "fill_status VARCHAR ," +
            "batch_id VARCHAR ," +
            "qc_type VARCHAR ," +
            "stakeholder_id VARCHAR ," +
            "created_at VARCHAR ," +
            "question_key VARCHAR ," +
            "start_date VARCHAR," +
            "end_date VARCHAR," +
            "latitude VARCHAR ," +
            "longitude VARCHAR ," +
            "subject_id VARCHAR ," +
            "activity_id VARCHAR ," +

            "answer VARCHAR" +

            ")";

    /**
     * myDataBase stays null until a method opens a handle through dbHelper.
     */
    public SyncPotentialTwoFormTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Static, so it can run from the helper's table creation without an instance; IF NOT EXISTS
     * makes a repeated call harmless.
     */
    public static void onCreate(SQLiteDatabase myDataBase1) {
        myDataBase1.execSQL(SYNC_POTENTIAL_FOLLOWUP_FORM);
    }

    /**
     * dbHelper stays null here, so no method opens or closes anything and the caller must keep
     * this handle open for as long as the object is used.
     */
    public SyncPotentialTwoFormTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /*
     * Delete All Rows In Table for Same formId
     * */
    public void deleteRecord(String userId, String projectId, String formId, String stakeholderId, String roleId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The bind array follows the placeholder order, not the parameter order, so formId binds
        // last; every row of every submission that matches is removed, whatever its created_at.
        myDataBase.delete("sync_potential_followup_form_two", "user_id=? AND project_id=? AND " +
                "stakeholder_id=? AND role_id=? AND form_id=? ", new String[]{userId, projectId, stakeholderId, roleId, formId});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    /**
     * Delete All Rows In Table for Same created_at time
     */
    public void deleteRecord(String userId, String projectId, String formId, String createdAt, String stakeholderId, String roleId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Removes one submission, picked out by created_at; the stakeholderId argument is not
        // among the bound values, so rows match whatever their stakeholder_id.
        myDataBase.delete("sync_potential_followup_form_two",
                "user_id =? AND project_id =? AND created_at =? AND role_id =? AND form_id =? ",
                new String[]{userId, projectId, createdAt, roleId, formId});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /*
     * get All Rows of pending Followup Form
     * */
    public List<CommonSyncFormData> getAllData(String userId, String roleId) {
        // Returned empty, never null, when no row matches.
        List<CommonSyncFormData> offlineFormDataList = new ArrayList<>();

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Grouping by the submission fields returns one row per submission, not per question. Ten answers
        // saved with one createdAt come back as a single entry. The question fields then come from
        // an arbitrary row of that group.
        Cursor cursor = myDataBase.query("sync_potential_followup_form_two", null, "user_id=?" +
                        " AND role_id=? ",
                new String[]{userId, roleId},
                "project_id, form_id, stakeholder_id, created_at", null, null, null);

        // moveToFirst is false on an empty result, which skips the loop entirely.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                CommonSyncFormData dataobject = new CommonSyncFormData();

                //generic fields
                dataobject.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                // With a null projection every column is present, so each getColumnIndex finds its
                // column; the integer question_id above comes back as its decimal text.
                dataobject.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                dataobject.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                dataobject.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                dataobject.answers = cursor.getString(cursor.getColumnIndex("answer"));
                dataobject.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                dataobject.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
                dataobject.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                dataobject.fillStatus = cursor.getString(cursor.getColumnIndex("fill_status"));
                dataobject.stakeholderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                dataobject.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                dataobject.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                dataobject.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
                // btach_id is the field name on CommonSyncFormData and receives the batch_id
                // column.
                dataobject.btach_id = cursor.getString(cursor.getColumnIndex("batch_id"));
                dataobject.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                dataobject.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                dataobject.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
                dataobject.subjectId = cursor.getString(cursor.getColumnIndex("subject_id"));

                // One entry per group, so the list size equals the number of distinct submissions,
                // not answers.
                offlineFormDataList.add(dataobject);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }

        return offlineFormDataList;
    }

    /*
     * To get particular answer from table
     * */
    public String getAnswerOfQuestionIdStake(String userId, String questionId, String formId, String stakeholderIdUserId) {
        // Returned unchanged when no row matches or the query throws, so the caller sees "" in
        // both cases; a stored null answer comes back as null.
        String answers = "";

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try{
            // role_id and project_id are not filtered, so if several rows match, only the first
            // one the cursor yields is read.
            cursor = myDataBase.query("sync_potential_followup_form_two", null, "user_id=" +
                            "? AND question_id =? AND form_id =? AND stakeholder_id =? ",
                    new String[]{userId, questionId, formId, stakeholderIdUserId},
                    null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                answers = cursor.getString(cursor.getColumnIndex("answer"));
            }

        } catch (Exception e){
            // The exception is only printed, so the caller cannot tell a failed query from a
            // missing answer.
            e.printStackTrace();
        }finally {
            // Runs on both paths, so the cursor and any handle opened here are closed even after
            // an exception.
            if (cursor != null)
                cursor.close();

            if (dbHelper != null) {
                myDataBase.close();
            }

        }

        return answers;
    }

    public int getCount(String userId, String roleId, String projectId, int qcType) {
        int size = 0;

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // qcType is an int, so only digits are concatenated into the SQL. Grouping by
        // project_id while also filtering on one project_id means the result is 1 if any row
        // matches and 0 otherwise, not the number of rows.
        Cursor cursor = myDataBase.query("sync_potential_followup_form_two", null, "user_id=? AND role_id=? AND qc_type= " + qcType + " " +
                        "AND project_id=? ", new String[]{userId, roleId, projectId},
                "project_id", null, null, null);
        if (cursor != null) {
            // Counts groups, not rows: with three matching answers this is 1.
            size = cursor.getCount();
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }

        return size;
    }

    public List<AnswerFormData> getFormData(String userId, String projectId, String formId, String roleId) {
        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        // Creates the table if it is missing, so the query does not fail on a database where
        // onCreate never ran. Built from a Context, this method opens its handle through dbHelper.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.execSQL(SYNC_POTENTIAL_FOLLOWUP_FORM);
        // No grouping here, so two saved submissions of five questions each for the same form give
        // ten entries.
        Cursor cursor = myDataBase.query("sync_potential_followup_form_two", null,
                "user_id=? AND project_id=? AND role_id=? AND form_id=? ",
                new String[]{userId, projectId, roleId, formId},
                null, null, null, null);

        // An empty cursor leaves the list empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AnswerFormData answerformObj = new AnswerFormData();
                answerformObj.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                answerformObj.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                answerformObj.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                answerformObj.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                answerformObj.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                answerFormDataList.add(answerformObj);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answerFormDataList;
    }

    /**
     * endDate is compared as text, so it must match the string stored by insertToTable exactly.
     */
    public List<AnswerFormData> getFormDataUsingStackHolderId(String userId, String stakeholderId, String projectId, String formId, String roleId, String endDate) {
        List<AnswerFormData> answerFormDataList = new ArrayList<>();

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // created_at is not filtered, so answers from every submission with that end date are
        // mixed into one list.
        Cursor cursor = myDataBase.query("sync_potential_followup_form_two", null,
                "user_id=? AND project_id=? AND role_id=? AND " +
                        "stakeholder_id=? AND end_date=? AND form_id=? ",
                new String[]{userId, projectId, roleId, stakeholderId, endDate, formId},
                null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                AnswerFormData answerformObj = new AnswerFormData();
                answerformObj.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                answerformObj.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                answerformObj.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                answerformObj.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                answerformObj.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                answerFormDataList.add(answerformObj);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }

        return answerFormDataList;
    }


    /*
     * set Followup Form data in Table
     * */
    public void insertToTable(List<AnswerFormData> answerFormData, String userId,
                              String projectId, String roleId, String formId,
                              String stakeholderId, String createdAt, String fillStatus,
                              int qcType, String batchId, String lat, String lng,
                              String activityId, String subjectId, String startDate, String endDate, String dpCase) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Groups all inserts so the list is committed together or not at all.
        myDataBase.beginTransactionNonExclusive();
        try {
        // An empty list commits a transaction that inserts nothing.
        for (int i = 0; i < answerFormData.size(); i++) {

            ContentValues values = new ContentValues();
            // parseInt throws NumberFormatException for a non-numeric userId or question_id;
            // setTransactionSuccessful is then skipped and endTransaction rolls back rows already
            // inserted in this loop.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(answerFormData.get(i).question_id));
            values.put("question_title", answerFormData.get(i).question_title);
            values.put("question_type", answerFormData.get(i).question_type);
            values.put("question_key", answerFormData.get(i).question_key);
            // These submission fields repeat on every question row, which is what lets getAllData
            // group rows back into one submission.
            values.put("project_id", projectId);
            values.put("role_id", roleId);
            values.put("form_id", formId);
            values.put("stakeholder_id", stakeholderId);
            values.put("fill_status", fillStatus);
            values.put("created_at", createdAt);
            // The int qcType goes into qc_type, which getCount later matches against its
            // qcType argument.
            values.put("qc_type", qcType);
            values.put("batch_id", batchId);
            values.put("answer", answerFormData.get(i).question_answer);
            values.put("latitude", lat);
            values.put("longitude", lng);
            values.put("subject_id", subjectId);
            values.put("activity_id", activityId);
            values.put("start_date", startDate);
            values.put("end_date", endDate);


            // record_id is left out, so SQLite assigns a new key and each call adds rows; saving
            // the same submission again needs a deleteRecord first to avoid doubles.
            myDataBase.insertWithOnConflict("sync_potential_followup_form_two", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Reached only after every row was inserted without an exception.
        myDataBase.setTransactionSuccessful();
        } finally {
            // The transaction must end before the handle is closed; a caller-supplied handle is
            // left open.
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    public void updateStakeHolderId(String stakeholderId, String backupStakeholderId, String userId) {

        // Needs a writable handle because the update changes rows in place.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();

        // Only stakeholder_id is set, so every other column of the moved rows keeps its value.
        cv.put("stakeholder_id", backupStakeholderId);

        // userId is bound to user_id. Every row of that user with the old stakeholder_id is moved,
        // across all projects and forms.
        myDataBase.update("sync_potential_followup_form_two", cv, "user_id =? AND stakeholder_id=? ", new String[]{userId, stakeholderId});

        // Closed only in Context mode, matching the handle opened above.
        if (dbHelper != null) {
            myDataBase.close();
        }

    }
}
