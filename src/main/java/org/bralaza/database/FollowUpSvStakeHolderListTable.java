/*
 * Stores follow-up stakeholder rows for a user in the followStakeholderList table of somaarth.db.
 * The constructor opens the database and ensures the table exists. insertToTable then writes a
 * whole list in one transaction and closes the connection, so each instance serves a single
 * insert. onCreate lets the database helper create the same table on its own connection.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bralaza.model.FollowupStackholderListBean;

public class FollowUpSvStakeHolderListTable {

    /**
     * No column is a key or marked unique, so the database never merges rows.
     */
    private static final String CREATE_TABLE_FOLLOW_STAKEHOLDER = "CREATE TABLE IF NOT EXISTS followStakeholderList ( "
            + "user_id VARCHAR ,"
            + "project_id VARCHAR ,"
            + "activity_id VARCHAR ,"
            + "subject_id VARCHAR ,"
            + "generate_id VARCHAR ,"
            + "generate_id_collector VARCHAR ,"
            + "stakeholder_id VARCHAR ,"
            + "followup_form_id VARCHAR ,"
            + "form_question_type VARCHAR ,"
            + "followup_form_name VARCHAR ,"
            + "start_date VARCHAR ,"
            + "end_date VARCHAR)";

    private SQLiteDatabase myDataBase;


    public FollowUpSvStakeHolderListTable(Context context) {
        DbHelper helper = new DbHelper(context);
        try {
            // The table is created here as well, so inserts work even if the helper's onCreate
            // never ran. A failure is printed and then thrown as an IllegalStateException.
            myDataBase = context.openOrCreateDatabase("somaarth.db", 0x0020, null);
            myDataBase.execSQL(CREATE_TABLE_FOLLOW_STAKEHOLDER);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Could not open somaarth.db", e);
        }
    }


    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FOLLOW_STAKEHOLDER);
    }

    /**
     * user_id comes from the argument for every row, and the other columns come from each bean. An
     * empty list still commits an empty transaction and closes the database.
     */
    public void insertToTable(List<FollowupStackholderListBean> userList, String user_id) {
        myDataBase.execSQL(CREATE_TABLE_FOLLOW_STAKEHOLDER);
        myDataBase.beginTransactionNonExclusive();
        for (FollowupStackholderListBean model : userList) {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("project_id", model.project_id);
            values.put("activity_id", model.activity_id);
            values.put("subject_id", model.subject_id);
            values.put("generate_id", model.generate_id);
            values.put("generate_id_collector", model.generate_id_collector);
            // The bean's stackholder_id spelling maps to the stakeholder_id column.
            values.put("stakeholder_id", model.stackholder_id);
            values.put("followup_form_id", model.followup_form_id);
            values.put("form_question_type", model.form_question_type);
            values.put("followup_form_name", model.followup_form_name);
            values.put("start_date", model.start_date);
            values.put("end_date", model.end_date);
            // With no constraint to conflict on, the replace mode never removes a row, so
            // inserting the same list twice stores each bean twice.
            myDataBase.insertWithOnConflict("followStakeholderList", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The connection is closed here, so a later call on this instance would hit a closed
        // database.
        myDataBase.close();
    }

}
