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
import org.bralaza.model.FormQuestionDbModel;
import com.google.gson.JsonElement;
import android.content.ContentValues;
import android.util.Log;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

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

	/**
	 * Kept as a field, so a call made while dbHelper is null reuses the handle from an earlier
	 * call.
	 */
    private SQLiteDatabase myDataBase;
	/**
	 * Used only to build the per-question settings tables after the main read.
	 */
    private Context context;
	/**
	 * Gates opening and closing myDataBase and the per-question settings step. When it is null,
	 * the query runs on whatever myDataBase already holds, and no settings are attached.
	 */
    private DbHelper dbHelper;
    /**
     * This holds the multi-field question ids found during the last getAllQuestionAnswerListTwo
     * call. The other query method does not use it.
     */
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
        return gson.fromJson(optionValues, gsonType);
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
                        basicModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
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
                            JsonArray jsonArray = parser.parse(optionsX).getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject obj = (JsonObject) jsonArray.get(i);
                                OptionsModel optionsModel = new Gson().fromJson(obj,OptionsModel.class);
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
                    if (dbHelper != null)
                        myDataBase.close();
                }
            }

        } catch (Exception e){
            e.printStackTrace();
            if (dbHelper != null && myDataBase.isOpen())
                myDataBase.close();
        }
        return qusList;
    }

