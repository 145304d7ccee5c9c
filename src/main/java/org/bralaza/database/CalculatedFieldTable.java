/*
 * Stores and reads calculated-question settings in calculated_setting_table, where each row links
 * a question of a form to a reference question, a reference form, an operator and a value to be
 * added. Two modes share the myDataBase field. An instance built from a Context makes each read or
 * delete open a connection from DbHelper and close it afterwards. An instance built from an
 * SQLiteDatabase keeps dbHelper null and works on that connection without closing it. The reads
 * map the reference_* columns onto the model's from_* and cal_* fields.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.CalculatedModel;

public class CalculatedFieldTable {

    /**
     * Only record_id carries a constraint and every other column is a plain VARCHAR, so nothing
     * stops two rows from having the same user, form and question.
     */
    private static final String TBL_CALCULATED_SETTING = "CREATE TABLE IF NOT EXISTS "+"calculated_setting_table"+" ( "+
            "record_id"+" INTEGER PRIMARY KEY AUTOINCREMENT "+
            ",form_id"+" VARCHAR "+
            ",question_id"+" VARCHAR "+
            ",user_id"+" VARCHAR "+
            ",project_id"+" VARCHAR "+
            ", activity_id"+" VARCHAR "+
            ", subject_id"+" VARCHAR "+
            ", reference_question_id"+" VARCHAR "+
            ",reference_question_type"+" VARCHAR "+
            ",reference_form_id"+" VARCHAR "+
            ",operator"+" VARCHAR "+
            ",value_to_be_added"+" VARCHAR "+
            ",reference_form_type"+" VARCHAR)";

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context mContext;

    /**
     * This leaves myDataBase null, and the methods that open from dbHelper fill it for the length
     * of each call.
     */
    public CalculatedFieldTable(Context context){
        this.mContext = context;
        dbHelper = DbHelper.getInstanceDC(context);

    }

    /**
     * With dbHelper null, no method here closes this connection, so its lifetime stays with
     * whoever passed it in.
     */
    public CalculatedFieldTable(SQLiteDatabase db){

        this.myDataBase = db;
    }

    /**
     * Because of IF NOT EXISTS, running this on a database that already has the table does
     * nothing.
     */
    public static void onCreate(SQLiteDatabase db){

        db.execSQL(TBL_CALCULATED_SETTING);


    }

    /**
     * The argument named reference_form_id is matched against the form_id column, not the
     * reference_form_id column. Matching rows come back in whatever order SQLite yields, since
     * there is no ORDER BY. No match, or any exception, gives an empty list and never null.
     */
    public List<CalculatedModel> getAllDetailsByQuestionId(String user_id,String reference_form_id,String question_id){

        if(dbHelper != null){
            myDataBase = dbHelper.getReadableDatabase();

        }

        Cursor cursor = null;
        List<CalculatedModel> listDetails = new ArrayList<>();

        try{

            cursor = myDataBase.query("calculated_setting_table", null, "user_id =? AND form_id=? AND question_id =? ", new String[]{user_id,reference_form_id,question_id}, null, null, null, null);

            if(cursor != null && cursor.getCount() > 0){

                cursor.moveToFirst();
                while (!cursor.isAfterLast()){

                    CalculatedModel model = new CalculatedModel();
                    model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                    model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.from_form_type = cursor.getString(cursor.getColumnIndex("reference_form_type"));
                    model.value_to_be_added = cursor.getString(cursor.getColumnIndex("value_to_be_added"));
                    model.operator = cursor.getString(cursor.getColumnIndex("operator"));
                    model.from_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
                    model.cal_question_id = cursor.getString(cursor.getColumnIndex("reference_question_id"));
                    model.cal_question_type = cursor.getString(cursor.getColumnIndex("reference_question_type"));

                    listDetails.add(model);
                    cursor.moveToNext();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The connection is closed only when it came from dbHelper, so a database handed to
            // the constructor stays open for later calls.
            if(cursor != null)
            cursor.close();
            if(dbHelper != null)
            myDataBase.close();
        }
        return listDetails;
    }


    /**
     * Uses the same filter as getAllDetailsByQuestionId but reads only the first matching row. It
     * returns null when nothing matches or the query throws. If two rows share one user, form and
     * question, which one is returned is up to SQLite.
     */
    public CalculatedModel getDynamicQueryDetailsByQuestionId(String user_id,String reference_form_id,String question_id){

        if(dbHelper != null){
            myDataBase = dbHelper.getReadableDatabase();

        }

        Cursor cursor = null;
        CalculatedModel model = null;

        try{

            cursor = myDataBase.query("calculated_setting_table", null, "user_id =? AND form_id=? AND question_id =? ", new String[]{user_id,reference_form_id,question_id}, null, null, null, null);

            if(cursor != null && cursor.getCount() > 0){

                cursor.moveToFirst();

                    model = new CalculatedModel();
                    model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                    model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.from_form_type = cursor.getString(cursor.getColumnIndex("reference_form_type"));
                    model.value_to_be_added = cursor.getString(cursor.getColumnIndex("value_to_be_added"));
                    model.operator = cursor.getString(cursor.getColumnIndex("operator"));
                    model.from_form_id = cursor.getString(cursor.getColumnIndex("reference_form_id"));
                    model.cal_question_id = cursor.getString(cursor.getColumnIndex("reference_question_id"));
                    model.cal_question_type = cursor.getString(cursor.getColumnIndex("reference_question_type"));

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
            if(dbHelper != null)
                myDataBase.close();
        }
        return model;
    }

    /**
     * Deletes the rows matching user_id, form_id (taken from stakeholder_form_id) and question_id.
     * Unlike the reads there is no try block, so a database error reaches the caller.
     */
    public void deleteAll(String user_id,String stakeholder_form_id,String fk_reference_id,String question_id){

        if(dbHelper != null){
            myDataBase = dbHelper.getWritableDatabase();

        }

        myDataBase.delete("calculated_setting_table", "user_id=? AND form_id=? AND question_id=? "
                , new String[]{user_id,stakeholder_form_id,question_id});
        if(dbHelper != null){
            myDataBase.close();
        }
    }




    /**
     * Unlike the other methods, this never opens from dbHelper. myDataBase must therefore already
     * hold an open connection, as it does with the SQLiteDatabase constructor, and that connection
     * is left open afterwards.
     */
    public void insertToTable(List<CalculatedModel> listData,String user_id,String projectId,String activityId,String subject_id){

        myDataBase.beginTransactionNonExclusive();

        for (CalculatedModel model : listData){

            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id",user_id);

            contentValues.put("project_id",projectId);
            contentValues.put("activity_id",activityId);
            contentValues.put("subject_id",subject_id);
            contentValues.put("form_id",model.form_id);


            contentValues.put("question_id",model.question_id);
            contentValues.put("reference_form_type",model.from_form_type);
            contentValues.put("reference_form_id",model.from_form_id);

            contentValues.put("reference_question_id",model.cal_question_id);
            contentValues.put("reference_question_type",model.cal_question_type);
            contentValues.put("value_to_be_added",model.value_to_be_added);
            contentValues.put("operator",model.operator);


            // CONFLICT_REPLACE can only act on record_id, which is never supplied, so each model
            // adds a new row. For example, inserting the same two-model list twice leaves four
            // rows.
            myDataBase.insertWithOnConflict("calculated_setting_table", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        }

        // Marking the transaction successful before endTransaction makes all the inserts commit
        // together instead of being rolled back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

    }
}
