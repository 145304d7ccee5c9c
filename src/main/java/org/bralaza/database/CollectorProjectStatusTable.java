/*
 * Caches each user's project status figures in the SQLite table collectorProjectsStatus:
 * incomplete, pending and pending-for-upload values, plus the project title. Every method opens
 * the database from the shared DbHelper and closes it before returning. The table declares no
 * primary key or unique column, so the CONFLICT_REPLACE in insertToTable has nothing to match and
 * every call appends rows. Calling deleteItems for the user beforehand leaves only the newly
 * inserted set.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.ProjectStatusListModel;

public class CollectorProjectStatusTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    private static final String CREATE_TABLE_COLLECTOR_PROJECTS_STATUS = "CREATE TABLE IF NOT EXISTS " + "collectorProjectsStatus" + " ( " +
            "incomplete" + " VARCHAR ," +
            "pending" + " VARCHAR ," +
            "pendingformforupload" + " VARCHAR ," +
            "project_title" + " VARCHAR ," +
            "project_id" + " VARCHAR ," +
            "user_id" + " VARCHAR" +
            ")";


    public CollectorProjectStatusTable(Context context)
    {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_COLLECTOR_PROJECTS_STATUS);
    }

    /**
     * Removes every row of the given user, whatever the project; a user with no rows leaves the
     * table unchanged.
     */
    public void deleteItems(String user_id)
    {
        if (dbHelper!= null)
        {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.delete("collectorProjectsStatus", "user_id"+"=? ",new String[]{user_id});

        if(dbHelper != null)
        {
            myDataBase.close();
        }
    }

    /**
     * Returns all rows of the user in query order. The table column names differ from the model
     * field names, for example incomplete maps to incomplete_stakeholders. Errors are printed and
     * the rows gathered so far are returned.
     */
    public List<ProjectStatusListModel> getCollectorProjectList(String userId) {
        List<ProjectStatusListModel> projectStatusList = new ArrayList<>();

        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("collectorProjectsStatus", null, "user_id" + "=?",
                    new String[]{userId}, null, null, null, null);

            // looping through all rows to the list
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ProjectStatusListModel obj = new ProjectStatusListModel();
                    obj.incomplete_stakeholders = cursor.getString(cursor.getColumnIndex("incomplete"));
                    obj.pending_stakeholders = cursor.getString(cursor.getColumnIndex("pending"));
                    obj.pending_stakeholder_for_upload = cursor.getString(cursor.getColumnIndex("pendingformforupload"));
                    obj.project_name = cursor.getString(cursor.getColumnIndex("project_title"));
                    obj.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    projectStatusList.add(obj);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null)
            {
                cursor.close();
            }
        }

        if(dbHelper != null)
        {
            myDataBase.close();
        }
        return projectStatusList;
    }


    /**
     * Appends one row per list element inside a single transaction, stamping each with the given
     * user_id. Inserting the same list twice yields each project twice, because no key exists to
     * trigger a replace.
     */
    public void insertToTable(List<ProjectStatusListModel> projectsList, String user_id)
    {
        if(dbHelper!= null)
        {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();



        for (ProjectStatusListModel pojo : projectsList) {

            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", user_id);
            contentValues.put("incomplete", pojo.incomplete_stakeholders);
            contentValues.put("pending", pojo.pending_stakeholders);
            contentValues.put("pendingformforupload", pojo.pending_stakeholder_for_upload);
            contentValues.put("project_title", pojo.project_name);
            contentValues.put("project_id", pojo.project_id);

            myDataBase.insertWithOnConflict("collectorProjectsStatus", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if(dbHelper != null)
        {
            myDataBase.close();
        }
    }
}
