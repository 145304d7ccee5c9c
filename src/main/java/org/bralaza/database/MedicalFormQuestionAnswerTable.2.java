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
 * Reads question rows from the medical_reports table. When dbHelper is set, each call opens and
 * closes its own readable database and fills in the related-table data. When dbHelper is null, the
 * query runs on whatever myDataBase already holds, that database is left open, and the
 * related-table lookups are skipped.
 */
public class MedicalFormQuestionAnswerTable {
    private Context context;
    private DbHelper dbHelper;
    private List<MultiFieldIdWithList> list;
    private SQLiteDatabase myDataBase;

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


}
