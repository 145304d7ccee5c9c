/*
 * Persists skip-pattern rules for form questions, per user, form and role, in the
 * field_skip_pattern SQLite table and reads them back as FieldSkipPatternModel objects.
 * insertToTable replaces a batch of rules, flattening each response list into comma-joined text
 * with getCommonSeprate. getFormSkipPattern and getSingleSkippedQuestion read rows and split that
 * text back with getResponseList. Only getFormSkipPattern opens and closes the database through
 * DbHelper. deleteItems, getSingleSkippedQuestion and insertToTable use myDataBase as it stands,
 * so they rely on the handle passed to the SQLiteDatabase constructor.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bralaza.serviceModel.FieldSkipPatternModel;

/**
 * The table's primary key is user_id, field_pattern_id, form_id and question_id. role_id is stored
 * but is not part of that key.
 */
public class FieldSkipPatternTable {

    /**
     creating table field skip pattern list
     */
    private static final String CREATE_TABLE_FIELD_SKIP_PATTERN_LIST="CREATE TABLE IF NOT EXISTS field_skip_pattern ( user_id VARCHAR"+
            " ,field_pattern_id VARCHAR"
            +" ,question_id VARCHAR"
            +" ,field_id VARCHAR"
            +" ,form_id VARCHAR"
            +" ,role_id VARCHAR"
            +" ,unknown VARCHAR"
            +" ,response VARCHAR"
            +" ,question_type VARCHAR"
            +" ,reference_form_id VARCHAR"
            +" ,reference_form_type VARCHAR"
            +" ,skip_question_id VARCHAR"
            +" ,PRIMARY KEY ( user_id,field_pattern_id,"+
            "form_id , question_id ))";

    /**
     * Holds either the caller's database or, with dbHelper, the handle last opened by
     * getFormSkipPattern, which closes it before returning.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Non-null only from the Context constructor, and only getFormSkipPattern checks it.
     */
    private DbHelper dbHelper;

    public FieldSkipPatternTable(Context context)
    {
        dbHelper=DbHelper.getInstanceDC(context);
    }

    public FieldSkipPatternTable(SQLiteDatabase database )
    {
        this.myDataBase=database;

    }

    /**
     * Joins items with commas and no spaces, adding a comma before every item but the first:
     * ["1","2","3"] gives "1,2,3", and [] gives "". values must be non-null, or the loop throws
     * NullPointerException. A null item is appended as the text "null".
     */
    private String getCommonSeprate(List<String> values) {

        StringBuilder sb=new StringBuilder();
        int count=0;
        for(String name:values)
        {
            if(count==0)
            {

            }
            else{
                sb.append(",");
            }
            sb.append(name);
            count++;
        }

        return sb.toString();
    }

    /**
     * Reverses getCommonSeprate. Null, empty or blank text gives an empty list; anything else is
     * split on commas, e.g. "yes,no" gives [yes, no]. Items are not trimmed, and String.split
     * drops trailing empty items, so "a,b," gives [a, b]. A response that itself holds a comma
     * comes back as several items.
     */
    private List<String> getResponseList(String data)
    {
        List<String>strings=new ArrayList<>();
        if(data!=null&&data.trim().length()>0)
        {
            String temp[]=data.split(",");
            strings=Arrays.asList(temp);
            // Copied into an ArrayList because Arrays.asList is fixed-size; callers can then add
            // or remove items.
            strings=new ArrayList<String>(strings);
        }
        return strings;
    }

    public static void onCreate(SQLiteDatabase database) {

        database.execSQL(CREATE_TABLE_FIELD_SKIP_PATTERN_LIST);
    }

    /**
     * Matches on role_id as well as user, form and question, and uses myDataBase without opening
     * or closing it.
     */
    public void deleteItems(String user_id,String formId,String roleId,String questionId) {

        myDataBase.delete("field_skip_pattern",
                "user_id=? AND form_id=? AND role_id=? AND question_id=? ",
                new String[] {user_id,formId,roleId,questionId});
    }


