/*
 * Stores follow-up form definitions in the FollowUpForms table and reads them back as
 * FormDetailModel or FormListModel objects. insertToTable writes rows in batches, deleteFromTable
 * removes them per user, project, role, activity and subject, and the getFormList and getForm
 * overloads look them up. An instance works either on a database handle handed to it or on a
 * DbHelper obtained from a Context. With a DbHelper, insertToTable, deleteFromTable and the
 * five-argument getForm open a handle themselves and close it before returning. onCreate is static
 * and only runs the table's CREATE statement.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.FollowUpFormModel;
import org.bralaza.model.FormDetailModel;
import org.bralaza.serviceModel.FormListModel;

public class FollowUpFormListTable {

    /**
     * form_id is the primary key, so the table holds at most one row per form id whatever the user
     * or role; most other columns are VARCHAR and keep their values as text.
     */
    private static final String CREATE_TABLE_FOLLOW_FORMS = "CREATE TABLE IF NOT EXISTS FollowUpForms ( form_id VARCHAR PRIMARY KEY,form_name VARCHAR ,user_id VARCHAR ,project_id VARCHAR ,form_key VARCHAR ,form_type VARCHAR ,role_id VARCHAR ,activity_id VARCHAR ,subject_id VARCHAR ,created_at VARCHAR ,updated_at VARCHAR ,tracking_form_status VARCHAR ,skip_form INTEGER DEFAULT 0,Repeatition VARCHAR ,project_role_type VARCHAR ,allowed_days VARCHAR ,custom_date VARCHAR ," +
            "nooffollowup VARCHAR ,form_question_type VARCHAR ,followup_hierarchy VARCHAR ,is_offline VARCHAR ,isTransfer INTEGER NOT NULL, start_date VARCHAR ,form_description VARCHAR )";

    /**
     * Set only by the Context constructor; when non-null, the methods that check it open a handle
     * from it and close that handle when done.
     */
    private DbHelper dbHelper;
    /**
     * The handle every query runs on; it is set by the SQLiteDatabase constructor or reassigned by
     * the methods that open one through dbHelper.
     */
    private SQLiteDatabase myDataBase;

    /**
     * dbHelper stays null here, so no method but closeDb closes the handle passed in.
     */
    public FollowUpFormListTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * myDataBase stays null until a method that checks dbHelper assigns it; getFormList and the
     * four-argument getForm read myDataBase directly and rely on an open handle being there.
     */
    public FollowUpFormListTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }


    /**
     * Static so it can run against a database before any instance exists; IF NOT EXISTS leaves an
     * existing table and its rows untouched on repeated calls.
     */
    public static void onCreate(SQLiteDatabase myDataBase) {
        myDataBase.execSQL(CREATE_TABLE_FOLLOW_FORMS);
    }

    public void closeDb() {
        // The checks let closeDb be called on a handle that is unassigned or already closed
        // without error.
        if (myDataBase != null && myDataBase.isOpen())
            myDataBase.close();
    }

    /**
     * Inserts one row per model inside one transaction; userId, isOffline and appId are the same
     * for every row of the batch.
     */
    public void insertToTable(List<FollowUpFormModel> formModelList,String userId,int isOffline,String appId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Starts the transaction in immediate rather than exclusive mode, and batching avoids a
        // separate commit per row.
        myDataBase.beginTransactionNonExclusive();
        for (FollowUpFormModel list : formModelList) {
            ContentValues cv = new ContentValues();
            cv.put("user_id",userId);
            cv.put("form_id", list.formdetail.form_id);
            cv.put("form_name", list.formdetail.form_name);
            cv.put("form_description", list.formdetail.form_description);
            cv.put("tracking_form_status", list.formdetail.status);
            cv.put("isTransfer", "");
            cv.put("project_id", list.formdetail.project_id);
            cv.put("form_key", list.formdetail.form_key);
            cv.put("form_type", list.formdetail.form_type);
            // role_id takes the appId argument, not a model field; the getFormList and
            // deleteFromTable filters match against this value.
            cv.put("role_id", appId);
            cv.put("activity_id", list.formdetail.activity);
            cv.put("subject_id", list.formdetail.subject);
            cv.put("created_at", list.formdetail.created_on);
            cv.put("Repeatition", list.formdetail.interval_type);
            // The int goes into a VARCHAR column and is stored as text, e.g. 1 becomes '1';
            // getFormList compares it against a number appended to its SQL.
            cv.put("is_offline",isOffline);
            cv.put("updated_at", list.formdetail.updated_on);
            cv.put("project_role_type", list.formdetail.project_role_type);
            cv.put("form_question_type", list.formdetail.form_question_type);
            cv.put("followup_hierarchy", list.formdetail.followup_hierarchy);
            cv.put("allowed_days", list.formdetail.allowed_days);
            cv.put("custom_date", list.formdetail.custom_date);
            cv.put("start_date", list.formdetail.start_date);
            cv.put("nooffollowup", list.formdetail.nooffollowup);
            // CONFLICT_IGNORE skips a row whose form_id is already stored and keeps the old row,
            // e.g. a later batch carrying the same form id with a new name leaves the old name in
            // place; the loop carries on with the next model.
            myDataBase.insertWithOnConflict("FollowUpForms", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Only a handle opened through dbHelper is closed; a handle given to the constructor stays
        // open for its owner.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /***
     *  get the follow-up forms of a user, role and form id with the given offline flag
     * @param user_id
     * @param role
     * @param is_offline
     * @param formId
     */

    public List<FormListModel> getFormList(String user_id, String role, int is_offline, String formId) {
        // Each matching row becomes a FormListModel wrapping a FormDetailModel; the list is empty
        // when nothing matches.
        List<FormListModel> formList = new ArrayList<>();
        // user_id, role_id and form_id are bound as parameters, while is_offline is appended as a
        // literal, e.g. 0 gives "is_offline= 0"; with form_id as primary key the list holds at
        // most one entry.
        Cursor c = myDataBase.query("FollowUpForms", null, "user_id=? AND role_id=? AND form_id=? AND is_offline= " + is_offline, new String[]{user_id, role,formId}, null, null, null, null);

        if (!(c == null) && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                FormListModel model = new FormListModel();
                FormDetailModel formDetailModel = new FormDetailModel();
                formDetailModel.form_id = c.getString(c.getColumnIndex("form_id"));
                formDetailModel.form_name = c.getString(c.getColumnIndex("form_name"));
                formDetailModel.form_description = c.getString(c.getColumnIndex("form_description"));
                formDetailModel.status = c.getString(c.getColumnIndex("tracking_form_status"));
                formDetailModel.project_id = c.getString(c.getColumnIndex("project_id"));
                formDetailModel.form_key = c.getString(c.getColumnIndex("form_key"));
                formDetailModel.form_type = c.getString(c.getColumnIndex("form_type"));
                formDetailModel.role = c.getString(c.getColumnIndex("role_id"));
                formDetailModel.activity = c.getString(c.getColumnIndex("activity_id"));
                formDetailModel.subject = c.getString(c.getColumnIndex("subject_id"));
                formDetailModel.created_on = c.getString(c.getColumnIndex("created_at"));
                formDetailModel.updated_on = c.getString(c.getColumnIndex("updated_at"));
                formDetailModel.interval_type = c.getString(c.getColumnIndex("Repeatition"));
                formDetailModel.project_role_type = c.getString(c.getColumnIndex("project_role_type"));
                // tracking_form_status is copied into both the wrapper and the detail model, and
                // isTransfer is read as an int into the wrapper only.
                model.status = c.getString(c.getColumnIndex("tracking_form_status"));
                model.isTransfer = c.getInt(c.getColumnIndex("isTransfer"));
                formDetailModel.form_question_type = c.getString(c.getColumnIndex("form_question_type"));
                formDetailModel.followup_hierarchy = c.getString(c.getColumnIndex("followup_hierarchy"));
                formDetailModel.allowed_days = c.getString(c.getColumnIndex("allowed_days"));
                formDetailModel.custom_date = c.getString(c.getColumnIndex("custom_date"));
                formDetailModel.start_date = c.getString(c.getColumnIndex("start_date"));
                formDetailModel.nooffollowup = c.getString(c.getColumnIndex("nooffollowup"));
                model.formDetail = formDetailModel;
                formList.add(model);
                c.moveToNext();
            }

        }
        if (c != null) {
            c.close();
        }
        return formList;

    }

    /**
     * Returns every form stored for the user, project, activity, subject and appId, the last
     * matched against role_id; is_offline and form_id are not filtered, and the list is empty when
     * nothing matches.
     */
    public List<FormDetailModel> getFormList(String userId, String projectId, String activityId,String subjectId, String appId) {
        List<FormDetailModel> formList = new ArrayList<>();
        // Placeholders bind by position, so the array follows the clause order userId, projectId,
        // activityId, appId, subjectId; swapping appId and subjectId would match the wrong
        // columns.
        Cursor c = myDataBase.query("FollowUpForms", null,
                "user_id=? AND project_id=? AND "
                        + "activity_id=? AND role_id=? AND "
                     + "subject_id=? ",
                new String[]{userId, projectId, activityId,appId,subjectId},null, null, null, null);

        if (!(c == null) && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                FormDetailModel formDetailModel = new FormDetailModel();
                formDetailModel.form_id = c.getString(c.getColumnIndex("form_id"));
                formDetailModel.form_name = c.getString(c.getColumnIndex("form_name"));
                formDetailModel.form_description = c.getString(c.getColumnIndex("form_description"));
                formDetailModel.status = c.getString(c.getColumnIndex("tracking_form_status"));
                formDetailModel.project_id = c.getString(c.getColumnIndex("project_id"));
                formDetailModel.form_key = c.getString(c.getColumnIndex("form_key"));
                formDetailModel.form_type = c.getString(c.getColumnIndex("form_type"));
                formDetailModel.role = c.getString(c.getColumnIndex("role_id"));
                formDetailModel.activity = c.getString(c.getColumnIndex("activity_id"));
                formDetailModel.interval_type = c.getString(c.getColumnIndex("Repeatition"));
                formDetailModel.subject = c.getString(c.getColumnIndex("subject_id"));
                formDetailModel.created_on = c.getString(c.getColumnIndex("created_at"));
                formDetailModel.updated_on = c.getString(c.getColumnIndex("updated_at"));
                formDetailModel.project_role_type = c.getString(c.getColumnIndex("project_role_type"));
                formDetailModel.form_question_type = c.getString(c.getColumnIndex("form_question_type"));
                formDetailModel.followup_hierarchy = c.getString(c.getColumnIndex("followup_hierarchy"));
                formDetailModel.allowed_days = c.getString(c.getColumnIndex("allowed_days"));
                formDetailModel.custom_date = c.getString(c.getColumnIndex("custom_date"));
                formDetailModel.start_date = c.getString(c.getColumnIndex("start_date"));
                formDetailModel.nooffollowup = c.getString(c.getColumnIndex("nooffollowup"));
                // Unlike the other overload, rows come back as bare FormDetailModel objects
                // without isTransfer.
                formList.add(formDetailModel);
                c.moveToNext();
            }

        }
        if (c != null) {
            c.close();
        }
        return formList;

    }

    /**
     * This method deletes the followup forms of a user, project, role, activity and subject.
     * @param userId
     * @param projectId
     * @param role
     * @param activityId
     * @param subjectId
     */

    public void deleteFromTable(String userId, String projectId, String role, String activityId, String subjectId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }


        // Removes every row matching all five values, so all forms of that combination go at once;
        // arguments follow clause order, with role matched against role_id.
        myDataBase.delete("FollowUpForms", "user_id=? AND project_id=? AND activity_id=? AND role_id=? AND "
                + "subject_id=? ", new String[]{userId, projectId, activityId, role, subjectId});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Returns the first row for the user, project, activity and subject whose followup_hierarchy
     * is "1", or null when none matches; role_id is not filtered and myDataBase is used as it
     * stands.
     */
    public FormDetailModel getForm(String user_id, String projectId, String activity, String subject) {

        // The hierarchy value is bound as the string "1", and the VARCHAR column keeps its values
        // as text, so a stored 1 compares equal.
        Cursor c = myDataBase.query("FollowUpForms", null, "user_id=? AND project_id=? AND "+
                "activity_id=? AND subject_id=? AND "+"followup_hierarchy"+"=? ",
                new String[]{user_id, projectId, activity, subject,"1"}, null, null, null, null);
        FormDetailModel model =null;
        if (c != null) {
            // Only the first row is read; with no ORDER BY, which row comes first is not fixed
            // when several match.
            if (c.getCount() > 0) {
                c.moveToFirst();
                model = new FormDetailModel();
                model.form_id = c.getString(c.getColumnIndex("form_id"));
                model.form_name = c.getString(c.getColumnIndex("form_name"));
                model.form_description = c.getString(c.getColumnIndex("form_description"));
                model.status = c.getString(c.getColumnIndex("tracking_form_status"));
                model.project_id = c.getString(c.getColumnIndex("project_id"));
                model.form_key = c.getString(c.getColumnIndex("form_key"));
                model.form_type = c.getString(c.getColumnIndex("form_type"));
                model.role = c.getString(c.getColumnIndex("role_id"));
                model.activity = c.getString(c.getColumnIndex("activity_id"));
                model.subject = c.getString(c.getColumnIndex("subject_id"));
                model.created_on = c.getString(c.getColumnIndex("created_at"));
                model.updated_on = c.getString(c.getColumnIndex("updated_at"));
                model.interval_type = c.getString(c.getColumnIndex("Repeatition"));
                model.project_role_type = c.getString(c.getColumnIndex("project_role_type"));
                model.form_question_type = c.getString(c.getColumnIndex("form_question_type"));
                model.followup_hierarchy = c.getString(c.getColumnIndex("followup_hierarchy"));
                model.allowed_days = c.getString(c.getColumnIndex("allowed_days"));
                model.custom_date = c.getString(c.getColumnIndex("custom_date"));
                model.start_date = c.getString(c.getColumnIndex("start_date"));
                model.nooffollowup = c.getString(c.getColumnIndex("nooffollowup"));
            }
        }
        c.close();

        return model;
    }

    /**
     * Looks up one form by form_id plus user, project, activity and subject; since form_id is the
     * primary key at most one row matches, and null is returned when none does.
     */
    public FormDetailModel getForm(String user_id, String projectid, String activity, String subject, String formId) {

        // A Context-built instance opens a readable handle here and closes it before returning; a
        // handle given to the constructor is used and left open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor c = myDataBase.query("FollowUpForms", null, "user_id=? AND project_id=? AND "+
                "activity_id=? AND subject_id=? AND form_id=? ",
                new String[]{user_id, projectid, activity, subject, formId}, null, null, null, null);
        FormDetailModel model = null;
        if (!(c == null)) {

            if (c.getCount() > 0) {
                c.moveToFirst();
                model = new FormDetailModel();
                model.form_id = c.getString(c.getColumnIndex("form_id"));
                model.form_name = c.getString(c.getColumnIndex("form_name"));
                model.form_description = c.getString(c.getColumnIndex("form_description"));
                model.status = c.getString(c.getColumnIndex("tracking_form_status"));
                model.project_id = c.getString(c.getColumnIndex("project_id"));
                model.form_key = c.getString(c.getColumnIndex("form_key"));
                model.form_type = c.getString(c.getColumnIndex("form_type"));
                model.role = c.getString(c.getColumnIndex("role_id"));
                model.activity = c.getString(c.getColumnIndex("activity_id"));
                model.subject = c.getString(c.getColumnIndex("subject_id"));
                model.created_on = c.getString(c.getColumnIndex("created_at"));
                model.updated_on = c.getString(c.getColumnIndex("updated_at"));
                model.interval_type = c.getString(c.getColumnIndex("Repeatition"));
                model.project_role_type = c.getString(c.getColumnIndex("project_role_type"));
                model.form_question_type = c.getString(c.getColumnIndex("form_question_type"));
                model.followup_hierarchy = c.getString(c.getColumnIndex("followup_hierarchy"));
                model.allowed_days = c.getString(c.getColumnIndex("allowed_days"));
                model.custom_date = c.getString(c.getColumnIndex("custom_date"));
                model.start_date = c.getString(c.getColumnIndex("start_date"));
                model.nooffollowup = c.getString(c.getColumnIndex("nooffollowup"));

            }

        }

        c.close();
        if (dbHelper != null) {
            myDataBase.close();
        }

        return model;
    }


}
