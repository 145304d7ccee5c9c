/*
 * Stores and reads screening-form question rows in the SQLite table screenFormQuestions, one row
 * per question for each combination of user, project, activity, subject, stakeholder, language and
 * form. An instance runs in one of two modes: built from a Context it keeps a DbHelper, and most
 * methods open a connection and close it before returning (owning mode); built from an
 * SQLiteDatabase it works on that handle and leaves it open (shared mode). Writers turn
 * QuestionDetailsModel or FormQuestionDbModel objects into rows and push attached settings into
 * sibling tables on the same handle. They write multi-field sub-questions through
 * MultiFieldScreenFormQuestionTable only after the main transaction has ended. Readers map rows
 * into FormQuestionDbModel or QuestionDetailsModel and, in owning mode, then attach settings read
 * from the sibling tables; the list field carries multi-field question ids from the row step to
 * that later sub-form step.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.BasicModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

/**
 * Keeps no cached rows; each public method goes to the table directly. What carries over between
 * calls is the current handle in myDataBase and the multi-field entries in list, so two calls
 * running at once on one instance would overwrite each other's handle and list.
 */
public class ScreeningFormActivityQuetionTable {
    /**
     * Used to build sibling table objects and the multi-field table in owning mode. It stays null
     * when the shared-mode constructor is used, which is why most steps that need it sit behind a
     * dbHelper check.
     */
    private Context context;
    /**
     * Non-null only in owning mode. Each method tests it to decide whether to open a connection at
     * its start and close it at its end; in shared mode both steps are skipped and the caller
     * keeps ownership of the handle.
     */
    private DbHelper dbHelper;
    /**
     * In owning mode this is reassigned from dbHelper at the top of most methods and closed before
     * most of them return. In shared mode it is the handle given to the constructor; the insert
     * and update methods replace it with a fresh writable handle from DbHelper only when they find
     * it closed.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Multi-field entries gathered while rows are read or written and used once the main query or
     * transaction is finished. insertSingleToTable, insertToTable, updateQuestionById and
     * getAllQuestionAnswerListTwo replace it with a new list first; getAllQuestion only appends,
     * so on a reused instance it also holds entries left by earlier calls.
     */
    private List<MultiFieldIdWithList> list;
    private static final String TAG = "ScreeningFormActivityQuetionTable";

