/*
 * Stores per-project status counts in the supervisorProjectsStatus table, grouped by user id and
 * status section type. insertToTable writes a user's rows for a section in one transaction.
 * getSupervisorProjectList reads them back as SupervisorStatusModel objects, and deleteItems
 * removes them. Each method opens a database from the helper, keeps it in myDataBase and closes it
 * before returning, so no connection stays open between calls.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.SupervisorStatusModel;

/**
 * This class maintains table for supervisor project status info
 */

public class SupervisorProjectStatusTable {

    /**
     * Every column is VARCHAR and none is a key or unique, so the database never merges rows for
     * the same project.
     */
    private static final String CREATE_TABLE_SUPERVISOR_PROJECTS_STATUS = "CREATE TABLE IF NOT EXISTS supervisorProjectsStatus "
            + "( incomplete VARCHAR "
            + ",pending VARCHAR "
            + ",pendingformforupload VARCHAR "
            + ",project_title VARCHAR "
            + ",project_id VARCHAR "
            + ",status_section_type VARCHAR "
            + ",user_id VARCHAR)";

    /**
     * Reassigned at the start of each method and closed at its end, so it holds no usable
     * connection between calls.
     */
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    public SupervisorProjectStatusTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SUPERVISOR_PROJECTS_STATUS);
    }

    public void deleteItems(String userId, String sectionType) {
        myDataBase = dbHelper.getWritableDatabase();
        // Removes only the rows that match both the user and the section type; the same user's
        // rows for other sections stay.
        myDataBase.delete("supervisorProjectsStatus", "user_id=? AND status_section_type=?", new String[]{userId, sectionType});
        myDataBase.close();
    }

    // get list of counts
    public List<SupervisorStatusModel> getSupervisorProjectList(String userId, String sectionType) {
        List<SupervisorStatusModel> list = new ArrayList<>();
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("supervisorProjectsStatus", null, "user_id=? AND status_section_type=?", new String[]{userId, sectionType}, null, null, null, null);
        // moveToFirst returns false for an empty result, so no matching rows gives an empty list
        // rather than null.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // user_id and status_section_type are not copied into the model; they equal the
                // query arguments.
                SupervisorStatusModel model = new SupervisorStatusModel();
                model.incomplete_stakeholders = cursor.getString(cursor.getColumnIndex("incomplete"));
                model.pending_stakeholders = cursor.getString(cursor.getColumnIndex("pending"));
                model.pending_forms_for_upload = cursor.getString(cursor.getColumnIndex("pendingformforupload"));
                model.project_name = cursor.getString(cursor.getColumnIndex("project_title"));
                model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                list.add(model);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        myDataBase.close();
        return list;
    }

    public void insertToTable(List<SupervisorStatusModel> list, String userId, String sectionType) {
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        for (SupervisorStatusModel model : list) {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("project_id", model.project_id);
            values.put("incomplete", model.incomplete_stakeholders);
            values.put("pending", model.pending_stakeholders);
            values.put("pendingformforupload", model.pending_forms_for_upload);
            values.put("status_section_type", sectionType);
            values.put("project_title", model.project_name);
            values.put("project_id", model.project_id);

            // With no unique constraint on the table, CONFLICT_REPLACE finds nothing to replace
            // and each model adds a row. For example, inserting three models twice leaves six rows
            // unless deleteItems runs in between.
            myDataBase.insertWithOnConflict("supervisorProjectsStatus", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
    }
}
