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
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

public class HHCommonFormTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    /**
     * Holds multi-field groups, each under its parent question id; insertSingleToTable adds to it
     * and then reads it after its transaction has committed.
     */
    private List<MultiFieldIdWithList> list;
    /**
     * The type token keeps the generic element type, so Gson writes each option as an OptionsModel
     * and not as a raw object.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();



    /**
     * Saves one question row to hh_common_form together with its per-question settings. All of
     * this is one transaction, so the settings and the row commit together. Multi-field
     * sub-questions are written only after that commit.
     */
    public void insertSingleToTable(QuestionDetailsModel questionDetailsModel, String userId, String roleId,
                                    String projectId, String siteId, String villageId,
                                    String hhId, String langId, String formType, int isPreview){
        // Opened before any setting table is touched, so the delete-then-insert pairs below and
        // the main row become visible together.
        myDataBase.beginTransactionNonExclusive();
        FieldSkipPatternTable fst = new FieldSkipPatternTable(myDataBase);
        FormSkipPatternTable fstt = new FormSkipPatternTable(myDataBase);
        ValidationConditionTable vct = new ValidationConditionTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDataBase);
        CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDataBase);
        RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDataBase);
        DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDataBase);
        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
        ContentValues contentValues = new ContentValues();
        // userId, question_id and form_id must be decimal integer strings; otherwise
        // Integer.parseInt throws NumberFormatException before anything is written.
        contentValues.put("user_id", Integer.parseInt(userId));
        contentValues.put("question_id", Integer.parseInt(questionDetailsModel.basic.question_id));
        contentValues.put("role_id", roleId);
        contentValues.put("project_id", projectId);
        contentValues.put("hh_site_id", siteId);
        contentValues.put("hh_village_id", villageId);
        contentValues.put("hh_id", hhId);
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
        // Stored as JSON text; a null helptext becomes the text "null" instead of an SQL NULL.
        contentValues.put("help_text",  new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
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
        contentValues.put("lang_id", langId);
        contentValues.put("field_order", questionDetailsModel.basic.field_order);
        contentValues.put("answer", questionDetailsModel.answer);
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

        // These are always reset to "0" here, even when an answer is present. A re-save that
        // replaces an existing row therefore clears its answered and visited state.
        contentValues.put("is_answer", "0");
        contentValues.put("type", formType);
        contentValues.put("visited", "0");


        // A null option list is stored as the JSON text "null", not as an empty array.
        contentValues.put("options", new Gson().toJson(questionDetailsModel.option, gsonType));

        // Multi field sub-questions are collected here and stored after the main transaction
        List<QuestionDetailsModel> modelList = questionDetailsModel.multifield_option;
        // Only a non-empty sub-question list creates an entry; all its sub-questions are grouped
        // under the parent's question_id.
        if (modelList != null && modelList.size() > 0) {
            try {
                MultiFieldIdWithList model = new MultiFieldIdWithList();
                model.multiFieldId = questionDetailsModel.basic.question_id;
                for (QuestionDetailsModel detailsModel : questionDetailsModel.multifield_option) {
                    model.multiFieldList.add(detailsModel);
                }
                list.add(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Always empty in this table; sub-questions are stored through
        // MultifieldHHCommonFormTable, keyed by the parent question id.
        contentValues.put("multifield_option", "");

        //Save replacement auto fill setting
        List<ReplacementAutoFillModel> replacementAutoFillModelList = questionDetailsModel.basic.replacement_setting_data;
        // Each setting block follows the same rule. Only a non-empty list first deletes the rows
        // for this user, form, role and question and then inserts the new ones, so repeated saves
        // do not duplicate rows. A null or empty list leaves the rows already stored untouched.
        if (replacementAutoFillModelList != null && replacementAutoFillModelList.size() > 0) {
            //Delete all data based on user, form, role and question id
            questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //insert data taking in list
            questionTitleReplacementTable.insertToTable(questionDetailsModel.basic.replacement_setting_data, userId, projectId, siteId, villageId);
        }

        //Save autofill question setting
        List<ReplacementAutoFillModel> autoFillModelList = questionDetailsModel.basic.autofill_setting_data;
        if (autoFillModelList != null && autoFillModelList.size() > 0) {
            //Delete all data based on user, form, role and question id
            autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //insert data taking in list
            autoFillQuestionTable.insertToTable(questionDetailsModel.basic.autofill_setting_data, userId, projectId, siteId, villageId);
        }
        //insert skip setting data
        if (questionDetailsModel.logic != null && questionDetailsModel.logic.field_skip_pattern != null && questionDetailsModel.logic.field_skip_pattern.size() > 0) {
            //delete skip pattern item based on userId, form id, roleId and question id
            fst.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            // insert skip pattern to database
            fst.insertToTable(questionDetailsModel.logic.field_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
        }

        //Save dynamic query setting
        List<DynamicQueryModel> dynamicQueryModelLis = questionDetailsModel.basic.dynamic_query_data;
        if (dynamicQueryModelLis != null && dynamicQueryModelLis.size() > 0) {
            //Delete all data based on user id, form id, role id and question id
            dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //insert list to table
            dynamicQuerySettingTable.insertToTable(questionDetailsModel.basic.dynamic_query_data, userId, projectId, siteId, villageId);
        }

        //Calculated question
        List<CalculatedModel> calculatedModelList = questionDetailsModel.basic.calculation_data;
        if (calculatedModelList != null && calculatedModelList.size() > 0) {
            //Delete all data based on userId, formId, roleId and question id
            calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //Insert  list to table
            calculatedFieldTable.insertToTable(questionDetailsModel.basic.calculation_data, userId, projectId, siteId, villageId);
        }

        //Save dynamic eligibility data
        List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = questionDetailsModel.basic.dynamic_eligibility;
        if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
            //Delete all data based on userId, formId , roleId and question id
            dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //Insert list to table
            dynamicEligibilityTable.insertToTable(questionDetailsModel.basic.dynamic_eligibility, userId, projectId, siteId, villageId);
        }

        //Month calculation setting
        List<MonthCalculationModel> monthCalculationModelList = questionDetailsModel.basic.month_calculation;
        if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
            //Delete all data based on userId, formId , roleId and question id
            monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //Insert list to table
            monthCalculationTable.insertToTable(questionDetailsModel.basic.month_calculation, userId, projectId, siteId, villageId);
        }

        //Skip setting
        List<SkipSettingModel> skipSettingModelList = questionDetailsModel.basic.skip_setting_data;
        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
            //Delete all data based on userId, formId , roleId and question id
            skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //insert list to table
            skipSettingTable.insertToTable(questionDetailsModel.basic.skip_setting_data, userId, projectId, siteId, villageId);
        }

        //Relational question setting
        List<ReplacementAutoFillModel> relational_setting = questionDetailsModel.basic.relational_data;
        if (relational_setting != null && relational_setting.size() > 0) {
            //Delete all data based on userId, formId , roleId and question id
            relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
            //Insert list to table
            relationQuestionTable.insertToTable(questionDetailsModel.basic.relational_data, userId, projectId, siteId, villageId, questionDetailsModel.basic.form_id);
        }

        //=======================Save validation condition model =============//
        if (questionDetailsModel.logic != null) {
            // logic may be null, and then neither validation conditions nor form skip patterns are
            // changed.
            List<ValidationConditionModel> validationConditionModels = questionDetailsModel.logic.validation_conditions;
            if (validationConditionModels != null && validationConditionModels.size() > 0) {
                //Delete all data based on userId, formId, roleId and questionId
                vct.deleteItems(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                //insert validation condition detail to validation table
                vct.insertToTable(questionDetailsModel.logic.validation_conditions, userId, roleId, questionDetailsModel.basic.question_id);

            }
        }

        //====================Save form skip pattern=====================//
        if (questionDetailsModel.logic != null) {
            // As with the other settings, an empty list keeps whatever form skip rows are already
            // stored for this question.
            List<FormSkipPatternModel> formSkipPatternModels = questionDetailsModel.logic.form_skip_pattern;
            if (formSkipPatternModels != null && formSkipPatternModels.size() > 0) {
                //Delete all item based on userId, formId, roleId and questionId
                fstt.deleteAll(userId, questionDetailsModel.basic.form_id, roleId, questionDetailsModel.basic.question_id);
                //insert form skip to database
                fstt.insertToTable(questionDetailsModel.logic.form_skip_pattern, userId, questionDetailsModel.basic.form_id, roleId);
            }
        }
        // Written last, inside the same transaction as the settings. CONFLICT_REPLACE deletes any
        // existing row that collides on a unique or primary key constraint and inserts this one in
        // its place.
        myDataBase.insertWithOnConflict("hh_common_form", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        // Marks the transaction for commit; without this call, endTransaction would roll back
        // every delete and insert above.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        //Check for multi field
        if (list != null && list.size() > 0) {
            // Runs after the commit, so a failure here cannot roll back the main row or its
            // settings.
            for (int i = 0; i < list.size(); i++) {
                try {
                    // A new table object and its own try block for each group, so one failing
                    // group does not stop the groups after it.
                    MultifieldHHCommonFormTable multifieldHHCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);
                    multifieldHHCommonFormTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId,
                            roleId, projectId, siteId, villageId, hhId, langId, formType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Writes a list of already-built question rows in one transaction, one REPLACE insert per row.
     * Unlike insertSingleToTable, it keeps each row's own answer, visited, skip and pointer state
     * and writes no setting tables.
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String userId, String roleId,
                                    String projectId, String siteId, String villageId,
                                    String hhId, String langId, String type) {


        // When a helper is set, this method opens the writable database and closes it at the end.
        // Without a helper it uses the current myDataBase and leaves it open for the caller.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // One transaction for the whole list gives a single commit for all rows. An empty list
        // commits an empty transaction.
        myDataBase.beginTransactionNonExclusive();
        // Here list is the parameter, which shadows the multi-field list field of the same name.
        for (int j = 0; j < list.size(); j++) {
            FormQuestionDbModel fatherQuestionDbModel = list.get(j);


            ContentValues contentValues = new ContentValues();
            // userId, each questionId and each formId must parse as integers; otherwise
            // NumberFormatException is thrown partway through the list.
            contentValues.put("user_id", Integer.parseInt(userId));
            contentValues.put("question_id", Integer.parseInt(fatherQuestionDbModel.questionId));
            contentValues.put("role_id", roleId);
            contentValues.put("project_id", projectId);
            contentValues.put("hh_site_id", siteId);
            contentValues.put("hh_village_id", villageId);
            contentValues.put("hh_id", hhId);
            contentValues.put("form_id", Integer.parseInt(fatherQuestionDbModel.formId));
            contentValues.put("question_key", fatherQuestionDbModel.questionKey);
            contentValues.put("question_title", fatherQuestionDbModel.questionTitle);
            contentValues.put("question_image", fatherQuestionDbModel.questionImage);
            contentValues.put("question_type", fatherQuestionDbModel.questionType);
            contentValues.put("question_required", fatherQuestionDbModel.required);
            contentValues.put("validation_condition", fatherQuestionDbModel.validationConditons);
            contentValues.put("default_value", fatherQuestionDbModel.defaultValue);
            contentValues.put("display_condition", fatherQuestionDbModel.displayConditions);
            contentValues.put("help_text", new Gson().toJsonTree(fatherQuestionDbModel.helptext).toString());
            contentValues.put("place_holder", fatherQuestionDbModel.placeholder);
            contentValues.put("size", fatherQuestionDbModel.size);
            contentValues.put("max_length", fatherQuestionDbModel.max_length);
            contentValues.put("minimum", fatherQuestionDbModel.minimum);
            contentValues.put("maximum", fatherQuestionDbModel.maximum);
            contentValues.put("maximum", fatherQuestionDbModel.maximum);
            contentValues.put("field_order", fatherQuestionDbModel.field_order);
            contentValues.put("allow_values_options", fatherQuestionDbModel.allowed_values_options);
            // q_type and qc_type both take their value from qcType.
            contentValues.put("q_type", fatherQuestionDbModel.qcType);
            contentValues.put("hidden", fatherQuestionDbModel.hidden);
            contentValues.put("display_condition", fatherQuestionDbModel.displayConditions);
            contentValues.put("matrix_type", fatherQuestionDbModel.matrixType);
            contentValues.put("matrix_row", fatherQuestionDbModel.matrixRow);
            contentValues.put("matrix_column", fatherQuestionDbModel.matrixColumn);
            contentValues.put("lang_id", langId);
            contentValues.put("answer", fatherQuestionDbModel.answer);
            contentValues.put("skip_question", fatherQuestionDbModel.skipQuestion);
            // Copied from the model and not reset to "0", so rewriting a row keeps its answered
            // and visited state.
            contentValues.put("is_answer", fatherQuestionDbModel.isAnswer);
            contentValues.put("qc_type", fatherQuestionDbModel.qcType);
            contentValues.put("answer_status", fatherQuestionDbModel.answerStatus);
            contentValues.put("type", type);
            contentValues.put("visited", fatherQuestionDbModel.visited);
            contentValues.put("question_pointer", fatherQuestionDbModel.questionPointer);
            contentValues.put("display_conditions", fatherQuestionDbModel.displayConditions);
            contentValues.put("future_date", fatherQuestionDbModel.future_date);
            contentValues.put("no_of_values", fatherQuestionDbModel.no_of_values);
            contentValues.put("multiple_response_type", fatherQuestionDbModel.multiple_answers);
            contentValues.put("multiple_number_answer", fatherQuestionDbModel.multiple_number_answer);
            contentValues.put("advance_checkbox_setting", fatherQuestionDbModel.advance_checkbox_setting);

            contentValues.put("autofill_setting", fatherQuestionDbModel.autofill_setting);
            contentValues.put("replacement_setting", fatherQuestionDbModel.replacement_setting);
            contentValues.put("score_preference", fatherQuestionDbModel.score_preference);
            contentValues.put("relational_field", fatherQuestionDbModel.relational_field);
            contentValues.put("title_replacement", fatherQuestionDbModel.title_replacement);
            contentValues.put("option_replacement", fatherQuestionDbModel.option_replacement);
            contentValues.put("level_preference", fatherQuestionDbModel.level_preference);
            contentValues.put("dynamic_query", fatherQuestionDbModel.dynamic_query);
            contentValues.put("dynamic_eligibility_status", fatherQuestionDbModel.dynamic_eligibility_status);
            contentValues.put("month_calculation_status", fatherQuestionDbModel.month_calculation_status);
            contentValues.put("question_equation", fatherQuestionDbModel.equation);
            contentValues.put("skip_setting_status", fatherQuestionDbModel.skip_setting);

            contentValues.put("unknown", fatherQuestionDbModel.unknown);
            contentValues.put("relational_subject", fatherQuestionDbModel.relational);
            contentValues.put("is_current_datetime", fatherQuestionDbModel.current_date_time);

            // A null options list is stored as the JSON text "null".
            contentValues.put("options", new Gson().toJson(fatherQuestionDbModel.options, gsonType));
            // Copied as stored text, unlike insertSingleToTable, which always writes an empty
            // string here.
            contentValues.put("multifield_option", fatherQuestionDbModel.multifield_option);

            myDataBase.insertWithOnConflict("hh_common_form", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Closed only when this method opened the database itself through the helper.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

}
