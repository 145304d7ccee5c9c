/*
 * Stores the answers of filled forms in the sync_contact_info table, one row per answered
 * question. Each row is tagged with the user, project, role, form, stakeholder, creation time,
 * batch, location and dates of its submission. insertToTable writes a whole answer list for one
 * submission in a transaction. getAllData condenses the rows to one entry per submission, and
 * getFormData and getFormDataUsingStackHolderId return the answers of a form. The count and status
 * methods report how many rows exist or whether any do. Each method either opens and closes a
 * database from dbHelper or works on a database given to the constructor and leaves it open.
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
 * This class for storing the contact info
 */

public class SyncContactInfoTable {
    private SQLiteDatabase myDataBase;
    private Context context;
    private DbHelper dbHelper;

    /**
     * No key or unique constraint is declared, so rows are never merged: a submission with five
     * answers adds five rows. user_id and question_id are INTEGER NOT NULL, and insertToTable
     * parses both from strings to fill them.
     */
    private static final String SYNC_CONTACT_INFO_FORM = "CREATE  TABLE  IF NOT EXISTS sync_contact_info "
            + "( user_id INTEGER NOT NULL"
            + ",question_id INTEGER NOT NULL"
            + ",question_title VARCHAR "
            + ",question_type VARCHAR "
            + ",project_id VARCHAR "
            + ",form_id VARCHAR "
            + ",role_id VARCHAR "
            + ",fill_status VARCHAR "
            + ",batch_id VARCHAR "
            + ",qc_type VARCHAR "
            + ",stakeholder_id VARCHAR "
            + ",created_at VARCHAR "
            + ",question_key VARCHAR "
            + ",start_date VARCHAR"
            + ",end_date VARCHAR"
            + ",latitude VARCHAR "
            + ",longitude VARCHAR "
            + ",subject_id VARCHAR "
            + ",activity_id VARCHAR "
            + ",answer VARCHAR)";

