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
 * Reads single question rows from the followup_question_answer_Forms table and builds a
 * FormQuestionDbModel from each, with its skip, validation and field-skip logic attached from the
 * three related tables. Each method opens and closes its own handle through dbHelper when dbHelper
 * is set.
 */
public class FollowUpQuestionAnswerTable {

    private Context context;
    private DbHelper dbHelper;

    private SQLiteDatabase myDataBase;

    private List<MultiFieldIdWithList> list;

    /**
     * Returns the question row for one generated instance, and only when that row is flagged with
     * skip_question = 1. If no row matches, the model keeps its default field values, and the
     * logic lookups below run with that default questionId.
     */
    public FormQuestionDbModel getSingleQuestionAnswerListSkipQuestion(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String questionId, String gererateId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The flag is bound as the text "1", so only rows whose skip_question equals 1 match. A
        // model read from a found row therefore always carries skipQuestion = 1.
        int skipQuestion = 1;
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        try {
            // The selection arguments bind by position, not by name. gererateId must stay seventh,
            // the flag eighth, stakeHolderId ninth and questionId tenth to match the placeholders.
            // Reordering either list silently filters on the wrong columns.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND "
                    + "project_id=? AND "
                    + "activity_id=? AND "
                    + "subject_id=? AND "
                    + "form_id=? AND "
                    + "lang_id=? AND "
                    + "generate_id=? AND "
                    + "skip_question=? AND "
                    + "stakeholder_id=? AND "
                    + "question_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, gererateId, String.valueOf(skipQuestion), stakeHolderId, questionId}, null, null, "field_order", null);

            // Only the first row is read. If several rows match, the one with the smallest
            // field_order wins, and ties come back in no fixed order.
            if (cursor != null && cursor.moveToFirst()) {
                Gson gson = new Gson();
                // A column missing from the table makes getColumnIndex return -1, and the read on
                // it fails. The catch then returns a model filled only up to that column. For
                // integer columns such as qc_type or isInCorrect, a NULL value reads as 0.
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
                String optionString = cursor.getString(cursor.getColumnIndex("options"));
                formQuestionDbModel.options = getOptions(optionString);
                // Of the three readers, only this one reads multifield_option. The other two leave
                // that field at its default.
                formQuestionDbModel.multifield_option = cursor.getString(cursor.getColumnIndex("multifield_option"));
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
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.helptext = gson.k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));

                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }

        } catch (Exception e) {
            // Any failure is only printed. The caller always gets a model back, possibly partly
            // filled, and cannot tell a failed read from a row with empty columns.
            e.printStackTrace();
        } finally {
            // The handle is closed only when this call opened it through dbHelper, which pairs
            // each close with the open above.
            if (dbHelper != null)
                myDataBase.close();
        }

        // The logic lookups run after this class's handle has already been closed in the finally
        // block. They are keyed only by userId, formId and the questionId read from the row, not
        // by project, activity, subject, language, stakeholder or generate id. Unlike in the two
        // readers below, they run even when dbHelper is null.
        LogicModel logicModel = new LogicModel();
        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
        ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
        logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId);
        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(context);
        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);

        formQuestionDbModel.logic = logicModel;

        return formQuestionDbModel;
    }

    /**
     * Returns one question's row matched by group and question, with no generate_id filter, so a
     * row from any generated instance can match. It reads more columns than the other two readers,
     * including the multiple-answer, autofill, replacement and scoring settings,
     * is_current_datetime and unknown.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String groupId, String questionId) {
        list = new ArrayList<>();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // Placeholders and arguments line up by position: groupId, then questionId, then
            // stakeHolderId. This order differs from the other two queries, so keep both lists in
            // step when editing.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND "
                    + "project_id=? AND "
                    + "activity_id=? AND "
                    + "subject_id=? AND "
                    + "form_id=? AND "
                    + "lang_id=? AND "
                    + "group_id=? AND "
                    + "question_id=? AND "
                    + "stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, groupId, questionId, stakeHolderId}, null, null, "field_order", null);

            // Only the first row by field_order is used. If nothing matches, the model is returned
            // with its defaults.
            if (cursor != null && cursor.moveToFirst()) {
                Gson gson = new Gson();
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
                String optionString = cursor.getString(cursor.getColumnIndex("options"));
                formQuestionDbModel.options = getOptions(optionString);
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
                // These columns are read only by this overload. Models from the other two readers
                // leave these fields at their defaults.
                formQuestionDbModel.no_of_values = cursor.getString(cursor.getColumnIndex("no_of_values"));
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
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.unknown = cursor.getString(cursor.getColumnIndex("unknown"));

                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.current_date_time = cursor.getString(cursor.getColumnIndex("is_current_datetime"));
                formQuestionDbModel.helptext = gson.k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));

                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }

        } catch (Exception e) {
            // Failures are printed and swallowed, so a model filled only up to the failing column
            // can be returned.
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }

        // Logic is attached only when dbHelper is set. Otherwise the model's logic field keeps its
        // default, so callers of this overload must not assume it is filled.
        if (dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId);
            FieldSkipPatternTable fieldSkipPattern = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPattern.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            formQuestionDbModel.logic = logicModel;
        }
        return formQuestionDbModel;
    }

    /**
     * Same as the overload above, but restricted to one generate_id. It reads the smaller column
     * set, the same as the skip-question reader apart from multifield_option, so the extra
     * settings fields keep their defaults.
     */
    public FormQuestionDbModel getSingleQuestionDetails(String userId, String projectId, String activityId, String subjectId, String formId, String langId, String stakeHolderId, String groupId, String questionId, String gererateId) {
        list = new ArrayList<>();
        FormQuestionDbModel formQuestionDbModel = new FormQuestionDbModel();

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            // Positional binding: gererateId is seventh, between langId and groupId, matching the
            // generate_id placeholder. Moving either side breaks the match without any error.
            Cursor cursor = myDataBase.query("followup_question_answer_Forms", null, "user_id=? AND "
                    + "project_id=? AND "
                    + "activity_id=? AND "
                    + "subject_id=? AND "
                    + "form_id=? AND "
                    + "lang_id=? AND "
                    + "generate_id=? AND "
                    + "group_id=? AND "
                    + "question_id=? AND "
                    + "stakeholder_id=? ",
                    new String[]{userId, projectId, activityId, subjectId, formId, langId, gererateId, groupId, questionId, stakeHolderId}, null, null, "field_order", null);

            // Only the lowest field_order row is read. If no row matches, the returned model has
            // only its default values.
            if (cursor != null && cursor.moveToFirst()) {
                Gson gson = new Gson();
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
                String optionString = cursor.getString(cursor.getColumnIndex("options"));
                formQuestionDbModel.options = getOptions(optionString);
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
                formQuestionDbModel.dynamic_eligibility_status = cursor.getString(cursor.getColumnIndex("dynamic_eligibility_status"));
                formQuestionDbModel.month_calculation_status = cursor.getString(cursor.getColumnIndex("month_calculation_status"));
                formQuestionDbModel.equation = cursor.getString(cursor.getColumnIndex("question_equation"));
                formQuestionDbModel.skip_setting = cursor.getString(cursor.getColumnIndex("skip_setting_status"));
                formQuestionDbModel.relational = cursor.getInt(cursor.getColumnIndex("relational_subject"));
                formQuestionDbModel.helptext = gson.k(cursor.getString(cursor.getColumnIndex("help_text")), HelpText.class);
                formQuestionDbModel.placeholder = cursor.getString(cursor.getColumnIndex("place_holder"));
                formQuestionDbModel.max_length = cursor.getString(cursor.getColumnIndex("max_length"));
                formQuestionDbModel.minimum = cursor.getString(cursor.getColumnIndex("minimum"));
                formQuestionDbModel.maximum = cursor.getString(cursor.getColumnIndex("maximum"));
                formQuestionDbModel.isInCorrect = cursor.getInt(cursor.getColumnIndex("isInCorrect"));
                formQuestionDbModel.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                myDataBase.close();
        }

        // Same rule as the overload above: logic is attached only when dbHelper is set, and it
        // uses the questionId from the row, which is still the default when nothing matched.
        if (dbHelper != null) {
            LogicModel logicModel = new LogicModel();
            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(context);
            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            ValidationConditionTable validationConditionTable = new ValidationConditionTable(context);
            logicModel.validation_conditions = validationConditionTable.getValidationCondition(userId, formId, formQuestionDbModel.questionId);
            FieldSkipPatternTable fieldSkipPattern = new FieldSkipPatternTable(context);
            logicModel.field_skip_pattern = fieldSkipPattern.getFormSkipPattern(userId, formId, formQuestionDbModel.questionId);
            formQuestionDbModel.logic = logicModel;
        }
        return formQuestionDbModel;
    }
}
