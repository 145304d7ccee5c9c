/*
 * Stores and reads medical report configuration rows in the SQLite table medical_report_configure,
 * keyed by user, project, activity, subject and form. The static onCreate creates the table, and
 * insertIntoTable writes a list of models for one user, project, activity and subject in a single
 * transaction. Rows are read back in three ways: as the last matching row for one form, as every
 * row of a subject, or as just the form_id of each of those rows. The constructor used sets the
 * connection mode: with the Context one, each method opens the database through DbHelper and
 * closes it before returning; with the SQLiteDatabase one, the given handle is used as is and
 * never closed here.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.MedicalFormConfigurationModel;

/**
 * This class (table) is used for all the data with the question of which
 * having the medical report functionality with it like
 * calculation,assignment,replace..... This table would be helpful in filling
 * the next medical report form.
 */

public class MedicalReportFormConfigurationTable {
    private  Context context;
    /**
     * Set only by the Context constructor; each method checks it to decide whether to open the
     * database itself and close it afterwards.
     */
    private DbHelper dbHelper;
    /**
     * Every query and write goes through this handle; with a helper it is replaced by a fresh
     * readable or writable database at the start of each method, so it is not usable between
     * calls.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Every column except record_id is VARCHAR, so ids, counts such as no_of_date and the dates
     * are stored and read back as text; record_id is the only key the table has.
     */
    private static final String CREATE_TABLE_MEDICAL_CONFIGURATION = "CREATE " +
            "TABLE IF NOT EXISTS medical_report_configure ( " +
            "record_id INTEGER PRIMARY KEY AUTOINCREMENT " +
            ",form_id VARCHAR " +
            ",form_type VARCHAR " +
            ",form_name VARCHAR " +
            ",user_id VARCHAR " +
            ",project_id VARCHAR " +
            ",activity_id VARCHAR " +
            ",subject_id VARCHAR " +
            ",question_id VARCHAR " +
            ",option_id VARCHAR " +
            ",option_answer VARCHAR " +
            ",medical_report_form_id VARCHAR " +
            ",medical_report_type VARCHAR " +
            ",medical_report_name VARCHAR " +
            ",medical_type VARCHAR " +
            ",no_of_date VARCHAR " +
            ",question_of_assignment_date VARCHAR " +
            ",action VARCHAR " +
            ",tracking_form_status VARCHAR " +
            ",created_date VARCHAR " +
            ")";



