/*
 * Stores household follow-up form definitions in the SQLite table hh_followup_form and maps its
 * rows to FormDetailModel or FormListModel objects. An instance works either on a database handed
 * in by the caller or on handles it takes from DbHelper. deleteFromTable, insertToTable and the
 * form-id lookup open and close their own handle when built from a Context. The hierarchy lookup
 * and both getFormList overloads query whatever handle myDataBase holds and never open or close
 * it. The table has to exist, via onCreate, before any query or insert, since every statement
 * names it directly.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.FormDetailModel;
import org.bralaza.model.household.HHFollowUpFormModel;
import org.bralaza.serviceModel.FormListModel;

/**
 * Table class for maintaining HH_Follow Up  List Information
 */
public class HHFollowUpFormListTable {
    /**
     * form_id alone is the primary key, so one form id can occupy only one row across all users,
     * projects and roles. skip_form is never written by this class and keeps its default of 0.
     * isTransfer is NOT NULL, so every insert has to supply some value for it.
     */
    private static final String CREATE_TABLE_FOLLOW_FORMS = "CREATE TABLE IF NOT EXISTS hh_followup_form ( " +
            "form_id VARCHAR PRIMARY KEY," +
            "form_name VARCHAR ," +
            "user_id VARCHAR ," +
            "project_id VARCHAR ," +
            "form_key VARCHAR ," +
            "form_type VARCHAR ," +
            "role_id VARCHAR ," +
            "created_at VARCHAR ," +
            "updated_at VARCHAR ," +
            "tracking_form_status VARCHAR ," +
            "skip_form INTEGER DEFAULT 0," +
            "Repeatition VARCHAR ," +
            "project_role_type VARCHAR ," +
            "allowed_days VARCHAR ," +
            "custom_date VARCHAR ," +
            "nooffollowup VARCHAR ," +
            "form_question_type VARCHAR ," +
            "followup_hierarchy VARCHAR ," +
            "is_offline VARCHAR ," +
            "isTransfer INTEGER NOT NULL, " +
            "start_date VARCHAR ," +
            "form_description VARCHAR )";

    /**
     * Set only by the Context constructor; when it is non-null, each self-opening method takes a
     * fresh handle from it and closes that handle afterwards.
     */
    private DbHelper dbHelper;
    /**
     * Holds either the caller's database from the SQLiteDatabase constructor or the last handle
     * taken from dbHelper, which each self-opening call replaces.
     */
    private SQLiteDatabase myDataBase;

    /**
     * With dbHelper left null, no method here closes this caller-owned database except closeDb.
     */
    public HHFollowUpFormListTable(SQLiteDatabase db) {
        myDataBase = db;
    }

