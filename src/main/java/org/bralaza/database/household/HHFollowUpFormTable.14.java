package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;

/**
 * Stores household follow-up form questions in hh_followup_form_questions. When dbHelper is set,
 * each method opens the writable database itself and closes it at the end. Otherwise it uses
 * myDataBase as given and leaves it open, so the caller owns that connection.
 */
public class HHFollowUpFormTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    private Gson gson = new Gson();
    /**
     * An anonymous TypeToken subclass keeps the generic List<OptionsModel> type, which erasure
     * would otherwise lose. Gson needs it to serialize the options list element by element.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    private Context context;
    /**
     * insertToTable fills this with multi-field sub-questions, one entry per parent question. They
     * are written only after the main transaction has ended.
     */
    private List<MultiFieldIdWithList> list;


    /**
     * Copies already-built question rows, including answers, visit flags and status, in one
     * transaction. houseHoldId goes into generate_id and type into the type column. An empty list
     * commits an empty transaction.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> mainData, String userId,
                                    String roleId, String projectId, String hhSiteId,
                                    String hhVillageId, String hhIndividualId,
                                    String languageId, String type, String houseHoldId, String hhId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // A non-exclusive transaction lets readers keep working in WAL mode. Batching all rows
        // avoids one commit per insert.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < mainData.size(); i++) {
            FormQuestionDbModel model = mainData.get(i);
            ContentValues cv = new ContentValues();
            cv.put("user_id", userId);
            cv.put("question_id", model.questionId);
            cv.put("role_id", roleId);
            cv.put("project_id", projectId);
            cv.put("hh_site_id", hhSiteId);
            cv.put("hh_village_id", hhVillageId);
            cv.put("hh_individual_id", hhIndividualId);
            cv.put("hh_id", hhId);
            cv.put("generate_id", houseHoldId);
            cv.put("form_id", model.formId);
            cv.put("question_key", model.questionKey);
            cv.put("question_title", model.questionTitle);
            cv.put("question_image", model.questionImage);
            cv.put("question_type", model.questionType);
            cv.put("question_required", model.required);
            cv.put("validation_condition", model.validationConditons);
            cv.put("default_value", model.defaultValue);
            cv.put("display_condition", model.displayConditions);
            // The help text is stored as JSON text. For example, a null helptext becomes JsonNull
            // and is stored as the string "null".
            cv.put("help_text", new Gson().toJsonTree(model.helptext).toString());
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
            cv.put("lang_id", languageId);

            cv.put("answer", model.answer);
            cv.put("skip_question", model.skipQuestion);
            cv.put("is_answer", model.isAnswer);
            cv.put("qc_type", model.qcType);
            cv.put("answer_status", model.answerStatus);
            cv.put("type", type);
            cv.put("visited", model.visited);
            cv.put("question_pointer", model.questionPointer);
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
            // A null options list is stored as the JSON string "null", not as SQL NULL.
            cv.put("options",gson.toJson(model.options,gsonType));
            cv.put("multifield_option", model.multifield_option);
            // Where a row conflicts with a uniqueness constraint, the row already stored is kept
            // unchanged and this one is dropped.
            myDataBase.insertWithOnConflict("hh_followup_form_questions", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // This must come before endTransaction. Without it, endTransaction rolls back every insert
        // above.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Close only a connection this method opened; a database passed in stays open for its
        // owner.
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Stores questions from form details with answer progress reset: is_answer and visited are
     * "0", and type holds follow_up_id. Each question's settings in the helper tables are replaced
     * in the same transaction. A rollback therefore leaves both the questions and their old
     * settings untouched.
     */
    public void insertToTable(List<QuestionDetailsModel> mainData, String userId, String roleId,
                              String projectId, String hhSiteId, String hhVillageId,
                              String hhIndividualId, String languageId, String follow_up_id, int isPreview, String hhId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();

        // All helper tables share myDataBase, so their deletes and inserts join the transaction
        // opened above.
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

        String formId = "";
        for (int i = 0; i < mainData.size(); i++) {
            QuestionDetailsModel model = mainData.get(i);
            ContentValues cv = new ContentValues();
            cv.put("user_id", userId);
            cv.put("question_id", model.basic.question_id);
            cv.put("role_id", roleId);
            cv.put("project_id", projectId);
            cv.put("hh_site_id", hhSiteId);
            cv.put("hh_village_id", hhVillageId);
            cv.put("hh_individual_id", hhIndividualId);
            cv.put("hh_id", hhId);
            cv.put("is_preview", isPreview);
            // formId keeps the form_id of the first question and ignores later ones.
            if (formId.equalsIgnoreCase(""))
                formId = model.basic.form_id;
            cv.put("form_id", model.basic.form_id);
            cv.put("question_key", model.basic.question_key);
            cv.put("question_title", model.basic.question_title);
            cv.put("question_image", model.basic.question_image);
            cv.put("question_type", model.basic.question_type);
            cv.put("question_required", model.basic.required);
            cv.put("section_id", model.basic.section_id);
            cv.put("group_id", model.basic.group_id);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);
            cv.put("question_widget", model.basic.widget);
            cv.put("display_condition", model.basic.display_conditions);
            cv.put("future_date", model.basic.future_date);
            cv.put("help_text", new Gson().toJsonTree(model.basic.helptext).toString());
            cv.put("place_holder", model.basic.placeholder);
            cv.put("size", model.basic.size);
            cv.put("max_length", model.basic.max_length);
            cv.put("no_of_values", model.basic.no_of_values);
            cv.put("on_value", model.basic.onValue);
            cv.put("off_value", model.basic.offValue);
            cv.put("data_type", model.basic.date_type);
            cv.put("precision", model.basic.precision);
            cv.put("scale", model.basic.scale);
            cv.put("minimum", model.basic.minimum);
            cv.put("maximum", model.basic.maximum);
            cv.put("allow_file_extension", model.basic.allowed_file_extension);
            cv.put("max_upload_size", model.basic.max_upload_size);
            cv.put("default_file_path", model.basic.default_file_path);
            cv.put("rows", model.basic.rows);
            cv.put("tracking_form_status", model.basic.status);
            cv.put("allow_values_options", model.basic.allowed_values_options);
            cv.put("q_type", model.basic.q_type);
            cv.put("exposure", model.basic.exposure);
            cv.put("outcome", model.basic.outcome);
            cv.put("multi_fields", model.basic.multifields);
            cv.put("hidden", model.basic.hidden);
            cv.put("display_condition", model.basic.display_conditions);
            cv.put("validation_condition", model.basic.validation_conditions);
            cv.put("default_value", model.basic.default_value);
            cv.put("matrix_type", model.basic.matrix_type);
            cv.put("matrix_row", model.basic.matrix_row);
            cv.put("matrix_column", model.basic.matrix_column);
            cv.put("dynamic_query", model.basic.dynamic_query);
            cv.put("lang_id", languageId);
            cv.put("field_order", model.basic.field_order);
            cv.put("answer", model.answer);
            cv.put("no_of_values", model.basic.no_of_values);

            cv.put("is_answer", "0");
            cv.put("type", follow_up_id);
            cv.put("visited", "0");
            cv.put("multiple_response_type", model.basic.multiple_answers);
            cv.put("multiple_number_answer", model.basic.multiple_number_answer);
            cv.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
            cv.put("autofill_setting", model.basic.autofill_setting);
            cv.put("replacement_setting", model.basic.replacement_setting);
            cv.put("score_preference", model.basic.score_preference);
            cv.put("relational_field", model.basic.relational_field);
            cv.put("title_replacement", model.basic.title_replacement);
            cv.put("option_replacement", model.basic.option_replacement);
            cv.put("level_preference", model.basic.level_preference);
            cv.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
            cv.put("month_calculation_status", model.basic.month_calculation_status);
            cv.put("question_equation", model.basic.equation);
            cv.put("skip_setting_status", model.basic.skip_setting);
            cv.put("unknown", model.basic.unknown);
            cv.put("relational_subject", model.basic.relational);
            cv.put("is_current_datetime", model.basic.current_date_time);
            cv.put("options",gson.toJson(model.option,gsonType));
            // Multi-field sub-questions are collected here and stored in their own table after the main insert
            if (model.multifield_option != null && model.multifield_option.size() > 0) {
                if (model.multifield_option.size() > 0) {
                    try {
                        // Each entry pairs the parent question_id with its sub-questions. The
                        // later insert into the multi-field table is keyed by that id.
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        multiFieldIdWithList.multiFieldId = model.basic.question_id;
                        for (QuestionDetailsModel multiFieldListValues : model.multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(multiFieldListValues);
                        }
                        list.add(multiFieldIdWithList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // Sub-questions live in their own table, so the parent row keeps an empty string here.
            cv.put("multifield_option", "");

            // question_title_replacement_setting_table
            if (mainData.get(i).basic.replacement_setting_data != null && mainData.get(i).basic.replacement_setting_data.size() > 0) {
                // Every settings block below deletes by user, form, role and question before
                // inserting. Re-syncing the same question therefore replaces its settings instead
                // of duplicating them. When the new data is null or empty, the block is skipped
                // and the stored settings stay as they were.
                questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                questionTitleReplacementTable.insertToTable(mainData.get(i).basic.replacement_setting_data, userId, projectId, hhSiteId, hhVillageId);
            }
            // Update Auto fill data
            if (mainData.get(i).basic.autofill_setting_data != null && mainData.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                autoFillQuestionTable.insertToTable(mainData.get(i).basic.autofill_setting_data, userId, projectId, hhSiteId, hhVillageId);
            }
            // Field skip pattern
            if (mainData.get(i).logic != null && mainData.get(i).logic.field_skip_pattern != null && mainData.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                // Field skip patterns take the form_id and role from the question, not the
                // project, site and village ids that most other tables receive.
                fieldSkipPatternTable.insertToTable(mainData.get(i).logic.field_skip_pattern, userId, mainData.get(i).basic.form_id, roleId);
            }
            // Question Validation
            if (mainData.get(i).logic != null && mainData.get(i).logic.validation_conditions != null && mainData.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
                // Validation conditions are keyed by question_id here, unlike the other settings
                // tables.
                validationConditionTable.insertToTable(mainData.get(i).logic.validation_conditions, userId, roleId, mainData.get(i).basic.question_id);
            }
            // Dynamic Query
            if (mainData.get(i).basic.dynamic_query_data != null && mainData.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                dynamicQuerySettingTable.insertToTable(mainData.get(i).basic.dynamic_query_data, userId, projectId, hhSiteId, hhVillageId);
            }
            // question_dynamic_eligibility_table
            if (mainData.get(i).basic.dynamic_eligibility != null && mainData.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                dynamicEligibilityTable.insertToTable(mainData.get(i).basic.dynamic_eligibility, userId, projectId, hhSiteId, hhVillageId);
            }
            // Question month calculation
            if (mainData.get(i).basic.month_calculation != null && mainData.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                monthCalculationTable.insertToTable(mainData.get(i).basic.month_calculation, userId, projectId, hhSiteId, hhVillageId);
            }
            // Question skip setting
            if (mainData.get(i).basic.skip_setting_data != null && mainData.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                skipSettingTable.insertToTable(mainData.get(i).basic.skip_setting_data, userId, projectId, hhSiteId, hhVillageId);
            }
            // Question calculation
            if (mainData.get(i).basic.calculation_data != null && mainData.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                calculatedFieldTable.insertToTable(mainData.get(i).basic.calculation_data, userId, projectId, hhSiteId, hhVillageId);
            }
            // Question relation setting
            if (mainData.get(i).basic.relational_data != null && mainData.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                relationQuestionTable.insertToTable(mainData.get(i).basic.relational_data, userId, projectId, hhSiteId, hhVillageId, mainData.get(i).basic.form_id);
            }
            // Form skip pattern
            if (mainData.get(i).logic != null && mainData.get(i).logic.form_skip_pattern != null && mainData.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
                formSkipPatternTable.insertToTable(mainData.get(i).logic.form_skip_pattern, userId, mainData.get(i).basic.form_id, roleId);
            }


            // The question row is inserted after its settings. Because of CONFLICT_IGNORE, an
            // existing question row keeps its old values even though its settings were just
            // replaced above.
            myDataBase.insertWithOnConflict("hh_followup_form_questions", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // After this close, myDataBase is closed whenever dbHelper is set, which is why the loop
        // below reopens it.
        if (dbHelper != null)
            myDataBase.close();

        // Multi-field rows are written after the main transaction and outside it. A failure here
        // does not undo the questions already committed. Each parent is wrapped in its own try, so
        // one failure does not stop the rest.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (!myDataBase.isOpen()) {
                        // The database is reopened through DbHelper.getInstanceDC(context), so
                        // context must be set whenever dbHelper is. This connection is not closed
                        // here.
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultifieldHHFollowupTable multifieldHHFollowupTable = new MultifieldHHFollowupTable(myDataBase);
                    // follow_up_id is passed through so sub-question rows carry the same type as
                    // their parent question rows.
                    multifieldHHFollowupTable.insertToTable(list.get(i).multiFieldList, userId,
                            list.get(i).multiFieldId, roleId, projectId, hhSiteId, hhVillageId, hhIndividualId, languageId, follow_up_id, "", hhId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

}
