/*
 * Keeps skip rules for form questions in skip_setting_table. A rule holds a value range or
 * response, a level, score and operator, and the questions to skip. insertToTable stores a batch
 * of SkipSettingModel objects under one user, project, activity and subject. getSkipSetting reads
 * back the rules of one question, and deleteAll clears a question's rules for a user and form.
 * With a DbHelper, each method opens a connection and closes it before returning, while a
 * SQLiteDatabase given to the constructor is used and left open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.SkipSettingModel;

public class SkipSettingTable {
    /**
     * record_id is the only key and SQLite generates it; every rule field, including ranges, level
     * and score, is stored and returned as VARCHAR text rather than as a number.
     */
    private static final String CREATE_TABLE_SKIP_SETTING = "CREATE  TABLE IF NOT EXISTS "
            + "skip_setting_table"
            + " ( "
            + "record_id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_id"
            + " VARCHAR ,"
            + "project_id"
            + " VARCHAR , "
            + "activity_id"
            + " VARCHAR , "
            + "subject_id"
            + " VARCHAR ,"
            +"form_id"
            + " VARCHAR , "
            +"question_id"
            + " VARCHAR , "
            +"question_type"
            + " VARCHAR , "
            +"reference_form_id"
            + " VARCHAR , "
            +"start_range"
            + " VARCHAR , "
            +"end_range"
            + " VARCHAR , "
            +"response"
            + " VARCHAR , "
            +"skip_based_on"
            + " VARCHAR , "
            +"action_type"
            + " VARCHAR , "
            +"level"
            + " VARCHAR , "
            +"score"
            + " VARCHAR , "
            +"operator"
            + " VARCHAR , "
            +"is_unknown"
            + " VARCHAR , "
            +"skiped_question"
            + " VARCHAR)";



    /**
     * Null when the SQLiteDatabase constructor is used; each method tests it to decide whether to
     * open and close its own connection.
     */
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    public SkipSettingTable(Context context) {
        super();
        dbHelper = DbHelper.getInstanceDC(context);
    }


    /**
     * Every method uses the given db, and none of them closes it.
     */
    public SkipSettingTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }

    /**
     * Builds the table only when it is absent, so repeat calls leave existing rules in place.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SKIP_SETTING);
    }


    /**
     * Deletes all rules whose user_id, form_id and question_id equal the given values.
     */
    public void deleteAll(String userId, String formId,
                          String projectId, String questionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.delete("skip_setting_table",
                "user_id=? AND form_id=? AND question_id=? "
                , new String[] {userId, formId, questionId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns every rule stored for one question under the given user, project, activity, subject
     * and form, as models in cursor order. The list is empty when none match or when the query
     * fails.
     */
    public List<SkipSettingModel> getSkipSetting(String userId, String projectId,
                                                 String activityID,String subjectId,
                                                String form_id, String question_id) {
        List<SkipSettingModel> list = new ArrayList<>();
        SkipSettingModel skipSettingModel;
        Cursor c = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        try {
            // The placeholders run user, project, activity, form, question, subject, while the
            // parameters arrive with subject before form. The argument array follows the clause,
            // so subjectId goes last: subject "S2" and form "F7" bind as form_id='F7' and
            // subject_id='S2'.
            c = myDataBase
                    .query("skip_setting_table",
                            null,
                            "user_id" + "=? AND " + "project_id" + "=? AND "
                                    + "activity_id" + "=? AND " + "form_id" + "=? AND "
                                    + "question_id" + "=? AND " + "subject_id" + "=? "
                            , new String[]{userId, projectId, activityID, form_id, question_id,subjectId},
                            null,
                            null, null, null);
            // An empty cursor fails moveToFirst, so no model is built and the list stays empty.
            if (null != c && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    skipSettingModel = new SkipSettingModel();
                    skipSettingModel.projectId = c.getString(c.getColumnIndex("project_id"));
                    skipSettingModel.activityId = c.getString(c.getColumnIndex("activity_id"));
                    skipSettingModel.subjectId = c.getString(c.getColumnIndex("subject_id"));
                    skipSettingModel.form_id = c.getString(c.getColumnIndex("form_id"));
                    skipSettingModel.question_id = c.getString(c.getColumnIndex("question_id"));
                    skipSettingModel.question_type = c.getString(c.getColumnIndex("question_type"));
                    skipSettingModel.reference_form_id = c.getString(c.getColumnIndex("reference_form_id"));
                    // Column and field names differ here: start_range fills start_value, end_range
                    // fills end_value and skiped_question fills skip_questions, and insertToTable
                    // maps them back the same way.
                    skipSettingModel.start_value = c.getString(c.getColumnIndex("start_range"));
                    skipSettingModel.end_value = c.getString(c.getColumnIndex("end_range"));
                    skipSettingModel.response = c.getString(c.getColumnIndex("response"));
                    skipSettingModel.skip_based_on = c.getString(c.getColumnIndex("skip_based_on"));
                    skipSettingModel.action_type = c.getString(c.getColumnIndex("action_type"));
                    skipSettingModel.level = c.getString(c.getColumnIndex("level"));
                    skipSettingModel.score = c.getString(c.getColumnIndex("score"));
                    skipSettingModel.operator = c.getString(c.getColumnIndex("operator"));
                    skipSettingModel.is_unknown = c.getString(c.getColumnIndex("is_unknown"));
                    skipSettingModel.skip_questions = c.getString(c.getColumnIndex("skiped_question"));
                    list.add(skipSettingModel);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            // Errors are printed and dropped; the list may hold only the rows read before the
            // failure.
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the cursor and any connection opened from the
            // helper are released.
            if (c != null) {
                c.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return list;
    }

    /**
     * Adds one row per model in a single transaction. The user, project, activity and subject
     * columns come from the parameters, while form_id and every rule field come from each model,
     * so one batch can span several forms.
     */
    public void insertToTable(List<SkipSettingModel> skipSettingModels, String userId,
                              String projectId, String activityId, String subjectId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // setTransactionSuccessful followed by endTransaction commits every row together;
        // endTransaction without the success mark would roll them all back.
        myDataBase.beginTransactionNonExclusive();
        for (SkipSettingModel skipSettingModel : skipSettingModels) {
            ContentValues initialValues = new ContentValues();

            initialValues.put("user_id", userId);
            initialValues.put("project_id", projectId);
            initialValues.put("activity_id", activityId);
            initialValues.put("subject_id", subjectId);

            initialValues.put("form_id", skipSettingModel.form_id);
            initialValues.put("question_id", skipSettingModel.question_id);
            initialValues.put("question_type", skipSettingModel.question_type);

            initialValues.put("reference_form_id", skipSettingModel.reference_form_id);
            initialValues.put("start_range", skipSettingModel.start_value);
            initialValues.put("end_range", skipSettingModel.end_value);
            initialValues.put("response", skipSettingModel.response);
            initialValues.put("action_type", skipSettingModel.action_type);
            initialValues.put("skip_based_on", skipSettingModel.skip_based_on);
            initialValues.put("level", skipSettingModel.level);
            initialValues.put("score", skipSettingModel.score);
            initialValues.put("operator", skipSettingModel.operator);
            initialValues.put("is_unknown", skipSettingModel.is_unknown);
            initialValues.put("skiped_question", skipSettingModel.skip_questions);
            // Only the generated record_id is unique, so CONFLICT_REPLACE finds no conflict and
            // each call appends rows; deleteAll removes a question's old rules.
            myDataBase.insertWithOnConflict(
                    "skip_setting_table", null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Closed only when it was opened from the helper in this call.
        if (dbHelper != null)
            myDataBase.close();

    }
}
