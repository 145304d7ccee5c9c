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
 * Writes potential two-form question answer rows into the local database, along with the
 * related skip, validation, replacement and calculation settings for each question.
 */
public class PotentialTwoFormQuestionAnswerTable {

    private SQLiteDatabase myDataBase;

    private Context context;
    private Gson gson = new Gson();

    /**
     * Stores one row per FormQuestionDbModel, all inside one transaction, so the rows are
     * committed together. userID, questionId and formId go through Integer.parseInt, which throws
     * NumberFormatException for a null or non-numeric string. Every other value is written as the
     * model holds it.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> stakeList,
                                    String userID, String roleID, String projectID, String trackingID,
                                    String beneficiaryID, String stakeholderID, String langID, String formType, String categoryType) {
        // With no helper, the handle already held in myDataBase is used as it stands.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // Non-exclusive (IMMEDIATE) mode takes the write lock up front but still lets readers in
        // WAL mode continue.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < stakeList.size(); i++) {
            FormQuestionDbModel model = stakeList.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", Integer.parseInt(userID));
            contentValues.put("question_id", Integer.parseInt(model.questionId));
            contentValues.put("role_id", roleID);
            contentValues.put("project_id", projectID);
            contentValues.put("activity_id", trackingID);
            contentValues.put("subject_id", beneficiaryID);
            contentValues.put("stakeholder_id", stakeholderID);
            contentValues.put("form_id", Integer.parseInt(model.formId));
            contentValues.put("question_key", model.questionKey);
            contentValues.put("question_title", model.questionTitle);
            contentValues.put("question_image", model.questionImage);
            contentValues.put("question_type", model.questionType);
            contentValues.put("question_required", model.required);
            contentValues.put("validation_condition", model.validationConditons);
            contentValues.put("default_value", model.defaultValue);
            contentValues.put("display_condition", model.displayConditions);
            // Gson turns a null helptext into the literal text "null", not an SQL NULL.
            contentValues.put("help_text", new Gson().toJson(model.helptext).toString());
            contentValues.put("place_holder", model.placeholder);
            contentValues.put("size", model.size);
            contentValues.put("max_length", model.max_length);
            contentValues.put("minimum", model.minimum);
            contentValues.put("maximum", model.maximum);
            // ContentValues keeps only the last value put for a key, so repeating a key with the
            // same source field stores it once.
            contentValues.put("maximum", model.maximum);
            contentValues.put("field_order", model.field_order);
            contentValues.put("allow_values_options", model.allowed_values_options);
            contentValues.put("q_type", model.qcType);
            contentValues.put("hidden", model.hidden);
            contentValues.put("display_condition", model.displayConditions);
            contentValues.put("matrix_type", model.matrixType);
            contentValues.put("matrix_row", model.matrixRow);
            contentValues.put("matrix_column", model.matrixColumn);
            contentValues.put("lang_id", langID);
            contentValues.put("answer", model.answer);
            contentValues.put("skip_question", model.skipQuestion);
            contentValues.put("is_answer", model.isAnswer);
            contentValues.put("qc_type", model.qcType);
            contentValues.put("answer_status", model.answerStatus);
            contentValues.put("type", formType);
            contentValues.put("visited", model.visited);
            contentValues.put("question_pointer", model.questionPointer);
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
            contentValues.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", model.month_calculation_status);
            contentValues.put("skip_setting_status", model.skip_setting);
            contentValues.put("unknown", model.unknown);
            // The explicit List<OptionsModel> type lets Gson serialize the elements with their
            // declared type. A null list is stored as "null".
            contentValues.put("options", gson.toJson(model.options, gsonType));
            contentValues.put("multifield_option", model.multifield_option);
            // A row that violates a table constraint is skipped and the row already stored is
            // kept. The call returns -1 and nothing is thrown.
            myDataBase.insertWithOnConflict("potential_two_form_question_answer", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // Without this mark, endTransaction rolls back every insert made since
        // beginTransactionNonExclusive.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The handle is closed only when this method opened it from the helper. A handle supplied
        // otherwise stays open for its owner.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    private List<MultiFieldIdWithList> list;
    /**
     * The anonymous TypeToken subclass keeps the generic element type, which erasure would
     * otherwise drop.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {}.getType();

    private DbHelper dbHelper;

    /**
     * Writes one potential_two_form_question_answer row per question, and replaces that question's
     * stored settings in the per-setting tables. isShadow is parsed into user_id,
     * telecaller_preference is stored as lang_id, and answer is stored as type. Multi-field
     * sub-questions are written after the main transaction has been committed.
     */
    public void insertToTable( List<QuestionDetailsModel> potentialQuestionsList,
                               String isShadow, String role, String projectID,
                               String trackingID, String beneficiaryID, String stakeHolderID,
                               String telecaller_preference, String answer, int hasPreviewData) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();

