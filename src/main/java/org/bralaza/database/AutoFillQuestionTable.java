/*
 * Stores, for a question on a form, the reference form and reference question it auto-fills from,
 * tagged with the user, project, activity and subject supplied at insert time. Batches are
 * inserted in one transaction; lookups go by form and question, either every row for one user or
 * the first row for any user. An instance built from a Context opens and closes a connection per
 * call, while one built from an SQLiteDatabase uses it as given.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.ReplacementAutoFillModel;

public class AutoFillQuestionTable {

    public Context context;
    public DbHelper dbHelper;
    /**
     * The given connection, or the one most recently fetched from dbHelper, which each method
     * reassigns before use when dbHelper is set.
     */
    public SQLiteDatabase myDataBase;
    /**
     * The only key is the generated record_id, so no column combination is unique: CONFLICT_IGNORE
     * in insertToTable never skips a row, and inserting the same list twice stores each link
     * twice.
     */
    private static final String QUESTION_AUTOFILL_REPLACEMENT = "CREATE  TABLE IF NOT EXISTS question_autofill "
            + "( record_id INTEGER PRIMARY KEY AUTOINCREMENT" +
            ",user_id VARCHAR " +
            ",subject_id VARCHAR " +
            ",project_id VARCHAR " +
            ", activity_id VARCHAR " +
            ", form_id VARCHAR " +
            ", question_id VARCHAR " +
            ",reference_form_id VARCHAR " +
            ",reference_form_type VARCHAR " +
            ",reference_question_id VARCHAR)";


    public AutoFillQuestionTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Fetches the shared helper, which makes each method open and close its own connection.
     */
    public AutoFillQuestionTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }


    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(QUESTION_AUTOFILL_REPLACEMENT);
    }

    /**
     * When built with a SQLiteDatabase, uses it as it stands and never opens or closes it, so the
     * caller owns the connection; otherwise opens and closes its own. All rows commit together in
     * one transaction.
     */
    public void insertToTable(List<ReplacementAutoFillModel> listServerResult, String user_id,
                              String project_id, String activity_id, String subject_id) {

        // listServerResult and its elements must be non-null; user, project, activity and subject
        // come from the parameters and are the same on every row of the batch.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        for (ReplacementAutoFillModel autofillModel : listServerResult) {
            ContentValues cValues = new ContentValues();
            cValues.put("user_id", user_id);
            cValues.put("project_id", project_id);
            cValues.put("activity_id", activity_id);
            cValues.put("subject_id", subject_id);
            cValues.put("form_id", autofillModel.form_id);
            cValues.put("reference_form_type", autofillModel.reference_form_type);
            cValues.put("question_id", autofillModel.question_id);
            cValues.put("reference_form_id", autofillModel.reference_form_id);
            cValues.put("reference_question_id", autofillModel.reference_question_id);
            myDataBase.insertWithOnConflict("question_autofill", null,
                    cValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // setTransactionSuccessful must precede endTransaction, otherwise the whole batch is
        // rolled back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Returns all rows for this user, form and question, in no set order, or an empty list.
     * user_id and record_id are not copied into the models; an exception is printed and the rows
     * read so far are returned.
     */
    public List<ReplacementAutoFillModel> getFormTitle(String user_id, String formId, String questionId) {
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        Cursor autofillCursor = null;
        List<ReplacementAutoFillModel> list = new ArrayList<>();
        try {
            autofillCursor = myDataBase.query("question_autofill", null,
                    "user_id=? AND form_id= ? AND question_id= ?",
                    new String[]{user_id, formId, questionId}, null, null, null, null);

            if (autofillCursor != null) {
                if (autofillCursor.moveToFirst()) {
                    while (!autofillCursor.isAfterLast()) {
                        ReplacementAutoFillModel autofill = new ReplacementAutoFillModel();
                        autofill.project_id = autofillCursor.getString(autofillCursor.getColumnIndex("project_id"));
                        autofill.activity_id = autofillCursor.getString(autofillCursor.getColumnIndex("activity_id"));
                        autofill.subject_id = autofillCursor.getString(autofillCursor.getColumnIndex("subject_id"));
                        autofill.form_id = autofillCursor.getString(autofillCursor.getColumnIndex("form_id"));
                        autofill.reference_form_type = autofillCursor.getString(autofillCursor.getColumnIndex("reference_form_type"));
                        autofill.question_id = autofillCursor.getString(autofillCursor.getColumnIndex("question_id"));
                        autofill.reference_form_id = autofillCursor.getString(autofillCursor.getColumnIndex("reference_form_id"));
                        autofill.reference_question_id = autofillCursor.getString(autofillCursor.getColumnIndex("reference_question_id"));
                        list.add(autofill);
                        autofillCursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            {
                if (autofillCursor != null) autofillCursor.close();
                if (dbHelper != null) myDataBase.close();
            }
        }
        return list;
    }

    /**
     * Unlike getFormTitle it has no user filter, so it can return a row stored for another user;
     * with several matches the first in unspecified order is used. Returns null when nothing
     * matches or the query throws.
     */
    public ReplacementAutoFillModel getAutoFillData(String formid, String questionid) {
        if (dbHelper != null) myDataBase = dbHelper.getReadableDatabase();
        Cursor autofillCursor = null;
        ReplacementAutoFillModel autofill = null;
        try {
            autofillCursor = myDataBase.query("question_autofill", null,
                    "form_id =? AND question_id =? ",
                    new String[]{formid, questionid}, null, null, null, null);
            // The count check and moveToFirst both guard the empty case, which leaves autofill
            // null.
            if (autofillCursor != null && autofillCursor.getCount() > 0) {
                if (autofillCursor.moveToFirst()) {
                    autofill = new ReplacementAutoFillModel();
                    autofill.project_id = autofillCursor.getString(autofillCursor.getColumnIndex("project_id"));
                    autofill.activity_id = autofillCursor.getString(autofillCursor.getColumnIndex("activity_id"));
                    autofill.subject_id = autofillCursor.getString(autofillCursor.getColumnIndex("subject_id"));
                    autofill.form_id = autofillCursor.getString(autofillCursor.getColumnIndex("form_id"));
                    autofill.reference_form_type = autofillCursor.getString(autofillCursor.getColumnIndex("reference_form_type"));
                    autofill.question_id = autofillCursor.getString(autofillCursor.getColumnIndex("question_id"));
                    autofill.reference_form_id = autofillCursor.getString(autofillCursor.getColumnIndex("reference_form_id"));
                    autofill.reference_question_id = autofillCursor.getString(autofillCursor.getColumnIndex("reference_question_id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            {
                if (autofillCursor != null) autofillCursor.close();
                if (dbHelper != null) myDataBase.close();
            }
        }
        return autofill;
    }

    public void deleteAll(String userId, String formId, String roleId, String questionId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Removes every row for this user, form and question, whatever its project, activity or
        // subject.
        myDataBase.delete("question_autofill",
                "user_id=? AND form_id=? AND question_id=? "
                , new String[]{userId, formId, questionId});
        if (dbHelper != null)
            myDataBase.close();

    }

}
