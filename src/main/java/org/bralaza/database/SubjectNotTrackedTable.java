/*
 * Keeps one reason record per stakeholder in the SQLite table subject_not_tracked, with reason
 * type, timestamp, project, activity, subject and user. The class has only a Context constructor,
 * so every method opens a handle from DbHelper and closes it before returning. insertToTable
 * overwrites any earlier record for the same stakeholder. getSubjectNotTrackedData lists a user's
 * records as StakeholderRefusalData, and deleteRecord removes a record only when all six given
 * values match.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.syncdata.StakeholderRefusalData;

public class SubjectNotTrackedTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    /**
     * stakeholder_id is the primary key, so the table holds at most one row per stakeholder across
     * all users and projects.
     */
    private static final String CREATE_SUBJECT_NOT_TRACKED = "CREATE TABLE IF NOT EXISTS subject_not_tracked ( " +
            "stakeholder_id VARCHAR PRIMARY KEY NOT NULL ," +
            "reason VARCHAR ," +
            "created_at VARCHAR ," +
            "project_id VARCHAR ," +
            "activity_id VARCHAR ," +
            "subject_id VARCHAR ," +
            "reasonType VARCHAR ," +
            "user_id VARCHAR" +
            ")";

    public SubjectNotTrackedTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SUBJECT_NOT_TRACKED);
    }

    /**
     * Deletes only when all six values match the stored row, with created_at compared as exact
     * text; a record since replaced with a new timestamp is left in place.
     */
    public void deleteRecord(String user_id, String project_id, String activity_id, String subject_id,
                             String stakeholder_id, String created_at) {
        myDataBase = dbHelper.getWritableDatabase();
        // created_at is bound before stakeholder_id to follow the placeholder order, not the
        // parameter order.
        myDataBase.delete("subject_not_tracked",
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND created_at=? AND stakeholder_id=? ",
                new String[]{user_id, project_id, activity_id, subject_id, created_at, stakeholder_id});
        myDataBase.close();
    }

    /**
     * Returns every record of the user, or an empty list when there are none; the reasonType
     * column is exposed as type.
     */
    public List<StakeholderRefusalData> getSubjectNotTrackedData(String user_id)
    {
        List<StakeholderRefusalData> list = new ArrayList<>();
        myDataBase = dbHelper.getReadableDatabase();

        Cursor c = myDataBase.query("subject_not_tracked", null
                , "user_id=?  ", new String[]{user_id}
                , null, null, null, null);

        if(c!=null && c.moveToFirst())
        {
            while (!c.isAfterLast())
            {
                StakeholderRefusalData data = new StakeholderRefusalData();
                data.stakeholder_id = c.getString(c.getColumnIndex("stakeholder_id"));
                data.reason = c.getString(c.getColumnIndex("reason"));
                data.type = c.getString(c.getColumnIndex("reasonType"));
                data.user_id = c.getString(c.getColumnIndex("user_id"));
                data.created_at = c.getString(c.getColumnIndex("created_at"));
                data.project_id = c.getString(c.getColumnIndex("project_id"));
                data.activity_id = c.getString(c.getColumnIndex("activity_id"));
                data.subject_id = c.getString(c.getColumnIndex("subject_id"));
                list.add(data);
                c.moveToNext();
            }
        }
        if(c!=null)
        {
            c.close();
        }
        myDataBase.close();
        return list;
    }

    /**
     * CONFLICT_REPLACE deletes any row with the same stakeholder_id before inserting this one, so
     * a second call for a stakeholder keeps only the newer reason, type, user and timestamp.
     */
    public void insertToTable(String user_id,String stakeholder_id,String reason,String reasonType,
                                  String created_at,String project_id,String activity_id,String subject_id)
    {
        myDataBase = dbHelper.getWritableDatabase();
        // The single insert runs in a transaction that commits only because
        // setTransactionSuccessful precedes endTransaction.
        myDataBase.beginTransactionNonExclusive();
        ContentValues cv = new ContentValues();
        cv.put("user_id",user_id);
        cv.put("stakeholder_id",stakeholder_id);
        cv.put("reasonType",reasonType);
        cv.put("reason",reason);
        cv.put("created_at",created_at);
        cv.put("project_id",project_id);
        cv.put("activity_id",activity_id);
        cv.put("subject_id",subject_id);
        myDataBase.insertWithOnConflict("subject_not_tracked",null,cv,SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
    }

}