        // Every setting table gets the same handle, so the writes made through it fall inside the
        // transaction opened above and commit or roll back with the question rows.
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable title_replacement_table = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable auto_fill_table = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamic_setting_table = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculated_setting_table = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relational_setting_table = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamic_eligibility_table = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable month_calculation_table = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        String inserted_form_id = "";
        for (int i = 0; i < potentialQuestionsList.size(); i++) {
            QuestionDetailsModel model = potentialQuestionsList.get(i);
            ContentValues contentValues = new ContentValues();
            // Integer.parseInt throws NumberFormatException when isShadow, question_id or form_id
            // is null or not numeric.
            contentValues.put("user_id", Integer.parseInt(isShadow));
            contentValues.put("question_id", Integer.parseInt(model.basic.question_id));
            contentValues.put("role_id", role);
            contentValues.put("project_id", projectID);
            contentValues.put("activity_id", trackingID);
            contentValues.put("subject_id", beneficiaryID);
            contentValues.put("stakeholder_id", stakeHolderID);
            // The preview flag is stored on every row written by this call.
            contentValues.put("is_preview", hasPreviewData);
            if (inserted_form_id.equalsIgnoreCase("")) {
                inserted_form_id = model.basic.form_id;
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
            // These keys were already put above from the same fields; the later put replaces the
            // earlier one with an equal value.
            contentValues.put("display_condition", model.basic.display_conditions);
            contentValues.put("validation_condition", model.basic.validation_conditions);
            contentValues.put("default_value", model.basic.default_value);
            contentValues.put("matrix_type", model.basic.matrix_type);
            contentValues.put("matrix_row", model.basic.matrix_row);
            contentValues.put("matrix_column", model.basic.matrix_column);
            contentValues.put("dynamic_query", model.basic.dynamic_query);
            contentValues.put("lang_id", telecaller_preference);
            contentValues.put("field_order", model.basic.field_order);
            contentValues.put("answer", model.answer);
            contentValues.put("no_of_values", model.basic.no_of_values);
            // New rows always start unanswered and unvisited, whatever the incoming model holds.
            contentValues.put("is_answer", "0");
            contentValues.put("type", answer);
            contentValues.put("visited", "0");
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
            contentValues.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", model.basic.month_calculation_status);
            contentValues.put("skip_setting_status", model.basic.skip_setting);
            contentValues.put("unknown", model.basic.unknown);
            // The question's option list is serialized as JSON with the same List<OptionsModel>
            // type used above.
            contentValues.put("options", gson.toJson(model.option, gsonType));
            // Multi-field sub-questions are collected here and written to their own table afterwards
            if (model.multifield_option != null && model.multifield_option.size() > 0) {
                if(model.multifield_option.size()>0){
                    try {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        // Sub-questions are grouped under their parent's question_id, which later
                        // becomes the multi-field id in the separate table.
                        multiFieldIdWithList.multiFieldId = model.basic.question_id;
                        for (QuestionDetailsModel details : model.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(details);
                        }
                        list.add(multiFieldIdWithList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // The column is always stored empty here; sub-questions live only in the multi-field
            // table.
            contentValues.put("multifield_option", "");
            if (potentialQuestionsList.get(i).basic.replacement_setting_data != null && potentialQuestionsList.get(i).basic.replacement_setting_data.size() > 0) {
                // Delete-then-insert for each (user, form, role, question) replaces the previous
                // settings rather than adding to them. A null or empty list leaves the stored
                // settings untouched. The same pattern repeats for every setting table below.
                title_replacement_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                title_replacement_table.insertToTable(potentialQuestionsList.get(i).basic.replacement_setting_data, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).basic.autofill_setting_data != null && potentialQuestionsList.get(i).basic.autofill_setting_data.size() > 0) {
                auto_fill_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                auto_fill_table.insertToTable(potentialQuestionsList.get(i).basic.autofill_setting_data, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).logic.field_skip_pattern != null && potentialQuestionsList.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(isShadow, model.basic.form_id, role, model.basic.question_id);
                // Skip patterns are keyed by form_id and role instead of project, activity and
                // subject.
                fieldSkipPatternTable.insertToTable(potentialQuestionsList.get(i).logic.field_skip_pattern, isShadow, potentialQuestionsList.get(i).basic.form_id, role);
            }
            if (potentialQuestionsList.get(i).basic.dynamic_eligibility != null && potentialQuestionsList.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamic_eligibility_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                dynamic_eligibility_table.insertToTable(potentialQuestionsList.get(i).basic.dynamic_eligibility, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).basic.month_calculation != null && potentialQuestionsList.get(i).basic.month_calculation.size() > 0) {
                month_calculation_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                month_calculation_table.insertToTable(potentialQuestionsList.get(i).basic.month_calculation, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).basic.skip_setting_data != null && potentialQuestionsList.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                skipSettingTable.insertToTable(potentialQuestionsList.get(i).basic.skip_setting_data, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).logic.validation_conditions != null && potentialQuestionsList.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(isShadow, model.basic.form_id, role, model.basic.question_id);
                // Validation conditions are keyed by role and question_id.
                validationConditionTable.insertToTable(potentialQuestionsList.get(i).logic.validation_conditions, isShadow, role, potentialQuestionsList.get(i).basic.question_id);
            }
            if (potentialQuestionsList.get(i).basic.dynamic_query_data != null && potentialQuestionsList.get(i).basic.dynamic_query_data.size() > 0) {
                dynamic_setting_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                dynamic_setting_table.insertToTable(potentialQuestionsList.get(i).basic.dynamic_query_data, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).basic.calculation_data != null && potentialQuestionsList.get(i).basic.calculation_data.size() > 0) {
                calculated_setting_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                calculated_setting_table.insertToTable(potentialQuestionsList.get(i).basic.calculation_data, isShadow, projectID, trackingID, beneficiaryID);
            }
            if (potentialQuestionsList.get(i).basic.relational_data != null && potentialQuestionsList.get(i).basic.relational_data.size() > 0) {
                relational_setting_table.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                // Relational settings additionally carry the form_id.
                relational_setting_table.insertToTable(potentialQuestionsList.get(i).basic.relational_data, isShadow, projectID, trackingID, beneficiaryID, potentialQuestionsList.get(i).basic.form_id);
            }
            if (potentialQuestionsList.get(i).logic.form_skip_pattern != null && potentialQuestionsList.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(isShadow, model.basic.form_id, role, model.basic.question_id);
                formSkipPatternTable.insertToTable(potentialQuestionsList.get(i).logic.form_skip_pattern, isShadow, potentialQuestionsList.get(i).basic.form_id, role);
            }

            // The question row is inserted after its settings. Because conflicts are ignored, an
            // existing row keeps its stored answer and flags, while its settings were still
            // replaced above.
            myDataBase.insertWithOnConflict("potential_two_form_question_answer", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // From here on, the question rows and settings are committed. The multi-field writes below
        // are not part of that transaction.
        if (dbHelper != null) {
            myDataBase.close();
        }
        // Each multi-field group is written on its own. A failure is printed and the loop moves
        // on, so groups written earlier stay stored.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (!myDataBase.isOpen()) {
                        // The handle may have been closed above, so a writable one is taken again
                        // from the DC instance of DbHelper.
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    PotentialTwoMultifieldAnswerTable potentialTwoMultifieldAnswerTable = new PotentialTwoMultifieldAnswerTable(myDataBase);
                    // Sub-rows receive the parent's ids and language, and the group's multi-field
                    // id links them to the parent question.
                    potentialTwoMultifieldAnswerTable.insertToTable(list.get(i).multiFieldList, isShadow, list.get(i).multiFieldId, role, projectID, trackingID, beneficiaryID, stakeHolderID, telecaller_preference, answer, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
