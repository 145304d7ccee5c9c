/*
 * Keeps household member registration answers in the sync_hh_member_registration_form SQLite table
 * until they are synced. Each row holds one question's answer, tagged with user, project, form,
 * role, household, member, location and batch. insertToTable writes a batch of answers in one
 * transaction; the read methods rebuild answers or summaries by filtering on those tags, and the
 * update and delete methods rename household or member ids or remove a whole submission. Each
 * method that touches the database first picks its handle: with a DbHelper it opens a fresh one
 * into myDataBase and closes it at the end, otherwise it works on the handle passed in. The table
 * must exist before the queries run; getDailyReportStatus is the one method that creates it
 * itself.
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
import org.bralaza.syncdata.CommonSyncFormData;

/**
 * Local store of household member registration answers waiting to sync, one row per answered
 * question. Built with a Context, each method opens its own handle from DbHelper and closes it.
 * Built with a SQLiteDatabase, methods use the caller's handle and leave it open.
 */
public class SyncHHMemberRegistrationTable {
    /**
     * Handle used by every query; when a DbHelper is present it is replaced at the start of each
     * call, so it only ever holds the handle of the latest call.
     */
    private SQLiteDatabase myDataBase;
    private Context context;

    /**
     * Non-null only when built from a Context; each method tests it to decide whether to open and
     * close the handle itself.
     */
    private DbHelper dbHelper;
    /**
     * The schema declares no primary key or unique constraint, and stores every id other than
     * user_id and question_id as text.
     */
    private static final String CREATE_SYNC_HH_COMMON_FORM = "CREATE  TABLE  IF NOT EXISTS " + "sync_hh_member_registration_form" + " ( " +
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
            "hh_id VARCHAR ," +
            "hh_individual_id VARCHAR ," +
            "created_at VARCHAR ," +
            "question_key VARCHAR ," +
            "start_date VARCHAR," +
            "end_date VARCHAR," +
            "latitude VARCHAR ," +
            "longitude VARCHAR ," +
            "hh_village_id VARCHAR ," +
            "hh_site_id VARCHAR ," +
            "answer VARCHAR)";

    public SyncHHMemberRegistrationTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public SyncHHMemberRegistrationTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Runs the CREATE TABLE IF NOT EXISTS statement on the given handle, so calling it on a
     * database that already has the table changes nothing.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SYNC_HH_COMMON_FORM);
    }

    //insert data to table
    public void insertToTable(List<AnswerFormData> dataList, String user_id, String projectId, String roleId,
                              String formId, String stackHolderId,
                              String startTime, String fillStatus,
                              int qcType, String batchId, String latitude,
                              String longitude,
                              String siteId, String villageId,String startDate,String endDate,String hhId) {
        // Opens a fresh writable handle only when built from a Context; otherwise the caller's
        // handle is used as it is.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // All rows of the batch go through one transaction: if any parse or insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of this
        // batch.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < dataList.size(); i++) {
            ContentValues values = new ContentValues();
            // user_id and each question_id must parse as integers; a value such as "12a" throws
            // NumberFormatException, which leaves the method after the rollback.
            values.put("user_id", Integer.parseInt(user_id));
            values.put("question_id", Integer.parseInt(dataList.get(i).question_id));
            values.put("question_title", dataList.get(i).question_title);
            values.put("question_type", dataList.get(i).question_type);
            values.put("question_key", dataList.get(i).question_key);
            values.put("project_id", projectId);
            values.put("role_id", roleId);
            values.put("form_id", formId);
            // Every row of the batch shares the same household, member, timestamp, batch and
            // location values; only the question fields and the answer come from each list item.
            values.put("hh_id", hhId);
            values.put("hh_individual_id", stackHolderId);
            values.put("fill_status", fillStatus);
            // The start time is stored as created_at, which getDailyReportStatus and deleteRecord
            // later compare for exact equality.
            values.put("created_at", startTime);
            values.put("qc_type", qcType);
            values.put("batch_id", batchId);
            values.put("answer", dataList.get(i).question_answer);
            values.put("latitude", latitude);
            values.put("longitude", longitude);
            values.put("hh_village_id", villageId);
            values.put("hh_site_id", siteId);
            values.put("start_date",startDate);
            values.put("end_date",endDate);
            // With no unique key in the schema, CONFLICT_REPLACE finds nothing to replace, so
            // inserting the same batch twice stores two copies of each row.
            myDataBase.insertWithOnConflict("sync_hh_member_registration_form",
                    null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
            // Closes only a handle this method opened; a handle passed to the constructor stays
            // open for the caller.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

    }

    //get max individual id
    public int getMaxIndividualId(String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            // The CAST makes the maximum numeric: for ids "9" and "10" it gives 10, where a text
            // MAX would give "9".
            Cursor cursor = myDataBase.rawQuery("SELECT MAX(CAST(hh_individual_id AS INT)) AS hh_individual_id FROM sync_hh_member_registration_form WHERE hh_id=?", new String[]{hhId});
            int maxindividualId = 0;

            if (cursor != null) {
                try {
                    // An aggregate query returns one row even when no row matches the household,
                    // with MAX yielding NULL in that row.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        maxindividualId = cursor.getInt(cursor
                                .getColumnIndex("hh_individual_id"));
                        Log.e("question pointer", "question pointer" + maxindividualId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
            return maxindividualId;
        } catch (Exception e) {
            e.printStackTrace();
            if (dbHelper != null) {
                myDataBase.close();
            }
            return 0;
        }
    }

    //get all data
    public List<CommonSyncFormData> getAllData(String userid, String hhId) {
        List<CommonSyncFormData> dataList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Grouping by created_at returns one row per distinct created_at value for the user and
        // household; SQLite fills the other columns from one row of each group.
        Cursor cursor = myDataBase.query("sync_hh_member_registration_form", null,
                "user_id=? AND hh_id=? ", new String[]{userid, hhId},
                "created_at", null, null, null);
        // With no match moveToFirst returns false and the empty list is returned.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                CommonSyncFormData data = new CommonSyncFormData();
                // question_id is stored as an integer and turned back into a string to fit the
                // String field.
                data.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
                data.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                data.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                data.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                data.answers = cursor.getString(cursor.getColumnIndex("answer"));
                data.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                data.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
                data.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                data.fillStatus = cursor.getString(cursor.getColumnIndex("fill_status"));
                data.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                data.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                data.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                data.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                data.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
                data.btach_id = cursor.getString(cursor.getColumnIndex("batch_id"));
                data.latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                data.longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                data.site_id = cursor.getString(cursor.getColumnIndex("hh_site_id"));
                data.village_id = cursor.getString(cursor.getColumnIndex("hh_village_id"));
                // qc_type was inserted from an int, so it is read back with getInt.
                data.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                dataList.add(data);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }
        return dataList;
    }

    /**
     * Returns each hh_id with queued member answers for the user once. The list is empty on no
     * match or on error.
     */
    public List<String> getAllHHIDs(String userId) {
        List<String> list = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            // Grouping by hh_id removes duplicates, so a household with twenty answer rows appears
            // once in the list.
            cursor = myDataBase.query("sync_hh_member_registration_form", new String[]{"hh_id"}, "user_id=?",
                    new String[]{userId}, "hh_id", null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(cursor.getColumnIndex("hh_id")));
                    cursor.moveToNext();
                }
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
        return list;
    }

    public String getAnswerByID(String userid, String projectId, String formId,
                                String key) {
        String answer = "";

        return answer;
    }

    //fetch report status
    public boolean getDailyReportStatus(String userId, String date, String projectId,
                                        String formId) {
        boolean isAdded = false;
        // A writable handle is needed because the execSQL below may create the table.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Creates the table if it is missing, so the query below cannot fail for lack of it.
        myDataBase.execSQL(CREATE_SYNC_HH_COMMON_FORM);
        // The date must equal a stored created_at value exactly, in the same format as the start
        // time given to insertToTable.
        Cursor cursor = myDataBase
                .query("sync_hh_member_registration_form", null,
                        "user_id=?" + " AND " + "project_id=? AND "
                                + "created_at=? AND "+"form_id=? ", new String[]{
                                userId, projectId, date, formId}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {

            // Any matching row sets isAdded to true; the loop walks the remaining rows without
            // changing the result.
            while (!cursor.isAfterLast()) {
                isAdded = true;
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return isAdded;
    }

    //fetch report data
    public List<AnswerFormData> getFormData(String user_id, String projectId, String siteId,
                                            String villageId, String formId, String hhId,
                                            String individualId) {
        List<AnswerFormData> dataList =
                new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // All seven filters must match, so the result is the answer rows of one member's
        // submission for the given site and village, and it is empty if any one value differs.
        Cursor cursor = myDataBase.query("sync_hh_member_registration_form", null,
                "user_id=? AND project_id=? AND hh_site_id=? AND "
                        + "hh_village_id=? AND "
                        + "hh_individual_id=? AND "
                        + "hh_id=? AND "
                        + "form_id=? ", new String[]{user_id, projectId, siteId, villageId, individualId,
                                hhId, formId}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                AnswerFormData faceToFaceAnswerdData =
                        new AnswerFormData();
                faceToFaceAnswerdData.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
                faceToFaceAnswerdData.question_title = cursor.getString(cursor
                        .getColumnIndex("question_title"));
                faceToFaceAnswerdData.question_type = cursor.getString(cursor
                        .getColumnIndex("question_type"));
                faceToFaceAnswerdData.question_answer = cursor.getString(cursor
                        .getColumnIndex("answer"));
                faceToFaceAnswerdData.question_key = cursor.getString(cursor
                        .getColumnIndex("question_key"));
                dataList.add(faceToFaceAnswerdData);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }
        return dataList;
    }

    //count distinct projects matching user, role and qc type
    public int getCount(String userId, String roleId, String projectId, int filterType) {

        int i = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // filterType is an int, so it is written straight into the SQL text while the string
        // filters go through placeholders.
        String query = "user_id=? AND role_id=? AND "
                + "qc_type= " + filterType + " AND "
                + "project_id=? ";
        // Because project_id is fixed by the filter, grouping by it yields at most one group:
        // thirty matching answers give a count of 1, and no match gives 0.
        Cursor cursor = myDataBase.query("sync_hh_member_registration_form",
                null, query,
                new String[]{userId, roleId, projectId}, "project_id", null, null, null);
        if (cursor != null) {
            i = cursor.getCount();
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return i;
    }

    public void deleteRecord(String user_id, String projId, String formId,
                             String timestamp, String stackHolderId,
                             String roleId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The seven conditions select every answer row of one submission, so all of its question
        // rows are deleted together; created_at must equal the timestamp exactly.
        String query = "user_id=? AND project_id=? AND "
                + "hh_id=? AND "
                + "hh_individual_id=? AND "
                + "created_at=? AND "
                + "role_id=? AND "
                + "form_id=? ";
        // The argument order follows the placeholders, not the parameter list: hhId and
        // stackHolderId come before timestamp.
        myDataBase.delete("sync_hh_member_registration_form", query,
                new String[]{user_id, projId, hhId, stackHolderId, timestamp, roleId, formId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    public List<AnswerFormData> getFormDataUsingStackHolderId(String user_id,
                                                              String stackId,
                                                              String projectId, String formId,
                                                              String roleId, String hhId) {
        List<AnswerFormData> dataList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Unlike getFormData this filters on role_id and does not look at site or village.
        String query = "user_id=? AND "
                + "project_id=? AND "
                + "role_id=? AND "
                + "hh_id=? AND "
                + "hh_individual_id=? AND "
                + "form_id=? ";


        Cursor cursor = myDataBase.query("sync_hh_member_registration_form", null,
                query,
                new String[]{user_id, projectId, roleId, hhId, stackId, formId}, null, null, null, null);
        // getCount is checked before moveToFirst; either test alone would leave the list empty
        // when nothing matches.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                AnswerFormData criteriaStudyFormData =
                        new AnswerFormData();
                criteriaStudyFormData.question_id = String.valueOf(cursor.getInt(cursor.getColumnIndex("question_id")));
                criteriaStudyFormData.question_title = cursor.getString(cursor
                        .getColumnIndex("question_title"));
                criteriaStudyFormData.question_type = cursor.getString(cursor
                        .getColumnIndex("question_type"));
                criteriaStudyFormData.question_answer = cursor.getString(cursor
                        .getColumnIndex("answer"));
                criteriaStudyFormData.question_key = cursor.getString(cursor
                        .getColumnIndex("question_key"));
                dataList.add(criteriaStudyFormData);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }


        if (dbHelper != null) {
            myDataBase.close();
        }
        return dataList;
    }

    /**
     * Renames a member across every row of the user's household that carries the old id, for
     * example from 3 to 5, leaving other households untouched.
     */
    public void updateStakeHolderId(String stackId, String newStackId, String userid, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("hh_individual_id", newStackId);
        String query = "user_id=? AND "
                + "hh_id=? AND "
                + "hh_individual_id=? ";
        myDataBase.update("sync_hh_member_registration_form", contentValues,
                query,
                new String[]{userid, hhId, stackId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Moves the rows of one household to a new hh_id, limited to the given user, project and
     * village; hhID is the new value and oldHhId the value searched for.
     */
    public void updateHHID(String hhID, String oldHhId, String userId, String projectId, String villageId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        try {

            ContentValues updateValue = new ContentValues();
            updateValue.put("hh_id", hhID);

            String updateQuery = "user_id=? AND "
                    + "project_id=? AND "
                    + "hh_village_id=? AND "
                    + "hh_id=?";

            myDataBase.update("sync_hh_member_registration_form", updateValue, updateQuery,
                    new String[]{userId, projectId, villageId, oldHhId});

        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller cannot tell whether any row
            // changed.
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

    }

    /**
     * Counts distinct member ids among the user's rows for one form, across all households: rows
     * for members 1, 1 and 2 give 2.
     */
    public long getTotalStakeholder(String userId, String formId) {
        long Entries = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            // Grouping by hh_individual_id makes each member one row, so the cursor's row count is
            // the number of members.
            cursor = myDataBase.query("sync_hh_member_registration_form", null,
                    "user_id=? AND form_id=?",
                    new String[]{userId, formId}, "hh_individual_id", null, null, null);

            if (cursor != null) {
                Entries = cursor.getCount();
            }

        } catch (Exception e) {
            // On a query error the count stays at 0, the same as no rows.
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return Entries;
    }

}
