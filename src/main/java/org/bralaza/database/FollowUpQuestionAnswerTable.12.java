package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Handles writing follow-up question answers and their related setting rows into the database.
 */
public class FollowUpQuestionAnswerTable {
    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase = null;
    private Context context;

    private Gson gson = new Gson();
    /**
     * The TypeToken keeps the generic element type List<OptionsModel>, which erasure would
     * otherwise lose when Gson serializes the options.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>(){}.getType();
    private List<MultiFieldIdWithList> list;
    /**
     * Stores one follow-up question together with its per-question settings (replacement,
     * autofill, skip patterns, validation, dynamic query, eligibility, month calculation,
     * calculated fields and relations) in a single transaction. Any multifield sub-questions are
     * written afterwards.
     */
    public void insertSingleToTable(QuestionDetailsModel data, String userId, String roleId, String projectId,
                                    String activityId, String subjectId, String stakeholderId, String langId, String type, int isPreview) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // A non-exclusive (IMMEDIATE) transaction takes the write lock, but readers can still
        // proceed under write-ahead logging.
        myDataBase.beginTransactionNonExclusive();
        // Every settings table wraps the same handle, so their deletes and inserts join the
        // transaction opened above. They commit together with the question row.
        FieldSkipPatternTable table = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        ContentValues cv = new ContentValues();
        // user_id, question_id and form_id are stored as integers, while the other ids are stored
        // as strings. Each value must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. For example, "42" is stored as 42.
        cv.put("user_id", Integer.parseInt(userId));
        cv.put("question_id", Integer.parseInt(data.basic.question_id));
        cv.put("role_id", roleId);
        cv.put("project_id", projectId);
        cv.put("activity_id", activityId);
        cv.put("subject_id", subjectId);
        cv.put("stakeholder_id", stakeholderId);
        cv.put("is_preview", isPreview);
        cv.put("form_id", Integer.parseInt(data.basic.form_id));
        cv.put("question_key", data.basic.question_key);
        cv.put("question_title", data.basic.question_title);
        cv.put("question_image", data.basic.question_image);
        cv.put("question_type", data.basic.question_type);
        cv.put("question_required", data.basic.required);
        cv.put("section_id", data.basic.section_id);
        cv.put("group_id", data.basic.group_id);
        cv.put("validation_condition", data.basic.validation_conditions);
        cv.put("default_value", data.basic.default_value);
        cv.put("question_widget", data.basic.widget);
        cv.put("display_condition", data.basic.display_conditions);
        cv.put("future_date", data.basic.future_date);
        // Help text is stored as JSON. A null helptext becomes the literal string "null".
        cv.put("help_text", new Gson().toJson(data.basic.helptext).toString());
        cv.put("place_holder", data.basic.placeholder);
        cv.put("size", data.basic.size);
        cv.put("max_length", data.basic.max_length);
        cv.put("no_of_values", data.basic.no_of_values);
        cv.put("on_value", data.basic.onValue);
        cv.put("off_value", data.basic.offValue);
        cv.put("data_type", data.basic.date_type);
        cv.put("precision", data.basic.precision);
        cv.put("scale", data.basic.scale);
        cv.put("minimum", data.basic.minimum);
        cv.put("maximum", data.basic.maximum);
        cv.put("allow_file_extension", data.basic.allowed_file_extension);
        cv.put("max_upload_size", data.basic.max_upload_size);
        cv.put("default_file_path", data.basic.default_file_path);
        cv.put("rows", data.basic.rows);
        cv.put("tracking_form_status", data.basic.status);
        cv.put("allow_values_options", data.basic.allowed_values_options);
        cv.put("q_type", data.basic.q_type);
        cv.put("exposure", data.basic.exposure);
        cv.put("outcome", data.basic.outcome);
        cv.put("multi_fields", data.basic.multifields);
        cv.put("hidden", data.basic.hidden);
        cv.put("display_condition", data.basic.display_conditions);
        cv.put("validation_condition", data.basic.validation_conditions);
        cv.put("default_value", data.basic.default_value);
        cv.put("matrix_type", data.basic.matrix_type);
        cv.put("matrix_row", data.basic.matrix_row);
        cv.put("matrix_column", data.basic.matrix_column);
        cv.put("dynamic_query", data.basic.dynamic_query);
        cv.put("lang_id", langId);
        cv.put("field_order", data.basic.field_order);
        cv.put("answer", data.answer);
        cv.put("no_of_values", data.basic.no_of_values);
        // A freshly stored question starts as unanswered and unvisited.
        cv.put("is_answer", "0");
        cv.put("type", type);
        cv.put("visited", "0");
        cv.put("multiple_response_type", data.basic.multiple_answers);
        cv.put("multiple_number_answer", data.basic.multiple_number_answer);
        cv.put("advance_checkbox_setting", data.basic.advance_checkbox_setting);
        cv.put("autofill_setting", data.basic.autofill_setting);
        cv.put("replacement_setting", data.basic.replacement_setting);
        cv.put("score_preference", data.basic.score_preference);
        cv.put("relational_field", data.basic.relational_field);
        cv.put("title_replacement", data.basic.title_replacement);
        cv.put("option_replacement", data.basic.option_replacement);
        cv.put("level_preference", data.basic.level_preference);
        cv.put("dynamic_eligibility_status", data.basic.dynamic_eligibility_status);
        cv.put("month_calculation_status", data.basic.month_calculation_status);
        cv.put("question_equation", data.basic.equation);
        cv.put("skip_setting_status", data.basic.skip_setting);
        cv.put("unknown", data.basic.unknown);
        cv.put("relational_subject", data.basic.relational);

