package org.bralaza.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.HelpText;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MultiFieldIdWithList;

/**
 * Reads question rows for one user, project, activity, subject, form, language and stakeholder
 * from contact_info_table into FormQuestionDbModel objects. Each row then gets its replacement,
 * autofill, skip-pattern and validation data attached from the other question tables.
 */
public class ContactInfoFormQuestionAnswerTable {
    private Context context;
    private DbHelper dbHelper;
    /**
     * Reassigned at the start of each query method and closed at the end of that method whenever
     * dbHelper is set. It is not kept open between calls.
     */
    private SQLiteDatabase myDataBase;
    private List<MultiFieldIdWithList> list;

    public List<FormQuestionDbModel> getAllQuestionAnswerList(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId) {
        // When dbHelper is null, the query runs on whatever myDataBase already holds. The finally
        // block then leaves that database open, so whoever set it must close it.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // ORDER BY field_order sets the order of the returned list, and rows with equal
            // field_order come back in no fixed order. All seven filters are equality matches. A
            // null argument makes the bind throw, which the catch turns into an empty list.
            cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId,
                            langId, stakeholderId}, null, null,
                    "field_order", null);

            // moveToFirst is false when nothing matches, so no matching rows give an empty list,
            // not null.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    // getColumnIndex returns -1 for a column the result lacks, and reading index
                    // -1 throws, ending the loop through the catch. Every column named below must
                    // exist in contact_info_table, or no row past that point is returned.
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // getInt reads a NULL column as 0. A NULL skip_question, qc_type,
                    // answer_status, question_pointer, field_order, isInCorrect or
                    // relational_subject therefore becomes 0 instead of failing, while the string
                    // columns stay null.
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // help_text is parsed as JSON into HelpText. A NULL column gives a null
                    // helptext. Malformed JSON throws before the row is added, which ends the loop
                    // through the catch, so the caller gets only the rows built before it.
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    // Rows are appended in cursor order, so list order matches the field_order
                    // sort of the query.
                    list.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            // Exceptions from the query or the row mapping are printed and swallowed. Callers then
            // get a partial or empty list, never an exception from this phase. Exceptions from the
            // enrichment loop below are outside this try and do propagate.
            ex.printStackTrace();
        } finally {
            // The cursor is closed whether the loop finished or stopped on an exception.
            if (cursor != null)
                cursor.close();
            // The database is closed only when this method opened it through dbHelper, which is
            // the same condition used when opening it.
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // With no dbHelper, rows come back without logic, and their replacement and autofill data
        // are left as the model created them.
        if (dbHelper != null) {
            // Enrichment starts only after the cursor and database are closed. It makes five
            // lookups per question, each keyed only by userId, formId and questionId, so 20
            // questions mean 100 extra lookups. Project, activity, subject, language and
            // stakeholder do not narrow these lookups.
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // addAll appends, so replacement_setting_data and autofill_setting_data must
                // already be non-null on a new model. Each model is built fresh above, so nothing
                // is appended twice.
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i).questionId));
                // A new LogicModel per question keeps skip patterns and validation conditions from
                // carrying over between questions. It overwrites any logic already on the model.
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }
        // Never null: at worst an empty list, or the rows read before an exception.
        return list;
    }

    // Same as getAllQuestionAnswerList, limited to one question group
    public List<FormQuestionDbModel> getAllQuestionAnswerListFourth(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId, String groupId) {
        // Same rule as getAllQuestionAnswerList: without dbHelper, the existing myDataBase is used
        // and left open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Resets the list field to empty on every call. The rows returned come from the local list
        // declared next, which shadows the field, so the field stays empty here.
        this.list = new ArrayList<>();
        // This is the list filled and returned; the field reset just above plays no part in the
        // result.
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // group_id adds one more equality filter. With the same other arguments, the rows are
            // a subset of what getAllQuestionAnswerList returns, in the same field_order.
            cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND group_id=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId,
                            langId, groupId, stakeholderId}, null, null,
                    "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Same parsing as in getAllQuestionAnswerList: malformed help_text ends the
                    // loop, and the rows already read are still returned.
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed whether the loop finished or stopped on an exception.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

        // Same enrichment as getAllQuestionAnswerList, with the same five lookups per question. It
        // is skipped entirely when dbHelper is null, which leaves logic and the two setting lists
        // untouched.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }
        // Never null: at worst an empty list, or the rows read before an exception.
        return list;
    }

    /**
     * Like getAllQuestionAnswerList, but restricted to rows flagged with skip_question "1". Its
     * enrichment runs unconditionally.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeholderId) {
        // Same rule as getAllQuestionAnswerList: without dbHelper, the existing myDataBase is used
        // and left open.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // skip_question is bound as the string "1", so only rows whose skip_question matches
            // it are returned. Other values, including NULL, are left out.
            cursor = myDataBase.query("contact_info_table", null,
                    "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND form_id=? AND lang_id=? AND skip_question=? AND stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId,
                            langId, "1", stakeholderId}, null, null,
                    "field_order", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
                    formQuestionDbModel.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    formQuestionDbModel.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    formQuestionDbModel.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    formQuestionDbModel.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    formQuestionDbModel.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    formQuestionDbModel.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    formQuestionDbModel.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    formQuestionDbModel.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    formQuestionDbModel.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    formQuestionDbModel.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    formQuestionDbModel.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    formQuestionDbModel.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    formQuestionDbModel.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    formQuestionDbModel.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    formQuestionDbModel.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    formQuestionDbModel.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    formQuestionDbModel.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    formQuestionDbModel.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    formQuestionDbModel.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    formQuestionDbModel.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    formQuestionDbModel.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    formQuestionDbModel.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    formQuestionDbModel.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    formQuestionDbModel.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    formQuestionDbModel.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    formQuestionDbModel.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    formQuestionDbModel.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    // Same parsing as in getAllQuestionAnswerList: malformed help_text ends the
                    // loop, and the rows already read are still returned.
                    formQuestionDbModel.helptext = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    formQuestionDbModel.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    formQuestionDbModel.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    formQuestionDbModel.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    formQuestionDbModel.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    formQuestionDbModel.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    formQuestionDbModel.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    formQuestionDbModel.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    formQuestionDbModel.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    formQuestionDbModel.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    formQuestionDbModel.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    formQuestionDbModel.dynamic_query = cursor.getString(cursor.getColumnIndex("dynamic_query"));
                    formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                    formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                    formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                    list.add(formQuestionDbModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed whether the loop finished or stopped on an exception.
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        // Unlike the other two methods, this loop is not guarded by dbHelper, so every returned
        // row is enriched however the database was obtained.
        for (int i = 0; i < list.size(); i++) {
            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
            list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, formId, list.get(i).questionId));
            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
            list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, formId, list.get(i).questionId));
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
            list.get(i).logic = logicModel;
        }
        // Never null: at worst an empty list, or the rows read before an exception.
        return list;
    }

}
