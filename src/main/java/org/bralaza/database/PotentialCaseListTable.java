package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.StakeHolderListModel;

/**
 * Holds one row per case record for a user and stakeholder. When built from a SQLiteDatabase,
 * methods use that handle and leave closing it to the caller. When built from a Context, each
 * method opens its own database and closes it.
 */
public class PotentialCaseListTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    private static final String CREATE_TABLE_POTENTIAL_STAKEHOLDERS =
            "CREATE  TABLE IF NOT EXISTS potential_case_status_table ("
                    + " _id INTEGER PRIMARY KEY AUTOINCREMENT,stakeholder_id VARCHAR "
                    + ",user_id VARCHAR "
                    + ",project_id VARCHAR "
                    + ", activity_id VARCHAR "
                    + ", subject_id VARCHAR "
                    + ",form_id VARCHAR "
                    + ", created_date VARCHAR "
                    + ", tracking_form_status VARCHAR )";

    public PotentialCaseListTable(SQLiteDatabase database) {
        myDataBase = database;
    }

    public PotentialCaseListTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_POTENTIAL_STAKEHOLDERS);
    }

    /**
     * Inserts a single row inside its own transaction.
     */
    public void insertToTable(String userId, String stakeholdeId, String projectId, String activityId, String subjectId, String formId, String trackingStatus, String createdDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("stakeholder_id", stakeholdeId);
        cv.put("project_id", projectId);
        cv.put("activity_id", activityId);
        cv.put("subject_id", subjectId);
        cv.put("form_id", formId);
        cv.put("created_date", createdDate);
        cv.put("tracking_form_status", trackingStatus);

        // Only _id is a key, and it is not supplied, so every call adds a new row instead of
        // replacing the one for the same user and stakeholder.
        myDataBase.insertWithOnConflict("potential_case_status_table", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * This method is use to check whether a record exists for the given user and stakeholder.
     * @param userId
     * @return
     */
    public boolean isDoneByDate(String userId,String stakeholderId)
    {
        boolean isDone = false;
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            cursor = myDataBase.query("potential_case_status_table", null,
                    "user_id=? AND stakeholder_id =? ",
                    new String[]{userId,stakeholderId},
                    null, null, null, null);

            // Returns true as soon as any row matches the pair. A query error leaves the result
            // false.
            if (cursor != null && cursor.getCount()>0) {
                isDone = true;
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
        return isDone;
    }

    /**
     * Returns created_date of the most recently inserted matching row (highest _id).
     * Returns "" when no row matches or the query fails.
     */
    public String getLastFilledDate(String userId,String stakeholder_id)
    {
        String lastDate = "";
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            cursor = myDataBase.query("potential_case_status_table", null,
                    "user_id=? AND stakeholder_id=?",
                    new String[]{userId, stakeholder_id},
                    null, null, "_id DESC", null);

            if (cursor != null && cursor.moveToFirst()) {
                lastDate = cursor.getString(cursor.getColumnIndex("created_date"));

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
        return lastDate;
    }

    /**
     * this method is use to get potential case list by login user_id,project_id,activity_id and subject_id.
     * @param user_id
     * @param project_id
     * @param activity_id
     * @param subject_id
     * @param roleId
     * @return
     */
    public List<StakeHolderListModel> getStakeHolders(String user_id, String project_id, String activity_id, String subject_id,String roleId) {
        Cursor cursor = null;
        StakeHolderListModel stakeholder;
        List<StakeHolderListModel> stakeholder_list = new ArrayList<StakeHolderListModel>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }


        // The four bind values fill the placeholders in clause order: user, project, activity,
        // subject.
        cursor = myDataBase.query("potential_case_status_table", null,
                        "user_id=? AND project_id=? AND activity_id=? AND subject_id=? ",
                        new String[]{user_id,project_id,activity_id,subject_id},
                        null, null, null, null);

        // Returns an empty list when no row matches.
        try {
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                stakeholder = new StakeHolderListModel();
                stakeholder.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                stakeholder.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                stakeholder.status = cursor.getString(cursor.getColumnIndex("is_offline"));
                stakeholder.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                stakeholder_list.add(stakeholder);
                 cursor.moveToNext();
            }
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (dbHelper != null) {
            myDataBase.close();
        }

        return stakeholder_list;
    }

    /**
     *  this method is use to delete record on the based login detail like user_id, project_id,activity_id and subject_id.
     * @param user_id
     * @param project_id
     * @param activity_id
     * @param subject_id
     * @param roleId
     */
    public void deleteItems(String user_id, String project_id, String activity_id, String subject_id, int is_offline,String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The four strings bind in order to user, project, activity and subject.
        myDataBase.delete("potential_case_status_table", "user_id=? AND project_id=? AND activity_id=? AND subject_id=? ",
                new String[] {user_id,project_id,activity_id,subject_id});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Replaces the old stakeholder id with the new one for the given user.
     * @param oldStakeholderId
     * @param newStakeholderId
     * @param user_id
     * @param roleId
     */
    public void updateStakeHolderId(String oldStakeholderId,String newStakeholderId, String user_id, String roleId)
    {
        if(dbHelper !=null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("stakeholder_id",newStakeholderId);
        // Bind order follows the clause: user, then the old id. Only rows for that user are
        // renamed.
        myDataBase.update("potential_case_status_table",values,"user_id=? AND stakeholder_id=? ",
                new String[] {user_id,oldStakeholderId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
