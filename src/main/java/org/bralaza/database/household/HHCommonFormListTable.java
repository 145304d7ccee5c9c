/*
 * Stores household form-list rows in a local SQLite table keyed by form, project, site, village,
 * user and household id. onCreate builds the table, the two insert methods write model rows and
 * skip duplicates, getAllList reads rows back into models ordered by form_order, and the remaining
 * methods check for rows or change their status and household id. The constructor decides where
 * the database comes from. With a Context, the check and update methods open a database through
 * DbHelper for each call and close it afterwards. With a SQLiteDatabase, every method uses that
 * handle and never closes it, and getAllList and the insert methods always use the held handle
 * directly.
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
import org.bralaza.model.household.HHCommonFormListModel;
import org.bralaza.utils.AppConstant;

/**
 * Household common form list table
 */
public class HHCommonFormListTable {
    /**
     * The six-column primary key allows one row per form for each user, project, site, village and
     * household, and the inserts rely on it to drop duplicates. When an insert leaves out
     * form_order or is_synced, the column gets 0.
     */
    private static final String CREATE_TABLE_HH_COMMON_FORM_LIST = "CREATE TABLE IF NOT EXISTS " +
            "hh_common_form_list" + " ( " +
            "form_id" + " VARCHAR " +
            ",form_name VARCHAR " +
            ",form_key VARCHAR " +
            ",user_id VARCHAR " +
            ",project_id VARCHAR " +
            ",form_type VARCHAR " +
            ",form_question_type VARCHAR " +
            ",hh_id VARCHAR " +
            ",hh_site_id VARCHAR " +
            ",hh_village_id VARCHAR " +
            ",created_at VARCHAR " +
            ",updated_at VARCHAR " +
            ",form_status VARCHAR " +
            ",skip_form VARCHAR " +
            ",form_order INTEGER DEFAULT 0" +
            ",is_offline VARCHAR " +
            ",is_synced INTEGER DEFAULT 0 " +
            ",form_description VARCHAR, " +
            "PRIMARY KEY ( " + "form_id" + " , project_id" +
            " , hh_site_id , hh_village_id , user_id , hh_id))";
    /**
     * Set only by the Context constructor; when it is non-null, the check and update methods open
     * a database themselves and close it on the way out.
     */
    private DbHelper dbHelper;
    /**
     * Handle on which every query and write runs; it is either given to the second constructor or
     * reassigned by the methods that open through dbHelper.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Keeps only the shared helper, so myDataBase stays null until isExist, isPending, updateHHID
     * or updateStatus assigns it.
     */
    public HHCommonFormListTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * The caller owns this handle; no method closes it, because every close call is guarded by
     * dbHelper being non-null.
     */
    public HHCommonFormListTable(SQLiteDatabase sqLiteDatabase) {
        myDataBase = sqLiteDatabase;
    }

    /**
     * @param myDataBase Create table
     */
    public static void onCreate(SQLiteDatabase myDataBase) {
        // IF NOT EXISTS lets this run again on a database that already has the table without
        // failing.
        myDataBase.execSQL(CREATE_TABLE_HH_COMMON_FORM_LIST);
    }

