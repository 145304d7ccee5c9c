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

public class FormActivityQuestionsTable {
    /**
     * IF NOT EXISTS lets this statement run on every three-argument construction without failing
     * once the table exists. The key spans user, project, activity, subject, form, stakeholder,
     * language and question, so one question is stored once per combination of these.
     */
    private static final String CREATE_TABLE_FORM_STUDY_FORMS = "CREATE TABLE IF NOT EXISTS studyForms ( user_id INTEGER NOT NULL, question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ,question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ,default_value VARCHAR ,help_text VARCHAR,section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR,on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,is_preview INTEGER,start_date VARCHAR,scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR,default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR,tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR,answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,stakeholder_id VARCHAR,hidden VARCHAR,display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR,skip_question INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0,lang_id VARCHAR,project_id VARCHAR,activity_id VARCHAR,subject_id VARCHAR,type VARCHAR,question_skip_from VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER,advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR, title_replacement VARCHAR, option_replacement VARCHAR, level_preference VARCHAR, dynamic_eligibility_status VARCHAR,month_calculation_status VARCHAR,question_equation VARCHAR,skip_setting_status VARCHAR,unknown VARCHAR, relational_subject INTEGER DEFAULT 0, is_current_datetime VARCHAR, isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR, PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";

    private SQLiteDatabase myDataBase;

    private Context context;
    private DbHelper dbHelper;
    private Gson gson = new Gson();
    /**
     * The anonymous subclass keeps the generic List<OptionsModel> type at runtime, which Gson
     * needs to build typed elements.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    private List<MultiFieldIdWithList> list;


    /**
     * With a helper, each method opens its own connection and closes it before returning.
     */
    public FormActivityQuestionsTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * With a supplied database, methods use it as given and never close it; the caller owns it and
     * must ensure the table already exists.
     */
    public FormActivityQuestionsTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
    }

    public FormActivityQuestionsTable(SQLiteDatabase myDataBase, Context context) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
        this.context = context;
        myDataBase.execSQL(CREATE_TABLE_FORM_STUDY_FORMS);
    }

    private List<OptionsModel> getOptions(String jsonToObject) {
        return gson.fromJson(jsonToObject, gsonType);
    }

    /**
     * Static so it can run on a database passed in before any instance exists.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_FORM_STUDY_FORMS);
    }

    /**
     * Returns true if at least one row matches. A query error is logged and reported as false.
     */
    public boolean checkToDataHasForGroupId(String userId, String formId, String stakeHolder, String groupId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        boolean isExist = false;
        Cursor cursor = null;
        try {
          cursor = myDataBase.query("studyForms", null, "user_id=? AND form_id=? AND stakeholder_id=? AND group_id=?", new String[]{userId, formId, stakeHolder, groupId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // Closed only when this object opened the connection itself.
            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    /**
     * The isOpen check makes a repeated call harmless.
     */
    public void closeDB() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }

    public void deleteItems(String userId, String roleId, String project, String activityId, String subjectId, String formId, String lang_id, String formVersion) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The argument array must follow the placeholder order: formVersion binds to type=? and
        // lang_id comes last.
        myDataBase.delete("studyForms", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND type=? AND lang_id=? ", new String[]{userId, roleId, project, activityId, subjectId, formId, formVersion, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    public void deleteItemsByGroupId(String userId, String roleId, String project, String activityId, String subjectId, String formId, String lang_id, String formVersion, String stakeholderId, String groupId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Here groupId precedes formVersion to match group_id=? then type=?.
        myDataBase.delete("studyForms", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND group_id=? AND type=? AND stakeholder_id=? AND lang_id=? ", new String[]{userId, roleId, project, activityId, subjectId, formId, groupId, formVersion, stakeholderId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    public void deleteItemsBySectionId(String userId, String roleId, String project, String activityId, String subjectId, String formId, String lang_id, String formVersion, String stakeholderId, String sectionId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // formVersion precedes sectionId to match type=? then section_id=?.
        myDataBase.delete("studyForms", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND type=? AND section_id=? AND stakeholder_id=? AND lang_id=? ", new String[]{userId, roleId, project, activityId, subjectId, formId, formVersion, sectionId, stakeholderId, lang_id});
        if (dbHelper != null)
            myDataBase.close();
    }

    public void deleteItemsByStakeholder(String userId, String roleId, String project, String activityId, String subjectId, String formId, String lang_id, String formVersion,String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // lang_id precedes stakeholderId, matching the clause order here.
        myDataBase.delete("studyForms", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND type=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, roleId, project, activityId, subjectId, formId, formVersion, lang_id, stakeholderId});
        if (dbHelper != null)
            myDataBase.close();
    }

    public List<String> getAllFormId(String userId){
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        List<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Grouping by form_id yields each form id once for the user, with no guaranteed order.
            cursor = myDataBase.query("studyForms", null, "user_id=?",  new String[]{userId}, "form_id",  null, null);
            // An empty result leaves the list empty rather than null.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    int idx = cursor.getColumnIndex("form_id");
                    ids.add(cursor.getString(idx));
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return ids;
    }

}