        cv.put("is_current_datetime", data.basic.current_date_time);
        cv.put("options", gson.toJson(data.option, gsonType));

        // multifield sub-questions are collected here and written after the main transaction
        if (data.multifield_option != null && data.multifield_option.size() > 0) {
            // If collecting the sub-questions fails, the error is only printed, and the main
            // question row is still written.
            try {

                if (data.multifield_option != null && data.multifield_option.size() > 0 && !(data.multifield_option == null)) {
                    MultiFieldIdWithList model = new MultiFieldIdWithList();
                    model.multiFieldId = data.basic.question_id;
                    for (QuestionDetailsModel item : data.multifield_option) {
                        model.multiFieldList.add(item);
                    }
                    list.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This column is always stored empty here. The sub-questions collected above go to
        // FollowUpMultifieldAnswerTable instead, keyed by this question's question_id.
        cv.put("multifield_option", "");

        // Each setting block follows the same rule. Existing rows for this user, form, role and
        // question are deleted only when new data is non-empty, then the new rows are inserted. A
        // null or empty list leaves the stored settings as they were. Deleting first stops a
        // repeated sync from duplicating rows.
        if (data.basic.replacement_setting_data != null && data.basic.replacement_setting_data.size() > 0) {
            replacementTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            replacementTable.insertToTable(data.basic.replacement_setting_data, userId, projectId, activityId, subjectId);
        }
        //autofill
        if (data.basic.autofill_setting_data != null && data.basic.autofill_setting_data.size() > 0) {
            autoFillTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            autoFillTable.insertToTable(data.basic.autofill_setting_data, userId, projectId, activityId, subjectId);
        }
        //field skip pattern
        if (data.logic != null) {
            if (data.logic.field_skip_pattern != null && data.logic.field_skip_pattern.size() > 0) {
                table.deleteItems(userId, data.basic.form_id, roleId, data.basic.question_id);
                table.insertToTable(data.logic.field_skip_pattern, userId, data.basic.form_id, roleId);
            }
        }


        //validation conditions
        if (data.logic != null) {
            if (data.logic.validation_conditions != null && data.logic.validation_conditions.size() > 0) {
                validationTable.deleteItems(userId, data.basic.form_id, roleId, data.basic.question_id);
                validationTable.insertToTable(data.logic.validation_conditions, userId, roleId, data.basic.question_id);
            }
        }

        //dynamic query setting data
        if (data.basic.dynamic_query_data != null && data.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            dynamicQuerySettingTable.insertToTable(data.basic.dynamic_query_data, userId, projectId, activityId, subjectId);
        }
        //dynamic eligibility setting
        if (data.basic.dynamic_eligibility != null && data.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            dynamicEligibilityTable.insertToTable(data.basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
        }
        //month calculation
        if (data.basic.month_calculation != null && data.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            monthCalculationTable.insertToTable(data.basic.month_calculation, userId, projectId, activityId, subjectId);
        }
        //skipping setting
        if (data.basic.skip_setting_data != null && data.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            skipSettingTable.insertToTable(data.basic.skip_setting_data, userId, projectId, activityId, subjectId);
        }

        // calculated settings
        if (data.basic.calculation_data != null && data.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            calculatedFieldTable.insertToTable(data.basic.calculation_data, userId, projectId, activityId, subjectId);
        }

        // relation question
        if (data.basic.relational_data != null && data.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
            relationQuestionTable.insertToTable(data.basic.relational_data, userId, projectId, activityId, subjectId, data.basic.form_id);
        }


        //form skip pattern
        if (data.logic != null) {
            if (data.logic.form_skip_pattern != null && data.logic.form_skip_pattern.size() > 0) {
                formSkipTable.deleteAll(userId, data.basic.form_id, roleId, data.basic.question_id);
                formSkipTable.insertToTable(data.logic.form_skip_pattern, userId, data.basic.form_id, roleId);
            }
        }


        // CONFLICT_IGNORE leaves an existing row with the same unique key untouched and returns -1
        // without throwing. The setting tables above have already been rewritten by then, so the
        // settings refresh even when the question row itself is kept as it was.
        myDataBase.insertWithOnConflict("followup_question_answer_Forms", null, cv, SQLiteDatabase.CONFLICT_IGNORE);


        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The handle is closed only when it was opened from dbHelper in this method.
        if (dbHelper != null) {
            myDataBase.close();
        }

        // Multifield sub-questions are written only after the main transaction has ended, so they
        // are not rolled back with it. If dbHelper closed the handle at the end of the
        // transaction, a new one is opened through DbHelper.getInstanceDC(context). Each entry has
        // its own try block, so one failing entry does not stop the rest.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable answerTable = new FollowUpMultifieldAnswerTable(myDataBase);
                    answerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId,
                            subjectId, stakeholderId, langId, type, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores already flattened question rows, all tagged with the same generateId, in one
     * transaction. An empty list commits a transaction that contains no rows. Unlike
     * insertSingleToTable, this method writes no setting tables and stores multifield_option
     * exactly as given.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> data, String userId, String roleId, String projectId,
                                    String activityId, String subjectId, String stakeholderId, String langId,
                                    String type, String generateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();

        for (int i = 0; i < data.size(); i++) {
            FormQuestionDbModel model = data.get(i);
            ContentValues cv = new ContentValues();
            cv.put("user_id", Integer.parseInt(userId));
            // questionId and formId are parsed for each row, so a non-numeric value stops the loop
            // at that row.
            cv.put("question_id", Integer.parseInt(model.questionId));
            cv.put("role_id", roleId);
            cv.put("project_id", projectId);
            cv.put("activity_id", activityId);
            cv.put("subject_id", subjectId);
            cv.put("stakeholder_id", stakeholderId);
            cv.put("generate_id", generateId);

            cv.put("form_id", Integer.parseInt(model.formId));
            cv.put("question_key", model.questionKey);
            cv.put("question_title", model.questionTitle);
            cv.put("question_image", model.questionImage);
            cv.put("question_type", model.questionType);
            cv.put("question_required", model.required);
            cv.put("validation_condition", model.validationConditons);
            cv.put("default_value", model.defaultValue);
            cv.put("display_condition", model.displayConditions);
            cv.put("help_text", new Gson().toJson(model.helptext).toString());
            cv.put("place_holder", model.placeholder);
            cv.put("size", model.size);
            cv.put("max_length", model.max_length);
            cv.put("minimum", model.minimum);
            cv.put("maximum", model.maximum);
            cv.put("maximum", model.maximum);
            cv.put("field_order", model.field_order);
            cv.put("allow_values_options", model.allowed_values_options);
            cv.put("q_type", model.qcType);
            cv.put("hidden", model.hidden);
            cv.put("display_condition", model.displayConditions);
            cv.put("matrix_type", model.matrixType);
            cv.put("matrix_row", model.matrixRow);
            cv.put("matrix_column", model.matrixColumn);
            cv.put("lang_id", langId);
            cv.put("answer", model.answer);
            cv.put("skip_question", model.skipQuestion);
            cv.put("is_answer", model.isAnswer);
            // Both q_type and qc_type are filled from qcType.
            cv.put("qc_type", model.qcType);
            cv.put("answer_status", model.answerStatus);
            cv.put("type", type);
            cv.put("visited", model.visited);
            cv.put("question_pointer", model.questionPointer);
            // display_conditions is a separate key from display_condition, and both receive the
            // same value.
            cv.put("display_conditions", model.displayConditions);
            cv.put("future_date", model.future_date);
            cv.put("no_of_values", model.no_of_values);
            cv.put("multiple_response_type", model.multiple_answers);
            cv.put("multiple_number_answer", model.multiple_number_answer);
            cv.put("advance_checkbox_setting", model.advance_checkbox_setting);
            cv.put("autofill_setting", model.autofill_setting);
            cv.put("replacement_setting", model.replacement_setting);
            cv.put("score_preference", model.score_preference);
            cv.put("relational_field", model.relational_field);
            cv.put("title_replacement", model.title_replacement);
            cv.put("option_replacement", model.option_replacement);
            cv.put("level_preference", model.level_preference);
            cv.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            cv.put("month_calculation_status", model.month_calculation_status);
            cv.put("question_equation", model.equation);
            cv.put("skip_setting_status", model.skip_setting);
            cv.put("unknown", model.unknown);
            cv.put("relational_subject", model.relational);
            cv.put("is_current_datetime", model.current_date_time);
            cv.put("options", gson.toJson(model.options, gsonType));
            cv.put("multifield_option", model.multifield_option);
            // As in insertSingleToTable, a row whose unique key already exists is skipped without
            // error.
            myDataBase.insertWithOnConflict("followup_question_answer_Forms", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }


        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
