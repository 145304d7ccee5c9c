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
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.MultiFieldIdWithList;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

/**
 * Reads and writes the household member registration questions in the hh_member_registration
 * table. It also keeps the per-question setting tables in step with each question update.
 */
public class HHMemberRegistrationTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    /**
     * The anonymous TypeToken subclass keeps the element type List<OptionsModel> at runtime, which
     * a plain List.class would lose to erasure.
     */
    private Type gsonType = new TypeToken<List<OptionsModel>>() {

    }.getType();
    /**
     * Groups of multi-field sub-questions are appended here and never removed in this class. A
     * later call therefore also re-applies groups queued by earlier calls.
     */
    private List<MultiFieldIdWithList> list;


    /**
     * Replaces one question's stored definition with the values in the model. Every non-empty
     * setting list is rewritten for this question, and then any queued multi-field sub-questions
     * are updated.
     */
    public void updateQuestionById(QuestionDetailsModel questionDetailsModel, String type, int questionPointer, String userId, String langId,
            String hh_id, String hh_member_id, String hh_member_name) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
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

        ContentValues cv = new ContentValues();
        cv.put("question_title", questionDetailsModel.basic.question_title);
        cv.put("question_image", questionDetailsModel.basic.question_image);
        cv.put("question_required", questionDetailsModel.basic.required);
        cv.put("validation_condition", questionDetailsModel.basic.validation_conditions);
        cv.put("default_value", questionDetailsModel.basic.default_value);
        cv.put("display_condition", questionDetailsModel.basic.display_conditions);
        // helptext is stored as JSON text. A null value becomes the text "null".
        cv.put("help_text", new Gson().toJsonTree(questionDetailsModel.basic.helptext).toString());
        cv.put("place_holder", questionDetailsModel.basic.placeholder);
        cv.put("size", questionDetailsModel.basic.size);
        cv.put("max_length", questionDetailsModel.basic.max_length);
        cv.put("minimum", questionDetailsModel.basic.minimum);
        cv.put("maximum", questionDetailsModel.basic.maximum);
        cv.put("maximum", questionDetailsModel.basic.maximum);
        cv.put("field_order", questionDetailsModel.basic.field_order);
        cv.put("allow_values_options", questionDetailsModel.basic.allowed_values_options);
        cv.put("q_type", questionDetailsModel.basic.q_type);
        cv.put("hidden", questionDetailsModel.basic.hidden);
        cv.put("matrix_type", questionDetailsModel.basic.matrix_type);
        cv.put("matrix_row", questionDetailsModel.basic.matrix_row);
        cv.put("matrix_column", questionDetailsModel.basic.matrix_column);
        cv.put("skip_question", questionDetailsModel.basic.skipQuestion);
        cv.put("type", type);
        cv.put("future_date", questionDetailsModel.basic.future_date);

        cv.put("no_of_values", questionDetailsModel.basic.no_of_values);
        cv.put("multiple_response_type", questionDetailsModel.basic.multiple_answers);
        cv.put("multiple_number_answer", questionDetailsModel.basic.multiple_number_answer);
        cv.put("advance_checkbox_setting", questionDetailsModel.basic.advance_checkbox_setting);
        cv.put("autofill_setting", questionDetailsModel.basic.autofill_setting);

        cv.put("replacement_setting", questionDetailsModel.basic.replacement_setting);
        cv.put("score_preference", questionDetailsModel.basic.score_preference);
        cv.put("relational_field", questionDetailsModel.basic.relational_field);
        cv.put("title_replacement", questionDetailsModel.basic.title_replacement);
        cv.put("option_replacement", questionDetailsModel.basic.option_replacement);

        cv.put("level_preference", questionDetailsModel.basic.level_preference);
        cv.put("dynamic_query", questionDetailsModel.basic.dynamic_query);
        cv.put("dynamic_eligibility_status", questionDetailsModel.basic.dynamic_eligibility_status);
        cv.put("month_calculation_status", questionDetailsModel.basic.month_calculation_status);
        cv.put("question_equation", questionDetailsModel.basic.equation);
        cv.put("skip_setting_status", questionDetailsModel.basic.skip_setting);


        cv.put("unknown", questionDetailsModel.basic.unknown);
        // relational is converted to an Integer, so the column receives a number rather than text.
        cv.put("relational_subject", Integer.valueOf(questionDetailsModel.basic.relational));
        cv.put("is_current_datetime", questionDetailsModel.basic.current_date_time);

        // A null options list is written as the text "null", not as an SQL NULL.
        String option = new Gson().toJson(questionDetailsModel.basic.options, gsonType);
        cv.put("options", option);
        // Collect multi-field sub-questions; they are updated after the main row
        if (questionDetailsModel.multifield_option != null && questionDetailsModel.multifield_option.size() > 0) {
            if (questionDetailsModel.multifield_option.size() > 0) {
                try {
                    MultiFieldIdWithList multiFieldIdWithList = new MultiFieldIdWithList();
                    multiFieldIdWithList.multiFieldId = questionDetailsModel.basic.question_id;
                    for (QuestionDetailsModel model : questionDetailsModel.multifield_option) {
                        multiFieldIdWithList.multiFieldList.add(model);
                    }
                    list.add(multiFieldIdWithList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This column is always stored empty. Sub-questions live in the multi-field member table
        // rather than inside this row.
        cv.put("multifield_option", "");

        List<ReplacementAutoFillModel> replacement_setting_data = questionDetailsModel.basic.replacement_setting_data;
        if (replacement_setting_data != null && replacement_setting_data.size() > 0) {
            // Each setting table is cleared and refilled only when the incoming list has entries.
            // A null or empty list leaves the stored rows untouched rather than clearing them.
            questionTitleReplacementTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            questionTitleReplacementTable.insertToTable(questionDetailsModel.basic.replacement_setting_data, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<ReplacementAutoFillModel> autofill_setting_data = questionDetailsModel.basic.autofill_setting_data;
        if (autofill_setting_data != null && autofill_setting_data.size() > 0) {
            autoFillQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            autoFillQuestionTable.insertToTable(questionDetailsModel.basic.autofill_setting_data, userId, hh_id, hh_member_id, hh_member_name);
        }
        if (questionDetailsModel.logic != null) {
            List<FieldSkipPatternModel> field_skip_pattern = questionDetailsModel.logic.field_skip_pattern;
            if (field_skip_pattern != null && field_skip_pattern.size() > 0) {
                fieldSkipPatternTable.deleteItems(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
                fieldSkipPatternTable.insertToTable(questionDetailsModel.logic.field_skip_pattern, userId, questionDetailsModel.basic.form_id, langId);
            }
        }

        List<DynamicQueryModel> dynamic_query_data = questionDetailsModel.basic.dynamic_query_data;
        if (dynamic_query_data != null && dynamic_query_data.size() > 0) {
            dynamicQuerySettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            dynamicQuerySettingTable.insertToTable(questionDetailsModel.basic.dynamic_query_data, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<CalculatedModel> calculation_data = questionDetailsModel.basic.calculation_data;
        if (calculation_data != null && calculation_data.size() > 0) {
            calculatedFieldTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            calculatedFieldTable.insertToTable(questionDetailsModel.basic.calculation_data, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<DynamicEligibilitySettingModel> dynamic_eligibility = questionDetailsModel.basic.dynamic_eligibility;
        if (dynamic_eligibility != null && dynamic_eligibility.size() > 0) {
            dynamicEligibilityTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            dynamicEligibilityTable.insertToTable(questionDetailsModel.basic.dynamic_eligibility, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<MonthCalculationModel> month_calculation = questionDetailsModel.basic.month_calculation;
        if (month_calculation != null && month_calculation.size() > 0) {
            monthCalculationTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            monthCalculationTable.insertToTable(questionDetailsModel.basic.month_calculation, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<SkipSettingModel> skip_setting_data = questionDetailsModel.basic.skip_setting_data;
        if (skip_setting_data != null && skip_setting_data.size() > 0) {
            skipSettingTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            skipSettingTable.insertToTable(questionDetailsModel.basic.skip_setting_data, userId, hh_id, hh_member_id, hh_member_name);
        }
        List<ReplacementAutoFillModel> relational_data = questionDetailsModel.basic.relational_data;
        if (relational_data != null && relational_data.size() > 0) {
            relationQuestionTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
            relationQuestionTable.insertToTable(questionDetailsModel.basic.relational_data, userId, hh_id, hh_member_id, hh_member_name, questionDetailsModel.basic.form_id);
        }
        // Validation conditions are refreshed only when a logic block is present and carries at
        // least one condition.
        if (questionDetailsModel.logic != null) {
            List<ValidationConditionModel> validation_conditions = questionDetailsModel.logic.validation_conditions;
            if (validation_conditions != null && validation_conditions.size() > 0) {
                validationConditionTable.deleteItems(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
                validationConditionTable.insertToTable(questionDetailsModel.logic.validation_conditions, userId, langId, questionDetailsModel.basic.question_id);
            }
        }

        // Form skip patterns follow the same rule: they are replaced only when the logic block has
        // a non-empty list.
        if (questionDetailsModel.logic != null) {
            List<FormSkipPatternModel> form_skip_pattern = questionDetailsModel.logic.form_skip_pattern;
            if (form_skip_pattern != null && form_skip_pattern.size() > 0) {
                formSkipPatternTable.deleteAll(userId, questionDetailsModel.basic.form_id, langId, questionDetailsModel.basic.question_id);
                formSkipPatternTable.insertToTable(questionDetailsModel.logic.form_skip_pattern, userId, questionDetailsModel.basic.form_id, langId);
            }
        }
        // The row is matched on question_id alone, so every row with that id gets these values
        // whatever its user, language or household. CONFLICT_REPLACE decides what happens when the
        // changed row clashes with a unique constraint.
        myDataBase.updateWithOnConflict("hh_member_registration", cv, "question_id=?", new String[]{questionDetailsModel.basic.question_id}, SQLiteDatabase.CONFLICT_REPLACE);
        if (dbHelper != null)
            myDataBase.close();

        // Sub-questions are written after the main row and its setting tables. The connection may
        // have just been closed, so each pass reopens through DbHelper.getInstanceDC when needed.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                    }
                    MultiFieldMemberRegistrationTable multiFieldMemberRegistrationTable = new MultiFieldMemberRegistrationTable(myDataBase);
                    for (QuestionDetailsModel model : list.get(i).multiFieldList) {
                        // Only sub-questions that already exist are updated. A new sub-question in
                        // the incoming model is not inserted by this method.
                        if (multiFieldMemberRegistrationTable.isExist(model.basic.question_id)) {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(context).getWritableDatabase();
                            }
                            MultiFieldMemberRegistrationTable multiFieldHouseholdTable = new MultiFieldMemberRegistrationTable(myDataBase);
                            multiFieldHouseholdTable.updateSingleQuestion(model, userId, langId, type);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Marks one question as skipped or not skipped for a single household member, identified by
     * user, form, language, household and individual.
     */
    public void updateSkipQuestion(String userId, String questionId, String formId, String langId, String hh_id, String hh_individual_id, int question_skip, String question_skip_from) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // A skipped question loses its answer, and its pointer is reset to 0. With any other
        // value, the stored answer and pointer are kept.
        if (question_skip == 1) {
            contentValues.put("answer", "");
            contentValues.put("question_pointer", 0);
        }

        contentValues.put("skip_question", question_skip);
        // Records which question caused the skip, next to the skip flag.
        contentValues.put("question_skip_from", question_skip_from);

        // All six keys must match, so only that member's copy of the question changes.
        myDataBase.update("hh_member_registration", contentValues, "question_id=? AND form_id=? AND lang_id=? AND user_id=? AND hh_id=? AND hh_individual_id= ?", new String[]{questionId, formId, langId, userId, hh_id, hh_individual_id});
        // The connection is closed only when it was opened from the helper above.
        if (dbHelper != null)
            myDataBase.close();
    }

}