    /**
     * Owning-mode constructor. It only fetches the helper; no connection is opened here, and each
     * method opens its own when it runs.
     */
    public ScreeningFormActivityQuetionTable(Context context) {
        this.context = context;
        this.dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * Shared-mode constructor. context and dbHelper stay null, so the owning-only steps (closing
     * the handle, attaching sibling-table settings, reading multi-field sub-questions) are
     * skipped, and the caller must keep this handle open while the instance is used and close it
     * afterwards.
     */
    public ScreeningFormActivityQuetionTable(SQLiteDatabase db) {
        this.myDataBase = db;
        list = new ArrayList<>();
    }

    /**
     * The primary key has eight parts, so the same question id can appear once for each form,
     * stakeholder, language, user, project, activity and subject combination; every insert in this
     * class uses CONFLICT_REPLACE and so overwrites the row with the same key. Most columns are
     * VARCHAR holding plain strings or JSON text (options, help_text). skip_question,
     * relational_subject, field_order, question_pointer, qc_type, answer_status and isInCorrect
     * are integers that default to 0 when an insert leaves them out.
     */
    private static final String CREATE_SCREENING_QUESTIONS_TABLE = "CREATE TABLE IF NOT EXISTS screenFormQuestions ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id VARCHAR ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,stakeholder_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,relational_subject INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,is_preview INTEGER,activity_id VARCHAR,subject_id VARCHAR,type VARCHAR,question_skip_from VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR,title_replacement VARCHAR,option_replacement VARCHAR,level_preference VARCHAR,dynamic_eligibility_status VARCHAR,month_calculation_status VARCHAR,question_equation VARCHAR,skip_setting_status VARCHAR,unknown VARCHAR,is_current_datetime VARCHAR,isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR, PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";

    /**
     * Reflection type for List<OptionsModel>; the anonymous TypeToken subclass keeps the element
     * type that erasure would otherwise drop. The same type is used to parse options in getOptions
     * and to serialize them in the writers, so stored JSON and parsed lists have the same shape.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    /**
     * One Gson instance reused for options; help-text parsing and serializing create a new Gson at
     * each use instead.
     */
    private Gson gson = new Gson();

    /**
     * Gson returns null for a null string, so a row whose options column is NULL gives a null list
     * here. Malformed JSON throws a JsonSyntaxException, which each calling reader either catches
     * in its own try block or lets escape to its caller.
     */
    private List<OptionsModel> getOptions(String data) {
        return gson.fromJson(data, gsonType);
    }

    /**
     * Static so the database helper can call it while the database is being created, before any
     * instance exists. IF NOT EXISTS makes a repeated call leave an existing table and its rows
     * alone.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SCREENING_QUESTIONS_TABLE);
    }

    /**
     * close database connection
     */
    public void closeDB() {
        // Closes whatever handle is held, including one passed to the shared-mode constructor;
        // after that, shared-mode methods on this instance have no open handle to work with. In
        // owning mode the handle is usually already closed by the last method, and the isOpen
        // check then skips the close.
        if (myDataBase != null && myDataBase.isOpen())
            myDataBase.close();
    }

    /**
     * Clones the question set stored under stakeholder_id -1 for this user, project, activity,
     * subject and language into newStakeId with answers reset, then rebuilds the multi-field
     * sub-forms for newStakeId. Rows already stored for newStakeId under the same keys are
     * overwritten, not merged.
     */
    public void copyFormToStakeholder(String user_id, String role_id, String project_id, String activity_id, String subject_id, String newStakeId,String lang_id, String old_stakeho_id) {
        // In owning mode a writable handle is opened here; in shared mode the caller's handle is
        // used and must already be writable.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Puts every row insert into one transaction, so they become visible together when
        // endTransaction runs below rather than one by one.
        myDataBase.beginTransactionNonExclusive();

        // Holds only the result of the last insert. It stays -1 when the source set is empty or
        // that last insert returns -1, and the sub-form step at the end is skipped in both cases.
        long rowId = -1;
        Cursor screenFormActivityFormCursor = null;
        // Multi-field ids are collected during the copy but used only after the transaction ends.
        // In owning mode reCreateForm runs on a table built from context, so it works on a separate
        // connection from this transaction.
        List<String> multiIds = new ArrayList<>();
        try {
            // Reads the source set: the rows with stakeholder_id -1, in field_order so the copies
            // are written in display order. form_id is not a filter, so questions of every form
            // stored under these ids are copied in one pass.
            screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND stakeholder_id=? AND lang_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id,"-1",lang_id}, null, null, "field_order", null);

            // With no source rows nothing is inserted, rowId stays -1, multiIds stays empty, and
            // the method only commits an empty transaction.
            if (screenFormActivityFormCursor != null
                    && screenFormActivityFormCursor.moveToFirst()) {
                while (!screenFormActivityFormCursor.isAfterLast()) {

                    ContentValues contentValues = new ContentValues();
                    // Each column is looked up by name; a name missing from the table makes
                    // getColumnIndex return -1 and the read throw, which ends the loop in the
                    // catch below while the rows already inserted stay in the transaction.
                    contentValues.put("user_id", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("user_id")));
                    contentValues.put("question_id", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_id")));
                    contentValues.put("role_id", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("role_id")));
                    contentValues.put("project_id", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("project_id")));
                    contentValues.put("activity_id", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("activity_id")));
                    contentValues.put("subject_id", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("subject_id")));
                    // Only the stakeholder differs from the source key, and stakeholder_id is one
                    // of the eight key parts, so a copy never replaces its own source row. The one
                    // exception is newStakeId equal to -1, where each insert replaces the very row
                    // it was read from.
                    contentValues.put("stakeholder_id", newStakeId);
                    contentValues.put("form_id", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("form_id")));
                    contentValues.put("question_key", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_key")));
                    contentValues.put("question_title", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_title")));
                    contentValues.put("question_image", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_image")));
                    contentValues.put("question_type", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type")));
                    contentValues.put("question_required", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_required")));
                    contentValues.put("validation_condition", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("validation_condition")));
                    contentValues.put("default_value", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("default_value")));
                    contentValues.put("question_widget", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_widget")));
                    contentValues.put("display_conditions", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("display_conditions")));
                    contentValues.put("help_text", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("help_text")));
                    contentValues.put("place_holder", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("place_holder")));
                    contentValues.put("size", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("size")));
                    contentValues.put("max_length", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("max_length")));
                    contentValues.put("no_of_values", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("no_of_values")));
                    contentValues.put("on_value", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("on_value")));
                    contentValues.put("off_value", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("off_value")));
                    contentValues.put("data_type", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("data_type")));
                    contentValues.put("precision", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("precision")));
                    contentValues.put("scale", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("scale")));
                    contentValues.put("minimum", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("minimum")));
                    contentValues.put("maximum", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("maximum")));
                    contentValues.put("allow_file_extension", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("allow_file_extension")));
                    contentValues.put("max_upload_size", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("max_upload_size")));
                    contentValues.put("default_file_path", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("default_file_path")));
                    contentValues.put("rows", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("rows")));
                    contentValues.put("tracking_form_status", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("tracking_form_status")));
                    contentValues.put("future_date", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("future_date")));
                    contentValues.put("allow_values_options", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("allow_values_options")));
                    contentValues.put("q_type", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("q_type")));
                    contentValues.put("exposure", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("exposure")));
                    contentValues.put("outcome", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("outcome")));
                    contentValues.put("multi_fields", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multi_fields")));

                    contentValues.put("hidden", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("hidden")));
                    // The copy's display_condition column is filled from the source's
                    // display_conditions column, while display_conditions itself was copied above,
                    // so both columns of the new row hold the same text.
                    contentValues.put("display_condition", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("display_conditions")));
                    contentValues.put("validation_condition", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("validation_condition")));
                    contentValues.put("default_value", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("default_value")));

                    contentValues.put("matrix_type", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_type")));
                    contentValues.put("matrix_row", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_row")));
                    contentValues.put("matrix_column", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_column")));
                    contentValues.put("dynamic_query", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_query")));
                    contentValues.put("lang_id", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("lang_id")));
                    // field_order is read and written as an integer so ordering by field_order on
                    // the new rows stays numeric, e.g. 2 before 10.
                    contentValues.put("field_order", screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("field_order")));
                    // The copy starts unanswered: answer is empty and is_answer and visited are 0.
                    // question_pointer, skip_question, answer_status and isInCorrect are not put
                    // at all and so take their column default of 0 on insert.
                    contentValues.put("answer", "");
                    contentValues.put("is_answer", "0");
                    contentValues.put("qc_type", "QC1");
                    // The type column of the copy gets the source's question_type, not the
                    // source's own type value; deleteItems and getAllQCQuestionAnswerList, which
                    // filter on type, see that value for these rows.
                    contentValues.put("type", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type")));
                    contentValues.put("visited", "0");

                    // These settings are read with getString even where the column is INTEGER, so
                    // they travel as text and are stored again through the column's affinity,
                    // which turns numeric text such as 3 back into the integer 3.
                    contentValues.put("multiple_response_type",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_response_type")));
                    contentValues.put("multiple_number_answer",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_number_answer")));
                    contentValues.put("advance_checkbox_setting",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("advance_checkbox_setting")));
                    contentValues.put("autofill_setting",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("autofill_setting")));
                    contentValues.put("replacement_setting",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("replacement_setting")));
                    contentValues.put("score_preference",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("score_preference")));
                    contentValues.put("relational_field",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("relational_field")));
                    contentValues.put("title_replacement",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("title_replacement")));
                    contentValues.put("option_replacement",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("option_replacement")));
                    contentValues.put("level_preference",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("level_preference")));
                    contentValues.put("dynamic_eligibility_status",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_eligibility_status")));
                    contentValues.put("month_calculation_status",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("month_calculation_status")));
                    contentValues.put("question_equation",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_equation")));
                    contentValues.put("skip_setting_status",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("skip_setting_status")));
                    contentValues.put("unknown",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("unknown")));
                    contentValues.put("relational_subject",screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("relational_subject")));
                    contentValues.put("is_current_datetime", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_current_datetime")));

                    // Options are parsed by getOptions and written back with the same list type,
                    // so the copy holds Gson's own serialization of the list. Malformed source
                    // JSON throws here, ending the copy loop in the catch below with earlier rows
                    // kept.
                    String s = gson.toJson(getOptions(screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("options"))), gsonType);
                    // Compared case-sensitively, unlike the readers that use equalsIgnoreCase, so
                    // only the exact text MultipleFields queues a sub-form rebuild. A NULL
                    // question_type makes equals throw, which ends the loop through the catch.
                    if (screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type")).equals("MultipleFields")) {
                        multiIds.add(screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_id")));
                    }

                    contentValues.put("options", s);
                    contentValues.put("multifield_option", screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multifield_option")));
                    // CONFLICT_REPLACE deletes an existing row with the same eight-part key before
                    // inserting, so running the copy again for the same stakeholder refreshes
                    // those rows and clears any answers they had gathered.
                    rowId = myDataBase.insertWithOnConflict("screenFormQuestions", null, contentValues,
                            SQLiteDatabase.CONFLICT_REPLACE);
                    screenFormActivityFormCursor.moveToNext();
                }

                screenFormActivityFormCursor.close();
            }
        } catch (Exception e) {
            // An exception only prints its trace; rows inserted before it remain part of the open
            // transaction.
            e.printStackTrace();
        } finally {
            // Covers the exception path, where the close at the end of the loop block was not
            // reached.
            if (screenFormActivityFormCursor != null && !screenFormActivityFormCursor.isClosed())
                screenFormActivityFormCursor.close();
        }
        // The transaction is marked successful after the try block whatever happened inside it, so
        // rows inserted before an exception are committed along with the rest.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Owning mode closes here, before the sub-form step, which opens its own connections; in
        // shared mode the caller's handle stays open so that step can use it.
        if (dbHelper != null)
            myDataBase.close();

        // Sub-forms are rebuilt one multi-field id at a time after the commit. In owning mode each
        // MultiFieldScreenFormQuestionTable is built from context and opens its own connection, so
        // these writes are not part of the copy transaction. In shared mode it uses the caller's
        // handle.
        if (multiIds.size()> 0 && rowId!=-1){
            // One rebuild per queued id, in the order the MultipleFields rows came out of the
            // field_order query.
            Iterator<String> iter = multiIds.iterator();
            while (iter.hasNext()) {
                String id = iter.next();
                // A new table object per id: owning mode builds it from context so it opens its
                // own connection, shared mode hands it the caller's handle, still open because it
                // was not closed above.
                MultiFieldScreenFormQuestionTable questionTable = dbHelper != null
                        ? new MultiFieldScreenFormQuestionTable(context)
                        : new MultiFieldScreenFormQuestionTable(myDataBase);
                // newStakeId keys the rebuilt sub-form to the new stakeholder, with the same user,
                // project, activity, subject and language as the copied rows.
                questionTable.reCreateForm(user_id, id,project_id,activity_id,subject_id,lang_id,newStakeId);
            }
        }

    }

    /**
     * Deletes every row matching the seven filters, across all stakeholders and forms. type is
     * matched against the type column, which the insert methods fill from their visibility
     * argument. Sibling-table settings and multi-field sub-rows are not touched.
     */
    public void deleteItems(String user_id, String role_id, String project_id, String activity_id, String subject_id,String
                            lang_id, String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        // The count of removed rows that delete returns is dropped; a call that matches no row is
        // not treated as an error.
        myDataBase.delete("screenFormQuestions",
                "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND lang_id=? "
                , new String[]{user_id, role_id, project_id, activity_id, subject_id,type,lang_id});

        // In shared mode the handle stays open for the caller.
        if(dbHelper != null)
            myDataBase.close();
    }

    /**
     * Same deletion narrowed to one stakeholder, so copies of the form held by other stakeholders
     * survive.
     */
    public void deleteItemsByStakeholder(String user_id, String role_id, String project_id, String activity_id, String subject_id,String
                                        lang_id, String type, String stakeholder_id){
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        myDataBase.delete("screenFormQuestions",
                "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND type=? AND lang_id=? AND stakeholder_id=? "
                , new String[]{user_id, role_id, project_id, activity_id, subject_id,type,lang_id,stakeholder_id});

        if(dbHelper != null)
            myDataBase.close();
    }

    /**
     * Returns the distinct form ids stored for a user, across every project, stakeholder and
     * language; the list is empty when there are none or when the query throws.
     */
    public List<String> getAllFormId(String user_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        Cursor screenFormActivity = null;
        List<String> formId = new ArrayList<>();

        try {
            // Grouping by form_id yields one cursor row per distinct id, so each id appears once
            // in the result; with no ORDER BY, the order of groups is whatever SQLite returns.
            screenFormActivity = myDataBase.query("screenFormQuestions", null, "user_id=?",
                    new String[]{user_id}, "form_id", null, null);
            // An empty cursor fails the getCount test and the list stays empty.
            if (screenFormActivity != null && screenFormActivity.getCount() > 0 && screenFormActivity.moveToFirst()) {
                while (!screenFormActivity.isAfterLast()) {
                    formId.add(screenFormActivity.getString(screenFormActivity.getColumnIndex("form_id")));
                    screenFormActivity.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor and, in owning mode, the connection on both
            // the normal path and the exception path.
            if (screenFormActivity != null)
                screenFormActivity.close();
            if (dbHelper != null)
                myDataBase.close();
        }

        return formId;
    }

    /**
     * Returns the non-skipped questions of one stakeholder, language and type for a user, across
     * forms and projects, in no set order. In owning mode each question then gets its replacement,
     * autofill and logic settings attached.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String stakeholderId, String langId, String type) {

        // A readable handle is enough because this method only queries; the enrichment below uses
        // its own table objects.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();

        try {
            // skip_question is bound as the text 0; the INTEGER affinity of the column turns it
            // into the number 0 for the comparison, so only rows with skip_question 0 match. The
            // other filters compare text as stored.
            Cursor screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND stakeholder_id=? ",
                    new String[]{userId, langId, "0", type, stakeholderId}, null, null, null, null);

            // Without this check a null cursor would throw on moveToFirst; a null cursor simply
            // yields an empty list.
            if (screenFormActivityFormCursor != null) {

                if (screenFormActivityFormCursor.moveToFirst()) {
                    while (!screenFormActivityFormCursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();

                        // Each column goes into the model field of the same meaning; names differ
                        // in places, such as question_required to required, multiple_response_type
                        // to multiple_answers, question_equation to equation, skip_setting_status
                        // to skip_setting, is_current_datetime to current_date_time and
                        // relational_subject to relational.
                        formQuestionDbModel.userId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("form_id"));
                        formQuestionDbModel.stakeHolderId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("stakeholder_id"));
                        formQuestionDbModel.questionKey = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_key"));
                        formQuestionDbModel.questionTitle = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_title"));
                        formQuestionDbModel.questionImage = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_image"));
                        formQuestionDbModel.questionType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type"));
                        formQuestionDbModel.required = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_required"));
                        formQuestionDbModel.defaultValue = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("default_value"));
                        formQuestionDbModel.validationConditons = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("validation_condition"));

                        // A malformed options string throws here; the catch below ends the loop,
                        // and the rows mapped so far are still returned and enriched.
                        formQuestionDbModel.options = getOptions(screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("options")));
                        formQuestionDbModel.multifield_option = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multifield_option"));

                        formQuestionDbModel.answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("answer"));
                        formQuestionDbModel.skipQuestion = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("skip_question"));
                        formQuestionDbModel.allowed_values_options = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("allow_values_options"));
                        formQuestionDbModel.isAnswer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_answer"));
                        formQuestionDbModel.visited = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("visited"));

                        // These integer columns are read with getInt; the schema gives them a
                        // default of 0, so rows inserted without them read as 0.
                        formQuestionDbModel.qcType = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("qc_type"));
                        formQuestionDbModel.answerStatus = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("answer_status"));
                        formQuestionDbModel.matrixType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_type"));
                        formQuestionDbModel.matrixColumn = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_column"));
                        formQuestionDbModel.matrixRow = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_row"));

                        formQuestionDbModel.questionPointer = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("question_pointer"));

                        formQuestionDbModel.field_order = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("field_order"));
                        formQuestionDbModel.hidden = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("hidden"));
                        formQuestionDbModel.displayConditions = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("display_conditions"));

                        // help_text holds JSON written by the insert methods. A stored null text
                        // or a NULL column parses to a null helptext, and malformed JSON throws
                        // into the catch below.
                        HelpText helpText = new Gson().fromJson(screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                                .getColumnIndex("help_text")), HelpText.class);
                        formQuestionDbModel.helptext = helpText;

                        formQuestionDbModel.placeholder = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("place_holder"));
                        formQuestionDbModel.max_length = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("max_length"));
                        formQuestionDbModel.minimum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("minimum"));
                        formQuestionDbModel.maximum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("maximum"));
                        formQuestionDbModel.isInCorrect = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("isInCorrect"));
                        formQuestionDbModel.multiple_answers = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_response_type"));
                        formQuestionDbModel.multiple_number_answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_number_answer"));
                        formQuestionDbModel.advance_checkbox_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("advance_checkbox_setting"));
                        formQuestionDbModel.autofill_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("autofill_setting"));
                        formQuestionDbModel.replacement_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("replacement_setting"));
                        formQuestionDbModel.score_preference = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("score_preference"));
                        formQuestionDbModel.relational_field = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("relational_field"));
                        formQuestionDbModel.title_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("title_replacement"));
                        formQuestionDbModel.option_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("option_replacement"));
                        formQuestionDbModel.dynamic_query = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_query"));
                        formQuestionDbModel.no_of_values = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("no_of_values"));
                        formQuestionDbModel.dynamic_eligibility_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionDbModel.month_calculation_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_equation"));
                        formQuestionDbModel.skip_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("skip_setting_status"));

                        formQuestionDbModel.unknown = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("relational_subject"));

                        formQuestionDbModel.current_date_time = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_current_datetime"));

                        /* Add form question model */
                        formQuestionDbModelList.add(formQuestionDbModel);

                        screenFormActivityFormCursor.moveToNext();
                    }
                }

                screenFormActivityFormCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed before the enrichment loop; that loop builds its own table
            // objects from context and never uses this handle.
            if (dbHelper != null)
                myDataBase.close();
        }
        // Runs only in owning mode because the sibling tables are built from context. Five table
        // objects are created per question, and each question's own formId and questionId key the
        // lookups, so questions from different forms in one result get their own form's settings.
        if (dbHelper != null) {
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);

                // addAll appends to the model's existing list, which must therefore be non-null
                // when the model is constructed.
                List<ReplacementAutoFillModel> titleModelsList = titleReplacementTable.getFormTitle(userId, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                formQuestionDbModelList.get(i).replacement_setting_data.addAll(titleModelsList);

                List<ReplacementAutoFillModel> autofillModelsList = autoFillQuestionTable.getFormTitle(userId, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll(autofillModelsList);


                // A new LogicModel is filled from three sibling tables and replaces whatever logic
                // the model held.
                LogicModel logicModel = new LogicModel();
                List<FormSkipPatternModel> skipPatternModelList = formSkipPatternTable.getFormSkipPattern(userId, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);

                logicModel.form_skip_pattern = skipPatternModelList;

                List<ValidationConditionModel> conditionModels = validationConditionTable.getValidationCondition(userId, formQuestionDbModelList.get(i).formId,
                        formQuestionDbModelList.get(i).questionId);
                logicModel.validation_conditions = conditionModels;


                List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getFormSkipPattern(userId, formQuestionDbModelList.get(i).formId,
                        formQuestionDbModelList.get(i).questionId);

                logicModel.field_skip_pattern = fieldSkipPatternModelList;

                formQuestionDbModelList.get(i).logic = logicModel;
            }
        }

        // In shared mode the models come back without sibling-table settings, because the
        // enrichment above was skipped.
        return formQuestionDbModelList;
    }


    /**
     * @return question list of the stakeholder
     */
    public List<QuestionDetailsModel> getAllQuestion(String user_id, String project_id, String activity_id, String subject_id, String formId, String lang_id, String stakeholder_id) {

        // Builds full QuestionDetailsModel objects (basic settings, options, logic and multi-field
        // sub-questions) for one stakeholder in field_order, the same shape that insertToTable and
        // insertSingleToTable accept.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();

        try {
            // The filter has no form_id; the formId argument is used only in the sibling-table and
            // sub-question lookups below, so every form stored for these ids comes back but is
            // enriched as if it were formId.
            Cursor screenFormActivityFormCursor = myDataBase.query(
                    "screenFormQuestions", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id,lang_id, stakeholder_id}, null, null, "field_order", null);
            if (screenFormActivityFormCursor != null) {

                if (screenFormActivityFormCursor.moveToFirst()) {
                    while (!screenFormActivityFormCursor.isAfterLast()) {
                        QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                        // basic is filled from the stored columns; columns not read here, such as
                        // size, question_widget or options_type-like extras, leave the matching
                        // BasicModel fields as constructed.
                        BasicModel basicModel = new BasicModel();

                        basicModel.question_id = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_id"));
                        basicModel.form_id = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("form_id"));
                        // is_preview is the flag the insert methods store from their isPreview
                        // argument.
                        basicModel.form_preview = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("is_preview"));
                        basicModel.question_key = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_key"));
                        basicModel.question_title = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_title"));
                        basicModel.question_image = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_image"));
                        basicModel.question_type = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type"));
                        basicModel.required = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_required"));
                        basicModel.default_value = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("default_value"));
                        basicModel.validation_conditions = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("validation_condition"));
                        basicModel.allowed_values_options = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("allow_values_options"));
                        basicModel.matrix_type = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_type"));
                        basicModel.matrix_column = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_column"));
                        basicModel.matrix_row = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_row"));

                        basicModel.multiple_answers = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_response_type"));
                        basicModel.multiple_number_answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_number_answer"));
                        basicModel.advance_checkbox_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("advance_checkbox_setting"));
                        basicModel.autofill_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("autofill_setting"));
                        basicModel.replacement_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("replacement_setting"));
                        basicModel.score_preference = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("score_preference"));
                        basicModel.relational_field = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("relational_field"));
                        basicModel.title_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("title_replacement"));
                        basicModel.option_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("option_replacement"));
                        basicModel.dynamic_query = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_query"));
                        basicModel.dynamic_eligibility_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_eligibility_status"));
                        basicModel.month_calculation_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("month_calculation_status"));
                        basicModel.equation = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_equation"));
                        basicModel.skip_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("skip_setting_status"));

                        basicModel.hidden = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("hidden"));
                        basicModel.future_date = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("future_date"));
                        // field_order is stored as an integer but BasicModel keeps it as a string,
                        // hence String.valueOf; for example 7 becomes the text 7.
                        basicModel.field_order = String.valueOf(screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("field_order")));
                        basicModel.display_conditions = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("display_conditions"));
                        basicModel.no_of_values = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("no_of_values"));
                        HelpText helpText = new Gson().fromJson(screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                                .getColumnIndex("help_text")), HelpText.class);
                        basicModel.helptext = helpText;

                        basicModel.placeholder = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("place_holder"));
                        basicModel.max_length = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("max_length"));
                        basicModel.minimum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("minimum"));
                        basicModel.maximum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("maximum"));

                        basicModel.unknown = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("unknown"));
                        basicModel.relational = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("relational_subject"));

                        basicModel.current_date_time = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_current_datetime"));


                        questionDetailsModel.basic = basicModel;

                        // Multi-field questions are matched ignoring case and recorded by id;
                        // their sub-questions are read only after all rows of this cursor are
                        // mapped.
                        if (screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                            try {
                                MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                                multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                                // Appends without clearing list, so ids left by an earlier call on
                                // the same instance are processed again below; such an id attaches
                                // only if it is among this call's questions.
                                list.add(multiFieldIdWithList);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        // options is parsed element by element rather than through getOptions, so
                        // a bad element costs only itself and what follows it, not the whole row.
                        String optionStr = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("options"));
                        List<OptionsModel> options = new ArrayList<>();

                        try {
                            // A NULL or malformed options string throws before any element is
                            // added, leaving an empty list. An element that is not a JSON object
                            // throws a ClassCastException and keeps the elements parsed before it;
                            // for example an array of two objects followed by the number 5 yields
                            // two options.
                            JsonArray jsonArray = new JsonParser().parse(optionStr).getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                                OptionsModel optionsModel = new Gson().fromJson(jsonObject, OptionsModel.class);
                                options.add(optionsModel);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        // option is always a list here, possibly empty, never null.
                        questionDetailsModel.option = options;


                        questionDetailsModelList.add(questionDetailsModel);
                        screenFormActivityFormCursor.moveToNext();
                    }

                    // Closing inside the non-empty branch lets the enrichment below run after this
                    // connection is released; the empty-result branch further down closes on its
                    // own.
                    screenFormActivityFormCursor.close();

                    if(dbHelper != null)
                        myDataBase.close();

                    // Owning-mode enrichment with eight sibling tables per question. Unlike most
                    // FormQuestionDbModel readers it also loads month calculation, skip setting
                    // and dynamic eligibility data, and it keys every lookup by the formId
                    // argument instead of each row's own form_id.
                    if (dbHelper != null) {
                        for (int i = 0; i < questionDetailsModelList.size(); i++) {
                            QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(context);
                            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(context);
                            SkipSettingTable skipSettingTable = new SkipSettingTable(context);


                            // The month calculation, skip setting and eligibility lookups also
                            // need project, activity and subject, which the title, autofill and
                            // logic lookups below do not take.
                            List<MonthCalculationModel> monthCalculationModels = monthCalculationTable.getMonthCalculationSetting(user_id, project_id, activity_id, subject_id, formId, questionDetailsModelList.get(i).basic.question_id);
                            questionDetailsModelList.get(i).basic.month_calculation.addAll(monthCalculationModels);

                            List<SkipSettingModel> skipSettingModels = skipSettingTable.getSkipSetting(user_id, project_id, activity_id, subject_id, formId, questionDetailsModelList.get(i).basic.question_id);
                            questionDetailsModelList.get(i).basic.skip_setting_data.addAll(skipSettingModels);

                            List<DynamicEligibilitySettingModel> eligibilitySettingModels = dynamicEligibilityTable.getDynamicEligibilitySetting(user_id, project_id, activity_id, subject_id, formId, questionDetailsModelList.get(i).basic.question_id);
                            questionDetailsModelList.get(i).basic.dynamic_eligibility.addAll(eligibilitySettingModels);

                            List<ReplacementAutoFillModel> titleModelsList = titleReplacementTable.getFormTitle(user_id, formId, questionDetailsModelList.get(i).basic.question_id);
                            questionDetailsModelList.get(i).basic.replacement_setting_data.addAll(titleModelsList);


                            List<ReplacementAutoFillModel> autofillModelsList = autoFillQuestionTable.getFormTitle(user_id, formId, questionDetailsModelList.get(i).basic.question_id);
                            questionDetailsModelList.get(i).basic.autofill_setting_data.addAll(autofillModelsList);

                            // logic is rebuilt from three sibling tables and replaces whatever the
                            // model held.
                            LogicModel logicModel = new LogicModel();
                            List<FormSkipPatternModel> skipPatternModelList = formSkipPatternTable.getFormSkipPattern(user_id, formId,
                                    questionDetailsModelList.get(i).basic.question_id);

                            logicModel.form_skip_pattern = skipPatternModelList;

                            List<ValidationConditionModel> conditionModels = validationConditionTable.getValidationCondition(user_id, formId,
                                    questionDetailsModelList.get(i).basic.question_id);
                            logicModel.validation_conditions = conditionModels;

                            List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getFormSkipPattern(user_id, formId,
                                    questionDetailsModelList.get(i).basic.question_id);

                            logicModel.field_skip_pattern = fieldSkipPatternModelList;

                            questionDetailsModelList.get(i).logic = logicModel;
                        }
                    }

                    // Owning mode only: for each recorded multi-field id, the sub-questions stored
                    // for this stakeholder and language are read and attached to the matching
                    // question.
                    if(dbHelper != null) {
                        if (list != null && list.size()>0) {
                            Iterator<MultiFieldIdWithList> multiFieldIdWithListIterator = list.iterator();
                            while (multiFieldIdWithListIterator.hasNext()) {
                                MultiFieldIdWithList multiFieldIdWithList = multiFieldIdWithListIterator.next();
                                try {
                                    // A fresh table object from context per id, so each lookup
                                    // opens its own connection.
                                    MultiFieldScreenFormQuestionTable questionTable = new MultiFieldScreenFormQuestionTable(context);
                                    List<QuestionDetailsModel> optionList = questionTable.getAllQuestion(user_id, multiFieldIdWithList.multiFieldId,
                                            formId, lang_id, stakeholder_id);
                                    // count becomes the break condition once the first matching
                                    // question is filled. Example: list holds id 41 and the
                                    // questions are 40, 41 and 42; index 1 gets the sub-questions,
                                    // count becomes 1 and the loop stops before 42.
                                    int count = 0;

                                    for (int i = 0; i < questionDetailsModelList.size(); i++) {
                                        // A question with a null id would throw here; the catch
                                        // below limits that failure to the current multi-field
                                        // entry.
                                        if (questionDetailsModelList.get(i).basic.question_id.equalsIgnoreCase(multiFieldIdWithList.multiFieldId)) {
                                            // A new list replaces any multifield_option the model
                                            // already held, so sub-questions are not merged with
                                            // earlier ones.
                                            questionDetailsModelList.get(i).multifield_option = new ArrayList<>();
                                            questionDetailsModelList.get(i).multifield_option.addAll(optionList);
                                            count++;
                                        }
                                        if (count > 0)
                                            break;
                                    }

                                } catch (Exception e){
                                    // A failure for one multi-field id prints its trace and the
                                    // loop continues with the next id.
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                } else {
                    // No rows: the cursor and, in owning mode, the connection are closed and the
                    // empty list is returned.
                    screenFormActivityFormCursor.close();
                    if (dbHelper != null)
                        myDataBase.close();
                }
            }
        } catch (Exception e) {
            // An exception anywhere in the read prints its trace and the questions built so far
            // are returned.
            e.printStackTrace();
        }

        return questionDetailsModelList;
    }


    /**
     * @return question list
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String project_id, String activity_id, String subject_id,
                                                              String form_id, String lang_id, String stakeholder_id) {

        // Returns every question row of one stakeholder, skipped or not, in field_order with its
        // answer state, then attaches settings in owning mode. Unlike getAllQuestion it does not
        // read multi-field sub-questions.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();

        try {
            // form_id is not a filter; the form_id argument is used only for the enrichment
            // lookups below.
            Cursor screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, lang_id, stakeholder_id}, null, null, "field_order", null);
            if (screenFormActivityFormCursor != null) {

                if (screenFormActivityFormCursor.moveToFirst()) {
                    while (!screenFormActivityFormCursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();

                        formQuestionDbModel.userId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("form_id"));
                        formQuestionDbModel.stakeHolderId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("stakeholder_id"));
                        formQuestionDbModel.questionKey = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_key"));
                        formQuestionDbModel.questionTitle = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_title"));
                        formQuestionDbModel.questionImage = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_image"));
                        formQuestionDbModel.questionType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type"));
                        formQuestionDbModel.required = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_required"));
                        formQuestionDbModel.defaultValue = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("default_value"));
                        formQuestionDbModel.validationConditons = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("validation_condition"));
                        // A malformed options string throws into the catch below, which returns
                        // the rows mapped before it.
                        formQuestionDbModel.options = getOptions(screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("options")));
                        formQuestionDbModel.multifield_option = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multifield_option"));

                        formQuestionDbModel.answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("answer"));
                        formQuestionDbModel.skipQuestion = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("skip_question"));
                        formQuestionDbModel.allowed_values_options = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("allow_values_options"));
                        formQuestionDbModel.isAnswer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_answer"));
                        formQuestionDbModel.visited = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("visited"));
                        formQuestionDbModel.qcType = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("qc_type"));
                        formQuestionDbModel.answerStatus = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("answer_status"));
                        formQuestionDbModel.matrixType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_type"));
                        formQuestionDbModel.matrixColumn = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_column"));
                        formQuestionDbModel.matrixRow = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_row"));

                        formQuestionDbModel.questionPointer = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("question_pointer"));
                        formQuestionDbModel.future_date = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("future_date"));
                        formQuestionDbModel.hidden = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("hidden"));
                        formQuestionDbModel.field_order = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("field_order"));
                        formQuestionDbModel.displayConditions = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("display_conditions"));

                        HelpText helpText = new Gson().fromJson(screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                                .getColumnIndex("help_text")), HelpText.class);
                        formQuestionDbModel.helptext = helpText;

                        formQuestionDbModel.placeholder = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("place_holder"));
                        formQuestionDbModel.max_length = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("max_length"));
                        formQuestionDbModel.minimum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("minimum"));
                        formQuestionDbModel.maximum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("maximum"));
                        formQuestionDbModel.isInCorrect = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("isInCorrect"));
                        // start_date, which submitAnswerByQuestion writes and getResetAnswer
                        // clears, is read only here and in getAllQuestionAnswerListTwo.
                        formQuestionDbModel.startDate = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("start_date"));

                        formQuestionDbModel.multiple_answers = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_response_type"));
                        formQuestionDbModel.multiple_number_answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_number_answer"));
                        formQuestionDbModel.advance_checkbox_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("advance_checkbox_setting"));
                        formQuestionDbModel.autofill_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("autofill_setting"));
                        formQuestionDbModel.replacement_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("replacement_setting"));
                        formQuestionDbModel.score_preference = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("score_preference"));
                        formQuestionDbModel.relational_field = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("relational_field"));
                        formQuestionDbModel.title_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("title_replacement"));
                        formQuestionDbModel.option_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("option_replacement"));
                        formQuestionDbModel.dynamic_query = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_query"));
                        formQuestionDbModel.dynamic_eligibility_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionDbModel.month_calculation_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_equation"));
                        formQuestionDbModel.skip_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("skip_setting_status"));

                        formQuestionDbModel.no_of_values = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("no_of_values"));
                        formQuestionDbModel.unknown = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("relational_subject"));

                        formQuestionDbModel.current_date_time = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_current_datetime"));

                        /* Add form question model */
                        formQuestionDbModelList.add(formQuestionDbModel);

                        screenFormActivityFormCursor.moveToNext();
                    }
                }

                screenFormActivityFormCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed in finally, so it is released before enrichment even when
            // mapping threw.
            if (dbHelper != null)
                myDataBase.close();
        }

        // Five-table enrichment keyed by the form_id argument, without month calculation, skip
        // setting or eligibility data.
        if (dbHelper != null) {
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);

                List<ReplacementAutoFillModel> titleModelsList = titleReplacementTable.getFormTitle(user_id, form_id, formQuestionDbModelList.get(i).questionId);
                formQuestionDbModelList.get(i).replacement_setting_data.addAll(titleModelsList);

                List<ReplacementAutoFillModel> autofillModelsList = autoFillQuestionTable.getFormTitle(user_id, form_id, formQuestionDbModelList.get(i).questionId);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll(autofillModelsList);

                LogicModel logicModel = new LogicModel();
                List<FormSkipPatternModel> skipPatternModelList = formSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                logicModel.form_skip_pattern = skipPatternModelList;

                List<ValidationConditionModel> conditionModels = validationConditionTable.getValidationCondition(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);
                logicModel.validation_conditions = conditionModels;

                List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id,
                        formQuestionDbModelList.get(i).questionId);

                logicModel.field_skip_pattern = fieldSkipPatternModelList;

                formQuestionDbModelList.get(i).logic = logicModel;
            }
        }

        return formQuestionDbModelList;
    }

    /**
     * @return question list
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String project_id, String activity_id, String subject_id,
                                                              String lang_id, boolean is_multiple, String advance_checkbox_setting) {
        // Returns the non-skipped questions matching one advance_checkbox_setting value for a
        // user, project, activity, subject and language, across stakeholders and forms, in no set
        // order. There is no try block, so a query or parse failure escapes to the caller.
        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // advance_checkbox_setting is compared with =, so only rows holding exactly that text
        // match; Android refuses null bind values, so a null argument makes the query throw
        // IllegalArgumentException.
        Cursor screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                "user_id=? AND project_id=? AND activity_id=? AND lang_id=? AND skip_question=? AND advance_checkbox_setting=? AND subject_id=? ",
                new String[]{user_id, project_id, activity_id, lang_id, "0", advance_checkbox_setting, subject_id}, null, null, null, null);

        if (screenFormActivityFormCursor != null) {

            if (screenFormActivityFormCursor.moveToFirst()) {
                while (!screenFormActivityFormCursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();

                    formQuestionDbModel.userId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("form_id"));
                    formQuestionDbModel.questionKey = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("validation_condition"));
                    // With no try block, a malformed options string throws straight out of the
                    // method.
                    formQuestionDbModel.options = getOptions(screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multifield_option"));

                    formQuestionDbModel.advance_checkbox_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("replacement_setting"));

                    formQuestionDbModel.multiple_answers = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("option_replacement"));

                    formQuestionDbModel.dynamic_query = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.no_of_values = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.dynamic_eligibility_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("skip_setting_status"));

                    formQuestionDbModel.unknown = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("relational_subject"));

                    formQuestionDbModel.current_date_time = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_current_datetime"));


                    // answer is filled only when is_multiple is true; otherwise the field keeps
                    // whatever FormQuestionDbModel's constructor left in it.
                    if (is_multiple)
                        formQuestionDbModel.answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("answer"));

                    // languageId is filled here and in the selectedList overload only; the other
                    // readers leave it unset.
                    formQuestionDbModel.languageId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("lang_id"));
                    formQuestionDbModel.skipQuestion = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.minimum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("maximum"));
                    formQuestionDbModel.max_length = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("max_length"));
                    formQuestionDbModel.future_date = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("future_date"));
                    formQuestionDbModel.multiple_answers = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_number_answer"));

                    HelpText helpText = new Gson().fromJson(screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                            .getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.helptext = helpText;
                    /* Add form question model */
                    formQuestionDbModelList.add(formQuestionDbModel);

                    screenFormActivityFormCursor.moveToNext();
                }
            }
            screenFormActivityFormCursor.close();
        }

        // The connection is released before enrichment, which uses its own table objects.
        if (dbHelper != null)
            myDataBase.close();

        // This enrichment runs only in owning mode, because every sibling table is built from
        // context.
        if (dbHelper != null) {
        // The longest enrichment among the FormQuestionDbModel readers: eight tables per question,
        // each keyed by the row's own formId.
        for (int i = 0; i < formQuestionDbModelList.size(); i++) {
            QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(context);
            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(context);
            SkipSettingTable skipSettingTable = new SkipSettingTable(context);


            // The month calculation, skip setting and eligibility lookups also take project,
            // activity and subject from the arguments.
            List<MonthCalculationModel> monthCalculationModels = monthCalculationTable.getMonthCalculationSetting(user_id, project_id, activity_id, subject_id, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
            formQuestionDbModelList.get(i).month_calculation.addAll(monthCalculationModels);

            List<SkipSettingModel> skipSettingModels = skipSettingTable.getSkipSetting(user_id, project_id, activity_id, subject_id, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
            formQuestionDbModelList.get(i).skip_setting_data.addAll(skipSettingModels);

            List<DynamicEligibilitySettingModel> eligibilitySettingModels = dynamicEligibilityTable.getDynamicEligibilitySetting(user_id, project_id, activity_id, subject_id, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
            formQuestionDbModelList.get(i).dynamic_eligibility.addAll(eligibilitySettingModels);

            List<ReplacementAutoFillModel> titleModelsList = titleReplacementTable.getFormTitle(user_id, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
            formQuestionDbModelList.get(i).replacement_setting_data.addAll(titleModelsList);

            List<ReplacementAutoFillModel> autofillModelsList = autoFillQuestionTable.getFormTitle(user_id, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
            formQuestionDbModelList.get(i).autofill_setting_data.addAll(autofillModelsList);

            LogicModel logicModel = new LogicModel();
            List<FormSkipPatternModel> skipPatternModelList = formSkipPatternTable.getFormSkipPattern(user_id, formQuestionDbModelList.get(i).formId,
                    formQuestionDbModelList.get(i).questionId);

            logicModel.form_skip_pattern = skipPatternModelList;

            List<ValidationConditionModel> conditionModels = validationConditionTable.getValidationCondition(user_id, formQuestionDbModelList.get(i).formId,
                    formQuestionDbModelList.get(i).questionId);
            logicModel.validation_conditions = conditionModels;

            List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getFormSkipPattern(user_id, formQuestionDbModelList.get(i).formId,
                    formQuestionDbModelList.get(i).questionId);

            logicModel.field_skip_pattern = fieldSkipPatternModelList;

            formQuestionDbModelList.get(i).logic = logicModel;
        }
        }
        return formQuestionDbModelList;
    }

    /**
     * Returns the rows of one stakeholder whose question_id is in the comma-separated
     * selectedList, for any user, project, language or form; is_multiple decides whether answers
     * are read, and user_id keys the enrichment lookups.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String user_id, String project_id, String activity_id, String subject_id,
                                                              String lang_id, boolean is_multiple, String advance_checkbox_setting,
                                                              String selectedList, String stakeholder_id) {
        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // selectedList is a comma separated list of question ids
        List<String> queryArgs = new ArrayList<>();
        // The stakeholder goes first to match the first ? in the query. String.valueOf turns a
        // null stakeholder_id into the text null, so the binding never receives a null value.
        queryArgs.add(String.valueOf(stakeholder_id));
        StringBuilder placeholders = new StringBuilder();
        if (selectedList != null) {
            // Example: 12, 15,,20 gives placeholders ?,?,? and arguments [stakeholder, 12, 15,
            // 20]; the blank piece between the double comma is skipped and spaces are trimmed. Ids
            // are bound as arguments rather than spliced into the SQL text.
            for (String questionId : selectedList.split(",")) {
                String trimmedId = questionId.trim();
                // Blank pieces add neither a placeholder nor an argument, which keeps the two
                // counts equal.
                if (trimmedId.isEmpty())
                    continue;
                // A comma goes before every placeholder except the first.
                if (placeholders.length() > 0)
                    placeholders.append(",");
                placeholders.append("?");
                queryArgs.add(trimmedId);
            }
        }
        // With a null or all-blank selectedList the IN list is empty; SQLite accepts an empty IN
        // list, which matches no row, so the result is empty. There is no ORDER BY, so rows come
        // in the order SQLite returns them.
        String query = "SELECT * FROM screenFormQuestions WHERE stakeholder_id=?" +
                " AND question_id IN (" + placeholders + ")";

        // The argument list turns into the array rawQuery binds, in the same order as the
        // placeholders.
        Cursor screenFormActivityFormCursor = myDataBase.rawQuery(query, queryArgs.toArray(new String[0]));

        if (screenFormActivityFormCursor != null) {

            if (screenFormActivityFormCursor.moveToFirst()) {
                while (!screenFormActivityFormCursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();

                    formQuestionDbModel.userId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("form_id"));
                    formQuestionDbModel.questionKey = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("validation_condition"));
                    // A malformed options string throws straight out of the method, as there is no
                    // try block here.
                    formQuestionDbModel.options = getOptions(screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multifield_option"));

                    formQuestionDbModel.advance_checkbox_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("replacement_setting"));

                    formQuestionDbModel.multiple_answers = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.option_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.title_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("title_replacement"));

                    formQuestionDbModel.dynamic_query = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.no_of_values = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.dynamic_eligibility_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("relational_subject"));

                    formQuestionDbModel.current_date_time = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_current_datetime"));


                    // answer is filled only when is_multiple is true.
                    if (is_multiple)
                        formQuestionDbModel.answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("answer"));

                    formQuestionDbModel.languageId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("lang_id"));
                    formQuestionDbModel.skipQuestion = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.minimum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("maximum"));
                    formQuestionDbModel.max_length = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("max_length"));
                    formQuestionDbModel.future_date = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("future_date"));
                    formQuestionDbModel.multiple_answers = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_number_answer"));

                    HelpText helpText = new Gson().fromJson(screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                            .getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.helptext = helpText;
                    /* Add form question model */
                    formQuestionDbModelList.add(formQuestionDbModel);

                    screenFormActivityFormCursor.moveToNext();
                }
            }
            screenFormActivityFormCursor.close();
        }

        if (dbHelper != null)
            myDataBase.close();

        // Five-table enrichment keyed by each row's own formId, since this query spans forms.
        if (dbHelper != null) {
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);

                List<ReplacementAutoFillModel> titleModelsList = titleReplacementTable.getFormTitle(user_id, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                formQuestionDbModelList.get(i).replacement_setting_data.addAll(titleModelsList);

                List<ReplacementAutoFillModel> autofillModelsList = autoFillQuestionTable.getFormTitle(user_id, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll(autofillModelsList);

                LogicModel logicModel = new LogicModel();
                List<FormSkipPatternModel> skipPatternModelList = formSkipPatternTable.getFormSkipPattern(user_id, formQuestionDbModelList.get(i).formId,
                        formQuestionDbModelList.get(i).questionId);

                logicModel.form_skip_pattern = skipPatternModelList;

                List<ValidationConditionModel> conditionModels = validationConditionTable.getValidationCondition(user_id, formQuestionDbModelList.get(i).formId,
                        formQuestionDbModelList.get(i).questionId);
                logicModel.validation_conditions = conditionModels;

                List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getFormSkipPattern(user_id, formQuestionDbModelList.get(i).formId,
                        formQuestionDbModelList.get(i).questionId);

                logicModel.field_skip_pattern = fieldSkipPatternModelList;

                formQuestionDbModelList.get(i).logic = logicModel;
            }
        }


        return formQuestionDbModelList;
    }

    /**
     * Returns one stakeholder's questions of one form in field_order; for multi-field questions
     * the answer is rebuilt from the stored sub-answers instead of read from this table.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String user_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeholder_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // list is replaced so only the multi-field ids of this form are processed below.
        list = new ArrayList<>();


        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();

        try {
            // Unlike the other stakeholder readers this filter includes form_id, so only one
            // form's rows come back.
            Cursor screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, stakeholder_id}, null, null, "field_order", null);
            if (screenFormActivityFormCursor != null) {

                if (screenFormActivityFormCursor.moveToFirst()) {
                    while (!screenFormActivityFormCursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();

                        formQuestionDbModel.userId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("form_id"));
                        formQuestionDbModel.stakeHolderId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("stakeholder_id"));
                        formQuestionDbModel.questionKey = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_key"));
                        formQuestionDbModel.questionTitle = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_title"));
                        formQuestionDbModel.questionImage = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_image"));
                        formQuestionDbModel.questionType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type"));
                        formQuestionDbModel.required = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_required"));
                        formQuestionDbModel.defaultValue = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("default_value"));
                        formQuestionDbModel.validationConditons = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("validation_condition"));
                        // A malformed options string throws into the outer catch, which returns
                        // the rows built so far.
                        formQuestionDbModel.options = getOptions(screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("options")));
                        formQuestionDbModel.multifield_option = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multifield_option"));

                        formQuestionDbModel.future_date = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("future_date"));

                        formQuestionDbModel.no_of_values = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("no_of_values"));

                        // A NULL question_type throws, ends the loop through the outer catch and
                        // returns the rows built so far.
                        if (screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                                .getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                            try {
                                MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                                multiFieldIdWithList.multiFieldId = formQuestionDbModel.questionId;
                                list.add(multiFieldIdWithList);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            // Non-multi-field questions take their stored answer. Multi-field ones
                            // are left unanswered until the step below, and stay so in shared
                            // mode, where that step is skipped.
                            formQuestionDbModel.answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("answer"));
                        }

                        formQuestionDbModel.skipQuestion = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("skip_question"));
                        formQuestionDbModel.allowed_values_options = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("allow_values_options"));
                        formQuestionDbModel.isAnswer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_answer"));
                        formQuestionDbModel.visited = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("visited"));
                        formQuestionDbModel.qcType = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("qc_type"));
                        formQuestionDbModel.answerStatus = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("answer_status"));
                        formQuestionDbModel.matrixType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_type"));
                        formQuestionDbModel.matrixColumn = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_column"));
                        formQuestionDbModel.matrixRow = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_row"));

                        formQuestionDbModel.questionPointer = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("question_pointer"));

                        formQuestionDbModel.hidden = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("hidden"));
                        formQuestionDbModel.field_order = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("field_order"));
                        formQuestionDbModel.displayConditions = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("display_conditions"));

                        HelpText helpText = new Gson().fromJson(screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                                .getColumnIndex("help_text")), HelpText.class);
                        formQuestionDbModel.helptext = helpText;

                        formQuestionDbModel.placeholder = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("place_holder"));
                        formQuestionDbModel.max_length = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("max_length"));
                        formQuestionDbModel.minimum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("minimum"));
                        formQuestionDbModel.maximum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("maximum"));
                        formQuestionDbModel.isInCorrect = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("isInCorrect"));
                        formQuestionDbModel.startDate = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("start_date"));

                        formQuestionDbModel.multiple_answers = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_response_type"));
                        formQuestionDbModel.multiple_number_answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_number_answer"));
                        formQuestionDbModel.advance_checkbox_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("advance_checkbox_setting"));
                        formQuestionDbModel.autofill_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("autofill_setting"));
                        formQuestionDbModel.replacement_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("replacement_setting"));
                        formQuestionDbModel.score_preference = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("score_preference"));
                        formQuestionDbModel.relational_field = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("relational_field"));
                        formQuestionDbModel.title_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("title_replacement"));
                        formQuestionDbModel.option_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("option_replacement"));
                        formQuestionDbModel.dynamic_query = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_query"));
                        formQuestionDbModel.dynamic_eligibility_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionDbModel.month_calculation_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_equation"));
                        formQuestionDbModel.skip_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("skip_setting_status"));
                        formQuestionDbModel.unknown = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("relational_subject"));

                        formQuestionDbModel.current_date_time = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_current_datetime"));

                        /* Add form question model */
                        formQuestionDbModelList.add(formQuestionDbModel);

                        screenFormActivityFormCursor.moveToNext();
                    }

                    screenFormActivityFormCursor.close();

                    // Released before enrichment, which builds its own table objects.
                    if (dbHelper != null)
                        myDataBase.close();

                    if (dbHelper != null) {
                        for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                            QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);

                            List<ReplacementAutoFillModel> titleModelsList = titleReplacementTable.getFormTitle(user_id, form_id, formQuestionDbModelList.get(i).questionId);
                            formQuestionDbModelList.get(i).replacement_setting_data.addAll(titleModelsList);

                            List<ReplacementAutoFillModel> autofillModelsList = autoFillQuestionTable.getFormTitle(user_id, form_id, formQuestionDbModelList.get(i).questionId);
                            formQuestionDbModelList.get(i).autofill_setting_data.addAll(autofillModelsList);

                            LogicModel logicModel = new LogicModel();
                            List<FormSkipPatternModel> skipPatternModelList = formSkipPatternTable.getFormSkipPattern(user_id, form_id,
                                    formQuestionDbModelList.get(i).questionId);

                            logicModel.form_skip_pattern = skipPatternModelList;

                            List<ValidationConditionModel> conditionModels = validationConditionTable.getValidationCondition(user_id, form_id,
                                    formQuestionDbModelList.get(i).questionId);
                            logicModel.validation_conditions = conditionModels;

                            List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id,
                                    formQuestionDbModelList.get(i).questionId);

                            logicModel.field_skip_pattern = fieldSkipPatternModelList;

                            formQuestionDbModelList.get(i).logic = logicModel;
                        }
                    }

                    // Owning mode only: each multi-field question's answer is replaced by a JSON
                    // array of its sub-answers.
                    if (dbHelper != null) {
                        if (list != null && list.size()>0)
                            for (int i = 0; i<list.size(); i++) {
                                try {
                                    MultiFieldScreenFormQuestionTable questionTable = new MultiFieldScreenFormQuestionTable(context);
                                    // Sub-answers are read with the parent id and the same
                                    // stakeholder, form, language and context ids as the parent
                                    // row.
                                    List<FormQuestionDbModel> optionList = questionTable.getAllQuestionAnswerList(user_id, list.get(i).multiFieldId,
                                            project_id,activity_id,subject_id,form_id, lang_id, stakeholder_id);

                                    for (int j = 0; j<formQuestionDbModelList.size();j++) {
                                        // The parent is found by id ignoring case; only the first
                                        // match is filled.
                                        if (formQuestionDbModelList.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)){
                                            // the answer of a multiple-fields question is the JSON array of its sub-answers
                                            List<String> queAnsweList= new ArrayList<>();
                                            // Sub-answers are collected in the order the
                                            // multi-field table returns them.
                                            for (int k = 0 ; k < optionList.size(); k++){
                                                queAnsweList.add(optionList.get(k).getAnswer());
                                            }
                                            // Gson turns the list into a JSON array: sub-answers 3
                                            // and yes give ["3","yes"], a null sub-answer appears
                                            // as null inside the array, and no sub-rows give [].
                                            String jsonArray =  new Gson().toJson(queAnsweList);

                                            formQuestionDbModelList.get(j).answer = jsonArray;
                                            // Stops after the first matching parent.
                                            break;
                                        }
                                    }
                                } catch (Exception e){
                                    // A failure for one multi-field id prints its trace; the other
                                    // ids are still processed.
                                    e.printStackTrace();
                                }
                            }
                    }
                } else {
                    // No rows: the cursor and, in owning mode, the connection are closed and the
                    // empty list returned.
                    screenFormActivityFormCursor.close();
                    if (dbHelper != null)
                        myDataBase.close();
                }
            }
        } catch (Exception e) {
            // Printed only; the list built so far is returned.
            e.printStackTrace();
        }

        return formQuestionDbModelList;
    }

    /**
     * Returns the stored answer of one question for a stakeholder and language within a form. The
     * result is empty text when no row matches or the query throws, and null when the row's answer
     * column is NULL.
     */
    public String getAnswerOfQuestionByStakeId(String user_id, String question_id, String form_id, String lang_id, String stakeholder_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor screenFormActivityFormCursor = null;
        try {
            screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ",
                    new String[]{user_id, question_id, form_id, stakeholder_id, lang_id}, null, null, null, null);
            if (screenFormActivityFormCursor != null) {

                if (screenFormActivityFormCursor.moveToFirst()) {


                    // Several rows can match when the same question is stored under different
                    // project, activity or subject ids; the first one SQLite returns is used.
                    answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                            .getColumnIndex("answer"));

                }


            }
        } catch (Exception e) {
            // Printed only; the method then returns the answer held so far.
            e.printStackTrace();
        } finally {
            if (screenFormActivityFormCursor != null)
                screenFormActivityFormCursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }

    /**
     * Looks across all forms and stakeholders; when several rows match, the first one SQLite
     * returns decides the answer.
     */
    public String getAnswerOfQuestionId(String user_id, String question_id, String lang_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor screenFormActivityFormCursor = null;
        try {
            // Without form or stakeholder filters this can pick up an answer recorded for another
            // stakeholder of the same user.
            screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND question_id =? AND lang_id =? ",
                    new String[]{user_id, question_id, lang_id}, null, null, null, null);
            if (screenFormActivityFormCursor != null) {

                if (screenFormActivityFormCursor.moveToFirst()) {


                    answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                            .getColumnIndex("answer"));

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (screenFormActivityFormCursor != null)
                screenFormActivityFormCursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }

    /**
     * Same lookup narrowed to one form, still across stakeholders. There is no try block, so a
     * failing query escapes; the while loop with break reads only the first row.
     */
    public String getAnswerOfQuestionId(String user_id, String question_id, String form_id, String lang_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                "user_id=? AND question_id =? AND form_id =? AND lang_id =? ",
                new String[]{user_id, question_id, form_id, lang_id}, null, null, null, null);
        // An empty cursor leaves answer as empty text.
        if (screenFormActivityFormCursor != null && screenFormActivityFormCursor.moveToFirst()) {
            while (!screenFormActivityFormCursor.isAfterLast()) {

                answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                        .getColumnIndex("answer"));
                break;
            }

        }
        // The cursor is closed here on the normal path; an exception above leaves this method
        // before reaching it.
        screenFormActivityFormCursor.close();
        if (dbHelper != null)
            myDataBase.close();
        return answer;
    }

    /**
     * Uses myDataBase as it stands, opening and closing nothing, so it runs on the handle given to
     * the shared-mode constructor or on one a caller left open.
     */
    public String getAnswerOfQuestionIdStake(String user_id, String question_id, String form_id, String lang_id, String stakeholder_id) {
        String answer = "";
        Cursor screenFormActivityFormCursor = null;
        try {
            screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ",
                    new String[]{user_id, question_id, form_id, stakeholder_id, lang_id}, null, null, null, null);
            if (screenFormActivityFormCursor != null && screenFormActivityFormCursor.moveToFirst()) {
                while (!screenFormActivityFormCursor.isAfterLast()) {

                    answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                            .getColumnIndex("answer"));
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (screenFormActivityFormCursor != null)
                screenFormActivityFormCursor.close();
        }
        return answer;
    }

    /**
     * Same filter and same result as getAnswerOfQuestionByStakeId, with the arguments named
     * differently: empty text when nothing matches, null when the column is NULL.
     */
    public String getAnswerOfQuestionIdStakeHolder(String user_id, String question_id, String form_id, String stakeholderId, String languageId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor screenFormActivityFormCursor = null;
        try {
            screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ",
                    new String[]{user_id, question_id, form_id, stakeholderId, languageId}, null, null, null, null);
            if (screenFormActivityFormCursor != null && screenFormActivityFormCursor.moveToFirst()) {
                answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                        .getColumnIndex("answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (screenFormActivityFormCursor != null)
                screenFormActivityFormCursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return answer;
    }

    /**
     * Returns the answer of a non-skipped question for a stakeholder within a form, across
     * languages. The result is null when no row matches, empty text only when the query throws,
     * and the column value otherwise.
     */
    public String getAnswerOfQuestionNotSkipped(String user_id, String question_id, String stakeholder_id, String form_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = null;
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND stakeholder_id =? ",
                    new String[]{user_id, question_id, form_id, "0", stakeholder_id}, null, null, null, null);
            // getCount and moveToFirst both guard the read; with no rows answer keeps its initial
            // null.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
            }
            // Returning inside try still runs the finally block first, closing the cursor and, in
            // owning mode, the connection.
            return answer;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }

        // Reached only after an exception, giving empty text rather than the null of the no-row
        // case.
        return "";
    }

    /**
     * Looks across forms; when several rows match, the first one SQLite returns decides the
     * answer.
     */
    public String getAnswerOfStakeQuestionId(String user_id, String question_id, String lang_id, String stakeholder_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String answer = "";
        Cursor screenFormActivityFormCursor = null;
        try {
            screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND question_id =? AND stakeholder_id =? AND lang_id =? ",
                    new String[]{user_id, question_id, stakeholder_id, lang_id}, null, null, null, null);
            if (screenFormActivityFormCursor != null && screenFormActivityFormCursor.moveToFirst()) {
                while (!screenFormActivityFormCursor.isAfterLast()) {

                    answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                            .getColumnIndex("answer"));
                    break;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (screenFormActivityFormCursor != null)
                screenFormActivityFormCursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }

        return answer;
    }

    /**
     * Returns the form_id of the first row stored for a stakeholder, across users; the text -1
     * when there is none or the query throws.
     */
    public String getFormId(String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("screenFormQuestions", null,
                    "stakeholder_id=? ",
                    new String[]{stakeholderId}, null, null, null, null);
            // -1 stands for no form found, both here and in the exception path below.
            String form_id="-1";

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    form_id = cursor.getString(cursor
                            .getColumnIndex("form_id"));
                }
            }

            // On an exception above these closes are skipped and the method returns -1 from the
            // catch.
            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
            return form_id;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "-1";
    }

    /**
     * This method is used to get last question no from table
     */
    public int getLastQuesNo(String user_id, String form_id, String lang_id, String stakeholder_id) {
        // Returns the highest question_pointer among a stakeholder's rows of one form and
        // language. Example: pointers 0, 3 and 7 sort as 7, 3, 0, so the first row gives 7; no
        // rows gives 0.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Sorting descending and reading one row avoids a separate MAX query while still
            // reading the column through the usual cursor path.
            cursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{user_id, form_id, lang_id, stakeholder_id}, null, null,
                    "question_pointer DESC", null);
            // 0 is also what getResetAnswer and updateSkipQuestion write into question_pointer, so
            // cleared rows and missing rows give the same result.
            int last_quest_no = 0;

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    last_quest_no = cursor.getInt(cursor
                            .getColumnIndex("question_pointer"));

                }
            }

            cursor.close();
            if (dbHelper != null)
                myDataBase.close();
            return last_quest_no;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Reads the single row for the given question, user, language and stakeholder, whatever form
     * it belongs to, and maps nearly every column into one FormQuestionDbModel.
     */
    public FormQuestionDbModel getNextQuestionById(String user_id, String question_id, String form_id, String lang_id, String showSkip, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // When no row matches, this empty model is returned rather than null, with its fields as
        // constructed, so callers must test a field such as questionId to tell.
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        // No try block: a failing query or a malformed options or help_text value escapes to the
        // caller.
        Cursor screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                "user_id=? AND lang_id=? AND stakeholder_id=? AND question_id=? ",
                new String[]{user_id, lang_id, stakeholderId,question_id}, null, null, null, null);
        if (screenFormActivityFormCursor != null) {
            if (screenFormActivityFormCursor.moveToFirst()) {
                formQuestionDbModel.userId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("user_id"));
                formQuestionDbModel.questionId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_id"));
                formQuestionDbModel.formId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("form_id"));
                formQuestionDbModel.stakeHolderId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("stakeholder_id"));
                formQuestionDbModel.questionKey = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_key"));
                formQuestionDbModel.questionTitle = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_title"));
                formQuestionDbModel.questionImage = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_image"));
                formQuestionDbModel.questionType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type"));
                formQuestionDbModel.required = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_required"));
                formQuestionDbModel.defaultValue = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("default_value"));
                formQuestionDbModel.validationConditons = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("validation_condition"));
                formQuestionDbModel.options = getOptions(screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("options")));
                formQuestionDbModel.multifield_option = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multifield_option"));
                // The stored answer is read for every question type, including multi-field
                // questions, whose own answer column is not rebuilt here.
                formQuestionDbModel.answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("answer"));

                formQuestionDbModel.allowed_values_options = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("allow_values_options"));
                formQuestionDbModel.isAnswer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_answer"));
                formQuestionDbModel.visited = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("visited"));
                formQuestionDbModel.skipQuestion = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("skip_question"));

                formQuestionDbModel.matrixType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_type"));
                formQuestionDbModel.matrixColumn = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_column"));
                formQuestionDbModel.matrixRow = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_row"));
                formQuestionDbModel.qcType = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("qc_type"));
                formQuestionDbModel.field_order = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("field_order"));
                formQuestionDbModel.answerStatus = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("answer_status"));
                formQuestionDbModel.questionPointer = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("question_pointer"));
                formQuestionDbModel.hidden = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("hidden"));
                formQuestionDbModel.displayConditions = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("display_conditions"));
                formQuestionDbModel.multiple_answers = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_response_type"));
                formQuestionDbModel.multiple_number_answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_number_answer"));
                formQuestionDbModel.advance_checkbox_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("advance_checkbox_setting"));
                formQuestionDbModel.autofill_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("autofill_setting"));
                formQuestionDbModel.replacement_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("replacement_setting"));
                formQuestionDbModel.score_preference = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("score_preference"));
                formQuestionDbModel.relational_field = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("relational_field"));
                formQuestionDbModel.title_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("title_replacement"));
                formQuestionDbModel.option_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("option_replacement"));
                formQuestionDbModel.dynamic_query = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_query"));
                formQuestionDbModel.no_of_values = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("no_of_values"));
                formQuestionDbModel.dynamic_eligibility_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_equation"));
                formQuestionDbModel.skip_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("unknown"));
                formQuestionDbModel.relational = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("relational_subject"));

                formQuestionDbModel.current_date_time = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_current_datetime"));

                formQuestionDbModel.future_date = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("future_date"));

                HelpText helpText = new Gson().fromJson(screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                        .getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.helptext = helpText;
                formQuestionDbModel.placeholder = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("isInCorrect"));
            }
        }


        screenFormActivityFormCursor.close();

        if (dbHelper != null)
            myDataBase.close();

        return formQuestionDbModel;

    }


    /**
     * Same as getAllQCQuestionAnswerList without the type filter: the non-skipped rows of one
     * stakeholder and language for a user, in no set order, enriched with five tables in owning
     * mode.
     */
    public List<FormQuestionDbModel> getQCQuestionAnswerList(String user_id, String stakeholderId, String lang_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();

        try {
            // The text 0 matches the INTEGER skip_question column through its affinity, as in the
            // other non-skipped readers.
            Cursor screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND lang_id=? AND skip_question= ? AND stakeholder_id=? ",
                    new String[]{user_id, lang_id, "0", stakeholderId}, null, null, null, null);

            if (screenFormActivityFormCursor != null) {

                if (screenFormActivityFormCursor.moveToFirst()) {
                    while (!screenFormActivityFormCursor.isAfterLast()) {
                        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();

                        formQuestionDbModel.userId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("form_id"));
                        formQuestionDbModel.stakeHolderId = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("stakeholder_id"));
                        formQuestionDbModel.questionKey = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_key"));
                        formQuestionDbModel.questionTitle = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_title"));
                        formQuestionDbModel.questionImage = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_image"));
                        formQuestionDbModel.questionType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_type"));
                        formQuestionDbModel.required = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_required"));
                        formQuestionDbModel.defaultValue = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("default_value"));
                        formQuestionDbModel.validationConditons = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("validation_condition"));
                        // A malformed options string throws into the catch below; rows mapped
                        // before it are returned and enriched.
                        formQuestionDbModel.options = getOptions(screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("options")));
                        formQuestionDbModel.multifield_option = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multifield_option"));

                        formQuestionDbModel.answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("answer"));
                        formQuestionDbModel.skipQuestion = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("skip_question"));
                        formQuestionDbModel.allowed_values_options = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("allow_values_options"));
                        formQuestionDbModel.isAnswer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_answer"));
                        formQuestionDbModel.visited = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("visited"));
                        formQuestionDbModel.qcType = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("qc_type"));
                        formQuestionDbModel.answerStatus = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("answer_status"));
                        formQuestionDbModel.matrixType = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_type"));
                        formQuestionDbModel.matrixColumn = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_column"));
                        formQuestionDbModel.matrixRow = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("matrix_row"));

                        formQuestionDbModel.questionPointer = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("question_pointer"));

                        formQuestionDbModel.field_order = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("field_order"));
                        formQuestionDbModel.hidden = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("hidden"));
                        formQuestionDbModel.displayConditions = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("display_conditions"));

                        HelpText helpText = new Gson().fromJson(screenFormActivityFormCursor.getString(screenFormActivityFormCursor
                                .getColumnIndex("help_text")), HelpText.class);
                        formQuestionDbModel.helptext = helpText;

                        formQuestionDbModel.placeholder = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("place_holder"));
                        formQuestionDbModel.max_length = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("max_length"));
                        formQuestionDbModel.minimum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("minimum"));
                        formQuestionDbModel.maximum = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("maximum"));
                        formQuestionDbModel.isInCorrect = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("isInCorrect"));

                        formQuestionDbModel.multiple_answers = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_response_type"));
                        formQuestionDbModel.multiple_number_answer = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("multiple_number_answer"));
                        formQuestionDbModel.advance_checkbox_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("advance_checkbox_setting"));
                        formQuestionDbModel.autofill_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("autofill_setting"));
                        formQuestionDbModel.replacement_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("replacement_setting"));
                        formQuestionDbModel.score_preference = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("score_preference"));
                        formQuestionDbModel.relational_field = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("relational_field"));
                        formQuestionDbModel.title_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("title_replacement"));
                        formQuestionDbModel.option_replacement = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("option_replacement"));
                        formQuestionDbModel.dynamic_query = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_query"));
                        formQuestionDbModel.no_of_values = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("no_of_values"));
                        formQuestionDbModel.dynamic_eligibility_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionDbModel.month_calculation_status = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("question_equation"));
                        formQuestionDbModel.skip_setting = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("skip_setting_status"));

                        formQuestionDbModel.unknown = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor.getColumnIndex("relational_subject"));

                        formQuestionDbModel.current_date_time = screenFormActivityFormCursor.getString(screenFormActivityFormCursor.getColumnIndex("is_current_datetime"));
                        /* Add form question model */
                        formQuestionDbModelList.add(formQuestionDbModel);

                        screenFormActivityFormCursor.moveToNext();
                    }
                }

                screenFormActivityFormCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so enrichment starts with this connection released even after a
            // failure.
            if (dbHelper != null)
                myDataBase.close();
        }

        if (dbHelper != null) {
            for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(context);
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);

                List<ReplacementAutoFillModel> titleModelsList = titleReplacementTable.getFormTitle(user_id, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                formQuestionDbModelList.get(i).replacement_setting_data.addAll(titleModelsList);

                List<ReplacementAutoFillModel> autofillModelsList = autoFillQuestionTable.getFormTitle(user_id, formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                formQuestionDbModelList.get(i).autofill_setting_data.addAll(autofillModelsList);

                LogicModel logicModel = new LogicModel();
                List<FormSkipPatternModel> skipPatternModelList = formSkipPatternTable.getFormSkipPattern(user_id, formQuestionDbModelList.get(i).formId,
                        formQuestionDbModelList.get(i).questionId);

                logicModel.form_skip_pattern = skipPatternModelList;

                List<ValidationConditionModel> conditionModels = validationConditionTable.getValidationCondition(user_id, formQuestionDbModelList.get(i).formId,
                        formQuestionDbModelList.get(i).questionId);
                logicModel.validation_conditions = conditionModels;

                List<FieldSkipPatternModel> fieldSkipPatternModelList = fieldSkipPatternTable.getFormSkipPattern(user_id, formQuestionDbModelList.get(i).formId,
                        formQuestionDbModelList.get(i).questionId);

                logicModel.field_skip_pattern = fieldSkipPatternModelList;

                formQuestionDbModelList.get(i).logic = logicModel;
            }
        }

        return formQuestionDbModelList;
    }

    /**
     * Returns question_skip_from, written by updateSkipQuestion, from the first matching row
     * across forms and languages; empty text when nothing matches or the query throws, and null
     * when the column is NULL.
     */
    public String getQuestionSkipFrom(String user_id, String questionId, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String skip = "";
            cursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND question_id=? AND stakeholder_id =? ",
                    new String[]{user_id, questionId, stakeholderId}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    skip = cursor.getString(cursor
                            .getColumnIndex("question_skip_from"));
                }

            }

            // Returning inside try still runs finally, which closes the cursor and, in owning
            // mode, the connection.
            return skip;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }

        return "";
    }

    /**
     * Clears answer, question_pointer and start_date on every row of one form for a stakeholder,
     * language and user. is_answer, visited, skip_question, answer_status and isInCorrect keep
     * their values.
     */
    public void getResetAnswer(String user_id, String form_id, String stakeholder_id, String lang_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date","");
        // A call that matches no row changes nothing; the number of updated rows is not returned.
        myDataBase.update("screenFormQuestions",
                contentValues,
                "stakeholder_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{stakeholder_id, form_id, lang_id, user_id});

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Writes one question row with its sibling-table settings in one transaction, then replaces
     * its multi-field sub-questions after the commit. answer comes from the model, while is_answer
     * and visited are reset to 0.
     */
    public void insertSingleToTable(QuestionDetailsModel questionDetailsModel, String user_id, String role_id, String
            project_id, String activity_id, String subject_id, String stakeholder_id, String lang_id, String
                                            visibility, int isPreview) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The transaction starts before the sibling tables are built and written, so their writes
        // share it with the question row.
        myDataBase.beginTransactionNonExclusive();
        // list is replaced so only this question's sub-form is written after the commit.
        list = new ArrayList<>();
        // Every sibling table gets this same handle, so its deletes and inserts join the open
        // transaction and commit together with the question row.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        ContentValues contentValues = new ContentValues();
        // user_id and question_id must be numeric text; Integer.parseInt throws
        // NumberFormatException otherwise, and that exception leaves the method.
        contentValues.put("user_id", Integer.parseInt(user_id));
        contentValues.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
        contentValues.put("role_id", role_id);
        contentValues.put("project_id", project_id);
        contentValues.put("activity_id", activity_id);
        contentValues.put("subject_id", subject_id);
        contentValues.put("stakeholder_id", stakeholder_id);
        contentValues.put("is_preview", isPreview);
        contentValues.put("form_id", questionDetailsModel.basic.form_id);
        contentValues.put("question_key", questionDetailsModel.basic.question_key);
        contentValues.put("question_title", questionDetailsModel.basic.question_title);
        contentValues.put("question_image", questionDetailsModel.basic.question_image);
        contentValues.put("question_type", questionDetailsModel.basic.question_type);
        contentValues.put("question_required", questionDetailsModel.basic.required);
        contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        contentValues.put("default_value", questionDetailsModel.basic.default_value);
        contentValues.put("question_widget", questionDetailsModel.basic.widget);
        contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
        // toJsonTree of a null helptext yields a JSON null, stored as the text null, which the
        // readers parse back into a null helptext.
        contentValues.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
        contentValues.put("place_holder", questionDetailsModel.basic.placeholder);
        contentValues.put("size", questionDetailsModel.basic.size);
        contentValues.put("max_length", questionDetailsModel.basic.max_length);
        contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);
        contentValues.put("on_value", questionDetailsModel.basic.onValue);
        contentValues.put("off_value", questionDetailsModel.basic.offValue);
        contentValues.put("data_type", questionDetailsModel.basic.date_type);
        contentValues.put("precision", questionDetailsModel.basic.precision);
        contentValues.put("scale", questionDetailsModel.basic.scale);
        contentValues.put("minimum", questionDetailsModel.basic.minimum);
        contentValues.put("maximum", questionDetailsModel.basic.maximum);
        contentValues.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);
        contentValues.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
        contentValues.put("default_file_path", questionDetailsModel.basic.default_file_path);
        contentValues.put("rows", questionDetailsModel.basic.rows);
        contentValues.put("tracking_form_status", questionDetailsModel.basic.status);
        contentValues.put("future_date", questionDetailsModel.basic.future_date);
        // The future date is logged only when it is present, so questions without one add nothing
        // to the log.
        if (!TextUtils.isEmpty(questionDetailsModel.basic.future_date)) {
            Log.e("Futur Date: ", questionDetailsModel.basic.future_date);
        }
        contentValues.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
        contentValues.put("q_type", questionDetailsModel.basic.q_type);
        contentValues.put("exposure", questionDetailsModel.basic.exposure);
        contentValues.put("outcome", questionDetailsModel.basic.outcome);
        contentValues.put("multi_fields", questionDetailsModel.basic.multifields);
        contentValues.put("hidden", questionDetailsModel.basic.hidden);
        contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
        contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        contentValues.put("default_value", questionDetailsModel.basic.default_value);

        contentValues.put("matrix_type", questionDetailsModel.basic.matrix_type);
        contentValues.put("matrix_row", questionDetailsModel.basic.matrix_row);
        contentValues.put("matrix_column", questionDetailsModel.basic.matrix_column);
        contentValues.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
        contentValues.put("lang_id", lang_id);
        contentValues.put("field_order", questionDetailsModel.basic.field_order);
        // The model's answer is stored as is, so a pre-filled answer survives the insert.
        contentValues.put("answer", questionDetailsModel.answer);

        contentValues.put("multiple_response_type",questionDetailsModel.basic.multiple_answers);
        contentValues.put("multiple_number_answer",questionDetailsModel.basic.multiple_number_answer);
        contentValues.put("advance_checkbox_setting",questionDetailsModel.basic.advance_checkbox_setting);
        contentValues.put("autofill_setting",questionDetailsModel.basic.autofill_setting);
        contentValues.put("replacement_setting",questionDetailsModel.basic.replacement_setting);
        contentValues.put("score_preference",questionDetailsModel.basic.score_preference);
        contentValues.put("relational_field",questionDetailsModel.basic.relational_field);
        contentValues.put("title_replacement",questionDetailsModel.basic.title_replacement);
        contentValues.put("option_replacement",questionDetailsModel.basic.option_replacement);
        contentValues.put("level_preference",questionDetailsModel.basic.level_preference);
        contentValues.put("dynamic_eligibility_status",questionDetailsModel.basic.dynamic_eligibility_status);
        contentValues.put("month_calculation_status",questionDetailsModel.basic.month_calculation_status);
        contentValues.put("question_equation",questionDetailsModel.basic.equation);
        contentValues.put("skip_setting_status",questionDetailsModel.basic.skip_setting);
        contentValues.put("unknown",questionDetailsModel.basic.unknown);
        contentValues.put("relational_subject",questionDetailsModel.basic.relational);
        contentValues.put("is_current_datetime", questionDetailsModel.basic.current_date_time);

        // The row starts unvisited and marked unanswered, and type records the visibility argument
        // that deleteItems and getAllQCQuestionAnswerList filter on.
        contentValues.put("is_answer", "0");
        contentValues.put("type", visibility);
        contentValues.put("visited", "0");
        // Options come from questionDetailsModel.option here; updateQuestionById serializes
        // basic.options instead.
        contentValues.put("options", gson.toJson(questionDetailsModel.option, gsonType));

        // Sub-questions are copied into an entry keyed by this question's id and written to the
        // multi-field table only after the commit below.
        if (questionDetailsModel.multifield_option!=null&&questionDetailsModel.multifield_option.size()>0){
            if (questionDetailsModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                    for (QuestionDetailsModel multiDetailModel : questionDetailsModel.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(multiDetailModel);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This column is always stored empty by this method; the sub-questions live in the
        // multi-field table instead.
        contentValues.put("multifield_option", "");

        // Each setting group follows one rule: when the model carries a non-empty list, the
        // sibling table's delete is called with user, form, role and question and the new list is
        // inserted; a null or empty list leaves what is stored untouched. logic must be non-null
        // here, as it is read without a check.
        if (questionDetailsModel.logic.field_skip_pattern!=null && questionDetailsModel.logic.field_skip_pattern.size()>0){
            fieldSkipPatternTable.deleteItems(user_id,questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            fieldSkipPatternTable.insertToTable(questionDetailsModel.logic.field_skip_pattern, user_id, questionDetailsModel.basic.form_id, role_id);
        }
        if (questionDetailsModel.logic.validation_conditions!=null && questionDetailsModel.logic.validation_conditions.size()>0){
            validationConditionTable.deleteItems(user_id,questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            validationConditionTable.insertToTable(questionDetailsModel.logic.validation_conditions, user_id, role_id, questionDetailsModel.basic.question_id);
        }
        if (questionDetailsModel.basic.replacement_setting_data!=null && questionDetailsModel.basic.replacement_setting_data.size()>0){
            titleReplacementTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            titleReplacementTable.insertToTable(questionDetailsModel.basic.replacement_setting_data, user_id,project_id,activity_id,subject_id);
        }
        if (questionDetailsModel.basic.autofill_setting_data!=null && questionDetailsModel.basic.autofill_setting_data.size()>0){
            autoFillQuestionTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            autoFillQuestionTable.insertToTable(questionDetailsModel.basic.autofill_setting_data, user_id,project_id,activity_id,subject_id);
        }
        if (questionDetailsModel.basic.dynamic_query_data!=null && questionDetailsModel.basic.dynamic_query_data.size()>0){
            dynamicQuerySettingTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            dynamicQuerySettingTable.insertToTable(questionDetailsModel.basic.dynamic_query_data, user_id, project_id, activity_id, subject_id);
        }
        if (questionDetailsModel.basic.dynamic_eligibility!=null && questionDetailsModel.basic.dynamic_eligibility.size()>0){
            dynamicEligibilityTable.deleteAll(user_id, questionDetailsModel.basic.form_id, role_id, questionDetailsModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(questionDetailsModel.basic.dynamic_eligibility, user_id, project_id, activity_id, subject_id);
        }

        if (questionDetailsModel.basic.month_calculation!=null && questionDetailsModel.basic.month_calculation.size()>0){
            monthCalculationTable.deleteAll(user_id, questionDetailsModel.basic.form_id, role_id, questionDetailsModel.basic.question_id);
            monthCalculationTable.insertToTable(questionDetailsModel.basic.month_calculation, user_id, project_id, activity_id, subject_id);
        }
        if (questionDetailsModel.basic.skip_setting_data!=null && questionDetailsModel.basic.skip_setting_data.size()>0){
            skipSettingTable.deleteAll(user_id, questionDetailsModel.basic.form_id, role_id, questionDetailsModel.basic.question_id);
            skipSettingTable.insertToTable(questionDetailsModel.basic.skip_setting_data, user_id, project_id, activity_id, subject_id);
        }
        if (questionDetailsModel.basic.calculation_data!=null && questionDetailsModel.basic.calculation_data.size()>0){
            calculatedFieldTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            calculatedFieldTable.insertToTable(questionDetailsModel.basic.calculation_data, user_id,project_id,activity_id,subject_id);
        }
        if (questionDetailsModel.basic.relational_data!=null && questionDetailsModel.basic.relational_data.size()>0){
            relationQuestionTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            relationQuestionTable.insertToTable(questionDetailsModel.basic.relational_data,user_id,project_id,activity_id,subject_id,questionDetailsModel.basic.form_id);
        }
        if (questionDetailsModel.logic.form_skip_pattern!=null && questionDetailsModel.logic.form_skip_pattern.size()>0){
            formSkipPatternTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, user_id, questionDetailsModel.basic.form_id, role_id);
        }
        // The question row is written after all its settings, still inside the transaction;
        // CONFLICT_REPLACE replaces a row with the same eight-part key, along with any answer
        // state it held.
        myDataBase.insertWithOnConflict("screenFormQuestions", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        // Marked successful only when every statement above returned without throwing.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Owning mode releases the connection here, before the sub-form step.
        if (dbHelper != null)
            myDataBase.close();
        // Runs after the commit, so the question row is already stored when its sub-questions are
        // written.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // In owning mode the handle was closed just above, so a writable handle is
                    // fetched from the DbHelper instance and stays open when the method returns;
                    // in shared mode the caller's open handle is reused.
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    MultiFieldScreenFormQuestionTable questionTable = new MultiFieldScreenFormQuestionTable(myDataBase);
                    // Each multi-field id runs its own delete and insert; a failure is printed and
                    // the loop moves on, so one failing sub-form does not stop the others.
                    questionTable.deleteItems(user_id, list.get(i).multiFieldId, role_id, project_id, activity_id, subject_id, "", lang_id, visibility);
                    questionTable.insertToTable(list.get(i).multiFieldList, user_id, list.get(i).multiFieldId, role_id, project_id,
                            activity_id, subject_id, stakeholder_id, lang_id, visibility);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Writes FormQuestionDbModel rows under one stakeholder in one transaction, keeping their
     * answer state (answer, is_answer, visited, skip_question, question_pointer, answer_status).
     * Sibling tables and multi-field sub-rows are not written, and an empty list commits an empty
     * transaction.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> formQuestionDbModels, String user_id, String role_id, String
            project_id, String activity_id, String subject_id, String stakeholder_id, String lang_id, String
                                            visibility) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // All rows commit together at endTransaction below.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < formQuestionDbModels.size(); i++) {
            FormQuestionDbModel formQuestionDbModel = formQuestionDbModels.get(i);
            ContentValues contentValues = new ContentValues();
            // user_id, questionId and formId must be numeric text; parseInt throws
            // NumberFormatException otherwise, and that exception leaves the method.
            contentValues.put("user_id", Integer.parseInt(user_id));
            contentValues.put("question_id", Integer.parseInt(formQuestionDbModel.questionId));
            contentValues.put("role_id", role_id);
            contentValues.put("project_id", project_id);
            contentValues.put("activity_id", activity_id);
            contentValues.put("subject_id", subject_id);
            contentValues.put("stakeholder_id", stakeholder_id);
            // form_id goes in as an integer, but the column is VARCHAR, whose text affinity stores
            // it as text, so later filters on form_id given as text such as 12 still match.
            contentValues.put("form_id", Integer.parseInt(formQuestionDbModel.formId));
            contentValues.put("question_key", formQuestionDbModel.questionKey);
            contentValues.put("question_title", formQuestionDbModel.questionTitle);
            contentValues.put("question_image", formQuestionDbModel.questionImage);
            contentValues.put("question_type", formQuestionDbModel.questionType);
            contentValues.put("question_required", formQuestionDbModel.required);
            contentValues.put("validation_condition", formQuestionDbModel.validationConditons);
            contentValues.put("default_value", formQuestionDbModel.defaultValue);
            contentValues.put("display_condition", formQuestionDbModel.displayConditions);
            // A null helptext is stored as the text null, which the readers parse back to null.
            contentValues.put("help_text", new Gson().toJsonTree(formQuestionDbModel.helptext).toString());
            contentValues.put("place_holder", formQuestionDbModel.placeholder);
            contentValues.put("size", formQuestionDbModel.size);
            contentValues.put("max_length", formQuestionDbModel.max_length);
            contentValues.put("minimum", formQuestionDbModel.minimum);
            contentValues.put("maximum", formQuestionDbModel.maximum);
            contentValues.put("maximum", formQuestionDbModel.maximum);
            contentValues.put("field_order", formQuestionDbModel.field_order);
            contentValues.put("allow_values_options", formQuestionDbModel.allowed_values_options);
            contentValues.put("q_type", formQuestionDbModel.qcType);
            contentValues.put("hidden", formQuestionDbModel.hidden);
            contentValues.put("display_condition", formQuestionDbModel.displayConditions);
            contentValues.put("matrix_type", formQuestionDbModel.matrixType);
            contentValues.put("matrix_row", formQuestionDbModel.matrixRow);
            contentValues.put("matrix_column", formQuestionDbModel.matrixColumn);
            contentValues.put("lang_id", lang_id);
            contentValues.put("answer", formQuestionDbModel.answer);
            contentValues.put("skip_question", formQuestionDbModel.skipQuestion);
            contentValues.put("relational_subject", formQuestionDbModel.relational);
            contentValues.put("is_answer", formQuestionDbModel.isAnswer);
            contentValues.put("qc_type", formQuestionDbModel.qcType);
            contentValues.put("answer_status", formQuestionDbModel.answerStatus);
            contentValues.put("type", visibility);
            contentValues.put("visited", formQuestionDbModel.visited);
            contentValues.put("question_pointer", formQuestionDbModel.questionPointer);
            // Unlike the QuestionDetailsModel writers, this one also fills display_conditions, the
            // column the readers map into displayConditions.
            contentValues.put("display_conditions", formQuestionDbModel.displayConditions);
            contentValues.put("no_of_values", formQuestionDbModel.no_of_values);
            contentValues.put("multiple_response_type",formQuestionDbModel.multiple_answers);
            contentValues.put("multiple_number_answer",formQuestionDbModel.multiple_number_answer);
            contentValues.put("advance_checkbox_setting",formQuestionDbModel.advance_checkbox_setting);
            contentValues.put("autofill_setting",formQuestionDbModel.autofill_setting);
            contentValues.put("replacement_setting",formQuestionDbModel.replacement_setting);
            contentValues.put("score_preference",formQuestionDbModel.score_preference);
            contentValues.put("relational_field",formQuestionDbModel.relational_field);
            contentValues.put("title_replacement",formQuestionDbModel.title_replacement);
            contentValues.put("option_replacement",formQuestionDbModel.option_replacement);
            contentValues.put("dynamic_query",formQuestionDbModel.dynamic_query);
            contentValues.put("dynamic_eligibility_status",formQuestionDbModel.dynamic_eligibility_status);
            contentValues.put("month_calculation_status",formQuestionDbModel.month_calculation_status);
            contentValues.put("question_equation",formQuestionDbModel.equation);
            contentValues.put("skip_setting_status",formQuestionDbModel.skip_setting);
            contentValues.put("unknown",formQuestionDbModel.unknown);
            contentValues.put("is_current_datetime", formQuestionDbModel.current_date_time);

            // The options list is serialized with the shared list type, so it reads back through
            // getOptions unchanged in shape.
            contentValues.put("options", gson.toJson(formQuestionDbModel.options, gsonType));
            // multifield_option is copied as the string the model holds, not rebuilt.
            contentValues.put("multifield_option", formQuestionDbModel.multifield_option);

            // CONFLICT_REPLACE overwrites a row with the same eight-part key, so writing the same
            // list twice leaves one row per question.
            myDataBase.insertWithOnConflict("screenFormQuestions", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        }
        // Marks the transaction successful; reaching this line means every insert returned without
        // throwing.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Batch form of insertSingleToTable: every question row and every sibling-table write for the
     * list share one transaction, and multi-field sub-forms are written after the commit. An empty
     * list commits an empty transaction and writes nothing.
     */
    public void insertToTable(List<QuestionDetailsModel> questionDetailsModelList, String user_id, String role_id, String
            project_id, String activity_id, String subject_id, String stakeholder_id, String lang_id, String visibility, int isPreview) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // One transaction covers every question and every sibling-table write in the loop.
        myDataBase.beginTransactionNonExclusive();
        // list is replaced so only this batch's sub-forms are written after the commit.
        list = new ArrayList<>();

        // All sibling tables share this handle and therefore this transaction.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        String form_id = "";

        // Questions are written in list order; a later question with the same key replaces an
        // earlier one through CONFLICT_REPLACE.
        for (int i = 0; i < questionDetailsModelList.size(); i++) {
            QuestionDetailsModel questionDetailsModel = questionDetailsModelList.get(i);
            // A fresh ContentValues per question keeps values from one question from carrying into
            // the next.
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", Integer.parseInt(user_id));
            contentValues.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
            contentValues.put("role_id", role_id);
            contentValues.put("project_id", project_id);
            contentValues.put("activity_id", activity_id);
            contentValues.put("subject_id", subject_id);
            contentValues.put("stakeholder_id", stakeholder_id);
            contentValues.put("is_preview", isPreview);
            if (form_id.equalsIgnoreCase(""))
                form_id = questionDetailsModel.basic.form_id;
            contentValues.put("form_id", questionDetailsModel.basic.form_id);
            contentValues.put("question_key", questionDetailsModel.basic.question_key);
            contentValues.put("question_title", questionDetailsModel.basic.question_title);
            contentValues.put("question_image", questionDetailsModel.basic.question_image);
            contentValues.put("question_type", questionDetailsModel.basic.question_type);
            contentValues.put("question_required", questionDetailsModel.basic.required);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);
            contentValues.put("question_widget", questionDetailsModel.basic.widget);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            contentValues.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
            contentValues.put("place_holder", questionDetailsModel.basic.placeholder);
            contentValues.put("size", questionDetailsModel.basic.size);
            contentValues.put("max_length", questionDetailsModel.basic.max_length);
            contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);
            contentValues.put("on_value", questionDetailsModel.basic.onValue);
            contentValues.put("off_value", questionDetailsModel.basic.offValue);
            contentValues.put("data_type", questionDetailsModel.basic.date_type);
            contentValues.put("precision", questionDetailsModel.basic.precision);
            contentValues.put("scale", questionDetailsModel.basic.scale);
            contentValues.put("minimum", questionDetailsModel.basic.minimum);
            contentValues.put("maximum", questionDetailsModel.basic.maximum);
            contentValues.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);
            contentValues.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
            contentValues.put("default_file_path", questionDetailsModel.basic.default_file_path);
            contentValues.put("rows", questionDetailsModel.basic.rows);
            contentValues.put("tracking_form_status", questionDetailsModel.basic.status);
            contentValues.put("future_date", questionDetailsModel.basic.future_date);
            if (!TextUtils.isEmpty(questionDetailsModel.basic.future_date)) {
                Log.e("Futur Date: ", questionDetailsModel.basic.future_date);
            }
            contentValues.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
            contentValues.put("q_type", questionDetailsModel.basic.q_type);
            contentValues.put("exposure", questionDetailsModel.basic.exposure);
            contentValues.put("outcome", questionDetailsModel.basic.outcome);
            contentValues.put("multi_fields", questionDetailsModel.basic.multifields);
            contentValues.put("hidden", questionDetailsModel.basic.hidden);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);

            contentValues.put("matrix_type", questionDetailsModel.basic.matrix_type);
            contentValues.put("matrix_row", questionDetailsModel.basic.matrix_row);
            contentValues.put("matrix_column", questionDetailsModel.basic.matrix_column);
            contentValues.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
            contentValues.put("lang_id", lang_id);
            contentValues.put("field_order", questionDetailsModel.basic.field_order);
            contentValues.put("answer", questionDetailsModel.answer);

            contentValues.put("multiple_response_type",questionDetailsModel.basic.multiple_answers);
            contentValues.put("multiple_number_answer",questionDetailsModel.basic.multiple_number_answer);
            contentValues.put("advance_checkbox_setting",questionDetailsModel.basic.advance_checkbox_setting);
            contentValues.put("autofill_setting",questionDetailsModel.basic.autofill_setting);
            contentValues.put("replacement_setting",questionDetailsModel.basic.replacement_setting);
            contentValues.put("score_preference",questionDetailsModel.basic.score_preference);
            contentValues.put("relational_field",questionDetailsModel.basic.relational_field);
            contentValues.put("title_replacement",questionDetailsModel.basic.title_replacement);
            contentValues.put("option_replacement",questionDetailsModel.basic.option_replacement);
            contentValues.put("level_preference",questionDetailsModel.basic.level_preference);
            contentValues.put("dynamic_eligibility_status",questionDetailsModel.basic.dynamic_eligibility_status);
            contentValues.put("month_calculation_status",questionDetailsModel.basic.month_calculation_status);
            contentValues.put("question_equation",questionDetailsModel.basic.equation);
            contentValues.put("skip_setting_status",questionDetailsModel.basic.skip_setting);
            contentValues.put("unknown",questionDetailsModel.basic.unknown);
            contentValues.put("relational_subject",questionDetailsModel.basic.relational);
            contentValues.put("is_current_datetime", questionDetailsModel.basic.current_date_time);

            contentValues.put("is_answer", "0");
            contentValues.put("type", visibility);
            contentValues.put("visited", "0");
            contentValues.put("options", gson.toJson(questionDetailsModel.option, gsonType));

            // Sub-questions for this question are queued under its id and written after the
            // commit.
            if (questionDetailsModel.multifield_option!=null&&questionDetailsModel.multifield_option.size()>0) {
                if (questionDetailsModel.multifield_option.size() > 0) {
                    try {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                        for (QuestionDetailsModel multiDetailModel : questionDetailsModel.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(multiDetailModel);
                        }
                        list.add(multiFieldIdWithList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Stored empty; the sub-questions go to the multi-field table.
            contentValues.put("multifield_option", "");

            // Same rule as in insertSingleToTable: a non-empty list replaces what is stored for
            // this question, a null or empty one leaves it untouched, and logic must be non-null.
            if (questionDetailsModel.logic.field_skip_pattern!=null && questionDetailsModel.logic.field_skip_pattern.size()>0){
                fieldSkipPatternTable.deleteItems(user_id,questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionDetailsModel.logic.field_skip_pattern, user_id, questionDetailsModel.basic.form_id, role_id);
            }
            if (questionDetailsModel.logic.validation_conditions!=null && questionDetailsModel.logic.validation_conditions.size()>0){
                validationConditionTable.deleteItems(user_id,questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
                validationConditionTable.insertToTable(questionDetailsModel.logic.validation_conditions, user_id, role_id, questionDetailsModel.basic.question_id);
            }

            // questionDetailsModelList.get(i) is the same object as questionDetailsModel, so these
            // checks read the same settings.
            if (questionDetailsModelList.get(i).basic.replacement_setting_data!=null && questionDetailsModelList.get(i).basic.replacement_setting_data.size()>0){
                titleReplacementTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
                titleReplacementTable.insertToTable(questionDetailsModelList.get(i).basic.replacement_setting_data, user_id,project_id,activity_id,subject_id);
            }
            if (questionDetailsModelList.get(i).basic.autofill_setting_data!=null && questionDetailsModelList.get(i).basic.autofill_setting_data.size()>0){
                autoFillQuestionTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
                autoFillQuestionTable.insertToTable(questionDetailsModelList.get(i).basic.autofill_setting_data, user_id,project_id,activity_id,subject_id);
            }
            if (questionDetailsModelList.get(i).basic.dynamic_query_data!=null && questionDetailsModelList.get(i).basic.dynamic_query_data.size()>0){
                dynamicQuerySettingTable.deleteAll(user_id, questionDetailsModel.basic.form_id, role_id, questionDetailsModel.basic.question_id);
                dynamicQuerySettingTable.insertToTable(questionDetailsModelList.get(i).basic.dynamic_query_data, user_id, project_id, activity_id, subject_id);
            }
            if (questionDetailsModelList.get(i).basic.dynamic_eligibility!=null && questionDetailsModelList.get(i).basic.dynamic_eligibility.size()>0){
                dynamicEligibilityTable.deleteAll(user_id, questionDetailsModel.basic.form_id, role_id, questionDetailsModel.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionDetailsModelList.get(i).basic.dynamic_eligibility, user_id, project_id, activity_id, subject_id);
            }
            if (questionDetailsModelList.get(i).basic.month_calculation!=null && questionDetailsModelList.get(i).basic.month_calculation.size()>0){
                monthCalculationTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
                monthCalculationTable.insertToTable(questionDetailsModelList.get(i).basic.month_calculation, user_id, project_id, activity_id, subject_id);
            }
            if (questionDetailsModelList.get(i).basic.skip_setting_data!=null && questionDetailsModelList.get(i).basic.skip_setting_data.size()>0){
                skipSettingTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
                skipSettingTable.insertToTable(questionDetailsModelList.get(i).basic.skip_setting_data, user_id, project_id, activity_id, subject_id);
            }
            if (questionDetailsModelList.get(i).basic.calculation_data!=null && questionDetailsModelList.get(i).basic.calculation_data.size()>0){
                calculatedFieldTable.deleteAll(user_id, questionDetailsModel.basic.form_id, role_id, questionDetailsModel.basic.question_id);
                calculatedFieldTable.insertToTable(questionDetailsModelList.get(i).basic.calculation_data, user_id, project_id, activity_id, subject_id);
            }
            if (questionDetailsModelList.get(i).basic.relational_data!=null && questionDetailsModelList.get(i).basic.relational_data.size()>0) {
                relationQuestionTable.deleteAll(user_id, questionDetailsModel.basic.form_id, role_id, questionDetailsModel.basic.question_id);
                relationQuestionTable.insertToTable(questionDetailsModelList.get(i).basic.relational_data, user_id, project_id, activity_id, subject_id,questionDetailsModelList.get(i).basic.form_id);
            }
            if (questionDetailsModel.logic.form_skip_pattern!=null && questionDetailsModel.logic.form_skip_pattern.size()>0){
                formSkipPatternTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, user_id, questionDetailsModel.basic.form_id, role_id);
            }
            // The question row is written after its settings, inside the shared transaction.
            myDataBase.insertWithOnConflict("screenFormQuestions", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // One commit for the whole batch.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
        // Runs after the commit, one multi-field id at a time.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // In owning mode the handle is closed by now, so a writable one is fetched
                    // from DbHelper and stays open when the method returns.
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    MultiFieldScreenFormQuestionTable questionTable = new MultiFieldScreenFormQuestionTable(myDataBase);
                    // Each id runs its own delete and insert; a failure is printed and the next id
                    // is still processed.
                    questionTable.deleteItems(user_id, list.get(i).multiFieldId, role_id, project_id, activity_id, subject_id, "", lang_id, visibility);
                    questionTable.insertToTable(list.get(i).multiFieldList, user_id, list.get(i).multiFieldId, role_id, project_id,
                            activity_id, subject_id, stakeholder_id, lang_id, visibility);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * True when any row in the table has this question_id, for any user, form, stakeholder or
     * language; false when none does or the query throws.
     */
    public boolean isExist(String questionId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        boolean isExist = false;
        try {
            // Only the row count is used; no column is read.
            cursor = myDataBase.query("screenFormQuestions", null,
                    "question_id=?",
                    new String[]{questionId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
                isExist = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }

        return isExist;
    }

    /**
     * Returns is_preview of the first row for a user's form in one language, across stakeholders;
     * 0 when no row matches or the query throws.
     */
    public int isPreview(String user_id, String form_id, String lang_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor screenFormActivityFormCursor = null;
        int isPreview = 0;
        try {
            screenFormActivityFormCursor = myDataBase.query("screenFormQuestions", null,
                    "user_id=? AND form_id =? AND lang_id =? ",
                    new String[]{user_id, form_id, lang_id}, null, null, null, null);
            if (screenFormActivityFormCursor != null) {

                if (screenFormActivityFormCursor.moveToFirst()) {
                    // The insert methods store the same isPreview on every row they write in one
                    // call, so within one such call the first row stands for the form.
                    isPreview = screenFormActivityFormCursor.getInt(screenFormActivityFormCursor
                            .getColumnIndex("is_preview"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (screenFormActivityFormCursor != null)
                screenFormActivityFormCursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return isPreview;
    }

    /**
     * Records one answer for a question of a stakeholder's form in one language. status goes into
     * both isInCorrect and answer_status, and a call that matches no row changes nothing and
     * inserts nothing.
     */
    public void submitAnswerByQuestion(String user_id, String question_id, String answer, String is_answer,
                                       String visited,
                                       String form_id, String lang_id, int status, int question_pointer, String stakeholder_id, String startDate) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // is_answer and visited are stored as the strings the caller passes; question_pointer is
        // what getLastQuesNo later reads back as the highest value.
        contentValues.put("answer", answer);
        contentValues.put("is_answer", is_answer);
        contentValues.put("isInCorrect", status);
        contentValues.put("visited", visited);
        contentValues.put("answer_status", status);
        contentValues.put("question_pointer", question_pointer);
        contentValues.put("start_date", startDate);
        // Only non-key columns change, so the REPLACE policy meets no key conflict and acts as a
        // plain update.
        myDataBase.updateWithOnConflict("screenFormQuestions",
                contentValues,
                "question_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND user_id= ?",
                new String[]{question_id, form_id, lang_id, stakeholder_id, user_id},
                SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }


    /**
     * Rewrites a question's definition, its sibling-table settings and its existing multi-field
     * sub-questions. It begins no transaction of its own, so each write stands alone.
     */
    public void updateQuestionById(QuestionDetailsModel questionDetailsModel, String visibility, int isPreview, String
            user_id, String role_id, String project_id, String activity_id, String subject_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // list is replaced so only this question's sub-questions are updated below.
        list = new ArrayList<>();
        // Sibling tables share this handle, as in the insert methods.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues contentValues = new ContentValues();

        // Only definition columns are set; answer, is_answer, visited, question_pointer and the
        // key columns keep their values.
        contentValues.put("question_title", questionDetailsModel.basic.question_title);
        contentValues.put("question_image", questionDetailsModel.basic.question_image);
        contentValues.put("question_required", questionDetailsModel.basic.required);
        contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        contentValues.put("default_value", questionDetailsModel.basic.default_value);
        contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
        contentValues.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
        contentValues.put("place_holder", questionDetailsModel.basic.placeholder);
        contentValues.put("size", questionDetailsModel.basic.size);
        contentValues.put("max_length", questionDetailsModel.basic.max_length);
        contentValues.put("minimum", questionDetailsModel.basic.minimum);
        contentValues.put("maximum", questionDetailsModel.basic.maximum);
        contentValues.put("maximum", questionDetailsModel.basic.maximum);
        contentValues.put("field_order", questionDetailsModel.basic.field_order);
        contentValues.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
        contentValues.put("q_type", questionDetailsModel.basic.q_type);
        contentValues.put("hidden", questionDetailsModel.basic.hidden);
        contentValues.put("matrix_type", questionDetailsModel.basic.matrix_type);
        contentValues.put("matrix_row", questionDetailsModel.basic.matrix_row);
        contentValues.put("matrix_column", questionDetailsModel.basic.matrix_column);
        // skip_question is taken from the model, replacing any skip state written earlier by
        // updateSkipQuestion on every row this update matches.
        contentValues.put("skip_question", questionDetailsModel.basic.skipQuestion);
        contentValues.put("type", visibility);
        contentValues.put("future_date", questionDetailsModel.basic.future_date);
        contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);

        contentValues.put("multiple_response_type",questionDetailsModel.basic.multiple_answers);
        contentValues.put("multiple_number_answer",questionDetailsModel.basic.multiple_number_answer);
        contentValues.put("advance_checkbox_setting",questionDetailsModel.basic.advance_checkbox_setting);
        contentValues.put("autofill_setting",questionDetailsModel.basic.autofill_setting);
        contentValues.put("replacement_setting",questionDetailsModel.basic.replacement_setting);
        contentValues.put("score_preference",questionDetailsModel.basic.score_preference);
        contentValues.put("relational_field",questionDetailsModel.basic.relational_field);
        contentValues.put("title_replacement",questionDetailsModel.basic.title_replacement);
        contentValues.put("option_replacement",questionDetailsModel.basic.option_replacement);
        contentValues.put("level_preference",questionDetailsModel.basic.level_preference);
        contentValues.put("dynamic_query",questionDetailsModel.basic.dynamic_query);
        contentValues.put("dynamic_eligibility_status",questionDetailsModel.basic.dynamic_eligibility_status);
        contentValues.put("month_calculation_status",questionDetailsModel.basic.month_calculation_status);
        contentValues.put("question_equation",questionDetailsModel.basic.equation);
        contentValues.put("skip_setting_status",questionDetailsModel.basic.skip_setting);
        contentValues.put("unknown",questionDetailsModel.basic.unknown);
        contentValues.put("relational_subject",questionDetailsModel.basic.relational);
        contentValues.put("is_current_datetime", questionDetailsModel.basic.current_date_time);


        // Options come from basic.options here, not from questionDetailsModel.option as in the
        // insert methods.
        contentValues.put("options", gson.toJson(questionDetailsModel.basic.options, gsonType));

        // Sub-questions are queued under this question's id for the update step after the main
        // write.
        if (questionDetailsModel.multifield_option!= null && questionDetailsModel.multifield_option.size()>0) {
            if (questionDetailsModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                    for (QuestionDetailsModel multiDetailModel : questionDetailsModel.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(multiDetailModel);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Stored empty; sub-questions live in the multi-field table.
        contentValues.put("multifield_option", "");

        // Same rule as in the insert methods: a non-empty list replaces what is stored, a null or
        // empty list leaves it untouched.
        if (questionDetailsModel.basic.replacement_setting_data!=null && questionDetailsModel.basic.replacement_setting_data.size()>0){
            titleReplacementTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            titleReplacementTable.insertToTable(questionDetailsModel.basic.replacement_setting_data, user_id,project_id,activity_id,subject_id);
        }
        if (questionDetailsModel.basic.autofill_setting_data!=null && questionDetailsModel.basic.autofill_setting_data.size()>0){
            autoFillQuestionTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            autoFillQuestionTable.insertToTable(questionDetailsModel.basic.autofill_setting_data, user_id,project_id,activity_id,subject_id);
        }

        // Here logic may be null; its three groups are then skipped.
        if (questionDetailsModel.logic!=null){
            if (questionDetailsModel.logic.field_skip_pattern!=null && questionDetailsModel.logic.field_skip_pattern.size()>0){
                fieldSkipPatternTable.deleteItems(user_id,questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionDetailsModel.logic.field_skip_pattern, user_id, questionDetailsModel.basic.form_id, role_id);
            }
        }
        if (questionDetailsModel.basic.dynamic_query_data!=null && questionDetailsModel.basic.dynamic_query_data.size()>0){
            dynamicQuerySettingTable.deleteAll(user_id, questionDetailsModel.basic.form_id, role_id,questionDetailsModel.basic.question_id);
            dynamicQuerySettingTable.insertToTable(questionDetailsModel.basic.dynamic_query_data, user_id, project_id, activity_id, subject_id);
        }
        if (questionDetailsModel.basic.calculation_data!=null && questionDetailsModel.basic.calculation_data.size()>0){
            calculatedFieldTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            calculatedFieldTable.insertToTable(questionDetailsModel.basic.calculation_data, user_id,project_id,activity_id,subject_id);
        }
        if (questionDetailsModel.basic.dynamic_eligibility!=null && questionDetailsModel.basic.dynamic_eligibility.size()>0){
            dynamicEligibilityTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(questionDetailsModel.basic.dynamic_eligibility, user_id,project_id,activity_id,subject_id);
        }

        if (questionDetailsModel.basic.month_calculation!=null && questionDetailsModel.basic.month_calculation.size()>0){
            monthCalculationTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            monthCalculationTable.insertToTable(questionDetailsModel.basic.month_calculation, user_id,project_id,activity_id,subject_id);
        }
        if (questionDetailsModel.basic.skip_setting_data!=null && questionDetailsModel.basic.skip_setting_data.size()>0){
            skipSettingTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            skipSettingTable.insertToTable(questionDetailsModel.basic.skip_setting_data, user_id,project_id,activity_id,subject_id);
        }

        if (questionDetailsModel.basic.relational_data!=null && questionDetailsModel.basic.relational_data.size()>0){
            relationQuestionTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
            relationQuestionTable.insertToTable(questionDetailsModel.basic.relational_data,user_id,project_id,activity_id,subject_id,questionDetailsModel.basic.form_id);
        }
        if (questionDetailsModel.logic!=null){
            if (questionDetailsModel.logic.validation_conditions!=null && questionDetailsModel.logic.validation_conditions.size()>0){
                validationConditionTable.deleteItems(user_id,questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
                validationConditionTable.insertToTable(questionDetailsModel.logic.validation_conditions, user_id, role_id, questionDetailsModel.basic.question_id);
            }
        }
        if (questionDetailsModel.logic!=null){
            if (questionDetailsModel.logic.form_skip_pattern!=null && questionDetailsModel.logic.form_skip_pattern.size()>0){
                formSkipPatternTable.deleteAll(user_id, questionDetailsModel.basic.form_id,role_id,questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, user_id, questionDetailsModel.basic.form_id, role_id);
            }
        }

        // The update matches on question_id alone, so every row of this question, for every user,
        // stakeholder, language, form and project, receives the new definition.
        myDataBase.updateWithOnConflict("screenFormQuestions", contentValues, "question_id=?",
                new String[]{questionDetailsModel.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();

        // Sub-questions are updated one at a time after the main row; a failure for one entry
        // prints its trace and the next entry is still processed.
        if (list != null && list.size()>0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    for (QuestionDetailsModel questionDetailsModel1: list.get(i).multiFieldList){
                        // In owning mode the handle was closed above, so a writable one is fetched
                        // from DbHelper before the sub-question step.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                        }

                        MultiFieldScreenFormQuestionTable table = new MultiFieldScreenFormQuestionTable(myDataBase);
                        // A sub-question is updated only when it already exists in the multi-field
                        // table; sub-questions in the model that are not stored yet are not
                        // inserted by this method.
                        if (table.isExist(questionDetailsModel1.basic.question_id)) {
                            // Checked again before the update so updateSingleQuestion is handed an
                            // open handle even if the existence check left it closed.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }
                            new MultiFieldScreenFormQuestionTable(myDataBase).updateSingleQuestion(questionDetailsModel1,user_id,list.get(i).multiFieldId,
                                    role_id,project_id,activity_id,subject_id, visibility);
                        }
                    }
                } catch (Exception e) {
                    // Printed only; remaining multi-field entries are still processed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the skip flag and its source on one question row. Example: isSkip 1 also clears answer
     * and sets question_pointer to 0; isSkip 0 updates only skip_question and question_skip_from,
     * leaving the answer as it currently is.
     */
    public void updateSkipQuestion(String user_id, String question_id, String form_id, String lang_id, String stakeholder_id, int isSkip, String skip_from) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only the value 1 clears the answer; any other value, not just 0, keeps it.
        if (isSkip == 1) {
            contentValues.put("answer", "");
            contentValues.put("question_pointer", 0);
        }
        contentValues.put("skip_question", isSkip);
        contentValues.put("question_skip_from", skip_from);

        // A call that matches no row changes nothing.
        myDataBase.update("screenFormQuestions",
                contentValues,
                "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?",
                new String[]{question_id, form_id, lang_id, user_id, stakeholder_id});

        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Moves every row of a user from one stakeholder id to another, across all forms, projects and
     * languages. Sibling tables and multi-field sub-rows are not touched here.
     */
    public void updateStakeHolderId(String old_stakeholder_id, String stakeholderId, String userId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // stakeholder_id is part of the primary key, so this changes the key of each matched row
        // while every other column keeps its value.
        contentValues.put("stakeholder_id", stakeholderId);
        myDataBase.update("screenFormQuestions",
                contentValues,
                "user_id=? AND stakeholder_id=? ",
                new String[]{userId, old_stakeholder_id});

        if (dbHelper != null)
            myDataBase.close();
    }
}
