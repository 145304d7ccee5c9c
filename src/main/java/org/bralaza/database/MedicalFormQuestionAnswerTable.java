package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

/*
 * Table helper for medical report form questions and their answers.
 */
public class MedicalFormQuestionAnswerTable {
    // Query to create the medical reports table
    private static final String CREATE_TABLE_MEDICAL_REPROTS_FORMS = "CREATE TABLE IF NOT EXISTS medical_reports ( user_id INTEGER NOT NULL," +
            " question_id INTEGER ,form_id INTEGER  NOT NULL ,question_key VARCHAR ,question_title VARCHAR ,question_image VARCHAR ,question_type VARCHAR ," +
            "question_widget VARCHAR ,question_required VARCHAR ,display_condition VARCHAR ,validation_condition VARCHAR ," +
            "default_value VARCHAR ,help_text VARCHAR,section_id VARCHAR,group_id VARCHAR,place_holder VARCHAR,size VARCHAR,max_length VARCHAR,no_of_values VARCHAR," +
            "on_value VARCHAR,off_value VARCHAR,data_type VARCHAR,precision VARCHAR,is_preview INTEGER,start_date VARCHAR," +
            "scale VARCHAR,minimum VARCHAR,maximum VARCHAR,allow_file_extension VARCHAR,max_upload_size VARCHAR," +
            "default_file_path VARCHAR,rows VARCHAR,options VARCHAR,multifield_option VARCHAR," +
            "tracking_form_status VARCHAR,future_date VARCHAR,allow_values_options VARCHAR,q_type VARCHAR,exposure VARCHAR," +
            "answer VARCHAR,is_answer VARCHAR,visited VARCHAR,outcome VARCHAR,role_id VARCHAR,stakeholder_id VARCHAR,hidden VARCHAR," +
            "display_conditions VARCHAR,validation_conditions VARCHAR,matrix_type VARCHAR,matrix_row VARCHAR,matrix_column VARCHAR,dynamic_query VARCHAR," +
            "skip_question INTEGER DEFAULT 0,relational_subject INTEGER DEFAULT 0,field_order INTEGER DEFAULT 0,question_pointer INTEGER DEFAULT 0,qc_type INTEGER DEFAULT 0,answer_status INTEGER DEFAULT 0," +
            "lang_id VARCHAR,project_id VARCHAR,activity_id VARCHAR,subject_id VARCHAR,type VARCHAR," +
            "medical_report_type VARCHAR,generate_id VARCHAR,multiple_response_type INTEGER,multiple_number_answer INTEGER," +
            "advance_checkbox_setting VARCHAR, autofill_setting VARCHAR, replacement_setting VARCHAR, score_preference VARCHAR, relational_field VARCHAR,title_replacement VARCHAR,option_replacement VARCHAR,level_preference VARCHAR,dynamic_eligibility_status VARCHAR," +
            "month_calculation_status VARCHAR,question_equation VARCHAR,skip_setting_status VARCHAR,unknown VARCHAR,is_current_datetime VARCHAR," +
            "question_skip_from VARCHAR,isInCorrect INTEGER DEFAULT 0,multi_fields VARCHAR, PRIMARY KEY ( form_id , stakeholder_id , lang_id , user_id , project_id , activity_id , subject_id , question_id))";

    private SQLiteDatabase myDataBase;
    private Context context;
    private DbHelper dbHelper;
    private List<MultiFieldIdWithList> list = null;

    /**
     * With this constructor every method opens its own database from DbHelper and closes it before
     * returning, so no handle stays open between calls.
     */
    public MedicalFormQuestionAnswerTable(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstanceDC(context);
        list = new ArrayList<>();
    }

    /**
     * With this constructor dbHelper stays null, so the methods use the caller's handle and never
     * close it. The caller owns that handle and closes it, for example through closeDB. The
     * per-question lookups in getAllGroupQuestionList are skipped in this mode.
     */
    public MedicalFormQuestionAnswerTable(SQLiteDatabase myDataBase, Context context) {
        this.myDataBase = myDataBase;
        list = new ArrayList<>();
        this.context = context;
    }

