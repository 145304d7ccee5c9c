package org.bralaza.database.household;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads rows of the hh_sero_form table into FormQuestionDbModel objects and attaches each
 * question's title replacement, autofill, skip and validation data. When dbHelper is null, queries
 * run on whatever myDataBase already holds, nothing is closed here, and the per-question data is
 * not attached.
 */
public class HHSeroFormTable {
    private DbHelper dbHelper;
    private Context context;
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns only the questions of one section that are marked skipped (skip_question "1"), for
     * one household member and one generate_id, sorted by field_order. No match gives an empty
     * list, and a failure while reading returns the rows built before it.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String name, String project_id,
                                                                               String household_site_id, String household_village_id, String form_id, String lang_id, String hh_individual_id, String section_id, String generate_id, String hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> garvinmodelList = new ArrayList<>();
        Cursor cursor = null;
        // The argument array must follow the placeholder order exactly. generate_id comes before
        // lang_id, the literal "1" fills the skip_question slot, and name is matched against
        // user_id.
        try {
            // only skipped questions ("1") of the given section
            cursor = myDataBase.query("hh_sero_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND "
                            + "generate_id=? AND lang_id=? AND skip_question=? AND section_id=? AND hh_id=? AND "
                            + "hh_individual_id=? ",
                    new String[]{name, project_id, household_site_id, household_village_id, form_id, generate_id,
                            lang_id, "1", section_id, hh_id, hh_individual_id},
                    null, null, "field_order", null);
            // moveToFirst is false for an empty result, so the loop is skipped and an empty list
            // is returned.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel garvinmodel = new FormQuestionDbModel();
                    // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                    // throws. The catch below then ends the loop and the method returns the rows
                    // already added.
                    garvinmodel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    garvinmodel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    garvinmodel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    garvinmodel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    garvinmodel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    garvinmodel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    garvinmodel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    garvinmodel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    garvinmodel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    garvinmodel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    garvinmodel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    garvinmodel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    garvinmodel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    garvinmodel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    garvinmodel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    garvinmodel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    garvinmodel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    garvinmodel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    garvinmodel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    garvinmodel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    garvinmodel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    garvinmodel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    garvinmodel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    garvinmodel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    garvinmodel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    garvinmodel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    garvinmodel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    garvinmodel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    garvinmodel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    garvinmodel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Gson returns null for a null help_text. Text that is not valid JSON throws,
                    // which ends the read the same way as a missing column.
                    garvinmodel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    garvinmodel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    garvinmodel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    garvinmodel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    garvinmodel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    garvinmodel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    garvinmodel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    garvinmodel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    garvinmodel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    garvinmodel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    garvinmodel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    garvinmodel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    garvinmodel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    garvinmodel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    garvinmodel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    garvinmodel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    garvinmodel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    garvinmodel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    garvinmodel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    garvinmodel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    garvinmodel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    garvinmodel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    garvinmodel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    garvinmodel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    garvinmodel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    garvinmodelList.add(garvinmodel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                // The handle is closed before the lookups below run, so those lookups never read
                // through it.
                myDataBase.close();
            }
        }


        // Runs only when dbHelper is set. Each question gets new table objects and four separate
        // lookups keyed by user name and question id, so the cost grows with the number of rows
        // returned.
        if (dbHelper != null) {
            for (int i = 0; i < garvinmodelList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Title replacement and autofill are keyed by the row's formId, while the skip and
                // validation lookups below use the form_id argument. Both are the same value
                // because the query filtered on form_id.
                garvinmodelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(name, garvinmodelList.get(i).formId, garvinmodelList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                // addAll appends to the list of a model built in this call, so each question's
                // autofill entries are not duplicated across calls.
                garvinmodelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(name, garvinmodelList.get(i).formId, garvinmodelList.get(i).questionId));
                // A fresh LogicModel per question replaces any logic the model had. Its form skip,
                // validation and field skip parts are each filled by their own lookup.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(name, form_id, garvinmodelList.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(name, form_id, garvinmodelList.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(name, form_id, garvinmodelList.get(i).questionId);
                garvinmodelList.get(i).logic = logicModel;
            }
        }
        return garvinmodelList;
    }

    /**
     * Returns every question of one section for one household member, skipped or not and for any
     * generate_id, sorted by field_order. Empty results and failed reads behave as in the
     * skipped-question method above.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String name, String project_id, String household_site_id, String household_village_id, String form_id, String lang_id, String individual_id, String section_id, String hh_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The shared list field is reset to empty on every call. Nothing in this method adds to
        // it.
        list = new ArrayList<>();
        List<FormQuestionDbModel> garvinmodelList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The arguments must follow the placeholder order. individual_id fills the
            // hh_individual_id slot, and unlike the skipped-question query there is no
            // skip_question or generate_id condition.
            cursor = myDataBase.query("hh_sero_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND "
                            + "lang_id=? AND section_id=? AND hh_id=? AND hh_individual_id=? ",
                    new String[]{name, project_id, household_site_id, household_village_id, form_id, lang_id, section_id, hh_id, individual_id},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel garvinmodel = new FormQuestionDbModel();
                    garvinmodel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    garvinmodel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    garvinmodel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    garvinmodel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    garvinmodel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    garvinmodel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    garvinmodel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    garvinmodel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    garvinmodel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    garvinmodel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    garvinmodel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    garvinmodel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    garvinmodel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    garvinmodel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    garvinmodel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    garvinmodel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    garvinmodel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    garvinmodel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    garvinmodel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    garvinmodel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    garvinmodel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    garvinmodel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    garvinmodel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    garvinmodel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    garvinmodel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    garvinmodel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    garvinmodel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    garvinmodel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    garvinmodel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    garvinmodel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    garvinmodel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    garvinmodel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    garvinmodel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    garvinmodel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    garvinmodel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    garvinmodel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    garvinmodel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    garvinmodel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    garvinmodel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    garvinmodel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    garvinmodel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    garvinmodel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    garvinmodel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    garvinmodel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    garvinmodel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    garvinmodel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    garvinmodel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    garvinmodel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    garvinmodel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    garvinmodel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    garvinmodel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    garvinmodel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    garvinmodel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    garvinmodel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    garvinmodel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    garvinmodelList.add(garvinmodel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Attaches the same per-question data as the skipped-question method. form_id equals each
        // row's formId here as well, because the query filtered on it.
        if (dbHelper != null) {
            for (int i = 0; i < garvinmodelList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                garvinmodelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(name, garvinmodelList.get(i).formId, garvinmodelList.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                garvinmodelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(name, garvinmodelList.get(i).formId, garvinmodelList.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(name, form_id, garvinmodelList.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(name, form_id, garvinmodelList.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(name, form_id, garvinmodelList.get(i).questionId);
                garvinmodelList.get(i).logic = logicModel;
            }
        }
        return garvinmodelList;
    }
}
