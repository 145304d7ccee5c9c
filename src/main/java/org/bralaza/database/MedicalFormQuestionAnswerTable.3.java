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

/**
 * Reads question rows from the medical_reports table, builds form models from them, then attaches
 * per-question settings and logic from other tables. Both readers return an empty list, never
 * null, when nothing matches or the read fails early.
 */
public class MedicalFormQuestionAnswerTable {
    private DbHelper dbHelper;
    private Context context;
    private SQLiteDatabase myDataBase;

    private List<MultiFieldIdWithList> list;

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
                    object.helptext = new Gson().k(cursor.getString(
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
                    questionDetailsModel.basic.helptext = new Gson().k(cursor.getString(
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
                        JsonElement jsonElement = jsonParser.a(options);
                        // If the parsed value does not yield an array, optionsArray stays null and
                        // the question is still added with an empty option list.
                        try {
                            optionsArray = jsonElement.j();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (optionsArray != null) {
                            for (int i = 0; i < optionsArray.size(); i++) {
                                // Every option entry must be a JSON object. A failed cast ends
                                // this loop: options already added are kept and the rest are
                                // skipped for this question.
                                JsonObject option = (JsonObject) optionsArray.u(i);
                                OptionsModel optionsModel = new Gson().g(option, OptionsModel.class);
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
            }
        }catch (Exception e){
            // An exception that reaches this point ends the read and returns the questions
            // collected so far. Enrichment or multifield loading that has not yet started is
            // skipped.
            e.printStackTrace();
        }

        return optionsModelList;
    }
}
