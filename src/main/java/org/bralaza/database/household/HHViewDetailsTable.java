/*
 * Stores a household's form answers in hh_view_details as one row per question. Each row repeats
 * the household, form, status, user, role, project, site and village it belongs to. The rows are
 * read back as a list of HHViewDetailsModel or as a single answer string. As in the other tables,
 * the Context constructor makes each method open a database from DbHelper and close it afterwards,
 * while the SQLiteDatabase constructor reuses the caller's handle and never closes it. Household
 * ids can be replaced in place. Rows can be removed for a user and project, or for a user and
 * role.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.household.HHViewDetailsModel;

public class HHViewDetailsTable {
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    /**
     * This table has no primary key or unique column, so nothing removes duplicates. The same
     * question stored twice gives two rows.
     */
    private static final String CREATE_TBL_HH_VIEW_DETAIL = "CREATE TABLE IF NOT EXISTS hh_view_details " +
            "( hh_id VARCHAR ," +
            "hh_status VARCHAR ," +
            "user_id VARCHAR ," +
            "form_id VARCHAR , " +
            "project_id VARCHAR , " +
            "hh_site_id VARCHAR , " +

            "hh_village_id VARCHAR , " +
            "role_id VARCHAR , " +
            "question_id VARCHAR ," +
            "question_type VARCHAR ," +
            "question_key VARCHAR ," +
            "question_answer VARCHAR ," +
            "question_title VARCHAR)";

    public static void onCreate(SQLiteDatabase mySqLiteDataBase) {
        mySqLiteDataBase.execSQL(CREATE_TBL_HH_VIEW_DETAIL);
    }

    public HHViewDetailsTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public HHViewDetailsTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Every answer in the list gets the same household, form, status, user, role, project, site
     * and village values. There is no catch block. If an insert throws, the transaction ends
     * without being marked successful, so all rows of this call are rolled back. The helper handle
     * is still closed, and the exception reaches the caller.
     */
    public void insertToTable(List<AnswerFormData> hhViewDetailsModels, String userID, String status, String hhID, String formID, String projectId, String hh_site_id, String hh_village_id, String role_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        try {

        for (AnswerFormData hhViewDetailsModel : hhViewDetailsModels) {
            ContentValues values = new ContentValues();
            values.put("hh_id", hhID);
            values.put("form_id", formID);
            values.put("hh_status", status);

            values.put("user_id", userID);
            values.put("role_id", role_id);
            values.put("project_id", projectId);
            values.put("hh_site_id", hh_site_id);

            values.put("hh_village_id", hh_village_id);
            values.put("question_id", hhViewDetailsModel.question_id);
            values.put("question_type", hhViewDetailsModel.question_type);
            values.put("question_key", hhViewDetailsModel.question_key);
            values.put("question_answer", hhViewDetailsModel.question_answer);
            values.put("question_title", hhViewDetailsModel.question_title);
            // With no unique constraint on this table, CONFLICT_REPLACE never replaces anything
            // and each answer becomes a new row.
            myDataBase.insertWithOnConflict("hh_view_details", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Reached only after the whole list was inserted, which makes the batch all-or-nothing.
        myDataBase.setTransactionSuccessful();
        } finally {
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
        }
    }

    /***
     * replacing a household id with a new one for the given user
     */
    public void updateHHID(String prvHHID, String newHHID, String userID) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("hh_id", newHHID);
            // This table has no unique constraint, so this behaves as a plain update. It moves
            // every row of the old household for this user to the new id, across all projects,
            // roles and forms.
            myDataBase.updateWithOnConflict("hh_view_details", values, "user_id=? AND hh_id=?", new String[]{userID, prvHHID},
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    /**
     * delete household entries from view detail table
     *
     * @param userId
     * @param projectId
     * @param hhId
     */
    public void delete(String userId, String projectId, String hhId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        try {
            // Removes the household's rows for every role and form under this user and project.
            myDataBase.delete("hh_view_details", "user_id=? AND project_id=? AND hh_id=?", new String[]{userId, projectId, hhId});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
    }

    /**
     * deleting entries of a household for the given user and role from view details table.
     */
    public void deleteItems(String userID, String previoushhId, String roleId) {
        // This method has no try/finally. An exception from delete reaches the caller, and the
        // close below is then skipped.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Project, site and village are not in the filter, so the household's rows for this role
        // are removed across all projects.
        myDataBase.delete("hh_view_details", "user_id=? AND role_id=? AND hh_id=? ", new String[]{userID, roleId, previoushhId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * getting list of household view details using user id, role, project, site, village and household id
     *
     * @param userID
     * @param projectId
     * @param hh_site_id
     * @return list of view detail model object
     */
    public List<HHViewDetailsModel> getHHViewDetail(String userID, String projectId, String hh_site_id, String hh_village_id, String hhId, String roleId) {
        Cursor cr = null;
        HHViewDetailsModel hhViewDetailsModel;
        List<HHViewDetailsModel> hhViewDetailsModels = new ArrayList<>();

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        try {
            // All six values must match exactly. A null argument cannot be bound as a string, and
            // the exception is caught here, so an empty list is returned.
            cr = myDataBase.query("hh_view_details", null, "user_id=? AND role_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND hh_id=? ", new String[]{userID, roleId, projectId, hh_site_id, hh_village_id, hhId}, null, null, null, null);
            if (cr != null && cr.moveToFirst()) {
                // Each row becomes its own model, so the list holds one HHViewDetailsModel per
                // stored answer. Each model has a new AnswerFormData plus the row's ids, form and
                // status. With no ORDER BY, the list follows SQLite's row order.
                while (!cr.isAfterLast()) {
                    hhViewDetailsModel = new HHViewDetailsModel();
                    AnswerFormData answerFormData = new AnswerFormData();
                    answerFormData.question_answer = (cr.getString(cr.getColumnIndex("question_answer")));
                    answerFormData.question_id = (cr.getString(cr.getColumnIndex("question_id")));
                    answerFormData.question_key = (cr.getString(cr.getColumnIndex("question_key")));
                    answerFormData.question_title = (cr.getString(cr.getColumnIndex("question_title")));
                    answerFormData.question_type = (cr.getString(cr.getColumnIndex("question_type")));
                    hhViewDetailsModel.setAnswerFormData(answerFormData);
                    hhViewDetailsModel.setUserId((cr.getString(cr.getColumnIndex("user_id"))));
                    hhViewDetailsModel.setHhId((cr.getString(cr.getColumnIndex("hh_id"))));
                    hhViewDetailsModel.setRoleId((cr.getString(cr.getColumnIndex("role_id"))));
                    hhViewDetailsModel.setProjectId((cr.getString(cr.getColumnIndex("project_id"))));
                    hhViewDetailsModel.setSiteId((cr.getString(cr.getColumnIndex("hh_site_id"))));
                    hhViewDetailsModel.setVillageId((cr.getString(cr.getColumnIndex("hh_village_id"))));
                    hhViewDetailsModel.setFormId((cr.getString(cr.getColumnIndex("form_id"))));
                    hhViewDetailsModel.setStatus((cr.getString(cr.getColumnIndex("hh_status"))));
                    hhViewDetailsModels.add(hhViewDetailsModel);
                    cr.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        // Returns an empty list, never null, when nothing matches or the query fails.
        return hhViewDetailsModels;
    }

    /**
     * get ans by questionID
     *
     * @param userID
     * @param questionId
     * @param formID
     * @return String
     */
    public String getAnswerByQuestionId(String userID, String questionId, String formID, String hhId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String value = "";
        Cursor cr = null;
        try {
            // Role and project are not in the filter. With several matching rows only the first is
            // read, and "" is returned when none match or the query throws.
            cr = myDataBase.query("hh_view_details", null, "user_id=? AND question_id=? AND form_id=? AND hh_id=?",
                    new String[]{userID, questionId, formID, hhId}, null, null, null, null);

            if (cr != null && cr.moveToFirst()) {
                value = cr.getString(cr.getColumnIndex("question_answer"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }
        return value;
    }
}