    // Variable to store Gson object
    private Gson gson = new Gson();
    // variable to store model class in a type
    private Type gsonType = new TypeToken<List<OptionsModel>>() {}.getType();

    /**
     * Returns the options as a list of OptionsModel, the element type held in gsonType.
     */
    private List<OptionsModel> getOptions(String optionValues) {
        return gson.l(optionValues, gsonType);
    }

    /**
     * IF NOT EXISTS makes this safe to run on a database that already has the table.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_MEDICAL_REPROTS_FORMS);
    }

    /**
     * Closes the handle only if it is open, so calling this twice has no effect.
     */
    public void closeDB(){
        if(myDataBase != null && myDataBase.isOpen()){
            myDataBase.close();
        }
    }

    public void deleteItems(String userId, String roleId, String projectId, String activityId, String subjectId,
                            String formId, String languageId, String type){
        // A fresh writable handle is needed here because earlier calls in this mode closed theirs.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // role_id and type are in the filter but not in the primary key. One call can therefore
        // remove rows under several keys, and nothing happens when no row matches.
        myDataBase.delete("medical_reports", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? "
                + "AND form_id=? AND type=? AND lang_id=? ", new String[]{userId, roleId, projectId, activityId, subjectId,
                formId, type, languageId});
        if (dbHelper != null)
            myDataBase.close();
    }

    public void deleteItemsByGroupId(String userId, String roleId, String projectId, String activityId, String subjectId,
                                     String formId, String languageId, String type, String stakeholderId, String groupId){
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // The bind values follow the order of the ? placeholders, not the parameter list. groupId
        // sits between formId and type, and languageId comes last.
        myDataBase.delete("medical_reports", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? "
                + "AND form_id=? AND group_id=? AND type=? AND stakeholder_id=? AND lang_id=? ", new String[]{userId, roleId, projectId, activityId, subjectId,
                formId, groupId, type, stakeholderId, languageId});
        if (dbHelper != null)
            myDataBase.close();
    }

    public void deleteItemsBySectionId(String userId, String roleId, String projectId, String activityId, String subjectId,
                                       String formId, String languageId, String type, String stakeholderId, String sectionId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // sectionId is bound after type to match the placeholder order, and languageId comes last.
        myDataBase.delete("medical_reports", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? "
                + "AND form_id=? AND type=? AND section_id=? AND stakeholder_id=? AND lang_id=? ", new String[]{userId, roleId, projectId, activityId, subjectId,
                formId, type, sectionId, stakeholderId, languageId});
        if (dbHelper != null)
            myDataBase.close();
    }

    public void deleteItemsByStakeHolderId(String userId, String roleId, String projectId, String activityId, String subjectId,
                                     String formId, String languageId, String type, String stakeholderId){
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // stakeholderId is bound after type and before languageId to match the placeholder order.
        myDataBase.delete("medical_reports", "user_id=? AND role_id=? AND project_id=? AND activity_id=? AND subject_id=? "
                + "AND form_id=? AND type=? AND stakeholder_id=? AND lang_id=? ", new String[]{userId, roleId, projectId, activityId, subjectId,
                formId, type, stakeholderId, languageId});
        if (dbHelper != null)
            myDataBase.close();
    }

