/*
 * Keeps skip-pattern rules for form questions in the form_skip_pattern table, with each rule's
 * response values stored as one comma-joined string. An instance works in one of two modes. Built
 * from a Context, it takes a connection from the shared DbHelper for each read or delete and
 * closes it afterwards. Built from an SQLiteDatabase, it uses that connection and never closes it.
 * getResponseList and getCommonSeprate convert responses between list and string form when reading
 * and writing.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bralaza.serviceModel.FormSkipPatternModel;

public class FormSkipPatternTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private static final String CREATE_TABLE_FORM_SKIP_PATTERN_LIST = "CREATE TABLE IF NOT EXISTS form_skip_pattern ( "
            + "user_id VARCHAR ,"
            + "form_pattern_id VARCHAR ,"
            + "question_id VARCHAR ,"
            + "form_id VARCHAR ,"
            + "action_type VARCHAR ,"
            + "role_id VARCHAR ,"
            + "question_type VARCHAR ,"
            + "response VARCHAR ,"
            + "skip_form VARCHAR ,"
            + "PRIMARY KEY ( user_id,"
            + "form_pattern_id,"
            + "form_id , question_id"
            + " ))";


    public FormSkipPatternTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public FormSkipPatternTable(SQLiteDatabase mydb) {
        myDataBase = mydb;
    }

    /**
     * Joins the values with commas and no spaces, so ["1", "3"] gives "1,3" and an empty list
     * gives an empty string. A value that itself contains a comma comes back as two values when
     * read.
     */
    private String getCommonSeprate(List<String> responseList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < responseList.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(responseList.get(i));
        }
        return builder.toString();
    }

    /**
     * Reverses getCommonSeprate: null or blank input gives an empty list, and "1,3" gives ["1",
     * "3"]. split drops trailing empty parts, so "1,," gives ["1"].
     */
    private List<String> getResponseList(String responses) {

        List<String> list = new ArrayList<>();
        if (responses != null && responses.trim().length() > 0) {
            String array[] = responses.split(",");
            list = new ArrayList<>(Arrays.asList(array));
        }
        return list;

    }


    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_SKIP_PATTERN_LIST);
    }

    /**
     * Removes the rules that match all four values. The connection is closed only when it came
     * from the helper.
     */
    public void deleteAll(String user_id,String formId,String roleId,String questionId) {

        SQLiteOpenHelper helper = dbHelper;
        if (helper != null) {
            myDataBase = helper.getWritableDatabase();
        }

        String where="user_id=? AND " +
                "form_id=? AND " +
                "role_id=? AND " +
                "question_id=? ";
        String selection[]={user_id,formId,roleId,questionId};
        myDataBase.delete("form_skip_pattern",where,selection);

        if (dbHelper != null) {
            myDataBase.close();
        }
    }




    /**
     * Unlike deleteAll, this query does not filter on role_id, so rules for every role are
     * returned. The result is never null. With no match it is empty, and if an exception is
     * printed part way through, the rows read so far are returned.
     */
    public List<FormSkipPatternModel> getFormSkipPattern(String userid,String formId,String questionId) {
        Cursor cursor = null;
        SQLiteOpenHelper helper = dbHelper;
        if (helper != null) {
            myDataBase = helper.getReadableDatabase();
        }

        List<FormSkipPatternModel> list = new ArrayList<FormSkipPatternModel>();
        try {
            cursor = myDataBase.query("form_skip_pattern", null
                    , "user_id=? AND "
                            + "form_id= ? AND "+"question_id= ?"
                    , new String[]{userid,formId,questionId}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormSkipPatternModel model = new FormSkipPatternModel();
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.action_type = cursor.getString(cursor.getColumnIndex("action_type"));
                    model.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.response = getResponseList(cursor.getString(cursor.getColumnIndex("response")));
                    model.skip_forms = cursor.getString(cursor.getColumnIndex("skip_form"));
                    list.add(model);
                    cursor.moveToNext();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }

            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        return list;
    }


    /**
     * Uses myDataBase as it stands, without taking a connection from the helper, and leaves it
     * open afterwards. All deletes and inserts share one transaction.
     */
    public void insertToTable(List<FormSkipPatternModel>list,String userId,String formId,String roleId){

        myDataBase.beginTransactionNonExclusive();

        // form_pattern_id is not supplied, so the key cannot match earlier rows; clear them per question first.
        for (FormSkipPatternModel model : list) {
            if (model.question_id != null) {
                myDataBase.delete("form_skip_pattern", "user_id=? AND form_id=? AND role_id=? AND question_id=?",
                        new String[]{userId, formId, roleId, model.question_id});
            }
        }

        // All deletes finish before any insert, so two models with the same question_id are both
        // kept; deleting inside this loop would remove the first when the second arrived. A model
        // with a null question_id skips the delete but is still inserted.
        for(FormSkipPatternModel model:list) {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("role_id", roleId);
            values.put("form_id", formId);
            values.put("question_id", model.question_id);
            values.put("action_type", model.action_type);
            values.put("question_type", model.question_type);
            values.put("response", getCommonSeprate(model.response));
            values.put("skip_form", model.skip_forms);
            myDataBase.insertWithOnConflict("form_skip_pattern", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
    }


}
