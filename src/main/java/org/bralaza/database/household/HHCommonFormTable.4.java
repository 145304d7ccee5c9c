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
 * Reads household form questions and their saved answers from the hh_common_form table and
 * attaches each question's replacement, autofill, skip and validation settings. All three reads
 * build FormQuestionDbModel objects from the same set of columns.
 */
public class HHCommonFormTable {
    /**
     * Passed to every helper table built during enrichment.
     */
    private Context context;
    private DbHelper dbHelper;
    /**
     * Reassigned on each read only when dbHelper is set. Without a helper, the reads query
     * whatever this field already holds and never close it.
     */
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;


    /**
     * Returns every question of one form for one household in one language, in field_order. A row
     * must match all seven values exactly. If nothing matches, the result is an empty list and no
     * enrichment runs.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String hhSiteId,
                                                              String hhVillageId, String formId, String langId, String hhID) {
        // When dbHelper is null, myDataBase is neither opened nor closed here, so whoever set it
        // keeps ownership of it.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        List<FormQuestionDbModel> mAnswerList = new ArrayList<>();
        try {
            // Rows come back in ascending field_order. Rows with equal field_order come back in no
            // fixed order.
            cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND hh_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, hhID},
                    null, null, "field_order", null);
            // On an empty result moveToFirst is false, so the list stays empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    // Every column named below must exist in hh_common_form. A missing one gives
                    // index -1, the read throws, and the catch stops the loop with only the rows
                    // read so far.
                    question.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    question.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    question.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    question.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    question.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    question.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    question.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    question.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    question.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    question.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    question.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    question.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    question.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    question.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    question.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    question.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    question.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    // A NULL help_text gives a null helptext. Malformed JSON throws, which ends
                    // the row loop for the whole result.
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    question.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    question.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    question.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    question.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    question.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    question.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    question.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    question.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    question.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    question.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    question.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    question.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    question.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    question.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    question.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    mAnswerList.add(question);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed here whether or not the loop finished.
            if (cursor != null)
                cursor.close();
            // The database is closed before enrichment, so the lookups below never use myDataBase.
            if (dbHelper != null) myDataBase.close();
        }
        // Enrichment runs only when dbHelper is set. Without it, questions come back with no logic
        // and empty setting lists.
        if (dbHelper != null) {
            // Each question costs five separate table lookups. For example, 40 questions means 200
            // queries.
            for (int j = 0; j < mAnswerList.size(); j++) {
                // The lookups are keyed by userId, formId and questionId only. Every household,
                // site, village and language therefore gets the same settings for a question.
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends to the model's list, so replacement_setting_data must already be
                // a non-null list on a new FormQuestionDbModel.
                mAnswerList.get(j).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, formId,
                        mAnswerList.get(j).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                mAnswerList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, mAnswerList.get(j).questionId));

                // Each question gets a new LogicModel, which replaces any logic it held before.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, mAnswerList.get(j).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

                mAnswerList.get(j).logic = logicModel;
            }
        }
        return mAnswerList;
    }

    /**
     * Same as getAllQuestionAnswerList, but also restricted to one group_id, which is matched
     * before hh_id in the bound arguments. The order of the arguments must follow the order of the
     * placeholders.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String hhSiteId,
                                                                    String hhVillageId, String formId, String langId, String hhID, String group_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The list field is replaced with a fresh empty list on every call.
        list = new ArrayList<>();
        List<FormQuestionDbModel> mAnswerList = new ArrayList<>();
        try {
            // Ordered by field_order ascending, as in the other reads.
            Cursor cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND group_id=? AND hh_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, group_id, hhID},
                    null, null, "field_order", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    question.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    question.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    question.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    question.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    question.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    question.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    question.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    question.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    question.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    question.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    question.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    // multifield_option is not copied in this read, so it keeps whatever value the
                    // model starts with.
                    question.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    question.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    question.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    question.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    question.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    question.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    question.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    question.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    question.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    question.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    question.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    question.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    question.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    question.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    question.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    question.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    question.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    question.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    question.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    question.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    question.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    mAnswerList.add(question);
                    cursor.moveToNext();
                }
                // The cursor is closed only when at least one row was found, and only after the
                // loop completes.
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are printed and the partial list is still returned and enriched.
            e.printStackTrace();
        } finally {
            // Closed before enrichment, as in getAllQuestionAnswerList.
            if (dbHelper != null) myDataBase.close();
        }

        // Enrichment is skipped when dbHelper is null.
        if (dbHelper != null) {
            // Five lookups per question, keyed by userId, formId and questionId only.
            for (int j = 0; j < mAnswerList.size(); j++) {
                QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
                mAnswerList.get(j).replacement_setting_data.addAll(replacementTable.getFormTitle(userId, formId,
                        mAnswerList.get(j).questionId));

                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                mAnswerList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, mAnswerList.get(j).questionId));

                // A new LogicModel replaces any logic the question held before.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, mAnswerList.get(j).questionId);

                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

                mAnswerList.get(j).logic = logicModel;
            }
        }
        return mAnswerList;
    }

    /**
     * Returns only the questions whose skip_question equals 1, for one form, household and
     * language, in field_order. The value 1 is bound as the string "1".
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String hhSiteId,
                                                                          String hhVillageId, String formId, String langId, String hhId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> mAnswerList = new ArrayList<>();
        try {
            // The placeholder order puts skip_question before hh_id, and the argument array
            // follows that order.
            Cursor cursor = myDataBase.query("hh_common_form", null,
                    "user_id=? AND project_id=? AND hh_site_id=? AND hh_village_id=? AND form_id=? AND lang_id=? AND skip_question=? AND hh_id=? ",
                    new String[]{userId, projectId, hhSiteId, hhVillageId, formId, langId, "1", hhId},
                    null, null, "field_order", null);
            // With no matching rows, the list stays empty and the loop below does nothing.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel question = new FormQuestionDbModel();
                    question.userId = (cursor.getString(cursor.getColumnIndex("user_id")));
                    question.questionId = (cursor.getString(cursor.getColumnIndex("question_id")));
                    question.formId = (cursor.getString(cursor.getColumnIndex("form_id")));
                    question.hhId = (cursor.getString(cursor.getColumnIndex("hh_id")));
                    question.questionKey = (cursor.getString(cursor.getColumnIndex("question_key")));
                    question.questionTitle = (cursor.getString(cursor.getColumnIndex("question_title")));
                    question.questionImage = (cursor.getString(cursor.getColumnIndex("question_image")));
                    question.questionType = (cursor.getString(cursor.getColumnIndex("question_type")));
                    question.required = (cursor.getString(cursor.getColumnIndex("question_required")));
                    question.defaultValue = (cursor.getString(cursor.getColumnIndex("default_value")));
                    question.validationConditons = (cursor.getString(cursor.getColumnIndex("validation_condition")));
                    question.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    question.multifield_option = (cursor.getString(cursor.getColumnIndex("multifield_option")));
                    question.no_of_values = (cursor.getString(cursor.getColumnIndex("no_of_values")));
                    question.answer = (cursor.getString(cursor.getColumnIndex("answer")));
                    question.skipQuestion = (cursor.getInt(cursor.getColumnIndex("skip_question")));
                    question.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    question.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    question.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    question.qcType = (cursor.getInt(cursor.getColumnIndex("qc_type")));
                    question.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    question.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    question.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    question.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    question.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    question.future_date = (cursor.getString(cursor.getColumnIndex("future_date")));
                    question.hidden = (cursor.getString(cursor.getColumnIndex("hidden")));
                    question.field_order = (cursor.getInt(cursor.getColumnIndex("field_order")));
                    question.displayConditions = (cursor.getString(cursor.getColumnIndex("display_conditions")));
                    // A NULL help_text gives a null helptext. Bad JSON ends the read early through
                    // the catch.
                    question.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    question.placeholder = (cursor.getString(cursor.getColumnIndex("place_holder")));
                    question.max_length = (cursor.getString(cursor.getColumnIndex("max_length")));
                    question.minimum = (cursor.getString(cursor.getColumnIndex("minimum")));
                    question.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    question.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    question.startDate = (cursor.getString(cursor.getColumnIndex("start_date")));
                    question.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    question.multiple_number_answer = (cursor.getString(cursor.getColumnIndex("multiple_number_answer")));
                    question.advance_checkbox_setting = (cursor.getString(cursor.getColumnIndex("advance_checkbox_setting")));
                    question.autofill_setting = (cursor.getString(cursor.getColumnIndex("autofill_setting")));
                    question.replacement_setting = (cursor.getString(cursor.getColumnIndex("replacement_setting")));
                    question.score_preference = (cursor.getString(cursor.getColumnIndex("score_preference")));
                    question.relational_field = (cursor.getString(cursor.getColumnIndex("relational_field")));
                    question.title_replacement = (cursor.getString(cursor.getColumnIndex("title_replacement")));
                    question.option_replacement = (cursor.getString(cursor.getColumnIndex("option_replacement")));
                    question.level_preference = (cursor.getString(cursor.getColumnIndex("level_preference")));
                    question.dynamic_query = (cursor.getString(cursor.getColumnIndex("dynamic_query")));
                    question.dynamic_eligibility_status = (cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status")));
                    question.month_calculation_status = (cursor.getString(cursor.getColumnIndex("month_calculation_status")));
                    question.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    question.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    question.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    question.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    question.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    mAnswerList.add(question);
                    cursor.moveToNext();
                }
                // The cursor is closed only when the result had at least one row.
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are printed and the rows built so far are still returned.
            e.printStackTrace();
        } finally {
            // Closed before enrichment whenever dbHelper is set.
            if (dbHelper != null) myDataBase.close();
        }
        // Unlike the other two reads, this enrichment runs even when dbHelper is null, so the
        // helper tables are always built from context.
        for (int j = 0; j < mAnswerList.size(); j++) {
            // Lookups are keyed by userId, formId and questionId only, so the same settings apply
            // to every household.
            QuestionTitleReplacementTable replacementTable = new QuestionTitleReplacementTable(context);
            // addAll appends to the model's list, so that list must already exist on a new
            // FormQuestionDbModel.
            mAnswerList.get(j).replacement_setting_data.addAll(replacementTable.getFormTitle(userId,
                    formId, mAnswerList.get(j).questionId));

            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            mAnswerList.get(j).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, mAnswerList.get(j).questionId));

            // A new LogicModel is built for each question and replaces any earlier logic.
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, mAnswerList.get(j).questionId);

            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, mAnswerList.get(j).questionId);

            mAnswerList.get(j).logic = logicModel;
        }
        return mAnswerList;
    }

}
