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

public class HHSeroFormTable {

    /**
     * The TypeToken keeps the generic element type that erasure would otherwise drop, so Gson
     * serializes options as a List<OptionsModel>.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    private Gson gson = new Gson();
    private Context context;
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    /**
     * Writes one hh_sero_form row per FormQuestionDbModel and keeps the answer state each model
     * already carries: answer, is_answer, answer_status, visited and question_pointer. The form_id
     * argument is stored in generate_id, while the row's form_id column comes from model.formId.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> item, String userId, String roleId, String projectId, String siteId, String villageId, String hH_stakeholder_id, String lang_id, String isEdit, String form_id, String stakeHolderId) {
        // With a dbHelper, a writable database is opened here and closed at the end. Without one,
        // the myDataBase already held is used and left open for its owner, so it must be non-null.
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        // All inserts run in one transaction, so the rows are committed together and there is only
        // one commit for the whole list.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < item.size(); i++) {
            FormQuestionDbModel model = item.get(i);

            ContentValues contentValue = new ContentValues();
            // Integer.parseInt throws NumberFormatException for a null or non-numeric value, so
            // userId and every model's questionId and formId must be decimal integer strings such
            // as "42".
            contentValue.put("user_id", Integer.parseInt(userId));
            contentValue.put("question_id", Integer.parseInt(model.questionId));
            contentValue.put("role_id", roleId);
            contentValue.put("project_id", projectId);
            contentValue.put("hh_site_id", siteId);
            contentValue.put("hh_village_id", villageId);
            // hh_id takes stakeHolderId and hh_individual_id takes hH_stakeholder_id. The two
            // parameters have similar names and are easy to swap at the call site.
            contentValue.put("hh_id", stakeHolderId);
            contentValue.put("hh_individual_id", hH_stakeholder_id);
            contentValue.put("generate_id", form_id);
            contentValue.put("form_id", Integer.parseInt(model.formId));
            contentValue.put("question_key", model.questionKey);
            contentValue.put("question_title", model.questionTitle);
            contentValue.put("question_image", model.questionImage);
            contentValue.put("question_type", model.questionType);
            contentValue.put("question_required", model.required);
            contentValue.put("validation_condition", model.validationConditons);
            contentValue.put("default_value", model.defaultValue);
            contentValue.put("display_condition", model.displayConditions);
            // Help text is stored as JSON. A string value therefore keeps its quotes, so Age is
            // stored as "Age", and a null value is stored as the text null.
            contentValue.put("help_text", new Gson().toJson(model.helptext).toString());
            contentValue.put("place_holder", model.placeholder);
            contentValue.put("size", model.size);
            contentValue.put("max_length", model.max_length);
            contentValue.put("minimum", model.minimum);
            contentValue.put("maximum", model.maximum);
            contentValue.put("maximum", model.maximum);
            contentValue.put("field_order", model.field_order);
            contentValue.put("allow_values_options", model.allowed_values_options);
            contentValue.put("q_type", model.qcType);
            contentValue.put("hidden", model.hidden);
            contentValue.put("display_condition", model.displayConditions);
            contentValue.put("matrix_type", model.matrixType);
            contentValue.put("matrix_row", model.matrixRow);
            contentValue.put("matrix_column", model.matrixColumn);
            contentValue.put("lang_id", lang_id);
            contentValue.put("answer", model.answer);
            contentValue.put("skip_question", model.skipQuestion);
            contentValue.put("is_answer", model.isAnswer);
            contentValue.put("qc_type", model.qcType);
            contentValue.put("answer_status", model.answerStatus);
            // The isEdit argument is stored in the type column.
            contentValue.put("type", isEdit);
            contentValue.put("visited", model.visited);
            contentValue.put("question_pointer", model.questionPointer);
            contentValue.put("display_conditions", model.displayConditions);
            contentValue.put("future_date", model.future_date);
            contentValue.put("no_of_values", model.no_of_values);
            contentValue.put("potential_date_calculation", model.potential_date_calculation);
            contentValue.put("multiple_response_type", model.multiple_answers);
            contentValue.put("multiple_number_answer", model.multiple_number_answer);
            contentValue.put("advance_checkbox_setting", model.advance_checkbox_setting);
            contentValue.put("autofill_setting", model.autofill_setting);
            contentValue.put("replacement_setting", model.replacement_setting);
            contentValue.put("score_preference", model.score_preference);
            contentValue.put("relational_field", model.relational_field);
            contentValue.put("title_replacement", model.title_replacement);
            contentValue.put("option_replacement", model.option_replacement);
            contentValue.put("level_preference", model.level_preference);
            contentValue.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            contentValue.put("month_calculation_status", model.month_calculation_status);
            contentValue.put("question_equation", model.equation);
            contentValue.put("skip_setting_status", model.skip_setting);
            contentValue.put("unknown", model.unknown);
            contentValue.put("relational_subject", model.relational);
            contentValue.put("is_current_datetime", model.current_date_time);
            // A null options list is stored as the text null, not as SQL NULL.
            contentValue.put("options", gson.toJson(model.options, gsonType));
            contentValue.put("multifield_option", model.multifield_option);

            myDataBase.insertWithOnConflict("hh_sero_form", null, contentValue, SQLiteDatabase.CONFLICT_IGNORE);

        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();

    }


    private List<MultiFieldIdWithList> list;

    /**
     * Writes one hh_sero_form row per QuestionDetailsModel as a new, unanswered question. It also
     * refreshes the question's related settings tables and queues multi-field sub-questions for
     * MultifieldHHSeroFormTable. The basic and logic parts are read for every item, so both must
     * be non-null.
     */
    public void insertToTable(List<QuestionDetailsModel> item, String userId, String roleId, String projectId, String siteId, String villageId, String hH_stakeholder_id, String lang_id, String isEdit, int isPreview, String stakeHolderId) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        // These helper tables get the same database object, so writes they make through it run on
        // this connection while the transaction is open and are committed with it at
        // setTransactionSuccessful and endTransaction.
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
        String generateId = "";
        for (int i = 0; i < item.size(); i++) {
            QuestionDetailsModel model = item.get(i);

            ContentValues contentValue = new ContentValues();
            contentValue.put("user_id", Integer.parseInt(userId));
            contentValue.put("question_id", Integer.parseInt(model.basic.question_id));
            contentValue.put("role_id", roleId);
            contentValue.put("project_id", projectId);
            contentValue.put("hh_site_id", siteId);
            contentValue.put("hh_village_id", villageId);
            contentValue.put("hh_id", stakeHolderId);
            contentValue.put("hh_individual_id", hH_stakeholder_id);
            contentValue.put("is_preview", isPreview);
            if (generateId.equalsIgnoreCase("")) {
                generateId = model.basic.form_id;
            }
            contentValue.put("form_id", Integer.parseInt(model.basic.form_id));
            contentValue.put("question_key", model.basic.question_key);
            contentValue.put("question_title", model.basic.question_title);
            contentValue.put("question_image", model.basic.question_image);
            contentValue.put("question_type", model.basic.question_type);
            contentValue.put("question_required", model.basic.required);
            contentValue.put("section_id", model.basic.section_id);
            contentValue.put("group_id", model.basic.group_id);
            contentValue.put("validation_condition", model.basic.validation_conditions);
            contentValue.put("default_value", model.basic.default_value);
            contentValue.put("question_widget", model.basic.widget);
            contentValue.put("display_condition", model.basic.display_conditions);
            contentValue.put("future_date", model.basic.future_date);
            contentValue.put("help_text", new Gson().toJson(model.basic.helptext).toString());
            contentValue.put("place_holder", model.basic.placeholder);
            contentValue.put("size", model.basic.size);
            contentValue.put("max_length", model.basic.max_length);
            contentValue.put("no_of_values", model.basic.no_of_values);
            contentValue.put("on_value", model.basic.onValue);
            contentValue.put("off_value", model.basic.offValue);
            contentValue.put("data_type", model.basic.date_type);
            contentValue.put("precision", model.basic.precision);
            contentValue.put("scale", model.basic.scale);
            contentValue.put("minimum", model.basic.minimum);
            contentValue.put("maximum", model.basic.maximum);
            contentValue.put("allow_file_extension", model.basic.allowed_file_extension);
            contentValue.put("max_upload_size", model.basic.max_upload_size);
            contentValue.put("default_file_path", model.basic.default_file_path);
            contentValue.put("rows", model.basic.rows);
            contentValue.put("tracking_form_status", model.basic.status);
            contentValue.put("allow_values_options", model.basic.allowed_values_options);
            contentValue.put("q_type", model.basic.q_type);
            contentValue.put("exposure", model.basic.exposure);
            contentValue.put("outcome", model.basic.outcome);

            contentValue.put("multi_fields", model.basic.multifields);
            contentValue.put("hidden", model.basic.hidden);
            contentValue.put("display_condition", model.basic.display_conditions);
            contentValue.put("validation_condition", model.basic.validation_conditions);
            contentValue.put("default_value", model.basic.default_value);

            contentValue.put("matrix_type", model.basic.matrix_type);
            contentValue.put("matrix_row", model.basic.matrix_row);
            contentValue.put("matrix_column", model.basic.matrix_column);
            contentValue.put("dynamic_query", model.basic.dynamic_query);

            contentValue.put("lang_id", lang_id);
            contentValue.put("field_order", model.basic.field_order);

            contentValue.put("answer", model.answer);
            contentValue.put("no_of_values", model.basic.no_of_values);
            // A newly inserted question always starts unanswered and unvisited, whatever the model
            // holds.
            contentValue.put("is_answer", "0");
            contentValue.put("type", isEdit);
            contentValue.put("visited", "0");
            contentValue.put("potential_date_calculation", model.basic.potential_date_calculation);
            contentValue.put("multiple_response_type", model.basic.multiple_answers);
            contentValue.put("multiple_number_answer", model.basic.multiple_number_answer);
            contentValue.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
            contentValue.put("autofill_setting", model.basic.autofill_setting);
            contentValue.put("replacement_setting", model.basic.replacement_setting);
            contentValue.put("score_preference", model.basic.score_preference);
            contentValue.put("relational_field", model.basic.relational_field);

            contentValue.put("title_replacement", model.basic.title_replacement);
            contentValue.put("option_replacement", model.basic.option_replacement);
            contentValue.put("level_preference", model.basic.level_preference);
            contentValue.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
            contentValue.put("month_calculation_status", model.basic.month_calculation_status);
            contentValue.put("question_equation", model.basic.equation);
            contentValue.put("skip_setting_status", model.basic.skip_setting);
            contentValue.put("unknown", model.basic.unknown);
            contentValue.put("relational_subject", model.basic.relational);
            contentValue.put("is_current_datetime", model.basic.current_date_time);
            contentValue.put("options", gson.toJson(model.option, gsonType));


            // Multi-field sub-questions are collected here and written to their own table after the transaction
            if (item.get(i).multifield_option != null && item.get(i).multifield_option.size() > 0) {
                if (item.get(i).multifield_option.size() > 0) {
                    try {
                        MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                        // The parent question_id links the queued sub-questions back to this row.
                        multiFieldIdWithList.multiFieldId = model.basic.question_id;
                        for (QuestionDetailsModel multifieldModel : item.get(i).multifield_option) {
                            multiFieldIdWithList.multiFieldList.add(multifieldModel);
                        }
                        this.list.add(multiFieldIdWithList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // This column is always written empty here. Sub-questions go to
            // MultifieldHHSeroFormTable instead, keyed by the parent question_id.
            contentValue.put("multifield_option", "");
            // Each settings block replaces the question's earlier rows: delete for this user,
            // form, role and question, then insert the new list. A null or empty incoming list
            // skips both steps, so rows stored earlier stay in place.
            if (item.get(i).basic.replacement_setting_data != null && item.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                questionTitleReplacementTable.insertToTable(item.get(i).basic.replacement_setting_data, userId, projectId, siteId, villageId);
            }

            if (item.get(i).basic.autofill_setting_data != null && item.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                autoFillQuestionTable.insertToTable(item.get(i).basic.autofill_setting_data, userId, projectId, siteId, villageId);
            }

            if (item.get(i).logic.field_skip_pattern != null && item.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                fieldSkipPatternTable.insertToTable(item.get(i).logic.field_skip_pattern, userId, item.get(i).basic.form_id, roleId);
            }

            if (item.get(i).basic.dynamic_eligibility != null && item.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                dynamicEligibilityTable.insertToTable(item.get(i).basic.dynamic_eligibility, userId, projectId, siteId, villageId);
            }

            if (item.get(i).basic.month_calculation != null && item.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                monthCalculationTable.insertToTable(item.get(i).basic.month_calculation, userId, projectId, siteId, villageId);
            }

            if (item.get(i).basic.skip_setting_data != null && item.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                skipSettingTable.insertToTable(item.get(i).basic.skip_setting_data, userId, projectId, siteId, villageId);
            }

            if (item.get(i).logic.validation_conditions != null && item.get(i).logic.validation_conditions.size()>0){
                validationConditionTable.deleteItems(userId,item.get(i).basic.form_id,roleId,item.get(i).basic.question_id);
                validationConditionTable.insertToTable(item.get(i).logic.validation_conditions,userId,roleId,item.get(i).basic.question_id);
            }
            if (item.get(i).basic.dynamic_query_data != null && item.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                dynamicQuerySettingTable.insertToTable(item.get(i).basic.dynamic_query_data, userId, projectId, siteId, villageId);
            }
            if (item.get(i).basic.calculation_data != null && item.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                calculatedFieldTable.insertToTable(item.get(i).basic.calculation_data, userId, projectId, siteId, villageId);
            }
            if (item.get(i).basic.relational_data != null && item.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                relationQuestionTable.insertToTable(item.get(i).basic.relational_data, userId, projectId, siteId, villageId, item.get(i).basic.form_id);
            }
            if (item.get(i).logic.form_skip_pattern != null && item.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, item.get(i).basic.form_id, roleId, item.get(i).basic.question_id);
                formSkipPatternTable.insertToTable(item.get(i).logic.form_skip_pattern, userId, item.get(i).basic.form_id, roleId);
            }
            // The main row is inserted after its settings. With CONFLICT_IGNORE, a row that hits a
            // unique or primary-key constraint is skipped without an error and the existing row,
            // including its answer, is kept; insertWithOnConflict returns -1 for it.
            myDataBase.insertWithOnConflict("hh_sero_form", null, contentValue, SQLiteDatabase.CONFLICT_IGNORE);

        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();

        // Multi-field sub-questions are written only after the main transaction has committed and,
        // when dbHelper is set, after the database was closed. They are not part of that
        // transaction, so a failure here leaves the parent rows in hh_sero_form committed. Each
        // entry is tried on its own; an exception is printed and the loop goes on with the next
        // one.
        if (this.list != null && this.list.size() > 0) {
            for (int i = 0; i < this.list.size(); i++) {
                try {
                    // Reopening goes through DbHelper.getInstanceDC(context), so context must be
                    // set whenever the database has been closed before this point.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultifieldHHSeroFormTable form_table = new MultifieldHHSeroFormTable(myDataBase);
                    form_table.insertToTable(this.list.get(i).multiFieldList, userId, this.list.get(i).multiFieldId, roleId, projectId, siteId, villageId, hH_stakeholder_id, lang_id, isEdit, "", stakeHolderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

}
