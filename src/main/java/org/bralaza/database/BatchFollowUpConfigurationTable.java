/*
 * Writes batch follow-up settings into the batchFollowUpConfig table, one row per model, all
 * inside one transaction. It keeps its own helper built from the context and opens and closes the
 * database within each insert call.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bralaza.model.BatchFollowUpConfigurationModel;

public class BatchFollowUpConfigurationTable {
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    public BatchFollowUpConfigurationTable(Context context) {
        // Builds a new DbHelper instead of fetching the shared instance through getInstanceDC, as
        // the other table classes here do.
        dbHelper = new DbHelper(context);
    }

    /**
     * No column is declared a key or unique, so rows are told apart only by their values.
     */
    private static final String CREATE_TABLE_BATCH_FOLLOW_UP_CONFIG = "CREATE TABLE IF NOT EXISTS "
            + "batchFollowUpConfig" + " ( "
            + "user_id" + " VARCHAR ,"
            + "project_id" + " VARCHAR ,"
            + "activity_id" + " VARCHAR ,"
            + "subject_id" + " VARCHAR ,"
            + "create_batch" + " VARCHAR ,"
            + "batch_type" + " VARCHAR ,"
            + "batch_allocation_type" + " VARCHAR ,"
            + "period" + " VARCHAR ,"
            + "no_of_stakeholder" + " VARCHAR ,"
            + "move_project_to_production" + " VARCHAR ,"
            + "created" + " VARCHAR ,"
            + "updated" + " VARCHAR ,"
            + "tracking_form_status" + " VARCHAR"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_BATCH_FOLLOW_UP_CONFIG);
    }

    public void insertToTable(List<BatchFollowUpConfigurationModel> list, String user_id) {
        myDataBase = dbHelper.getWritableDatabase();
        // Runs the create statement again so the insert works even if onCreate never ran on this
        // database; IF NOT EXISTS makes it do nothing when the table is already there.
        myDataBase.execSQL(CREATE_TABLE_BATCH_FOLLOW_UP_CONFIG);
        myDataBase.beginTransactionNonExclusive();
        // Because no column is unique, CONFLICT_REPLACE never fires, and calling this twice with
        // the same list stores every row twice.
        for (BatchFollowUpConfigurationModel model : list) {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("project_id", model.project_id);
            values.put("activity_id", model.activity_id);
            values.put("subject_id", model.subject_id);
            values.put("create_batch", model.create_batch);
            values.put("batch_type", model.batch_type);
            values.put("batch_allocation_type", model.batch_allocation_type);
            values.put("period", model.period);
            values.put("no_of_stakeholder", model.no_of_stakeholder);
            values.put("move_project_to_production", model.move_project_to_production);
            values.put("created", model.created);
            values.put("updated", model.updated);
            // The model's status field is stored under the tracking_form_status column.
            values.put("tracking_form_status", model.status);
            myDataBase.insertWithOnConflict("batchFollowUpConfig", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
    }
}
