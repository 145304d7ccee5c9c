/*
 * Stores answer rows for a stakeholder in the pendingStakeHolderDetails SQLite table, and lets
 * callers write a batch of answers, read them back, delete them or move them to a new stakeholder
 * id. The constructor used decides who owns the database. Given a Context, each method opens its
 * own database from the DbHelper singleton and closes it before returning. Given an
 * SQLiteDatabase, the methods use it and leave it open for the caller. onCreate must already have
 * run on the database, since every method touches the table by name.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.AnswerFormData;

public class PendingStakholderDetailsTable {
    /**
     * Set only by the Context constructor; a non-null value is what makes each method open and
     * later close myDataBase itself.
     */
    private DbHelper dbHelper;
    /**
     * Either the caller's database or, in Context mode, replaced on every call with a fresh handle
     * from dbHelper.
     */
    private SQLiteDatabase myDataBase;
    private Context mContext;

    /**
     * _id is the only key, so nothing makes rows unique per stakeholder or question.
     */
    private static final String CREATE_TABLE_PENDING_STAKEHOLDERS_DETAILS =
            "CREATE TABLE IF NOT EXISTS pendingStakeHolderDetails ("
                    + " _id INTEGER PRIMARY KEY AUTOINCREMENT,stakeholder_id VARCHAR "
                    + ",question_id VARCHAR "
                    + ",cluster_name VARCHAR"
                    + ", question_title VARCHAR"
                    + ", question_type VARCHAR"
                    + ", question_key VARCHAR "
                    + ",question_answer VARCHAR)";
    public PendingStakholderDetailsTable(SQLiteDatabase database)
    {
        myDataBase = database;
    }
    public PendingStakholderDetailsTable(Context context)
    {
        dbHelper = DbHelper.getInstanceDC(context);
        mContext = context;
    }

    /**
     * IF NOT EXISTS lets this run again on a database that already has the table without raising
     * an error.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PENDING_STAKEHOLDERS_DETAILS);
    }

    public void insertToTable(List<AnswerFormData> answerFormDataList, String stakeholdeId, String clusterName)
    {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // All rows of the batch commit together; each insert inside the loop joins this
        // transaction.
        myDataBase.beginTransactionNonExclusive();


        // An empty list still opens and commits an empty transaction, inserting nothing.
        for(AnswerFormData answerFormData : answerFormDataList)
        {
            ContentValues cv = new ContentValues();
            cv.put("stakeholder_id",stakeholdeId);
            cv.put("cluster_name",clusterName);
            cv.put("question_id", answerFormData.question_id);
            cv.put("question_key",answerFormData.question_key);
            cv.put("question_answer", answerFormData.question_answer);
            cv.put("question_title", answerFormData.question_title);
            cv.put("question_type",answerFormData.question_type);

            // The values carry no _id, so the REPLACE conflict rule never matches an existing row:
            // every call appends, and inserting the same answers twice stores two copies.
            myDataBase.insertWithOnConflict("pendingStakeHolderDetails", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

        }

        // Marking success before endTransaction is what commits the inserts; without it
        // endTransaction rolls them back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     *  this method is use to delete the records of the given stakeholder.
     * @param stakeHolder_id
     */
    public void deleteItems(String stakeHolder_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Removes every answer row of that stakeholder, whatever its cluster or question.
        myDataBase.delete("pendingStakeHolderDetails", "stakeholder_id=? ",
                new String[] {stakeHolder_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    public List<AnswerFormData> getPendingStakeHoldersDetails(String stakeHolderId)
    {
        Cursor cursor = null;
        AnswerFormData answerFormData = null;
        final List<AnswerFormData> pendingStakeHolders = new ArrayList<AnswerFormData>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            cursor = myDataBase.query("pendingStakeHolderDetails", null,
                    "stakeholder_id=? ",
                    new String[] { stakeHolderId},
                    null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    answerFormData = new AnswerFormData();
                    // stakeholder_id is not copied into the model; only the six answer columns
                    // are.
                    answerFormData.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    answerFormData.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    answerFormData.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    answerFormData.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    answerFormData.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    answerFormData.question_answer = cursor.getString(cursor.getColumnIndex("question_answer"));
                    pendingStakeHolders.add(answerFormData);
                    cursor.moveToNext();
                }

            }

        } catch (Exception e) {
            // Errors are only printed, so a failed query returns an empty or partly filled list
            // instead of throwing.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return pendingStakeHolders;
    }

    /**
     * Replaces the old stakeholder id with the new one.
     * @param oldStakeholderId
     * @param newStakeholderId
     */
    public void updateStakeHolderId(String oldStakeholderId,String newStakeholderId)
    {
        if(dbHelper !=null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("stakeholder_id",newStakeholderId);
        // Rewrites every row carrying the old id; if none match, nothing changes.
        myDataBase.update("pendingStakeHolderDetails",values,"stakeholder_id=? ",new String[]{oldStakeholderId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


}
