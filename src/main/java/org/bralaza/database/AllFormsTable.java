/*
 * Stores form details per user in the all_forms table and reads, counts, updates and deletes them.
 * Built with a Context, each instance method opens a handle from DbHelper and closes it when done;
 * built with a SQLiteDatabase, methods use that handle and leave it open. Rows are matched by
 * user_id together with form_id, and deleteAll also by project_id. FormDetailModel carries the
 * columns in and out, with its subject field stored as subject_id and count as count_no.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FormDetailModel;

public class AllFormsTable {

    private SQLiteDatabase myDataBase;
    /**
     * Set only by the Context constructor; its presence decides whether each method opens and
     * closes its own handle.
     */
    private DbHelper dbHelper;
    private Context mContext;

    public AllFormsTable(SQLiteDatabase db) {
        myDataBase = db;
    }

    public AllFormsTable(Context c, SQLiteDatabase db) {
        this.mContext = c;
        myDataBase = db;
    }

    public AllFormsTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
        this.mContext = context;
    }

    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_ALL_FORMS);
    }

    /**
     * Only the autoincrement id is unique, and SQLite assigns it, so nothing stops several rows
     * sharing the same user_id and form_id.
     */
    private static final String CREATE_TABLE_ALL_FORMS = "CREATE TABLE IF NOT EXISTS " + "all_forms" + " ( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT"
            + ",user_id VARCHAR "
            + ",project_id VARCHAR "
            + ",subject_id VARCHAR "
            + ",form_id VARCHAR "
            + ",form_name VARCHAR "
            + ",form_key VARCHAR "
            + ",form_description VARCHAR "
            + ",count_no INTEGER DEFAULT 0"
            + ",form_type VARCHAR"
            + ")";

    /**
     * Because id is never put, no insert can hit a key conflict and REPLACE never applies: each
     * call adds a row, so inserting form F twice for user U leaves two rows with form_id F.
     * getAllForms then returns both, and updateCountByFormId changes both.
     */
    public void insertToTable(FormDetailModel formDetailModel, String userId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("project_id", formDetailModel.project_id);
        cv.put("subject_id", formDetailModel.subject);
        cv.put("form_id", formDetailModel.form_id);
        cv.put("form_name", formDetailModel.form_name);
        cv.put("form_key", formDetailModel.form_key);
        cv.put("form_description", formDetailModel.form_description);
        cv.put("form_type", formDetailModel.form_type);
        cv.put("count_no", formDetailModel.count);
        myDataBase.insertWithOnConflict("all_forms", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Returns the number of rows changed: 0 when user and form match nothing, and more than 1 when
     * duplicates exist, since every matching row gets the new count.
     */
    public long updateCountByFormId(String userId, String formId, int count) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        long update = 0;
        ContentValues cv = new ContentValues();
        cv.put("count_no", count);
        update = myDataBase.update("all_forms", cv, "user_id=? AND form_id=?", new String[]{userId, formId});
        if (dbHelper != null)
            myDataBase.close();
        return update;
    }

    /**
     * Returns null, not an empty list, when the user has no rows or when the query throws before
     * the first row is read; callers must check for null.
     */
    public List<FormDetailModel> getAllForms(String userId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        List<FormDetailModel> mList = null;
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("all_forms", null, "user_id=?", new String[]{userId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                mList = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    FormDetailModel formDetailModelObject = new FormDetailModel();
                    formDetailModelObject.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    formDetailModelObject.subject = cursor.getString(cursor.getColumnIndex("subject_id"));
                    formDetailModelObject.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    formDetailModelObject.form_name = cursor.getString(cursor.getColumnIndex("form_name"));
                    formDetailModelObject.form_key = cursor.getString(cursor.getColumnIndex("form_key"));
                    formDetailModelObject.form_description = cursor.getString(cursor.getColumnIndex("form_description"));
                    formDetailModelObject.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                    // count_no defaults to 0 in the schema, so a row inserted without a count
                    // reads back as 0.
                    formDetailModelObject.count = cursor.getInt(cursor.getColumnIndex("count_no"));
                    mList.add(formDetailModelObject);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return mList;
    }

    /**
     * Reads count_no from the first matching row only; with no match the result stays 0, the same
     * as a stored count of 0. The int column value is widened to long.
     */
    public long getCount(String userId, String formId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        long count = 0;
        try {
            cursor = myDataBase.query("all_forms", null, "user_id=? AND form_id=?", new String[]{userId, formId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(cursor.getColumnIndex("count_no"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return count;
    }

    /**
     * Only form_id is read from the model, so this removes the user's rows for that form in every
     * project.
     */
    public void delete(String userId, FormDetailModel formDetailModelObject) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            myDataBase.delete("all_forms", "user_id=? AND form_id=?", new String[]{userId, formDetailModelObject.form_id});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    public List<String> getAllFormId(String userId, String formType) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<String> formIds = new ArrayList<>();
        try {
            // Grouping by form_id yields one entry per distinct form: rows F, F and G give [F, G].
            // The result is an empty list when nothing matches or the query fails.
            cursor = myDataBase.query("all_forms", null, "user_id=? AND form_type=?", new String[]{userId, formType}, "form_id", null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    formIds.add(cursor.getString(cursor.getColumnIndex("form_id")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return formIds;
    }

    /**
     * Unlike delete, this also matches project_id, so the same form stored under another project
     * is kept.
     */
    public void deleteAll(FormDetailModel formDetailModel, String userId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            myDataBase.delete("all_forms", "user_id=? AND project_id=? AND form_id=?", new String[]{userId, formDetailModel.project_id, formDetailModel.form_id});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
    }
}
