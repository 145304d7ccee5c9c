/*
 * Stores household sero form answers in a local SQLite table, one row per question. Each row
 * repeats its submission's user, project, form, role, household keys, timestamps and location.
 * Instances get a database in one of two ways: from the DbHelper singleton, opening and closing a
 * connection inside every call, or from a caller-supplied SQLiteDatabase that is reused and never
 * closed. insertToTable writes a whole submission in one transaction, and the query methods either
 * group rows per submission or timestamp, or return per-question answers filtered by submission
 * keys. The update methods rewrite household, generated and individual ids in place, so later
 * queries keyed on the new ids find the existing answers.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.AnswerFormData;
import org.bralaza.syncdata.CommonSyncFormData;

public class SyncSeroFormTable {
    /**
     * record_id is the only key and insertToTable never sets it, so every inserted row gets a
     * fresh id. Only user_id and question_id are integers; everything else, including created_at,
     * the dates and qc_type, is VARCHAR, so the int qc_type written by insertToTable is stored as
     * text.
     */
    private static final String SYNC_SERO_FORM = "CREATE  TABLE  IF NOT EXISTS sync_hh_sero_form ( " +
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
            "hh_generate_id VARCHAR ," +
            "hh_individual_id VARCHAR ," +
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

    private Context context = null;
    /**
     * Set only by the Context constructor. Every method checks it to decide whether to open a
     * connection itself and close it afterwards; when it is null, methods run on myDataBase as
     * passed in and leave it open.
     */
    private DbHelper dbHelper = null;

    /**
     * Overwritten at the start of each call when dbHelper is set, so it holds whichever connection
     * the latest call opened.
     */
    private SQLiteDatabase myDataBase;

    /**
     * With this constructor each method opens its own connection from the shared helper and closes
     * it before returning.
     */
    public SyncSeroFormTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * For callers that already hold an open database: methods use it directly and never close it,
     * since dbHelper stays null.
     */
    public SyncSeroFormTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * IF NOT EXISTS makes a repeated call leave an existing table and its rows untouched.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(SYNC_SERO_FORM);
    }

    /**
     * Removes every question row of the matching submissions, across all created_at values. The
     * argument array follows the placeholder order, not the parameter order: houseHoldId fills
     * hh_id, generateId fills hh_generate_id and stackHolderId fills hh_individual_id.
     */
    public void deleteRecord(String userId, String projectId, String formId, String stackHolderId,
                             String roleId, String houseHoldId, String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.delete("sync_hh_sero_form",
                "user_id=? AND project_id=? AND hh_id=? AND hh_generate_id=? AND hh_individual_id=? AND role_id=? AND form_id=? ",
                new String[]{userId, projectId, houseHoldId, generateId, stackHolderId, roleId, formId});

        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Same filter as deleteRecord plus created_at, so only the submission saved at that timestamp
     * is removed and other submissions of the same individual stay.
     */
    public void deleteRecordCreateAt(String userId, String projectId, String formId, String stackHolderId,
                                     String roleId, String houseHoldId, String generateId, String createdAt) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.delete("sync_hh_sero_form",
                "user_id=? AND project_id=? AND hh_id=? AND hh_generate_id=? AND hh_individual_id=? AND created_at=? AND role_id=? AND form_id=? ",
                new String[]{userId, projectId, houseHoldId, generateId, stackHolderId, createdAt, roleId, formId});

        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Returns one CommonSyncFormData per group for this user and role, across all projects and
     * forms, or an empty list when nothing matches.
     */
    public List<CommonSyncFormData> getAllData(String userId, String mobRole) {
        List<CommonSyncFormData> commonFormData = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Grouping by the submission fields returns one row per submission, not per question. The
        // per-question fields mapped below come from whichever row SQLite picks within each group.
        Cursor result = myDataBase.query("sync_hh_sero_form", null,
                "user_id=? AND role_id=? ", new String[]{userId, mobRole}, "project_id, form_id, hh_id, hh_individual_id, created_at", null, null, null);

        if (result != null) {
            // moveToFirst is false for an empty cursor, so the loop is skipped and the list stays
            // empty.
            if (result.moveToFirst()) {
                while (!result.isAfterLast()) {
                    CommonSyncFormData syncHhFormData = new CommonSyncFormData();
                    // The projection is null, so every table column is present in the grouped
                    // result and each getColumnIndex lookup finds its column.
                    syncHhFormData.question_id = result.getString(result.getColumnIndex("question_id"));
                    syncHhFormData.questionTitle = result.getString(result.getColumnIndex("question_title"));
                    syncHhFormData.questionType = result.getString(result.getColumnIndex("question_type"));
                    syncHhFormData.question_key = result.getString(result.getColumnIndex("question_key"));
                    syncHhFormData.answers = result.getString(result.getColumnIndex("answer"));
                    syncHhFormData.projectId = result.getString(result.getColumnIndex("project_id"));
                    syncHhFormData.roleId = result.getString(result.getColumnIndex("role_id"));
                    syncHhFormData.formId = result.getString(result.getColumnIndex("form_id"));
                    syncHhFormData.fillStatus = result.getString(result.getColumnIndex("fill_status"));
                    syncHhFormData.individualId = result.getString(result.getColumnIndex("hh_individual_id"));
                    syncHhFormData.generateId = result.getString(result.getColumnIndex("hh_generate_id"));
                    syncHhFormData.hhId = result.getString(result.getColumnIndex("hh_id"));
                    syncHhFormData.created_at = result.getString(result.getColumnIndex("created_at"));
                    syncHhFormData.startDate = result.getString(result.getColumnIndex("start_date"));
                    syncHhFormData.endDate = result.getString(result.getColumnIndex("end_date"));
                    syncHhFormData.btach_id = result.getString(result.getColumnIndex("batch_id"));
                    syncHhFormData.latitude = result.getString(result.getColumnIndex("latitude"));
                    syncHhFormData.longitude = result.getString(result.getColumnIndex("longitude"));
                    syncHhFormData.site_id = result.getString(result.getColumnIndex("hh_site_id"));
                    syncHhFormData.village_id = result.getString(result.getColumnIndex("hh_village_id"));
                    commonFormData.add(syncHhFormData);
                    result.moveToNext();
                }
            }
            // The cursor is released here, before the helper-owned connection is closed below.
            result.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return commonFormData;
    }

    /**
     * Reads the first row matching this question for the individual in the household. It does not
     * filter on project, role or hh_generate_id, so answers from different generated ids can
     * match.
     */
    public String getAnswerOfQuestionIdStake(String userId, String questionId, String formId, String stackHolderId, String houseHoldId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Returned unchanged when no row matches or the query throws.
        String data = "";
        Cursor result = null;
        try {

            result = myDataBase.query("sync_hh_sero_form", null,
                    "user_id=? AND question_id =? AND form_id =? AND hh_id =? AND hh_individual_id =? ",
                    new String[]{userId, questionId, formId, houseHoldId, stackHolderId}, null, null, null, null);

            if (result != null) {
                if (result.moveToFirst()) {
                    // When several rows match, only the first row the cursor returns is read; no
                    // ordering is requested.
                    data = result.getString(result.getColumnIndex("answer"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null) {
                result.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return data;
    }

    /**
     * Adds hh_generate_id to the filter, so answers stored under different generated ids for the
     * same individual are not mixed.
     */
    public String getAnswerOfQuestionIdStake(String userId, String questionId, String formId, String stackHolderId,
                                             String houseHoldId, String generateId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String data = "";
        Cursor result = null;
        try {

            result = myDataBase.query("sync_hh_sero_form", null,
                    "user_id=? AND question_id =? AND form_id =? AND hh_id =? AND hh_generate_id =? AND hh_individual_id =? ",
                    new String[]{userId, questionId, formId, houseHoldId, generateId, stackHolderId}, null, null, null, null);

            if (result != null) {
                if (result.moveToFirst()) {
                    data = result.getString(result.getColumnIndex("answer"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null) {
                result.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return data;
    }

    /**
     * Groups by project_id while also filtering on a single project_id, so the result is 1 if any
     * row of this user, role, form type and project exists, and 0 otherwise. Example: three answer
     * rows for project P with qc_type 2 form one group, giving a count of 1.
     */
    public int getCount(String userId, String mobRole, String projectID, int typeOfForm) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        int count = 0;
        // typeOfForm is written into the SQL text rather than bound. Against the VARCHAR column,
        // SQLite converts the number to text before comparing, so it matches the text stored by
        // insertToTable.
        Cursor result = myDataBase.query("sync_hh_sero_form", null,
                "user_id=? AND role_id=? AND qc_type= " + typeOfForm + " AND project_id=? ",
                new String[]{userId, mobRole, projectID}, "project_id", null, null, null);
        if (result != null) {
            count = result.getCount();
            result.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return count;
    }

    /**
     * Returns every answer row of the form for this user, project and role, across all households,
     * individuals and submissions. Only question-level fields are mapped, in whatever order the
     * query returns them.
     */
    public List<AnswerFormData> getFormData(String userId, String projectId, String formId, String roleId) {

        List<AnswerFormData> answerHhFormDataList = new ArrayList<>();

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor result = myDataBase.query("sync_hh_sero_form", null, "user_id=? AND project_id=? AND role_id=? AND form_id=? ",
                new String[]{userId, projectId, roleId, formId}, null, null, null, null);

        if (result != null) {
            if (result.moveToFirst()) {
                while (!result.isAfterLast()) {
                    AnswerFormData answerFormData = new AnswerFormData();
                    answerFormData.question_id = result.getString(result.getColumnIndex("question_id"));
                    answerFormData.question_title = result.getString(result.getColumnIndex("question_title"));
                    answerFormData.question_type = result.getString(result.getColumnIndex("question_type"));
                    answerFormData.question_answer = result.getString(result.getColumnIndex("answer"));
                    answerFormData.question_key = result.getString(result.getColumnIndex("question_key"));
                    answerHhFormDataList.add(answerFormData);
                    result.moveToNext();
                }
            }
            result.close();
        }

        if (dbHelper != null) {
            myDataBase.close();
        }
        return answerHhFormDataList;
    }

    /**
     * Matches nine submission keys, including end_date and created_at, so it returns only the
     * answers of a single saved submission. The array follows the placeholder order: houseHoldId,
     * then generateUID, then stackHolderId.
     */
    public List<AnswerFormData> getFormDataUsingStackHolderId(String userId, String stackHolderId, String projectId,
                                                              String formId, String roleId, String endDate, String houseHoldId,
                                                              String generateUID, String createdAt) {

        List<AnswerFormData> answerHhFormDataList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor result = myDataBase.query("sync_hh_sero_form", null,
                "user_id=? AND project_id=? AND role_id=? AND hh_id=? AND hh_generate_id=? AND hh_individual_id=? AND end_date=? AND created_at=? AND form_id=? ",
                new String[]{userId, projectId, roleId, houseHoldId, generateUID, stackHolderId, endDate, createdAt, formId}, null, null, null, null);

        if (result != null) {
            if (result.moveToFirst()) {
                while (!result.isAfterLast()) {
                    AnswerFormData answerFormData = new AnswerFormData();
                    answerFormData.question_id = result.getString(result.getColumnIndex("question_id"));
                    answerFormData.question_title = result.getString(result.getColumnIndex("question_title"));
                    answerFormData.question_type = result.getString(result.getColumnIndex("question_type"));
                    answerFormData.question_answer = result.getString(result.getColumnIndex("answer"));
                    answerFormData.question_key = result.getString(result.getColumnIndex("question_key"));
                    answerHhFormDataList.add(answerFormData);
                    result.moveToNext();
                }
            }
            result.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answerHhFormDataList;
    }

    /**
     * Counts distinct created_at values among this user's rows for the form. Example: two
     * submissions of three questions each, saved at times A and B, give six rows, two groups and a
     * result of 2. Returns 0 if the query throws.
     */
    public long getTotalStakeholder(String userId, String formId) {

        long count = 0;
        Cursor result = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        try {

            result = myDataBase.query("sync_hh_sero_form", null,
                    "user_id=? AND form_id=?", new String[]{userId, formId},
                    "created_at", null, null, null);

            if (result != null) {
                count = result.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null) {
                result.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return count;
    }

    /**
     * Writes one row per answer, with the submission-level values repeated on each row. Everything
     * runs inside one transaction, so a submission is stored whole or not at all.
     */
    public void insertToTable(List<AnswerFormData> answerFormData, String user_id, String projectId, String roleId,
                              String formID, String stackholderId, String createdAt, String fillStatus, int typeOfForm,
                              String batchId, String latitude, String longitude, String siteId, String village, String startDate,
                              String endDate, String generateuid, String houseHoldId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The non-exclusive transaction lets other connections keep reading while the batch is
        // written.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (int i = 0; i < answerFormData.size(); i++) {
            ContentValues cv = new ContentValues();
            // user_id and each question_id must parse as integers. A NumberFormatException leaves
            // the loop before setTransactionSuccessful, so endTransaction rolls back the rows
            // already inserted.
            cv.put("user_id", Integer.parseInt(user_id));
            cv.put("question_id", Integer.parseInt(answerFormData.get(i).question_id));
            cv.put("question_title", answerFormData.get(i).question_title);
            cv.put("question_type", answerFormData.get(i).question_type);
            cv.put("question_key", answerFormData.get(i).question_key);
            cv.put("project_id", projectId);
            cv.put("role_id", roleId);
            cv.put("form_id", formID);
            cv.put("hh_individual_id", stackholderId);
            cv.put("hh_generate_id", generateuid);
            cv.put("hh_id", houseHoldId);
            cv.put("fill_status", fillStatus);
            cv.put("created_at", createdAt);
            // This is the value getCount later filters on.
            cv.put("qc_type", typeOfForm);
            cv.put("batch_id", batchId);
            cv.put("answer", answerFormData.get(i).question_answer);
            cv.put("latitude", latitude);
            cv.put("longitude", longitude);
            cv.put("hh_village_id", village);
            cv.put("hh_site_id", siteId);
            cv.put("start_date", startDate);
            cv.put("end_date", endDate);
            // record_id is unset and no other column is unique, so CONFLICT_REPLACE finds nothing
            // to replace. Saving the same submission again therefore adds a second set of rows.
            myDataBase.insertWithOnConflict("sync_hh_sero_form", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }

        myDataBase.setTransactionSuccessful();
        } finally {
            // Runs even when the loop throws; without setTransactionSuccessful the batch is rolled
            // back, and the helper-owned connection is closed either way.
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * True when any row of this user stores answerHouseholdId in its answer column for any
     * question; the match is on answer, not hh_id. Returns false when nothing matches or the query
     * throws.
     */
    public boolean isExist(String userId, String answerHouseholdId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor result = null;
        boolean isExist = false;
        try {
            result = myDataBase.query("sync_hh_sero_form", null,
                    "user_id=? AND answer=?", new String[]{userId, answerHouseholdId},
                    null, null, null, null);

            if (result != null && result.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (result != null) {
                result.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return isExist;

    }

    /**
     * Moves every question row of one individual in the household from oldGenerateId to
     * newGenerateId. Rows of other individuals or other generated ids are untouched, and nothing
     * changes if no row matches.
     */
    public void updateGenerateID(String oldGenerateId, String newGenerateId, String userId, String houseHoldId, String stakeHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("hh_generate_id", newGenerateId);
        myDataBase.update("sync_hh_sero_form", contentValues,
                "user_id =? AND hh_id =? AND hh_generate_id =? AND hh_individual_id=? ",
                new String[]{userId, houseHoldId, oldGenerateId, stakeHolderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Within this user, project and village, rows whose hh_id currently equals humanReadable get
     * hh_id set to houseHoldId. Exceptions are printed and the call returns normally.
     */
    public void updateHHID(String houseHoldId, String humanReadable, String userId, String projectId, String villageId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("hh_id", houseHoldId);
            myDataBase.update("sync_hh_sero_form", contentValues,
                    "user_id=? AND project_id=? AND hh_village_id=? AND hh_id=?",
                    new String[]{userId, projectId, villageId, humanReadable});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Rows whose hh_individual_id equals stakeHolderId get it replaced with humanReadable. This is
     * the opposite of updateHHID, where humanReadable is the value matched rather than the value
     * written.
     */
    public void updateStakeHolderId(String stakeHolderId, String humanReadable, String userId, String houseHoldId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("hh_individual_id", humanReadable);
        myDataBase.update("sync_hh_sero_form", contentValues,
                "user_id =? AND hh_id =? AND hh_individual_id=? ",
                new String[]{userId, houseHoldId, stakeHolderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

}