    public List<String> getAllFormId(String userId){
        Cursor cursor = null;
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        List<String> formIdList = new ArrayList<>();
        try {
            // Grouping by form_id returns each form id once for the user.
            cursor = myDataBase.query("medical_reports", null, "user_id=?", new String[]{userId}, "form_id", null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        String formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formIdList.add(formId);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return formIdList;
    }

    /**
     * Uses whatever handle myDataBase holds at the time of the call. This method neither opens nor
     * closes it.
     */
    public List<String> getAllFormTypeMedical(String userId, String projectId, String activityId, String subjectId) {
        List<String> list = new ArrayList<>();
        String selectQuery = "SELECT DISTINCT medical_report_type FROM medical_reports WHERE user_id=? AND " +
                "project_id=? AND activity_id=? AND subject_id=?";
        // A null id becomes the text "null" through String.valueOf, so the query matches no rows
        // instead of failing.
        Cursor c = myDataBase.rawQuery(selectQuery, new String[]{String.valueOf(userId), String.valueOf(projectId),
                String.valueOf(activityId), String.valueOf(subjectId)});
        // DISTINCT already removes repeated types, and the contains check keeps the list unique as
        // well. A null type can appear once as a null entry.
        if (c != null && c.moveToFirst()) {
            do {
                String mediType = c.getString(c.getColumnIndex("medical_report_type"));
                if(!list.contains(mediType))
                    list.add(mediType);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    // get question list according to group id
    public List<QuestionDetailsModel> getAllGroupQuestionList(String userId, String projectId, String activityId, String subjectId,
                                                              String formId, String languageId, String stakeholderId, String groupId){
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> qusList = new ArrayList<>();
        try {
            // Rows come back in field_order, which sets the order in which the questions are
            // shown.
            Cursor cursor = myDataBase.query("medical_reports", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND "
                            + "form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId,
                    subjectId, formId, languageId, groupId, stakeholderId}, null, null, "field_order", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        QuestionDetailsModel model = new QuestionDetailsModel();
                        BasicModel basicModel = new BasicModel();
                        basicModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                        basicModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        basicModel.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                        basicModel.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                        basicModel.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                        basicModel.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                        basicModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        basicModel.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                        basicModel.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        basicModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        basicModel.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        basicModel.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        basicModel.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        basicModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        basicModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        // field_order defaults to 0, so a row stored without it reads as "0".
                        basicModel.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                        basicModel.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        basicModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        basicModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        basicModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        basicModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        basicModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        basicModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        basicModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        basicModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        basicModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        basicModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        basicModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        basicModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        basicModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                        basicModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        basicModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        basicModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        basicModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        basicModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        basicModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        basicModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        basicModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        basicModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        basicModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        basicModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        basicModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        basicModel.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                        basicModel.section_id = cursor.getString(cursor.getColumnIndex("section_id"));

                        // Only MultipleFields questions are queued for the sub-question lookup
                        // further down.
                        if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                            try {
                                MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                                multiFieldIdWithList.multiFieldId = basicModel.question_id;
                                list.add(multiFieldIdWithList);
                            } catch (Exception exc){
                                exc.printStackTrace();
                            }
                        }

                        model.basic = basicModel;

                        String optionsX = cursor.getString(cursor.getColumnIndex("options"));
                        model.option = new ArrayList<>();
                        // If options cannot be parsed, option keeps the entries read before the
                        // failure, or stays an empty list. This affects only the current row, so
                        // the other questions still load.
                        try {
                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray = parser.a(optionsX).j();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject obj = (JsonObject) jsonArray.u(i);
                                OptionsModel optionsModel = new Gson().g(obj,OptionsModel.class);
                                model.option.add(optionsModel);
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        qusList.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();

                    if (dbHelper != null)
                        myDataBase.close();

                    // add title replacement, auto filling and logic data to each question.
                    if (dbHelper != null) {
                        for(int i=0; i< qusList.size();i++){
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                            qusList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,formId,qusList.get(i).basic.question_id));

                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                            qusList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,qusList.get(i).basic.question_id));

                            LogicModel model = new LogicModel();
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            model.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId,formId,qusList.get(i).basic.question_id);

                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                            model.validation_conditions = validationConditionTable.getValidationCondition(userId,formId,qusList.get(i).basic.question_id);

                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            model.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId,formId,qusList.get(i).basic.question_id);
                            qusList.get(i).logic = model;
                        }
                    }

                    // read multifield question data
                    if (dbHelper != null && list!=null) {
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                try {
                                    MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(context);
                                    List<QuestionDetailsModel> questionDetailsModelList = multiFieldMedicalReportFormTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, languageId, stakeholderId);
                                    for (int j = 0; j < qusList.size(); j++) {
                                        if (qusList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                            qusList.get(j).multifield_option = new ArrayList<>();
                                            qusList.get(j).multifield_option.addAll(questionDetailsModelList);
                                            break;
                                        }
                                    }
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    cursor.close();
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return qusList;
    }
}
