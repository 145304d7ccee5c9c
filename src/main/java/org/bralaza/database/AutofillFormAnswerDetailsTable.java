/*
 * Stores saved answers to form questions in the autoFillFormAnswer SQLite table and reads them
 * back one answer at a time, keyed by user, subject, form, question and stakeholder. Each method
 * gets its database in one of two ways. When built from a Context, it opens the shared helper's
 * database at the start of each call and closes it at the end. When handed an SQLiteDatabase, it
 * uses that database and never closes it. Reads and deletes catch and print exceptions, so a
 * failure shows up as a null result or a silent no-op, while inserts let exceptions reach the
 * caller.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

import org.bralaza.model.AutoFillFormAnswerModel;

public class AutofillFormAnswerDetailsTable {
    /**
     * Null when the object was built from an SQLiteDatabase; every method tests it to decide
     * whether to open and close the database itself.
     */
    private DbHelper dbHelper;
    /**
     * Either the caller's database, kept for the object's whole life, or the handle last opened
     * from dbHelper, which is reassigned at the start of each call.
     */
    private SQLiteDatabase myDataBase;

    public AutofillFormAnswerDetailsTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public AutofillFormAnswerDetailsTable(SQLiteDatabase database) {
        myDataBase = database;
    }

    /**
     * Only id is a key, and no other column is unique, so nothing prevents several rows for the
     * same user, form, question and stakeholder.
     */
    private static final String CREATE_TABLE_AUTO_FILL_FORM_ANSWER_DETAILS = "CREATE TABLE IF NOT EXISTS "
            + "autoFillFormAnswer" + " ( " + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,"
            + "user_id" + " VARCHAR ," + "project_id" + " VARCHAR ," + "activity_id" + " VARCHAR ,"
            + "subject_id" + " VARCHAR ," + "stakeholder_id" + " VARCHAR ," + "form_id" + " VARCHAR ,"
            + "form_type" + " VARCHAR ," + "generate_id" + " VARCHAR ,"
            + "question_id" + " VARCHAR ," + "question_answer" + " VARCHAR" + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_AUTO_FILL_FORM_ANSWER_DETAILS);
    }

    /**
     * Removes every row for this user and subject across all forms, questions and stakeholders; an
     * exception is printed and the method returns normally.
     */
    public void delete(String user_id, String subject_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        String selection = "user_id=? AND subject_id=?";
        String[] selectionArgs = {user_id, subject_id};
        try {
            myDataBase.delete("autoFillFormAnswer", selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dbHelper != null) myDataBase.close();
    }

    /**
     * Matches on all five keys and copies the first row the cursor yields into a new model; the
     * query has no ORDER BY, so when duplicates exist, which row comes back is not fixed. Returns
     * null when nothing matches.
     */
    public AutoFillFormAnswerModel getAutoFillDataForm(String user_id, String subject_id,
                                                       String form_id, String question_id,String stakeholder_id) {
        Cursor cursor = null;
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        String selection = "user_id=? AND subject_id=? AND form_id=? AND question_id=? AND stakeholder_id=?";
        String[] selectionArgs = {user_id, subject_id, form_id, question_id, stakeholder_id};
        AutoFillFormAnswerModel model = null;
        try {
            cursor = myDataBase.query("autoFillFormAnswer", null,
                    selection, selectionArgs, null, null, null, null);
            // If a column read throws after the model is created, the catch leaves model holding
            // only the fields read so far, and that partial model is still returned.
            if (cursor != null && cursor.moveToFirst()) {
                model = new AutoFillFormAnswerModel();
                model.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                model.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                // The column is named generate_id while the model field is generated_id.
                model.generated_id = cursor.getString(cursor.getColumnIndex("generate_id"));
                model.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                model.question_answer = cursor.getString(cursor.getColumnIndex("question_answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) myDataBase.close();
        }
        return model;
    }

    /**
     * Same five-key lookup as getAutoFillDataForm but reads only question_answer; returns null on
     * no match, on an exception, or when the stored answer is NULL.
     */
    public String getAutoFillAnswer(String user_id, String subject_id,
                                    String form_id, String question_id,String stakeholder_id) {
        Cursor cursor = null;
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        String selection = "user_id=? AND subject_id=? AND form_id=? AND question_id=? AND stakeholder_id=?";
        String[] selectionArgs = {user_id, subject_id, form_id, question_id,stakeholder_id};
        String answer = null;
        try {
            cursor = myDataBase.query("autoFillFormAnswer", null,
                    selection, selectionArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("question_answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) myDataBase.close();
        }
        return answer;
    }

    /**
     * The user_id argument is written for every row in place of model.user_id. No id is supplied,
     * so CONFLICT_REPLACE has no key to clash on, and each call appends new rows even for
     * questions already stored.
     */
    public void insertToTable(List<AutoFillFormAnswerModel> list, String user_id) {
        long insertStatus;
        if (dbHelper != null) myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        for (AutoFillFormAnswerModel model : list) {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("project_id", model.project_id);
            values.put("activity_id", model.activity_id);
            values.put("subject_id", model.subject_id);
            values.put("stakeholder_id", model.stakeholder_id);
            values.put("form_id", model.form_id);
            values.put("form_type", model.form_type);
            values.put("generate_id", model.generated_id);
            values.put("question_id", model.question_id);
            values.put("question_answer", model.question_answer);
            insertStatus = myDataBase.insertWithOnConflict("autoFillFormAnswer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // insertStatus is the new row id, or -1 when that row failed; it is only logged and
            // never checked.
            Log.e("Count:: ", "" + insertStatus);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) myDataBase.close();
    }
}
