/*
 * Stores and reads answers to household follow-up forms in the sync_hh_followup table, one row per
 * answered question, carrying the submission's user, project, role, form, household, individual,
 * batch, location and date fields. insertToTable writes all answers of one submission in a single
 * transaction; the update methods later rewrite household, individual or generate ids in rows
 * already stored; the query methods return per-question answers or one summary item per
 * submission, and deleteRecord removes a submission. Every method starts with the same handle
 * choice: when dbHelper is set it fetches a fresh database and closes it before returning,
 * otherwise it uses the handle given to the constructor and leaves it open.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.AnswerFormData;
import org.bralaza.syncdata.CommonSyncFormData;

/**
 * Data access for the sync_hh_followup table, one row per answered question. Built from a Context,
 * each method opens its own database from DbHelper and closes it; built from a SQLiteDatabase,
 * methods use that handle and leave it open.
 */
public class SyncHHFollowupTable {

    /**
     * Set only by the Context constructor; not read by any method here.
     */
    private Context context;
    /**
     * Non-null only when built from a Context; each method tests it to decide whether to fetch and
     * close its own database or to use the constructor's handle.
     */
    private DbHelper dbHelper;
    /**
     * Shared by all methods: in Context mode it is reassigned on each call and closed at the end,
     * in handle mode it holds the caller's database for the object's life.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Every column is VARCHAR except user_id and question_id, and no primary or unique key is
     * declared, so nothing stops two rows from holding the same values.
     */
    private static final String SYNC_FOLLOWUP_FORM = "CREATE  TABLE  IF NOT EXISTS sync_hh_followup ( " +
            "user_id INTEGER NOT NULL," +
            "question_id INTEGER ," + "question_title VARCHAR ," + "question_type VARCHAR ,"
            + "project_id VARCHAR ," + "form_id VARCHAR ," + "role_id VARCHAR ,"
            + "fill_status VARCHAR ," + "batch_id VARCHAR ,"
            + "qc_type VARCHAR ," + "generate_id VARCHAR ," + "hh_individual_id VARCHAR ," + "hh_id VARCHAR ," + "created_at VARCHAR ,"
            + "question_key VARCHAR ," + "start_date VARCHAR," + "end_date VARCHAR,"
            + "latitude VARCHAR ," + "longitude VARCHAR ," + "hh_village_id VARCHAR ,"
            + "hh_site_id VARCHAR ," + "answer VARCHAR)";

