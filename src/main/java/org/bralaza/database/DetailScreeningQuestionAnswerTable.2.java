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
 * Reads rows of detail_screening_table into question models and attaches per-question replacement,
 * autofill and logic data from related tables. Each read opens the database through dbHelper when
 * it is set and closes it afterwards. With no dbHelper, the existing myDataBase is used and left
 * open.
 */
public class DetailScreeningQuestionAnswerTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    private Context context;
    /**
     * Multi-field question ids collected by getAllQuestion. That method only appends to this list
     * and does not reset it, so ids from earlier calls stay and are looked up again on the next
     * call. If this field is null, collecting ids fails quietly and no multi-field children are
     * attached.
     */
    private List<MultiFieldIdWithList> list;

    /**
     * Returns the non-skipped questions of one QC type for a user, language and screening, each
     * with its replacement, autofill and logic data. screening_id is matched against
     * stakeholder_id. No ORDER BY is given, so row order is whatever SQLite returns. A read error
     * is logged, and the rows read before it are still returned.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String user, String screening_id, String language, String qc_type) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND stakeholder_id=? ",
                    new String[]{user, language, "0",
                            qc_type, screening_id}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    question.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // This is always 0 here, since the query selects only rows whose skip_question
                    // is 0.
                    question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    // A null help_text gives a null helptext. Malformed JSON throws out of the
                    // loop and ends the read with the rows so far.
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    list.add(question);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only a database this method opened. The lookups below run after the close,
            // and they still run when the query failed part way.
            if (dbHelper != null)
                myDataBase.close();
        }
        // Each question's form id comes from its own row, since this overload does not filter on a
        // form.
        for (int i = 0; i < list.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            // These calls append to the model's lists rather than replace them.
            list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(user, list.get(i).formId, list.get(i).questionId));
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(user, list.get(i).formId, list.get(i).questionId));

            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = (new FormSkipPatternTable(context)).getFormSkipPattern(user,list.get(i).formId,list.get(i).questionId);
            logicModel.validation_conditions = (new ValidationConditionTable(context)).getValidationCondition(user,list.get(i).formId,list.get(i).questionId);
            logicModel.field_skip_pattern = (new FieldSkipPatternTable(context)).getFormSkipPattern(user,list.get(i).formId,list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }

    /**
     * Same as the four-argument version but limited to one form_id. The lookups below use the
     * formId argument rather than each row's form_id, which the filter makes equal.
     */
    public List<FormQuestionDbModel> getAllQCQuestionAnswerList(String userId, String screeningId, String langId, String qcType, String formId)
    {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        try {
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND lang_id=? AND skip_question= ? AND type= ? AND form_id= ? AND stakeholder_id=? ",
                    new String[]{userId, langId, "0",
                            qcType, formId, screeningId}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    question.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    question.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    question.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    question.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    question.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    question.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    question.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    question.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    list.add(question);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        for (int i = 0; i < list.size(); i++)
        {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, list.get(i).questionId));
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i).questionId));

            LogicModel logicModel = new LogicModel();
            logicModel.form_skip_pattern = (new FormSkipPatternTable(context)).getFormSkipPattern(userId,formId,list.get(i).questionId);
            logicModel.validation_conditions = (new ValidationConditionTable(context)).getValidationCondition(userId,formId,list.get(i).questionId);
            logicModel.field_skip_pattern = (new FieldSkipPatternTable(context)).getFormSkipPattern(userId,formId,list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        return list;
    }

    // Returns detail screening questions for screening.
    public List<QuestionDetailsModel> getAllQuestion(String userId, String projectId, String actId, String subId, String formIds, String langId, String statId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<QuestionDetailsModel> list = new ArrayList<>();
        try {
            // Bound by position: user, project, activity, subject, form, language, then
            // stakeholder.
            Cursor cursor = myDataBase.query("detail_screening_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, actId,
                            subId, formIds, langId, statId}, null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    QuestionDetailsModel question = new QuestionDetailsModel();
                    question.basic = new BasicModel();
                    question.basic.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                    question.basic.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    question.basic.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                    question.basic.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                    question.basic.question_image = cursor.getString(cursor.getColumnIndex("question_image"));
                    question.basic.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                    question.basic.form_preview = cursor.getInt(cursor.getColumnIndex("is_preview"));
                    question.basic.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    question.basic.default_value = cursor.getString(cursor.getColumnIndex("default_value"));
                    question.basic.validation_conditions = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    question.basic.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.basic.matrix_type = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.basic.matrix_column = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.basic.matrix_row = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.basic.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    question.basic.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    // field_order is read as an integer and stored as its decimal text, so 7
                    // becomes "7".
                    question.basic.field_order = String.valueOf(cursor.getInt(cursor.getColumnIndex("field_order")));
                    question.basic.display_conditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    question.basic.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    question.basic.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.basic.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    question.basic.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    question.basic.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    question.basic.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.basic.group_id = cursor.getString(cursor.getColumnIndex("group_id"));
                    question.basic.section_id = cursor.getString(cursor.getColumnIndex("section_id"));
                    // question_type must not be null here. A null throws to the outer catch and
                    // ends the read with the rows gathered so far. The match ignores case, so
                    // "multiplefields" also counts.
                    if (cursor.getString(cursor.getColumnIndex("question_type")).equalsIgnoreCase("MultipleFields")) {
                        try {
                            MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                            multiFieldIdWithList.multiFieldId = question.basic.question_id;
                            // This goes into the field list, not the local result list. Children
                            // are fetched only after every row has been read.
                            this.list.add(multiFieldIdWithList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    question.basic.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.basic.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    question.basic.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    question.basic.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    question.basic.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    question.basic.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    question.basic.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    question.basic.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    question.basic.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    question.basic.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    question.basic.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    question.basic.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    question.basic.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    question.basic.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                    String options_data = cursor.getString(cursor.getColumnIndex("options"));
                    // Set before parsing so every returned question carries a list. It stays empty
                    // when options is null, is not an array, or is malformed.
                    question.option = new ArrayList<>();
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonElement jsonElement = jsonParser.parse(options_data);
                        JsonArray jsonArray = null;
                        try {
                            // A JSON value that is not an array throws here and leaves the option
                            // list empty.
                            jsonArray = jsonElement.getAsJsonArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each array element must be a JSON object. Any other element ends
                                // parsing for this question and keeps the options added before it.
                                JsonObject jsonObjectTemp = (JsonObject) jsonArray.get(i);
                                OptionsModel optionsModel = new Gson().fromJson(jsonObjectTemp, OptionsModel.class);
                                question.option.add(optionsModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    list.add(question);
                    cursor.moveToNext();
                }
                cursor.close();
                // The database is closed before the lookups below, which use their own table
                // objects built from context. With no rows, this block and all enrichment are
                // skipped.
                if (dbHelper != null){
                    myDataBase.close();
                }

                // Skipped when dbHelper is null, so a read through a preset myDataBase returns
                // questions without replacement, autofill or logic data.
                if (dbHelper != null) {
                    for (int i = 0; i < list.size(); i++) {
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                        list.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formIds, list.get(i).basic.question_id));
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                        list.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formIds, list.get(i).basic.question_id));
                        LogicModel logicModel = new LogicModel();
                        logicModel.form_skip_pattern = (new FormSkipPatternTable(context)).getFormSkipPattern(userId, formIds, list.get(i).basic.question_id);
                        logicModel.validation_conditions = (new ValidationConditionTable(context)).getValidationCondition(userId, formIds, list.get(i).basic.question_id);
                        logicModel.field_skip_pattern = (new FieldSkipPatternTable(context)).getFormSkipPattern(userId, formIds, list.get(i).basic.question_id);
                        list.get(i).logic = logicModel;
                    }
                }


                // Multi-field children are attached last, after every question row is in the list,
                // so each stored id can be matched against the full result.
                if (dbHelper != null && this.list != null && this.list.size() > 0) {

                    for (int i = 0; i < this.list.size(); i++) {
                        // Failures are caught per id, so one failing multi-field lookup does not
                        // stop the rest.
                        try {

                            MultiFieldDetailScreeningTable multiFieldDetailTable = new MultiFieldDetailScreeningTable(context);
                            // Children are fetched with the same user, form, language and
                            // stakeholder as the parent read, keyed by the multi-field question
                            // id.
                            List<QuestionDetailsModel> multiFieldOption = multiFieldDetailTable.getAllQuestion(userId,
                                    this.list.get(i).multiFieldId, formIds, langId, statId);


                            for (int j = 0; j < list.size(); j++) {

                                // Only the first question whose id matches, ignoring case, gets
                                // the children, and any multifield_option already on it is
                                // replaced. An id with no match in this result, such as one left
                                // from an earlier call, has its fetched children dropped.
                                if (list.get(j).basic.question_id.equalsIgnoreCase(this.list.get(i).multiFieldId)) {

                                    list.get(j).multifield_option = new ArrayList<>();
                                    list.get(j).multifield_option.addAll(multiFieldOption);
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

}
