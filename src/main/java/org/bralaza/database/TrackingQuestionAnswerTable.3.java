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
 * Reads the question rows of the "tracking_form" table for one user, project, activity, subject,
 * form, language and stakeholder, and turns them into models. When dbHelper is null, the existing
 * myDataBase is queried and left open, and the per-question lookups are skipped.
 */
public class TrackingQuestionAnswerTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;

    /**
     * Builds the display models, ordered by field_order. Each gets its options, per-question
     * settings and logic, and multiple-field questions also get their sub-questions. Any exception
     * ends the work early and returns the questions built so far.
     */
    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String activityId, String subjectId,
                                                     String formId, String langId, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // This local list shadows the field of the same name. Below, "list" is the result and
        // "this.list" holds the remembered multiple-field question ids.
        List<QuestionDetailsModel> list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel model = new QuestionDetailsModel();
                    model.basic=new BasicModel();
                    model.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    model.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    model.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
                    model.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    model.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    model.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    model.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    model.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    model.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    model.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    model.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    model.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    model.basic.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    model.basic.skipQuestion = cursor.getString(cursor.getColumnIndex("skip_question"));
                    model.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    model.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // The order is read as an integer and then turned into text, so the stored
                    // value is normalised to digits.
                    model.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // The help_text column holds JSON that Gson maps onto HelpText.
                    HelpText helpText = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.basic.helptext = helpText;
                    model.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    model.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    model.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    model.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    model.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    model.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    model.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    model.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    model.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    model.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    model.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    model.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    model.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.basic.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.basic.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.basic.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.basic.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // Remember multiple-field questions so their sub-questions can be attached below
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = model.basic.question_id;
                            // This goes into the field, not the result list, so the id survives
                            // until the sub-question pass after the cursor loop.
                            this.list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The options column is expected to hold a JSON array of option objects. If
                    // anything goes wrong, the question is still added with whatever options were
                    // read.
                    String json = (cursor.getString(cursor.getColumnIndex("options")));
                    model.option = new ArrayList<>();
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.a(json);
                        JsonArray jsonArray = null;
                        try {
                            // If the parsed value is not an array, the exception is swallowed
                            // here, jsonArray stays null and the option list stays empty.
                            jsonArray = jsonElement.j();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each element is cast to JsonObject. A non-object element throws
                                // into the outer catch, which keeps the options already added.
                                JsonObject object = (JsonObject) jsonArray.u(i);
                                Gson gson = new Gson();
                                OptionsModel optionsModel = gson.g(object, OptionsModel.class);
                                model.option.add(optionsModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    list.add(model);
                    cursor.moveToNext();
                }
                // The cursor and database are done with before the lookups below, which use their
                // own table objects built from context.
                cursor.close();
                if (dbHelper!=null)
                    myDataBase.close();
                // Per question, looked up by userId, formId and question_id: title replacement and
                // autofill data are appended, and a fresh LogicModel gets the form skip pattern,
                // validation conditions and field skip pattern.
                if (dbHelper != null) {
                    for (int i = 0; i < list.size(); i++) {
                        QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(table.getFormTitle(userId, formId, list.get(i).basic.question_id));
                        AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(table1.getFormTitle(userId, formId, list.get(i).basic.question_id));
                        LogicModel logicModel = new LogicModel();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).basic.question_id);
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).basic.question_id);
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).basic.question_id);
                        list.get(i).logic = logicModel;
                    }
                }

                // Second pass over the remembered multiple-field ids. The sub-questions are
                // fetched by user, multi-field id, form, language and stakeholder only, without
                // project, activity or subject.
                if (dbHelper != null && this.list != null && this.list.size() > 0) {
                    for (int i = 0; i < this.list.size(); i++) {
                        // A failure for one multiple-field id is caught here, so the remaining ids
                        // are still processed.
                        try {
                            MultiFieldTrackingQuestionAnswerTable table = new MultiFieldTrackingQuestionAnswerTable(context);
                            List<QuestionDetailsModel> list1 = table.getAllQuestion(userId, this.list.get(i).multiFieldId, formId, langId, stakeholderId);
                            for (int j = 0; j < list.size(); j++) {
                                // Ids match case-insensitively. Only the first matching question
                                // gets the sub-questions, and its multifield_option list is
                                // replaced rather than added to.
                                if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {
                                    list.get(j).multifield_option = new ArrayList<>();
                                    list.get(j).multifield_option.addAll(list1);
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
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds the flat row models with answer state (tracking id, is_answer, visited, qc type,
     * answer status, pointer, incorrect flag, start date) on top of the question settings, ordered
     * by field_order. Unlike getAllQuestion, multifield_option stays the raw column text and no
     * sub-questions are attached.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subjectId,
                                                              String formId, String langId, String stakeholderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("tracking_form", null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ", new String[]{userId, projectId, activityId, subjectId, formId, langId, stakeholderId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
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
                    // Option parsing is delegated to getOptions, which is given the raw column
                    // text.
                    List<OptionsModel> options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    model.options = options;
                    model.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    model.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    model.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    model.tracking_id = cursor.getString(cursor.getColumnIndex("tracking_id"));
                    // skip_question is read as an integer here but as text in getAllQuestion.
                    model.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    model.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    model.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    model.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    model.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    model.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    model.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    model.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    model.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    model.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    model.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    model.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    model.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    model.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Same help_text mapping as in getAllQuestion.
                    HelpText helpText = new Gson().k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    model.helptext = helpText;
                    model.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    model.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    model.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    model.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    model.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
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
                    model.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    model.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    model.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    model.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    model.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    model.relational= cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    model.current_date_time= cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(model);
                    cursor.moveToNext();
                }
                // On an exception, the rows built so far are kept and are still enriched below.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the database on both success and failure, but only when
            // dbHelper is set.
            if (dbHelper!=null)
                myDataBase.close();
        }
        // This loop runs outside the try, so an exception from any lookup table reaches the caller
        // instead of being printed.
        if (dbHelper!=null)
        for (int i = 0; i < list.size(); i++) {
            QuestionTitleReplacementTable table = new QuestionTitleReplacementTable(context);
            // Same per-question lookups as in getAllQuestion, keyed by userId, formId and the
            // row's questionId.
            list.get(i).replacement_setting_data.addAll(table.getFormTitle(userId, formId, list.get(i).questionId));
            AutoFillQuestionTable table1 = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(table1.getFormTitle(userId, formId, list.get(i).questionId));
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }
}