    /**
     * myDataBase stays null until a method that opens its own handle runs.
     */
    public HHFollowUpFormListTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Because of IF NOT EXISTS, repeating this call on a database that already has the table has
     * no effect.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FOLLOW_FORMS);
    }

    /**
     * Does nothing when no handle has been set or the handle is already closed, so a second call
     * does nothing either.
     */
    public void closeDb() {
        if (myDataBase != null) {
            if (myDataBase.isOpen())
                myDataBase.close();
        }
    }

    /**
     * Delete the record form hh_followup_form table
     *
     * @param user_id :User Id
     */
    public void deleteFromTable(String user_id, String project_id, String role) {
        // A writable handle is opened only when built from a Context and is closed after the
        // delete; a caller-supplied database is left open for its owner.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Only rows matching all three values go, so the same user's forms in other projects or
        // roles stay.
        myDataBase.delete("hh_followup_form", "user_id=? AND project_id=? AND role_id=? ", new String[]{user_id, project_id, role});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * @param user_id_    :User_id
     * @param project_id_ :Project_id
     * @return A object containing information in hh_followup_form Table
     */
    public FormDetailModel getForm(String user_id_, String project_id_) {
        // Stays null when no row matches, and that null is what the caller receives.
        FormDetailModel model = null;
        // followup_hierarchy is compared with the text "1". This overload uses myDataBase as it
        // stands without opening it, so it needs a live handle, such as one passed to the
        // SQLiteDatabase constructor.
        Cursor cursor = myDataBase.query("hh_followup_form", null, "user_id=? AND project_id=? AND followup_hierarchy=? ", new String[]{user_id_, project_id_, "1"}, null, null, null, null);
        // No ORDER BY is given, so when several forms match, whichever row SQLite yields first is
        // copied. isTransfer and skip_form are not read into the model.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            model = new FormDetailModel();
            model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            model.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
            model.form_description = cursor.getString(cursor.getColumnIndex("form_description"));
            model.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
            model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
            model.form_key = cursor.getString(cursor.getColumnIndex("form_key"));
            model.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
            model.role = cursor.getString(cursor.getColumnIndex("role_id"));
            model.created_on = cursor.getString(cursor.getColumnIndex("created_at"));
            model.updated_on = cursor.getString(cursor.getColumnIndex("updated_at"));
            model.interval_type = cursor.getString(cursor.getColumnIndex("Repeatition"));
            model.project_role_type = cursor.getString(cursor.getColumnIndex("project_role_type"));
            model.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
            model.followup_hierarchy = cursor.getString(cursor.getColumnIndex("followup_hierarchy"));
            model.allowed_days = cursor.getString(cursor.getColumnIndex("allowed_days"));
            model.custom_date = cursor.getString(cursor.getColumnIndex("custom_date"));
            model.start_date = cursor.getString(cursor.getColumnIndex("start_date"));
            model.nooffollowup = cursor.getString(cursor.getColumnIndex("nooffollowup"));
        }
        cursor.close();
        return model;
    }

    /**
     * @param user_id_    :User_id
     * @param project_id_ :Project_id
     * @return A object containing information in hh_followup_form Table
     */
    public FormDetailModel getForm(String user_id_, String project_id_, String formId) {
        FormDetailModel model = null;
        // Opens a readable handle when built from a Context and closes it before returning, unlike
        // the hierarchy lookup above.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // form_id is the primary key, so at most one row can match. A form stored under another
        // user or project therefore yields null even though the id exists.
        Cursor cursor = myDataBase.query("hh_followup_form", null, "user_id=? AND project_id=? AND form_id=? ", new String[]{user_id_, project_id_, formId}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            model = new FormDetailModel();
            model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
            model.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
            model.form_description = cursor.getString(cursor.getColumnIndex("form_description"));
            model.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
            model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
            model.form_key = cursor.getString(cursor.getColumnIndex("form_key"));
            model.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
            model.role = cursor.getString(cursor.getColumnIndex("role_id"));
            model.created_on = cursor.getString(cursor.getColumnIndex("created_at"));
            model.updated_on = cursor.getString(cursor.getColumnIndex("updated_at"));
            model.interval_type = cursor.getString(cursor.getColumnIndex("Repeatition"));
            model.project_role_type = cursor.getString(cursor.getColumnIndex("project_role_type"));
            model.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
            model.followup_hierarchy = cursor.getString(cursor.getColumnIndex("followup_hierarchy"));
            model.allowed_days = cursor.getString(cursor.getColumnIndex("allowed_days"));
            model.custom_date = cursor.getString(cursor.getColumnIndex("custom_date"));
            model.start_date = cursor.getString(cursor.getColumnIndex("start_date"));
            model.nooffollowup = cursor.getString(cursor.getColumnIndex("nooffollowup"));
        }
        cursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return model;
    }

    /**
     * @param user_id_ :User_id
     * @param role_id_ :Role_id
     * @return List containing information in hh_followup_form table
     */

    public List<FormListModel> getFormList(String user_id_, String role_id_, int is_offline_, String form_id_) {
        FormListModel model;
        List<FormListModel> crfFollowupFormrModelList = new ArrayList<>();
        // is_offline_ is concatenated into the SQL as a numeric literal while the other values are
        // bound. The column's text affinity turns that literal into text, so 1 matches the '1'
        // that insertToTable stores from its int argument.
        Cursor cursor = myDataBase.query("hh_followup_form", null, "user_id=? AND role_id=? AND form_id=? AND is_offline= " + is_offline_, new String[]{user_id_, role_id_, form_id_}, null, null, null, null);
        // Like the other list overload, it uses myDataBase without opening or closing it. An empty
        // result gives an empty list rather than null.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Each row becomes a FormListModel wrapping a FormDetailModel.
                // tracking_form_status is copied to both objects, while isTransfer goes only to
                // the wrapper.
                model = new FormListModel();
                FormDetailModel modelCRF = new FormDetailModel();
                modelCRF.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                modelCRF.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                modelCRF.form_description = cursor.getString(cursor.getColumnIndex("form_description"));
                modelCRF.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                modelCRF.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                modelCRF.form_key = cursor.getString(cursor.getColumnIndex("form_key"));
                modelCRF.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                modelCRF.role = cursor.getString(cursor.getColumnIndex("role_id"));
                modelCRF.created_on = cursor.getString(cursor.getColumnIndex("created_at"));
                modelCRF.updated_on = cursor.getString(cursor.getColumnIndex("updated_at"));
                modelCRF.interval_type = cursor.getString(cursor.getColumnIndex("Repeatition"));
                modelCRF.project_role_type = cursor.getString(cursor.getColumnIndex("project_role_type"));
                model.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                model.isTransfer = cursor.getInt(cursor.getColumnIndex("isTransfer"));
                modelCRF.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
                modelCRF.followup_hierarchy = cursor.getString(cursor.getColumnIndex("followup_hierarchy"));
                modelCRF.allowed_days = cursor.getString(cursor.getColumnIndex("allowed_days"));
                modelCRF.custom_date = cursor.getString(cursor.getColumnIndex("custom_date"));
                modelCRF.start_date = cursor.getString(cursor.getColumnIndex("start_date"));
                modelCRF.nooffollowup = cursor.getString(cursor.getColumnIndex("nooffollowup"));
                model.formDetail = modelCRF;
                crfFollowupFormrModelList.add(model);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        return crfFollowupFormrModelList;
    }

    /**
     * @param user_id_    :User_id
     * @param project_id_ :Project_id
     * @param role_id_    :Role_id
     * @return A list containing all information in hh_followup_form Table
     */
    public List<FormDetailModel> getFormList(String user_id_, String project_id_, String role_id_) {
        FormDetailModel model;
        List<FormDetailModel> crfFollowupFormrModelList = new ArrayList<>();
        // Returns every form for the user, project and role in the order SQLite yields them. No
        // offline or hierarchy filter is applied.
        Cursor cursor = myDataBase.query("hh_followup_form", null, "user_id=? AND project_id=? AND role_id=? ", new String[]{user_id_, project_id_, role_id_}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                model = new FormDetailModel();
                model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                model.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                model.form_description = cursor.getString(cursor.getColumnIndex("form_description"));
                model.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                model.form_key = cursor.getString(cursor.getColumnIndex("form_key"));
                model.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                model.role = cursor.getString(cursor.getColumnIndex("role_id"));
                model.interval_type = cursor.getString(cursor.getColumnIndex("Repeatition"));
                model.created_on = cursor.getString(cursor.getColumnIndex("created_at"));
                model.updated_on = cursor.getString(cursor.getColumnIndex("updated_at"));
                model.project_role_type = cursor.getString(cursor.getColumnIndex("project_role_type"));
                model.form_question_type = cursor.getString(cursor.getColumnIndex("form_question_type"));
                model.followup_hierarchy = cursor.getString(cursor.getColumnIndex("followup_hierarchy"));
                model.allowed_days = cursor.getString(cursor.getColumnIndex("allowed_days"));
                model.custom_date = cursor.getString(cursor.getColumnIndex("custom_date"));
                model.start_date = cursor.getString(cursor.getColumnIndex("start_date"));
                model.nooffollowup = cursor.getString(cursor.getColumnIndex("nooffollowup"));
                crfFollowupFormrModelList.add(model);
                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();
        return crfFollowupFormrModelList;
    }

    /**
     * @param list     :List Containing information in hh_followup_form table
     * @param user_id_ :User_id
     */
    public void insertToTable(List<HHFollowUpFormModel> list, String user_id_, int isOffline, String role_id_) {
        ContentValues contentValues;
        // When built from a Context, a writable handle is opened here and is closed in the finally
        // block only after the transaction has ended.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // The whole list shares one transaction. If any insert throws, for example because a
        // model's formdetail is null, setTransactionSuccessful is skipped and endTransaction rolls
        // every row of the batch back.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (HHFollowUpFormModel model : list) {
            contentValues = new ContentValues();
            // user_id and role_id come from the arguments rather than the models, so every row of
            // one call shares them.
            contentValues.put("user_id", user_id_);
            contentValues.put("form_id", model.formdetail.form_id);
            contentValues.put("form_name", model.formdetail.form_name);
            contentValues.put("form_description", model.formdetail.form_description);
            contentValues.put("tracking_form_status", model.formdetail.status);
            // An empty string is not NULL, so it satisfies the NOT NULL constraint on isTransfer.
            contentValues.put("isTransfer", "");
            contentValues.put("project_id", model.formdetail.project_id);
            contentValues.put("form_key", model.formdetail.form_key);
            contentValues.put("form_type", model.formdetail.form_type);
            contentValues.put("role_id", role_id_);
            contentValues.put("created_at", model.formdetail.created_on);
            contentValues.put("Repeatition", model.formdetail.interval_type);
            // The int flag is stored as text in the VARCHAR column, which is the form the offline
            // filter in getFormList compares against.
            contentValues.put("is_offline", isOffline);
            contentValues.put("updated_at", model.formdetail.updated_on);
            contentValues.put("project_role_type", model.formdetail.project_role_type);
            contentValues.put("form_question_type", model.formdetail.form_question_type);
            contentValues.put("followup_hierarchy", model.formdetail.followup_hierarchy);
            contentValues.put("allowed_days", model.formdetail.allowed_days);
            contentValues.put("custom_date", model.formdetail.custom_date);
            contentValues.put("start_date", model.formdetail.start_date);
            contentValues.put("nooffollowup", model.formdetail.nooffollowup);
            // With CONFLICT_IGNORE, a form_id already in the table under any user is skipped, and
            // the stored row keeps its old values unchanged.
            myDataBase.insertWithOnConflict("hh_followup_form", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDataBase.setTransactionSuccessful();
        } finally {
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
        }
    }
}
