/*
 * Keeps a local list of forms per user and stakeholder in the syncStakeholderStudyForms table,
 * keyed by form, project, activity, subject, user and stakeholder together. The static onCreate
 * must run on the database before the instance methods use that table. An instance built from a
 * Context fetches a connection from DbHelper at the start of every method and closes it before
 * returning. An instance built from an SQLiteDatabase uses that connection and leaves it open
 * unless closeDb is called. Lists of FormListModel go in through insertToTable and are then
 * changed row by row through the update methods, while getFormList builds FormListModel objects
 * with a nested FormDetailModel from the stakeholdersForms table.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FormDetailModel;
import org.bralaza.serviceModel.FormListModel;

public class SyncStakeholderFormListTable {
    /**
     * Set only by the Context constructor; while it is null, every method works on myDataBase as
     * given and never closes it.
     */
    private DbHelper dbHelper;
    /**
     * In DbHelper mode each method overwrites this with a fresh connection, so it holds whatever
     * connection the latest call opened.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Because of the six-column key, the same form can be stored once for each distinct project,
     * activity, subject, user and stakeholder combination; skip_form and form_order fall back to 0
     * when an insert omits them, and isTransfer has to be supplied.
     */
    private static final String CREATE_TABLE_STAKEHOLDER_FORMS = "CREATE TABLE IF NOT EXISTS "
            + "syncStakeholderStudyForms" + " ( "
            + "form_id" + " VARCHAR ,"
            + "form_name" + " VARCHAR ,"
            + "user_id" + " VARCHAR ,"
            + "project_id" + " VARCHAR ,"
            + "form_key" + " VARCHAR ,"
            + "form_type" + " VARCHAR ,"
            + "form_question_type" + " VARCHAR ,"
            + "activity_id" + " VARCHAR ,"
            + "subject_id" + " VARCHAR ,"
            + "created_at" + " VARCHAR ,"
            + "updated_at" + " VARCHAR ,"
            + "tracking_form_status" + " VARCHAR ,"
            + "skip_form" + " INTEGER DEFAULT 0,"
            + "stakeholder_id" + " VARCHAR ,"
            + "project_role_type" + " VARCHAR ,"
            + "form_order" + " INTEGER DEFAULT 0,"
            + "is_offline" + " VARCHAR ,"
            + "isTransfer" + " INTEGER NOT NULL, "
            + "form_description" + " VARCHAR, PRIMARY KEY ( "
            + "form_id" + " , "
            + "project_id" + " , "
            + "activity_id" + " , "
            + "subject_id" + " , "
            + "user_id" + " , "
            + "stakeholder_id"
            + "))";

    /**
     * DbHelper mode: each method opens its own connection and closes it before returning.
     */
    public SyncStakeholderFormListTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * The caller owns this connection; dbHelper stays null, so no method closes it and the caller
     * must close it or call closeDb.
     */
    public SyncStakeholderFormListTable(SQLiteDatabase sqLiteDatabase) {
        this.myDataBase = sqLiteDatabase;
    }

    /**
     * Static so it needs no instance; IF NOT EXISTS lets it run again on a database that already
     * has the table without error.
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_STAKEHOLDER_FORMS);
    }

    /**
     * Meant for the SQLiteDatabase constructor; in DbHelper mode each method has already closed
     * the connection it opened.
     */
    public void closeDb() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    /**
     * Removes every row of the user and stakeholder pair across all forms, projects, activities
     * and subjects; a pair with no rows deletes nothing and raises no error.
     */
    public void deleteItems(String userId, String stakeholderId) {
        if (dbHelper != null) {
            this.myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete(
                "syncStakeholderStudyForms",
                "user_id" + "=? AND "
                        + "stakeholder_id" + "=? ",
                new String[]{userId, stakeholderId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    public List<FormListModel> getFormList(String userId) {
        List<FormListModel> arrayList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Reads the stakeholdersForms table rather than syncStakeholderStudyForms, drops rows
        // whose stakeholder_id is the text -1 and sorts by form_order ascending.
        Cursor query = myDataBase.query(
                "stakeholdersForms", null,
                "stakeholder_id" + "!=? AND "
                        + "user_id" + "=? ",
                new String[]{"-1", userId}, null, null, "form_order", null);

        // moveToFirst is false on an empty result, so no matching rows give an empty list, never
        // null.
        if (query != null && query.moveToFirst()) {
            while (!query.isAfterLast()) {
                FormListModel formListModel = new FormListModel();
                FormDetailModel formDetailModel = new FormDetailModel();
                formDetailModel.stakeholder_id = query.getString(query.getColumnIndex("stakeholder_id"));
                formDetailModel.form_id = query.getString(query.getColumnIndex("form_id"));
                formDetailModel.form_name = query.getString(query.getColumnIndex("form_name"));
                formDetailModel.form_description = query.getString(query.getColumnIndex("form_description"));
                // The same tracking_form_status value is copied into both the detail model and the
                // outer model.
                formDetailModel.status = query.getString(query.getColumnIndex("tracking_form_status"));
                formDetailModel.project_id = query.getString(query.getColumnIndex("project_id"));
                formDetailModel.form_key = query.getString(query.getColumnIndex("form_key"));
                formDetailModel.form_type = query.getString(query.getColumnIndex("form_type"));
                formDetailModel.activity = query.getString(query.getColumnIndex("activity_id"));
                formDetailModel.subject = query.getString(query.getColumnIndex("subject_id"));
                formDetailModel.created_on = query.getString(query.getColumnIndex("created_at"));
                formDetailModel.updated_on = query.getString(query.getColumnIndex("updated_at"));
                // form_order is read as an int and turned back into text, e.g. 3 becomes "3", the
                // form that insertToTable parses again.
                formDetailModel.form_order = String.valueOf(query.getInt(query.getColumnIndex("form_order")));
                formDetailModel.form_question_type = query.getString(query.getColumnIndex("form_question_type"));
                formDetailModel.project_role_type = query.getString(query.getColumnIndex("project_role_type"));
                formListModel.status = query.getString(query.getColumnIndex("tracking_form_status"));
                formListModel.isTransfer = query.getInt(query.getColumnIndex("isTransfer"));
                formListModel.skipForm = query.getInt(query.getColumnIndex("skip_form"));
                formListModel.formDetail = formDetailModel;
                arrayList.add(formListModel);
                query.moveToNext();
            }
        }
        // The cursor is closed before the connection; in SQLiteDatabase mode only the cursor is
        // closed.
        if (query != null) {
            query.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return arrayList;
    }

    /**
     * Every row of the list goes in one transaction: if anything in the loop throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every row added by this
     * call. An empty list commits and writes nothing.
     */
    public void insertToTable(List<FormListModel> list, String userId, String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Starts an immediate rather than exclusive transaction, so other connections can still
        // read while the batch runs.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (FormListModel formListModel : list) {
            ContentValues contentValues = new ContentValues();
            // user_id and stakeholder_id come from the arguments for every row, not from the
            // items, so formDetail.stakeholder_id is ignored here.
            contentValues.put("user_id", userId);
            contentValues.put("form_id", formListModel.formDetail.form_id);
            contentValues.put("form_name", formListModel.formDetail.form_name);
            contentValues.put("stakeholder_id", stakeholderId);
            contentValues.put("form_description", formListModel.formDetail.form_description);
            contentValues.put("tracking_form_status", formListModel.status);
            Log.e("Status for FormList: ", formListModel.status + "");
            contentValues.put("isTransfer", formListModel.isTransfer);
            contentValues.put("skip_form", formListModel.skipForm);
            contentValues.put("project_id", formListModel.formDetail.project_id);
            contentValues.put("form_key", formListModel.formDetail.form_key);
            contentValues.put("form_type", formListModel.formDetail.form_type);
            contentValues.put("form_question_type", formListModel.formDetail.form_question_type);
            contentValues.put("activity_id", formListModel.formDetail.activity);
            contentValues.put("subject_id", formListModel.formDetail.subject);
            contentValues.put("created_at", formListModel.formDetail.created_on);
            // Integer.parseInt throws on a null or non-numeric form_order, which aborts the loop
            // and rolls back the whole batch.
            contentValues.put("form_order", Integer.parseInt(formListModel.formDetail.form_order));
            contentValues.put("updated_at", formListModel.formDetail.updated_on);
            contentValues.put("project_role_type", formListModel.formDetail.project_role_type);
            // A duplicate key returns -1 and leaves the stored row, including its status and
            // skip_form, as it was.
            long rowId = myDataBase.insertWithOnConflict("syncStakeholderStudyForms", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            Log.e("Count for FormList: ", rowId + "");
        }
        // Reached only when every item was handled; rows skipped as duplicates do not stop the
        // commit.
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Returns the number of rows changed, 0 when nothing matches form, stakeholder and user.
     * Project, activity and subject are not in the filter, so every stored copy of that form for
     * the pair gets the new skip_form.
     */
    public long updateSkipForm(String userId, String formId, String stakeholderId, int skipForm) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("skip_form", skipForm);
        long update = myDataBase.update(
                "syncStakeholderStudyForms",
                contentValues,
                "form_id" + "=? AND " + "stakeholder_id"
                        + "=? AND " + "user_id" + "= ?", new String[]{formId, stakeholderId, userId});
        if (dbHelper != null) {
            myDataBase.close();
        }
        return update;
    }

    /**
     * Moves all of a user's rows from the old stakeholder id to the new one and returns how many
     * moved. stakeholder_id is part of the primary key, so a row already stored under the new id
     * with the same other key values makes this update fail with a constraint error.
     */
    public long updateStakeHolderId(String oldStakeholderId, String newStakeholderId, String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("stakeholder_id", newStakeholderId);
        long update = myDataBase.update(
                "syncStakeholderStudyForms", contentValues,
                "user_id" + "=? AND " + "stakeholder_id" + "=? ",
                new String[]{userId, oldStakeholderId});
        if (dbHelper != null) {
            myDataBase.close();
        }
        return update;
    }

    /**
     * Sets the status and is_offline of one form for a stakeholder and returns the changed row
     * count. is_offline is declared VARCHAR, so SQLite's text affinity stores an isOffline of 1 as
     * the text "1".
     */
    public long updateStatus(String userId, String formId, String status, String stakeholderId, int isOffline) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("tracking_form_status", status);
        contentValues.put("is_offline", isOffline);
        long update = myDataBase.update(
                "syncStakeholderStudyForms",
                contentValues,
                "form_id" + "=? AND " + "stakeholder_id"
                        + "=? AND " + "user_id" + "= ?",
                new String[]{formId, stakeholderId, userId});
        if (dbHelper != null) {
            myDataBase.close();
        }
        return update;
    }

    /**
     * Same filter and return value as the five-argument overload, but also writes isTransfer,
     * which getFormList reads back into FormListModel.isTransfer.
     */
    public long updateStatus(String userId, String formId, String status, String stakeholderId, int isOffline, int isTransfer) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("tracking_form_status", status);
        contentValues.put("isTransfer", isTransfer);
        contentValues.put("is_offline", isOffline);
        long update = myDataBase.update(
                "syncStakeholderStudyForms",
                contentValues,
                "form_id" + "=? AND " + "stakeholder_id"
                        + "=? AND " + "user_id" + "= ?",
                new String[]{formId, stakeholderId, userId});
        if (dbHelper != null) {
            myDataBase.close();
        }
        return update;
    }
}
