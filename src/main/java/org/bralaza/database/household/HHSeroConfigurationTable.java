/*
 * Keeps per-user, per-project form configuration in hh_sero_configuration, where iteration count,
 * allowed days and interval days are stored as strings, and maps rows to HHSeroConfigurationModel
 * objects through direct field access. insertToTable writes a batch in one transaction, getAll
 * reads a user's project rows back, getSingleForm reads one form, and deleteAll clears a user's
 * project. An instance built from a Context opens and closes a DbHelper database in each method,
 * while one built from a SQLiteDatabase uses that handle and leaves it open.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHSeroConfigurationModel;

public class HHSeroConfigurationTable {

    private SQLiteDatabase myDataBase;
    /**
     * onCreate executes its own copy of this same statement rather than this constant, so a schema
     * change has to be made in both places.
     */
    public static final String CREATE_SERO_CONFIGURATION = "CREATE  TABLE IF NOT EXISTS hh_sero_configuration ( record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id VARCHAR ," +
            "form_id VARCHAR , " +
            "project_id VARCHAR , " +
            "no_of_iteration VARCHAR , " +
            "allowed_days VARCHAR , " +
            "interval_days VARCHAR , " +
            "created_date VARCHAR)";
    private DbHelper dbHelper;

    public HHSeroConfigurationTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public HHSeroConfigurationTable(SQLiteDatabase database) {
        myDataBase = database;
    }

    public static void onCreate(SQLiteDatabase database) {
        String table_form = "CREATE  TABLE IF NOT EXISTS hh_sero_configuration ( record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "user_id VARCHAR ," +
                "form_id VARCHAR , " +
                "project_id VARCHAR , " +
                "no_of_iteration VARCHAR , " +
                "allowed_days VARCHAR , " +
                "interval_days VARCHAR , " +
                "created_date VARCHAR)";
        database.execSQL(table_form);
    }

    //Delete All records with respective user id and projectId
    public void deleteAll(String userId, String projectId) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        try {
            // delete returns the number of rows removed, 0 when the user and project had none; it
            // is logged at error level.
            long delete = myDataBase.delete("hh_sero_configuration", "user_id=? AND project_id=?", new String[]{userId, projectId});
            Log.e("deleted: ", String.valueOf(delete));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) myDataBase.close();
        }
    }

    public List<HHSeroConfigurationModel> getAll(String userId, String projectId) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        List<HHSeroConfigurationModel> formList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No orderBy is given, so the order of the returned list is not defined.
            cursor = myDataBase.query("hh_sero_configuration", null, "user_id=? AND project_id=?", new String[]{userId, projectId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHSeroConfigurationModel form = new HHSeroConfigurationModel();
                    form.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    form.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                    form.allowDays = cursor.getString(cursor.getColumnIndex("allowed_days"));
                    form.createdOn = cursor.getString(cursor.getColumnIndex("created_date"));
                    form.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    form.intervalDays = cursor.getString(cursor.getColumnIndex("interval_days"));
                    form.noOfIteration = cursor.getString(cursor.getColumnIndex("no_of_iteration"));
                    formList.add(form);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null) myDataBase.close();
        }
        return formList;
    }

    public HHSeroConfigurationModel getSingleForm(String userId, String formId) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        HHSeroConfigurationModel form = null;
        try {
            // If several rows share the form_id, only the first one the cursor returns is read;
            // null is returned when none match or the query throws.
            cursor = myDataBase.query("hh_sero_configuration", null, "user_id=? AND form_id=?", new String[]{userId, formId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                form = new HHSeroConfigurationModel();
                form.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                form.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                form.allowDays = cursor.getString(cursor.getColumnIndex("allowed_days"));
                form.createdOn = cursor.getString(cursor.getColumnIndex("created_date"));
                form.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                form.intervalDays = cursor.getString(cursor.getColumnIndex("interval_days"));
                form.noOfIteration = cursor.getString(cursor.getColumnIndex("no_of_iteration"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (dbHelper != null) myDataBase.close();
        }
        return form;
    }


    public void insertToTable(List<HHSeroConfigurationModel> formList, String userId) {
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        try {
        for (HHSeroConfigurationModel form : formList) {
            ContentValues values = new ContentValues();
            // The userId argument is stored instead of each form's own userId field.
            values.put("user_id", userId);
            values.put("form_id", form.formId);
            values.put("project_id", form.projectId);
            values.put("allowed_days", form.allowDays);
            values.put("interval_days", form.intervalDays);
            values.put("no_of_iteration", form.noOfIteration);
            values.put("created_date", form.createdOn);
            // record_id is not supplied, so each form becomes a new row and IGNORE rarely applies;
            // the result is the new row id, or -1 when the insert fails, and is only logged.
            long count = myDataBase.insertWithOnConflict("hh_sero_configuration", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            Log.e("Count for FormList: ", "" + count);
        }
        // Reached only when the whole loop finishes. Unlike the other methods there is no catch
        // here, so an exception skips this, endTransaction rolls back the whole batch, and the
        // exception reaches the caller. An empty list commits nothing, and a null list throws
        // inside the try.
        myDataBase.setTransactionSuccessful();
        } finally {
        myDataBase.endTransaction();
        if (dbHelper != null) myDataBase.close();
        }
    }

}
