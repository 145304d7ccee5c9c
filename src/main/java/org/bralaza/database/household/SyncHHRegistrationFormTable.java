/*
 * Stores the answers of a household registration form in the sync_hh_registration_form SQLite
 * table, one row per question, and reads them back for display, for sync and for counts. There are
 * two ways to build it. When built from a Context, each method opens a database from the shared
 * DbHelper and closes it before returning. When built from a ready SQLiteDatabase, the methods use
 * that handle and never close it. A saved form starts with sync_status '0'. updateStakeHolderId
 * gives its rows a new hh_id and sets the status to '1', which changes which rows a given status
 * in getAllData selects.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.AnswerFormData;
import org.bralaza.syncdata.household.HHSyncRequestModel;

public class SyncHHRegistrationFormTable {


    /**
     * Kept from the Context constructor but not read by any method here.
     */
    private Context context;
    /**
     * The handle every query uses; with a DbHelper it is replaced by a fresh handle at the start
     * of each method, so calls must not overlap on one instance.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Null when built from a raw database; each method checks it to decide whether to open and
     * close the handle itself.
     */
    private DbHelper dbHelper;
    /**
     * The statement declares no primary key or unique index, and sync_status defaults to '0' for
     * rows inserted without it.
     */
    private static final String CREATE_SYNC_HH_REGISTRATION_FORM_TABLE = "CREATE  TABLE  IF NOT EXISTS " +
            "sync_hh_registration_form (" +
            " user_id INTEGER NOT NULL, " +
            "question_id INTEGER NOT NULL," +
            "question_key VARCHAR ," +
            "question_title VARCHAR ," +
            "question_type VARCHAR ," +
            "project_id VARCHAR ," +
            "hh_site_id VARCHAR ," +
            "hh_village_id VARCHAR ," +
            "form_id VARCHAR ," +
            "hh_id VARCHAR," +
            "role_id VARCHAR," +
            "lang_id VARCHAR," +
            "sync_status VARCHAR DEFAULT '0' ," +
            "created_at VARCHAR ," +
            "start_date VARCHAR," +
            "end_date VARCHAR," +
            "answer VARCHAR)";




    public SyncHHRegistrationFormTable(Context context){
        dbHelper =  DbHelper.getInstanceDC(context);
        this.context = context;
    }

    public SyncHHRegistrationFormTable(SQLiteDatabase database) {
        myDataBase = database;
    }

    /**
     * Uses IF NOT EXISTS, so calling it on a database that already has the table changes nothing.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SYNC_HH_REGISTRATION_FORM_TABLE);
    }

    /**
     * Removes every answer row of one household in one form at one site and village, matching all
     * six keys exactly; rows of other forms for the same household stay.
     */
    public void deleteRecord(String user_id, String projectId, String site_id, String village_id, String form_id, String hhId) {

        if (dbHelper != null)
            myDataBase = this.dbHelper.getWritableDatabase();

        myDataBase.delete("sync_hh_registration_form", "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND hh_id=? ", new String[]{user_id, projectId, site_id, village_id, form_id, hhId});

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Groups by created_at, so the list holds one entry per distinct submission time rather than
     * one per question row. For example, three saved forms of five questions each give three
     * entries. Any query error is printed and the list built so far is returned.
     */
    public List<HHSyncRequestModel> getAllData(String user_id, String sync_status, String roleId) {
        List<HHSyncRequestModel> answerFormDBList = new ArrayList<>();
        Cursor cursor = null;

        if (dbHelper != null)
            myDataBase = this.dbHelper.getWritableDatabase();

        try {
            cursor = myDataBase.query("sync_hh_registration_form", null, "user_id=? AND role_id=? AND sync_status=? ", new String[]{user_id, roleId,sync_status}, "created_at", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHSyncRequestModel answerFormDataDB = new HHSyncRequestModel();
                    answerFormDataDB.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerFormDataDB.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerFormDataDB.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    answerFormDataDB.answers = cursor.getString(cursor.getColumnIndex("answer"));
                    answerFormDataDB.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                    answerFormDataDB.site_id = cursor.getString(cursor.getColumnIndex("hh_site_id"));
                    answerFormDataDB.village_id = cursor.getString(cursor.getColumnIndex("hh_village_id"));
                    answerFormDataDB.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    answerFormDataDB.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    answerFormDataDB.createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                    // start_date and end_date are read in their own try, so a failure on them is
                    // printed and the row is still added without those dates.
                    try {
                        answerFormDataDB.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        answerFormDataDB.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    answerFormDBList.add(answerFormDataDB);
                    cursor.moveToNext();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return answerFormDBList;
    }

    /**
     * Returns the answer of the first row for this user, household and question across all forms.
     * It gives "" when no row matches, or null if that row's answer column is null.
     */
    public String getAnswerStakeholder(String user_id, String question_id, String hh_id) {
        String answer = "";
        Cursor cursor = null;
        if (dbHelper != null)
            myDataBase = this.dbHelper.getWritableDatabase();

        try {
            cursor = myDataBase.query("sync_hh_registration_form", null, "user_id=? AND hh_id=? AND question_id=?", new String[]{user_id, hh_id, question_id}, null, null, null, null);

            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                answer=cursor.getString(cursor.getColumnIndex("answer"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();

            if (dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }

    /**
     * Same lookup as the three-argument version but narrowed to one form_id, so a question id
     * reused in two forms gives each its own answer.
     */
    public String getAnswerStakeholder(String user_id, String question_id,String form_id, String hh_id) {
        String answer = "";
        Cursor cursor = null;
        if (dbHelper != null)
            myDataBase = this.dbHelper.getWritableDatabase();

        try {
            cursor = myDataBase.query("sync_hh_registration_form", null, "user_id=? AND hh_id=? AND form_id=? AND question_id=?", new String[]{user_id, hh_id,form_id, question_id}, null, null, null, null);

            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                answer=cursor.getString(cursor.getColumnIndex("answer"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();

            if (dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }

    /**
     * Rebuilds the question list of one saved submission, picked out by created_at along with
     * user, project, site, village and role. The result is the shape insertToTable takes, so a
     * form can be shown again for editing.
     */
    public List<AnswerFormData> getFormData(String user_id, String project_id, String site_id, String village_id,String created_at, String role_id) {
        List<AnswerFormData> answerFormDBList = new ArrayList<>();

        Cursor cursor = null;
        if (dbHelper != null)
            myDataBase = this.dbHelper.getReadableDatabase();

        // Runs outside any try block, so a query error here propagates to the caller.
        cursor = myDataBase.query("sync_hh_registration_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND role_id=? AND created_at=? ", new String[]{user_id,project_id, site_id, village_id,role_id,created_at}, null, null, null,null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                AnswerFormData answerFormDataDB = new AnswerFormData();
                answerFormDataDB.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                answerFormDataDB.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                answerFormDataDB.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                answerFormDataDB.question_answer = cursor.getString(cursor.getColumnIndex("answer"));
                answerFormDataDB.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                answerFormDBList.add(answerFormDataDB);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        if (dbHelper != null)
            myDataBase.close();

        return answerFormDBList;
    }

    // Stakeholder Based
    public int getMaxStakeHolderId() {
        // Reads the highest household id across all users and forms, or 0 when the table is empty.
        Cursor cursor = null;
        int maxStakeholderId = 0;
        if (dbHelper != null)
            myDataBase = this.dbHelper.getReadableDatabase();

        try {
            // The CAST makes the maximum numeric, so ids "9" and "12" give 12, where text order
            // would pick "9".
            cursor = myDataBase.rawQuery("SELECT hh_id FROM sync_hh_registration_form WHERE hh_id IN (SELECT MAX(CAST(hh_id AS INT)) AS hh_id FROM sync_hh_registration_form)", null);
            if (cursor!=null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        maxStakeholderId = cursor.getInt(cursor.getColumnIndex("hh_id"));
                        // Logged at error level for tracing only; the value is not changed.
                        Log.e("question pointer", "question pointer" + maxStakeholderId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();

        }
        return maxStakeholderId;
    }
    /**
     * Grouping by hh_id makes the row count the number of distinct households this user saved in
     * the form, not the number of answer rows. For example, two households with ten answers each
     * give 2.
     */
    public long getTotalStakeholder(String user_id, String form_id) {
        Cursor cursor = null;
        long total_stakeholder = 0;
        if (dbHelper != null)
            myDataBase = this.dbHelper.getWritableDatabase();
        try {
            cursor = myDataBase.query("sync_hh_registration_form", null, "user_id=? AND form_id=?", new String[]{user_id, form_id}, "hh_id", null, null, null);
            if (cursor != null)
                total_stakeholder = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();

            if (dbHelper != null)
                myDataBase.close();
        }
        return total_stakeholder;
    }

    /**
     * Writes one row per answer, all carrying the same location, form, household, language, role
     * and timing values. sync_status is left to its default of '0'.
     */
    public void insertToTable(List<AnswerFormData> answerFormDataList, String user_id, String project_id, String site_id, String village_id,String form_id,String created_at,String hh_id,String langId,String role_id,String start_date,String end_date) {
        if (dbHelper != null)
            myDataBase = this.dbHelper.getWritableDatabase();
        // All rows go in one transaction, so a failure part way leaves none of this form's answers
        // behind.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < answerFormDataList.size(); i++) {
            ContentValues cValues = new ContentValues();
            // user_id and question_id must be numeric strings. A value such as "abc" throws
            // NumberFormatException, and the finally block then ends the transaction without
            // success, rolling back the earlier rows.
            cValues.put("user_id", Integer.parseInt(user_id));
            cValues.put("question_id", Integer.parseInt(answerFormDataList.get(i).question_id));
            cValues.put("question_title", answerFormDataList.get(i).question_title);
            cValues.put("question_type", answerFormDataList.get(i).question_type);
            cValues.put("question_key", answerFormDataList.get(i).question_key);
            cValues.put("project_id", project_id);
            cValues.put("hh_site_id", site_id);
            cValues.put("hh_village_id", village_id);
            cValues.put("form_id", form_id);
            cValues.put("role_id", role_id);
            cValues.put("created_at", created_at);
            cValues.put("hh_id", hh_id);
            cValues.put("lang_id", langId);
            cValues.put("start_date", start_date);
            cValues.put("end_date", end_date);
            cValues.put("answer", answerFormDataList.get(i).question_answer);
            // CONFLICT_REPLACE only matters if a constraint conflicts; the CREATE statement above
            // declares no unique key.
            myDataBase.insertWithOnConflict("sync_hh_registration_form", null, cValues, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Marks the batch for commit; endTransaction in the finally block commits only when this
        // line was reached.
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    /**
     * Gives every row of one submission (user, old household id, role and created_at) the new
     * household id and sets sync_status to '1'. Once updated, getAllData called with status '0' no
     * longer returns those rows. Lookups by the old id then find nothing.
     */
    public void updateStakeHolderId(String old_stakeholder_id, String stakeholder_id,String user_id,String created_at,String role_id) {
        if (dbHelper != null)
            myDataBase = this.dbHelper.getWritableDatabase();
        ContentValues cValues = new ContentValues();
        cValues.put("hh_id", stakeholder_id);
        cValues.put("sync_status", "1");
        myDataBase.update("sync_hh_registration_form", cValues, "user_id=? AND hh_id=? AND role_id=? AND created_at=? ", new String[]{user_id,old_stakeholder_id,role_id, created_at});


        if (dbHelper != null)
            myDataBase.close();
    }
}
