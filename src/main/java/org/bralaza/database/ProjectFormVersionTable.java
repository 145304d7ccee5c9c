package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>ProjectFormVersionTable</h1>
 * This table is used to store the form versions of projects for a user on the mobile device.
 * <p>
 *     Followings are table column name
 *     <ul>
 *         <li>_id= A unique id for the row.It will set by default</li>
 *         <li>user_id= User id the form version belongs to</li>
 *         <li>project_id= Project id the form version belongs to</li>
 *         <li>form_version=Form version</li>
 *     </ul>
 * </p>
 */
public class ProjectFormVersionTable {

    /**
     * Every column except _id is VARCHAR with no unique constraint, so repeated inserts for the
     * same user and project add rows rather than replace one.
     */
    private static final String CREATE_TABLE_PROJECT_FORM = "CREATE TABLE IF NOT EXISTS project_form_version_table ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "user_id VARCHAR ,"
            + "project_id VARCHAR ,"
            + "form_version VARCHAR)";

    private DbHelper dbHelper;

    private SQLiteDatabase myDatabase;


    public ProjectFormVersionTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /** Uses an already opened database; it is not closed by this class. */
    public ProjectFormVersionTable(SQLiteDatabase sqLiteDatabase){
        myDatabase = sqLiteDatabase;
    }


    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PROJECT_FORM);
    }

    /**
     * <p>This method is used to insert/store a project form version info into local database
     * </p>
     * @param user_id User id
     * @param project_id Project id
     * @param formVersion Form version
     */
    public void insertToTable(String user_id, String project_id,String formVersion) {
        // When built from an existing database, dbHelper is null. That database is used as it is
        // and never closed here, and every method below follows the same pattern.
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        myDatabase.beginTransactionNonExclusive();

        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", user_id);
            contentValues.put("project_id", project_id);
            contentValues.put("form_version", formVersion);


            // CONFLICT_REPLACE can only act on _id, which is never supplied, so each call appends
            // a new row. Readers therefore take the highest version or the latest _id.
            myDatabase.insertWithOnConflict("project_form_version_table", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            myDatabase.setTransactionSuccessful();
            myDatabase.endTransaction();
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
    }


    /**
     * <p>This methos is used to delete a specific project data
     * </p>
     * @param user_id String
     * @param project_id String
     * @return return total deleted row count
     */
    public int deleteSingleRecord(String user_id, String project_id) {
        int val = 0;

        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {

            // Removes every row for this user and project, not just one, because inserts
            // accumulate.
            val = myDatabase.delete("project_form_version_table", "user_id=? AND project_id=?", new String[]{user_id, project_id});

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return val;
    }

    /**
     * Sets the version on all rows of this user and project and returns how many changed. It
     * returns 0 when none exist, and no row is added in that case.
     */
    public int updataFormVersion(String user_id,String project_id,String formVersion) {
        int val = 0;

        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }
        try {


            ContentValues contentValues = new ContentValues();
            contentValues.put("form_version", formVersion);



            val = myDatabase.update("project_form_version_table", contentValues, "user_id=? AND project_id=?", new String[]{user_id, project_id});

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return val;
    }

    /**
     * <p>This method is used to get the maximum form version of each project for a specific user
     * </p>
     * @param user_id User id
     * @return return a list of Json Object, or null if nothing was found
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<JsonObject> getAllProjectFormVersion(String user_id) {

        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }


        Cursor cursor = null;

        List jsonObjectList = null;
        try {


            // Casting to Float makes the maximum numeric, so "10" ranks above "9", and text that
            // is not a number counts as 0. The result is a REAL, so a stored "2" is read back as
            // "2.0".
            String query = "SELECT MAX(CAST(form_version AS Float)) AS form_version , project_id FROM project_form_version_table WHERE user_id=? GROUP BY project_id";

            cursor = myDatabase.rawQuery(query, new String[]{user_id});

            if (cursor != null && cursor.moveToFirst()) {

                // The list is created only once a row exists, so the caller gets null, not an
                // empty list, when the user has no versions.
                jsonObjectList = new ArrayList();

                while (!cursor.isAfterLast()) {
                    JsonObject jsonObject = new JsonObject();

                    jsonObject.addProperty("project_id", cursor.getString(cursor.getColumnIndex("project_id")));
                    jsonObject.addProperty("form_version", cursor.getString(cursor.getColumnIndex("form_version")));
                    jsonObjectList.add(jsonObject);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return jsonObjectList;
    }

    /**
     * <p>This methos is used to get the form version of the most recently inserted row of the given user and project
     * </p>
     * @param user_id User id
     * @param project_id Project id
     * @return return the form version otherwise return null
     */
    public String getFormVersion(String user_id,String project_id){
        if (dbHelper != null) {
            myDatabase = dbHelper.getWritableDatabase();
        }


        Cursor cursor = null;

        String minProjectFormVersion  = null;
        try {


            // Only the newest row of this user and project is considered.
            String query = "SELECT form_version FROM project_form_version_table WHERE _id=(SELECT MAX(_id) FROM project_form_version_table WHERE user_id=? AND project_id=?)";

            cursor = myDatabase.rawQuery(query, new String[]{user_id, project_id});

            if (cursor != null && cursor.moveToFirst()) {


                    minProjectFormVersion  = cursor.getString(cursor.getColumnIndex("form_version"));
                }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDatabase.close();
            }
        }
        return minProjectFormVersion;
    }
}
