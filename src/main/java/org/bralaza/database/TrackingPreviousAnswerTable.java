/*
 * Only creates the tracking_previous_answer table. The constructor opens the database file
 * directly through Context.openOrCreateDatabase, runs the IF NOT EXISTS statement and closes the
 * handle again. A DbHelper is constructed first but not kept, and mDatabase holds the closed
 * handle once the constructor returns.
 */
package org.bralaza.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TrackingPreviousAnswerTable {

    private SQLiteDatabase mDatabase;

    /**
     * _id is the autoincrement key; every other column, dates included, is stored as VARCHAR.
     */
    private static final String CREATE_TABLE_TBL_TRACKING_PREVIOUS_ANSWER = "CREATE TABLE IF NOT EXISTS tracking_previous_answer "
            + "( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL "
            + ","
            + "user_id VARCHAR "
            + ","
            + "role_id VARCHAR"
            + " , "
            + "project_id VARCHAR"
            + " , "
            + "activity_id VARCHAR"
            + " , "
            + "subject_id VARCHAR "
            + ","
            + "form_id VARCHAR"
            + " , "
            + "form_name VARCHAR"
            + " , "
            + "form_key VARCHAR"
            + " , "
            + "project_role_type VARCHAR"
            + " , "
            + "collector_id VARCHAR"
            + " , "
            + "stakeholder_id VARCHAR"
            + " , "
            + "stakeholder_nid VARCHAR"
            + " , "
            + "form_question_type VARCHAR"
            + " , "
            + "created_on VARCHAR" + " , " + "updated VARCHAR" + ")";

    public TrackingPreviousAnswerTable(Context context) {
        new DbHelper(context);
        mDatabase = context.openOrCreateDatabase("somaarth.db", 32, null);
        mDatabase.execSQL(CREATE_TABLE_TBL_TRACKING_PREVIOUS_ANSWER);
        mDatabase.close();
    }

    public void insertToTable() {

    }

}