    /**
     * Helper mode: methods open a database from dbHelper and close it before returning.
     */
    public SyncContactInfoTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Supplied-database mode: dbHelper stays null, so methods use this database directly and never
     * close it.
     */
    public SyncContactInfoTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(SYNC_CONTACT_INFO_FORM);
    }

    public void deleteRecord(String userId, String projectId, String formId, String date, String stakeholderId, String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Removes every answer row of one submission, identified by all six values. The arguments
        // follow the placeholder order, and date is matched against created_at.
        myDataBase.delete("sync_contact_info", "user_id=? AND project_id=? AND stakeholder_id=? AND created_at=? AND role_id=? AND form_id=? ",
                new String[]{userId, projectId, stakeholderId, date, roleId, formId});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    //In this method we are getting data
    public List<CommonSyncFormData> getAllData(String userId, String roleId) {
        // Stays empty when the user has no rows for the role.
        List<CommonSyncFormData> questionlist = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Grouping by the submission fields gives one row per saved form instance. SQLite takes the other
        // columns from one arbitrary row of each group, so the question fields describe a single
        // answer. For example, two forms saved with five answers each give two entries.
        Cursor cursor = myDataBase.query("sync_contact_info", null, "user_id=? AND role_id=? ", new String[]{userId, roleId}, "project_id, form_id, stakeholder_id, created_at", null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                CommonSyncFormData formQuestion = new CommonSyncFormData();
                formQuestion.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
                formQuestion.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestion.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestion.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                formQuestion.answers = cursor.getString(cursor.getColumnIndex("answer"));
                formQuestion.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                formQuestion.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
                formQuestion.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                formQuestion.fillStatus = cursor.getString(cursor.getColumnIndex("fill_status"));
                formQuestion.stakeholderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                formQuestion.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                formQuestion.startDate =cursor.getString(cursor.getColumnIndex("start_date"));
                formQuestion.endDate =cursor.getString(cursor.getColumnIndex("end_date"));
                formQuestion.btach_id = cursor.getString(cursor.getColumnIndex("batch_id"));
                formQuestion.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                formQuestion.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                formQuestion.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
                formQuestion.subjectId = cursor.getString(cursor.getColumnIndex("subject_id"));
                // qc_type has TEXT affinity, so the int written by insertToTable is stored as
                // text; getInt converts it back, turning "2" into 2.
                formQuestion.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));


                questionlist.add(formQuestion);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }
        return questionlist;
    }

    public int getCount(String userId, String roleId, String projectId, int qType) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Grouping by project_id while the filter fixes one project leaves at most one group. The
        // result is 1 when any row matches and 0 otherwise: ten answers of QC type 2 in one
        // project give 1, not 10.
        Cursor cursor = myDataBase.query("sync_contact_info", null,
                "user_id=? AND role_id=? AND qc_type= " + qType + " AND project_id=? ",
                new String[]{userId, roleId, projectId}, "project_id", null, null, null);
        int totalCount = 0;
        if (cursor != null) {
            totalCount = cursor.getCount();
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return totalCount;
    }

    /**
     * Returns true when at least one answer row exists for the user, project, creation time and
     * form. With dbHelper set it opens and closes its own database; a supplied database is left
     * open.
     */
    public boolean getDailyReportStatus(String userId, String projectId, String createdSystem, String formId) {
        if (dbHelper != null) {
            // A writable database is opened because the next statement may create the table.
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Same definition as SYNC_CONTACT_INFO_FORM. It lets the query below return false, rather
        // than fail, on a database without the table.
        myDataBase.execSQL("CREATE  TABLE  IF NOT EXISTS sync_contact_info "
                + "( user_id INTEGER NOT NULL"
                + ",question_id INTEGER NOT NULL"
                + ",question_title VARCHAR "
                + ",question_type VARCHAR "
                + ",project_id VARCHAR "
                + ",form_id VARCHAR "
                + ",role_id VARCHAR "
                + ",fill_status VARCHAR "
                + ",batch_id VARCHAR "
                + ",qc_type VARCHAR "
                + ",stakeholder_id VARCHAR "
                + ",created_at VARCHAR "
                + ",question_key VARCHAR "
                + ",start_date VARCHAR"
                + ",end_date VARCHAR"
                + ",latitude VARCHAR "
                + ",longitude VARCHAR "
                + ",subject_id VARCHAR "
                + ",activity_id VARCHAR "
                + ",answer VARCHAR)");

        Cursor cursor = myDataBase.query("sync_contact_info", null, "user_id=? AND project_id=? AND created_at=? AND form_id=? ",
                new String[]{userId, projectId, createdSystem, formId}, null, null, null, null);
        boolean isDailyFill = false;
        // The loop only detects a first row; any number of matching rows gives the same true
        // result.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                isDailyFill = true;
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return isDailyFill;
    }

    /**
     * Returns the stored answers of one form for the user, project and role, across every
     * stakeholder and creation time.
     */
    public List<AnswerFormData> getFormData(String userId, String projectId, String formId, String roleId) {
        List<AnswerFormData> questionlist = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // formId is matched against form_id. The result has one entry per stored answer, or is
        // empty when none match.
        Cursor cursor = myDataBase.query("sync_contact_info", null,
                "user_id=? AND project_id=? AND role_id=? AND form_id=? ",
                new String[]{userId, projectId, roleId, formId}, null, null, null, null);
        // No ordering is requested, so the order of the answers is not guaranteed.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                AnswerFormData formQuestion = new AnswerFormData();
                formQuestion.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
                formQuestion.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestion.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestion.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                formQuestion.question_key = cursor.getString(cursor.getColumnIndex("question_key"));

                questionlist.add(formQuestion);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return questionlist;
    }

    public List<AnswerFormData> getFormDataUsingStackHolderId(String userId, String stackHolderId, String projectId, String formId, String roleId) {
        List<AnswerFormData> questionlist = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // formId is matched against form_id and stackHolderId against stakeholder_id.
        Cursor cursor = myDataBase.query("sync_contact_info", null,
                "user_id=? AND project_id=? AND role_id=? AND stakeholder_id=? AND form_id=? ",
                new String[]{userId, projectId, roleId, stackHolderId, formId}, null, null, null, null);
        // Same mapping as getFormData, narrowed to one stakeholder. Only the question fields are
        // copied, not the submission fields.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                AnswerFormData formQuestion = new AnswerFormData();
                formQuestion.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
                formQuestion.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                formQuestion.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                formQuestion.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                formQuestion.question_key = cursor.getString(cursor.getColumnIndex("question_key"));

                questionlist.add(formQuestion);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return questionlist;
    }

    public long getTotalStakeholder(String userId, String formId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        long totalStakeholder = 0;
        Cursor cursor = null;
        try {
            // Grouping by stakeholder_id gives one row per distinct stakeholder, so the row count
            // is the number of stakeholders with answers for this form in any project or role. For
            // example, three stakeholders with ten answers each give 3. Rows with a null
            // stakeholder_id form one extra group.
            cursor = myDataBase.query("sync_contact_info", null,
                    "user_id=? AND form_id=?", new String[]{userId, formId},
                    "stakeholder_id", null, null, null);
            if (cursor != null) {
                totalStakeholder = cursor.getCount();
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed and the result stays 0. The finally block still
            // closes the cursor and, in helper mode, the database.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return totalStakeholder;
    }

    public void insertToTable(List<AnswerFormData> listAnswer, String userId, String projectId, String roleId, String formId,
      String stakeholderId, String createdSystem, String isfillStatus, int qc_type,
              String batchId, String latitude, String longitude, String activityId, String subjectId, String startDate, String endDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // All answers of the submission are written in one transaction, so either every row is
        // stored or none is.
        myDataBase.beginTransactionNonExclusive();
        try {
        // Every row gets the same submission fields; only question_id, title, type, key and answer
        // vary per list element. An empty list writes nothing yet still commits.
        for (int i = 0; i < listAnswer.size(); i++) {
            ContentValues values = new ContentValues();
            // userId and each question_id must be numeric strings. A NumberFormatException leaves
            // the loop before setTransactionSuccessful, so endTransaction in the finally block
            // rolls back every row inserted so far.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(listAnswer.get(i).question_id));
            values.put("question_title", listAnswer.get(i).question_title);
            values.put("question_type", listAnswer.get(i).question_type);
            values.put("question_key", listAnswer.get(i).question_key);
            values.put("project_id", projectId);
            values.put("role_id", roleId);
            values.put("form_id", formId);
            values.put("stakeholder_id", stakeholderId);
            values.put("fill_status", isfillStatus);
            values.put("created_at", createdSystem);
            values.put("qc_type", qc_type);
            values.put("batch_id", batchId);
            values.put("answer", listAnswer.get(i).question_answer);
            values.put("latitude", latitude);
            values.put("longitude", longitude);
            values.put("subject_id", subjectId);
            values.put("activity_id", activityId);
            values.put("start_date",startDate);
            values.put("end_date",endDate);

            // With no unique constraint, CONFLICT_REPLACE has nothing to replace, so each answer
            // becomes a new row.
            myDataBase.insertWithOnConflict("sync_contact_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. The database is
            // then closed only in helper mode.
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    public void updateStakeHolderId(String stackHolderIdOld, String newId, String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("stakeholder_id", newId);
        // Rewrites the stakeholder id on every answer row of this user that holds the old id,
        // across all projects and forms. Other users' rows keep the old id.
        myDataBase.update("sync_contact_info", values, "user_id=? AND stakeholder_id=? ",
                new String[]{userId, stackHolderIdOld});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

}
