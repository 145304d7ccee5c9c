package org.bralaza.database.household;

import android.content.ContentValues;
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
 * Writes question rows for household member registration into the "hh_member_registration" table,
 * plus each question's per-question settings into their own tables.
 */
public class HHMemberRegistrationTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    /**
     * A TypeToken is needed because generic type arguments are erased at runtime. Passing this
     * Type to toJson makes Gson serialize "options" as a list of OptionsModel.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();
    private List<MultiFieldIdWithList>list;

    /**
     * Saves one question and all its settings. user_id, question_id, form_id and basic.relational
     * must be numeric strings, or parseInt/valueOf throws NumberFormatException. Multi-field
     * children are written afterwards, outside the transaction.
     */
    public void insertSingleToTable(QuestionDetailsModel model, String user_id, String role_id, String project_id, String site_id, String village_id, String hh_id, String individual_id, String lang_id, String type,int is_preview) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // The setting-table deletes and inserts and the main row commit or roll back together. A
        // non-exclusive transaction still lets other connections read while it is open.
        myDataBase.beginTransactionNonExclusive();

        // Every helper table gets the same myDataBase, so its writes join the transaction opened
        // above.
        FieldSkipPatternTable skipPatternTable = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable validationTable = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);

        ContentValues values = new ContentValues();

        values.put("user_id", Integer.parseInt(user_id));
        values.put("question_id", Integer.parseInt(model.basic.question_id));
        values.put("role_id", role_id);
        values.put("project_id", project_id);
        values.put("hh_site_id", site_id);
        values.put("hh_village_id", village_id);
        values.put("hh_individual_id", individual_id);
        values.put("hh_id", hh_id);
        values.put("is_preview",is_preview);
        values.put("form_id", Integer.parseInt(model.basic.form_id));
        values.put("question_key", model.basic.question_key);
        values.put("question_title", model.basic.question_title);
        values.put("question_image", model.basic.question_image);
        values.put("question_type", model.basic.question_type);
        values.put("question_required", model.basic.required);
        values.put("section_id",model.basic.section_id);
        values.put("group_id",model.basic.group_id);
        values.put("validation_condition", model.basic.validation_conditions);
        values.put("default_value", model.basic.default_value);
        values.put("question_widget", model.basic.widget);
        values.put("display_condition", model.basic.display_conditions);
        values.put("future_date", model.basic.future_date);
        // helptext is stored as JSON text. A null helptext becomes the literal text null, not an
        // SQL NULL.
        values.put("help_text", new Gson().toJsonTree(model.basic.helptext).toString());
        values.put("place_holder", model.basic.placeholder);
        values.put("size", model.basic.size);
        values.put("max_length", model.basic.max_length);
        values.put("no_of_values", model.basic.no_of_values);
        values.put("on_value", model.basic.onValue);
        values.put("off_value", model.basic.offValue);
        values.put("data_type", model.basic.date_type);
        values.put("precision", model.basic.precision);
        values.put("scale", model.basic.scale);
        values.put("minimum", model.basic.minimum);
        values.put("maximum", model.basic.maximum);
        values.put("allow_file_extension", model.basic.allowed_file_extension);
        values.put("max_upload_size", model.basic.max_upload_size);
        values.put("default_file_path", model.basic.default_file_path);
        values.put("rows", model.basic.rows);
        values.put("tracking_form_status", model.basic.status);
        values.put("allow_values_options", model.basic.allowed_values_options);
        values.put("q_type", model.basic.q_type);
        values.put("exposure", model.basic.exposure);
        values.put("outcome", model.basic.outcome);
        values.put("multi_fields", model.basic.multifields);
        values.put("hidden", model.basic.hidden);
        // ContentValues keeps one entry per key, so these repeated keys replace the earlier
        // entries with the same values.
        values.put("display_condition", model.basic.display_conditions);
        values.put("validation_condition", model.basic.validation_conditions);
        values.put("default_value", model.basic.default_value);
        values.put("matrix_type", model.basic.matrix_type);
        values.put("matrix_row", model.basic.matrix_row);
        values.put("matrix_column", model.basic.matrix_column);
        values.put("dynamic_query", model.basic.dynamic_query);
        values.put("lang_id", lang_id);
        values.put("field_order", model.basic.field_order);
        values.put("answer", model.answer);
        values.put("multiple_response_type", model.basic.multiple_answers);
        values.put("multiple_number_answer", model.basic.multiple_number_answer);
        values.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
        values.put("autofill_setting", model.basic.autofill_setting);
        values.put("replacement_setting", model.basic.replacement_setting);
        values.put("score_preference", model.basic.score_preference);
        values.put("relational_field", model.basic.relational_field);
        values.put("title_replacement", model.basic.title_replacement);
        values.put("option_replacement", model.basic.option_replacement);
        values.put("level_preference", model.basic.level_preference);
        values.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
        values.put("month_calculation_status", model.basic.month_calculation_status);
        values.put("question_equation", model.basic.equation);
        values.put("skip_setting_status", model.basic.skip_setting);
        values.put("unknown", model.basic.unknown);
        values.put("relational_subject", Integer.valueOf(model.basic.relational));
        values.put("is_current_datetime", model.basic.current_date_time);
        // On this path is_answer and visited always start at "0". insertStakeholderId copies them
        // from the model instead.
        values.put("is_answer", "0");
        values.put("type", type);
        values.put("visited", "0");
        values.put("options", new Gson().toJson(model.option, gsonType));

        // multi-field children are collected here and stored after the transaction
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            // A failure while grouping the children is only printed. It never stops the main row
            // from being saved.
            if (model.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = model.basic.question_id;
                    for (QuestionDetailsModel tmp : model.multifield_option) {

                        multiFieldIdWithList.multiFieldList.add(tmp);
                    }
                    list.add(multiFieldIdWithList);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // This column is always empty here. The children go to MultiFieldMemberRegistrationTable
        // under the parent question_id.
        values.put("multifield_option", "");

        // Each settings block follows the same rule. Only a non-null, non-empty list deletes the
        // stored rows for this user, form, role and question and inserts the new ones. A null or
        // empty list leaves the earlier rows untouched.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            titleReplacementTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            titleReplacementTable.insertToTable(model.basic.replacement_setting_data, user_id, project_id, site_id, village_id);

        }
        //insert auto_fill
        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, user_id, project_id, site_id, village_id);


        }
        //skip pattern
        if (model.logic != null) {
            if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
                skipPatternTable.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                skipPatternTable.insertToTable(model.logic.field_skip_pattern, user_id, model.basic.form_id, role_id);
            }
        }
        //dynamic query
        if (model.basic.dynamic_query_data != null && model.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data, user_id, project_id, site_id, village_id);
        }
        //calculation data
        if (model.basic.calculation_data != null && model.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data, user_id, project_id, site_id, village_id);
        }
        //dynamic eligibility
        if (model.basic.dynamic_eligibility != null && model.basic.dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility, user_id, project_id, site_id, village_id);
        }

        //month calculation
        if (model.basic.month_calculation != null && model.basic.month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation, user_id, project_id, site_id, village_id);
        }

        //skip_setting
        if (model.basic.skip_setting_data != null && model.basic.skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data, user_id, project_id, site_id, village_id);
        }
        //relation question
        if (model.basic.relational_data != null && model.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data, user_id, project_id, site_id, village_id, model.basic.form_id);
        }
        if (model.logic != null) {
            if (model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
                validationTable.deleteItems(user_id, model.basic.form_id, role_id, model.basic.question_id);
                validationTable.insertToTable(model.logic.validation_conditions, user_id, role_id, model.basic.question_id);
            }
        }
        if (model.logic != null) {
            if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(user_id, model.basic.form_id, role_id, model.basic.question_id);
                formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, user_id, model.basic.form_id, role_id);
            }
        }
        // CONFLICT_REPLACE deletes any row that clashes with a unique or primary key constraint
        // and inserts this one. Saving the same question again therefore overwrites it instead of
        // failing.
        myDataBase.insertWithOnConflict("hh_member_registration", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        // Everything above is committed here. Only after this point are the multi-field children
        // written.
        myDataBase.endTransaction();
        // Each group is inserted on its own, outside the transaction. An exception in one group is
        // printed and the loop goes on with the next, so some groups can be stored while others
        // are not.
        if (list != null && list.size() > 0) {
            for (int i=0;i<list.size();i++) {
                try {
                    MultiFieldMemberRegistrationTable multiFieldMemberRegistrationTable=new MultiFieldMemberRegistrationTable(myDataBase);
                    multiFieldMemberRegistrationTable.insertToTable(list.get(i).multiFieldList,user_id,list.get(i).multiFieldId,role_id,project_id,site_id,village_id,individual_id,lang_id,type,hh_id);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }



    /**
     * Bulk-writes already flattened FormQuestionDbModel rows in one transaction. Unlike
     * insertSingleToTable, answer state (is_answer, answer_status, visited, skip_question,
     * question_pointer) is copied from each model. No setting tables are touched here. user_id,
     * questionId, formId, field_order, qcType, skipQuestion, answerStatus, questionPointer and
     * relational must all be numeric strings, or Integer.parseInt/valueOf throws.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String user_id, String role_id, String project_id, String site_id, String village_id, String hh_id, String individual_id, String lang_id, String type) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();
        // An empty list writes nothing, but the empty transaction is still committed.
        for (int i = 0; i < list.size(); i++) {


            FormQuestionDbModel model = list.get(i);

            ContentValues values = new ContentValues();
            values.put("user_id", Integer.parseInt(user_id));
            values.put("question_id", Integer.parseInt(model.questionId));
            values.put("role_id", role_id);
            values.put("project_id", project_id);
            values.put("hh_site_id", site_id);
            values.put("hh_village_id", village_id);
            values.put("hh_individual_id", individual_id);
            values.put("hh_id", hh_id);
            values.put("form_id", Integer.parseInt(model.formId));
            values.put("question_key", model.questionKey);
            values.put("question_title", model.questionTitle);
            values.put("question_image", model.questionImage);
            values.put("question_type", model.questionType);
            values.put("question_required", model.required);
            values.put("validation_condition", model.validationConditons);
            values.put("default_value", model.defaultValue);
            values.put("display_condition", model.displayConditions);
            values.put("help_text", new Gson().toJsonTree(model.helptext).toString());
            values.put("place_holder", model.placeholder);
            values.put("size", model.size);
            values.put("max_length", model.max_length);
            values.put("minimum", model.minimum);
            values.put("maximum", model.maximum);
            values.put("maximum", model.maximum);
            values.put("field_order", Integer.valueOf(model.field_order));
            values.put("allow_values_options", model.allowed_values_options);
            // q_type and qc_type (below) are both filled from qcType.
            values.put("q_type", Integer.valueOf(model.qcType));
            values.put("hidden", model.hidden);
            values.put("display_condition", model.displayConditions);
            values.put("matrix_type", model.matrixType);
            values.put("matrix_row", model.matrixRow);
            values.put("matrix_column", model.matrixColumn);
            values.put("lang_id", lang_id);
            values.put("answer", model.answer);
            values.put("skip_question", Integer.valueOf(model.skipQuestion));
            values.put("is_answer", model.isAnswer);
            values.put("qc_type", Integer.valueOf(model.qcType));
            values.put("answer_status", Integer.valueOf(model.answerStatus));
            values.put("type", type);
            values.put("visited", model.visited);
            values.put("question_pointer", Integer.valueOf(model.questionPointer));
            // displayConditions is written under both "display_condition" and
            // "display_conditions".
            values.put("display_conditions", model.displayConditions);
            values.put("future_date", model.future_date);
            values.put("no_of_values", model.no_of_values);
            values.put("multiple_response_type", model.multiple_answers);
            values.put("multiple_number_answer", model.multiple_number_answer);
            values.put("advance_checkbox_setting", model.advance_checkbox_setting);
            values.put("autofill_setting", model.autofill_setting);
            values.put("replacement_setting", model.replacement_setting);
            values.put("score_preference", model.score_preference);
            values.put("relational_field", model.relational_field);
            values.put("title_replacement", model.title_replacement);
            values.put("option_replacement", model.option_replacement);
            values.put("level_preference", model.level_preference);
            values.put("dynamic_query", model.dynamic_query);
            values.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            values.put("month_calculation_status", model.month_calculation_status);
            values.put("question_equation", model.equation);
            values.put("skip_setting_status", model.skip_setting);
            values.put("unknown", model.unknown);
            values.put("relational_subject", Integer.valueOf(model.relational));
            values.put("is_current_datetime", model.current_date_time);
            values.put("options", new Gson().toJson(model.options, gsonType));
            // The multifield_option value is kept as it comes from the model, where
            // insertSingleToTable always stores an empty string.
            values.put("multifield_option", model.multifield_option);

            // As in insertSingleToTable, a row that conflicts on a unique key replaces the stored
            // one.
            myDataBase.insertWithOnConflict("hh_member_registration", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }
        // One commit covers every row in the list.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The connection is closed only when it was opened through dbHelper here.
        // insertSingleToTable never closes it.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

}
