/*
 * Keeps dynamic query settings in the dynamic_query_setting table, each linking a form question to
 * a reference question, a target question and a query function name. The static onCreate builds
 * the table, and instances insert batches, delete by user, form and question, and look up one
 * setting per question. With a Context constructor, the delete and lookup open and close a
 * database from the shared DbHelper per call. With a SQLiteDatabase constructor they use the
 * passed handle and leave it open. insertToTable always works on myDataBase as it stands, so it
 * needs a handle already set by the SQLiteDatabase constructor.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bralaza.model.DynamicQueryModel;

public class DynamicQuerySettingTable
{
    /* Database fields details and fields constant */
    private static final String TBL_DYNAMIC_QUERY_SETTING = "CREATE TABLE IF NOT EXISTS dynamic_query_setting ( "
            + "record_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "form_id VARCHAR ,"
            + "question_id VARCHAR ,"
            + "user_id VARCHAR ,"
            + "project_id VARCHAR , "
            + "activity_id VARCHAR , "
            + "subject_id VARCHAR , "
            + "reference_form_id VARCHAR ,"
            + "reference_form_type VARCHAR ,"
            + "reference_question_id VARCHAR ,"
            + "to_form_id VARCHAR ,"
            + "to_form_type VARCHAR ,"
            + "to_question_id VARCHAR ,"
            + "dynamic_query_function VARCHAR)";

    /**
     * member variables
     */
    private DbHelper dbHelper;
    /**
     * Set by the SQLiteDatabase constructor, or reassigned from dbHelper inside deleteAll and
     * getDynamicQueryDetailsByQuestionId.
     */
    private SQLiteDatabase myDataBase;
    private Context mContext;

    /**
     * Contructor
     */
    public DynamicQuerySettingTable(Context mContext) {
        this.mContext = mContext;
        this.dbHelper = DbHelper.getInstanceDC(mContext);
    }

    /**
     * dbHelper stays null here, so no method closes this handle and the caller owns it.
     */
    public DynamicQuerySettingTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }

    /*
       * Create  Table
       */
    public static void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps an existing table and its rows when this runs again.
        db.execSQL(TBL_DYNAMIC_QUERY_SETTING);
    }

    /*
     * Batch Insert into table
     */
    public void insertToTable(List<DynamicQueryModel> dynamic_query_list, String user_id ,String project_id ,String activity_id , String subject_id) {

        // One transaction covers the whole list, so rows either all commit or none do; an empty
        // list commits with no rows written.
        myDataBase.beginTransactionNonExclusive();
        for (DynamicQueryModel model : dynamic_query_list) {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("project_id", project_id);
            values.put("activity_id", activity_id);
            values.put("subject_id", subject_id);
            values.put("form_id", model.form_id);
            values.put("question_id", model.question_id);
            // The model's from_ fields are written to the reference_ columns, and
            // getDynamicQueryDetailsByQuestionId maps them back the same way.
            values.put("reference_form_type", model.from_form_type);
            values.put("reference_form_id", model.from_form_id);
            values.put("reference_question_id", model.from_question_id);
            values.put("to_form_type", model.to_form_type);
            values.put("to_form_id", model.to_form_id);
            values.put("to_question_id", model.to_question_id);
            values.put("dynamic_query_function", model.dynamic_query_function);
            // With no record_id given and no other unique column, CONFLICT_REPLACE never matches,
            // so repeating a batch stores each setting again.
            myDataBase.insertWithOnConflict("dynamic_query_setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        // Neither opens nor closes a database, unlike the other methods, so the caller's handle
        // stays open.
        myDataBase.endTransaction();

    }

    /*
     * Delete  from table
     */
    public void deleteAll(String user_id,String form_id ,String role_id,String question_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // Removes rows for this user, form and question across every project, activity and
        // subject.
        myDataBase.delete("dynamic_query_setting", "user_id=? AND form_id=? AND question_id=? ",
                new String[]{user_id,form_id,question_id});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }
    /*
     *   Query to  fetch Dynamic Query details on the basis of question id
     */

    public DynamicQueryModel getDynamicQueryDetailsByQuestionId(String user_id, String form_id, String question_id)
    {
        if(dbHelper != null)
        {
            myDataBase =dbHelper.getReadableDatabase();
        }
        // Filters only on user, form and question, so a row stored under any project, activity or
        // subject can match.
        Cursor cursor = myDataBase.query("dynamic_query_setting", null, "user_id =? AND form_id=? AND question_id =? ",
                new String[]{user_id,form_id,question_id}, null, null, null, null);
        DynamicQueryModel dynamicQueryModel = null;
        // Only the first matching row becomes the result and later ones are ignored; with no ORDER
        // BY, which row is first is up to SQLite. No match returns null.
        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            dynamicQueryModel = new DynamicQueryModel();
            dynamicQueryModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
            dynamicQueryModel.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
            dynamicQueryModel.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
            dynamicQueryModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            dynamicQueryModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
            dynamicQueryModel.from_form_type = cursor.getString(cursor.getColumnIndex("reference_form_type"));
            dynamicQueryModel.from_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
            dynamicQueryModel.from_question_id =cursor.getString(cursor.getColumnIndex("reference_question_id"));
            dynamicQueryModel.to_form_id = cursor.getString(cursor.getColumnIndex("to_form_id"));
            dynamicQueryModel.to_form_type = cursor.getString(cursor.getColumnIndex("to_form_type"));
            dynamicQueryModel.to_question_id = cursor.getString(cursor.getColumnIndex("to_question_id"));
            dynamicQueryModel.dynamic_query_function = cursor.getString(cursor.getColumnIndex("dynamic_query_function"));
        }

        // The cursor is closed before the helper's database is, so it does not outlive the
        // connection it reads from.
        cursor.close();

        if(dbHelper != null)
        {
            myDataBase.close();
        }
        return dynamicQueryModel;

    }
}
