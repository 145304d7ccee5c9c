/*
 * Keeps per-form setting rows for a user, project, activity and subject in the
 * potential_case_setting SQLite table. A batch insert copies each EligibilitySettingModel into one
 * row stamped with the shared ids and role. A query by user, project, activity, form and subject
 * rebuilds the models, and a delete clears a form's rows. In Context mode every method opens a
 * database from the DbHelper singleton and closes it before returning; with an injected
 * SQLiteDatabase the methods leave it open. onCreate creates the table and must run before the
 * other methods.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.EligibilitySettingModel;

public class PotentialCaseSettingTable {

    /**
     * Non-null only in Context mode, where it drives the open and close in each method.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    /**
     * record_id is the only key; no combination of columns is unique, so repeated settings are all
     * kept.
     */
    private static final String CREATE_TABLE_POTENTIAL_CASE_SETTING =
            "CREATE  TABLE IF NOT EXISTS potential_case_setting ("
                    + " record_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id VARCHAR "
                    + ",subject_id VARCHAR "
                    + ",form_id VARCHAR "
                    + ", project_id VARCHAR "
                    + ", activity_id VARCHAR "
                    + ", question_id VARCHAR "
                    + ", potential_setting_type VARCHAR "
                    + ", option_id VARCHAR "
                    + ", potential_inout VARCHAR "
                    + ", tracking_form_status VARCHAR "
                    + ", created_date VARCHAR "
                    + ", role_id VARCHAR "
                    + ", score_preference VARCHAR "
                    + ", level_preference VARCHAR "
                    + ", operator VARCHAR)";

    public PotentialCaseSettingTable(SQLiteDatabase database) {
        myDataBase = database;
    }

    public PotentialCaseSettingTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_POTENTIAL_CASE_SETTING);
    }

    /**
     * The five id arguments are written into every row; only the per-setting fields vary from
     * model to model.
     */
    public void insertToTable(List<EligibilitySettingModel> eligibilitySettingModels, String userId, String projectId, String activityId, String subjectId, String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // One transaction wraps the whole batch so it commits as a unit.
        myDataBase.beginTransactionNonExclusive();
        // A null list is accepted: the transaction still opens and commits with no rows.
        if (eligibilitySettingModels != null) {
            for (EligibilitySettingModel eligibilitySettingModel : eligibilitySettingModels) {
                ContentValues cv = new ContentValues();
                cv.put("user_id", userId);
                cv.put("project_id", projectId);
                cv.put("activity_id", activityId);
                cv.put("subject_id", subjectId);
                cv.put("role_id", roleId);
                cv.put("form_id", eligibilitySettingModel.form_id);
                cv.put("tracking_form_status", eligibilitySettingModel.status);
                cv.put("question_id", eligibilitySettingModel.question_id);
                cv.put("potential_setting_type", eligibilitySettingModel.potential_setting_type);
                cv.put("option_id", eligibilitySettingModel.option_id);
                cv.put("potential_inout", eligibilitySettingModel.potential_in_out);
                cv.put("created_date", eligibilitySettingModel.created_date);
                cv.put("score_preference", eligibilitySettingModel.score);
                cv.put("level_preference", eligibilitySettingModel.level);
                cv.put("operator", eligibilitySettingModel.operator);
                // record_id is left unset, so REPLACE finds no conflicting row and each call adds
                // new rows; the returned id is the new record_id, or -1 if the insert failed.
                long id = myDataBase.insertWithOnConflict("potential_case_setting", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                // Logs each returned row id, including -1 failures, at error level.
                Log.e("Potential Case: ", "" + id);
            }
        }
        // Must come before endTransaction; otherwise the batch is rolled back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    /**
     * this method is use to delete record on the based on  form id.
     * @param form_id
     */
    public void deleteAll(String form_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Matches on form_id alone, so rows of that form are removed for every user, project,
        // activity, subject and role.
        myDataBase.delete("potential_case_setting", "form_id=? ",
                new String[]{form_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * this method is use to get potential case setting by login user_id,project_id,activity_id,form_id and subject_id.
     * @param user_id
     * @param project_id
     * @param activity_id
     * @param subject_id
     * @param formId
     * @return
     */
    public List<EligibilitySettingModel> getPotentialCaseSetting(String user_id, String project_id, String activity_id, String subject_id, String formId) {
        Cursor cursor = null;
        EligibilitySettingModel eligibilitySettingModel;
        List<EligibilitySettingModel> eligibilitySetting_list = new ArrayList<EligibilitySettingModel>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Bind values follow the clause order, so formId comes before subject_id here even though
        // the parameter list puts it last.
        cursor = myDataBase.query("potential_case_setting", null,
                "user_id=? AND project_id=? AND activity_id=? AND form_id=? AND subject_id=? ",
                new String[]{user_id, project_id, activity_id, formId, subject_id},
                null, null, null, null);
        // When no row matches, an empty list is returned, not null.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                eligibilitySettingModel = new EligibilitySettingModel();
                // Column names differ from model fields in places: tracking_form_status fills
                // status, potential_inout fills potential_in_out, and the preference columns fill
                // score and level. The ids and role_id stored by insertToTable are not read back.
                eligibilitySettingModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                eligibilitySettingModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                eligibilitySettingModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                eligibilitySettingModel.potential_setting_type = cursor.getString(cursor.getColumnIndex("potential_setting_type"));
                eligibilitySettingModel.option_id = cursor.getString(cursor.getColumnIndex("option_id"));
                eligibilitySettingModel.potential_in_out = cursor.getString(cursor.getColumnIndex("potential_inout"));
                eligibilitySettingModel.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                eligibilitySettingModel.level = cursor.getString(cursor.getColumnIndex("level_preference"));
                eligibilitySettingModel.score = cursor.getString(cursor.getColumnIndex("score_preference"));
                eligibilitySettingModel.operator = cursor.getString(cursor.getColumnIndex("operator"));
                eligibilitySetting_list.add(eligibilitySettingModel);
                cursor.moveToNext();
            }
        }
        // The cursor is released before the database handle is closed in Context mode.
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }

        return eligibilitySetting_list;
    }
}