/**
 * Reads question rows from the medical_reports table. When dbHelper is set, each call opens and
 * closes its own readable database and fills in the related-table data. When dbHelper is null, the
 * query runs on whatever myDataBase already holds, that database is left open, and the
 * related-table lookups are skipped.
 */

    /**
     * Returns one group's questions for one generate_id, ordered by field_order. Each question
     * carries its options, replacement and autofill data, logic, and any multi-field
     * sub-questions. If no rows match, the list is empty.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id,String project_id,String activity_id,String subject_id,String form_id,String lang_id, String stakeholder_id, String groupId,String generate_id) {
        // Without a dbHelper, the query uses the database already held in myDataBase.
        if (this.dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<QuestionDetailsModel> groupQuestionList = new ArrayList<>();
        try {
            // The argument array follows the placeholder order, not the parameter order: groupId
            // and generate_id come before stakeholder_id here, while stakeholder_id comes before
            // groupId in the signature. Any new condition must be placed at the same position in
            // both.
            Cursor cursor = myDataBase.query("medical_reports", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND generate_id=? AND stakeholder_id=? ", new String[]{user_id, project_id, activity_id, subject_id, form_id, lang_id, groupId, generate_id, stakeholder_id}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel groupQuestion = new QuestionDetailsModel();
                    groupQuestion.basic = new BasicModel();
                    // Column names do not always match field names. For example, question_required
                    // feeds required, multiple_response_type feeds multiple_answers,
                    // is_current_datetime feeds current_date_time, and skip_setting_status feeds
                    // skip_setting.
                    groupQuestion.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    groupQuestion.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    groupQuestion.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    groupQuestion.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    groupQuestion.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    groupQuestion.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    groupQuestion.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    groupQuestion.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    groupQuestion.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    groupQuestion.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    groupQuestion.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    groupQuestion.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    groupQuestion.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    groupQuestion.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    groupQuestion.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    groupQuestion.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    groupQuestion.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    groupQuestion.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    groupQuestion.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    groupQuestion.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    groupQuestion.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    groupQuestion.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    groupQuestion.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    groupQuestion.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    groupQuestion.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    groupQuestion.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    groupQuestion.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    groupQuestion.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    groupQuestion.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    groupQuestion.basic.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                    groupQuestion.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    groupQuestion.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    groupQuestion.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    groupQuestion.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    groupQuestion.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    groupQuestion.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    groupQuestion.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    Gson gson = new Gson();
                    // A null help_text gives a null helptext. Malformed JSON throws to the outer
                    // catch, which ends the loop, so the method returns only the rows read so far,
                    // without their logic or sub-questions.
                    groupQuestion.basic.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    groupQuestion.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    groupQuestion.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    groupQuestion.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    groupQuestion.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    groupQuestion.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    groupQuestion.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    // MultipleFields ids are collected into list so their sub-questions can be
                    // fetched after the cursor is closed.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        // This is guarded separately so that failing to record a multi-field id
                        // does not stop the question itself from being added.
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = groupQuestion.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String optionArray = cursor.getString(cursor.getColumnIndex("options"));
                    groupQuestion.option = new ArrayList<>();
                    // A null or malformed options value only leaves this question's option list
                    // empty or partly filled. Elements are read in order, and the first one that
                    // is not a JSON object stops the loop, keeping the elements already added.
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(optionArray).getAsJsonArray();
                        for (int j = 0; j < array.size(); j++) {
                            JsonObject object = (JsonObject) array.get(j);
                            gson = new Gson();
                            OptionsModel optionsModel = gson.fromJson(object, OptionsModel.class);
                            groupQuestion.option.add(optionsModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    groupQuestionList.add(groupQuestion);
                    cursor.moveToNext();
                }
                // The cursor and this method's database are closed before the per-question lookups
                // below, which each build their own table object from context. The database is
                // only closed when this method opened it through dbHelper.
                cursor.close();
                if (this.dbHelper != null)
                    myDataBase.close();

                // Every lookup here uses the form_id passed in, because all rows of this query
                // share that form.
                for (int j = 0; j < groupQuestionList.size(); j++) {
                    if (this.dbHelper != null) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        groupQuestionList.get(j).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, groupQuestionList.get(j).basic.question_id));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        groupQuestionList.get(j).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, groupQuestionList.get(j).basic.question_id));
                        LogicModel logic = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, form_id, groupQuestionList.get(j).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = validationConditionTable.getValidationCondition(user_id, form_id, groupQuestionList.get(j).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, form_id, groupQuestionList.get(j).basic.question_id);
                        groupQuestionList.get(j).logic = logic;
                    }
                }

                // Attach the sub-questions of every "MultipleFields" question found above
                if (this.dbHelper != null && list != null && list.size() > 0)
                    for (int i = 0; i < list.size(); i++) {
                        // Each multi-field lookup is guarded on its own, so one failure leaves the
                        // other questions' sub-questions in place.
                        try {
                            MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(context);
                            List<QuestionDetailsModel> questionList = multiFieldMedicalReportFormTable.getAllQuestion(user_id, list.get(i).multiFieldId, form_id,lang_id,stakeholder_id);
                            // The sub-questions are attached only to the first question whose id
                            // matches, ignoring case. A multi-field id with no matching question
                            // in this result is still queried, and its sub-questions are not used.
                            for (int j = 0; j < groupQuestionList.size(); j++)
                                if (groupQuestionList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    groupQuestionList.get(j).multifield_option = new ArrayList<>();
                                    groupQuestionList.get(j).multifield_option.addAll(questionList);
                                    break;
                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            } else {
                if (cursor != null)
                    cursor.close();
                if (this.dbHelper != null)
                    myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupQuestionList;
    }

    /**
     * Returns the non-skipped questions, with answers and QC state, for one user, language, type
     * and stakeholder across all forms. Logic and replacement and autofill data are added only
     * when dbHelper is set.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user_id,String stakeholder_id, String lang_id,String type) {
        if (this.dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
        try {
            // Only rows with skip_question "0" are returned. No order is given, so rows come in
            // whatever order the database returns them, unlike the field_order sort used for
            // groups.
            Cursor cursor = myDataBase.query("medical_reports", null, "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND stakeholder_id=? ", new String[]{user_id,lang_id,"0",type,stakeholder_id}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestion = new FormQuestionDbModel();
                    formQuestion.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestion.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestion.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestion.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestion.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestion.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestion.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestion.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestion.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestion.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestion.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestion.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestion.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestion.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestion.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestion.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestion.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestion.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestion.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestion.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestion.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestion.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestion.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestion.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestion.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestion.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestion.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestion.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestion.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestion.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestion.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestion.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestion.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestion.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestion.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestion.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestion.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestion.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestion.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestion.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestion.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                    formQuestion.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestion.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestion.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    formQuestion.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestion.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestion.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestion.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    Gson gson = new Gson();
                    formQuestion.helptext = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    formQuestion.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestion.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestion.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestion.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestion.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    String form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionList.add(formQuestion);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so the database is closed even if reading a row throws. As in
            // the other method, it is only closed when it was opened here through dbHelper.
            if (this.dbHelper != null)
                myDataBase.close();

        }
        // These lookups run after the close above and use each row's own formId, because this
        // query is not limited to one form.
        if (this.dbHelper != null)
            for (int j = 0; j < formQuestionList.size(); j++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                formQuestionList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, formQuestionList.get(j).formId, formQuestionList.get(j).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                formQuestionList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, formQuestionList.get(j).formId, formQuestionList.get(j).questionId));
                LogicModel logic = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id, formQuestionList.get(j).formId, formQuestionList.get(j).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable.getValidationCondition(user_id, formQuestionList.get(j).formId, formQuestionList.get(j).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id, formQuestionList.get(j).formId, formQuestionList.get(j).questionId);
                formQuestionList.get(j).logic = logic;
            }
        return formQuestionList;
    }

/**
 * Reads question rows from the medical_reports table, builds form models from them, then attaches
 * per-question settings and logic from other tables. Both readers return an empty list, never
 * null, when nothing matches or the read fails early.
 */

    /**
     * Returns the non-skipped questions of one form for a user, stakeholder, language and type,
     * each with its logic attached.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String stakeholderId,
                                                                String langId, String type, String formId) {
        // When dbHelper is null, the query runs on whatever myDataBase already holds, and this
        // method neither opens nor closes it.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            // skip_question is matched against the string "0", so only questions not marked as
            // skipped come back. No ordering is given, so rows arrive in whatever order SQLite
            // returns them.
            Cursor cursor = myDataBase.query("medical_reports", null,
                    "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND form_id= ? AND stakeholder_id=? ",
                    new String[]{userId, langId,"0", type, formId, stakeholderId}, null, null,
                    null, null);
            if (cursor!=null && cursor.moveToFirst()){
                while (cursor.isAfterLast() == false) {
                    FormQuestionDbModel object = new FormQuestionDbModel();
                    object.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    object.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    object.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    object.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    object.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    object.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    object.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    object.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    object.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    object.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    object.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    object.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    object.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    object.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    object.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    object.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    object.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    object.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    object.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    object.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    object.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    object.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    object.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    object.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    object.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    object.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    object.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    object.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    object.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    object.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    object.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    object.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    object.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    object.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    object.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    object.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    object.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    object.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    object.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    object.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    object.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                    object.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    object.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    object.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    object.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    object.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    object.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    object.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    object.helptext = new Gson().fromJson(cursor.getString(
                            cursor.getColumnIndex("help_text")), HelpText.class);
                    object.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    object.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    object.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    object.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    object.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    list.add(object);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // A failure partway through the cursor keeps the rows read so far, and the enrichment
            // loop below still runs on them.
            e.printStackTrace();
        } finally {
            // The connection is closed before the enrichment loop, which does its lookups through
            // separate table objects.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Enrichment runs only when dbHelper is set. It adds five lookups per question: title
        // replacement, autofill, form skip pattern, validation conditions and field skip pattern.
        if(dbHelper!=null) {
            for (int i = 0; i< list.size(); i++) {

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to lists already on the model, so the model must create these
                // lists non-null.
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,formId,list.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,list.get(i).questionId));

                LogicModel logicModel = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId,formId,list.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId,formId,list.get(i).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId,formId,list.get(i).questionId);

                list.get(i).logic = logicModel;
            }
        }
        return list;
    }

    /**
     * Returns every question of one form for a user, project, activity, subject, language and
     * stakeholder, ordered by field_order, with options, logic and nested multifield questions
     * attached.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String activityId,
                                                     String subjectId, String formId, String languageId, String stakeholderId){

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> optionsModelList = new ArrayList<>();

        try{
            // Unlike the QC reader, this one keeps skipped questions and sorts by field_order, so
            // the result follows form order.
            Cursor cursor = myDataBase.query("medical_reports", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, languageId, stakeholderId}, null, null, "field_order", null);

            if(cursor!=null && cursor.moveToFirst()){
                while (cursor.isAfterLast() == false) {

                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();

                    questionDetailsModel.basic= new BasicModel();

                    questionDetailsModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title  = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image  = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type  = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDetailsModel.basic.form_preview =cursor.getInt(cursor.getColumnIndex("is_preview"));
                    questionDetailsModel.basic.required  = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions  = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and stored as its decimal text; for
                    // example, 7 becomes "7".
                    questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions  = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionDetailsModel.basic.helptext = new Gson().fromJson(cursor.getString(
                            cursor.getColumnIndex("help_text")), HelpText.class);
                    questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));

                    questionDetailsModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    questionDetailsModel.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionDetailsModel.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionDetailsModel.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    questionDetailsModel.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionDetailsModel.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionDetailsModel.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionDetailsModel.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionDetailsModel.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionDetailsModel.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionDetailsModel.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionDetailsModel.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    questionDetailsModel.basic.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDetailsModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    questionDetailsModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

                    // MultipleFields questions are noted by id so their nested fields can be
                    // loaded after the main cursor is done. The inner catch keeps a failure in
                    // this bookkeeping from dropping the question itself.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    questionDetailsModel.option = new ArrayList<>();

                    // Option parsing errors are contained here, so one bad options value costs
                    // only that question's options and the read goes on.
                    try {
                        JsonArray optionsArray = null;
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(options);
                        // If the parsed value does not yield an array, optionsArray stays null and
                        // the question is still added with an empty option list.
                        try {
                            optionsArray = jsonElement.getAsJsonArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (optionsArray != null) {
                            for (int i = 0; i < optionsArray.size(); i++) {
                                // Every option entry must be a JSON object. A failed cast ends
                                // this loop: options already added are kept and the rest are
                                // skipped for this question.
                                JsonObject option = (JsonObject) optionsArray.get(i);
                                OptionsModel optionsModel = new Gson().fromJson(option, OptionsModel.class);
                                questionDetailsModel.option.add(optionsModel);
                            }
                        }
                    }
                    catch (Exception e){
                         e.printStackTrace();
                    }
                    optionsModelList.add(questionDetailsModel);
                    cursor.moveToNext();
                }
                cursor.close();

                // The connection is closed before the enrichment and multifield lookups, which use
                // their own table objects.
                if (dbHelper != null)
                    myDataBase.close();

                if(dbHelper!=null) {
                    for (int i = 0; i< optionsModelList.size(); i++) {

                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        optionsModelList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,formId,optionsModelList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        optionsModelList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,formId,optionsModelList.get(i).basic.question_id));

                        LogicModel logicModel = new LogicModel();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId,formId,optionsModelList.get(i).basic.question_id);

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId,formId,optionsModelList.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId,formId,optionsModelList.get(i).basic.question_id);

                        optionsModelList.get(i).logic = logicModel;
                    }
                }

                // Each question recorded as MultipleFields gets its nested questions from
                // MultiFieldMedicalReportFormTable. Only the first row whose question_id matches,
                // ignoring case, receives them. A failed lookup for one id is logged, and the
                // remaining ids are still processed.
                if (dbHelper != null && list != null && list.size()>0) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(context);
                            List<QuestionDetailsModel> multifieldquestionlist = multiFieldMedicalReportFormTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, languageId, stakeholderId);
                            for (int j = 0; j < optionsModelList.size(); j++) {
                                if (optionsModelList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                    // Any earlier multifield list is replaced rather than appended
                                    // to.
                                    optionsModelList.get(j).multifield_option = new ArrayList<>();
                                    optionsModelList.get(j).multifield_option.addAll(multifieldquestionlist);
                                    break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (cursor != null)
                    cursor.close();
                if (dbHelper != null)
                    myDataBase.close();
            }
        }catch (Exception e){
            // An exception that reaches this point ends the read and returns the questions
            // collected so far. Enrichment or multifield loading that has not yet started is
            // skipped.
            e.printStackTrace();
        }

        return optionsModelList;
    }

/**
 * Reads one form's saved questions and answers from the medical_reports table and turns each row
 * into a FormQuestionDbModel. The three lookups differ only in the extra key they filter on: none,
 * generate_id, or group_id.
 */

	/**
	 * Returns the rows in field_order order, or an empty list when nothing matches. Any exception
	 * during the read is printed and swallowed, so the caller gets the rows built before the
	 * failure rather than an error.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerList(String app_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeholder_id) {
		// Opened on every call and closed again in the finally block below.
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		List<FormQuestionDbModel> list = new ArrayList<>();
		try {

			// The placeholder order must match the argument array below. The first argument,
			// app_id, is matched against the user_id column.
			String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ";

			// Sorting by field_order here is what keeps the questions in form order; nothing later
			// re-sorts the list.
			Cursor cursor = myDataBase.query("medical_reports", null, selection, new String[]{app_id, project_id, activity_id, subject_id, form_id, lang_id, stakeholder_id}, null, null, "field_order", null);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {

					FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
					// Every column named in this loop must exist in medical_reports. A missing one
					// makes getColumnIndex return -1, the read throws, and the catch ends the loop
					// early with only the rows already added.
					formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
					formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
					formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
					formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
					formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
					formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
					formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
					formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
					formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
					formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
					formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
					formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
					formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));

					formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
					formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
					formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
					formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
					formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
					formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
					formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
					formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
					formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
					formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
					formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
					formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
					formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
					// With Android's SQLite cursor, getInt on a NULL column yields 0. An unset
					// skip_question, qc_type, answer_status or other integer field therefore reads
					// as 0, not as missing.
					formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
					formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
					formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
					formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
					formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
					formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
					formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
					formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
					formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
					formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
					formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
					formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
					formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
					formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
					formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
					formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
					formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
					formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));


					formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
					// help_text holds JSON for HelpText. A NULL column gives a null helptext.
					// Malformed JSON throws, and through the catch the read stops before this row
					// is added.
					String helpText = cursor.getString(cursor.getColumnIndex("help_text"));
					Gson gson = new Gson();
					formQuestionDbModel.helptext = gson.fromJson(helpText, HelpText.class);
					formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
					formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
					formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
					formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
					formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
					formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
					formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
					formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
					formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

					list.add(formQuestionDbModel);
					cursor.moveToNext();
				}
				cursor.close();


			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed before the settings step. That step reaches the other tables
			// through objects built from context, not through myDataBase.
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		// Each question costs five further lookups, keyed only by app_id, form_id and questionId;
		// a form of 40 questions makes 200. Project, activity, subject, language and stakeholder
		// play no part in them.
		if (dbHelper != null) {

			// attach replacement, autofill and logic settings to each question
			for (int j = 0; j < list.size(); j++) {
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
				// addAll appends to whatever the model already holds rather than replacing it.
				list.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(app_id, form_id, list.get(j).questionId));

				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(app_id, form_id, list.get(j).questionId));

				// A fresh LogicModel per question replaces any logic set on the model before this
				// point.
				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable =new FormSkipPatternTable(context);
				logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(app_id,form_id,list.get(j).questionId);

				ValidationConditionTable validationConditionTable =new ValidationConditionTable(context);
				logicModel.validation_conditions = validationConditionTable.getValidationCondition(app_id,form_id,list.get(j).questionId);

				FieldSkipPatternTable fieldSkipPatternTable =new FieldSkipPatternTable(context);
				logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(app_id,form_id,list.get(j).questionId);
				list.get(j).logic = logicModel;
			}
		}
		return list;
	}

	/**
	 * Same as the seven-argument overload, but also filters on generate_id and copies that column
	 * onto each model.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerList(String app_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeholder_id,String generateId) {
		if (dbHelper != null) {
			// Opened per call and closed in the finally block, before the settings step runs.
			myDataBase = dbHelper.getReadableDatabase();
		}
		List<FormQuestionDbModel> list = new ArrayList<>();
		try {

			// generate_id sits between lang_id and stakeholder_id here, and the argument array
			// follows that order. Keep both in step when editing either.
			String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND generate_id=? AND stakeholder_id=? ";

			// Rows come back in field_order order, which is the order of the returned list.
			Cursor cursor = myDataBase.query("medical_reports", null, selection, new String[]{app_id, project_id, activity_id, subject_id, form_id, lang_id,generateId,stakeholder_id}, null, null, "field_order", null);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {

					FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
					// As in the overload above, every column read here must exist in
					// medical_reports, or the read stops at this row with only the earlier rows
					// kept.
					formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
					formQuestionDbModel.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
					formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
					formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
					formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
					formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
					formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
					formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
					formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
					formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
					formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
					formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
					formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
					formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));

					formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
					formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
					formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
					formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
					formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
					formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
					formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
					formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
					formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
					formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
					formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
					formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
					formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
					// NULL integer columns read as 0 here too.
					formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
					formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
					formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
					formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
					formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
					formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
					formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
					formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
					formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
					formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
					formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
					formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
					formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
					formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
					formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));

					// Same JSON handling as above: NULL gives a null helptext, and malformed JSON
					// ends the read before this row is added.
					String helpText = cursor.getString(cursor.getColumnIndex("help_text"));
					Gson gson = new Gson();
					formQuestionDbModel.helptext = gson.fromJson(helpText, HelpText.class);
					formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
					formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
					formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
					formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
					formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
					formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
					formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

					formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
					formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

					formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));


					formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
					formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
					formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

					list.add(formQuestionDbModel);
					cursor.moveToNext();
				}
				cursor.close();


			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed before the per-question lookups below, which go through separate table
			// objects.
			if (dbHelper != null) {
				myDataBase.close();
			}
		}
		// Five lookups per question, keyed only by app_id, form_id and questionId. Skipped
		// entirely when dbHelper is null.
		if (dbHelper != null) {

			// attach replacement, autofill and logic settings to each question
			for (int j = 0; j < list.size(); j++) {
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
				// Appends to the model's existing list.
				list.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(app_id, form_id, list.get(j).questionId));

				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				list.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(app_id, form_id, list.get(j).questionId));

				// One new LogicModel per question, holding the form skip pattern, validation
				// conditions and field skip pattern for that question.
				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable =new FormSkipPatternTable(context);
				logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(app_id,form_id,list.get(j).questionId);

				ValidationConditionTable validationConditionTable =new ValidationConditionTable(context);
				logicModel.validation_conditions = validationConditionTable.getValidationCondition(app_id,form_id,list.get(j).questionId);

				FieldSkipPatternTable fieldSkipPatternTable =new FieldSkipPatternTable(context);
				logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(app_id,form_id,list.get(j).questionId);
				list.get(j).logic = logicModel;
			}
		}
		return list;
	}

	/**
	 * Filters on group_id rather than generate_id and returns modelList. Models built here do not
	 * get generate_id set.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String app_id, String project_id, String activity_id, String subject_id, String form_id, String lang_id, String stakeholder_id,String group_id) {
		if (dbHelper != null) {
			myDataBase = dbHelper.getReadableDatabase();
		}
		// The instance field list is reset to empty on every call to this method. The questions go
		// into modelList, not into this field.
		list = new ArrayList<>();
		List<FormQuestionDbModel> modelList = new ArrayList<>();
		try {

			// group_id sits between lang_id and stakeholder_id, matching the argument array below.
			String selection = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ";

			// Sorted by field_order, so the questions of the group come back in form order.
			Cursor cursor = myDataBase.query("medical_reports", null, selection, new String[]{app_id, project_id, activity_id, subject_id, form_id, lang_id,group_id,stakeholder_id}, null, null, "field_order", null);

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {

					FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
					// Every column read here must exist in medical_reports. A missing one makes
					// getColumnIndex return -1 and the catch ends the read.
					formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
					formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
					formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
					formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
					formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
					formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
					formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
					formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
					formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
					formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
					formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
					formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));

					formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
					// NULL integer columns such as skip_question read as 0.
					formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
					formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
					formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
					formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
					formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
					formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
					formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
					formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
					formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
					formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
					formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
					formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
					formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
					formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
					formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
					formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
					formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
					formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
					formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
					formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
					formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
					formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
					formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
					formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
					formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
					formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
					formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
					formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

					formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
					formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

					formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
					formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
					formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));

					formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));

					// NULL help_text gives a null helptext. Malformed JSON stops the read before
					// this row is added.
					String helpText = cursor.getString(cursor.getColumnIndex("help_text"));
					Gson gson = new Gson();
					formQuestionDbModel.helptext = gson.fromJson(helpText, HelpText.class);
					formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
					formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
					formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
					formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
					formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
					formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
					modelList.add(formQuestionDbModel);


					cursor.moveToNext();
				}
			}
			// Reached only when the query and the row loop finish without throwing.
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed before the settings step, as in the other lookups.
			if (dbHelper != null) {
				myDataBase.close();
			}
		}

		// Each question again triggers five lookups keyed by app_id, form_id and questionId; none
		// of them use group_id.
		if (dbHelper != null) {

			// attach replacement, autofill and logic settings to each question
			for (int j = 0; j < modelList.size(); j++) {
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
				modelList.get(j).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(app_id, form_id, modelList.get(j).questionId));

				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
				modelList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(app_id, form_id, modelList.get(j).questionId));

				LogicModel logicModel = new LogicModel();
				FormSkipPatternTable formSkipPatternTable =new FormSkipPatternTable(context);
				logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(app_id,form_id,modelList.get(j).questionId);

				ValidationConditionTable validationConditionTable =new ValidationConditionTable(context);
				logicModel.validation_conditions = validationConditionTable.getValidationCondition(app_id,form_id,modelList.get(j).questionId);

				FieldSkipPatternTable fieldSkipPatternTable =new FieldSkipPatternTable(context);
				logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(app_id,form_id,modelList.get(j).questionId);
				// Replaces any logic set on the model earlier.
				modelList.get(j).logic = logicModel;
			}
		}
		return modelList;


	}

/**
 * Reads question rows from the medical_reports table for one form, keeps only rows with
 * skip_question set to 1, and attaches title replacement, autofill and logic data from the related
 * tables to each row.
 */

    /**
     * Returns rows in ascending field_order. The list is empty when nothing matches. If reading
     * fails partway, it holds only the rows built before the failure.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String FormID,String languageid,String stackholderId) {

        List<FormQuestionDbModel> questionModelLists;
        // The open here and the close in the finally block share one condition, so the database is
        // only closed when this method opened it.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        questionModelLists = new ArrayList<FormQuestionDbModel>();
        try {
            // The placeholders and the argument array must stay in the same order. The skip flag
            // goes in as the string "1" because selection arguments are always strings, so only
            // skipped questions are returned.
            Cursor cursor = myDataBase.query("medical_reports",
                    null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ",
                    new String[]{userId, projectId,activityId,subjectId,FormID,languageid, String.valueOf(1) ,stackholderId}, null, null, "field_order", null);
            // If moveToFirst fails, the result was empty and the list stays empty.
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionModel = new FormQuestionDbModel();
                    questionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

                    questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    questionModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                    questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // help_text is stored as JSON. Gson returns null for a null column, so
                    // helptext can be null. Malformed JSON throws, the outer catch ends the loop,
                    // and only the rows added before it are kept.
                    Gson gs=new Gson();
                    String helpTxtData=cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText hText=gs.fromJson(helpTxtData,HelpText.class);
                    questionModel.helptext = hText;

                    questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                    questionModelLists.add(questionModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are logged, not rethrown. The caller gets a possibly shorter list rather
            // than an exception, and the lookups below still run on that list.
            e.printStackTrace();
        } finally {
            // The database is closed before the lookups below. Each lookup builds its own table
            // object from context instead of reusing this connection.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Get replacement title, autofill and logic data for each question

        if (dbHelper != null) {
            // Each question costs five more lookups. For example, 20 questions mean 100 queries
            // against the related tables, all keyed by user, form and question id.
            for (int i = 0; i < questionModelLists.size(); i++) {

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's existing list instead of replacing it.
                questionModelLists.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, FormID, questionModelLists.get(i).questionId));


                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionModelLists.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, FormID, questionModelLists.get(i).questionId));


                // A new LogicModel is built for each question, so no logic data carries over
                // between questions.
                LogicModel logic = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, FormID, questionModelLists.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable.getValidationCondition(userId, FormID, questionModelLists.get(i).questionId);


                // The field skip pattern comes from FieldSkipPatternTable, not from the form-level
                // table used above, even though the method name is the same.
                FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fspt.getFormSkipPattern(userId, FormID, questionModelLists.get(i).questionId);


                // This replaces whatever logic the model held before with the three sets just
                // loaded.
                questionModelLists.get(i).logic = logic;

            }
        }
        return questionModelLists;
    }

    /**
     * Same as the overload above, but also filtered by generate_id, so it returns rows for a
     * single generated instance of the form.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String FormID,String languageid,String stackholderId,String generateid) {

        List<FormQuestionDbModel> questionModelLists;
        // Opened only when a helper is set. It is closed under the same condition in the finally
        // block.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        questionModelLists = new ArrayList<FormQuestionDbModel>();
        try {
            // generateid comes before stackholderId in the arguments to match the placeholder
            // order. If the two were swapped, every lookup would silently match nothing.
            Cursor cursor = myDataBase.query("medical_reports",
                    null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND generate_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId,activityId,subjectId,FormID,languageid, String.valueOf(1) ,generateid,stackholderId}, null, null, "field_order", null);
            // An empty result leaves the list empty.
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionModel = new FormQuestionDbModel();
                    questionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    questionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    questionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    questionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    questionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    questionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    questionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    questionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    questionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    questionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    questionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));

                    questionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    questionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    questionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));

                    questionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    questionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    questionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    questionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    questionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    questionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    questionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    questionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    questionModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                    questionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));

                    // A null help_text column gives a null helptext. Malformed JSON throws into
                    // the catch below and ends the loop early.
                    Gson gs=new Gson();
                    String helpTxtData=cursor.getString(cursor.getColumnIndex("help_text"));
                    HelpText hText=gs.fromJson(helpTxtData,HelpText.class);
                    questionModel.helptext = hText;

                    questionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    questionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));

                    questionModelLists.add(questionModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are logged only. The rows read so far are still returned and still get
            // their lookups.
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                // Closed before the per-question lookups, which build their own table objects from
                // context.
                myDataBase.close();
            }
        }

        // Get replacement title, autofill and logic data for each question

        if (dbHelper != null) {
            // Runs five lookups per question, keyed by user, form and question id. generate_id is
            // not passed to any of them, so every instance of a form shares the same replacement,
            // autofill and logic data.
            for (int i = 0; i < questionModelLists.size(); i++) {

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Appends to the model's existing list.
                questionModelLists.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, FormID, questionModelLists.get(i).questionId));


                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                questionModelLists.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, FormID, questionModelLists.get(i).questionId));


                // A new LogicModel is built for each question, so no logic carries over.
                LogicModel logic = new LogicModel();

                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, FormID, questionModelLists.get(i).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable.getValidationCondition(userId, FormID, questionModelLists.get(i).questionId);


                FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fspt.getFormSkipPattern(userId, FormID, questionModelLists.get(i).questionId);


                // Replaces any logic the model held before.
                questionModelLists.get(i).logic = logic;

            }
        }
        return questionModelLists;
    }

/*
 * Reads medical question-answer rows of a form from the database, filtered by skip question
 * and by group or section, and fills in the related replacement, autofill and logic data
 * for each question.
 */

    /**
     * Returns the rows of medical_reports for one user, project, activity, subject, form,
     * language, group and stakeholder where skip_question is 1, ordered by field_order. Each
     * returned question also carries its replacement, autofill and logic data. The result is never
     * null; on no match or on any read failure it holds only the rows read so far.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId, String activityId,
                                                                               String subjectId, String formId, String langId,
                                                                               String stakeHolderId, String groupId) {
        // When dbHelper is null, the query runs on whatever myDataBase already holds, and the
        // enrichment loop further down is skipped.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> data = new ArrayList<>();
        try {
            String order = "field_order";
            // skip_question is not a parameter; it is always bound to "1". The placeholders run
            // group_id then stakeholder_id, the reverse of the parameter order.
            String selectQuery = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ";
            // Selection arguments bind to the placeholders by position, so groupId must stay
            // before stakeHolderId here. The sort is ascending by field_order, which gives the
            // order of the returned list.
            Cursor cursor = myDataBase.query("medical_reports", null, selectQuery,
                    new String[]{userId, projectId, activityId, subjectId, formId,
                            langId, "1", groupId, stakeHolderId}, null, null, order, null);
            // A cursor with no rows adds nothing, so the caller gets an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionAnswerModel = new FormQuestionDbModel();
                    // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                    // throws. One missing column therefore ends the read in the catch block, with
                    // only the earlier rows kept.
                    questionAnswerModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    questionAnswerModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    questionAnswerModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    questionAnswerModel.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    questionAnswerModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    questionAnswerModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    questionAnswerModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    questionAnswerModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    questionAnswerModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    questionAnswerModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    questionAnswerModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    questionAnswerModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionAnswerModel.multifield_option= (cursor.getString(cursor.getColumnIndex("multifield_option")));

                    questionAnswerModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    // A NULL in an integer column comes back from getInt as 0, so 0 here also
                    // means "not set".
                    questionAnswerModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    questionAnswerModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    questionAnswerModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    questionAnswerModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    questionAnswerModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    questionAnswerModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    questionAnswerModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    questionAnswerModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    questionAnswerModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    questionAnswerModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    questionAnswerModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    questionAnswerModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    questionAnswerModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionAnswerModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    questionAnswerModel.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    questionAnswerModel.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    questionAnswerModel.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    questionAnswerModel.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    questionAnswerModel.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    questionAnswerModel.score_preference= (cursor.getString(cursor.getColumnIndex("score_preference")));
                    questionAnswerModel.relational_field= (cursor.getString(cursor.getColumnIndex("relational_field")));
                    questionAnswerModel.title_replacement= (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    questionAnswerModel.option_replacement= (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    questionAnswerModel.level_preference= (cursor.getString(cursor.getColumnIndex("level_preference")));
                    questionAnswerModel.dynamic_query= (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    questionAnswerModel.medical_report_type = (cursor.getString(cursor.getColumnIndex("medical_report_type")));
                    questionAnswerModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    questionAnswerModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    questionAnswerModel.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    questionAnswerModel.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    questionAnswerModel.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    questionAnswerModel.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    questionAnswerModel.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                    questionAnswerModel.skip_setting =(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    Gson gson = new Gson();
                    // Gson returns null for a null help_text. Malformed JSON throws and ends the
                    // read for this and all later rows.
                    questionAnswerModel.helptext =gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionAnswerModel.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                    questionAnswerModel.max_length=(cursor.getString(cursor.getColumnIndex("max_length")));
                    questionAnswerModel.minimum=(cursor.getString(cursor.getColumnIndex("minimum")));
                    questionAnswerModel.maximum=(cursor.getString(cursor.getColumnIndex("maximum")));
                    questionAnswerModel.isInCorrect=(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    questionAnswerModel.startDate=(cursor.getString(cursor.getColumnIndex("start_date")));
                    data.add(questionAnswerModel);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            // The error is only printed. Rows added before it stay in data and are still enriched
            // and returned.
            e.printStackTrace();
        } finally {
            // The database is closed only when it was opened from dbHelper in this method.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Enrichment runs after myDataBase has been closed, so it does not use that connection. It
        // runs once per returned question and for every row kept after a failure.
        if(dbHelper!=null)
        {
            for(int k=0;k<data.size();k++)
            {
                // New table objects are built for every question. Every lookup below is keyed only
                // by userId, formId and questionId; project, activity, subject, language and group
                // play no part.
                QuestionTitleReplacementTable replacementTable=new QuestionTitleReplacementTable(context);
                // addAll appends to the model's list rather than replacing it.
                data.get(k).replacement_setting_data.addAll(replacementTable.getFormTitle
                        (userId,formId,data.get(k).questionId));
                AutoFillQuestionTable table=new AutoFillQuestionTable(context);
                data.get(k).autofill_setting_data.addAll(table.getFormTitle(userId,formId,data.get(k).questionId));

                // A fresh LogicModel is built per question and overwrites any logic already on the
                // model.
                LogicModel logicModel1=new LogicModel();
                FormSkipPatternTable skipPatternTable=new FormSkipPatternTable(context);
                logicModel1.form_skip_pattern=skipPatternTable.getFormSkipPattern(userId,formId,data.get(k).questionId);
                ValidationConditionTable conditionTable=new ValidationConditionTable(context);
                logicModel1.validation_conditions=conditionTable.getValidationCondition(userId,formId,data.get(k).questionId);
                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                logicModel1.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,data.get(k).questionId);

                data.get(k).logic=logicModel1;
            }

        }
        return data;
    }
    /**
     * Same as the group variant, but it filters on section_id instead of group_id. skip_question
     * is still fixed to "1" and the rows are ordered by field_order. The result is never null.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String userId, String projectId, String activityId,
                                                                               String subjectId, String formId, String langId,
                                                                               String stakeHolderId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> data = new ArrayList<>();
        try {
            String order = "field_order";
            // The placeholders run section_id then stakeholder_id, so sectionId must stay before
            // stakeHolderId in the bound arguments.
            String selectQuery = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ";
            Cursor cursor = myDataBase.query("medical_reports", null, selectQuery,
                    new String[]{userId, projectId, activityId, subjectId, formId,
                            langId, "1", sectionId, stakeHolderId}, null, null, order, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel questionAnswerModel = new FormQuestionDbModel();
                    questionAnswerModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    questionAnswerModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    questionAnswerModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    questionAnswerModel.stakeHolderId = (cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    questionAnswerModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    questionAnswerModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    questionAnswerModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    questionAnswerModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    questionAnswerModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    questionAnswerModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    questionAnswerModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    questionAnswerModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    questionAnswerModel.multifield_option= (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    // no_of_values is read here earlier than in the group variant. The column and
                    // the value are the same.
                    questionAnswerModel.no_of_values= (cursor.getString(cursor.getColumnIndex("no_of_values")));

                    questionAnswerModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    questionAnswerModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    questionAnswerModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    questionAnswerModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    questionAnswerModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    questionAnswerModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    questionAnswerModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    questionAnswerModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    questionAnswerModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    questionAnswerModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    questionAnswerModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    questionAnswerModel.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    questionAnswerModel.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    questionAnswerModel.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    questionAnswerModel.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    questionAnswerModel.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    questionAnswerModel.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                    questionAnswerModel.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    questionAnswerModel.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    questionAnswerModel.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    questionAnswerModel.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    questionAnswerModel.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    questionAnswerModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    questionAnswerModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    questionAnswerModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionAnswerModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    questionAnswerModel.medical_report_type = (cursor.getString(cursor.getColumnIndex("medical_report_type")));
                    questionAnswerModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    questionAnswerModel.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    questionAnswerModel.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    questionAnswerModel.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    questionAnswerModel.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    questionAnswerModel.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                    questionAnswerModel.skip_setting =(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    Gson gson = new Gson();
                    // A null help_text yields a null helptext. Malformed JSON throws, and only the
                    // rows before it are kept.
                    questionAnswerModel.helptext =gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    questionAnswerModel.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                    questionAnswerModel.max_length=(cursor.getString(cursor.getColumnIndex("max_length")));
                    questionAnswerModel.minimum=(cursor.getString(cursor.getColumnIndex("minimum")));
                    questionAnswerModel.maximum=(cursor.getString(cursor.getColumnIndex("maximum")));
                    questionAnswerModel.isInCorrect=(cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    questionAnswerModel.startDate=(cursor.getString(cursor.getColumnIndex("start_date")));
                    data.add(questionAnswerModel);

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // The error is only printed. The partial list is still enriched and returned.
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Enrichment happens only when dbHelper is set, after the database has been closed. Every
        // question gets its own replacement, autofill and logic lookups keyed by userId, formId
        // and questionId.
        if(dbHelper!=null)
        {
            for(int k=0;k<data.size();k++)
            {
                QuestionTitleReplacementTable replacementTable=new QuestionTitleReplacementTable(context);
                data.get(k).replacement_setting_data.addAll(replacementTable.getFormTitle
                        (userId,formId,data.get(k).questionId));
                AutoFillQuestionTable table=new AutoFillQuestionTable(context);
                data.get(k).autofill_setting_data.addAll(table.getFormTitle(userId,formId,data.get(k).questionId));

                LogicModel logicModel1=new LogicModel();
                FormSkipPatternTable skipPatternTable=new FormSkipPatternTable(context);
                logicModel1.form_skip_pattern=skipPatternTable.getFormSkipPattern(userId,formId,data.get(k).questionId);
                ValidationConditionTable conditionTable=new ValidationConditionTable(context);
                logicModel1.validation_conditions=conditionTable.getValidationCondition(userId,formId,data.get(k).questionId);
                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                logicModel1.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,data.get(k).questionId);

                data.get(k).logic=logicModel1;
            }

        }
        return data;
    }

/**
 * Reads question rows and their stored answers from the medical_reports table and builds the form
 * models. Both readers fall back to whatever myDataBase already holds when dbHelper is null. In
 * that case they skip closing it and skip all lookups in the other tables.
 */

	/**
	 * Returns the questions of one section for one stakeholder, sorted by field_order. Returns an
	 * empty list when nothing matches or when the query throws.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String username, String projectId, String medicalActivityId,
	String parentSubjectId, String medicalFormId, String langId, String subjectId, String parentQuestionId) {
	if (dbHelper != null) {
	myDataBase = dbHelper.getReadableDatabase();
	}
	list = new ArrayList<>();
	List<FormQuestionDbModel> formQuestionResultList = new ArrayList<>();
		try {
	// The bind values must stay in placeholder order: parentSubjectId binds to subject_id,
	// parentQuestionId to section_id and subjectId to stakeholder_id. Reordering the selection
	// without reordering the array silently swaps filters.
	Cursor queryCursor = myDataBase.query("medical_reports", null,
	"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ",
	new String[]{username, projectId, medicalActivityId, parentSubjectId, medicalFormId, langId, parentQuestionId,subjectId}, null, null, "field_order", null);
	// moveToFirst is false for an empty result, so no rows are read and the list stays empty.
	if (queryCursor != null && queryCursor.moveToFirst()) {
	while (!queryCursor.isAfterLast()) {
	FormQuestionDbModel obj = new FormQuestionDbModel();
	obj.userId = queryCursor.getString(queryCursor.getColumnIndex("user_id"));
	obj.questionId = queryCursor.getString(queryCursor.getColumnIndex("question_id"));
	obj.formId = queryCursor.getString(queryCursor.getColumnIndex("form_id"));
	obj.stakeHolderId = queryCursor.getString(queryCursor.getColumnIndex("stakeholder_id"));
	obj.questionKey = queryCursor.getString(queryCursor.getColumnIndex("question_key"));
	obj.questionTitle = queryCursor.getString(queryCursor.getColumnIndex("question_title"));
	obj.questionImage = queryCursor.getString(queryCursor.getColumnIndex("question_image"));
	obj.questionType = queryCursor.getString(queryCursor.getColumnIndex("question_type"));
	obj.required = queryCursor.getString(queryCursor.getColumnIndex("question_required"));
	obj.defaultValue = queryCursor.getString(queryCursor.getColumnIndex("default_value"));
	obj.validationConditons = queryCursor.getString(queryCursor.getColumnIndex("validation_condition"));
	obj.options = getOptions(queryCursor.getString(queryCursor.getColumnIndex("options")));
	obj.multifield_option = queryCursor.getString(queryCursor.getColumnIndex("multifield_option"));
	obj.no_of_values = queryCursor.getString(queryCursor.getColumnIndex("no_of_values"));
	obj.multiple_answers = queryCursor.getString(queryCursor.getColumnIndex("multiple_response_type"));
	obj.multiple_number_answer = queryCursor.getString(queryCursor.getColumnIndex("multiple_number_answer"));
	obj.advance_checkbox_setting = queryCursor.getString(queryCursor.getColumnIndex("advance_checkbox_setting"));
	obj.autofill_setting = queryCursor.getString(queryCursor.getColumnIndex("autofill_setting"));
	obj.replacement_setting = queryCursor.getString(queryCursor.getColumnIndex("replacement_setting"));
	obj.score_preference = queryCursor.getString(queryCursor.getColumnIndex("score_preference"));
	obj.relational_field = queryCursor.getString(queryCursor.getColumnIndex("relational_field"));
	obj.title_replacement = queryCursor.getString(queryCursor.getColumnIndex("title_replacement"));
	obj.option_replacement = queryCursor.getString(queryCursor.getColumnIndex("option_replacement"));
	obj.level_preference = queryCursor.getString(queryCursor.getColumnIndex("level_preference"));
	obj.dynamic_query = queryCursor.getString(queryCursor.getColumnIndex("dynamic_query"));
	obj.medical_report_type = queryCursor.getString(queryCursor.getColumnIndex("medical_report_type"));
	obj.unknown = queryCursor.getString(queryCursor.getColumnIndex("unknown"));
	obj.relational =queryCursor.getInt(queryCursor.getColumnIndex("relational_subject"));
	obj.current_date_time = queryCursor.getString(queryCursor.getColumnIndex("is_current_datetime"));
	obj.month_calculation_status = queryCursor.getString(queryCursor.getColumnIndex("month_calculation_status"));
	obj.equation = queryCursor.getString(queryCursor.getColumnIndex("question_equation"));
	obj.skip_setting = queryCursor.getString(queryCursor.getColumnIndex("skip_setting_status"));
	obj.dynamic_eligibility_status = queryCursor.getString(queryCursor.getColumnIndex("dynamic_eligibility_status"));
	obj.answer = queryCursor.getString(queryCursor.getColumnIndex("answer"));
	obj.skipQuestion = queryCursor.getInt(queryCursor.getColumnIndex("skip_question"));
	obj.allowed_values_options = queryCursor.getString(queryCursor.getColumnIndex("allow_values_options"));
	obj.isAnswer = queryCursor.getString(queryCursor.getColumnIndex("is_answer"));
	obj.visited = queryCursor.getString(queryCursor.getColumnIndex("visited"));
	obj.qcType = queryCursor.getInt(queryCursor.getColumnIndex("qc_type"));
	obj.answerStatus = queryCursor.getInt(queryCursor.getColumnIndex("answer_status"));
	obj.matrixType = queryCursor.getString(queryCursor.getColumnIndex("matrix_type"));
	obj.matrixColumn = queryCursor.getString(queryCursor.getColumnIndex("matrix_column"));
	obj.matrixRow = queryCursor.getString(queryCursor.getColumnIndex("matrix_row"));
	obj.questionPointer = queryCursor.getInt(queryCursor.getColumnIndex("question_pointer"));
	obj.future_date = queryCursor.getString(queryCursor.getColumnIndex("future_date"));
	obj.hidden = queryCursor.getString(queryCursor.getColumnIndex("hidden"));
	obj.field_order = queryCursor.getInt(queryCursor.getColumnIndex("field_order"));
	obj.displayConditions = queryCursor.getString(queryCursor.getColumnIndex("display_conditions"));
	// Gson returns null for a null help_text column, so helptext can be null.
	obj.helptext = new Gson().fromJson(queryCursor.getString(queryCursor.getColumnIndex("help_text")), HelpText.class);
	obj.placeholder = queryCursor.getString(queryCursor.getColumnIndex("place_holder"));
	obj.max_length = queryCursor.getString(queryCursor.getColumnIndex("max_length"));
	obj.minimum = queryCursor.getString(queryCursor.getColumnIndex("minimum"));
	obj.maximum = queryCursor.getString(queryCursor.getColumnIndex("maximum"));
	obj.isInCorrect = queryCursor.getInt(queryCursor.getColumnIndex("isInCorrect"));
	obj.startDate = queryCursor.getString(queryCursor.getColumnIndex("start_date"));
	formQuestionResultList.add(obj);
	queryCursor.moveToNext();
	}
	queryCursor.close();
		}
	} catch (Exception e) {
	e.printStackTrace();
	}  finally {
	// The database is closed only when this method opened it through dbHelper, so a handle set
	// elsewhere is left open.
	if (dbHelper != null) {
	myDataBase.close();
	}
	}
	// The lookups below run after the database is closed and use new table objects built from
	// context. Each question triggers five more lookups, so cost grows with the number of
	// questions.
	if (dbHelper != null) {
	for (int i = 0; i < formQuestionResultList.size(); i++) {
	QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
	formQuestionResultList.get(i).replacement_setting_data.addAll(table.getFormTitle(username, medicalFormId, formQuestionResultList.get(i).questionId));
	AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
	formQuestionResultList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(username, medicalFormId, formQuestionResultList.get(i).questionId));
	LogicModel logicModel = new LogicModel();
	FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
	logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(username, medicalFormId, formQuestionResultList.get(i).questionId);
	ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
	logicModel.validation_conditions = validationConditionTable.getValidationCondition(username, medicalFormId, formQuestionResultList.get(i).questionId);
    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(username, medicalFormId, formQuestionResultList.get(i).questionId);
	// Each question gets its own LogicModel, so logic objects are never shared between questions.
	formQuestionResultList.get(i).logic = logicModel;
	}
	}
	return formQuestionResultList;
	}

	/**
	 * Same as the reader above but without the section filter, with parentQuestionId bound to
	 * stakeholder_id. Questions of type MultipleFields get their answer rebuilt from the
	 * multi-field table instead of the answer column.
	 */
	public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String username, String projectId, String medicalActivityId,
	String parentSubjectId, String medicalFormId, String langId, String parentQuestionId) {
	if (dbHelper != null) {
	myDataBase = dbHelper.getReadableDatabase();
	}
	// list is reset on every call because it collects the multi-field question ids found in this
	// call's rows only.
	list = new ArrayList<>();
	List<FormQuestionDbModel> formQuestionResultList = new ArrayList<>();
	try {
	Cursor queryCursor = myDataBase.query("medical_reports", null,
	"user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
	new String[]{username, projectId, medicalActivityId, parentSubjectId, medicalFormId, langId,parentQuestionId}, null, null, "field_order", null);
	if (queryCursor != null && queryCursor.moveToFirst()) {
	while (!queryCursor.isAfterLast()) {
	FormQuestionDbModel obj = new FormQuestionDbModel();
	obj.userId = queryCursor.getString(queryCursor.getColumnIndex("user_id"));
	obj.questionId = queryCursor.getString(queryCursor.getColumnIndex("question_id"));
	obj.formId = queryCursor.getString(queryCursor.getColumnIndex("form_id"));
	obj.stakeHolderId = queryCursor.getString(queryCursor.getColumnIndex("stakeholder_id"));
	obj.questionKey = queryCursor.getString(queryCursor.getColumnIndex("question_key"));
	obj.questionTitle = queryCursor.getString(queryCursor.getColumnIndex("question_title"));
	obj.questionImage = queryCursor.getString(queryCursor.getColumnIndex("question_image"));
	obj.questionType = queryCursor.getString(queryCursor.getColumnIndex("question_type"));
	obj.required = queryCursor.getString(queryCursor.getColumnIndex("question_required"));
	obj.defaultValue = queryCursor.getString(queryCursor.getColumnIndex("default_value"));
	obj.validationConditons = queryCursor.getString(queryCursor.getColumnIndex("validation_condition"));
	obj.options = getOptions(queryCursor.getString(queryCursor.getColumnIndex("options")));
	obj.multifield_option = queryCursor.getString(queryCursor.getColumnIndex("multifield_option"));
	obj.no_of_values = queryCursor.getString(queryCursor.getColumnIndex("no_of_values"));
	// The type match ignores case. A multi-field question's answer column is not read here; its
	// answer is filled in after all rows are read.
	if (queryCursor.getString(queryCursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
		try {
	MultiFieldIdWithList ids = new MultiFieldIdWithList();
	ids.multiFieldId = obj.questionId;
	list.add(ids);
	} catch (Exception e) {
	e.printStackTrace();
		}
	} else {
	obj.answer = queryCursor.getString(queryCursor.getColumnIndex("answer"));
	}
	obj.skipQuestion = queryCursor.getInt(queryCursor.getColumnIndex("skip_question"));
	obj.allowed_values_options = queryCursor.getString(queryCursor.getColumnIndex("allow_values_options"));
	obj.isAnswer = queryCursor.getString(queryCursor.getColumnIndex("is_answer"));
	obj.visited = queryCursor.getString(queryCursor.getColumnIndex("visited"));
	obj.qcType = queryCursor.getInt(queryCursor.getColumnIndex("qc_type"));
	obj.answerStatus = queryCursor.getInt(queryCursor.getColumnIndex("answer_status"));
	obj.matrixType = queryCursor.getString(queryCursor.getColumnIndex("matrix_type"));
	obj.matrixColumn = queryCursor.getString(queryCursor.getColumnIndex("matrix_column"));
	obj.matrixRow = queryCursor.getString(queryCursor.getColumnIndex("matrix_row"));
	obj.questionPointer = queryCursor.getInt(queryCursor.getColumnIndex("question_pointer"));
	obj.multiple_answers = queryCursor.getString(queryCursor.getColumnIndex("multiple_response_type"));
	obj.multiple_number_answer = queryCursor.getString(queryCursor.getColumnIndex("multiple_number_answer"));
	obj.advance_checkbox_setting = queryCursor.getString(queryCursor.getColumnIndex("advance_checkbox_setting"));
	obj.autofill_setting = queryCursor.getString(queryCursor.getColumnIndex("autofill_setting"));
	obj.replacement_setting = queryCursor.getString(queryCursor.getColumnIndex("replacement_setting"));
	obj.score_preference = queryCursor.getString(queryCursor.getColumnIndex("score_preference"));
	obj.relational_field = queryCursor.getString(queryCursor.getColumnIndex("relational_field"));
	obj.title_replacement = queryCursor.getString(queryCursor.getColumnIndex("title_replacement"));
	obj.option_replacement = queryCursor.getString(queryCursor.getColumnIndex("option_replacement"));
	obj.level_preference = queryCursor.getString(queryCursor.getColumnIndex("level_preference"));
	obj.dynamic_query = queryCursor.getString(queryCursor.getColumnIndex("dynamic_query"));
	obj.future_date = queryCursor.getString(queryCursor.getColumnIndex("future_date"));
	obj.hidden = queryCursor.getString(queryCursor.getColumnIndex("hidden"));
	obj.field_order = queryCursor.getInt(queryCursor.getColumnIndex("field_order"));
	obj.displayConditions = queryCursor.getString(queryCursor.getColumnIndex("display_conditions"));
	obj.medical_report_type = queryCursor.getString(queryCursor.getColumnIndex("medical_report_type"));
	obj.unknown = queryCursor.getString(queryCursor.getColumnIndex("unknown"));
	obj.relational =queryCursor.getInt(queryCursor.getColumnIndex("relational_subject"));
	obj.current_date_time = queryCursor.getString(queryCursor.getColumnIndex("is_current_datetime"));
	obj.dynamic_eligibility_status = queryCursor.getString(queryCursor.getColumnIndex("dynamic_eligibility_status"));
	obj.month_calculation_status = queryCursor.getString(queryCursor.getColumnIndex("month_calculation_status"));
	obj.equation = queryCursor.getString(queryCursor.getColumnIndex("question_equation"));
	obj.skip_setting = queryCursor.getString(queryCursor.getColumnIndex("skip_setting_status"));
	obj.helptext = new Gson().fromJson(queryCursor.getString(queryCursor.getColumnIndex("help_text")), HelpText.class);
	obj.placeholder = queryCursor.getString(queryCursor.getColumnIndex("place_holder"));
	obj.max_length = queryCursor.getString(queryCursor.getColumnIndex("max_length"));
	obj.minimum = queryCursor.getString(queryCursor.getColumnIndex("minimum"));
	obj.maximum = queryCursor.getString(queryCursor.getColumnIndex("maximum"));
	obj.isInCorrect = queryCursor.getInt(queryCursor.getColumnIndex("isInCorrect"));
	obj.startDate = queryCursor.getString(queryCursor.getColumnIndex("start_date"));
	formQuestionResultList.add(obj);
	queryCursor.moveToNext();
	}
	queryCursor.close();
	// The main database is closed before the helper tables are queried. Those queries and
	// everything below run only when the query returned at least one row.
	if (dbHelper != null) {
	myDataBase.close();
	}
	if (dbHelper != null) {

	for (int i = 0; i < formQuestionResultList.size(); i++) {
	QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
	// Title replacements and autofill settings are appended, so whatever these lists already hold
	// is kept.
	formQuestionResultList.get(i).replacement_setting_data.addAll(table.getFormTitle(username, medicalFormId, formQuestionResultList.get(i).questionId));
	AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
	formQuestionResultList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(username, medicalFormId, formQuestionResultList.get(i).questionId));
	LogicModel logicModel = new LogicModel();
	FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
	logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(username, medicalFormId, formQuestionResultList.get(i).questionId);
	ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
	logicModel.validation_conditions = validationConditionTable.getValidationCondition(username, medicalFormId, formQuestionResultList.get(i).questionId);
    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(username, medicalFormId, formQuestionResultList.get(i).questionId);
	formQuestionResultList.get(i).logic = logicModel;
	}
	}
	// Multi-field questions get their answer as a JSON array of their sub-field answers.
	if (dbHelper != null && list != null && list.size() > 0) {
		// Each multi-field question is handled in its own try, so a failure on one leaves the
		// others filled and keeps the rows already read.
		for (int i = 0; i < list.size(); i++) {
		try {
			MultiFieldMedicalReportFormTable table1 = new MultiFieldMedicalReportFormTable(context);
			// Sub-field answers are fetched with the same user, project, activity, subject, form
			// and language values as the parent rows, plus the multi-field question id.
			List<FormQuestionDbModel> multiFieldAnswers = table1.getAllQuestionAnswerList(username, list.get(i).multiFieldId,
				projectId, medicalActivityId,
					parentSubjectId, medicalFormId, langId,parentQuestionId);
			// The matching question is found by a case-insensitive id comparison over the whole
			// result list.
			for (int j = 0; j < formQuestionResultList.size(); j++) {
			if (formQuestionResultList.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
			List<String> values = new ArrayList<>();
			for (int k = 0; k < multiFieldAnswers.size(); k++) {
				values.add(multiFieldAnswers.get(k).getAnswer());
			}

			// Sub-field answers are written in the order the multi-field table returned them. For
			// example, two sub-fields answered "12" and "mg" give the answer ["12","mg"].
			Gson gson = new Gson();
			formQuestionResultList.get(j).answer = gson.toJson(values);
				// Only the first question with a matching id is updated, so a repeated id is
				// filled once.
				break;

			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
		}
	} catch (Exception e) {
	// Any failure after rows were added still returns the list built so far, possibly without the
	// logic data or multi-field answers.
	e.printStackTrace();
	}
	return formQuestionResultList;
	}

/**
 * Reads question and answer rows stored in the medical_reports table and builds
 * FormQuestionDbModel objects, attaching per-question replacement, autofill, skip-pattern and
 * validation data.
 */
    private final static String TABLE_MEDICAL_REPORT="medical_reports";

    /**
     * Returns every question row of one form for one user, subject and stakeholder, ordered by
     * field_order. medicalReportType is matched against the generate_id column. Each row is
     * enriched with its settings and logic lookups. Any failure yields the rows read so far, or an
     * empty list.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListTwo(String userId, String projectId, String activityId,
                                                                 String subjectId, String formId, String langId,String stakeholderId,String medicalReportType) {
        // When dbHelper is null, myDataBase keeps its previous value. If that value is null, the
        // query throws and the outer catch returns an empty list.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The field is reset on every call so that multi-field ids from an earlier call are not
        // reused. It is filled during the row scan and read only by the second pass below.
        list=new ArrayList<>();

        List<FormQuestionDbModel> modelList = new ArrayList<>();
        try {
            String whereCondition="user_id=? AND "
                    +"project_id=? AND "
                    +"activity_id=? AND "
                    +"subject_id=? AND "
                    +"form_id=? AND "
                    +"lang_id=? AND "
                    +"generate_id=? AND "
                    +"stakeholder_id=? ";
            // The array follows the placeholder order in whereCondition, not the parameter order,
            // so medicalReportType is bound to generate_id and stakeholderId comes last.
            // Reordering either side silently matches the wrong column.
            String whereArgs[]=new String[]{userId,projectId,activityId,subjectId,formId,langId,medicalReportType,stakeholderId};

            String sortBy="field_order";
            // Passing null for columns selects all columns. field_order sorts ascending, so the
            // list follows the form's display order.
            Cursor cursor =myDataBase.query(TABLE_MEDICAL_REPORT, null, whereCondition, whereArgs, null, null,
                    sortBy, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();

                        model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                        model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));

                        // Multi-field questions get their answer assembled later from their own table
                        if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                            try {
                                MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                                multiFieldIdWithList.multiFieldId = model.questionId;
                                list.add(multiFieldIdWithList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // For multi-field questions this column is not read, so their answer
                            // stays null unless the second pass finds sub-field rows for them.
                            model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        }
                        model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        model.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        // Gson returns null for a null or empty help_text, so helptext may be
                        // null. Malformed JSON throws and ends the scan through the outer catch.
                        Gson gson = new Gson();
                        HelpText helpText = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.helptext = helpText;
                        model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        modelList.add(model);

                        cursor.moveToNext();
                    }
                    cursor.close();
                    // The handle is closed before the per-question lookups below, so those lookups
                    // do not use this method's connection.
                    if (dbHelper != null) {
                        myDataBase.close();
                    }
                    if (dbHelper != null) {
                        // This runs five lookups per question, so a form with 40 questions makes
                        // 200 calls. addAll appends to lists on a model created in this call, so
                        // each question gets only its own rows.
                        for (int jk = 0; jk < modelList.size(); jk++) {
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                            modelList.get(jk).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, modelList.get(jk).questionId));

                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                            modelList.get(jk).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, modelList.get(jk).questionId));

                            LogicModel logicModel = new LogicModel();
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, modelList.get(jk).questionId);

                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, modelList.get(jk).questionId);

                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, modelList.get(jk).questionId);

                            modelList.get(jk).logic = logicModel;
                        }
                    }

                    // This is the second pass. Each multi-field id collected during the scan is
                    // replaced by the answers of its sub-fields.
                    if (dbHelper != null && list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                MultiFieldMedicalReportFormTable table = new MultiFieldMedicalReportFormTable(context);
                                List<FormQuestionDbModel> formQuestionDbModels = table.getAllQuestionAnswerList(userId, list.get(i).multiFieldId, projectId, activityId, subjectId, formId, langId, stakeholderId);
                                for (int j = 0; j < modelList.size(); j++) {
                                    // The match is case-insensitive, and only the first question
                                    // with this id receives the combined answer.
                                    if (modelList.get(j).questionId.equalsIgnoreCase(list.get(i).multiFieldId)) {
                                        List<String> subFieldAnswers = new ArrayList<>();
                                        for (int k = 0; k < formQuestionDbModels.size(); k++) {
                                            subFieldAnswers.add(formQuestionDbModels.get(k).getAnswer());
                                        }

                                        // The answers of all sub-fields are stored as one JSON array
                                        Gson json = new Gson();
                                        // For example, sub-field answers "5" and "7" become
                                        // ["5","7"]. A multi-field question with no sub-field rows
                                        // gets "[]".
                                        modelList.get(j).answer = json.toJson(subFieldAnswers);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    cursor.close();
                    if (dbHelper != null) {
                        myDataBase.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelList;
    }

    /**
     * Like getAllQuestionAnswerListTwo but limited to the given question ids and filtered by
     * generateId. It reads the answer column for every question type, including multi-field ones,
     * and has no ORDER BY, so rows are not sorted by field_order.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListWithIn(String userId, String projectId, String activityId,
                                                                    String subjectId, String formId, String langId,String stakeholderId,String questionIds,String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> modelList = new ArrayList<>();
        try {
            List<String> idValues = splitIdList(questionIds);
            StringBuilder placeholders = new StringBuilder();
            // This emits one placeholder per id, so three ids give "?,?,?". With no ids the query
            // ends in "IN ()", which SQLite accepts and which matches no row. A null or blank
            // questionIds therefore returns an empty list.
            for (int p = 0; p < idValues.size(); p++) {
                placeholders.append(p == 0 ? "?" : ",?");
            }
            String query = "SELECT * FROM " + TABLE_MEDICAL_REPORT + " WHERE user_id = ? AND project_id = ? AND activity_id = ? AND generate_id = ? AND subject_id = ?"
                    + " AND form_id = ? AND lang_id = ? AND stakeholder_id = ? AND question_id IN " + "("+placeholders+")";
            List<String> argList = new ArrayList<>();
            // The order here must match the placeholders in the query string, so generateId is
            // fourth even though it is the last parameter. The question ids are appended after
            // these eight values.
            String[] baseArgs = new String[]{userId, projectId, activityId, generateId, subjectId, formId, langId, stakeholderId};
            for (String arg : baseArgs) {
                argList.add(arg);
            }
            argList.addAll(idValues);
            String[] queryArgs = argList.toArray(new String[0]);

            // Every value is passed as a bind argument, so ids containing quotes or commas after
            // splitting do not alter the SQL text.
            Cursor  cursor=myDataBase.rawQuery(query,queryArgs);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        FormQuestionDbModel model = new FormQuestionDbModel();
                        model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        model.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        model.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        model.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        model.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        model.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        model.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        model.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        model.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        model.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                        model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        model.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        model.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        model.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        model.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        model.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        model.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        model.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        model.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        model.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        Gson gson = new Gson();
                        HelpText helpText = gson.fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        model.helptext = helpText;
                        model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        model.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        model.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        model.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        model.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        model.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        model.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        model.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        model.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        model.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        model.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        model.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        model.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        model.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        model.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        model.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        modelList.add(model);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // These lookups run even after a failed query. In that case modelList is empty and the
        // loop does nothing.
        if (dbHelper != null) {
            for (int jk = 0; jk < modelList.size(); jk++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                modelList.get(jk).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, modelList.get(jk).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                modelList.get(jk).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, modelList.get(jk).questionId));

                LogicModel logicModel=new LogicModel();
                FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,formId,modelList.get(jk).questionId);

                ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,formId,modelList.get(jk).questionId);

                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,formId,modelList.get(jk).questionId);

                modelList.get(jk).logic = logicModel;
            }
        }
        return modelList;
    }

    /**
     * Turns a comma-separated id string into separate bind values, one per non-empty entry. For
     * example, " 'a', \"b\" ,c" gives [a, b, c]. Null input gives an empty list.
     */
    private static List<String> splitIdList(String ids) {
        List<String> values = new ArrayList<>();
        if (ids == null) {
            return values;
        }
        // Splitting happens before unquoting, so a comma inside quotes still splits the value.
        // Parts that are empty after trimming are dropped, so "a,,b, " gives [a, b].
        for (String part : ids.split(",")) {
            String value = part.trim();
            if (value.isEmpty()) {
                continue;
            }
            // Quotes are stripped only when the same quote character opens and closes the value
            // and there are at least two characters. A lone "'" or a mixed pair like 'a" stays as
            // written. A doubled quote inside becomes one, so 'O''Brien' gives O'Brien.
            if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
                    || (value.startsWith("\"") && value.endsWith("\"")))) {
                char quote = value.charAt(0);
                value = value.substring(1, value.length() - 1)
                        .replace(String.valueOf(quote) + quote, String.valueOf(quote));
            }
            values.add(value);
        }
        return values;
    }

/**
 * MedicalFormQuestionAnswerTable gives access to the form related data of the medical_reports table
 */

    /**
     * @return the questions of one section from the medical_reports table, with their options and logic
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId, String subjectId, String form_id, String lang_id, String stakeholder_id, String section_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        QuestionDetailsModel questionModel;
        BasicModel basicModel;
        Cursor mCursor;
        List<QuestionDetailsModel> list = new ArrayList<>();
        try {
            // Rows come back sorted by field_order, so the returned list keeps the form's display
            // order. Android does not accept a null bind argument, so a null filter value throws
            // here and the outer catch returns an empty list.
            mCursor = myDataBase.query("medical_reports", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, form_id, lang_id, section_id, stakeholder_id}, null, null, "field_order", null);
            if (mCursor != null && mCursor.moveToFirst()) {
                String field_string = "MultipleFields";
                while (!mCursor.isAfterLast()) {
                    OptionsModel optionsModel;
                    questionModel = new QuestionDetailsModel();
                    basicModel = new BasicModel();
                    basicModel.question_id = mCursor.getString(mCursor.getColumnIndex("question_id"));
                    basicModel.form_id = mCursor.getString(mCursor.getColumnIndex("form_id"));
                    basicModel.question_key = mCursor.getString(mCursor.getColumnIndex("question_key"));
                    basicModel.question_title = mCursor.getString(mCursor.getColumnIndex("question_title"));
                    basicModel.question_image = mCursor.getString(mCursor.getColumnIndex("question_image"));
                    basicModel.question_type = mCursor.getString(mCursor.getColumnIndex("question_type"));
                    basicModel.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
                    basicModel.default_value = mCursor.getString(mCursor.getColumnIndex("default_value"));

                    basicModel.validation_conditions = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
                    basicModel.allowed_values_options = mCursor.getString(mCursor.getColumnIndex("allow_values_options"));
                    basicModel.matrix_type = mCursor.getString(mCursor.getColumnIndex("matrix_type"));
                    basicModel.matrix_column = mCursor.getString(mCursor.getColumnIndex("matrix_column"));
                    basicModel.matrix_row = mCursor.getString(mCursor.getColumnIndex("matrix_row"));
                    basicModel.multiple_answers = mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
                    basicModel.multiple_number_answer = mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
                    basicModel.advance_checkbox_setting = mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
                    basicModel.autofill_setting = mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
                    basicModel.replacement_setting = mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
                    basicModel.score_preference = mCursor.getString(mCursor.getColumnIndex("score_preference"));
                    basicModel.relational_field = mCursor.getString(mCursor.getColumnIndex("relational_field"));
                    basicModel.title_replacement = mCursor.getString(mCursor.getColumnIndex("title_replacement"));
                    basicModel.option_replacement = mCursor.getString(mCursor.getColumnIndex("option_replacement"));
                    basicModel.level_preference = mCursor.getString(mCursor.getColumnIndex("level_preference"));
                    basicModel.dynamic_query = mCursor.getString(mCursor.getColumnIndex("dynamic_query"));

                    basicModel.unknown = mCursor.getString(mCursor.getColumnIndex("unknown"));
                    // relational_subject is the only column read as an int. All the others stay
                    // strings, even flags such as hidden or required.
                    basicModel.relational = mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
                    basicModel.current_date_time = mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));

                    basicModel.hidden = mCursor.getString(mCursor.getColumnIndex("hidden"));
                    basicModel.future_date = mCursor.getString(mCursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and turned back into text. A stored 7
                    // becomes "7".
                    basicModel.field_order = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("field_order")));
                    basicModel.display_conditions = mCursor.getString(mCursor.getColumnIndex("display_conditions"));
                    basicModel.medical_report_type = mCursor.getString(mCursor.getColumnIndex("medical_report_type"));
                    basicModel.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));

                    Gson gs = new Gson();
                    basicModel.helptext = gs.fromJson(mCursor.getString(mCursor.getColumnIndex("help_text")), HelpText.class);
                    basicModel.placeholder = mCursor.getString(mCursor.getColumnIndex("place_holder"));
                    basicModel.max_length = mCursor.getString(mCursor.getColumnIndex("max_length"));
                    basicModel.minimum = mCursor.getString(mCursor.getColumnIndex("minimum"));
                    basicModel.maximum = mCursor.getString(mCursor.getColumnIndex("maximum"));

                    basicModel.month_calculation_status = mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
                    basicModel.equation = mCursor.getString(mCursor.getColumnIndex("question_equation"));
                    basicModel.skip_setting = mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
                    basicModel.dynamic_eligibility_status = mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
                    basicModel.group_id = mCursor.getString(mCursor.getColumnIndex("group_id"));

                    basicModel.section_id = mCursor.getString(mCursor.getColumnIndex("section_id"));

                    // remember multi-field questions so their child questions can be attached below
                    if (mCursor.getString(mCursor.getColumnIndex("question_type")).equalsIgnoreCase(field_string)) {
                        try {
                            MultiFieldIdWithList fieldIdObj = new MultiFieldIdWithList();
                            fieldIdObj.multiFieldId = basicModel.question_id;
                            // this.list is the field holding multi-field question ids, not the
                            // local result list of the same name. A failure while recording the id
                            // is caught, and the row is still read and added.
                            this.list.add(fieldIdObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String options = mCursor.getString(mCursor.getColumnIndex("options"));
                    // option is set to an empty list before the options column is read, so it is
                    // never null, even when the options text is missing or malformed.
                    questionModel.option = new ArrayList<>();

                    try {

                        JsonParser parser = new JsonParser();
                        JsonElement optionsElement = parser.parse(options);
                        JsonArray optionsArray = optionsElement.getAsJsonArray();

                        for (int i = 0; i < optionsArray.size(); i++) {
                            // The cast fails for any element that is not a JSON object. The catch
                            // below then keeps the options added before that element, drops the
                            // rest, and the question is still returned.
                            JsonObject obj = (JsonObject) optionsArray.get(i);
                            Gson gson = new Gson();
                            optionsModel = gson.fromJson(obj, OptionsModel.class);
                            questionModel.option.add(optionsModel);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    questionModel.basic = basicModel;

                    list.add(questionModel);

                    mCursor.moveToNext();
                }
                // Only the cursor and this method's own connection are closed here. The lookups
                // below go through table objects built from context, not through myDataBase.
                mCursor.close();
                // When dbHelper is null, the database held in myDataBase is used as found and left
                // open. The per-question lookups and child questions below are also skipped, so
                // the questions come back without logic or multi-field data.
                if (dbHelper != null) {
                    myDataBase.close();
                }
                if (dbHelper != null) {
                    // Each question gets its replacement and autofill rows appended to its lists.
                    // Its logic is assembled from form skip patterns, validation conditions and
                    // field skip patterns, all keyed by user, form and question id.
                    for (int i = 0; i < list.size(); i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, form_id, list.get(i).basic.question_id));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, form_id, list.get(i).basic.question_id));
                        LogicModel logic = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id, list.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = validationConditionTable.getValidationCondition(userId, form_id, list.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id, list.get(i).basic.question_id);
                        list.get(i).logic = logic;
                    }
                }

                if (dbHelper != null) {
                    if (this.list != null) {
                        if (this.list.size() > 0) {
                            for (int i = 0; i < this.list.size(); i++) {
                                try {
                                    // Child questions are fetched by user, parent question id,
                                    // form, language and stakeholder only. Section, project,
                                    // activity and subject do not narrow them.
                                    List<QuestionDetailsModel> questionDetails = new MultiFieldMedicalReportFormTable(context).getAllQuestion(userId, this.list.get(i).multiFieldId, form_id, lang_id, stakeholder_id);

                                    for (int k = 0; k < list.size(); k++) {
                                        // Only the first question with a matching id, ignoring
                                        // case, receives the children. If question ids repeat,
                                        // later copies keep their multifield_option unset by this
                                        // step.
                                        if (list.get(k).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                            // The children replace any earlier multifield_option
                                            // rather than being added to it.
                                            list.get(k).multifield_option = new ArrayList<>();
                                            list.get(k).multifield_option.addAll(questionDetails);
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure for one multi-field question is caught here, so
                                    // the remaining ones are still filled.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                if (mCursor != null) {
                    mCursor.close();
                }
                if (dbHelper != null) {
                    myDataBase.close();
                }
            }
        } catch (Exception e) {
            // Any failure before or during the loop returns the questions collected so far, which
            // may be none.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @return the questions of one section and one generated record from the medical_reports table, with their options and logic
     */
    public List<QuestionDetailsModel> getAllSectionQuestionList(String userId, String projectId, String activityId, String subjectId, String form_id, String lang_id, String stakeholder_id, String section_id, String generate_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        QuestionDetailsModel questionModel;
        BasicModel basicModel;
        Cursor mCursor;
        List<QuestionDetailsModel> list = new ArrayList<>();
        try {
            // Same steps as the overload above, plus a generate_id filter. generate_id narrows
            // only this query, not the per-question lookups or the child questions fetched later.
            mCursor = myDataBase.query("medical_reports", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND " +
                            "section_id=? AND generate_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, form_id, lang_id, section_id, generate_id, stakeholder_id}, null, null, "field_order", null);
            if (mCursor != null && mCursor.moveToFirst()) {
                String field_string = "MultipleFields";
                while (!mCursor.isAfterLast()) {
                    OptionsModel optionsModel;
                    questionModel = new QuestionDetailsModel();
                    basicModel = new BasicModel();
                    basicModel.question_id = mCursor.getString(mCursor.getColumnIndex("question_id"));
                    basicModel.form_id = mCursor.getString(mCursor.getColumnIndex("form_id"));
                    basicModel.question_key = mCursor.getString(mCursor.getColumnIndex("question_key"));
                    basicModel.question_title = mCursor.getString(mCursor.getColumnIndex("question_title"));
                    basicModel.question_image = mCursor.getString(mCursor.getColumnIndex("question_image"));
                    basicModel.question_type = mCursor.getString(mCursor.getColumnIndex("question_type"));
                    basicModel.required = mCursor.getString(mCursor.getColumnIndex("question_required"));
                    basicModel.default_value = mCursor.getString(mCursor.getColumnIndex("default_value"));

                    basicModel.validation_conditions = mCursor.getString(mCursor.getColumnIndex("validation_condition"));
                    basicModel.allowed_values_options = mCursor.getString(mCursor.getColumnIndex("allow_values_options"));
                    basicModel.matrix_type = mCursor.getString(mCursor.getColumnIndex("matrix_type"));
                    basicModel.matrix_column = mCursor.getString(mCursor.getColumnIndex("matrix_column"));
                    basicModel.matrix_row = mCursor.getString(mCursor.getColumnIndex("matrix_row"));
                    basicModel.multiple_answers = mCursor.getString(mCursor.getColumnIndex("multiple_response_type"));
                    basicModel.multiple_number_answer = mCursor.getString(mCursor.getColumnIndex("multiple_number_answer"));
                    basicModel.advance_checkbox_setting = mCursor.getString(mCursor.getColumnIndex("advance_checkbox_setting"));
                    basicModel.autofill_setting = mCursor.getString(mCursor.getColumnIndex("autofill_setting"));
                    basicModel.replacement_setting = mCursor.getString(mCursor.getColumnIndex("replacement_setting"));
                    basicModel.score_preference = mCursor.getString(mCursor.getColumnIndex("score_preference"));
                    basicModel.relational_field = mCursor.getString(mCursor.getColumnIndex("relational_field"));
                    basicModel.title_replacement = mCursor.getString(mCursor.getColumnIndex("title_replacement"));
                    basicModel.option_replacement = mCursor.getString(mCursor.getColumnIndex("option_replacement"));
                    basicModel.level_preference = mCursor.getString(mCursor.getColumnIndex("level_preference"));
                    basicModel.dynamic_query = mCursor.getString(mCursor.getColumnIndex("dynamic_query"));

                    basicModel.unknown = mCursor.getString(mCursor.getColumnIndex("unknown"));
                    basicModel.relational = mCursor.getInt(mCursor.getColumnIndex("relational_subject"));
                    basicModel.current_date_time = mCursor.getString(mCursor.getColumnIndex("is_current_datetime"));

                    basicModel.hidden = mCursor.getString(mCursor.getColumnIndex("hidden"));
                    basicModel.future_date = mCursor.getString(mCursor.getColumnIndex("future_date"));
                    basicModel.field_order = String.valueOf(mCursor.getInt(mCursor.getColumnIndex("field_order")));
                    basicModel.display_conditions = mCursor.getString(mCursor.getColumnIndex("display_conditions"));
                    basicModel.medical_report_type = mCursor.getString(mCursor.getColumnIndex("medical_report_type"));
                    basicModel.no_of_values = mCursor.getString(mCursor.getColumnIndex("no_of_values"));

                    Gson gs = new Gson();
                    basicModel.helptext = gs.fromJson(mCursor.getString(mCursor.getColumnIndex("help_text")), HelpText.class);
                    basicModel.placeholder = mCursor.getString(mCursor.getColumnIndex("place_holder"));
                    basicModel.max_length = mCursor.getString(mCursor.getColumnIndex("max_length"));
                    basicModel.minimum = mCursor.getString(mCursor.getColumnIndex("minimum"));
                    basicModel.maximum = mCursor.getString(mCursor.getColumnIndex("maximum"));

                    basicModel.month_calculation_status = mCursor.getString(mCursor.getColumnIndex("month_calculation_status"));
                    basicModel.equation = mCursor.getString(mCursor.getColumnIndex("question_equation"));
                    basicModel.skip_setting = mCursor.getString(mCursor.getColumnIndex("skip_setting_status"));
                    basicModel.dynamic_eligibility_status = mCursor.getString(mCursor.getColumnIndex("dynamic_eligibility_status"));
                    basicModel.group_id = mCursor.getString(mCursor.getColumnIndex("group_id"));

                    basicModel.section_id = mCursor.getString(mCursor.getColumnIndex("section_id"));


                    // remember multi-field questions so their child questions can be attached below
                    if (mCursor.getString(mCursor.getColumnIndex("question_type")).equalsIgnoreCase(field_string)) {
                        try {
                            MultiFieldIdWithList fieldIdObj = new MultiFieldIdWithList();
                            fieldIdObj.multiFieldId = basicModel.question_id;
                            this.list.add(fieldIdObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String options = mCursor.getString(mCursor.getColumnIndex("options"));
                    questionModel.option = new ArrayList<>();

                    // Options failures are handled as in the first overload: the question keeps
                    // the options read before the failure.
                    try {

                        JsonParser parser = new JsonParser();
                        JsonElement optionsElement = parser.parse(options);
                        JsonArray optionsArray = optionsElement.getAsJsonArray();
                        for (int i = 0; i < optionsArray.size(); i++) {
                            JsonObject obj = (JsonObject) optionsArray.get(i);
                            Gson gson = new Gson();
                            optionsModel = gson.fromJson(obj, OptionsModel.class);
                            questionModel.option.add(optionsModel);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    questionModel.basic = basicModel;

                    list.add(questionModel);

                    mCursor.moveToNext();
                }
                mCursor.close();
                if (dbHelper != null) {
                    myDataBase.close();
                }
                if (dbHelper != null) {
                    for (int i = 0; i < list.size(); i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, form_id, list.get(i).basic.question_id));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, form_id, list.get(i).basic.question_id));
                        LogicModel logic = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, form_id, list.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = validationConditionTable.getValidationCondition(userId, form_id, list.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, form_id, list.get(i).basic.question_id);
                        list.get(i).logic = logic;
                    }
                }

                // Child questions are matched to parents without regard to generate_id, so every
                // generated record shows the same children.
                if (dbHelper != null) {
                    if (this.list != null) {
                        if (this.list.size() > 0) {
                            for (int i = 0; i < this.list.size(); i++) {
                                try {
                                    List<QuestionDetailsModel> questionDetails = new MultiFieldMedicalReportFormTable(context).getAllQuestion(userId, this.list.get(i).multiFieldId, form_id, lang_id, stakeholder_id);

                                    for (int k = 0; k < list.size(); k++) {
                                        if (list.get(k).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                            list.get(k).multifield_option = new ArrayList<>();
                                            list.get(k).multifield_option.addAll(questionDetails);
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @return the answer of the first matching row in medical_reports, or an empty string
     */
    public String getAnswerOfQuestionId(String userId, String question_id, String form_id, String lang_id) {
        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // No sort order is given, so with several matching rows which answer is returned is left
        // to SQLite. An empty string comes back only when no row matches; a row whose answer
        // column is null yields null.
        Cursor mCursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND lang_id =? ", new String[]{userId, question_id, form_id, lang_id}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            if (!mCursor.isAfterLast()) {
                answer = mCursor.getString(mCursor.getColumnIndex("answer"));
                // The cursor is closed right after this step, so moving on does not change the
                // result.
                mCursor.moveToNext();
            }
        }
        mCursor.close();
        // The connection is closed only when this method opened it through dbHelper.
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }

    /**
     * Same as the overload above but also filtered by stakeholder. Here stakeholder_id comes
     * before lang_id, the reverse of the five-argument getAnswerOfQuestionIdStake.
     */
    public String getAnswerOfQuestionId(String userId, String question_id, String form_id, String stakeholder_id, String lang_id) {
        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor mCursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ", new String[]{userId, question_id, form_id, stakeholder_id, lang_id}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            if (!mCursor.isAfterLast()) {
                answer = mCursor.getString(mCursor.getColumnIndex("answer"));
                mCursor.moveToNext();
            }
        }
        mCursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return answer;
    }


    /**
     * Reads the last matching row in cursor order, with no sort given, ignoring language. It
     * returns null when nothing matches. This method neither opens nor closes myDataBase, so the
     * caller must have it open.
     */
    public JsonObject getAnswerOfQuestionIdStake(String userId, String question_id, String form_id, String stakeholder_id) {
        JsonObject returnobj = null;
        Cursor mCursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? ", new String[]{userId, question_id, form_id, stakeholder_id}, null, null, null, null);
        if (mCursor != null && mCursor.moveToLast()) {
            returnobj = new JsonObject();
            // The answer is passed on only when it is neither null nor empty, ignoring case.
            if (mCursor.getString(mCursor.getColumnIndex("answer")) != null && !mCursor.getString(mCursor.getColumnIndex("answer")).equalsIgnoreCase("")) {
                returnobj.addProperty("answer", mCursor.getString(mCursor.getColumnIndex("answer")));
            }
            // generate_id is passed for every matching row under the name "reference_id", even
            // when there is no answer.
            returnobj.addProperty("reference_id", mCursor.getString(mCursor.getColumnIndex("generate_id")));
            mCursor.close();
        } else if (mCursor != null) {
            mCursor.close();
        }
        return returnobj;
    }

    /**
     * Returns the first matching row's answer, or an empty string when nothing matches. Here
     * lang_id comes before stakeholder_id, the reverse of the five-argument getAnswerOfQuestionId.
     * Like the method above, this uses myDataBase as it stands.
     */
    public String getAnswerOfQuestionIdStake(String userId, String question_id, String form_id, String lang_id, String stakeholder_id) {
        String answer = "";
        Cursor mCursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND lang_id =? ", new String[]{userId, question_id, form_id, stakeholder_id, lang_id}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            answer = mCursor.getString(mCursor.getColumnIndex("answer"));
            mCursor.close();
        }
        return answer;
    }

    /**
     * Narrows the lookup above to one generated record through generate_id. It returns an empty
     * string when no row matches and may return null for a stored null answer.
     */
    public String getAnswerOfQuestionIdStake(String userId, String question_id, String form_id, String lang_id, String stakeholder_id, String generate_id) {
        String answer = "";
        Cursor mCursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND stakeholder_id =? AND generate_id =? AND lang_id =? ", new String[]{userId, question_id, form_id, stakeholder_id, generate_id, lang_id}, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            answer = mCursor.getString(mCursor.getColumnIndex("answer"));
            mCursor.close();
        }
        return answer;
    }

/**
 * Reads and resets rows of the medical_reports table. When dbHelper is set, each method that
 * checks it opens its own database handle and closes it before returning. When dbHelper is null,
 * those methods reuse whatever myDataBase already holds and leave it open.
 */

    /**
     * return last view question number
     *
     * @param userId
     * @param form_id
     * @param lang_id
     * @param stakeholder_id
     * @param generateId
     */
    public int getLastQuesNo(final String userId, final String form_id, final String lang_id, final String stakeholder_id, final String generateId) {
        int question_no = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            Cursor cursor = myDataBase.query("medical_reports", null,
                    "user_id=? AND form_id=? AND lang_id=? AND generate_id=? AND stakeholder_id=? ", new String[]{userId, form_id, lang_id, generateId, stakeholder_id}, null,
                    null, "question_pointer DESC", null);
            try {
                // question_pointer DESC puts the highest pointer first, so this reads the furthest
                // pointer saved for the form. With no matching row, moveToFirst returns false and
                // getInt throws. The catch turns that into 0.
                cursor.moveToFirst();
                question_no = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
                question_no = 0;
            }
            cursor.close();
            // A null dbHelper means the handle was not opened here, so it is left open for its
            // owner.
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            question_no = 0;
        }
        return question_no;
    }

    /**
     * return last view question number
     *
     * @param userId
     * @param form_id
     * @param lang_id
     * @param stakeholder_id
     */
    public int getLastQuesNo(final String userId, final String form_id, final String lang_id, final String stakeholder_id) {
        int question_no = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // Same lookup as the five-argument overload but without generate_id. It takes the
            // highest pointer across every generate_id of the form.
            Cursor cursor = myDataBase.query("medical_reports", null,
                    "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, form_id, lang_id, stakeholder_id}, null,
                    null, "question_pointer DESC", null);
            try {
                cursor.moveToFirst();
                // An empty result throws here and is reported as 0, the same as a fresh form.
                question_no = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            } catch (Exception e) {
                e.printStackTrace();
                question_no = 0;
            }
            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            question_no = 0;
        }
        return question_no;
    }

    /**
     * @param userId
     * @param questionId
     * @param formId
     * @param langId
     * @param type
     * @param stakeHolderId
     */
    public FormQuestionDbModel getNextQuestionById(final String userId, final String questionId, final String formId, final String langId, final String type, final String stakeHolderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // With no matching row, this model is returned with only its default field values. Callers
        // get an object either way.
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        // Ordered by field_order, so when several rows match, the one with the lowest field_order
        // is read.
        Cursor cursor = myDataBase.query("medical_reports", null, "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND type=? AND question_id=? ", new String[]{userId, formId, langId, stakeHolderId, type, questionId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
            formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
            // Several model fields take columns with other names: multiple_answers from
            // multiple_response_type, relational from relational_subject, equation from
            // question_equation, skip_setting from skip_setting_status, placeholder from
            // place_holder. Keep these pairs in step with the schema.
            formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            // help_text holds JSON for a HelpText. Gson returns null for a null string, so a row
            // without help text leaves helptext null. Malformed JSON throws, and it is not caught
            // here.
            formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            cursor.close();
        }
        // Runs whether or not a row was found.
        if (dbHelper != null) {
            myDataBase.close();
        }
        return formQuestionDbModel;
    }

    /**
     * @param userId
     * @param questionId
     * @param formId
     * @param langId
     * @param type
     * @param stakeHolderId
     * @param generateId
     */
    public FormQuestionDbModel getNextQuestionById(final String userId, final String questionId, final String formId, final String langId, final String type, final String stakeHolderId, final String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Same as the six-argument overload, but also restricted to one generate_id. It also
        // copies generate_id into the model.
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        // The order of the selection arguments must match the placeholders: stakeholder_id, then
        // generate_id, then type, then question_id.
        Cursor cursor = myDataBase.query("medical_reports", null, "user_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? AND generate_id=? AND type=? AND question_id=? ", new String[]{userId, formId, langId, stakeHolderId, generateId, type, questionId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
            formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
            formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
            formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
            formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
            formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
            formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
            formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
            formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
            formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
            formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
            formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
            formQuestionDbModel.generate_id = cursor.getString(cursor.getColumnIndex("generate_id"));
            formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
            formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
            formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
            formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
            formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
            formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
            formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
            formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
            formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
            formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
            formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
            formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
            formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
            formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
            formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
            formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
            formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
            formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
            formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
            formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
            formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
            formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
            formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
            formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
            formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
            formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
            formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
            formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
            formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
            formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
            formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
            formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
            formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
            formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
            formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
            formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
            formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
            formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
            formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
            formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return formQuestionDbModel;
    }

    /**
     * return skip from question id from medical reports table
     *
     * @param userId
     * @param question_id
     * @param stakeholderId
     * @param generate_id
     */
    public String getQuestionSkipFrom(final String userId, final String question_id, final String stakeholderId, final String generate_id) {
        // Returns "" when no row matches or the query throws. If the question_skip_from column
        // holds NULL, the result is null.
        String question_no = "";
        if (dbHelper != null) {
            // Opened writable, although only a query runs before the close in finally.
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            // No ORDER BY, so if several rows match, the row read is whichever SQLite returns
            // first.
            cursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id=? AND generate_id=? AND stakeholder_id =? ", new String[]{userId, question_id, generate_id, stakeholderId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    question_no = cursor.getString(cursor.getColumnIndex("question_skip_from"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return question_no;
    }

    /**
     * get answer of question not skipped; empty on error, null when no row matches
     *
     * @param userId
     * @param questionId
     * @param stakeholderId
     * @param form_id
     * @param generate_id
     */
    public String getAnswerOfQuestionNotSkipped(final String userId, final String questionId, final String stakeholderId, final String form_id, final String generate_id) {
        String answer = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            // Only rows whose skip_question equals "0" count. A skipped question therefore gives
            // null, the same as a missing one.
            cursor = myDataBase.query("medical_reports", null, "user_id=? AND question_id =? AND form_id =? AND skip_question =? AND generate_id =? AND stakeholder_id =? ",
                    new String[]{userId, questionId, form_id, "0", generate_id, stakeholderId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    answer = cursor.getString(cursor.getColumnIndex("answer"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string marks a failed query, so callers can tell it from null, which means
            // no matching row.
            answer = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return answer;
    }

    /**
     * Uses myDataBase as it stands, without opening or closing it, so the caller must hold an open
     * handle. Reads the medical_report_type table, not medical_reports.
     */
    public String getQuestionType(final String userId, final String projectId,
                                  final String activityId, final String subjectId, final String formId,
                                  final String langId, final String stakeHolderId, final String questionId) {
        String questionType = "";
        // Returns "" when nothing matches. With several matches, the lowest field_order wins.
        Cursor cursor = myDataBase.query("medical_report_type", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, questionId, stakeHolderId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            cursor.close();
        }
        return questionType;
    }

    /**
     * Uses myDataBase as it stands and never opens or closes it. At least one matching row must
     * exist. With none, moveToFirst leaves the cursor before the first row, getString throws, and
     * this method does not catch it.
     */
    public String getFormTypeMedical(final String userId, final String projectId, final String activityId,
                                     final String subjectId, final String formId) {
        String formType = "";
        Cursor cursor;
        // No ORDER BY. The type comes from the first row SQLite returns, so every row of the form
        // is expected to carry the same medical_report_type.
        cursor = myDataBase.query("medical_reports", null, "user_id =? AND project_id =? AND activity_id =? AND subject_id =? AND form_id =?", new String[]{userId, projectId, activityId, subjectId, formId}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            formType = cursor.getString(cursor.getColumnIndex("medical_report_type"));
            cursor.close();
        }
        return formType;
    }

    /**
     * Same as the eight-argument getQuestionType, narrowed to one generate_id. It likewise relies
     * on an already open myDataBase.
     */
    public String getQuestionType(final String userId, final String projectId,
                                  final String activityId, final String subjectId, final String formId,
                                  final String langId, final String stakeHolderId, final String questionId,
                                  final String generate_id) {
        String questionType = "";
        // Selection arguments follow the placeholder order: question_id, then generate_id, then
        // stakeholder_id.
        Cursor cursor = myDataBase.query("medical_report_type", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND generate_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, questionId, generate_id, stakeHolderId}, null, null, "field_order", null);
        if (cursor != null && cursor.moveToFirst()) {
            questionType = cursor.getString(cursor.getColumnIndex("question_type"));
            cursor.close();
        }
        return questionType;
    }

    /*
     * reset answer
     */
    public void getResetAnswer(final String userId,  final String form_id,
                                     final String stakeHolderId,final String langId) {
        // Clears answer and start_date and sets question_pointer to 0 on every row of the form for
        // this user, stakeholder and language. There is no generate_id filter, so every generated
        // instance of the form is reset at once. Afterwards getLastQuesNo returns 0 for these
        // keys.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", "");
        contentValues.put("question_pointer", 0);
        contentValues.put("start_date", "");
        // The rows are kept and only the three columns are overwritten. The number of rows changed
        // is not returned, so a call that matches nothing looks the same as one that resets rows.
        myDataBase.update("medical_reports",
                contentValues, "stakeholder_id=? AND form_id=? AND lang_id=? AND user_id= ?",
                new String[]{stakeHolderId,form_id,langId,userId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

/**
 * Reads single question rows from the medical_report_type and medical_reports tables and maps each
 * row onto a FormQuestionDbModel. The database handle and the list are instance fields, so calls
 * that overlap on one instance share them.
 */
    /**
     * Returns the first matching medical_report_type row for the given user, project, activity,
     * subject, form, language, stakeholder and question. Returns null when no row matches, or when
     * the query itself throws.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String languageId, String stakeholderId, String questionId) {
        Cursor cursor = null;
        FormQuestionDbModel formQuestionDbModel = null;
        list = new ArrayList<MultiFieldIdWithList>();
        // When dbHelper is null the query runs on whatever myDataBase already holds. The finally
        // block then leaves that handle open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
                // The argument array follows the order of the placeholders, not the order of the
                // method parameters. questionId comes before stakeholderId, so both must move
                // together if the where clause is reordered. Rows are sorted by field_order, so
                // with several matches the one with the lowest field_order wins.
                cursor = myDataBase.query("medical_report_type", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, languageId, questionId, stakeholderId},
                        null, null, "field_order", null);
                if (cursor != null) {
                    // Only the first row is read. If no row matches, formQuestionDbModel stays
                    // null and null is returned.
                    if (cursor.moveToFirst()) {
                        // The model exists from here on. An exception in any later column read
                        // leaves it partly filled, and the catch below still lets it be returned.
                        formQuestionDbModel = new FormQuestionDbModel();
                        // Each name passed to getColumnIndex must be a column of
                        // medical_report_type. A missing column makes the read throw, and the
                        // catch block below handles it.
                        formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        // The cursor is closed only when a row was found. When no row matches, it
                        // is left as it is.
                        cursor.close();
                    }
                }
            } catch (Exception e) {
            // Errors are printed and swallowed, so callers see a null or partly filled result
            // rather than an exception.
            e.printStackTrace();
        } finally {
            // The database is closed only when it was opened from dbHelper in this call.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // The skip-pattern lookups run after the finally block, so this database handle is already
        // closed by the time they are made.
        if (formQuestionDbModel != null) {
                LogicModel logicModel = new LogicModel();
                logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formQuestionDbModel.formId, formQuestionDbModel.questionId);
                logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formQuestionDbModel.formId, formQuestionDbModel.questionId);
                formQuestionDbModel.logic = logicModel;

            }
        return formQuestionDbModel;

    }
    /**
     * Same lookup as the eight-argument overload, with the match also narrowed to one generate_id.
     * It uses the same mapping, the same null result when nothing matches, and the same error
     * handling.
     */
    public FormQuestionDbModel getSingleQuestion(String userId, String projectId, String activityId,
                                                 String subjectId, String formId, String languageId, String stakeholderId, String questionId, String generateId) {
        Cursor cursor = null;
        FormQuestionDbModel formQuestionDbModel = null;
        list = new ArrayList<MultiFieldIdWithList>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // generateId sits between questionId and stakeholderId in the argument array, matching
            // the placeholder order. The parameter order is different.
            cursor = myDataBase.query("medical_report_type", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND question_id=? AND generate_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, languageId, questionId, generateId, stakeholderId},
                    null, null, "field_order", null);
            if (cursor != null) {
                // Only the first row, ordered by field_order, is mapped.
                if (cursor.moveToFirst()) {
                    formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    // As in the other overload, the cursor is closed only when a row was found.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                // The database is closed only when this call opened it from dbHelper.
                myDataBase.close();
            }
        }

        // Skip patterns are looked up by the stored formId and questionId. The where clause makes
        // these equal to the arguments that were passed in.
        if (formQuestionDbModel != null) {
            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = new FormSkipPatternTable(context).getFormSkipPattern(userId, formQuestionDbModel.formId, formQuestionDbModel.questionId);
            logicModel.field_skip_pattern = new FieldSkipPatternTable(context).getFormSkipPattern(userId, formQuestionDbModel.formId, formQuestionDbModel.questionId);
            formQuestionDbModel.logic = logicModel;

        }
        return formQuestionDbModel;

    }
    /**
     * Reads from medical_reports rather than medical_report_type, and only rows whose
     * skip_question is 1. Returns the mapped model with its logic attached, or null when no such
     * row exists or the read throws. Unlike the other lookups, it also maps multifield_option,
     * dynamic_query and medical_report_type.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String languageId, String stakeholderId, String questionId) {
        Cursor cursor = null;
        FormQuestionDbModel formQuestionDbModel = null;
        if (dbHelper != null) {
            // This method asks for a readable handle, while the other lookups ask for a writable
            // one.
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The model is created before the query, but it is returned only from inside the found-row
        // branch. Every other path ends in the null return at the bottom.
        formQuestionDbModel = new FormQuestionDbModel();
        try {
                // The skip_question value is fixed to "1" in the argument array. The question_id
                // placeholder comes last here, matching its last position in the where clause.
                cursor = myDataBase.query("medical_reports", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? AND question_id=? ",
                        new String[]{userId, projectId, activityId, subjectId, formId, languageId, "1", stakeholderId, questionId}, null, null, "field_order", null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Each name passed to getColumnIndex must be a column of medical_reports.
                        // A missing column makes the read throw, and the method then returns null.
                        formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                        formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                        formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                        formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                        formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                        formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                        formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                        formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                        formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                        formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                        formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                        formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                        formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                        formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                        formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                        formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                        formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                        formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                        formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                        formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                        formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                        formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                        formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                        formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                        formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                        formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                        formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                        formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                        formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                        formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                        formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                        formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                        formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                        formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                        formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                        formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                        formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                        formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                        formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                        formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                        formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                        formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                        formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                        formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                        formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                        formQuestionDbModel.medical_report_type = cursor.getString(cursor.getColumnIndex("medical_report_type"));
                        formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                        formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                        formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                        formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                        formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                        formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                        formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                        // The cursor and database are closed here, before the skip-pattern tables
                        // are queried. The other paths close them before the null return at the
                        // bottom.
                        cursor.close();
                        if (dbHelper != null) {
                            myDataBase.close();
                        }
                        // The logic model is attached only when dbHelper is set. Otherwise the
                        // model is returned with logic left untouched.
                        if (dbHelper != null) {
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                            LogicModel logicModel = new LogicModel();
                            // The formId argument can be used here because the where clause
                            // guarantees the row's form_id equals it.
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
                            formQuestionDbModel.logic = logicModel;
                        }
                        // Returning inside the try skips the closing steps and the null return
                        // below.
                        return formQuestionDbModel;
                    }
                }
            } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached when no row matches or any step above throws. The partly built model is
        // discarded, the cursor and database are closed, and null is returned.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (dbHelper != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
        return null;
    }

/**
 * Reads and writes rows of the "medical_reports" table, one row per question, along with the
 * per-question rule tables that belong to each row. A connection opened from dbHelper is closed by
 * the same method that opened it. When dbHelper is null, the existing myDataBase is used and left
 * open.
 */

    /**
     * Returns the first row, ordered by field_order, that matches all nine ids. groupItr is
     * compared with the group_id column. If no row matches, the model keeps its default field
     * values. This call also replaces the list field with a new empty list, and
     * insertSingleToTable adds its multi-field groups to that same list.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupItr, String qid) {
        list = new ArrayList<>();
        FormQuestionDbModel dbModelObj = new FormQuestionDbModel();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            // The argument array must stay in the same order as the placeholders. qid comes before
            // stakeholderId here, even though the method parameters list them the other way round.
            Cursor dataCursor = myDataBase.query("medical_reports", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND question_id=? AND stakeholder_id=? ",
                    new String[]{ userId, projectId, activityId, subjectId, formId, langId, groupItr, qid, stakeholderId }, null, null,
                    "field_order", null);
            if (dataCursor != null && dataCursor.moveToFirst()) {
                dbModelObj.userId = dataCursor.getString(
                        dataCursor.getColumnIndex("user_id"));
                dbModelObj.questionId = dataCursor.getString(
                        dataCursor.getColumnIndex("question_id"));
                dbModelObj.formId = dataCursor.getString(
                        dataCursor.getColumnIndex("form_id"));
                dbModelObj.stakeHolderId = dataCursor.getString(
                        dataCursor.getColumnIndex("stakeholder_id"));
                dbModelObj.questionKey = dataCursor.getString(
                        dataCursor.getColumnIndex("question_key"));
                dbModelObj.questionTitle = dataCursor.getString(
                        dataCursor.getColumnIndex("question_title"));
                dbModelObj.questionImage = dataCursor.getString(
                        dataCursor.getColumnIndex("question_image"));
                dbModelObj.questionType = dataCursor.getString(
                        dataCursor.getColumnIndex("question_type"));
                dbModelObj.required = dataCursor.getString(
                        dataCursor.getColumnIndex("question_required"));
                dbModelObj.defaultValue = dataCursor.getString(
                        dataCursor.getColumnIndex("default_value"));
                dbModelObj.validationConditons = dataCursor.getString(
                        dataCursor.getColumnIndex("validation_condition"));
                dbModelObj.options = getOptions(dataCursor.getString(
                        dataCursor.getColumnIndex("options")));
                dbModelObj.answer = dataCursor.getString(
                        dataCursor.getColumnIndex("answer"));
                dbModelObj.skipQuestion = dataCursor.getInt(
                        dataCursor.getColumnIndex("skip_question"));
                // Several column names differ from their field names, for example
                // allow_values_options, multiple_response_type, relational_subject,
                // is_current_datetime, question_equation and skip_setting_status. A rename must be
                // made in both the read and the insert code.
                dbModelObj.allowed_values_options = dataCursor.getString(
                        dataCursor.getColumnIndex("allow_values_options"));
                dbModelObj.isAnswer = dataCursor.getString(
                        dataCursor.getColumnIndex("is_answer"));
                dbModelObj.visited = dataCursor.getString(
                        dataCursor.getColumnIndex("visited"));
                dbModelObj.qcType = dataCursor.getInt(
                        dataCursor.getColumnIndex("qc_type"));
                dbModelObj.answerStatus = dataCursor.getInt(
                        dataCursor.getColumnIndex("answer_status"));
                dbModelObj.matrixType = dataCursor.getString(
                        dataCursor.getColumnIndex("matrix_type"));
                dbModelObj.matrixColumn = dataCursor.getString(
                        dataCursor.getColumnIndex("matrix_column"));
                dbModelObj.matrixRow = dataCursor.getString(
                        dataCursor.getColumnIndex("matrix_row"));
                dbModelObj.questionPointer = dataCursor.getInt(
                        dataCursor.getColumnIndex("question_pointer"));
                dbModelObj.future_date = dataCursor.getString(
                        dataCursor.getColumnIndex("future_date"));
                dbModelObj.hidden = dataCursor.getString(
                        dataCursor.getColumnIndex("hidden"));
                dbModelObj.field_order = dataCursor.getInt(
                        dataCursor.getColumnIndex("field_order"));
                dbModelObj.displayConditions = dataCursor.getString(
                        dataCursor.getColumnIndex("display_conditions"));
                dbModelObj.no_of_values = dataCursor.getString(
                        dataCursor.getColumnIndex("no_of_values"));
                // help_text holds the JSON written by toJsonTree at insert. fromJson returns null
                // when the stored text is null or "null".
                dbModelObj.helptext =new Gson().fromJson(dataCursor.getString(
                        dataCursor.getColumnIndex("help_text")), HelpText.class);
                dbModelObj.placeholder = dataCursor.getString(
                        dataCursor.getColumnIndex("place_holder"));
                dbModelObj.max_length = dataCursor.getString(
                        dataCursor.getColumnIndex("max_length"));
                dbModelObj.minimum = dataCursor.getString(
                        dataCursor.getColumnIndex("minimum"));
                dbModelObj.maximum = dataCursor.getString(
                        dataCursor.getColumnIndex("maximum"));
                dbModelObj.isInCorrect = dataCursor.getInt(
                        dataCursor.getColumnIndex("isInCorrect"));
                dbModelObj.startDate = dataCursor.getString(
                        dataCursor.getColumnIndex("start_date"));
                dbModelObj.multiple_answers = dataCursor.getString(
                        dataCursor.getColumnIndex("multiple_response_type"));
                dbModelObj.multiple_number_answer = dataCursor.getString(
                        dataCursor.getColumnIndex("multiple_number_answer"));
                dbModelObj.advance_checkbox_setting = dataCursor.getString(
                        dataCursor.getColumnIndex("advance_checkbox_setting"));
                dbModelObj.autofill_setting = dataCursor.getString(
                        dataCursor.getColumnIndex("autofill_setting"));
                dbModelObj.replacement_setting = dataCursor.getString(
                        dataCursor.getColumnIndex("replacement_setting"));
                dbModelObj.score_preference = dataCursor.getString(
                        dataCursor.getColumnIndex("score_preference"));
                dbModelObj.relational_field = dataCursor.getString(
                        dataCursor.getColumnIndex("relational_field"));
                dbModelObj.title_replacement = dataCursor.getString(
                        dataCursor.getColumnIndex("title_replacement"));
                dbModelObj.option_replacement = dataCursor.getString(
                        dataCursor.getColumnIndex("option_replacement"));
                dbModelObj.level_preference = dataCursor.getString(
                        dataCursor.getColumnIndex("level_preference"));
                dbModelObj.dynamic_query = dataCursor.getString(
                        dataCursor.getColumnIndex("dynamic_query"));
                dbModelObj.medical_report_type = dataCursor.getString(
                        dataCursor.getColumnIndex("medical_report_type"));
                dbModelObj.unknown = dataCursor.getString(
                        dataCursor.getColumnIndex("unknown"));
                dbModelObj.relational = dataCursor.getInt(
                        dataCursor.getColumnIndex("relational_subject"));
                dbModelObj.current_date_time = dataCursor.getString(
                        dataCursor.getColumnIndex("is_current_datetime"));
                dbModelObj.dynamic_eligibility_status = dataCursor.getString(
                        dataCursor.getColumnIndex("dynamic_eligibility_status"));
                dbModelObj.month_calculation_status = dataCursor.getString(
                        dataCursor.getColumnIndex("month_calculation_status"));
                dbModelObj.equation = dataCursor.getString(
                        dataCursor.getColumnIndex("question_equation"));
                dbModelObj.skip_setting = dataCursor.getString(
                        dataCursor.getColumnIndex("skip_setting_status"));
            }
            dataCursor.close();
        } catch (Exception e) {
            // Any exception stops the field copying. The model is still returned with only the
            // fields set before the failure.
            e.printStackTrace();
        } finally {
            // The database is closed only when it was opened from dbHelper above.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Skip patterns are looked up with the question id read from the row. When no row matched,
        // that id is null.
        if (dbHelper != null) {
            FormSkipPatternTable skipTable = new FormSkipPatternTable(context);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            LogicModel logicModelObj = new LogicModel();
            logicModelObj.form_skip_pattern = skipTable.getFormSkipPattern(userId, formId, dbModelObj.questionId);
            logicModelObj.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, dbModelObj.questionId);
            dbModelObj.logic = logicModelObj;
        }
        return dbModelObj;
    }

    /**
     * Writes one question row and its rule tables in a single transaction. Multi-field children
     * are written afterwards. userId, question_id and form_id must be integer text, because
     * Integer.parseInt throws on anything else, including null.
     */
    public void insertSingleToTable(QuestionDetailsModel singleRecordObj, String userId, String roleId, String projectId,
                                    String activityId, String subjectId, String sthid, String langId, String typeFlag, int isPreview,
                                    String generatedId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        list = new ArrayList<>();
        // This is a non-exclusive (immediate) transaction. The rule-table deletes and inserts and
        // the main row all commit together.
        myDataBase.beginTransactionNonExclusive();
        // The helper tables are built on this same connection so that their writes join the open
        // transaction.
        FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autofillTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQueryTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculationTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        ContentValues mediacalRemarksContentValues = new ContentValues();
        // Stored as an integer, so a value such as "12" becomes 12.
        mediacalRemarksContentValues.put("user_id", Integer.parseInt(userId));
        mediacalRemarksContentValues.put("question_id", Integer.parseInt(singleRecordObj.basic.question_id));
        mediacalRemarksContentValues.put("role_id", roleId);
        mediacalRemarksContentValues.put("project_id", projectId);
        mediacalRemarksContentValues.put("activity_id", activityId);
        mediacalRemarksContentValues.put("subject_id", subjectId);
        mediacalRemarksContentValues.put("stakeholder_id", sthid);
        mediacalRemarksContentValues.put("generate_id", generatedId);
        mediacalRemarksContentValues.put("is_preview", isPreview);
        mediacalRemarksContentValues.put("form_id", Integer.parseInt(singleRecordObj.basic.form_id));
        mediacalRemarksContentValues.put("question_key", singleRecordObj.basic.question_key);
        mediacalRemarksContentValues.put("question_title", singleRecordObj.basic.question_title);
        mediacalRemarksContentValues.put("question_image", singleRecordObj.basic.question_image);
        mediacalRemarksContentValues.put("question_type", singleRecordObj.basic.question_type);
        mediacalRemarksContentValues.put("question_required", singleRecordObj.basic.required);
        mediacalRemarksContentValues.put("section_id", singleRecordObj.basic.section_id);
        mediacalRemarksContentValues.put("group_id", singleRecordObj.basic.group_id);
        mediacalRemarksContentValues.put("validation_condition", singleRecordObj.basic.validation_conditions);
        mediacalRemarksContentValues.put("default_value", singleRecordObj.basic.default_value);
        mediacalRemarksContentValues.put("question_widget", singleRecordObj.basic.widget);
        mediacalRemarksContentValues.put("display_condition", singleRecordObj.basic.display_conditions);
        mediacalRemarksContentValues.put("future_date", singleRecordObj.basic.future_date);
        // Gson turns a null helptext into the text "null". Reading that back at the fromJson call
        // yields a null HelpText.
        mediacalRemarksContentValues.put("help_text", new Gson().toJsonTree(singleRecordObj.basic.helptext).toString());
        mediacalRemarksContentValues.put("place_holder", singleRecordObj.basic.placeholder);
        mediacalRemarksContentValues.put("size", singleRecordObj.basic.size);
        mediacalRemarksContentValues.put("max_length", singleRecordObj.basic.max_length);
        mediacalRemarksContentValues.put("no_of_values", singleRecordObj.basic.no_of_values);
        mediacalRemarksContentValues.put("on_value", singleRecordObj.basic.onValue);
        mediacalRemarksContentValues.put("off_value", singleRecordObj.basic.offValue);
        mediacalRemarksContentValues.put("data_type", singleRecordObj.basic.date_type);
        mediacalRemarksContentValues.put("precision", singleRecordObj.basic.precision);
        mediacalRemarksContentValues.put("scale", singleRecordObj.basic.scale);
        mediacalRemarksContentValues.put("minimum", singleRecordObj.basic.minimum);
        mediacalRemarksContentValues.put("maximum", singleRecordObj.basic.maximum);
        mediacalRemarksContentValues.put("allow_file_extension", singleRecordObj.basic.allowed_file_extension);
        mediacalRemarksContentValues.put("max_upload_size", singleRecordObj.basic.max_upload_size);
        mediacalRemarksContentValues.put("default_file_path", singleRecordObj.basic.default_file_path);
        mediacalRemarksContentValues.put("rows", singleRecordObj.basic.rows);
        mediacalRemarksContentValues.put("tracking_form_status", singleRecordObj.basic.status);
        mediacalRemarksContentValues.put("allow_values_options", singleRecordObj.basic.allowed_values_options);
        mediacalRemarksContentValues.put("q_type", singleRecordObj.basic.q_type);
        mediacalRemarksContentValues.put("exposure", singleRecordObj.basic.exposure);
        mediacalRemarksContentValues.put("outcome", singleRecordObj.basic.outcome);
        mediacalRemarksContentValues.put("multi_fields", singleRecordObj.basic.multifields);
        mediacalRemarksContentValues.put("hidden", singleRecordObj.basic.hidden);
        mediacalRemarksContentValues.put("display_condition", singleRecordObj.basic.display_conditions);
        mediacalRemarksContentValues.put("validation_condition", singleRecordObj.basic.validation_conditions);
        mediacalRemarksContentValues.put("default_value", singleRecordObj.basic.default_value);
        mediacalRemarksContentValues.put("matrix_type", singleRecordObj.basic.matrix_type);
        mediacalRemarksContentValues.put("matrix_row", singleRecordObj.basic.matrix_row);
        mediacalRemarksContentValues.put("matrix_column", singleRecordObj.basic.matrix_column);
        mediacalRemarksContentValues.put("lang_id", langId);
        mediacalRemarksContentValues.put("field_order", singleRecordObj.basic.field_order);
        mediacalRemarksContentValues.put("answer", singleRecordObj.answer);
        mediacalRemarksContentValues.put("medical_report_type", singleRecordObj.basic.medical_report_type);
        mediacalRemarksContentValues.put("multiple_response_type", singleRecordObj.basic.multiple_answers);
        mediacalRemarksContentValues.put("multiple_number_answer", singleRecordObj.basic.multiple_number_answer);
        mediacalRemarksContentValues.put("advance_checkbox_setting", singleRecordObj.basic.advance_checkbox_setting);
        mediacalRemarksContentValues.put("autofill_setting", singleRecordObj.basic.autofill_setting);
        mediacalRemarksContentValues.put("replacement_setting", singleRecordObj.basic.replacement_setting);
        mediacalRemarksContentValues.put("score_preference", singleRecordObj.basic.score_preference);
        mediacalRemarksContentValues.put("relational_field", singleRecordObj.basic.relational_field);
        mediacalRemarksContentValues.put("title_replacement", singleRecordObj.basic.title_replacement);
        mediacalRemarksContentValues.put("option_replacement", singleRecordObj.basic.option_replacement);
        mediacalRemarksContentValues.put("level_preference", singleRecordObj.basic.level_preference);
        mediacalRemarksContentValues.put("dynamic_query", singleRecordObj.basic.dynamic_query);
        mediacalRemarksContentValues.put("dynamic_eligibility_status", singleRecordObj.basic.dynamic_eligibility_status);
        mediacalRemarksContentValues.put("month_calculation_status", singleRecordObj.basic.month_calculation_status);
        mediacalRemarksContentValues.put("question_equation", singleRecordObj.basic.equation);
        mediacalRemarksContentValues.put("skip_setting_status", singleRecordObj.basic.skip_setting);
        mediacalRemarksContentValues.put("unknown", singleRecordObj.basic.unknown);
        mediacalRemarksContentValues.put("relational_subject", Integer.valueOf(singleRecordObj.basic.relational));
        mediacalRemarksContentValues.put("is_current_datetime", singleRecordObj.basic.current_date_time);
        // A newly written row always starts as not answered and not visited.
        mediacalRemarksContentValues.put("is_answer", "0");
        mediacalRemarksContentValues.put("type", typeFlag);
        mediacalRemarksContentValues.put("visited", "0");
        // The options are stored as JSON using the List<OptionsModel> type. The read path parses
        // this column back into the options list.
        mediacalRemarksContentValues.put("options", gson.toJson(singleRecordObj.option, gsonType));
        // Multi-field children are gathered into the shared list here and saved only after the
        // main row commits. multiFieldId holds the parent question id.
        if(singleRecordObj.multifield_option != null && singleRecordObj.multifield_option.size() > 0) {
            if (singleRecordObj.multifield_option != null && singleRecordObj.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList fieldIdWithListObj = new MultiFieldIdWithList();
                    fieldIdWithListObj.multiFieldId = singleRecordObj.basic.question_id;
                    for (QuestionDetailsModel singleRecord : singleRecordObj.multifield_option) {
                        fieldIdWithListObj.multiFieldList.add(singleRecord);
                    }
                    list.add(fieldIdWithListObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The column is always stored empty. The children go to MultiFieldMedicalReportFormTable
        // instead.
        mediacalRemarksContentValues.put("multifield_option", "");
        // Each rule block below replaces the stored rows for this question only when the incoming
        // list has at least one entry. A null or empty list leaves the earlier rows untouched
        // rather than clearing them.
        if (singleRecordObj.logic.field_skip_pattern != null && singleRecordObj.logic.field_skip_pattern.size() > 0) {
            skipPatternTable.deleteItems(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            skipPatternTable.insertToTable(singleRecordObj.logic.field_skip_pattern, userId, singleRecordObj.basic.form_id, roleId);
        }
        if(singleRecordObj.basic.replacement_setting_data != null && singleRecordObj.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            questionTitleReplacementTable.insertToTable(singleRecordObj.basic.replacement_setting_data, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.autofill_setting_data != null && singleRecordObj.basic.autofill_setting_data.size() > 0) {
            autofillTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            autofillTable.insertToTable(singleRecordObj.basic.autofill_setting_data, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.dynamic_query_data != null && singleRecordObj.basic.dynamic_query_data.size() > 0) {
            dynamicQueryTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            dynamicQueryTable.insertToTable(singleRecordObj.basic.dynamic_query_data, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.calculation_data != null && singleRecordObj.basic.calculation_data.size() > 0) {
            calculationTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            calculationTable.insertToTable(singleRecordObj.basic.calculation_data, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.dynamic_eligibility != null && singleRecordObj.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            dynamicEligibilityTable.insertToTable(singleRecordObj.basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.month_calculation != null && singleRecordObj.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            monthCalculationTable.insertToTable(singleRecordObj.basic.month_calculation, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.skip_setting_data != null && singleRecordObj.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            skipSettingTable.insertToTable(singleRecordObj.basic.skip_setting_data, userId, projectId, activityId, subjectId);
        }
        if(singleRecordObj.basic.relational_data != null && singleRecordObj.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            relationQuestionTable.insertToTable(singleRecordObj.basic.relational_data, userId, projectId, activityId, subjectId, singleRecordObj.basic.form_id);
        }
        if (singleRecordObj.logic.validation_conditions != null && singleRecordObj.logic.validation_conditions.size() > 0) {
            validationConditionTable.deleteItems(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            validationConditionTable.insertToTable(singleRecordObj.logic.validation_conditions, userId, roleId, singleRecordObj.basic.question_id);
        }
        if (singleRecordObj.logic.form_skip_pattern != null && singleRecordObj.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.deleteAll(userId, singleRecordObj.basic.form_id, roleId, singleRecordObj.basic.question_id);
            formSkipPatternTable.insertToTable(singleRecordObj.logic.form_skip_pattern, userId, singleRecordObj.basic.form_id, roleId);
        }
        // With CONFLICT_REPLACE, a unique-key conflict deletes the old row and inserts this one.
        // Any column not set in these values goes back to its default. For example, is_answer and
        // visited return to "0", and answer takes whatever value is incoming.
        myDataBase.insertWithOnConflict("medical_reports", null, mediacalRemarksContentValues, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The database is closed only when it was opened from dbHelper. A connection passed in by
        // the caller stays open.
        if (dbHelper != null) {
            myDataBase.close();
        }
        // multi-field children are written to their own table after the main row
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // The connection was closed above whenever dbHelper is set, so it is reopened
                    // before the children are written. These inserts run outside the committed
                    // transaction. A failure in one group is logged, the remaining groups are
                    // still written, and the main row stays saved.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(myDataBase);
                    multiFieldMedicalReportFormTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId,
                            roleId, projectId, activityId, subjectId, sthid, langId, typeFlag, generatedId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

/**
 * Reads and writes the medical_reports table. When dbHelper is set, each method opens its own
 * connection and closes it before returning. When dbHelper is null, myDataBase must already be
 * open, and the methods neither open nor close it.
 */

    public void insertStakeholderId(List<FormQuestionDbModel> subjectsModelArrayList, String userId, String role_id, String project_id, String activity_id, String subject_id, String stakeholder_id, String getlanguage_id, String intendPage) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // All rows are written in one transaction. Integer.parseInt on userId, questionId or
        // formId throws NumberFormatException for null or non-numeric text, so those ids must be
        // numeric strings.
        myDataBase.beginTransactionNonExclusive();

        for (int i = 0; i < subjectsModelArrayList.size(); i++) {
            FormQuestionDbModel model = subjectsModelArrayList.get(i);

            ContentValues contentValues = new ContentValues();

            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(model.questionId));
            contentValues.put("role_id", role_id);
            contentValues.put("project_id", project_id);
            contentValues.put("activity_id", activity_id);
            contentValues.put("subject_id", subject_id);
            contentValues.put("stakeholder_id", stakeholder_id);
            contentValues.put("form_id", Integer.parseInt(model.formId));
            contentValues.put("question_key", model.questionKey);
            contentValues.put("question_title", model.questionTitle);
            contentValues.put("question_image", model.questionImage);
            contentValues.put("question_type", model.questionType);
            contentValues.put("question_required", model.required);
            contentValues.put("validation_condition", model.validationConditons);
            contentValues.put("default_value", model.defaultValue);
            contentValues.put("display_condition", model.displayConditions);
            // Gson writes a null helptext as the four-character text "null", not as SQL NULL.
            contentValues.put("help_text", new Gson().toJson(model.helptext).toString());
            contentValues.put("place_holder", model.placeholder);
            contentValues.put("size", model.size);
            contentValues.put("max_length", model.max_length);
            contentValues.put("minimum", model.minimum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("maximum", model.maximum);
            contentValues.put("field_order", model.field_order);
            contentValues.put("allow_values_options", model.allowed_values_options);
            // q_type and qc_type, set at 74, are both filled from qcType.
            contentValues.put("q_type", model.qcType);
            contentValues.put("hidden", model.hidden);
            contentValues.put("display_condition", model.displayConditions);
            contentValues.put("matrix_type", model.matrixType);
            contentValues.put("matrix_row", model.matrixRow);
            contentValues.put("matrix_column", model.matrixColumn);
            contentValues.put("lang_id", getlanguage_id);
            contentValues.put("answer", model.answer);
            contentValues.put("skip_question", model.skipQuestion);
            contentValues.put("is_answer", model.isAnswer);
            contentValues.put("qc_type", model.qcType);
            contentValues.put("answer_status", model.answerStatus);
            contentValues.put("type", intendPage);
            contentValues.put("visited", model.visited);
            contentValues.put("question_pointer", model.questionPointer);
            // display_conditions is a separate column from display_condition, and both receive the
            // same value. A repeated put of the same key in ContentValues keeps only the last
            // value.
            contentValues.put("display_conditions", model.displayConditions);
            contentValues.put("future_date", model.future_date);
            contentValues.put("no_of_values", model.no_of_values);
            contentValues.put("multiple_response_type", model.multiple_answers);
            contentValues.put("multiple_number_answer", model.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", model.advance_checkbox_setting);
            contentValues.put("autofill_setting", model.autofill_setting);
            contentValues.put("replacement_setting", model.replacement_setting);
            contentValues.put("score_preference", model.score_preference);
            contentValues.put("relational_field", model.relational_field);
            contentValues.put("title_replacement", model.title_replacement);
            contentValues.put("option_replacement", model.option_replacement);
            contentValues.put("level_preference", model.level_preference);
            contentValues.put("dynamic_query", model.dynamic_query);
            contentValues.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", model.month_calculation_status);
            contentValues.put("question_equation", model.equation);
            contentValues.put("skip_setting_status", model.skip_setting);
            contentValues.put("unknown", model.unknown);
            contentValues.put("relational_subject", model.relational);
            contentValues.put("is_current_datetime", model.current_date_time);
            contentValues.put("options", gson.toJson(model.options, gsonType));
            contentValues.put("multifield_option", model.multifield_option);

            // With CONFLICT_REPLACE, if a row clashes with an existing one on a unique constraint
            // of the table, SQLite deletes the old row and inserts this one, so loading the same
            // question again overwrites it.
            myDataBase.insertWithOnConflict("medical_reports", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Loads the question rows, their side-table settings, and later their multifield children for
     * one user and form. In the side tables, delete and insert run only when the matching list
     * arrives non-empty.
     */
    public void insertToTable(List<QuestionDetailsModel> questionList, String userId, String role, String projectId, String activityId, String subjectId, String stakeholderId, String getlanguage, String intendPage, int preview_status, String generateId) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        list = new ArrayList<>();
        myDataBase.beginTransactionNonExclusive();
        // Every side table is built on the same myDataBase, so its deletes and inserts join the
        // transaction opened at 115 and commit or roll back together with the question rows.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        String formid = "";
        for (int i = 0; i < questionList.size(); i++) {
            QuestionDetailsModel model = questionList.get(i);

            ContentValues contentValues = new ContentValues();

            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(model.basic.question_id));
            contentValues.put("role_id", role);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectId);
            //stakeholder id
            contentValues.put("stakeholder_id", stakeholderId);
            // generate_id is the key that the generate_id overload of submitAnswerByQuestion later
            // uses to find these rows.
            contentValues.put("generate_id", generateId);
            // is_preview is what isPreview reads back for this user, form and language.
            contentValues.put("is_preview", preview_status);

            if (formid.equalsIgnoreCase("")) {
                formid = model.basic.form_id;
            }
            contentValues.put("form_id", Integer.parseInt(model.basic.form_id));
            contentValues.put("question_key", model.basic.question_key);
            contentValues.put("question_title", model.basic.question_title);
            contentValues.put("question_image", model.basic.question_image);
            contentValues.put("question_type", model.basic.question_type);
            contentValues.put("question_required", model.basic.required);
            contentValues.put("section_id", model.basic.section_id);
            contentValues.put("group_id", model.basic.group_id);
            contentValues.put("validation_condition", model.basic.validation_conditions);
            contentValues.put("default_value", model.basic.default_value);
            contentValues.put("question_widget", model.basic.widget);
            contentValues.put("display_condition", model.basic.display_conditions);
            contentValues.put("future_date", model.basic.future_date);
            contentValues.put("help_text", new Gson().toJson(model.basic.helptext).toString());
            contentValues.put("place_holder", model.basic.placeholder);
            contentValues.put("size", model.basic.size);
            contentValues.put("max_length", model.basic.max_length);
            contentValues.put("no_of_values", model.basic.no_of_values);
            contentValues.put("on_value", model.basic.onValue);
            contentValues.put("off_value", model.basic.offValue);
            contentValues.put("data_type", model.basic.date_type);
            contentValues.put("precision", model.basic.precision);
            contentValues.put("scale", model.basic.scale);
            contentValues.put("minimum", model.basic.minimum);
            contentValues.put("maximum", model.basic.maximum);
            contentValues.put("allow_file_extension", model.basic.allowed_file_extension);
            contentValues.put("max_upload_size", model.basic.max_upload_size);
            contentValues.put("default_file_path", model.basic.default_file_path);
            contentValues.put("rows", model.basic.rows);
            contentValues.put("tracking_form_status", model.basic.status);
            contentValues.put("allow_values_options", model.basic.allowed_values_options);
            contentValues.put("q_type", model.basic.q_type);
            contentValues.put("exposure", model.basic.exposure);
            contentValues.put("outcome", model.basic.outcome);
            contentValues.put("multi_fields", model.basic.multifields);
            contentValues.put("hidden", model.basic.hidden);
            contentValues.put("display_condition", model.basic.display_conditions);
            contentValues.put("validation_condition", model.basic.validation_conditions);
            contentValues.put("default_value", model.basic.default_value);
            contentValues.put("matrix_type", model.basic.matrix_type);
            contentValues.put("matrix_row", model.basic.matrix_row);
            contentValues.put("matrix_column", model.basic.matrix_column);
            contentValues.put("lang_id", getlanguage);
            contentValues.put("field_order", model.basic.field_order);
            contentValues.put("answer", model.answer);
            contentValues.put("medical_report_type", model.basic.medical_report_type);
            contentValues.put("multiple_response_type", model.basic.multiple_answers);
            contentValues.put("multiple_number_answer", model.basic.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
            contentValues.put("autofill_setting", model.basic.autofill_setting);
            contentValues.put("replacement_setting", model.basic.replacement_setting);
            contentValues.put("score_preference", model.basic.score_preference);
            contentValues.put("relational_field", model.basic.relational_field);
            contentValues.put("title_replacement", model.basic.title_replacement);
            contentValues.put("option_replacement", model.basic.option_replacement);
            contentValues.put("level_preference", model.basic.level_preference);
            contentValues.put("dynamic_query", model.basic.dynamic_query);
            contentValues.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", model.basic.month_calculation_status);
            contentValues.put("question_equation", model.basic.equation);
            contentValues.put("skip_setting_status", model.basic.skip_setting);
            contentValues.put("unknown", model.basic.unknown);
            contentValues.put("relational_subject", model.basic.relational);
            contentValues.put("is_current_datetime", model.basic.current_date_time);
            // A fresh load marks every question unanswered and unvisited. Only answer is taken
            // from the model, and a replaced row loses any earlier is_answer or visited state.
            contentValues.put("is_answer", "0");
            contentValues.put("type", intendPage);
            contentValues.put("visited", "0");
            contentValues.put("options", gson.toJson(model.option, gsonType));
            // Multifield children are not stored in this row. They are collected under the parent
            // question_id and written later to MultiFieldMedicalReportFormTable, which is why the
            // column is set to an empty string at 228.
            if (model.multifield_option != null && model.multifield_option.size() > 0 && model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList modelList = new MultiFieldIdWithList();
                    modelList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel multiFieldModels : model.multifield_option) {
                        modelList.multiFieldList.add(multiFieldModels);
                    }
                    list.add(modelList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty string is stored instead of null, whether or not children were collected.
            contentValues.put("multifield_option", "");

            // Each side-table block follows one rule. It runs only when the incoming list is
            // non-null and non-empty, and then it first deletes that question's rows for this
            // user, form and role, so a reload replaces them rather than appending. A null or
            // empty list leaves the existing rows untouched.
            if (questionList.get(i).logic.field_skip_pattern != null && questionList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, role, model.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionList.get(i).logic.field_skip_pattern, userId, questionList.get(i).basic.form_id, role);
            }
            if (questionList.get(i).basic.replacement_setting_data != null && questionList.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                questionTitleReplacementTable.insertToTable(questionList.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.autofill_setting_data != null && questionList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                autoFillQuestionTable.insertToTable(questionList.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.dynamic_query_data != null && questionList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                dynamicQuerySettingTable.insertToTable(questionList.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.calculation_data != null && questionList.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                calculatedFieldTable.insertToTable(questionList.get(i).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            if (questionList.get(i).basic.dynamic_eligibility != null && questionList.get(i).basic.dynamic_eligibility.size() > 0) {

                dynamicEligibilityTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionList.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.month_calculation != null && questionList.get(i).basic.month_calculation.size() > 0) {

                monthCalculationTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                monthCalculationTable.insertToTable(questionList.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.skip_setting_data != null && questionList.get(i).basic.skip_setting_data.size() > 0) {

                skipSettingTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                skipSettingTable.insertToTable(questionList.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }
            if (questionList.get(i).basic.relational_data != null && questionList.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                relationQuestionTable.insertToTable(questionList.get(i).basic.relational_data, userId, projectId, activityId, subjectId,questionList.get(i).basic.form_id);
            }
            if (questionList.get(i).logic.validation_conditions != null && questionList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, model.basic.form_id, role, model.basic.question_id);
                // The validation conditions are keyed by role and question_id, while the side
                // tables above are keyed by project, activity and subject.
                validationConditionTable.insertToTable(questionList.get(i).logic.validation_conditions, userId, role, questionList.get(i).basic.question_id);
            }
            if (questionList.get(i).logic.form_skip_pattern != null && questionList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, model.basic.form_id, role, model.basic.question_id);
                formSkipPatternTable.insertToTable(questionList.get(i).logic.form_skip_pattern, userId, questionList.get(i).basic.form_id, role);
            }


            // Inserted after its side tables, but in the same transaction, so the order inside the
            // loop does not change what is committed.
            myDataBase.insertWithOnConflict("medical_reports", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();

        // This loop runs only after the main transaction has committed and the connection may be
        // closed, so the parent rows stay saved even if every multifield write below fails. Each
        // group has its own try, so one failing group does not stop the rest, and failures are
        // only printed.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // When dbHelper was set, the connection was closed at 285, so it is reopened
                    // here through DbHelper.getInstanceDC(context) before the child rows are
                    // written.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldMedicalReportFormTable medicalFormQuestion = new MultiFieldMedicalReportFormTable(myDataBase);
                    medicalFormQuestion.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, role, projectId, activityId, subjectId, stakeholderId, getlanguage, intendPage, generateId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * The second argument is matched against the project_id column. The method returns true when
     * at least one row exists, and false on no rows or on an exception.
     */
    public boolean isExistAnyType(String userId, String type) {

        String selectQuery = "SELECT * FROM medical_reports WHERE user_id=? AND project_id=?";
        Cursor cursor = null;
        boolean status = false;

        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        try {
            cursor = myDataBase.rawQuery(selectQuery, new String[]{userId, type});

            if (cursor != null && cursor.getCount() > 0) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return status;
    }

    /**
     * Matches on question_id alone, across all users, forms and languages. The method returns
     * false on no match or on an exception.
     */
    public boolean isExistQuestion(String question_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        boolean status = false;
        try {
            cursor = myDataBase.query("medical_reports", null, "question_id=?", new String[]{question_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null)
                myDataBase.close();
        }

        return status;
    }

    /**
     * Returns is_preview from the first matching row, or 0 when no row matches.
     */
    public int isPreview(String userId, String formId, String langId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("medical_reports", null, "user_id=? AND form_id =? AND lang_id =? ", new String[]{userId, formId, langId}, null, null, null, null);
        int count = 0;

        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("is_preview"));
            cursor.moveToNext();
            cursor.close();
        }
        if (dbHelper != null)
            myDataBase.close();

        return count;

    }

    /**
     * Updates only rows matching all five of question_id, form_id, lang_id, stakeholder_id and
     * user_id. When none match, nothing is written, because this never inserts. isInCorrect is
     * stored in both isInCorrect and answer_status.
     */
    public void submitAnswerByQuestion(
            String userId,
            String question_id,
            String answer, String isText,
            String visited, String form_id,
            String lang_id,
            int isInCorrect,
            int question_pointer,
            String stake_holder_id, String startDate) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", answer);
        contentValues.put("is_answer", isText);
        contentValues.put("isInCorrect", isInCorrect);
        contentValues.put("visited", visited);
        contentValues.put("answer_status", isInCorrect);
        contentValues.put("question_pointer", question_pointer);
        contentValues.put("start_date", startDate);

        // CONFLICT_REPLACE on an update removes any other row that the changed values would clash
        // with on a unique constraint, instead of failing.
        myDataBase.updateWithOnConflict("medical_reports", contentValues,
                "question_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "stakeholder_id=? AND "
                        + "user_id= ?",
                new String[]{question_id, form_id, lang_id, stake_holder_id, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Same as the overload above, but generate_id is also part of the match, so only rows loaded
     * for that generated instance are updated.
     */
    public void submitAnswerByQuestion(
            String userId,
            String question_id,
            String answer, String isText,
            String visited, String form_id,
            String lang_id,
            int isInCorrect,
            int question_pointer,
            String stake_holder_id, String startDate,String generate_id) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", answer);
        contentValues.put("is_answer", isText);
        contentValues.put("isInCorrect", isInCorrect);
        contentValues.put("visited", visited);
        contentValues.put("answer_status", isInCorrect);
        contentValues.put("question_pointer", question_pointer);
        contentValues.put("start_date", startDate);

        myDataBase.updateWithOnConflict("medical_reports", contentValues,
                "question_id=? AND "
                        + "form_id=? AND "
                        + "lang_id=? AND "
                        + "generate_id=? AND "
                        + "stakeholder_id=? AND "
                        + "user_id= ?",
                new String[]{question_id, form_id, lang_id,generate_id,stake_holder_id, userId}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();
    }

// Stores and updates medical report question rows, along with the related skip, logic,
// autofill and eligibility records for each question.

    public void updateQuestionById(QuestionDetailsModel quesModel, String formType, int isPreview,String userId,String langId,String stakeholderId,String generateId, String subjectStakeholderId) {
        // With a dbHelper a fresh writable handle is opened; otherwise the handle already in
        // myDataBase is used. The helper tables below must be built after this so they all share
        // that handle.
        if(dbHelper!=null)
            this.myDataBase=dbHelper.getWritableDatabase();
        list = new ArrayList<>();
        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable=new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);

        MonthCalculationTable monthCalculationTable =new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues values = new ContentValues();
        values.put("question_title", quesModel.basic.question_title);
        values.put("question_image", quesModel.basic.question_image);
        values.put("question_type", quesModel.basic.question_type);
        values.put("question_required", quesModel.basic.required);
        values.put("validation_condition", quesModel.basic.validation_conditions);
        values.put("default_value", quesModel.basic.default_value);
        values.put("question_widget", quesModel.basic.widget);
        values.put("display_condition", quesModel.basic.display_conditions);
        values.put("future_date", quesModel.basic.future_date);
        // When there is no value the column is left out, so the stored skip state is kept.
        if (quesModel.basic.skipQuestion != null)
            values.put("skip_question", quesModel.basic.skipQuestion);
        values.put("is_preview", isPreview);

        // Help text is stored as a JSON string, whatever its type.
        values.put("help_text", new Gson().toJsonTree(quesModel.basic.helptext).toString());
        values.put("place_holder", quesModel.basic.placeholder);
        values.put("size", quesModel.basic.size);
        values.put("max_length", quesModel.basic.max_length);
        values.put("no_of_values", quesModel.basic.no_of_values);
        values.put("on_value", quesModel.basic.onValue);
        values.put("off_value", quesModel.basic.offValue);
        values.put("data_type", quesModel.basic.date_type);
        values.put("precision", quesModel.basic.precision);
        values.put("scale", quesModel.basic.scale);
        values.put("minimum", quesModel.basic.minimum);
        values.put("maximum", quesModel.basic.maximum);
        values.put("allow_file_extension", quesModel.basic.allowed_file_extension);
        values.put("max_upload_size", quesModel.basic.max_upload_size);
        values.put("default_file_path", quesModel.basic.default_file_path);
        values.put("rows", quesModel.basic.rows);
        values.put("tracking_form_status", quesModel.basic.status);
        values.put("allow_values_options", quesModel.basic.allowed_values_options);
        values.put("q_type", quesModel.basic.q_type);
        values.put("exposure", quesModel.basic.exposure);
        values.put("outcome", quesModel.basic.outcome);
        values.put("multi_fields", quesModel.basic.multifields);
        values.put("hidden", quesModel.basic.hidden);
        values.put("display_condition", quesModel.basic.display_conditions);
        values.put("validation_condition", quesModel.basic.validation_conditions);
        values.put("default_value", quesModel.basic.default_value);
        values.put("matrix_type", quesModel.basic.matrix_type);
        values.put("matrix_row", quesModel.basic.matrix_row);
        values.put("matrix_column", quesModel.basic.matrix_column);
        values.put("dynamic_query", quesModel.basic.dynamic_query);
        values.put("field_order", quesModel.basic.field_order);
        values.put("type", formType);
        values.put("multiple_response_type", quesModel.basic.multiple_answers);
        values.put("multiple_number_answer", quesModel.basic.multiple_number_answer);
        values.put("advance_checkbox_setting", quesModel.basic.advance_checkbox_setting);

        values.put("autofill_setting", quesModel.basic.autofill_setting);
        values.put("replacement_setting", quesModel.basic.replacement_setting);

        values.put("dynamic_eligibility_status", quesModel.basic.dynamic_eligibility_status);
        values.put("month_calculation_status", quesModel.basic.month_calculation_status);
        values.put("question_equation", quesModel.basic.equation);

        values.put("skip_setting_status", quesModel.basic.skip_setting);
        values.put("unknown", quesModel.basic.unknown);
        values.put("relational_subject", quesModel.basic.relational);
        values.put("is_current_datetime", quesModel.basic.current_date_time);


        //Convert list to string as an json object
        values.put("options", gson.toJson(quesModel.option, gsonType));
        // Child questions of a multi-field are queued in list and written after the main row has
        // been updated. Any exception while queuing is printed, and the update still goes ahead.
        if (quesModel.multifield_option != null && quesModel.multifield_option.size() > 0) {
            if (quesModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = quesModel.basic.question_id;
                    for (QuestionDetailsModel model : quesModel.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(model);
                    }

                    list.add(multiFieldIdWithList);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        // Child questions are kept in their own table, so this column is always stored empty.
        values.put("multifield_option", "");
        // Each related table below is replaced only when the incoming data is non-empty. Old rows
        // for this user, form, language and question are deleted first so the insert does not
        // duplicate them. Null or empty data leaves the stored rows unchanged.
        if (quesModel.basic.replacement_setting_data != null && quesModel.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(userId, quesModel.basic.form_id, langId,quesModel.basic.question_id);
            questionTitleReplacementTable.insertToTable(quesModel.basic.replacement_setting_data, userId, stakeholderId, generateId, subjectStakeholderId);
        }

        if (quesModel.basic.autofill_setting_data != null && quesModel.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, quesModel.basic.form_id, langId, quesModel.basic.question_id);
            autoFillQuestionTable.insertToTable(quesModel.basic.autofill_setting_data, userId, stakeholderId, generateId, subjectStakeholderId);
        }

        //region field skip pattern
        if (quesModel.logic != null) {
            if (quesModel.logic.field_skip_pattern != null && quesModel.logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(quesModel.logic.field_skip_pattern,userId,quesModel.basic.form_id,langId);
            }
        }

        //endregion
        //region dynamic eligibillity
        if (quesModel.basic.dynamic_eligibility !=null && quesModel.basic.dynamic_eligibility.size()>0) {
            dynamicEligibilityTable.deleteAll(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(quesModel.basic.dynamic_eligibility, userId, stakeholderId, generateId, subjectStakeholderId);
        }
        //endregion
        //region Month Calculation Table insertion
        if(quesModel.basic.month_calculation != null)
        {
            if(quesModel.basic.month_calculation.size() > 0)
            {
                monthCalculationTable.deleteAll(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
                monthCalculationTable.insertToTable(quesModel.basic.month_calculation, userId, stakeholderId, generateId, subjectStakeholderId);
            }
        }
        //End region

        //region skip setting table insertion
        if(quesModel.basic.skip_setting_data != null)
        {
            if(quesModel.basic.skip_setting_data.size() > 0)
            {
                skipSettingTable.deleteAll(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
                skipSettingTable.insertToTable(quesModel.basic.skip_setting_data, userId, stakeholderId, generateId, subjectStakeholderId);
            }
        }
        //end region

        //region Validation Table update
        if (quesModel.logic != null) {
            if (quesModel.logic.validation_conditions != null && quesModel.logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
                validationConditionTable.insertToTable(quesModel.logic.validation_conditions,userId,langId,quesModel.basic.question_id);
            }
        }

        //endregion

        //region forms skip setting table update
        if (quesModel.logic != null) {
            if ((quesModel.logic.form_skip_pattern != null && quesModel.logic.form_skip_pattern.size() > 0)) {
                formSkipPatternTable.deleteAll(userId,quesModel.basic.form_id,langId,quesModel.basic.question_id);
                formSkipPatternTable.insertToTable(quesModel.logic.form_skip_pattern,userId,quesModel.basic.form_id,langId);
            }
        }
        //endregion

        // Which row to update, based on the ID
        String selection = "question_id=? AND form_id=? AND user_id=?";
        String[] selectionArgs = {quesModel.basic.question_id, quesModel.basic.form_id, userId};

        // Rows are matched on question_id, form_id and user_id, so this user's rows of the form
        // with this id are overwritten, whatever their language; answer, is_answer and visited
        // are not written, so each stakeholder's answer is kept. CONFLICT_REPLACE means a
        // unique-constraint clash removes the clashing row instead of failing the update.
        int count = myDataBase.updateWithOnConflict("medical_reports",
                values,
                selection,
                selectionArgs,
                SQLiteDatabase.CONFLICT_REPLACE);
        // Logs the number of rows updated, for example 2 when two rows share the question_id.
        Log.e("Insertion", String.valueOf(count));
        // The handle is closed only when this class opened it through dbHelper; a database
        // supplied directly is left open for whoever owns it.
        if(dbHelper!=null)
            this.myDataBase.close();

        if (list != null) {
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    for (QuestionDetailsModel model : list.get(i).multiFieldList) {
                        // The handle can already be closed by the step above, so it is reopened
                        // through DbHelper.getInstanceDC before each table access.
                        if(!myDataBase.isOpen())
                            this.myDataBase=DbHelper.getInstanceDC(context).getWritableDatabase();
                        // Only child questions that already have a row are updated; a child with
                        // no row is not inserted here.
                        if (new MultiFieldMedicalReportFormTable(myDataBase).isExist(model.basic.question_id)) {
                            if(!myDataBase.isOpen())
                                this.myDataBase=DbHelper.getInstanceDC(context).getWritableDatabase();
                            new MultiFieldMedicalReportFormTable(myDataBase).updateSingleQuestion(model, userId, list.get(i).multiFieldId, langId, stakeholderId, generateId, subjectStakeholderId,formType);
                        }
                    }
                }

            }
        }
    }

    /**
     * Marks a question as skipped (1) or not skipped, and records which question caused it. Every
     * record of this user and stakeholder is changed, whatever its generate_id.
     */
    public void updateSkipQuestion(String userId,String questionId, String formId, String languageId,String stakeholderId,int skipQuestion,String questionSkipFrom) {
        if(dbHelper!=null)
            this.myDataBase=dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Skipping a question clears its answer; un-skipping keeps the stored answer.
        if (skipQuestion==1) {
            values.put("answer", "");
        }

        values.put("skip_question", skipQuestion);
        values.put("question_skip_from",questionSkipFrom);
        String selection = "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND stakeholder_id= ?";
        String[] selectionArgs = {questionId,formId,languageId,userId,stakeholderId};

        myDataBase.update(
                "medical_reports",
                values,
                selection,
                selectionArgs);
        if(dbHelper!=null)
            this.myDataBase.close();

    }
    public void updateSkipQuestion(String userId,String questionId, String formId, String languageId,String stakeholderId,int skipQuestion,String generateId,String questionSkipFrom) {
        if(dbHelper!=null)
            this.myDataBase=dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();



        // Skipping also resets question_pointer to 0. This overload also matches on generate_id,
        // so only that one record is changed.
        if (skipQuestion==1){
            values.put("answer","");
            values.put("question_pointer",0);
        }

        values.put("skip_question", skipQuestion);
        values.put("question_skip_from",questionSkipFrom);
        // The argument order must follow the placeholders: question, form, language, user,
        // generate id, stakeholder.
        String selection = "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND generate_id=? AND stakeholder_id= ?";
        String[] selectionArgs = {questionId,formId,languageId,userId,generateId,stakeholderId};

        myDataBase.update(
                "medical_reports",
                values,
                selection,
                selectionArgs);
        if(dbHelper!=null)
            this.myDataBase.close();

    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Generic erasure makes the cast to T unchecked, so a checked throwable escapes without a
        // throws clause. The method never returns normally; its return type lets callers write
        // "throw rethrow$(e);".
        throw (T) thrown;
    }
}
