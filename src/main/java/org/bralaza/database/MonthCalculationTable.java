/*
 * Keeps month calculation settings in the SQLite table month_calculation_table, each row tied to a
 * user, project, activity, subject, form and question. onCreate creates the table and
 * insertToTable writes a list of models in one transaction. getMonthCalculationSetting reads back
 * every row matching all six keys, and deleteAll removes rows by user, form and question only.
 * With the Context constructor each method opens the database through DbHelper and closes it
 * again; a database passed to the other constructor is shared across calls and left open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.MonthCalculationModel;

/**
 * This class (table) is used for all the data with the question of the form of
 * the subject which have month setting in it.
 */
public class MonthCalculationTable {
    /**
     * Non-null only after the Context constructor; each method tests it to decide whether to open
     * the database and later close it.
     */
    private DbHelper dbHelper;
    /**
     * Either the handle given to the second constructor or, on the helper path, a database
     * reopened at the start of each method.
     */
    private SQLiteDatabase myDataBase;
    /**
     * record_id is the only key, and every other column is text, so start_range and end_range are
     * stored and returned as strings.
     */
    private static final String CREATE_TABLE_ELIGIBLE_SETTING = "CREATE " +
            " TABLE IF NOT EXISTS month_calculation_table ( " +
            "record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "user_id VARCHAR " +
            ",project_id VARCHAR " +
            ", activity_id VARCHAR " +
            ", subject_id VARCHAR " +
            ",form_id VARCHAR " +
            ", question_id VARCHAR " +
            ", applied_function VARCHAR " +
            ", action_type VARCHAR " +
            ", start_range VARCHAR " +
            ", end_range VARCHAR " +
            ", first_form_type VARCHAR " +
            ", first_form_id VARCHAR " +
            ", first_question_id VARCHAR " +
            ", second_form_type VARCHAR " +
            ", second_form_id VARCHAR " +
            ", second_question_id VARCHAR " +
            ", eligibility VARCHAR " +
            ", eligiblity_setting_type VARCHAR " +
            ", created_at VARCHAR " +
            ", skiped_form VARCHAR " +
            ", skiped_question VARCHAR" +
            ")";


