/*
 * Stores, for a user, which replacement form, question and token belong to a form question, and
 * reads or deletes those rows. A table built from a Context gets each connection from the shared
 * DbHelper and closes it at the end of each read or delete. A table built from a SQLiteDatabase
 * works on that connection and leaves it open. insertToTable does not ask the helper for a
 * connection; it writes through whatever myDataBase already holds, as the SQLiteDatabase
 * constructor sets it.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.ReplacementAutoFillModel;

public class QuestionTitleReplacementTable
{
    public Context context;
    /**
     * record_id is the only key and inserts never set it, so identical mappings stored twice
     * become two separate rows.
     */
    private static final String QUESTION_TITLE_REPLACEMENT = "CREATE  TABLE IF NOT EXISTS question_title_replacement ( record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id VARCHAR "  +
            ",subject_id VARCHAR " +
            ",project_id VARCHAR " +
            ", activity_id VARCHAR " +
            ", form_id VARCHAR " +
            ", question_id VARCHAR "+
            ",replacement_form_id VARCHAR "+
            ",replacement_form_type VARCHAR "+
            ",replacement_question_id VARCHAR "+
            ",replacement_token VARCHAR" +
            ")";

    /**
     * Null when the table is built from a SQLiteDatabase; each method checks it to decide whether
     * to open and close the connection itself.
     */
    public DbHelper dbHelper;
    /**
     * Either the connection passed in, or the last one taken from dbHelper, which is replaced on
     * each read or delete.
     */
    public SQLiteDatabase myDataBase;

    public QuestionTitleReplacementTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /** Uses an already opened database; it is not closed by this class. */
    public QuestionTitleReplacementTable(SQLiteDatabase aSQLiteDatabase){
        this.myDataBase = aSQLiteDatabase;
    }

    public static void onCreate(SQLiteDatabase db)
    {
        db.execSQL(QUESTION_TITLE_REPLACEMENT);
    }

    /**
     * Each list entry becomes one row, and the user, project, activity and subject ids given here
     * are shared by all of them; an empty list commits an empty transaction.
     */
    public void insertToTable(List<ReplacementAutoFillModel> aReplacementAutoFillModelList, String aUserId, String aProjectId, String aActivity_id, String aSubject_id)
    {
        // All rows go into one transaction and are committed together by the two calls after the
        // loop.
        myDataBase.beginTransactionNonExclusive();


        for (ReplacementAutoFillModel obj : aReplacementAutoFillModelList)
        {

            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id",aUserId);
            contentValues.put("project_id",aProjectId);
            contentValues.put("activity_id",aActivity_id);
            contentValues.put("subject_id",aSubject_id);
            contentValues.put("form_id",obj.form_id);
            contentValues.put("question_id",obj.question_id);
            contentValues.put("replacement_form_id",obj.replacement_form_id);
            contentValues.put("replacement_form_type",obj.replacement_form_type);
            // The model fields replace_question_id and replace_token map to the columns
            // replacement_question_id and replacement_token.
            contentValues.put("replacement_question_id",obj.replace_question_id);
            contentValues.put("replacement_token",obj.replace_token);

            // Because no unique column is set here, CONFLICT_IGNORE finds no conflict, and each
            // call adds every row again.
            myDataBase.insertWithOnConflict("question_title_replacement",null,contentValues,SQLiteDatabase.CONFLICT_IGNORE);
        }

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
    }

    /**
     * Returns every row of the user for this form and question, whatever project, activity or
     * subject it holds; the list is empty rather than null when nothing matches.
     */
    public List<ReplacementAutoFillModel> getFormTitle(String aUserId,String aFormId,String aQuestionId)
    {
        List<ReplacementAutoFillModel> aReplacementAutoFillModelList = new ArrayList<>();

        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor cursor = null;

        try {

            // Passing null as the column list selects all columns, so every getColumnIndex lookup
            // below finds its column.
            cursor = myDataBase.query("question_title_replacement",null,"user_id=? AND form_id= ? AND question_id= ?",new String[]{aUserId,aFormId,aQuestionId},null,null,null,null);


            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {


                    ReplacementAutoFillModel model = new ReplacementAutoFillModel();
                    model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                    model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.replacement_form_id = cursor.getString(cursor.getColumnIndex("replacement_form_id"));
                    model.replacement_form_type = cursor.getString(cursor.getColumnIndex("replacement_form_type"));
                    model.replace_question_id = cursor.getString(cursor.getColumnIndex("replacement_question_id"));
                    model.replace_token = cursor.getString(cursor.getColumnIndex("replacement_token"));
                    aReplacementAutoFillModelList.add(model);


                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // A failure part way through is only logged, so the caller gets the rows read before
            // it.
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Only a connection opened from the helper is closed; a connection passed to the
            // constructor stays open for its owner.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return aReplacementAutoFillModelList;
    }

    /**
     * Matches on form and question for any user and builds a model from the first row only;
     * returns null when no row matches.
     */
    public ReplacementAutoFillModel getTitleReplaceMentDetails(String form_id, String question_id)
    {
        ReplacementAutoFillModel replacementAutoFillModel = null;

        if (dbHelper != null)
        {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("question_title_replacement", null, "form_id =? AND question_id =? ",
                new String[]{form_id,question_id}, null, null, null, null);


        // moveToFirst already returns false for an empty cursor, so a getCount of zero and a
        // failed move give the same null result.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {


                replacementAutoFillModel = new ReplacementAutoFillModel();

                replacementAutoFillModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                replacementAutoFillModel.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                replacementAutoFillModel.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                replacementAutoFillModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                replacementAutoFillModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                replacementAutoFillModel.replacement_form_id = cursor.getString(cursor.getColumnIndex("replacement_form_id"));
                replacementAutoFillModel.replacement_form_type = cursor.getString(cursor.getColumnIndex("replacement_form_type"));
                replacementAutoFillModel.replace_question_id = cursor.getString(cursor.getColumnIndex("replacement_question_id"));
                replacementAutoFillModel.replace_token = cursor.getString(cursor.getColumnIndex("replacement_token"));



        }
        // The cursor is closed here on the normal path only, since this method has no try and
        // finally.
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return replacementAutoFillModel;
    }

    /**
     * Deletes every row of the user that has the given form and question, whatever its project,
     * activity or subject.
     */
    public void deleteAll(String userId , String formId , String activityId , String questionId)
    {
        if (dbHelper != null)
        {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("question_title_replacement","user_id=? AND form_id=? AND question_id=? ",new String[]{userId,formId,questionId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
