/*
 * Keeps a stakeholder's answered form questions in one SQLite table, one row per question, each
 * tagged with user, role, language, form, tracking status and location. insertToTable writes a
 * batch of AnswerFormData as rows. The read methods pick rows out by different column combinations
 * and return either all matching answers, the location and form of the first match, or a single
 * answer string. An instance built from a Context fetches the database through DbHelper at the
 * start of each method and closes it at the end; a database passed to the second constructor is
 * used as given and left open. onCreate must run first so the table exists.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.model.StakeholderModel;

/**
 * This is the class where all functionality related to stakeholderViewDetail table is defined
 */

public class StakeholderViewDetailTable {

    /**
     * Every column is VARCHAR with no key, and shared values such as stakeholder_id, form_id and
     * location repeat on each question row.
     */
    private static final String TBL_STAKEHOLDER_VIEW_DETAIL = "CREATE TABLE IF NOT EXISTS stakeholderViewDetail (" +
            " stakeholder_id VARCHAR ," +
            "tracking_form_status VARCHAR ," +
            "user_id VARCHAR ," +
            "form_id VARCHAR , " +
            "lang_id VARCHAR," +
            "location_id VARCHAR , " +
            "role_id VARCHAR , " +
            "location_name VARCHAR , " +
            "question_id VARCHAR ," +
            "question_type VARCHAR ," +
            "question_key VARCHAR ," +
            "question_answer VARCHAR ," +
            "question_title VARCHAR" +
            ")";

    private SQLiteDatabase myDataBase;
    /**
     * Null when constructed with a database; then no method opens or closes the database itself.
     */
    private DbHelper dbHelper;

    /**
     * constructor to get the object of DBHELPER
     *
     * @param context context of activity from where object is created
     */

    public StakeholderViewDetailTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * constructor to get the object of SQLiteDatabase
     *
     * @param myDataBase database to work on
     */

    public StakeholderViewDetailTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    public static void onCreate(SQLiteDatabase myDataBase) {
        myDataBase.execSQL(TBL_STAKEHOLDER_VIEW_DETAIL);
    }

    /**
     * insert stakeholder data to table
     *
     * @best_practice create a list of all objects. Use contentvalues to insert each item in the list
     */

    public void insertToTable(List<AnswerFormData> answerFormDataList,
                              String user_id,
                              String trackingFormSatus,
                              String stakeholder_id,
                              String formId,
                              String locationId,
                              String locationName,
                              String langId,
                              String roleId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The whole batch goes into one transaction that is committed by endTransaction after the
        // loop; an empty list still begins and ends the transaction but writes nothing.
        myDataBase.beginTransactionNonExclusive();

        // For example, three answers for stakeholder "S1" give three rows that share the
        // stakeholder, form, user, role, language and location values and differ only in the
        // question columns.
        for (AnswerFormData answerFormData : answerFormDataList) {

            ContentValues contentValues = new ContentValues();

            contentValues.put("stakeholder_id", stakeholder_id);
            contentValues.put("form_id", formId);
            contentValues.put("tracking_form_status", trackingFormSatus);
            contentValues.put("user_id", user_id);
            contentValues.put("role_id", roleId);
            contentValues.put("lang_id", langId);
            // A null location id or name is stored as "", so reads return an empty string for
            // these columns instead of null.
            if (locationId != null)
                contentValues.put("location_id", locationId);
            else
                contentValues.put("location_id", "");

            if (locationName != null)
                contentValues.put("location_name", locationName);
            else
                contentValues.put("location_name", "");

            contentValues.put("question_id", answerFormData.question_id);
            contentValues.put("question_type", answerFormData.question_type);
            contentValues.put("question_key", answerFormData.question_key);
            contentValues.put("question_answer", answerFormData.question_answer);
            contentValues.put("question_title", answerFormData.question_title);
            // The table declares no constraint for CONFLICT_REPLACE to act on, so inserting the
            // same answers twice leaves both copies; deleteItems removes a stakeholder's rows.
            myDataBase.insertWithOnConflict("stakeholderViewDetail", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Builds one StakeholderModel per matching row, each holding that row's question fields and
     * location; form_id and tracking status are not copied here.
     */
    public List<StakeholderModel> getStakeholderViewDetail(String userId,String stakeHolderId,String langId,String roleId) {

        List<StakeholderModel> stakeholderModels = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The placeholders run user, language, role, stakeholder, unlike the parameter order, and
        // selectionArgs follows the placeholders.
        Cursor cursor = myDataBase.query("stakeholderViewDetail", null, "user_id=? AND lang_id=? AND role_id=? AND stakeholder_id=? ", new String[]{userId,langId,roleId,stakeHolderId}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    StakeholderModel stakeholderModel = new StakeholderModel();
                    AnswerFormData answerFormData = new AnswerFormData();
                    answerFormData.question_answer = cursor.getString(cursor.getColumnIndex("question_answer"));
                    answerFormData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerFormData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    answerFormData.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerFormData.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    stakeholderModel.answerFormData = answerFormData;
                    stakeholderModel.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    stakeholderModel.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    stakeholderModels.add(stakeholderModel);
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return stakeholderModels;
    }

    /**
     * Deletes this user's rows for the stakeholder under the given role across every language and
     * form, because neither language nor form is in the where clause.
     */
    public void deleteItems(String userId, String stakeHolderId,String roleId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("stakeholderViewDetail", "user_id=? AND role_id=? AND stakeholder_id=? ", new String[]{userId,roleId, stakeHolderId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Moves all of this user's rows from the old stakeholder id to the new one, for every role,
     * language and form.
     */
    public void updateStakeHolderId(String oldStakeHolderId, String newStakeHolderId,String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("stakeholder_id", newStakeHolderId);
        myDataBase.update("stakeholderViewDetail", contentValues, "user_id=? AND stakeholder_id=? ", new String[]{userId,oldStakeHolderId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    /**
     * Reads only the first matching row for its location id, location name and form_id, whatever
     * its language; returns null when no row matches or the query fails.
     */
    public StakeholderModel getStakeholderViewDetailByStakeholder(String userId,String roleId,String stakeHolderId) {

        StakeholderModel stakeholderModel = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("stakeholderViewDetail", null, "user_id=? AND role_id=? AND stakeholder_id=? ", new String[]{userId, roleId,stakeHolderId}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    stakeholderModel = new StakeholderModel();
                    stakeholderModel.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    stakeholderModel.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    stakeholderModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return stakeholderModel;
    }

    /**
     * Returns the answer of the first row matching user, question, stakeholder and form, or ""
     * when none matches or the query fails; selectionArgs follows the placeholder order, not the
     * parameter order.
     */
    public String getAnswerByIdStakeHolder(String userId,String questionId,String formId,String stakeHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String answer = "";
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("stakeholderViewDetail", null, "user_id =? AND question_id =? AND stakeholder_id =? AND form_id =? ", new String[]{userId,questionId,stakeHolderId,formId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                answer = cursor.getString(cursor.getColumnIndex("question_answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return answer;
    }

    /**
     * Works like the lookup above but without the form filter, so if the question was answered
     * under several forms, the first row returned wins.
     */
    public String getAnswerByQuestionId(String userId,String questionId,String stakeHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String answer = "";
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("stakeholderViewDetail", null, "user_id =? AND question_id =? AND stakeholder_id =? ", new String[]{userId,questionId,stakeHolderId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                answer = cursor.getString(cursor.getColumnIndex("question_answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return answer;
    }

}
