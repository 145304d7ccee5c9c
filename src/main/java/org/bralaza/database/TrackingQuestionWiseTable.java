/*
 * Stores tracking form configuration rows for each user in a SQLite table and reads them back.
 * onCreate builds the table; insertToTable writes one row per form model in a single transaction;
 * getFormDetails reads the first row that matches six identifiers; the two delete methods remove
 * rows by user and subject, one of them also narrowed by role. An instance built from a Context
 * gets a DbHelper and opens and closes a database on every call. An instance built from a
 * SQLiteDatabase uses that database and leaves it open. The myDataBase field holds whichever
 * database the latest call used.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import org.bralaza.model.AllFormDetailsModel;
import org.bralaza.model.FormDetailModel;

public class TrackingQuestionWiseTable {

    /**
     * Set by the second constructor, or replaced at the start of each call when dbHelper is
     * non-null.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Null when the SQLiteDatabase constructor is used. Every method checks it to decide whether
     * to open and close the database itself.
     */
    private DbHelper dbHelper;

    public TrackingQuestionWiseTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    public TrackingQuestionWiseTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Only _id has a key constraint, and all columns are stored as text.
     */
    private static final String CREATE_TABLE_TBL_TRACKING_QUESTION_WISE = "CREATE TABLE IF NOT EXISTS tracking_question_wise" +
            " ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
            "user_id VARCHAR ," +
            "role_id VARCHAR , " +
            "project_id VARCHAR , " +
            "activity_id VARCHAR , " +
            "subject_id VARCHAR ," +
            "form_id VARCHAR , " +
            "form_name VARCHAR , " +
            "form_key VARCHAR , " +
            "project_role_type VARCHAR , " +
            "tracking_form_status VARCHAR , " +
            "form_question_type VARCHAR , " +
            "created_on VARCHAR , " +
            "updated VARCHAR)";


    /**
     * Because of IF NOT EXISTS, running this against a database that already has the table leaves
     * the table unchanged.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_TBL_TRACKING_QUESTION_WISE);
    }

    public void insertToTable(List<AllFormDetailsModel> formData, String userId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // All rows of this call commit together. If any element throws, for example when its
        // tracking_configuration_data is null, setTransactionSuccessful is skipped and
        // endTransaction rolls back every row inserted so far.
        myDataBase.beginTransactionNonExclusive();
        try {
            for (int i = 0; i < formData.size(); i++) {
                ContentValues insertValues = new ContentValues();

                insertValues.put("user_id", userId);
                insertValues.put("role_id", formData.get(i).tracking_configuration_data.role);
                insertValues.put("project_id", formData.get(i).tracking_configuration_data.project_id);
                insertValues.put("activity_id", formData.get(i).tracking_configuration_data.activity);
                insertValues.put("subject_id", formData.get(i).tracking_configuration_data.subject);
                insertValues.put("form_id", formData.get(i).tracking_configuration_data.form_id);
                insertValues.put("form_name", formData.get(i).tracking_configuration_data.form_name);
                insertValues.put("form_key", formData.get(i).tracking_configuration_data.form_key);
                insertValues.put("project_role_type", formData.get(i).tracking_configuration_data.project_role_type);
                insertValues.put("tracking_form_status", formData.get(i).tracking_configuration_data.status);
                insertValues.put("form_question_type", formData.get(i).tracking_configuration_data.form_question_type);

                insertValues.put("created_on", formData.get(i).tracking_configuration_data.created_on);
                insertValues.put("updated", formData.get(i).tracking_configuration_data.updated_on);
                // insertToTable never sets _id, so REPLACE has no key to collide on. Inserting the
                // same form twice therefore adds a second row.
                myDataBase.insertWithOnConflict("tracking_question_wise", null, insertValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            myDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction must end before close. A database passed to the constructor is left
            // open for its owner.
            myDataBase.endTransaction();
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    /**
     * Returns null when no row matches or when the query throws. If several rows match, only the
     * first row the cursor returns is read. user_id and role_id are used to filter the rows but
     * are not copied into the model.
     */
    public FormDetailModel getFormDetails(String userId, String roleId, String projectId, String activity_id, String subject_id, String formId) {
        FormDetailModel formDetailModel = null;
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            cursor = myDataBase.query("tracking_question_wise", null, "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id =? ", new String[]{userId, roleId, projectId, activity_id, subject_id, formId}, null, null, null, null);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                formDetailModel = new FormDetailModel();
                formDetailModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                formDetailModel.activity = cursor.getString(cursor.getColumnIndex("activity_id"));
                formDetailModel.subject = cursor.getString(cursor.getColumnIndex("subject_id"));
                formDetailModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                formDetailModel.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                formDetailModel.form_key = cursor.getString(cursor.getColumnIndex("form_key"));
                formDetailModel.project_role_type = cursor.getString(cursor.getColumnIndex("project_role_type"));
                formDetailModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                formDetailModel.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
                formDetailModel.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                formDetailModel.updated_on = cursor.getString(cursor.getColumnIndex("updated"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is still null here if query threw before returning one.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return formDetailModel;
    }

    /**
     * Returns the number of rows removed, or zero if none match. The selection arguments are
     * ordered user, subject, role to follow the clause, not the order of the parameters.
     */
    public int deleteAll(String subjectId, String userId, String role_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        int rows_deleted = myDataBase.delete("tracking_question_wise", "user_id =? AND subject_id =? AND role_id =? ", new String[]{userId, subjectId, role_id});
        if (dbHelper != null)
            myDataBase.close();
        return rows_deleted;
    }

    /**
     * Unlike deleteAll, this ignores role_id, so it removes the user's rows for the subject across
     * every role.
     */
    public int deleteAllBySubject(String userId, String subjectId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        int rows_deleted = myDataBase.delete("tracking_question_wise", "user_id =? AND subject_id =? ", new String[]{userId, subjectId});
        if (dbHelper != null)
            myDataBase.close();
        return rows_deleted;
    }

}