    /**
     * This constructor uses the shared database helper; the database is
     * opened and closed in each method.
     * @param context
     */
    public MedicalReportFormConfigurationTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
        this.context =context;
    }

    /**
     * This constructor uses the given database, which is left open by this
     * class.
     * @param database
     */
    public MedicalReportFormConfigurationTable(SQLiteDatabase database) {
        // No helper is set here, so dbHelper stays null and every method below skips both opening
        // and closing the database.
        this.myDataBase = database;
    }

    /**
     * This static method is used for creation of table.
     *
     * @param database
     */
    public static void onCreate(SQLiteDatabase database) {
        // IF NOT EXISTS lets this run on a database that already has the table without raising an
        // error.
        database.execSQL(CREATE_TABLE_MEDICAL_CONFIGURATION);
    }

    /**
     * This method is used to delete all records of the given form.
     *
     * @param formId
     */
    public void deleteAll(String formId) {
        if (dbHelper != null) {
            // Only the helper path opens a database here; with a supplied database the caller's
            // open handle is used directly.
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Removes every row for formId, whatever its user, project, activity or subject.
        myDataBase.delete("medical_report_configure",
                "form_id=?",
                new String[] { formId });
        if (dbHelper != null) {
            myDataBase.close();
        }
    }
    /**
     * This method returns data for medical configuration
     *
     * @param userId
     * @param projectId
     * @param activityId
     * @param subjectId
     * @param configuration_form_id
     * @return the last matching record, or null if there is none
     */
    public MedicalFormConfigurationModel getMedicalConfigurationData(String userId,
                                                                   String projectId,
                                                                   String activityId,
                                                                   String subjectId,
                                                                   String configuration_form_id
                                                                   ) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // Stays null when no row matches, and null is then the value returned.
        MedicalFormConfigurationModel medicalFormInstance = null;
        Cursor cursor = myDataBase.query("medical_report_configure", null,
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? "
                ,
                new String[] { userId, projectId, activityId, subjectId, configuration_form_id}, null, null, null, null);
        // No ORDER BY is given, so moveToLast picks whichever matching row SQLite returns last;
        // any earlier matches are ignored.
        if (cursor != null && cursor.moveToLast()) {
            medicalFormInstance = new MedicalFormConfigurationModel();
            // Fields are copied column by column; user_id and form_name are stored in the table
            // but not read into the model.
            medicalFormInstance.id = (cursor.getInt(cursor.
                    getColumnIndex("record_id")));
            medicalFormInstance.form_id = (cursor.getString(cursor.
                    getColumnIndex("form_id")));
            medicalFormInstance.form_type = (cursor.getString(cursor.
                    getColumnIndex("form_type")));
            medicalFormInstance.project_id = (cursor.getString(cursor.
                    getColumnIndex("project_id")));
            medicalFormInstance.activity_id = (cursor.getString(cursor.
                    getColumnIndex("activity_id")));
            medicalFormInstance.subject_id = (cursor.getString(cursor.
                    getColumnIndex("subject_id")));
            medicalFormInstance.question_id = (cursor.getString(cursor.
                    getColumnIndex("question_id")));
            medicalFormInstance.option_id = (cursor.getString(cursor.
                    getColumnIndex("option_id")));
            medicalFormInstance.option_answer = (cursor.getString(cursor.
                    getColumnIndex("option_answer")));
            // The medical_type column fills medical_report_type, while the medical_report_type
            // column fills medical_report_form_type below; insertIntoTable writes these fields in
            // the same crossed way, so a stored model reads back unchanged.
            medicalFormInstance.medical_report_type = (cursor.getString(cursor.
                    getColumnIndex("medical_type")));
            medicalFormInstance.medical_report_form_id = (cursor.getString(cursor.
                    getColumnIndex("medical_report_form_id")));
            medicalFormInstance.medical_report_form_type = (cursor.
                    getString(cursor.
                            getColumnIndex("medical_report_type")));
            medicalFormInstance.medical_report_form_name = (cursor.
                    getString(cursor.
                            getColumnIndex("medical_report_name")));
            medicalFormInstance.no_of_date = (cursor.getString(cursor.
                    getColumnIndex("no_of_date")));
            medicalFormInstance.question_of_assignment_date = (cursor.
                    getString(cursor.
                            getColumnIndex("question_of_assignment_date")));
            medicalFormInstance.action =(cursor.getString(cursor.
                    getColumnIndex("action")));
            medicalFormInstance.status =(cursor.getString(cursor.
                    getColumnIndex("tracking_form_status")));
            medicalFormInstance.created_date =(cursor.getString(cursor.
                    getColumnIndex("created_date")));
            }
        cursor.close();
        // The database is closed only when this method opened it through the helper.
        if (dbHelper != null) {
            myDataBase.close();
        }
        return medicalFormInstance;
    }

    /**
     * This method returns the List of the MedicalFormConfiguration involving
     * with the same id of particular subject
     * @param userId
     * @param projectId
     * @param activityId
     * @param subjectId
     * @return
     */
    public List<MedicalFormConfigurationModel> getMedicalConfigurationDataBySubject(String userId,
                                                                                  String projectId,
                                                                                  String activityId,
                                                                                  String subjectId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Starts empty, so a subject with no rows yields an empty list rather than null.
        List<MedicalFormConfigurationModel> medicalFormInstance =
                new ArrayList<>();
        Cursor cursor = myDataBase.query("medical_report_configure", null,
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? "
                ,
                new String[] { userId, projectId, activityId, subjectId}, null, null, null, null);
        // moveToFirst returns false on an empty result and the loop is skipped; otherwise each row
        // becomes one model, in the order the query returns them.
        if (cursor != null && cursor.moveToFirst()) {
           while (cursor.isAfterLast() == false) {

               MedicalFormConfigurationModel form =
                       new MedicalFormConfigurationModel();
               // Uses the same column-to-field mapping as getMedicalConfigurationData, including
               // the crossed medical_type and medical_report_type pair.
               form.id = (cursor.getInt(cursor.
                       getColumnIndex("record_id")));
               form.form_id = (cursor.getString(cursor.
                       getColumnIndex("form_id")));
               form.form_type = (cursor.getString(cursor.
                       getColumnIndex("form_type")));
               form.project_id = (cursor.getString(cursor.
                       getColumnIndex("project_id")));
               form.activity_id = (cursor.getString(cursor.
                       getColumnIndex("activity_id")));
               form.subject_id = (cursor.getString(cursor.
                       getColumnIndex("subject_id")));
               form.question_id = (cursor.getString(cursor.
                       getColumnIndex("question_id")));
               form.option_id = (cursor.getString(cursor.
                       getColumnIndex("option_id")));
               form.option_answer =(cursor.getString(cursor.
                       getColumnIndex("option_answer")));
               form.medical_report_type = (cursor.getString(cursor.
                       getColumnIndex("medical_type")));
               form.medical_report_form_id = (cursor.getString(cursor.
                       getColumnIndex("medical_report_form_id")));
               form.medical_report_form_type =(cursor.getString(cursor.
                       getColumnIndex("medical_report_type")));
               form.medical_report_form_name = (cursor.getString(cursor.
                       getColumnIndex("medical_report_name")));
               form.action= (cursor.getString(cursor.
                       getColumnIndex("action")));
               form.status =(cursor.getString(cursor.
                       getColumnIndex("tracking_form_status")));
               form.no_of_date=(cursor.getString(cursor.
                       getColumnIndex("no_of_date")));
               form.question_of_assignment_date=(cursor.getString(cursor.
                       getColumnIndex("question_of_assignment_date")));
               form.created_date=(cursor.getString(cursor.
                       getColumnIndex("created_date")));

               medicalFormInstance.add(form);
               // Advancing the cursor here is what ends the loop once isAfterLast turns true.
               cursor.moveToNext();
            }
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return medicalFormInstance;
    }
    /**
     * This method returns the List of the Form_id involving with the same of
     * particular subject
     *
     * @param userId
     * @param projectId
     * @param activityId
     * @param subjectId
     * @return
     */
    public List<String> getMedicalConfigurationFormIdBySubject(String userId,
                                                                  String projectId,
                                                                  String activityId,
                                                                  String subjectId) {
        List<String> medicalFormInstance =
                new ArrayList<>();

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Uses the same four-part filter as getMedicalConfigurationDataBySubject; all columns are
        // fetched, though only form_id is read.
        Cursor cursor = myDataBase.query("medical_report_configure", null,
                "user_id=? AND project_id=? AND activity_id=? AND subject_id=? "
                ,
                new String[] { userId, projectId, activityId, subjectId}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (cursor.isAfterLast() == false) {

                // Adds one entry per row, so a form with several stored rows appears several
                // times: three rows for form "A" give ["A","A","A"].
                medicalFormInstance.add(cursor.getString(cursor.
                        getColumnIndex("form_id")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return medicalFormInstance;
    }
    /**
     * This method is used to add data into table.
     *
     * @param data
     * @param userId
     * @param projectId
     * @param activityId
     * @param subjectId
     * @return the row id of the last inserted record, or -1
     */
    public long insertIntoTable(List<MedicalFormConfigurationModel> data,
                                String userId,
                                String projectId,
                                String activityId,
                                String subjectId){
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
            // Opens a transaction that does not block readers; the inserts below become visible
            // together when it is committed.
            myDataBase.beginTransactionNonExclusive();
            // Remains -1 when data is empty, because the loop never runs.
            long dataPosition = -1;
            for(MedicalFormConfigurationModel data_model : data) {
                ContentValues quesValues = new ContentValues();
                // The model's id is written as record_id, so with CONFLICT_REPLACE an existing row
                // with that record_id is deleted and replaced instead of a second row being added.
                quesValues.put("record_id",data_model.id);
                // User, project, activity and subject come from the arguments, not from the model,
                // so every row written in one call shares these four values.
                quesValues.put("user_id", userId);
                quesValues.put("form_id", data_model.form_id);
                quesValues.put("form_type", data_model.form_type);
                quesValues.put("project_id", projectId);
                quesValues.put("activity_id", activityId);
                quesValues.put("subject_id", subjectId);
                quesValues.put("question_id",data_model.question_id);
                quesValues.put("option_id", data_model.option_id);
                quesValues.put("option_answer",data_model.option_answer);
                // medical_report_type goes to medical_type and medical_report_form_type goes to
                // medical_report_type, mirroring the crossed reads in the getters.
                quesValues.put("medical_type",data_model.medical_report_type);
                quesValues.put("medical_report_form_id", data_model.medical_report_form_id);
                quesValues.put("medical_report_type", data_model.medical_report_form_type);
                quesValues.put("medical_report_name", data_model.medical_report_form_name);
                quesValues.put("no_of_date", data_model.no_of_date);
                quesValues.put("question_of_assignment_date", data_model.question_of_assignment_date);
                quesValues.put("action", data_model.action);
                quesValues.put("tracking_form_status", data_model.status);
                quesValues.put("created_date", data_model.created_date);
                // Overwritten on every pass, so the method returns only the last row's id;
                // insertWithOnConflict gives -1 for a row that fails, and the loop goes on to the
                // next row.
                dataPosition = myDataBase.insertWithOnConflict(
                        "medical_report_configure",null, quesValues, SQLiteDatabase
                                .CONFLICT_REPLACE);
                }
            // Marking the transaction successful before endTransaction is what commits the rows;
            // ending it without this would roll all of them back.
            myDataBase.setTransactionSuccessful();
            myDataBase.endTransaction();

        if (dbHelper != null) {
            // Closed only when the helper opened it; a supplied database stays open for the
            // caller.
            myDataBase.close();
        }
        return dataPosition;
    }

}
