/*
 * Records next follow-up answers keyed by stakeholder, subject and tracking form, appending a row
 * on each save and reading back the last match. The Context constructor takes handles from
 * DbHelper and closes them after each call. The SQLiteDatabase constructor leaves dbHelper null,
 * so both methods then use the caller's handle and leave it open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TrackingNextVisiteAnswerTable {
    private Context context;
    private SQLiteDatabase myDatabase;
    public static final String CREATE_TBL_TRACKING_NEXT_VISIT = "CREATE TABLE IF NOT EXISTS trackingNextVisitAnswer " + "( "
            + "record_id INTEGER PRIMARY KEY AUTOINCREMENT" + "," + "stakeholder_id VARCHAR "
            + "," + "tracking_form_id VARCHAR " + "," + "answer VARCHAR " + "," + "subject_id VARCHAR " + ") ";

    private DbHelper dbHelper;
    public TrackingNextVisiteAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * The caller owns this handle; its open state and any outer transaction are left to the
     * caller.
     */
    public TrackingNextVisiteAnswerTable(SQLiteDatabase dbase) {
        myDatabase = dbase;
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TBL_TRACKING_NEXT_VISIT);
    }

    public String getSingleData(String stakeholderId, String subject_id, String trackingFormId) {
        String getSingleDataQuery = "";
        if (dbHelper != null) {
            myDatabase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDatabase.query("trackingNextVisitAnswer", null,
                "stakeholder_id =? AND subject_id =? AND tracking_form_id =? ",
                new String[]{stakeholderId, subject_id, trackingFormId}, null, null, null, null);
        // With no ORDER BY, moveToLast picks the last row in cursor order; when nothing matches,
        // the empty string is returned.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToLast()) {
            getSingleDataQuery = cursor.getString(cursor.getColumnIndex("answer"));
        }
        cursor.close();
        if (dbHelper != null) {
            myDatabase.close();
        }
        return getSingleDataQuery;
    }

    public void insertSingleTable(String stakeholderId, String subject_id, String trackingFormId, String nextFollowUpDate) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        myDatabase.beginTransactionNonExclusive();
        ContentValues cv = new ContentValues();
        cv.put("stakeholder_id", stakeholderId);
        cv.put("subject_id", subject_id);
        cv.put("tracking_form_id", trackingFormId);
        cv.put("answer", nextFollowUpDate);
        // record_id is generated, so repeated saves for the same keys add rows rather than
        // replacing one, and getSingleData reads the last.
        myDatabase.insertWithOnConflict("trackingNextVisitAnswer", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();
        if (dbHelper != null) {
            myDatabase.close();
        }
    }
}
