/*
 * Stores and reads the list of sero forms for each household and individual in the SQLite table
 * hh_sero_form_list, converting each row to and from HHSeroFormListModel. onCreate builds the
 * table. The two insertToTable overloads fill it. Three query methods read rows back ordered by
 * form_order, and three update methods rewrite household, individual or generated ids in place. An
 * instance holds either a DbHelper or a caller-supplied SQLiteDatabase. The delete and update
 * methods open and close a writable database from the helper when one is set, while queries and
 * inserts use myDataBase as it stands.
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
import org.bralaza.model.household.HHSeroFormListModel;

public class HHSeroFormLisTable {

    /**
     * The primary key spans six columns; hh_individual_id, hh_generate_id and form_key are not
     * part of it, so two rows that differ only in those collide on insert. form_order and
     * is_synced are INTEGER columns that default to 0 when no value is supplied.
     */
    private static final String CREATE_TABLE_HH_SERO_FORM_LIST = "CREATE TABLE IF NOT EXISTS hh_sero_form_list ( form_id VARCHAR ,form_name VARCHAR ,form_key VARCHAR ,user_id VARCHAR ,project_id VARCHAR ,form_type VARCHAR ,form_question_type VARCHAR ,hh_id VARCHAR ,hh_individual_id VARCHAR ,hh_generate_id VARCHAR ,hh_site_id VARCHAR ,hh_village_id VARCHAR ,hh_sero_start_date VARCHAR ,hh_sero_end_date VARCHAR ,created_at VARCHAR ,updated_at VARCHAR ,form_status VARCHAR ,skip_form VARCHAR ,form_order INTEGER DEFAULT 0,is_offline VARCHAR ,is_synced INTEGER DEFAULT 0 ,form_description VARCHAR, PRIMARY KEY ( form_id , project_id , hh_site_id , hh_village_id , user_id , hh_id))";

    /**
     * Set only by the Context constructor; whether it is non-null decides if the delete and update
     * methods open and close their own writable database.
     */
    private DbHelper dbHelper;
    /**
     * Handle used by every query and insert; the delete and update methods reassign it when
     * dbHelper is set.
     */
    private SQLiteDatabase myDataBase;

    /**
     * In this mode myDataBase stays unset until a delete or update method assigns it.
     */
    public HHSeroFormLisTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * In this mode dbHelper stays null, so no method of this class closes the supplied database.
     */
    public HHSeroFormLisTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * IF NOT EXISTS lets this run against a database that already has the table without raising an
     * error.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_HH_SERO_FORM_LIST);
    }

    /**
     * Removes every form row for one user, village, household and individual, whatever its
     * project, site or form id. Errors are printed and swallowed, so the caller cannot tell
     * whether any row was deleted.
     */
    public void deleteForms(String userID, String villageID, String hhID, String individualID) {
        if (dbHelper != null) {
            // In helper mode a writable database is opened here and the finally block closes it;
            // with a caller-supplied database both steps are skipped.
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            myDataBase.delete("hh_sero_form_list",
                    "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?"
                    , new String[]{userID, villageID, hhID, individualID});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Returns one individual's forms for a user, village and household, sorted ascending by
     * form_order. The list is empty when nothing matches or the query throws, and holds only the
     * rows read so far if an error occurs during the loop.
     */
    public List<HHSeroFormListModel> getAllFormList(String userId, String villageID, String hhID, String individualID) {
        List<HHSeroFormListModel> allForms = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The null projection selects all columns, so every getColumnIndex below finds its
            // column; form_description is selected but never copied into the model.
            cursor = myDataBase.query("hh_sero_form_list", null,
                    "user_id=? AND hh_village_id=? AND hh_id=? AND hh_individual_id=?",
                    new String[]{userId, villageID, hhID, individualID}, null, null, "form_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHSeroFormListModel model = new HHSeroFormListModel();
                    // Each field is read by column name, so the column order in the table does not
                    // affect the mapping.
                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.hhIndividualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    model.hhGenerateId = cursor.getString(cursor.getColumnIndex("hh_generate_id"));
                    model.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                    model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.formName = (cursor.getString(cursor.getColumnIndex("form_name")));
                    model.formKey = (cursor.getString(cursor.getColumnIndex("form_key")));
                    model.formType = (cursor.getString(cursor.getColumnIndex("form_type")));
                    model.formQuestionType = (cursor.getString(cursor.getColumnIndex("form_question_type")));
                    // form_order is stored as INTEGER and getString returns its text, e.g. a
                    // stored 3 comes back as "3", and a row inserted without an order reads "0".
                    model.formOrder = (cursor.getString(cursor.getColumnIndex("form_order")));
                    model.formStatus = (cursor.getString(cursor.getColumnIndex("form_status")));
                    model.skipFormStatus = (cursor.getString(cursor.getColumnIndex("skip_form")));
                    model.siteId = (cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.villageId = (cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.isOffline = (cursor.getString(cursor.getColumnIndex("is_offline")));
                    // is_synced is also INTEGER and is returned as text, e.g. 1 as "1".
                    model.isSync = (cursor.getString(cursor.getColumnIndex("is_synced")));
                    model.hhSeroStartDate = (cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                    model.hhSeroEndDate = (cursor.getString(cursor.getColumnIndex("hh_sero_end_date")));
                    model.createdAt = (cursor.getString(cursor.getColumnIndex("created_at")));
                    model.updatedAt = (cursor.getString(cursor.getColumnIndex("updated_at")));
                    allForms.add(model);
                    // Moving past the last row makes isAfterLast true and ends the loop.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed in finally so it is released even when reading a column
                // throws.
                cursor.close();
            }
        }
        return allForms;
    }

    /**
     * Uses the same mapping as getAllFormList but filters only by user, project and household. It
     * therefore returns the forms of every individual in that household together, ordered by
     * form_order across all of them.
     */
    public List<HHSeroFormListModel> getAllList(String userId, String pID, String hHID) {
        List<HHSeroFormListModel> allForms = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_sero_form_list", null,
                    "user_id=? AND project_id=? AND hh_id=?",
                    new String[]{userId, pID, hHID}, null, null, "form_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHSeroFormListModel model = new HHSeroFormListModel();
                    model.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    model.hhIndividualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    model.hhGenerateId = cursor.getString(cursor.getColumnIndex("hh_generate_id"));
                    model.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                    model.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    model.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    model.formName = (cursor.getString(cursor.getColumnIndex("form_name")));
                    model.formKey = (cursor.getString(cursor.getColumnIndex("form_key")));
                    model.formType = (cursor.getString(cursor.getColumnIndex("form_type")));
                    model.formQuestionType = (cursor.getString(cursor.getColumnIndex("form_question_type")));
                    model.formOrder = (cursor.getString(cursor.getColumnIndex("form_order")));
                    model.formStatus = (cursor.getString(cursor.getColumnIndex("form_status")));
                    model.skipFormStatus = (cursor.getString(cursor.getColumnIndex("skip_form")));
                    model.siteId = (cursor.getString(cursor.getColumnIndex("hh_site_id")));
                    model.villageId = (cursor.getString(cursor.getColumnIndex("hh_village_id")));
                    model.isOffline = (cursor.getString(cursor.getColumnIndex("is_offline")));
                    model.isSync = (cursor.getString(cursor.getColumnIndex("is_synced")));
                    model.hhSeroStartDate = (cursor.getString(cursor.getColumnIndex("hh_sero_start_date")));
                    model.hhSeroEndDate = (cursor.getString(cursor.getColumnIndex("hh_sero_end_date")));
                    model.createdAt = (cursor.getString(cursor.getColumnIndex("created_at")));
                    model.updatedAt = (cursor.getString(cursor.getColumnIndex("updated_at")));
                    allForms.add(model);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return allForms;
    }

    /**
     * Looks up one form for a user and project among rows whose hh_individual_id and hh_id are
     * both the literal string "-1". Returns null when none matches or the query throws. If several
     * rows match, e.g. with different sites or villages, only the one with the lowest form_order
     * is mapped.
     */
    public HHSeroFormListModel getSingleForm(String user_id, String project_id, String form_id) {
        HHSeroFormListModel model = null;
        Cursor hhCohortCursor = null;
        try {
            hhCohortCursor = myDataBase.query("hh_sero_form_list", null,
                    "user_id=? AND project_id=? AND hh_individual_id=? AND hh_id=? AND form_id=?",
                    new String[]{user_id, project_id, "-1", "-1", form_id}, null, null, "form_order", null);
            // moveToFirst is false on an empty result, which leaves model null.
            if (hhCohortCursor != null && hhCohortCursor.moveToFirst()) {
                model = new HHSeroFormListModel();
                model.hhId = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("hh_id"));
                model.hhIndividualId = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("hh_individual_id"));
                model.hhGenerateId = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("hh_generate_id"));
                model.projectId = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("project_id"));
                model.userId = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("user_id"));
                model.formId = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("form_id"));
                model.formName = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("form_name"));
                model.formKey = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("form_key"));
                model.formType = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("form_type"));
                model.formQuestionType = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("form_question_type"));
                model.formOrder = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("form_order"));
                model.formStatus = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("form_status"));
                model.skipFormStatus = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("skip_form"));
                model.siteId = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("hh_site_id"));
                model.villageId = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("hh_village_id"));
                model.isOffline = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("is_offline"));
                model.isSync = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("is_synced"));
                model.hhSeroStartDate = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("hh_sero_start_date"));
                model.hhSeroEndDate = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("hh_sero_end_date"));
                model.createdAt = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("created_at"));
                model.updatedAt = hhCohortCursor.getString(hhCohortCursor.getColumnIndex("updated_at"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (hhCohortCursor != null) {
                hhCohortCursor.close();
            }
        }
        return model;
    }

    /**
     * Inserts a batch inside one transaction, stamping every row with the given user_id and isSync
     * rather than the model's own values. CONFLICT_IGNORE leaves an existing row with the same
     * six-column key untouched, so re-inserting the same forms keeps their stored form_status and
     * other columns as they were.
     */
    public void insertToTable(List<HHSeroFormListModel> formListModels, String user_id, int isSync) {
        // The non-exclusive transaction writes the whole batch as one commit instead of one commit
        // per row.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (HHSeroFormListModel formModel : formListModels) {
            long resultCount;
            ContentValues formValue = new ContentValues();
            formValue.put("user_id", user_id);
            formValue.put("form_id", formModel.formId);
            formValue.put("form_name", formModel.formName);
            formValue.put("hh_id", formModel.hhId);
            formValue.put("hh_individual_id", formModel.hhIndividualId);
            formValue.put("hh_generate_id", formModel.hhGenerateId);
            formValue.put("form_description", formModel.formDescription);
            formValue.put("form_status", formModel.formStatus);
            formValue.put("is_synced", isSync);
            formValue.put("skip_form", formModel.skipFormStatus);
            formValue.put("project_id", formModel.projectId);
            formValue.put("form_key", formModel.formKey);
            formValue.put("form_type", formModel.formType);
            formValue.put("form_question_type", formModel.formQuestionType);
            formValue.put("hh_site_id", formModel.siteId);
            formValue.put("hh_village_id", formModel.villageId);
            formValue.put("hh_sero_start_date", formModel.hhSeroStartDate);
            formValue.put("hh_sero_end_date", formModel.hhSeroEndDate);
            formValue.put("created_at", formModel.createdAt);
            // A null or empty order leaves the column out, so DEFAULT 0 applies. A non-numeric
            // value makes parseInt throw NumberFormatException, which leaves the method before
            // setTransactionSuccessful, so endTransaction rolls back every row of the batch.
            if (formModel.formOrder != null && !formModel.formOrder.equalsIgnoreCase("")) {
                formValue.put("form_order", Integer.parseInt(formModel.formOrder));
            }
            formValue.put("is_offline", formModel.isOffline);
            formValue.put("updated_at", formModel.updatedAt);
            resultCount = myDataBase.insertWithOnConflict("hh_sero_form_list", null, formValue, SQLiteDatabase.CONFLICT_IGNORE);
            // Logs the new row id, or -1 for a row skipped because its key already exists.
            Log.e("Count for FormList: ", "" + resultCount);
        }
        // Reached only after the whole loop succeeds; endTransaction in finally commits when this
        // was called and rolls back otherwise.
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
    }

    /**
     * Inserts a single row, taking is_synced from the model and using CONFLICT_REPLACE. A row with
     * the same six-column key is deleted and replaced by this one, so columns the model leaves
     * null end up null.
     */
    public void insertToTable(HHSeroFormListModel formModel, String user_id) {
        myDataBase.beginTransactionNonExclusive();
        try {
        long resultCount;
        ContentValues formValue = new ContentValues();
        formValue.put("user_id", user_id);
        formValue.put("form_id", formModel.formId);
        formValue.put("form_name", formModel.formName);
        formValue.put("hh_id", formModel.hhId);
        formValue.put("hh_individual_id", formModel.hhIndividualId);
        formValue.put("hh_generate_id", formModel.hhGenerateId);
        formValue.put("form_description", formModel.formDescription);
        formValue.put("form_status", formModel.formStatus);
        // isSync is a String while the column is INTEGER; SQLite's integer affinity stores numeric
        // text such as "1" as the integer 1.
        formValue.put("is_synced", formModel.isSync);
        formValue.put("skip_form", formModel.skipFormStatus);
        formValue.put("project_id", formModel.projectId);
        formValue.put("form_key", formModel.formKey);
        formValue.put("form_type", formModel.formType);
        formValue.put("form_question_type", formModel.formQuestionType);
        formValue.put("hh_site_id", formModel.siteId);
        formValue.put("hh_village_id", formModel.villageId);
        formValue.put("hh_sero_start_date", formModel.hhSeroStartDate);
        formValue.put("hh_sero_end_date", formModel.hhSeroEndDate);
        formValue.put("created_at", formModel.createdAt);
        if (formModel.formOrder != null && !formModel.formOrder.equalsIgnoreCase("")) {
            formValue.put("form_order", Integer.parseInt(formModel.formOrder));
        }
        formValue.put("is_offline", formModel.isOffline);
        formValue.put("updated_at", formModel.updatedAt);
        // insertWithOnConflict returns the new row id, or -1 if the insert failed.
        resultCount = myDataBase.insertWithOnConflict("hh_sero_form_list", null, formValue, SQLiteDatabase.CONFLICT_REPLACE);
        Log.e("Count for FormList: ", "" + resultCount);
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
    }

    /**
     * Changes hh_generate_id from oldGeneratedID to _generatedID on one user's rows for one
     * household and individual; rows carrying any other generated id are left alone. Failures are
     * printed and ignored.
     */
    public void updateGeneratedID(String oldGeneratedID, String _generatedID, String userID, String hhID, String individualID) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues updateCohortGeneratedID = new ContentValues();
            updateCohortGeneratedID.put("hh_generate_id", _generatedID);
            myDataBase.update("hh_sero_form_list", updateCohortGeneratedID, "user_id=? AND hh_id=? AND hh_individual_id=? AND hh_generate_id=?", new String[]{userID, hhID, individualID, oldGeneratedID});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Moves one user's rows in one project from household old_hh_id to _generatedID, matching the
     * siteID argument against hh_village_id. Because hh_id is part of the primary key, an update
     * that would duplicate an existing key aborts with a constraint error. The catch block
     * swallows that error, and no row is changed.
     */
    public void updateHHID(String old_hh_id, String _generatedID, String userID, String pID, String siteID) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues updateHHID = new ContentValues();
            updateHHID.put("hh_id", _generatedID);
            myDataBase.update("hh_sero_form_list", updateHHID, "user_id=? AND " +
                    "project_id=? AND hh_village_id=? AND " +
                    "hh_id=?", new String[]{userID, pID, siteID, old_hh_id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Replaces old_individual_id with new_individual_id on one user's rows in one household,
     * across all projects, sites and villages. hh_individual_id is outside the primary key, so
     * this update cannot collide on the key.
     */
    public void updateIndividualId(String old_individual_id, String new_individual_id, String userID, String hhID) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues updateIndividualID = new ContentValues();
            updateIndividualID.put("hh_individual_id", new_individual_id);
            myDataBase.update("hh_sero_form_list", updateIndividualID, "user_id=? AND " +
                            "hh_id=? AND hh_individual_id=?",
                    new String[]{userID, hhID, old_individual_id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                // The field still refers to this closed handle until a later delete or update call
                // assigns a new one.
                myDataBase.close();
            }
        }
    }
}