    /**
     * @return @List<HHCommonFormListModel>  rows of the user, project and household, ordered by form order
     */
    public List<HHCommonFormListModel> getAllList(String userId, String projectId, String hhId) {
        Cursor cursor = null;
        List<HHCommonFormListModel> hhCommonFormListModels = new ArrayList<>();
        try {
            // form_order is an INTEGER column, so the order is numeric (2 before 10, not "10"
            // before "2"). Site and village are not filtered, so the household's rows from every
            // site and village come back together.
            cursor = myDataBase.query("hh_common_form_list", null,
                    "user_id" + "=? AND " + "project_id" + "=? AND " +
                            "hh_id" + "=?", new String[]{userId, projectId, hhId},
                    null, null, "form_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    HHCommonFormListModel hhCommonFormListModel = new HHCommonFormListModel();
                    hhCommonFormListModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    hhCommonFormListModel.projectId = cursor.getString(cursor.getColumnIndex("project_id"));
                    hhCommonFormListModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    hhCommonFormListModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    hhCommonFormListModel.formName = cursor.getString(cursor.getColumnIndex("form_name"));
                    hhCommonFormListModel.formKey = cursor.getString(cursor.getColumnIndex("form_key"));
                    hhCommonFormListModel.formType = cursor.getString(cursor.getColumnIndex("form_type"));
                    hhCommonFormListModel.formQuestionType = cursor.getString(cursor.getColumnIndex("form_question_type"));
                    // getString on the integer column yields its text, for example 3 becomes "3";
                    // is_synced below is read the same way.
                    hhCommonFormListModel.formOrder = cursor.getString(cursor.getColumnIndex("form_order"));
                    hhCommonFormListModel.formStatus = cursor.getString(cursor.getColumnIndex("form_status"));
                    hhCommonFormListModel.skipFormStatus = cursor.getString(cursor.getColumnIndex("skip_form"));
                    hhCommonFormListModel.siteId = cursor.getString(cursor.getColumnIndex("hh_site_id"));
                    hhCommonFormListModel.villageId = cursor.getString(cursor.getColumnIndex("hh_village_id"));
                    hhCommonFormListModel.isOffline = cursor.getString(cursor.getColumnIndex("is_offline"));
                    hhCommonFormListModel.isSync = cursor.getString(cursor.getColumnIndex("is_synced"));
                    hhCommonFormListModel.createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                    hhCommonFormListModel.updatedAt = cursor.getString(cursor.getColumnIndex("updated_at"));
                    hhCommonFormListModels.add(hhCommonFormListModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller gets the rows read so far, or
            // an empty list if the query failed or nothing matched.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hhCommonFormListModels;
    }


    /**
     * @param formModel Insert in table
     */
    public void insertSingleToTable(HHCommonFormListModel formModel, String userId) {
        // If parseInt below throws, endTransaction runs without setTransactionSuccessful, so
        // nothing is committed and the exception reaches the caller.
        myDataBase.beginTransactionNonExclusive();
        try {
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userId);
        contentValues.put("form_id", formModel.formId);
        contentValues.put("form_name", formModel.formName);
        contentValues.put("hh_id", formModel.hhId);
        contentValues.put("form_description", formModel.formDescription);
        contentValues.put("form_status", formModel.formStatus);
        // Here is_synced comes from the model, whereas insertToTable writes its isSync argument
        // into every row.
        contentValues.put("is_synced", formModel.isSync);
        contentValues.put("skip_form", formModel.skipFormStatus);
        contentValues.put("project_id", formModel.projectId);
        contentValues.put("form_key", formModel.formKey);
        contentValues.put("form_type", formModel.formType);
        contentValues.put("form_question_type", formModel.formQuestionType);
        contentValues.put("hh_site_id", formModel.siteId);
        contentValues.put("hh_village_id", formModel.villageId);
        contentValues.put("created_at", formModel.createdAt);
        // A null or empty order is left out so the column default 0 applies; a non-numeric text
        // such as "a" makes parseInt throw NumberFormatException.
        if (formModel.formOrder != null && !formModel.formOrder.equalsIgnoreCase("")) {
            contentValues.put("form_order", Integer.parseInt(formModel.formOrder));
        }
        contentValues.put("is_offline", formModel.isOffline);
        contentValues.put("updated_at", formModel.updatedAt);
        // With CONFLICT_IGNORE, a row whose six key columns match an existing row is skipped and
        // -1 is returned instead of an exception; otherwise the new row id is returned and logged.
        long row = myDataBase.insertWithOnConflict("hh_common_form_list", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        Log.e("Count for FormList: ", row + "");

        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
    }

    /**
     * @param formListModels Insert in table
     */
    public void insertToTable(List<HHCommonFormListModel> formListModels, String userId, int isSync) {
        // One transaction covers the whole list, so all rows commit together, and a parse failure
        // on any model rolls back the rows already inserted in this batch. An empty list commits
        // nothing.
        myDataBase.beginTransactionNonExclusive();
        try {
        long row;
        for (HHCommonFormListModel formListModel : formListModels) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", userId);
            contentValues.put("form_id", formListModel.formId);
            contentValues.put("form_name", formListModel.formName);
            contentValues.put("hh_id", formListModel.hhId);
            contentValues.put("form_description", formListModel.formDescription);
            contentValues.put("form_status", formListModel.formStatus);
            // The isSync argument replaces whatever value the model carries, for every row in the
            // list.
            contentValues.put("is_synced", isSync);
            contentValues.put("skip_form", formListModel.skipFormStatus);
            contentValues.put("project_id", formListModel.projectId);
            contentValues.put("form_key", formListModel.formKey);
            contentValues.put("form_type", formListModel.formType);
            contentValues.put("form_question_type", formListModel.formQuestionType);
            contentValues.put("hh_site_id", formListModel.siteId);
            contentValues.put("hh_village_id", formListModel.villageId);
            contentValues.put("created_at", formListModel.createdAt);
            if (formListModel.formOrder != null && !formListModel.formOrder.equalsIgnoreCase("")) {
                contentValues.put("form_order", Integer.parseInt(formListModel.formOrder));
            }
            contentValues.put("is_offline", formListModel.isOffline);
            contentValues.put("updated_at", formListModel.updatedAt);
            row = myDataBase.insertWithOnConflict("hh_common_form_list", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            Log.e("Count for FormList: ", row + "");
        }


        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
        }
    }

    /**
     * @return @boolean check for data is exist in table or not
     */
    public boolean isExist(String userId, String hhId) {
        // Opens through the helper only when built with a Context; otherwise the supplied handle
        // is used as is.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        boolean isExist = false;
        try {
            // Matches the user's household across every project, site and village, and any one row
            // is enough.
            cursor = myDataBase.query("hh_common_form_list", null,
                    "user_id" + "=? AND "
                            + "hh_id" + "=?",
                    new String[]{userId, hhId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closes only a database opened in this call, leaving a caller-supplied handle open.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return isExist;
    }

    /**
     * @return @boolean check for pending (status "0") forms of the household in table
     */
    public boolean isPending(String userId, String villageId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        boolean isPending = false;
        try {
            // form_status must equal AppConstant.TYPE_HH_COMMON_PENDING exactly; project and site
            // are not part of the match.
            cursor = myDataBase.query("hh_common_form_list", null,
                    "user_id" + "=? AND " + "hh_village_id" + "=? AND " +
                            "form_status" + "=? AND " + "hh_id" + "=?",
                    new String[]{userId, villageId, AppConstant.TYPE_HH_COMMON_PENDING, hhId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                isPending = true;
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
        return isPending;
    }

    /**
     * Moves every row of the user, project and village from oldHhID to hhID. If a moved row would
     * match the key of an existing row, update throws a constraint exception, which is caught and
     * printed, and no rows change.
     */
    public void updateHHID(String hhID, String oldHhID, String userID, String projectID, String hhVillageID) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("hh_id", hhID);
            myDataBase.update("hh_common_form_list", cv,
                    "user_id=? AND " + "project_id=? AND hh_village_id=? AND hh_id=?", new String[]{userID, projectID, hhVillageID, oldHhID});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // As in the check methods, the close applies only to the database opened through the
            // helper.
            if (dbHelper != null) {
                myDataBase.close();

            }
        }
    }

    /**
     * Sets the status and is_offline flag, and resets is_synced to 0 on every row matching form,
     * household and user, in any project, site or village. Unlike the other update, nothing is
     * caught here, so a failed update reaches the caller and skips the close below.
     */
    public void updateStatus(String userId, String formId, String formStatus, String hhId, int isOffline) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("form_status", formStatus);
        contentValues.put("is_synced", 0);
        contentValues.put("is_offline", isOffline);
        myDataBase.update("hh_common_form_list", contentValues, "form_id" + "=? AND " + "hh_id" + "=? AND " + "user_id" + "= ?", new String[]{formId, hhId, userId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
