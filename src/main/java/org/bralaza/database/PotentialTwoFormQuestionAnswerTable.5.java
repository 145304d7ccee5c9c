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
 * Reads rows of the potential_two_form_question_answer table into FormQuestionDbModel objects,
 * then attaches each row's replacement, autofill, skip-pattern and validation data from the
 * related tables. The three readers differ only in their WHERE clause.
 */
public class PotentialTwoFormQuestionAnswerTable {

    /**
     * When dbHelper is set, each reader replaces this handle with a fresh readable database and
     * closes it before returning, so it is not held open between calls.
     */
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;
    private Context context;
    private List<MultiFieldIdWithList> list;


    /**
     * Returns the rows of one group that have skip_question = 1, sorted by field_order ascending.
     * Returns an empty list when nothing matches. If reading fails partway, it returns the rows
     * read before the failure.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionGroup(String userId, String projectId,
                                                                               String activityId, String subjectId, String formId, String lang_id, String stakeholder_id, String group_id, final String round_id) {
        // Without a dbHelper, the query runs on whatever myDataBase already holds. That handle is
        // left open at the end, and the related-table data below is not attached.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor;
        // The order of these values must follow the placeholders in the condition. Here "1" binds
        // to skip_question, group_id binds to group_id and stakeholder_id binds to the last
        // placeholder. Selection arguments are strings, so the flag is passed as "1".
        String[] args = {userId, projectId, activityId, subjectId, lang_id, "1", group_id, stakeholder_id};
        String condition = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND group_id=? AND stakeholder_id=? ";
        try {
            // Null columns select every column. The only ordering is field_order, so rows sharing
            // a field_order come back in no fixed order.
            cursor = myDataBase.query("potential_two_form_question_answer", null, condition, args, null, null, "field_order", null);
            // moveToFirst is false on an empty result, so the list stays empty and the cursor is
            // not walked.
            if (cursor != null
                    && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel home = new FormQuestionDbModel();
                    // Every column named below must exist in the table. getColumnIndex gives -1
                    // for an unknown name, the read then fails, and the loop stops with the rows
                    // collected so far.
                    home.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    home.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    home.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    home.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    home.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    home.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    home.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    home.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    home.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    home.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    home.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    home.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    home.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    home.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    home.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // getInt on a NULL column gives 0. So a NULL in qc_type, answer_status,
                    // question_pointer, field_order or isInCorrect looks the same as a stored 0.
                    home.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    home.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    home.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    home.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    home.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    home.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    home.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    home.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    home.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    home.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    home.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    home.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    home.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    home.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    home.helptext = gson.k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    home.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    home.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    home.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    home.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    home.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    home.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    home.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    home.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    home.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    home.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    home.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    home.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    home.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    home.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    home.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    home.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    home.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    home.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    home.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    home.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    list.add(home);
                    // Advancing here is what ends the loop. Once isAfterLast turns true after the
                    // last row, the cursor is closed.
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception is only logged. Rows added before it remain in the list and still go
            // through the lookups below.
            e.printStackTrace();
        } finally {
            // This close matches the open at the top, so it is skipped when no dbHelper opened
            // one.
            if (dbHelper != null)
                myDataBase.close();
        }
        // This runs only after the main handle is closed. Each related table is built from the
        // context and does its own reading.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Replacement and autofill lookups use the row's own formId and append to the
                // lists already on the model rather than replacing them.
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPattern = new FormSkipPatternTable(context);
                // The logic lookups use the formId argument, not the row's form_id. All three
                // results go into a new LogicModel, which replaces whatever logic the row had.
                logicModel.form_skip_pattern = formSkipPattern.getFormSkipPattern(userId, formId, list.get(i).questionId);
                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }
        return list;
    }

    /**
     * Same as getAllQuestionAnswerListSkipQuestionGroup, but filters by section_id instead of
     * group_id. Only rows with skip_question = 1 are returned, sorted by field_order, with the
     * same empty and failure behaviour.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListSkipQuestionSection(String userId, String projectId,
                                                                                 String activityId, String subjectId, String formId, String lang_id, String stakeholder_id, String section_id, final String round_id) {
        // Without a dbHelper, the query uses the existing myDataBase. That handle is not closed,
        // and no related-table data is attached.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor;
        // Values must follow placeholder order. "1" binds to skip_question and section_id to
        // section_id.
        String[] args = {userId, projectId, activityId, subjectId, lang_id, "1", section_id, stakeholder_id};
        String condition = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND skip_question=? AND section_id=? AND stakeholder_id=? ";
        try {
            cursor = myDataBase.query("potential_two_form_question_answer", null, condition, args, null, null, "field_order", null);
            // An empty result leaves the list empty.
            if (cursor != null
                    && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel home = new FormQuestionDbModel();
                    home.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    home.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    home.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    home.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    home.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    home.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    home.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    home.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    home.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    home.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    home.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    home.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    home.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    home.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    home.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    home.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    home.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    home.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    home.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    home.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    home.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    home.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    home.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    home.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    home.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    home.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    home.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    home.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    home.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    home.helptext = gson.k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    home.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    home.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    home.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    home.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    home.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    home.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    home.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    home.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    home.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    home.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    home.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    home.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    home.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    home.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    home.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    home.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    home.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    home.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    home.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    home.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    list.add(home);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            // A failure is only logged. Rows read before it are still returned and still enriched
            // below.
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }
        // Runs after the main handle is closed. Each related table does its own reading.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Uses the row's formId and appends to the model's existing lists.
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPattern = new FormSkipPatternTable(context);
                // These logic lookups use the formId argument rather than the row's form_id.
                logicModel.form_skip_pattern = formSkipPattern.getFormSkipPattern(userId, formId, list.get(i).questionId);
                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }
        return list;
    }

    /**
     * Returns every row of a section sorted by field_order, with no skip_question filter. Skipped
     * and unskipped questions therefore both appear, and callers read skipQuestion from each row.
     * Empty and failure behaviour match the other readers.
     */
    public List<FormQuestionDbModel> getAllQuestionAnswerListThree(String userId, String projectId,
                                                                   String activityId, String subjectId, String formId, String lang_id, String stakeholder_id, String section_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();

        // Resets the shared field to an empty list. The local list declared next shadows it, so
        // the rows read below go only into the returned list.
        this.list = new ArrayList<>();
        List<FormQuestionDbModel> list = new ArrayList<>();
        Cursor cursor;
        // Seven values for seven placeholders, in order. section_id is the sixth and
        // stakeholder_id the last.
        String[] args = {userId, projectId, activityId, subjectId, lang_id, section_id, stakeholder_id};
        String condition = "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND lang_id=? AND section_id=? AND stakeholder_id=? ";
        try {
            cursor = myDataBase.query("potential_two_form_question_answer", null, condition, args, null, null, "field_order", null);
            // An empty result leaves the list empty.
            if (cursor != null
                    && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FormQuestionDbModel home = new FormQuestionDbModel();
                    home.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    home.questionId = cursor.getString(cursor.getColumnIndex("question_id"));
                    home.formId = cursor.getString(cursor.getColumnIndex("form_id"));
                    home.stakeHolderId = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    home.questionKey = cursor.getString(cursor.getColumnIndex("question_key"));
                    home.questionTitle = cursor.getString(cursor.getColumnIndex("question_title"));
                    home.questionImage = cursor.getString(cursor.getColumnIndex("question_image"));
                    home.questionType = cursor.getString(cursor.getColumnIndex("question_type"));
                    home.required = cursor.getString(cursor.getColumnIndex("question_required"));
                    home.defaultValue = cursor.getString(cursor.getColumnIndex("default_value"));
                    home.validationConditons = cursor.getString(cursor.getColumnIndex("validation_condition"));
                    home.options = getOptions(cursor.getString(cursor.getColumnIndex("options")));
                    home.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
                    home.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
                    home.answer = cursor.getString(cursor.getColumnIndex("answer"));
                    // A NULL skip_question reads as 0 here. Since this query does not filter on
                    // the flag, such rows are returned with skipQuestion 0.
                    home.skipQuestion = cursor.getInt(cursor.getColumnIndex("skip_question"));
                    home.allowed_values_options = cursor.getString(cursor.getColumnIndex("allow_values_options"));
                    home.isAnswer = cursor.getString(cursor.getColumnIndex("is_answer"));
                    home.visited = cursor.getString(cursor.getColumnIndex("visited"));
                    home.qcType = cursor.getInt(cursor.getColumnIndex("qc_type"));
                    home.answerStatus = cursor.getInt(cursor.getColumnIndex("answer_status"));
                    home.matrixType = cursor.getString(cursor.getColumnIndex("matrix_type"));
                    home.matrixColumn = cursor.getString(cursor.getColumnIndex("matrix_column"));
                    home.matrixRow = cursor.getString(cursor.getColumnIndex("matrix_row"));
                    home.questionPointer = cursor.getInt(cursor.getColumnIndex("question_pointer"));
                    home.future_date = cursor.getString(cursor.getColumnIndex("future_date"));
                    home.hidden = cursor.getString(cursor.getColumnIndex("hidden"));
                    home.field_order = cursor.getInt(cursor.getColumnIndex("field_order"));
                    home.displayConditions = cursor.getString(cursor.getColumnIndex("display_conditions"));
                    Gson gson = new Gson();
                    home.helptext = gson.k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                    home.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                    home.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                    home.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                    home.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                    home.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                    home.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                    home.multiple_answers = cursor.getString(cursor.getColumnIndex("multiple_response_type"));
                    home.multiple_number_answer = cursor.getString(cursor.getColumnIndex("multiple_number_answer"));
                    home.advance_checkbox_setting = cursor.getString(cursor.getColumnIndex("advance_checkbox_setting"));
                    home.autofill_setting = cursor.getString(cursor.getColumnIndex("autofill_setting"));
                    home.replacement_setting = cursor.getString(cursor.getColumnIndex("replacement_setting"));
                    home.score_preference = cursor.getString(cursor.getColumnIndex("score_preference"));
                    home.relational_field = cursor.getString(cursor.getColumnIndex("relational_field"));
                    home.title_replacement = cursor.getString(cursor.getColumnIndex("title_replacement"));
                    home.option_replacement = cursor.getString(cursor.getColumnIndex("option_replacement"));
                    home.level_preference = cursor.getString(cursor.getColumnIndex("level_preference"));
                    home.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                    home.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                    home.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                    home.unknown = cursor.getString(cursor.getColumnIndex("unknown"));
                    list.add(home);
                    cursor.moveToNext();
                }
                cursor.close();

            }
        } catch (Exception e) {
            // A failure is only logged. Rows read before it are still returned.
            e.printStackTrace();
        } finally {
            // This close is skipped when no dbHelper opened the handle.
            if (dbHelper != null)
                myDataBase.close();
        }
        // Runs after the main handle is closed. Without a dbHelper, the rows come back without
        // replacement, autofill or logic data.
        if (dbHelper != null) {
            for (int i = 0; i < list.size(); i++) {
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(context);
                // Uses the row's formId and appends to the model's existing lists.
                list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(context);
                list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(userId, list.get(i).formId, list.get(i).questionId));
                LogicModel logicModel = new LogicModel();
                FormSkipPatternTable formSkipPattern = new FormSkipPatternTable(context);
                // The logic lookups use the formId argument rather than the row's form_id.
                logicModel.form_skip_pattern = formSkipPattern.getFormSkipPattern(userId, formId, list.get(i).questionId);
                ValidationConditionTable conditionTable = new ValidationConditionTable(context);
                logicModel.validation_conditions = conditionTable.getValidationCondition(userId, formId, list.get(i).questionId);
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, list.get(i).questionId);
                list.get(i).logic = logicModel;
            }
        }
        return list;
    }
}
