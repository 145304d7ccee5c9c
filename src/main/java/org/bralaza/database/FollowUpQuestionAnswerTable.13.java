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
 * Stores follow-up form questions as rows of followup_question_answer_Forms, plus each question's
 * per-question settings in separate side tables. Both overloads write everything except multifield
 * children inside one transaction.
 */
public class FollowUpQuestionAnswerTable {

    private Context context;
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    /**
     * Multifield groups collected while questions are written, each keyed by its parent
     * question_id. They are written out after the main transaction ends. Entries stay here after a
     * call returns, and the final loops walk every entry present.
     */
    private List<MultiFieldIdWithList> list;
    private Gson gson = new Gson();
    /**
     * A TypeToken keeps the element type of List<OptionsModel>, which a plain class literal cannot
     * carry, so Gson serializes options as that list type.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>(){}.getType();

    /**
     * INSERT QUESTION DATA AND OTHER DATA INTO DATABASE
     */
    public void insertToTable(List<QuestionDetailsModel> forms, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type,int isPreview) {

        // Writes questions without a generate id and keeps any row that already exists. With a
        // helper, a writable handle is opened here and closed at the end. Without one, myDataBase
        // must already hold an open handle, and it is left open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // The side-table writes and the question inserts all run in this one transaction, so a
        // commit covers them together. Non-exclusive starts it in IMMEDIATE mode.
        myDataBase.beginTransactionNonExclusive();

        // Every side-table helper is built on the same handle, so its deletes and inserts join the
        // open transaction.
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
        for (int i = 0; i < forms.size(); i++) {
            QuestionDetailsModel form = forms.get(i);

            ContentValues values = new ContentValues();
            // userId, question_id and form_id must be numeric strings. Integer.parseInt throws on
            // null or non-numeric text, and that ends the method partway through the loop.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(form.basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
            values.put("is_preview",isPreview);
            if (formId.equalsIgnoreCase("")) {
                formId = form.basic.form_id;
            }
            values.put("form_id", Integer.parseInt(form.basic.form_id));
            values.put("question_key", form.basic.question_key);
            values.put("question_title", form.basic.question_title);
            values.put("question_image", form.basic.question_image);
            values.put("question_type", form.basic.question_type);
            values.put("question_required", form.basic.required);
            values.put("section_id", form.basic.section_id);
            values.put("group_id", form.basic.group_id);
            values.put("validation_condition", form.basic.validation_conditions);
            values.put("default_value", form.basic.default_value);
            values.put("question_widget", form.basic.widget);
            values.put("display_condition", form.basic.display_conditions);
            values.put("future_date", form.basic.future_date);
            // Gson turns a null helptext into the four-character text "null", not SQL NULL.
            values.put("help_text", new Gson().toJson(form.basic.helptext).toString());
            values.put("place_holder", form.basic.placeholder);
            values.put("size", form.basic.size);
            values.put("max_length", form.basic.max_length);
            values.put("no_of_values", form.basic.no_of_values);
            values.put("on_value", form.basic.onValue);
            values.put("off_value", form.basic.offValue);
            values.put("data_type", form.basic.date_type);
            values.put("precision", form.basic.precision);
            values.put("scale", form.basic.scale);
            values.put("minimum", form.basic.minimum);
            values.put("maximum", form.basic.maximum);
            values.put("allow_file_extension", form.basic.allowed_file_extension);
            values.put("max_upload_size", form.basic.max_upload_size);
            values.put("default_file_path", form.basic.default_file_path);
            values.put("rows", form.basic.rows);
            values.put("tracking_form_status", form.basic.status);
            values.put("allow_values_options", form.basic.allowed_values_options);
            values.put("q_type", form.basic.q_type);
            values.put("exposure", form.basic.exposure);
            values.put("outcome", form.basic.outcome);
            values.put("multi_fields", form.basic.multifields);
            values.put("hidden", form.basic.hidden);
            // ContentValues keeps one value per key, and these repeats read the same fields as the
            // earlier puts, so the stored row does not change.
            values.put("display_condition", form.basic.display_conditions);
            values.put("validation_condition", form.basic.validation_conditions);
            values.put("default_value", form.basic.default_value);
            values.put("matrix_type", form.basic.matrix_type);
            values.put("matrix_row", form.basic.matrix_row);
            values.put("matrix_column", form.basic.matrix_column);
            values.put("dynamic_query", form.basic.dynamic_query);
            values.put("lang_id", langId);
            values.put("field_order", form.basic.field_order);
            values.put("answer", form.answer);
            values.put("no_of_values", form.basic.no_of_values);
            // Every stored question starts unanswered and unvisited, whatever answer text came in.
            values.put("is_answer", "0");
            values.put("type", type);
            values.put("visited", "0");
            values.put("multiple_response_type",form.basic.multiple_answers);
            values.put("multiple_number_answer", form.basic.multiple_number_answer);
            values.put("advance_checkbox_setting", form.basic.advance_checkbox_setting);
            values.put("autofill_setting", form.basic.autofill_setting);
            values.put("replacement_setting", form.basic.replacement_setting);
            values.put("score_preference", form.basic.score_preference);
            values.put("relational_field", form.basic.relational_field);
            values.put("title_replacement", form.basic.title_replacement);
            values.put("option_replacement", form.basic.option_replacement);
            values.put("level_preference", form.basic.level_preference);
            values.put("dynamic_eligibility_status", form.basic.dynamic_eligibility_status);
            values.put("month_calculation_status", form.basic.month_calculation_status);
            values.put("question_equation", form.basic.equation);
            values.put("skip_setting_status",form.basic.skip_setting);
            values.put("unknown",form.basic.unknown);
            values.put("relational_subject",form.basic.relational);
            values.put("is_current_datetime",form.basic.current_date_time);

            // A null option list is stored as the text "null". An empty one is stored as "[]".
            values.put("options", gson.toJson(form.option,gsonType));


            // A question's multifield children are held back and written to their own table after
            // the commit. The parent row gets an empty multifield_option column instead.
            if (form.multifield_option != null && form.multifield_option.size() > 0) {
                if(form.multifield_option != null && form.multifield_option.size() > 0){
                    // A failure while collecting is printed and swallowed. That question's
                    // children are then skipped, but its own row is still written.
                    try{
                        MultiFieldIdWithList list = new MultiFieldIdWithList();
                        list.multiFieldId = form.basic.question_id;
                        for (QuestionDetailsModel qdm : form.multifield_option) {
                            list.multiFieldList.add(qdm);
                        }
                        this.list.add(list);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
            values.put("multifield_option", "");

            // Replacement setting

            if (forms.get(i).basic.replacement_setting_data != null && forms.get(i).basic.replacement_setting_data.size() > 0)  {
                questionTitleReplacementTable.deleteAll(userId,form.basic.form_id,roleId,form.basic.question_id);
                questionTitleReplacementTable.insertToTable(forms.get(i).basic.replacement_setting_data,userId,projectId,activityId,subjectId);
            }
            if (forms.get(i).basic.autofill_setting_data != null && forms.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                autoFillQuestionTable.insertToTable(forms.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }

            // logic may be null, so it is checked before any of its lists are read.
            if (forms.get(i).logic != null && forms.get(i).logic.field_skip_pattern != null && forms.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, form.basic.form_id, roleId, form.basic.question_id);
                fieldSkipPatternTable.insertToTable(forms.get(i).logic.field_skip_pattern, userId, forms.get(i).basic.form_id, roleId);
            }
            if (forms.get(i).logic != null && forms.get(i).logic.validation_conditions != null && forms.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, form.basic.form_id, roleId, form.basic.question_id);
                validationConditionTable.insertToTable(forms.get(i).logic.validation_conditions, userId, roleId, forms.get(i).basic.question_id);
            }

            // Dynamic query setting
            if (forms.get(i).basic.dynamic_query_data != null && forms.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                dynamicQuerySettingTable.insertToTable(forms.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }

            // Dynamic eligibility setting
            if (forms.get(i).basic.dynamic_eligibility != null && forms.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                dynamicEligibilityTable.insertToTable(forms.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }

            // Month calculation setting
            if (forms.get(i).basic.month_calculation != null && forms.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                monthCalculationTable.insertToTable(forms.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }

            // Skip setting
            if (forms.get(i).basic.skip_setting_data != null && forms.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                skipSettingTable.insertToTable(forms.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }

            // calculation setting
            if (forms.get(i).basic.calculation_data != null && forms.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                calculatedFieldTable.insertToTable(forms.get(i).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            // Relational question Table
            if (forms.get(i).basic.relational_data != null && forms.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                relationQuestionTable.insertToTable(forms.get(i).basic.relational_data, userId, projectId, activityId, subjectId, forms.get(i).basic.form_id);
            }
            // form skip pattern
            if (forms.get(i).logic != null && forms.get(i).logic.form_skip_pattern != null && forms.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                formSkipPatternTable.insertToTable(forms.get(i).logic.form_skip_pattern, userId, forms.get(i).basic.form_id, roleId);
            }

            // CONFLICT_IGNORE drops this insert when it would break a uniqueness constraint, so an
            // existing row and its answer are kept. The side tables above are still replaced for
            // that question.
            myDataBase.insertWithOnConflict("followup_question_answer_Forms",null,values, SQLiteDatabase.CONFLICT_IGNORE);
        }

        // Marking success before endTransaction is what commits. Ending without it rolls back
        // every write since beginTransactionNonExclusive.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // The handle is closed only when this method opened it through the helper.
        if (dbHelper != null) {
            myDataBase.close();
        }

        // Multifield children are written outside the transaction. Each group has its own try, so
        // one failing group does not stop the rest.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try{
                    // The handle may have been closed above, so a fresh writable one is taken from
                    // DbHelper.getInstanceDC. That requires context to be set.
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable multifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDataBase);
                    // An empty last argument means these child rows carry no generate id.
                    multifieldAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectId, stakeholderId, langId, type, "");

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }


    }

    /**
     * INSERT TO FOLLOW UP DATA QUESTION WITH GENERATE ID
     */
    public void insertToTable(List<QuestionDetailsModel> forms, String userId, String roleId, String projectId, String activityId, String subjectId, String stakeholderId, String langId, String type, int isPreview,String generateId) {

        // Same flow as the overload above, but each row also carries generateId, and conflicting
        // rows are overwritten rather than kept.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // One transaction covers the side-table writes and the question inserts, and the helpers
        // below share this handle.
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

        for (int i = 0; i < forms.size(); i++) {
            QuestionDetailsModel form = forms.get(i);

            ContentValues values = new ContentValues();
            // userId, question_id and form_id must parse as integers. Otherwise parseInt throws
            // and the loop stops partway.
            values.put("user_id", Integer.parseInt(userId));
            values.put("question_id", Integer.parseInt(form.basic.question_id));
            values.put("role_id", roleId);
            values.put("project_id", projectId);
            values.put("activity_id", activityId);
            values.put("subject_id", subjectId);
            values.put("stakeholder_id", stakeholderId);
            // generateId tags every question row written in this call, and it is passed on to the
            // multifield children too.
            values.put("generate_id", generateId);
            values.put("is_preview",isPreview);
            values.put("form_id", Integer.parseInt(form.basic.form_id));
            values.put("question_key", form.basic.question_key);
            values.put("question_title", form.basic.question_title);
            values.put("question_image", form.basic.question_image);
            values.put("question_type", form.basic.question_type);
            values.put("question_required", form.basic.required);
            values.put("section_id", form.basic.section_id);
            values.put("group_id", form.basic.group_id);
            values.put("validation_condition", form.basic.validation_conditions);
            values.put("default_value", form.basic.default_value);
            values.put("question_widget", form.basic.widget);
            values.put("display_condition", form.basic.display_conditions);
            values.put("future_date", form.basic.future_date);
            // A null helptext is stored as the text "null".
            values.put("help_text", new Gson().toJson(form.basic.helptext).toString());
            values.put("place_holder", form.basic.placeholder);
            values.put("size", form.basic.size);
            values.put("max_length", form.basic.max_length);
            values.put("no_of_values", form.basic.no_of_values);
            values.put("on_value", form.basic.onValue);
            values.put("off_value", form.basic.offValue);
            values.put("data_type", form.basic.date_type);
            values.put("precision", form.basic.precision);
            values.put("scale", form.basic.scale);
            values.put("minimum", form.basic.minimum);
            values.put("maximum", form.basic.maximum);
            values.put("allow_file_extension", form.basic.allowed_file_extension);
            values.put("max_upload_size", form.basic.max_upload_size);
            values.put("default_file_path", form.basic.default_file_path);
            values.put("rows", form.basic.rows);
            values.put("tracking_form_status", form.basic.status);
            values.put("allow_values_options", form.basic.allowed_values_options);
            values.put("q_type", form.basic.q_type);
            values.put("exposure", form.basic.exposure);
            values.put("outcome", form.basic.outcome);
            values.put("multi_fields", form.basic.multifields);
            values.put("hidden", form.basic.hidden);
            // These repeat keys put earlier with the same values, so the row is unchanged.
            values.put("display_condition", form.basic.display_conditions);
            values.put("validation_condition", form.basic.validation_conditions);
            values.put("default_value", form.basic.default_value);
            values.put("matrix_type", form.basic.matrix_type);
            values.put("matrix_row", form.basic.matrix_row);
            values.put("matrix_column", form.basic.matrix_column);
            values.put("dynamic_query", form.basic.dynamic_query);
            values.put("lang_id", langId);
            values.put("field_order", form.basic.field_order);
            values.put("answer", form.answer);
            values.put("no_of_values", form.basic.no_of_values);
            // Stored questions start unanswered and unvisited.
            values.put("is_answer", "0");
            values.put("type", type);
            values.put("visited", "0");
            values.put("multiple_response_type",form.basic.multiple_answers);
            values.put("multiple_number_answer", form.basic.multiple_number_answer);
            values.put("advance_checkbox_setting", form.basic.advance_checkbox_setting);
            values.put("autofill_setting", form.basic.autofill_setting);
            values.put("replacement_setting", form.basic.replacement_setting);
            values.put("score_preference", form.basic.score_preference);
            values.put("relational_field", form.basic.relational_field);
            values.put("title_replacement", form.basic.title_replacement);
            values.put("option_replacement", form.basic.option_replacement);
            values.put("level_preference", form.basic.level_preference);
            values.put("dynamic_eligibility_status", form.basic.dynamic_eligibility_status);
            values.put("month_calculation_status", form.basic.month_calculation_status);
            values.put("question_equation", form.basic.equation);
            values.put("skip_setting_status",form.basic.skip_setting);
            values.put("unknown",form.basic.unknown);
            values.put("relational_subject",form.basic.relational);
            values.put("is_current_datetime",form.basic.current_date_time);

            values.put("options", gson.toJson(form.option,gsonType));


            // Multifield children are collected by parent question_id and written after the
            // commit. The parent's multifield_option column is stored empty.
            if (form.multifield_option != null && form.multifield_option.size() > 0) {
                if(form.multifield_option != null && form.multifield_option.size() > 0){
                    // A collection failure is printed, and only that question's children are lost.
                    try{
                        MultiFieldIdWithList list = new MultiFieldIdWithList();
                        list.multiFieldId = form.basic.question_id;
                        for (QuestionDetailsModel qdm : form.multifield_option) {
                            list.multiFieldList.add(qdm);
                        }
                        this.list.add(list);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
            values.put("multifield_option", "");

            // Replacement setting

            if (forms.get(i).basic.replacement_setting_data != null && forms.get(i).basic.replacement_setting_data.size() > 0) {
                questionTitleReplacementTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                questionTitleReplacementTable.insertToTable(forms.get(i).basic.replacement_setting_data, userId, projectId, activityId, subjectId);
            }
            if (forms.get(i).basic.autofill_setting_data != null && forms.get(i).basic.autofill_setting_data.size() > 0) {
                autoFillQuestionTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                autoFillQuestionTable.insertToTable(forms.get(i).basic.autofill_setting_data, userId, projectId, activityId, subjectId);
            }

            if (forms.get(i).logic != null && forms.get(i).logic.field_skip_pattern != null && forms.get(i).logic.field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, form.basic.form_id, roleId, form.basic.question_id);
                fieldSkipPatternTable.insertToTable(forms.get(i).logic.field_skip_pattern, userId, forms.get(i).basic.form_id, roleId);
            }
            if (forms.get(i).logic != null && forms.get(i).logic.validation_conditions != null && forms.get(i).logic.validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, form.basic.form_id, roleId, form.basic.question_id);
                validationConditionTable.insertToTable(forms.get(i).logic.validation_conditions, userId, roleId, forms.get(i).basic.question_id);
            }

            // Dynamic query setting
            if (forms.get(i).basic.dynamic_query_data != null && forms.get(i).basic.dynamic_query_data.size() > 0) {
                dynamicQuerySettingTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                dynamicQuerySettingTable.insertToTable(forms.get(i).basic.dynamic_query_data, userId, projectId, activityId, subjectId);
            }

            // Dynamic eligibility setting
            if (forms.get(i).basic.dynamic_eligibility != null && forms.get(i).basic.dynamic_eligibility.size() > 0) {
                dynamicEligibilityTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                dynamicEligibilityTable.insertToTable(forms.get(i).basic.dynamic_eligibility, userId, projectId, activityId, subjectId);
            }

            // Month calculation setting
            if (forms.get(i).basic.month_calculation != null && forms.get(i).basic.month_calculation.size() > 0) {
                monthCalculationTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                monthCalculationTable.insertToTable(forms.get(i).basic.month_calculation, userId, projectId, activityId, subjectId);
            }

            // Skip setting
            if (forms.get(i).basic.skip_setting_data != null && forms.get(i).basic.skip_setting_data.size() > 0) {
                skipSettingTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                skipSettingTable.insertToTable(forms.get(i).basic.skip_setting_data, userId, projectId, activityId, subjectId);
            }
            // calculation setting
            if (forms.get(i).basic.calculation_data != null && forms.get(i).basic.calculation_data.size() > 0) {
                calculatedFieldTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                calculatedFieldTable.insertToTable(forms.get(i).basic.calculation_data, userId, projectId, activityId, subjectId);
            }

            // Relational question Table
            if (forms.get(i).basic.relational_data != null && forms.get(i).basic.relational_data.size() > 0) {
                relationQuestionTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                relationQuestionTable.insertToTable(forms.get(i).basic.relational_data, userId, projectId, activityId, subjectId, forms.get(i).basic.form_id);
            }
            // logic may be null, so it is checked before its form skip pattern is read.
            if (forms.get(i).logic != null && forms.get(i).logic.form_skip_pattern != null && forms.get(i).logic.form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, form.basic.form_id, roleId, form.basic.question_id);
                formSkipPatternTable.insertToTable(forms.get(i).logic.form_skip_pattern, userId, forms.get(i).basic.form_id, roleId);
            }

            // CONFLICT_REPLACE deletes a conflicting row and inserts this one. answer, is_answer
            // and visited therefore take the incoming values.
            myDataBase.insertWithOnConflict("followup_question_answer_Forms",null,values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // The commit happens here. Without setTransactionSuccessful, endTransaction rolls back all
        // writes in the loop.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // Only a handle opened through the helper is closed here.
        if (dbHelper != null) {
            myDataBase.close();
        }

        // Children are written only when a helper is present. Each FollowUpMultifieldAnswerTable
        // here is built from context, not from the closed handle.
        if (dbHelper != null) {
            if (this.list != null && this.list.size() > 0) {
                for (int i = 0; i < this.list.size(); i++) {
                    // Each group is tried on its own, so one failure is printed and the loop goes
                    // on.
                    try {
                        FollowUpMultifieldAnswerTable multifieldAnswerTable = new FollowUpMultifieldAnswerTable(context);
                        multifieldAnswerTable.insertToTable(list.get(i).multiFieldList, userId, list.get(i).multiFieldId, roleId, projectId, activityId, subjectId, stakeholderId, langId, type, generateId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
