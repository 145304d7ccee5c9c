/*
 * Stores per-question answers of filled forms in the local SQLite table
 * sync_potential_followup_form and reads them back as whole forms, single answers or counts. An
 * instance works in one of two modes: built from a Context it fetches a handle from DbHelper at
 * the start of each call and closes it at the end; built from an SQLiteDatabase it uses that
 * handle throughout. A filled form is the set of rows that share user, project, role, form,
 * stakeholder and created_at, one row per question. The table must exist, via onCreate or
 * getFormData, before the other methods query it.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.syncdata.CommonSyncFormData;

public class SyncPotentialFollowUpTable {

    /**
     * Null when the SQLiteDatabase constructor was used; every method tests it to decide whether
     * to open and close its own handle.
     */
    private DbHelper dbHelper;
    /**
     * In Context mode this is replaced at the start of each call, so a handle is never carried
     * from one call to the next.
     */
    private SQLiteDatabase myDataBase;
    private Context context;
    /**
     * Only record_id is unique and insertToTable never sets it, so saving the same answers twice
     * adds a second set of rows rather than replacing the first. user_id and question_id have
     * INTEGER affinity, so the string arguments bound in queries are converted and still match.
     */
    private static final String SYNC_POTENTIAL_FOLLOWUP_FORM = "CREATE  TABLE " +
            " IF NOT EXISTS"
            + " sync_potential_followup_form"
            + " ( record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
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
            "answer VARCHAR)";

    /**
     * Context mode: DbHelper supplies the handle for each call.
     */
    public SyncPotentialFollowUpTable (Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC (context);
    }

    /**
     * Handle mode: the given database is used as is, and the methods that check dbHelper before
     * closing leave it open.
     */
    public SyncPotentialFollowUpTable (SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Static so the table can be created on a database before any instance of this class exists.
     */
    public static void onCreate (SQLiteDatabase database) {
        database.execSQL (SYNC_POTENTIAL_FOLLOWUP_FORM);
    }

    /**
     * Writes one row per answer, copying the shared form metadata into each row, all inside one
     * transaction. userId and every question_id go through Integer.parseInt, so a null or
     * non-numeric value throws NumberFormatException. The finally block then ends the transaction
     * without marking it successful, and every row from this call is rolled back. For example, if
     * the second of three answers has question_id "x", none of the three rows remain.
     */
    public void insertToTable (List<AnswerFormData> answer_data,String userId,String projectId,String roleId,String formId,String stakeholderId,
                               String createdAt,String fillStatus,int qcType,String batchId,String lat,String lng,String activityId,String subjectId,String startDate,String endDate,String questionKey) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase ();
        }
        ContentValues values;
        // Grouping the inserts in one transaction commits them together, so a reader never sees
        // half a form.
        myDataBase.beginTransactionNonExclusive ();
        try {

        for (int i = 0; i < answer_data.size (); i++) {
                values = new ContentValues ();
                values.put ("user_id", Integer.parseInt (userId));
                values.put ("question_id", Integer.parseInt (answer_data.get (i).question_id));
                values.put ("question_title", answer_data.get (i).question_title);
                values.put ("question_type", answer_data.get (i).question_type);
                values.put ("question_key", answer_data.get (i).question_key);
                values.put ("project_id", projectId);
                values.put ("role_id", roleId);
                values.put ("form_id", formId);
                values.put ("stakeholder_id", stakeholderId);
                values.put ("fill_status", fillStatus);
                values.put ("created_at", createdAt);
                values.put ("qc_type", qcType);
                values.put ("batch_id", batchId);
                values.put ("answer", answer_data.get (i).question_answer);
                values.put ("latitude", lat);
                values.put ("longitude", lng);
                values.put ("subject_id", subjectId );
                values.put ("activity_id", activityId );
                values.put ("start_date", startDate);
                values.put ("end_date", endDate);

                // CONFLICT_REPLACE only matters on a record_id clash, which cannot occur here
                // because record_id is left to AUTOINCREMENT.
                myDataBase.insertWithOnConflict ("sync_potential_followup_form", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }
        // Without this mark, endTransaction in the finally block rolls back every insert above.
        myDataBase.setTransactionSuccessful ();
        } finally {
            myDataBase.endTransaction ();
            // Only the handle opened from DbHelper is closed, so a caller-supplied handle stays
            // usable.
            if (dbHelper != null) {
                myDataBase.close ();
            }
        }
    }

    /**
     * Moves every row of this user from the old stakeholder id to the new one, across all projects
     * and forms. If no row matches, nothing changes.
     */
    public void updateStakeHolderId (String oldStakeHolderId, String newStakeHolderId, String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase ();
        }

        ContentValues contentValues = new ContentValues ();
        contentValues.put ("stakeholder_id", newStakeHolderId);

        myDataBase.update ("sync_potential_followup_form",
                contentValues,
                "user_id =? AND stakeholder_id=? ", new String[]{userId, oldStakeHolderId});
        if (dbHelper != null) {
            myDataBase.close ();
        }
    }

    /**
     * Removes one saved form instance, identified by its created_at value. The values in the array
     * must follow the placeholder order (user, project, created_at, role, form), which differs
     * from the parameter order.
     */
    public void deleteRecord (String userId, String projectId, String formId, String createdAt, String stakeHolderId, String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase ();
        }
        myDataBase.delete ("sync_potential_followup_form", "user_id =? AND " +
                "project_id =? AND " +
                "created_at =? AND " +
                "role_id =? AND " +
                "form_id =? ", new String[]{userId, projectId, createdAt, roleId, formId});
        if (dbHelper != null) {
            myDataBase.close ();
        }
    }

    /**
     * Removes every saved instance of this form for the stakeholder, whatever its created_at
     * value.
     */
    public void deleteRecord (String userId, String projectId, String formId, String sub_id, String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase ();
        }
        myDataBase.delete ("sync_potential_followup_form", "user_id=? AND " +
                "project_id=? AND " +
                "stakeholder_id=? AND " +
                "role_id=? AND " +
                "form_id=? ", new String[]{userId, projectId, sub_id, roleId, formId});
        if (dbHelper != null) {
            myDataBase.close ();
        }
    }

    /**
     * Returns one entry per saved form rather than per answer. The query selects every column but
     * groups by project, form, stakeholder and created_at, so SQLite collapses each form's rows
     * into one. The question and answer fields therefore come from a single, unspecified row of
     * that group. For example, a form with 10 answers and one with 4 give a list of two entries.
     */
    public List<CommonSyncFormData> getAllData (String userId, String roleId) {
        List<CommonSyncFormData> syncFormData = new ArrayList<> ();
        Cursor cursor=null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase ();
        }
        cursor = myDataBase.query ("sync_potential_followup_form", null, "user_id=? AND role_id=? ",
                new String[]{userId, roleId}, "project_id, form_id, stakeholder_id, created_at", null, null, null);
        if (cursor != null) {
            // moveToFirst is false on an empty result, so the method returns an empty list.
            if (cursor.moveToFirst ()) {
                while (!cursor.isAfterLast ()) {
                    CommonSyncFormData data = new CommonSyncFormData ();
                    data.question_id = cursor.getString(cursor.getColumnIndex ("question_id"));
                    data.questionTitle = cursor.getString (cursor.getColumnIndex ("question_title"));
                    data.questionType = cursor.getString (cursor.getColumnIndex ("question_type"));
                    data.question_key = cursor.getString (cursor.getColumnIndex ("question_key"));
                    data.answers = cursor.getString (cursor.getColumnIndex ("answer"));
                    data.projectId = cursor.getString (cursor.getColumnIndex ("project_id"));
                    data.roleId = cursor.getString (cursor.getColumnIndex ("role_id"));
                    data.formId = cursor.getString (cursor.getColumnIndex ("form_id"));
                    data.fillStatus =  cursor.getString (cursor.getColumnIndex ("fill_status"));
                    data.stakeholderId = cursor.getString (cursor.getColumnIndex ("stakeholder_id"));
                    data.created_at = cursor.getString (cursor.getColumnIndex ("created_at"));
                    data.startDate = cursor.getString (cursor.getColumnIndex ("start_date"));
                    data.endDate = cursor.getString (cursor.getColumnIndex ("end_date"));
                    data.btach_id = cursor.getString (cursor.getColumnIndex ("batch_id"));
                    data.latitude = cursor.getString (cursor.getColumnIndex ("latitude"));
                    data.longitude = cursor.getString (cursor.getColumnIndex ("longitude"));
                    data.activityId =cursor.getString (cursor.getColumnIndex ("activity_id"));
                    data.subjectId = cursor.getString (cursor.getColumnIndex ("subject_id"));

                    syncFormData.add (data);
                    cursor.moveToNext ();
                }
            }
            cursor.close ();
        }
        if (dbHelper != null) {
            myDataBase.close ();
        }
        return syncFormData;
    }

    /**
     * Collects every answer saved for this form under the user, project and role. It spans all
     * stakeholders and created_at values, so two saved instances of the same form are returned
     * together.
     */
    public List<AnswerFormData> getFormData (String userId, String projectId, String formId,String roleId) {
        List<AnswerFormData> syncFormData = new ArrayList<> ();
        // The table is created if absent, so the query cannot fail on a missing table. This method
        // closes myDataBase in both modes, so a caller-supplied handle cannot be reused afterwards.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase ();
        }
        myDataBase.execSQL (SYNC_POTENTIAL_FOLLOWUP_FORM);
        Cursor cursor = myDataBase.query ("sync_potential_followup_form", null, "user_id=? AND " +
                        "project_id=? AND role_id=? AND form_id=? ", new String[]{userId, projectId, roleId , formId}
                , null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst ()) {
                while (!cursor.isAfterLast ()) {
                    AnswerFormData data = new AnswerFormData ();
                    data.question_id = cursor.getString(cursor.getColumnIndex ("question_id"));
                    data.question_title = cursor.getString (cursor.getColumnIndex ("question_title"));
                    data.question_type = cursor.getString (cursor.getColumnIndex ("question_type"));
                    data.question_answer = cursor.getString (cursor.getColumnIndex ("answer"));
                    data.question_key = cursor.getString (cursor.getColumnIndex ("question_key"));
                    syncFormData.add (data);
                    cursor.moveToNext ();
                }
            }
            cursor.close ();
        }
        myDataBase.close ();
        return syncFormData;
    }

    /**
     * qcType is an int, so it is concatenated straight into the selection instead of bound. The
     * result is grouped by project_id while project_id is also fixed by the filter, so there is at
     * most one group. The count is therefore 0 or 1; for example, 12 matching rows still give 1.
     */
    public int getCount (String userId, String roleId, String projectId,int qcType) {
        Cursor cursor = null;
        int count=0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        cursor = myDataBase.query("sync_potential_followup_form", null,
                "user_id=? AND role_id=? AND qc_type= "+qcType+" AND project_id=? ",
                new String[]{userId, roleId, projectId}, "project_id", null, null, null);

        if (cursor != null) {
           count = cursor.getCount();
            cursor.close ();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }

        return count;
    }

    /**
     * Like getFormData, but narrowed to one stakeholder and an exact end_date string. Only a saved
     * form whose end_date text is identical will match.
     */
    public List<AnswerFormData> getFormDataUsingStackHolderId (String userId, String stakeholderId, String projectId, String formId,String roleId,String endDate) {

        List<AnswerFormData> syncFormData = new ArrayList<> ();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase ();
        }
        Cursor cursor = myDataBase.query ("sync_potential_followup_form", null, "user_id=? AND " +
                        "project_id=? AND role_id=? AND stakeholder_id=? AND end_date=? AND form_id=? ", new String[]{userId, projectId, roleId , stakeholderId,endDate,formId}
                , null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst ()) {
                while (!cursor.isAfterLast ()) {
                    AnswerFormData data = new AnswerFormData ();
                    data.question_id = cursor.getString(cursor.getColumnIndex ("question_id"));
                    data.question_title = cursor.getString (cursor.getColumnIndex ("question_title"));
                    data.question_type = cursor.getString (cursor.getColumnIndex ("question_type"));
                    data.question_answer = cursor.getString (cursor.getColumnIndex ("answer"));
                    data.question_key = cursor.getString (cursor.getColumnIndex ("question_key"));
                    syncFormData.add (data);
                    cursor.moveToNext ();
                }
            }
            cursor.close ();
        }
        if (dbHelper != null) {
            myDataBase.close ();
        }
        return syncFormData;
    }

    /**
     * Returns the answer column of the first matching row, or "" when no row matches or the query
     * throws. If that column is NULL the result is null, not "". Without ORDER BY, it is not
     * defined which row comes first when the same question was saved in several instances.
     */
    public String getAnswerOfQuestionIdStake (String userId, String questionId,String form_id,String stakeholderId) {
        String answer = "";
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase ();
        }
        try {
            cursor = myDataBase.query ("sync_potential_followup_form",
                    null, "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? ",
                    new String[] {userId, questionId,form_id,stakeholderId,}, null, null, null,
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst ()) {
                    answer = cursor.getString (cursor.getColumnIndex ("answer"));

                }
            }
        } catch (Exception e) {
            e.printStackTrace ();
        } finally {
            if (cursor != null) {
                cursor.close ();
            }
            if (dbHelper != null) {
                myDataBase.close ();
            }
        }
        return answer;
    }

    /**
     * Counts the distinct created_at values among this user's rows for the form, that is, the
     * number of saved instances. For example, two saves at different created_at values with 8
     * answers each give 2. If the query throws, the exception is printed and the count stays 0.
     */
    public long getTotalStakeholder (String userId,String formId) {
        Cursor cursor = null;
        long count = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase ();
        }
        try {
            cursor = myDataBase.query ("sync_potential_followup_form",
                    null, "user_id=? AND form_id=?", new String[]{userId,formId}, "created_at", null,
                    null,
                    null);
            if (cursor != null) {
                count = cursor.getCount ();
            }
        } catch (Exception e) {
            e.printStackTrace ();
        } finally {
            if (cursor != null) {
                cursor.close ();
            }
            if (dbHelper != null) {
                myDataBase.close ();
            }
        }
        return count;
    }
}
