package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;

/**
 * Data access for the tracking_form table. It holds each question together with its stored answer,
 * keyed by user, project, activity, subject, form, stakeholder and language.
 */
public class TrackingQuestionAnswerTable {

    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;
    private Gson gson = new Gson();
    /**
     * An explicit TypeToken is needed because type erasure would otherwise leave Gson without the
     * OptionsModel element type.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    /**
     * Composite key of eight columns, so the same question may be stored once per form,
     * stakeholder, language, user, project, activity and subject. SQLite lets NULL into the
     * nullable VARCHAR key columns, and NULLs never compare equal, so rows with a null key part
     * are not caught as duplicates.
     */
    private static final String CREATE_TABLE_TRACKING_FORMS = "CREATE TABLE IF NOT EXISTS tracking_form ( "
            + "user_id INTEGER NOT NULL, "
            + "question_id INTEGER ,"
            + "form_id INTEGER  NOT NULL ,"
            + "question_key VARCHAR ,"
            + "question_title VARCHAR ,"
            + "question_image VARCHAR ,"
            + "question_type VARCHAR ,"
            + "question_widget VARCHAR ,"
            + "question_required VARCHAR ,"
            + "display_condition VARCHAR ,"
            + "validation_condition VARCHAR ,"
            + "default_value VARCHAR ,"
            + "help_text VARCHAR,"
            + "section_id VARCHAR,"
            + "group_id VARCHAR,"
            + "place_holder VARCHAR,"
            + "size VARCHAR,"
            + "max_length VARCHAR,"
            + "no_of_values VARCHAR,"
            + "on_value VARCHAR,"
            + "off_value VARCHAR,"
            + "data_type VARCHAR,"
            + "precision VARCHAR,"
            + "start_date VARCHAR,"
            + "scale VARCHAR,"
            + "minimum VARCHAR,"
            + "maximum VARCHAR,"
            + "allow_file_extension VARCHAR,"
            + "max_upload_size VARCHAR,"
            + "default_file_path VARCHAR,"
            + "rows VARCHAR,"
            + "options VARCHAR,"
            + "multifield_option VARCHAR,"
            + "tracking_form_status VARCHAR,"
            + "future_date VARCHAR,"
            + "allow_values_options VARCHAR,"
            + "q_type VARCHAR,"
            + "exposure VARCHAR,"
            + "answer VARCHAR,"
            + "is_answer VARCHAR,"
            + "visited VARCHAR,"
            + "outcome VARCHAR,"
            + "role_id VARCHAR,"
            + "stakeholder_id VARCHAR,"
            + "hidden VARCHAR,"
            + "display_conditions VARCHAR,"
            + "validation_conditions VARCHAR,"
            + "matrix_type VARCHAR,"
            + "matrix_row VARCHAR,"
            + "matrix_column VARCHAR,"
            + "dynamic_query VARCHAR,"
            + "skip_question INTEGER DEFAULT 0,"
            + "relational_subject INTEGER DEFAULT 0,"
            + "field_order INTEGER DEFAULT 0,"
            + "question_pointer INTEGER DEFAULT 0,"
            + "qc_type INTEGER DEFAULT 0,"
            + "answer_status INTEGER DEFAULT 0,"
            + "lang_id VARCHAR,"
            + "project_id VARCHAR,"
            + "activity_id VARCHAR,"
            + "subject_id VARCHAR,"
            + "type VARCHAR,"
            + "tracking_id VARCHAR,"
            + "is_preview INTEGER,"
            + "question_skip_from VARCHAR,"
            + "multiple_response_type INTEGER,"
            + "multiple_number_answer INTEGER,"
            + "advance_checkbox_setting VARCHAR, "
            + "autofill_setting VARCHAR, "
            + "replacement_setting VARCHAR, "
            + "score_preference VARCHAR, "
            + "relational_field VARCHAR, "
            + "title_replacement VARCHAR, "
            + "option_replacement VARCHAR, "
            + "level_preference VARCHAR, "
            + "dynamic_eligibility_status VARCHAR,"
            + "month_calculation_status VARCHAR,"
            + "question_equation VARCHAR,"
            + "skip_setting_status VARCHAR,"
            + "unknown VARCHAR, "
            + "is_current_datetime VARCHAR, "
            + "isInCorrect INTEGER DEFAULT 0,"
            + "multi_fields VARCHAR, "
            + "PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id ," +
            " project_id , activity_id , subject_id , question_id))";

    /**
     * IF NOT EXISTS makes repeated calls a no-op once the table is present.
     */
    public static void onCreate(SQLiteDatabase db) {
        String CREATE_TRACKING_FORM = CREATE_TABLE_TRACKING_FORMS;
        db.execSQL(CREATE_TRACKING_FORM);
    }

    /**
     * Instances built with a Context open a database from DbHelper at the start of each call and
     * close it before returning.
     */
    public TrackingQuestionAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * Instances built from a passed-in database never close it inside a method. The caller keeps
     * ownership and releases it with closeDB().
     */
    public TrackingQuestionAnswerTable(SQLiteDatabase sqLiteDatabase) {
        this.myDataBase = sqLiteDatabase;
        list = new ArrayList<>();
    }

    public TrackingQuestionAnswerTable(SQLiteDatabase sqLiteDatabase, Context context) {
        this.myDataBase = sqLiteDatabase;
        list = new ArrayList<>();
        this.context = context;
    }