    /**
     * Filters by user, form and question but not by role, so rules stored under every role come
     * back. Null text in question_type, unknown and the reference columns becomes "", while
     * skip_question_id may stay null. An exception stops reading and returns the rules gathered so
     * far, possibly none.
     */
    public List<FieldSkipPatternModel> getFormSkipPattern(String userId,String formId ,String questionId){

        if(dbHelper!=null) myDataBase=dbHelper.getReadableDatabase();
        Cursor cursor=null;
        List<FieldSkipPatternModel>mList=new ArrayList<>();
        try
        {
            cursor = myDataBase.query("field_skip_pattern", null,
                    "user_id=? AND form_id= ? AND question_id= ?",
                    new String[] {userId,formId,questionId}, null, null, null, null);

            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    while (!cursor.isAfterLast())
                    {
                        FieldSkipPatternModel model=new FieldSkipPatternModel();

                        model.userId= cursor.getString(cursor.getColumnIndex("user_id"));
                        model.formId=cursor.getString(cursor.getColumnIndex("form_id"));

                        model.question_id=cursor.getString(cursor.getColumnIndex("question_id"));
                        model.question_type=cursor.getString(cursor.getColumnIndex("question_type"))!=null?cursor.getString(cursor.getColumnIndex("question_type")):"";
                        // A failure reading the unknown column is caught here, so only that field
                        // falls back to "" and the row is still added.
                        try
                        {
                            model.is_unknown=cursor.getString(cursor.getColumnIndex("unknown"))!=null?cursor.getString(cursor.getColumnIndex("unknown")):"";
                        }catch (Exception e){e.printStackTrace(); model.is_unknown="";}
                        // Stored as comma-joined text; an absent or blank value gives an empty
                        // list, never null.
                        List<String> responses=getResponseList(cursor.getString(cursor.getColumnIndex("response")));

                        model.response=responses;

                        model.skip_questions= cursor.getString(cursor.getColumnIndex("skip_question_id"));
                        model.reference_form_id=cursor.getString(cursor.getColumnIndex("reference_form_id"))!=null?cursor.getString(cursor.getColumnIndex("reference_form_id")):"";
                        model.reference_form_type=cursor.getString(cursor.getColumnIndex("reference_form_type"))!=null?cursor.getString(cursor.getColumnIndex("reference_form_type")):"";

                        mList.add(model);
                        cursor.moveToNext();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if(cursor!=null)cursor.close();
            // Closes myDataBase only when it was opened here through dbHelper.
            if(dbHelper!=null&&myDataBase!=null)myDataBase.close();
        }
        return mList;
    }

    /**
     * Finds every rule of the user, across forms and roles, whose skip_question_id list contains
     * skipQuestionId as a whole item. Unlike getFormSkipPattern, question_type and unknown may
     * come back null, and the handle is neither opened nor closed here. A failure is printed, and
     * the rules read so far are returned.
     */
    public List<FieldSkipPatternModel> getSingleSkippedQuestion(String userId,String skipQuestionId)
    {


        String likeQuery="SELECT * FROM field_skip_pattern"
                +" WHERE user_id=?"
                +" AND (','||skip_question_id||',') LIKE ?";

        List<FieldSkipPatternModel>mList=new ArrayList<>();

        Cursor c=null;
        try
        {
            // The stored list is wrapped in commas so the pattern matches the id only as a whole
            // item. For "4,9,12" with id "9", ",4,9,12," matches "%,9,%", while "19" would not.
            c=myDataBase.rawQuery(likeQuery,new String[] {String.valueOf(userId),
                    "%,"+skipQuestionId+",%"});
            // An empty result skips the loop and returns the empty list.
            if(c!=null&&c.getCount()>0)
            {

                if(c.moveToFirst())
                {

                    while (!c.isAfterLast())
                    {

                        FieldSkipPatternModel model=new FieldSkipPatternModel();
                        model.userId= c.getString(c.getColumnIndex("user_id"));
                        model.formId=c.getString(c.getColumnIndex("form_id"));
                        model.question_id=c.getString(c.getColumnIndex("question_id"))!=null?c.getString(c.getColumnIndex("question_id")):"";
                        model.question_type=c.getString(c.getColumnIndex("question_type"));
                        model.is_unknown=c.getString(c.getColumnIndex("unknown"));

                        model.reference_form_id=c.getString(c.getColumnIndex("reference_form_id"))!=null?c.getString(c.getColumnIndex("reference_form_id")):"";
                        model.reference_form_type=c.getString(c.getColumnIndex("reference_form_type"))!=null?c.getString(c.getColumnIndex("reference_form_type")):"";

                        List<String>responses= getResponseList(c.getString(c.getColumnIndex("response")));
                        model.response=responses;
                        model.skip_questions= c.getString(c.getColumnIndex("skip_question_id"));

                        mList.add(model);
                        c.moveToNext();
                    }
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }

        }
        return mList;
    }

    /**
     * All deletes and inserts run in one transaction on the caller's handle, which stays open.
     * Deleting for every question first and inserting afterwards keeps both rows when two models
     * share a question_id. Deleting inside the insert loop would remove the first one's row again.
     * Each model's response list must be non-null for getCommonSeprate.
     */
    public void insertToTable(List<FieldSkipPatternModel> questionList,String user_id,String formId,String roleId)
    {
        myDataBase.beginTransactionNonExclusive();

        // field_pattern_id is not supplied, so the key cannot match earlier rows; clear them per question first.
        for (FieldSkipPatternModel model : questionList) {
            // A model without question_id is skipped here but is still inserted below, with a null
            // question_id.
            if (model.question_id != null) {
                myDataBase.delete("field_skip_pattern", "user_id=? AND form_id=? AND role_id=? AND question_id=?",
                        new String[]{user_id, formId, roleId, model.question_id});
            }
        }

        for (FieldSkipPatternModel model:questionList)
        {

            ContentValues contentValues=new ContentValues();
            contentValues.put("user_id",user_id);
            contentValues.put("role_id",roleId);
            contentValues.put("form_id",formId);
            contentValues.put("question_id",model.question_id);
            contentValues.put("question_type",model.question_type);
            // field_pattern_id is never put, so every row written here stores it as null.
            contentValues.put("unknown", model.is_unknown);


            // The list is stored as comma-joined text, which getResponseList splits back when the
            // rule is read.
            contentValues.put("response",getCommonSeprate(model.response));
            contentValues.put("skip_question_id", model.skip_questions);

            contentValues.put("reference_form_id", model.reference_form_id);
            contentValues.put("reference_form_type", model.reference_form_type);

            myDataBase.insertWithOnConflict( "field_skip_pattern",null,
                    contentValues,SQLiteDatabase.CONFLICT_REPLACE);
        }

        // setTransactionSuccessful must come before endTransaction to commit; without it,
        // endTransaction rolls the whole batch of deletes and inserts back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
    }
}