    /**
     * This constructor uses the shared database helper; the database is
     * opened and closed in each method.
     *
     * @param context
     */
    public MonthCalculationTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);

    }

    /**
     * This constructor uses the given database, which is left open by this
     * class.
     *
     * @param database
     */
    public MonthCalculationTable(SQLiteDatabase database) {
        // dbHelper stays null, so no method here opens or closes this handle.
        this.myDataBase = database;
    }

    /**
     * This static method is used for creation of table.
     *
     * @param database
     */
    public static void onCreate(SQLiteDatabase database) {
        // Safe to call on a database that already has the table, because of IF NOT EXISTS.
        database.execSQL(CREATE_TABLE_ELIGIBLE_SETTING);
    }

    /**
     * This method is used to delete the records of the user for the given
     * form and question.
     *
     * @param userId
     * @param formId
     * @param unusedId not used in the selection
     * @param questionId
     */
    public void deleteAll(String userId, String formId, String unusedId,
                          String questionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Matches on user, form and question only, so rows for that form and question are removed
        // under every project, activity and subject of the user.
        myDataBase.delete("month_calculation_table",
                "user_id=? AND form_id=? AND question_id=? ",
                new String[]{userId, formId, questionId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * This method returns data for month setting
     *
     * @param userId
     * @param projectId
     * @param activityId
     * @param subjectId
     * @param formId
     * @param questionId
     * @return
     */
    public List<MonthCalculationModel> getMonthCalculationSetting(String userId,
                                                                  String projectId,
                                                                  String activityId,
                                                                  String subjectId,
                                                                  String formId,
                                                                  String questionId) {
        // Starts empty, so no matches or a failed query both give an empty list rather than null.
        List<MonthCalculationModel> monthCalculations = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Declared outside the try so the finally block can close it even when the query or the
        // row reading throws.
        Cursor cursor = null;
        try {
            // All six values must match; project, activity and subject narrow the same user, form
            // and question set that deleteAll removes as a whole.
            cursor = myDataBase.query("month_calculation_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND form_id=? AND question_id=? AND subject_id=? "
                    ,
                    new String[]{userId, projectId, activityId, formId, questionId, subjectId}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {

                    // record_id, user_id and created_at are not copied into the model.
                    MonthCalculationModel model = new MonthCalculationModel();
                    model.project_id =
                            cursor.getString(cursor.
                                    getColumnIndex("project_id"));
                    model.activity_id=
                            cursor.getString(cursor.
                                    getColumnIndex("activity_id"));
                    model.subject_id=
                            cursor.getString(cursor.
                                    getColumnIndex("subject_id"));
                    model.form_id=
                            cursor.getString(cursor.
                                    getColumnIndex("form_id"));
                    model.question_id=
                            cursor.getString(cursor.
                                    getColumnIndex("question_id"));
                    model.action_type=
                            cursor.getString(cursor.
                                    getColumnIndex("action_type"));
                    model.skiped_form =
                            cursor.getString(cursor.
                                    getColumnIndex("skiped_form"));
                    model.skiped_question =
                            cursor.getString(cursor.
                                    getColumnIndex("skiped_question"));
                    model.eligibility =
                            cursor.getString(cursor.
                                    getColumnIndex("eligibility"));
                    // The start_range and end_range columns fill range_start and range_end;
                    // insertToTable writes the same pairs, so stored values read back unchanged.
                    model.range_start =
                            cursor.getString(cursor.
                                    getColumnIndex("start_range"));
                    model.range_end =
                            cursor.getString(cursor.
                                    getColumnIndex("end_range"));

                    model.first_form_id =
                            cursor.getString(cursor.
                                    getColumnIndex("first_form_id"));
                    model.first_form_type =
                            cursor.getString(cursor.
                                    getColumnIndex("first_form_type"));
                    model.first_question_id =
                            cursor.getString(cursor.
                                    getColumnIndex("first_question_id"));
                    model.eligiblity_setting_type =
                            cursor.getString(cursor.
                                    getColumnIndex("eligiblity_setting_type"));
                    model.second_form_id =
                            cursor.getString(cursor.
                                    getColumnIndex("second_form_id"));
                    model.second_form_type =
                            cursor.getString(cursor.
                                    getColumnIndex("second_form_type"));
                    model.second_question_id =
                            cursor.getString(cursor.
                                    getColumnIndex("second_question_id"));
                    model.applied_function =
                            cursor.getString(cursor.
                                    getColumnIndex("applied_function"));

                    // Rows are added in the order the query returns them, since no ORDER BY is
                    // given.
                    monthCalculations.add(model);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any exception during the query or the reading is printed and not rethrown, so the
            // caller gets whatever rows were collected before the failure, possibly none.
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, closing the cursor and then, on the helper path
            // only, the database.
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return monthCalculations;
    }

    /**
     * This method is used to add data into table.
     *
     * @param data
     * @param userId
     * @param projectId
     * @param activityId
     * @param subjectId
     */
    public void insertToTable(List<MonthCalculationModel> data,
                              String userId,
                              String projectId,
                              String activityId,
                              String subjectId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Opens a transaction that does not block readers, so all rows of one call are committed
        // together.
        myDataBase.beginTransactionNonExclusive();
        for (MonthCalculationModel object : data) {
            // No record_id is put, so SQLite assigns a new one to each row; since record_id is the
            // only key, CONFLICT_REPLACE has nothing to clash on and calling this twice with the
            // same list stores every setting twice.
            ContentValues monthValue = new ContentValues();
            // User, project, activity and subject come from the arguments, so every row written in
            // one call shares them.
            monthValue.put("user_id", userId);
            monthValue.put("project_id", projectId);
            monthValue.put("activity_id", activityId);
            monthValue.put("subject_id", subjectId);
            monthValue.put("form_id", object.form_id);
            monthValue.put("question_id", object.question_id);
            monthValue.put("action_type", object.action_type);
            monthValue.put("start_range", object.range_start);
            monthValue.put("end_range", object.range_end);
            monthValue.put("first_form_type", object.first_form_type);
            monthValue.put("first_form_id", object.first_form_id);
            monthValue.put("first_question_id", object.first_question_id);
            monthValue.put("second_form_id", object.second_form_id);
            monthValue.put("second_form_type", object.second_form_type);
            monthValue.put("second_question_id", object.second_question_id);
            monthValue.put("eligibility", object.eligibility);
            monthValue.put("eligiblity_setting_type",
                    object.eligiblity_setting_type);
            monthValue.put("created_at", object.created_at);
            monthValue.put("skiped_form", object.skiped_form);
            monthValue.put("skiped_question", object.skiped_question);
            monthValue.put("applied_function", object.applied_function);

            myDataBase.insertWithOnConflict("month_calculation_table",
                    null, monthValue, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Committing needs this call before endTransaction; without it every row of this call
        // would be rolled back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            // Closes only a helper-opened database; a supplied handle is left open for its owner.
            myDataBase.close();
        }
    }

}