    /**
     * Parses a JSON array of options. Gson returns null for null input and throws
     * JsonSyntaxException on malformed JSON.
     */
    private List<OptionsModel> getOptions(String data) {
        return gson.fromJson(data, gsonType);
    }

    /**
     * Returns each distinct form_id for the user, or an empty list if nothing matches or the query
     * fails.
     */
    public List<String> getAllFormId(String user_id) {
        List<String> formId = new ArrayList<>();
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Grouping by form_id collapses the many question rows of a form into one row per
            // form. All columns are selected, but only form_id is read.
            cursor = myDataBase.query("tracking_form", null,
                    "user_id" + "=?",
                    new String[]{user_id}, "form_id", null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            formId.add(cursor.getString(cursor.getColumnIndex("form_id")));
                            cursor.moveToNext();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // Guarded so a database handed in through the constructor stays open.
            if (dbHelper != null)
                myDataBase.close();
        }
        return formId;
    }

    /**
     * True if at least one row of the given section exists for this user, form and stakeholder. A
     * query error yields false.
     */
    public boolean checkToDataHasForSectionId(String userId, String formId, String stakeHolderId, String sectionId) {
        boolean res = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("tracking_form",
                    null, "user_id" + "=? AND " +
                            "form_id" + "=? AND " +
                            "stakeholder_id" + "=? AND " +
                            "section_id" + "=?",
                    new String[]{userId, formId, stakeHolderId, sectionId},
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    res = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return res;
    }

    /**
     * Same check as for sections, but matches on group_id.
     */
    public boolean checkToDataHasForGroupId(String userId, String formId, String stakeHolderId, String groupId) {
        boolean res = false;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("tracking_form",
                    null, "user_id" + "=? AND " +
                            "form_id" + "=? AND " +
                            "stakeholder_id" + "=? AND " +
                            "group_id" + "=?",
                    new String[]{userId, formId, stakeHolderId, groupId},
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    res = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return res;
    }

    /**
     * Removes every question row of one form for the given context, across all stakeholders.
     * Exceptions from delete are not caught and reach the caller.
     */
    public void deleteItems(String userId, String roleId, String prjId, String actId,
                            String subId, String frmId,String lang_id, String type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The argument array must follow placeholder order, not parameter order: type comes before
        // lang_id here.
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "type" + "=? AND " +
                        "lang_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, type, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }


    /**
     * Narrows the delete to one stakeholder's group. The arguments are ordered groupId, type,
     * stakeholderId, lang_id to match the placeholders.
     */
    public void deleteItemsByGroupId(String userId, String roleId, String prjId, String actId,
                            String subId, String frmId,String lang_id, String type, String stakeholderId,String groupId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "group_id" + "=? AND " +
                        "type" + "=? AND " +
                        "stakeholder_id" + "=? AND " +
                        "lang_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, groupId, type, stakeholderId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Like the group delete above, but also restricted to a single tracking_id, so other tracking
     * entries of the same group survive.
     */
    public void deleteItemsByGroupId(String userId, String roleId, String prjId, String actId,
                                     String subId, String frmId,String lang_id, String type, String stakeholderId,String groupId,String trackingId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "group_id" + "=? AND " +
                        "type" + "=? AND " +
                        "stakeholder_id" + "=? AND " +
                        "tracking_id" + "=? AND " +
                        "lang_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, groupId, type, stakeholderId, trackingId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Deletes one stakeholder's section. The placeholder order puts type before sectionId.
     */
    public void deleteItemsBySectionId(String userId, String roleId, String prjId, String actId,
                                     String subId, String frmId,String lang_id, String type, String stakeholderId,String sectionId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "type" + "=? AND " +
                        "section_id" + "=? AND " +
                        "stakeholder_id" + "=? AND " +
                        "lang_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, type, sectionId, stakeholderId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Like the section delete above, but also limited to one tracking_id.
     */
    public void deleteItemsBySectionId(String userId, String roleId, String prjId, String actId,
                                       String subId, String frmId,String lang_id, String type, String stakeholderId,String sectionId,String trackingId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "type" + "=? AND " +
                        "section_id" + "=? AND " +
                        "stakeholder_id" + "=? AND " +
                        "tracking_id" + "=? AND " +
                        "lang_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, type, sectionId, stakeholderId, trackingId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Deletes all rows of a form for one stakeholder, whatever their section or group.
     */
    public void deleteItemsByStakeholder(String userId, String roleId, String prjId, String actId,
                                         String subId, String frmId,String lang_id, String type, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Here lang_id precedes stakeholder_id in both the clause and the array. Keep them aligned
        // if either one changes.
        myDataBase.delete("tracking_form",
                "user_id" + "=? AND " +
                        "role_id" + "=? AND " +
                        "project_id" + "=? AND " +
                        "activity_id" + "=? AND " +
                        "subject_id" + "=? AND " +
                        "form_id" + "=? AND " +
                        "type" + "=? AND " +
                        "lang_id" + "=? AND " +
                        "stakeholder_id" + "=? ",
                new String[]{userId, roleId, prjId, actId, subId, frmId, type, lang_id, stakeholderId});
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Needed only when the instance was given a database. Safe to call repeatedly, since a null or
     * already closed database is skipped.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }
}
