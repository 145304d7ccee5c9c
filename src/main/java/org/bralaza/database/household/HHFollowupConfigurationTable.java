/*
 * Stores follow-up configuration rows in the SQLite table hh_followup_configuration and maps them
 * to and from HHFollowUpConfigurationModel. Rows are filtered by user and project. A static
 * onCreate builds the table. An instance either uses a database handle passed in, or asks the
 * DbHelper singleton for one on each call and closes it afterwards. Every read and write goes
 * through the shared myDataBase field. Readers return a possibly empty list, a single model or
 * null; inserters wrap their inserts in a transaction and return the result of the last insert.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.household.HHFollowUpConfigurationModel;

public class HHFollowupConfigurationTable {

    /**
     * record_id is the only constrained column, and every other column is VARCHAR except
     * event_type, which is INTEGER. So rows are not deduplicated on user, project, form or any
     * other value.
     */
    private static final String CREATE_TABLE_FOLLOW_CONFIGURATION = "CREATE TABLE IF NOT EXISTS hh_followup_configuration "
            + "( record_id INTEGER PRIMARY KEY AUTOINCREMENT"
            + " ,form_id VARCHAR"
            + " ,user_id VARCHAR"
            + " ,project_id VARCHAR"
            + " ,followup_setting_type VARCHAR"
            + " ,interval_type VARCHAR"
            + " ,allowed_days VARCHAR"
            + " ,custom_days VARCHAR"
            + " ,event_type INTEGER"
            + " ,nooffollowup VARCHAR"
            + " ,skip_form_id VARCHAR"
            + " ,question_id VARCHAR"
            + " ,nearest_day_calculation VARCHAR"
            + " ,minimum_days_for_nearest_cal VARCHAR"
            + " ,form_startdate VARCHAR"
            + " ,hierarchy VARCHAR"
            + " ,form_type VARCHAR"
            + " ,skip_form VARCHAR"
            + " ,form_name VARCHAR"
            + " ,form_question_type VARCHAR"
            + " ,created_date VARCHAR" + " )";

    /**
     * Handle used by every method; each call replaces it from dbHelper when one exists, otherwise
     * it stays the one given to the constructor.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Null when the instance was built from a raw SQLiteDatabase; each method checks it to decide
     * whether to open and close the database itself.
     */
    private DbHelper dbHelper;
    private Context context;

    /**
     * Takes handles from the DbHelper singleton, so each method asks the helper for a handle and
     * closes it before returning.
     */
    public HHFollowupConfigurationTable(Context context)
    {
        dbHelper = DbHelper.getInstanceDC(context);
        this.context = context;
    }

    /**
     * Uses the caller's database as is; dbHelper stays null, so no method here closes the handle
     * and the caller must keep it open across calls.
     */
    public HHFollowupConfigurationTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Needs only a database handle, so it can run without an instance; IF NOT EXISTS makes
     * repeated calls leave an existing table and its rows alone.
     */
    public static void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_TABLE_FOLLOW_CONFIGURATION);
    }

    /* Deletes all rows of the given project */
    public void deleteAll(String project_id){
        if(dbHelper != null){
            // A writable handle is required for delete.
            myDataBase = dbHelper.getWritableDatabase();
        }
        // delete returns the number of rows removed, 0 when the project has none; rows of every
        // user in that project are removed, since only project_id is matched.
        long status = myDataBase.delete("hh_followup_configuration",
                "project_id" + "=? ",new String[]{project_id});
        // The count is only logged; callers get no result from this method.
        Log.e("Deleted follow Config..",""+status);
        // Closed only when this instance opened the handle through the helper.
        if(dbHelper != null){
            myDataBase.close();
        }
    }

    /**
     * Returns one model per row for the user and project, in whatever order SQLite yields them,
     * since no ORDER BY is given. An empty list means no match. An exception is printed and
     * swallowed, so the list may hold only the rows read before it.
     */
    public List<HHFollowUpConfigurationModel> getAllFollowUpConfigurationData(String userId,String projectId){
        List<HHFollowUpConfigurationModel> followUpFormList = new ArrayList<>();
        Cursor c = null;
        if(dbHelper != null){
            myDataBase = dbHelper.getReadableDatabase();
        }
        try{
            // Passing null for the columns selects all of them, and the user and project values
            // are bound as arguments rather than joined into the SQL text.
            c = myDataBase.query("hh_followup_configuration", null, "user_id" + "=? AND "+ "project_id"+ "=? ",
                    new String[]{userId,projectId}, null, null, null,null);
            if (c != null && c.moveToFirst())
            {
                // moveToFirst already placed the cursor on row one, so the loop reads a row and
                // then advances until it passes the last row.
                while (!c.isAfterLast()) {
                    HHFollowUpConfigurationModel model = new HHFollowUpConfigurationModel();
                    model.form_id = c.getString(c.getColumnIndex("form_id"));
                    model.followup_setting_type= c.getString(c.getColumnIndex("followup_setting_type"));
                    model.interval_type= c.getString(c.getColumnIndex("interval_type"));
                    model.allowed_days= c.getString(c.getColumnIndex("allowed_days"));
                    model.custom_days= c.getString(c.getColumnIndex("custom_days"));
                    model.nooffollowup= c.getString(c.getColumnIndex("nooffollowup"));
                    model.skip_form_id = c.getString(c.getColumnIndex("skip_form_id"));
                    model.question_id = c.getString(c.getColumnIndex("question_id"));
                    // The form_startdate column feeds the model's start_date field, matching how
                    // the inserters write it.
                    model.start_date = c.getString(c.getColumnIndex("form_startdate"));
                    model.hierarchy = c.getString(c.getColumnIndex("hierarchy"));
                    // The skip_form column is read into start_form_type, and the inserters write
                    // skip_form from that same field, so the value round-trips.
                    model.start_form_type = c.getString(c.getColumnIndex("skip_form"));
                    model.form_type = c.getString(c.getColumnIndex("form_type"));
                    model.created_date= c.getString(c.getColumnIndex("created_date"));
                    model.nearest_day_calculation = c.getString(c.getColumnIndex("nearest_day_calculation"));
                    model.minimum_days_for_nearest_cal= c.getString(c.getColumnIndex("minimum_days_for_nearest_cal"));
                    model.form_name= c.getString(c.getColumnIndex("form_name"));
                    // event_type is the only INTEGER column and is read with getInt; all other
                    // fields are read as strings.
                    model.event_type= c.getInt(c.getColumnIndex("event_type"));
                    model.form_question_type= c.getString(c.getColumnIndex("form_question_type"));
                    followUpFormList.add(model);
                    c.moveToNext();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(c != null)
            {
                c.close();
            }
            if(dbHelper != null){
                myDataBase.close();
            }
        }
        return followUpFormList;
    }

    /**
     * Looks up rows whose skip_form equals the literal "Consent Form", the value the inserters
     * take from model.start_form_type. Only the first match becomes a model; null means no match
     * or a caught exception.
     */
    public HHFollowUpConfigurationModel getFollowUpConfigurationConsentData(String userId,String projectId){
        Cursor c = null;
        HHFollowUpConfigurationModel model = null;
        if(dbHelper != null){
            myDataBase = dbHelper.getReadableDatabase();
        }
        try{
            // With several matches, for example two consent rows for the same user and project,
            // only the first row the cursor returns is read and the rest are ignored.
            c = myDataBase.query("hh_followup_configuration", null, "user_id" + "=? AND "+ "project_id"+ "=? AND "+"skip_form"+"=? ",
                    new String[]{userId,projectId, "Consent Form"}, null, null, null,null);
            if (c != null && c.moveToFirst())
            {
                model = new HHFollowUpConfigurationModel();
                model.form_id = c.getString(c.getColumnIndex("form_id"));
                model.followup_setting_type= c.getString(c.getColumnIndex("followup_setting_type"));
                model.interval_type= c.getString(c.getColumnIndex("interval_type"));
                model.allowed_days= c.getString(c.getColumnIndex("allowed_days"));
                model.custom_days= c.getString(c.getColumnIndex("custom_days"));
                model.nooffollowup= c.getString(c.getColumnIndex("nooffollowup"));
                model.skip_form_id = c.getString(c.getColumnIndex("skip_form_id"));
                model.question_id = c.getString(c.getColumnIndex("question_id"));
                model.start_date = c.getString(c.getColumnIndex("form_startdate"));
                model.hierarchy = c.getString(c.getColumnIndex("hierarchy"));
                model.start_form_type = c.getString(c.getColumnIndex("skip_form"));
                model.form_type = c.getString(c.getColumnIndex("form_type"));
                model.created_date= c.getString(c.getColumnIndex("created_date"));
                model.nearest_day_calculation = c.getString(c.getColumnIndex("nearest_day_calculation"));
                model.minimum_days_for_nearest_cal= c.getString(c.getColumnIndex("minimum_days_for_nearest_cal"));
                model.form_name= c.getString(c.getColumnIndex("form_name"));
                model.event_type= c.getInt(c.getColumnIndex("event_type"));
                model.form_question_type= c.getString(c.getColumnIndex("form_question_type"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(c != null)
            {
                c.close();
            }
            if(dbHelper != null){
                myDataBase.close();
            }
        }
        return model;
    }


    /**
     * Returns the first row matching user, project and form_id, or null when none matches or
     * reading throws. form_id is not unique in the schema, so with duplicates SQLite's order
     * decides which row is returned.
     */
    public HHFollowUpConfigurationModel getFollowUpConfigurationData(String userId,String projectId,String form_id){
        Cursor c = null;
        HHFollowUpConfigurationModel model = null;
        if(dbHelper != null){
            myDataBase = dbHelper.getReadableDatabase();
        }
        try{
            c = myDataBase.query("hh_followup_configuration", null, "user_id" + "=? AND "+ "project_id"+ "=? AND "+"form_id"+"=? ",
                    new String[]{userId,projectId, form_id}, null, null, null,null);
            if (c != null && c.moveToFirst())
            {
                model = new HHFollowUpConfigurationModel();
                model.form_id = c.getString(c.getColumnIndex("form_id"));
                model.followup_setting_type= c.getString(c.getColumnIndex("followup_setting_type"));
                model.interval_type= c.getString(c.getColumnIndex("interval_type"));
                model.allowed_days= c.getString(c.getColumnIndex("allowed_days"));
                model.custom_days= c.getString(c.getColumnIndex("custom_days"));
                model.nooffollowup= c.getString(c.getColumnIndex("nooffollowup"));
                model.skip_form_id = c.getString(c.getColumnIndex("skip_form_id"));
                model.question_id = c.getString(c.getColumnIndex("question_id"));
                model.start_date = c.getString(c.getColumnIndex("form_startdate"));
                model.hierarchy = c.getString(c.getColumnIndex("hierarchy"));
                model.start_form_type = c.getString(c.getColumnIndex("skip_form"));
                model.form_type = c.getString(c.getColumnIndex("form_type"));
                model.created_date= c.getString(c.getColumnIndex("created_date"));
                model.nearest_day_calculation = c.getString(c.getColumnIndex("nearest_day_calculation"));
                model.minimum_days_for_nearest_cal= c.getString(c.getColumnIndex("minimum_days_for_nearest_cal"));
                model.form_name= c.getString(c.getColumnIndex("form_name"));
                model.event_type= c.getInt(c.getColumnIndex("event_type"));
                model.form_question_type= c.getString(c.getColumnIndex("form_question_type"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(c != null)
            {
                c.close();
            }
            if(dbHelper != null){
                myDataBase.close();
            }
        }
        return model;
    }


    /**
     * Matches on the skip_form_id column, so the returned model is a row whose skip_form_id equals
     * the argument; its form_id field can hold a different value.
     */
    public HHFollowUpConfigurationModel getFollowUpConfigurationDataByFormId(String userId,String projectId,String skip_form_id){
        Cursor c = null;
        HHFollowUpConfigurationModel model = null;
        if(dbHelper != null){
            myDataBase = dbHelper.getReadableDatabase();
        }
        try{
            c = myDataBase.query("hh_followup_configuration", null, "user_id" + "=? AND "+ "project_id"+ "=? AND "+"skip_form_id"+"=? ",
                    new String[]{userId,projectId, skip_form_id}, null, null, null,null);
            if (c != null && c.moveToFirst())
            {
                model = new HHFollowUpConfigurationModel();
                model.form_id = c.getString(c.getColumnIndex("form_id"));
                model.followup_setting_type= c.getString(c.getColumnIndex("followup_setting_type"));
                model.interval_type= c.getString(c.getColumnIndex("interval_type"));
                model.allowed_days= c.getString(c.getColumnIndex("allowed_days"));
                model.custom_days= c.getString(c.getColumnIndex("custom_days"));
                model.nooffollowup= c.getString(c.getColumnIndex("nooffollowup"));
                model.skip_form_id = c.getString(c.getColumnIndex("skip_form_id"));
                model.question_id = c.getString(c.getColumnIndex("question_id"));
                model.start_date = c.getString(c.getColumnIndex("form_startdate"));
                model.hierarchy = c.getString(c.getColumnIndex("hierarchy"));
                model.start_form_type = c.getString(c.getColumnIndex("skip_form"));
                model.form_type = c.getString(c.getColumnIndex("form_type"));
                model.created_date= c.getString(c.getColumnIndex("created_date"));
                model.nearest_day_calculation = c.getString(c.getColumnIndex("nearest_day_calculation"));
                model.minimum_days_for_nearest_cal= c.getString(c.getColumnIndex("minimum_days_for_nearest_cal"));
                model.form_name= c.getString(c.getColumnIndex("form_name"));
                model.event_type= c.getInt(c.getColumnIndex("event_type"));
                model.form_question_type= c.getString(c.getColumnIndex("form_question_type"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(c != null)
            {
                c.close();
            }
            if(dbHelper != null){
                myDataBase.close();
            }
        }
        return model;
    }

    /**
     * Returns the last row matching user, project and hierarchy; with no ORDER BY, "last" follows
     * the order SQLite returns. No try block is used here, so an exception from the query or a
     * column read reaches the caller.
     */
    public HHFollowUpConfigurationModel getFollowUpConfigurationDataBySubject(String userId,String projectId,String hierarchy){
        HHFollowUpConfigurationModel model = null;
        if(dbHelper != null){
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor c = myDataBase.query("hh_followup_configuration", null, "user_id" + "=? AND "+ "project_id"+ "=? AND "+"hierarchy"+"=? ",
                    new String[]{userId,projectId, hierarchy}, null, null, null,null);
            // moveToLast returns false on an empty cursor, leaving model null.
            if (c != null && c.moveToLast())
            {
                model = new HHFollowUpConfigurationModel();
                model.form_id = c.getString(c.getColumnIndex("form_id"));
                model.followup_setting_type= c.getString(c.getColumnIndex("followup_setting_type"));
                model.interval_type= c.getString(c.getColumnIndex("interval_type"));
                model.allowed_days= c.getString(c.getColumnIndex("allowed_days"));
                model.custom_days= c.getString(c.getColumnIndex("custom_days"));
                model.nooffollowup= c.getString(c.getColumnIndex("nooffollowup"));
                model.skip_form_id = c.getString(c.getColumnIndex("skip_form_id"));
                model.question_id = c.getString(c.getColumnIndex("question_id"));
                model.start_date = c.getString(c.getColumnIndex("form_startdate"));
                model.hierarchy = c.getString(c.getColumnIndex("hierarchy"));
                model.start_form_type = c.getString(c.getColumnIndex("skip_form"));
                model.form_type = c.getString(c.getColumnIndex("form_type"));
                // The same column-to-field mapping as the other readers, including start_date from
                // form_startdate and start_form_type from skip_form.
                model.nearest_day_calculation = c.getString(c.getColumnIndex("nearest_day_calculation"));
                model.minimum_days_for_nearest_cal= c.getString(c.getColumnIndex("minimum_days_for_nearest_cal"));
                model.event_type= c.getInt(c.getColumnIndex("event_type"));
                model.created_date= c.getString(c.getColumnIndex("created_date"));
                model.form_name= c.getString(c.getColumnIndex("form_name"));
                model.form_question_type= c.getString(c.getColumnIndex("form_question_type"));
            }
        // The cursor is closed here, whether or not a row was found.
        if(c != null){
            c.close();
        }
        if(dbHelper != null){
            myDataBase.close();
        }
        return model;
    }

    /*
    * Returns the form ids configured for the user and project
     */
    public List<String> getFollowUpConfigurationFormIdBySubject(String userId,String projectId){
        // Collects one form_id per matching row, keeping duplicates and cursor order, and stays
        // empty when nothing matches; no hierarchy value is used in the filter.
        List<String> model = new ArrayList<>();
        if(dbHelper != null){
            myDataBase = dbHelper.getReadableDatabase();
        }

        Cursor c = myDataBase.query("hh_followup_configuration", null, "user_id" + "=? AND "+ "project_id"+ "=? ",
                new String[]{userId,projectId}, null, null, null,null);
        if (c != null && c.moveToFirst())
        {
            while (!c.isAfterLast()) {
                model.add(c.getString(c.getColumnIndex("form_id")));
                c.moveToNext();
            }
        }
        if(c != null){
            c.close();
        }
        if(dbHelper != null){
            myDataBase.close();
        }
        return model;
    }

    /**
     * Writes every model in one transaction, with user_id and project_id taken from the arguments
     * rather than the model. The return value is the last insert's result only: its row id, or -1
     * when the list is empty or that last insert was ignored. data must not be null.
     */
    public long insertIntoTable(List<HHFollowUpConfigurationModel> data,String UserID,String ProjectId){
        long status = -1;
        if(dbHelper != null){
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Non-exclusive mode lets other connections keep reading under write-ahead logging, and a
        // single commit covers the whole batch instead of one per row.
        myDataBase.beginTransactionNonExclusive();
        for(HHFollowUpConfigurationModel model : data) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("form_id", model.form_id);
            // All rows of one call share these two values, so a mixed list cannot be spread across
            // users or projects.
            initialValues.put("user_id", UserID);
            initialValues.put("project_id", ProjectId);
            initialValues.put("followup_setting_type", model.followup_setting_type);
            initialValues.put("interval_type", model.interval_type);
            initialValues.put("allowed_days", model.allowed_days);
            initialValues.put("custom_days", model.custom_days);
            initialValues.put("event_type", model.event_type);
            initialValues.put("nooffollowup", model.nooffollowup);
            initialValues.put("skip_form_id", model.skip_form_id);
            initialValues.put("question_id", model.question_id);
            initialValues.put("form_startdate", model.start_date);
            initialValues.put("hierarchy", model.hierarchy);
            initialValues.put("form_type", model.form_type);
            initialValues.put("nearest_day_calculation", model.nearest_day_calculation);
            initialValues.put("minimum_days_for_nearest_cal", model.minimum_days_for_nearest_cal);
            // ContentValues keeps one value per key, so this second form_type put leaves the same
            // single value in the row.
            initialValues.put("form_type", model.form_type);
            initialValues.put("skip_form", model.start_form_type);
            initialValues.put("created_date", model.created_date);
            initialValues.put("form_name", model.form_name);
            initialValues.put("form_question_type", model.form_question_type);
            // CONFLICT_IGNORE makes the call return -1 for a row a constraint would reject.
            // record_id is left to AUTOINCREMENT and nothing else in the schema is unique, so
            // repeated models are added as new rows.
            status = myDataBase.insertWithOnConflict("hh_followup_configuration", null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // Marking success before endTransaction commits all rows together; without it
        // endTransaction would roll the whole batch back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if(dbHelper != null){
            myDataBase.close();
        }
        return status;
    }

    /**
     * Same column mapping as the list version, applied to one model in its own transaction;
     * returns the new row id, or -1 if the insert was ignored.
     */
    public long insertIntoTable(HHFollowUpConfigurationModel data,String UserID,String ProjectId){
        long status = -1;
        if(dbHelper != null){
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();

        ContentValues initialValues = new ContentValues();
        initialValues.put("form_id", data.form_id);
        initialValues.put("user_id", UserID);
        initialValues.put("project_id", ProjectId);
        initialValues.put("followup_setting_type", data.followup_setting_type);
        initialValues.put("interval_type", data.interval_type);
        initialValues.put("allowed_days", data.allowed_days);
        initialValues.put("custom_days", data.custom_days);
        initialValues.put("event_type", data.event_type);
        initialValues.put("nooffollowup", data.nooffollowup);
        initialValues.put("skip_form_id", data.skip_form_id);
        initialValues.put("question_id", data.question_id);
        initialValues.put("form_startdate", data.start_date);
        initialValues.put("hierarchy", data.hierarchy);
        initialValues.put("form_type", data.form_type);
        initialValues.put("nearest_day_calculation", data.nearest_day_calculation);
        initialValues.put("minimum_days_for_nearest_cal", data.minimum_days_for_nearest_cal);
        initialValues.put("form_type", data.form_type);
        initialValues.put("skip_form", data.start_form_type);
        initialValues.put("created_date", data.created_date);
        initialValues.put("form_name", data.form_name);
        initialValues.put("form_question_type", data.form_question_type);
        status = myDataBase.insertWithOnConflict("hh_followup_configuration", null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
        // Commits the single insert; a handle passed to the constructor must not already be inside
        // a transaction the caller expects to control alone, because this one nests into it.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Closed only for helper-owned handles, as in the other methods.
        if(dbHelper != null){
            myDataBase.close();
        }
        return status;
    }


}
