/*
 * Writes group_setting_data rows, each holding one question's option and option data for a group,
 * tagged with user, project, activity and subject. insertToTable neither fetches nor closes a
 * database, so it needs myDatabase set, as the SQLiteDatabase constructor does. GroupSettingTable
 * builds one over its own open database and calls it inside its transaction.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bralaza.model.GroupSettingModel;

public class GroupSettingDataTable {
    private static String CREATE_GROUP_SETTING_TABLE = "CREATE TABLE IF NOT EXISTS group_setting_data ( "
            + "record_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id VARCHAR ,"
            + "project_id VARCHAR ,"
            + "activity_id VARCHAR ,"
            + "subject_id VARCHAR ,"
            + "form_id VARCHAR ,"
            + "question_id VARCHAR ,"
            + "option VARCHAR ,"
            + "option_data VARCHAR ,"
            + "group_id VARCHAR ) ";

    private Context context;
    private SQLiteDatabase myDatabase;
    private DbHelper dbHelper;

    public GroupSettingDataTable(SQLiteDatabase myDatabase) {
        this.myDatabase = myDatabase;
    }

    public GroupSettingDataTable(Context context) {
        this.context = context;
        if (dbHelper == null) {
            dbHelper = DbHelper.getInstanceDC(context);
        }
    }

    public static void onCreate(SQLiteDatabase myDatabase) {
        myDatabase.execSQL(CREATE_GROUP_SETTING_TABLE);
    }

    /**
     * The five ids apply to every row, and each entry supplies the question, form, option and
     * option data. Inside GroupSettingTable's open transaction this begin and end pair nests, and
     * its rows are kept only when the outer transaction also commits. An empty list writes
     * nothing; a null list throws at the loop.
     */
    public void insertToTable(List<GroupSettingModel.GroupSettingDataModel> group_setting_data,
                              String user_id,
                              String project_id,
                              String activity_id,
                              String subject_id,
                              String group_id) {
        myDatabase.beginTransactionNonExclusive();
        for (GroupSettingModel.GroupSettingDataModel setting_data : group_setting_data) {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("project_id", project_id);
            values.put("activity_id", activity_id);
            values.put("subject_id", subject_id);
            values.put("group_id", group_id);
            values.put("question_id", setting_data.question_id);
            values.put("form_id", setting_data.form_id);
            values.put("option", setting_data.option);
            values.put("option_data", setting_data.option_data);
            myDatabase.insertWithOnConflict("group_setting_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();
    }
}
