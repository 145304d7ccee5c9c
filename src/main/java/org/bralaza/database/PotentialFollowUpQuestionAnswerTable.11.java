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
 * Writes potential follow-up question answer rows, along with their related
 * setting rows and multifield answers, into the database.
 */
public class PotentialFollowUpQuestionAnswerTable {
    ////////////////////////////////////////////////
    // Fields                               /////
    //////////////////////////////////////////////

    private List<MultiFieldIdWithList> list;
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private Gson gson = new Gson();
    private Type gsonType = new TypeToken<List<OptionsModel>>() {
    }.getType();

    ////////////////////////////////////////////////
    // Database related methods                            /////
    //////////////////////////////////////////////

    /**
     * Insert data into database
     **/
    public void insertSingleToTable(QuestionDetailsModel model, String userId, String roleId, String projectId, String activityId, String subject_id, String stakeholderId, String lang_id, String synid_type, int iPreview) {

        // When dbHelper is null, myDataBase must already hold an open database supplied by the
        // caller; only a handle opened here is closed at the end.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The setting tables below are all built on this same handle, so their deletes and inserts
        // commit together with the main question row in one transaction.
        myDataBase.beginTransactionNonExclusive();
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

        ContentValues cValues = new ContentValues();

        // Integer.parseInt throws NumberFormatException on a null or non-numeric id, for example
        // "12" is stored as integer 12 but "12a" throws.
        cValues.put("user_id", Integer.parseInt(userId));
        cValues.put("question_id", Integer.parseInt(model.basic.question_id));
        cValues.put("role_id", roleId);
        cValues.put("project_id", projectId);
        cValues.put("activity_id", activityId);
        cValues.put("subject_id", subject_id);
        cValues.put("stakeholder_id", stakeholderId);
        cValues.put("is_preview", iPreview);
        cValues.put("form_id", Integer.parseInt(model.basic.form_id));
        cValues.put("question_key", model.basic.question_key);
        cValues.put("question_title", model.basic.question_title);
        cValues.put("question_image", model.basic.question_image);
        cValues.put("question_type", model.basic.question_type);
        cValues.put("question_required", model.basic.required);
        cValues.put("section_id", model.basic.section_id);
        cValues.put("group_id", model.basic.group_id);
        cValues.put("validation_condition", model.basic.validation_conditions);
        cValues.put("default_value", model.basic.default_value);
        cValues.put("question_widget", model.basic.widget);
        cValues.put("display_condition", model.basic.display_conditions);
        cValues.put("future_date", model.basic.future_date);
        // Help text is stored as its Gson JSON form; a null helptext becomes the text "null".
        cValues.put("help_text", new Gson().toJson(model.basic.helptext).toString());
        cValues.put("place_holder", model.basic.placeholder);
        cValues.put("size", model.basic.size);
        cValues.put("max_length", model.basic.max_length);
        cValues.put("no_of_values", model.basic.no_of_values);
        cValues.put("on_value", model.basic.onValue);
        cValues.put("off_value", model.basic.offValue);
        cValues.put("data_type", model.basic.date_type);
        cValues.put("precision", model.basic.precision);
        cValues.put("scale", model.basic.scale);
        cValues.put("minimum", model.basic.minimum);
        cValues.put("maximum", model.basic.maximum);
        cValues.put("allow_file_extension", model.basic.allowed_file_extension);
        cValues.put("max_upload_size", model.basic.max_upload_size);
        cValues.put("default_file_path", model.basic.default_file_path);
        cValues.put("rows", model.basic.rows);
        cValues.put("tracking_form_status", model.basic.status);
        cValues.put("allow_values_options", model.basic.allowed_values_options);
        cValues.put("q_type", model.basic.q_type);
        cValues.put("exposure", model.basic.exposure);
        cValues.put("outcome", model.basic.outcome);
        cValues.put("multi_fields", model.basic.multifields);
        cValues.put("hidden", model.basic.hidden);
        cValues.put("display_condition", model.basic.display_conditions);
        cValues.put("validation_condition", model.basic.validation_conditions);
        cValues.put("default_value", model.basic.default_value);
        cValues.put("matrix_type", model.basic.matrix_type);
        cValues.put("matrix_row", model.basic.matrix_row);
        cValues.put("matrix_column", model.basic.matrix_column);
        cValues.put("dynamic_query", model.basic.dynamic_query);
        cValues.put("lang_id", lang_id);
        cValues.put("field_order", model.basic.field_order);
        cValues.put("answer", model.answer);
        cValues.put("no_of_values", model.basic.no_of_values);
        // A freshly inserted question always starts unanswered and unvisited, whatever the model
        // holds.
        cValues.put("is_answer", "0");
        cValues.put("type", synid_type);
        cValues.put("visited", "0");
        cValues.put("potential_date_calculation", model.basic.potential_date_calculation);
        cValues.put("multiple_response_type", model.basic.multiple_answers);
        cValues.put("multiple_number_answer", model.basic.multiple_number_answer);
        cValues.put("advance_checkbox_setting", model.basic.advance_checkbox_setting);
        cValues.put("autofill_setting", model.basic.autofill_setting);
        cValues.put("replacement_setting", model.basic.replacement_setting);
        cValues.put("score_preference", model.basic.score_preference);
        cValues.put("relational_field", model.basic.relational_field);
        cValues.put("title_replacement", model.basic.title_replacement);
        cValues.put("option_replacement", model.basic.option_replacement);
        cValues.put("level_preference", model.basic.level_preference);
        cValues.put("dynamic_eligibility_status", model.basic.dynamic_eligibility_status);
        cValues.put("month_calculation_status", model.basic.month_calculation_status);
        cValues.put("question_equation", model.basic.equation);
        cValues.put("skip_setting_status", model.basic.skip_setting);
        cValues.put("unknown", model.basic.unknown);
        cValues.put("relational_subject", model.basic.relational);
        cValues.put("is_current_datetime", model.basic.current_date_time);
        // Options are stored as a JSON array built with gsonType, the List<OptionsModel> type, so
        // readers must parse it back with the same type.
        cValues.put("options", gson.toJson(model.option, gsonType));

        // Multifield sub-questions are collected here and written after the main transaction
        if (model.multifield_option != null && model.multifield_option.size() > 0) {
            if (model.multifield_option.size() > 0) {


                try {
                    // One entry per parent question, keyed by the parent's question_id, holding
                    // all of its sub-questions.
                    MultiFieldIdWithList id = new MultiFieldIdWithList();
                    id.multiFieldId = model.basic.question_id;

                    for (QuestionDetailsModel modelNew : model.multifield_option) {
                        id.multiFieldList.add(modelNew);
                    }

                    list.add(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // The multifield_option column is always left empty here, because sub-questions go to
        // their own table.
        cValues.put("multifield_option", "");
        // Each setting block follows the same rule: only when new data is non-empty are the old
        // rows for this user, form, role and question deleted and the new ones inserted. A null or
        // empty list leaves existing rows untouched.
        if (model.basic.replacement_setting_data != null && model.basic.replacement_setting_data.size() > 0) {
            questionTitleReplacementTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            questionTitleReplacementTable.insertToTable(model.basic.replacement_setting_data, userId, projectId, activityId, subject_id);
        }
        if (model.basic.autofill_setting_data != null && model.basic.autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            autoFillQuestionTable.insertToTable(model.basic.autofill_setting_data, userId, projectId, activityId, subject_id);
        }
        if (model.logic.field_skip_pattern != null && model.logic.field_skip_pattern.size() > 0) {
            fieldSkipPatternTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
            fieldSkipPatternTable.insertToTable(model.logic.field_skip_pattern, userId, model.basic.form_id, roleId);
        }
        if (model.basic.dynamic_eligibility != null && model.basic.dynamic_eligibility.size() > 0)
        {
            dynamicEligibilityTable.deleteAll(userId,model.basic.form_id,roleId,model.basic.question_id);
            dynamicEligibilityTable.insertToTable(model.basic.dynamic_eligibility,userId,projectId,activityId, subject_id);
        }
        if (model.basic.month_calculation != null && model.basic.month_calculation.size() > 0)
        {
            monthCalculationTable.deleteAll(userId,model.basic.form_id,roleId,model.basic.question_id);
            monthCalculationTable.insertToTable(model.basic.month_calculation,userId,projectId,activityId, subject_id);
        }
        if (model.basic.skip_setting_data != null && model.basic.skip_setting_data.size() > 0)
        {
            skipSettingTable.deleteAll(userId,model.basic.form_id,roleId,model.basic.question_id);
            skipSettingTable.insertToTable(model.basic.skip_setting_data,userId,projectId,activityId,subject_id);
        }
         if (model.logic.validation_conditions != null && model.logic.validation_conditions.size() > 0) {
            validationConditionTable.deleteItems(userId, model.basic.form_id, roleId, model.basic.question_id);
            // Validation conditions are keyed by role and question id, not by project, activity
            // and subject like most other setting tables.
            validationConditionTable.insertToTable(model.logic.validation_conditions, userId, roleId, model.basic.question_id);
        }
        if (model.basic.dynamic_query_data != null && model.basic.dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            dynamicQuerySettingTable.insertToTable(model.basic.dynamic_query_data, userId, projectId, activityId, subject_id);
        }
        if (model.basic.calculation_data != null && model.basic.calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            calculatedFieldTable.insertToTable(model.basic.calculation_data, userId, projectId, activityId, subject_id);
        }
        if (model.basic.relational_data != null && model.basic.relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            relationQuestionTable.insertToTable(model.basic.relational_data, userId, projectId, activityId, subject_id, model.basic.form_id);
        }
        if (model.logic.form_skip_pattern != null && model.logic.form_skip_pattern.size() > 0) {
            formSkipPatternTable.deleteAll(userId, model.basic.form_id, roleId, model.basic.question_id);
            formSkipPatternTable.insertToTable(model.logic.form_skip_pattern, userId, model.basic.form_id, roleId);
        }

        // With CONFLICT_IGNORE, a row that violates a unique constraint is silently skipped and
        // the existing row is kept, even though the setting tables above have already been
        // replaced.
        myDataBase.insertWithOnConflict("potential_followup_form", null, cValues, SQLiteDatabase.CONFLICT_IGNORE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // A caller-supplied handle stays open, so the caller keeps ownership of it.
        if (dbHelper != null) {
            myDataBase.close();
        }
        if (list != null && list.size() > 0)
            for (int i = 0; i < list.size(); i++) {
                PotentialMultifieldAnswerTable multifieldTable = null;
                try {
                    // The handle is closed when it came from dbHelper, so a fresh writable
                    // database is taken from DbHelper.getInstanceDC(context). A caller-supplied
                    // handle is still open and is reused.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    multifieldTable = new PotentialMultifieldAnswerTable(myDataBase);
                    // Each sub-question list is written with its parent's question id, and the
                    // last argument is always an empty string here.
                    multifieldTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subject_id, stakeholderId, lang_id, synid_type, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Insert a list of form questions into the database
     */
    public void insertStakeholderId(List<FormQuestionDbModel> list, String userId, String roleId, String projectId, String activityId, String subject_id, String stakeholderId, String lang_id, String type, String prev_question_id) {
        // When dbHelper is null, myDataBase must already hold an open database supplied by the
        // caller; only a handle opened here is closed at the end.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // All rows of the list go in one transaction. An empty list runs no inserts and commits an
        // empty transaction.
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < list.size(); i++) {
            FormQuestionDbModel model = list.get(i);
            ContentValues cValues = new ContentValues();
            // user_id, question_id and form_id are parsed to integers, so each must be a numeric
            // string or parseInt throws.
            cValues.put("user_id", Integer.parseInt(userId));
            cValues.put("question_id", Integer.parseInt(model.questionId));
            cValues.put("role_id", roleId);
            cValues.put("project_id", projectId);
            cValues.put("activity_id", activityId);
            cValues.put("subject_id", subject_id);
            cValues.put("stakeholder_id", stakeholderId);
            cValues.put("form_id", Integer.parseInt(model.formId));
            cValues.put("question_key", model.questionKey);
            cValues.put("question_title", model.questionTitle);
            cValues.put("question_image", model.questionImage);
            cValues.put("question_type", model.questionType);
            cValues.put("question_required", model.required);
            cValues.put("validation_condition", model.validationConditons);
            cValues.put("default_value", model.defaultValue);
            cValues.put("display_condition", model.displayConditions);
            cValues.put("help_text", new Gson().toJson(model.helptext).toString());
            cValues.put("place_holder", model.placeholder);
            cValues.put("size", model.size);
            cValues.put("max_length", model.max_length);
            cValues.put("minimum", model.minimum);
            cValues.put("maximum", model.maximum);
            cValues.put("maximum", model.maximum);
            cValues.put("field_order", model.field_order);
            cValues.put("allow_values_options", model.allowed_values_options);
            cValues.put("q_type", model.qcType);
            cValues.put("hidden", model.hidden);
            cValues.put("display_condition", model.displayConditions);
            cValues.put("matrix_type", model.matrixType);
            cValues.put("matrix_row", model.matrixRow);
            cValues.put("matrix_column", model.matrixColumn);
            cValues.put("lang_id", lang_id);
            cValues.put("answer", model.answer);
            cValues.put("skip_question", model.skipQuestion);
            // Unlike insertSingleToTable, answer state, visited flag and question pointer are
            // taken from the model, so saved progress is carried over.
            cValues.put("is_answer", model.isAnswer);
            cValues.put("qc_type", model.qcType);
            cValues.put("answer_status", model.answerStatus);
            cValues.put("type", type);
            cValues.put("visited", model.visited);
            cValues.put("question_pointer", model.questionPointer);
            cValues.put("display_conditions", model.displayConditions);
            cValues.put("future_date", model.future_date);
            cValues.put("no_of_values", model.no_of_values);
            cValues.put("potential_date_calculation", model.potential_date_calculation);
            cValues.put("multiple_response_type", model.multiple_answers);
            cValues.put("multiple_number_answer", model.multiple_number_answer);
            cValues.put("advance_checkbox_setting", model.advance_checkbox_setting);
            cValues.put("autofill_setting", model.autofill_setting);
            cValues.put("replacement_setting", model.replacement_setting);
            cValues.put("score_preference", model.score_preference);
            cValues.put("relational_field", model.relational_field);
            cValues.put("title_replacement", model.title_replacement);
            cValues.put("option_replacement", model.option_replacement);
            cValues.put("level_preference", model.level_preference);
            cValues.put("dynamic_eligibility_status", model.dynamic_eligibility_status);
            cValues.put("month_calculation_status", model.month_calculation_status);
            cValues.put("question_equation", model.equation);
            cValues.put("skip_setting_status", model.skip_setting);
            cValues.put("unknown", model.unknown);
            cValues.put("relational_subject", model.relational);
            cValues.put("is_current_datetime", model.current_date_time);
            cValues.put("options", gson.toJson(model.options, gsonType));
            // multifield_option is stored exactly as held by the model instead of being split into
            // the multifield table.
            cValues.put("multifield_option", model.multifield_option);
            // A row that conflicts with an existing one is skipped and the rest of the list is
            // still inserted.
            myDataBase.insertWithOnConflict("potential_followup_form", null, cValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }

    }

}
