/*
 * Stores and reads each user's project activity rows in the SQLite table
 * collectorProjectsActivity. Every method first picks its database: from the shared DbHelper,
 * opened for that call and closed afterwards, or from a SQLiteDatabase handed to the constructor,
 * which is left open for its owner. Writes tag each row through type_sv. The list insert stores
 * "9", both single-row inserts store "10", and getCollectorProjectSVList reads back only "10"
 * rows. Rows are keyed by user, project, activity, type and role, so writing an existing key
 * either replaces the row or is ignored, depending on the method.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.ProjectSvData;
import org.bralaza.model.TrackingProjData;
import org.bralaza.serviceModel.ProjectActivityListModel;

public class CollectorProjectActivityTable {

    /**
     * Set only by the Context constructor; whether it is null decides if each method opens and
     * closes the database itself.
     */
    private DbHelper dbHelper;
    /**
     * Holds either the caller's database or the one most recently opened from dbHelper, reassigned
     * at the start of every method when dbHelper is set.
     */
    private SQLiteDatabase myDataBase;
    /**
     * The composite primary key allows one row per user, project, activity, type and role, and
     * insertWithOnConflict uses this key to detect conflicts. Every column is text, so codes such
     * as type_sv "9" and "10" are matched as strings.
     */
    private static final String CREATE_TABLE_PROJECT_ACTIVITY = "CREATE TABLE IF NOT EXISTS collectorProjectsActivity ( activity_id VARCHAR ," +
            "activity_name VARCHAR ," +
            "user_id VARCHAR ," +
            "created_at VARCHAR ," +
            "updated_at VARCHAR ," +
            "role_id VARCHAR ," +
            "project_role_id VARCHAR ," +
            "type VARCHAR ," +
            "type_sv VARCHAR ," +
            "tracking_form_status VARCHAR ," +
            "project_id VARCHAR ," +
            " PRIMARY KEY ( user_id" +
            " , project_id" +
            " , activity_id" +
            " , type" +
            " , role_id"+
            "))";

    public CollectorProjectActivityTable(Context context)
    {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * With this constructor dbHelper stays null, so no method here closes the database and the
     * caller keeps ownership of it.
     */
    public CollectorProjectActivityTable(SQLiteDatabase database)
    {
        myDataBase = database;
    }

    /**
     * IF NOT EXISTS lets this run against an existing schema without failing.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PROJECT_ACTIVITY);
    }



    /**
     * Returns one project_id per matching row, not per distinct project. A user with three
     * activities in project P under role R gets P three times. Any exception is printed and the
     * list collected so far is returned, which may be empty.
     */
    public List<String> getAllProjectIds(String userId, String role_id ) {
        List<String> projectActivityList = new ArrayList<>();

        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("collectorProjectsActivity", null, "user_id=? AND role_id=?  ",
                    new String[]{userId, role_id}, null, null, null, null);

            // looping through all rows to the list
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    projectActivityList.add(cursor.getString(cursor.getColumnIndex("project_id")));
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

            // Closes only a helper-opened database, so a database supplied to the constructor
            // stays open.
            if(dbHelper != null)
                myDataBase.close();
        }

        return projectActivityList;
    }

    /**
     * Matches rows by user, role, type and project, and copies six columns into each model. The
     * status field is read from tracking_form_status, which every insert here writes as an empty
     * string.
     */
    public List<ProjectActivityListModel> getCollectorProjectList(String userId,String project_id, String role_id, String project_role_id, String type) {
        List<ProjectActivityListModel> projectActivityList = new ArrayList<>();

        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("collectorProjectsActivity", null, "user_id=? AND role_id=? AND type=? AND project_id=?  ",
                    new String[]{userId, role_id, type, project_id}, null, null, null, null);

            // looping through all rows to the list
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ProjectActivityListModel obj = new ProjectActivityListModel();
                    obj.project_id= cursor.getString(cursor.getColumnIndex("project_id"));
                    obj.activity_id= (cursor.getString(cursor.getColumnIndex("activity_id")));
                    obj.activity_name= (cursor.getString(cursor.getColumnIndex("activity_name")));
                    obj.created_at= (cursor.getString(cursor.getColumnIndex("created_at")));
                    obj.updated_at= (cursor.getString(cursor.getColumnIndex("updated_at")));
                    obj.status= (cursor.getString(cursor.getColumnIndex("tracking_form_status")));
                    projectActivityList.add(obj);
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

            if(dbHelper != null)
                myDataBase.close();
        }

        return projectActivityList;
    }

    public List<ProjectActivityListModel> getCollectorProjectSVList(String userId,String project_id, String role_id, String project_role_id, String type) {
        List<ProjectActivityListModel> projectActivityList = new ArrayList<>();

        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;
        try {
            // The fixed "10" selects rows written by either insertToTableSingle overload. Rows
            // from insertToTable carry "9" and never appear here.
            cursor = myDataBase.query("collectorProjectsActivity", null, "user_id=? AND role_id=? AND type=? AND type_sv=? AND project_id=?  ",
                    new String[]{userId, role_id, type, "10" , project_id}, null, null, null, null);

            // looping through all rows to the list
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ProjectActivityListModel obj = new ProjectActivityListModel();
                    obj.project_id= cursor.getString(cursor.getColumnIndex("project_id"));
                    obj.activity_id= (cursor.getString(cursor.getColumnIndex("activity_id")));
                    obj.activity_name= (cursor.getString(cursor.getColumnIndex("activity_name")));
                    obj.created_at= (cursor.getString(cursor.getColumnIndex("created_at")));
                    obj.updated_at= (cursor.getString(cursor.getColumnIndex("updated_at")));
                    obj.status= (cursor.getString(cursor.getColumnIndex("tracking_form_status")));
                    projectActivityList.add(obj);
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

            if(dbHelper != null)
                myDataBase.close();
        }

        return projectActivityList;
    }


    /**
     * Writes one row per list element. User, project, role, project role and type come from the
     * parameters; only activity_id and activity_name come from each element. An empty list commits
     * an empty transaction.
     */
    public void insertToTable(List<ProjectActivityListModel> projectsList, String user_id, String project_id, String role_id, String projectRoleId, String type)
    {
        if(dbHelper!= null)
        {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Groups every insert of the loop into one transaction, so the rows are committed
        // together.
        myDataBase.beginTransactionNonExclusive();



        for (ProjectActivityListModel pojo : projectsList) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("user_id", user_id);
                contentValues.put("activity_id", pojo.activity_id);
                contentValues.put("activity_name", pojo.activity_name);
                contentValues.put("project_id", project_id);
                contentValues.put("type_sv", "9");
                contentValues.put("created_at", "");
                contentValues.put("updated_at", "");
                contentValues.put("tracking_form_status", "");
                contentValues.put("role_id", role_id);
                contentValues.put("type", type);
                contentValues.put("project_role_id", projectRoleId);
                // On a matching five-column key, CONFLICT_REPLACE deletes the old row and inserts
                // this one, so timestamps and tracking_form_status go back to empty strings.
                myDataBase.insertWithOnConflict("collectorProjectsActivity", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

            }



        // Marking the transaction successful before endTransaction makes it commit; without this
        // call endTransaction rolls the inserts back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if(dbHelper != null)
        {
            myDataBase.close();
        }
    }

    /**
     * Writes one row with type fixed to "QC" and type_sv "10", taking project and project role
     * from the model. An existing row with the same key is replaced.
     */
    public void insertToTableSingle(ProjectSvData pojo, String user_id, String roleID)
    {
        if(dbHelper!= null)
        {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();



            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", user_id);
            contentValues.put("activity_id", pojo.activity_id);
            contentValues.put("activity_name", pojo.activity_name);
            contentValues.put("project_id", pojo.project_id);
            contentValues.put("project_role_id", pojo.project_role_id);
            contentValues.put("role_id", roleID);
            contentValues.put("type_sv", "10");
            contentValues.put("created_at", "");
            contentValues.put("updated_at", "");
            contentValues.put("tracking_form_status", "");
            contentValues.put("type", "QC");
            myDataBase.insertWithOnConflict("collectorProjectsActivity", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if(dbHelper != null)
        {
            myDataBase.close();
        }
    }

    /**
     * Writes like the ProjectSvData overload, but with a caller-given type and CONFLICT_IGNORE.
     * Suppose (u, p, a, "QC", r) already exists: the other overload would overwrite it with
     * blanks, while this one leaves it, and its stored values, unchanged.
     */
    public void insertToTableSingle(TrackingProjData. ActivityData pojo, String user_id, String roleID, String type)
    {
        if(dbHelper!= null)
        {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();



        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", user_id);
        contentValues.put("activity_id", pojo.activity_id);
        contentValues.put("activity_name", pojo.activity_name);
        contentValues.put("project_id", pojo.project_id);
        contentValues.put("project_role_id", pojo.project_role_id);
        contentValues.put("role_id", roleID);
        contentValues.put("type_sv", "10");
        contentValues.put("created_at", "");
        contentValues.put("updated_at", "");
        contentValues.put("tracking_form_status", "");
        contentValues.put("type", type);
        myDataBase.insertWithOnConflict("collectorProjectsActivity", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if(dbHelper != null)
        {
            myDataBase.close();
        }
    }
}
