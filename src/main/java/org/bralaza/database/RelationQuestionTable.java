/*
 * Stores links from a form question to a referenced form and question in the
 * relation_questions_table SQLite table, and reads them back as ReplacementAutoFillModel objects.
 * An instance works either through a DbHelper or through a SQLiteDatabase handed in. With a
 * DbHelper, each read or delete opens a connection and closes it before returning. A database
 * handed in is used as it is and left open. onCreate builds the table, insertToTable writes a
 * batch in one transaction, and deleteAll, getFormTitle and getTitleReplaceMentDetails select rows
 * by form and question ids.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.ReplacementAutoFillModel;

public class RelationQuestionTable {

    /**
     * record_id is the only key and SQLite generates it; every other column is a VARCHAR with no
     * NOT NULL or UNIQUE constraint, so two rows may carry identical ids.
     */
    private static final String QUESTION_RELATIONAL = "CREATE  TABLE IF NOT EXISTS "
            + "relation_questions_table"
            + " ( "
            + "record_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id"
            + " VARCHAR ,"
            + "subject_id"
            + " VARCHAR ,"
            + "project_id"
            + " VARCHAR , "
            + "activity_id"
            + " VARCHAR , "
            + "form_id"
            + " VARCHAR , "
            + "question_id"
            + " VARCHAR ,"
            + "reference_form_id"
            + " VARCHAR ,"
            + "reference_form_type"
            + " VARCHAR ,"
            + "reference_question_id"
            + " VARCHAR)";

    public Context context;

    /**
     * Connection used by every query: set once by the SQLiteDatabase constructor, or replaced from
     * dbHelper at the start of each read or delete when a helper exists.
     */
    public SQLiteDatabase myDataBase;
    /**
     * Null when the object is built from a SQLiteDatabase; each method tests it to decide whether
     * it owns the connection and must close it.
     */
    public DbHelper dbHelper;


    /**
     * myDataBase stays null until a method fetches a connection from the helper.
     */
    public RelationQuestionTable(Context context) {
        super();
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);

    }
    
    /**
     * The caller owns db; no method closes it while dbHelper is null.
     */
    public RelationQuestionTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }
    

    /**
     * Uses IF NOT EXISTS, so running it on a database that already has the table leaves the table
     * and its rows as they are.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(QUESTION_RELATIONAL);
    }

    /**
     * Removes every row whose user_id, form_id and question_id all equal the given values; rows
     * for other users or questions stay.
     */
    public void deleteAll(String userId, String formId,
                          String projectId, String questionId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();


        myDataBase.delete("relation_questions_table",
                "user_id=? AND form_id=? AND question_id=? "
                , new String[] {userId, formId, questionId});
        // Closes only a connection this call opened from the helper; a database passed to the
        // constructor stays open.
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Returns one model per row whose user, form and question ids match, in cursor order, and an
     * empty list, never null, when nothing matches. For example, two stored references for
     * question Q3 of form F1 give a list of two models, each with its own reference_form_id and
     * reference_question_id.
     */
    public List<ReplacementAutoFillModel> getFormTitle(String userId,
                                                       String formId, String questionId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

       List<ReplacementAutoFillModel> titleList= new ArrayList<>();
        Cursor c = myDataBase
                .query("relation_questions_table",
                        null,
                        "user_id=? AND form_id= ? AND question_id= ?", new String[]{userId, formId, questionId}, null,
                        null, null, null);

        // moveToFirst is false on an empty result, so the loop is skipped and the empty list is
        // returned.
        if (null != c && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                replacementAutoFillModel.project_id= c.getString(c.getColumnIndex("project_id"));
                replacementAutoFillModel.activity_id= c.getString(c.getColumnIndex("activity_id"));
                replacementAutoFillModel.subject_id= c.getString(c.getColumnIndex("subject_id"));
                replacementAutoFillModel.form_id= c.getString(c.getColumnIndex("form_id"));
                replacementAutoFillModel.question_id= c.getString(c.getColumnIndex("question_id"));
                replacementAutoFillModel.reference_form_id= c.getString(c.getColumnIndex("reference_form_id"));
                replacementAutoFillModel.reference_form_type= c.getString(c.getColumnIndex("reference_form_type"));
                replacementAutoFillModel.reference_question_id= c.getString(c.getColumnIndex("reference_question_id"));
                titleList.add(replacementAutoFillModel);
                // Without this step isAfterLast never turns true and the loop would not end.
                c.moveToNext();
            }

        }

        c.close();
        if (dbHelper != null)
            myDataBase.close();
        return titleList;
    }

    /**
     * Matches on form and question only, across all users, and returns the first matching row, or
     * null when none matches, so callers must handle null.
     */
    public ReplacementAutoFillModel getTitleReplaceMentDetails(String formId, String questionId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        Cursor c = myDataBase.query("relation_questions_table", null
                , "form_id =? AND question_id =? ", new String[]{formId, questionId}, null, null
                , null, null);

        ReplacementAutoFillModel replacementAutoFillModel=null;
        // On an empty result the count check fails and the model stays null.
        if (null != c && c.getCount() > 0) {
            if (c.moveToFirst()) {

                    replacementAutoFillModel = new ReplacementAutoFillModel();
                    replacementAutoFillModel.project_id= c.getString(c.getColumnIndex("project_id"));
                    replacementAutoFillModel.activity_id= c.getString(c.getColumnIndex("activity_id"));
                    replacementAutoFillModel.subject_id= c.getString(c.getColumnIndex("subject_id"));
                    replacementAutoFillModel.form_id= c.getString(c.getColumnIndex("form_id"));
                    replacementAutoFillModel.question_id= c.getString(c.getColumnIndex("question_id"));
                    replacementAutoFillModel.reference_form_id= c.getString(c.getColumnIndex("reference_form_id"));
                    replacementAutoFillModel.reference_form_type= c.getString(c.getColumnIndex("reference_form_type"));
                    replacementAutoFillModel.reference_question_id= c.getString(c.getColumnIndex("reference_question_id"));

            }
        }
        c.close();

        if (dbHelper != null)
            myDataBase.close();

        return replacementAutoFillModel;
    }

    /**
     * Writes each model as a new row tagged with the given user, project, activity, subject and
     * form ids; a model supplies only its question and reference columns. It neither opens nor
     * closes a connection, so myDataBase must already be open, as the SQLiteDatabase constructor
     * provides.
     */
    public void insertToTable(List<ReplacementAutoFillModel> titleList,String userId,String projectId,String activityId,
                              String subjectId,String formId) {
        // All inserts share one transaction, which takes effect only once setTransactionSuccessful
        // is followed by endTransaction.
        myDataBase.beginTransactionNonExclusive();
        Log.e("relational data:::::::", "");
        for (ReplacementAutoFillModel questionRelationDialogModel : titleList) {
            ContentValues initialValues = new ContentValues();

            initialValues.put("user_id", userId);
            Log.e("relational data:::::::", "");

            initialValues.put("project_id", projectId);
            initialValues.put("activity_id", activityId);
            initialValues.put("subject_id", subjectId);

            initialValues.put("form_id", formId);
            initialValues.put("question_id", questionRelationDialogModel.question_id);
            initialValues.put("reference_form_id", questionRelationDialogModel.reference_form_id);
            initialValues.put("reference_form_type", questionRelationDialogModel.reference_form_type);
            initialValues.put("reference_question_id", questionRelationDialogModel.reference_question_id);

            // With the generated record_id as the only key, CONFLICT_IGNORE has nothing to collide
            // on, so inserting the same list twice stores each reference twice.
            myDataBase.insertWithOnConflict(
                    "relation_questions_table", null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
        }

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
    }
}
