/*
 * Stores household survey answers in the SQLite table sync_hh_common_form, one row per answered
 * question, with the submission fields (user, project, form, role, household, created_at,
 * location, dates) copied onto every row. insertToTable writes a whole submission in one
 * transaction; the read methods either rebuild question lists, group rows into submissions, or
 * count groups; the update and delete methods rewrite or remove rows by household id or submission
 * key. An instance built from a Context opens a fresh handle through DbHelper in each method and
 * closes it before returning, while an instance built from a raw handle uses that handle as given.
 * Which of the two applies is decided solely by whether dbHelper is null.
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

public class SyncHHCommonFormTable
{
    /**
     * The table declares no primary key or unique constraint, and only user_id and question_id are
     * NOT NULL. qc_type is declared VARCHAR but is written and read as an int.
     */
    private static final String CREATE_SYNC_HH_COMMON_FORM =
            "CREATE  TABLE  IF NOT EXISTS sync_hh_common_form ( user_id INTEGER NOT NULL,question_id INTEGER NOT NULL," +
                    "question_title VARCHAR ," +
                    "question_type VARCHAR ," +
                    "project_id VARCHAR ," +
                    "form_id VARCHAR ," +
                    "role_id VARCHAR ," +
                    "fill_status VARCHAR ," +
                    "batch_id VARCHAR ," +
                    "qc_type VARCHAR ," +
                    "hh_id VARCHAR ," +
                    "created_at VARCHAR ," +
                    "question_key VARCHAR ," +
                    "start_date VARCHAR," +
                    "end_date VARCHAR," +
                    "latitude VARCHAR ," +
                    "longitude VARCHAR ," +
                    "hh_village_id VARCHAR ," +
                    "hh_site_id VARCHAR ," +
                    "answer VARCHAR)";

    private Context context;
    /**
     * This stays null when the handle constructor is used; every method tests it to decide whether
     * to open and later close its own handle.
     */
    private DbHelper dbHelper;
    /**
     * This holds either the caller's handle or, on the Context path, the handle opened by the most
     * recent method call, which that method reassigns before use.
     */
    private SQLiteDatabase myDataBase;

    public SyncHHCommonFormTable(Context context)
    {
        this.context = context;
        // Only the helper is kept here; no handle is opened until a method runs.
        dbHelper = DbHelper.getInstanceDC(context);
    }
    /**
     * The caller owns this handle. No method closes it.
     */
    public SyncHHCommonFormTable(SQLiteDatabase myDataBase){
        this.myDataBase=myDataBase;
    }

    /**
     * IF NOT EXISTS makes repeated calls leave an existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(CREATE_SYNC_HH_COMMON_FORM);

    }
    /**
     * Removes every answer row of one submission; serverData is matched against created_at. For
     * example, a 10-question submission deletes 10 rows.
     */
    public void deleteRecord(String userId,String projectId,String formId,String serverData,String hhId,String roleId)
    {
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // The selection arguments bind by position, so the array follows the placeholder order
        // (user, project, hh, created_at, role, form), not the method's parameter order.
        myDataBase.delete("sync_hh_common_form", "user_id=? AND project_id=? AND hh_id=? AND created_at=? " +
                "AND role_id=? AND form_id=? " , new String[]{userId, projectId,hhId,serverData,roleId,formId});

        if (dbHelper != null)
        {
            this.myDataBase.close();
        }
    }
    public List<CommonSyncFormData> getAllData(String userId, String roleId)
    {

        Cursor cursor;
        List<CommonSyncFormData> commonSyncFormDatas = new ArrayList<>();

        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Grouping by the submission fields returns one row per submission, not one per question.
        // SQLite fills the ungrouped columns from an arbitrary row of each group. For example, 3
        // submissions of 10 answers each yield 3 entries, each with the question fields of one
        // answer.
        cursor = myDataBase.query("sync_hh_common_form", null, "user_id=? AND role_id=? "
                , new String[]{userId, roleId}, "project_id, form_id, hh_id, created_at", null, null, null);

        // On an empty result moveToFirst returns false, so the method returns an empty list rather
        // than null.
        if (cursor != null && cursor.moveToFirst())
        {
            while (!cursor.isAfterLast())
            {
                CommonSyncFormData commonSyncFormData = new CommonSyncFormData();
                // question_id is stored as INTEGER and turned back into a string to match the
                // model's field.
                commonSyncFormData.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
                commonSyncFormData.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                commonSyncFormData.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                commonSyncFormData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                commonSyncFormData.answers = cursor.getString(cursor.getColumnIndex("answer"));
                commonSyncFormData.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                commonSyncFormData.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
                commonSyncFormData.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                commonSyncFormData.fillStatus = cursor.getString(cursor.getColumnIndex("fill_status"));
                commonSyncFormData.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                commonSyncFormData.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                commonSyncFormData.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                commonSyncFormData.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
                commonSyncFormData.btach_id = cursor.getString(cursor.getColumnIndex("batch_id"));
                commonSyncFormData.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                commonSyncFormData.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                commonSyncFormData.site_id = cursor.getString(cursor.getColumnIndex("hh_site_id"));
                commonSyncFormData.village_id = cursor.getString(cursor.getColumnIndex("hh_village_id"));
                // qc_type is read with getInt even though the column is declared VARCHAR.
                commonSyncFormData.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));

                commonSyncFormDatas.add(commonSyncFormData);

                cursor.moveToNext();
            }
        }

        if (cursor != null)
        {
            cursor.close();
        }

        if (dbHelper != null)
        {
            this.myDataBase.close();
        }

        return commonSyncFormDatas;
    }

    /**
     * Grouping by project_id while also filtering on a single project_id leaves at most one group,
     * so the result is 0 or 1: 1 when any row matches all four conditions.
     */
    public int getCount(String userId, String roleId, String projectId, int qcType)
    {
        int count = 0;
        Cursor cursor = null;

        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // qcType is an int, so it is written into the clause as a number instead of being bound as
        // a ? argument; the argument array therefore holds only three values.
        String query = "user_id=? AND role_id=? AND qc_type= " + qcType + " AND project_id=? ";

        cursor = this.myDataBase.query("sync_hh_common_form", null,
                query, new String[]{userId, roleId, projectId},
                "project_id", null, null, null);

        if (cursor != null)
        {
            count = cursor.getCount();
            cursor.close();
        }

        if (dbHelper != null)
        {
           this.myDataBase.close();
        }

        return count;
    }
    /**
     * Opens the database through dbHelper when present, and closes only a handle it opened
     * itself; a handle supplied by the caller stays open.
     */
    public boolean getDailyReportStatus(String userId, String projectId,String created_at,String formId) {

        // Set to true exactly when the query returns at least one row.
        boolean havingData = false;
        Cursor cursor;
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Running the CREATE here means the query below cannot fail on a missing table, and it is
        // why a writable handle is requested.
        myDataBase.execSQL(CREATE_SYNC_HH_COMMON_FORM);

        cursor = this.myDataBase.query("sync_hh_common_form", null, "user_id=? AND project_id=? AND created_at=? AND form_id=? "
                , new String[]{userId, projectId,created_at,formId}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {

            // The loop visits each row only to set the flag; the outcome equals whether
            // moveToFirst succeeded.
            while (!cursor.isAfterLast()) {
                cursor.moveToNext();
                havingData = true;
            }
        }

        if (cursor != null)
        {
            cursor.close();
        }

        if (dbHelper != null)
        {
            this.myDataBase.close();
        }
        return havingData;
    }

    /**
     * Returns the answer rows of every household and every submission of this form for the user
     * and role, in SQLite's default row order, since no ORDER BY is given.
     */
    public List<AnswerFormData> getFormData(String userId, String projectId, String formId, String roleId){
        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        Cursor cursor;

        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }

        cursor = myDataBase.query("sync_hh_common_form", null, "user_id=? AND project_id=? AND role_id=? AND form_id=? "
                , new String[]{userId, projectId, roleId, formId}, null, null, null, null);

        if (cursor != null && cursor.moveToFirst())
        {
            while (!cursor.isAfterLast())
            {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
                answerFormData.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                answerFormData.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                answerFormData.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                answerFormData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                answerFormDataList.add(answerFormData);

                cursor.moveToNext();
            }
        }

        if (cursor != null)
        {
            cursor.close();
        }

        if (dbHelper != null)
        {
            this.myDataBase.close();
        }
        return answerFormDataList;
    }

    /**
     * Same as getFormData but narrowed to one household: stackHolderId is matched against hh_id.
     */
    public List<AnswerFormData> getFormDataUsingStackHolderId(String userId, String stackHolderId, String projectId, String formId, String roleId){
        List<AnswerFormData> answerFormDataList = new ArrayList<>();
        Cursor cursor;

        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }

        cursor = myDataBase.query("sync_hh_common_form", null, "user_id=? AND project_id=? AND role_id=? AND hh_id=? AND form_id=? "
                , new String[]{userId, projectId, roleId, stackHolderId, formId}, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
        {
            while (!cursor.isAfterLast())
            {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
                answerFormData.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                answerFormData.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                answerFormData.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                answerFormData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                answerFormDataList.add(answerFormData);

                cursor.moveToNext();
            }
        }

        if (cursor != null)
        {
            cursor.close();
        }

        if (dbHelper != null)
        {
            this.myDataBase.close();
        }
        return answerFormDataList;
    }
    /**
     * Counts distinct hh_id values through GROUP BY; for example, 3 households with 2 submissions
     * each give 3. Rows with a null hh_id fall into one group and count once.
     */
    public long getTotalStakeholder(String userId, String formId) {

        Cursor cursor = null;
        long totalHH = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        try {
            cursor = myDataBase.query("sync_hh_common_form", null
                    , "user_id=? AND form_id=?", new String[]{userId, formId}, "hh_id", null, null, null);

            if (cursor != null) {
                totalHH = cursor.getCount();

            }
        } catch (Exception ex) {
            // A query failure is only printed; the method then returns 0.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The finally block closes the cursor and a helper-opened handle even when the query
            // throws.
            if (dbHelper != null) {
                this.myDataBase.close();
            }
        }

        return totalHH;
    }
    /**
     * Writes one row per answer, repeating the shared submission fields on each. The transaction
     * makes the batch all or nothing: if any insert or parse throws, no row of the submission is
     * kept.
     */
    public void insertToTable(List<AnswerFormData> answerFormDataList, String userId, String projectId
            , String roleId, String formId, String hhId,
                              String createdAtValue,String fillStatus
            ,int qcType,String batchId,String latitude,String longitude,String hhSiteId,String hhVillageId,String startDate,String endDate) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // This begins an IMMEDIATE transaction, taking the write lock at the start instead of at
        // the first insert.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int index=0; index < answerFormDataList.size(); index++) {
            ContentValues surveyData = new ContentValues();
            // userId and each question_id must be numeric text; otherwise parseInt throws
            // NumberFormatException, which propagates and rolls back the batch.
            surveyData.put("user_id", Integer.parseInt(userId));
            surveyData.put("question_id", Integer.parseInt(answerFormDataList.get(index).question_id));
            surveyData.put("question_title", answerFormDataList.get(index).question_title);
            surveyData.put("question_type", answerFormDataList.get(index).question_type);
            surveyData.put("question_key", answerFormDataList.get(index).question_key);
            surveyData.put("project_id", projectId);
            surveyData.put("role_id", roleId);
            surveyData.put("form_id", formId);
            surveyData.put("hh_id", hhId);
            surveyData.put("fill_status", fillStatus);
            surveyData.put("created_at", createdAtValue);
            surveyData.put("qc_type", qcType);
            surveyData.put("batch_id", batchId);
            surveyData.put("answer", answerFormDataList.get(index).question_answer);

            surveyData.put("latitude", latitude);
            surveyData.put("longitude", longitude);
            surveyData.put("hh_village_id", hhVillageId);
            surveyData.put("hh_site_id", hhSiteId);
            surveyData.put("start_date", startDate);
            surveyData.put("end_date", endDate);


            myDataBase.insertWithOnConflict("sync_hh_common_form", null, surveyData, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // This is reached only after every row is inserted without an exception; it must stay the
        // last statement of the try block.
        myDataBase.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was called; otherwise it
            // rolls back the rows inserted so far.
            myDataBase.endTransaction();
            if (dbHelper != null) {
                this.myDataBase.close();
            }
        }
    }
    /**
     * Renames a household id only within one user, project and village. An exception is printed
     * and swallowed, so the caller gets no sign of failure.
     */
    public void updateHHID(String newHHId,String oldHhID,String user_id,String ProjectId,String villageId){
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        try {
            ContentValues surveyData = new ContentValues();
            surveyData.put("hh_id", newHHId);
            // update returns the number of rows changed, but the result is discarded, so a call
            // that matches no row looks the same as one that succeeds.
            myDataBase.update("sync_hh_common_form", surveyData,
                    "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?",
                    new String[]{user_id, ProjectId,villageId,oldHhID});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null) {
                this.myDataBase.close();
            }
        }
    }
    /**
     * Renames hh_id across all projects, villages, forms and roles of the user. Unlike updateHHID,
     * it has no try block, so exceptions reach the caller.
     */
    public void updateStakeHolderId(String oldId,String newId,String userId){
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues surveyData = new ContentValues();
        surveyData.put("hh_id", newId);
        // Every row of the user that carries oldId is changed, so all submissions of that
        // household move to newId together.
        myDataBase.update("sync_hh_common_form", surveyData,
                "user_id=? AND hh_id=? ", new String[]{userId,oldId});

        // Only a handle opened through dbHelper above is closed here; a handle supplied by the
        // caller stays open.
        if (dbHelper != null) {
            this.myDataBase.close();
        }

    }
}
