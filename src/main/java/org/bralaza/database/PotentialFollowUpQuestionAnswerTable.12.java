package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Saves potential follow-up questions and their answers, with their related
 * setting tables, into the local database.
 */
public class PotentialFollowUpQuestionAnswerTable {
    /**
     * A single instance is reused for every question's options.
     */
    private Gson gson = new Gson();
    /**
     * Captures List<OptionsModel> as the element type, so the options list serializes with its
     * real generic type.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;


    private List<MultiFieldIdWithList> list;

    /**
     * Saves each question as a row of potential_followup_form and refreshes its setting tables,
     * all in one transaction. userId and every question's question_id and form_id must be decimal
     * integers, or Integer.parseInt throws NumberFormatException. An empty questionList commits an
     * empty transaction and writes no sub-questions.
     */
    public void insertToTable(List<QuestionDetailsModel> questionList, String userId, String roleId, String projectId, String activityId, String subjectID, String context_id, String lang_id, String isFlag, int isPreview) {
        // With a helper, a writable database is opened here and closed after commit. Without one,
        // myDataBase must already be open and is left open for the caller.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Non-exclusive so readers on other connections are not blocked while the deletes and
        // inserts below commit together or not at all.
        myDataBase.beginTransactionNonExclusive();
        // Every setting table gets this same handle, so its deletes and inserts take part in the
        // transaction.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable calculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        String f_id = "";
        for (int i = 0; i < questionList.size(); i++) {
            QuestionDetailsModel questionDetailsModel = questionList.get(i);
            ContentValues contentValues = new ContentValues();
            // Kept as an integer column, unlike role, project, activity and subject, which go in
            // as given.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectID);
            contentValues.put("stakeholder_id", context_id);
            contentValues.put("is_preview", isPreview);
            if (f_id.equalsIgnoreCase("")) {
                f_id = questionDetailsModel.basic.form_id;
            }
            contentValues.put("form_id", Integer.parseInt(questionDetailsModel.basic.form_id));
            contentValues.put("question_key", questionDetailsModel.basic.question_key);
            contentValues.put("question_title", questionDetailsModel.basic.question_title);
            contentValues.put("question_image", questionDetailsModel.basic.question_image);
            contentValues.put("question_type", questionDetailsModel.basic.question_type);
            contentValues.put("question_required", questionDetailsModel.basic.required);
            contentValues.put("section_id", questionDetailsModel.basic.section_id);
            contentValues.put("group_id", questionDetailsModel.basic.group_id);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);
            contentValues.put("question_widget", questionDetailsModel.basic.widget);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            contentValues.put("future_date", questionDetailsModel.basic.future_date);
            // toJsonTree turns a null helptext into JsonNull, so the column gets the text "null"
            // rather than SQL NULL.
            contentValues.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
            contentValues.put("place_holder", questionDetailsModel.basic.placeholder);
            contentValues.put("size", questionDetailsModel.basic.size);
            contentValues.put("max_length", questionDetailsModel.basic.max_length);
            contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);
            contentValues.put("on_value", questionDetailsModel.basic.onValue);
            contentValues.put("off_value", questionDetailsModel.basic.offValue);
            contentValues.put("data_type", questionDetailsModel.basic.date_type);
            contentValues.put("precision", questionDetailsModel.basic.precision);
            contentValues.put("scale", questionDetailsModel.basic.scale);
            contentValues.put("minimum", questionDetailsModel.basic.minimum);
            contentValues.put("maximum", questionDetailsModel.basic.maximum);
            contentValues.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);
            contentValues.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
            contentValues.put("default_file_path", questionDetailsModel.basic.default_file_path);
            contentValues.put("rows", questionDetailsModel.basic.rows);
            contentValues.put("tracking_form_status", questionDetailsModel.basic.status);
            contentValues.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
            contentValues.put("q_type", questionDetailsModel.basic.q_type);
            contentValues.put("exposure", questionDetailsModel.basic.exposure);
            contentValues.put("outcome", questionDetailsModel.basic.outcome);
            contentValues.put("multi_fields", questionDetailsModel.basic.multifields);
            contentValues.put("hidden", questionDetailsModel.basic.hidden);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);
            contentValues.put("matrix_type", questionDetailsModel.basic.matrix_type);
            contentValues.put("matrix_row", questionDetailsModel.basic.matrix_row);
            contentValues.put("matrix_column", questionDetailsModel.basic.matrix_column);
            contentValues.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
            contentValues.put("lang_id", lang_id);
            contentValues.put("field_order", questionDetailsModel.basic.field_order);
            contentValues.put("answer", questionDetailsModel.answer);
            contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);
            // Each stored question starts as not answered and not visited.
            contentValues.put("is_answer", "0");
            contentValues.put("type", isFlag);
            contentValues.put("visited", "0");
            contentValues.put("potential_date_calculation", questionDetailsModel.basic.potential_date_calculation);
            contentValues.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
            contentValues.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
            contentValues.put("autofill_setting", questionDetailsModel.basic.autofill_setting);
            contentValues.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
            contentValues.put("score_preference", questionDetailsModel.basic.score_preference);
            contentValues.put("relational_field", questionDetailsModel.basic.relational_field);
            contentValues.put("title_replacement", questionDetailsModel.basic.title_replacement);
            contentValues.put("option_replacement", questionDetailsModel.basic.option_replacement);
            contentValues.put("level_preference", questionDetailsModel.basic.level_preference);
            contentValues.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
            contentValues.put("question_equation", questionDetailsModel.basic.equation);
            contentValues.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
            contentValues.put("unknown", questionDetailsModel.basic.unknown);
            contentValues.put("relational_subject", questionDetailsModel.basic.relational);
            contentValues.put("is_current_datetime", questionDetailsModel.basic.current_date_time);
            // The options list is kept as a JSON string in a single column.
            contentValues.put("options", gson.toJson(questionDetailsModel.option, gsonType));
            // Multi-field sub-questions are not stored in this row. They are queued with the
            // parent's question_id and written to the multi-field answer table after this
            // transaction commits.
            if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0 && questionDetailsModel.multifield_option.size() > 0) {
                try {
                    // A failure while queuing sub-questions is only printed, and the parent row is
                    // still inserted.
                    MultiFieldIdWithList model = new MultiFieldIdWithList();
                    model.multiFieldId = questionList.get(i).basic.question_id;
                    for (QuestionDetailsModel q_Model : questionDetailsModel.multifield_option) {
                        model.multiFieldList.add(q_Model);
                    }
                    list.add(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Stored as empty because the sub-questions live in their own table.
            contentValues.put("multifield_option", "");
            if (questionList.get(i).basic.replacement_setting_data != null && questionList.get(i).basic.replacement_setting_data.size() > 0) {
                // Stored rows for this user, form, role and question are deleted before the new
                // ones go in, so re-saving does not duplicate them. This only happens when the
                // incoming list is non-empty. A null or empty list leaves any previously stored
                // settings in place.
                replacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                replacementTable.insertToTable(questionList.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.autofill_setting_data != null && questionList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                autoFillTable.insertToTable(questionList.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).logic.field_skip_pattern != null && questionList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                // Skip patterns are keyed by form and role rather than by project, activity and
                // subject like the other settings.
                fieldSkipPatternTable.insertToTable(questionList.get(i).logic.field_skip_pattern, userId, questionList.get(i).basic.form_id, roleId);
            }

            if (questionList.get(i).basic.dynamic_eligibility != null && questionList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionList.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.month_calculation != null && questionList.get(i).basic.month_calculation.size() > 0) {
                calculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                calculationTable.insertToTable(questionList.get(i).basic.month_calculation, userId, projectId, activityId, subjectID);
            }

            if (questionList.get(i).basic.skip_setting_data != null && questionList.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                skipSettingTable.insertToTable(questionList.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).logic.validation_conditions != null && questionList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                // Validation conditions are keyed by role and question id.
                validationConditionTable.insertToTable(questionList.get(i).logic.validation_conditions, userId, roleId, questionList.get(i).basic.question_id);
            }
            if (questionList.get(i).basic.dynamic_query_data != null && questionList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicQuerySettingTable.insertToTable(questionList.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.calculation_data != null && questionList.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                calculatedFieldTable.insertToTable(questionList.get(i).basic.calculation_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.relational_data != null && questionList.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                relationQuestionTable.insertToTable(questionList.get(i).basic.relational_data, userId, projectId, activityId, subjectID, questionList.get(i).basic.form_id);
            }
            if (questionList.get(i).logic.form_skip_pattern != null && questionList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionList.get(i).logic.form_skip_pattern, userId, questionList.get(i).basic.form_id, roleId);
            }
            // CONFLICT_IGNORE keeps an existing row for the same key untouched, including its
            // stored answer, is_answer and visited values. The setting tables above were still
            // replaced, so a re-save can refresh settings while the question row stays as it was.
            myDataBase.insertWithOnConflict("potential_followup_form", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // Commits every question row and setting written in the loop together.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Closed only when this object opened the database through its helper. A handle supplied
        // from outside stays open.
        if (dbHelper != null)
            myDataBase.close();
        // Multi-field sub-questions are saved after the main transaction has been committed
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // The database was closed above when a helper opened it, so it is reopened
                    // through DbHelper.getInstanceDC, which then needs a non-null context. Each
                    // group has its own try so one failing group does not stop the rest. These
                    // writes are outside the main transaction, so a failure here leaves the parent
                    // rows committed.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    PotentialMultifieldAnswerTable multiFieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);
                    // The first overload stores sub-questions with an empty answer.
                    multiFieldAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectID, context_id, lang_id, isFlag, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does the same as the overload above, but existing question rows are replaced rather than
     * kept, and skip setting data is not saved. The answer argument is only passed to the
     * multi-field sub-questions. Parent rows take each question's own answer.
     */
    public void insertToTable(List<QuestionDetailsModel> questionList, String userId, String roleId, String projectId, String activityId, String subjectID, String context_id, String lang_id, String isFlag, int isPreview, String answer) {
        // With a helper, a writable database is opened here and closed after commit. Without one,
        // myDataBase must already be open and is left open for the caller.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // Non-exclusive so readers on other connections are not blocked while the deletes and
        // inserts below commit together or not at all.
        myDataBase.beginTransactionNonExclusive();
        // Every setting table gets this same handle, so its deletes and inserts take part in the
        // transaction.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable calculationTable = new MonthCalculationTable(myDataBase);
        for (int i = 0; i < questionList.size(); i++) {
            QuestionDetailsModel questionDetailsModel = questionList.get(i);
            ContentValues contentValues = new ContentValues();
            // Kept as an integer column, unlike role, project, activity and subject, which go in
            // as given.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("activity_id", activityId);
            contentValues.put("subject_id", subjectID);
            contentValues.put("stakeholder_id", context_id);
            contentValues.put("is_preview", isPreview);
            contentValues.put("form_id", Integer.parseInt(questionDetailsModel.basic.form_id));
            contentValues.put("question_key", questionDetailsModel.basic.question_key);
            contentValues.put("question_title", questionDetailsModel.basic.question_title);
            contentValues.put("question_image", questionDetailsModel.basic.question_image);
            contentValues.put("question_type", questionDetailsModel.basic.question_type);
            contentValues.put("question_required", questionDetailsModel.basic.required);
            contentValues.put("section_id", questionDetailsModel.basic.section_id);
            contentValues.put("group_id", questionDetailsModel.basic.group_id);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);
            contentValues.put("question_widget", questionDetailsModel.basic.widget);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            contentValues.put("future_date", questionDetailsModel.basic.future_date);
            // toJsonTree turns a null helptext into JsonNull, so the column gets the text "null"
            // rather than SQL NULL.
            contentValues.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
            contentValues.put("place_holder", questionDetailsModel.basic.placeholder);
            contentValues.put("size", questionDetailsModel.basic.size);
            contentValues.put("max_length", questionDetailsModel.basic.max_length);
            contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);
            contentValues.put("on_value", questionDetailsModel.basic.onValue);
            contentValues.put("off_value", questionDetailsModel.basic.offValue);
            contentValues.put("data_type", questionDetailsModel.basic.date_type);
            contentValues.put("precision", questionDetailsModel.basic.precision);
            contentValues.put("scale", questionDetailsModel.basic.scale);
            contentValues.put("minimum", questionDetailsModel.basic.minimum);
            contentValues.put("maximum", questionDetailsModel.basic.maximum);
            contentValues.put("allow_file_extension", questionDetailsModel.basic.allowed_file_extension);
            contentValues.put("max_upload_size", questionDetailsModel.basic.max_upload_size);
            contentValues.put("default_file_path", questionDetailsModel.basic.default_file_path);
            contentValues.put("rows", questionDetailsModel.basic.rows);
            contentValues.put("tracking_form_status", questionDetailsModel.basic.status);
            contentValues.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
            contentValues.put("q_type", questionDetailsModel.basic.q_type);
            contentValues.put("exposure", questionDetailsModel.basic.exposure);
            contentValues.put("outcome", questionDetailsModel.basic.outcome);
            contentValues.put("multi_fields", questionDetailsModel.basic.multifields);
            contentValues.put("hidden", questionDetailsModel.basic.hidden);
            contentValues.put("display_condition", questionDetailsModel.basic.display_conditions);
            contentValues.put("validation_condition", questionDetailsModel.basic.validation_conditions);
            contentValues.put("default_value", questionDetailsModel.basic.default_value);
            contentValues.put("matrix_type", questionDetailsModel.basic.matrix_type);
            contentValues.put("matrix_row", questionDetailsModel.basic.matrix_row);
            contentValues.put("matrix_column", questionDetailsModel.basic.matrix_column);
            contentValues.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
            contentValues.put("lang_id", lang_id);
            contentValues.put("field_order", questionDetailsModel.basic.field_order);
            contentValues.put("answer", questionDetailsModel.answer);
            contentValues.put("no_of_values", questionDetailsModel.basic.no_of_values);
            // Each stored question starts as not answered and not visited.
            contentValues.put("is_answer", "0");
            contentValues.put("type", isFlag);
            contentValues.put("visited", "0");
            contentValues.put("potential_date_calculation", questionDetailsModel.basic.potential_date_calculation);
            contentValues.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
            contentValues.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
            contentValues.put("autofill_setting", questionDetailsModel.basic.autofill_setting);
            contentValues.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
            contentValues.put("score_preference", questionDetailsModel.basic.score_preference);
            contentValues.put("relational_field", questionDetailsModel.basic.relational_field);
            contentValues.put("title_replacement", questionDetailsModel.basic.title_replacement);
            contentValues.put("option_replacement", questionDetailsModel.basic.option_replacement);
            contentValues.put("level_preference", questionDetailsModel.basic.level_preference);
            contentValues.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
            contentValues.put("question_equation", questionDetailsModel.basic.equation);
            contentValues.put("skip_setting_status", questionDetailsModel.basic.skip_setting);
            contentValues.put("unknown", questionDetailsModel.basic.unknown);
            contentValues.put("relational_subject", questionDetailsModel.basic.relational);
            contentValues.put("is_current_datetime", questionDetailsModel.basic.current_date_time);
            // The options list is kept as a JSON string in a single column.
            contentValues.put("options", gson.toJson(questionDetailsModel.option, gsonType));
            // Sub-questions are queued with the parent's question_id and written after commit, and
            // this row stores an empty multifield_option.
            if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0 && questionDetailsModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList model = new MultiFieldIdWithList();
                    model.multiFieldId = questionList.get(i).basic.question_id;
                    for (QuestionDetailsModel q_Model : questionDetailsModel.multifield_option) {
                        model.multiFieldList.add(q_Model);
                    }
                    list.add(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            contentValues.put("multifield_option", "");
            // Stored rows for this user, form, role and question are removed first. This only
            // happens when new data is present, so a null or empty list keeps the old settings.
            if (questionList.get(i).basic.replacement_setting_data != null && questionList.get(i).basic.replacement_setting_data.size() > 0) {
                replacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                replacementTable.insertToTable(questionList.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.autofill_setting_data != null && questionList.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                autoFillTable.insertToTable(questionList.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).logic.field_skip_pattern != null && questionList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionList.get(i).logic.field_skip_pattern, userId, questionList.get(i).basic.form_id, roleId);
            }

            if (questionList.get(i).basic.dynamic_eligibility != null && questionList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicEligibilityTable.insertToTable(questionList.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.month_calculation != null && questionList.get(i).basic.month_calculation.size() > 0) {
                calculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                calculationTable.insertToTable(questionList.get(i).basic.month_calculation, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).logic.validation_conditions != null && questionList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                validationConditionTable.insertToTable(questionList.get(i).logic.validation_conditions, userId, roleId, questionList.get(i).basic.question_id);
            }
            if (questionList.get(i).basic.dynamic_query_data != null && questionList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                dynamicQuerySettingTable.insertToTable(questionList.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.calculation_data != null && questionList.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                calculatedFieldTable.insertToTable(questionList.get(i).basic.calculation_data, userId, projectId, activityId, subjectID);
            }
            if (questionList.get(i).basic.relational_data != null && questionList.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                relationQuestionTable.insertToTable(questionList.get(i).basic.relational_data, userId, projectId, activityId, subjectID, questionList.get(i).basic.form_id);
            }
            if (questionList.get(i).logic.form_skip_pattern != null && questionList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionList.get(i).logic.form_skip_pattern, userId, questionList.get(i).basic.form_id, roleId);
            }
            // CONFLICT_REPLACE drops any existing row for the same key and writes this one, so a
            // stored answer is replaced by the question's own answer and is_answer and visited go
            // back to "0".
            myDataBase.insertWithOnConflict("potential_followup_form", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Commits every question row and setting written in the loop together.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Closed only when this object opened the database through its helper. A handle supplied
        // from outside stays open.
        if (dbHelper != null)
            myDataBase.close();
        // With a helper the database was closed above, so the multi-field table opens its own connection
        if (dbHelper != null) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        // Each group is tried on its own, so one failure does not stop the rest.
                        // These writes are outside the committed transaction.
                        PotentialMultifieldAnswerTable multiFieldAnswerTable = new PotentialMultifieldAnswerTable(context);
                        multiFieldAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectID, context_id, lang_id, isFlag, answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Without a helper the supplied handle is still open, so the sub-questions are written
            // through it.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        PotentialMultifieldAnswerTable multiFieldAnswerTable = new PotentialMultifieldAnswerTable(myDataBase);
                        multiFieldAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectID, context_id, lang_id, isFlag, answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
