package org.bralaza.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.BasicModel;

public class ContactInfoFormQuestionAnswerTable {

    private Context context;
    private DbHelper dbHelper;
    private List<MultiFieldIdWithList> list;

    private SQLiteDatabase myDataBase;

    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String activityId, String subjectId,String formId,
                                                     String languageId, String stakeholderId){
        if(dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<QuestionDetailsModel> questionDetailsModels = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("contact_info_table", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId,activityId,subjectId,formId,languageId,stakeholderId}, null, null, "field_order", null);
            if(cursor != null && cursor.moveToFirst()) {
                while(cursor.isAfterLast() == false) {
                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                    questionDetailsModel.basic = new BasicModel();
                    questionDetailsModel.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    questionDetailsModel.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    questionDetailsModel.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    questionDetailsModel.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    questionDetailsModel.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    questionDetailsModel.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    questionDetailsModel.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
                    questionDetailsModel.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    questionDetailsModel.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    questionDetailsModel.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    questionDetailsModel.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    questionDetailsModel.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    questionDetailsModel.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    questionDetailsModel.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    questionDetailsModel.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    questionDetailsModel.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    questionDetailsModel.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    questionDetailsModel.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    questionDetailsModel.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    questionDetailsModel.basic.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    questionDetailsModel.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    questionDetailsModel.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    questionDetailsModel.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    questionDetailsModel.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    questionDetailsModel.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    questionDetailsModel.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    // Remember multi-field questions so their sub-questions can be attached below
                    if(cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                        try {
                            MultiFieldIdWithList obj = new MultiFieldIdWithList();
                            obj.multiFieldId = questionDetailsModel.basic.question_id;
                            list.add(obj);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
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
                    questionDetailsModel.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    questionDetailsModel.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    questionDetailsModel.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    questionDetailsModel.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    questionDetailsModel.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    questionDetailsModel.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    questionDetailsModel.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    String options = cursor.getString(cursor.getColumnIndex("options"));
                    questionDetailsModel.option = new ArrayList<>();
                    try {
                        JsonArray jsonArray = null;
                        JsonElement jsonElement = new JsonParser().a(options);
                        try {
                            jsonArray = jsonElement.j();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonObject jsonObject = (JsonObject) jsonArray.u(i);
                                OptionsModel optionsModel = new Gson().g(jsonObject, OptionsModel.class);
                                questionDetailsModel.option.add(optionsModel);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    questionDetailsModels.add(questionDetailsModel);
                    cursor.moveToNext();
                }
                cursor.close();
                if(dbHelper != null) {
                    myDataBase.close();
                }
                if(dbHelper != null) {
                    for(int i=0;i<questionDetailsModels.size();i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        questionDetailsModels.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, questionDetailsModels.get(i).basic.question_id));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        questionDetailsModels.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, questionDetailsModels.get(i).basic.question_id));
                        LogicModel logic = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId,formId,questionDetailsModels.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logic.validation_conditions = validationConditionTable.getValidationCondition(userId,formId,questionDetailsModels.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId,formId,questionDetailsModels.get(i).basic.question_id);
                        questionDetailsModels.get(i).logic = logic;
                    }
                }

                if(dbHelper != null && list != null && list.size()>0){
                    for(int i =0;i<list.size();i++){
                        try {
                            MultiFieldContactInfoTable multiFieldContactInfoTable = new MultiFieldContactInfoTable(context);
                            List<QuestionDetailsModel> multiFieldQuestionDetails = multiFieldContactInfoTable.getAllQuestion(userId, list.get(i).multiFieldId, formId, languageId, stakeholderId);
                            for(int j =0;j<questionDetailsModels.size();j++){
                                if(questionDetailsModels.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)){
                                    questionDetailsModels.get(j).multifield_option = new ArrayList<>();
                                    questionDetailsModels.get(j).multifield_option.addAll(multiFieldQuestionDetails);
                                    break;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionDetailsModels;
    }

    public List<FormQuestionDbModel> getAllQuestionAdvance(String user_id, String project_id, String activity_id, String subject_id, String form_id, String start_date, String current_type, String stakeholder_id,String idList){
        if(dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> listInformationDbModel = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM screenFormQuestions WHERE question_id IN ("+idList+")";
            cursor = myDataBase.rawQuery(sql,null);
            if (cursor != null && cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    FormQuestionDbModel exampleQuestionModel = new FormQuestionDbModel();
                    exampleQuestionModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    exampleQuestionModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    exampleQuestionModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    exampleQuestionModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    exampleQuestionModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    exampleQuestionModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    exampleQuestionModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    exampleQuestionModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    exampleQuestionModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    exampleQuestionModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    exampleQuestionModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    exampleQuestionModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    exampleQuestionModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    exampleQuestionModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    exampleQuestionModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    exampleQuestionModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    exampleQuestionModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    exampleQuestionModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    exampleQuestionModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    exampleQuestionModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    exampleQuestionModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    exampleQuestionModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    exampleQuestionModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    exampleQuestionModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    exampleQuestionModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    exampleQuestionModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    exampleQuestionModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    exampleQuestionModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    exampleQuestionModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    exampleQuestionModel.helptext = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")),HelpText.class);
                    exampleQuestionModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    exampleQuestionModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    exampleQuestionModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    exampleQuestionModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    exampleQuestionModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    exampleQuestionModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    exampleQuestionModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    exampleQuestionModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    exampleQuestionModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    exampleQuestionModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    exampleQuestionModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    exampleQuestionModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    exampleQuestionModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    exampleQuestionModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    exampleQuestionModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    exampleQuestionModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    exampleQuestionModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    exampleQuestionModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    exampleQuestionModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    exampleQuestionModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    exampleQuestionModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    exampleQuestionModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    exampleQuestionModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    exampleQuestionModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    listInformationDbModel.add(exampleQuestionModel);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
            if(dbHelper != null) {
                myDataBase.close();
            }
        }

        if(dbHelper != null) {
            for(int i=0;i<listInformationDbModel.size();i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                listInformationDbModel.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id, form_id, listInformationDbModel.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                listInformationDbModel.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id, form_id, listInformationDbModel.get(i).questionId));

                LogicModel logic = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(user_id,form_id,listInformationDbModel.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logic.validation_conditions = validationConditionTable.getValidationCondition(user_id,form_id,listInformationDbModel.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(user_id,form_id,listInformationDbModel.get(i).questionId);

                listInformationDbModel.get(i).logic = logic;
            }

        }
        return listInformationDbModel;
    }
}
