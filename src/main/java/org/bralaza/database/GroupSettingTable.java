/*
 * Stores group_setting rows, one per group for a user, project, activity and subject, and loads
 * each group's option rows into group_setting_data through GroupSettingDataTable.
 * insertSingleTable drives both tables on one connection and one transaction, so a sync's groups
 * and their data are committed together. When dbHelper is set, it fetches and closes that
 * connection itself. deleteAll empties group_setting only.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bralaza.model.GroupSettingModel;

public class GroupSettingTable {

    private static String CREATE_GROUP_SETTING_TABLE = "CREATE TABLE IF NOT EXISTS group_setting ( "
            + "record_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id VARCHAR ,"
            + "project_id VARCHAR ,"
            + "activity_id VARCHAR ,"
            + "subject_id VARCHAR ,"
            + "study_location    VARCHAR ,"
            + "group_name VARCHAR ,"
            + "group_id VARCHAR ) ";

    private Context context;
    private SQLiteDatabase myDatabase;
    private DbHelper dbHelper;

    public GroupSettingTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public GroupSettingTable(Context context) {
        this.context = context;
        if (dbHelper == null) {
            dbHelper = DbHelper.getInstanceDC(context);
        }
    }

    public static void onCreate(SQLiteDatabase myDatabase) {
        myDatabase.execSQL(CREATE_GROUP_SETTING_TABLE);
    }


    /**
     * Removes every group_setting row; group_setting_data rows remain until insertSingleTable
     * clears them group by group.
     */
    public void deleteAll(String formId) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        myDatabase.delete("group_setting", null, null);
        if (dbHelper != null) {
            myDatabase.close();
        }
    }

    public void insertSingleTable(List<GroupSettingModel> group_list, String user_id) {
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        // Shares this connection, so its inserts fall inside the transaction opened next; it must
        // be built after myDatabase is fetched from dbHelper, or it would hold the earlier
        // reference.
        GroupSettingDataTable groupSettingDataTable = new GroupSettingDataTable(myDatabase);
        myDatabase.beginTransactionNonExclusive();
        // A null group_list throws at this loop, and a null group_setting_data on a group throws
        // inside insertToTable.
        for (GroupSettingModel group : group_list) {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("project_id", group.project_id);
            values.put("activity_id", group.activity);
            values.put("subject_id", group.subject);
            values.put("group_id", group.group_id);
            values.put("group_name", group.group_name);
            values.put("study_location   ", group.study_location);
            // record_id is not supplied, so replace never triggers; a repeated sync sends the same
            // groups again, and the group and its data replace the rows of the earlier load.
            String[] groupArgs = {user_id, group.project_id, group.activity, group.subject, group.group_id};
            myDatabase.delete("group_setting", "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND group_id=?", groupArgs);
            myDatabase.delete("group_setting_data", "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND group_id=?", groupArgs);
            // Both deletes run before this insert and the data insert below, so the new group row
            // and its option rows are not removed by their own group's delete.
            myDatabase.insertWithOnConflict("group_setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            groupSettingDataTable.insertToTable(group.group_setting_data, user_id, group.project_id, group.activity, group.subject, group.group_id);
        }
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();
        if (dbHelper != null) {
            myDatabase.close();
        }
    }
}
