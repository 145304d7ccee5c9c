package org.bralaza.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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

/**
 * Reads question rows from the tracking_form table into model objects, then attaches replacement,
 * autofill and logic data for each question from the related tables.
 */
public class TrackingQuestionAnswerTable {

    private Context context;
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list=null;
    /**
     * Returns the questions of one group of a tracking form, in field_order. An empty result gives
     * an empty list, never null.
     */
    public List<QuestionDetailsModel> getAllGroupQuestionList(String user_id,String project_id, String activity_id,String subject_id, String form_id, String lang_id,String stake_holder_id,String group_id) {

        List<QuestionDetailsModel> infoList = new ArrayList<>();
        // When dbHelper is null, myDataBase keeps whatever it already holds; it is then also never
        // closed here, since every close is guarded by the same dbHelper check.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        String orderBy = "field_order";
        // Any exception in this block is printed and the rows built so far are returned, so
        // callers may get a shorter list rather than an error.
        try {
            // The selection arguments must follow the order of the placeholders: group_id comes
            // before stakeholder_id here, although the parameters arrive the other way round.
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND " +
                            "project_id=? AND " +
                            "activity_id=? AND " +
                            "subject_id=? AND " +
                            "form_id=? AND " +
                            "lang_id=? AND " +
                            "group_id=? AND " +
                            "stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, form_id,lang_id,group_id,stake_holder_id}, null, null, orderBy, null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel responsesModel = new QuestionDetailsModel();
                    responsesModel.basic = new BasicModel();
                    responsesModel.basic.question_id = (cursor.getString(cursor.getColumnIndex("question_id")));
                    responsesModel.basic.form_id = (cursor.getString(cursor.getColumnIndex("form_id")));
                    responsesModel.basic.question_key = (cursor.getString(cursor.getColumnIndex("question_key")));
                    responsesModel.basic.question_title = (cursor.getString(cursor.getColumnIndex("question_title")));
                    responsesModel.basic.question_image = (cursor.getString(cursor.getColumnIndex("question_image")));
                    responsesModel.basic.question_type = (cursor.getString(cursor.getColumnIndex("question_type")));
                    responsesModel.basic.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    responsesModel.basic.default_value = (cursor.getString(cursor.getColumnIndex("default_value")));
                    responsesModel.basic.validation_conditions = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    responsesModel.basic.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    responsesModel.basic.matrix_type = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    responsesModel.basic.matrix_column = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    responsesModel.basic.matrix_row = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    responsesModel.basic.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    responsesModel.basic.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    responsesModel.basic.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    // A null or empty stored answer is normalised to "", so callers never see a
                    // null answer.
                    if (cursor.getString(cursor.getColumnIndex("answer")) != null && !cursor.getString(cursor.getColumnIndex("answer")).equalsIgnoreCase("")) {
                        responsesModel.basic.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    } else {
                        responsesModel.basic.answer = ("");
                    }
                    responsesModel.basic.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    responsesModel.basic.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    // getInt returns 0 for a NULL column, so a missing order becomes "0" rather
                    // than null.
                    responsesModel.basic.field_order = (String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order"))));
                    responsesModel.basic.display_conditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));

                    String help_text = cursor.getString(cursor.getColumnIndex("help_text"));
                    Gson gson = new Gson();
                    // Gson returns null for a null string, so a question without help text gets a
                    // null helptext.
                    responsesModel.basic.helptext = gson.fromJson(help_text, HelpText.class);

                    responsesModel.basic.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    responsesModel.basic.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    responsesModel.basic.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    responsesModel.basic.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    responsesModel.basic.group_id = (cursor.getString(cursor.getColumnIndex("group_id")));
                    responsesModel.basic.section_id = (cursor.getString(cursor.getColumnIndex("section_id")));


                    // Records the id of each MultipleFields question so that its sub-questions can
                    // be loaded once the main cursor is done.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")){
                        try{
                            MultiFieldIdWithList model=new MultiFieldIdWithList();
                            model.multiFieldId=responsesModel.basic.question_id;
                            list.add(model);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    responsesModel.basic.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    responsesModel.basic.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    responsesModel.basic.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    responsesModel.basic.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    responsesModel.basic.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    responsesModel.basic.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                    responsesModel.basic.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                    responsesModel.basic.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    responsesModel.basic.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    responsesModel.basic.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));
                    responsesModel.basic.dynamic_eligibility_status=(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    responsesModel.basic.month_calculation_status=(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    responsesModel.basic.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                    responsesModel.basic.skip_setting=(cursor.getString(cursor.getColumnIndex("skip_setting_status")));

                    // A NULL relational_subject reads as 0.
                    responsesModel.basic.relational=(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    String optionsJson = cursor.getString(cursor.getColumnIndex("options"));

                    // The option list is always created, so it is empty rather than null when the
                    // column is null or blank.
                    responsesModel.option= new ArrayList<>();
                    if (optionsJson != null && !optionsJson.equalsIgnoreCase("")) {
                        try {
                            // Invalid JSON, or an element that is not an object, ends parsing at
                            // that point: options parsed before the failure are kept and the rest
                            // are dropped.
                            JsonArray array = new JsonParser().parse(optionsJson).getAsJsonArray();

                            for (int i = 0; i < array.size(); i++) {
                                JsonObject object = (JsonObject) array.get(i);
                                Gson gson2 = new Gson();
                                OptionsModel optionsModel = gson2.fromJson(object, OptionsModel.class);
                                responsesModel.option.add(optionsModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    infoList.add(responsesModel);
                    cursor.moveToNext();

                }
                cursor.close();
                // The database is closed before the per-question lookups below, so those lookups
                // do not read through this connection.
                if (dbHelper != null) {
                    myDataBase.close();
                }

                if (dbHelper != null) {
                    // Each question gets its own fresh table helpers and LogicModel. Replacement
                    // and autofill results are appended to the lists on the model, not assigned.
                    for(int i=0;i<infoList.size();i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        infoList.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user_id,form_id,infoList.get(i).basic.question_id));

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        infoList.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user_id,form_id,infoList.get(i).basic.question_id));

                        LogicModel logicModel=new LogicModel();
                        FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(user_id,form_id,infoList.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                        logicModel.validation_conditions=validationConditionTable.getValidationCondition(user_id,form_id,infoList.get(i).basic.question_id);

                        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(user_id,form_id,infoList.get(i).basic.question_id);
                        infoList.get(i).logic=logicModel;
                    }

                }

                // For each recorded MultipleFields id, its sub-questions are loaded and attached
                // to the matching question. A failure for one id is printed and skipped without
                // affecting the others.
                if (dbHelper!=null){
                    if (list!=null && list.size()>0){
                        for(int i=0;i<list.size();i++){
                            try{
                                MultiFieldTrackingQuestionAnswerTable multiFieldTrackingQuestionAnswerTable= new
                                        MultiFieldTrackingQuestionAnswerTable(context);
                                List<QuestionDetailsModel> questionDetailsModel= multiFieldTrackingQuestionAnswerTable.getAllQuestion(user_id,list.get(i).multiFieldId,form_id,lang_id,stake_holder_id);
                                for(int j=0;j<infoList.size();j++){
                                    // Ids are compared case-insensitively, and only the first
                                    // matching question receives the sub-questions.
                                    if (infoList.get(j).basic.question_id.equalsIgnoreCase(list.get(i).multiFieldId)){
                                        // A new list replaces any multi-field options the question
                                        // already had.
                                        infoList.get(j).multifield_option=new ArrayList<>();
                                        infoList.get(j).multifield_option.addAll(questionDetailsModel);
                                        break;
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                        }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return infoList;
    }

    /**
     * Returns the non-skipped question rows of one form for a user, language, type and
     * stakeholder, each with its replacement, autofill and logic data attached.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId,String stake_holder,String lang_id,String type, String form_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> infoList = new ArrayList<>();
        try {
            // Only rows whose skip_question is "0" are returned. No ORDER BY is given, so the row
            // order is whatever SQLite produces, not field_order.
            Cursor cursor = myDataBase.query("tracking_form", null,
                    "user_id=? AND "+
                    "lang_id=? AND "+
                    "skip_question= ? AND " +
                    "type= ? AND "+
                    "form_id= ? AND "+
                    "stakeholder_id=? "
                    ,
                    new String[]{ userId,lang_id,"0",type,form_id,stake_holder}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel responsesModel = new FormQuestionDbModel();
                    responsesModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    responsesModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    responsesModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    responsesModel.stakeHolderId=(cursor.getString(cursor.getColumnIndex("stakeholder_id")));
                    responsesModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    responsesModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    responsesModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    responsesModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    responsesModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    responsesModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    responsesModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));

                    responsesModel.options=getOptions(cursor.getString(cursor.getColumnIndex("options")));

                    responsesModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    responsesModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    // The answer is copied as stored, so it can be null here, unlike the group
                    // query, which turns null into "".
                    responsesModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    responsesModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    responsesModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    responsesModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    responsesModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    responsesModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    responsesModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    responsesModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    responsesModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    responsesModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    responsesModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    responsesModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    responsesModel.future_date=(cursor.getString(cursor.getColumnIndex("future_date")));

                    responsesModel.hidden=(cursor.getString(cursor.getColumnIndex("hidden")));
                    responsesModel.tracking_id=(cursor.getString(cursor.getColumnIndex("tracking_id")));
                    responsesModel.displayConditions=(cursor.getString(cursor.getColumnIndex("display_conditions")));

                    String help_text=cursor.getString(cursor.getColumnIndex("help_text"));
                    Gson gson=new Gson();
                    // A null help_text gives a null helptext.
                    responsesModel.helptext = gson.fromJson(help_text, HelpText.class);

                    responsesModel.placeholder=(cursor.getString(cursor.getColumnIndex("place_holder")));
                    responsesModel.max_length= (cursor.getString(cursor.getColumnIndex("max_length")));
                    responsesModel.minimum= (cursor.getString(cursor.getColumnIndex("minimum")));
                    responsesModel.maximum= (cursor.getString(cursor.getColumnIndex("maximum")));
                    // getInt returns 0 when isInCorrect, qc_type, answer_status or
                    // question_pointer is NULL.
                    responsesModel.isInCorrect= (cursor.getInt(cursor.getColumnIndex("isInCorrect")));

                    cursor.getString(cursor.getColumnIndex("form_id"));
                    responsesModel.multiple_answers=(cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    responsesModel.multiple_number_answer=(cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    responsesModel.advance_checkbox_setting=(cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    responsesModel.autofill_setting=(cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    responsesModel.replacement_setting=(cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    responsesModel.score_preference=(cursor.getString(cursor.getColumnIndex("score_preference")));
                    responsesModel.relational_field=(cursor.getString(cursor.getColumnIndex("relational_field")));
                    responsesModel.title_replacement=(cursor.getString(cursor.getColumnIndex("title_replacement")));
                    responsesModel.option_replacement=(cursor.getString(cursor.getColumnIndex("option_replacement")));
                    responsesModel.level_preference=(cursor.getString(cursor.getColumnIndex("level_preference")));
                    responsesModel.dynamic_eligibility_status=(cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    responsesModel.month_calculation_status=(cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    responsesModel.equation=(cursor.getString(cursor.getColumnIndex("question_equation")));
                    responsesModel.skip_setting=(cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    responsesModel.unknown=(cursor.getString(cursor.getColumnIndex("unknown")));
                    responsesModel.relational=(cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    responsesModel.current_date_time=(cursor.getString(cursor.getColumnIndex("is_current_datetime")));
                    infoList.add(responsesModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs whether or not the query succeeded. The connection is released before the
            // lookups below.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }


        // The lookups run after the finally block. They still run, on the rows collected so far,
        // when reading the cursor failed partway.
        if (dbHelper != null) {
            for(int i=0;i<infoList.size();i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Each row's own formId is used here. Because the query filters on form_id, this
                // always equals the form_id parameter.
                infoList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId,infoList.get(i).formId,infoList.get(i).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                infoList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId,infoList.get(i).formId,infoList.get(i).questionId));

                LogicModel logicModel=new LogicModel();
                FormSkipPatternTable formSkipPatternTable=new FormSkipPatternTable(context);
                logicModel.form_skip_pattern=formSkipPatternTable.getFormSkipPattern(userId,infoList.get(i).formId,infoList.get(i).questionId);
                ValidationConditionTable validationConditionTable=new ValidationConditionTable(context);
                logicModel.validation_conditions=validationConditionTable.getValidationCondition(userId,infoList.get(i).formId,infoList.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern=fieldSkipPatternTable.getFormSkipPattern(userId,infoList.get(i).formId,infoList.get(i).questionId);
                infoList.get(i).logic=logicModel;
            }

        }

        return infoList;
    }

}
