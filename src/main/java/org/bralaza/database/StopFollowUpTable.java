/*
 * Stores and reads stop-follow-up rows in the SQLite table stopFollowUp and returns them as
 * FollowStopModel objects; each row holds user, subject, stakeholder and form ids plus project,
 * activity, reference form, sync flag and creation date. Every method works in one of two modes.
 * Built from a Context, a method opens its own handle from DbHelper and closes it before
 * returning. Built from a SQLiteDatabase, it uses that handle and leaves it open for its owner.
 * Callers write is_synced when inserting, getFollowUpFormSettingByUserId lists rows whose flag is
 * "0", updateSyncStatus sets it to "1", and the two id-changing updates set it back to "0".
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FollowStopModel;

public class StopFollowUpTable
{

    /**
     * Null when the SQLiteDatabase constructor is used; every method tests it to decide whether to
     * open, and later close, a handle of its own.
     */
    private DbHelper dbHelper;
    /**
     * Holds either the handle given by the caller or the one most recently opened from dbHelper,
     * which each method overwrites at its start in Context mode.
     */
    private SQLiteDatabase myDatabase;
    private Context context;

    /**
     * Every column except the key is VARCHAR, so ids, dates and the sync flag are stored and
     * compared as text. record_id is the only key and nothing makes the other columns unique, so
     * the same id combination can be stored more than once.
     */
    public static String CREATE_TABLE_STOP_FOLLOWUP =
            "CREATE TABLE IF NOT EXISTS stopFollowUp ( " +
                    "record_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                    ",project_id VARCHAR " +
                    ",activity_id VARCHAR " +
                    ",subject_id VARCHAR " +
                    ",reference_form_id VARCHAR " +
                    ",user_id VARCHAR " +
                    ",form_id VARCHAR " +
                    ",is_synced VARCHAR " +
                    ",stakeholder_id VARCHAR " +
                    ",created_date VARCHAR " +
                    ")";

    public StopFollowUpTable(Context context)
    {
        // Context mode: dbHelper is set and myDatabase stays null until a method opens it.
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public StopFollowUpTable(SQLiteDatabase myDatabase)
    {
        // Database mode: dbHelper stays null, so no method here opens or closes a handle and the
        // caller keeps ownership of this one.
        this.myDatabase = myDatabase;
    }

    /**
     * Static, so it needs only a handle and no instance; IF NOT EXISTS makes repeating it
     * harmless.
     */
    public static void onCreate(SQLiteDatabase myDatabase)
    {
        myDatabase.execSQL(CREATE_TABLE_STOP_FOLLOWUP);
    }

    /**
     * Removes every row of the user and subject pair whatever its stakeholder or form, and logs
     * the number of deleted rows at error level.
     */
    public void deletAll(String userId, String subjectId)
    {
        if(dbHelper!=null)
            myDatabase=dbHelper.getWritableDatabase();
        long l = myDatabase.delete("stopFollowUp", "user_id=? AND subject_id=?",
                new String[]{userId,subjectId});
        Log.e("Deleted Stop Followup: ", l + "");

        // Only a handle opened above is closed; one supplied to the constructor stays open.
        if(dbHelper!=null)
            myDatabase.close();
    }

    /**
     * Removes the rows matching all four ids; the array follows the placeholder order, so
     * stakholderId binds stakeholder_id and formID binds form_id.
     */
    public void delete(String userId, String subjectId, String stakholderId, String formID)
    {
        if(dbHelper!=null)
            myDatabase=dbHelper.getWritableDatabase();
        myDatabase.delete("stopFollowUp", "user_id=? AND subject_id=? AND stakeholder_id=? AND form_id=?",
                new String[]{userId, subjectId, stakholderId, formID});

        if(dbHelper!=null)
            myDatabase.close();
    }


    /**
     * Returns the last row the query yields for the five ids, or null when none match; is_synced,
     * project_id and activity_id are not copied into the model.
     */
    public FollowStopModel getFollowUpFormSetting(String uSerId, String projectId,
                                                               String activityId, String subJectId,
                                                               String stakeHolderId)
    {
        if(dbHelper!=null)
            myDatabase=dbHelper.getWritableDatabase();
        FollowStopModel followUpFormModel = null;
        Cursor c = myDatabase.query("stopFollowUp", null, "user_id =? AND project_id =? AND activity_id =? " +
                        "AND subject_id =? AND stakeholder_id =? ",
                new String[]{uSerId,projectId,activityId,subJectId,stakeHolderId}, null, null, null, null);

        // With no ORDER BY the query fixes no order, so among duplicates the model is built from
        // whichever row SQLite returns last.
        if (c != null && c.moveToLast())
        {
            followUpFormModel = new FollowStopModel();
            followUpFormModel.subject_id = c.getString(c.getColumnIndex("subject_id"));
            followUpFormModel.form_id = c.getString(c.getColumnIndex("form_id"));
            followUpFormModel.user_id = c.getString(c.getColumnIndex("user_id"));
            followUpFormModel.stakeholder_id = c.getString(c.getColumnIndex("stakeholder_id"));
            followUpFormModel.reference_form_id = c.getString(c.getColumnIndex("reference_form_id"));
            followUpFormModel.created_on = c.getString(c.getColumnIndex("created_date"));
        }
        // The cursor is closed before the handle it reads from.
        if (c != null)
            c.close();

        if(dbHelper!=null)
            myDatabase.close();

        return followUpFormModel;
    }

    /**
     * Lists every row of the user whose is_synced is the text "0", which covers rows inserted that
     * way or reset by the update methods; returns an empty list, not null, when none match.
     */
    public List<FollowStopModel> getFollowUpFormSettingByUserId(String userID)
    {
        if(dbHelper!=null)
            myDatabase=dbHelper.getReadableDatabase();
        List<FollowStopModel> arrays = new ArrayList<>();
        Cursor c = myDatabase.query("stopFollowUp", null, "user_id =? AND is_synced =? ",
                new String[]{userID,"0"}, null, null, null, null);

        if (c != null && c.moveToFirst())
        {
            // Walks from the first row until past the last, adding one model per row.
            while (!c.isAfterLast())
            {
                FollowStopModel followUpFormModel = new FollowStopModel();
                followUpFormModel = new FollowStopModel();
                followUpFormModel.subject_id = c.getString(c.getColumnIndex("subject_id"));
                followUpFormModel.form_id = c.getString(c.getColumnIndex("form_id"));
                followUpFormModel.user_id = c.getString(c.getColumnIndex("user_id"));
                followUpFormModel.stakeholder_id = c.getString(c.getColumnIndex("stakeholder_id"));
                followUpFormModel.reference_form_id = c.getString(c.getColumnIndex("reference_form_id"));
                followUpFormModel.created_on = c.getString(c.getColumnIndex("created_date"));
                arrays.add(followUpFormModel);
                c.moveToNext();
            }
        }
        if (c != null)
            c.close();

        if(dbHelper!=null)
            myDatabase.close();
        return arrays;
    }

    /**
     * Same lookup as getFollowUpFormSetting but keyed on user, subject, form and stakeholder. Any
     * exception from the query or the column reads is printed and swallowed, so the result is
     * null, a partly filled model or a full one.
     */
    public FollowStopModel getStopFollowUp(String uSerId, String subJectId, String stakeHolderId, String formId)
    {
        if(dbHelper!=null)
            myDatabase=dbHelper.getWritableDatabase();
        FollowStopModel followUpFormModel = null;
        Cursor c = null;
        try
        {

            // formId is placed before stakeHolderId in the array to match the placeholder order
            // rather than the parameter order.
            c = myDatabase.query("stopFollowUp", null, "user_id =? AND subject_id =? AND " +
                            "form_id =? AND stakeholder_id =? ",
                    new String[]{uSerId, subJectId,formId,stakeHolderId}, null, null, null, null);

            if (c != null && c.moveToLast())
            {
                followUpFormModel = new FollowStopModel();
                followUpFormModel.subject_id = c.getString(c.getColumnIndex("subject_id"));
                followUpFormModel.form_id = c.getString(c.getColumnIndex("form_id"));
                followUpFormModel.user_id = c.getString(c.getColumnIndex("user_id"));
                followUpFormModel.stakeholder_id = c.getString(c.getColumnIndex("stakeholder_id"));
                followUpFormModel.reference_form_id = c.getString(c.getColumnIndex("reference_form_id"));
                followUpFormModel.created_on = c.getString(c.getColumnIndex("created_date"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The finally block releases the cursor and, in Context mode, the handle, even when
            // the query throws.
            if (c != null)
                c.close();

            if(dbHelper!=null)
                myDatabase.close();
        }

        return followUpFormModel;
    }

    /**
     * Narrows getStopFollowUp by reference_form_id as well and returns the last matching row, or
     * null.
     */
    public FollowStopModel getStopFollowUpbyReferId(String uSerId, String subJectId,
                                                    String stakeHolderId, String formId, String referFormId)
    {
        if(dbHelper!=null)
            myDatabase=dbHelper.getWritableDatabase();
        FollowStopModel followUpFormModel = null;
        Cursor c = null;
        try
        {

            // referFormId sits fourth in the array so that it binds reference_form_id.
            c = myDatabase.query("stopFollowUp", null, "user_id =? AND subject_id =? AND " +
                            "form_id =? AND reference_form_id =? AND stakeholder_id =? ",
                    new String[]{uSerId, subJectId,formId,referFormId,stakeHolderId}, null, null, null, null);

            if (c != null && c.moveToLast())
            {
                followUpFormModel = new FollowStopModel();
                followUpFormModel.subject_id = c.getString(c.getColumnIndex("subject_id"));
                followUpFormModel.form_id = c.getString(c.getColumnIndex("form_id"));
                followUpFormModel.user_id = c.getString(c.getColumnIndex("user_id"));
                followUpFormModel.stakeholder_id = c.getString(c.getColumnIndex("stakeholder_id"));
                followUpFormModel.reference_form_id = c.getString(c.getColumnIndex("reference_form_id"));
                followUpFormModel.created_on = c.getString(c.getColumnIndex("created_date"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null)
                c.close();

            if(dbHelper!=null)
                myDatabase.close();
        }

        return followUpFormModel;
    }

    /**
     * Inserts one row per list item in one transaction. User, project, activity, subject and sync
     * flag come from the arguments, and form, reference form, stakeholder and date come from each
     * item. An empty list commits an empty transaction. The only key is the auto-increment
     * record_id, so CONFLICT_IGNORE finds nothing to skip and each call adds new rows even for
     * combinations already stored.
     */
    public void insertTable(List<FollowStopModel> list, String userId, String projectId,
                            String activityId, String subjectId, String is_synced)
    {
        if(dbHelper!=null)
            myDatabase=dbHelper.getWritableDatabase();

        // Grouping the inserts commits them together; unless setTransactionSuccessful runs before
        // endTransaction, every insert is rolled back.
        myDatabase.beginTransactionNonExclusive();
        for (FollowStopModel subjVol : list)
        {
            ContentValues cv = new ContentValues();
            cv.put("user_id", userId);
            cv.put("project_id", projectId);
            cv.put("activity_id", activityId);
            cv.put("subject_id", subjectId);
            cv.put("form_id", subjVol.form_id);
            cv.put("reference_form_id", subjVol.reference_form_id);
            cv.put("stakeholder_id",subjVol.stakeholder_id);
            cv.put("is_synced", is_synced);
            cv.put("created_date", subjVol.created_on);
            myDatabase.insertWithOnConflict("stopFollowUp", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }

        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();

        if(dbHelper!=null)
            myDatabase.close();
    }

    /**
     * Inserts a single row in the same layout as insertTable, storing s as is_synced.
     */
    public void insertTableSingle(FollowStopModel followStopModel,String user_id,
                                  String project_id,String activity_id,
                                  String subject_id, String s)
    {
        if (dbHelper != null)
            myDatabase = dbHelper.getWritableDatabase();
        myDatabase.beginTransactionNonExclusive();

        ContentValues cv = new ContentValues();
        cv.put("user_id", user_id);
        cv.put("form_id", followStopModel.form_id);
        cv.put("reference_form_id", followStopModel.reference_form_id);
        cv.put("project_id", project_id);
        cv.put("activity_id", activity_id);
        cv.put("subject_id", subject_id);
        cv.put("stakeholder_id", followStopModel.stakeholder_id);
        cv.put("is_synced", s);
        cv.put("created_date", followStopModel.created_on);
        // insertWithOnConflict returns the new row id, or -1 on failure. The log appends it to the
        // stakeholder id with no separator, so stakeholder "12" and row 5 print as "125".
        long rowno =	myDatabase.insertWithOnConflict("stopFollowUp", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        Log.e("stopFollowUp:", followStopModel.stakeholder_id+rowno);
        myDatabase.setTransactionSuccessful();
        myDatabase.endTransaction();

        if (dbHelper != null)
            myDatabase.close();

    }
    /**
     * Reports whether at least one row matches user, subject, form and stakeholder, using getCount
     * on a full-row cursor; an exception while counting is printed and yields false.
     */
    public boolean isStopFollowUp(String user_id, String subjectId, String stakeholderId, String mFormId)
    {
        if(dbHelper!=null)
            myDatabase=dbHelper.getReadableDatabase();
        boolean flag = false;
        // mFormId binds form_id and stakeholderId binds stakeholder_id, following the placeholder
        // order.
        Cursor count = myDatabase.query("stopFollowUp", null, "user_id =? AND subject_id =? " +
                        "AND form_id =? AND stakeholder_id =? ",
                new String[]{user_id, subjectId,mFormId,stakeholderId}, null, null, null, null);
        try
        {
            if (count != null 	&& count.getCount() > 0)
                flag = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (count != null)
                count.close();

            if(dbHelper!=null)
                myDatabase.close();
        }
        return flag;
    }

    /**
     * Sets reference_form_id on every row of the user and stakeholder, whatever the subject or
     * form. It also resets is_synced to "0", so those rows are listed again by
     * getFollowUpFormSettingByUserId.
     */
    public void updateReferenceFormId(String referID, String stakeHolderId, String userId){

        if(dbHelper!=null)
            myDatabase=dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("reference_form_id",referID);
        cv.put("is_synced","0");
        myDatabase.update("stopFollowUp",cv,"user_id=? AND stakeholder_id=? ",new String[]{userId,stakeHolderId});

        if(dbHelper!=null)
            myDatabase.close();
    }

    /**
     * Moves every row of the user from the old stakeholder id to the new one and marks those rows
     * "0". If the new id already has rows, the two sets merge, because nothing in the table keeps
     * them apart.
     */
    public void updateStakeHolderId(String oldStakeholderID, String newStakeholderId, String userId){

        if(dbHelper!=null)
            myDatabase=dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("stakeholder_id",newStakeholderId);
        cv.put("is_synced","0");
        myDatabase.update("stopFollowUp",cv,"user_id=? AND stakeholder_id=? ",new String[]{userId,oldStakeholderID});

        if(dbHelper!=null)
            myDatabase.close();
    }

    /**
     * Sets is_synced to "1" for the user, form and stakeholder across all subjects, which drops
     * those rows from getFollowUpFormSettingByUserId.
     */
    public void updateSyncStatus( String stakeholderID,String form_id,String userId){
        if(dbHelper!=null)
            myDatabase=dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_synced","1");
        // The array is ordered userId, form_id, stakeholderID to match the placeholders, not the
        // parameter order.
        myDatabase.update("stopFollowUp",cv,"user_id=? AND form_id=? AND stakeholder_id=? ",
                new String[]{userId,form_id,stakeholderID});

        if(dbHelper!=null)
            myDatabase.close();
    }

}
