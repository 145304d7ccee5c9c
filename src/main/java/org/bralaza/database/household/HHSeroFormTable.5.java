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
 * Reads question rows of the hh_sero_form table into FormQuestionDbModel objects, one per
 * question, and attaches each question's replacement, autofill and skip logic data.
 */
public class HHSeroFormTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;

    /***************************************
     *  this function use get all question of individual
     * @param userId use for login user id
     * @param projectId use for project id
     * @param hhSiteId use for site id
     * @param hhVillageId use for village id
     * @param formId  use for form Id
     * @param langId use for language id
     * @return list
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String generateId, String columnValue, String hhId) {
        // Each call opens the readable database itself and closes it in the finally block, so
        // nothing returned keeps a live cursor or database.
        myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        FormQuestionDbModel orderDbModel;
        Cursor cursor = null;
        // These helper tables share myDataBase, so every lookup they make has to run inside the
        // row loop, before the finally block closes the database.
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
        try {
            // Only rows whose skip_question equals "1" are read. They come back sorted by
            // field_order, so the returned list follows the form's question order.
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND =? AND hh_id=? AND generate_id=? AND hh_individual_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, "1", columnValue, hhId, generateId}, null, null, "field_order", null);
            // An empty result skips the loop and returns an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    orderDbModel = new FormQuestionDbModel();
                    orderDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    orderDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    orderDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    orderDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    orderDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    orderDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    orderDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    orderDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    orderDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    orderDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    orderDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    orderDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    // Options are passed through getOptions, not stored as the raw column text.
                    orderDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    orderDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    orderDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    orderDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    orderDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    orderDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    orderDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    orderDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    orderDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    orderDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    orderDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    orderDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    orderDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    orderDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    orderDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    orderDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    orderDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Help text is stored as JSON. Gson returns null for a null column, so
                    // helptext can be null.
                    orderDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    orderDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    orderDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    orderDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    orderDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    orderDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    orderDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    orderDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    orderDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    orderDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    orderDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    orderDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    orderDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    orderDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    orderDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    orderDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    orderDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    orderDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    orderDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    orderDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    orderDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    orderDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    orderDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    orderDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    orderDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    orderDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // The per-question lookups use the row's own form id and question id. Because
                    // the query filters on form_id, this is the same form as the formId parameter
                    // used for the skip patterns below.
                    orderDbModel.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, orderDbModel.formId, orderDbModel.questionId));
                    orderDbModel.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, orderDbModel.formId, orderDbModel.questionId));
                    LogicModel logicModel = new LogicModel();
                    // This variant fills only the form and field skip patterns.
                    // validation_conditions stays unset, unlike the group variant.
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, orderDbModel.questionId);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, orderDbModel.questionId);
                    orderDbModel.logic = logicModel;
                    list.add(orderDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Any failure while querying or reading is only printed. The caller gets the rows read
            // so far, possibly none, and cannot tell a failure from an empty form.
            e.printStackTrace();
        } finally {
            myDataBase.close();
        }
        return list;
    }

    /***************************************
     *  this function use get all question of individual
     * @param userId use for login user id
     * @param projectId use for project id
     * @param hhSiteId use for site id
     * @param hhVillageId use for village id
     * @param formId  use for form Id
     * @param langId use for language id
     * @return list
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId, String hhSiteId, String hhVillageId, String formId, String langId, String hhIndividualId, String groupId, String generateId, String hhId) {
        // When dbHelper is null, the query runs on whatever myDataBase already holds, and this
        // method neither opens nor closes it.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> list = new ArrayList<>();
        FormQuestionDbModel orderDbModel;
        Cursor cursor;
        try {
            // The argument array must follow the placeholder order in the selection string. For
            // example, generateId is sixth and langId seventh because generate_id comes before
            // lang_id there. "1" limits rows to skip_question equal to 1, and field_order sorts
            // them.
            cursor = myDataBase.query("hh_sero_form", null, "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND generate_id=? AND lang_id=? AND skip_question=? AND group_id=? AND hh_id=? AND hh_individual_id=? ", new String[]{userId, projectId, hhSiteId, hhVillageId, formId, generateId, langId, "1", groupId, hhId, hhIndividualId}, null, null, "field_order", null);
            // No matching rows gives an empty list, and the enrichment loop below then does
            // nothing.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    orderDbModel = new FormQuestionDbModel();
                    orderDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    orderDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    orderDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    orderDbModel.hhId = cursor.getString(cursor.getColumnIndex("hh_id"));
                    orderDbModel.individualId = cursor.getString(cursor.getColumnIndex("hh_individual_id"));
                    orderDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    orderDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    orderDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    orderDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    orderDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    orderDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    orderDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    orderDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    orderDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    // no_of_values is read here in the same way as in the method above, only
                    // earlier in the sequence.
                    orderDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    orderDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    orderDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    orderDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    orderDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    orderDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    orderDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    orderDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    orderDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    orderDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    orderDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    orderDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    orderDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    orderDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    orderDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    orderDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // A null help_text column gives a null helptext.
                    orderDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    orderDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    orderDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    orderDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    orderDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    orderDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    orderDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    orderDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    orderDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    orderDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    orderDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    orderDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    orderDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    orderDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    orderDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    orderDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    orderDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    orderDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    orderDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    orderDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    orderDbModel.potential_date_calculation = cursor.getString(cursor.getColumnIndex("potential_date_calculation"));
                    orderDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    orderDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    orderDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    orderDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // Unlike the method above, replacement, autofill and logic data are not looked
                    // up here while the cursor is open. They are filled in after the database is
                    // closed.
                    list.add(orderDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Errors are only printed. Rows read before the failure are still returned, and the
            // enrichment below still runs on them.
            e.printStackTrace();
        } finally {
            // The database is closed only when this method opened it through dbHelper. Otherwise
            // it stays open for whoever set myDataBase.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Enrichment happens only when dbHelper is present. Without it, the models come back with
        // the defaults FormQuestionDbModel gives replacement_setting_data, autofill_setting_data
        // and logic.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                // These helpers are built from context rather than myDataBase, which is already
                // closed at this point. New instances are created for every question.
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                // In this variant the logic model also carries validation conditions, besides the
                // form and field skip patterns.
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                // The skip pattern and validation lookups key on the formId parameter. Each row's
                // form id matches it through the query filter.
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }

        }
        return list;
    }

}
