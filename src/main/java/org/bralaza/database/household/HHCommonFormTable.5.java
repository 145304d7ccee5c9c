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
 * Reads question-and-answer rows for a household from the hh_common_form table, one
 * FormQuestionDbModel per row. Each model is then filled with its per-question replacement,
 * autofill, skip and validation settings from the related tables.
 */
public class HHCommonFormTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;

    /**
     * Returns only rows whose skip_question is 1 within one group of a household's form, sorted by
     * field_order. Returns an empty list when nothing matches or the read fails at the first row.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String villageId,
                                                                               String siteId, String siteId1, String formId, String langId, String hhId, String groupId) {
        // The connection is opened here and closed in the finally block only when dbHelper is set.
        // Otherwise the query runs on whatever myDataBase already holds, and that handle is left
        // open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> resultList = new ArrayList<>();
        try {

            // Arguments bind by position, not by name: villageId fills project_id, siteId fills
            // hh_site_id, and siteId1 fills hh_village_id. Callers must pass values in that order.
            // Reordering the array without also reordering the placeholders silently returns the
            // wrong rows or none.
            Cursor cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND group_id=? " +
                            "AND hh_id=? ", new String[]{userId, villageId, siteId, siteId1, formId, langId, "1", groupId, hhId}, null,
                    null, "field_order", null);
            // moveToFirst is false for an empty result, so the loop is skipped and an empty list
            // is returned.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionDbModel.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    formQuestionDbModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formQuestionDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionDbModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    // Integer columns are read with getInt, while the remaining columns stay as
                    // strings. The model's field types must match these reads.
                    formQuestionDbModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionDbModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    // Gson returns null for a null or empty help_text column, so helptext may be
                    // null. Text that is not valid JSON throws and ends the read, as described at
                    // the catch below.
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionDbModel.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    formQuestionDbModel.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    formQuestionDbModel.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    formQuestionDbModel.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    formQuestionDbModel.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    formQuestionDbModel.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    formQuestionDbModel.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (cursor.getString(cursor.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    formQuestionDbModel.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    formQuestionDbModel.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));

                    // Rows are added in cursor order, so the list keeps the field_order sort from
                    // the query. Rows with equal field_order have no fixed relative order.
                    resultList.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure while reading ends the loop. This includes a column that getColumnIndex
            // cannot find (it returns -1) and malformed help_text JSON. The rows added before the
            // failure are still returned, and enrichment still runs on them.
            e.printStackTrace();
        } finally {
            // Closes only the handle this method opened. When dbHelper is null the handle belongs
            // to the caller.
            if (dbHelper != null) {
                myDataBase.close();
            }

        }

        // This runs after the database above has been closed, so the close in finally does not
        // affect it. Each lookup is keyed only by user, form and question id. Household, language,
        // site and section play no part, so the same question gets the same rules for every
        // household.
        for (int i = 0; i < resultList.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            // Appends to the model's existing list rather than replacing it. Calling this again on
            // the same model would duplicate entries.
            resultList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable
                    .getFormTitle(userId, formId, resultList.get(i).questionId));

            AutoFillQuestionTable table = new AutoFillQuestionTable(context);
            resultList.get(i).autofill_setting_data.addAll(table.getFormTitle(userId, formId, resultList.get(i).questionId));

            // A fresh LogicModel per row, so no two questions share skip or validation rules.
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable fsp = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = fsp.getFormSkipPattern(userId, formId, resultList.get(i).questionId);

            ValidationConditionTable vct = new ValidationConditionTable(context);
            logicModel.validation_conditions =
                    vct.getValidationCondition(userId, formId, resultList.get(i).questionId);

            FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fspt.getFormSkipPattern(userId, formId, resultList.get(i).questionId);

            // Replaces any logic already on the model, unlike the two lists above, which are
            // appended to.
            resultList.get(i).logic = logicModel;
        }
        // Each model carries its row data plus the settings attached in the loop above. A read
        // failure can shorten the list but never raises to the caller.
        return resultList;
    }

    /**
     * Same as the group reader, but the rows are limited to one section_id instead of one
     * group_id. Only rows with skip_question 1 are returned, sorted by field_order.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String userId, String subsite,
                                                                                 String siteid, String village, String formId, String langId,
                                                                                 String hhId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> resultList = new ArrayList<>();
        try {

            // Positional binding again: subsite fills project_id, siteid fills hh_site_id and
            // village fills hh_village_id. The array must stay in the same order as the
            // placeholders.
            Cursor cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND section_id=?" +
                            " AND hh_id=? ", new String[]{userId, subsite, siteid, village, formId, langId, "1", sectionId, hhId}, null, null,
                    "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionDbModel.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    formQuestionDbModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formQuestionDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionDbModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    formQuestionDbModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionDbModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionDbModel.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    formQuestionDbModel.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    formQuestionDbModel.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    formQuestionDbModel.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    formQuestionDbModel.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    formQuestionDbModel.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    formQuestionDbModel.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (cursor.getString(cursor.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    formQuestionDbModel.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    formQuestionDbModel.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));

                    resultList.add(formQuestionDbModel);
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

        // Enrichment here is unconditional, unlike the section reader below that checks dbHelper
        // first. The same user, form and question key is used for every lookup.
        for (int i = 0; i < resultList.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            resultList.get(i).replacement_setting_data.addAll(
                    questionTitleReplacementTable.getFormTitle(userId, formId, resultList.get(i).questionId));

            AutoFillQuestionTable table = new AutoFillQuestionTable(context);
            resultList.get(i).autofill_setting_data.addAll(table.getFormTitle(userId, formId, resultList.get(i).questionId));

            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable fsp = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = fsp.getFormSkipPattern(userId, formId, resultList.get(i).questionId);

            ValidationConditionTable vct = new ValidationConditionTable(context);
            logicModel.validation_conditions =
                    vct.getValidationCondition(userId, formId, resultList.get(i).questionId);

            FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fspt.getFormSkipPattern(userId, formId, resultList.get(i).questionId);
            resultList.get(i).logic = logicModel;


        }
        // Models come back in field_order sequence, each with its logic attached.
        return resultList;
    }

    /**
     * Returns every row of one section of a household's form, skipped or not, sorted by
     * field_order. Per-question enrichment happens only when dbHelper is set.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String villageId, String siteId,
                                                                   String siteId1, String formId, String langId, String hhId, String sectionId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        list = new ArrayList<>();
        List<FormQuestionDbModel> resultList = new ArrayList<>();
        try {

            // Same placeholder order as the group variant, but with no skip_question filter. Rows
            // come back whatever their skip flag is, narrowed by section_id instead of group_id.
            Cursor cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND section_id=?" +
                            " AND hh_id=? ", new String[]{userId, villageId, siteId, siteId1, formId, langId, sectionId, hhId}, null, null,
                    "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    formQuestionDbModel.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    formQuestionDbModel.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    formQuestionDbModel.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    formQuestionDbModel.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    formQuestionDbModel.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    formQuestionDbModel.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    formQuestionDbModel.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    formQuestionDbModel.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    formQuestionDbModel.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    formQuestionDbModel.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    formQuestionDbModel.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    formQuestionDbModel.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    formQuestionDbModel.allowed_values_options = (cursor.getString(cursor.getColumnIndex("allow_values_options")));
                    formQuestionDbModel.isAnswer = (cursor.getString(cursor.getColumnIndex("is_answer")));
                    formQuestionDbModel.visited = (cursor.getString(cursor.getColumnIndex("visited")));
                    formQuestionDbModel.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    formQuestionDbModel.answerStatus = (cursor.getInt(cursor.getColumnIndex("answer_status")));
                    formQuestionDbModel.matrixType = (cursor.getString(cursor.getColumnIndex("matrix_type")));
                    formQuestionDbModel.matrixColumn = (cursor.getString(cursor.getColumnIndex("matrix_column")));
                    formQuestionDbModel.matrixRow = (cursor.getString(cursor.getColumnIndex("matrix_row")));
                    formQuestionDbModel.questionPointer = (cursor.getInt(cursor.getColumnIndex("question_pointer")));
                    formQuestionDbModel.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    formQuestionDbModel.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    formQuestionDbModel.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    formQuestionDbModel.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    formQuestionDbModel.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    formQuestionDbModel.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    formQuestionDbModel.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    formQuestionDbModel.maximum = (cursor.getString(cursor.getColumnIndex("maximum")));
                    formQuestionDbModel.isInCorrect = (cursor.getInt(cursor.getColumnIndex("isInCorrect")));
                    formQuestionDbModel.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    formQuestionDbModel.multiple_answers = (cursor.getString(cursor.getColumnIndex("multiple_response_type")));
                    formQuestionDbModel.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    formQuestionDbModel.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    formQuestionDbModel.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    formQuestionDbModel.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    formQuestionDbModel.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    formQuestionDbModel.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    formQuestionDbModel.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    formQuestionDbModel.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    formQuestionDbModel.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    formQuestionDbModel.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    formQuestionDbModel.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    formQuestionDbModel.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    formQuestionDbModel.equation = (cursor.getString(cursor.getColumnIndex("question_equation")));
                    formQuestionDbModel.skip_setting = (cursor.getString(cursor.getColumnIndex("skip_setting_status")));
                    formQuestionDbModel.unknown = (cursor.getString(cursor.getColumnIndex("unknown")));
                    formQuestionDbModel.relational = (cursor.getInt(cursor.getColumnIndex("relational_subject")));
                    formQuestionDbModel.current_date_time = (cursor.getString(cursor.getColumnIndex("is_current_datetime")));


                    resultList.add(formQuestionDbModel);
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

        // Unlike the other two readers, the per-question lookups run only when dbHelper is set.
        // Without it, every row comes back with logic unset and no replacement or autofill data
        // appended.
        if (dbHelper != null) {

            for (int i = 0; i < resultList.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                resultList.get(i).replacement_setting_data.addAll(
                        questionTitleReplacementTable.getFormTitle(userId, formId, resultList.get(i).questionId));

                AutoFillQuestionTable table = new AutoFillQuestionTable(context);
                resultList.get(i).autofill_setting_data.addAll(table.getFormTitle(userId, formId, resultList.get(i).questionId));

                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable fsp = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = fsp.getFormSkipPattern(userId, formId, resultList.get(i).questionId);

                ValidationConditionTable vct = new ValidationConditionTable(context);
                logicModel.validation_conditions =
                        vct.getValidationCondition(userId, formId, resultList.get(i).questionId);

                FieldSkipPatternTable fspt = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fspt.getFormSkipPattern(userId, formId, resultList.get(i).questionId);
                resultList.get(i).logic = logicModel;

            }
        }

        // When dbHelper is null the list holds raw rows only, without the per-question settings.
        return resultList;
    }
}