    /**
     * Methods use this handle and never close it; the caller owns it.
     */
    public SyncHHFollowupTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Each call fetches and closes its own database from the DbHelper instance obtained here.
     */
    public SyncHHFollowupTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Static so the database helper can create the table before any instance exists; IF NOT EXISTS
     * makes repeat calls harmless.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(SYNC_FOLLOWUP_FORM);
    }

    /**
     * Writes one row per entry in questionList, copying the shared submission fields into each; an
     * empty list opens and commits a transaction that inserts nothing.
     */
    public void insertToTable(List<AnswerFormData> questionList, String userId, String projectId, String roleId, String questionType, String individualId, String dateTime, String file_status, int qc_type, String batch_id, String lat, String long_, String hh_site_id, String hh_village_id, String start_date, String end_date, String generate_id, String housholdId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // Groups all inserts so the submission is stored whole or not at all.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < questionList.size(); i++) {

            ContentValues contentValues = new ContentValues();
            // parseInt throws NumberFormatException on a null or non-numeric userId or
            // question_id; the exception leaves before setTransactionSuccessful, so the finally
            // block rolls back every row of this call and the exception reaches the caller.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(questionList.get(i).question_id));
            contentValues.put("question_title", questionList.get(i).question_title);
            contentValues.put("question_type", questionList.get(i).question_type);
            contentValues.put("question_key", questionList.get(i).question_key);
            contentValues.put("project_id", projectId);
            contentValues.put("role_id", roleId);
            // The questionType argument is what is stored as form_id.
            contentValues.put("form_id", questionType);
            contentValues.put("hh_individual_id", individualId);
            contentValues.put("hh_id", housholdId);
            contentValues.put("fill_status", file_status);
            contentValues.put("created_at", dateTime);
            contentValues.put("qc_type", qc_type);
            contentValues.put("batch_id", batch_id);
            // When generate_id is null the column is left out and the row stores NULL; such rows
            // never equal a bound value, so updateGenerateId and deleteRecord cannot select them
            // by generate_id.
            if (generate_id != null) {
                contentValues.put("generate_id", generate_id);
            }
            contentValues.put("answer", questionList.get(i).question_answer);
            contentValues.put("latitude", lat);
            contentValues.put("longitude", long_);
            contentValues.put("hh_village_id", hh_village_id);
            contentValues.put("hh_site_id", hh_site_id);
            contentValues.put("start_date", start_date);
            contentValues.put("end_date", end_date);
            // With no unique key on the table the REPLACE policy finds nothing to replace, so
            // calling again with the same answers adds a second set of rows.
            myDataBase.insertWithOnConflict("sync_hh_followup", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Only reached when every insert returned, which marks the transaction to commit in
        // endTransaction.
        myDataBase.setTransactionSuccessful();
        } finally {
            // Runs even after an exception, ending the transaction before the database is closed
            // in Context mode.
            myDataBase.endTransaction();
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    /**
     * Moves every answer row of one user and household from old_hh_individual_id to
     * hh_individual_id; when no row matches nothing changes, and the number of updated rows is not
     * returned.
     */
    public void updateStakeHolderId(String old_hh_individual_id, String hh_individual_id, String user_id, String house_hold_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("hh_individual_id", hh_individual_id);
        String whereClause = "user_id =? AND hh_id =? AND hh_individual_id=? ";
        String[] whereArgs = new String[]{user_id, house_hold_id, old_hh_individual_id};
        myDataBase.update("sync_hh_followup", contentValues, whereClause, whereArgs);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Rewrites generate_id for all rows of the user holding old_generate_id, whatever their
     * project, form or household.
     */
    public void updateGenerateId(String old_generate_id, String generate_id, String user_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("generate_id", generate_id);
        String whereClause = "user_id =? AND generate_id=? ";
        String[] whereArgs = new String[]{user_id, old_generate_id};
        myDataBase.update("sync_hh_followup", contentValues, whereClause, whereArgs);
        if (dbHelper != null)
            myDataBase.close();
    }


    /**
     * Returns true when at least one row matches user, project, form and the exact created_at
     * string, and false otherwise.
     */
    public boolean getDailyReportStatus(String user_id, String project_id, String dateTime, String form_id) {
        boolean isSubmitted = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Creates the table first if it is missing, so the query below finds an empty table
        // instead of failing.
        myDataBase.execSQL(SYNC_FOLLOWUP_FORM);
        Cursor cursor = myDataBase.query("sync_hh_followup", null, "user_id=?"
                        + " AND project_id=? AND created_at=? AND form_id=? "
                , new String[]{user_id, project_id, dateTime, form_id}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Walks every row although the first one already decides the answer; the result only
            // depends on whether any row matched.
            while (!cursor.isAfterLast()) {
                isSubmitted = true;
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return isSubmitted;
    }


    /**
     * The role, user and project arrive as bound arguments while qcType is written into the SQL
     * text as a number.
     */
    public int getCount(String user_id, String role_id, String project_id, int qcType) {
        int total = 0;

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Grouping by project_id while the where clause fixes one project leaves at most one
        // group, so the count is 0 or 1: twelve matching question rows still give 1.
        Cursor cursor = myDataBase.query("sync_hh_followup", null, "user_id=?" +
                        " AND role_id=? " + "AND qc_type= " + qcType + " AND "
                        + "project_id=? "
                , new String[]{user_id, role_id, project_id}, "project_id", null, null, null);
        if (cursor != null) {
            total = cursor.getCount();
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();
        return total;
    }

    /**
     * Builds one summary item per submission of the user in that role, each carrying the shared
     * fields plus the question fields of one of its rows.
     */
    public List<CommonSyncFormData> getAllData(String user_id, String role_id) {
        List<CommonSyncFormData> formData = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Grouping by the submission fields returns one row per submission.
            cursor = myDataBase.query("sync_hh_followup", null, "user_id=? AND role_id=? ",
                    new String[]{user_id, role_id}, "project_id, form_id, hh_id, hh_individual_id, created_at", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    CommonSyncFormData futureFormData = new CommonSyncFormData();
                    // getColumnIndex gives -1 for an unknown column and getString then throws; the
                    // catch below swallows it and the list is returned with the items read so far.
                    futureFormData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    futureFormData.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    futureFormData.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    futureFormData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    futureFormData.answers = cursor.getString(cursor.getColumnIndex("answer"));
                    futureFormData.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                    futureFormData.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
                    futureFormData.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    futureFormData.fillStatus = cursor.getString(cursor.getColumnIndex("fill_status"));
                    futureFormData.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    futureFormData.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    futureFormData.generateId = cursor.getString(cursor.getColumnIndex("generate_id"));
                    futureFormData.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    futureFormData.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    futureFormData.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
                    futureFormData.btach_id = cursor.getString(cursor.getColumnIndex("batch_id"));
                    futureFormData.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                    futureFormData.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                    futureFormData.site_id = cursor.getString(cursor.getColumnIndex("hh_site_id"));
                    futureFormData.village_id = cursor.getString(cursor.getColumnIndex("hh_village_id"));
                    formData.add(futureFormData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return formData;
    }

    /**
     * Deletes only rows matching all six values; form_id and generate_id are both required, so
     * rows stored without a generate_id are not removed here.
     */
    public void deleteRecord(String user_id, String project_id, String form_id, String created_at, String generateId, String roleId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("sync_hh_followup", "user_id =? AND project_id =? AND " +
                "generate_id =? AND created_at =? AND role_id =? AND " +
                "form_id =? ", new String[]{user_id, project_id, generateId, created_at, roleId, form_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Returns one AnswerFormData per matching row with question id, title, type, answer and key;
     * an empty list means no row matched.
     */
    public List<AnswerFormData> getFormData(String user_id, String project_id, String generate_id, String role_id) {
        List<AnswerFormData> data = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Same table check as in getDailyReportStatus, so a fresh database yields an empty list
        // rather than an error.
        myDataBase.execSQL(SYNC_FOLLOWUP_FORM);
        Cursor cursor = myDataBase.query("sync_hh_followup", null, "user_id=? AND project_id=? AND role_id=? AND "
                        + "form_id=? "
                , new String[]{user_id, project_id, role_id, generate_id}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                AnswerFormData questions = new AnswerFormData();
                questions.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                questions.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                questions.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                questions.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                questions.question_key = cursor.getString(cursor.getColumnIndex("question_key"));

                data.add(questions);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return data;
    }

    /**
     * Returns each matching answer row with its generate id added; an empty list means no match.
     */
    public List<AnswerFormData> getFormDataUsingStackHolderId(String user_id, String hh_member_id, String project_id, String generate_id, String role_id, String hhId) {
        List<AnswerFormData> data = new ArrayList<>();

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // The six placeholders are filled in the order of the array below, pairing each value with
        // the column at the same position.
        Cursor cursor = myDataBase.query("sync_hh_followup", null, "user_id=? AND project_id=? AND role_id=? AND "
                        + "hh_individual_id=? AND generate_id=? AND form_id=? "
                , new String[]{user_id, project_id, role_id, hh_member_id, hhId, generate_id}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                AnswerFormData questions = new AnswerFormData();
                questions.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                questions.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                questions.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                questions.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                questions.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                questions.generate_Id = cursor.getString(cursor.getColumnIndex("generate_id"));
                data.add(questions);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return data;
    }

    /**
     * Narrower than the six-argument overload, also requiring hh_id, so answers of one individual
     * in one household and form are returned.
     */
    public List<AnswerFormData> getFormDataUsingStackHolderId(String user_id, String hh_individual_id, String project_id, String form_id, String role_id, String generate_id, String hhId) {
        List<AnswerFormData> data = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // Seven placeholders filled in order: user, project, role, household, individual, generate
        // id and form.
        Cursor cursor = myDataBase.query("sync_hh_followup", null, "user_id=? AND project_id=? AND role_id=? AND hh_id=? AND "
                        + "hh_individual_id=? AND generate_id=? AND form_id=? "
                , new String[]{user_id, project_id, role_id, hhId, hh_individual_id, generate_id, form_id}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                AnswerFormData questions = new AnswerFormData();
                questions.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                questions.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                questions.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                questions.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                questions.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                questions.generate_Id = cursor.getString(cursor.getColumnIndex("generate_id"));
                data.add(questions);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return data;
    }

    /**
     * Limits the rows to one generate id for the user and role and returns one summary item per
     * created_at value.
     */
    public List<CommonSyncFormData> getAllData(String user_id, String role_id, String generate_Id) {
        List<CommonSyncFormData> formData = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Limited to one generate id and grouped by created_at alone: one item per distinct
            // created_at within it.
            cursor = myDataBase.query("sync_hh_followup", null, "user_id=? AND generate_id=? AND role_id=? ",
                    new String[]{user_id, generate_Id, role_id}, "created_at", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    CommonSyncFormData futureFormData = new CommonSyncFormData();
                    futureFormData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    futureFormData.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    futureFormData.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    futureFormData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    futureFormData.answers = cursor.getString(cursor.getColumnIndex("answer"));
                    futureFormData.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                    futureFormData.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
                    futureFormData.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    futureFormData.fillStatus = cursor.getString(cursor.getColumnIndex("fill_status"));
                    futureFormData.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    futureFormData.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    futureFormData.generateId = cursor.getString(cursor.getColumnIndex("generate_id"));
                    futureFormData.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    futureFormData.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    futureFormData.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
                    futureFormData.btach_id = cursor.getString(cursor.getColumnIndex("batch_id"));
                    futureFormData.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                    futureFormData.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                    futureFormData.site_id = cursor.getString(cursor.getColumnIndex("hh_site_id"));
                    futureFormData.village_id = cursor.getString(cursor.getColumnIndex("hh_village_id"));
                    formData.add(futureFormData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return formData;
    }

    /**
     * Renames a household id in the user's rows of one project and village; rows of the same
     * household in another village keep the old id.
     */
    public void updateHHID(String new_household_id, String old_household_id, String user_id, String projectId, String villageId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Exceptions from the update are printed and not rethrown, so the caller cannot tell
        // whether the rename happened.
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("hh_id", new_household_id);
            String whereClause = "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?";
            String whereArgs[] = new String[]{user_id, projectId, villageId, old_household_id};
            myDataBase.update("sync_hh_followup", contentValues, whereClause, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    // Number of distinct generate ids stored for the given user and form.
    public long getTotalStakeholder(String user_id, String project_id) {
        // Stays 0 when the query throws, so a failure reads the same as no stored rows.
        long result = 0;

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // The project_id argument is bound to form_id; grouping by generate_id yields one row
            // per distinct value, with all NULL generate ids in one group: rows with A, A, B and
            // NULL count as 3.
            cursor = myDataBase.query("sync_hh_followup", null,
                    "user_id=?"
                            + " AND form_id=?",
                    new String[]{user_id, project_id}, "generate_id", null, null, null);
            if (cursor != null) {
                // getCount of the grouped cursor is the number of distinct generate ids, not the
                // number of answer rows.
                result = cursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return result;
    }

}
